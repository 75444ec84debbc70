/*
 * Shows one app's details on a sliding bottom sheet. The data comes either from a serialized
 * GameInfo passed in the launching intent or from a network request made by package name. Both
 * paths hand the GameInfo to DetailInfoHolder.bindDetail, store the result in softData and
 * detailInfo, and then run initViews, which binds every section in a fixed order and hides any
 * section with too little data. A state layout covers the loading, failed and no-network states,
 * and its retry reloads using pkgName and appName. After binding, scroll events slide a compact
 * top bar in and out, ListenerHub pushes score and comment updates, and every click goes through
 * onClick to logging and navigation.
 */
package com.veltevio.gpgame.module.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.model.GameMessages;
import com.veltevio.gpgame.proto.GameDetailMessages;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.account.ListenerHub;
import com.veltevio.gpgame.engine.account.DetailInfoHolder;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.manager.ShareConfigItem;
import com.veltevio.gpgame.engine.manager.ShareConfigManager;
import com.veltevio.gpgame.module.detail.adapter.CommentAdapter;
import com.veltevio.gpgame.module.detail.adapter.LargePicAdapter;
import com.veltevio.gpgame.module.detail.adapter.RelateAppAdapter;
import com.veltevio.gpgame.module.detail.model.DetailData;
import com.veltevio.gpgame.module.detail.request.DetailLoader;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailGridLayoutManager;
import com.veltevio.gpgame.module.detail.layoutmanager.DetailLinearLayoutManager;
import com.veltevio.gpgame.module.detail.view.DetailBigEventView;
import com.veltevio.gpgame.module.detail.view.DetailGameGiftView;
import com.veltevio.gpgame.module.detail.view.DetailNewsView;
import com.veltevio.gpgame.module.detail.view.DetailRaidersView;
import com.veltevio.gpgame.module.detail.view.DetailRecommendView;
import com.veltevio.gpgame.module.detail.view.DetailSubscribeBtn;
import com.veltevio.gpgame.module.detail.view.DetailTagsView;
import com.veltevio.gpgame.module.detail.view.DetailTopView;
import com.veltevio.gpgame.module.detail.view.DetailVideoView;
import com.veltevio.gpgame.module.detail.view.DetailWordADView;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.share.ShareContent;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.utils.share.helper.ShareHelper;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.activity.CommentListActivity;
import com.veltevio.gpgame.view.adapter.GameItemHolder;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.CommentScoreLayout;
import com.veltevio.gpgame.view.widget.ExpandableTextView;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.veltevio.gpgame.view.widget.ObservableScrollView;
import com.veltevio.gpgame.view.widget.recycler.DividerItemDecoration;
import com.veltevio.gpgame.view.widget.slidinguppanel.SlidingUpPanelLayout;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.HashUtil;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom-sheet style detail page for one app. It listens to panel slides, its own scroll view and
 * comment updates, and handles all clicks through onClick. softData and detailInfo must be set
 * before initViews runs, because every bind method reads them.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener, ListenerHub.Listener, ObservableScrollView.ScrollListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Set from the intent's GameInfo only when the info is available and its package name is
     * non-empty, or taken directly from the package-name extra. Otherwise it stays null. Retry,
     * the own-app check on the download button, the web links and the comment list all read it.
     */
    private String pkgName;
    private GameProto.GameInfo softData;
    /**
     * Assigned in initDownloadButton. onScrollChanged reads its on-screen position to decide when
     * the top bar should appear.
     */
    private View downloadLine;

    private Resources resources;

    private CommentScoreLayout scoreLayout;
    private RecyclerView commentList;
    private CommentAdapter commentAdapter;
    private View commentView;

    private BottomSheetDialog shareDialog;
    private ShareContent shareContent;

    /**
     * Built only when the intent carries extras. It records the caller's source and position, with
     * -1 when either extra is absent, and is passed on to the download button and the top view.
     */
    private GameItemHolder.LaunchParams detailFrom;


    /**
     * Created in loadFromIntent, and only when the intent has extras. The network callback reuses
     * it, so a reload binds the new GameInfo into the same holder.
     */
    private DetailInfoHolder detailManager;
    private DetailData detailInfo;

    private SlidingUpPanelLayout slidingPanel;
    private FrameLayout outsideLayout;
    private LinearLayout insideLayout;
    private DetailTopView topView;
    private GPGameStateLayout stateLayout;
    /**
     * Starts empty rather than null. It is overwritten from the intent's GameInfo or from the
     * app-name extra before any load.
     */
    private String appName = "";
    /**
     * True from the start of the show animation until the hide begins. It stops every scroll event
     * from restarting the show animation.
     */
    private boolean topViewShown = false;
    /**
     * True while the hide animation runs. onScrollChanged will not show the bar again until the
     * animation-end callback clears it.
     */
    private boolean topViewHiding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the panel and state layout lookups below, which
        // return null otherwise.
        setContentView(R.layout.gp_game_detail_activity);

        resources = getResources();
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_up_panel_layout);
        if (slidingPanel != null) {
            slidingPanel.setPanelSlideListener(this);
        }

        // The state layout is prepared and set to loading before the intent is read. This keeps a
        // loading screen visible while data is parsed or fetched, and gives its close button a
        // listener even if binding never happens.
        initStateLayout();
        if (stateLayout != null) {
            stateLayout.showLoading();
        }
        loadFromIntent();
    }

    private void loadFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            detailFrom = new GameItemHolder.LaunchParams();
            // Missing extras default to -1 for both source and position, since getIntExtra returns
            // its default when the key is absent.
            int from = intent.getIntExtra("INTENT_KEY_DETAIL_FROM_WHERE", -1);
            int pos = intent.getIntExtra("INTENT_KEY_DETAIL_FROM_POSITION", -1);
            detailFrom.setFromWhere(from).setPosition(pos).setFlag(true);

            detailManager = new DetailInfoHolder();
            // A serialized GameInfo takes precedence. The package-name extra is only consulted
            // when the V2 bytes key is absent.
            if (intent.getExtras().containsKey("INTENT_KEY_DETAIL_SOFT_DATA_V2")) {
                try {
                    byte[] bytes = intent.getByteArrayExtra("INTENT_KEY_DETAIL_SOFT_DATA_V2");
                    if (bytes != null) {
                        // A parse failure is caught below and leaves softData null, which ends in
                        // finish() rather than an error state.
                        softData = GameProto.GameInfo.parseFrom(bytes);
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
                if (softData != null) {
                    // An invalid GameInfo stops here with the failed state. Neither the holder nor
                    // the views are touched.
                    if (!softData.getValid()) {
                        stateLayout.showRequestFailed();
                        return;
                    }
                    if (softData.getInfo() != null && softData.getValid()) {
                        // pkgName and appName are copied only when the detail is available and
                        // carries a package name. Otherwise they keep their previous values, so a
                        // later retry from the state layout may have no package name to load.
                        if (softData.getInfo().getDetail() != null && softData.getInfo().getAvailable() && !TextUtils.isEmpty(softData.getInfo().getDetail().getPkgName())) {
                            pkgName = softData.getInfo().getDetail().getPkgName();
                            appName = softData.getInfo().getDetail().getAppName();
                        }
                    }
                    detailManager.bindDetail(softData);
                    if (detailManager.getDetailInfo() != null) {
                        detailInfo = detailManager.getDetailInfo();
                        // Views are built through the handler rather than inline, so onCreate
                        // returns before the detail sections are bound. Message 1001 is the only
                        // one handleMessage acts on. If the holder produces no DetailData, no
                        // message is sent and the loading state stays up.
                        handler.sendEmptyMessageDelayed(1001, 100);
                    }
                } else {
                    finish();
                }
            } else if (intent.getExtras().containsKey("INTENT_KEY_DETAIL_PKG_NAME")) {
                pkgName = intent.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME");
                appName = intent.getStringExtra("INTENT_KEY_DETAIL_APP_NAME");
                Logger.log("DetailActivity", "mPkgName " + pkgName);
                if (TextUtils.isEmpty(pkgName)) {
                    finish();
                    return;
                }
                if (stateLayout != null) {
                    stateLayout.showLoading();
                }
                loadDetail(pkgName, appName);
            } else {
                if (stateLayout != null) {
                    stateLayout.showRequestFailed();
                } else {
                    finish();
                    return;
                }
            }
        } else {
            if (stateLayout != null) {
                stateLayout.showRequestFailed();
            } else {
                finish();
                return;
            }
        }
    }

    // Message 1001 builds the detail views once the data from the intent is ready
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    initViews();
                    break;
            }
        }
    };

    /**
     * Runs once the data is ready, and runs again after each successful network load. The section
     * binders below therefore clear old item decorations before adding new ones.
     */
    private void initViews() {
        if (stateLayout != null) {
            stateLayout.hideState();
        }

        ObservableScrollView mScrollView = (ObservableScrollView) findViewById(R.id.detail_scrollView);
        if (mScrollView != null) {
            if (mScrollView.getVisibility() != View.VISIBLE) {
                mScrollView.setVisibility(View.VISIBLE);
            }
            mScrollView.setScrollViewListener(this);
        }
        // A missing panel, outside layout or inside layout stops binding here. Every later binder
        // dereferences these views.
        if (slidingPanel == null) {
            return;
        }
        slidingPanel.setTouchEnabled(true);
        // Taps on the bottom content area and on the outer frame both reach onClick's close case,
        // so tapping outside the sheet dismisses it.
        slidingPanel.findViewById(R.id.detail_bottom_content).setOnClickListener(this);
        slidingPanel.setShadowHeight(0);

        outsideLayout = (FrameLayout) findViewById(R.id.detail_outside_layout);
        if (outsideLayout == null) {
            return;
        }
        outsideLayout.setOnClickListener(this);
        insideLayout = (LinearLayout) outsideLayout.findViewById(R.id.detail_inside_layout);
        if (insideLayout == null) {
            return;
        }

        findViewById(R.id.detail_close_btn).setOnClickListener(this);
        findViewById(R.id.detail_group_btn).setOnClickListener(this);
        findViewById(R.id.detail_share_btn).setOnClickListener(this);
        findViewById(R.id.detail_feedback).setOnClickListener(this);

        // Binding order matters. initDownloadButton must run before bindSubscribeButton because
        // its returned state decides whether subscribing is enabled. It also assigns downloadLine,
        // which onScrollChanged needs.
        bindSoftInfo();

        int downloadState = initDownloadButton();

        bindSubscribeButton(downloadState);
        bindBigEvent();
        bindWordAd();
        bindLargePictures();
        bindTags();
        bindDescription();
        bindGifts();
        bindVideos();
        bindRaiders();
        bindRecommend();
        bindNews();
        bindComments();
        bindRelateApps();
        bindTopView();
    }

    private void bindSoftInfo() {
        GPImageView iconView = (GPImageView) outsideLayout.findViewById(R.id.detail_soft_icon);
        if (iconView != null && !TextUtils.isEmpty(detailInfo.getIcon())) {
            iconView.setImage(detailInfo.getIcon());
        }

        TextView nameView = (TextView) insideLayout.findViewById(R.id.detail_soft_name);
        if (nameView != null && !TextUtils.isEmpty(detailInfo.getName())) {
            nameView.setText(detailInfo.getName());
        }

        TextView versionView = (TextView) insideLayout.findViewById(R.id.detail_soft_version);
        if (versionView != null) {
            // Visibility depends on getVersionName, but the displayed text uses getVersion. With a
            // version name but no version, the view stays visible with its layout text unchanged.
            if (TextUtils.isEmpty(detailInfo.getVersionName())) {
                versionView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(detailInfo.getVersion())) {
                    versionView.setText(getString(R.string.detail_version) + detailInfo.getVersion());
                }
            }
        }

        TextView infoView = (TextView) insideLayout.findViewById(R.id.detail_soft_size_downloadcount_updatetime);
        if (infoView != null) {
            if (TextUtils.isEmpty(detailInfo.getVersionName())) {
                infoView.setVisibility(View.GONE);
            } else {
                // Each part is dropped when it is empty or, for the download count, not positive.
                // The remaining parts join with " · ". For example, a size of 50MB, a zero count
                // and an update time of "today" render as "50MB · " followed by "today" and the
                // update-time suffix string.
                String sizeInfo = TextUtils.isEmpty(detailInfo.getSize()) ? "" : detailInfo.getSize() + " · ";
                String downloadCount = detailInfo.getDownloadCount() > 0 ? StringUtils.formatCount(detailInfo.getDownloadCount()) + " · " : "";
                String updateTime = TextUtils.isEmpty(detailInfo.getUpdateTime()) ? "" : detailInfo.getUpdateTime() + getString(R.string.detail_update_time);
                infoView.setText(sizeInfo + downloadCount + updateTime);
            }
        }
    }

    /**
     * Returns a state code for bindSubscribeButton. It gives 2002 when the button is missing, 2005
     * when the detail is for this very app, and otherwise whatever state the button reports after
     * binding.
     */
    private int initDownloadButton() {
        DownloadProgressBar downloadButton = (DownloadProgressBar) insideLayout.findViewById(R.id.detail_download_btn);
        if (downloadButton == null) {
            return 2002;
        }

        downloadLine = insideLayout.findViewById(R.id.detail_download_line);

        // When the detail page shows the host app itself, the download button is hidden. The
        // divider is then reset to a full-width (-1, match parent), one-pixel line with no
        // margins.
        if (getApplication().getPackageName().equals(pkgName)) {
            downloadButton.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
            params.setMargins(0, 0, 0, 0);
            downloadLine.setLayoutParams(params);

            return 2005;
        }

        if (softData != null) {
            downloadButton.bindGameItem(softData);
        }
        GameItemHolder.LaunchParams fromWhere = new GameItemHolder.LaunchParams();
        // The button gets a fresh LaunchParams with fromWhere 2001 for its own use. The caller's
        // source is attached separately through setFromDetailTag.
        fromWhere.fromWhere = 2001;
        downloadButton.setFromWhere(fromWhere);
        downloadButton.setFromDetailTag(detailFrom);

        return downloadButton.getState();
    }

    private void bindSubscribeButton(int downloadState) {
        DetailSubscribeBtn subBtn = (DetailSubscribeBtn) findViewById(R.id.detail_subscribe_btn);
        // Subscribing is disabled only for states 2006 and 2005. A missing download button (2002)
        // therefore still leaves it enabled.
        boolean isSoftEnable = downloadState != 2006 && downloadState != 2005;
        subBtn.bindData(softData, isSoftEnable);
    }

    private void bindBigEvent() {
        DetailBigEventView eventView = (DetailBigEventView) insideLayout.findViewById(R.id.detail_big_event_layout);
        if (eventView == null) {
            return;
        }

        List<GameMessages.EventMessage> events = detailInfo.getBigEvents();
        if (events != null && events.size() > 0) {
            eventView.addEvents(events);
        } else {
            eventView.setVisibility(View.GONE);
        }
    }

    private void bindWordAd() {
        DetailWordADView wordADView = (DetailWordADView) insideLayout.findViewById(R.id.detail_word_ad_layout);
        if (wordADView == null) {
            return;
        }

        // The word ad is shown only when both a title and a link are present. onClick and
        // openWordAdLink later read both fields.
        if (detailInfo.getWordAd() == null || TextUtils.isEmpty(detailInfo.getWordAd().getTitle()) || TextUtils.isEmpty(detailInfo.getWordAd().getLink())) {
            wordADView.setVisibility(View.GONE);
        } else {
            wordADView.bindWordAd(detailInfo.getWordAd(), this);
        }
    }

    private void bindLargePictures() {
        RecyclerView recyclerView = (RecyclerView) insideLayout.findViewById(R.id.detail_large_picture_view);
        if (recyclerView == null) {
            return;
        }
        // Preview images need at least three entries to be shown. With two or fewer, the
        // horizontal strip is hidden entirely.
        if (detailInfo.getPreviewImages() == null || detailInfo.getPreviewImages().size() < 3) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new LargePicAdapter(this, detailInfo.getPreviewImages()));
            final int space = resources.getDimensionPixelOffset(R.dimen.detail_large_pic_space);
            // Removing the first decoration before adding one keeps spacing from accumulating when
            // initViews runs again after a reload.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    // Every item except the first gets a left gap of the space dimension. For
                    // three images the left offsets are 0, space, space, so the strip starts flush
                    // with its edge.
                    if (pos != 0) {
                        outRect.left = space;
                    }
                }
            });
        }
    }

    private void bindTags() {
        DetailTagsView tagView = (DetailTagsView) insideLayout.findViewById(R.id.detail_tag_layout);
        if (tagView == null) {
            return;
        }

        List<String> tags = detailInfo.getTags();
        if (tags != null && tags.size() > 0) {
            tagView.setTags(tags, this);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    private void bindDescription() {
        ExpandableTextView expandableTextView = (ExpandableTextView) insideLayout.findViewById(R.id.detail_description);
        if (expandableTextView == null) {
            return;
        }
        // The section is hidden only when both description parts are empty. Otherwise they are
        // joined with a line break and collapsed to two lines.
        if (TextUtils.isEmpty(detailInfo.getDesc()) && TextUtils.isEmpty(detailInfo.getDescriptionExtra())) {
            expandableTextView.setVisibility(View.GONE);
        } else {
            expandableTextView.setText(detailInfo.getDesc() + "\n" + detailInfo.getDescriptionExtra());
            expandableTextView.setMaxCollapsedLines(2);
        }
    }

    private void bindGifts() {
        DetailGameGiftView giftView = (DetailGameGiftView) insideLayout.findViewById(R.id.detail_game_gift_layout);
        if (giftView == null) {
            return;
        }
        if (detailInfo.getGiftList() == null || detailInfo.getGiftList().size() <= 0) {
            // An empty gift list hides the wrapper view, which also holds the section's divider
            // line, not just the gift view itself.
            insideLayout.findViewById(R.id.detail_game_gift_layout_with_line).setVisibility(View.GONE);
        } else {
            giftView.bindGifts(detailInfo.getGiftList(), softData, this);
        }
    }

    private void bindVideos() {
        DetailVideoView videoView = (DetailVideoView) insideLayout.findViewById(R.id.detail_video_layout);
        if (videoView == null) {
            return;
        }
        // Videos need more than one entry. A single video hides the whole section along with its
        // divider, just as an empty list does.
        if (detailInfo.getVideos() == null || detailInfo.getVideos().size() <= 1) {
            insideLayout.findViewById(R.id.detail_video_layout_with_line).setVisibility(View.GONE);
        } else {
            videoView.setVideos(detailInfo.getVideos(), detailInfo.getVideoUrl(), detailInfo.getName(), this);
        }
    }

    private void bindRaiders() {
        DetailRaidersView raidersView = (DetailRaidersView) insideLayout.findViewById(R.id.detail_raiders_layout);
        if (raidersView == null) {
            return;
        }
        if (detailInfo.getRaiders() == null || detailInfo.getRaiders().size() <= 0) {
            insideLayout.findViewById(R.id.detail_raiders_layout_with_line).setVisibility(View.GONE);
        } else {
            raidersView.showRaiders(detailInfo.getRaiders(), detailInfo.getRaidersUrl(), detailInfo.getName(), this);
        }
    }

    private void bindRecommend() {
        DetailRecommendView recommendView = (DetailRecommendView) insideLayout.findViewById(R.id.detail_recommend_layout);
        if (recommendView == null) {
            return;
        }
        // Recommendations also need at least two entries, while raiders and news show with one.
        if (detailInfo.getRecommends() == null || detailInfo.getRecommends().size() <= 1) {
            insideLayout.findViewById(R.id.detail_recommend_layout_with_line).setVisibility(View.GONE);
        } else {
            recommendView.showRecommend(detailInfo.getRecommends(), detailInfo.getName());
        }
    }

    private void bindNews() {
        DetailNewsView newsView = (DetailNewsView) insideLayout.findViewById(R.id.detail_news_layout);
        if (newsView == null) {
            return;
        }
        if (detailInfo.getNews() == null || detailInfo.getNews().size() <= 0) {
            insideLayout.findViewById(R.id.detail_news_layout_with_line).setVisibility(View.GONE);
        } else {
            newsView.showNews(detailInfo.getNews(), detailInfo.getNewsUrl(), detailInfo.getName(), this);
        }
    }

    private void bindComments() {
        commentView = insideLayout.findViewById(R.id.detail_comment);
        if (commentView == null) {
            return;
        }
        // Registering here means score and comment updates only arrive when a comment section
        // exists. onDestroy removes the listener unconditionally.
        ListenerHub.getInstance().addListener(this);

        scoreLayout = (CommentScoreLayout) commentView.findViewById(R.id.score_layout);
        if (scoreLayout != null) {
            scoreLayout.setScore(detailInfo.getRating(), false);
            scoreLayout.setOnClickListener(this);
        }

        TextView commentEdit = (TextView) commentView.findViewById(R.id.comment_edit);
        if (commentEdit != null) {
            commentEdit.setOnClickListener(this);
        }

        TextView commentMore = (TextView) commentView.findViewById(R.id.comment_more);
        if (commentMore != null) {
            commentMore.setOnClickListener(this);
        }

        commentList = (RecyclerView) commentView.findViewById(R.id.comment_list);
        if (commentList == null) {
            return;
        }
        commentList.setLayoutManager(new DetailLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no comments, the list and the "more" link are hidden and the no-comment text is
        // shown. commentAdapter stays null until onCommentsChanged creates it.
        if (detailInfo.getComments() == null || detailInfo.getComments().size() <= 0) {
            commentList.setVisibility(View.GONE);
            commentView.findViewById(R.id.comment_more).setVisibility(View.GONE);
            commentView.findViewById(R.id.comment_no_comment).setVisibility(View.VISIBLE);
        } else {
            commentAdapter = new CommentAdapter(this, detailInfo.getComments(), this);
            commentList.setAdapter(commentAdapter);
            if (commentList.getItemDecorationCount() > 0) {
                commentList.removeItemDecorationAt(0);
            }
            commentList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        }
    }

    private void bindRelateApps() {
        RecyclerView recyclerView = (RecyclerView) insideLayout.findViewById(R.id.detail_relate_app_view);
        if (recyclerView == null) {
            return;
        }
        // Related apps need at least three entries, enough to fill one row of the three-column
        // grid.
        if (detailInfo.getRelateApps() == null || detailInfo.getRelateApps().size() < 3) {
            recyclerView.setVisibility(View.GONE);
        } else {
            final RelateAppAdapter adapter = new RelateAppAdapter(this, detailInfo.getRelateApps(), detailInfo.getName());
            recyclerView.setAdapter(adapter);

            final DetailGridLayoutManager layoutManager = new DetailGridLayoutManager(this, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = adapter.getItemViewType(position);
                    // view type 0 spans the whole row
                    return type == 0 ? layoutManager.getSpanCount() : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    private void bindTopView() {
        topView = (DetailTopView) findViewById(R.id.detail_top_layout);
        if (topView == null) {
            return;
        }

        // Wi-Fi state is sampled once at bind time. The top view does not learn of later network
        // changes from here.
        boolean isWifi = NetworkUtils.isWifi(this);
        topView.bindData(detailInfo, softData, this, isWifi, detailFrom);
    }

    private void initStateLayout() {
        stateLayout = (GPGameStateLayout) findViewById(R.id.detail_state_layout);
        if (stateLayout != null) {
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {

                @Override
                public void onStateChanged(GPGameStateLayout.ClickState state) {
                    switch (state) {
                        case CLICK_NO_NET:
                        case CLICK_REQUEST_FAILED:
                            if (stateLayout != null) {
                                stateLayout.showLoading();
                            }
                            // Retry reuses the current pkgName. If it is null, as on the intent
                            // path with an unavailable detail, loadDetail immediately shows the
                            // failed state again.
                            loadDetail(pkgName, appName);
                            break;
                    }
                }
            });
            // The close button on the state layout lets the user leave while loading or failed,
            // since the detail close button only gets its listener in initViews.
            ImageView closeBtn = (ImageView) stateLayout.findViewById(R.id.detail_state_close_btn);
            if (closeBtn != null) {
                closeBtn.setClickable(true);
                closeBtn.setOnClickListener(this);
            }
        }
    }

    private void loadDetail(String pkgName, String appName) {
        // An empty package name never reaches the loader, and no no-network state is shown for it.
        if (TextUtils.isEmpty(pkgName)) {
            if (stateLayout != null) {
                stateLayout.showRequestFailed();
            }
            return;
        }

        // Asynchronous outcomes arrive through the callback. The boolean return only tells whether
        // the request was started, and false is treated as no network.
        boolean result = DetailLoader.load(pkgName, appName, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                // Each rejection path, including a null response, an unsuccessful reply or an
                // invalid or empty app info, funnels into onFailure, which shows the failed state.
                if (response == null) {
                    onFailure(null);
                    return;
                }
                GameProto.AppDetailResponse appDetailResponse = (GameProto.AppDetailResponse) response.data;
                if (appDetailResponse != null && appDetailResponse.getSuccess()) {
                    GameProto.GameInfo appInfo = appDetailResponse.getAppInfo();
                    if (appInfo != null && appInfo.getValid()) {
                        if (appInfo.getInfo() != null && appInfo.getValid()) {
                            // softData is replaced by the fresh GameInfo before binding, so the
                            // download button, subscribe button and gifts all use the fetched
                            // data.
                            softData = appInfo;
                            detailManager.bindDetail(appInfo);
                            if (detailManager.getDetailInfo() != null) {
                                detailInfo = detailManager.getDetailInfo();
                                initViews();
                            }

                            // Auto-download is only honoured on this network path. An intent
                            // carrying serialized data never triggers it.
                            boolean startDownload = getIntent().getBooleanExtra("INTENT_KEY_DETAIL_START_DOWNLOAD", false);
                            if (startDownload) {
                                String gameKey = null;
                                try {
                                    // The task key is the MD5 hash of the file's MD5. If any step
                                    // throws, gameKey stays null and findTask is called with null.
                                    gameKey = HashUtil.md5(softData.getInfo().getDetail().getFileInfo().getMd5());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                DownloadTask task = DownloadManager2.getInstance().findTask(gameKey);
                                // A task counts as running when it exists and its status is
                                // anything other than 1.
                                boolean isTaskRunning = (task != null && task.getStatus() != 1);
                                // Nothing starts when the GameInfo has no download URL, even if
                                // the caller asked for a download.
                                if (StringUtils.isNotEmpty(GameInfoUtils.getDownloadUrl(softData))) {
                                    boolean autoDownloadOnWifiOnly = getIntent().getBooleanExtra("INTENT_KEY_DETAIL_START_DOWNLOAD_WIFI_ONLY", false);
                                    // The confirmation dialog appears only when all four
                                    // conditions hold: the caller requested Wi-Fi-only, Wi-Fi is
                                    // not connected, the preference (default true) is set, and no task
                                    // is running. In every other case the download starts
                                    // immediately.
                                    if (autoDownloadOnWifiOnly
                                            && !NetworkUtils.isWifi(DetailActivity.this)
                                            && PrefsUtils.getBoolean("is_download_only_wifi", true)
                                            && !isTaskRunning) {
                                        DialogConfig builder = new DialogConfig();
                                        // The dialog cannot be dismissed by tapping outside. The
                                        // positive action starts the download, and the negative
                                        // action only closes the dialog.
                                        builder.canceledOnTouchOutside = false;
                                        builder.content = getString(R.string.gp_game_download_download_no_wifi_confirm);
                                        builder.title = getString(R.string.continuation);
                                        builder.message = getString(R.string.cancel);
                                        builder.listener = new DialogConfig.ActionListener() {
                                            @Override
                                            public void onPositiveClick(Dialog dialog, Context context) {
                                                dialog.dismiss();
                                                DownloadHelper.startDownload(softData);
                                            }

                                            @Override
                                            public void onNegativeClick(Dialog dialog, Context context) {
                                                dialog.dismiss();
                                            }
                                        };
                                        CommonDialogs.showCommonDialog(DetailActivity.this, builder);
                                    } else {
                                        DownloadHelper.startDownload(softData);
                                    }
                                }
                            }
                        } else {
                            onFailure(response);
                        }
                    } else {
                        onFailure(response);
                    }
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                if (stateLayout != null) {
                    stateLayout.showRequestFailed();
                }
            }
        });
        if (!result) {
            if (stateLayout != null) {
                stateLayout.showNoNet();
            }
        }
    }

    /**
     * Slide, expand, anchor and hide events are ignored. Only a full collapse has an effect.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Dragging the sheet down until it collapses closes the page, using the bottom slide
        // animation set in finish().
        finish();
    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelHidden(View panel) {

    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int[] topLocation = new int[2];
        downloadLine.getLocationOnScreen(topLocation);

        if (topView != null) {
            // A y of zero or less means the download line has scrolled to or above the top of the
            // screen. The bar is shown then, unless a hide animation is still running.
            if (topLocation[1] <= 0 && !topViewHiding) {
                if (!topViewShown) {
                    topViewShown = true;
                    topView.setVisibility(View.VISIBLE);
                    // Alpha is reset to zero before the fade so the bar always fades in from
                    // transparent. translationY animates from wherever the last hide left it,
                    // which is minus its measured height.
                    topView.setAlpha(0);
                    topView.animate().translationY(0).alpha(1).setDuration(200);
                }
            } else {
                if (topViewShown) {
                    topViewShown = false;
                    topViewHiding = true;
                    // The view's animator is shared between show and hide. The end listener is
                    // attached here for the hide only.
                    topView.animate().translationY(-topView.getMeasuredHeight()).alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            topViewHiding = false;
                            topView.setVisibility(View.GONE);
                            // The listener is cleared so the next show animation does not run this
                            // callback and hide the bar again at its end.
                            topView.animate().setListener(null);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_state_close_btn:
            case R.id.left_img:
            case R.id.detail_close_btn:
            // Several ids lead to the same action. Closing can come from the state layout, the top
            // bar, the close button or a tap outside the sheet.
            case R.id.detail_bottom_content:
            case R.id.detail_outside_layout:
                finish();
                break;
            case R.id.detail_group_btn:
            case R.id.right_img:
                Map<String, String> groupLog = new HashMap<String, String>();
                groupLog.put("name", detailInfo.getName());
                DataReportUtil.reportExEvent(2002, groupLog);

                openGroup();
                break;
            case R.id.detail_share_btn:
            case R.id.right_img2:
                DataReportUtil.reportKeyValues(1060
                        , "name", detailInfo.getName()
                        , "fromWhere", 16);
                // Share content is built on the first tap and cached. Later taps reuse it even if
                // detailInfo changes after a reload.
                if (shareContent == null) {
                    String shareUrl;
                    // The share URL is the detail's own URL only when the soft type is a game or a
                    // modified game and the URL is non-empty. Otherwise the fixed default URL is
                    // used.
                    if (detailInfo.getSoftType() != GameDetailMessages.SoftType.SWT_Game && detailInfo.getSoftType() != GameDetailMessages.SoftType.SWT_ModifiedGame || TextUtils.isEmpty(detailInfo.getShareUrl())) {
                        shareUrl = "http://app.portal.example";
                    } else {
                        shareUrl = detailInfo.getShareUrl();
                    }
                    // The title prefers the GameInfo's share title and falls back to the app name
                    // when softData, its info or the title is missing.
                    String shareTitle = softData != null && softData.getInfo() != null && !TextUtils.isEmpty(softData.getInfo().getShareTitle()) ? softData.getInfo().getShareTitle() : detailInfo.getName();

                    String shareText = ShareHelper.buildShareContent(2, detailInfo.getName(), shareUrl, detailInfo.getDesc());
                    // The share config's third item, at index 2, overrides the built text. This
                    // happens only when the list has more than two items and that item's content
                    // is non-empty.
                    if (ShareConfigManager.getInstance().getItems() != null && ShareConfigManager.getInstance().getItems().size() > 2
                            && !TextUtils.isEmpty(((ShareConfigItem) ShareConfigManager.getInstance().getItems().get(2)).getContent())) {
                        shareText = ((ShareConfigItem) ShareConfigManager.getInstance().getItems().get(2)).getContent();
                    }
                    shareContent = ShareUtils.createShareContent(shareTitle
                            , shareUrl, detailInfo.getIcon(), shareText, null);
                    ShareHelper.registerShareListener(shareContent);
                    ShareHelper.markAppShare(shareContent, detailInfo.getName(), 16);
                }
                // The dialog is also created once and reopened on each tap.
                if (shareDialog == null) {
                    shareDialog = ShareUtils.showShareDialog(this, shareContent);
                }
                shareDialog.show();
                break;
            case R.id.detail_word_ad_layout:
                Map<String, String> wordAdLog = new HashMap<String, String>();
                wordAdLog.put("name", detailInfo.getName());
                wordAdLog.put("title", detailInfo.getWordAd().getTitle());
                DataReportUtil.reportExEvent(2003, wordAdLog);

                openWordAdLink();
                break;
            case R.id.comment_item_layout:
            case R.id.score_layout:
            case R.id.comment_edit:
            case R.id.comment_more:
                Map<String, String> commentLog = new HashMap<String, String>();
                commentLog.put("name", detailInfo.getName());

                // The log event depends on the source view: 2019 for the score, 2018 for the edit
                // box, and 2020 for both a comment item and the "more" link. All of them then open
                // the comment list.
                if (v.getId() == R.id.score_layout) {
                    DataReportUtil.reportExEvent(2019, commentLog);
                } else if (v.getId() == R.id.comment_edit) {
                    DataReportUtil.reportExEvent(2018, commentLog);
                } else {
                    DataReportUtil.reportExEvent(2020, commentLog);
                }

                openCommentList();
                break;
            case R.id.detail_tag:
                // The tag text is stored on the clicked view itself. A missing or empty tag
                // neither logs an event nor navigates.
                if (v.getTag() != null) {
                    String tag = (String) v.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        Map<String, String> tagLog = new HashMap<String, String>();
                        tagLog.put("name", detailInfo.getName());
                        tagLog.put("label", tag);
                        DataReportUtil.reportExEvent(2004, tagLog);

                        ViewJumpManager.openTagGameList(tag);
                    }
                }
                break;
            case R.id.detail_common_module_title_bar_more:
                if (v.getTag() != null) {
                    // Section "more" buttons carry an int type in their view tag, and
                    // handleMoreAction dispatches on it.
                    int type = (int) v.getTag();
                    handleMoreAction(type);
                }
                break;
            case R.id.detail_feedback:
                ViewJumpManager.openFeedbackWithGame(this, 5, detailInfo.getName());
                Map<String, String> feedbackLog = new HashMap<String, String>();
                feedbackLog.put("name", detailInfo.getName());
                DataReportUtil.reportExEvent(2022, feedbackLog);
                break;
        }
    }

    @Override
    public void finish() {
        // Every close path, including panel collapse and the state layout's close button, goes
        // through here. Each one therefore gets the bottom slide transition.
        super.finish();
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Types 0, 1, 2 and 4 open gifts, videos, raiders and news respectively, each after logging
     * its event. Any other value, including 3, does nothing.
     */
    private void handleMoreAction(int type) {
        switch (type) {
            case 0: {
                Map<String, String> softInfoLog = new HashMap<String, String>();
                softInfoLog.put("name", detailInfo.getName());
                DataReportUtil.reportExEvent(2005, softInfoLog);

                // Gift listing gets the full softData, not only the name, so the opened list can
                // refer to this game.
                ViewJumpManager.openAGameGiftListForSoft(this, pkgName, detailInfo.getName(), softData);
                break;
            }
            case 1: {
                Map<String, String> videoLog = new HashMap<String, String>();
                videoLog.put("name", detailInfo.getName());
                DataReportUtil.reportExEvent(2017, videoLog);
                openVideoWeb();
                break;
            }
            case 2: {
                Map<String, String> raiderLog = new HashMap<String, String>();
                raiderLog.put("name", detailInfo.getName());
                DataReportUtil.reportExEvent(2015, raiderLog);
                openRaidersWeb();
                break;
            }
            case 4: {
                Map<String, String> newsLog = new HashMap<String, String>();
                newsLog.put("name", detailInfo.getName());
                DataReportUtil.reportExEvent(2012, newsLog);
                openNewsWeb();
                break;
            }
        }
    }

    private void openGroup() {
        GroupViewJumper.openGroupDetail(new GroupViewJumper.JumpParams().setGroupFid(detailInfo.getGroupId()));
    }

    private void openWordAdLink() {
        // The link is checked again here, though bindWordAd only shows the ad when a link exists.
        if (!TextUtils.isEmpty(detailInfo.getWordAd().getLink())) {
            ViewJumpManager.openSimpleWebViewWithGame(this, detailInfo.getWordAd().getTitle(), detailInfo.getWordAd().getLink(), false, pkgName);
        }
    }

    private void openVideoWeb() {
        // Each web opener silently does nothing when its URL is empty. The "more" click still logs
        // its event beforehand.
        if (!TextUtils.isEmpty(detailInfo.getVideoUrl())) {
            ViewJumpManager.openSimpleWebViewWithGame(this, getString(R.string.detail_video_web_title), detailInfo.getVideoUrl(), true, pkgName);
        }
    }

    private void openRaidersWeb() {
        if (!TextUtils.isEmpty(detailInfo.getRaidersUrl())) {
            ViewJumpManager.openSimpleWebViewWithGame(this, getString(R.string.detail_raiders_web_title), detailInfo.getRaidersUrl(), true, pkgName);
        }
    }

    private void openNewsWeb() {
        if (!TextUtils.isEmpty(detailInfo.getNewsUrl())) {
            ViewJumpManager.openSimpleWebViewWithGame(this, getString(R.string.detail_news), detailInfo.getNewsUrl(), true, pkgName);
        }
    }

    private void openCommentList() {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("INTENT_KEY_COMMENT_GAME_ID", detailInfo.getGameId());
        if (!TextUtils.isEmpty(detailInfo.getName())) {
            intent.putExtra("INTENT_KEY_COMMENT_GAME_NAME", detailInfo.getName());
        }
        intent.putExtra("INTENT_KEY_COMMENT_GAME_PKG_NAME", pkgName);
        // The comment list receives the GameInfo as protobuf bytes under the V2 key, in the same
        // form this page reads from its own intent.
        intent.putExtra("INTENT_KEY_COMMENT_SOFT_DATA_V2", softData.toByteArray());
        startActivity(intent);
    }

    @Override
    public void onScoreChanged(CommentData.CommentScore score) {
        if (score != null) {
            // The new score is shown without the flag set, and onScoreSubmitted is then called on
            // the same layout.
            scoreLayout.setScore(score, false);
            scoreLayout.onScoreSubmitted();
        }
    }

    @Override
    public void onCommentsChanged(List<CommentData.Comment> comments) {
        // A null list is ignored. An empty list switches the section to its no-comment state, just
        // as bindComments does.
        if (comments == null) {
            return;
        }
        if (comments.size() <= 0) {
            commentList.setVisibility(View.GONE);
            commentView.findViewById(R.id.comment_more).setVisibility(View.GONE);
            commentView.findViewById(R.id.comment_no_comment).setVisibility(View.VISIBLE);
        } else {
            List<CommentData.Comment> shownComments = new ArrayList<CommentData.Comment>();
            // At most two comments are shown. For example, five incoming comments keep indexes 0
            // and 1, while one or two are kept as they are.
            if (comments.size() > 2) {
                shownComments.add(comments.get(0));
                shownComments.add(comments.get(1));
            } else {
                shownComments.addAll(comments);
            }
            // The adapter is created here when bindComments found no comments and never made one.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(this, shownComments, this);
            }
            commentAdapter.setComments(shownComments);
            if (commentList != null) {
                // The adapter is reassigned before notifying, so a list that previously had no
                // adapter starts displaying.
                commentList.setAdapter(commentAdapter);
                // The held DetailData is updated only when its count differs from the trimmed
                // list.
                if (detailInfo.getComments() == null || detailInfo.getComments().size() != shownComments.size()) {
                    detailInfo.setComments(shownComments);
                }
                if (commentList.getVisibility() != View.VISIBLE) {
                    commentList.setVisibility(View.VISIBLE);
                }
                if (commentView.findViewById(R.id.comment_more).getVisibility() != View.VISIBLE) {
                    commentView.findViewById(R.id.comment_more).setVisibility(View.VISIBLE);
                }
                if (commentView.findViewById(R.id.comment_no_comment).getVisibility() == View.VISIBLE) {
                    commentView.findViewById(R.id.comment_no_comment).setVisibility(View.GONE);
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hub listener is removed whether or not bindComments registered it. The page
        // statistics for this screen end here as well.
        ListenerHub.getInstance().removeListener(this);

        PageStatistics.getInstance().endPage();
    }
}
