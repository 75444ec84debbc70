/*
 * Builds the shared screen for a subject (专题) detail page. parseIntent reads the module id, name,
 * description, picture URL and type from the launching Intent. The title bar, pull view, state
 * layout and recycler view are then wired up, and a header is added that holds a banner scaled to
 * the screen and a shortened description. requestCallback turns a game list response (type 103) or
 * a gift list response (type 106) into one object list, stores tailIndex, and passes the list to
 * the first-page or next-page hook depending on curState, or shows an empty, no-more or failed
 * state. Subclasses supply the adapter, those page hooks, hasLocalData and canLoadMore.
 */
package com.veltevio.gpgame.view.activity;

import com.veltevio.gpgame.proto.GiftProtos;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述 专题详情页基类
 *
 */
public abstract class SubjectDetailsBaseActivity extends BaseActivity implements GPPullCallback{
    // UI Part
    protected GPGameTitleBar titleBar;
    protected GPPullView pullView;
    protected GPGameStateLayout stateLayout;
    protected GPRecyclerView recyclerView;
    protected View headerView;
    protected GPImageView     bannerImage;// 专题背景图片
    protected TextView        headerTitleText;
    // Data Part
    protected int moduleId = 0;
    protected String moduleName = "";
    protected String modulePicUrl = "";
    protected String moduleDesc = "";
    protected int moduleType;// 类型：103-游戏，106-礼包
    /**
     * Overwritten from the tail index of every successful game or gift response, so it always
     * reflects the most recent page.
     */
    protected int tailIndex = 0;
    /**
     * Static, so one value is shared by all instances of every subclass. requestCallback treats 1
     * as the first page and any other value as a later page.
     */
    protected static int curState;
    protected RecyclerView.Adapter adapter;
    protected Context     context;
    protected int tabType;
    protected int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: parseIntent fills moduleName, modulePicUrl and moduleDesc before
        // initContentViews and initHeader read them. initHeader needs recyclerView from initContentViews, and
        // delayCheckState needs stateLayout.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.gp_game_subject_details_activity);
        parseIntent();
        initContentViews();
        setupAdapter();
        initHeader();
        delayCheckState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void parseIntent() {
        context = this;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Both values default to 0 when the extra is absent. They are read only when the
            // Intent has extras at all.
            tabType = getIntent().getIntExtra("INTENT_KEY_TAB_TYPE",0);
            fromWhere = getIntent().getIntExtra("INTENT_KEY_FROM_WHERE",0);
            if (intent.hasExtra("module_id")) {
                moduleId = intent.getIntExtra("module_id", 111);
                Logger.log("SubjectDetailsBase", "mModuleId " + moduleId);
            } else {
                Logger.log("SubjectDetailsBase", "intent.hasExtra(BannerClickEvent.MODULE_ID) false");
            }

            if (intent.hasExtra("module_name")) {
                moduleName = intent.getStringExtra("module_name");
                // A missing, null or empty name falls back to "专题", so the title bar set in
                // initContentViews always gets text.
                if (moduleName == null || moduleName.isEmpty()) {
                    moduleName = "专题";
                }
            } else {
                moduleName = "专题";
            }

            if (intent.hasExtra("module_desc")) {
                moduleDesc =intent.getStringExtra("module_desc");
            }else {
                // Empty description and picture URL make initHeader hide the description text and
                // the banner.
                moduleDesc = "";
            }

            if (intent.hasExtra("module_pic")) {
                modulePicUrl = intent.getStringExtra("module_pic");
            }else {
                modulePicUrl = "";
            }

            if(intent.hasExtra("module_type")) {
                moduleType =intent.getIntExtra("module_type", 0);
            }
        }

    }

    private void initContentViews() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.pg_game_subject_root_view));

        titleBar = (GPGameTitleBar) findViewById(R.id.action_bar);
        titleBar.setTitle(moduleName);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        titleBar.applyDefaultStyle();

        pullView = (GPPullView) findViewById(R.id.gp_game_subject_pull_view);
        pullView.setGPPullCallback(this);
        // The refresh starts as soon as the views exist. onRefresh in this class does nothing, so
        // any handling of it belongs to the subclass.
        pullView.startRefresh();

        stateLayout = (GPGameStateLayout) findViewById(R.id.gp_game_subject_state_layout);
        if (stateLayout != null) {
            stateLayout.setNoDataWording(R.string.gp_game_no_data_subject_tip_text);
            stateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(GPGameStateLayout.ClickState state) {
                    // Only the failed and no-network retry clicks are handled. The layout briefly
                    // shows loading, then switches back to no-network at once if hasLocalData is
                    // still false; otherwise it stays on loading.
                    switch (state) {
                        case CLICK_REQUEST_FAILED:
                        case CLICK_NO_NET:
                            stateLayout.showLoading();
                            if(!hasLocalData()) {
                                stateLayout.showNoNet();
                            }
                            break;
                    }
                }
            });
        }

        // config recycler view
        recyclerView = (GPRecyclerView)findViewById(R.id.gp_game_subject_recycler_view);
        // A LinearLayoutManager built this way lays the items out in a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /** 初始化专题详情的头部展示
     * 	1-设置banner图片，标题
     */
    private void initHeader() {
        // Inflated with no parent, so the layout's root parameters are not applied and the minimum
        // width is set by hand further down.
        headerView = LayoutInflater.from(context).inflate(R.layout.gp_game_subject_detail_game_header, null);
        bannerImage = (GPImageView)headerView.findViewById(R.id.gp_game_subject_item_banner_image);

        int screenWidth = ScreenUtils.getScreenWidth();

        int bannerWidth = screenWidth - (int) ScreenUtils.dipToPx(context, 30.0F);
        ViewGroup.LayoutParams lp = bannerImage.getLayoutParams();
        // The banner keeps a 2.25:1 ratio inside a 15dp margin on each side. Example: a 1080px
        // screen at density 3 gives 1080 - 90 = 990 wide and 990 / 2.25 = 440 high.
        int bannerHeight = (int)(bannerWidth/2.25f);

        lp.height = bannerHeight;
        lp.width = bannerWidth;
        bannerImage.setLayoutParams(lp);
        bannerImage.requestLayout();

        headerTitleText = (TextView)headerView.findViewById(R.id.gp_game_subject_item_title);
        Logger.log("SubjectDetailsBase","mModulePicUrl = "+modulePicUrl);
        if (modulePicUrl !=null && !modulePicUrl.isEmpty()) {
            bannerImage.setVisibility(View.VISIBLE);
            // A random default icon is set as the background and stays behind the banner while the
            // remote image loads.
            bannerImage.setBackgroundResource(GameDefaultIcons.getRandomIconId());
            bannerImage.setImage(modulePicUrl);
        } else {
            bannerImage.setVisibility(View.GONE);
        }

        if (moduleDesc != null && !moduleDesc.isEmpty()) {
            String maxiModuleDesc = moduleDesc;
            // Long descriptions are cut to 499 characters plus "...". Example: a 600-character
            // text is shown as 502 characters.
            if (maxiModuleDesc.length() > 500) {
                String leftNote = "...";
                maxiModuleDesc = maxiModuleDesc.substring(0, 500 - 1) + leftNote;
                headerTitleText.setText(maxiModuleDesc);
            } else {
                headerTitleText.setText(moduleDesc);
            }
        } else {
            headerTitleText.setVisibility(View.GONE);
        }

        View itemDivider = headerView.findViewById(R.id.gp_game_item_divider);
        itemDivider.setVisibility(View.GONE);

        headerView.setMinimumWidth(screenWidth);
        headerView.requestLayout();
        // Must run after initContentViews has assigned recyclerView.
        recyclerView.addHeader(headerView);
    }

    private void delayCheckState() {
        stateLayout.showLoading();
        // The one-second wait runs on a worker thread so the UI thread is not blocked. If the
        // thread is interrupted, the trace is printed and the check runs early.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!hasLocalData()) {
                    // Views are touched on the main thread only.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stateLayout.showNoNet();
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public void onRefresh(GPPullView pullView) {

    }

    @Override
    public void onLoadMore(GPPullView pullView) {
        // A load-more request is answered here only when canLoadMore is false; in that case the
        // footer shows a failure. Otherwise nothing happens in this class.
        if(!canLoadMore()) {
            this.pullView.showLoadMoreFailed();
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState){

    }

    @Override
    public void onFirstVisibleItemChanged(int firstVisibleItem){

    }

    @Override
    public void onPullTouch(MotionEvent event, int deltaY, int scrollY, int pullRefreshThreshold,
                  int pullLoadMoreThreshold){

    }


    /**
     * Called from onCreate before initHeader, so the subclass can create the adapter before the
     * header is attached.
     */
    protected abstract void setupAdapter();

    protected abstract void onFirstPageLoaded(ArrayList<Object> arrayList);

    protected abstract void onNextPageLoaded(ArrayList<Object> arrayList);

    protected RequestCallback requestCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            Logger.log("SubjectDetailsBase", " request data result : "
                            + result.toString());
            ArrayList<Object> arrayList = new ArrayList<>();
            // Any type other than 103 or 106 leaves the list empty, which is treated as no data or
            // no more data.
            if (moduleType == 103) {
                List<GameProto.GameInfo> gameInfos = ((GameProto.GameListResponse) result.data).getGamesList();
                tailIndex = ((GameProto.GameListResponse) result.data).getTailIndex();
                arrayList.addAll(gameInfos);
            }else
            if (moduleType == 106) {
                List<GiftProtos.GiftInfo> giftInfo = ((GameProto.GiftListResponse) result.data).getGiftsList();
                tailIndex = ((GameProto.GiftListResponse) result.data).getTailIndex();
                arrayList.addAll(giftInfo);
            }

            Logger.log("SubjectDetailsBase", " request data size : " + arrayList.size() +" ; tail index = "+tailIndex
                            + " ; mCurState = " + curState);
            stateLayout.hideState();
            // An empty first page shows the no-data state. An empty later page only marks the end
            // of the list.
            if (arrayList.size() <= 0) {
                if (curState == 1) {
                    stateLayout.showNoData();
                } else {
                    pullView.setNoMoreData();
                }
            } else if (curState == 1) {
                onFirstPageLoaded(arrayList);
            } else {
                pullView.finishLoadMore();
                onNextPageLoaded(arrayList);
            }


            // 如果返回的游戏个数小于请求个数，表示后台没数据了！
            if (arrayList.size() < 15) {
                pullView.setNoMoreData();
            }
        }

        @Override
        public void onError(ProtoResult result) {
            Logger.log("SubjectDetailsBase", " request data result : "
                    + result.toString());
            if (curState == 1) {
                stateLayout.showRequestFailed();
            } else {
                // A load-more failure ends only the pull footer; the loaded list stays shown.
                pullView.showLoadMoreFailed();
            }
        }
    };

    /**
     * Checked both by the delayed state check and by retry clicks to decide whether to show the
     * no-network state.
     */
    protected abstract boolean hasLocalData();
    protected abstract boolean canLoadMore();
}
