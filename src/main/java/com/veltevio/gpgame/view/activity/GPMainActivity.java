/*
 * Runs the app's home screen: three tab fragments (game, welfare, category) in a view pager under
 * a collapsing top bar, whose search view shrinks and rises as the bar collapses. On creation it
 * chains permission requests (an optional write-settings screen first, then the runtime
 * permissions) and refreshes the top view and game tab once they finish. showAd decides between a
 * small floating ad and a big ad that slides in and dismisses itself after 3.5 s; preferences
 * holding the last big ad's image URL and time decide whether it shows again. The back key goes,
 * in order, through big-ad dismissal, an exit dialog when downloads exist, a capped daily prompt,
 * and a press-twice exit. The static fields instance and currentTabPos are shared with other code,
 * and tab exposure is paused or resumed on page changes and in onResume and onPause.
 */
package com.veltevio.gpgame.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto.AdInfo;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.account.InitManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.manager.PermissionState;
import com.veltevio.gpgame.engine.account.ViewItem;
import com.veltevio.gpgame.engine.account.MainInfoManager;
import com.veltevio.gpgame.engine.subscribe.SubscribeManager;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.game.fragment.MainCategoryFragment;
import com.veltevio.gpgame.module.game.fragment.MainGameFragment;
import com.veltevio.gpgame.module.game.view.behavior.GPFloatADBehavior;
import com.veltevio.gpgame.module.game.view.widget.MainSearchView;
import com.veltevio.gpgame.module.game.view.widget.MainTopViewV2;
import com.veltevio.gpgame.module.market.view.fragment.MainWelfareFragment;
import com.veltevio.gpgame.receiver.WifiDownloadReceiver;
import com.veltevio.gpgame.service.GPDownloadNotifyManager;
import com.veltevio.gpgame.service.GPDownloadService;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.permission.PermissionListener;
import com.veltevio.gpgame.utils.permission.PermissionManager;
import com.veltevio.gpgame.utils.permission.PermissionSettingCallback;
import com.veltevio.gpgame.view.dialog.DialogConfig.ActionListener;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.list.GPPullCallback;
import com.veltevio.gpgame.view.widget.viewpager.GPTabIndicator;
import com.veltevio.gpgame.view.widget.viewpager.TabPagerAdapter;
import com.veltevio.gpgame.view.widget.viewpager.ViewPagerCompat;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class GPMainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set in onCreate and cleared in finish, so it is non-null only while this activity is alive
     * and not finishing.
     */
    public static GPMainActivity instance;
    /**
     * Read back from the tab adapter in initTabs by position 0, 1 and 2, matching the order the
     * tabs are added; the exposure calls and the permission refresh depend on that order.
     */
    private BaseFragment gameFragment;
    private BaseFragment giftFragment;
    private BaseFragment categoryFragment;

    // ************************ 权限 ************************


    private String[] permissions;

    /**
     * 构建当前需要动态申请的权限列表
     */
    private void buildPermissionList() {
        // 先把列表构建好
        ArrayList<String> permissionList = new ArrayList<>();
        // Storage is requested every time; phone state and fine location are added only when
        // PermissionState.isPhoneStateNeeded() is true, so the array holds either one or three
        // entries.
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionState.isPhoneStateNeeded()) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        permissions = permissionList.toArray(new String[permissionList.size()]);
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // The list is rebuilt on every call, so a flag change made before the write-settings
        // callback returns is picked up.
        buildPermissionList();
        // Full grant and full denial both lead to the same refresh; a partial grant refreshes only
        // when the not-granted list is null or empty, and otherwise hands each missing permission
        // to onPermissionDenied without refreshing here.
        PermissionManager.getInstance().requestPermissions(this, permissions,
                new PermissionListener() {
                    @Override
                    public void onDenied() {
                        refreshAfterPermissions();
                    }

                    @Override
                    public void onGranted() {
                        refreshAfterPermissions();
                    }

                    @Override
                    public void onPartiallyGranted(ArrayList<String> notGrantedPermissions) {
                        if (notGrantedPermissions == null || notGrantedPermissions.isEmpty()) {
                            refreshAfterPermissions();
                            return;
                        }
                        // Only a missing storage permission produces visible UI (a dialog); the
                        // other cases in onPermissionDenied do nothing.
                        for (String permission : notGrantedPermissions) {
                            onPermissionDenied(permission);
                        }
                    }
                });
    }

    /**
     * 权限申请结束后刷新UI
     */
    private void refreshAfterPermissions() {
        // A null permission takes the storage branch of onPermissionGranted, so every refresh
        // reloads the user icon and pulls the game tab again.
        onPermissionGranted(null);
    }

    /**
     * 申请权限通过的回调
     * @param permission 权限名字
     */
    private void onPermissionGranted(String permission) {
        // The cast needs the fragment on tab 0 to implement GPPullCallback; otherwise it throws
        // ClassCastException. The refresh is started with a null argument.
        if (permission == null || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 存储
            mMainTopView.refreshUserIcon();
            ((GPPullCallback)gameFragment).onRefresh(null);
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            // 设备信息和位置
        }
    }

    /**
     * 权限被禁的回调
     * @param permission 权限
     */
    private void onPermissionDenied(String permission) {
        // A switch on a String compares with equals, so permission must not be null or this throws
        // NullPointerException.
        switch (permission) {
            case Manifest.permission.WRITE_SETTINGS:
                // 修改系统设置
                break;

            case Manifest.permission.READ_PHONE_STATE:
                // 设备标识和定位
                break;

            // The dialog leads the user to grant storage. On grant it shows a toast and runs the
            // same refresh as the runtime path; on denial nothing happens.
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                // 文件读写
                CommonDialogs.requestPermissionWithDialog(this, permission,
                        getString(R.string.permission_write_external_storage_denied_tip_file), new PermissionSettingCallback() {
                    @Override
                    public void onGranted() {
                        ToastUtils.show(getString(R.string.permission_write_external_storage_granted_tip));
                        refreshAfterPermissions();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
        }
    }

    // ************************ 权限 ************************ 结束


    private boolean unInstallDialogShown = false;

    public static boolean sInitialized = false;
    /**
     * The last selected tab. It is static, so it outlives the instance, and onResume reads it to
     * choose which fragment resumes exposure and which page name starts.
     */
    public static int currentTabPos = 0;
    /**
     * Set once the update list has shown its auto-install guide in this process.
     */
    public static boolean autoInstallGuideShown = false;

    @Bind(R.id.gp_game_main_bg_image_view)
    GPImageView mBGImageView;
    @Bind(R.id.gp_game_main_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @Bind(R.id.gp_game_main_collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.gp_game_view_main_top_search_view)
    MainSearchView mMainSearchView;
    @Bind(R.id.gp_game_activity_main_top_view)
    MainTopViewV2 mMainTopView;
    /**
     * The small floating ad. Its behavior (GPFloatADBehavior) animates it back in on each page
     * change.
     */
    @Bind(R.id.gp_game_main_float_ad)
    GPImageView mIvSmall;

    /**
     * Container of the big ad. It is shown by showBigAd and hidden by dismissBigAd or
     * hideBigAdImmediately.
     */
    @Bind(R.id.gp_game_main_big_ad_root)
    FrameLayout mRootView;
    @Bind(R.id.gp_game_main_ad_big_image)
    View mIvBig;
    @Bind(R.id.gp_game_main_btn_close_ad)
    View mBtnClose;

    /**
     * Set only when the ad has a non-empty small image URL; loadBigAd reads the big image URL
     * through it, so it must be set before a big ad is requested.
     */
    private AdInfo smallAd;
    /**
     * Replaced on every showAd call, even with null; the click handlers, the stored ad id and the
     * big-ad report read it.
     */
    private AdInfo currentAd;
    private Activity activity;
    /**
     * The big ad appears only when both image flags are true; whichever image callback finishes
     * second calls showBigAd.
     */
    private boolean bigAdImageLoaded;
    private boolean smallAdImageLoaded;
    /**
     * Once true, the big ad is not shown again by this instance.
     */
    private boolean adShown;
    /**
     * Computed in showAd before any image loads; setBigAdImage uses it as the largest height for
     * the big image.
     */
    private int bigAdHeight;
    /**
     * Set when showAd decides against the big ad, so a small image that finishes loading later
     * becomes visible at once.
     */
    private boolean showSmallAdOnLoad = false;

    @Bind(R.id.gp_game_main_viewpager_compat)
    ViewPagerCompat mViewPagerCompat;

    private ArrayList<GPTabIndicator.TabItem> tabs;
    /**
     * Set by loadBigAd. It stops showAd from opening the tasks itself, because the big-ad
     * dismissal paths do that instead.
     */
    private boolean bigAdRequested = false;

    /**
     * The no-argument Handler binds to the thread that creates the activity, the main thread.
     * Message 1003 is the big ad's auto-dismiss, sent 3500 ms after showBigAd and removed by both
     * dismissal methods; 1001 and 1002 hide and show the small ad.
     */
    private Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 1003: {
            mRootView.clearAnimation();
            dismissBigAd();
            break;
          }
          case 1001: {
            mIvSmall.setVisibility(View.GONE);
            break;
          }
          case 1002: {
            mIvSmall.setVisibility(View.VISIBLE);
            break;
          }
          default:
            break;
        }
      }
    };
    /**
     * Ensures the showAd path calls ViewJumpManager.openNoInstallTasks(false) at most once; the
     * dismissal methods also set it.
     */
    private boolean adStatReported = false;
    /**
     * True from showBigAd until a dismissal; the back key checks it first so that back closes the
     * ad instead of leaving.
     */
    private boolean bigAdShowing = false;
    private boolean firstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous callbacks and animation loaders can reach the activity as a
        // Context.
        activity = this;
        instance = this;

        setStatusBarColorRes(android.R.color.transparent);

        PermissionState.track(this);
        PermissionState.untrack(this);

        // ButterKnife.bind looks up the @Bind views in the content view, so it must follow
        // setContentView, and initViews must follow both.
        setContentView(R.layout.gp_game_activity_main_v2);
        ButterKnife.bind(this);
        initViews();

        // Must run after ButterKnife.bind and initViews, because the permission callbacks reach
        // mMainTopView and gameFragment.
        checkWriteSettings();
        // Registers onSkinInitEvent; onDestroy unregisters, so events stop after destruction.
        EventBus.getDefault().register(this);
        //首页展示统计
        DataReportUtil.reportEvent(1000);

        MainInfoManager.getInstance().publishResult();
        InitManager.initWhenMainActivity(this);
        InitManager.startDelayedRequests(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 检查需要发起的申请权限前提，
     * 目前需要的只有{@link Manifest.permission#WRITE_SETTINGS}
     */
    private void checkWriteSettings() {
        // WRITE_SETTINGS is granted through a system settings screen rather than the runtime
        // dialog. Whichever way it ends, the runtime request follows, so requestPermissions runs
        // on every path.
        if (PermissionState.needWriteSettings
                && !PermissionManager.getInstance().canWriteSettings(this)) {
            CommonDialogs.requestPermissionWithCallback(this, Manifest.permission.WRITE_SETTINGS,
                    getString(R.string.permission_write_setting_denied_tip),
                    new PermissionSettingCallback() {
                        @Override
                        public void onGranted() {
                            requestPermissions();
                        }

                        @Override
                        public void onDenied() {
                            requestPermissions();
                        }
                    }, null);
        } else {
            requestPermissions();
        }
    }

    private void initViews() {
        initTabs();
        // The big ad image is 20dp narrower than the screen on each side; for example, a 1080 px
        // screen at density 3 gives 1080 - 120 = 960 px.
        mIvBig.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth() - 40 * ScreenUtils.getDensity());
        // Posted so the sizing runs later on the UI thread, after this setup, and only then reads
        // the top view's heights.
        mAppBarLayout.post(new Runnable() {
            @Override
            public void run() {
                // The bar, the background and the collapsing layout all take the top view's full
                // height, while the minimum height keeps the upper row on screen when collapsed;
                // the search view starts just below that row.
                mCollapsingToolbarLayout.getLayoutParams().height = mMainTopView.getMaxHeight();
                mCollapsingToolbarLayout.setMinimumHeight(mMainTopView.getMinHeight());
                mBGImageView.getLayoutParams().height = mMainTopView.getMaxHeight();
                mAppBarLayout.getLayoutParams().height = mMainTopView.getMaxHeight();
                ((CoordinatorLayout.LayoutParams) mMainSearchView.getLayoutParams()).topMargin = mMainTopView.getMinHeight();

                // 皮肤处理
                ViewItem config = MainInfoManager.getInstance().buildResult();
                // An unselected skin falls back to the bundled background, and the avatar and
                // download buttons keep their current look.
                if (config.isSelected()) {
                    applySkinConfig(config);
                } else {
                    setTopBackground(BitmapFactory.decodeResource(
                            getResources(), R.drawable.gp_game_bg_main_top_view_src));
                }
            }
        });
        mMainTopView.setViewPager(mViewPagerCompat);
        mAppBarLayout.setTargetElevation(0);
        // The search bar narrows to the round button in the first quarter of the collapse, under the
        // upper row, and then rises into the row's free left end, clear of the avatar and the tabs.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Worked example with range 300: at offset -75, progress is 0.25, so
                // setProgress(1) and translation max(0, 1 - 1) = 0; at -150, translation is one
                // third of -minHeight; at -300, (4 - 1) / 3 = 1, so the view rises by the full
                // minimum height. A range of 0 is forced to progress 0 to avoid 0 / 0.
                int range = appBarLayout.getTotalScrollRange();
                double progress = range == 0 ? 0 : -verticalOffset * 1.0 / range;
                mMainSearchView.setProgress(Math.min(1, progress * 4));
                mMainSearchView.setTranslationY((float) (Math.max(0, progress * 4 - 1) / 3 * -mMainTopView.getMinHeight()));
            }
        });

    }

    private void applySkinConfig(ViewItem config) {
        // 设置背景
        if (!StringUtils.isEmpty(config.getBackgroundPath())) {
            // Each path is loaded from storage; setTopBackground ignores a null bitmap and keeps
            // the current background.
            setTopBackground(BitmapUtils.loadBitmap(config.getBackgroundPath()));
        } else {
            setTopBackground(BitmapFactory.decodeResource(getResources(), R.drawable.gp_game_bg_main_top_view_src));
        }
        if (!StringUtils.isEmpty(config.getLeftButtonPath())) {
            setUserBackground(BitmapUtils.loadBitmap(config.getLeftButtonPath()));
        } else {
            // An empty path passes null, leaving the top view to decide the button look.
            setUserBackground(null);
        }
        if (!StringUtils.isEmpty(config.getRightButtonPath())) {
            setDownloadBackground(BitmapUtils.loadBitmap(config.getRightButtonPath()));
        } else {
            setDownloadBackground(null);
        }
    }

    /**
     * Crops the bitmap to the header's aspect ratio (height vh over screen width sw) before it is
     * stretched. When the header is relatively taller, it keeps full height and takes a centered
     * band of width sw*bh/vh; otherwise it keeps full width and takes the bottom band of height
     * vh*bw/sw.
     */
    private void setTopBackground(Bitmap bitmap) {
        if (bitmap != null) {
            int vh = mMainTopView.getMaxHeight();
            int sw = ScreenUtils.getScreenWidth();
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Example with sw 1080 and vh 540 (ratio 0.5). A 2000x600 image (0.3) takes this
            // branch: left = 1080*600/540 = 1200, x = 400. A 1000x800 image (0.8) goes to the else
            // branch: top = 500, y = 300, keeping the bottom 1000x500.
            if (vh * 1.0 / sw * 1.0 > bh * 1.0 /  bw * 1.0) {
                int left = sw * bh / vh;
                bitmap = Bitmap.createBitmap(bitmap, Math.abs(bw - left) / 2, 0, left, bh);
            } else {
                int top = vh * bw / sw;
                bitmap = Bitmap.createBitmap(bitmap, 0, Math.abs(bh - top), bw, top);
            }
            mBGImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    private void setUserBackground(Bitmap bitmap) {
        mMainTopView.setUserBackground(bitmap);
    }

    private void setDownloadBackground(Bitmap bitmap) {
        mMainTopView.setViewDownloadBackground(bitmap);
    }

    /**
     * Clears and refills the list, creating new fragment instances each time, then builds a new
     * adapter from them.
     */
    private void initTabs() {
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        tabs.clear();
        tabs.add(new GPTabIndicator.TabItem(R.string.gp_game_main_title_game,
                getResources().getString(R.string.gp_game_main_title_game), false, new MainGameFragment()
        ));
        tabs.add(new GPTabIndicator.TabItem(R.string.main_title_gift,
                getResources().getString(R.string.main_title_gift), false, new MainWelfareFragment()
        ));
        tabs.add(new GPTabIndicator.TabItem(R.string.gp_game_main_title_category,
                getResources().getString(R.string.gp_game_main_title_category), false, new MainCategoryFragment()
        ));
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        gameFragment = (BaseFragment) adapter.getItem(0);
        giftFragment = (BaseFragment) adapter.getItem(1);
        categoryFragment = (BaseFragment) adapter.getItem(2);
        mViewPagerCompat.setOnPageChangeListener(this);
        mViewPagerCompat.setAdapter(adapter);
        mViewPagerCompat.viewTouchMode = false;
        // With only three pages, a limit of 6 keeps every tab fragment alive, so the cached
        // references stay attached.
        mViewPagerCompat.setOffscreenPageLimit(6);
        // Setting the adapter does not call onPageSelected for the first page, so it is called by
        // hand; the three fragment fields must already be set.
        onPageSelected(0);
    }

    /*
     * ***********************************  ViewPager Listener ************************************
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Tells the fragment it was selected, stores the position, re-shows the floating ad, moves the
     * top view's highlight, resumes exposure for the chosen tab only, reports the tab event and
     * switches page statistics. A position outside 0..2 throws at tabs.get first.
     */
    @Override
    public void onPageSelected(int position) {
        ((BaseFragment) tabs.get(position).fragment).onSelected();
        ((BaseFragment) tabs.get(position).fragment).onShowed();
        currentTabPos = position;
        animateFloatAdIn();

        String pageName = null;
        switch (position) {
            case 0:
                mMainTopView.setTabSelected(0, true);
                mMainTopView.setTabSelected(1, false);
                mMainTopView.setTabSelected(2, false);
                gameFragment.onResumeExposure();
                giftFragment.onPauseExposure();
                categoryFragment.onPauseExposure();
                DataReportUtil.reportEvent(1056);
                pageName = "游戏Tab";
                break;
            case 1:
                mMainTopView.setTabSelected(0, false);
                mMainTopView.setTabSelected(1, true);
                mMainTopView.setTabSelected(2, false);
                gameFragment.onPauseExposure();
                giftFragment.onResumeExposure();
                categoryFragment.onPauseExposure();
                DataReportUtil.reportEvent(1063);
                pageName = "福利Tab";
                break;
            case 2:
                mMainTopView.setTabSelected(0, false);
                mMainTopView.setTabSelected(1, false);
                mMainTopView.setTabSelected(2, true);
                gameFragment.onPauseExposure();
                giftFragment.onPauseExposure();
                categoryFragment.onResumeExposure();
                DataReportUtil.reportEvent(1057);
                pageName = "分类Tab";
                break;
            default:
                break;
        }

        // Ending before starting closes the previous page's timing, so only one page is open at a
        // time.
        PageStatistics.getInstance().endPage();
        PageStatistics.getInstance().startPage(pageName);
    }

    private void animateFloatAdIn() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mIvSmall.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof GPFloatADBehavior) {
            ((GPFloatADBehavior) behavior).animateIn();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * With isResume false, only the small ad loads and shows when ready, with no big ad. With
     * isResume true the ad type decides: 0 shows small only; 1 shows the big ad only if its small
     * image URL differs from the stored MAIN_AD_ID; 2 also repeats it for the same ad after more
     * than 24 hours; 3 always loads it. Any other type only starts the small image load.
     */
    public void showAd(AdInfo ad, boolean isResume) {
        currentAd = ad;
        // The big ad may use the screen height minus 194dp; for example, 1920 px at density 3
        // gives 1920 - 582 = 1338 px.
        bigAdHeight = (int) (ScreenUtils.getScreenHeight() - (160 + 34)*ScreenUtils.getDensity());
        // Hidden until the branch below decides whether the small ad appears.
        mIvSmall.setVisibility(View.GONE);
        if (!isResume) {
            loadSmallAd(ad);
        } else {
            if (ad != null && !StringUtils.isEmpty(ad.getSmallImageUrl())){
                smallAd = ad;
                Logger.d("GPMainActivityV2", "Load Small:" + smallAd.getSmallImageUrl());
                mIvSmall.loadImage(smallAd.getSmallImageUrl(), new BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            mIvSmall.setImageBitmap(bitmap);
                            Logger.d("GPMainActivityV2", "Small:" + bitmap.getWidth() + ", " + bitmap.getHeight());
                            smallAdImageLoaded = true;
                            // The small image may finish before or after the big one; this check
                            // covers the case where it finishes second.
                            if (bigAdImageLoaded && !adShown && !bigAdShowing) {
                                showBigAd();
                            }

                            if (showSmallAdOnLoad) {
                                mIvSmall.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                if (ad.getAdType() == 0) {
                    mRootView.setVisibility(View.GONE);

                    if (smallAdImageLoaded) {
                        mIvSmall.setVisibility(View.VISIBLE);
                    }

                    showSmallAdOnLoad = true;
                    showEarnMoneyGuide();
                } else if (ad.getAdType() == 1) {
                    // MAIN_AD_ID holds the small image URL of the last big ad shown, written by
                    // showBigAd.
                    if (!PrefsUtils.getString("MAIN_AD_ID", "").equals(ad.getSmallImageUrl())) {
                        loadBigAd();
                    } else {
                        mRootView.setVisibility(View.GONE);
                        showSmallAdOnLoad = true;
                        showEarnMoneyGuide();
                    }
                } else if (ad.getAdType() == 2) {
                    if (PrefsUtils.getString("MAIN_AD_ID", "").equals(ad.getSmallImageUrl())) {
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The absolute value also treats a
                        // stored time in the future as elapsed when the gap exceeds a day.
                        if (Math.abs(PrefsUtils.getLong("MAIN_AD_TIME", 0) - System
                                .currentTimeMillis()) > 24 * 60 * 60 * 1000) {
                            loadBigAd();
                        } else {
                            if (smallAdImageLoaded) {
                                mIvSmall.setVisibility(View.VISIBLE);
                            }

                            showSmallAdOnLoad = true;
                            showEarnMoneyGuide();
                        }
                    } else {
                        loadBigAd();
                    }
                } else if (ad.getAdType() == 3) {
                    loadBigAd();
                }
            } else {
                mRootView.setVisibility(View.GONE);
                mIvSmall.setVisibility(View.GONE);
                mIvSmall.setImageBitmap(null);

                showEarnMoneyGuide();
            }

            // Only when no big ad was requested does this path open the tasks; otherwise
            // dismissBigAd or hideBigAdImmediately does it.
            if (!bigAdRequested && !adStatReported) {
                adStatReported = true;
                ViewJumpManager.openNoInstallTasks(false);
            }
        }
    }

    /**
     * Requires smallAd with a non-null ad item and game, since the chained getters dereference
     * each step; showAd sets smallAd just before calling this.
     */
    private void loadBigAd() {
        bigAdRequested = true;

        Logger.d("GPMainActivityV2", "Load Big:" + smallAd.getAdItem().getGame().getBigImageUrl());
        ImageLoaderProvider.getInstance().loadBitmap(smallAd.getAdItem().getGame().getBigImageUrl(), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    bigAdImageLoaded = true;
                    Logger.d("GPMainActivityV2", "Big:" + bitmap.getWidth() + ", " + bitmap.getHeight());
                    setBigAdImage(bitmap);
                    if (smallAdImageLoaded && !adShown && !bigAdShowing) {
                        showBigAd();
                    }
                }
            }
        });
    }

    /**
     * Writes the ad id and time first, so that types 1 and 2 can gate later showings, then slides
     * the container in and schedules the auto-dismiss 3500 ms later.
     */
    private void showBigAd() {
        bigAdShowing = true;
        adShown = true;
        mIvSmall.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.VISIBLE);

        PrefsUtils.putString("MAIN_AD_ID", currentAd.getSmallImageUrl());
        PrefsUtils.putLong("MAIN_AD_TIME", System.currentTimeMillis());

        mRootView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);
        mRootView.setAnimation(animation);
        mRootView.startAnimation(animation);
        handler.sendEmptyMessageDelayed(1003, 3500);

        HashMap<String, String> map = new HashMap<>();
        map.put("content", "" + currentAd.getAdItem().getGame().getDescription());
        map.put("keyId", "" + currentAd.getAdItem().getGame().getId());
        DataReportUtil.reportExEvent(1400, map);
    }

    /**
     * Used on the non-resume path, where the small ad shows itself as soon as its image loads. A
     * null ad or an empty URL hides both ad views and clears the floating image.
     */
    private void loadSmallAd(AdInfo ad) {
        if (ad != null && !StringUtils.isEmpty(ad.getSmallImageUrl())){
            smallAd = ad;
            Logger.d("GPMainActivityV2", "Load Small:" + smallAd.getSmallImageUrl());
            mIvSmall.loadImage(smallAd.getSmallImageUrl(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        mIvSmall.setImageBitmap(bitmap);
                        Logger.d("GPMainActivityV2", "Small:" + bitmap.getWidth() + ", " + bitmap.getHeight());
                        smallAdImageLoaded = true;
                        mIvSmall.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            mRootView.setVisibility(View.GONE);
            mIvSmall.setVisibility(View.GONE);
            mIvSmall.setImageBitmap(null);
        }
    }

    /**
     * Removing message 1003 keeps the auto-dismiss from firing again after a manual close or a
     * back press.
     */
    private void dismissBigAd() {

        mRootView.setBackgroundColor(
            activity.getResources().getColor(android.R.color.transparent));
        mBtnClose.setVisibility(View.GONE);

        handler.removeMessages(1003);
        bigAdShowing = false;

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.big_ad_dismiss);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The earn-money guide waits until the exit animation ends, so it never appears
                // over the big ad.
                showEarnMoneyGuide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRootView.startAnimation(animation);
        mIvBig.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));

        mBtnClose.setVisibility(View.GONE);

        // At 900 ms the container is gone and the small ad fades in; at 1300 ms it shakes, so the
        // shake starts after the show animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootView.setVisibility(View.GONE);
                mIvSmall.setVisibility(View.VISIBLE);
                mIvSmall.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.float_ad_show));
            }
        }, 900);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Moves 0 to 10 px on x; CycleInterpolator(6) repeats the motion six times back
                // and forth within the 800 ms.
                TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
                shake.setInterpolator(new CycleInterpolator(6));
                shake.setDuration(800);
                mIvSmall.startAnimation(shake);
            }
        }, 1300);

        adStatReported = true;
        ViewJumpManager.openNoInstallTasks(false);
    }

    /**
     * Same bookkeeping as dismissBigAd, but it hides the container and shows the small ad at once,
     * with no delayed fade or shake; it is used after the big image is tapped.
     */
    private void hideBigAdImmediately() {

        findViewById(R.id.gp_game_main_big_ad_root).setBackgroundColor(
            activity.getResources().getColor(android.R.color.transparent));
        mBtnClose.setVisibility(View.GONE);

        handler.removeMessages(1003);
        bigAdShowing = false;

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.big_ad_dismiss);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showEarnMoneyGuide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mRootView.startAnimation(animation);
        mIvBig.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));

        mBtnClose.setVisibility(View.GONE);

        mRootView.setVisibility(View.GONE);
        mIvSmall.setVisibility(View.VISIBLE);

        adStatReported = true;
        ViewJumpManager.openNoInstallTasks(false);
    }

    /**
     * Fits the big image into the area of width screenWidth and height bigAdHeight. When the area
     * is relatively taller than the image, the whole image is used, scaled to width, with the
     * height capped at bigAdHeight; otherwise the height is bigAdHeight and a vertically centered
     * band of the image is cut out.
     */
    private void setBigAdImage(Bitmap bitmap) {
        int iw = bitmap.getWidth();
        int ih = bitmap.getHeight();

        double viewRatio = bigAdHeight * 1.0 / screenWidth * 1.0;
        double imgRatio = ih * 1.0 / iw * 1.0;

        Logger.d("GPMainActivityV2", "setImage:" + viewRatio + ", " + imgRatio);

        if (viewRatio > imgRatio) {
            int viewHeight = ih * screenWidth / iw;
            ViewGroup.LayoutParams layoutParams = mIvBig.getLayoutParams();
            layoutParams.height = bigAdHeight < viewHeight ? bigAdHeight : viewHeight;
            Logger.d("GPMainActivityV2", "setImage:" + layoutParams.height + ", " + layoutParams.width);
            mIvBig.setLayoutParams(layoutParams);
            mIvBig.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            ViewGroup.LayoutParams layoutParams = mIvBig.getLayoutParams();
            layoutParams.height = bigAdHeight;
            mIvBig.setLayoutParams(layoutParams);
            // Example: screenWidth 1080 and bigAdHeight 1338 (ratio about 1.24) with a 1080x1920
            // image (1.78): top = 1338*1080/1080 = 1338, y = (1920 - 1338) / 2 = 291.
            int top = bigAdHeight * iw / screenWidth;
            bitmap = Bitmap.createBitmap(bitmap, 0, Math.abs(ih - top) / 2, iw, top);
            mIvBig.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    @OnClick(R.id.gp_game_main_float_ad)
    public void onClickFloatAd() {
        // The click handler receives the game even when it is null; the report map stays empty if
        // there is no ad item.
        BannerClickHandler.setFromWhere(0);
        HashMap<String, String> map = new HashMap<>();
        if (currentAd != null && currentAd.getAdItem() != null) {
            BannerClickHandler.handleBannerClick(activity, currentAd.getAdItem().getGame());

            if (currentAd.getAdItem().getGame() != null) {
                map.put("keyId", String.valueOf(currentAd.getAdItem().getGame().getId()));
                map.put("content", currentAd.getAdItem().getGame().getDescription());
            }
        }

        if (mViewPagerCompat != null) {
            // pos stays 9 for tab 0 and for any position other than 1 or 2.
            int pos = 9;
            if (mViewPagerCompat.getCurrentItem() == 0) {
                pos = 9;
            } else if (mViewPagerCompat.getCurrentItem() == 1) {
                pos = 3;
            } else if (mViewPagerCompat.getCurrentItem() == 2) {
                pos = 15;
            }
            map.put("pos", String.valueOf(pos));
        }

        DataReportUtil.reportExEvent(1403, map);
        PageStatistics.getInstance().endPage();
        PageStatistics.getInstance().startPage("浮点");
    }

    @OnClick(R.id.gp_game_main_ad_big_image)
    public void onClickBigImage() {
        BannerClickHandler.setFromWhere(0);
        HashMap<String, String> map = new HashMap<>();
        if (currentAd != null && currentAd.getAdItem() != null) {
            BannerClickHandler.handleBannerClick(activity, currentAd.getAdItem().getGame());

            if (currentAd.getAdItem().getGame() != null) {
                map.put("keyId", String.valueOf(currentAd.getAdItem().getGame().getId()));
                map.put("content", currentAd.getAdItem().getGame().getDescription());
            }
        }
        // Hidden after the banner click is handled, so the target opens and the ad leaves in the
        // same tap.
        hideBigAdImmediately();
        DataReportUtil.reportExEvent(1402, map);
        PageStatistics.getInstance().endPage();
        PageStatistics.getInstance().startPage("浮点大图");
    }

    @OnClick(R.id.gp_game_main_btn_close_ad)
    public void onClickCloseBigAd() {
        // Dismissed before reporting, so a missing ad item only skips the report, never the close.
        dismissBigAd();
        if (currentAd != null && currentAd.getAdItem() != null &&
            currentAd.getAdItem().getGame() != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("keyId", String.valueOf(currentAd.getAdItem().getGame().getId()));
            map.put("content", currentAd.getAdItem().getGame().getDescription());
            DataReportUtil.reportExEvent(1401, map);
        }
    }

    /*
     * ***********************************  EXIT ************************************
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling in priority order: close a showing big ad, ask about exit when the
        // download manager holds tasks, offer the uninstall prompt, then the press-twice-to-exit
        // window. Only the back key is consumed here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 首页时最后一次按返回键时如果有下载中且未确认过的任务，给出提示让其选择
            if (bigAdShowing) {
                dismissBigAd();
            } else if (DownloadManager2.getInstance().getTaskCount() > 0) {
                showExitDialog();
            } else if (hasNoInstallTasks() && !unInstallDialogShown) {
                // Resets the daily count when at least one day has passed since the stored reset
                // time; on first use the stored time is 0, so it resets at once.
                if (TimeUtils.getDaysBetween(PrefsUtils.getLong("KEY_UN_INSTALL_DIALOG_TIME", 0), System.currentTimeMillis()) >= 1) {
                    // 重置时间和计数
                    PrefsUtils.putInt("KEY_UN_INSTALL_DIALOG_COUNT", 0);
                    PrefsUtils.putLong("KEY_UN_INSTALL_DIALOG_TIME", System.currentTimeMillis());
                }

                // The prompt is capped at 3 per day, and unInstallDialogShown limits it to once
                // per activity run until finish clears it. The count rises only when
                // openNoInstallTasks(true) returns true.
                if (PrefsUtils.getInt("KEY_UN_INSTALL_DIALOG_COUNT", 0) < 3) {
                    unInstallDialogShown = true;
                    if (ViewJumpManager.openNoInstallTasks(true)) {
                        PrefsUtils.putInt("KEY_UN_INSTALL_DIALOG_COUNT", PrefsUtils.getInt("KEY_UN_INSTALL_DIALOG_COUNT", 0) + 1);
                    }
                    return true;
                } else if (!exitPending){
                    exitPending = true;
                    ToastUtils.show(getResources().getString(R.string.exit_tip), Toast.LENGTH_SHORT);
                    exitTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    };
                    // The Timer runs the task on its own background thread 2000 ms later, ending
                    // the window for the second press.
                    exitTimer.schedule(exitTimerTask, 2000);
                } else {
                    GPDownloadNotifyManager.getInstance().cancelStopNotification();
                    SubscribeManager.getInstance().unregister();
                    HoneyManager.getInstance().destroy();
                    finish();
                    // finish alone would leave the process running; System.exit(0) ends it after
                    // the managers are released.
                    System.exit(0);
                }
            } else if (!exitPending){
                exitPending = true;
                ToastUtils.show(getResources().getString(R.string.exit_tip), Toast.LENGTH_SHORT);
                exitTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                };
                exitTimer.schedule(exitTimerTask, 2000);
            } else {
                GPDownloadNotifyManager.getInstance().cancelStopNotification();
                SubscribeManager.getInstance().unregister();
                HoneyManager.getInstance().destroy();
                finish();
                System.exit(0);
            }
        }
        // Back is always consumed here, even when nothing above ran; other keys go to the default
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * True between the first back press and the timer firing; a second press inside that window
     * exits.
     */
    private Boolean exitPending = false;
    Timer exitTimer = new Timer();
    TimerTask exitTimerTask = new TimerTask() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * Works on a copied list, so changes the download manager makes while the loop runs do not
     * affect it; returns true when any task has status 6.
     */
    private boolean hasNoInstallTasks() {
        ArrayList<DownloadTask> tasks = new ArrayList<>(DownloadManager2.getInstance().getTasks());
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getStatus() == 6) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // A positive click with a null context restarts each task with status 4 or 2 by URL, stops
        // the notify service, finishes, and ends the process 500 ms later after cancelling the
        // stop notification. A non-null context only finishes, and a negative click keeps the
        // activity.
        CommonDialogs.showExitDownloadDialog(this, new DialogConfig.ActionListener() {
            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                if (context == null) {
                    finish();
                    for (int i = 0; i < DownloadManager2.getInstance().getTasks().size(); i++) {
                        if (DownloadManager2.getInstance().getTasks().get(i).getStatus() == 4 ||
                                DownloadManager2.getInstance().getTasks().get(i).getStatus() == 2)
                        {
                            DownloadHelper.start(DownloadManager2.getInstance().getTasks().get(i).getRequest().getUrl(), true, false);
                        }
                    }
                    GPDownloadService.stopNotifyService(GPMainActivity.this);
                    finish();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            GPDownloadNotifyManager.getInstance().cancelStopNotification();
                            System.exit(0);
                        }

                    }, 500);
                } else {
                    finish();
                }

            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
            }

        });
    }

    /**
     * Clears the static reference and resets the permission flags, so a new instance in the same
     * process skips the write-settings screen.
     */
    @Override
    public void finish() {
        super.finish();
        instance = null;

        PermissionState.needWriteSettings = false;
        PermissionState.needPhoneState = false;
        unInstallDialogShown = false;
    }

    /*
     * ***********************************  生命周期处理 ************************************
     */

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every resume; the background task itself limits the count to the time since the
        // previous resume.
        countDownloadAndUpdate();
        String pageName = null;
        // Resumes exposure only for the current tab, while onPause pauses all three.
        switch (currentTabPos) {
            case 0:
                gameFragment.onResumeExposure();
                pageName = "游戏Tab";
                break;
            case 1:
                giftFragment.onResumeExposure();
                pageName = "福利Tab";
                break;
            case 2:
                categoryFragment.onResumeExposure();
                pageName = "分类Tab";
                break;
            default:
                break;
        }
        PageStatistics.getInstance().endPage();
        PageStatistics.getInstance().startPage(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameFragment.onPauseExposure();
        categoryFragment.onPauseExposure();
        giftFragment.onPauseExposure();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // tab_pos 2 is turned into 1; any other value is passed on, and ViewPager clamps it to the
        // adapter's range. Posting delays the switch until after the current main-thread work.
        if (intent != null && intent.hasExtra("tab_pos")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int pos = intent.getIntExtra("tab_pos", 0);
                    if (pos == 2) {
                        pos = 1;
                    }
                    mViewPagerCompat.setCurrentItem(pos);
                }
            });
        }
    }

    /**
     * 统计3-6点之间免流量自动下载的包数以及可更新的应用数，有结果时提示用户
     */
    private void countDownloadAndUpdate() {
        // Runs off the main thread through TaskExecutor. Each run first stores the current time,
        // so it counts only what happened since the previous run; the very first run, with a
        // stored value of 0, only records the time.
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                long lastDate = PrefsUtils.getLong("LAST_TIME_COUNT_DOWNLOAD_AND_UPDATE_MILLI", 0);
                PrefsUtils.putLong("LAST_TIME_COUNT_DOWNLOAD_AND_UPDATE_MILLI", System.currentTimeMillis());
                Logger.d("GPMainActivityV2", "countDownloadAndUpdate==>" + new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒", Locale.ENGLISH).format(new Date((lastDate))));
                if (lastDate != 0) {
                    int updateSize = PackageStateManager.getInstance().getCache().getPrimaryItems().size();
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    // The window runs from 03:00:00 to 06:00:00 today.
                    start.set(Calendar.HOUR_OF_DAY, 3);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    end.set(Calendar.HOUR_OF_DAY, 6);
                    end.set(Calendar.MINUTE, 0);
                    end.set(Calendar.SECOND, 0);
                    end.set(Calendar.MILLISECOND, 0);
                    // Counts finished automatic tasks inside today's 03:00 to 06:00 window,
                    // passing lastDate as well.
                    int downloadSize = WifiDownloadReceiver.countFinishedAutoTasks(GPMainActivity.this, start, end, lastDate);
                    // The toast needs both counts to be positive; for example, 5 updates with 0
                    // downloads shows nothing.
                    if (downloadSize > 0 && updateSize > 0) {
                        String info = StringUtils.format("你有%d款应用可以更新，目前已帮你免流量下载了%d款，马上去安装吧！", updateSize, downloadSize);
                        Logger.d("GPMainActivityV2", info);
                        showToast(info);
                    }
                }
            }
        });
    }

    // ************************** 皮肤相关 **************************


    public MainTopViewV2 getMainTopView() {
        return mMainTopView;
    }

    /**
     * The game tab hands over the server's notice count; show is set when its list was empty.
     */
    public void updateNotice(int notice, boolean show) {
        mMainTopView.updateNotice(notice, show);
    }

    /**
     * EventBus delivers this on the main thread; an unselected config is ignored, so it never
     * resets an applied skin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinInitEvent(ViewItem config) {
        if (config.isSelected()) {
            applySkinConfig(config);
        }
    }

    public void showEarnMoneyGuide() {
        // Shown at most once per installation through the preference flag, and only while the
        // feature switch is on; several ad paths call this, and later calls do nothing.
        if (FeatureSwitches.earnMoneyGuideEnabled && !PrefsUtils.getBoolean("KEY_GUIDE_DIALOG_EARN_MONEY", false)) {
            CommonDialogs.showEarnMoneyGuideDialog(this);
            PrefsUtils.putBoolean("KEY_GUIDE_DIALOG_EARN_MONEY", true);
        }
    }
}
