package com.veltevio.gpgame.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.InitManager;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.core.SplashManager;
import com.veltevio.gpgame.model.AdProtos;
import com.veltevio.gpgame.module.detail.DetailActivity;
import com.veltevio.gpgame.module.game.data.GameListPresenter;
import com.veltevio.gpgame.module.game.view.RankGameListActivity;
import com.veltevio.gpgame.module.game.view.adapter.holder.HolderGameActivityBanner;
import com.veltevio.gpgame.module.my.honey.view.activity.MyHoneyActivity;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.ActivityRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.stub.server.StubServer;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.statistics.ReportDatabase;
import com.veltevio.gpgame.utils.statistics.ReportRecord;
import com.veltevio.gpgame.utils.statistics.ReportUploader;
import com.veltevio.gpgame.view.activity.GPGameRankActivity;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPMyActivity;
import com.veltevio.gpgame.view.activity.GiftCenterActivity;
import com.veltevio.gpgame.view.activity.GuideWindowActivity;
import com.veltevio.gpgame.view.activity.SimpleWebViewActivity;
import com.veltevio.gpgame.view.activity.SplashActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = StartTest.FreshBusApplication.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        GPMainActivity.instance = null; // a home screen of an earlier test in this sandbox is never destroyed
    }

    /** The app's Application, each test's run installing the default EventBus anew (the server clock's ticker of an earlier test touches it every second). */
    public static class FreshBusApplication extends com.veltevio.gpgame.GPGameApplication {
        @Override
        public void onCreate() {
            com.veltevio.gpgame.AppTestSupport.withFreshEventBus(super::onCreate);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the app started, checked to be cls. */
    private static Intent next(Class<?> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started; expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launcher → splash (default art) → first-launch guide → home screen; each tab filled from the stand-in's data. */
    @Test
    public void launcherLeadsThroughGuideToHomeScreenFilledFromServer() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch.setClassName(app(), found.get(0).activityInfo.name)).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.gp_game_splash_default_root_view).getVisibility()); // no ad on a first launch
        idle(2900);
        assertFalse(splash.isFinishing());
        idle(200);
        assertTrue(splash.isFinishing());

        Activity guide = Robolectric.buildActivity(GuideWindowActivity.class, next(GuideWindowActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.gp_game_guide_view_page);
        View start = guide.findViewById(R.id.gp_game_guide_view_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        GPMainActivity main = Robolectric.buildActivity(GPMainActivity.class, next(GPMainActivity.class)).setup().get();
        assertFalse("a volume key goes on to the system", main.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
        View root = main.getWindow().getDecorView();
        assertTrue("game tab", AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Lantern Keep") != null, 15));
        assertNotNull(AppTestSupport.findText(root, "Servers opening today"));
        assertNotNull("the first server opens now", AppTestSupport.findText(root, "今天 "));
        // the top banner (two images) has both neighbours of the shown one in place for a swipe either way
        ViewPager banners = firstOf(firstOf(root, com.veltevio.gpgame.module.game.view.widget.CycleImageViewPager.class), ViewPager.class);
        java.util.Set<Integer> pages = new java.util.HashSet<Integer>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            pages.add((banners.getChildAt(i).getLeft() - banners.getScrollX()) / banners.getWidth());
        }
        assertTrue(pages.toString(), pages.containsAll(java.util.Arrays.asList(-1, 0, 1)));

        main.findViewById(R.id.gp_game_main_top_tab_welfare).performClick();
        assertTrue("welfare tab", AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Gift packs") != null, 10));
        assertNotNull("Harbor Lights' voucher", AppTestSupport.findText(root, "Vouchers: 1"));
        // its top cards show the banners' art
        com.veltevio.gpgame.view.widget.GPImageView art = firstOf(firstOf(root, com.veltevio.gpgame.module.market.view.widget.WelfareImageItem.class),
                com.veltevio.gpgame.view.widget.GPImageView.class);
        assertTrue(art.getUrl(), art.getUrl().matches(".*/files/banner_\\d\\.png"));
        assertTrue(AppTestSupport.waitFor(() -> art.getDrawable() != null, 10));
        main.findViewById(R.id.gp_game_main_top_tab_category).performClick();
        assertTrue("category tab", AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Tower defense") != null, 10));

        // a category's tag opens its rank list
        View tag = (View) AppTestSupport.findText(root, "Tower defense").getParent().getParent();
        tag.performClick();
        Intent rank = next(RankGameListActivity.class);
        assertEquals("Tower defense", rank.getStringExtra("INTENT_KEY_RANK_NAME"));
        assertEquals("Strategy and racing", rank.getStringExtra("INTENT_KEY_RANK_MODULE_TITLE"));
    }

    /** Games → Categories → Games → Categories: the second answer replaces the list (it neither doubles nor crashes the layout). */
    @Test
    public void categoryTabShownAgainReplacesItsList() throws Exception {
        StubServer.KeyHandler categories = StubServer.keyHandler("REQUEST_GAME_CATEGORY");
        final int[] asked = {0};
        StubServer.register("REQUEST_GAME_CATEGORY", call -> {
            asked[0]++;
            return categories.handle(call);
        });
        try {
            GPMainActivity main = Robolectric.buildActivity(GPMainActivity.class).setup().get();
            View root = main.getWindow().getDecorView();
            main.findViewById(R.id.gp_game_main_top_tab_category).performClick();
            assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Tower defense") != null, 10));
            android.support.v7.widget.RecyclerView list = main.findViewById(R.id.gp_game_fragment_main_game_category_recycler_view);
            int rows = list.getAdapter().getItemCount();

            main.findViewById(R.id.gp_game_main_top_tab_game).performClick();
            main.findViewById(R.id.gp_game_main_top_tab_category).performClick();
            assertTrue(AppTestSupport.waitFor(() -> asked[0] == 2, 10));
            AppTestSupport.waitForAppWork(10);
            assertEquals(rows, list.getAdapter().getItemCount());
            assertNotNull(AppTestSupport.findText(root, "Tower defense"));
        } finally {
            StubServer.register("REQUEST_GAME_CATEGORY", categories);
        }
    }

    /** Games → Welfare → Games while the recommend list is still on its way: the list gets it once. */
    @Test
    public void gameTabShownAgainWhileRecommendLoadsAddsItOnce() throws Exception {
        StubServer.KeyHandler lists = StubServer.keyHandler("REQUEST_XXDATA_LIST");
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1), answer = new java.util.concurrent.CountDownLatch(1);
        StubServer.register("REQUEST_XXDATA_LIST", call -> {
            asked.countDown();
            answer.await(10, java.util.concurrent.TimeUnit.SECONDS); // the first answer waits for the second showing
            return lists.handle(call);
        });
        try {
            GPMainActivity main = Robolectric.buildActivity(GPMainActivity.class).setup().get();
            assertTrue(AppTestSupport.waitFor(() -> asked.getCount() == 0, 15));
            main.findViewById(R.id.gp_game_main_top_tab_welfare).performClick();
            main.findViewById(R.id.gp_game_main_top_tab_game).performClick();
            idle(1000);
            answer.countDown();
            AppTestSupport.waitForAppWork(10);
            android.support.v7.widget.RecyclerView list = main.findViewById(R.id.gp_game_main_new_game_recycler_view);
            int rows = list.getAdapter().getItemCount();

            main.findViewById(R.id.gp_game_main_top_tab_welfare).performClick();
            main.findViewById(R.id.gp_game_main_top_tab_game).performClick(); // nothing on its way now: a plain reload
            idle(1000);
            AppTestSupport.waitForAppWork(10);
            assertEquals(list.getAdapter().getItemCount(), rows);
        } finally {
            StubServer.register("REQUEST_XXDATA_LIST", lists);
        }
    }

    /**
     * The home list scrolled, at 320dp and 360dp: the header collapses to its upper row, whose tabs, avatar and download icon take
     * taps; the round search button sits in that row. Expanded, part way and collapsed, the titles stay whole and clear.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the titles' real text widths
    public void collapsedHomeHeaderKeepsUpperRowWorking() throws Exception {
        for (String screen : new String[]{"w320dp-h640dp", "w360dp-h640dp"}) {
            RuntimeEnvironment.setQualifiers(screen);
            GPMainActivity main = Robolectric.buildActivity(GPMainActivity.class).setup().get();
            View root = main.getWindow().getDecorView();
            assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Lantern Keep") != null, 15));
            android.support.design.widget.AppBarLayout bar = main.findViewById(R.id.gp_game_main_app_bar_layout);
            tap(root, main.findViewById(R.id.gp_game_main_top_tab_category)); // the bold title is widest here
            AppTestSupport.waitForAppWork(10);
            assertTitlesWholeAndClear(main);
            for (int tenths : new int[]{2, 5, 8}) { // a finger drags the list up by 2/10 of the way, then 5/10 and 8/10, and lifts
                drag(root, main.findViewById(R.id.gp_game_main_viewpager_compat), bar.getTotalScrollRange() * tenths / 10 + bar.getTop());
                assertEquals(-bar.getTotalScrollRange() * tenths / 10, bar.getTop());
                assertTitlesWholeAndClear(main);
            }
            bar.setExpanded(false, false);
            AppTestSupport.waitForAppWork(10);
            assertEquals(-bar.getTotalScrollRange(), bar.getTop());
            android.graphics.Rect search = onScreen(main.findViewById(R.id.gp_game_view_main_search_layout));
            assertTrue("search button in the collapsed bar: " + search, search.bottom <= onScreen(bar).bottom);
            assertTitlesWholeAndClear(main);

            tap(root, main.findViewById(R.id.gp_game_main_top_tab_welfare));
            assertEquals(1, ((ViewPager) main.findViewById(R.id.gp_game_main_viewpager_compat)).getCurrentItem());
            tap(root, main.findViewById(R.id.gp_game_main_top_user_root));
            next(GPMyActivity.class);
            tap(root, main.findViewById(R.id.gp_game_main_top_download_root));
            next(com.veltevio.gpgame.view.activity.DownloadMainActivity.class);
        }
    }

    /** The upper row's three titles each whole on one line, clear of the avatar, the download icon and the search bar or button. */
    private static void assertTitlesWholeAndClear(Activity main) {
        android.graphics.Rect avatar = onScreen(main.findViewById(R.id.gp_game_main_top_user_icon));
        android.graphics.Rect download = onScreen(main.findViewById(R.id.gp_game_main_top_download_icon));
        android.graphics.Rect search = onScreen(main.findViewById(R.id.gp_game_view_main_search_layout));
        assertFalse("search over the avatar", android.graphics.Rect.intersects(search, avatar));
        for (int id : new int[]{R.id.gp_game_main_top_tab_game, R.id.gp_game_main_top_tab_welfare, R.id.gp_game_main_top_tab_category}) {
            android.widget.TextView title = main.findViewById(id);
            android.graphics.Rect at = onScreen(title);
            String where = title.getText() + " " + at + ", avatar " + avatar + ", download " + download + ", search " + search;
            assertTrue("cut: " + where, title.getLayout().getLineCount() == 1 && title.getLayout().getEllipsisCount(0) == 0);
            assertTrue("covered: " + where, at.left >= avatar.right && at.right <= download.left && !android.graphics.Rect.intersects(at, search));
        }
    }

    /** The view's rectangle in the window. */
    private static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap on the middle of the view, given to the window as the screen would. */
    private static void tap(View root, View view) {
        android.graphics.Rect at = onScreen(view);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at.exactCenterX(), at.exactCenterY(), 0));
        }
        idle(100);
    }

    /** A finger put on the middle of the view, moved slowly up past the touch slop and then by dy pixels more, and lifted. */
    private static void drag(View root, View view, int dy) {
        android.graphics.Rect at = onScreen(view);
        float y = at.exactCenterY() - android.view.ViewConfiguration.get(view.getContext()).getScaledTouchSlop() - 1;
        float[] ys = {at.exactCenterY(), y, y - dy, y - dy};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 1000, actions[i], at.exactCenterX(), ys[i], 0));
        }
        idle(100);
    }

    /** The first view of type under root (depth first), or null. */
    private static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = firstOf(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home screen's skin: the notice list's images are downloaded, kept, and put on the top bar. */
    @Test
    public void homeScreenSkinDownloadedFromNoticesAndApplied() throws Exception {
        java.lang.reflect.Field skins = com.veltevio.gpgame.engine.account.MainInfoManager.class.getDeclaredField("instance");
        skins.setAccessible(true);
        skins.set(null, null); // synced by a home screen of an earlier test in this sandbox, whose files are gone
        GPMainActivity main = Robolectric.buildActivity(GPMainActivity.class).setup().get();
        View user = main.findViewById(R.id.gp_game_main_top_user_root);
        assertTrue(AppTestSupport.waitFor(() -> user.getBackground() instanceof android.graphics.drawable.BitmapDrawable, 15));
        assertEquals(96, ((android.graphics.drawable.BitmapDrawable) main.findViewById(R.id.gp_game_main_top_download_root).getBackground()).getBitmap().getWidth());
        com.veltevio.gpgame.engine.account.ViewItem skin = com.veltevio.gpgame.engine.account.MainInfoManager.getInstance().buildResult();
        assertTrue(skin.isSelected() && new java.io.File(skin.getBackgroundPath()).isFile()); // the top background, kept for the next start
    }

    /** A later launch shows the ad cached from the stand-in (skip leaves); a push click opens the pushed module's target. */
    @Test
    public void laterLaunchShowsCachedAdAndPushOpensModuleTarget() throws Exception {
        SplashManager.requestSplash(); // as startDelayedRequests does
        assertTrue(AppTestSupport.waitFor(() -> SplashManager.getSplashAd() != null, 10));
        InitManager.firstLaunch = false; // what the Application finds on a later start of this version
        InitManager.versionChanged = false;

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(View.GONE, splash.get().findViewById(R.id.gp_game_splash_default_root_view).getVisibility());
        assertEquals(4000L, SplashActivity.splashDuration); // the ad's 4 s
        splash.get().findViewById(R.id.gp_game_splash_btn_skip).performClick();
        assertTrue(splash.get().isFinishing());
        ActivityController<GPMainActivity> main = Robolectric.buildActivity(GPMainActivity.class, next(GPMainActivity.class)).setup();

        // a push click starts the splash over the home screen; it leaves at once and the home screen routes the push
        main.pause();
        Intent push = new Intent(app(), SplashActivity.class)
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"TYPE\":\"PAGE_BANNER_DATA\",\"MODULE_ID\":\"2\"}");
        assertTrue(Robolectric.buildActivity(SplashActivity.class, push).setup().get().isFinishing());
        main.resume();
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 10));
        Intent detail = next(DetailActivity.class); // banner 2 of the stand-in: Harbor Lights
        assertEquals("com.example.harborlights", detail.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
    }

    /** A common dialog's host made anew (a turn of the screen) while it shows: the dialog's button still closes the host; the back key closes it too. */
    @Test
    public void dialogHostMadeAnewClosesOnItsButton() {
        com.veltevio.gpgame.view.dialog.CommonDialogs.startDialogActivity(new com.veltevio.gpgame.view.dialog.DialogConfig().setListener(
                new com.veltevio.gpgame.view.dialog.DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(android.app.Dialog dialog, Context context) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(android.app.Dialog dialog, Context context) {
                        dialog.dismiss();
                    }
                }));
        Intent intent = next(com.veltevio.gpgame.view.activity.GPDialogActivity.class);
        Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPDialogActivity.class, intent).setup().pause().stop().destroy();
        Activity host = Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPDialogActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        idle(1000);
        assertTrue(host.isFinishing());
        // A dialog that may be cancelled, closed with the back key: its host closes too.
        com.veltevio.gpgame.view.dialog.CommonDialogs.startDialogActivity(new com.veltevio.gpgame.view.dialog.DialogConfig().setCanceledOnTouchOutside(true));
        Activity backHost = Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPDialogActivity.class,
                next(com.veltevio.gpgame.view.activity.GPDialogActivity.class)).setup().get();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        idle(1000);
        assertTrue(backHost.isFinishing());
    }

    /** Result codes of the network path (ProtoRequest → PbConverter), on the splash ad's request. */
    @Test
    public void networkPathResultCodes() throws Exception {
        final int[] serverResult = {0};
        StubServer.register(1901, call -> {
            if (serverResult[0] != 0) {
                throw new StubServer.ResultException(serverResult[0]);
            }
            return null; // the start handler answers
        });
        try {
            ProtoResult ok = send();
            assertEquals(1000, ok.errorCode);
            assertTrue(ok.data instanceof AdProtos.SplashAdResponse);

            serverResult[0] = 1002; // not logged in: reported as login expired
            ProtoResult expired = send();
            assertEquals(1001, expired.errorCode);
            assertNull(expired.data);

            serverResult[0] = 7; // any other server error: 1004 with the server's code
            ProtoResult error = send();
            assertEquals(1004, error.errorCode);
            assertEquals(7, error.data);
            serverResult[0] = 0;

            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            assertEquals(1008, send().errorCode);
        } finally {
            serverResult[0] = 0;
        }
    }

    private static ProtoResult send() throws Exception {
        final ProtoResult[] got = new ProtoResult[2]; // [0] onSuccess, [1] onError
        assertTrue(ActivityRequest.requestActivityInfo(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                got[0] = result;
            }

            @Override
            public void onError(ProtoResult result) {
                got[1] = result;
            }
        }));
        assertTrue(AppTestSupport.waitFor(() -> got[0] != null || got[1] != null, 10));
        ProtoResult result = got[0] != null ? got[0] : got[1];
        assertEquals(result.errorCode == 1000, got[0] != null); // onSuccess only for 1000
        return result;
    }

    /** Banner routing: each data type's page, a market page's tab, and the fallbacks. */
    @Test
    public void bannerRoutingBranches() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get(); // a screen showing the banner
        GameProto.BannerInfo.Builder banner = GameProto.BannerInfo.newBuilder();
        banner.getGameBuilder().getDetailBuilder().getAppBuilder().setPackageName("com.example.lanternkeep");
        BannerClickHandler.handleBannerClick(context, banner.setDataType(GameProto.BannerDataType.XXGameMarketBannerDataType_Game).build());
        assertEquals("com.example.lanternkeep", next(DetailActivity.class).getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));

        BannerClickHandler.handleBannerClick(context, GameProto.BannerInfo.newBuilder()
                .setDataType(GameProto.BannerDataType.XXGameMarketBannerDataType_Web).setUrl("http://127.0.0.1/web/a.html").build());
        assertEquals("http://127.0.0.1/web/a.html", next(SimpleWebViewActivity.class).getStringExtra("webview_url"));

        GameProto.BannerInfo.Builder page = GameProto.BannerInfo.newBuilder().setDataType(GameProto.BannerDataType.XXGameMarketBannerDataType_Page);
        page.getMarketPageBuilder().setPageValue(1);
        BannerClickHandler.handleBannerClick(context, page.build());
        assertEquals(1, next(GPMainActivity.class).getIntExtra("tab_pos", -1)); // the welfare tab
        page.getMarketPageBuilder().setPageValue(6);
        BannerClickHandler.handleBannerClick(context, page.build());
        next(GPGameRankActivity.class);

        // a type this version does not know: the update check, which without update control only says the version is old
        String lowerVersion = context.getString(R.string.gp_game_lower_version_tip);
        BannerClickHandler.handleBannerClick(context, GameProto.BannerInfo.newBuilder()
                .setDataType(GameProto.BannerDataType.XXGameMarketBannerDataType_News).build());
        idle(10);
        assertEquals(lowerVersion, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // a broken banner (gift module id not a number) ends in the same message, nothing opens
        ShadowToast.reset();
        GameProto.BannerInfo.Builder gifts = GameProto.BannerInfo.newBuilder().setDataType(GameProto.BannerDataType.XXGameMarketBannerDataType_GiftSubject);
        gifts.getGiftModuleBuilder().setId("x1");
        BannerClickHandler.handleBannerClick(context, gifts.build());
        idle(10);
        assertEquals(lowerVersion, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // a word banner of the crack list (module index 2) opens its game with that list's source (4)
        GameProto.GameDetailGroupData.Builder word = GameProto.GameDetailGroupData.newBuilder().setType(GameProto.ModuleDataType.XXGameMarketModuleDataType_Word);
        word.getWordBuilder().setContent("Double gold").getAppInfoBuilder().getGameDataBuilder().getBaseInfoBuilder().setPackageName("com.example.lanternkeep");
        Object wordItem = new GameListPresenter() {
            Object build(GameProto.GameListPage page) { moduleIndex = 2; return buildModuleItems(page, null).get(0); }
        }.build(GameProto.GameListPage.newBuilder().addModule(word).build());
        HolderGameActivityBanner holder = new HolderGameActivityBanner(android.view.LayoutInflater.from(context).inflate(HolderGameActivityBanner.layoutId, null));
        holder.bindData((HolderGameActivityBanner.BannerData) wordItem);
        holder.itemView.findViewById(R.id.gp_game_word_root).performClick();
        assertEquals(4, next(DetailActivity.class).getIntExtra("INTENT_KEY_DETAIL_FROM_WHERE", -1));
    }

    /**
     * Title bars: the Me page's message button sits at the bar's right end; the honey page (a tabbed screen)
     * pads its bar below the status bar's tint; a screen that leaves no room for the status bar lies below it.
     */
    @Test
    public void titleBarsKeepBackTitleAndRightButtonsInPlace() throws Exception {
        LoginManager.loginWithSavedSalt("mira_holt", "harbor123", null);
        assertTrue(AppTestSupport.waitFor(UserInfoManager::isLogined, 10));
        GPMyActivity me = Robolectric.buildActivity(GPMyActivity.class).setup().get();
        View bar = me.findViewById(R.id.gp_game_title_bar_root);
        View message = bar.findViewById(R.id.right_img);
        assertTrue(AppTestSupport.waitFor(() -> message.getWidth() > 0, 5));
        assertEquals(bar.getWidth(), message.getRight());
        assertTrue(message.getLeft() > bar.findViewById(R.id.mid_title).getRight());

        me.findViewById(R.id.gp_game_my_activity_item_honey_to_cash).performClick();
        Intent opened = null;
        for (Intent n = shadowOf(app()).getNextStartedActivity(); n != null; n = shadowOf(app()).getNextStartedActivity()) {
            opened = n;
        }
        MyHoneyActivity honey = Robolectric.buildActivity(MyHoneyActivity.class, opened).setup().get();
        int statusBar = app().getResources().getDimensionPixelSize(app().getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, honey.findViewById(R.id.gp_game_activity_base_tab_title_bar).getPaddingTop());

        ViewJumpManager.openGiftCenter(me);
        GiftCenterActivity gifts = Robolectric.buildActivity(GiftCenterActivity.class, next(GiftCenterActivity.class)).setup().get();
        assertEquals(0, gifts.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        UserInfoManager.logout();
    }

    /** Statistics: events wait in SQLite, go up in one upload, are deleted once taken; the next upload waits 180 s. */
    @Test
    public void statisticsQueuedAndUploaded() throws Exception {
        ReportUploader.isUpdating = false; // an upload of an earlier test in this sandbox may never have been answered
        java.lang.reflect.Field times = ReportUploader.class.getDeclaredField("sharedPreferences");
        times.setAccessible(true);
        times.set(null, null); // and the time of its last upload is kept in that test's preferences
        ReportDatabase database = new ReportDatabase(app());
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("keyId", "1");
        DataReportUtil.reportEvent(4711);
        DataReportUtil.reportExEvent(4712, values);
        assertTrue(AppTestSupport.waitFor(() -> types(database.queryAll()).containsAll(java.util.Arrays.asList(4711, 4712)), 10));

        List<Object> uploaded = StubServer.data().state("dataReport");
        Thread.sleep(1100); // an upload takes the events of the seconds before it (and keeps those of its own second)
        DataReportUtil.upload();
        assertTrue(AppTestSupport.waitFor(() -> uploaded.contains(4711) && uploaded.contains(4712), 10));
        assertTrue(AppTestSupport.waitFor(() -> !types(database.queryAll()).contains(4711) && !types(database.queryAll()).contains(4712), 10));

        DataReportUtil.reportEvent(4713);
        assertTrue(AppTestSupport.waitFor(() -> types(database.queryAll()).contains(4713), 10));
        DataReportUtil.upload(); // within 180 s of the last upload: kept for later
        AppTestSupport.waitFor(() -> false, 1);
        assertFalse(uploaded.contains(4713));
        assertTrue(types(database.queryAll()).contains(4713));
    }

    /** More than 100 events waiting: the newest 100 go up, and the older ones are deleted with them rather than kept for ever. */
    @Test
    public void statisticsOverHundredUploadNewestAndDeleteAll() throws Exception {
        ReportUploader.isUpdating = false;
        java.lang.reflect.Field times = ReportUploader.class.getDeclaredField("sharedPreferences");
        times.setAccessible(true);
        times.set(null, null);
        ReportUploader.saveEvent(4715);
        Thread.sleep(1100); // the oldest a second before the others
        for (int i = 0; i < 100; i++) {
            ReportUploader.saveEvent(4716);
        }
        List<Object> uploaded = StubServer.data().state("dataReport");
        Thread.sleep(1100);
        DataReportUtil.upload();
        assertTrue(AppTestSupport.waitFor(() -> uploaded.contains(4716), 10));
        ReportDatabase database = new ReportDatabase(app());
        assertTrue(AppTestSupport.waitFor(() -> database.queryAll().isEmpty(), 10));
    }

    private static List<Integer> types(List<ReportRecord> records) {
        List<Integer> types = new ArrayList<Integer>();
        for (ReportRecord r : records) {
            types.add(r.getMessage() != null ? r.getMessage().getType() : r.getMessageEx().getType());
        }
        return types;
    }
}
