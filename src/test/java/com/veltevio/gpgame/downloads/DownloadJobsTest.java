/*
 * Drives the app's download flows end to end under Robolectric, tapping real screens while
 * StubServer serves the game list, the files and the update record, and records each request in
 * its "files" and "collect" state lists. Every test starts from a RestartedApplication with
 * cleared singletons, a Wi-Fi network, an empty download list and empty request logs, which setUp
 * builds in that order. Most tests open the home tab and then hold the first game row's
 * DownloadProgressBar and its action label in the shared fields. They poll bar states, started
 * intents, dialogs and server logs through AppTestSupport.waitFor. A few tests call the engine,
 * receivers or utilities directly instead of going through a screen.
 */
package com.veltevio.gpgame.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.config.EngineConfig;
import com.veltevio.gpgame.engine.download.GPGameDownloadHook;
import com.veltevio.gpgame.engine.download.db.DownloadDao;
import com.veltevio.gpgame.engine.download.event.Services;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.service.GPDownloadService;
import com.veltevio.gpgame.stub.server.StubServer;
import com.veltevio.gpgame.utils.DownloadUtils;
import com.veltevio.gpgame.view.activity.DownloadMainActivity;
import com.veltevio.gpgame.view.activity.GPDialogActivity;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.widget.download.DownloadProgressBar;
import com.xxlib.utils.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The downloads part's jobs, from the home tab's download buttons against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = DownloadJobsTest.RestartedApplication.class)
public class DownloadJobsTest {
    /**
     * The Robolectric Application of the current test, read once in setUp and used for resources,
     * system services and shadows.
     */
    private Application app;
    /**
     * Download widget of the first home-tab game row; set only by openHome, so tests that skip
     * openHome must not read it.
     */
    private DownloadProgressBar bar;
    /**
     * Action label inside bar, whose text shows which step the row is at (Download, Pause,
     * Continue, Install, Open).
     */
    private TextView button;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the engine or any screen asks it for data.
        AppTestSupport.startServer();
        // Wi-Fi is the default network, so downloads start without the mobile-data prompt; tests
        // that need another network switch it themselves.
        app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_WIFI);
        // Tasks of earlier tests live on in the engine's database: delete them the app's way.
        for (DownloadTask task : new ArrayList<>(DownloadManager2.getInstance().getTasks())) {
            DownloadUtils.deleteDownloadFiles(task.getRequest().getUrl());
        }
        // Polls until the manager holds no task, failing setUp after 5 seconds if any survive.
        assertTrue(AppTestSupport.waitFor(() -> DownloadManager2.getInstance().getTasks().isEmpty(), 5));
        // The request logs are cleared after the cleanup, so no test sees requests made by an
        // earlier test or by the deletions.
        StubServer.data().state("files").clear();
        StubServer.data().state("collect").clear();
    }

    @After
    public void tearDown() throws Exception {
        // A test that throttles the file transfer leaves its rate in a static field, so the field
        // is put back to 0 for the next test.
        StubServer.fileBytesPerSecond = 0;
        // lets this test's background work end before the next Application starts
        AppTestSupport.waitFor(() -> false, 1);
    }

    /**
     * Each test's Application starts as a new process would: without the default EventBus and the
     * singletons that keep the last test's Application (its package manager, notifications).
     */
    public static class RestartedApplication extends com.veltevio.gpgame.GPGameApplication {
        /**
         * Static singletons outlive a test's Application, so each named class has its "instance"
         * field nulled before super.onCreate can read any of them. The download event bus is
         * reset, and the app's own setup then runs under a fresh default EventBus. A class without
         * an "instance" field surfaces as IllegalStateException and stops the Application from
         * starting.
         */
        @Override
        public void onCreate() {
            try {
                for (Class<?> singleton : new Class<?>[]{com.veltevio.gpgame.engine.account.PackageStateManager.class,
                        com.veltevio.gpgame.engine.account.InstalledAppManager.class, com.veltevio.gpgame.engine.install.InstallManager.class,
                        com.veltevio.gpgame.service.GPDownloadNotifyManager.class, com.veltevio.gpgame.engine.account.InstallCheckManager.class,
                        com.veltevio.gpgame.engine.account.NetworkReachabilityManager.class, com.veltevio.gpgame.engine.account.DownloadRecommendManager.class}) {
                    forget(singleton, "instance");
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            com.veltevio.gpgame.engine.download2.DownloadEventBus.getInstance().reset();
            AppTestSupport.withFreshEventBus(super::onCreate);
        }

        /**
         * Reflection reaches the private static field and sets it to null; the null receiver in
         * f.set works only because the field is static.
         */
        private static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Looks up the "version" of the game whose "package" matches in the server's "games" list,
     * returning an empty string when none matches.
     */
    private static String version(String packageName) {
        for (org.json.JSONObject game : StubServer.data().objects("games")) {
            if (game.optString("package").equals(packageName)) {
                return game.optString("version");
            }
        }
        return "";
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected network of the given
     * ConnectivityManager type; a negative type leaves no active network. Apps only notice the
     * change on a CONNECTIVITY_ACTION broadcast, which callers send themselves.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Depth-first walk of the view tree adding each DownloadProgressBar in child order; a bar's
     * own children are not searched, so nested bars are skipped.
     */
    private static void collect(View view, List<DownloadProgressBar> out) {
        if (view instanceof DownloadProgressBar) {
            out.add((DownloadProgressBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Opens the home tab and takes the first game row's download button. */
    private Activity openHome() throws Exception {
        Activity home = Robolectric.buildActivity(GPMainActivity.class).setup().get();
        List<DownloadProgressBar> bars = new ArrayList<>();
        assertTrue(AppTestSupport.waitFor(() -> {
            bars.clear();
            collect(home.getWindow().getDecorView(), bars);
            return !bars.isEmpty() && bars.get(0).getState() == 2002;
        }, 15));
        bar = bars.get(0);
        button = bar.findViewById(R.id.gp_game_download_tv_action);
        return home;
    }

    /** The next activity the app starts that matches, waiting up to seconds for it. */
    private Intent nextStarted(java.util.function.Predicate<Intent> match, int seconds) throws InterruptedException {
        // A one-element array lets the lambda hand its match back out.
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Drains the queue of started activities until one matches; intents checked before the
            // match are consumed and lost to later calls. If nothing matches in time the method
            // returns null.
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(app).getNextStartedActivity()) {
                found[0] = match.test(next) ? next : null;
            }
            return found[0] != null;
        }, seconds);
        return found[0];
    }

    /**
     * Returns the manager's first task, or null when there are none; these tests start at most one
     * download each.
     */
    private DownloadTask task() {
        ArrayList<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /**
     * The request's md5 field holds the file's URL here, so the file name is the text after its
     * last slash, for example ".../files/com.example.harborlights.apk" gives
     * "com.example.harborlights.apk".
     */
    private String fileName() {
        String url = task().getRequest().getMd5();
        return url.substring(url.lastIndexOf('/') + 1);
    }

    @Test
    public void downloadPausesResumesAndSurvivesRestart() throws Exception {
        openHome();
        assertEquals(app.getString(R.string.gp_game_download), button.getText().toString());
        // Throttles the transfer so the download is still running when the test pauses it.
        StubServer.fileBytesPerSecond = 10000;
        button.performClick();
        ProgressBar progress = bar.findViewById(R.id.gp_game_download_pb_progress);
        // Waits for the progress bar to pass 15, so the pause below lands partway through the
        // file.
        assertTrue(AppTestSupport.waitFor(() -> progress.getProgress() > 15, 15));
        assertEquals(app.getString(R.string.gp_game_pause), button.getText().toString());
        // Starting a download also starts the download service, and it is the first service the
        // app asked for.
        assertEquals(GPDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        button.performClick();
        // State 1 is the paused state; the label turns to Continue.
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 1, 5));
        assertEquals(app.getString(R.string.gp_game_continue), button.getText().toString());
        long done = task().getBytesNow();
        // Paused strictly inside the file: some bytes stored and some still to fetch.
        assertTrue(done > 0 && done < task().getRequestSize());
        // The pause is stored: the task row and its chunks with their progress.
        String taskId = task().getRequest().getUrl();
        // The stored chunks are written asynchronously, so the test polls until their finish sizes
        // add up to the bytes the live task reports.
        assertTrue(AppTestSupport.waitFor(() -> {
            long stored = 0;
            for (com.veltevio.gpgame.engine.model.ChunkInfo chunk : new DownloadDao(app).queryChunks(taskId)) {
                stored += chunk.getFinishSize();
            }
            return stored == done;
        }, 5));
        // The stored task row carries the same paused state, 1, as the live task.
        assertEquals(1, new DownloadDao(app).queryTask(taskId).getState());

        // A restart re-inits the engine from DOWNLOAD.db, as InitManager does.
        Services.getEngine().init(new EngineConfig().setApplication(app).setMaxThreads(2).setHandler(new GPGameDownloadHook()));
        assertEquals(1, task().getStatus());
        assertEquals(done, task().getBytesNow());

        // Unthrottled, so the resumed download finishes well inside the wait.
        StubServer.fileBytesPerSecond = 0;
        // Marks where the request log stands, so only requests after the restart are counted
        // below.
        int beforeResume = StubServer.data().state("files").size();
        button.performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
        assertEquals(app.getString(R.string.gp_game_install), button.getText().toString());
        String name = fileName();
        // The saved file is checked byte for byte against the server's MD5 for the same name.
        assertEquals(StubServer.data().md5(name), Md5Utils.getFileMd5(new File(task().getRequest().getSavePath())));
        List<Object> requests = StubServer.data().state("files");
        assertTrue(requests.toString(), requests.contains("HEAD " + name));
        // Resumed from where the file stopped: after the restart only the missing bytes were asked for.
        long asked = 0;
        // Sums every ranged GET after the restart. For "GET name bytes=100-199" the range splits
        // into 100 and 199, adding 199 - 100 + 1 = 100 bytes. The total must equal the bytes still
        // missing at the pause, so nothing already stored was fetched again.
        for (Object request : requests.subList(beforeResume, requests.size())) {
            String line = String.valueOf(request);
            if (line.startsWith("GET " + name + " bytes=")) {
                String[] range = line.substring(line.indexOf('=') + 1).split("-");
                asked += Long.parseLong(range[1]) - Long.parseLong(range[0]) + 1;
            }
        }
        assertEquals(requests.toString(), task().getRequestSize() - done, asked);
    }

    @Test
    public void mobileDataAsksFirst() throws Exception {
        openHome();
        // Switched to mobile data after the home list loaded, so only the tap sees the new
        // network.
        network(ConnectivityManager.TYPE_MOBILE);
        button.performClick();
        // The tap opens the confirm dialog at once instead of downloading.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(GPDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // No task exists until the user confirms.
        assertTrue(task() == null);
        // The dialog activity is built by hand from the captured intent, since Robolectric does
        // not launch started activities.
        Activity host = Robolectric.buildActivity(GPDialogActivity.class, dialog).setup().get();
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(AppTestSupport.findText(shown.getWindow().getDecorView(), app.getString(R.string.gp_game_download_download_no_wifi_confirm)));
        // Confirming with the continue button closes the host activity and lets the download run
        // to completion.
        AppTestSupport.findText(shown.getWindow().getDecorView(), app.getString(R.string.continuation)).performClick();
        assertTrue(host.isFinishing());
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
    }

    @Test
    public void notificationOpensDownloadManager() throws Exception {
        openHome();
        // Throttled so the notification is read while the task is still downloading.
        StubServer.fileBytesPerSecond = 20000;
        button.performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 2, 10));
        Intent[] start = new Intent[1]; // the download's progress callback asks for the service, it may come after the state
        // Drains every started service and keeps the last one whose task-id extra equals this
        // task's URL, since other service starts may be queued ahead of it.
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
                start[0] = task().getRequest().getUrl().equals(next.getStringExtra("DOWNLOAD_NOTIFICATION_TASK_ID")) ? next : start[0];
            }
            return start[0] != null;
        }, 5));
        // Runs the service on the captured intent (flags 0, start id 1) so it can post its
        // foreground notification.
        ServiceController<GPDownloadService> service = Robolectric.buildService(GPDownloadService.class, start[0]).create().startCommand(0, 1);
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(service.get()).getLastForegroundNotification() != null, 5));
        // Kept so its tap intent can be replayed after the download finishes.
        Notification downloading = shadowOf(service.get()).getLastForegroundNotification();
        StubServer.fileBytesPerSecond = 0;
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
        android.app.NotificationManager notifications = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String toInstall = app.getString(R.string.gp_game_notification_click_to_install);
        // After completion a notification whose content text is the install prompt appears among
        // all posted ones.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> toInstall.equals(String.valueOf(shadowOf(n).getContentText()))), 5));

        // The notification's tap intent is a broadcast; sending its saved intent stands for the
        // user's tap.
        app.sendBroadcast(shadowOf(downloading.contentIntent).getSavedIntent());
        // Waits one second so the receiver can start the download manager screen.
        AppTestSupport.waitFor(() -> false, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadMainActivity.class.getName(), opened.getComponent().getClassName());
        Activity manager = Robolectric.buildActivity(DownloadMainActivity.class, opened).setup().get();
        // The finished download shows in the manager with its Install label.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(manager.getWindow().getDecorView(), app.getString(R.string.gp_game_install)) != null, 5));
    }

    @Test
    public void downloadManagerDeletesADownload() throws Exception {
        openHome();
        button.performClick();
        // The download runs unthrottled until the row reaches state 6, the finished state with the
        // Install label.
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
        String taskId = task().getRequest().getUrl();
        Activity manager = Robolectric.buildActivity(DownloadMainActivity.class, new Intent(app, DownloadMainActivity.class)).setup().get();
        // The row keeps its place on screen once the recommendations under the list have loaded.
        assertTrue(AppTestSupport.waitFor(() -> manager.findViewById(R.id.gp_game_download_man_footer) != null
                && manager.findViewById(R.id.gp_game_download_man_footer).getVisibility() == View.VISIBLE
                && manager.findViewById(R.id.gp_game_download_main_item_close) != null
                && manager.findViewById(R.id.gp_game_download_main_item_close).getHeight() > 0, 10));
        // Tapping the row opens that game's detail page, by its package.
        manager.findViewById(R.id.gp_game_download_man_item_root).performClick();
        // Waits up to 2 seconds for a started activity whose class name ends in ".DetailActivity",
        // skipping any others.
        Intent detail = nextStarted(i -> i.getComponent().getClassName().endsWith(".DetailActivity"), 2);
        // The package extra equals the APK's file name without ".apk".
        assertEquals(fileName().replace(".apk", ""), detail.getStringExtra("INTENT_KEY_DETAIL_PKG_NAME"));
        manager.findViewById(R.id.gp_game_download_main_item_close).performClick();
        // The close button shows a confirm dialog; its positive button must read the delete label.
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView delete = confirm.findViewById(R.id.gp_game_dialog_btn_pos);
        assertEquals(app.getString(R.string.gp_game_downloads_delete), delete.getText().toString());
        delete.performClick();
        // The task leaves the manager asynchronously, so the test polls for it by its URL id.
        assertTrue(AppTestSupport.waitFor(() -> DownloadManager2.getInstance().findTask(taskId) == null, 5));
    }

    @Test
    public void downloadManagerRecommendsOnlyGamesNotInstalled() throws Exception {
        // Installs this game at the version the server lists, so it counts as installed and up to
        // date.
        installPackage("com.example.harborlights", version("com.example.harborlights"));
        Activity manager = Robolectric.buildActivity(DownloadMainActivity.class, new Intent(app, DownloadMainActivity.class)).setup().get();
        View root = manager.getWindow().getDecorView();
        // Once another game's recommendation is on screen the list has loaded, so the installed
        // game's absence is meaningful.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Pixel Orchard") != null, 10));
        assertEquals(null, AppTestSupport.findText(root, "Harbor Lights"));
    }

    @Test
    public void leavingWifiPausesAndWifiResumes() throws Exception {
        openHome();
        StubServer.fileBytesPerSecond = 10000;
        button.performClick();
        // Waits for state 2, while the throttled download is still running.
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 2, 10));
        network(ConnectivityManager.TYPE_MOBILE);
        // The app only learns of the switch to mobile data through this broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Leaving Wi-Fi pauses the task (state 1) and opens the dialog activity.
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 1, 5));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(GPDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Unthrottled before Wi-Fi returns, so the resumed download completes within the wait.
        StubServer.fileBytesPerSecond = 0;
        network(ConnectivityManager.TYPE_WIFI);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
    }

    @Test
    public void mismatchedMd5IsReported() throws Exception {
        openHome();
        button.performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
        // A good download posts no report to the server's "collect" log.
        assertTrue(StubServer.data().state("collect").toString(), StubServer.data().state("collect").isEmpty());
        // The same check on the finished file with another expected MD5, as a bad mirror would give.
        com.veltevio.gpgame.engine.config.TaskInfo info = task().getRequest();
        String served = info.getName();
        info.setName("0123456789abcdef0123456789abcdef");
        new GPGameDownloadHook().onVerify(new GPGameDownloadHook.Message().setInfo(info));
        // Restores the name at once, so the task keeps its real value after the check.
        info.setName(served);
        assertTrue(AppTestSupport.waitFor(() -> !StubServer.data().state("collect").isEmpty(), 5));
        String report = String.valueOf(StubServer.data().state("collect").get(0));
        // The report holds both the served MD5 under "eMD5" and the wrong expected value.
        assertTrue(report, report.contains("\"eMD5\":\"" + served + "\"") && report.contains("0123456789abcdef0123456789abcdef"));
    }

    @Test
    public void missingFileStopsTheDownload() throws Exception {
        // The server has no such file, so its size is not known: the task stops, as on a network
        // error, rather than downloading nothing.
        DownloadManager2.getInstance().addAndStartTask(new com.veltevio.gpgame.engine.config.TaskInfo().setUrl("gone")
                .setMd5(StubServer.data().fileUrl("gone.apk")).setSavePath(app.getCacheDir() + "/gone.apk"));
        // The task's id is its URL, here "gone".
        DownloadManager2.getInstance().startTask("gone");
        // Polls for error type 1 together with status 1, which failing to learn the size gives.
        assertTrue(AppTestSupport.waitFor(() -> task() != null && task().getErrorType() == 1 && task().getStatus() == 1, 5));
    }

    @Test
    public void closedTestDownloadScreenNoLongerHearsDownloads() throws Exception {
        // Opening and destroying the screen must undo any listener it adds to the event bus.
        org.robolectric.android.controller.ActivityController<?> screen = Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPTestDownloadActivity.class).setup();
        screen.get().finish();
        screen.destroy();
        // The bus's "globalListeners" is private, so it is read through reflection.
        java.lang.reflect.Field listeners = com.veltevio.gpgame.engine.download2.DownloadEventBus.class.getDeclaredField("globalListeners");
        listeners.setAccessible(true);
        assertTrue(!((List<?>) listeners.get(com.veltevio.gpgame.engine.download2.DownloadEventBus.getInstance())).contains(screen.get()));
    }

    /**
     * Installs the package in the shadow package manager, then delivers the system's package-added
     * broadcast straight to the app's receiver.
     */
    private void installPackage(String packageName, String versionName) {
        com.veltevio.gpgame.engine.account.InstalledAppManager.getInstance(app); // the app lists the installed apps first
        installQuietly(packageName, versionName);
        // As the system sends it (addressed to the receiver: the harness keeps no data filters).
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:" + packageName))
                .setClass(app, com.veltevio.gpgame.receiver.PackageInstallReceiver.class));
    }

    /** Installed with no broadcast, as before the app last ran. */
    private void installQuietly(String packageName, String versionName) {
        // A bare PackageInfo with only package names and version is enough for the shadow package
        // manager to list the app.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void finishedDownloadGoesToInstallerAndTheInstallShowsOpen() throws Exception {
        openHome();
        // Marks the quick-install guide as already shown, so finishing the download goes straight
        // to installing.
        com.xxlib.utils.pref.PreferenceUtils.putBoolean("KEY_GUIDE_QUICK_INSTALL_TIPS_HAS_SHOW", true);
        button.performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
        // Finished: the install starts at once (no quick-install guide pending), but the storage
        // reports no free space, so the no-space dialog opens instead of the installer.
        Intent noSpace = nextStarted(next -> next.getComponent() != null, 5);
        assertEquals(com.veltevio.gpgame.view.dialog.InstallErrorSpaceDialog.class.getName(), noSpace.getComponent().getClassName());
        // Building the dialog from its intent consumes it, so the later install tap is not mixed
        // up with it.
        Robolectric.buildActivity(com.veltevio.gpgame.view.dialog.InstallErrorSpaceDialog.class, noSpace).setup();
        // With space, the Install button hands the APK to the system installer.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 80000, 80000);
        button.performClick();
        // The installer is the first ACTION_VIEW intent, with the APK MIME type and the task's
        // save path as its data.
        Intent installer = nextStarted(next -> Intent.ACTION_VIEW.equals(next.getAction()), 5);
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(task().getRequest().getSavePath(), installer.getData().getPath());
        // The system reports the package added: the row turns to Open.
        String packageName = fileName().replace(".apk", "");
        // Reports the package installed at the server's version, so the row turns to Open rather
        // than Update.
        installPackage(packageName, version(packageName));
        // State 2003 goes with the Open label.
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 2003, 5));
        assertEquals(app.getString(R.string.gp_game_open), button.getText().toString());
    }

    @Test
    public void backOnHomeRemindsOfDownloadsNotInstalled() throws Exception {
        Activity home = openHome();
        button.performClick();
        assertTrue(AppTestSupport.waitFor(() -> bar.getState() == 6, 15));
        // Back on the home screen with a finished, uninstalled download starts the reminder
        // activity instead of leaving.
        home.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Intent sheet = nextStarted(next -> next.getComponent() != null
                && next.getComponent().getClassName().equals(com.veltevio.gpgame.view.dialog.NoInstallTaskActivity.class.getName()), 5);
        assertNotNull(sheet);
        Activity reminder = Robolectric.buildActivity(com.veltevio.gpgame.view.dialog.NoInstallTaskActivity.class, sheet).setup().get();
        // The reminder lists the download with an Install label.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(reminder.getWindow().getDecorView(), app.getString(R.string.gp_game_install)) != null, 5));
    }

    @Test
    public void updateListFromPackageStateUpdatesAll() throws Exception {
        // An old version, so the server's newer version makes the game an update.
        installPackage("com.example.harborlights", "1.0.0");
        // Waits until the package state cache lists exactly one primary item, the pending update.
        assertTrue(AppTestSupport.waitFor(() -> com.veltevio.gpgame.engine.account.PackageStateManager.getInstance().getCache().getPrimaryItems().size() == 1, 10));
        // Tab extra 1 opens the manager on its update list.
        Activity manager = Robolectric.buildActivity(DownloadMainActivity.class, new Intent(app, DownloadMainActivity.class).putExtra("DOWNLOAD_MAIN_TAB", 1)).setup().get();
        View root = manager.getWindow().getDecorView();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.findText(root, "Harbor Lights") != null, 5));
        // The row tells the installed version it updates from and the version it updates to.
        assertNotNull(AppTestSupport.findText(root, "1.0.0 --> " + version("com.example.harborlights")));
        manager.findViewById(R.id.tv_update_all).performClick();
        String confirmText = app.getString(R.string.gp_game_download_update_all_confirm);
        assertTrue(AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirmText) != null, 5));
        // Confirming update-all starts the download.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_btn_pos).performClick();
        assertTrue(AppTestSupport.waitFor(() -> task() != null && task().getStatus() == 6, 15));
        // The update's file URL ends with the package's APK path on the server.
        assertTrue(task().getRequest().getMd5().endsWith("/files/com.example.harborlights.apk"));
    }

    @Test
    public void nightAlarmsStartUpdatesOnWifi() throws Exception {
        installPackage("com.example.harborlights", "1.0.0");
        assertTrue(AppTestSupport.waitFor(() -> com.veltevio.gpgame.engine.account.PackageStateManager.getInstance().getCache().getPrimaryItems().size() == 1, 10));
        // Sets the "is_no_netdata_updata" preference, which the receiver reads before starting
        // night updates.
        com.xxlib.utils.prefs.PrefsUtils.putBoolean("is_no_netdata_updata", true);
        com.veltevio.gpgame.receiver.WifiDownloadReceiver.scheduleAlarms(app);
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<Integer> hours = new ArrayList<>();
        // Collects each scheduled alarm's hour of day in the local time zone; hours 3 and 6 must
        // both be among them.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            hours.add(at.get(java.util.Calendar.HOUR_OF_DAY));
        }
        assertTrue(hours.toString(), hours.contains(3) && hours.contains(6));
        // The receiver's own retry alarm (set when it fires off Wi-Fi) starts the updates on Wi-Fi.
        app.sendBroadcast(new Intent("com.veltevio.gpgame.receiver.WifiDownloadReceiver.ACTION_TRY_START")
                .setClass(app, com.veltevio.gpgame.receiver.WifiDownloadReceiver.class));
        // The retry broadcast makes the receiver start the pending update, which runs to
        // completion (status 6).
        assertTrue(AppTestSupport.waitFor(() -> task() != null && task().getStatus() == 6, 15));
        // The saved info for the task's URL has its mIsAuto flag set.
        assertTrue(com.veltevio.gpgame.model.GPGameDownloadInfo.initXxSoftDataFromFile(task().getRequest().getUrl()).mIsAuto);
    }

    @Test
    public void nightRetryInAFreshProcessFetchesTheUpdatesFirst() throws Exception {
        // The alarm wakes the app with no screen opened, so no update list was asked for yet.
        installQuietly("com.example.harborlights", "1.0.0");
        // Nothing but the preference and the quiet install exist, so the receiver must fetch the
        // update list itself.
        com.xxlib.utils.prefs.PrefsUtils.putBoolean("is_no_netdata_updata", true);
        Intent retry = new Intent("com.veltevio.gpgame.receiver.WifiDownloadReceiver.ACTION_TRY_START")
                .setClass(app, com.veltevio.gpgame.receiver.WifiDownloadReceiver.class);
        app.sendBroadcast(retry);
        assertTrue(AppTestSupport.waitFor(() -> task() != null && task().getStatus() == 6, 15));
        // Another retry leaves the finished update as it is: nothing is fetched again.
        int asked = StubServer.data().state("files").size();
        app.sendBroadcast(retry);
        // Waits for the app's background work to settle before counting again.
        assertTrue(AppTestSupport.waitForAppWork(5));
        assertEquals(asked, StubServer.data().state("files").size());
        // The finished update keeps status 6 rather than being restarted.
        assertEquals(6, task().getStatus());
    }

    @Test
    public void selfUpdateDownloadFailureSaysSo() throws Exception {
        // The appUpdate record is shared server data, so the finally block puts back its control
        // value and file for later tests.
        org.json.JSONObject update = StubServer.data().json.getJSONObject("appUpdate");
        String file = update.getString("file");
        // An empty file makes the self-update download receive no bytes.
        StubServer.data().putFile("gpgame_empty.apk", new byte[0]); // the server sends nothing
        update.put("control", 101).put("file", "gpgame_empty.apk");
        try {
            // Opening the home tab triggers the update check that starts the update dialog
            // activity.
            Robolectric.buildActivity(GPMainActivity.class).setup();
            Intent dialog = nextStarted(next -> next.getComponent() != null && next.getComponent().getClassName().endsWith("GPUpdateDialogActivity"), 10);
            Activity updater = Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPUpdateDialogActivity.class, dialog).setup().get();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            AppTestSupport.findText(shown.getWindow().getDecorView(), app.getString(R.string.gp_game_update_yes_btn_str)).performClick();
            String noNet = app.getString(R.string.gp_game_no_net);
            // A new dialog, not the update dialog, must show the no-network message.
            assertTrue(AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != shown
                    && AppTestSupport.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), noNet) != null, 10));
            // Acknowledging the error closes the updater activity.
            AppTestSupport.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.i_got_it)).performClick();
            assertTrue(updater.isFinishing());
        } finally {
            update.put("control", 0).put("file", file);
        }
    }

    @Test
    public void forcedSelfUpdateCannotBePutOffWithBack() throws Exception {
        org.json.JSONObject update = StubServer.data().json.getJSONObject("appUpdate");
        update.put("control", 103);
        try {
            Robolectric.buildActivity(GPMainActivity.class).setup();
            Intent dialog = nextStarted(next -> next.getComponent() != null && next.getComponent().getClassName().endsWith("GPUpdateDialogActivity"), 10);
            Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPUpdateDialogActivity.class, dialog).setup();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // A back press on the dialog leaves it showing.
            shown.onBackPressed();
            assertTrue(shown.isShowing());
        } finally {
            update.put("control", 0);
        }
    }

    @Test
    public void selfUpdateDownloadsTheNewApkForTheInstaller() throws Exception {
        org.json.JSONObject update = StubServer.data().json.getJSONObject("appUpdate");
        update.put("control", 101);
        try {
            Robolectric.buildActivity(GPMainActivity.class).setup();
            Intent dialog = nextStarted(next -> next.getComponent() != null && next.getComponent().getClassName().endsWith("GPUpdateDialogActivity"), 10);
            assertNotNull(dialog);
            Robolectric.buildActivity(com.veltevio.gpgame.view.activity.GPUpdateDialogActivity.class, dialog).setup();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // The dialog shows the update's description from the server record.
            assertNotNull(AppTestSupport.findText(shown.getWindow().getDecorView(), update.getString("description")));
            AppTestSupport.findText(shown.getWindow().getDecorView(), app.getString(R.string.gp_game_update_yes_btn_str)).performClick();
            Intent installer = nextStarted(next -> Intent.ACTION_VIEW.equals(next.getAction()), 10);
            assertNotNull(installer);
            // The new APK arrived whole and got the app's channel stamped into its archive comment.
            try (java.util.zip.ZipFile apk = new java.util.zip.ZipFile(installer.getData().getPath())) {
                // The classes.dex entry's size must equal the record's "size".
                assertEquals(update.getInt("size"), apk.getEntry("classes.dex").getSize());
                // The zip comment holds the app's channel.
                assertEquals(com.veltevio.gpgame.config.ChannelConfig.CHANNEL, apk.getComment());
            }
        } finally {
            update.put("control", 0);
        }
    }

    @Test
    public void partialMd5OfALongerFileHashesTheHeadOnly() throws Exception {
        // A fixed seed, 7, gives the same 4000 bytes on every run.
        byte[] data = new byte[4000];
        new java.util.Random(7).nextBytes(data);
        File file = new File(app.getCacheDir(), "head.bin");
        java.nio.file.Files.write(file.toPath(), data);
        // The expected value is the MD5 of the first 1500 bytes followed by two zero bytes.
        // BigInteger.toString(16) drops leading zero digits, so the helper's result must also
        // carry none.
        java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
        md5.update(data, 0, 1500);
        md5.update(new byte[2]);
        assertEquals(new java.math.BigInteger(1, md5.digest()).toString(16),
                com.veltevio.gpgame.utils.FileMd5Util.computePartialMd5(file.getPath(), 1500));
    }
}
