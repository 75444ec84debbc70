/*
 * Robolectric tests that drive the app's game-market screens from page to page. Most tests start a
 * page through the app's own jump calls, banner handler or web bridge, wait for what the page
 * shows once data arrives, and click on to the next page. Pages are opened by open: it takes the
 * next activity start recorded for a given activity, or else for the application, checks the
 * class, builds the page with that intent and records its controller in the static started list,
 * which tearDown winds down. Helpers log in, simulate a package install with its broadcast, and
 * find rows, buttons, dialogs and text by walking view trees. setUp and tearDown reset state that
 * tests share: the login, ButterKnife's static click guard, open pages and replies still arriving
 * on the main looper.
 */
package com.veltevio.gpgame.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.devbrackets.android.exomedia.EMVideoView;
import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.detail.DetailActivity;
import com.veltevio.gpgame.module.game.view.RankGameListActivity;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.receiver.PackageInstallReceiver;
import com.veltevio.gpgame.stub.server.StubServer;
import com.veltevio.gpgame.utils.BannerClickHandler;
import com.veltevio.gpgame.module.game.view.CrackGameActivity;
import com.veltevio.gpgame.module.open.view.activity.OpenTestServerActivity;
import com.veltevio.gpgame.view.activity.ActionActivity;
import com.veltevio.gpgame.view.activity.AGameGiftListActivity;
import com.veltevio.gpgame.view.activity.CategoryGameListActivity;
import com.veltevio.gpgame.view.activity.GPGameConnectActivity;
import com.veltevio.gpgame.view.activity.GPH5GameActivity;
import com.veltevio.gpgame.view.activity.GameAndWebActivity;
import com.veltevio.gpgame.view.activity.CategoryHackGameActivity;
import com.veltevio.gpgame.view.activity.CommentListActivity;
import com.veltevio.gpgame.view.activity.TaHomeActivity;
import com.veltevio.gpgame.view.activity.GPGameRankActivity;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.activity.GPSearchMainActivity;
import com.veltevio.gpgame.view.activity.LargeViewActivity;
import com.veltevio.gpgame.view.activity.ModuleGameListActivity;
import com.veltevio.gpgame.view.activity.MoreHotGamesWithGiftActivity;
import com.veltevio.gpgame.view.activity.PlayVideoActivity;
import com.veltevio.gpgame.view.activity.SimpleWebViewActivity;
import com.veltevio.gpgame.view.activity.SubjectActivity;
import com.veltevio.gpgame.view.activity.SubjectGameDetailsActivity;
import com.veltevio.gpgame.view.activity.SubjectGiftDetailsActivity;
import com.veltevio.gpgame.view.module.search.GPSearchTopView;
import com.veltevio.gpgame.view.widget.BaseListView;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.activity.GiftCenterActivity;
import com.veltevio.gpgame.view.activity.GiftDetailActivity;
import com.veltevio.gpgame.view.activity.MyGiftActivity;
import com.veltevio.gpgame.view.widget.GPGameGiftButton;
import com.veltevio.gpgame.view.activity.TagGameListActivity;

import java.util.ArrayList;
import java.util.List;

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

/** The GAMES jobs, each started the way the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp", application = GamesTestApplication.class)
public class GamesJobsTest {

    /**
     * Controllers of the activities built by setUp, open and the home-screen test. The list is
     * static so the static open helper can add to it. tearDown ends each recorded page and then
     * empties the list, so it only holds pages of the test that is running.
     */
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    /**
     * A blank Activity made fresh for each test. Jump calls that take an activity start their
     * pages from it, and open reads those starts back from it.
     */
    private Activity host;

    /**
     * Runs before each test, so every test begins with the StubServer up, no login and a new host
     * page.
     */
    @Before
    public void setUp() throws Exception {
        // Called before anything else, so the StubServer whose url() later steps use for pages,
        // videos and apk files is up first.
        AppTestSupport.startServer();
        // Clears the login of the previous test. Several tests depend on starting logged out, for
        // example the login prompts of gifts and comments.
        UserInfoManager.logout();
        // ButterKnife's click guard is static and is re-enabled by a post; one left from an earlier test would swallow clicks
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, so null is passed as the target object. Setting it to true lets the
        // first click of this test through.
        clicks.set(null, true);
        // setup() takes the host through create, start and resume, so it can start other
        // activities at once. Its controller is recorded so tearDown ends it too.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        started.add(controller);
        host = controller.get();
    }

    /**
     * Runs after each test: drains the main looper, ends every recorded page, then gives late
     * replies a short window to land before the next test starts.
     */
    @After
    public void tearDown() throws Exception {
        // runs what the last clicks posted (ButterKnife's click guard is re-enabled that way)
        shadowOf(Looper.getMainLooper()).idle();
        // pages left open would keep listening to the app's shared hubs in the next test
        for (ActivityController<?> controller : started) {
            try {
                // Pause and stop come before destroy, the order in which a page normally ends.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // If one of those steps throws, destroy alone is still tried, so a page that
                // failed to pause or stop is not left running.
                controller.destroy();
            }
        }
        // Emptied so that the next test's tearDown does not try to end these pages a second time.
        started.clear();
        // lets replies still on their way arrive before the next test
        for (int i = 0; i < 3; i++) {
            // Three rounds of a 100 ms sleep, each followed by running what the main looper holds,
            // 300 ms in all. A reply posted during a sleep is handled by the idle that follows it.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity started next (from from, else from the application), checked to be of cls, built and shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns. Each start is therefore read only
        // once, and two opens in a row take two different starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing is recorded for from, the application's record is tried. This covers pages
        // started without that activity, such as by jump calls that take no activity.
        if (intent == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        // Fails with the expected class name when neither record holds a start, instead of failing
        // later with a null pointer.
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        // The component's class name is compared, so a jump that opened another page fails here
        // rather than later, when its views are missing.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the page sees the extras the jump put in it. setup()
        // runs the page up to resumed and visible. Pages built earlier are not paused by this, so
        // tests keep clicking on them afterwards.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * The window's decor view. Text searches walk from it, so the title bar and the content are
     * both searched.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Fails with the missing text unless findText finds it under root within waitFor's limit of
     * 10.
     */
    private static void waitText(View root, String text) throws Exception {
        assertTrue("not shown: " + text, AppTestSupport.waitFor(() -> AppTestSupport.findText(root, text) != null, 10));
    }

    /**
     * Reads the TextView with the given id as a String. A null text would read as "null" through
     * String.valueOf.
     */
    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Logs in through the app's login with an account of the stand-in's data. */
    private static void login(String account, String password) throws Exception {
        // The third argument is passed as null. The helper then waits up to 10 for UserInfoManager
        // to report the login, and fails the test if it never does.
        LoginManager.loginWithSavedSalt(account, password, null);
        assertTrue(AppTestSupport.waitFor(() -> UserInfoManager.isLogined(), 10));
    }

    /** Installs the package and hands the app's package receiver the broadcast the system sends then. */
    private static void install(String packageName) throws Exception {
        // Only the package name and the version name "1.0" are filled in.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        // Registers the package with Robolectric's package manager, so the app's checks for
        // whether the game is installed now find it.
        shadowOf(app().getPackageManager()).installPackage(info);
        // The intent's data carries the package as a package: URI, which is the form
        // ACTION_PACKAGE_ADDED uses on the platform.
        new PackageInstallReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // The condition is never true, so this waits out the whole limit of 1 and the result is
        // ignored. It gives whatever the receiver started time to run.
        AppTestSupport.waitFor(() -> false, 1);
    }

    /** The gift button of the row showing the gift's name. */
    private static GPGameGiftButton giftButton(View root, String giftName, int buttonId) {
        // findText returns the view that shows giftName, a TextView somewhere inside the gift's
        // row.
        View row = AppTestSupport.findText(root, giftName);
        assertNotNull("no gift " + giftName, row);
        // Climbs one parent at a time until an ancestor contains a view with buttonId. The first
        // such ancestor is taken as the gift's row, so the button belongs to that gift and not to
        // another row.
        while (row.findViewById(buttonId) == null) {
            row = (View) row.getParent();
        }
        // Searches only the row's own tree, where the button was just found.
        return (GPGameGiftButton) row.findViewById(buttonId);
    }

    /** Waits for a dialog showing text. */
    private static void waitDialog(String text) throws Exception {
        // Polls until the most recent dialog's collected text contains text. Only the latest
        // dialog is checked, so an older dialog that has the text does not count.
        boolean shown = AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(text), 10);
        // On failure the message shows the latest dialog's text and the latest toast, which tells
        // whether the app answered with a toast instead of a dialog.
        assertTrue("no dialog with " + text + "; latest dialog: " + (ShadowDialog.getLatestDialog() == null ? null : dialogText())
                + "; toast: " + ShadowToast.getTextOfLatestToast(), shown);
    }

    /**
     * All text of the most recent dialog's window, one line for each TextView, in tree order.
     */
    private static String dialogText() {
        return allText(latestDialog().getWindow().getDecorView());
    }

    private static String allText(View view) {
        // Any TextView, buttons and edit fields included since they extend it, gives its text
        // followed by a newline.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        // A group adds the text of its children in child order, depth first. A view that is
        // neither a TextView nor a group adds nothing. Example: a group holding a TextView "A" and
        // a group with a TextView "B" gives "A\nB\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(allText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Fails the test with "no dialog", rather than a null pointer, when no dialog has been shown.
     */
    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /**
     * Clicks the view with buttonId inside the latest dialog. Fails if no dialog was shown.
     */
    private static void clickDialog(int buttonId) throws Exception {
        latestDialog().findViewById(buttonId).performClick();
        // A wait whose condition never holds, used as a pause of 1, so the work the click starts
        // can run before the caller checks it.
        AppTestSupport.waitFor(() -> false, 1);
    }

    // ---- a review without network, open-server days ----

    @Test
    public void aReviewSentWhileTheNetworkDropsClosesItsSendingDialog() throws Exception {
        // The game is installed and the account logged in first, because sending a comment
        // otherwise stops at a prompt, as the later comment tests show.
        install("com.example.lanternkeep");
        login("tobias_rein", "orchard99");
        // The comment page, reached through the detail page's more-comments button.
        CommentListActivity comments = lanternKeepReviews(R.id.comment_more);
        // Runs what the page posted while opening, so the progress check below sees only the
        // effect of the send.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("Towers at dawn");
        comments.findViewById(R.id.comment_send).performClick();
        // The send shows the page's progress dialog while its request runs.
        assertTrue(comments.isProgressShowing());
        // the comment is taken; the network drops before the list reloads
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(100);
        }
        // From here on there is no active network, so any request the page makes after the reply
        // finds none.
        shadowOf((android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The progress dialog must close within 10 even though the network is gone.
        assertTrue(AppTestSupport.waitFor(() -> !comments.isProgressShowing(), 10));
    }

    @Test
    public void anOpenServerDayOfLastYearIsNotToday() throws Exception {
        // Starts from the time NetTimeUtils reports, in milliseconds, as setTimeInMillis expects.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(com.veltevio.gpgame.utils.NetTimeUtils.getNetTime());
        // Same month and day as that time but one year earlier, so only the year sets it apart
        // from the current day.
        day.set(java.util.Calendar.YEAR, day.get(java.util.Calendar.YEAR) - 1);
        // formatDayLabel takes seconds, hence the division by 1000. Called with false, it must
        // give the plain month-day text that SimpleDateFormat "MM-dd" gives for that day.
        assertEquals(new java.text.SimpleDateFormat("MM-dd").format(day.getTime()),
                com.veltevio.gpgame.view.fragment.GameOpenServerTestFragmentBase.formatDayLabel(day.getTimeInMillis() / 1000, false));
    }

    // ---- game detail ----

    @Test
    public void detailOpensFromAGameRowWithItsSections() throws Exception {
        // the category tab's rank entry: Casual's first rank sorts by score
        ViewJumpManager.openRankGameList(100, "Top casual", "Casual");
        // openRankGameList is given no activity, and open still finds the start through its two
        // records.
        RankGameListActivity list = open(host, RankGameListActivity.class);
        waitText(root(list), "Harbor Lights");
        // The first RecyclerView under the list page's root that already has rows, searched depth
        // first.
        RecyclerView rows = findRecycler(root(list));
        // Child 0 is the first attached row, which is the first game in the list.
        rows.getChildAt(0).performClick();

        // The detail page is read back from the starts made by the list page.
        DetailActivity detail = open(list, DetailActivity.class);
        // The name field fills in only after the detail data arrives, so the test waits for it
        // before checking the sections.
        assertTrue(AppTestSupport.waitFor(() -> "Harbor Lights".equals(text(detail, R.id.detail_soft_name)), 10));
        // The search is limited to the gift section, so the gift name must be inside that layout
        // and not just anywhere on the page.
        waitText(detail.findViewById(R.id.detail_game_gift_layout), "Harbor pass");
        assertNotNull(AppTestSupport.findText(detail.findViewById(R.id.detail_big_event_layout), "Harbor Lights reaches ten thousand players"));
        RecyclerView pictures = (RecyclerView) detail.findViewById(R.id.detail_large_picture_view);
        // This is the adapter's count and not the attached children, so pictures off screen count
        // too.
        assertEquals(3, pictures.getAdapter().getItemCount());
        // a picture opens the pictures full size at that one
        pictures.getChildAt(1).performClick();
        // The full-size picture page, started from the detail page.
        LargeViewActivity large = open(detail, LargeViewActivity.class);
        // Three URLs are in the extra: the full-size page gets the whole set, not only the picture
        // that was clicked.
        assertEquals(3, large.getIntent().getStringArrayListExtra("KEY_PICTURE_URLS").size());
        // Position 1 is zero-based: it is the second picture, the one that was clicked.
        assertEquals(1, large.getIntent().getIntExtra("KEY_PICTURE_POSITION", -1));
        assertNotNull(AppTestSupport.findText(detail.findViewById(R.id.detail_tag_layout), "Puzzle"));
        // The average score is shown as text with one decimal.
        assertEquals("4.0", text(detail, R.id.comment_avr_score));
        assertNotNull(AppTestSupport.findText(detail.findViewById(R.id.comment_list), "Relaxing harbor puzzles."));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_download_btn).getVisibility());

        // a tag opens the tag's game list
        AppTestSupport.findText(detail.findViewById(R.id.detail_tag_layout), "Puzzle").performClick();
        // Started from the detail page, which stays usable after the picture page was built
        // because building a page does not pause the one before.
        TagGameListActivity tagList = open(detail, TagGameListActivity.class);
        waitText(root(tagList), "Harbor Lights");
        // Another game is absent from the tag list, so the list holds only games that carry the
        // tag.
        assertNull(AppTestSupport.findText(root(tagList), "Pixel Orchard"));

        // a comment row opens the comment list
        detail.findViewById(R.id.comment_list).findViewById(R.id.comment_item_layout).performClick();
        // Only the class of the started page is checked. open fails if the click started nothing.
        open(detail, CommentListActivity.class);
    }

    @Test
    public void detailsVersionLineReadsTheGamesVersionName() throws Exception {
        // Goes through the detail helper, which waits until the game's name is shown.
        DetailActivity detail = detail("com.example.harborlights", "Harbor Lights");
        // The resource label is followed directly by "1.4.0", with no space between them. This
        // test installs nothing, so the text does not come from the "1.0" that install sets.
        assertEquals(detail.getString(R.string.detail_version) + "1.4.0", text(detail, R.id.detail_soft_version));
    }

    @Test
    public void aDetailOpenedToDownloadOverMobileDataAsksFirst() throws Exception {
        // This test sets no Wi-Fi network, unlike the Wi-Fi tests below, so the page must ask
        // before it downloads.
        ViewJumpManager.openDetailToDownload(host, "com.example.mossgarden", true);
        DetailActivity detail = open(host, DetailActivity.class);
        // waitDialog matches the confirm string as part of the dialog's collected text.
        waitDialog(detail.getString(R.string.gp_game_download_download_no_wifi_confirm));
        // getTaskId applied to the apk's URL on the StubServer gives the id the download task
        // would have.
        String task = com.xxlib.utils.DownloadIdUtils.getTaskId(StubServer.url() + "/files/com.example.mossgarden.apk");
        // No task exists before the question is answered.
        assertNull(com.veltevio.gpgame.engine.download2.DownloadManager2.getInstance().findTask(task));
        clickDialog(R.id.gp_game_dialog_btn_pos);
        // The check runs right after the click with no wait, so the positive button adds the task
        // at once.
        assertNotNull(com.veltevio.gpgame.engine.download2.DownloadManager2.getInstance().findTask(task));
    }

    /** The detail page of the game with package pkg, opened by the app's jump and showing its name. */
    private DetailActivity detail(String pkg, String name) throws Exception {
        // Opens the detail page for pkg from the host.
        ViewJumpManager.openDetail(host, pkg);
        DetailActivity detail = open(host, DetailActivity.class);
        // Waits until the name field reads name, which shows that the game's data has been
        // applied.
        assertTrue(AppTestSupport.waitFor(() -> name.equals(text(detail, R.id.detail_soft_name)), 10));
        return detail;
    }

    /**
     * Depth first: a view is checked before its children.
     */
    private static RecyclerView findRecycler(View root) {
        // A RecyclerView with no attached rows is skipped. A list that is still empty is passed
        // over in favour of the first list that shows rows.
        if (root instanceof RecyclerView && ((RecyclerView) root).getChildCount() > 0) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no RecyclerView under root has rows.
        return null;
    }

    /**
     * Native graphics mode measures and wraps text for real, which the line-width checks below
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGameWithoutScoresShowsNoScoresYetWholeAndClearOfTheBars() throws Exception {
        // A game that has no scores in the data.
        DetailActivity detail = detail("com.example.mossgarden", "Moss Garden");
        assertNoScoresYetReadsWholeLeftOfTheBars(detail);
        // its score block opens the reviews, which show the same block
        detail.findViewById(R.id.score_layout).performClick();
        // The comment page opened from the score block must lay out the same text just as well.
        assertNoScoresYetReadsWholeLeftOfTheBars(open(detail, CommentListActivity.class));
    }

    /**
     * Checks on screen that the no-score text fits to the left of the score bars on every line,
     * and breaks only between words.
     */
    private static void assertNoScoresYetReadsWholeLeftOfTheBars(Activity screen) throws Exception {
        TextView average = (TextView) screen.findViewById(R.id.comment_avr_score);
        String none = screen.getString(R.string.detail_comment_no_score);
        // Waits until the text is set, no layout is pending and a Layout exists, so the line
        // metrics read below are final.
        assertTrue(AppTestSupport.waitFor(() -> none.equals(text(screen, R.id.comment_avr_score))
                && !average.isLayoutRequested() && average.getLayout() != null, 10));
        Layout layout = average.getLayout();
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // No line may be cut short by an ellipsis.
            assertEquals(0, layout.getEllipsisCount(i));
            assertTrue("line " + i + " wider than the bars leave", average.getLeft() + layout.getLineWidth(i)
                    <= screen.findViewById(R.id.progressBar_layout).getLeft());
            // Each line's slice of the text is trimmed and joined to the others with single
            // spaces. Example: lines "No scores" and "yet" give "No scores yet", which equals the
            // text. A break inside a word, "No sco" and "res yet", gives "No sco res yet", which
            // does not.
            words.append(words.length() == 0 ? "" : " ").append(none.substring(layout.getLineStart(i), layout.getLineEnd(i)).trim());
        }
        // each line ends between words, so the text reads whole
        assertEquals(none, words.toString());
    }

    // ---- reviews ----

    /** Lantern Keep's reviews, opened from its detail page by the button with id button. */
    private CommentListActivity lanternKeepReviews(int button) throws Exception {
        // Goes through the detail helper, which waits for the game's name first.
        DetailActivity detail = detail("com.example.lanternkeep", "Lantern Keep");
        // button selects the way in: the more-comments link or the comment field of the detail
        // page.
        detail.findViewById(button).performClick();
        CommentListActivity comments = open(detail, CommentListActivity.class);
        // Returns only after the first comment of the data has loaded, so callers can look up rows
        // at once.
        waitText(root(comments), "Best tower defense I have played this year.");
        return comments;
    }

    @Test
    public void aReviewersNameOpensHisHomeWithHisVipBadgeAndSignature() throws Exception {
        CommentListActivity comments = lanternKeepReviews(R.id.comment_more);
        // The nickname inside that comment's row, which rowOf finds among the attached rows.
        rowOf(comments, "Best tower defense I have played this year.").findViewById(R.id.user_nickname).performClick();
        // The commenter's home page.
        TaHomeActivity home = open(comments, TaHomeActivity.class);
        android.widget.ImageView badge = (android.widget.ImageView) home.findViewById(R.id.iv_vip_level);
        // The badge image is set after the home data loads, so the test waits until a drawable is
        // present.
        assertTrue(AppTestSupport.waitFor(() -> badge.getDrawable() != null, 10));
        // shadowOf gives the resource the drawable was created from, which must be the top VIP
        // badge.
        assertEquals("Ines Varga is VIP 8", R.drawable.gp_game_icon_vip_max, shadowOf(badge.getDrawable()).getCreatedFromResId());
        // a reviewer with a signature shows it on his home
        rowOf(comments, "The lantern waves get hard fast, great fun.").findViewById(R.id.user_nickname).performClick();
        // A second home page, opened from the same comment page, which is still alive.
        TaHomeActivity mira = open(comments, TaHomeActivity.class);
        // The signature arrives with the home data, so the test waits until the field shows it.
        assertTrue(AppTestSupport.waitFor(() -> "Harbor pilot by night.".equals(String.valueOf(((TextView) mira.findViewById(R.id.tv_signature)).getText())), 10));
    }

    @Test
    public void reviewsAreWrittenRepliedToAndDeletedByALoggedInPlayerWithTheGame() throws Exception {
        // At this point nobody is logged in and the game is not installed.
        CommentListActivity comments = lanternKeepReviews(R.id.comment_more);

        // the game is not installed: the page asks to install it first
        comments.findViewById(R.id.comment_send).performClick();
        // The prompt shows the not-installed message even though nobody is logged in either, so
        // the install check comes before the login check.
        assertEquals(comments.getString(R.string.comment_list_not_install_content),
                ((TextView) latestDialog().findViewById(R.id.gp_game_dialog_content)).getText().toString());
        // over mobile data, installing asks first; confirming starts the download
        clickDialog(R.id.gp_game_dialog_btn_pos);
        // The next start is a GPDialogActivity, which shows the mobile-data question that the next
        // clickDialog answers.
        open(comments, com.veltevio.gpgame.view.activity.GPDialogActivity.class);
        clickDialog(R.id.gp_game_dialog_btn_pos);
        // The id the apk's download task has, derived from its URL.
        String task = com.xxlib.utils.DownloadIdUtils.getTaskId(StubServer.url() + "/files/com.example.lanternkeep.apk");
        // Answering yes added the download task for the game's apk.
        assertNotNull(com.veltevio.gpgame.engine.download2.DownloadManager2.getInstance().findTask(task));

        // With the game installed and an account logged in, the send now passes both checks.
        install("com.example.lanternkeep");
        login("tobias_rein", "orchard99");
        EditText edit = (EditText) comments.findViewById(R.id.comment_edit);
        edit.setText("The new lantern towers are great");
        comments.findViewById(R.id.comment_send).performClick();
        // The new comment must appear among the attached rows within 10.
        assertTrue(AppTestSupport.waitFor(() -> rowOf(comments, "The new lantern towers are great") != null, 10));
        // The latest toast is the comment-success string.
        assertEquals(comments.getString(R.string.comment_list_comment_success), ShadowToast.getTextOfLatestToast());

        // reply to another player's comment: the reply shows the comment it answers
        View others = rowOf(comments, "Best tower defense I have played this year.");
        // On another player's comment, the operation button starts a reply.
        others.findViewById(R.id.comment_operating).performClick();
        // The field's hint then ends with the nickname of the comment's author.
        assertTrue(String.valueOf(edit.getHint()).endsWith("Ines Varga"));
        edit.setText("Agreed");
        comments.findViewById(R.id.comment_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> rowOf(comments, "Agreed") != null, 10));
        // Read once the reply row is known to exist.
        View reply = rowOf(comments, "Agreed");
        // The reply row shows the text of the comment it answers in its reply-content field.
        assertEquals("Best tower defense I have played this year.", ((TextView) reply.findViewById(R.id.comment_reply_content)).getText().toString());

        // delete one's own comment after confirming
        rowOf(comments, "The new lantern towers are great").findViewById(R.id.comment_operating).performClick();
        // On one's own comment the same button asks whether to delete it, and the positive answer
        // confirms.
        clickDialog(R.id.gp_game_dialog_btn_pos);
        // The row must leave the attached rows within 10.
        assertTrue(AppTestSupport.waitFor(() -> rowOf(comments, "The new lantern towers are great") == null, 10));
        assertEquals(comments.getString(R.string.comment_list_delete_success), ShadowToast.getTextOfLatestToast());
    }

    /** The list row showing text, or null. */
    private static View rowOf(Activity activity, String text) {
        // Only the rows the RecyclerView has attached are searched, so a row outside the laid-out
        // area is not found and null is returned.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.comment_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.comment_content);
            // Rows with no content view, or with that view hidden, are skipped. The text must
            // match exactly.
            if (content != null && content.getVisibility() == View.VISIBLE && text.equals(String.valueOf(content.getText()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aScoreFromOneToFiveIsGivenOnceAndShownInTheSummary() throws Exception {
        // A game whose comment page offers scoring.
        DetailActivity detail = detail("com.example.pixelorchard", "Pixel Orchard");
        // The score block opens the comment page.
        detail.findViewById(R.id.score_layout).performClick();
        CommentListActivity comments = open(detail, CommentListActivity.class);
        View scoreButton = comments.findViewById(R.id.comment_score_btn);
        // The score button appears only once the page has loaded.
        assertTrue(AppTestSupport.waitFor(() -> scoreButton.getVisibility() == View.VISIBLE, 10));
        // on Wi-Fi, installing from the prompt starts the download at once
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network becomes the active network.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        scoreButton.performClick();
        // The game is not installed, so the score button first asks to install it. The positive
        // answer starts the download with no mobile-data question in between.
        clickDialog(R.id.gp_game_dialog_btn_pos);
        String task = com.xxlib.utils.DownloadIdUtils.getTaskId(StubServer.url() + "/files/com.example.pixelorchard.apk");
        assertNotNull(com.veltevio.gpgame.engine.download2.DownloadManager2.getInstance().findTask(task));

        // Installed and logged in, so the score button now opens the rating dialog.
        install("com.example.pixelorchard");
        login("ines_varga", "palette77");
        AppTestSupport.waitFor(() -> false, 1); // the page reloads its comments on the login
        // Clicked after the page has reloaded following the login.
        scoreButton.performClick();
        // The rating dialog is the latest dialog.
        Dialog rate = latestDialog();
        // Five stars are chosen, then the dialog's positive button sends the score.
        rate.findViewById(R.id.rate_star5).performClick();
        rate.findViewById(R.id.gp_game_rate_dialog_btn_pos).performClick();
        // The average is read again until it shows 5.0.
        assertTrue(AppTestSupport.waitFor(() -> "5.0".equals(text(comments, R.id.comment_avr_score)), 10));
        // The button text changes to the already-scored string.
        assertEquals(comments.getString(R.string.comment_list_had_score), text(comments, R.id.comment_score_btn));
        // The button no longer takes clicks, so a score can be given only once.
        assertTrue(!scoreButton.isClickable());
        // the detail page behind shows the new score too
        assertEquals("5.0", text(detail, R.id.comment_avr_score));
    }

    // ---- reservation ----

    @Test
    public void aGameInTestingIsReservedFromItsDetailPage() throws Exception {
        // Reserving needs a logged-in account.
        login("mira_holt", "harbor123");
        ViewJumpManager.openDetail(host, "com.example.papercomets");
        DetailActivity detail = open(host, DetailActivity.class);
        TextView reserve = (TextView) detail.findViewById(R.id.detail_subscribe_btn);
        // The reserve button is hidden until the page has loaded, so the test waits for it.
        assertTrue(AppTestSupport.waitFor(() -> reserve.getVisibility() == View.VISIBLE, 10));
        // Before the click it offers the reservation.
        assertEquals(detail.getString(R.string.gp_game_subscribe), reserve.getText().toString());
        reserve.performClick();
        // The click's result shows as the reserved string on the same button, within 10.
        assertTrue(AppTestSupport.waitFor(() -> detail.getString(R.string.gp_game_has_subscribed).equals(reserve.getText().toString()), 10));
    }

    // ---- gifts ----

    @Test
    public void aGiftCodeFromTheGiftCentreIsShownAgainUnderMyGifts() throws Exception {
        // Logged in and with the game installed, so the gift can be taken at once.
        login("tobias_rein", "orchard99");
        install("com.example.lanternkeep");
        ViewJumpManager.openGiftCenter(host);
        // The gift centre, opened from the host.
        GiftCenterActivity centre = open(host, GiftCenterActivity.class);
        waitText(root(centre), "Keep starter pack");
        // The get button of the gift's row, found by climbing up from the gift's name.
        GPGameGiftButton get = giftButton(root(centre), "Keep starter pack", R.id.btn_gift);
        // It first offers to get the gift with the account.
        assertEquals(centre.getString(R.string.gift_btn_get_account), get.getText().toString());
        get.performClick();
        // The code dialog, whose text contains the asserted prefix of the code.
        waitDialog("GIFT-1-20002-");
        // (?s) lets .* match across the newlines that dialogText puts between texts, and the whole
        // text is replaced by the captured code. Example: "Code\nGIFT-1-20002-7\n" becomes
        // "GIFT-1-20002-7". If nothing matched, the full dialog text would be kept.
        String code = dialogText().replaceAll("(?s).*(GIFT-1-20002-\\d+).*", "$1");
        // Closed so that the page's button can be checked next.
        latestDialog().dismiss();
        // Within 5 the same button turns into copy, now that the gift has been taken.
        assertTrue(AppTestSupport.waitFor(() -> centre.getString(R.string.gift_btn_copy).equals(get.getText().toString()), 5));

        // the games-with-gifts section shows each game's number of gifts
        View harbor = (View) AppTestSupport.findText(root(centre), "Harbor Lights").getParent();
        // The count text is the label string followed directly by 2, this game's number of gifts.
        assertEquals(centre.getString(R.string.gp_game_gift_count) + 2,
                String.valueOf(((TextView) harbor.findViewById(R.id.gp_game_module_six_house_item_category)).getText()));
        // the section shows six of the seven games with gifts and a "more" that lists them all
        View more = centre.findViewById(R.id.gp_game_module_six_house_btn_more);
        // The more button is visible.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The full list of games with gifts.
        MoreHotGamesWithGiftActivity games = open(centre, MoreHotGamesWithGiftActivity.class);
        waitText(root(games), "Harbor Lights");
        // Both games must be listed on the full page.
        waitText(root(games), "Moss Garden");

        // the title bar's gift icon opens my gifts; the got tab shows the code and copies it
        centre.findViewById(R.id.right_img2).performClick();
        // My gifts, opened by the title bar's second right icon.
        MyGiftActivity mine = open(centre, MyGiftActivity.class);
        waitText(root(mine), code);
        // Three parents up from the code's text view is the row that holds the copy button.
        View row = (View) AppTestSupport.findText(root(mine), code).getParent().getParent().getParent();
        // The row's button copies the code.
        row.findViewById(R.id.gift_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item on the clipboard is exactly the code.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // the centre's button, drawn as copy, copies the code too
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", ""));
        // get still refers to the centre's button, which now shows copy.
        get.performClick();
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void giftsAreReservedAndGrabbedFromAGamesDetailAndListedUnderMyGifts() throws Exception {
        // Logged in and with the game installed.
        login("ines_varga", "palette77");
        install("com.example.papercomets");
        ViewJumpManager.openDetail(host, "com.example.papercomets");
        DetailActivity comets = open(host, DetailActivity.class);
        waitText(comets.findViewById(R.id.detail_game_gift_layout), "Comet pre-order pack");
        // The gift of this game offers a reservation instead of a code.
        GPGameGiftButton reserve = giftButton(comets.findViewById(R.id.detail_game_gift_layout), "Comet pre-order pack", R.id.gift_btn);
        assertEquals(comets.getString(R.string.gift_btn_reserve), reserve.getText().toString());
        reserve.performClick();
        // Within 10 the button shows the reserved string.
        assertTrue(AppTestSupport.waitFor(() -> comets.getString(R.string.gift_btn_had_reserved).equals(reserve.getText().toString()), 10));
        // the success dialog's button goes to the booked tab
        assertTrue(dialogText().contains(comets.getString(R.string.gp_game_gift_book_success_desc)));
        ((View) reserve.getParent()).performClick();
        // A click on the row around the button opens the gift's own page.
        GiftDetailActivity giftPage = open(comets, GiftDetailActivity.class);
        // The gift page shows what the gift contains.
        assertEquals("3 paper skins", text(giftPage, R.id.tv_gift_content_value));
        // Its own button also reads reserved, within 5.
        assertTrue(AppTestSupport.waitFor(() -> comets.getString(R.string.gift_btn_had_reserved).equals(text(giftPage, R.id.gift_btn)), 5));
        // The reservation success dialog is still the latest dialog, and its positive button
        // starts my gifts.
        clickDialog(R.id.gp_game_dialog_btn_pos);
        MyGiftActivity mine = open(comets, MyGiftActivity.class);
        // Tab index 1 is requested, the tab of booked gifts.
        assertEquals(1, mine.getIntent().getIntExtra("MYGIFT_TAB", 0));
        // The booked gift is listed there.
        waitText(root(mine), "Comet pre-order pack");

        // all codes of the track pass are handed out: one already given is grabbed
        install("com.example.stonecircuit");
        // A second game, whose gift has no codes left to hand out.
        ViewJumpManager.openDetail(host, "com.example.stonecircuit");
        DetailActivity circuit = open(host, DetailActivity.class);
        waitText(circuit.findViewById(R.id.detail_game_gift_layout), "Track pass");
        GPGameGiftButton grab = giftButton(circuit.findViewById(R.id.detail_game_gift_layout), "Track pass", R.id.gift_btn);
        // The button reads gift_btn_search_account rather than the get string.
        assertEquals(circuit.getString(R.string.gift_btn_search_account), grab.getText().toString());
        grab.performClick();
        // A code with that prefix comes back in a dialog.
        waitDialog("TRACK-6-");
    }

    @Test
    public void expiredGiftsAreClearedFromMyGifts() throws Exception {
        // Logged in with an account that has an expired gift.
        login("mira_holt", "harbor123");
        // Opens my gifts at tab index 2, where the expired gift is listed.
        ViewJumpManager.openMyGiftTab(host, 2);
        MyGiftActivity mine = open(host, MyGiftActivity.class);
        waitText(root(mine), "Launch racing pack");
        View clear = mine.findViewById(R.id.tv_clear);
        // The clear control is shown on this tab.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // A pause so the confirmation dialog is up before it is answered.
        AppTestSupport.waitFor(() -> false, 1);
        // Confirms the clearing.
        clickDialog(R.id.gp_game_dialog_btn_pos);
        // The expired gift must leave the page within 10.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root(mine), "Launch racing pack") == null, 10));
        assertEquals(mine.getString(R.string.gp_game_succ_to_clear_outofdate_gift), ShadowToast.getTextOfLatestToast());
    }

    // ---- game lists ----

    /** The first list view (BaseListView) under root. */
    private static BaseListView listView(View root) {
        // Depth first: root itself, then each child's subtree in order.
        if (root instanceof BaseListView) {
            return (BaseListView) root;
        }
        // The loop condition ends at once for views that are not groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            BaseListView found = listView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // Returns null when there is no BaseListView under root.
        return null;
    }

    /** Titles of the game rows shown under root, in order. */
    private static String titles(View root) {
        // Each visible row title followed by ';', in tree order. Example: rows titled "A" and "B"
        // give "A;B;".
        StringBuilder titles = new StringBuilder();
        // Only views with the common item title id count.
        collect(root, R.id.gp_game_module_common_item_title, titles);
        return titles.toString();
    }

    private static void collect(View view, int id, StringBuilder out) {
        // Only the view's own visibility is checked, not its parents', so a title inside a hidden
        // row would still count.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append(';');
        }
        // All children are walked whether or not the view itself matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    @Test
    public void rankingAndOldCategoryListsShowTheirGames() throws Exception {
        // the ranking page: one tab per rank of the server, the first (hot) by downloads
        ViewJumpManager.openGameRank(host);
        // The ranking page, opened from the host.
        GPGameRankActivity rank = open(host, GPGameRankActivity.class);
        // The name of one of the ranking tabs.
        waitText(root(rank), "Top rated");
        // startsWith allows more games after these. The first three must come in this order on the
        // first tab.
        assertTrue(AppTestSupport.waitFor(() -> titles(root(rank)).startsWith("Lantern Keep;Harbor Lights;Pixel Orchard;"), 10));

        // the old category screen (no entry opens it any more): a game type opens its games
        host.startActivity(new Intent(host, CategoryHackGameActivity.class));
        // No jump call opens this page, so the test starts it itself and reads the start back.
        CategoryHackGameActivity category = open(host, CategoryHackGameActivity.class);
        waitText(root(category), "Tower defense");
        // Clicking the name of a game type.
        AppTestSupport.findText(root(category), "Tower defense").performClick();
        CategoryGameListActivity games = open(category, CategoryGameListActivity.class);
        // The list holds exactly one game for that type.
        assertTrue(AppTestSupport.waitFor(() -> "Lantern Keep;".equals(titles(root(games))), 10));
    }

    @Test
    public void theHomeScreensModuleMoreAndACategoryTagOpenTheirGames() throws Exception {
        GPMainActivity.instance = null; // a home screen of an earlier test in this sandbox is never destroyed
        // Built directly rather than through open, because no jump starts it here.
        ActivityController<GPMainActivity> controller = Robolectric.buildActivity(GPMainActivity.class).setup();
        started.add(controller);
        GPMainActivity main = controller.get();
        // a module that shows fewer games than it has: its header opens all of them
        waitText(root(main), "Editors' picks");
        View header = AppTestSupport.findText(root(main), "Editors' picks");
        // Climbs from the module's title text to the module's header, which is recognised by its
        // id.
        while (header.getId() != R.id.gp_game_module_title_root_normal) {
            header = (View) header.getParent();
        }
        // The header's more button is visible.
        assertEquals(View.VISIBLE, header.findViewById(R.id.gp_game_module_title_btn_more_normal).getVisibility());
        // The whole header takes the click.
        header.performClick();
        ModuleGameListActivity module = open(main, ModuleGameListActivity.class);
        // Exactly these five titles, in this order.
        assertTrue(AppTestSupport.waitFor(() -> "Lantern Keep;Paper Comets;Harbor Lights;Stone Circuit;Pixel Orchard;".equals(titles(root(module))), 10));

        // a category's tag lists the games with that tag
        main.findViewById(R.id.gp_game_main_top_tab_category).performClick();
        // The category tab shows the tag names once loaded.
        waitText(root(main), "Puzzle");
        ((View) AppTestSupport.findText(root(main), "Puzzle").getParent().getParent()).performClick();
        // A tag click opens a rank list limited to that tag.
        RankGameListActivity rank = open(main, RankGameListActivity.class);
        waitText(root(rank), "Harbor Lights");
        // A game without the tag is absent.
        assertNull(AppTestSupport.findText(root(rank), "Pixel Orchard"));
    }

    @Test
    public void crackedModuleAndOpenServerListsPageToTheirEnd() throws Exception {
        // Started without an activity; open still finds it through its records.
        ViewJumpManager.openCrackGame();
        CrackGameActivity crack = open(host, CrackGameActivity.class);
        // Exactly two games are in the cracked list.
        assertTrue(AppTestSupport.waitFor(() -> "Pixel Orchard;Stone Circuit;".equals(titles(root(crack))), 10));

        // a main-page module's "more": its games, then an empty next page ends the list
        ViewJumpManager.openModuleGameList(1, "Servers opening today", 0, 0);
        // Module 1 with its title; the two zeros are passed as given.
        ModuleGameListActivity module = open(host, ModuleGameListActivity.class);
        // The three games of the first page.
        assertTrue(AppTestSupport.waitFor(() -> "Lantern Keep;Harbor Lights;Pixel Orchard;".equals(titles(root(module))), 10));
        // Asks the list for its next page directly, with null as the argument.
        listView(root(module)).onLoadMore(null);
        // The footer shows the end-of-list text.
        waitText(root(module), "没有更多了");
        // The titles are unchanged, so the empty page added nothing.
        assertEquals("Lantern Keep;Harbor Lights;Pixel Orchard;", titles(root(module)));

        // open servers and open tests, one tab each
        ViewJumpManager.openTestServer(host, 0);
        // Opened at tab index 0.
        OpenTestServerActivity open = open(host, OpenTestServerActivity.class);
        waitText(root(open), "Lantern Keep");
        // The first tab's label string must be on the page.
        assertNotNull(AppTestSupport.findText(root(open), "开服"));
        // The pager that holds one page per tab.
        ViewPager pager = (ViewPager) open.findViewById(R.id.open_server_test_viewpager_compat);
        // Moves to the second tab.
        pager.setCurrentItem(1);
        // The pager's child at index 1 must show the expected game.
        waitText(pager.getChildAt(1), "Paper Comets");
    }

    // ---- subjects and events ----

    @Test
    public void subjectsOpenTheirGamesOrGiftsAndEventsOpenTheirPage() throws Exception {
        // Opened with 2 as its argument.
        ViewJumpManager.openSubject(host, 2);
        SubjectActivity subjects = open(host, SubjectActivity.class);
        waitText(root(subjects), "Calm evenings");
        // Clicks the click area of the subject's row, found by climbing up from the subject's
        // name.
        clickRowArea(AppTestSupport.findText(root(subjects), "Calm evenings"), R.id.gp_game_subject_item_click);
        SubjectGameDetailsActivity games = open(subjects, SubjectGameDetailsActivity.class);
        // Exactly three games, in this order, belong to that subject.
        assertTrue(AppTestSupport.waitFor(() -> titles(root(games)).equals("Harbor Lights;Pixel Orchard;Paper Comets;"), 10));
        // Back on the subjects page, which is still alive, another subject opens a gift list
        // instead.
        clickRowArea(AppTestSupport.findText(root(subjects), "Gift week"), R.id.gp_game_subject_item_click);
        SubjectGiftDetailsActivity gifts = open(subjects, SubjectGiftDetailsActivity.class);
        // The gift list shows its gift.
        waitText(root(gifts), "Seed bundle");

        // The events page.
        ViewJumpManager.openActionPage(host);
        ActionActivity events = open(host, ActionActivity.class);
        waitText(root(events), "Lantern night tournament");
        // The number shown with the event must be present as text.
        assertNotNull(AppTestSupport.findText(root(events), "128"));
        clickRowArea(AppTestSupport.findText(root(events), "Lantern night tournament"), R.id.gp_game_action_item_click);
        // The event click opens a web page.
        SimpleWebViewActivity page = open(events, SimpleWebViewActivity.class);
        // Its URL extra ends with the event page's path.
        assertTrue(page.getIntent().getStringExtra("webview_url").endsWith("/web/event_1.html"));

        // a next page of the subject's games lost to the network fails its footer; the loaded games stay shown
        shadowOf((android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The next page is requested with no network, and the pull view is passed to onLoadMore.
        games.onLoadMore((GPPullView) games.findViewById(R.id.gp_game_subject_pull_view));
        // The footer shows the load-failed text.
        waitText(root(games), "加载失败");
        // A pause so any state change has run before the check.
        AppTestSupport.waitFor(() -> false, 1);
        // The page-wide state layout stays hidden, so the games already loaded are not covered.
        assertEquals(View.GONE, games.findViewById(R.id.gp_game_subject_state_layout).getVisibility());
    }

    /** Clicks the view with id in the row around a shown text. */
    private static void clickRowArea(View text, int id) {
        // Starts from the text's own view and climbs.
        View row = text;
        // Stops at the first ancestor that contains a view with id, which is taken as the row.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        // Clicks that row's view, not another row's.
        row.findViewById(id).performClick();
    }

    // ---- search ----

    @Test
    public void searchShowsHotWordsSuggestionsHistoryAndEveryResultTab() throws Exception {
        // Logged in before searching.
        login("mira_holt", "harbor123");
        // The search screen is opened with a keyword.
        ViewJumpManager.openSearchByKeyword(host, "Lantern Keep");
        GPSearchMainActivity search = open(host, GPSearchMainActivity.class);
        // A hot word shows in the hot-word area.
        waitText(search.findViewById(R.id.gp_game_search_hot_word_view), "Racing");
        GPSearchTopView top = (GPSearchTopView) search.findViewById(R.id.gp_game_search_top_view);
        // Typing three letters fills the suggestion area with a matching game.
        top.getInputEditText().setText("lan");
        waitText(search.findViewById(R.id.gp_game_search_fuzzy_view), "Lantern Keep");
        // Empties the input field again.
        top.getInputEditText().setText("");

        // Clicking a hot word searches for it.
        AppTestSupport.findText(search.findViewById(R.id.gp_game_search_hot_word_view), "Harbor").performClick();
        View results = search.findViewById(R.id.gp_game_search_result_view);
        waitText(results, "Harbor Lights");
        // The result view's child at index 1 is the pager of result tabs.
        ViewPager pager = (ViewPager) ((ViewGroup) results).getChildAt(1);
        // The second tab lists a gift.
        pager.setCurrentItem(1);
        waitText(pager, "Harbor pass");
        // The third tab lists a group.
        pager.setCurrentItem(2);
        waitText(pager, "Harbor Lights Club");
        // The group's join button.
        pager.findViewById(R.id.gp_game_group_list_item_btn_join).performClick();
        // The latest toast must become the join-success string within 10.
        assertTrue(AppTestSupport.waitFor(() -> search.getString(R.string.gp_game_group_list_item_add_success).equals(ShadowToast.getTextOfLatestToast()), 10));
        // The fourth tab lists a voucher.
        pager.setCurrentItem(3);
        waitText(pager, "Harbor Lights 30 voucher");

        // the word is kept in the history shown next time
        ViewJumpManager.openSearch(host);
        // A new search screen, opened from the host.
        GPSearchMainActivity again = open(host, GPSearchMainActivity.class);
        // The history heading appears in the hot-word area.
        waitText(again.findViewById(R.id.gp_game_search_hot_word_view), "搜索历史");
        View history = AppTestSupport.findText(again.findViewById(R.id.gp_game_search_hot_word_view), "搜索历史");
        // The searched word sits under the same parent as the heading.
        assertNotNull(AppTestSupport.findText((View) history.getParent(), "Harbor"));
    }

    /** The search screen opened from the host, word typed and searched. */
    private GPSearchMainActivity search(String word) throws Exception {
        // A new search screen, opened from the host.
        ViewJumpManager.openSearch(host);
        GPSearchMainActivity search = open(host, GPSearchMainActivity.class);
        GPSearchTopView top = (GPSearchTopView) search.findViewById(R.id.gp_game_search_top_view);
        // The word is typed into the top bar's input field.
        top.getInputEditText().setText(word);
        // The button is found by its label string inside the top bar and clicked.
        AppTestSupport.findText(top, search.getString(R.string.gp_game_search_button)).performClick();
        return search;
    }

    /** A finger pulls the list around text down from its top and lets go. */
    private static void pullDown(View text) throws Exception {
        // Starts at the text and climbs to the nearest GPPullView ancestor.
        View pull = text;
        while (!(pull instanceof GPPullView)) {
            pull = (View) pull.getParent();
        }
        // One time stamp is used as both the down time and the event time of all four events.
        long time = SystemClock.uptimeMillis();
        // Press, two moves and a lift make one downward drag.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // y goes 20, 80, then 420 and is lifted at 420, a pull of 400 px at x 30.
        int[] ys = {20, 80, 420, 420};
        for (int i = 0; i < actions.length; i++) {
            // Dispatched to the pull view itself, which receives the gesture as if from its
            // parent.
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time, actions[i], 30, ys[i], 0));
        }
        // A pause so whatever the release starts can run.
        AppTestSupport.waitFor(() -> false, 1);
    }

    @Test
    public void pullingSearchResultsOrReviewsDownLeavesNoRefreshingBar() throws Exception {
        // Searches the word through the helper.
        View results = search("Harbor").findViewById(R.id.gp_game_search_result_view);
        waitText(results, "Harbor Lights");
        // Pulls the games tab's list down.
        pullDown(AppTestSupport.findText(results, "Harbor Lights"));
        // No refreshing text may remain under the results after the pause.
        assertNull(AppTestSupport.findText(results, "正在刷新..."));
        // The pager of result tabs, as in the search test above.
        ViewPager pager = (ViewPager) ((ViewGroup) results).getChildAt(1);
        pager.setCurrentItem(1);
        waitText(pager, "Harbor pass");
        // Pulls the gifts tab's list down.
        pullDown(AppTestSupport.findText(pager, "Harbor pass"));
        assertNull(AppTestSupport.findText(results, "正在刷新..."));

        // Then a comment page.
        CommentListActivity comments = lanternKeepReviews(R.id.comment_more);
        // Pulls the comment list down.
        pullDown(AppTestSupport.findText(root(comments), "Best tower defense I have played this year."));
        assertNull(AppTestSupport.findText(root(comments), "正在刷新..."));
    }

    @Test
    public void aGameResultShowsHowManyScoredItAndAWordMatchingNothingSaysSo() throws Exception {
        // Searches the word through the helper.
        GPSearchMainActivity search = search("Lantern");
        GPSearchTopView top = (GPSearchTopView) search.findViewById(R.id.gp_game_search_top_view);
        View results = search.findViewById(R.id.gp_game_search_result_view);
        waitText(results, "Lantern Keep");
        // The game's result shows its scorer-count text.
        assertNotNull(AppTestSupport.findText(results, "(3人评分)"));

        // A word that no game matches.
        top.getInputEditText().setText("Submarine");
        AppTestSupport.findText(top, search.getString(R.string.gp_game_search_button)).performClick();
        // The no-data tip shows in the results.
        waitText(results, search.getString(R.string.gp_game_search_result_app_no_data_tip));

        // the bar's back button has a size to touch, and leaves the search
        View back = top.getChildAt(0);
        // The bar's child 0 is the back button. 40 dp is turned into pixels with the screen
        // density; at density 2.0, for example, this gives 80 px.
        int touch = (int) (40 * search.getResources().getDisplayMetrics().density);
        // Waits for layout so the sizes are measured; both sides must reach that size.
        assertTrue(AppTestSupport.waitFor(() -> back.getWidth() >= touch && back.getHeight() >= touch, 5));
        back.performClick();
        // The click finishes the search activity.
        assertTrue(search.isFinishing());
    }

    @Test
    public void postAndUserSearchFromAGroupLikesAPostAndFollowsAUser() throws Exception {
        // Logged in, for the like and follow below.
        login("mira_holt", "harbor123");
        // Opened with false; the result tabs then hold posts and users, as checked below.
        ViewJumpManager.openSearchWithType(host, false);
        GPSearchMainActivity search = open(host, GPSearchMainActivity.class);
        GPSearchTopView top = (GPSearchTopView) search.findViewById(R.id.gp_game_search_top_view);
        // A word that matches a post.
        top.getInputEditText().setText("palette");
        AppTestSupport.findText(top, search.getString(R.string.gp_game_search_button)).performClick();
        View results = search.findViewById(R.id.gp_game_search_result_view);
        waitText(results, "My sixteen colour palette");
        assertTrue(AppTestSupport.waitForAppWork(10)); // the tab may search once more as its page is made
        // The like count of the first post.
        TextView likes = (TextView) results.findViewById(R.id.gp_game_group_post_tv_zan_count);
        // Read as a number before the click.
        int count = Integer.parseInt(likes.getText().toString());
        results.findViewById(R.id.gp_game_group_post_tv_zan_icon).performClick();
        // The count view is looked up again on each try instead of reusing the one read before.
        // The post must still be shown and the count must be one higher.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(results, "My sixteen colour palette") != null
                && String.valueOf(count + 1).equals(String.valueOf(((TextView) results.findViewById(R.id.gp_game_group_post_tv_zan_count)).getText())), 10));

        // A word that matches a user.
        top.getInputEditText().setText("ines");
        AppTestSupport.findText(top, search.getString(R.string.gp_game_search_button)).performClick();
        // The pager of result tabs; index 1 holds users.
        ViewPager pager = (ViewPager) ((ViewGroup) results).getChildAt(1);
        pager.setCurrentItem(1);
        // Waits until a follow button is inside the pager.
        assertTrue(AppTestSupport.waitFor(() -> pager.findViewById(R.id.iv_follow_state) != null, 10));
        // Follows the first user shown.
        pager.findViewById(R.id.iv_follow_state).performClick();
        // The failure message includes the latest toast and dialog text. Success is the follow
        // toast string.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast() + " dialog " + (ShadowDialog.getLatestDialog() == null ? null : dialogText()),
                AppTestSupport.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 10));
    }

    // ---- web pages and the JS bridge ----

    private static WebView webView(View root) {
        // Depth first; returns the first WebView under root, or null.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the page does: jsBridge.invoke(method, params, callback). */
    private static void callBridge(WebView web, String method, String params, String callback) throws Exception {
        // The object the page's WebView registered under the name jsBridge, which Robolectric's
        // WebView shadow keeps.
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        // Its invoke(String, String, String), found by reflection on the object's own class.
        java.lang.reflect.Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        // setAccessible lets the call go through even when the class is not public.
        invoke.setAccessible(true);
        // Passes the method name, the parameters as JSON text, and the page's callback name, which
        // is empty when there is none.
        invoke.invoke(bridge, method, params, callback);
        // A pause so the work the bridge posts has run.
        AppTestSupport.waitFor(() -> false, 1);
    }

    @Test
    public void aWebPageLoadsItsUrlWithTheLoginAndTheBridgeDoesWhatThePageAsks() throws Exception {
        // Logged in, so the page's URL and the query below carry the login.
        login("mira_holt", "harbor123");
        String url = StubServer.url() + "/web/event_1.html";
        // A web page titled "Event"; the two booleans are passed as given.
        ViewJumpManager.openSimpleWebViewWithShare(host, "Event", url, false, true);
        SimpleWebViewActivity page = open(host, SimpleWebViewActivity.class);
        // The page's WebView.
        WebView web = webView(root(page));
        // The URL Robolectric recorded as the last one loaded.
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The assertion message is the loaded URL, so a failure shows what was loaded.
        assertTrue(loaded, loaded.startsWith(url) && loaded.contains("20001"));

        // The bridge sets the title bar's text.
        callBridge(web, "setWebViewTitle", "{\"title\":\"Lantern night\"}", "");
        waitText(root(page), "Lantern night");
        // query with the callback onUser answers through evaluated JavaScript.
        callBridge(web, "query", "", "onUser");
        // The last script calls onUser with 200 and an object whose login_Key is the current key.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("onUser(200,{login_Key:'" + UserInfoManager.getLoginKey() + "'"));
        // Puts the content on the clipboard.
        callBridge(web, "copyToClipboard", "{\"content\":\"LANTERN-2024\"}", "");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LANTERN-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // an image the page names is saved, and the title says so
        java.io.File image = new java.io.File(app().getCacheDir(), "poster.png");
        // A 3-byte file in the cache directory is the image the page names.
        java.nio.file.Files.write(image.toPath(), new byte[]{1, 2, 3});
        // Its local path is passed in the url field.
        callBridge(web, "saveImageToLocal", "{\"url\":\"" + image.getPath() + "\"}", "");
        // The save asks first, and the positive answer saves.
        clickDialog(R.id.gp_game_dialog_btn_pos);
        // The page shows the save-success string.
        waitText(root(page), page.getString(R.string.gp_game_sdk_fv_text_save_image_success));

        // jumpToZone for a package.
        callBridge(web, "jumpToZone", "{\"package\":\"com.example.lanternkeep\",\"gameName\":\"Lantern Keep\"}", "");
        // The next start carries the package in its detail extra. Reading it removes it, so the
        // opens below do not pick it up.
        assertEquals("com.example.lanternkeep", shadowOf(page).getNextStartedActivity().getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
        // The game's gift list.
        callBridge(web, "jumpToGiftList", "{\"package\":\"com.example.lanternkeep\",\"gameName\":\"Lantern Keep\"}", "");
        AGameGiftListActivity gifts = open(page, AGameGiftListActivity.class);
        waitText(root(gifts), "Keep starter pack");
        // A page by name, with a callback.
        callBridge(web, "jumpToPage", "{\"page_name\":\"gift_center\"}", "onPage");
        // The gift centre was started; it is read and removed the same way.
        assertEquals(GiftCenterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The callback receives result 0 as a JSON string in single quotes.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onPage('{\"result\":0}')"));

        // an H5 game: its page in its own window, landscape and full screen as asked
        callBridge(web, "openH5Page", "{\"url\":\"" + StubServer.url() + "/web/h5_1.html\",\"isFullScreen\":\"YES\",\"orientations\":\"landscape\"}", "");
        // The H5 page starts its own activity.
        GPH5GameActivity game = open(page, GPH5GameActivity.class);
        // It loads the requested URL.
        assertTrue(shadowOf(webView(root(game))).getLastLoadedUrl().startsWith(StubServer.url() + "/web/h5_1.html"));
        // landscape in the request becomes the requested screen orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        // a banner that is not of a product: the home screen's first tab
        callBridge(web, "openBanner", "{\"type\":\"2\"}", "");
        // A banner of type 2 opens the home screen with tab_pos 0, the first tab.
        assertEquals(0, open(page, GPMainActivity.class).getIntent().getIntExtra("tab_pos", -1));

        // The bridge shows a toast with the given content.
        callBridge(web, "showToast", "{\"content\":\"See you at the tournament\"}", "");
        assertEquals("See you at the tournament", ShadowToast.getTextOfLatestToast());

        // logout, with a callback name.
        callBridge(web, "logout", "{}", "onLogout");
        // The app is logged out afterwards.
        assertTrue(!UserInfoManager.isLogined());
    }

    @Test
    public void aGameConnectsToAPageOfTheAppByName() throws Exception {
        // The intent a game would send: a page name and its parameters as JSON.
        Intent connect = new Intent(app(), GPGameConnectActivity.class).putExtra("page_name", "game_detail")
                .putExtra("page_params", "{\"pkg_name\":\"com.example.stonecircuit\"}");
        // Built directly and run to resumed by setup().
        GPGameConnectActivity activity = Robolectric.buildActivity(GPGameConnectActivity.class, connect).setup().get();
        // It passes the request on and finishes itself.
        assertTrue(activity.isFinishing());
        // The page it started must be DetailActivity.
        DetailActivity detail = open(activity, DetailActivity.class);
        // The detail page is for the package given in page_params.
        assertTrue(AppTestSupport.waitFor(() -> "Stone Circuit".equals(text(detail, R.id.detail_soft_name)), 10));
    }

    @Test
    public void aGameBannerOpensItsPageWithTheGamesDownloadBar() throws Exception {
        // A game with id 4, a package, a name and an apk URL, built with the protobuf builders.
        GameProto.GameInfo game = GameProto.GameInfo.newBuilder().setGameId(4).setGameData(GameProto.GameData.newBuilder()
                .setBaseInfo(GameProto.BaseInfo.newBuilder().setPackageName("com.example.lanternkeep").setDisplayName("Lantern Keep")
                        .setApkFile(GameProto.ApkFile.newBuilder().setUrl(StubServer.url() + "/files/com.example.lanternkeep.apk")))).build();
        // A banner of the game-web data type, carrying the page URL and the game, handed to the
        // app's banner click handler.
        BannerClickHandler.handleBannerClick(host, GameProto.BannerInfo.newBuilder().setDataType(GameProto.BannerDataType.XXGameMarketBannerDataType_GameWeb)
                .setUrl(StubServer.url() + "/web/game_4.html").setGame(game).build());
        // It opens the combined game and web page.
        GameAndWebActivity page = open(host, GameAndWebActivity.class);
        // The web view loads the banner's URL.
        assertTrue(shadowOf(webView(root(page))).getLastLoadedUrl().startsWith(StubServer.url() + "/web/game_4.html"));
        // The download bar is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.simple_game_web_pb).getVisibility());
        // The bar shows the download string.
        waitText(page.findViewById(R.id.simple_game_web_pb), page.getString(R.string.gp_game_download));
    }

    // ---- video ----

    @Test
    public void aVideoPlaysAfterTheMobileDataWarningAndPauses() throws Exception {
        // A video URL and an image URL, both on the StubServer.
        ViewJumpManager.openPlayVideo(StubServer.url() + "/web/trailer_4.mp4", StubServer.url() + "/files/banner_1.png");
        PlayVideoActivity video = open(host, PlayVideoActivity.class);
        // The player view.
        EMVideoView player = (EMVideoView) video.findViewById(R.id.gp_game_video_view_video_view);
        // The play button, pressed with no Wi-Fi set in this test.
        video.findViewById(R.id.gp_game_video_play_or_pause).performClick();
        // The mobile-data warning comes first.
        waitDialog(video.getString(R.string.gp_game_video_no_wifi_warn));
        // Nothing plays until the warning is answered.
        assertTrue(!player.isPlaying());
        // Playing is allowed.
        clickDialog(R.id.gp_game_dialog_btn_pos);
        assertTrue(player.isPlaying());
        // The same button pauses.
        video.findViewById(R.id.gp_game_video_play_or_pause).performClick();
        assertTrue(!player.isPlaying());
        // once allowed, playing again asks no more
        ShadowDialog.reset();
        // The dialog record was cleared just above, so any dialog from the next click would be the
        // latest.
        shadowOf(Looper.getMainLooper()).idle();
        video.findViewById(R.id.gp_game_video_play_or_pause).performClick();
        // It plays again straight away.
        assertTrue(player.isPlaying());
        // No new dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- rules and error paths ----

    @Test
    public void aGiftAsksForALoginAndAStalePageGrabsAGivenCodeOnceTheLastIsGone() throws Exception {
        // Installed but logged out.
        install("com.example.harborlights");
        ViewJumpManager.openDetail(host, "com.example.harborlights");
        // This first page is kept and used again at the end.
        DetailActivity stale = open(host, DetailActivity.class);
        View gifts = stale.findViewById(R.id.detail_game_gift_layout);
        waitText(gifts, "Lighthouse keeper pack");
        // Held on to for the final click.
        GPGameGiftButton last = giftButton(gifts, "Lighthouse keeper pack", R.id.gift_btn);
        // Logged out, so the gift asks for a login.
        last.performClick();
        // The dialog carries the login-before-gift string.
        assertTrue(dialogText().contains(stale.getString(R.string.gp_game_login_before_get_gift)));
        latestDialog().dismiss();

        // meanwhile another player takes the last code
        login("tobias_rein", "orchard99");
        // A second detail page for the same game.
        ViewJumpManager.openDetail(host, "com.example.harborlights");
        DetailActivity other = open(host, DetailActivity.class);
        waitText(other.findViewById(R.id.detail_game_gift_layout), "Lighthouse keeper pack");
        // The second account takes the gift.
        giftButton(other.findViewById(R.id.detail_game_gift_layout), "Lighthouse keeper pack", R.id.gift_btn).performClick();
        // A code ending in -0 is handed out.
        waitDialog("GIFT-7-20002-0");
        latestDialog().dismiss();

        // the first page still offers it: none is left, so the server hands out a code already given (a grab)
        UserInfoManager.logout();
        // A third account logs in after the second is logged out.
        login("ines_varga", "palette77");
        // The button on the first page, which still shows the gift.
        last.performClick();
        // The same code comes back, one that was already given.
        waitDialog("GIFT-7-20002-0");
    }

    @Test
    public void aReviewNeedsALoginAndTextAndARejectedSessionLogsOut() throws Exception {
        // Installed, but nobody logged in.
        install("com.example.lanternkeep");
        // Opened through the detail page's comment field.
        CommentListActivity comments = lanternKeepReviews(R.id.comment_edit);
        // Sending while logged out.
        comments.findViewById(R.id.comment_send).performClick();
        // The prompt's content is the not-logged-in message.
        assertEquals(comments.getString(R.string.comment_list_not_login_content),
                ((TextView) latestDialog().findViewById(R.id.gp_game_dialog_content)).getText().toString());
        latestDialog().dismiss();

        // After logging in, the field is still empty.
        login("tobias_rein", "orchard99");
        comments.findViewById(R.id.comment_send).performClick();
        // Sending empty text gives a toast with the empty-comment string.
        assertEquals(comments.getString(R.string.comment_list_comment_is_null), ShadowToast.getTextOfLatestToast());

        // a session the server no longer knows: the comment is refused and the app logs out
        UserInfoManager.onLoginSucceeded(AccountProto.AccountInfo.newBuilder().setUin(20002).setLoginKey("stale-key").build(), "tobias_rein");
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("Lost in the night");
        // The send goes out with the replaced key.
        comments.findViewById(R.id.comment_send).performClick();
        // The app logs out within 10.
        assertTrue(AppTestSupport.waitFor(() -> !UserInfoManager.isLogined(), 10));
        // The comment never appears.
        assertNull(rowOf(comments, "Lost in the night"));
    }

    @Test
    public void anUnknownGameShowsTheFailedStateAndRetries() throws Exception {
        // A package for which the data has no game.
        ViewJumpManager.openDetail(host, "com.example.unknown");
        DetailActivity detail = open(host, DetailActivity.class);
        // The failed-state text shows in the state layout.
        waitText(detail.findViewById(R.id.detail_state_layout), detail.getString(R.string.gp_game_icon_request_failed));
        // The name stays empty.
        assertEquals("", text(detail, R.id.detail_soft_name));
        // Clicking the failed text tries again.
        AppTestSupport.findText(detail.findViewById(R.id.detail_state_layout), detail.getString(R.string.gp_game_icon_request_failed)).performClick();
        // It fails again the same way.
        waitText(detail.findViewById(R.id.detail_state_layout), detail.getString(R.string.gp_game_icon_request_failed));
        // The close button finishes the page.
        detail.findViewById(R.id.detail_state_close_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchHistoryPutsTheLatestWordFirstWithoutRepeats() throws Exception {
        // A new search screen from the host.
        ViewJumpManager.openSearch(host);
        GPSearchMainActivity search = open(host, GPSearchMainActivity.class);
        GPSearchTopView top = (GPSearchTopView) search.findViewById(R.id.gp_game_search_top_view);
        // Three searches, the last one repeating the first word.
        for (String word : new String[]{"Harbor", "Racing", "Harbor"}) {
            top.getInputEditText().setText(word);
            AppTestSupport.findText(top, search.getString(R.string.gp_game_search_button)).performClick();
            // A pause after each search.
            AppTestSupport.waitFor(() -> false, 1);
        }
        ViewJumpManager.openSearch(host);
        GPSearchMainActivity again = open(host, GPSearchMainActivity.class);
        waitText(again.findViewById(R.id.gp_game_search_hot_word_view), "搜索历史");
        // The heading's parent holds the history words.
        ViewGroup history = (ViewGroup) AppTestSupport.findText(again.findViewById(R.id.gp_game_search_hot_word_view), "搜索历史").getParent();
        // allText lists the heading, then the words, one per line. The repeated word comes first
        // and only once, so the history is newest first with no repeats.
        assertEquals("搜索历史\nHarbor\nRacing\n", allText(history));
    }

    @Test
    public void aVideoOnWifiPlaysWithoutTheMobileDataWarning() throws Exception {
        // A connected Wi-Fi network becomes the active network.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        ViewJumpManager.openPlayVideo(StubServer.url() + "/web/trailer_4.mp4", StubServer.url() + "/files/banner_1.png");
        PlayVideoActivity video = open(host, PlayVideoActivity.class);
        // The play button.
        video.findViewById(R.id.gp_game_video_play_or_pause).performClick();
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // It plays without asking.
        assertTrue(((EMVideoView) video.findViewById(R.id.gp_game_video_view_video_view)).isPlaying());
        // No warning dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
