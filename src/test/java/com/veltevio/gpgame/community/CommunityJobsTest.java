/*
 * Drives the app's community screens end to end under Robolectric, starting each screen through
 * the same opener call the app itself uses and checking what the user would see. `setUp` must run
 * in its order: start the server, let the previous test's background work finish, install a fresh
 * EventBus, stop server-time syncing, log out, then build a host activity. `open` runs an opener,
 * and `startNext` builds whichever activity the opener's recorded Intent names; `waitText`,
 * `settle` and `waitGone` poll until the asynchronous server replies reach the views. State shared
 * across steps includes the logged-in user, the queue of started Intents and the server's data,
 * which some tests change and then restore.
 */
package com.veltevio.gpgame.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.proto.AccountProto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The community jobs, each started the way the app starts it, against the stand-in server
 * (stubs/server/data.json: groups 67/68/69/70/80, posts 501-562; 20001 moderates group 67).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CommunityJobsTest {

    /**
     * Plain activity passed as the Context to openers that take one; it is rebuilt for every test,
     * so no screen state carries over through it.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server must be up before anything below creates the Application, because later steps
        // in each test load their screens from it.
        AppTestSupport.startServer();
        // The Application (made on first use) installs the default EventBus, which the previous
        // test's Application, or its late background work, already made in this class loader.
        java.util.concurrent.ThreadPoolExecutor work = (java.util.concurrent.ThreadPoolExecutor) com.veltevio.gpgame.engine.TaskExecutor.getExecutor();
        // Polls the shared executor at most 30 times, 100 ms apart, so it waits about 3 seconds at
        // most for the previous test's tasks to finish. It goes on even if work is still active,
        // and the fresh EventBus below is the guard for that case.
        for (int i = 0; i < 30 && work.getActiveCount() > 0; i++) {
            Thread.sleep(100);
        }
        // The EventBus is installed only after the wait, so late posts from the previous test's
        // tasks cannot land on the bus this test's screens subscribe to.
        AppTestSupport.withFreshEventBus(RuntimeEnvironment::getApplication);
        // A synced server time runs on SystemClock, which Robolectric restarts for each test and moves
        // faster than real time; these tests keep the app's server time on the device clock (no sync).
        java.lang.reflect.Field syncing = com.veltevio.gpgame.utils.NetTimeUtils.class.getDeclaredField("syncing");
        // Reflection reaches the flag whatever its access modifier; `setAccessible` is what allows
        // the write below.
        syncing.setAccessible(true);
        // The field is static, so the receiver passed is null; with an instance field this call
        // would throw a NullPointerException.
        syncing.setBoolean(null, true);
        // Every test starts logged out; tests that need a user call `login` or a server login
        // themselves, and the login-required test relies on this.
        UserInfoManager.logout();
        // `setup()` takes the activity through create, start and resume, so it is a live Context
        // before any opener uses it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ---- helpers ----

    static void login(int uin) {
        // Only reports a successful login to the manager, with no server round trip; for uin 20010
        // the key is "key20010" and the name "user20010". The honey test logs in through the
        // server instead, because it needs an account the server knows.
        UserInfoManager.onLoginSucceeded(AccountProto.AccountInfo.newBuilder().setUin(uin).setLoginKey("key" + uin).build(), "user" + uin);
    }

    /** Runs the app's opener and starts the activity it asked for. */
    static Activity open(Runnable opener) {
        // The opener is expected to call startActivity; Robolectric only records that Intent, so
        // nothing is on screen until `startNext` builds it.
        opener.run();
        // If the opener started nothing, `startNext` fails with "no activity was started".
        return startNext();
    }

    /**
     * Takes the oldest Intent not yet consumed and builds its activity; every started activity a
     * test leaves unconsumed would be returned first by a later call, so tests call this once for
     * each screen the app opens.
     */
    static Activity startNext() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes the Intent it returns from the recorded queue, so two calls return two
        // different starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            // The Intent is passed to the builder so the screen receives the opener's extras
            // (group and post ids, flags); `setup()` then runs it up to resumed and visible.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class the Intent names but the test classpath lacks fails the test as an
            // assertion, not as a checked exception.
            throw new AssertionError(e);
        }
    }

    static View root(Activity activity) {
        // The decor view covers the whole activity window, action bar included, but not dialogs or
        // popups, which have windows of their own; those are searched through `popup()` or the
        // dialog's own decor view.
        return activity.getWindow().getDecorView();
    }

    static TextView waitText(View root, String text) throws InterruptedException {
        // Polls until the text appears or the limit of 10 runs out; server replies arrive
        // asynchronously, so a direct lookup right after opening would usually see an empty
        // screen.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root, text) != null, 10);
        // Looks again after the wait, because `waitFor` returns whether or not the condition ever
        // held.
        TextView found = AppTestSupport.findText(root, text);
        // On failure the message lists every visible text under root, joined by '|', which shows
        // what the screen did display.
        assertNotNull("'" + text + "' not shown in " + texts(root), found);
        return found;
    }

    static void settle() throws InterruptedException {
        // The condition is always false, so this always runs to its limit of 1, giving pending
        // work and posted UI messages that long to complete.
        AppTestSupport.waitFor(() -> false, 1);
    }

    static void click(View view) throws InterruptedException {
        assertNotNull(view);
        // `performClick` calls the view's click listener directly; the settle after it lets the
        // resulting request or screen change start.
        view.performClick();
        settle();
    }

    /** The list row (the RecyclerView's child) that holds view. */
    static View row(View view) {
        // Climbs from the given view to the direct child of the nearest RecyclerView. The view
        // must sit inside a RecyclerView; otherwise the climb runs past the top of the hierarchy
        // and stops with a cast or null error.
        View row = view;
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Clicks the list row that holds view. */
    static void clickRow(View view) throws InterruptedException {
        // Row listeners sit on the row itself, not on the TextView found by text, hence the climb
        // before the click.
        click(row(view));
    }

    static void clickDialogButton(int id) throws InterruptedException {
        // Robolectric keeps the most recently shown dialog, so this acts on whichever confirmation
        // the last click opened, even if an earlier one is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        click(dialog.findViewById(id));
    }

    /** Asserts that view lies on the screen with a size a finger can press. */
    static void assertPressable(View view) {
        int[] at = new int[2];
        // Screen coordinates include the window's offsets, so the check covers where the view
        // really is, not only its place in its parent.
        view.getLocationOnScreen(at);
        int screen = view.getResources().getDisplayMetrics().widthPixels;
        // Only the horizontal extent is checked, against the display width: for example, x=300
        // with width 80 on a 360-pixel display ends at 380 and fails, while a zero-size or hidden
        // view fails at once.
        assertTrue("not pressable at x=" + at[0] + " size " + view.getWidth() + "x" + view.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= screen);
    }

    static View popup() {
        // Robolectric keeps the most recently shown popup window, so each menu click must come
        // before this lookup.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", window);
        return window.getContentView();
    }

    /** The texts of the visible TextViews under root, in layout order. */
    static String texts(View root) {
        // Used both for failure messages and for order checks: a later text has a higher `indexOf`
        // in the result.
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /**
     * Appends each non-empty TextView's text followed by '|', walking children in index order; for
     * example, two comments give "Glad to be here!|Thanks for the rules.|".
     */
    private static void collect(View v, StringBuilder out) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so off-screen rows or
        // collapsed panels add nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Button or EditText is also a TextView, so their texts are included as well.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A small PNG file in the app's cache, as a picked picture. */
    static java.io.File picture(String name) throws java.io.IOException {
        // The same name always maps to the same cache file, which is overwritten on each call.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A 64x48 bitmap gives the 4:3 proportion that the picture tests check by
            // cross-multiplying; PNG is lossless, so the quality argument of 100 does not change
            // the pixels.
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static String toast() {
        // Returns the text of the last toast shown in this test, or null if none has been shown;
        // it is not cleared between steps, so tests wait for a specific text rather than for any
        // toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The new-post screen's title, once the screen has put its focus there; it must be on the screen. */
    static EditText shownTitle(Activity publish) throws InterruptedException {
        // The screen moves focus to the title after it is created; settling first means `isShown`
        // and focus checks see the final state.
        settle();
        EditText title = publish.findViewById(R.id.gp_game_group_post_publish_et_title);
        // A title that is off screen could still accept `setText`, so this assert keeps the test
        // to what a user could reach.
        assertTrue("the title is not shown", title.isShown());
        return title;
    }

    /** Publishes a post in group 67 (tag Chat) from the new-post screen, with a picture when one is given. */
    static void publish(String title, java.io.File picture) throws Exception {
        // The group passed carries tag 2, "Chat", so the tag popup below has that entry to pick;
        // group 67 is where the post is published.
        Activity publish = open(() -> GroupViewJumper.openPublishGroupPost(GroupProtos.GroupInfo.newBuilder().setGroupId(67).setName("Harbor Lights Club")
                .addTags(GroupProtos.GroupTag.newBuilder().setTagId(2).setName("Chat")).build()));
        shownTitle(publish).setText(title);
        EditText content = publish.findViewById(R.id.gp_game_group_post_publish_et_content);
        content.setText("Posted from the pier.");
        // The cursor is put at the end of the content so a picture inserted afterwards lands after
        // the text.
        content.setSelection(content.length());
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>();
        if (picture != null) {
            chosen.add(picture.getAbsolutePath());
            // Sends the picture picker's result as an event on the default EventBus with request
            // id 1, the same path the composer takes for a real pick, so no picker screen is
            // opened.
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltevio.gpgame.view.module.PicChooseEvent().setRequestId(1).setPaths(chosen));
        }
        // A tag is picked before sending; the send button is the action bar's right text.
        click(publish.findViewById(R.id.gp_game_group_post_publish_btn_tag));
        click(waitText(popup(), "Chat"));
        click(publish.findViewById(R.id.right_text));
        // Finishing is how the screen signals a successful publish; the helper does not check the
        // toast, so callers that care check it themselves.
        AppTestSupport.waitFor(publish::isFinishing, 10);
    }

    static String now() {
        // Formats the current time in seconds, as the app shows a time; tests compare it with the
        // time shown on a just-sent comment or a just-saved draft.
        return com.xxlib.utils.TimeUtils.formatTime(System.currentTimeMillis() / 1000);
    }

    // ---- jobs ----

    @Test
    public void communityHomeShowsBannersGroupsVideosAndHotPosts() throws Exception {
        // Both a video title and a hot post's title are awaited, so the home screen must have
        // loaded more than one of its sections.
        Activity home = open(GroupViewJumper::openGroupRecommend);
        waitText(root(home), "Storm level speed run");
        waitText(root(home), "Apple trees or pear trees first?");
        // the hot posts' "more": the whole list, past the five on the home page
        View more = waitText(root(home), "Hot posts");
        // The "Hot posts" text has no listener of its own; the climb stops at the first ancestor
        // with one, the header's "more" link. Without such an ancestor the climb would run out of
        // parents and fail.
        while (!more.hasOnClickListeners()) {
            more = (View) more.getParent();
        }
        click(more);
        // The list opened by "more" has to show a post that the home page's five hot posts do not
        // include.
        waitText(root(startNext()), "Lantern tower climb in one go");
    }

    @Test
    public void groupDirectoryJoinShowsInMyGroups() throws Exception {
        // A fresh user id keeps the join state independent of the other tests' memberships.
        login(20010);
        Activity list = open(() -> GroupViewJumper.openGroupList(host));
        TextView name = waitText(root(list), "Lantern Keep Watch");
        // The first two fragments are the directory's two tabs; each must list rows, and a further
        // page must not repeat rows it already has.
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments().subList(0, 2)) {
            // The tab's list widget is the placeholder's first child.
            com.veltevio.gpgame.view.widget.BaseListView rows = (com.veltevio.gpgame.view.widget.BaseListView) ((ViewGroup) tab.getView().findViewById(R.id.fragment_placeholder)).getChildAt(0);
            // Waits until the tab has rows, so the count below is the first page's count and not
            // zero.
            AppTestSupport.waitFor(() -> rows.getListBaseAdapter().getItemCount() > 0, 10);
            int count = rows.getListBaseAdapter().getItemCount();
            ((com.veltevio.gpgame.view.widget.list.GPPullView) rows.getChildAt(0)).startLoadMore(); // the next page adds no copies
            settle();
            // Asserts the count did not change; a second page that repeated the first page's rows
            // would raise it.
            assertEquals(count, rows.getListBaseAdapter().getItemCount());
        }
        // Climbs from the group's name to the nearest ancestor that contains a join button, which
        // is the group's own row.
        View row = (View) name.getParent();
        while (row.findViewById(R.id.gp_game_group_list_item_btn_join) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.gp_game_group_list_item_btn_join));
        // Any toast is enough here; the joined label awaited next is what shows the join worked.
        AppTestSupport.waitFor(() -> toast() != null, 10);
        // The returned TextView is kept, since the same row button is clicked later to leave the
        // group.
        TextView button = waitText(root(list), list.getString(R.string.gp_game_group_joined));

        // "My groups" must list the joined group and not a group this user never joined.
        Activity mine = open(() -> ViewJumpManager.openMyGroupList(host));
        waitText(root(mine), "Lantern Keep Watch");
        assertNull(AppTestSupport.findText(root(mine), "Retro Art Corner"));

        // the row's button now leaves the group, after a confirmation
        click(button);
        // Leaving needs the confirmation dialog's positive button; without it the request is never
        // sent.
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        // Waits until no "joined" label remains on the directory, then checks the same button now
        // offers to join again.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(list), list.getString(R.string.gp_game_group_joined)) == null, 10);
        assertEquals(list.getString(R.string.gp_game_group_join), button.getText().toString());
        Activity after = open(() -> ViewJumpManager.openMyGroupList(host));
        // A settle instead of a wait, since the check is that a text is absent, which an empty
        // screen would also pass at once.
        settle();
        assertNull(AppTestSupport.findText(root(after), "Lantern Keep Watch"));

        // a join that fails after its tab has gone still says the network failed
        shadowOf((android.net.ConnectivityManager) list.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With the active network info set to null, the connectivity manager reports no
        // connection, so the join calls below fail at once.
        android.support.v4.app.FragmentManager tabs = ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager();
        // The fragment list is copied because removing a tab changes the list being iterated.
        for (android.support.v4.app.Fragment tab : new java.util.ArrayList<>(tabs.getFragments().subList(0, 2))) {
            ((com.veltevio.gpgame.module.gpgroup.view.adapter.viewholder.GroupListItemHolder.GroupItemActionListener) tab).onJoinClick(GroupProtos.GroupInfo.newBuilder().setGroupId(80).build());
            // `commitNow` removes the tab synchronously, so the join's result arrives after its
            // fragment is gone; the toast must still report the network failure.
            tabs.beginTransaction().remove(tab).commitNow();
            settle();
            assertEquals(list.getString(R.string.gp_game_no_net), toast());
        }
    }

    @Test
    public void anEmptyEventListSaysThereAreNoEvents() throws Exception {
        // Changes the server's data in place; the finally block puts the removed entries back so
        // later tests see the list they expect.
        org.json.JSONArray all = com.veltevio.gpgame.stub.server.StubServer.data().array("activities");
        // Removing index 0 twice takes the first two entries; the `put` calls below append them
        // again, first before second.
        Object first = all.remove(0), second = all.remove(0);
        try {
            Activity events = open(() -> GroupViewJumper.openGroupActivity(host));
            // With those entries removed, the screen must show its empty-list tip rather than a
            // blank list or an error.
            waitText(root(events), events.getString(R.string.gp_game_group_no_activity_tips));
        } finally {
            all.put(first).put(second);
        }
    }

    @Test
    public void aGroupListTheServerRefusesOffersARetryOnBothTabs() throws Exception {
        // An array lets the lambda read a flag that the finally block changes; a plain local would
        // have to be effectively final.
        final boolean[] refuse = {true};
        // While the flag is set, every request of type 1050 gets a response whose result is 1;
        // once it is cleared, the handler returns null instead.
        com.veltevio.gpgame.stub.server.StubServer.register(1050, call -> refuse[0] ? com.veltevio.gpgame.model.group.GroupResponse.newBuilder().setResult(1).build().toByteArray() : null);
        try {
            Activity list = open(() -> GroupViewJumper.openGroupList(host));
            // The two tabs are added by the pager only after it lays out, so the settle comes
            // before the fragment count is read.
            settle(); // the pager adds both tabs
            java.util.List<android.support.v4.app.Fragment> tabs = ((android.support.v4.app.FragmentActivity) list).getSupportFragmentManager().getFragments();
            assertEquals(2, tabs.size());
            for (android.support.v4.app.Fragment tab : tabs) {
                View rows = ((ViewGroup) tab.getView().findViewById(R.id.fragment_placeholder)).getChildAt(0);
                // Each tab's list reports its load state through its state layout; a failed
                // request is expected to leave it offering a retry.
                com.veltevio.gpgame.view.widget.GPGameStateLayout state = ((com.veltevio.gpgame.view.widget.BaseListView) rows).getStateLayout();
                AppTestSupport.waitFor(() -> state.getState() == com.veltevio.gpgame.view.widget.GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED, 10);
                // The fragment's text in the message shows which tab stayed in another state.
                assertEquals(tab.toString(), com.veltevio.gpgame.view.widget.GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED, state.getState());
            }
        } finally {
            // The handler stays registered, so clearing the flag is what keeps later requests of
            // type 1050 from being refused.
            refuse[0] = false;
        }
    }

    @Test
    public void groupPageFiltersByTagAndJoinsAndLeaves() throws Exception {
        login(20011);
        // Both a post and the group's welcome text must appear, so the header and the post list
        // must both have loaded.
        Activity group = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(group), "Night route through the north docks");
        waitText(root(group), "Welcome to the Harbor Lights Club");

        click(group.findViewById(R.id.gp_game_activity_group_detail_btn_tag));
        // After the "Videos" tag is picked, a post shown before must disappear and a video post
        // must appear, so the list really changed and did not just grow.
        click(waitText(popup(), "Videos"));
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(group), "Night route through the north docks") == null, 10);
        waitText(root(group), "Storm level speed run");

        String join = group.getString(R.string.gp_game_group_join);
        // After joining, the button's label changes and the join-success toast is shown.
        click(waitText(root(group), join));
        waitText(root(group), group.getString(R.string.gp_game_group_joined));
        assertEquals(group.getString(R.string.gp_game_group_main_join_suc), toast());
        // A second page of the same group must know about the join, so the membership has to come
        // from the server's answer and not from the first page alone.
        Activity again = open(() -> GroupViewJumper.openGroupDetail(67, false));
        click(waitText(root(again), again.getString(R.string.gp_game_group_joined)));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        // Waits for the leave toast itself, since the previous join toast is still the latest
        // until the leave's reply comes back.
        AppTestSupport.waitFor(() -> again.getString(R.string.gp_game_group_main_exit_suc).equals(toast()), 10);
        waitText(root(again), join);
    }

    @Test
    public void readPostShowsCommentsReversedAndOwnerOnly() throws Exception {
        Activity post = open(() -> GroupViewJumper.openPostDetailById(67, 501, true, false));
        waitText(root(post), "Read this before posting: be kind and stay on topic.");
        waitText(root(post), "Thanks for the rules.");
        // In default order the older comment comes before the newer one in the visible text.
        String shown = texts(root(post));
        assertTrue(shown, shown.indexOf("Glad to be here!") < shown.indexOf("Thanks for the rules."));

        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        // Reverse order comes from the "more" menu's reverse entry; the screen reloads, so a
        // comment text is awaited again before the order is read.
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_reverse));
        waitText(root(post), "Thanks for the rules.");
        String reversed = texts(root(post));
        assertTrue(reversed, reversed.indexOf("Thanks for the rules.") < reversed.indexOf("Glad to be here!"));

        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        // "Owner only" keeps the owner's own replies; the two other users' comments must vanish.
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_only_ower));
        waitText(root(post), "Pinned for everyone.");
        // The disappearance is awaited and then both comments are checked absent, since one could
        // vanish before the other.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(post), "Glad to be here!") == null, 10);
        assertNull(AppTestSupport.findText(root(post), "Thanks for the rules."));
    }

    @Test
    public void commentReplyAndDeleteOnAPost() throws Exception {
        login(20012);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(67, 502, true, false));
        waitText(root(post), "Keep the tugs left of the buoys and you save a minute.");
        // Post 502 carries a picture, so its image view is shown.
        assertEquals(View.VISIBLE, post.findViewById(R.id.gp_game_group_post_detail_iv_item).getVisibility());
        // Tapping the bottom comment area opens the input widget that holds the edit text and send
        // button.
        click(post.findViewById(R.id.gp_game_post_detail_bottom_comment_layout));
        ((EditText) post.findViewById(R.id.gp_game_widget_input_edit_text)).setText("Tried it, works great");
        click(post.findViewById(R.id.gp_game_widget_input_send_btn));
        // The new comment appears on the page without a reload.
        TextView comment = waitText(root(post), "Tried it, works great");
        assertEquals(post.getString(R.string.gp_game_reply_post_comment_success), toast());

        // the comment as the server lists it: its menu's reply opens the thread page
        Activity reopened = open(() -> GroupViewJumper.openPostDetailById(67, 502, true, false));
        View row = (View) waitText(root(reopened), "Tried it, works great").getParent();
        click(row.findViewById(R.id.gp_game_group_post_detail_comment_btn_more));
        // Both menu entries must be within the screen's width and have size, not merely exist.
        assertPressable(popup().findViewById(R.id.gp_game_group_more_menu_reply_layout));
        assertPressable(popup().findViewById(R.id.gp_game_group_more_menu_delete_layout));
        click(popup().findViewById(R.id.gp_game_group_more_menu_reply_layout));
        // The reply entry starts the comment's thread page.
        Activity thread = startNext();
        waitText(root(thread), "Tried it, works great");
        // Gives the thread page time to set up its input before text is typed into it.
        settle();
        ((EditText) thread.findViewById(R.id.gp_game_widget_input_edit_text)).setText("Thanks for checking");
        click(thread.findViewById(R.id.gp_game_widget_input_send_btn));
        View reply = row(waitText(root(thread), "Thanks for checking"));
        assertEquals(thread.getString(R.string.gp_game_reply_post_comment_success), toast());
        // Time 0 formatted is what a reply with no time set would show, so the reply's time must
        // differ from it.
        assertNotEquals(com.xxlib.utils.TimeUtils.formatTime(0), ((TextView) reply.findViewById(R.id.gp_game_post_comment_child_time)).getText().toString());

        // delete the comment from its menu, confirmed on the dialog page
        View again = (View) waitText(root(reopened), "Tried it, works great").getParent();
        click(again.findViewById(R.id.gp_game_group_post_detail_comment_btn_more));
        click(popup().findViewById(R.id.gp_game_group_more_menu_delete_layout));
        // The delete entry starts a confirmation page, which must be consumed from the Intent
        // queue; the dialog it shows is confirmed next.
        startNext();
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(reopened), "Tried it, works great") == null, 10);
        // The reopened page drops the row and shows the delete-success toast.
        assertEquals(reopened.getString(R.string.comment_list_delete_success), toast());
    }

    @Test
    public void likeAndFavouriteAPostThenSeeLikersAndFavourites() throws Exception {
        login(20013);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(67, 503, true, false));
        waitText(root(post), "My best run on the storm level.");
        // Post 503 is a video post, so its video view is shown.
        assertEquals(View.VISIBLE, post.findViewById(R.id.gp_game_post_detail_video_view).getVisibility());
        TextView likes = post.findViewById(R.id.gp_game_post_detail_bottom_tv_zan);
        // The like count starts at "0" for a new user, and one tap must raise it to "1" once the
        // server replies.
        assertEquals("0", likes.getText().toString());
        click(post.findViewById(R.id.gp_game_post_detail_bottom_zan_layout));
        AppTestSupport.waitFor(() -> "1".equals(likes.getText().toString()), 10);
        assertEquals("1", likes.getText().toString());

        click(post.findViewById(R.id.gp_game_post_detail_btn_collect));
        // Waits for this toast specifically, since the like may have left a toast of its own.
        AppTestSupport.waitFor(() -> post.getString(R.string.gp_game_post_detail_collect_post_suc).equals(toast()), 10);
        assertEquals(post.getString(R.string.gp_game_post_detail_collect_post_suc), toast());

        // The likers list must include the user who just liked, shown under the name "Player
        // 20013".
        Activity likers = open(() -> ViewJumpManager.openPostZanList(host, 67, 503));
        waitText(root(likers), "Player 20013");
        Activity favourites = open(() -> ViewJumpManager.openMyFavourite(host));
        waitText(root(favourites), "Storm level speed run");
    }

    @Test
    public void publishEditAndDraftAPost() throws Exception {
        login(20014);
        Activity group = open(() -> GroupViewJumper.openGroupDetail(67, false));
        // Only a member sees the write button, so the user joins the group first.
        click(waitText(root(group), group.getString(R.string.gp_game_group_join)));
        waitText(root(group), group.getString(R.string.gp_game_group_joined));
        // The write button has to be on screen and at a size a finger can press.
        assertPressable(group.findViewById(R.id.gp_game_activity_group_detail_btn_write));
        click(group.findViewById(R.id.gp_game_activity_group_detail_btn_write));
        Activity publish = startNext();
        shownTitle(publish).setText("Harbor lights at dawn");
        EditText content = publish.findViewById(R.id.gp_game_group_post_publish_et_content);
        content.setText("Three shots from the east pier.");
        content.setSelection(content.length());
        // what the picture picker sends back for a chosen file
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>();
        chosen.add(picture("dawn.png").getAbsolutePath());
        // The same path is added twice, so two pictures share a file and the removal below tells
        // them apart only by position.
        chosen.add(chosen.get(0));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltevio.gpgame.view.module.PicChooseEvent().setRequestId(1).setPaths(chosen));
        // Lets the composer insert both pictures before the removal event arrives.
        settle();
        // the same picture chosen twice: removing the first takes out the first one's tag
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltevio.gpgame.view.module.PicChooseEvent().setDeleted(true).setDeletedPath(chosen.get(0)).setImageList(new java.util.ArrayList<String>(chosen.subList(1, 2))).setPosition(0));
        // Removing the first picture must take out its own marker from the content while the
        // second picture stays.
        assertFalse(content.getText().toString().contains("1>"));
        click(publish.findViewById(R.id.gp_game_group_post_publish_btn_tag));
        click(waitText(popup(), "Chat"));
        click(publish.findViewById(R.id.right_text));
        // Sending finishes the screen on success, and the success toast is then checked.
        AppTestSupport.waitFor(publish::isFinishing, 10);
        assertEquals(publish.getString(R.string.gp_game_group_post_publish_suc), toast());
        View added = row(waitText(root(group), "Harbor lights at dawn"));
        // The new row on the group page must show a real time, not the one that time 0 gives.
        assertNotEquals(com.xxlib.utils.TimeUtils.formatTime(0), ((TextView) added.findViewById(R.id.gp_game_group_detail_post_tv_time)).getText().toString());
        // A freshly opened group page must list the post with its single-picture view shown, so
        // the picture reached the server.
        Activity listed = open(() -> GroupViewJumper.openGroupDetail(67, false));
        View row = waitText(root(listed), "Harbor lights at dawn");
        // The same climb as `row`, up to the list's direct child.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.gp_game_group_post_single_img).getVisibility());

        // edit from the post page's menu; another post's page left open keeps its own post
        Activity other = open(() -> GroupViewJumper.openPostDetailById(67, 501, true, false));
        waitText(root(other), "Read this before posting: be kind and stay on topic.");
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        // The post is opened from "My posts", whose row click starts the post page.
        clickRow(waitText(root(mine), "Harbor lights at dawn"));
        Activity post = startNext();
        waitText(root(post), "Three shots from the east pier.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_modify));
        // The modify entry starts the editor for the existing post.
        Activity edit = startNext();
        ((EditText) edit.findViewById(R.id.gp_game_group_post_publish_et_title)).setText("Harbor lights at dawn, edited");
        click(edit.findViewById(R.id.right_text));
        // The editor finishes once the server accepts the edit.
        AppTestSupport.waitFor(edit::isFinishing, 10);
        Activity reread = open(() -> ViewJumpManager.openMyPost(host));
        waitText(root(reread), "Harbor lights at dawn, edited");
        // The other post's page must not show the edited post's content.
        assertNull(AppTestSupport.findText(root(other), "Three shots from the east pier."));

        // leaving a new post keeps it as a draft, which opens again from my drafts
        click(group.findViewById(R.id.gp_game_activity_group_detail_btn_write));
        Activity draft = startNext();
        ((EditText) draft.findViewById(R.id.gp_game_group_post_publish_et_title)).setText("Unfinished pier notes");
        click(draft.findViewById(R.id.left_img));
        // Confirming the back dialog saves the draft and finishes the editor, which the assertion
        // then checks.
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        assertTrue(draft.isFinishing());
        Activity drafts = open(() -> ViewJumpManager.openMyDraft(host));
        // Tapping a draft row reopens the editor with the saved title in place.
        clickRow(waitText(root(drafts), "Unfinished pier notes"));
        Activity reopened = startNext();
        assertEquals("Unfinished pier notes", shownTitle(reopened).getText().toString());
        // and deleted from its row
        View draftRow = waitText(root(drafts), "Unfinished pier notes");
        while (!(draftRow.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            draftRow = (View) draftRow.getParent();
        }
        // Each draft row has its own delete icon, which asks for confirmation before removing the
        // draft.
        click(draftRow.findViewById(R.id.iv_delete));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(drafts), "Unfinished pier notes") == null, 10);
        assertNull(AppTestSupport.findText(root(drafts), "Unfinished pier notes"));
    }

    @Test
    public void reportAPostAndModeratorResolvesTheReport() throws Exception {
        login(20015);
        // A user who is no member of group 80 reports one of its posts.
        Activity post = open(() -> GroupViewJumper.openPostDetailById(80, 505, true, false));
        waitText(root(post), "Feel free to use it.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        assertPressable(popup().findViewById(R.id.gp_game_post_detail_operation_btn_report));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_report));
        // The report entry starts a reason page; picking the ad reason and confirming sends the
        // report and finishes the page.
        Activity report = startNext();
        click(report.findViewById(R.id.gp_game_dialog_report_and_delet_radio_ad));
        click(report.findViewById(R.id.gp_game_dialog_report_and_delet_btn_confirm));
        AppTestSupport.waitFor(report::isFinishing, 10);
        assertEquals(report.getString(R.string.gp_game_group_post_detail_manager_report_operation_suc), toast());

        // Switches to the user who handles group 80's reports.
        login(20003);
        Activity queue = open(() -> GroupViewJumper.openPostReport(host, 80));
        // Climbs from the reported post's title to the queue row that holds its resolve button.
        View row = (View) waitText(root(queue), "My sixteen colour palette").getParent();
        while (row.findViewById(R.id.gp_game_group_activity_post_report_commit) == null) {
            row = (View) row.getParent();
        }
        assertPressable(row.findViewById(R.id.gp_game_group_activity_post_report_commit));
        click(row.findViewById(R.id.gp_game_group_activity_post_report_commit));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        // The resolved post leaves the open queue, and the settle and check below show that a
        // freshly opened queue no longer lists it.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(queue), "My sixteen colour palette") == null, 10);
        Activity after = open(() -> GroupViewJumper.openPostReport(host, 80));
        settle();
        assertNull(AppTestSupport.findText(root(after), "My sixteen colour palette"));
    }

    @Test
    public void deleteOwnPostAndModeratorRestoresFromRecycleBin() throws Exception {
        // The post's owner deletes their own post, confirmed on a dialog.
        login(20004);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(69, 507, true, false));
        waitText(root(post), "Looking for players in the evening.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        assertPressable(popup().findViewById(R.id.gp_game_post_detail_operation_btn_delete));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_delete));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        AppTestSupport.waitFor(() -> post.getString(R.string.gp_game_group_post_detail_manager_delete_operation_suc).equals(toast()), 10);
        Activity group = open(() -> GroupViewJumper.openGroupDetail(69, false));
        // The group page has loaded once its name shows; the deleted post must be absent from it.
        waitText(root(group), "Lantern Keep Watch");
        assertNull(AppTestSupport.findText(root(group), "Clan search: night owls"));

        // Switches to the moderator of group 67, where the recycle bin entry is shown.
        login(20001);
        Activity home = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(home), "Night route through the north docks");
        assertPressable(home.findViewById(R.id.gp_game_group_detail_btn_recycler));
        click(home.findViewById(R.id.gp_game_group_detail_btn_recycler));
        Activity trash = startNext();
        // The restore button sits in the title's parent, the trash row.
        View row = (View) waitText(root(trash), "Old ferry timetable").getParent();
        assertPressable(row.findViewById(R.id.gp_game_group_trash_post_restore_btn));
        click(row.findViewById(R.id.gp_game_group_trash_post_restore_btn));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        // After the confirmation the post leaves the bin, and a fresh group page must list it
        // again.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(trash), "Old ferry timetable") == null, 10);
        Activity again = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(again), "Old ferry timetable");
    }

    @Test
    public void moderatorMarksAPostBestAndTop() throws Exception {
        // Only a moderator's menu offers the best and top entries.
        login(20001);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(67, 503, true, false));
        waitText(root(post), "My best run on the storm level.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_best));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        // The best mark is confirmed by its toast before the menu is opened again for top.
        AppTestSupport.waitFor(() -> post.getString(R.string.gp_game_group_post_detail_operation_suc).equals(toast()), 10);
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_top));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        // No toast is awaited for top; the settle gives its reply time before the post is reread.
        settle();

        Activity reread = open(() -> GroupViewJumper.openPostDetailById(67, 503, true, false));
        waitText(root(reread), "My best run on the storm level.");
        click(reread.findViewById(R.id.gp_game_post_detail_btn_more));
        // On a reopened page the entries offer to cancel each mark, so both marks were stored on
        // the server.
        assertEquals(reread.getString(R.string.gp_game_post_detail_operation_cancel_best),
                ((TextView) popup().findViewById(R.id.gp_game_post_detail_operation_btn_best)).getText().toString());
        assertEquals(reread.getString(R.string.gp_game_post_detail_operation_cancel_top),
                ((TextView) popup().findViewById(R.id.gp_game_post_detail_operation_btn_top)).getText().toString());
    }

    @Test
    public void videosAndGroupEvents() throws Exception {
        Activity videos = open(() -> GroupViewJumper.openGroupVideo(host));
        waitText(root(videos), "Storm level speed run");
        // the commentary tab lists the commentary videos only
        click((View) waitText(root(videos), "Commentary").getParent());
        View commentary = null;
        // Keeps the view of the last commentary fragment found; if the pager added none,
        // `commentary` stays null and the next wait fails.
        for (android.support.v4.app.Fragment tab : ((android.support.v4.app.FragmentActivity) videos).getSupportFragmentManager().getFragments()) {
            commentary = tab instanceof com.veltevio.gpgame.module.gpgroup.view.fragment.VideoCommentaryFragment ? tab.getView() : commentary;
        }
        waitText(commentary, "Apple trees or pear trees first?");
        // Commentary lists only its own videos, so the speed-run video from the first tab must not
        // be there.
        assertNull(AppTestSupport.findText(commentary, "Storm level speed run"));
        Activity games = open(() -> GroupViewJumper.openGroupAllVideo(host));
        waitText(root(games), "Pixel Orchard Growers");
        // The post list for group 68 must show that group's posts only.
        Activity oneGame = open(() -> GroupViewJumper.openGroupPostList(host, 68));
        waitText(root(oneGame), "Apple trees or pear trees first?");
        assertNull(AppTestSupport.findText(root(oneGame), "Storm level speed run"));
        Activity events = open(() -> GroupViewJumper.openGroupActivity(host));
        waitText(root(events), "Harbor photo week");
    }

    @Test
    public void aPullAfterAnEmptyLastPageOfEventsReplacesTheList() throws Exception {
        org.json.JSONArray all = com.veltevio.gpgame.stub.server.StubServer.data().array("activities");
        // Appends 13 events with ids 3 to 15 after the two already in the data, 15 in all, so the
        // list fills its first page and the next page comes back empty.
        for (int id = 3; id <= 15; id++) { // a full first page, then an empty one
            all.put(new org.json.JSONObject().put("id", id).put("title", "Event " + id).put("age", 90));
        }
        try {
            Activity events = open(() -> GroupViewJumper.openGroupActivity(host));
            waitText(root(events), "Harbor photo week");
            com.veltevio.gpgame.view.widget.list.GPPullView pull = events.findViewById(R.id.gp_game_group_activity_pull_view);
            // Asks for the next page, which is the empty one, before pulling to refresh.
            pull.startLoadMore();
            settle();
            pull.startRefresh();
            settle();
            // After the refresh the list must hold all 15 events once each: neither kept after the
            // empty page nor duplicated by the refresh.
            assertEquals(15, ((android.support.v7.widget.RecyclerView) events.findViewById(R.id.gp_game_group_activity_recycler_view)).getAdapter().getItemCount());
        } finally {
            // Trims the data back to its first two entries so later tests see the original events.
            while (all.length() > 2) {
                all.remove(2);
            }
        }
    }

    @Test
    public void myPostsAndAUsersPostsPhotosAndVideos() throws Exception {
        login(20002);
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        waitText(root(mine), "Apple trees or pear trees first?");
        waitText(root(mine), "Night route through the north docks");
        // "My posts" lists only the user's own posts, so another user's video post must not
        // appear.
        assertNull(AppTestSupport.findText(root(mine), "Storm level speed run"));
        // Each row has a divider, and only the last row's is hidden, so three posts give two
        // shown.
        int dividers = 0; // one under each of the three posts but the last
        for (String title : new String[] {"Apple trees or pear trees first?", "Night route through the north docks", "Orchard layout ideas"}) {
            dividers += row(waitText(root(mine), title)).findViewById(R.id.divider).isShown() ? 1 : 0;
        }
        assertEquals(2, dividers);
        // the title's type menu: video posts, then picture posts
        click(mine.findViewById(R.id.action_bar_title));
        // The action bar title opens a type menu; the first entry picked keeps video posts only,
        // so the picture post must disappear.
        clickRow(waitText(popup(), "视频贴"));
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(mine), "Night route through the north docks") == null, 10);
        waitText(root(mine), "Apple trees or pear trees first?");
        click(mine.findViewById(R.id.action_bar_title));
        // The second entry keeps picture posts only, so the video post disappears and the picture
        // post returns.
        clickRow(waitText(popup(), "图片贴"));
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(mine), "Apple trees or pear trees first?") == null, 10);
        waitText(root(mine), "Night route through the north docks");

        // Another user's events list shows both that user's picture post and video post.
        Activity events = open(() -> ViewJumpManager.openTaEvent(host, 20003));
        waitText(root(events), "My sixteen colour palette");
        waitText(root(events), "Storm level speed run");
        click(waitText(root(events), "Ta的照片"));
        // The photos tab builds its photo views only after loading, so the wait checks that the
        // view exists before checking that it is shown.
        AppTestSupport.waitFor(() -> events.findViewById(R.id.iv_photo_1) != null && events.findViewById(R.id.iv_photo_1).isShown(), 10);
        assertTrue(events.findViewById(R.id.iv_photo_1).isShown());
        // The user's video list includes the video post and leaves out the picture post.
        Activity videos = open(() -> ViewJumpManager.openTaVideo(host, 20003));
        waitText(root(videos), "Storm level speed run");
        assertNull(AppTestSupport.findText(root(videos), "My sixteen colour palette"));
    }

    // ---- rules and error paths ----

    @Test
    public void withoutLoginLikeCommentAndJoinOnlyAskToLogIn() throws Exception {
        Activity post = open(() -> GroupViewJumper.openPostDetailById(68, 504, true, false));
        waitText(root(post), "Which one pays off sooner?");
        // With nobody logged in, the like tap opens a dialog with the login tip instead of sending
        // a like.
        click(post.findViewById(R.id.gp_game_post_detail_bottom_zan_layout));
        waitText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), post.getString(R.string.gp_game_group_login_zan_tip));
        ShadowDialog.getLatestDialog().dismiss();
        click(post.findViewById(R.id.gp_game_post_detail_bottom_comment_layout));
        // The comment tap must not open the input widget while nobody is logged in.
        assertEquals(View.GONE, post.findViewById(R.id.gp_game_post_detail_input_widget).getVisibility());
        Activity group = open(() -> GroupViewJumper.openGroupDetail(68, false));
        click(waitText(root(group), group.getString(R.string.gp_game_group_join)));
        // Joining likewise opens a login dialog with its own tip.
        waitText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), group.getString(R.string.gp_game_group_login_join_tip));

        Activity again = open(() -> GroupViewJumper.openPostDetailById(68, 504, true, false));
        waitText(root(again), "Which one pays off sooner?");
        // A fresh page must still show zero likes, so the tap sent nothing to the server.
        assertEquals("0", ((TextView) again.findViewById(R.id.gp_game_post_detail_bottom_tv_zan)).getText().toString());
    }

    @Test
    public void blankCommentAndShortTitleAreNotSent() throws Exception {
        login(20017);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(80, 505, true, false));
        waitText(root(post), "Feel free to use it.");
        click(post.findViewById(R.id.gp_game_post_detail_bottom_comment_layout));
        ((EditText) post.findViewById(R.id.gp_game_widget_input_edit_text)).setText("   ");
        click(post.findViewById(R.id.gp_game_widget_input_send_btn));
        assertEquals(post.getString(R.string.gp_game_reply_input_none), toast());
        // The comment count stays "0", so nothing was sent.
        assertEquals("0", ((TextView) post.findViewById(R.id.gp_game_post_detail_bottom_tv_comment)).getText().toString());

        Activity publish = open(() -> GroupViewJumper.openPublishGroupPost(GroupProtos.GroupInfo.newBuilder().setGroupId(68).setName("Pixel Orchard Growers").build()));
        ((EditText) publish.findViewById(R.id.gp_game_group_post_publish_et_title)).setText("Too short");
        ((EditText) publish.findViewById(R.id.gp_game_group_post_publish_et_content)).setText("Some words.");
        click(publish.findViewById(R.id.right_text));
        assertEquals(publish.getString(R.string.gp_game_group_post_publish_title_no_enought), toast());
        assertFalse(publish.isFinishing());
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        // "My posts" shows its empty text, so the refused post never reached the server.
        waitText(root(mine), mine.getString(R.string.gp_game_my_post_all_post_no_post));
    }

    @Test
    public void moderationEntriesShowOnlyForModerators() throws Exception {
        login(20010);
        Activity member = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(member), "Night route through the north docks");
        // A plain member sees neither the recycle bin nor the report queue.
        assertEquals(View.GONE, member.findViewById(R.id.gp_game_group_detail_btn_recycler).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.gp_game_group_detail_btn_post_report).getVisibility());
        Activity memberPost = open(() -> GroupViewJumper.openPostDetailById(67, 502, true, false));
        waitText(root(memberPost), "Keep the tugs left of the buoys and you save a minute.");
        click(memberPost.findViewById(R.id.gp_game_post_detail_btn_more));
        // In a member's post menu, best and delete are hidden and report is shown.
        assertEquals(View.GONE, popup().findViewById(R.id.gp_game_post_detail_operation_btn_best).getVisibility());
        assertEquals(View.GONE, popup().findViewById(R.id.gp_game_post_detail_operation_btn_delete).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.gp_game_post_detail_operation_btn_report).getVisibility());

        // The group's moderator sees both management entries and the hot and delete entries in the
        // post menu.
        login(20001);
        Activity moderator = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(moderator), "Night route through the north docks");
        assertEquals(View.VISIBLE, moderator.findViewById(R.id.gp_game_group_detail_btn_recycler).getVisibility());
        assertEquals(View.VISIBLE, moderator.findViewById(R.id.gp_game_group_detail_btn_post_report).getVisibility());
        Activity moderatorPost = open(() -> GroupViewJumper.openPostDetailById(67, 502, true, false));
        waitText(root(moderatorPost), "Keep the tugs left of the buoys and you save a minute.");
        click(moderatorPost.findViewById(R.id.gp_game_post_detail_btn_more));
        assertEquals(View.VISIBLE, popup().findViewById(R.id.gp_game_post_detail_operation_btn_hot).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.gp_game_post_detail_operation_btn_delete).getVisibility());
    }

    @Test
    public void replyingUnderAPostDeletedMeanwhileSaysSo() throws Exception {
        login(20002);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(68, 508, true, false));
        // The comment's menu button sits in the text's parent.
        View row = (View) waitText(root(post), "Rings look nicer.").getParent();
        click(row.findViewById(R.id.gp_game_group_post_detail_comment_btn_more));
        click(popup().findViewById(R.id.gp_game_group_more_menu_reply_layout));
        // The reply page for the comment stays open while the post is deleted from another page.
        Activity thread = startNext();
        waitText(root(thread), "Rings look nicer.");

        Activity other = open(() -> GroupViewJumper.openPostDetailById(68, 508, true, false));
        waitText(root(other), "Rows or rings?");
        click(other.findViewById(R.id.gp_game_post_detail_btn_more));
        // The user here owns post 508, so delete asks for confirmation on a dialog rather than a
        // reason page.
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_delete));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        AppTestSupport.waitFor(() -> other.getString(R.string.gp_game_group_post_detail_manager_delete_operation_suc).equals(toast()), 10);

        // Lets the reply page settle before typing into its input.
        settle();
        ((EditText) thread.findViewById(R.id.gp_game_widget_input_edit_text)).setText("Agreed");
        click(thread.findViewById(R.id.gp_game_widget_input_send_btn));
        AppTestSupport.waitFor(() -> thread.getString(R.string.gp_game_reply_post_deleted).equals(toast()), 10);
        // The reply is refused with the deleted-post message.
        assertEquals(thread.getString(R.string.gp_game_reply_post_deleted), toast());
        // The typed text stays in the input, so the user does not lose it.
        assertEquals("Agreed", ((EditText) thread.findViewById(R.id.gp_game_widget_input_edit_text)).getText().toString());
    }

    @Test
    public void composerSendsACommentWithAPicture() throws Exception {
        login(20018);
        java.io.File picture = picture("pier.png");
        Activity post = open(() -> GroupViewJumper.openPostDetailById(80, 505, true, false));
        waitText(root(post), "Feel free to use it.");
        click(post.findViewById(R.id.gp_game_post_detail_bottom_comment_layout));
        // The picture button shows the widget's add-picture panel.
        click(post.findViewById(R.id.gp_game_widget_input_pic_btn));
        assertEquals(View.VISIBLE, post.findViewById(R.id.gp_game_input_widget_add_pic_view).getVisibility());
        // what the picture picker sends back for the chosen file
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>();
        chosen.add(picture.getAbsolutePath());
        // Sends the picker's result for one file as an event, request id 1, so no picker screen is
        // opened.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltevio.gpgame.view.module.PicChooseEvent().setRequestId(1).setPaths(chosen));
        settle();
        // The picture count badge appears once the widget has taken the file.
        assertEquals(View.VISIBLE, post.findViewById(R.id.gp_game_widget_input_tv_pic_count).getVisibility());
        ((EditText) post.findViewById(R.id.gp_game_widget_input_edit_text)).setText("My palette in use");
        click(post.findViewById(R.id.gp_game_widget_input_send_btn));
        waitText(root(post), "My palette in use");

        Activity reopened = open(() -> GroupViewJumper.openPostDetailById(80, 505, true, false));
        // On a fresh page the comment's row must hold one picture.
        View row = (View) waitText(root(reopened), "My palette in use").getParent();
        ViewGroup pictures = row.findViewById(R.id.gp_game_group_post_detail_comment_img_root);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getChildCount());
    }

    @Test
    public void composerEmojiGoIntoACommentAndShowAsImages() throws Exception {
        login(20020);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(80, 505, true, false));
        waitText(root(post), "Feel free to use it.");
        click(post.findViewById(R.id.gp_game_post_detail_bottom_comment_layout));
        click(post.findViewById(R.id.gp_game_widget_input_expression_btn));
        assertEquals(View.VISIBLE, post.findViewById(R.id.gp_game_input_widget_expression_view).getVisibility());
        android.widget.GridView grid = post.findViewById(R.id.expression_gridview);
        // Nine grid items: eight emoji and a delete key at index 8.
        assertEquals(9, grid.getAdapter().getCount()); // the eight emoji and the delete key
        EditText input = post.findViewById(R.id.gp_game_widget_input_edit_text);
        input.setText("Lovely colours ");
        input.setSelection(input.length());
        // Clicks items 0 and 1 to insert two emoji at the cursor, then the delete key.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 8, 8); // the delete key takes the whole last code
        // The delete key removes the second emoji's whole code, leaving the first, drawn as a
        // single image span.
        assertEquals("Lovely colours [emoji_smile]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), android.text.style.ImageSpan.class).length);
        click(post.findViewById(R.id.gp_game_widget_input_send_btn));

        Activity reopened = open(() -> GroupViewJumper.openPostDetailById(80, 505, true, false));
        TextView comment = waitText(root(reopened), "Lovely colours");
        CharSequence shown = comment.getText();
        assertEquals("Lovely colours [emoji_smile]", shown.toString());
        // Reopened from the server, the comment's emoji is again drawn as one image span over its
        // code.
        assertEquals(1, ((android.text.Spanned) shown).getSpans(0, shown.length(), android.text.style.ImageSpan.class).length);
    }

    @Test
    public void anEmojiInAPostsTitleShowsAsAnImageOnThePostPage() throws Exception {
        login(20039);
        // Publishes through the helper, so the post lands in group 67 with the pier text as its
        // content.
        publish("Calm water by the pier [emoji_smile]", null);
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        clickRow(waitText(root(mine), "Calm water by the pier"));
        Activity post = startNext();
        waitText(root(post), "Posted from the pier.");
        CharSequence title = ((TextView) post.findViewById(R.id.gp_game_group_post_detail_tv_title)).getText();
        // The title may carry text in front of it, so only its end is compared, and the emoji code
        // must be drawn as one image.
        assertTrue(title.toString(), title.toString().endsWith("Calm water by the pier [emoji_smile]") && title instanceof android.text.Spanned
                && ((android.text.Spanned) title).getSpans(0, title.length(), android.text.style.ImageSpan.class).length == 1);
    }

    @Test
    public void composerShowsThePostsVideoAndRemovingItTakesItOffThePost() throws Exception {
        login(20004);
        // The owner of post 509, a video post, opens its editor from the menu.
        Activity post = open(() -> GroupViewJumper.openPostDetailById(69, 509, true, false));
        waitText(root(post), "Up the tower without a stop.");
        assertEquals(View.VISIBLE, post.findViewById(R.id.gp_game_post_detail_video_view).getVisibility());
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_modify));
        Activity edit = startNext();
        // The input widget's buttons work only while the content field has focus, as the new-post
        // screen test shows.
        edit.findViewById(R.id.gp_game_group_post_publish_et_content).requestFocus();
        click(edit.findViewById(R.id.gp_game_widget_input_video_btn));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.gp_game_input_widget_add_video_view).getVisibility());
        click(edit.findViewById(R.id.gp_game_input_widget_add_video_item_iv));
        // Tapping the video item starts a player, whose Intent carries the video's URL on the
        // server.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.veltevio.gpgame.stub.server.StubServer.url() + "/files/video_509.mp4", play.getStringExtra("INTENT_KEY_VIDEO_URL"));

        // Deleting the video asks for confirmation; then the panel shows its no-video state.
        click(edit.findViewById(R.id.gp_game_input_widget_add_video_item_btn_delete));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.gp_game_input_widget_add_video_item_tv_no_video).getVisibility());
        click(edit.findViewById(R.id.right_text));
        AppTestSupport.waitFor(edit::isFinishing, 10);
        // A fresh page shows no video view, so the edit removed the video on the server.
        Activity reread = open(() -> GroupViewJumper.openPostDetailById(69, 509, true, false));
        waitText(root(reread), "Up the tower without a stop.");
        assertEquals(View.GONE, reread.findViewById(R.id.gp_game_post_detail_video_view).getVisibility());
    }

    @Test
    public void recommendingAPostNeedsEnoughHoneyAndGoesOutWithThePost() throws Exception {
        // a login the server knows, so that the balance can be asked for below
        long uin = com.veltevio.gpgame.stub.server.AccountHandlers.addAccount("recommender", "secret1", "");
        com.veltevio.gpgame.engine.account.LoginManager.loginWithSavedSalt("recommender", "secret1", null);
        // The login is asynchronous; the test waits until the logged-in uin matches.
        AppTestSupport.waitFor(() -> UserInfoManager.getUserInfo().getUin() == uin, 10);
        Activity publish = open(() -> GroupViewJumper.openPublishGroupPost(GroupProtos.GroupInfo.newBuilder().setGroupId(80).setName("Retro Art Corner")
                .addTags(GroupProtos.GroupTag.newBuilder().setTagId(1).setName("Art")).build()));
        click(publish.findViewById(R.id.gp_game_widget_input_recommend_btn));
        TextView cost = publish.findViewById(R.id.gp_game_widget_input_add_recommand_tv_recommand_cast);
        // Waits for the cost text to be filled in before reading it.
        AppTestSupport.waitFor(() -> cost.getText().toString().contains("3"), 10);
        assertEquals("消耗3花蜜", cost.getText().toString());
        android.text.Spanned costText = (android.text.Spanned) cost.getText();
        // The first color span must end at index 3 of the cost text, so it covers only the part up
        // to the number.
        assertEquals(3, costText.getSpanEnd(costText.getSpans(0, costText.length(), android.text.style.ForegroundColorSpan.class)[0])); // only the cost is red
        TextView use = publish.findViewById(R.id.gp_game_widget_input_add_recommand_btn_recommand);
        click(use);
        // Before any balance has been fetched, using the recommendation is refused for lack of
        // honey.
        assertEquals(publish.getString(R.string.gp_game_group_post_publish_input_widget_no_enought_honey), toast());

        // with the balance the app fetches after a login (120), the flag is set and goes out with the post
        com.veltevio.gpgame.engine.usercenter.UserCenterEngine.getInstance().onLoginResult(0);
        AppTestSupport.waitFor(() -> com.xxlib.utils.prefs.PrefsUtils.getInt("HONEY_MONEY_BALANCE") > 0, 10);
        click(use);
        // With enough honey the button switches to its cancel label, which shows the
        // recommendation is on.
        assertEquals("取消", use.getText().toString());
        ((EditText) publish.findViewById(R.id.gp_game_group_post_publish_et_title)).setText("Sunset palette in pastel");
        ((EditText) publish.findViewById(R.id.gp_game_group_post_publish_et_content)).setText("Soft tones only.");
        click(publish.findViewById(R.id.gp_game_group_post_publish_btn_tag));
        click(waitText(popup(), "Art"));
        click(publish.findViewById(R.id.right_text));
        AppTestSupport.waitFor(publish::isFinishing, 10);
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        clickRow(waitText(root(mine), "Sunset palette in pastel"));
        Activity post = startNext();
        waitText(root(post), "Soft tones only.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_modify));
        Activity edit = startNext();
        // The editor of the published post must show the recommendation as in use, so it went out
        // with the post.
        assertEquals("使用中", ((TextView) edit.findViewById(R.id.gp_game_widget_input_add_recommand_btn_recommand)).getText().toString());
    }

    @Test
    public void aSentCommentAndANewPostShowTheirWriterAndTime() throws Exception {
        login(20030);
        // The nickname is set only on the local user, so the sent comment must take its name from
        // there.
        UserInfoManager.getUserInfo().setNickName("Quay Writer");
        Activity post = open(() -> GroupViewJumper.openPostDetailById(68, 504, true, false));
        waitText(root(post), "Which one pays off sooner?");
        click(post.findViewById(R.id.gp_game_post_detail_bottom_comment_layout));
        ((EditText) post.findViewById(R.id.gp_game_widget_input_edit_text)).setText("Pears, every time");
        click(post.findViewById(R.id.gp_game_widget_input_send_btn));
        View comment = row(waitText(root(post), "Pears, every time"));
        assertEquals("Quay Writer", ((TextView) comment.findViewById(R.id.gp_game_group_post_detail_comment_tv_nickname)).getText().toString());
        // The comment's time must equal the current formatted time, not a time from the server.
        assertEquals(now(), ((TextView) comment.findViewById(R.id.gp_game_group_post_detail_comment_tv_time)).getText().toString());

        Activity group = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(group), "Night route through the north docks");
        // The group page stays open while the helper publishes, and it must show the new post with
        // the writer's nickname.
        publish("Quay notes for the night shift", null);
        View added = row(waitText(root(group), "Quay notes for the night shift"));
        assertEquals("Quay Writer", ((TextView) added.findViewById(R.id.gp_game_group_detail_post_tv_nick_name)).getText().toString());
    }

    @Test
    public void aSentReplyShowsItsWritersName() throws Exception {
        login(20031);
        UserInfoManager.getUserInfo().setNickName("Dock Reader");
        Activity post = open(() -> GroupViewJumper.openPostDetailById(67, 501, true, false));
        // Opens the menu of an existing comment to reply to it in its thread.
        View row = (View) waitText(root(post), "Thanks for the rules.").getParent();
        click(row.findViewById(R.id.gp_game_group_post_detail_comment_btn_more));
        click(popup().findViewById(R.id.gp_game_group_more_menu_reply_layout));
        Activity thread = startNext();
        waitText(root(thread), "Thanks for the rules.");
        settle();
        ((EditText) thread.findViewById(R.id.gp_game_widget_input_edit_text)).setText("Same here");
        click(thread.findViewById(R.id.gp_game_widget_input_send_btn));
        TextView name = row(waitText(root(thread), "Same here")).findViewById(R.id.gp_game_post_comment_child_user_name);
        assertEquals("Dock Reader", name.getText().toString());
        // The name must also take up width, so it is laid out and not collapsed.
        assertTrue(name.getWidth() > 0);
    }

    @Test
    public void aDraftShowsWhenItWasSaved() throws Exception {
        login(20033);
        Activity draft = open(() -> GroupViewJumper.openPublishGroupPost(GroupProtos.GroupInfo.newBuilder().setGroupId(69).setName("Lantern Keep Watch").build()));
        ((EditText) draft.findViewById(R.id.gp_game_group_post_publish_et_title)).setText("Half a watch rota");
        // Back asks whether to keep the draft; confirming saves it.
        click(draft.findViewById(R.id.left_img));
        clickDialogButton(R.id.gp_game_dialog_btn_pos);
        Activity drafts = open(() -> ViewJumpManager.openMyDraft(host));
        View row = row(waitText(root(drafts), "Half a watch rota"));
        // The draft's row shows when it was saved, formatted as now.
        assertEquals(now(), ((TextView) row.findViewById(R.id.tv_post_date)).getText().toString());
    }

    @Test
    public void theNewPostScreenShowsOnlyItsOwnFields() throws Exception {
        login(20034);
        Activity publish = open(() -> GroupViewJumper.openPublishGroupPost(GroupProtos.GroupInfo.newBuilder().setGroupId(69).setName("Lantern Keep Watch").build()));
        // On opening, the title field has focus.
        assertTrue(shownTitle(publish).hasFocus());
        View pic = publish.findViewById(R.id.gp_game_widget_input_pic_btn);
        // The picture button cannot be pressed while the title has focus, and can once the content
        // field has it.
        assertFalse(pic.isClickable());
        publish.findViewById(R.id.gp_game_group_post_publish_et_content).requestFocus();
        settle();
        assertTrue(pic.isShown() && pic.isClickable() && publish.findViewById(R.id.gp_game_widget_input_expression_btn).isClickable());
        // The widget's own edit text and send button stay hidden on this screen.
        assertFalse(publish.findViewById(R.id.gp_game_widget_input_edit_text).isShown());
        assertFalse(publish.findViewById(R.id.gp_game_widget_input_send_btn).isShown());
    }

    @Test
    public void theRecycleBinShowsTheModeratorWhoDeleted() throws Exception {
        login(20035);
        // Another user publishes in group 67 through the helper, so a moderator can delete a post
        // that is not their own.
        publish("Ferry strike notice for today", null);
        login(20001);
        Activity group = open(() -> GroupViewJumper.openGroupDetail(67, false));
        clickRow(waitText(root(group), "Ferry strike notice for today"));
        Activity post = startNext();
        waitText(root(post), "Posted from the pier.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_delete));
        // A moderator's delete of someone else's post opens a reason page, unlike the owner's
        // dialog.
        Activity reason = startNext();
        click(reason.findViewById(R.id.gp_game_dialog_report_and_delet_radio_ad));
        click(reason.findViewById(R.id.gp_game_dialog_report_and_delet_btn_confirm));
        AppTestSupport.waitFor(reason::isFinishing, 10);
        // The group page opened before the delete is still open, and its bin button starts the
        // trash page.
        click(group.findViewById(R.id.gp_game_group_detail_btn_recycler));
        View row = row(waitText(root(startNext()), "Ferry strike notice for today"));
        // The bin row names the moderator who deleted the post.
        assertEquals("Mira Holt", ((TextView) row.findViewById(R.id.gp_game_group_trash_post_manager_name)).getText().toString());
    }

    @Test
    public void aPostsPictureIsDrawnInItsOwnProportions() throws Exception {
        login(20036);
        // The picture is 64x48, and the post page must keep that ratio.
        publish("Pier at low tide in one shot", picture("tide.png")); // 64x48
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        clickRow(waitText(root(mine), "Pier at low tide in one shot"));
        Activity post = startNext();
        waitText(root(post), "Posted from the pier.");
        ViewGroup.LayoutParams box = post.findViewById(R.id.gp_game_group_post_detail_iv_item).getLayoutParams();
        // Compares by cross-multiplying, which avoids integer division: a width of 640 needs a
        // height of 480, as 64*480 = 48*640.
        assertEquals(64 * box.height, 48 * box.width);
    }

    @Test
    public void aPictureAddedInAnEditIsDrawnInItsOwnProportions() throws Exception {
        login(20038);
        publish("Harbor crane at first light", null);
        Activity mine = open(() -> ViewJumpManager.openMyPost(host));
        clickRow(waitText(root(mine), "Harbor crane at first light"));
        Activity post = startNext();
        waitText(root(post), "Posted from the pier.");
        click(post.findViewById(R.id.gp_game_post_detail_btn_more));
        click(popup().findViewById(R.id.gp_game_post_detail_operation_btn_modify));
        Activity edit = startNext();
        EditText content = edit.findViewById(R.id.gp_game_group_post_publish_et_content);
        // The cursor is put at the end of the content so the picture is added after the text.
        content.setSelection(content.length());
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>();
        java.io.File crane = picture("crane.png"); // 64x48
        chosen.add(crane.getAbsolutePath());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltevio.gpgame.view.module.PicChooseEvent().setRequestId(1).setPaths(chosen));
        settle();
        click(edit.findViewById(R.id.right_text));
        AppTestSupport.waitFor(edit::isFinishing, 10);
        settle();
        // The post page opened before the edit must show the new picture once the editor finishes.
        com.veltevio.gpgame.view.widget.GPImageView box = post.findViewById(R.id.gp_game_group_post_detail_iv_item);
        assertEquals(64 * box.getLayoutParams().height, 48 * box.getLayoutParams().width);
        // The image view's URL is the picked file's path, so the page shows the local file.
        assertEquals(crane.getPath(), box.getUrl());
    }

    @Test
    public void aNewPostOpenedFromTheGroupPageShowsItsOwnPicture() throws Exception {
        login(20037);
        Activity group = open(() -> GroupViewJumper.openGroupDetail(67, false));
        waitText(root(group), "Night route through the north docks");
        java.io.File tide = picture("ebb.png"); // 64x48
        publish("Ebb tide under the east pier", tide);
        // The post is opened from the group page that was open while it was published, not from a
        // fresh list.
        clickRow(waitText(root(group), "Ebb tide under the east pier"));
        Activity post = startNext();
        waitText(root(post), "Posted from the pier.");
        com.veltevio.gpgame.view.widget.GPImageView box = post.findViewById(R.id.gp_game_group_post_detail_iv_item);
        assertEquals(64 * box.getLayoutParams().height, 48 * box.getLayoutParams().width);
        // The page must show this post's own picture in its 4:3 ratio, from the picked file.
        assertEquals(tide.getPath(), box.getUrl());
    }

    @Test
    public void likersAndAUsersHomeShowTheFollowRelationAndSignature() throws Exception {
        login(20001); // Mira and Tobias follow each other
        Activity likers = open(() -> ViewJumpManager.openPostZanList(host, 67, 501));
        // The follow icon is the first child of the row's follow state view, and its background
        // tells which relation is shown.
        ViewGroup follow = row(waitText(root(likers), "Tobias Rein")).findViewById(R.id.iv_follow_state);
        // Robolectric records which drawable resource a drawable was created from, which allows
        // the comparison with the mutual-follow drawable.
        assertEquals(R.drawable.gp_game_btn_tofriends, shadowOf(follow.getChildAt(0).getBackground()).getCreatedFromResId());

        login(20002);
        Activity post = open(() -> GroupViewJumper.openPostDetailById(67, 501, true, false));
        waitText(root(post), "Read this before posting: be kind and stay on topic.");
        // Tapping the header opens the writer's home page, which must show their signature.
        click(post.findViewById(R.id.gp_game_group_post_detail_iv_header));
        waitText(root(startNext()), "Harbor pilot by night.");
    }

    @Test
    public void aGroupsSecondPageLoadsEveryPost() throws Exception {
        Activity group = open(() -> GroupViewJumper.openGroupDetail(69, false));
        waitText(root(group), "Watch log, night 01");
        ((com.veltevio.gpgame.view.widget.list.GPPullView) group.findViewById(R.id.gp_game_group_detail_pull_view)).startLoadMore();
        for (int night = 1; night <= 19; night++) {
            // `%02d` pads with a zero, so the titles run "Watch log, night 01" to "Watch log,
            // night 19".
            waitText(root(group), String.format("Watch log, night %02d", night));
        }
    }

    /** The group page's pull view, which refreshes and pages its list. */
    static com.veltevio.gpgame.view.widget.list.GPPullView pullView(Activity group) {
        // Its refresh and load-more calls drive the group page's list.
        return group.findViewById(R.id.gp_game_group_detail_pull_view);
    }

    /** Asks the group page for its next page and waits for title, scrolling the list to its end while it is not shown. */
    static void pageTo(Activity group, String title) throws InterruptedException {
        // Asks for one further page; the wait below lets the reply arrive.
        pullView(group).startLoadMore();
        android.support.v7.widget.RecyclerView list = group.findViewById(R.id.gp_game_activity_group_detail_recyclerview);
        AppTestSupport.waitFor(() -> {
            boolean shown = AppTestSupport.findText(root(group), title) != null;
            if (!shown) {
                // A title added at the end may not be bound until the list scrolls there, so each
                // poll that misses it scrolls to the last item.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return shown;
        }, 10);
        // Fails with the screen's texts if the title never appeared.
        waitText(root(group), title);
    }

    static void waitGone(Activity group, String title) throws InterruptedException {
        // Waits until the title is absent, then asserts that it is, since `waitFor` does not fail
        // on its own.
        AppTestSupport.waitFor(() -> AppTestSupport.findText(root(group), title) == null, 10);
        assertNull(title + " still shown", AppTestSupport.findText(root(group), title));
    }

    static void pickTag(Activity group, String tag) throws InterruptedException {
        // The tag button opens a popup of the group's tags, and the named tag is clicked in it.
        click(group.findViewById(R.id.gp_game_activity_group_detail_btn_tag));
        click(waitText(popup(), tag));
    }

    /** Opens group 70 (2 pinned Maps posts, 14 more Maps posts, 16 Field notes) at its first page. */
    static Activity openTideline() throws InterruptedException {
        Activity group = open(() -> GroupViewJumper.openGroupDetail(70, false));
        // The first page is loaded once the first pinned post shows.
        waitText(root(group), "Pinned: chart legend");
        return group;
    }

    @Test
    public void aNewFirstPageAfterTheEndPagesToItsEndAgain() throws Exception {
        Activity group = openTideline();
        // Pages through all Maps posts, then the field notes, to reach the end of the list.
        pageTo(group, "Map sheet 14");
        pageTo(group, "Field note 16");
        // A tag pick loads a new first page, without the last note; paging must reach it again.
        pickTag(group, "Field notes");
        waitGone(group, "Field note 16");
        pageTo(group, "Field note 16");
        // A pull also starts a new first page, and paging must once more reach the end.
        pullView(group).startRefresh();
        waitGone(group, "Field note 16");
        pageTo(group, "Field note 16");
    }

    @Test
    public void aFirstPageWithPinnedPostsPagesOnAfterAPullAndOnATag() throws Exception {
        Activity group = openTideline();
        // After a pull, with the pinned posts on the first page, the next page must still come, up
        // to the seventh map sheet.
        pullView(group).startRefresh();
        settle();
        pageTo(group, "Map sheet 07");
        Activity again = openTideline();
        // Picking the Maps tag on a fresh page must drop the field notes and page on to the last
        // map sheet.
        pickTag(again, "Maps");
        waitGone(again, "Field note 01");
        pageTo(again, "Map sheet 14");
    }

    @Test
    @Config(qualifiers = "w320dp-h5000dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void atNarrowWidthEightLikersLeaveTheMoreLinkWhole() throws Exception {
        Activity post = open(() -> GroupViewJumper.openPostDetailById(69, 510, true, false));
        waitText(root(post), "All quiet on the lantern walls.");
        // The link is created once the likers load, so its existence is checked before its
        // visibility.
        AppTestSupport.waitFor(() -> post.findViewById(R.id.gp_game_group_post_detail_icon_more) != null && post.findViewById(R.id.gp_game_group_post_detail_icon_more).isShown(), 10);
        TextView more = post.findViewById(R.id.gp_game_group_post_detail_icon_more);
        assertPressable(more);
        // The link must end within its parent and have room inside its padding for its whole
        // measured text.
        assertTrue(more.getRight() + " > " + ((View) more.getParent()).getWidth(), more.getRight() <= ((View) more.getParent()).getWidth()
                && more.getWidth() - more.getTotalPaddingLeft() - more.getTotalPaddingRight() >= more.getPaint().measureText(more.getText().toString()));
    }
}
