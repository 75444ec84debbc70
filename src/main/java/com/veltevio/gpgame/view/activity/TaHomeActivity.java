/*
 * Shows another user's home page. It reads the viewed user's role info from the launching intent,
 * requests that user's home profile, and fills a header (level, likes, sex icon, signature, follow
 * button, avatar with a blurred background copy) plus four content blocks that ContentAdapter
 * builds and that are added straight into a scroll layout. mUserInfo and mProfile are the shared
 * state read by ContentAdapter and the click handlers. mProfile stays null until the first
 * successful response, and that null decides whether a failure shows a full-page state or only a
 * toast. The profile is requested again on retry clicks, on user-center state callbacks and on
 * like events for this user's posts; a ban action sends a muzzle request and patches the local
 * profile on success.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.model.UserMessages;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.net.AccountApi;
import com.veltevio.gpgame.request.ResourceRequest;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.utils.BitmapBlurHelper;
import com.veltevio.gpgame.utils.AlphaOnScrollHelper;
import com.veltevio.gpgame.utils.ViewPositionUtils;
import com.veltevio.gpgame.utils.ViewUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.ObservableScrollView;
import com.veltevio.gpgame.view.widget.bbsfollow.TextFollowButton;
import com.veltevio.gpgame.view.widget.list.ShowAllGridView;
import com.veltevio.gpgame.view.widget.list.ShowAllListView;
import com.xxlib.utils.AtUserTextBuilder;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TextParser;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with UserCenterEngine and EventBus in bindListeners and removes both in
 * onDestroy, so its callbacks only arrive between those two points.
 */
public class TaHomeActivity extends BaseActivity implements UserCenterListener {

  /**
   * Looked up by hand in initViews instead of through ButterKnife, like the other private view
   * fields below.
   */
  private GPImageView mAvatarImage;
  @Bind(R.id.iv_sex)
  ImageView mIvSex;
  @Bind(R.id.tv_level)
  TextView mTvGpLevel;
  @Bind(R.id.iv_vip_level)
  ImageView mIvVipLevel;
  @Bind(R.id.tv_topbar_nickname)
  TextView mTopbarNickname;
  @Bind(R.id.tv_zan_count)
  TextView mTvZanCount;
  @Bind(R.id.tv_ta_home_follow)
  TextFollowButton mTvFollow;
  @Bind(R.id.iv_head_bg)
  ImageView mHeadBg;
  @Bind(R.id.tv_signature)
  TextView mTvSignature;
  @Bind(R.id.rl_move)
  View mRlMove;
  /**
   * Created in the first global layout callback, once the header views have been laid out, and
   * refreshed on every scroll event.
   */
  AlphaOnScrollHelper mHeaderHelper;
  @Bind(R.id.ta_home_state_layout)
  GPGameStateLayout mStateLayout;
  @Bind(R.id.tv_ta_home_ban)
  TextView mTvBan;
  @Bind(R.id.tv_ta_home_chat)
  TextView mTvChat;

  /**
   * These four views and mTvNickname are assigned in initViews, which must run before
   * bindListeners and bindProfileViews use them.
   */
  private ObservableScrollView mScrollView;
  private LinearLayout mContentLayout;
  private View mActionBarView;
  private TextView mTvNickname;

  private ContentAdapter mContentAdapter;
  /**
   * The posts block, used as the reference point for the top bar fade; it stays null until the
   * first profile is bound, and until then the scroll handler skips the fade check.
   */
  private View mFirstContentItem;

  /**
   * Parsed from the intent in onCreate; the activity finishes before any other use if it cannot be
   * read.
   */
  private UserMessages.RoleInfo mUserInfo = null;
  /**
   * Replaced whole on each successful response and patched in place after a successful ban.
   */
  private ChildCommentProtos.HomeInfo mProfile = null;

  /**
   * Records whether the title bar is faded in, so fadeIn and fadeOut only run when the state
   * actually flips, not on every scroll event.
   */
  boolean mTopBarVisible = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gp_game_activity_ta_home);
    ButterKnife.bind(this);
    try {
      // Any exception while reading or parsing the extra sends control to the catch block below.
      mUserInfo = UserMessages.RoleInfo.parseFrom(getIntent().getByteArrayExtra("USER_ROLE_INFO_KEY"));
      if (mUserInfo == null) {
        // Turns a null parse result into the same exit path as a parse failure.
        throw new NullPointerException();
      }
    } catch (Exception e) {
      e.printStackTrace();
      // 解析不到用户信息，无法进入他的主页
      finish();
      // Stops here so a finishing activity never initialises views or sends the profile request.
      return;
    }

    // Order matters: initViews looks up the views that bindListeners attaches to, and the
    // profile request below shows its state in mStateLayout.
    initViews();
    bindListeners();
    requestProfile();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the listener added in bindListeners so engine callbacks stop reaching this destroyed
    // activity.
    UserCenterEngine.getInstance().removeListener(this);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Requests the viewed user's home profile and binds it. It runs on first
   * open, on retry, after login state changes and after like events.
   */
  private void requestProfile() {
    // The full-page loading state is shown only when nothing has been shown yet; a refresh keeps
    // the current page visible.
    if(mProfile == null) {
      mStateLayout.setVisibility(View.VISIBLE);
      mStateLayout.showLoading();
    }

    // Get Profile
    boolean requestSent = AccountApi.requestUserHome(mUserInfo.getUid(), true, new NetCallback() {
      @Override
      public void onSuccess(NetResponse response) {
        // The state layout is hidden on every response; for a non-zero result, onFailure below
        // then shows the failure state again if no profile exists yet.
        mStateLayout.hideState();
        ChildCommentProtos.PostListResponse rsp = (ChildCommentProtos.PostListResponse) response.data;
        // A result of 0 means success; any other code takes the same path as a network failure.
        if (rsp.getResult() == 0) {
          mProfile = rsp.getHomeInfo();
          bindProfileViews();
        } else {
          onFailure(response);
        }
      }

      @Override
      public void onFailure(NetResponse response) {
        // With no profile yet, the full-page failure state is shown, whose click retries through
        // the state listener; with a profile already on screen, only a toast appears and the old
        // data stays.
        if (mProfile == null) {
          mStateLayout.showRequestFailed();
        } else {
          ToastUtils.show(R.string.gp_game_no_net);
        }
      }
    });

    // Same split as onFailure, but with the no-network state, whose click also retries.
    if (!requestSent) {
      if (mProfile == null) {
        mStateLayout.showNoNet();
      } else {
        ToastUtils.show(R.string.gp_game_no_net);
      }
    }
  }

  /**
   * Fills the header from mProfile and mUserInfo, so mProfile must be non-null; it runs after each
   * successful profile response.
   */
  private void bindProfileViews() {

    // The ban button only shows when the profile carries ban info; state 0 shows the actionable
    // label, and any other state shows the in-progress label, which the click handler ignores.
    if(mProfile.hasBanInfo()) {
      mTvBan.setVisibility(View.VISIBLE);
      if(mProfile.getBanInfo().getState() == 0) {
        mTvBan.setText("禁言");
      }else {
        mTvBan.setText("禁言中");
      }
    }else {
      mTvBan.setVisibility(View.GONE);
    }

    // The VIP level, signature, nickname and avatar come from the intent's role info, while level,
    // like count, sex and follow state come from the fresh profile.
    mIvVipLevel.setImageResource(MyHomeActivity.getVipIconRes(mUserInfo.getVipLevel()));
    // For example, a level of 12 is shown as "LV12".
    mTvGpLevel.setText(StringUtils.format("LV%d", mProfile.getLevel()));
    mTvZanCount.setText(StringUtils.format("%d", mProfile.getZanCount()));

    // -1 means there is no icon for that sex value, so the icon is hidden instead.
    if(MyHomeActivity.getSexIconRes(mProfile.getSex().getNumber()) != -1) {
      mIvSex.setImageResource(MyHomeActivity.getSexIconRes(mProfile.getSex().getNumber()));
    }else {
      mIvSex.setVisibility(View.GONE);
    }

    mTvSignature.setText(MyHomeActivity.getSignatureOrDefault(this, mUserInfo.getSignature()));
    mTvNickname.setText(MyHomeActivity.getNickNameOrDefault(this, mUserInfo.getNickName()));
    // Copies the text as resolved above, so the top bar shows the same default when the nickname
    // is empty.
    mTopbarNickname.setText(mTvNickname.getText());

    // The follow button takes a comment item built from the viewed user and the follow relation
    // from the profile.
    mTvFollow.setFansInfo(GroupProtos.CommentItem.newBuilder()
            .setUserInfo(mUserInfo)
            .setRelation(mProfile.getFollowState())
            .build());

    // When the avatar bitmap loads, a blurred copy from BitmapBlurHelper (given the avatar URL)
    // becomes the header background; if no bitmap arrives, a solid blue color is used instead.
    mAvatarImage.loadImage(mUserInfo.getHeadImgUrl(), R.drawable.gp_game_default_person_header, new BitmapCallback() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
          BitmapBlurHelper.blur(bitmap, 30, mUserInfo.getHeadImgUrl(), new BitmapBlurHelper.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
              mHeadBg.setImageBitmap(bitmap);
            }
          });
        } else {
          mHeadBg.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.gp_game_v200_standard_color_blue)));
        }
      }
    });

    // The blocks are built only on the first successful bind, so later reloads refresh the header
    // but not the blocks; getView is called directly with no convert view, so each of the four
    // positions inflates its own view.
    if(mContentAdapter == null) {
      mContentAdapter = new ContentAdapter();
      for (int i = 0; i < 4; i++) {
        View view = mContentAdapter.getView(i, null, mContentLayout);
        // Kept for the scroll handler, which measures the gap between this block and the action
        // bar.
        if(i == 0) {
          mFirstContentItem = view;
        }
        mContentLayout.addView(view);
      }
    }
  }

  private void bindListeners() {
    findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Waits for the first layout pass so the header views have positions when the helper gets
    // them; the listener removes itself so this runs only once.
    mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mHeaderHelper = new AlphaOnScrollHelper(mActionBarView);
        View rlPhotoLayout = findViewById(R.id.rl_photo_layout);
        View layoutNickname = findViewById(R.id.layout_nickname);
        View llHeadButtons =findViewById(R.id.ll_head_buttons);
        // Each header view is registered by passing the same view for all three arguments.
        mHeaderHelper.addItem(mTvZanCount, mTvZanCount, mTvZanCount);
        mHeaderHelper.addItem(rlPhotoLayout, rlPhotoLayout, rlPhotoLayout);
        mHeaderHelper.addItem(layoutNickname, layoutNickname, layoutNickname);
        mHeaderHelper.addItem(llHeadButtons, llHeadButtons, llHeadButtons);
      }
    });

    // 50dp in pixels; at a density of 3 this is 150 px.
    final int threshold = ScreenUtils.dip2px(this, 50);
    mScrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
      @Override
      public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

        // Show the top bar once the first content block comes close to the action bar
        if(mFirstContentItem != null && mActionBarView != null) {
          // For example, with a 150 px threshold, a gap of 100 px fades the title bar in once;
          // later scrolls that keep the gap below 150 px do nothing until it grows back past the
          // threshold, which fades it out once.
          int distance = ViewPositionUtils.getVerticalGap(mFirstContentItem, mActionBarView);
          if(distance < threshold) {
            if(!mTopBarVisible) {
              mTopBarVisible = true;
              ViewUtils.fadeInTitleBar(TaHomeActivity.this, mRlMove);
            }
          }else {
            if(mTopBarVisible) {
              mTopBarVisible = false;
              ViewUtils.fadeOutTitleBar(TaHomeActivity.this, mRlMove);
            }

          }
        }

        // Runs on every scroll event, whether or not the fade check above ran.
        mHeaderHelper.updateAlphas();
      }
    });

    // Retries the profile request when the failed state is clicked.
    mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
      @Override
      public void onStateChanged(GPGameStateLayout.ClickState clickState) {
        if(clickState == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
          requestProfile();
        }
      }
    });

    mTvBan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Banning needs a login, so a guest gets a login prompt instead of the reason dialog.
        if (!UserInfoManager.getInstance().isLogined()) {
          CommonDialogs.showCommentLoginDialog(TaHomeActivity.this, "登录后才能禁言");
          return;
        }
        // Only the not-yet-banned state opens the dialog; once banned, clicks do nothing.
        if(mProfile.getBanInfo().getState() == 0) {
          showBanDialog();
        }

      }
    });
    mAvatarImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ViewJumpManager.openMyHeadImage(TaHomeActivity.this, mUserInfo.getHeadImage());
        DataReportUtil.reportKeyValues(5000, "fromWhere", Integer.valueOf(8));
      }
    });

    mTvChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ViewJumpManager.openChatList(TaHomeActivity.this, mUserInfo);
        DataReportUtil.reportEvent(5008);
      }
    });

    // Retries on clicks in both the no-network and the request-failed states.
    mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
      @Override
      public void onStateChanged(GPGameStateLayout.ClickState clickState) {
        if(clickState == GPGameStateLayout.ClickState.CLICK_NO_NET || clickState == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
          requestProfile();
        }
      }
    });

    // Both registrations are undone in onDestroy.
    UserCenterEngine.getInstance().addListener(this);
    EventBus.getDefault().register(this);
  }

  /**
   * Sends a ban request for the viewed user with a reason and duration, showing a loading dialog
   * until a callback or the not-sent branch hides it. On success it updates the label and rebuilds
   * mProfile with a ban info of state 1, so the ban click handler will no longer open the dialog.
   */
  private void muzzleUser(String reason, GroupProtos.MuzzleDuration time) {
    showLoading();
    boolean requestSent = ResourceRequest.sendMuzzleEdit(mUserInfo.getUid(), time, reason, new NetCallback() {
      @Override
      public void onSuccess(NetResponse response) {
        hideLoading();
        GroupProto.GroupInfo groupInfo = (GroupProto.GroupInfo)response.data;
        // A result of 0 is success; any other code is turned into a user message by ErrorMessages.
        if(groupInfo.getResult() == 0) {
          mTvBan.setText("禁言中");
          ToastUtils.showText("禁言成功");
          GroupProto.BanInfo banInfo = GroupProto.BanInfo.newBuilder()
                  .setState(1)
                  .setReason(reason)
                  .setTime(time)
                  .build();
          mProfile = mProfile.toBuilder()
                  .setBanInfo(banInfo).build();
        }else {
          ToastUtils.showText(ErrorMessages.errorMessage(groupInfo.getResult()));
        }
      }

      @Override
      public void onFailure(NetResponse response) {
        hideLoading();
        // Result code 1001 clears the stored login and shows the expired-login dialog; any other
        // failure shows the no-network toast.
        if(response.resultCode == 1001) {
          UserInfoManager.clearLoginInfo();
          CommonDialogs.showLoginExpiredDialog(TaHomeActivity.this, TaHomeActivity.this, -1);
        }else {
          ToastUtils.show(R.string.gp_game_no_net);
        }
      }
    });
    // No callback runs for an unsent request, so the loading dialog shown above is hidden here.
    if(!requestSent) {
      hideLoading();
      ToastUtils.show(R.string.gp_game_no_net);
    }
  }

  /**
   * Opens the ban reason dialog and turns its choice into a muzzle request; cancelling does
   * nothing.
   */
  private void showBanDialog() {
    CommonDialogs.showBanReasonDialog(this, new CommonDialogs.BanListener() {
      @Override
      public void onConfirm(String reason, CommonDialogs.BanListener.BanDuration duration) {
        Logger.debug("TaHomeActivity", reason + duration);
        // Stays at the none value for any dialog duration not matched below.
        GroupProtos.MuzzleDuration time = GroupProtos.MuzzleDuration.XXBBSMuzzledTime_none;
        switch (duration) {
          case DURATION_1_HOUR:
            time = GroupProtos.MuzzleDuration.XXBBSMuzzledTime_1_hour;
            break;
          case DURATION_24_HOUR:
            time = GroupProtos.MuzzleDuration.XXBBSMuzzledTime_24_hour;
            break;
          case DURATION_7_DAY:
            time = GroupProtos.MuzzleDuration.XXBBSMuzzledTime_7_days;
            break;
          default:
            break;
        }

        muzzleUser(reason, time);
      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * Makes the status bar transparent and then pads, sizes or offsets the action bar and header
   * views so their content clears the status bar area.
   */
  private void initViews() {
    setStatusBarColorRes(android.R.color.transparent);

    applyStatusBarPadding(findViewById(R.id.actionbar));
    applyStatusBarHeight(findViewById(R.id.rl_content_head));
    applyStatusBarMargin(findViewById(R.id.rl_photo_layout));
    applyStatusBarMargin(findViewById(R.id.fl_tv_zan_count));

    mAvatarImage = (GPImageView)findView(R.id.iv_photo);
    mScrollView = (ObservableScrollView)findView(R.id.scrollView);
    mContentLayout = (LinearLayout)findView(R.id.ll_scrollView_content);
    mActionBarView = findView(R.id.actionbar);
    mTvNickname = (TextView)findView(R.id.tv_nickname);
  }

  /**
   * Reloads the profile only for states 1 and 2 from the user center; other values are ignored.
   */
  @Override
  public void onStateChanged(int state) {
    if(state == 1 || state == 2) {
      Logger.debug("TaHomeActivity", "onUserStateChange");
      requestProfile();
    }
  }

  /**
   * Not attached to any list; bindProfileViews calls getView for positions 0 to 3 to build fixed
   * blocks for posts, videos, groups and medals, each read from mProfile at build time.
   */
  class ContentAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return 4;
    }

    @Override
    public Object getItem(int i) {
      return null;
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
      ContentVH vh;
      if(view == null) {
        view = LayoutInflater.from(TaHomeActivity.this).inflate(R.layout.gp_game_item_ta_home_body, viewGroup, false);
        vh = new ContentVH(view);
        view.setTag(vh);
      }else {
        vh = (ContentVH)view.getTag();
      }
      // Resets every view to the grid layout first, because a reused view may still carry another
      // position's settings; each case then changes only what differs.
      vh.mDivider.setVisibility(View.VISIBLE);
      vh.mGridView.setVisibility(View.VISIBLE);
      vh.mListView.setVisibility(View.GONE);
      vh.mEmpty.setVisibility(View.GONE);

      switch (position) {
        // The posts block uses the list instead of the grid and has no top divider.
        case 0: {
          vh.mDivider.setVisibility(View.GONE);
          vh.mGridView.setVisibility(View.GONE);
          vh.mListView.setVisibility(View.VISIBLE);
          vh.mTitle.setText(R.string.gp_game_ta_post);
          vh.mBarIcon.setImageResource(R.drawable.icon_ta_home_post);
          vh.mEmpty.setText(R.string.gp_game_ta_post_no_post);
          vh.mListView.setDivider(null);
          vh.mListView.setAdapter(new TaPostAdapter(mProfile.getPostsList()));
          vh.mDetailCount.setText(StringUtils.format(" (%d)", mProfile.getPostTotal()));
          vh.mMoreView.setVisibility(View.INVISIBLE);
          // TaPostAdapter shows at most two posts, so "more" appears only when the total is above
          // two; for example, a total of 3 shows two rows plus "more", and the action bar then
          // opens the full list.
          if(mProfile.getPostTotal() > 2) {
            vh.mMoreView.setVisibility(View.VISIBLE);
            vh.mActionBar.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                ViewJumpManager.openTaEvent(TaHomeActivity.this, mUserInfo.getUid());
                DataReportUtil.reportEvent(5009);
              }
            });
          }
          // When the adapter has no posts, the empty text takes the list's place.
          if(vh.mListView.getCount() <= 0) {
            vh.mListView.setVisibility(View.GONE);
            vh.mEmpty.setVisibility(View.VISIBLE);
          }

          break;
        }
        case 1: {
          vh.mTitle.setText(R.string.gp_game_ta_video);
          vh.mBarIcon.setImageResource(R.drawable.icon_ta_home_video);
          vh.mEmpty.setText(R.string.gp_game_ta_video_post_no_post);

          vh.mGridView.setNumColumns(2);
          vh.mGridView.setHorizontalSpacing(ScreenUtils.dip2px(TaHomeActivity.this, 6));
          vh.mGridView.setAdapter(new TaVideoAdapter(mProfile.getVideoPostsList()));
          vh.mDetailCount.setText(StringUtils.format("(%d)", mProfile.getVideoPostTotal()));
          vh.mMoreView.setVisibility(View.INVISIBLE);
          // "More" appears when the server total is above the number of videos returned; for
          // example, a total of 5 with 2 returned shows it.
          if(mProfile.getVideoPostTotal() > mProfile.getVideoPostsCount()) {
            vh.mMoreView.setVisibility(View.VISIBLE);
            vh.mActionBar.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                ViewJumpManager.openTaVideo(TaHomeActivity.this, mUserInfo.getUid());
                DataReportUtil.reportEvent(5011);
              }
            });
          }
          // With no videos the grid is hidden and the empty text shown.
          if(vh.mGridView.getAdapter().getCount() <= 0) {
            vh.mGridView.setVisibility(View.GONE);
            vh.mEmpty.setVisibility(View.VISIBLE);
          }

          break;
        }
        case 2: {
          vh.mTitle.setText(R.string.gp_game_ta_often_group);
          vh.mBarIcon.setImageResource(R.drawable.icon_ta_home_often_group);
          vh.mEmpty.setText(R.string.gp_game_ta_group_no_group);
          vh.mGridView.setHorizontalSpacing(ScreenUtils.dip2px(TaHomeActivity.this, 17));
          vh.mGridView.setNumColumns(4);
          vh.mGridView.setAdapter(new TaOftenGroupAdapter(mProfile.getGroupsList()));
          vh.mDetailCount.setText(StringUtils.format(" (%d)", mProfile.getGroupTotal()));
          vh.mMoreView.setVisibility(View.INVISIBLE);
          // Same rule as the video block: "more" appears when the group total is above the number
          // of groups returned.
          if(mProfile.getGroupTotal() > mProfile.getGroupsCount()) {
            vh.mMoreView.setVisibility(View.VISIBLE);
            vh.mActionBar.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                ViewJumpManager.openGroupListForUin(TaHomeActivity.this, mUserInfo.getUid());
                DataReportUtil.reportEvent(5013);
              }
            });
          }
          // Shows the empty text when the grid has no groups.
          if(vh.mGridView.getCount() <= 0) {
            vh.mGridView.setVisibility(View.GONE);
            vh.mEmpty.setVisibility(View.VISIBLE);
          }

          break;
        }
        case 3: {
          vh.mTitle.setText(R.string.gp_game_ta_medal);
          vh.mEmpty.setText(R.string.gp_game_ta_not_get_medal);
          vh.mBarIcon.setImageResource(R.drawable.icon_ta_home_medal);

          vh.mGridView.setNumColumns(4);
          vh.mGridView.setHorizontalSpacing(ScreenUtils.dip2px(TaHomeActivity.this, 27));
          vh.mGridView.setAdapter(new MedalAdapter(mProfile.getMedalsList()));

          vh.mDetailCount.setText(StringUtils.format("(%d)", mProfile.getMedalTotal()));
          vh.mMoreView.setVisibility(View.INVISIBLE);
          // Same rule for medals: a larger total than returned shows "more", which opens the medal
          // list.
          if(mProfile.getMedalTotal() > mProfile.getMedalsCount()) {
            vh.mMoreView.setVisibility(View.VISIBLE);
            vh.mActionBar.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                ViewJumpManager.openMedalList(TaHomeActivity.this, mUserInfo.getUid());
                DataReportUtil.reportKeyValues(5007, "fromWhere", Integer.valueOf(8));
              }
            });
          }
          // Shows the empty text when there are no medals.
          if(vh.mGridView.getAdapter().getCount() <= 0) {
            vh.mGridView.setVisibility(View.GONE);
            vh.mEmpty.setVisibility(View.VISIBLE);
          }

          break;
        }
      }

      return view;
    }

    /**
     * Stored as the view's tag so a reused view finds its bound child views again.
     */
    class ContentVH extends RecyclerView.ViewHolder {
      @Bind(R.id.action_bar)
      View mActionBar;
      @Bind(R.id.action_bar_icon)
      ImageView mBarIcon;
      @Bind(R.id.action_bar_title)
      TextView mTitle;
      @Bind(R.id.tv_ta_home_detail_count)
      TextView mDetailCount;
      @Bind(R.id.ll_more)
      View mMoreView;
      @Bind(R.id.divider)
      View mDivider;
      @Bind(R.id.tv_empty)
      TextView mEmpty;
      @Bind(R.id.gridView)
      ShowAllGridView mGridView;
      @Bind(R.id.listView)
      ShowAllListView mListView;
      View rootView;

      public ContentVH(View itemView) {
        super(itemView);
        rootView = itemView;
        ButterKnife.bind(this, itemView);
      }
    }
  }

  /**
   * Holds at most the first two posts of the given list; a null list gives an empty adapter.
   */
  class TaPostAdapter extends BaseAdapter {

    ArrayList<GroupProtos.GroupPost> posts = new ArrayList<>();

    public TaPostAdapter(List<GroupProtos.GroupPost> list) {
      if(list != null) {
        int count = 0;
        // For example, five posts keep the first two, and one post keeps just that one.
        while (count < list.size() && count < 2) {
          posts.add(list.get(count));
          count++;
        }
      }
    }

    @Override
    public int getCount() {
      return posts.size();
    }

    @Override
    public Object getItem(int i) {
      return getPost(i);
    }

    public GroupProtos.GroupPost getPost(int position) {
      return posts.get(position);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      TaPostVH vh = null;
      if(view == null) {
        view = LayoutInflater.from(TaHomeActivity.this).inflate(R.layout.gp_game_item_ta_post, viewGroup, false);
        vh = new TaPostVH(view);
        view.setTag(vh);
      }else {
        vh = (TaPostVH)view.getTag();
      }

      GroupProtos.GroupPost post = posts.get(i);
      // Image area: a video post shows its cover with the video marker; otherwise the first image
      // is shown without the marker; with neither, the area is hidden. A post with no video and
      // three images is first hidden here, then shown again below with image 0.
      if(post.hasVideo()) {
        vh.mFlImageContainer.setVisibility(View.VISIBLE);
        vh.mPostHasVideo.setVisibility(View.VISIBLE);
        vh.mIvPostIcon.setImage(post.getVideo().getCoverImage().getThumbUrl(), ImageOptions.getDefault());
      }else {
        vh.mFlImageContainer.setVisibility(View.GONE);
      }
      if (!post.hasVideo() && post.getImagesCount() > 0) {
        vh.mFlImageContainer.setVisibility(View.VISIBLE);
        vh.mPostHasVideo.setVisibility(View.GONE);
        vh.mIvPostIcon.setImage(post.getImages(0).getUrl(), ImageOptions.getDefault());
      }else {
        if(!post.hasVideo()) {
          vh.mFlImageContainer.setVisibility(View.GONE);
        }
      }

      // The title is parsed by TextParser, trimmed, then turned into text with user mentions sized
      // to the title's line height.
      vh.mTvPostTitle.setText(AtUserTextBuilder.build(TaHomeActivity.this, StringUtils.trimText(TextParser.getInstance(TaHomeActivity.this).parse(post.getTitle())), vh.mTvPostTitle.getLineHeight()));

      // The post is kept in the row's tag so a click opens whichever post the row shows at that
      // moment, even after the row has been reused.
      vh.mItemView.setTag(post);
      vh.mItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GroupProtos.GroupPost post = (GroupProtos.GroupPost) view.getTag();
          GroupViewJumper.openPostDetailById(post.getGroupInfo().getGroupId(), post.getPostId(), false, false);
          DataReportUtil.reportEvent(5010);
        }
      });

      return view;
    }

    class TaPostVH {
      @Bind(R.id.list_item)
      View mItemView;
      @Bind(R.id.fl_icon)
      View mFlImageContainer;
      @Bind(R.id.iv_post_icon)
      GPImageView mIvPostIcon;
      @Bind(R.id.iv_post_has_video)
      View mPostHasVideo;
      @Bind(R.id.tv_post_title)
      TextView mTvPostTitle;

      TaPostVH(View itemView) {
        ButterKnife.bind(this, itemView);
      }
    }
  }

  /**
   * Holds at most the first four groups; a null list gives an empty adapter.
   */
  class TaOftenGroupAdapter extends BaseAdapter {

    List<GroupProtos.GroupInfo> groups = new ArrayList<>();

    public TaOftenGroupAdapter(List<GroupProtos.GroupInfo> list) {
      if(list != null) {
        int count = 0;
        while (count < list.size() && count < 4) {
          groups.add(list.get(count));
          count++;
        }
      }
    }

    @Override
    public int getCount() {
      return groups.size();
    }

    @Override
    public Object getItem(int i) {
      return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      TaGroupVH vh;
      if(view == null) {
        view = LayoutInflater.from(TaHomeActivity.this).inflate(R.layout.gp_game_item_often_group, viewGroup, false);
        vh = new TaGroupVH(view);
        view.setTag(vh);
      }else {
        vh = (TaGroupVH)view.getTag();
      }

      final GroupProtos.GroupInfo groupInfo = groups.get(i);
      vh.mIvGroupIcon.setImage(groupInfo.getIconUrl(), ImageOptions.getDefault());
      vh.mTvGroupName.setText(groupInfo.getName());
      // The group id is kept in the tag and cast back to Integer on click; the name used in the
      // report is taken from the group bound when this listener was made.
      vh.mItemView.setTag(groupInfo.getGroupId());
      vh.mItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GroupViewJumper.openGroupDetail((Integer)view.getTag(), false);
          DataReportUtil.reportKeyValues(5014, "group_name", groupInfo.getName());
        }
      });

      return view;
    }

    class TaGroupVH {
      @Bind(R.id.list_item)
      View mItemView;
      @Bind(R.id.iv_group_icon)
      GPImageView mIvGroupIcon;
      @Bind(R.id.tv_group_name)
      TextView mTvGroupName;

      TaGroupVH(View itemView) {
        ButterKnife.bind(this, itemView);
      }
    }
  }

  /**
   * Holds at most the first two video posts; each row reads its post's video cover without
   * checking hasVideo.
   */
  class TaVideoAdapter extends BaseAdapter {

    ArrayList<GroupProtos.GroupPost> videos = new ArrayList<>();

    public TaVideoAdapter(List<GroupProtos.GroupPost> list) {
      if(list != null) {
        int count = 0;
        while (count < list.size() && count < 2) {
          videos.add(list.get(count));
          count++;
        }
      }
    }

    @Override
    public int getCount() {
      return videos.size();
    }

    @Override
    public Object getItem(int i) {
      return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      TaVideoVH vh;
      if(view == null) {
        view = LayoutInflater.from(TaHomeActivity.this).inflate(R.layout.gp_game_item_ta_video, viewGroup, false);
        vh = new TaVideoVH(view);
        view.setTag(vh);
      }else {
        vh = (TaVideoVH)view.getTag();
      }

      GroupProtos.GroupPost post = videos.get(i);
      // A default background is set so the cell is not blank while the thumbnail loads.
      vh.mIvVideoThumb.setBackgroundResource(ImageOptions.getDefaultBackgroundRes());
      vh.mIvVideoThumb.setImage(post.getVideo().getCoverImage().getThumbUrl());
      vh.mTvVideoTitle.setText(AtUserTextBuilder.build(TaHomeActivity.this, StringUtils.trimText(TextParser.getInstance(TaHomeActivity.this).parse(post.getTitle())), vh.mTvVideoTitle.getLineHeight()));

      vh.mItemView.setTag(post);
      vh.mItemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GroupProtos.GroupPost post = (GroupProtos.GroupPost)view.getTag();

          GroupViewJumper.openPostDetailById(post.getGroupInfo().getGroupId(), post.getPostId(), false, false);
          DataReportUtil.reportEvent(5012);
        }
      });
      return view;
    }

    class TaVideoVH extends RecyclerView.ViewHolder {
      @Bind(R.id.list_item)
      View mItemView;
      @Bind(R.id.iv_video_thumb)
      GPImageView mIvVideoThumb;
      @Bind(R.id.tv_video_title)
      TextView mTvVideoTitle;

      public TaVideoVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }

  /**
   * Holds at most the first four medals; the row's tag holds the icon view itself instead of a
   * holder.
   */
  class MedalAdapter extends BaseAdapter {

    ArrayList<GroupProto.Medal> medals = new ArrayList<>();

    public MedalAdapter(List<GroupProto.Medal> list) {
      if(list != null) {
        int count = 0;
        while (count < 4 && count < list.size()) {
          medals.add(list.get(count));
          count++;
        }
      }
    }


    @Override
    public int getCount() {
      return medals.size();
    }

    @Override
    public Object getItem(int i) {
      return medals.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      GPImageView iv;
      if(view == null) {
        view = LayoutInflater.from(TaHomeActivity.this).inflate(R.layout.gp_game_item_ta_medal, viewGroup, false);
        iv = (GPImageView) view.findViewById(R.id.iv_medal_icon);
        view.setTag(iv);
      }else {
        iv = (GPImageView)view.getTag();
      }
      iv.setImage(medals.get(i).getIconUrl(), ImageOptions.getDefault());
      // The medal is stored under a keyed tag so the click handler reads the medal bound at click
      // time and opens its detail dialog.
      iv.setTag(R.id.iv_medal_icon, medals.get(i));
      iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          GroupProto.Medal medal = (GroupProto.Medal)view.getTag(R.id.iv_medal_icon);
          MedalListActivity.showMedalDialog(view.getContext(), medal);
        }
      });

      return view;
    }
  }

  /**
   * Runs on the main thread; only like or unlike events on posts written by the viewed user
   * trigger a reload, so the like count shown stays current.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPostEvent(ActionResult<GroupProtos.GroupPost> event) {
    if(event.getAction() == ActionResult.ActionType.ADD_ZAN || event.getAction() == ActionResult.ActionType.REMOVE_ZAN) {
      if(event.getValue().getAuthor().getUid() == mUserInfo.getUid()) {
        requestProfile();
      }
    }
  }
}
