/*
 * Drives the app's Me section end to end under Robolectric. Each test starts from a user that
 * setUp logs in against the test server, starts screens with the intents the app itself fires,
 * clicks through them, and checks what the views and the app's singletons report. Two pieces of
 * state are shared. The screens list collects every built activity controller, and tearDown
 * destroys them once background work has drained. The shadow application's queue of started
 * intents is drained by started(), so open() checks only the latest start. An action that starts
 * an activity must therefore come before open(). packageEvent blocks until the app's work settles,
 * and some tests clear singletons by reflection so the next getInstance rebuilds them.
 */
package com.veltevio.gpgame.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.GPGameApplication;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UnreadMessageEngine;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.module.detail.DetailActivity;
import com.veltevio.gpgame.module.detail.view.DetailSubscribeBtn;
import com.veltevio.gpgame.module.guide.GuideView;
import com.veltevio.gpgame.module.my.games.MyGamesManager;
import com.veltevio.gpgame.module.my.games.view.MyGamesListActivity;
import com.veltevio.gpgame.module.my.honey.view.activity.BindSettingActivity;
import com.veltevio.gpgame.module.my.honey.view.activity.MyHoneyActivity;
import com.veltevio.gpgame.module.my.message.view.BlockListActivity;
import com.veltevio.gpgame.module.my.message.view.ChatListActivity;
import com.veltevio.gpgame.module.my.message.view.MyMessageActivity;
import com.veltevio.gpgame.module.market.view.activity.VoucherMarketActivity;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.view.activity.GPTaskGameTrialActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskJuniorMissionActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskMakeMoneyActivity;
import com.veltevio.gpgame.module.task.view.activity.GPTaskMyTaskActivity;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.veltevio.gpgame.stub.server.AccountHandlers;
import com.veltevio.gpgame.stub.server.MyHandlers;
import com.veltevio.gpgame.view.activity.DownloadMainActivity;
import com.veltevio.gpgame.view.activity.GPDialogActivity;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPMyActivity;
import com.veltevio.gpgame.view.activity.NotificationDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The Me part's jobs, each started the way the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyJobsTest.FreshApplication.class)
public class MyJobsTest {

    /**
     * The application Robolectric created for the current test; intents, the package manager
     * shadow and the package broadcasts all go through it.
     */
    private Application app;
    /**
     * Every controller built by build(), in build order; tearDown destroys each one. A test that
     * destroys a screen itself removes its controller from here first, so it is not destroyed a
     * second time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        // The server has to be up before the login below sends its request.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // a fresh login of Mira (the app's user object outlives a test)
        UserInfoManager.logout();
        // The login completes asynchronously, so the next line polls until the user object reports
        // the expected nickname, failing the test if that has not happened within the limit of 10.
        LoginManager.loginWithSavedSalt("mira_holt", "harbor123", null);
        assertTrue(AppTestSupport.waitFor(() -> "Mira Holt".equals(UserInfoManager.getUserInfo().getNickName()), 10));
        // The condition is never true, so waitFor runs out its whole limit of 1 and gives requests
        // that follow the login time to finish; the false result is not asserted.
        AppTestSupport.waitFor(() -> false, 1);
    }

    @After
    public void tearDown() throws Exception {
        // let the requests and background work still out end, then close the screens so the app's managers drop them
        AppTestSupport.waitFor(() -> false, 1);
        // The cast relies on TaskExecutor handing out a ThreadPoolExecutor; an active count of 0
        // means no background task is still running when the screens close.
        AppTestSupport.waitFor(() -> ((ThreadPoolExecutor) TaskExecutor.getExecutor()).getActiveCount() == 0, 5);
        for (ActivityController<?> screen : screens) {
            // pause, stop, destroy mirrors the lifecycle a leaving screen goes through, so the
            // callbacks that unregister listeners run in their usual order.
            screen.pause().stop().destroy();
        }
        // Runs the main-looper messages the destroy callbacks posted, so they cannot fire during
        // the next test.
        idle();
    }

    /**
     * The app's Application, started once per test: a test's Application is created in the same
     * process as the one before, so the default EventBus the last one installed is dropped first.
     */
    public static class FreshApplication extends GPGameApplication {
        @Override
        public void onCreate() {
            // withFreshEventBus wraps the whole of super.onCreate, so every subscriber the app
            // registers while starting lands on the new default bus.
            com.veltevio.gpgame.AppTestSupport.withFreshEventBus(super::onCreate);
        }
    }

    /** The activity the app asked to start last (and the others before it are dropped). */
    private Intent started() {
        // Robolectric queues every started intent; popping until null returns the newest one, or
        // null if none, and leaves the queue empty so a later call sees only newer starts.
        Intent last = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        // The controller is recorded before setup() so tearDown destroys it; setup() drives the
        // activity through create, start and resume until it is visible.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    private <T extends Activity> T open(Class<T> type) {
        // Drains the queue first, so an older start left over from an earlier step cannot satisfy
        // this check.
        Intent intent = started();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Comparing the full class name fails the test when the click started some other screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The very intent the app fired is built, so any extras it carried reach the new activity.
        return build(type, intent);
    }

    /** The Me page as the main page's user button opens it (ViewJumpManager.openMyPage's intent). */
    private GPMyActivity openMePage() {
        // Builds the Me page directly from a plain intent, without clicking through the main page
        // first.
        return build(GPMyActivity.class, new Intent(app, GPMyActivity.class));
    }

    /** The honey balance as HoneyManager fetches it from the server. */
    private static int honey() throws InterruptedException {
        // Resetting the type to 0 before fetching lets the wait below tell a fresh reply from the
        // previous one; it only passes once the type reads 1001 again.
        HoneyManager.getInstance().getHoneyInfo().setType(0);
        HoneyManager.getInstance().fetchHoney();
        assertTrue(AppTestSupport.waitFor(() -> HoneyManager.getInstance().getHoneyInfo().getType() == 1001, 10));
        // Returns the balance only after that fresh reply, so two calls around an action compare
        // server values.
        return HoneyManager.getInstance().getHoneyInfo().getBalance();
    }

    private static void idle() {
        // Runs every main-looper task that is due; clicks that post their navigation need this
        // before started() can see the intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mePageShowsTheUserAndOpensEachEntry() throws Exception {
        // The main page is built first so the Me page is reached the same way a user reaches it.
        Activity main = build(GPMainActivity.class, new Intent(app, GPMainActivity.class));
        main.findViewById(R.id.gp_game_main_top_user_root).performClick();
        // open() asserts that the user button's click started GPMyActivity, then builds it from
        // that intent.
        GPMyActivity me = open(GPMyActivity.class);
        assertEquals("Mira Holt", ((TextView) me.findViewById(R.id.tv_title)).getText().toString());
        // Only the label prefix is checked, since the balance after it depends on the server's
        // honey for this user.
        assertTrue(((TextView) me.findViewById(R.id.tv_detail)).getText().toString().startsWith("果币余额："));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_vip_level).getVisibility());

        // A LinkedHashMap keeps insertion order, so the entries are clicked top to bottom and a
        // failure names the first broken one. Two views lead to the same VIP market page, and
        // btn_charge leads to a pay-module GPMainActivity that differs from the one built above.
        Map<Integer, String> entries = new LinkedHashMap<Integer, String>();
        entries.put(R.id.right_img, ".module.my.message.view.MyMessageActivity");
        entries.put(R.id.iv_photo, ".view.activity.MyHomeActivity");
        entries.put(R.id.iv_vip_level, ".module.market.view.activity.VIPMarketWebActivity");
        entries.put(R.id.btn_charge, ".module.pay.ui.GPMainActivity");
        entries.put(R.id.gp_game_my_activity_item_my_voucher, ".view.activity.MyVoucherActivity");
        entries.put(R.id.gp_game_my_activity_item_my_gift, ".view.activity.MyGiftActivity");
        entries.put(R.id.gp_game_my_activity_item_my_orders, ".module.market.view.activity.MyVoucherOrderActivity");
        entries.put(R.id.gp_game_my_activity_item_vip_welfare, ".module.market.view.activity.VIPMarketWebActivity");
        entries.put(R.id.gp_game_my_activity_item_make_money, ".module.task.view.activity.GPTaskMakeMoneyActivity");
        entries.put(R.id.gp_game_my_activity_item_honey_to_cash, ".module.my.honey.view.activity.MyHoneyActivity");
        entries.put(R.id.gp_game_my_activity_item_my_task, ".module.task.view.activity.GPTaskMyTaskActivity");
        entries.put(R.id.gp_game_my_activity_item_my_bill, ".view.activity.MyBillActivity");
        entries.put(R.id.gp_game_my_activity_item_account_safety, ".module.account.view.activity.MyInfoActivity");
        entries.put(R.id.gp_game_my_activity_item_setting, ".view.activity.GPSettingActivity");
        entries.put(R.id.gp_game_my_activity_item_feedback, ".view.activity.GPFeedbackSuggestActivity");
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            me.findViewById(entry.getKey()).performClick();
            // Each click may post its navigation, so the looper runs before the started intent is
            // read.
            idle();
            // started() drains the queue on every pass, so each iteration checks only the intent
            // its own click fired.
            Intent intent = started();
            // The resource entry name serves as the failure message, naming the view that started
            // nothing.
            assertNotNull(me.getResources().getResourceEntryName(entry.getKey()), intent);
            // getShortClassName is relative to the app's package, hence the leading dot in every
            // expected value.
            assertEquals(entry.getValue(), intent.getComponent().getShortClassName());
        }
    }

    @Test
    public void myGamesShowTheInstalledGamesAndPinOne() throws Exception {
        // The five installs must reach the manager before the Me page builds its grid.
        for (String pkg : new String[]{"com.example.harborlights", "com.example.pixelorchard", "com.example.stonecircuit",
                "com.example.lanternkeep", "com.example.papercomets"}) {
            // an install at a time (refreshes running side by side race on the update list)
            packageEvent(Intent.ACTION_PACKAGE_ADDED, pkg, "1.0.0");
        }
        // Goes through the Me page's All tile, which needs at least four installed games before
        // the grid reaches five children.
        MyGamesListActivity list = openMyGames();
        RecyclerView normal = list.findViewById(R.id.gp_game_my_games_normal_list);
        assertEquals(5, normal.getAdapter().getItemCount());
        // right_text switches the page into edit mode, showing the edit list in place of the
        // normal one.
        list.findViewById(R.id.right_text).performClick();
        RecyclerView edit = list.findViewById(R.id.gp_game_my_games_edit_list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.gp_game_my_games_edit_layout).getVisibility());
        // A RecyclerView creates no child rows until it is measured and laid out; the 2000-pixel
        // height is tall enough for all five rows.
        edit.measure(0, 0);
        edit.layout(0, 0, 480, 2000);
        // The name is read before the click, from the third laid-out row, to compare with the
        // manager's first game afterwards.
        String picked = ((TextView) edit.getChildAt(2).findViewById(R.id.gp_game_my_games_list_edit_item_name)).getText().toString();
        edit.getChildAt(2).performClick();
        list.findViewById(R.id.gp_game_my_games_add_to_top_btn).performClick();
        idle();
        // After pinning, the page has returned from edit mode to the normal list.
        assertEquals(View.VISIBLE, normal.getVisibility());
        // The picked game moves to index 0 of the manager's list and carries the pin flag.
        assertEquals(picked, MyGamesManager.getInstance().getAllGames().get(0).getName());
        assertTrue(MyGamesManager.getInstance().getAllGames().get(0).isAlreadyTop());
    }

    @Test
    public void aPinnedGameThatWasGoneIsPinnedAgainWhenInstalledAfterAnUpdate() throws Exception {
        // Only the first five packages are installed here; the sixth stays absent until the test
        // installs it later.
        String[] pkgs = {"com.example.harborlights", "com.example.pixelorchard", "com.example.lanternkeep",
                "com.example.papercomets", "com.example.stonecircuit", "com.example.mossgarden"};
        for (int i = 0; i < 5; i++) {
            packageEvent(Intent.ACTION_PACKAGE_ADDED, pkgs[i], "1.0.0");
        }
        // the app starts with four pins saved, the last two of games removed since; then a game is updated
        com.xxlib.utils.preference.PreferenceUtils.putString("KEY_ALREADY_TO_TOP_GAME_LIST",
                pkgs[0] + "|" + pkgs[1] + "|" + pkgs[5] + "|com.example.oldgame");
        // Clearing the private static instance field makes the next getInstance build a new
        // manager, which reads the saved pins as a freshly started app would.
        java.lang.reflect.Field manager = MyGamesManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        // The update broadcast is what first touches the new manager, so it loads the pins while
        // only two of them are installed.
        packageEvent(Intent.ACTION_PACKAGE_REPLACED, pkgs[0], "1.4.0");
        RecyclerView normal = openMyGames().findViewById(R.id.gp_game_my_games_normal_list);
        // The row count before the install, so the wait below looks for exactly one more row.
        int shown = normal.getAdapter().getItemCount();
        packageEvent(Intent.ACTION_PACKAGE_ADDED, pkgs[5], "1.0.0");
        // The new row only appears once the receiver's refresh reaches the open list, hence the
        // wait.
        assertTrue(AppTestSupport.waitFor(() -> normal.getAdapter().getItemCount() == shown + 1, 10));
        // back in its pinned place, after the two pins still installed
        assertEquals(pkgs[5], MyGamesManager.getInstance().getAllGames().get(2).getPackageName());
        assertTrue(MyGamesManager.getInstance().getAllGames().get(2).isAlreadyTop());
        // the other cases start with neither this game nor a pin
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, pkgs[5], null);
        // Clearing the singleton again makes the next test build a new manager instead of reusing
        // this one's lists.
        manager.set(null, null);
    }

    /** My games, opened from the Me page's "All" tile (four game tiles and "All"). */
    private MyGamesListActivity openMyGames() throws Exception {
        // A fresh Me page is built for each call, so its grid reflects the manager's current
        // games.
        GridView grid = openMePage().findViewById(R.id.gp_game_my_view_my_games);
        // Five children are the four game tiles plus the All tile; the grid is filled
        // asynchronously, so the wait covers both its visibility and its child count.
        assertTrue(AppTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 5, 10));
        // Index 4 is the fifth child, the All tile; its icon view carries the click that opens My
        // games.
        grid.getChildAt(4).findViewById(R.id.gp_game_my_view_my_games_item_icon).performClick();
        return open(MyGamesListActivity.class);
    }

    /** The system installs (version given) or removes a package and tells the app's package receiver. */
    private void packageEvent(String action, String pkg, String version) throws Exception {
        // A non-null version means an install or update; null means the package is removed.
        if (version != null) {
            // A minimal PackageInfo: the package name, version name and application info are what
            // the shadow package manager needs to report the package as installed.
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionName = version;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // The shadow package manager answers the app's package queries, so the receiver sees
            // the new version when it looks the package up.
            shadowOf(app.getPackageManager()).installPackage(info);
        } else {
            // Removing the package first means the receiver no longer finds it when it handles the
            // removal.
            shadowOf(app.getPackageManager()).deletePackage(pkg);
        }
        // setClass makes the intent explicit, so the broadcast reaches PackageInstallReceiver
        // directly; the "package:" data URI matches the form system package broadcasts carry.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).setClass(app, PackageInstallReceiver.class));
        // Blocks until the app's work settles, which keeps each package event from overlapping the
        // next one's refresh.
        assertTrue(AppTestSupport.waitForAppWork(10));
    }

    @Test
    public void uninstalledGamesLeaveMyGamesAndAnUpdatedGameTheUpdateList() throws Exception {
        String[] pkgs = {"com.example.harborlights", "com.example.pixelorchard", "com.example.stonecircuit",
                "com.example.lanternkeep", "com.example.papercomets", "com.example.copperkite"};
        for (String pkg : pkgs) {
            // All six packages start at 1.0.0, the version the update list compares against.
            packageEvent(Intent.ACTION_PACKAGE_ADDED, pkg, "1.0.0");
        }
        // Harbor Lights updated to the server's 1.4.0 leaves the update list, Pixel Orchard stays
        packageEvent(Intent.ACTION_PACKAGE_REPLACED, pkgs[0], "1.4.0");
        // DOWNLOAD_MAIN_TAB set to 1 opens the download page on its update list; the decor view is
        // kept for text searches.
        View updates = build(DownloadMainActivity.class, new Intent(app, DownloadMainActivity.class).putExtra("DOWNLOAD_MAIN_TAB", 1)).getWindow().getDecorView();
        // The second package's game is still below the server's version, so it stays on the update
        // list, while the updated first one is gone.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(updates, "Pixel Orchard") != null, 10));
        assertNull(AppTestSupport.findText(updates, "Harbor Lights"));

        MyGamesListActivity list = openMyGames();
        RecyclerView normal = list.findViewById(R.id.gp_game_my_games_normal_list);
        // All six installed packages appear on the normal list.
        assertEquals(6, normal.getAdapter().getItemCount());
        // two of the six uninstalled: My games and a new Me page list the other four
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, pkgs[1], null);
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, pkgs[5], null);
        // The open list shrinks from six to four through the receiver's refresh, without reopening
        // the page.
        assertTrue(AppTestSupport.waitFor(() -> normal.getAdapter().getItemCount() == 4, 10));
        // A new Me page is built, so its grid is filled from the manager's current list.
        GridView again = openMePage().findViewById(R.id.gp_game_my_view_my_games);
        assertTrue(AppTestSupport.waitFor(() -> again.getChildCount() == 4, 10));
    }

    @Test
    public void theAllTileKeepsNoGameIconWhenMyGamesShrinkAndGrow() throws Exception {
        String[] pkgs = {"com.example.harborlights", "com.example.pixelorchard", "com.example.stonecircuit",
                "com.example.lanternkeep", "com.example.papercomets"};
        for (String pkg : pkgs) {
            packageEvent(Intent.ACTION_PACKAGE_ADDED, pkg, "1.0.0");
        }
        // With five games installed, the grid holds five children, as in openMyGames.
        GridView grid = openMePage().findViewById(R.id.gp_game_my_view_my_games);
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == 5, 10));
        // Removing the fifth package leaves four games, and the grid shows four children.
        packageEvent(Intent.ACTION_PACKAGE_REMOVED, pkgs[4], null);
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == 4, 10));
        // A sixth package, not one of the five, is installed, bringing the grid back to five
        // children.
        packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.copperkite", "1.0.0");
        assertTrue(AppTestSupport.waitFor(() -> grid.getChildCount() == 5, 10));
        // Index 4 is the All tile again; a null drawable shows that no game icon was left on it
        // when the grid grew back from four children to five.
        assertNull(((android.widget.ImageView) grid.getChildAt(4).findViewById(R.id.gp_game_my_view_my_games_item_icon)).getDrawable());
    }

    @Test
    public void honeyWalletShowsBalanceAndTheWithdrawIsNotDone() throws Exception {
        // a user who has bound a phone and WeChat and given a real name, as withdrawing needs
        UserInfoManager.getUserInfo().setWeChatNickName("Mira");
        // These fields are set only on the local user object, before the honey page reads them.
        UserInfoManager.getUserInfo().setBoundWeChatType(1);
        UserInfoManager.getUserInfo().setRealName("Mira Holt");
        UserInfoManager.getUserInfo().setRealId("110101199001011234");
        // The balance as the server reports it before the honey page opens; it is compared with
        // the page's text and with the balance after the withdraw.
        int honeyHeld = honey();

        GPMyActivity me = openMePage();
        me.findViewById(R.id.gp_game_my_activity_item_honey_to_cash).performClick();
        MyHoneyActivity honey = open(MyHoneyActivity.class);
        // Three withdraw options mean the option list has loaded from the server.
        assertTrue(AppTestSupport.waitFor(() -> withdrawOptions(honey) == 3, 10));
        // Only the end of the text is checked, so any label before the number is ignored.
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) honey.findViewById(R.id.gp_game_view_my_honey_count_text)).getText().toString().endsWith(String.valueOf(honeyHeld)), 10));

        // The server's count of withdraw attempts for this user, read before the click so the
        // check below sees exactly one more.
        int tries = MyHandlers.withdrawTries(UserInfoManager.getUin());
        honey.findViewById(R.id.gp_game_fragment_withdraw_honey_config_to_withdraw).performClick();
        // The latest dialog is the confirm dialog the withdraw button just showed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        // Passes only once a different dialog is on screen and its view tree contains the refusal
        // text.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "no money was paid out") != null, 10));
        // The request did reach the server once, yet the balance that follows is unchanged.
        assertEquals(tries + 1, MyHandlers.withdrawTries(UserInfoManager.getUin()));
        assertEquals(honeyHeld, honey());

        // the other tabs: the withdraw orders and the honey record
        View root = honey.getWindow().getDecorView();
        // The honey page's pager: tab 1 holds the withdraw orders, tab 2 the honey record.
        ViewPager pager = honey.findViewById(R.id.gp_game_activity_base_tab_view_pager_compat);
        pager.setCurrentItem(1);
        // The order number is text the server returns for this user's withdraw orders.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "W20240501001") != null, 10));
        pager.setCurrentItem(2);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Welcome honey") != null, 10));

        // the bind settings the withdraw needs
        pager.setCurrentItem(0);
        honey.findViewById(R.id.gp_game_fragment_withdraw_honey_config_bind).performClick();
        BindSettingActivity bind = open(BindSettingActivity.class);
        // The bind page shows the user's phone number masked, as loaded from the server.
        assertTrue(AppTestSupport.waitFor(() -> "138****0001".equals(((TextView) bind.findViewById(R.id.gp_game_bind_setting_phone)).getText().toString()), 10));
    }

    /** Clicks the list row that shows text. */
    private static void clickRow(View root, String text) {
        // findText returns the view showing the text, usually a TextView nested inside the row.
        View view = AppTestSupport.findText(root, text);
        assertNotNull(text, view);
        // The text view itself usually has no click listener, so the climb stops at the nearest
        // ancestor that has one, normally the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void messagesNoticesChatAndBlockList() throws Exception {
        // Counts are refreshed before the Me page is built, so its badge can reach three.
        UnreadMessageEngine.getInstance().refreshCounts();
        GPMyActivity me = openMePage();
        TextView badge = me.findViewById(R.id.gp_game_title_bar_unread_count);
        // The badge is filled when the counts reply arrives, hence the wait.
        assertTrue(AppTestSupport.waitFor(() -> "3".equals(badge.getText().toString()), 10));

        me.findViewById(R.id.right_img).performClick();
        MyMessageActivity messages = open(MyMessageActivity.class);
        View root = messages.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Welcome to the game store") != null, 10));
        // Opening one notice should mark it read on the server.
        clickRow(root, "Server maintenance tonight");
        NotificationDetailActivity detail = open(NotificationDetailActivity.class);
        assertEquals("The store pauses from 02:00 to 03:00.", ((TextView) detail.findViewById(R.id.push_detail_content)).getText().toString());
        // Reading one notice takes the message count from 3 to 2.
        assertTrue(AppTestSupport.waitFor(() -> UnreadMessageEngine.getInstance().getCounter().getMessageCount() == 2, 10));
        // The Me page is still alive behind the other screens, and its badge follows the counter
        // without being rebuilt.
        assertEquals("2", badge.getText().toString());

        ((ViewPager) messages.findViewById(R.id.gp_game_my_message_compat)).setCurrentItem(1);

        // the conversation with Tobias: two unread messages, then the chat
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "See you in the group then.") != null, 10));
        clickRow(root, "Tobias Rein");
        ChatListActivity chat = open(ChatListActivity.class);
        View chatRoot = chat.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(chatRoot, "Are you joining the palette contest?") != null, 10));
        // The input widget wraps its EditText, so firstEditText searches its view tree for it.
        EditText input = firstEditText(chat.findViewById(R.id.gp_game_my_message_mail_chat_input));
        input.setText("Count me in.");
        chat.findViewById(R.id.gp_game_widget_input_send_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(chatRoot, "Count me in.") != null, 10));
        // After the chat was opened, a fresh count refresh reports no unread mail.
        UnreadMessageEngine.getInstance().refreshCounts();
        assertTrue(AppTestSupport.waitFor(() -> UnreadMessageEngine.getInstance().getCounter().getMailCount() == 0, 10));

        // block Tobias from the chat's menu, then unblock him in the block list
        chat.findViewById(R.id.right_img).performClick();
        // The more button shows a popup window; Robolectric keeps the latest popup, and its
        // content view holds the menu list.
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gp_game_more_menu_view);
        // Measuring and laying out the menu list creates its rows, so getChildAt can reach them;
        // 400 by 400 fits both entries.
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 400);
        menu.getChildAt(0).performClick();
        // Any toast counts here, confirming only that the block request came back.
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10));
        // a blocked user gets no message: the send fails and says so
        input.setText("Still there?");
        chat.findViewById(R.id.gp_game_widget_input_send_btn).performClick();
        // The send to the blocked user fails, and the app shows its send-failed string.
        assertTrue(AppTestSupport.waitFor(() -> chat.getString(R.string.gp_game_mail_chat_comment_send_failed).equals(ShadowToast.getTextOfLatestToast()), 10));
        chat.findViewById(R.id.right_img).performClick();
        // Row 1 of the menu opens the block list.
        menu.getChildAt(1).performClick();
        BlockListActivity blocks = open(BlockListActivity.class);
        View blockRoot = blocks.getWindow().getDecorView();
        // The block list shows both this user and another one the server already has blocked.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(blockRoot, "Tobias Rein") != null
                && AppTestSupport.findText(blockRoot, "Ines Varga") != null, 10));
        View row = AppTestSupport.findText(blockRoot, "Tobias Rein");
        // Climbs from the name text to the row that owns the unblock button.
        while (row.findViewById(R.id.gp_game_block_list_item_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.gp_game_block_list_item_btn).performClick();
        // After unblocking, the row disappears and the other blocked user stays.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(blockRoot, "Tobias Rein") == null, 10));
        assertNotNull(AppTestSupport.findText(blockRoot, "Ines Varga"));
    }

    @Test
    public void aReplyToMyPostIsListedAndAnsweredOnThePost() throws Exception {
        openMePage().findViewById(R.id.right_img).performClick();
        MyMessageActivity messages = open(MyMessageActivity.class);
        View root = messages.getWindow().getDecorView();
        ((ViewPager) messages.findViewById(R.id.gp_game_my_message_compat)).setCurrentItem(2);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Glad to be here!") != null, 10));
        View row = AppTestSupport.findText(root, "Glad to be here!");
        // Climbs to the row that holds the reply button; the row also shows who replied.
        while (row.findViewById(R.id.gp_game_my_message_reply_item_reply_btn) == null) {
            row = (View) row.getParent();
        }
        assertNotNull(AppTestSupport.findText(row, "Tobias Rein"));
        row.findViewById(R.id.gp_game_my_message_reply_item_reply_btn).performClick();
        // The reply input lives on the inbox page itself, not inside the row.
        View input = messages.findViewById(R.id.gp_game_my_message_reply_chat_input);
        firstEditText(input).setText("Happy you found us.");
        input.findViewById(R.id.gp_game_widget_input_send_btn).performClick();
        // The success toast uses the app's reply-success string.
        assertTrue(AppTestSupport.waitFor(() -> messages.getString(R.string.gp_game_reply_post_comment_success).equals(ShadowToast.getTextOfLatestToast()), 10));

        // the row opens the post, which shows the answer under the reply
        clickRow(root, "Glad to be here!");
        Activity post = open(com.veltevio.gpgame.module.gpgroup.view.activity.PostDetailActivity.class);
        // The post's page shows the answer that was just sent.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(post.getWindow().getDecorView(), "Happy you found us.") != null, 10));
    }

    /** The chat with partner, opened from the Me page's inbox, Mail tab. */
    private ChatListActivity openChat(String partner) throws Exception {
        // Opens the inbox from a new Me page, so the helper works whoever is logged in.
        openMePage().findViewById(R.id.right_img).performClick();
        MyMessageActivity messages = open(MyMessageActivity.class);
        ((ViewPager) messages.findViewById(R.id.gp_game_my_message_compat)).setCurrentItem(1);
        // Waits until the Mail tab lists the partner before clicking the row.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(messages.getWindow().getDecorView(), partner) != null, 10));
        clickRow(messages.getWindow().getDecorView(), partner);
        return open(ChatListActivity.class);
    }

    @Test
    public void theBlockListBringsAll34BlockedUsers() throws Exception {
        ChatListActivity chat = openChat("Tobias Rein");
        chat.findViewById(R.id.right_img).performClick();
        RecyclerView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gp_game_more_menu_view);
        menu.measure(0, 0);
        menu.layout(0, 0, 400, 400);
        // Row 1 of the chat menu opens the block list.
        menu.getChildAt(1).performClick();
        RecyclerView list = open(BlockListActivity.class).findViewById(R.id.gp_game_block_list_recycler_view);
        // pages of 15: each scroll to the end asks for the next
        assertTrue(AppTestSupport.waitFor(() -> {
            // The adapter is null until the first page arrives, so the row count reads 0 until
            // then.
            int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            // Scrolling to the last row is what asks for the next page; with 0 rows Math.max keeps
            // the position at 0 instead of -1. 34 rows take three pages: 15, then 30, then 34.
            list.scrollToPosition(Math.max(rows - 1, 0));
            return rows == 34;
        }, 15));
    }

    @Test
    public void aSentMessageReachesTheReceiversChat() throws Exception {
        ChatListActivity chat = openChat("Tobias Rein");
        firstEditText(chat.findViewById(R.id.gp_game_my_message_mail_chat_input)).setText("Meet me at the pier.");
        chat.findViewById(R.id.gp_game_widget_input_send_btn).performClick();
        // The sender's own chat shows the message after sending.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(chat.getWindow().getDecorView(), "Meet me at the pier.") != null, 10));
        // Switching accounts: the receiving user logs in within the same app process.
        UserInfoManager.logout();
        LoginManager.loginWithSavedSalt("tobias_rein", "orchard99", null);
        assertTrue(AppTestSupport.waitFor(() -> "Tobias Rein".equals(UserInfoManager.getUserInfo().getNickName()), 10));
        ChatListActivity his = openChat("Mira Holt");
        // The receiving user's chat with the sender contains the same message, so it was stored on
        // the server.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(his.getWindow().getDecorView(), "Meet me at the pier.") != null, 10));
    }

    @Test
    public void theChatsNoMoreFooterCoversNoMessage() throws Exception {
        ChatListActivity chat = openChat("Tobias Rein");
        // 0 requires a shown footer, a non-empty list and no row reaching below the footer's top;
        // the -1 of the not-shown cases cannot pass.
        assertTrue(AppTestSupport.waitFor(() -> rowsUnderFooter(chat) == 0, 10));

        firstEditText(chat.findViewById(R.id.gp_game_my_message_mail_chat_input)).setText("On my way.");
        chat.findViewById(R.id.gp_game_widget_input_send_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(chat.getWindow().getDecorView(), "On my way.") != null, 10));
        // Sending adds a row, and the footer still covers none of them afterwards.
        assertTrue(AppTestSupport.waitFor(() -> rowsUnderFooter(chat) == 0, 10));
    }

    /**
     * A fixed screen of 360 by 600 dp at xhdpi gives the seven rows a known amount of space.
     */
    @Test
    @Config(qualifiers = "w360dp-h600dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the rows' real text heights
    public void aChatThatAlmostFillsTheScreenKeepsItsOldestMessageInReach() throws Exception {
        ChatListActivity chat = openChat("Tobias Rein");
        // Four sends, each awaited before the next, make the seven messages the later comment
        // counts.
        for (String text : new String[]{"On my way.", "Bringing the new palette.", "Which group room?", "See you soon."}) {
            firstEditText(chat.findViewById(R.id.gp_game_my_message_mail_chat_input)).setText(text);
            chat.findViewById(R.id.gp_game_widget_input_send_btn).performClick();
            assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(chat.getWindow().getDecorView(), text) != null, 10));
        }
        // seven messages: the footer covers none, and the oldest, scrolled to, lies below the list's top (where the pull view clips it)
        assertTrue(AppTestSupport.waitFor(() -> rowsUnderFooter(chat) == 0, 10));
        RecyclerView list = chat.findViewById(R.id.gp_game_my_message_mail_chat_list);
        // Position 6 is the last of seven rows, the oldest message.
        list.scrollToPosition(6);
        assertTrue(AppTestSupport.waitFor(() -> list.getLayoutManager().findViewByPosition(6) != null, 10));
        // The row's top plus the list's vertical translation is its visible top; at 0 or more it
        // is not pushed above the list's top.
        assertTrue(list.getLayoutManager().findViewByPosition(6).getTop() + list.getTranslationY() >= 0);
    }

    @Test
    public void eachUsersMailTabListsHisOwnChats() throws Exception {
        // Logs in as the other user, so the Mail tab loads that user's conversations.
        UserInfoManager.logout();
        LoginManager.loginWithSavedSalt("tobias_rein", "orchard99", null);
        assertTrue(AppTestSupport.waitFor(() -> "Tobias Rein".equals(UserInfoManager.getUserInfo().getNickName()), 10));
        openMePage().findViewById(R.id.right_img).performClick();
        MyMessageActivity messages = open(MyMessageActivity.class);
        ((ViewPager) messages.findViewById(R.id.gp_game_my_message_compat)).setCurrentItem(1);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(messages.getWindow().getDecorView(), "Mira Holt") != null, 10));
        // This user's own name does not appear as a conversation partner.
        assertEquals(null, AppTestSupport.findText(messages.getWindow().getDecorView(), "Tobias Rein"));
    }

    /** How many shown chat rows reach below the top of the shown "no more" footer (-1 while either is not shown). */
    private static int rowsUnderFooter(ChatListActivity chat) {
        // Looks the footer up by its text, wherever it sits in the chat screen.
        View footer = AppTestSupport.findText(chat.getWindow().getDecorView(), "没有更多了");
        ViewGroup list = chat.findViewById(R.id.gp_game_my_message_mail_chat_list);
        // -1 covers a missing or hidden footer and an empty list, so callers waiting for 0 keep
        // polling.
        if (footer == null || !footer.isShown() || list.getChildCount() == 0) {
            return -1;
        }
        int[] at = new int[2];
        // Screen coordinates put the footer and the rows in one frame, whatever their parents are.
        footer.getLocationOnScreen(at);
        int footerTop = at[1], under = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).getLocationOnScreen(at);
            // A row counts when its bottom lies below the footer's top: with the footer's top at
            // 900, a row at 850 with height 60 ends at 910 and counts, while one ending at 900
            // does not.
            under += at[1] + list.getChildAt(i).getHeight() > footerTop ? 1 : 0;
        }
        return under;
    }

    private static EditText firstEditText(View view) {
        // A depth-first search in child order; the first EditText found is returned, or null if
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the loop condition makes a plain View end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static void layOut(View list) {
        // EXACTLY specs of 480 by 4000 pixels force a size tall enough for every row, so rows
        // below the normal screen are laid out and findText can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The task button of the row that shows the task name. */
    private static TextView taskButton(View root, String name) {
        // The task name text sits inside the row; the climb below stops at the first ancestor that
        // contains the button text.
        View row = AppTestSupport.findText(root, name);
        assertNotNull(name, row);
        while (row.findViewById(R.id.gp_game_task_btn_text) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.gp_game_task_btn_text);
    }

    @Test
    public void honeyTaskIsDoneAndItsHoneyCollected() throws Exception {
        // the task cache as a freshly started app has it (loaded once at the start)
        java.lang.reflect.Field cache = TaskListManager.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        // Loading once here matches what a freshly started app does before any task page opens.
        TaskListManager.getInstance().loadTasks();
        // Task 107 is the voucher-market task; the test needs it in the cache before its pages
        // open.
        assertTrue(AppTestSupport.waitFor(() -> TaskListManager.getInstance().getTask(107L) != null, 10));
        GPMyActivity me = openMePage();
        me.findViewById(R.id.gp_game_my_activity_item_my_task).performClick();
        GPTaskMyTaskActivity myTasks = open(GPTaskMyTaskActivity.class);
        View root = myTasks.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Newcomer missions") != null, 10));
        // Progress text from the server for the newcomer missions.
        assertNotNull(AppTestSupport.findText(root, "0/2"));
        clickRow(root, "Newcomer missions");
        GPTaskJuniorMissionActivity junior = open(GPTaskJuniorMissionActivity.class);
        View list = junior.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(list, "Visit the voucher market") != null, 10));

        // "to do" opens the voucher market, whose first page reports the task done
        taskButton(list, "Visit the voucher market").performClick();
        open(VoucherMarketActivity.class);
        // Building the voucher market is what reports the task; its state moves to 2.
        assertTrue(AppTestSupport.waitFor(() -> TaskListManager.getInstance().getTask(107L).getState() == 2, 10));
        TextView collect = taskButton(list, "Visit the voucher market");
        // The same button now shows the collect-honey string.
        assertEquals(junior.getString(R.string.gp_game_task_btn_state_of_get_honey), collect.getText().toString());

        // a quick second tap: the honey comes once, and no loading dialog stays on screen
        int before = honey();
        collect.performClick();
        // The second tap comes before any reply, so it must not send another collect request.
        collect.performClick();
        // State 3 follows state 2 once the collect reply arrives.
        assertTrue(AppTestSupport.waitFor(() -> TaskListManager.getInstance().getTask(107L).getState() == 3, 10));
        assertEquals(View.GONE, collect.getVisibility());
        // Exactly 20 more: with two rewards the balance would be 40 higher.
        assertEquals(before + 20, honey());
        // No shown dialog may still be showing, which covers a loading dialog left over from the
        // second tap.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10));

        // closing the list lets go of its honey row
        RecyclerView rows = junior.findViewById(R.id.gp_game_task_home_recycler_view);
        // The view holder of the row holding the honey button, which is also an EventBus
        // subscriber.
        Object honeyRow = rows.findContainingViewHolder(junior.findViewById(R.id.gp_game_task_honey_btn_layout_my_honey));
        assertTrue(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(honeyRow));
        // Finds junior's own controller among the built screens.
        ActivityController<?> closed = screens.stream().filter(s -> s.get() == junior).findFirst().get();
        // Taken out of the list first, so tearDown does not destroy it a second time.
        screens.remove(closed);
        closed.pause().stop().destroy();
        // Destroying the activity unregisters the row from the default bus.
        assertTrue(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(honeyRow));
    }

    @Test
    public void gameTrialTaskIsTakenAndOpensTheGame() throws Exception {
        GPMyActivity me = openMePage();
        me.findViewById(R.id.gp_game_my_activity_item_my_task).performClick();
        GPTaskMyTaskActivity myTasks = open(GPTaskMyTaskActivity.class);
        View root = myTasks.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Newcomer missions") != null, 10));
        // Lays the task home's list out tall enough that the "Play and earn" row exists for
        // clickRow.
        layOut(myTasks.findViewById(R.id.gp_game_task_home_recycler_view));
        clickRow(root, "Play and earn");
        GPTaskGameTrialActivity trial = open(GPTaskGameTrialActivity.class);
        View list = trial.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(list, "Play Harbor Lights") != null, 10));
        // The trial list shows "30" here, and "29" once the task is taken.
        assertNotNull(AppTestSupport.findText(list, "30"));
        TextView today = trial.findViewById(R.id.gp_game_task_honey_count_text);
        // Today's line reads 50 before the trial's reward is collected.
        assertEquals(honeyToday(trial, 50), today.getText().toString());

        TextView take = taskButton(list, "Play Harbor Lights");
        // Before taking, the button shows the get-task string.
        assertEquals(trial.getString(R.string.gp_game_task_btn_state_of_get_task), take.getText().toString());
        take.performClick();
        assertTrue(AppTestSupport.waitFor(() -> trial.getString(R.string.gp_game_task_btn_state_of_processing_task).equals(take.getText().toString()), 10));
        // Taking the task also starts the game's detail page.
        Intent game = started();
        assertEquals(".module.detail.DetailActivity", game.getComponent().getShortClassName());
        assertNotNull(AppTestSupport.findText(list, "29"));
        // The taken task shows its countdown.
        assertEquals(View.VISIBLE, trial.findViewById(R.id.gp_game_task_game_trial_list_item_countdown_layout).getVisibility());

        // the trial's ten minutes run out: the app asks again, the trial is done and its honey collected
        int before = honey();
        // Advancing the main looper's clock by eleven minutes, past the trial's ten, runs the
        // delayed tasks that ask the server again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(11));
        assertTrue(AppTestSupport.waitFor(() -> trial.getString(R.string.gp_game_task_btn_state_of_get_honey).equals(take.getText().toString()), 10));
        take.performClick();
        assertTrue(AppTestSupport.waitFor(() -> take.getVisibility() == View.GONE, 10));
        // Exactly the trial's 50 honey is added.
        assertEquals(before + 50, honey());
        // Collecting the 50 leaves 0 honey still to collect today.
        assertEquals(honeyToday(trial, 0), today.getText().toString());
    }

    /** The trial page's line of the honey still to collect today. */
    private static String honeyToday(Activity page, int honey) {
        // The string resource is formatted with the count, parsed as HTML and turned into plain
        // text, the same form TextView.getText().toString() returns for the page's line.
        return com.xxlib.utils.StringUtils.fromHtml(page.getString(R.string.gp_game_task_claim_honey_count_today, honey)).toString();
    }

    @Test
    public void reserveAGameAndCancelIt() throws Exception {
        Activity host = openMePage();
        // openDetail starts the detail page for the given package; open() builds it.
        ViewJumpManager.openDetail(host, "com.example.papercomets");
        DetailActivity detail = open(DetailActivity.class);
        DetailSubscribeBtn reserve = detail.findViewById(R.id.detail_subscribe_btn);
        String subscribe = detail.getString(R.string.gp_game_subscribe);
        String subscribed = detail.getString(R.string.gp_game_has_subscribed);
        // The reserve button is shown once the detail data arrives, still with the subscribe
        // label.
        assertTrue(AppTestSupport.waitFor(() -> reserve.getVisibility() == View.VISIBLE && subscribe.equals(reserve.getText().toString()), 10));
        reserve.performClick();
        assertTrue(AppTestSupport.waitFor(() -> subscribed.equals(reserve.getText().toString()), 10));
        // Subscribing also starts a GPDialogActivity.
        assertEquals(".view.activity.GPDialogActivity", started().getComponent().getShortClassName());

        // the reserved list is asked for again at the next login
        UserInfoManager.logout();
        // Logging out turns the button back to subscribe without leaving the page.
        assertTrue(AppTestSupport.waitFor(() -> subscribe.equals(reserve.getText().toString()), 10));
        LoginManager.loginWithSavedSalt("mira_holt", "harbor123", null);
        // The new login asks for the reserved list again, and the label turns back to subscribed.
        assertTrue(AppTestSupport.waitFor(() -> subscribed.equals(reserve.getText().toString()), 10));

        // cancelling asks first
        reserve.performClick();
        // The cancel click starts GPDialogActivity; building it is what shows the confirm dialog
        // clicked below.
        open(GPDialogActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        assertTrue(AppTestSupport.waitFor(() -> subscribe.equals(reserve.getText().toString()), 10));
        // The toast carries the cancel-succeeded string.
        assertEquals(detail.getString(R.string.gp_game_cancel_subscribe_succeed), ShadowToast.getTextOfLatestToast());
    }

    /** How many withdraw options the honey page lists. */
    private static int withdrawOptions(MyHoneyActivity honey) {
        RecyclerView options = honey.findViewById(R.id.gp_game_fragment_withdraw_honey_config_recycler_view);
        // Returns 0 while the list or its adapter is not there yet, so polling callers see 0
        // instead of an exception.
        return options == null || options.getAdapter() == null ? 0 : options.getAdapter().getItemCount();
    }

    /** The spotlight guide over the activity, or null. */
    private static GuideView guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only direct children of the decor view are checked; a guide nested deeper is not found.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void spotlightGuidesShowOnceOverTheWithdrawPageAndTheTaskHome() throws Exception {
        GPMyActivity me = openMePage();
        me.findViewById(R.id.gp_game_my_activity_item_honey_to_cash).performClick();
        MyHoneyActivity honey = open(MyHoneyActivity.class);
        // first the bind-setting guide, then (after a tap) the withdraw introduction's
        assertTrue(AppTestSupport.waitFor(() -> guide(honey) != null, 10));
        GuideView bind = guide(honey);
        assertNotNull(AppTestSupport.findText(bind, honey.getString(R.string.gp_game_guide_bind_setting_tips)));
        bind.performClick();
        // Tapping the first guide replaces it with a second, different one.
        assertTrue(guide(honey) != null && guide(honey) != bind);
        // Back dismisses the guide instead of closing the page.
        honey.onBackPressed();
        assertEquals(null, guide(honey));
        assertTrue(!honey.isFinishing());

        // the task home's honey guide
        me.findViewById(R.id.gp_game_my_activity_item_make_money).performClick();
        GPTaskMakeMoneyActivity home = open(GPTaskMakeMoneyActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> guide(home) != null, 10));
        // One tap dismisses the task home's guide.
        guide(home).performClick();
        assertEquals(null, guide(home));

        // each shows once
        me.findViewById(R.id.gp_game_my_activity_item_honey_to_cash).performClick();
        MyHoneyActivity again = open(MyHoneyActivity.class);
        // Waiting for the three options and then idling gives the page the same point at which the
        // first visit showed its guide.
        assertTrue(AppTestSupport.waitFor(() -> withdrawOptions(again) == 3, 10));
        idle();
        // The second visit shows no guide: the first visit's showing was recorded.
        assertEquals(null, guide(again));
    }

    @Test
    public void withdrawWithoutBoundWeChatAsksToBindFirstAndSendsNothing() throws Exception {
        GPMyActivity me = openMePage();
        me.findViewById(R.id.gp_game_my_activity_item_honey_to_cash).performClick();
        // The user object is left as the login gave it, so no WeChat binding is set here.
        MyHoneyActivity honey = open(MyHoneyActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> withdrawOptions(honey) == 3, 10));
        // The count before the click, to show the withdraw sent nothing.
        int tries = MyHandlers.withdrawTries(UserInfoManager.getUin());
        honey.findViewById(R.id.gp_game_fragment_withdraw_honey_config_to_withdraw).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog asks to bind WeChat first, using the app's not-bound string.
        assertNotNull(AppTestSupport.findText(ask.getWindow().getDecorView(), honey.getString(R.string.gp_game_my_honey_withdraw_dialog_not_bind_we_chat_num)));
        ask.findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        // The positive button leads to the bind-setting page.
        assertEquals(".module.my.honey.view.activity.BindSettingActivity", started().getComponent().getShortClassName());
        // Waits out the full limit, giving any request time to reach the server.
        AppTestSupport.waitFor(() -> false, 1);
        // The server's count is unchanged: no withdraw request was sent.
        assertEquals(tries, MyHandlers.withdrawTries(UserInfoManager.getUin()));
    }

    @Test
    public void theVoucherBadgeShowsNewVouchersAfterNone() throws Exception {
        GPMyActivity me = openMePage();
        // The badge inside the voucher entry's row.
        TextView badge = me.findViewById(R.id.gp_game_my_activity_item_my_voucher).findViewById(R.id.gp_game_my_horizontal_item_unread_count);
        // Clearing the count hides the badge, as after visiting the voucher page.
        UnreadMessageEngine.getInstance().clearVoucherCount(); // seen on the voucher page
        assertEquals(View.GONE, badge.getVisibility());
        UnreadMessageEngine.getInstance().getCounter().setVoucherCount(2); // a later refresh brings two
        // The listener is called directly with the counter, without a server refresh.
        me.onUnreadChanged(UnreadMessageEngine.getInstance().getCounter());
        // The counter goes back to 0 after the call, so the badge's state below can only come from
        // the call itself.
        UnreadMessageEngine.getInstance().getCounter().setVoucherCount(0);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void theAccountTipLastShownLastDecemberShowsAgainInTheNewYear() throws Exception {
        UserInfoManager.logout();
        // An empty account name, so the account tip applies to this phone account.
        AccountHandlers.addAccount("", "secret1", "13900000077"); // a phone account with no account name set
        LoginManager.loginWithSavedSalt("13900000077", "secret1", null);
        // Only login itself is awaited, since there is no nickname to compare.
        assertTrue(AppTestSupport.waitFor(UserInfoManager::isLogined, 10));
        java.util.Calendar lastDecember = java.util.Calendar.getInstance();
        // December 31 of the previous year, whatever year the test runs in.
        lastDecember.set(lastDecember.get(java.util.Calendar.YEAR) - 1, java.util.Calendar.DECEMBER, 31);
        // The preference key is the tip's prefix joined with the user name, holding the time it
        // was last shown.
        com.xxlib.utils.prefs.PrefsUtils.putLong("KEY_ACCOUNT_TIPS_DIALOG_SHOW_CURRENT_TIME" + UserInfoManager.getCurrentUser().getUserName(), lastDecember.getTimeInMillis());
        GPMyActivity me = openMePage();
        Dialog tip = ShadowDialog.getLatestDialog();
        // Building the Me page shows the tip dialog again, with the tip's first content string.
        assertTrue(tip != null && tip.isShowing() && AppTestSupport.findText(tip.getWindow().getDecorView(), me.getString(R.string.gp_game_account_tips_dialog_content1)) != null);
    }

    @Test
    public void anEndedSessionLogsOutAndTheMePageThenAsksToLogIn() throws Exception {
        GPMyActivity me = openMePage();
        // The server now rejects this user's session.
        AccountHandlers.expireLogin(UserInfoManager.getUin());
        // Opening the inbox sends requests, which the server rejects.
        me.findViewById(R.id.right_img).performClick();
        MyMessageActivity messages = open(MyMessageActivity.class);
        // The rejection logs the user out locally.
        assertTrue(AppTestSupport.waitFor(() -> !UserInfoManager.isLogined(), 10));
        // A dialog shows the login-expired message.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && AppTestSupport.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), messages.getString(R.string.gp_user_login_expired_msg)) != null, 10));

        // logged out: the header asks to log in and the entries ask for a login before opening
        assertEquals(me.getString(R.string.gp_game_my_activity_click_to_login), ((TextView) me.findViewById(R.id.tv_title)).getText().toString());
        // The VIP icon is hidden once logged out.
        assertEquals(View.GONE, me.findViewById(R.id.iv_vip_level).getVisibility());
        // Drains any earlier starts, so the next check sees only the click's intent.
        started();
        me.findViewById(R.id.gp_game_my_activity_item_honey_to_cash).performClick();
        // Logged out, the honey entry starts a GPDialogActivity instead of the honey page.
        assertEquals(".view.activity.GPDialogActivity", started().getComponent().getShortClassName());
    }
}
