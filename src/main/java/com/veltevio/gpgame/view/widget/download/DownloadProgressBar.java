/*
 * Drives a game's single action button: a label laid over a progress bar. Once a game is bound,
 * the button can show download, update, open, install, detail or subscribe. bindGameItem picks a
 * mode from the game's jump URL, download URL and subscribe flag, then registers with the matching
 * singleton managers. updateButtonState turns the current download task, install progress,
 * installed apps, update list and subscription into one integer `state` plus the button's look.
 * The download, install, package and subscribe callbacks either call updateButtonState again or
 * set the button directly. A click first sends statistics through reportClick, then acts on
 * `state`, sometimes through full-screen confirm dialogs.
 */
package com.veltevio.gpgame.view.widget.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download.event.ResponseListener;
import com.veltevio.gpgame.engine.download.event.ResultListener;
import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.download2.DownloadTask;
import com.veltevio.gpgame.engine.model.TaskGroup;
import com.veltevio.gpgame.engine.model.TaskInfo;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.engine.account.InstalledAppManager;
import com.veltevio.gpgame.engine.account.PackageStateManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.PackageStateData;
import com.veltevio.gpgame.engine.subscribe.SubscribeListener;
import com.veltevio.gpgame.engine.subscribe.SubscribeManager;
import com.veltevio.gpgame.model.SortableName;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.PageStatistics;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.adapter.GameItemHolder.LaunchParams;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.HashUtil;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.prefs.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no data of its own beyond the bound game. Every decision flows through the `state` field,
 * which the callbacks write and onClick reads. Listeners are added in bindGameItem and
 * onAttachedToWindow, and removed in unregisterListeners, which onDetachedFromWindow calls.
 */
public class DownloadProgressBar extends FrameLayout implements View.OnClickListener,
        ResultListener,
        ResponseListener,
        InstallManager.StatusListener,
        PackageStateManager.StateListener,
        SubscribeListener {

    /**
     * actionButton is both the visible label and the click target. progressBar is drawn under it,
     * and only the download-status branches update it.
     */
    private TextView actionButton;
    private ProgressBar progressBar;

    /**
     * filePath starts empty, and no assignment is shown in this class.
     */
    private String filePath = "";
    private String downloadUrl = "";
    /**
     * taskKey is the hash of downloadUrl and identifies this game's task in DownloadManager2,
     * DownloadEventBus and InstallManager. It stays empty when the game has no download URL or
     * hashing throws.
     */
    private String taskKey = "";

    private Context context;
    private GameProto.GameInfo gameItem;
    private DownloadTask task;
    private ProgressCallback progressCallback;
    /**
     * fromWhere and fromDetailTag are used only by reportClick to pick which statistics event to
     * send. When fromWhere is null, no event is sent and stateListener is told instead.
     */
    private LaunchParams fromWhere;
    private LaunchParams fromDetailTag;
    /**
     * The task statuses used here are 1 (button shows continue), 2 (shows pause), 4 (wait) and 6
     * (install). 1002 comes from an install status. 2001 to 2006 are chosen locally for update,
     * download, open, game detail, subscribe and already-subscribed. Any other task status is
     * copied in unchanged.
     */
    private int state;
    /**
     * Called from reportClick only when no fromWhere has been set.
     */
    private StateChangeListener stateListener;


    public DownloadProgressBar(Context context) {
        super(context);

        initView(context);
    }


    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }


    /**
     * findViewById runs after addView, so it searches the freshly inflated tree. Calling it before
     * addView would return null.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // No parent is passed to inflate, so the root's layout_width and layout_height in XML are
        // not applied. addView gives it the FrameLayout's default params instead.
        View root = inflater.inflate(R.layout.gp_game_view_download_progress_bar, null);
        addView(root);

        progressBar = (ProgressBar) findViewById(R.id.gp_game_download_pb_progress);
        actionButton = (TextView) findViewById(R.id.gp_game_download_tv_action);
        actionButton.setOnClickListener(this);

    }


    /**
     * 绑定下载任务对象
     *
     * @param gameInfo 游戏下载的对象
     */
    public boolean bindGameItem(GameProto.GameInfo gameInfo) {
        // Returns false only for a null game, and in that case the previously bound gameItem and
        // listeners stay as they were.
        boolean binded = true;
        if (gameInfo == null) {
            binded = false;
        } else {
            gameItem = gameInfo;
            downloadUrl = "";
            taskKey = "";
            try {
                // downloadUrl holds the download file URL, and taskKey is its
                // hash. Any exception leaves both empty, which routes the item to the subscribe or
                // game-detail branch below.
                downloadUrl = GameInfoUtils.getDownloadUrl(gameItem);
                taskKey = HashUtil.hash(downloadUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The order decides the mode. A jump URL wins over a download URL, and the subscribe
            // flag is checked only when neither exists. Only the download-URL branch registers
            // with DownloadEventBus.
            if (!StringUtils.isEmpty(GameInfoUtils.getJumpUrl(gameItem))) {
                // Jump-URL mode watches package and install changes so the button can flip to open
                // or install. It does not listen to download events.
                updateButtonState();
                PackageStateManager.getInstance().addListener(this, false);
                InstallManager.getInstance().addListener(this);
            } else if (!StringUtils.isEmpty(downloadUrl)) {
                updateButtonState();
                // The task listener is keyed by taskKey, so onTaskChanged only hears about this
                // game's task. The general listener delivers onResult for every task, and onResult
                // filters by main task id.
                DownloadEventBus.getInstance().addTaskListener(taskKey, this);
                DownloadEventBus.getInstance().addListener(this);
                PackageStateManager.getInstance().addListener(this, false);
                InstallManager.getInstance().addListener(this);
            } else if ((gameItem.getBase().getFlags() & 1L) != 0L) {
                updateButtonState();
                SubscribeManager.getInstance().addListener(String.valueOf(gameItem.getGameId()), this);
            } else {
                // Plain detail mode registers nothing, so only onAttachedToWindow's registrations
                // can refresh this button later.
                setBtnGameDetail(gameInfo);
                state = 2004;
            }
        }
        return binded;
    }


    /**
     * Recomputes both the button and `state` from scratch, so it can be called after any event.
     * The task field is updated here, and onClick's install case reads it.
     */
    private void updateButtonState() {
        // The task is looked up again on every call. With an empty taskKey it is whatever
        // DownloadManager2 returns for "".
        task = DownloadManager2.getInstance().findTask(taskKey);
        // An unbound view is left untouched, which keeps `state` at its previous value (0 before
        // any bind).
        if (gameItem != null) {
            if (!StringUtils.isEmpty(downloadUrl) || !StringUtils.isEmpty(GameInfoUtils.getJumpUrl(gameItem))) {
                // An install in progress outranks any task record, so the button shows installing
                // even if the task's own status says otherwise.
                if (InstallManager.getInstance().isInstalling(taskKey)) {
                    setBtnInstalling();
                } else if (task == null) {
                    if (StringUtils.isEmpty(downloadUrl) && isInstalled() == false && StringUtils.isEmpty(GameInfoUtils.getJumpUrl(gameItem))) {
                        setBtnGameDetail(gameItem);
                        state = 2004;
                    } else if (isInUpdateList()) {
                        setBtnUpdate();
                        state = 2001;
                    } else if (isInstalled()) {
                        setBtnOpen();
                        state = 2003;
                    } else {
                        setBtnDownload();
                        state = 2002;
                    }
                } else {
                    // `state` takes the raw task status. For any status not listed below, the
                    // button keeps whatever look it had.
                    state = task.getStatus();
                    switch (task.getStatus()) {
                        // Status 1 shows "continue", and onClick resumes on it. Status 2 shows
                        // "pause", and onClick pauses on it. So 1 is a stopped task and 2 a
                        // running one.
                        case 1:
                            setBtnContinue();
                            // Percentage example: 300 of 1200 bytes gives 0.25 × 100 = 25. If
                            // requestSize is 0, the double division gives NaN (cast to 0) when no
                            // bytes are done, or Infinity (cast to Integer.MAX_VALUE) otherwise,
                            // and ProgressBar clamps that to its max.
                            setProgress((int) ((task.getBytesNow() * 1.0 / task.getRequestSize()) * 100));
                            break;
                        case 2:
                            setBtnPause();
                            setProgress((int) ((task.getBytesNow() * 1.0 / task.getRequestSize()) * 100));
                            break;
                        case 4:
                            setBtnWait();
                            break;
                        // A finished download (status 6) can be in one of several install phases.
                        // Each InstallManager query is checked in turn, and "install" is shown
                        // only when none applies.
                        case 6:
                            if (InstallManager.getInstance().isPreparing(taskKey)) {
                                setBtnChecking();
                            } else if (InstallManager.getInstance().isUnzipping(taskKey)) {
                                setBtnUnzipping();
                            } else if (InstallManager.getInstance().isInstalling(taskKey)) {
                                setBtnInstalling();
                            } else {
                                setBtnInstall();
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if ((gameItem.getBase().getFlags() & 1L) != 0L) {
                if (SubscribeManager.getInstance().isSubscribed(String.valueOf(gameItem.getGameId()), 1L)) {
                    setBtnHasSubscribed(gameItem);
                    state = 2006;
                } else {
                    setBtnSubscribe(gameItem);
                    state = 2005;
                }
            } else {
                setBtnGameDetail(gameItem);
                state = 2004;
            }
        }
    }


    /**
     * Matches by the app's package name. An empty name never
     * counts as installed.
     */
    private boolean isInstalled() {
        boolean isInstalled = false;

        // A game counts as installed when any installed app's name equals its package name. An
        // empty installed list gives false.
        List<SortableName> appList = InstalledAppManager.getInstance(getContext()).getApps();
        for (SortableName app : appList) {
            // The empty check keeps a game with no package name from matching an app whose name is
            // empty.
            if (!StringUtils.isEmpty(getPackageName(gameItem)) && app.name.equals(getPackageName(gameItem))) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }


    private boolean isInUpdateList() {
        boolean isInUpdateList = false;
        // Iterates over a new list built from the cache's primary items, so changes to the cache
        // during the loop don't affect it.
        List<GameProto.GameInfo> gameList = new ArrayList<GameProto.GameInfo>(PackageStateManager.getInstance().getCache().getPrimaryItems());
        for (GameProto.GameInfo gameInfo : gameList) {
            // Matches by package name. The bound game's name must be non-empty, while the cached
            // item's name may be anything, including empty.
            if (!StringUtils.isEmpty(getPackageName(gameItem)) && getPackageName(gameInfo).equals(getPackageName(gameItem))) {
                isInUpdateList = true;
                break;
            }
        }
        return isInUpdateList;
    }


    /**
     * The item parameter is not read. This setter and the subscribe setters only change the
     * label's text, color and background.
     */
    private void setBtnGameDetail(GameProto.GameInfo item) {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_zone);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_light_orange_selector);
    }


    private void setBtnSubscribe(GameProto.GameInfo item) {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_subscribe);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_light_orange_selector);
    }


    private void setBtnHasSubscribed(GameProto.GameInfo item) {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_has_subscribed);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_grey_selector);
    }


    /**
     * Unlike most setters, this one also sets state to 6, so callers such as onStatusChanged that
     * only call the setter still leave a clickable install state.
     */
    private void setBtnInstall() {
        state = 6;
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_install);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
    }


    /**
     * Installing, unzipping, checking and wait all use the same grey background. None of these
     * setters changes `state`, so a click keeps acting on the previous state.
     */
    private void setBtnInstalling() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_installing);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }


    private void setBtnUnzipping() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_unzipping);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }


    private void setBtnChecking() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_checking);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }


    /**
     * Pause and continue make the label's background transparent so the progress bar beneath shows
     * through.
     */
    private void setBtnPause() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_pause);
        actionButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }


    private void setBtnContinue() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_continue);
        actionButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }


    private void setBtnWait() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_wait);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
    }


    /**
     * Like setBtnInstall, this also sets `state` (2003). Install-status callbacks that only call
     * this setter still make a click open the app.
     */
    private void setBtnOpen() {
        state = 2003;
        int colorID = getResources().getColor(R.color.gp_game_v200_standard_color_blue);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_open);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_white_blue_stroke_selector);
    }


    /**
     * Neither setBtnDownload nor setBtnUpdate touches `state`, so each caller assigns 2002 or 2001
     * itself.
     */
    private void setBtnDownload() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_download);
        actionButton.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
    }


    private void setBtnUpdate() {
        int colorID = getResources().getColor(android.R.color.white);
        actionButton.setTextColor(colorID);
        actionButton.setText(R.string.gp_game_update);

        actionButton.setBackgroundResource(R.drawable.gp_game_btn_green_selector);
    }


    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }


    /**
     * Returns "" if any step of the lookup throws, so callers can compare the result without null
     * or exception checks.
     */
    private String getPackageName(GameProto.GameInfo item) {
        String pkgName = "";
        try {
            pkgName = item.getBase().getApp().getPackageName();
        } catch (Exception e) {
        }
        return pkgName;
    }

    /**
     * Reads the key from the bound gameItem, not from the parameter. Falls back to "" when base or
     * app is null.
     */
    private String getGameKey(GameProto.GameInfo item) {
        return gameItem.getBase() != null && gameItem.getBase().getApp() != null ? gameItem.getBase().getApp().getKey() : "";
    }


    /**
     * Pairs with onAttachedToWindow: every attach re-registers and every detach removes, so
     * recycled views don't keep receiving events.
     */
    @Override
    protected void onDetachedFromWindow() {
        unregisterListeners();
        super.onDetachedFromWindow();
    }


    /**
     * Public so a holder can drop registrations before rebinding. The subscribe listener can only
     * be removed when a game is bound, because its key is the game id.
     */
    public void unregisterListeners() {
        DownloadEventBus.getInstance().removeListenerFromAll((ResponseListener) this);
        DownloadEventBus.getInstance().removeListener(this);
        InstallManager.getInstance().removeListener(this);
        PackageStateManager.getInstance().removeListener(this);
        if (gameItem != null) {
            SubscribeManager.getInstance().removeListener(String.valueOf(gameItem.getGameId()), this);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // All managers are registered here whatever mode bindGameItem chose. In jump or detail
        // mode the task listener is keyed by "" (or by the previous taskKey).
        DownloadEventBus.getInstance().addTaskListener(taskKey, this);
        DownloadEventBus.getInstance().addListener(this);
        InstallManager.getInstance().addListener(this);
        PackageStateManager.getInstance().addListener(this, false);
        // Subscribe registration depends on `state`. That means bindGameItem, and for subscribe
        // mode updateButtonState, must already have run. The default state 0 also keeps gameItem
        // from being read when nothing is bound.
        if (state == 2005 || state == 2006) {
            SubscribeManager.getInstance().addListener(String.valueOf(gameItem.getGameId()), this);
        }

        // Status -1 marks a task update. onStatusChanged passes a real status with a null task
        // instead.
        if (progressCallback != null) {
            task = DownloadManager2.getInstance().findTask(taskKey);
            progressCallback.onTaskUpdate(TaskConverter.toTaskInfo(task), -1);
        }
        try {
            updateButtonState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachedToWindow();
    }


    @Override
    public void onTaskChanged(TaskInfo task) {
        // Events for other tasks are ignored. The task field is not refreshed here, so the install
        // click still uses the task found by the last updateButtonState.
        if (taskKey.equals(task.getTaskId())) {
            if (progressCallback != null) {
                progressCallback.onTaskUpdate(task, -1);
            }

            // Mirrors the task branch of updateButtonState, but uses the event's finish and task
            // sizes. The same NaN or Infinity rule applies when the task size is 0.
            switch (task.getState()) {
                case 1:
                    setBtnContinue();
                    setProgress((int) ((task.getFinishSize() * 1.0 / task.getTaskSize()) * 100));
                    break;
                case 2:
                    setBtnPause();
                    setProgress((int) ((task.getFinishSize() * 1.0 / task.getTaskSize()) * 100));
                    break;
                case 4:
                    setBtnWait();
                    break;
                // Checking, unzipping and installing are asked in the same order as in
                // updateButtonState, so both paths show the same label for a given phase.
                case 6:

                    if (InstallManager.getInstance().isPreparing(taskKey)) {
                        setBtnChecking();
                    } else if (InstallManager.getInstance().isUnzipping(taskKey)) {
                        setBtnUnzipping();
                    } else if (InstallManager.getInstance().isInstalling(taskKey)) {
                        setBtnInstalling();
                    } else {
                        setBtnInstall();
                    }

                    break;
                default:
                    break;
            }

            // Assigned after the switch, so even for status 6 the event's status replaces the 6
            // that setBtnInstall wrote.
            state = task.getState();
        }
    }


    @Override
    public void onClick(View v) {
        // Statistics are sent before acting, using the state the user saw. Actions below, such as
        // starting a download, do not change `state` directly; later callbacks do.
        reportClick(state);
        switch (state) {
            // With a game bound, the app opens by its package name. The filePath fallback runs
            // only when gameItem is null.
            case 2003:
                if (gameItem != null) {
                    DownloadHelper.openApp(getPackageName(gameItem));
                } else {
                    if (!filePath.isEmpty()) {
                        DownloadHelper.openApp(filePath);
                    }
                }
                break;
            // A jump URL wins over downloading. Otherwise the Wi-Fi-only check comes next, and it
            // shows a confirm dialog with fromDetail set to true.
            case 2002:

                if (!StringUtils.isEmpty(GameInfoUtils.getJumpUrl(gameItem))) {
                    DownloadHelper.openUrl(GameInfoUtils.getJumpUrl(gameItem));
                } else {
                    // On a mobile network with the Wi-Fi-only setting on, the user must confirm
                    // first. dumpToDetail is applied again inside that dialog.
                    if (isDownloadOnlyWifi()) {
                        startDownload(gameItem, true);
                    } else {
                        // When dumpToDetail is set, the click opens the detail page instead of
                        // downloading.
                        if (dumpToDetail) {
                            ViewJumpManager.openDetail(context, getPackageName(gameItem));
                        } else {
                            DownloadHelper.startDownload(gameItem);
                        }
                    }
                }

                break;
            // Status 2 is a running task, so a click pauses it.
            case 2:
                DownloadHelper.pauseDownload(taskKey, true);
                break;
            // Resuming under Wi-Fi-only passes fromDetail as false, so the confirm dialog
            // downloads even when dumpToDetail is set.
            case 1:
                if (isDownloadOnlyWifi()) {
                    startDownload(gameItem, false);
                } else {
                    DownloadHelper.startDownload(gameItem);
                }
                break;
            // Nothing happens if no task was found. If the saved file has vanished, the user
            // chooses between redownloading and deleting. Otherwise the install starts, and the
            // label switches only if install returns true.
            case 6:
                if (task != null) {
                    File file = new File(task.getRequest().getSavePath());
                    if (!file.exists()) {
                        showDeleteConfirmDialog();
                    } else {
                        if (InstallManager.getInstance().install(TaskConverter.toTaskInfo(task), true)) {
                            setBtnInstalling();
                        }
                    }
                }
                break;
            // Updating follows the same path as downloading: jump URL first, then Wi-Fi confirm,
            // then detail page or download.
            case 2001:
                if (!StringUtils.isEmpty(GameInfoUtils.getJumpUrl(gameItem))) {
                    DownloadHelper.openUrl(GameInfoUtils.getJumpUrl(gameItem));
                } else {
                    if (isDownloadOnlyWifi()) {
                        startDownload(gameItem, true);
                    } else {
                        if (dumpToDetail) {
                            ViewJumpManager.openDetail(context, getPackageName(gameItem));
                        } else {
                            DownloadHelper.startDownload(gameItem);
                        }
                    }

                    // This update report is sent only on the non-jump path, and it is sent
                    // whichever way the download was started.
                    DataReportUtil.reportKeyValues(1059, "pkg", GameInfoUtils.getPackageName(gameItem), "name", GameInfoUtils.getName(gameItem));
                }

                break;
            // Always opens the detail page with source 0, whatever fromWhere holds, then sends two
            // reports carrying the game name (the second also has package and source).
            case 2004:
                ViewJumpManager.openDetailFromSource(context, getPackageName(gameItem), new LaunchParams().setFromWhere(0));
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("name", GameInfoUtils.getName(gameItem));
                DataReportUtil.reportExEvent(1005, param);

                Map newparam = new HashMap<String, String>();
                newparam.put("name", GameInfoUtils.getName(gameItem));
                newparam.put("pkg", GameInfoUtils.getPackageName(gameItem));
                newparam.put("fromWhere", String.valueOf(0));
                DataReportUtil.reportExEvent(1012, newparam);
                break;
            // The button does not change here. It is refreshed when the subscribe callback for
            // this game id calls updateButtonState.
            case 2005:
                SubscribeManager.getInstance().subscribe(String.valueOf(gameItem.getGameId()), getGameKey(gameItem));
                break;
            case 2006:
                SubscribeManager.getInstance().unsubscribe(String.valueOf(gameItem.getGameId()), getGameKey(gameItem));
                break;
        }
    }

    /**
     * Sends at most one click event chosen by source (fromWhere.fromWhere) and the state clicked.
     * For download or install clicks it first records the page position in PageStatistics.
     */
    private void reportClick(int stateToReport) {
        //统计
        if (fromWhere != null) {
            Map firstparam = new HashMap<String, String>();
            Map param = new HashMap<String, String>();
            Map wParam = new HashMap<String, String>();
            String title = "";
            String page = "";
            // A click on download coming from a detail tag with its flag set sends only event
            // 1019. It skips the page bookkeeping below, and the position is added only when both
            // fromWhere and position are non-negative.
            if (fromDetailTag != null && fromDetailTag.flag && stateToReport == 2002) {
                wParam.put("name", GameInfoUtils.getName(gameItem));
                wParam.put("pkg", GameInfoUtils.getPackageName(gameItem));
                if (fromDetailTag.fromWhere >= 0) {
                    wParam.put("fromWhere", "" + fromDetailTag.fromWhere);
                    if (fromDetailTag.position >= 0) {
                        wParam.put("mPos", "" + fromDetailTag.position);
                    }
                }
                DataReportUtil.reportExEvent(1019, wParam);
                return;
            }
            // Fills one of three maps depending on the source group. Each event below reads only
            // the map for its group: firstparam for 0 to 2, wParam for 1001 to 1004, param for the
            // rest.
            switch (fromWhere.fromWhere) {
                case 0:
                case 1:
                case 2:
                    firstparam.put("name", GameInfoUtils.getName(gameItem));
                    firstparam.put("pkg", GameInfoUtils.getPackageName(gameItem));
                    title = "" + fromWhere.title;
                    firstparam.put("title", title);
                    page = "" + fromWhere.page;
                    firstparam.put("page", page);
                    firstparam.put("fromWhere", "" + fromWhere.fromWhere);
                    break;
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                    wParam.put("name", GameInfoUtils.getName(gameItem));
                    wParam.put("pkg", GameInfoUtils.getPackageName(gameItem));
                    wParam.put("mPos", "" + fromWhere.position);
                    wParam.put("mInnerPos", "" + fromWhere.innerPosition);
                    wParam.put("tag", "" + GameInfoUtils.getTag(gameItem));
                    wParam.put("page", "" + fromWhere.page);
                    break;
                default:
                    param.put("name", GameInfoUtils.getName(gameItem));
                    param.put("pkg", GameInfoUtils.getPackageName(gameItem));
                    break;
            }
            // The page bookkeeping runs only for download (2002) and install (6) clicks. An
            // earlier value in PageStatistics stays unless one of these clicks overwrites it.
            String realTabId = "";
            String realSubTabId = "";
            // 记录下进入详情页或下载的上一页面的id,进入下载状态的子页面id
            if (stateToReport == 2002 || stateToReport == 6) {
                String tabId = "";

                // If either PageStatistics flag is set, the current page's module and positions
                // are saved back unchanged, ignoring fromWhere.
                if (PageStatistics.sUseCurrentPage || PageStatistics.sUseCurrentSubPage) {
                    tabId = PageStatistics.getInstance().getModule();
                    realTabId = PageStatistics.getInstance().getPosition();
                    realSubTabId = PageStatistics.getInstance().getInnerPosition();
                } else {
                    // Sources 0 to 2 and 1001 to 1004 get a fixed module label. 2002, 2004 and
                    // 2010 copy the current page. Any other source keeps only the current module.
                    switch (fromWhere.fromWhere) {
                        case 0:
                        case 1:
                        case 2:
                        case 1003:
                            tabId = "列表";
                            break;
                        case 1001:
                            tabId = "开测表";
                            break;
                        case 1002:
                            tabId = "开服表";
                            break;
                        case 1004:
                            tabId = "六宫格";
                            break;
                        case 2002:
                        case 2004:
                        case 2010:
                            tabId = PageStatistics.getInstance().getModule();
                            realTabId = PageStatistics.getInstance().getPosition();
                            realSubTabId = PageStatistics.getInstance().getInnerPosition();
                            break;
                        default:
                            tabId = PageStatistics.getInstance().getModule();
                            break;
                    }
                    // For sources other than 2002, 2004 and 2010, the label gets "_tag_category"
                    // added, with "null" for empty parts, and the positions come from fromWhere.
                    // For example, source 1001 with an empty tag and category "RPG" gives its
                    // label plus "_null_RPG".
                    if (fromWhere.fromWhere != 2010
                            && fromWhere.fromWhere != 2004
                            && fromWhere.fromWhere != 2002) {
                        tabId += "_" + (TextUtils.isEmpty(fromWhere.getTag()) ? "null" : fromWhere.getTag())
                                + "_" + (TextUtils.isEmpty(fromWhere.getCategoryName()) ? "null" : fromWhere.getCategoryName());
                        realTabId = String.valueOf(fromWhere.position);
                        realSubTabId = String.valueOf(fromWhere.innerPosition);
                    }
                }
                PageStatistics.getInstance().setModule(tabId);
                PageStatistics.getInstance().setPosition(realTabId);
                PageStatistics.getInstance().setInnerPosition(realSubTabId);

            }
            // Each source group maps clicked states to its own event ids. Most cases return, so
            // the page-based report at the end is reached only for sources that break.
            switch (fromWhere.fromWhere) {
                case 0:
                case 1:
                case 2:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(2209, firstparam);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(2208, firstparam);
                            break;
                        case 2004:
                            DataReportUtil.reportExEvent(2210, firstparam);
                            break;
                        default:
                            break;
                    }
                    return;

                case 1001:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(2234, wParam);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(2233, wParam);
                            break;
                        case 2004:
                            DataReportUtil.reportExEvent(2235, wParam);
                            break;
                        default:
                            break;
                    }
                    return;

                case 1002:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(2230, wParam);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(2229, wParam);
                            break;
                        case 2004:
                            DataReportUtil.reportExEvent(2231, wParam);
                            break;
                        default:
                            break;
                    }
                    return;

                case 1003:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(2220, wParam);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(2219, wParam);
                            break;
                        case 2004:
                            DataReportUtil.reportExEvent(2221, wParam);
                            break;
                        default:
                            break;
                    }
                    return;

                case 1004:
                    switch (stateToReport) {
                        case 2002:
                            DataReportUtil.reportExEvent(2238, wParam);
                            break;
                        default:
                            break;
                    }
                    return;

                // Source 2001 reports only update and download clicks, using the name and package
                // in param.
                case 2001:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(2001, param);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(2000, param);
                            break;
                        default:
                            break;
                    }
                    return;

                // Source 2003 reports the task states 1, 2 and 6, then breaks instead of
                // returning, so the page-based report below runs too.
                case 2003:
                    switch (stateToReport) {
                        case 1:
                            DataReportUtil.reportExEvent(4017, param);
                            break;
                        case 2:
                            DataReportUtil.reportExEvent(4016, param);
                            break;
                        case 6:
                            DataReportUtil.reportExEvent(4018, param);
                            break;
                        default:
                            break;
                    }
                    break;

                // Source 2004 sends nothing in this switch and falls through to the page-based
                // report.
                case 2004:
                    break;

                case 2005:
                    switch (stateToReport) {
                        case 2002:
                            DataReportUtil.reportExEvent(1503, param);
                            break;
                        default:
                            break;
                    }
                    return;

                case 2006:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(4021, param);
                            break;
                        default:
                            break;
                    }
                    return;

                case 2008:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportKeyValues(4033, "name", GameInfoUtils.getName(gameItem), "pkg", GameInfoUtils.getPackageName(gameItem));
                            break;
                        case 2003:
                            DataReportUtil.reportKeyValues(4032, "name", GameInfoUtils.getName(gameItem), "pkg", GameInfoUtils.getPackageName(gameItem));
                            break;
                        default:
                            break;
                    }
                    return;

                case 2009:
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(1603, param);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(1602, param);
                            break;
                        case 2004:
                            DataReportUtil.reportExEvent(1601, param);
                            break;
                        default:
                            break;
                    }
                    return;

                // Source 2010 adds the category name and tag to param before choosing an event.
                case 2010:
                    param.put("categoryName", fromWhere.getCategoryName());
                    param.put("categoryType", fromWhere.getTag());
                    switch (stateToReport) {
                        case 2001:
                            DataReportUtil.reportExEvent(3803, param);
                            break;
                        case 2002:
                            DataReportUtil.reportExEvent(3802, param);
                            break;
                        case 2004:
                            DataReportUtil.reportExEvent(3804, param);
                            break;
                        default:
                            break;
                    }
                    return;

                default:
                    return;
            }

            // only reached for sources 2003 and 2004
            param.put("page", "" + fromWhere.page);
            switch (stateToReport) {
                case 2001:
                    DataReportUtil.reportExEvent(2602, param);
                    break;
                case 2002:
                    DataReportUtil.reportExEvent(2601, param);
                    break;
                case 2004:
                    DataReportUtil.reportExEvent(2603, param);
                    break;
                default:
                    break;
            }
        } else if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /**
     * Returns true only on a mobile network with the Wi-Fi-only preference on (default true when
     * unset). On Wi-Fi, or with the setting off, downloads start without asking.
     */
    private boolean isDownloadOnlyWifi() {
        return NetworkUtils.isMobileNetwork(
                AppContext.get())
                && PrefsUtils.getBoolean(
                "is_download_only_wifi", true);
    }

    /**
     * The dialog runs as its own activity through CommonDialogs. Each button handler finishes the
     * Activity passed to it, which closes the dialog after the chosen action.
     */
    private void showWifiConfirmDialog(final GameProto.GameInfo downloadible, final boolean fromDetail, final boolean deleteFirst) {
        DialogConfig builder = new DialogConfig();
        Context context = AppContext.get();
        // Touching outside does not dismiss the dialog, so one of the two handlers always decides.
        builder.canceledOnTouchOutside = false;
        builder.content = context
                .getString(R.string.gp_game_download_download_no_wifi_confirm);
        builder.title = context
                .getString(R.string.continuation);
        builder.message = context
                .getString(R.string.cancel);
        builder.listener = new DialogConfig.ActionListener() {

            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                // Goes to the detail page only when dumpToDetail is on and the caller passed
                // fromDetail. deleteFirst picks a redownload, which replaces a task whose file is
                // gone, over a normal download.
                if (dumpToDetail && fromDetail) {
                    ViewJumpManager.openDetail(DownloadProgressBar.this.context, getPackageName(downloadible));
                } else {
                    if (deleteFirst) {
                        DownloadHelper.redownload(downloadible);
                    } else {
                        DownloadHelper.download(downloadible, false);
                    }
                }
                ((Activity) context).finish();
            }

            // Cancelling a deleteFirst dialog removes the broken task, since the missing file can
            // no longer be installed.
            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                if (deleteFirst) {
                    DownloadHelper.deleteTask(taskKey);
                }
                ((Activity) context).finish();
            }
        };
        CommonDialogs.startDialogActivity(builder);
    }

    /**
     * Every download start from a click goes through the confirm dialog. This method is reached
     * only when isDownloadOnlyWifi is true.
     */
    private void startDownload(GameProto.GameInfo downloadible, boolean fromDetail) {
        showWifiConfirmDialog(downloadible, fromDetail, false);
    }

    /**
     * Shown when the install button is clicked but the saved file no longer exists.
     */
    private void showDeleteConfirmDialog() {
        DialogConfig builder = new DialogConfig();
        Context context = AppContext.get();
        builder.canceledOnTouchOutside = false;
        builder.content = context
                .getString(R.string.gp_game_download_dialog_delete_content);
        builder.title = context
                .getString(R.string.gp_game_download_dialog_delete_confirm);
        builder.message = context
                .getString(R.string.cancel);
        builder.listener = new DialogConfig.ActionListener() {

            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                // Under Wi-Fi-only, the redownload needs a second confirmation. It is posted 500
                // ms later on this view, and this dialog's activity is finished in the meantime.
                if (isDownloadOnlyWifi()) {
                    // The delayed runnable is posted on this view, so its timing follows this
                    // view's message queue.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            showWifiConfirmDialog(gameItem, false, true);
                        }
                    }, 500);
                } else {
                    DownloadHelper.redownload(gameItem);
                }
                ((Activity) context).finish();
            }

            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                // Cancelling removes the task whose file is missing, and does not redownload.
                DownloadHelper.deleteTask(taskKey);
                ((Activity) context).finish();
            }
        };
        CommonDialogs.startDialogActivity(builder);
    }

    /**
     * Makes download and update clicks open the detail page instead of downloading directly,
     * except when resuming a stopped task.
     */
    public void setIsDumpToDetail(boolean isDumpToDetail) {
        this.dumpToDetail = isDumpToDetail;
    }

    /**
     * Read by onClick and the Wi-Fi confirm dialog; false unless set.
     */
    boolean dumpToDetail = false;

    /**
     * Filters by the group's main task id. The callback receives the event's task even if
     * updateButtonState found no task.
     */
    @Override
    public void onResult(TaskGroup downloadEvent) {
        // onResult can arrive for any task, because bindGameItem also registers this view as a
        // general listener.
        if (downloadEvent.getMainTask().getTaskId().equals(taskKey)) {

            // Set first, but updateButtonState may overwrite it right away from DownloadManager2's
            // current task.
            state = downloadEvent.getMainTask().getState();
            updateButtonState();
            if (progressCallback != null) {
                progressCallback.onTaskUpdate(downloadEvent.getMainTask(), -1);
            }
        }
    }


    /**
     * Any package change triggers a full recompute, since installs, removals and the update list
     * all feed updateButtonState.
     */
    @Override
    public void onStateChanged(PackageStateData event) {
        updateButtonState();
    }


    /**
     * Applies only in subscribe mode (2005 or 2006) and only when the key equals this game's id as
     * a string.
     */
    @Override
    public void onStatusChanged(String key, long gameSubscribeInfo) {
        // Checking `state` first also keeps gameItem from being read when no game is bound, since
        // `state` is then still 0.
        if (state == 2005 || state == 2006) {
            if (TextUtils.equals(String.valueOf(gameItem.getGameId()), key)) {
                updateButtonState();
            }
        }
    }


    /**
     * The callback is called right away with the current task field. That field is null until
     * updateButtonState or onAttachedToWindow has looked a task up, and l must not be null.
     */
    public DownloadProgressBar setProgressListener(ProgressCallback l) {
        progressCallback = l;

        // Status -1 tells the callback that the first argument holds task info.
        progressCallback.onTaskUpdate(TaskConverter.toTaskInfo(task), -1);
        return this;
    }


    /**
     * Matches this game by package name and hands the raw status to the callback with a null task.
     * Only 1002 sets `state` here, while the open and install setters set their own states.
     */
    @Override
    public void onStatusChanged(String packageName, int status) {
        // Throws if packageName is null, since equals is called on it.
        if (packageName.equals(GameInfoUtils.getPackageName(gameItem))) {
            if (progressCallback != null) {
                progressCallback.onTaskUpdate(null, status);
            }

            // 1001 and 1004 show open (state 2003). 1005, 1007 and 1008 show install (state 6).
            // 1006 and 1009 change only the label, so a click still acts on the old state.
            switch (status) {
                case 1001:
                    setBtnOpen();
                    break;
                // State 1002 has no case in onClick, so clicking while installing only sends
                // statistics.
                case 1002:
                    setBtnInstalling();
                    state = 1002;
                    break;
                // 1003 recomputes everything from the managers instead of picking a fixed label.
                case 1003:
                    updateButtonState();
                    break;
                case 1004:
                    setBtnOpen();
                    break;
                case 1005:
                case 1007:
                case 1008:
                    setBtnInstall();
                    break;
                case 1006:
                    setBtnUnzipping();
                    break;
                case 1009:
                    setBtnChecking();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Receives either task info with status -1, or a null task with an install status from
     * onStatusChanged.
     */
    public interface ProgressCallback {
        public void onTaskUpdate(TaskInfo task, int status);
    }

    /**
     * Setting a non-null source enables click statistics and stops stateListener from being
     * called.
     */
    public void setFromWhere(LaunchParams fromWhere) {
        this.fromWhere = fromWhere;
    }

    /**
     * Checked only for download clicks, which then send event 1019 and skip all other reporting.
     */
    public void setFromDetailTag(LaunchParams fromDetailTag) {
        this.fromDetailTag = fromDetailTag;
    }

    /**
     * Returns this so calls can be chained, like setProgressListener.
     */
    public DownloadProgressBar setStateListener(StateChangeListener stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    /**
     * The same integer onClick acts on; see the `state` field for the values it takes.
     */
    public int getState() {
        return state;
    }

    /**
     * Receives `state` on each click when no fromWhere has been set.
     */
    public interface StateChangeListener {
        void onStateChanged(int state);
    }
}
