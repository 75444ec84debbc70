/*
 * Robolectric tests that drive the market, goods-detail, order, pay-centre, voucher and bill
 * screens through the app's own navigators, checking both what each screen shows and what the
 * StubServer's MarketHandlers and AccountHandlers recorded. A test usually logs in (logIn creates
 * an account and waits on the state codes the listener collects), opens a screen, then calls
 * next() to build whichever activity the app started, so each step follows the app's own start
 * order. Every built controller goes into screens, and tearDown finishes and destroys them newest
 * first after waiting for app work, so no screen carries over into the next test. Tests that add
 * goods append to the server's shared goods JSON array and trim it back in finally, so later tests
 * see the original data.
 */
package com.veltevio.gpgame.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.pay.api.GPApiFactory;
import com.veltevio.gpgame.module.pay.api.GPSDKLoginArgs;
import com.veltevio.gpgame.module.pay.ui.channel.PayCenterView;
import com.veltevio.gpgame.stub.server.AccountHandlers;
import com.veltevio.gpgame.stub.server.MarketHandlers;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.xxlib.utils.prefs.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The market and pay jobs, run from the screens that open them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp", application = MarketPayJobsTest.RestartedApplication.class)
public class MarketPayJobsTest {

    /** Each test's Application starts as a new process would: without the last test's default EventBus, its host the stand-in. */
    public static class RestartedApplication extends com.veltevio.gpgame.GPGameApplication {
        @Override
        public void onCreate() {
            // The server has to be up before super.onCreate runs. onCreate cannot declare checked
            // exceptions, so a start failure is rethrown unchecked and the test fails at
            // application creation.
            try {
                AppTestSupport.startServer(); // the start's cloud switches come from it
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // This runs after the server start, so the app's start-up work, including the EventBus
            // it installs, begins against a running server and a fresh default bus.
            AppTestSupport.withFreshEventBus(super::onCreate);
        }
    }

    /**
     * Static, so the count carries across the per-test instances JUnit creates. logIn joins it
     * with a nanoTime fragment so generated account names do not repeat.
     */
    private static int accounts;
    private Application app;
    /**
     * Every controller open() builds, in build order; tearDown walks this list backwards.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> screens = new java.util.ArrayList<>();
    /**
     * A copy-on-write set, so waitFor can poll it while the listener adds codes. logIn clears it
     * before each login, so only codes from that login count.
     */
    private final Set<Integer> states = new CopyOnWriteArraySet<Integer>();
    /**
     * Each state code the user-centre engine reports is added to states. logIn waits for 1 after
     * the login and for 3 after the balance.
     */
    private final UserCenterListener listener = states::add;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // This is the RestartedApplication named in @Config, already created for this test.
        app = RuntimeEnvironment.getApplication();
        // Registered on the singleton engine every test and removed in tearDown, so listeners from
        // earlier test instances do not keep collecting codes.
        UserCenterEngine.getInstance().addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        // a pay request still on its worker thread reads the pay state that closing the screens lets go of
        AppTestSupport.waitForAppWork(10);
        // the click debouncer shared by every screen is re-enabled by a posted task that a finished test may leave
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The flag is a private static field, so it is reached by reflection. Setting it to true
        // means the next test's first click is not swallowed as a repeat.
        clicks.setAccessible(true);
        clicks.set(null, true);
        // the screens close as the app's would, so none of them answers the next test's logins
        for (int i = screens.size() - 1; i >= 0; i--) {
            // A screen the app finished on its own can throw on the lifecycle calls; that is
            // caught so the remaining screens still close.
            try {
                screens.get(i).get().finish(); // the pay screen lets go of the pay state only here
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        UserCenterEngine.getInstance().removeListener(listener);
        // Tests begin as a guest; buyChecksLoginPhoneAndVipLevel's first step depends on no one
        // being logged in.
        UserInfoManager.logout();
    }

    // ---- the markets ----

    @Test
    public void voucherMarketListsGamesAndOpensAGamesVouchers() throws Exception {
        // Uses a fixed account from the server data rather than a generated one, which is why its
        // orders are looked up by 20003 below.
        logIn("ines_varga", "palette77", 20003); // the data's Ines Varga, at VIP 8
        VoucherNavigator.openVoucherMarket(app);
        Activity market = next();
        assertTrue(shows(market, "Lantern Keep"));
        View card = AppTestSupport.findText(market.getWindow().getDecorView(), "Lantern Keep");
        // The card's parent holds the game cell's root view. press refuses a view that is hidden
        // or has no size.
        press(((View) card.getParent()).findViewById(R.id.gp_game_market_holder_game_three_cell_root_view_1));
        Activity list = next();
        assertTrue(shows(list, "Lantern Keep 10 voucher"));
        assertTrue("VIP 8 pays VIP 3's price, the nearest level below with one", shows(list, "6.00"));
        press(list.findViewById(R.id.gp_game_market_holder_goods_common_vertical_root_view));
        Activity detail = next();
        assertTrue(shows(detail, app.getString(R.string.gp_game_market_big_buy_btn_need_to_pay)));
        assertEquals("¥6", ((TextView) detail.findViewById(R.id.gp_game_market_big_buy_btn_price_text)).getText().toString());
        // Closing the pay centre (tag 1) without paying leaves the order at status 1, the same
        // value the unpaid-order test expects.
        Activity pay = buyToPayCentre(detail);
        assertTrue(shows(pay, "6.00"));
        tagged(pay, 1).performClick();
        assertEquals(1, MarketHandlers.orders(20003).get(0).getStatus());
    }

    @Test
    public void vipMarketShowsTheVipGroupAndThatLevelsPrice() throws Exception {
        logIn("13900000001");
        VoucherNavigator.openVoucherMarket(app);
        // The market screen just built is passed as the context the jump starts from.
        ViewJumpManager.openVipMarketWeb(next()); // as the welfare tab's VIP entry does
        Activity web = next();
        // Follows the page's link as its onclick would, through the jsBridge object, so the next
        // screen comes from the app's bridge handling.
        tapPageLink(first(web.getWindow().getDecorView(), android.webkit.WebView.class), "VIP 2"); // the page's VIP 2 link
        Activity vip = next();
        assertTrue(shows(vip, "VIP vouchers"));
        // The click goes to the group title's root view, which opens the group's full list.
        vip.findViewById(R.id.gp_game_module_title_root_normal).performClick(); // the group's "more"
        Activity list = next();
        assertTrue(shows(list, "VIP vouchers"));
        assertTrue(shows(list, "Pixel Orchard"));
        list.findViewById(R.id.gp_game_market_holder_voucher_game_root_view_v2).performClick();
        Activity game = next();
        assertTrue(shows(game, "Pixel Orchard VIP voucher"));
        // Only the text "35" is checked here, the price shown for VIP level 2.
        assertTrue("VIP 2 price", shows(game, "35"));
    }

    @Test
    public void honeyMarketShowsTheBalanceAndHoneyGoods() throws Exception {
        logIn("13900000002");
        VoucherNavigator.openHoneyMarket(app, false);
        Activity market = next();
        assertTrue(shows(market, "Honey exchange"));
        // The balance comes from the server's account data, not from anything this test sets.
        assertTrue("balance kept by the server", shows(market, "120"));
        VoucherNavigator.openHoneyMarketAll(app, 0);
        Activity all = next();
        assertTrue(shows(all, "Paper Comets 5 voucher"));
        // A money goods title must not appear among the honey goods.
        assertNull("honey tabs hold no money goods", AppTestSupport.findText(all.getWindow().getDecorView(), "Lantern Keep 10 voucher"));
    }

    @Test
    public void goodsOffTheShelfLeaveTheHoneyListOnceTheHintIsRead() throws Exception {
        org.json.JSONArray goods = marketGoods();
        // A copy of the fifth goods with a new id, name and offShelf set. It is the last element,
        // so finally removes it by index.
        goods.put(new org.json.JSONObject(goods.getJSONObject(4).toString()).put("id", 211).put("name", "Paper Comets 9 voucher").put("offShelf", true));
        try {
            VoucherNavigator.openHoneyMarketAll(app, 0);
            Activity all = next();
            assertTrue(shows(all, "Paper Comets 9 voucher"));
            // Opening the detail of off-shelf goods brings up the hint dialog checked next.
            goodsDetail(211, 0);
            TextView ok = dialogSaying(app.getString(R.string.gp_game_market_voucher_my_orders_pay_hint_goods_delete_or_undercarriage)).findViewById(R.id.gp_game_dialog_btn_pos);
            assertEquals(app.getString(R.string.i_got_it), ok.getText().toString());
            ok.performClick();
            // Once the hint is acknowledged, the row must leave the list already on screen,
            // without reopening it.
            assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(all.getWindow().getDecorView(), "Paper Comets 9 voucher") == null, 5));
            assertTrue("the other goods stay", shows(all, "Paper Comets 5 voucher"));
        } finally {
            goods.remove(goods.length() - 1);
        }
    }

    @Test
    public void vouchersOfAModuleAndOfATag() throws Exception {
        // Opens the module list with the title text the assertions below look for.
        VoucherNavigator.openModuleVoucherList(app, 11, "Voucher deals", 11, 1, false);
        Activity module = next();
        assertTrue(shows(module, "Voucher deals"));
        assertTrue(shows(module, "Lantern Keep 10 voucher"));
        assertTrue(shows(module, "Stone Circuit launch voucher"));
        press(module.findViewById(R.id.gp_game_market_holder_goods_common_vertical_root_view)); // a goods row opens its detail
        assertTrue(shows(next(), app.getString(R.string.gp_game_goods_big_btn_buy_now)));
        // the guess-you-like list (by tag) holds the installed games that have vouchers
        VoucherNavigator.openVoucherListByTag(app, "Guess", 14, 1);
        // No game with vouchers is installed yet, so the tag list shows its no-data text.
        assertTrue(shows(next(), app.getString(R.string.gp_game_market_no_data)));
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = "com.example.lanternkeep";
        game.versionName = "3.0.1";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // The manager is created for app before the package is installed and the broadcast sent.
        com.veltevio.gpgame.engine.account.InstalledAppManager.getInstance(app);
        shadowOf(app.getPackageManager()).installPackage(game);
        // An explicit broadcast to the app's receiver, as the system would send after an install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + game.packageName))
                .setClass(app, com.veltevio.gpgame.receiver.PackageInstallReceiver.class));
        // The list is reopened only after the package-state cache holds at least one secondary
        // item; opening it sooner would show the empty list again.
        assertTrue(AppTestSupport.waitFor(() -> !com.veltevio.gpgame.engine.account.PackageStateManager.getInstance().getCache().getSecondaryItems().isEmpty(), 10));
        VoucherNavigator.openVoucherListByTag(app, "Guess", 14, 1);
        Activity tag = next();
        assertTrue(shows(tag, "Lantern Keep"));
        tag.findViewById(R.id.gp_game_market_holder_voucher_game_root_view_v2).performClick();
        assertTrue(shows(next(), "Lantern Keep 10 voucher"));
    }

    @Test
    public void welfareGiftPacksMoreCountsWhatEachGamesVoucherListShows() throws Exception {
        org.json.JSONArray goods = marketGoods();
        int before = goods.length();
        // Ten copies of the second goods, ids 300 to 309. before records the original length so
        // finally can trim every copy.
        for (int i = 0; i < 10; i++) { // Harbor Lights's 11 run past the first 15 goods
            goods.put(new org.json.JSONObject(goods.getJSONObject(1).toString()).put("id", 300 + i));
        }
        try {
            Activity main = open(com.veltevio.gpgame.view.activity.GPMainActivity.class, null);
            main.findViewById(R.id.gp_game_main_top_tab_welfare).performClick();
            assertTrue(shows(main, "Gift packs"));
            View header = AppTestSupport.findText(main.getWindow().getDecorView(), "Gift packs");
            // Climbs from the title text to the nearest ancestor with a click listener, the header
            // that handles "More".
            while (!header.hasOnClickListeners()) {
                header = (View) header.getParent();
            }
            press(header); // its "More"
            Activity more = next();
            assertTrue(shows(more, "Lantern Keep"));
            // The count text is built from the app's own string resource, so the check follows its
            // wording.
            assertTrue(shows(more, app.getString(R.string.gp_game_market_game_voucher_count, 11)));
            assertNull("Lantern Keep's list leaves out its honey goods", AppTestSupport.findText(more.getWindow().getDecorView(),
                    app.getString(R.string.gp_game_market_game_voucher_count, 2)));
            assertNull("honey goods only", AppTestSupport.findText(more.getWindow().getDecorView(), "Paper Comets"));
        } finally {
            // Removing at index before each time drops the appended copies until the array is back
            // to its original length.
            while (goods.length() > before) {
                goods.remove(before);
            }
        }
    }

    @Test
    public void aGamesVoucherRowsReportEachItsOwnPlace() throws Exception {
        org.json.JSONArray goods = marketGoods();
        // One extra goods row for that game; finally removes it as the last element.
        goods.put(new org.json.JSONObject(goods.getJSONObject(1).toString()).put("id", 300).put("name", "Harbor Lights 50 voucher"));
        try {
            VoucherNavigator.openVoucherListByPackage(app, "Harbor Lights", "com.example.harborlights", 0, 0, false);
            Activity list = next();
            assertTrue(shows(list, "Harbor Lights 50 voucher"));
            // press only taps the first matching row, the one at position 0.
            press(list.findViewById(R.id.gp_game_market_holder_goods_common_vertical_root_view)); // the first row
            com.veltevio.gpgame.utils.statistics.ReportDatabase reports = new com.veltevio.gpgame.utils.statistics.ReportDatabase(app);
            // Waits for a stored report of message type 2242 whose entries carry mInnerPos equal
            // to "0", the tapped row's index.
            assertTrue("the first row reports its own place", AppTestSupport.waitFor(() -> reports.queryAll().stream().anyMatch(r -> r.getMessageEx() != null && r.getMessageEx().getType() == 2242
                    && r.getMessageEx().getEntriesList().stream().anyMatch(e -> e.getKey().equals("mInnerPos") && e.getValue().equals("0"))), 5));
        } finally {
            goods.remove(goods.length() - 1);
        }
    }

    @Test
    public void welfareGiftPacksCardsCountWhatEachGamesVoucherListShows() throws Exception {
        Activity main = open(com.veltevio.gpgame.view.activity.GPMainActivity.class, null);
        main.findViewById(R.id.gp_game_main_top_tab_welfare).performClick();
        assertTrue(shows(main, "Gift packs"));
        // The first shown TextView reading exactly "Lantern Keep"; its parent is that game's card.
        // get() throws if the card is not shown.
        View cell = (View) all(main.getWindow().getDecorView(), TextView.class).stream()
                .filter(text -> "Lantern Keep".contentEquals(text.getText())).findFirst().get().getParent();
        assertNotNull("its honey goods left out", AppTestSupport.findText(cell, app.getString(R.string.gp_game_market_voucher_count, 1)));
        // The search widens to the card's parent so the whole group is checked, not only this
        // card.
        assertNull("honey goods only", AppTestSupport.findText((View) cell.getParent(), "Paper Comets"));
    }

    @Test
    public void goodsRowsStrikeTheOriginalPriceAndHoneyGoodsShowTheirFaceValue() throws Exception {
        VoucherNavigator.openModuleVoucherList(app, 11, "Voucher deals", 11, 1, false);
        // The module list shows the struck-through original price with two decimals.
        assertTrue("Harbor Lights 30 voucher's original", shows(next(), "¥30.00"));
        // Goods 201 is a honey goods; its detail shows a face value instead of a price.
        ViewJumpManager.openGoodsDetail(app, 201);
        Activity honey = next();
        assertTrue(shows(honey, "Paper Comets 5 voucher"));
        assertEquals("¥5", ((TextView) honey.findViewById(R.id.gp_game_goods_desc_value)).getText().toString());
    }

    // ---- goods detail and buying ----

    @Test
    public void goodsDetailShowsPriceAndSaleWindow() throws Exception {
        ViewJumpManager.openGoodsDetail(app, 101);
        Activity detail = next();
        // With no one logged in, the detail shows the original price.
        assertTrue("a guest sees the original price", shows(detail, "10.00"));
        assertTrue(shows(detail, app.getString(R.string.gp_game_goods_big_btn_buy_now)));
        String useDate = ((TextView) detail.findViewById(R.id.gp_game_goods_desc_date)).getText().toString();
        // A zero time formatted would mean the dates were never filled in.
        assertFalse("the voucher's use dates, not the epoch: " + useDate, useDate.contains(com.xxlib.utils.TimeUtils.formatTime(0)));
        assertTrue("the window's end, a month ahead, as a date: " + useDate, useDate.matches(".*\\d{4}-\\d{2}-\\d{2}"));
        ViewJumpManager.openGoodsDetail(app, 104);
        Activity later = next();
        // The resource is formatted with an empty argument and trimmed, leaving the fixed part of
        // the text, which any begin time contains.
        assertTrue("not on sale yet", shows(later, app.getString(R.string.gp_game_market_btn_small_begin_time, "").trim()));
        later.findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        // A click before the sale starts must start no screen.
        assertNull("no buying before the sale starts", shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void goodsDetailCountStopsAtTheStockLeft() throws Exception {
        org.json.JSONArray goods = marketGoods();
        // A copy of the second goods with id 113 and only 3 in stock.
        goods.put(new org.json.JSONObject(goods.getJSONObject(1).toString()).put("id", 113).put("stock", 3)); // each buyer's limit is 5
        try {
            logIn("13900000041");
            Activity detail = goodsDetail(113, 0);
            View add = detail.findViewById(R.id.gp_game_goods_of_voucher_add_btn);
            // Up to six clicks, stopping once the button is no longer clickable. Six is past both
            // the stock of 3 and the limit of 5, so the count must stop at the smaller, 3.
            for (int i = 0; i < 6 && add.isClickable(); i++) {
                add.performClick();
            }
            assertEquals("3", ((TextView) detail.findViewById(R.id.gp_game_goods_of_voucher_goods_count)).getText().toString());
        } finally {
            goods.remove(goods.length() - 1);
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void buyConfirmShowsALongNameWhole() throws Exception {
        org.json.JSONArray goods = marketGoods();
        // A long name for a new goods id 105 under game 7, so the confirm dialog must wrap it.
        goods.put(new org.json.JSONObject(goods.getJSONObject(0).toString()).put("id", 105).put("gameId", 7).put("name", "Moss Garden spring bundle voucher"));
        try {
            logIn("13900000016");
            goodsDetail(105, 0).findViewById(R.id.gp_game_market_big_buy_btn).performClick();
            next();
            TextView name = dialogSaying("Moss Garden").findViewById(R.id.gp_game_buy_goods_confirm_dialog_goods_name);
            // The name has no height until the dialog is laid out; the line count is read only
            // after that.
            assertTrue(AppTestSupport.waitFor(() -> name.getHeight() > 0, 5));
            // Exactly two lines, with the text layout no taller than the view, means neither line
            // is cut off.
            assertTrue("its two lines shown", name.getLineCount() == 2 && name.getLayout().getHeight() <= name.getHeight());
        } finally {
            goods.remove(goods.length() - 1);
        }
    }

    @Test
    public void buyMakesAnUnpaidOrderAndThePayChannelAnswersUnpaid() throws Exception {
        // The uin is kept to query this account's orders and pay orders on the server.
        long uin = logIn("13900000003");
        Activity pay = buyToPayCentre(102);
        assertTrue(shows(pay, "27.00"));
        tagged(pay, 19).performClick(); // WeChat through the Heepay plugin stand-in: answers not paid
        // Waits for the channel's pay request to finish before checking that the screen stayed
        // open.
        assertTrue(AppTestSupport.waitForAppWork(10));
        assertFalse("the pay centre stays for another channel", pay.isFinishing());
        tagged(pay, 1).performClick(); // close
        assertTrue(AppTestSupport.waitFor(pay::isFinishing, 5));
        // The order exists on the server and is still at status 1 after the close.
        assertEquals(1, MarketHandlers.orders(uin).get(0).getStatus());
        VoucherNavigator.openMyVoucherOrders(app);
        Activity orders = next();
        assertTrue(shows(orders, "Harbor Lights 30 voucher"));
        assertTrue(shows(orders, app.getString(R.string.gp_game_market_voucher_my_orders_text_item_order_unpaid)));
        // the next buy's pay centre recommends that channel, and its pay button takes it again
        goodsDetail(102, 0).findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        next();
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_buy_goods_confirm_dialog_btn_confirm).performClick();
        Activity again = next();
        assertTrue(shows(again, "立即支付"));
        AppTestSupport.findText(again.getWindow().getDecorView(), "立即支付").performClick();
        // Two pay orders: the channel tapped on the first pay centre, then the button recommended
        // by the second.
        assertTrue(AppTestSupport.waitFor(() -> MarketHandlers.payOrders(uin) == 2, 5));
    }

    @Test
    public void payCentreShowsItsCloseButtonAndChannelIcons() throws Exception {
        logIn("13900000015");
        Activity pay = buyToPayCentre(101);
        assertNotNull("close", ((android.widget.ImageView) tagged(pay, 1)).getDrawable());
        // The channel row's first child is its icon view.
        assertNotNull("WeChat's icon", ((android.widget.ImageView) ((android.view.ViewGroup) tagged(pay, 19)).getChildAt(0)).getDrawable());
        tagged(pay, 1).performClick();
    }

    @Test
    public void weChatPayNeedsWeChatInstalledAndIsAnsweredUnpaid() throws Exception {
        long uin = logIn("13900000013");
        Activity pay = buyToPayCentre(101);
        tagged(pay, 18).performClick(); // WeChat through the iPayNow plugin
        // Without the client app installed, the app only shows a toast.
        assertTrue(AppTestSupport.waitFor(() -> "您还未安装微信客户端".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5));
        // No pay order has reached the server yet.
        assertEquals(0, MarketHandlers.payOrders(uin));
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installs the package the toast asked for; the same channel is tapped again below.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        tagged(pay, 18).performClick();
        assertTrue(AppTestSupport.waitFor(() -> MarketHandlers.payOrders(uin) == 1, 5));
        assertTrue(AppTestSupport.waitForAppWork(10));
        // The channel's answer is not "paid", so the pay centre stays open.
        assertFalse("not paid: the pay centre stays", pay.isFinishing());
        assertEquals(1, MarketHandlers.orders(uin).get(0).getStatus());
        tagged(pay, 1).performClick();
    }

    @Test
    public void buyChecksLoginPhoneAndVipLevel() throws Exception {
        // As a guest, buy opens the login prompt.
        goodsDetail(101, 0).findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        next();
        assertNotNull(dialogSaying(app.getString(R.string.gp_game_buy_need_login_content)));
        ShadowDialog.getLatestDialog().dismiss();

        // A login with an empty phone number, so buy asks for a phone to be bound.
        logIn("");
        goodsDetail(101, 0).findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        next();
        assertNotNull(dialogSaying(app.getString(R.string.gp_game_buy_need_bind_phone_content)));
        ShadowDialog.getLatestDialog().dismiss();
        // Logged out so the next logIn starts from a guest.
        UserInfoManager.logout();

        logIn("13900000004");
        // The last argument opens the detail for VIP level 2's prices; a new account is at level
        // 0.
        goodsDetail(103, 2).findViewById(R.id.gp_game_market_big_buy_btn).performClick(); // from the VIP 2 market, user at VIP 0
        next();
        assertNotNull(dialogSaying(app.getString(R.string.gp_game_vip_market_level_up_dialog_content, "2")));
    }

    @Test
    public void anExpiredLoginStopsTheBuyOnTheServer() throws Exception {
        long uin = logIn("13900000005");
        goodsDetail(101, 0).findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        next();
        // The login is expired on the server after the confirm dialog opens but before confirm is
        // pressed, so the server rejects the order request.
        AccountHandlers.expireLogin(uin);
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_buy_goods_confirm_dialog_btn_confirm).performClick();
        next(); // the app's dialog screen
        assertNotNull(dialogSaying(app.getString(R.string.gp_user_login_expired_msg)));
        assertFalse(UserInfoManager.isLogined());
        // The rejected request left no order on the server.
        assertTrue(MarketHandlers.orders(uin).isEmpty());
    }

    @Test
    public void honeyExchangeSpendsTheBalanceOnTheServer() throws Exception {
        logIn("13900000006");
        ViewJumpManager.openGoodsDetail(app, 202);
        // Goods 202's price is above the account's balance, so the detail offers to earn honey
        // instead of buying.
        assertTrue("5000 is above the balance", shows(next(), app.getString(R.string.gp_game_goods_gain_honey)));
        goodsDetail(201, 0).findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        next();
        // Confirms in the dialog that quotes a price of 100.
        dialogSaying("100").findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        assertNotNull(dialogSaying("20 honey left"));
        // The server's reply leaves a balance of 20, which the app also saves under this prefs
        // key.
        assertTrue(AppTestSupport.waitFor(() -> PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0) == 20, 5));
        // the welfare tab's "exchange records" entry
        Activity main = open(com.veltevio.gpgame.view.activity.GPMainActivity.class, null);
        main.findViewById(R.id.gp_game_main_top_tab_welfare).performClick();
        // Waits until the entry is shown and laid out, because press requires a width and height.
        assertTrue(AppTestSupport.waitFor(() -> {
            View entry = main.findViewById(R.id.gp_game_market_honey_icon_entry_exchange_record);
            return entry != null && entry.isShown() && entry.getWidth() > 0;
        }, 10));
        press(main.findViewById(R.id.gp_game_market_honey_icon_entry_exchange_record));
        Activity records = next();
        assertTrue(shows(records, "Paper Comets 5 voucher"));
        assertTrue(shows(records, app.getString(R.string.gp_game_market_honey_exchange_success)));
        // The exchanged voucher must be listed among the account's vouchers.
        ViewJumpManager.openMyVoucher(app);
        assertTrue("the voucher got", shows(next(), "For Paper Comets"));
    }

    // ---- orders ----

    @Test
    public void ordersShowAnUnpaidOrderItsDetailAndDelete() throws Exception {
        long uin = logIn("13900000007");
        // Buys, then closes the pay centre, leaving an unpaid order.
        tagged(buyToPayCentre(101), 1).performClick();
        VoucherNavigator.openMyVoucherOrders(app);
        Activity orders = next();
        assertTrue(shows(orders, "Lantern Keep 10 voucher"));
        orders.findViewById(R.id.gp_game_market_voucher_my_orders_item).performClick();
        Activity detail = next();
        assertTrue(shows(detail, "Lantern Keep 10 voucher"));
        assertTrue(shows(detail, "8.00"));
        // The delete button is pressed on the orders list, not on the detail opened above.
        press(orders.findViewById(R.id.gp_game_market_voucher_my_orders_item_btn_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        // The server drops the order first, then the list on screen loses its row.
        assertTrue(AppTestSupport.waitFor(() -> MarketHandlers.orders(uin).isEmpty(), 5));
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(orders.getWindow().getDecorView(), "Lantern Keep 10 voucher") == null, 5));
    }

    /** Only here is a pay channel answered paid: the test hands the plugin's "paid" answer to the pay screen. */
    @Test
    public void anOrderAnsweredPaidIsShownPaid() throws Exception {
        logIn("13900000008");
        tagged(buyToPayCentre(102), 1).performClick();
        VoucherNavigator.openMyVoucherOrders(app);
        Activity orders = next();
        assertTrue(shows(orders, "Harbor Lights 30 voucher"));
        // The deal button on the unpaid order leads back to payment.
        orders.findViewById(R.id.gp_game_market_voucher_my_orders_item_btn_deal).performClick();
        next();
        Activity pay = payCentre();
        assertTrue(shows(pay, "27.00"));
        tagged(pay, 19).performClick();
        // The pay screen's private resultListener is read by reflection; it is set once the
        // channel's request is under way.
        java.lang.reflect.Field listening = pay.getClass().getDeclaredField("resultListener");
        listening.setAccessible(true);
        // Polls for up to 10 seconds from the test thread.
        long end = System.currentTimeMillis() + 10000;
        while (listening.get(pay) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10); // the main looper is not run, so the stand-in's own "not paid" answer waits
        }
        // onActivityResult is protected on Activity, so it is invoked by reflection with the codes
        // this test hands the screen as the channel's paid answer.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(pay, 0, 4128, new Intent().putExtra("respCode", "01").putExtra("respMessage", "paid"));
        // A short pause for the answer to be handled before the dialog and list are checked.
        Thread.sleep(300);
        assertNotNull(dialogSaying(app.getString(R.string.gp_game_buy_buy_voucher_succ_content)));
        // The list opened earlier updates its row to the paid state.
        assertTrue(shows(orders, app.getString(R.string.gp_game_market_voucher_my_orders_text_item_order_deal)));
    }

    // ---- pay centre, vouchers, bills, test screen ----

    @Test
    public void rechargeListsChannelsAndIsAnsweredUnpaid() throws Exception {
        long uin = logIn("13900000009");
        // The last argument opens the recharge screen.
        ViewJumpManager.ensureLoginThenRecharge(app, null, 1);
        Activity recharge = next();
        assertTrue(shows(recharge, "微信支付"));
        // Chooses the channel tagged 19, types an amount of 10, then submits with the button
        // tagged 2.
        tagged(recharge, 19).performClick();
        EditText amount = first(recharge.getWindow().getDecorView(), EditText.class);
        amount.setText("10");
        tagged(recharge, 2).performClick();
        assertNotNull(dialogSaying("充值失败"));
        // The failed recharge added no coins to the account on the server.
        assertEquals(0f, MarketHandlers.coins(uin), 0f);
        ShadowDialog.getLatestDialog().dismiss();
        // Finished here as well as in tearDown.
        recharge.finish();
    }

    @Test
    public void topUpCardIsSubmittedAndAnsweredUnpaid() throws Exception {
        long uin = logIn("13900000014");
        ViewJumpManager.ensureLoginThenRecharge(app, null, 1);
        Activity recharge = next();
        assertTrue(shows(recharge, "手机充值卡"));
        // The card channel adds the card form, whose notice text is checked next.
        tagged(recharge, 15).performClick();
        assertTrue(shows(recharge, "如遇系统繁忙"));
        // The three shown EditTexts in breadth-first order: card number, password and amount.
        java.util.List<EditText> fields = all(recharge.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("1234567890"); // card number, password, amount
        fields.get(1).setText("0987654321");
        fields.get(2).setText("30");
        tagged(recharge, 2).performClick();
        assertNotNull(dialogSaying("服务器或网络连接有误"));
        // The card reaches the server as one pay order, but no coins are added.
        assertEquals(1, MarketHandlers.payOrders(uin));
        assertEquals(0f, MarketHandlers.coins(uin), 0f);
        ShadowDialog.getLatestDialog().dismiss();
        recharge.finish();
    }

    @Test
    public void payCentreMobileCardOpensItsPageAndSendsTheCard() throws Exception {
        long uin = logIn("13900000017");
        Activity pay = buyToPayCentre(101);
        tagged(pay, 15).performClick(); // 手机充值卡
        assertTrue(shows(pay, "如遇系统繁忙"));
        // In the pay centre the form has two fields, the amount being the order's.
        java.util.List<EditText> fields = all(pay.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("1234567890"); // card number, password
        fields.get(1).setText("0987654321");
        tagged(pay, 2).performClick();
        assertNotNull(dialogSaying("服务器或网络连接有误"));
        assertEquals(1, MarketHandlers.payOrders(uin));
        // The order stays at status 1.
        assertEquals(1, MarketHandlers.orders(uin).get(0).getStatus());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void payDialogsOnlyButtonReadsAWord() throws Exception {
        logIn("13900000018");
        ViewJumpManager.ensureLoginThenRecharge(app, null, 1);
        Activity recharge = next();
        assertTrue(shows(recharge, "微信支付"));
        tagged(recharge, 19).performClick();
        first(recharge.getWindow().getDecorView(), EditText.class).setText("10");
        tagged(recharge, 2).performClick();
        TextView button = dialogSaying("充值失败").findViewById(R.id.positive);
        assertEquals("as drawn: its text, or its hint when it has none", app.getString(R.string.ok),
                String.valueOf(button.getText().length() > 0 ? button.getText() : button.getHint()));
        ShadowDialog.getLatestDialog().dismiss();
        recharge.finish();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void gameCardPageShowsATwoLineCardTypeWhole() throws Exception {
        logIn("13900000019");
        Activity pay = buyToPayCentre(101);
        tagged(pay, 14).performClick(); // 游戏卡
        assertTrue(shows(pay, "一卡通"));
        View choice = AppTestSupport.findText(pay.getWindow().getDecorView(), "一卡通");
        // The card-type text must lie fully inside its parent row, from top 0 to the parent's
        // height.
        assertTrue("within its row: " + choice.getTop() + ".." + choice.getBottom(),
                choice.getTop() >= 0 && choice.getBottom() <= ((View) choice.getParent()).getHeight());
    }

    @Test
    public void myVouchersGiftCodeVoucherDetailAndCardRecords() throws Exception {
        logIn("13900000010");
        // the gift-code row shows when the cloud switches the app fetched at its start say so
        assertTrue(AppTestSupport.waitFor(() -> PrefsUtils.getBoolean("KEY_NEED_SHOW_EXCHANGE_CODE"), 10));
        ViewJumpManager.openMyVoucher(app);
        Activity vouchers = next();
        assertTrue(shows(vouchers, "20.00"));
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.ll_gift_code).getVisibility());
        GPGameInput code = vouchers.findViewById(R.id.input_gift_code);
        code.getEditText().setText("ORCHARD5");
        vouchers.findViewById(R.id.tv_gift_use).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "Pixel Orchard gift voucher added".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5));
        assertTrue(shows(vouchers, "For Pixel Orchard"));
        // Submitting the same code again is refused.
        code.getEditText().setText("ORCHARD5");
        vouchers.findViewById(R.id.tv_gift_use).performClick();
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("used already"), 5));
        // a code pasted past the 30 characters the field takes keeps its first 30
        code.getEditText().setText("");
        ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("code", "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));
        code.getEditText().onTextContextMenuItem(android.R.id.paste);
        // The clip is 36 characters; the field keeps 26 letters and 4 digits, 30 in all.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123", code.getEditText().getText().toString());

        View card = AppTestSupport.findText(vouchers.getWindow().getDecorView(), "For Harbor Lights");
        // Climbs to the voucher card's clickable ancestor.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity detail = next();
        assertTrue(shows(detail, "Harbor Lights welcome card"));
        // Opens the card's consume records.
        detail.findViewById(R.id.ll_show_consume_info).performClick();
        Activity records = next();
        assertTrue(shows(records, "Harbor Lights: 60 pearls"));
        assertTrue(shows(records, "Harbor Lights: pilot pass"));
    }

    @Test
    public void billsShowRechargesAndConsumesAndClear() throws Exception {
        logIn("13900000011");
        ViewJumpManager.openMyBill(app);
        Activity bills = next();
        assertTrue(shows(bills, "WeChat"));
        ((android.support.v4.view.ViewPager) first(bills.getWindow().getDecorView(), android.support.v4.view.ViewPager.class)).setCurrentItem(1);
        assertTrue(shows(bills, "Harbor Lights: 300 pearls"));
        ((android.support.v4.view.ViewPager) first(bills.getWindow().getDecorView(), android.support.v4.view.ViewPager.class)).setCurrentItem(0);
        View clear = bills.findViewById(R.id.tv_clear);
        assertTrue(AppTestSupport.waitFor(() -> clear.getVisibility() == View.VISIBLE, 5));
        clear.performClick();
        // Confirms the clear in the dialog; success is reported by toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        assertTrue(AppTestSupport.waitFor(() -> app.getString(R.string.gp_game_succ_to_clear_bill_record)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5));
    }

    @Test
    public void payTestScreenListsGoodsAndBuysThroughThePayCentre() throws Exception {
        logIn("13900000012");
        Activity test = open(com.veltevio.gpgame.view.activity.GPTestActivity.class, null);
        ((EditText) test.findViewById(R.id.test_mall_all_goods_mall_type)).setText("0");
        ((EditText) test.findViewById(R.id.test_mall_all_goods_type)).setText("3");
        test.findViewById(R.id.gp_game_get_all_goods_textview).performClick();
        // "buy" takes the first goods listed, once the list has come
        assertTrue(AppTestSupport.waitFor(() -> test.findViewById(R.id.gp_game_get_all_goods_buy_goods_tx).performClick()
                && shadowOf(app).peekNextStartedActivity() != null, 10));
        // Builds the screen the buy started; the confirm dialog is then shown.
        next();
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_buy_goods_confirm_dialog_btn_confirm).performClick();
        Activity pay = payCentre();
        assertTrue(shows(pay, "8.00"));
        tagged(pay, 1).performClick();
    }

    // ---- helpers ----

    /** Opens an account on the stand-in server, logs in as the login screen does, and the pay SDK as the Me page does. */
    private long logIn(String phone) throws Exception {
        // For example buyer3_48211: the counter and a nanoTime fragment keep names unique.
        String name = "buyer" + (++accounts) + "_" + System.nanoTime() % 100000;
        // The account is created on the server with the given phone, and its uin is passed on.
        return logIn(name, "secret1", AccountHandlers.addAccount(name, "secret1", phone));
    }

    /** Logs in to the account uin as the login screen does, and the pay SDK as the Me page does. */
    private long logIn(String name, String password, long uin) throws Exception {
        // Cleared first so codes from an earlier login cannot satisfy the waits below.
        states.clear();
        LoginManager.loginWithSavedSalt(name, password, null);
        assertTrue("login", AppTestSupport.waitFor(() -> states.contains(1), 10));
        // The login result is handed to the engine as success, which leads it to load the balance
        // and report 3.
        UserCenterEngine.getInstance().onLoginResult(0);
        assertTrue("balance", AppTestSupport.waitFor(() -> states.contains(3), 10));
        // Logs the pay SDK in with the same name, uin and the login key just obtained.
        GPApiFactory.createGPApi().login(new GPSDKLoginArgs().setUserName(name).setLoginUin((int) uin)
                .setLoginKey(UserInfoManager.getUserInfo().getLoginKey()).setNickName(UserInfoManager.getUserInfo().getNickName()));
        return uin;
    }

    /** The stand-in's goods, which a test may add to and then restores. */
    private static org.json.JSONArray marketGoods() throws Exception {
        // The live array inside the server's data, so tests that edit it change what the server
        // returns until they restore it.
        return com.veltevio.gpgame.stub.server.StubServer.data().json.getJSONObject("market").getJSONArray("goods");
    }

    /** Goods detail, buy, confirm: the pay centre of the new order. */
    private Activity buyToPayCentre(int goodsId) throws Exception {
        return buyToPayCentre(goodsDetail(goodsId, 0));
    }

    /** Buy on the goods detail, confirm: the pay centre of the new order. */
    private Activity buyToPayCentre(Activity detail) throws Exception {
        // Buy opens the confirm dialog in a new screen, which next() builds before the dialog is
        // confirmed.
        detail.findViewById(R.id.gp_game_market_big_buy_btn).performClick();
        next();
        ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_buy_goods_confirm_dialog_btn_confirm).performClick();
        return payCentre();
    }

    /**
     * The pay centre the app opened, once loaded: its channels shown and its loading thread ended (the app
     * loads under a dialog no one can cancel, and that thread still reads the pay state a close clears).
     */
    private Activity payCentre() throws Exception {
        Activity pay = next();
        assertTrue(shows(pay, "请选择支付方式"));
        // Waits until no thread has a PayCenterView frame on its stack, that is, until the loading
        // thread has ended.
        assertTrue(AppTestSupport.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(PayCenterView.class.getName()))), 10));
        return pay;
    }

    /** The goods detail as a list opens it for that VIP level's prices, once its goods are shown. */
    private Activity goodsDetail(int goodsId, int vipLevel) throws Exception {
        // The 0 argument is passed as this test's default; vipLevel chooses the price level shown.
        ViewJumpManager.startGoodsDetail(app, goodsId, 0, vipLevel);
        Activity detail = next();
        // The buy button has text only once the goods are loaded.
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.gp_game_market_big_buy_btn)).getText().length() > 0, 10));
        return detail;
    }

    /** Builds the screen the app started last (waiting for it), the way the system would. */
    private Activity next() throws Exception {
        // The wait's result is ignored; the assertion below reports when nothing was started.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10);
        // Takes the intent off the queue, so the next call sees only later starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        // The class named by the intent is built with that same intent, so its extras reach the
        // screen.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        // setup takes the screen through create, start, resume and visible, as the system would
        // show it.
        screens.add(Robolectric.buildActivity(type, intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** Taps the link of the web view's page that reads text, as its onclick does: the page's bridge call. */
    private static void tapPageLink(android.webkit.WebView web, String text) throws Exception {
        // Loads the page the web view last loaded over HTTP, since the view does not render it
        // here.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), "UTF-8");
        // Captures the three single-quoted arguments of the jsBridge.invoke call in the tag whose
        // text is exactly text.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("jsBridge\\.invoke\\('(\\w+)', '([^']*)', '([^']*)'\\)[^>]*>"
                + java.util.regex.Pattern.quote(text) + "<").matcher(html);
        // On failure, the page's HTML is the assertion message.
        assertTrue(html, link.find());
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        java.lang.reflect.Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // The second argument's &quot; entities are turned back into quotes, as the browser would
        // pass them.
        invoke.invoke(bridge, link.group(1), link.group(2).replace("&quot;", "\""), link.group(3));
    }

    private static boolean shows(Activity activity, String text) throws InterruptedException {
        // Waits up to 10 seconds for text to appear under the decor view.
        return AppTestSupport.waitFor(() -> AppTestSupport.findText(activity.getWindow().getDecorView(), text) != null, 10);
    }

    /** Taps view as a user can: only a view on screen with a size to touch. */
    private static void press(View view) {
        // press asserts what a touch would need rather than clicking hidden or zero-sized views.
        assertTrue("shown", view.isShown());
        assertTrue("a size to touch: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view.performClick());
    }

    private static View tagged(Activity activity, Object tag) {
        // findViewWithTag compares with equals, so an int argument is boxed and matches a view
        // tagged with that Integer.
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull("view tagged " + tag, view);
        return view;
    }

    private static Dialog dialogSaying(String text) throws InterruptedException {
        // Waits up to 10 seconds; the assertion then names the missing text when the wait fails.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("dialog saying " + text, dialog != null && dialog.isShowing()
                && AppTestSupport.findText(dialog.getWindow().getDecorView(), text) != null);
        return dialog;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        java.util.List<T> found = all(root, type);
        // Fails with the type's name when no shown view of that type exists.
        assertFalse("no " + type.getSimpleName(), found.isEmpty());
        return found.get(0);
    }

    /** The shown views of type under root, breadth first. */
    private static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<T>();
        ArrayDeque<View> queue = new ArrayDeque<View>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            // Only shown views are collected; a hidden group's children are visited but fail
            // isShown too.
            if (type.isInstance(view) && view.isShown()) {
                found.add(type.cast(view));
            }
            // Non-groups have no children, so the loop ends at once for them.
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                queue.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return found;
    }
}
