/*
 * Shows one group post with its comments, likes and optional video, and lets the user like,
 * favorite, comment, share, report, moderate or restore it. The post arrives either from the
 * static pendingPosts map through a hash key, or by group and post id, in which case the presenter
 * is asked to load it and showPostDetail binds it later. The activity is the presenter's view: the
 * presenter holds the GroupPost and calls methods here, which pass list changes to
 * PostDetailAdapter and state changes to the pull view or the page-level state layout. User input
 * goes the other way, from ButterKnife handlers, the operation popup, the comment menu and the
 * input widget into presenter calls. EventBus events from other screens edit or delete the shown
 * post or update its comments, and trash mode or a filtered deleted post turns off commenting and
 * most buttons.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.presenter2.PostDetailPresenter;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.gpgroup.view.contract.GroupManageView;
import com.veltevio.gpgame.module.gpgroup.view.adapter.PostDetailAdapter;
import com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.PostDetailCommentHolder;
import com.veltevio.gpgame.module.gpgroup.view.component.PostOperationPopWindow;
import com.veltevio.gpgame.module.gpgroup.widget.PostMoreMenu;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.GroupProtos.Comment;
import com.veltevio.gpgame.model.GroupProtos.CommentItem;
import com.veltevio.gpgame.model.GroupProtos.GroupPost;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.utils.PostUtils;
import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.utils.share.helper.ShareHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.inputview.InputWidget;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.veltevio.gpgame.view.widget.videoplayer.GPVideoView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the view for PostDetailPresenter, as a user-center listener and as the pull view's
 * load-more callback. The adapter field stays null until bindPostInfo runs, so presenter callbacks
 * that reach the adapter need a post to have been bound first; on the id path that happens only
 * once showPostDetail finds a post.
 */
public class PostDetailActivity extends BaseActivity implements UserCenterListener, GroupManageView, GPPullCallback {
    /**
     * Hands a GroupPost from the opening screen to this activity. The intent carries only the
     * integer hash key. The caller must put the entry in before starting the activity. This
     * instance removes its own key in onDestroy. A null map or a missing key makes parseIntent
     * return false, and the activity finishes.
     */
    public static HashMap<Integer, GroupPost> pendingPosts;
    @Bind({R.id.gp_game_post_detail_bottom_layout})
    FrameLayout mBottomLayout;
    @Bind({R.id.gp_game_post_detail_bottom_btn_layout})
    LinearLayout mBottomBtnLayout;
    @Bind({R.id.gp_game_post_detail_bottom_icon_zan})
    View mIconZan;
    @Bind({R.id.gp_game_post_detail_bottom_icon_comment})
    View mIconComment;
    @Bind({R.id.gp_game_post_detail_bottom_tv_zan})
    TextView mTvZan;
    @Bind({R.id.gp_game_post_detail_bottom_tv_comment})
    TextView mTvComment;
    @Bind({R.id.gp_game_post_detail_bottom_zan_layout})
    LinearLayout mZanLayout;
    @Bind({R.id.gp_game_post_detail_bottom_comment_layout})
    LinearLayout mCommentLayout;
    @Bind({R.id.gp_game_post_detail_btn_collect})
    ImageView mBtnCollect;
    @Bind({R.id.gp_game_post_detail_title_bar})
    LinearLayout mTitleBar;
    @Bind({R.id.gp_game_post_detail_left_img})
    ImageView mBtnLeftImg;
    @Bind({R.id.gp_game_post_detail_mid_title})
    TextView mTvMidTitle;
    @Bind({R.id.gp_game_post_detail_btn_resume})
    TextView mBtnResume;
    @Bind({R.id.gp_game_post_detail_btn_more})
    ImageView mBtnMore;
    @Bind({R.id.gp_game_post_detail_pull_view})
    GPPullView mGPPullView;
    @Bind({R.id.gp_game_post_detail_recycler_view})
    GPRecyclerView mRecyclerView;
    @Bind({R.id.gp_game_post_detail_input_widget})
    InputWidget mInputWidget;
    @Bind({R.id.gp_game_post_detail_video_view})
    GPVideoView mGPVideoView;
    @Bind({R.id.gp_game_post_detail_video_shadow})
    View mVideoDivider;
    @Bind({R.id.gp_game_post_detail_root})
    ViewGroup mPostRootView;
    @Bind({R.id.gp_game_activity_post_detail_state_layout})
    GPGameStateLayout mGPGameStateLayout;
    PostDetailPresenter presenter;
    /**
     * Passed to PostDetailAdapter; read from the INTENT_KEY_POST_DETAIL_IS_FROM_GROUP extra and
     * false when the extra is absent.
     */
    private boolean fromGroup;
    /**
     * Key into pendingPosts; it is set only on the hash path and stays 0 when the post is loaded
     * by id.
     */
    private int hashKey;
    /**
     * Taken from the intent on the id path or from the post otherwise; used for detail reloads
     * from the state layout and from onStateChanged.
     */
    private int groupId;
    /**
     * Compared with EDIT_POST events so that edits to other posts are ignored.
     */
    private int postId;
    /**
     * True when opened from trash: comments are not loaded, the input panel never opens, and the
     * restore button replaces collect, more and the bottom bar.
     */
    private boolean fromTrash;
    /**
     * Only when this flag is set does a post with status 0 count as unavailable in
     * isPostUnavailable.
     */
    private boolean filterDeleted;
    private PostDetailAdapter adapter;
    private PostOperationPopWindow operationPopWindow;
    /**
     * Built on the first share and reused, so later shares skip building the link and registering
     * the share listener again.
     */
    private ShareContent shareInfo;
    /**
     * Created lazily on the first share and shown again on later shares with the same share
     * content.
     */
    private BottomSheetDialog bottomSheet;
    /**
     * One comment menu reused for every comment; showCommentMenu resets its delete visibility and
     * its listener on each call.
     */
    private PostMoreMenu moreMenu;
    /**
     * Resizes the video when it enters or leaves full screen, and closes the input panel on every
     * mode change and every tap on the player.
     */
    private GPVideoView.ControlsListener videoViewListener = new GPVideoView.ControlsListener() {
        @Override
        public void onFullScreenChanged(boolean isFullScreen) {
            PostDetailActivity.this.hideInputPanel();
            if (isFullScreen) {
                // Requested orientation 0 is landscape; the view takes the whole screen size and
                // drops its top margin so it covers the title bar.
                PostDetailActivity.this.setRequestedOrientation(0);
                PostDetailActivity.this.mGPVideoView.getLayoutParams().width = ScreenUtils.getScreenWidth();
                PostDetailActivity.this.mGPVideoView.getLayoutParams().height = ScreenUtils.getScreenHeight();
                ((RelativeLayout.LayoutParams) PostDetailActivity.this.mGPVideoView.getLayoutParams()).topMargin = 0;
                PostDetailActivity.this.mGPVideoView.requestLayout();
            } else {
                // Requested orientation 1 is portrait; width, height and top margin go back to the
                // values bindPostInfo uses, putting the video just below the status bar and title
                // bar.
                PostDetailActivity.this.setRequestedOrientation(1);
                PostDetailActivity.this.mGPVideoView.getLayoutParams().width = ScreenUtils.getScreenWidth();
                PostDetailActivity.this.mGPVideoView.getLayoutParams().height = (int) PostDetailActivity.this.getResources().getDimension(R.dimen.gp_game_group_video_height);
                ((RelativeLayout.LayoutParams) PostDetailActivity.this.mGPVideoView.getLayoutParams()).topMargin = (int) PostDetailActivity.this.getResources().getDimension(R.dimen.gp_game_group_title_bar_height) + PostDetailActivity.this.getStatusBarHeight();
                PostDetailActivity.this.mGPVideoView.requestLayout();
            }

        }

        @Override
        public void onTap() {
            PostDetailActivity.this.hideInputPanel();
        }
    };
    /**
     * Handles taps on the adapter's in-list state row. A tap on no-net, failed or no-data retries
     * the comment refresh only when commenting is allowed; in trash or unavailable mode the tap
     * does nothing.
     */
    private PostDetailAdapter.StateChangeListener stateListener = new PostDetailAdapter.StateChangeListener() {
        @Override
        public void onStateChanged(GPGameStateLayout.ClickState state) {
            switch (state) {
                case CLICK_NO_NET:
                case CLICK_REQUEST_FAILED:
                case CLICK_NO_DATA:
                    if (!PostDetailActivity.this.fromTrash && !PostDetailActivity.this.isPostUnavailable()) {
                        PostDetailActivity.this.hideInputPanel();
                        PostDetailActivity.this.presenter.refresh();
                    }
                default:
            }
        }
    };
    /**
     * Each action dismisses the popup before doing its work, so the popup does not stay open
     * behind a dialog or another screen.
     */
    private PostOperationPopWindow.OperationListener popWindowListener = new PostOperationPopWindow.OperationListener() {
        @Override
        public void reverse(boolean reverse) {
            PostDetailActivity.this.operationPopWindow.dismiss();
            // reverse picks list mode 3, otherwise mode 4.
            if (reverse) {
                PostDetailActivity.this.presenter.loadPostList(3);
            } else {
                PostDetailActivity.this.presenter.loadPostList(4);
            }

        }

        @Override
        public void share() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            // The share link is formatted from the post's group id and post id; building the
            // content, registering the listener and marking the post share happen once per
            // activity instance.
            if (PostDetailActivity.this.shareInfo == null) {
                GroupPost postInfo = PostDetailActivity.this.presenter.getPost();
                String url = StringUtils.format("http://www.game-portal.example/h5/yxbd/index.html?fid=%d#/thread/%d?o=portal", new Object[]{postInfo.getGroup().getGroupId(), postInfo.getPostId()});
                String content = ShareHelper.buildShareContent(1, postInfo.getTitle(), url, postInfo.getContent());
                PostDetailActivity.this.shareInfo = ShareUtils.createShareContent(postInfo.getTitle(), url, null, content, null);
                ShareHelper.registerShareListener(PostDetailActivity.this.shareInfo);
                ShareHelper.markPostShare(PostDetailActivity.this.shareInfo, postInfo.getPostId(), postInfo.getGroup().getGroupId());
            }

            if (PostDetailActivity.this.bottomSheet == null) {
                PostDetailActivity.this.bottomSheet = ShareUtils.showShareDialog(PostDetailActivity.this, PostDetailActivity.this.shareInfo);
            }

            PostDetailActivity.this.bottomSheet.show();
        }

        @Override
        public void report() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            Intent intent;
            // Reporting needs a logged-in user; the post travels to the report screen as its
            // serialized protobuf bytes.
            if (UserInfoManager.getInstance().isLogined()) {
                intent = new Intent(PostDetailActivity.this, GPDialogReportActivity.class);
                intent.putExtra("INTENT_KEY_IS_REPORT", true);
                intent.putExtra("INTENT_KEY_POST_INFO", PostDetailActivity.this.presenter.getPost().toByteArray());
                PostDetailActivity.this.startActivity(intent);
            } else {
                PostDetailActivity.this.showLoginRequired();
            }

        }

        @Override
        public void modify() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            GroupViewJumper.openPublishPost(PostDetailActivity.this.presenter.getPost(), true, false);
        }

        @Override
        public void delete() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            // Only the author, matched by uin, gets a confirmation dialog and a real delete
            // through the presenter; anyone else is sent to the report screen with
            // INTENT_KEY_IS_REPORT set to false.
            if (UserInfoManager.getInstance().getUin() == PostDetailActivity.this.presenter.getPost().getAuthor().getUin()) {
                CommonDialogs.showCommonDialog(PostDetailActivity.this, (new DialogConfig()).setTitle(PostDetailActivity.this.getResources().getString(R.string.confirm)).setMessage(PostDetailActivity.this.getResources().getString(R.string.cancel)).setContent(PostDetailActivity.this.getResources().getString(R.string.gp_game_group_post_detail_dialog_delete_tip)).setListener(new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        PostDetailActivity.this.presenter.deletePost();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                    }
                }));
            } else {
                Intent intent = new Intent(PostDetailActivity.this, GPDialogReportActivity.class);
                intent.putExtra("INTENT_KEY_IS_REPORT", false);
                intent.putExtra("INTENT_KEY_POST_INFO", PostDetailActivity.this.presenter.getPost().toByteArray());
                PostDetailActivity.this.startActivity(intent);
            }

        }

        @Override
        public void onlyOwner(boolean onlyOwner) {
            PostDetailActivity.this.operationPopWindow.dismiss();
            // onlyOwner picks list mode 1 with the owner-specific empty tip. Otherwise mode 2 is
            // used with the general empty tip.
            if (onlyOwner) {
                PostDetailActivity.this.adapter.setNoDataResource(R.string.gp_game_post_detail_ower_no_data, R.drawable.gp_game_icon_no_data);
                PostDetailActivity.this.presenter.loadPostList(1);
            } else {
                PostDetailActivity.this.adapter.setNoDataResource(R.string.gp_game_post_detail_no_data, R.drawable.gp_game_icon_no_data);
                PostDetailActivity.this.presenter.loadPostList(2);
            }

        }

        // top, best and hot each toggle one flag through the presenter; onClickMore hands the
        // popup the current post on its next open.
        @Override
        public void top() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            PostDetailActivity.this.presenter.toggleTop();
        }

        @Override
        public void best() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            PostDetailActivity.this.presenter.toggleBest();
        }

        @Override
        public void hot() {
            PostDetailActivity.this.operationPopWindow.dismiss();
            PostDetailActivity.this.presenter.toggleHot();
        }
    };
    /**
     * Reply opens the comment screen for the tapped comment; more opens the same menu the
     * long-press path shows. Both close the input panel.
     */
    private PostDetailCommentHolder.Listener commentListener = new PostDetailCommentHolder.Listener() {
        @Override
        public void onReplyClick(Comment comment) {
            GroupViewJumper.openPostComment(PostDetailActivity.this.presenter.getPost(), comment, true);
            PostDetailActivity.this.hideInputPanel();
        }

        @Override
        public void onMoreClick(View view, Comment comment) {
            PostDetailActivity.this.onCommentLongPress(view, comment);
            PostDetailActivity.this.hideInputPanel();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gp_game_activity_post_detail);
        ButterKnife.bind(this);
        // Pads the title bar by the status bar height because the status bar is made transparent;
        // bindPostInfo adds the same height to the video's top margin.
        this.applyStatusBarPadding(this.mTitleBar);
        this.setStatusBarColorRes(android.R.color.transparent);
        // parseIntent returns false only when the hash path finds no post; finishing here skips
        // view setup and listener registration.
        if (!this.parseIntent()) {
            this.finish();
        } else {
            this.initViews();
            // On the id path no post exists yet, so binding waits for showPostDetail and the
            // collect and more buttons stay hidden until then.
            if (this.presenter.getPost() != null) {
                this.bindPostInfo();
                // Comments are loaded only for posts that accept them, not for trash or filtered
                // deleted posts.
                if (!this.fromTrash && !this.isPostUnavailable()) {
                    this.presenter.refresh();
                }
            } else {
                this.mBtnCollect.setVisibility(View.GONE);
                this.mBtnMore.setVisibility(View.GONE);
            }

            // Listeners are registered last; sticky ActionResult events are delivered during
            // register, so they run after the setup above.
            UserCenterEngine.getInstance().addListener((UserCenterListener) this);
            EventBus.getDefault().register(this);
            this.getWindow().getDecorView().requestFocus();
        }
    }

    /**
     * Creates the presenter, attaches this view to it and creates the operation popup before any
     * branch runs, so both exist whichever way the post arrives. Returns false only on the
     * hash-key path when no GroupPost was found.
     */
    private boolean parseIntent() {
        ButterKnife.bind(this);
        this.createPresenter();
        this.fromGroup = this.getIntent().getBooleanExtra("INTENT_KEY_POST_DETAIL_IS_FROM_GROUP", false);
        this.presenter.setView(this);
        this.operationPopWindow = new PostOperationPopWindow(this);
        // Trash and filter flags are read only when their extras are present, and otherwise keep
        // their default false.
        if (this.getIntent().hasExtra("INTENT_KEY_PARAMS_POST_DETAIL_IS_FROM_TRASH")) {
            this.fromTrash = this.getIntent().getBooleanExtra("INTENT_KEY_PARAMS_POST_DETAIL_IS_FROM_TRASH", false);
        }

        if (this.getIntent().hasExtra("INTENT_KEY_PARAMS_POST_DETAIL_NEED_FILTER_DELETED")) {
            this.filterDeleted = this.getIntent().getBooleanExtra("INTENT_KEY_PARAMS_POST_DETAIL_NEED_FILTER_DELETED", false);
        }

        // Id path: the presenter is asked to load the post by its ids, and the activity has no
        // GroupPost at this point.
        if (this.getIntent().hasExtra("INTENT_KEY_PARAMS_POST_DETAIL_INIT_BY_ID") && this.getIntent().getBooleanExtra("INTENT_KEY_PARAMS_POST_DETAIL_INIT_BY_ID", false)) {
            this.groupId = this.getIntent().getIntExtra("INTENT_KEY_PARAMS_POST_DETAIL_GROUP_ID", 0);
            this.postId = this.getIntent().getIntExtra("INTENT_KEY_PARAMS_POST_DETAIL_POST_ID", 0);
            this.presenter.loadPostDetail(this.groupId, this.postId);
        } else {
            // Hash path: the post comes from the static map, and both ids are then taken from it.
            this.hashKey = this.getIntent().getIntExtra("INTENT_KEY_PARAMS_HASH_KEY", 0);
            if (pendingPosts != null) {
                this.presenter.setPost(pendingPosts.get(this.hashKey));
            }

            if (this.presenter.getPost() == null) {
                return false;
            }

            this.groupId = this.presenter.getPost().getGroup().getGroupId();
            this.postId = this.presenter.getPost().getPostId();
        }

        Logger.debug("PostDetailActivity", "mFid " + this.groupId);
        Logger.debug("PostDetailActivity", "mTid " + this.postId);
        return true;
    }

    private void createPresenter() {
        this.presenter = new PostDetailPresenter();
    }

    /**
     * Sets up the layout before any post is known: video hidden, pull-to-refresh off with only
     * load-more on, input widget hidden. The page-level state layout retries the detail load on
     * no-net or request-failed taps.
     */
    private void initViews() {
        this.mVideoDivider.setVisibility(View.GONE);
        this.mGPVideoView.setVisibility(View.GONE);
        this.mGPPullView.disableRefresh();
        this.mGPPullView.enableLoadMore();
        this.mGPPullView.setGPPullCallback(this);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mInputWidget.setVisibility(View.GONE);
        this.mInputWidget.setActivity(this);
        this.mGPGameStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                switch (state) {
                    case CLICK_NO_NET:
                    case CLICK_REQUEST_FAILED:
                        PostDetailActivity.this.presenter.loadPostDetail(PostDetailActivity.this.groupId, PostDetailActivity.this.postId);
                    default:
                }
            }
        });
        this.moreMenu = new PostMoreMenu().setReplyVisible(true);
    }

    /**
     * Can run more than once: from onCreate, from showPostDetail after a load by id, and after an
     * EDIT_POST event. Each call creates a new adapter and places the pull view below either the
     * title bar or the video; layout rule 3 is RelativeLayout.BELOW.
     */
    private void bindPostInfo() {
        ((RelativeLayout.LayoutParams) this.mGPVideoView.getLayoutParams()).topMargin = (int) this.getResources().getDimension(R.dimen.gp_game_group_title_bar_height) + this.getStatusBarHeight();
        // An empty video URL means a post without video: the player and its divider stay hidden
        // and the list starts under the title bar.
        if (StringUtils.isEmpty(this.presenter.getPost().getMedia().getVideo().getUrl())) {
            this.mVideoDivider.setVisibility(View.GONE);
            this.mGPVideoView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) this.mGPPullView.getLayoutParams()).addRule(3, this.mTitleBar.getId());
        } else {
            this.mVideoDivider.setVisibility(View.VISIBLE);
            this.mGPVideoView.setVisibility(View.VISIBLE);
            // The URL goes to the player, while the cover is loaded separately and becomes its
            // preview image.
            this.mGPVideoView.setUrl(this.presenter.getPost().getMedia().getVideo().getUrl());
            ImageLoaderProvider.getInstance().loadBitmap(this.presenter.getPost().getMedia().getVideo().getCoverUrl(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Rotate the cover when its orientation differs from the video's
                        if ((bitmap.getWidth() - bitmap.getHeight()) * (PostDetailActivity.this.presenter.getPost().getMedia().getVideo().getWidth() - PostDetailActivity.this.presenter.getPost().getMedia().getVideo().getHeight()) <= 0) {
                            // Example: a 1280x720 cover (difference 560) with a 720x1280 video
                            // (difference -560) gives a negative product and is turned 90 degrees;
                            // with a 1920x1080 video the product is positive and the cover is used
                            // as is. A square cover or video gives 0 and is also turned. Rotation
                            // runs on TaskExecutor's executor and the preview is set on the main
                            // thread.
                            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                                @Override
                                public void call(Subscriber<? super Bitmap> subscriber) {
                                    subscriber.onNext(BitmapUtils.rotate(bitmap, 90.0F));
                                }
                            }).subscribeOn(Schedulers.from(TaskExecutor.getExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                                @Override
                                public void call(Bitmap bitmap) {
                                    PostDetailActivity.this.mGPVideoView.setPreviewImage(bitmap);
                                }
                            });
                        } else {
                            PostDetailActivity.this.mGPVideoView.setPreviewImage(bitmap);
                        }
                    }

                }
            });
            // Full-screen changes reach videoViewListener, which resizes the player and switches
            // orientation.
            this.mGPVideoView.setFullScreenEnable(true);
            this.mGPVideoView.setControlsListener(this.videoViewListener);
            ((RelativeLayout.LayoutParams) this.mGPPullView.getLayoutParams()).addRule(3, this.mGPVideoView.getId());
        }

        // The adapter gets the presenter itself, so its rows can call into the presenter directly.
        this.adapter = new PostDetailAdapter(this, this.presenter, this.fromGroup);
        this.adapter.setPost(this.presenter.getPost());
        this.adapter.setStateListener(this.stateListener);
        this.adapter.setCommentListener(this.commentListener);
        this.mRecyclerView.setAdapter(this.adapter);
        // Bottom-bar counts and icons come from the post; the like and favorite icons treat any
        // nonzero state as set.
        this.mTvZan.setText(String.valueOf(this.presenter.getPost().getLikeCount()));
        this.updateCommentCount();
        this.updateZanState();
        this.updateCollectState();
        // The popup's listener is attached here, while the popup itself is created in parseIntent.
        this.operationPopWindow.setOperationListener(this.popWindowListener);
        this.mInputWidget.setSendBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes only when sendReply returns true; otherwise it stays open with
                // the typed text kept.
                if (PostDetailActivity.this.presenter.sendReply(PostDetailActivity.this.mInputWidget.getEditString(), PostDetailActivity.this.mInputWidget.getImageList(), 0)) {
                    PostDetailActivity.this.hideInputPanel();
                }

            }
        });
        // Trash mode shows the empty comment state, hides every action except restore and switches
        // the title to the trash title.
        if (this.fromTrash) {
            this.showNoComment();
            this.mBtnCollect.setVisibility(View.GONE);
            this.mBottomBtnLayout.setVisibility(View.GONE);
            this.mBtnMore.setVisibility(View.GONE);
            this.mTvMidTitle.setText(R.string.gp_game_group_trash_post_title);
            this.mBtnResume.setVisibility(View.VISIBLE);
        } else {
            this.mBtnResume.setVisibility(View.GONE);
        }

        // A filtered deleted post keeps its collect button but loses comments, the bottom bar and
        // the more button.
        if (this.isPostUnavailable()) {
            this.showNoComment();
            this.mBottomBtnLayout.setVisibility(View.GONE);
            this.mBtnMore.setVisibility(View.GONE);
        }

        // Reports event 1023 with the title, the first tag's name or an empty string when there
        // are no tags, and the group name.
        DataReportUtil.reportKeyValues(1023, "title", this.presenter.getPost().getTitle(), "tag", this.presenter.getPost().getTagCount() > 0 ? this.presenter.getPost().getTag(0).getName() : "", "group_name", this.presenter.getPost().getGroup().getName());
    }

    /**
     * True only when a post exists, its status is 0 and the filterDeleted extra was set; a null
     * post gives false.
     */
    private boolean isPostUnavailable() {
        return this.presenter.getPost() != null && this.presenter.getPost().getStatus() == 0 && this.filterDeleted;
    }

    private void updateCommentCount() {
        this.mTvComment.setText(String.valueOf(this.presenter.getPost().getCommentCount()));
    }

    private void updateCollectState() {
        // Any nonzero favorite state shows the selected icon.
        if (this.presenter.getPost().getFavoriteState() != 0) {
            this.mBtnCollect.setImageDrawable(this.getResources().getDrawable(R.drawable.gp_game_post_detail_icon_favorites_selected));
        } else {
            this.mBtnCollect.setImageDrawable(this.getResources().getDrawable(R.drawable.gp_game_post_detail_icon_favorites_normal));
        }

    }

    private void updateZanState() {
        // Any nonzero like state shows the selected icon; 0 shows the unselected one.
        if (this.presenter.getPost().getLikeState() != 0) {
            this.mIconZan.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gp_game_group_icon_zan_confirm_selected));
        } else {
            this.mIconZan.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gp_game_group_icon_zan_cancel_selected));
        }

    }

    /**
     * Removes this instance's pendingPosts entry so the static map does not keep the GroupPost
     * after the screen is gone. Listeners are unregistered, and the input widget and video player
     * are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (pendingPosts != null) {
            pendingPosts.remove(this.hashKey);
        }

        this.hideInputPanel();
        UserCenterEngine.getInstance().removeListener(this);
        this.mInputWidget.release();
        this.mGPVideoView.release();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showZanList(List<CommentItem> zanList) {
        this.adapter.updateZanList(zanList);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onCommentRangeInserted(int from, int itemCount) {
        this.adapter.insertCommentRange(from, itemCount);
    }

    /**
     * Updates the like area rather than a loading view: with like state 0 the liker list is
     * dismissed, otherwise it is refreshed, and then the count and icon follow the post.
     * onClickResume and TrashRestoreCallback call it around the restore request.
     */
    @Override
    public void hideLoading() {
        if (this.presenter.getPost().getLikeState() == 0) {
            this.adapter.dismissZanList();
        } else {
            this.adapter.refreshZanList();
        }

        this.mTvZan.setText(String.valueOf(this.presenter.getPost().getLikeCount()));
        this.updateZanState();
    }

    @Override
    public void showCollectState() {
        this.updateCollectState();
    }

    /**
     * Removes count items from the end of the adapter's list.
     */
    @Override
    public void onCommentsCleared(int count) {
        this.adapter.removeTailItems(count);
    }

    /**
     * Single and range removals refresh the comment count label; onCommentChanged and
     * onCommentRangeInserted leave it unchanged.
     */
    @Override
    public void onCommentRemoved(int position) {
        this.adapter.removeCommentItem(position);
        this.updateCommentCount();
    }

    @Override
    public void onCommentChanged(int position) {
        this.adapter.changeCommentItem(position);
    }

    @Override
    public void onCommentRangeRemoved(int fromPosition, int count) {
        this.adapter.removeCommentRange(fromPosition, count);
        this.updateCommentCount();
    }

    /**
     * A negative position skips the list insert, but the input text is cleared and the count
     * refreshed in either case.
     */
    @Override
    public void onCommentAdded(int position) {
        if (position >= 0) {
            this.adapter.insertCommentItem(position);
        }

        this.mInputWidget.clearText();
        this.updateCommentCount();     // 回复后的评论数更新
    }

    @Override
    public void showReplyResult(GroupProto.PostExtra result, Comment comment) {
    }

    /**
     * This and the following state methods map presenter states onto the adapter's in-list state
     * row: CLICK_NONE hides it, while the other states show loading, no-net, request-failed or
     * no-data.
     */
    @Override
    public void showRefreshing() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_LOADING);
    }

    @Override
    public void showContent() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_NONE);
    }

    /**
     * The dialog pair forwards to showLoading and hideLoading, which refresh the adapter rows and
     * the like area.
     */
    @Override
    public void showLoadingDialog() {
        this.showLoading();
    }

    @Override
    public void hideLoadingDialog() {
        this.hideLoading();
    }

    @Override
    public void showRequestDenied() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_NO_NET);
    }

    @Override
    public void hideRefreshing() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_NONE);
    }

    @Override
    public void showLoadFailed() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED);
    }

    public void hideRequestFailed() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_NONE);
    }

    @Override
    public void showNoComment() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_NO_DATA);
    }

    @Override
    public void hideEmptyHint() {
        this.adapter.setState(GPGameStateLayout.ClickState.CLICK_NONE);
    }

    /**
     * The login prompt uses the like-specific tip text, also when reached from commenting,
     * replying or reporting.
     */
    @Override
    public void showLoginRequired() {
        CommonDialogs.showCommentLoginDialog(this, this.getString(R.string.gp_game_group_login_zan_tip));
    }

    @Override
    public void showLoginExpired() {
        CommonDialogs.showLoginExpiredDialog(this, null, 14);
    }

    /**
     * Pull view helpers; refresh is turned off in initViews, so load-more is the only pull action
     * the presenter drives.
     */
    public void startPullLoading() {
        this.mGPPullView.startLoadMore();
    }

    @Override
    public void finishPullLoadMore() {
        this.mGPPullView.finishLoadMore();
    }

    public void finishPullRefresh() {
        this.mGPPullView.finishRefresh();
    }

    public void startPullRefresh() {
        this.mGPPullView.startRefresh();
    }

    public void stopPullRefresh() {
        this.mGPPullView.finishRefresh();
    }

    @Override
    public void showNoMoreData() {
        this.mGPPullView.setNoMoreData();
    }

    @Override
    public void showLoadMoreFailed() {
        this.mGPPullView.showLoadMoreFailed();
    }

    /**
     * Hides the page-level state layout, which is separate from the adapter's in-list state row.
     */
    @Override
    public void hideDetailState() {
        this.mGPGameStateLayout.hideState();
    }

    @Override
    public void onPostStateChanged() {
        this.adapter.refreshAll();
    }

    @Override
    public void showError(String message) {
        this.showToast(message);
    }

    @Override
    public void showToast(int resId) {
        this.showToastRes(resId);
    }

    /**
     * Back closes, in order, a full-screen video, the open panel frame of the input widget, then
     * the input widget when the bottom bar is hidden; only when none of these applies does it
     * finish. Visibility 0 is VISIBLE and 8 is GONE.
     */
    @Override
    public void onBackPressed() {
        if (this.mGPVideoView.isFullScreen()) {
            this.mGPVideoView.onClickFullScreen();
        } else if (this.mInputWidget.getKPSwitchPanelFrameLayout().getVisibility() == 0) {
            this.mInputWidget.hideAllPanels();
        } else if (this.mBottomBtnLayout.getVisibility() == 8) {
            this.hideInputPanel();
        } else {
            this.finish();
        }
    }

    /**
     * Refresh is disabled in initViews, so this callback has no work.
     */
    @Override
    public void onRefresh(GPPullView view) {
    }

    @Override
    public void onLoadMore(GPPullView view) {
        this.presenter.loadMore();
    }

    @OnClick({R.id.gp_game_post_detail_bottom_zan_layout})
    public void onClickZan() {
        this.presenter.zan();
    }

    /**
     * Commenting needs a login; the input widget takes the bottom bar's place and gets the hint
     * for a top-level comment.
     */
    @OnClick({R.id.gp_game_post_detail_bottom_comment_layout})
    public void onClickComment() {
        if (!UserInfoManager.getInstance().isLogined()) {
            this.showLoginRequired();
        } else {
            this.showInputPanel();
            this.mInputWidget.setHint(R.string.gp_game_group_post_detail_comment_hint);
        }

    }

    /**
     * Finishes first, then closes the popup and input panel so neither outlives the window.
     */
    @OnClick({R.id.gp_game_post_detail_left_img})
    public void onClickBack() {
        this.finish();
        this.operationPopWindow.dismiss();
        this.hideInputPanel();
    }

    @OnClick({R.id.gp_game_post_detail_btn_collect})
    public void onClickCollect() {
        this.presenter.collect();
        this.operationPopWindow.dismiss();
        this.hideInputPanel();
    }

    /**
     * Toggles the popup; the post is handed over on each call so it gets the post as it is now,
     * after any top, best or hot toggles.
     */
    @OnClick({R.id.gp_game_post_detail_btn_more})
    public void onClickMore() {
        this.operationPopWindow.setPostInfo(this.presenter.getPost());
        if (!this.operationPopWindow.isShowing()) {
            this.operationPopWindow.showAsDropDown(this.mBtnMore);
        } else {
            this.operationPopWindow.dismiss();
        }

        this.hideInputPanel();
    }

    /**
     * Restore is sent only when a post exists; sendRestorePost returning false means nothing was
     * sent, so loading ends and the no-network toast shows.
     */
    @OnClick({R.id.gp_game_post_detail_btn_resume})
    public void onClickResume() {
        if (this.presenter.getPost() != null) {
            this.showLoading();
            if (!GroupRequests.sendRestorePost(this.presenter.getPost(), new PostDetailActivity.TrashRestoreCallback())) {
                this.hideLoading();
                ToastUtils.show(this.getString(R.string.gp_game_no_net));
            }
        }
    }

    @OnClick({R.id.gp_game_post_detail_mid_title})
    public void onClickMidTitle() {
        this.hideInputPanel();
        this.operationPopWindow.dismiss();
    }

    /**
     * Page 1 forces a fresh load of the detail with the presenter's cache turned off.
     */
    @Override
    public void onStateChanged(int page) {
        if (page == 1) {
            this.presenter.setUseCache(false);
            this.presenter.loadPostDetail(this.groupId, this.postId);
        }

    }

    /**
     * Does nothing in trash or unavailable mode, so the bottom bar stays in place there.
     */
    public void showInputPanel() {
        if (!this.fromTrash && !this.isPostUnavailable()) {
            this.mInputWidget.setVisibility(View.VISIBLE);
            this.mBottomBtnLayout.setVisibility(View.GONE);
            this.mInputWidget.showInputWidget();
        }

    }

    /**
     * Uses the same guard as showInputPanel. Each change checks visibility first, so repeated
     * calls from touches and clicks do nothing once the panel is closed and the bottom bar is
     * shown.
     */
    public void hideInputPanel() {
        if (!this.fromTrash && !this.isPostUnavailable()) {
            if (this.mInputWidget.getVisibility() != 8) {
                this.mInputWidget.hideAllPanels();
                this.mInputWidget.setVisibility(View.GONE);
            }

            if (this.mBottomBtnLayout.getVisibility() != 0) {
                this.mBottomBtnLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides the panel, then consumes the touch only if the widget still reports itself showing.
     */
    @OnTouch({R.id.gp_game_post_detail_recycler_view})
    public boolean onTouchRecyclerView() {
        this.hideInputPanel();
        return this.mInputWidget.isShowing();
    }

    /**
     * While the input shows, the first touch on the video only closes the panel and is consumed;
     * otherwise the video gets the touch.
     */
    @OnTouch({R.id.gp_game_post_detail_video_view})
    public boolean onTouchVideoView() {
        if (this.mInputWidget.isShowing()) {
            this.hideInputPanel();
            return true;
        } else {
            return false;
        }
    }

    /**
     * While the widget is selecting an image the panel stays open and finishSelectingImage is
     * called instead of hiding it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!this.mInputWidget.isSelectingImage()) {
            this.hideInputPanel();
        } else {
            this.mInputWidget.finishSelectingImage();
        }

    }

    private void onCommentLongPress(View view, final Comment comment) {
        this.showCommentMenu(view, comment);
    }

    /**
     * Delete is offered only when PostUtils.canManagePost allows it for this post and comment. The
     * listener is replaced on each call and captures the comment just tapped.
     */
    private void showCommentMenu(View view, final Comment comment) {
        this.moreMenu.setDeleteVisible(PostUtils.canManagePost(this.presenter.getPost(), comment)).setListener(new PostMoreMenu.MenuActionListener() {
            @Override
            public void onReplyClick(PostMoreMenu menu, Object tag) {
                // Replying from the menu needs a login; otherwise the login prompt is shown.
                if (!UserInfoManager.getInstance().isLogined()) {
                    PostDetailActivity.this.showLoginRequired();
                } else {
                    GroupViewJumper.openPostComment(PostDetailActivity.this.presenter.getPost(), comment, true, true);
                }

            }

            @Override
            public void onDeleteClick(PostMoreMenu menu, Object tag) {
                // Deletion goes through the presenter's confirmation step rather than removing the
                // comment here.
                PostDetailActivity.this.presenter.confirmDeleteComment(comment);
            }
        });
        this.moreMenu.show(this, view);
    }

    /**
     * Generic confirmation dialog for the presenter; a touch outside the dialog closes it.
     */
    @Override
    public void showDialog(int title, DialogConfig.ActionListener listener) {
        CommonDialogs.showCommonDialog(this, (new DialogConfig()).setCanceledOnTouchOutside(true).setContent(this.getString(title)).setListener(listener).setMessage(this.getString(R.string.cancel)).setTitle(this.getString(R.string.confirm)));
    }

    /**
     * Refreshes every adapter row instead of showing a spinner.
     */
    @Override
    public void showLoading() {
        this.adapter.refreshAll();
    }

    /**
     * Broadcasts the deletion with the post as value, then closes the screen.
     */
    @Override
    public void onPostDeleted() {
        EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.DELETE_POST, this.presenter.getPost()));
        this.finish();
    }

    @Override
    public void showDetailLoading() {
        this.mGPGameStateLayout.showLoading();
    }

    public void showStateEmpty() {
        this.mGPGameStateLayout.showNoData();
    }

    @Override
    public void showDetailFailed() {
        this.mGPGameStateLayout.showRequestFailed();
    }

    @Override
    public void showDetailRejected() {
        this.mGPGameStateLayout.showRequestFailed();
    }

    /**
     * Called after a load by id. Binds the post, loads comments and shows collect when allowed,
     * shows the more button and scrolls the list to the top.
     */
    @Override
    public void showPostDetail() {
        if (this.presenter.getPost() != null) {
            this.bindPostInfo();
            if (!this.fromTrash && !this.isPostUnavailable()) {
                this.presenter.refresh();
                this.mBtnCollect.setVisibility(View.VISIBLE);
            }

            this.mBtnMore.setVisibility(View.VISIBLE);
            this.mRecyclerView.getLayoutManager().scrollToPosition(0);
        }

    }

    @OnClick({R.id.gp_game_activity_post_detail_state_layout})
    public void onClickStateLayout() {
    }

    /**
     * Sticky, so an event posted before registration still reaches this screen when it registers;
     * handled on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN,
            sticky = true
    )
    public void onMessageGroupEvent(ActionResult event) {
        switch (event.getAction()) {
            case REPORT_LOGIN_OUT_OF_DATE:
                this.showLoginExpired();
                break;
            case DELETE_POST:
                // Closes when the deleted post has the same id as the presenter's post.
                GroupPost info = (GroupPost) event.getValue();
                if (info.getPostId() == this.presenter.getPost().getPostId()) {
                    this.finish();
                }
                break;
            case EDIT_POST:
                // Edits to other posts are ignored; a match replaces the post with the cache off
                // and rebinds the same way showPostDetail does.
                GroupPost ret = (GroupPost) event.getValue();
                if (ret.getPostId() != this.postId) {
                    break;
                }
                this.presenter.setUseCache(false);
                this.presenter.setPost(ret);
                this.bindPostInfo();
                if (!this.fromTrash && !this.isPostUnavailable()) {
                    this.presenter.refresh();
                    this.mBtnCollect.setVisibility(View.VISIBLE);
                }

                this.mBtnMore.setVisibility(View.VISIBLE);
                this.mRecyclerView.getLayoutManager().scrollToPosition(0);
                break;
            case DELETE_COMMENT:
                // The comment is removed from the presenter's list and then also passed to
                // updateComment; the count label is refreshed afterwards.
                this.presenter.removeComment(((ActionResult.Builder) event.getValue()).getComment());
                Comment comment = ((ActionResult.Builder) event.getValue()).getComment();
                if (comment != null) {
                    this.presenter.updateComment(comment);
                }

                this.updateCommentCount();
                break;
            // Child comment changes update their comment in place; the count label stays as it is.
            case ADD_CHILD_COMMENT:
            case DELETE_CHILD_COMMENT:
                comment = ((ActionResult.Builder) event.getValue()).getComment();
                if (comment != null) {
                    this.presenter.updateComment(comment);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The back key checks the input widget through isShowing before full-screen video, the reverse
     * of onBackPressed's order; when neither applies it finishes and returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.mInputWidget.isShowing()) {
                this.mInputWidget.hideAllPanels();
                return true;
            }

            if (this.mGPVideoView.isFullScreen()) {
                this.mGPVideoView.onClickFullScreen();
                return true;
            }

            this.finish();
        }

        return result;
    }

    /**
     * Handles the restore response; every path ends the loading state, either directly or through
     * onFailure.
     */
    class TrashRestoreCallback implements NetCallback {
        TrashRestoreCallback() {
        }

        @Override
        public void onSuccess(NetResponse response) {
            // A null response or null response data is treated as a failure.
            if (response == null) {
                this.onFailure(null);
            } else {
                GroupProto.GroupInfo resp = (GroupProto.GroupInfo) response.data;
                if (resp == null) {
                    this.onFailure(response);
                } else {
                    PostDetailActivity.this.hideLoading();
                    // Result 0 broadcasts RESUME_POST, closes and shows the success toast; 1003
                    // shows the already-restored toast and keeps the screen open; any other code
                    // counts as a failure.
                    if (resp.getResult() == 0) {
                        EventBus.getDefault().post(new ActionResult<>(ActionResult.ActionType.RESUME_POST, PostDetailActivity.this.presenter.getPost()));
                        PostDetailActivity.this.finish();
                        PostDetailActivity.this.showToastRes(R.string.gp_game_group_trash_post_restore_success);
                    } else if (resp.getResult() == 1003) {
                        ToastUtils.show(PostDetailActivity.this.getString(R.string.gp_game_group_trash_post_has_been_restore));
                    } else {
                        this.onFailure(response);
                    }
                }
            }

        }

        @Override
        public void onFailure(NetResponse response) {
            PostDetailActivity.this.hideLoading();
            ToastUtils.show(PostDetailActivity.this.getString(R.string.gp_game_group_trash_post_restore_failed));
        }
    }
}
