/*
 * Shows the logged-in user's home page: a profile header (avatar over a blurred copy of itself,
 * nickname, signature, sex and VIP icons, level and like count) above a content column holding a
 * post card, an entries header and a group card. onCreate binds views and registers listeners.
 * onStart closes the screen for a logged-out user, or otherwise runs loadContent once: it fills
 * the profile, calls requestGuoBiBalance and asks MyPersonDataManager to refresh while the cards
 * show Loading. Results come back through the EventBus subscriber onMyPersonDataEvent and the
 * UserCenterListener callback onStateChanged, and like, post or group actions by the current user
 * rerun loadContent. Scrolling fades a top-bar title in or out and updates header alphas.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.engine.account.MyPersonDataManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.UpdateResult;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.utils.AlphaOnScrollHelper;
import com.veltevio.gpgame.utils.BitmapBlurHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.ViewPositionUtils;
import com.veltevio.gpgame.utils.ViewUtils;
import com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters.EntriesAdapter;
import com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters.ContentAdapter;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.ObservableScrollView;
import com.veltevio.gpgame.view.widget.list.ShowAllListView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHomeActivity extends BaseActivity implements UserCenterListener {

    private static final String TAG = "MyHomeActivity";

    ObservableScrollView scrollView;

    ImageView sexIcon;

    ShowAllListView verticalEntriesList;
    /**
     * Replaced with a new instance on every loadContent call.
     */
    EntriesAdapter entriesAdapter;
    /**
     * Used only as a view factory: position 0 builds the post card and position 1 the group card,
     * drawn according to its state field.
     */
    ContentAdapter contentAdapter;

    View actionBarView;
    View postView;

    TextView nicknameView;
    TextView signatureView;
    View entriesHeaderView;
    View groupView;

    /**
     * True until the first onStart that finds the user logged in, so later starts do not reload
     * content.
     */
    boolean needsInit = true;
    /**
     * Tracks which fade was last applied, so the title-bar animations run only when the state
     * flips.
     */
    boolean isTitleShown = false;

    /**
     * Stays null until the first global layout creates it, which is why the scroll listener checks
     * it before use.
     */
    AlphaOnScrollHelper parallaxHelper;

    GPImageView photoView;
    ImageView headBgView;
    @Bind(R.id.tv_topbar_nickname)
    TextView mTopbarNickname;
    @Bind(R.id.iv_vip_level)
    ImageView mIvVipLevel;
    @Bind(R.id.rl_move)
    View mRlMove;
    @Bind(R.id.tv_zan_count)
    TextView mTvZanCount;
    @Bind(R.id.tv_level)
    TextView mTvGpLevel;
    @Bind(R.id.ll_scrollView_content)
    LinearLayout mScrollViewContent;

    /**
     * Set by loadContent; the next onStart consumes it. The first start sets and consumes it in
     * the same call, because loadContent runs just before the check.
     */
    boolean needsScrollReset = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_my_home);

        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        UserCenterEngine.getInstance().removeListener(this);

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every start, not only the first, so returning to this screen after logging
        // out elsewhere closes it.
        if (!UserInfoManager.getUserInfo().isLogined()) {
            Logger.log(TAG, "auto finish");

            finish();
        } else if (needsInit) {
            needsInit = false;
            loadContent();
        }

        if (needsScrollReset) {
            needsScrollReset = false;
            // The scroll is posted with a 500 ms delay rather than done at once; the content views
            // may have just been rebuilt by loadContent in this same onStart.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            }, 500);
        }
    }

    /**
     * Returns -1 as a "no icon" marker for any value other than 1 or 2, and refreshUserInfo hides
     * the icon in that case. Example: sex 0 gives -1.
     */
    public static int getSexIconRes(int sex) {
        int ret = -1;
        if (sex == 1) {
            ret = R.drawable.icon_home_male;
        } else if (sex == 2) {
            ret = R.drawable.icon_home_female;
        }
        return ret;
    }

    /**
     * Both null and empty signatures fall back to the default string resource, because
     * TextUtils.isEmpty covers both.
     */
    public static String getSignatureOrDefault(Context context, String signature) {
        return TextUtils.isEmpty(signature) ? context.getResources().getString(R.string.my_info_signature_def) : signature;
    }

    public static String getNickNameOrDefault(Context context, String nickname) {
        return TextUtils.isEmpty(nickname) ? context.getResources().getString(R.string.gp_game_default_user_name) : nickname;
    }

    /**
     * Levels 0 and -1 share the level-0 icon, and 1 to 7 each have their own icon. Every other
     * value, including 8 and any negative below -1, gets the max icon. Example: -2 gives
     * gp_game_icon_vip_max.
     */
    public static int getVipIconRes(int vipLevel) {
        int res;
        switch (vipLevel) {
            case 0:
            case -1:
                res = R.drawable.gp_game_icon_vip0;
                break;
            case 1:
                res = R.drawable.gp_game_icon_vip1;
                break;
            case 2:
                res = R.drawable.gp_game_icon_vip2;
                break;
            case 3:
                res = R.drawable.gp_game_icon_vip3;
                break;
            case 4:
                res = R.drawable.gp_game_icon_vip4;
                break;
            case 5:
                res = R.drawable.gp_game_icon_vip5;
                break;
            case 6:
                res = R.drawable.gp_game_icon_vip6;
                break;
            case 7:
                res = R.drawable.gp_game_icon_vip7;
                break;
            default:
                res = R.drawable.gp_game_icon_vip_max;
                break;
        }

        return res;
    }

    private void refreshUserInfo() {
        final UserInfo userInfo = UserInfoManager.getUserInfo();

        mIvVipLevel.setImageResource(getVipIconRes(userInfo.getVipLevel()));
        // The nickname fills both the header and the top-bar title that fades in on scroll.
        nicknameView.setText(getNickNameOrDefault(this, userInfo.getNickName()));
        mTopbarNickname.setText(getNickNameOrDefault(this, userInfo.getNickName()));
        signatureView.setText(getSignatureOrDefault(this, userInfo.getSignature()));

        if (getSexIconRes(UserInfoManager.getUserInfo().getSex()) != -1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(getSexIconRes(userInfo.getSex()));
        } else {
            // INVISIBLE rather than GONE, so the header layout keeps the icon's space.
            sexIcon.setVisibility(View.INVISIBLE);
        }

        // The callback builds the header backdrop from the loaded avatar: a non-null bitmap is
        // blurred with radius 30, keyed by the avatar URL, and a null bitmap falls back to a solid
        // blue colour.
        photoView.loadImage(userInfo.getHeadImgUrl(),
                R.drawable.gp_game_default_person_header,
                new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            BitmapBlurHelper.blur(bitmap, 30, userInfo.getHeadImgUrl(), new BitmapBlurHelper.BlurCallback() {
                                @Override
                                public void onBlurred(Bitmap blured) {
                                    headBgView.setImageBitmap(blured);
                                }
                            });
                        } else {
                            headBgView.setImageDrawable(new ColorDrawable(
                                    MyHomeActivity.this.getResources().getColor(R.color.gp_game_v200_standard_color_blue)));
                        }
                    }
                });
    }

    private void refreshMyPersonData() {
        Logger.log(TAG, "setWithMyPersonData");

        ChildCommentProtos.HomeInfo data = MyPersonDataManager.getInstance().getPersonData();
        // With no cached data nothing is touched, so the level, like count and cards keep whatever
        // they last showed (for example Loading).
        if (data != null) {
            // Example: level 5 shows "LV5", and a like count of 12 shows "12".
            mTvGpLevel.setText(StringUtils.format("LV%d", data.getLevel()));
            mTvZanCount.setText(StringUtils.format("%d", data.getZanCount()));
            refreshPostAndGroup(ContentAdapter.LoadState.Show);
        }
    }

    /**
     * The state is set before getView is called, because the adapter reads it when it builds the
     * cards. All three views are removed first, so the reused entries header is never added while
     * it still has a parent, which Android rejects. They are then re-added in the fixed order
     * post, header, group at the end of the column, with post and group rebuilt fresh (null
     * convertView).
     */
    private void refreshPostAndGroup(ContentAdapter.LoadState state) {
        contentAdapter.state = state;
        Logger.log(TAG, "refreshPostAndGroup-" + state);
        mScrollViewContent.removeView(postView);
        mScrollViewContent.removeView(entriesHeaderView);
        mScrollViewContent.removeView(groupView);
        postView = contentAdapter.getView(0, null, mScrollViewContent);
        groupView = contentAdapter.getView(1, null, mScrollViewContent);
        mScrollViewContent.addView(postView);
        mScrollViewContent.addView(entriesHeaderView);
        mScrollViewContent.addView(groupView);
    }

    /**
     * Order matters: refreshMyPersonData may draw cached data in Show state, then
     * refreshPostAndGroup(Loading) overrides the cards while the cached level and like texts stay,
     * and refresh(true) is started last. Its outcome arrives later in onMyPersonDataEvent.
     */
    private void loadContent() {
        needsScrollReset = true;

        refreshUserInfo();

        verticalEntriesList.setDivider(null);
        entriesAdapter = new EntriesAdapter(this);
        verticalEntriesList.setAdapter(entriesAdapter);

        refreshMyPersonData();
        UserCenterEngine.getInstance().requestGuoBiBalance();
        refreshPostAndGroup(ContentAdapter.LoadState.Loading);
        MyPersonDataManager.getInstance().refresh(true);
    }

    private void bindListeners() {
        // Paired with the unregister and removeListener calls in onDestroy.
        EventBus.getDefault().register(this);

        UserCenterEngine.getInstance().addListener(this);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so the alpha helper is set up
                // once, after the views have been measured.
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (parallaxHelper == null) {
                    parallaxHelper = new AlphaOnScrollHelper(actionBarView);

                    View layoutPhoto = MyHomeActivity.this.findViewById(R.id.rl_photo_layout);
                    View layoutNick = MyHomeActivity.this.findViewById(R.id.layout_nickname);
                    // Each item passes the same view three times.
                    parallaxHelper.addItem(mTvZanCount, mTvZanCount, mTvZanCount);
                    parallaxHelper.addItem(layoutPhoto, layoutPhoto, layoutPhoto);
                    parallaxHelper.addItem(layoutNick, layoutNick, layoutNick);
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportUtil.reportKeyValues(5000, "fromWhere", 7);
                ViewJumpManager.openMyHeadImage(MyHomeActivity.this, UserInfoManager.getUserInfo().getHeadImgUrl());
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A 40 dp threshold converted to pixels for the scroll test below.
        final int offsetY = ScreenUtils.dpToPx(this, 40.0F);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // The title bar fades in once the post card comes within offsetY of the action
                // bar, and fades out when it moves back beyond it. postView is read from the field
                // on each scroll, so it follows the card rebuilt by refreshPostAndGroup.
                if (ViewPositionUtils.getVerticalGap(postView, actionBarView) < offsetY) {
                    if (!isTitleShown) {
                        isTitleShown = true;
                        ViewUtils.fadeInTitleBar(MyHomeActivity.this, mRlMove);
                    }
                } else {
                    if (isTitleShown) {
                        isTitleShown = false;
                        ViewUtils.fadeOutTitleBar(MyHomeActivity.this, mRlMove);
                    }
                }

                if (parallaxHelper != null) {
                    parallaxHelper.updateAlphas();
                }
            }
        });

        verticalEntriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 5 each open a different screen and send a report. Any other
                // position does nothing.
                switch (position) {
                    case 0: {
                        DataReportUtil.reportKeyValues(5002, "fromWhere", 7);
                        // Falls back to entry id 0 when person data has not loaded yet. Case 1
                        // does the same for the group entry.
                        int homeEntryId = 0;
                        if (MyPersonDataManager.getInstance().getPersonData() != null) {
                            homeEntryId = MyPersonDataManager.getInstance().getPersonData().getPostEntryId();
                        }

                        GroupViewJumper.openPostDetailById(0, homeEntryId, false, false);
                    }
                    break;

                    case 1: {
                        DataReportUtil.reportEvent(5003);
                        int homeEntryId = 0;
                        if (MyPersonDataManager.getInstance().getPersonData() != null) {
                            homeEntryId = MyPersonDataManager.getInstance().getPersonData().getGroupEntryId();
                        }

                        GroupViewJumper.openGroupDetail(homeEntryId, false);
                    }
                    break;
                    case 2:
                        ViewJumpManager.openMyPost(MyHomeActivity.this);
                        DataReportUtil.reportEvent(5025);
                        break;
                    case 3:
                        ViewJumpManager.openMyGroupList(MyHomeActivity.this);
                        DataReportUtil.reportEvent(5024);
                        break;
                    case 4:
                        ViewJumpManager.openFanList(MyHomeActivity.this, 0);
                        DataReportUtil.reportEvent(4058);
                        break;
                    case 5:
                        ViewJumpManager.openFollowList(MyHomeActivity.this, 0);
                        DataReportUtil.reportKeyValues(4059, "fromWhere", 7);
                        break;

                }
            }
        });
    }

    private void initViews() {
        // Must run first, because mScrollViewContent comes from this binding and receives the
        // cards below.
        ButterKnife.bind(this);
        setStatusBarColorRes(android.R.color.transparent);

        applyStatusBarPadding(findViewById(R.id.actionbar));
        applyStatusBarHeight(findViewById(R.id.rl_content_head));
        applyStatusBarMargin(findViewById(R.id.rl_photo_layout));
        applyStatusBarMargin(findViewById(R.id.fl_tv_zan_count));

        scrollView = (ObservableScrollView) findView(R.id.scrollView);

        // Always null in onCreate, so the first cards are built here in Show state before any data
        // has loaded. The header is inflated with attachToRoot false and then added by hand, which
        // keeps it detachable for refreshPostAndGroup.
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(this);
            contentAdapter.state = ContentAdapter.LoadState.Show;
            postView = contentAdapter.getView(0, null, mScrollViewContent);
            mScrollViewContent.addView(postView);
            entriesHeaderView = LayoutInflater.from(this).inflate(R.layout.gp_game_view_my_home_some_vert_entries, mScrollViewContent, false);
            mScrollViewContent.addView(entriesHeaderView);
            groupView = contentAdapter.getView(1, null, mScrollViewContent);
            mScrollViewContent.addView(groupView);
        }

        photoView = (GPImageView) findView(R.id.iv_photo);
        verticalEntriesList = (ShowAllListView) findView(R.id.lv_vert_entries);
        actionBarView = findView(R.id.actionbar);
        headBgView = (ImageView) findView(R.id.iv_head_bg);
        signatureView = (TextView) findView(R.id.tv_signature);
        nicknameView = (TextView) findView(R.id.tv_nickname);
        sexIcon = (ImageView) findView(R.id.iv_sex);
    }

    /**
     * The state value is ignored: any change redraws the profile and the entries list.
     */
    @Override
    public void onStateChanged(int state) {
        refreshUserInfo();

        if (entriesAdapter != null) {
            entriesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the outcome of MyPersonDataManager.refresh. Success redraws the cards and scrolls to
     * the top after 300 ms. NotLogin marks the cards Failed, logs the user out and shows the
     * login-expired dialog. UpdateFail marks them Failed and shows a no-network toast. Any other
     * status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onMyPersonDataEvent(UpdateResult event) {
        if (event.getStatus() == UpdateResult.UpdateStatus.UpdateSuc) {
            refreshMyPersonData();

            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            }, 300);
        } else if (event.getStatus() == UpdateResult.UpdateStatus.NotLogin) {
            refreshPostAndGroup(ContentAdapter.LoadState.Failed);

            UserInfoManager.logout();
            CommonDialogs.showLoginExpiredDialog(this, this, -1);
        } else if (event.getStatus() == UpdateResult.UpdateStatus.UpdateFail) {
            refreshPostAndGroup(ContentAdapter.LoadState.Failed);

            ToastUtils.show(R.string.gp_game_no_net);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostEvent(ActionResult event) {
        // Defaults to true, so events whose value is not a GroupPost (for example group join or
        // exit) count as the user's own. A post counts only when its author uin matches the
        // current user's.
        boolean isMine = true;

        if (event.getValue() instanceof GroupProtos.GroupPost) {
            GroupProtos.GroupPost post = (GroupProtos.GroupPost) event.getValue();

            isMine = post.getAuthor().getUin() == UserInfoManager.getUserInfo().getUin();
        }

        Logger.log(TAG, "isMine-" + isMine + " eventType-" + event.getAction());
        if (isMine) {
            if (event.getAction() == ActionResult.ActionType.ADD_ZAN ||
                    event.getAction() == ActionResult.ActionType.REMOVE_ZAN ||
                    event.getAction() == ActionResult.ActionType.ADD_POST ||
                    event.getAction() == ActionResult.ActionType.DELETE_POST ||
                    event.getAction() == ActionResult.ActionType.JOIN_GROUP ||
                    event.getAction() == ActionResult.ActionType.EXIT_GROUP) {
                // A full reload, which also rebuilds the entries adapter and arms needsScrollReset
                // for the next onStart.
                loadContent();
            }
        }
    }
}
