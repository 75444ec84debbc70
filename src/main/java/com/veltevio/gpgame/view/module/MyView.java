/*
 * Builds the account screen. It inflates its layout, fills the header and a column of entry rows,
 * and sends clicks through one onClick switch to login, settings or list screens, reporting most
 * of them to DataReportUtil. Once the views exist, initUserInfo reads the current user once to
 * choose between the login prompt and the nickname and level, then registers this view with the
 * message, update, task and theme managers. Those managers call the listener methods, which turn
 * counts into badges inside the entry rows and redo the header's visibility. The constructor also
 * puts this view in UpdateState's static listener field, and update-state changes refresh the
 * settings arrow.
 */
package com.veltevio.gpgame.view.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.core.GameActionHelper;
import com.veltevio.gpgame.engine.core.MessageCountEvent;
import com.veltevio.gpgame.engine.core.MessageManager;
import com.veltevio.gpgame.engine.core.NotifyListener;
import com.veltevio.gpgame.engine.core.UpdateListEvent;
import com.veltevio.gpgame.engine.core.UpdateListener;
import com.veltevio.gpgame.engine.core.UpdateNotifier;
import com.veltevio.gpgame.engine.core.UpdateState;
import com.veltevio.gpgame.engine.core.UpdateStateListener;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.task.center.TaskCenter;
import com.veltevio.gpgame.engine.task.center.TaskInfo;
import com.veltevio.gpgame.engine.task.event.TaskItemData;
import com.veltevio.gpgame.engine.task.event.TaskListEvent;
import com.veltevio.gpgame.engine.task.manager.TaskListener;
import com.veltevio.gpgame.engine.task.manager.TaskManager;
import com.veltevio.gpgame.engine.theme.ThemeListener;
import com.veltevio.gpgame.engine.theme.ThemeManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.view.activity.DownloadManagerActivity;
import com.veltevio.gpgame.view.activity.GPFeedbackSuggestActivity;
import com.veltevio.gpgame.view.activity.GPSettingActivity;
import com.veltevio.gpgame.view.activity.UpdateManagerActivity;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.StatusBarHelper;
import com.veltevio.gpgame.view.widget.StatusBarConfig;
import com.xxlib.utils.log.LogUtil;
import com.xxlib.utils.value.PriceUtil;

/**
 * [我的]模块
 */
public class MyView extends LinearLayout implements View.OnClickListener, TaskListener, UpdateListener, NotifyListener,
        UpdateStateListener, ThemeListener {

    /**
     * The constructor's context, used to start activities and read resources; setNotInsertStateBar
     * casts it to Activity.
     */
    private Context context;

    private GPImageView headImage;

    /**
     * Read once in initUserInfo; onThemeChanged asks UserInfoManager again instead of reading this
     * field.
     */
    private UserInfo userInfo;

    private ImageView arrowView;

    /**
     * Badge made from the history row's divider view; onMessageCountChanged puts the history count
     * in it.
     */
    private TextView downloadCountView;

    /**
     * Badge made from the message row's divider view; onMessageCountChanged puts the message count
     * in it.
     */
    private TextView updateCountView;

    /**
     * Badge made from the download row's divider view; it shows the task count from
     * onTaskListChanged and refreshTaskCount.
     */
    private TextView messageCountView;

    /**
     * Badge in the update-manager row with the number of games that have updates.
     */
    private TextView gameUpdateCountView;

    /**
     * Arrow of the settings row, used as a marker that is visible only while
     * UpdateState.hasUpdate() is true.
     */
    private ImageView moreSettingIcon;

    private TextView levelView;

    private TextView nickNameView;

    private TextView loginView;

    public MyView(Context context) {

        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. initViews must run before initUserInfo, because
     * initUserInfo writes into the views it finds and registers listeners whose callbacks touch
     * the badge fields.
     */
    public MyView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initViews(context);
        initUserInfo();
        // Assigning the static field replaces any view stored there before, so UpdateState keeps
        // only the most recently built MyView.
        UpdateState.listener = this;
    }

    private void initViews(Context context) {

        // Inflates the content with this view as parent, so the findViewById calls below search
        // that content.
        LayoutInflater.from(context).inflate(2130903163, this);
        setNotInsertStateBar(this);
        // The root is a click target too; onClick tells targets apart by view id.
        setOnClickListener(this);
        headImage = (GPImageView) findViewById(R.id.my_header_image);
        if (headImage != null) {
            headImage.setImageResource(2130837629);
            headImage.setOval(true);
            headImage.setOnClickListener(this);
        }
        nickNameView = (TextView) findViewById(R.id.nickname);
        if (nickNameView != null) {
            nickNameView.setText(2131099772);
        }
        levelView = (TextView) findViewById(R.id.level);
        loginView = (TextView) findViewById(R.id.login_text);
        // Starts in the logged-out look, and initUserInfo switches it when a user is logged in.
        // The login and level views get no null check, so the layout must contain them.
        loginView.setVisibility(View.VISIBLE);
        levelView.setVisibility(View.GONE);
        loginView.setOnClickListener(this);

        // Each setupEntry call binds one row's icon, label and click. The block after it decides
        // which of the row's divider and arrow stay, and some rows reuse the divider view as a
        // TextView count badge.
        LinearLayout collectionLayout = (LinearLayout) setupEntry(R.id.entry_collection, 2130837682,
                2131100075);
        if (collectionLayout != null) {
            collectionLayout.findViewById(R.id.divider).setVisibility(View.GONE);
            arrowView = (ImageView) collectionLayout.findViewById(R.id.arrow_to_right);
            arrowView.setVisibility(View.GONE);
        }

        LinearLayout historyLayout = (LinearLayout) setupEntry(R.id.entry_history, 2130837687,
                2131100086);
        if (historyLayout != null) {
            historyLayout.findViewById(R.id.arrow_to_right).setVisibility(View.GONE);
            // The cast needs this row's divider to be a TextView.
            downloadCountView = (TextView) historyLayout.findViewById(R.id.divider);
        }
        LinearLayout messageLayout = (LinearLayout) setupEntry(R.id.my_message, 2130837707,
                2131100091);
        if (messageLayout != null) {
            messageLayout.findViewById(R.id.arrow_to_right).setVisibility(View.GONE);
            updateCountView = (TextView) messageLayout.findViewById(R.id.divider);
        }
        LinearLayout settingsEntryLayout = (LinearLayout) setupEntry(R.id.entry_settings_entry, 2130837686,
                2131100045);
        if (settingsEntryLayout != null) {
            settingsEntryLayout.findViewById(R.id.arrow_to_right).setVisibility(View.GONE);
            settingsEntryLayout.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        LinearLayout downloadLayout = (LinearLayout) setupEntry(R.id.entry_download_manager, 2130837680,
                2131100073);
        if (downloadLayout != null) {
            downloadLayout.findViewById(R.id.arrow_to_right).setVisibility(View.GONE);
            messageCountView = (TextView) downloadLayout.findViewById(R.id.divider);
        }
        LinearLayout updateLayout = (LinearLayout) setupEntry(R.id.entry_update_manager, 2130837705,
                2131100090);
        if (updateLayout != null) {
            updateLayout.findViewById(R.id.arrow_to_right).setVisibility(View.GONE);
            gameUpdateCountView = (TextView) updateLayout.findViewById(R.id.divider);
        }
        LinearLayout settingLayout = (LinearLayout) setupEntry(R.id.entry_setting, 2130837703,
                2131100085);
        if (settingLayout != null) {
            // This row keeps its arrow, but refreshMoreSettingIcon now decides its visibility.
            moreSettingIcon = (ImageView) settingLayout.findViewById(R.id.arrow_to_right);
            refreshMoreSettingIcon();
        }
        // The feedback row needs only its icon, label and click handling.
        setupEntry(R.id.entry_advance_feedback, 2130837681, 2131100074);

    }

    /**
     * Runs once during setup and again on every onUpdateStateChanged. The null check covers a
     * layout without the settings row.
     */
    private void refreshMoreSettingIcon() {

        if (moreSettingIcon != null) {
            boolean isHasUpdate = UpdateState.hasUpdate();
            moreSettingIcon.setVisibility(isHasUpdate ? VISIBLE : GONE);
            LogUtil.debug("MyView", "freshMoreSettingIcon isHasUpdate " + isHasUpdate);
        }
    }

    /**
     * Finds a row by id, makes this view its click handler and fills its child icon and text. It
     * returns null when the row is absent, so callers check the result before using it.
     */
    private ViewGroup setupEntry(int viewId, int iconId, int textId) {

        ViewGroup viewGroup = (ViewGroup) findViewById(viewId);
        if (viewGroup != null) {
            viewGroup.setOnClickListener(this);
            ImageView iconView = (ImageView) viewGroup.findViewById(R.id.icon);
            if (iconView != null) {
                iconView.setBackgroundResource(iconId);
            }
            TextView textView = (TextView) viewGroup.findViewById(R.id.text);
            if (textView != null) {
                textView.setText(textId);
            }
        }
        return viewGroup;
    }

    /**
     * A logged-in user gets nickname, level and avatar. Otherwise the login prompt shows and the
     * history and message badges are hidden. Either way it then registers for message, update,
     * task and theme callbacks and seeds the task badge from TaskCenter, so the badge is right
     * before any task event arrives.
     */
    private void initUserInfo() {

        userInfo = UserInfoManager.getUserInfo();
        if (userInfo.isLogined()) {
            loginView.setVisibility(View.GONE);
            nickNameView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            String text = context.getResources().getString(2131099858)
                    + String.format("", PriceUtil.getFloat("", 0.0F));
            levelView.setText(text);
            // Passes the same drawable id initViews put on the header as the second argument.
            headImage.loadImage(userInfo.getHeadImgUrl(), 2130837629);
            LogUtil.debug("MyView", "nickname-->" + userInfo.getNickName());
            // A null nickname, or one made only of whitespace, falls back to the same string id
            // initViews sets.
            if (userInfo.getNickName() == null || userInfo.getNickName().trim().isEmpty()) {
                nickNameView.setText(2131099772);
                LogUtil.debug("MyView", "set nickname to " + "果果");
            } else {
                nickNameView.setText(userInfo.getNickName());
                LogUtil.debug("MyView", "set nickname from info");

            }
        } else {
            loginView.setVisibility(View.VISIBLE);
            nickNameView.setVisibility(View.GONE);
            levelView.setVisibility(View.GONE);
            downloadCountView.setVisibility(GONE);
            updateCountView.setVisibility(GONE);
        }
        MessageManager.getInstance().register(this);
        UpdateNotifier.getInstance().register(this);
        TaskManager.getInstance().register(this);
        refreshTaskCount();
        ThemeManager.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {

        // Header image, login text and nickname all open login without a report. The header layout
        // and the settings-entry row share one branch, reported with 0 for the header and 1 for
        // the row.
        int id = v.getId();
        if (id == R.id.my_header_image) {
            openLogin();

        } else if (id == R.id.login_text) {
            openLogin();

        } else if (id == R.id.layout_header || id == R.id.entry_settings_entry) {
            openSettingsEntry();
            DataReportUtil.reportKeyValues(4025, "", id == R.id.layout_header ? 0 : 1);

        } else if (id == R.id.nickname) {
            openLogin();

        } else if (id == R.id.entry_collection) {
            openCollection();

        } else if (id == R.id.entry_history) {
            openHistory();

        } else if (id == R.id.my_message) {
            openMessage();

        } else if (id == R.id.entry_download_manager) {
            openDownloadManager();

        } else if (id == R.id.entry_update_manager) {
            openUpdateManager();

        } else if (id == R.id.entry_setting) {
            openSetting();

        } else if (id == R.id.entry_advance_feedback) {
            openFeedback();

        }
    }

    private void openCollection() {

        DataReportUtil.reportEvent(4002);
        GameActionHelper.startCollection(context);
    }

    /**
     * 我的足迹
     */
    private void openHistory() {

        DataReportUtil.reportEvent(4009);
        GameActionHelper.startHistory(context);
    }

    /**
     * 消息列表
     */
    private void openMessage() {

        DataReportUtil.reportEvent(4012);
        GameActionHelper.startMessage(getContext());
    }

    private void openLogin() {

        GameActionHelper.startLogin(context);
    }

    /**
     * 更多设置入口
     */
    private void openSettingsEntry() {

        GameActionHelper.startSettingsEntry(context);
    }

    /**
     * 下载管理
     */
    private void openDownloadManager() {

        DataReportUtil.reportEvent(4014);
        Intent intent = new Intent(context, DownloadManagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start work even from a non-Activity context; openSetting
        // and openFeedback do not set it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 更新管理
     */
    private void openUpdateManager() {

        DataReportUtil.reportEvent(4020);
        Intent intent = new Intent(context, UpdateManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置
     */
    private void openSetting() {

        DataReportUtil.reportEvent(4023);
        Intent intent = new Intent(context, GPSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 意见反馈
     */
    private void openFeedback() {

        DataReportUtil.reportEvent(4024);
        Intent intent = new Intent(context, GPFeedbackSuggestActivity.class);
        context.startActivity(intent);
    }

    /**
     * 沉浸式布局状态栏处理
     */
    protected void setNotInsertStateBar(View rootView) {

        // The cast means this view must be built with an Activity context; any other context
        // throws ClassCastException here, during construction.
        StatusBarHelper helper = new StatusBarHelper((Activity) context);
        StatusBarConfig config = helper.getConfig();
        // Left padding stays 0. Top, right and bottom come from the status bar config, and false
        // is passed for the top inset.
        rootView.setPadding(0, config.getPixelInsetTop(false), config.getPixelInsetRight(), config.getPixelInsetBottom());
    }

    /**
     * Shows how many games have updates, capped at two digits: 0 hides the badge, 42 shows "42",
     * 99 shows "99", and 100 or more shows "99+".
     */
    @Override
    public void onUpdateListChanged(UpdateListEvent event) {

        LogUtil.debug("MyView", "需要更新的游戏Size：" + event.getUpdateGames().size() + ", SearKeySize:"
                + event.getSearchKeys().size());
        if (event.getUpdateGames().size() <= 0) {
            gameUpdateCountView.setVisibility(GONE);
        } else {
            gameUpdateCountView.setVisibility(VISIBLE);
            String countStr =
                    event.getUpdateGames().size() >= 100 ? "99+" : String.valueOf(event.getUpdateGames().size());
            gameUpdateCountView.setText(countStr);
        }
    }

    /**
     * Drives two badges with the same 99+ rule. The history count goes to the history row's badge
     * and the message count to the message row's badge, and a count of 0 or less hides its badge.
     */
    @Override
    public void onMessageCountChanged(MessageCountEvent event) {

        LogUtil.debug("MyView", "" + event.getHistoryCount() + "" + event.getMessageCount());
        if (event.getHistoryCount() <= 0) {
            downloadCountView.setVisibility(GONE);
        } else {
            downloadCountView.setVisibility(View.VISIBLE);
            String countStr =
                    event.getHistoryCount() >= 100 ? "99+" : String.valueOf(event.getHistoryCount());
            downloadCountView.setText(countStr);
        }

        if (event.getMessageCount() <= 0) {
            updateCountView.setVisibility(GONE);
        } else {
            updateCountView.setVisibility(View.VISIBLE);
            String countStr =
                    event.getMessageCount() >= 100 ? "99+" : String.valueOf(event.getMessageCount());
            updateCountView.setText(countStr);
        }
    }

    /**
     * Counts tasks whose state is one of the listed three and shows the plain count, with no 99+
     * cap. For states 1, 3, 4, 2 the badge reads "3". Each element is cast to TaskItemData.
     */
    @Override
    public void onTaskListChanged(TaskListEvent event) {

        int count = 0;
        for (Object item : event.getTasks()) {
            int status = ((TaskItemData) item).getState();
            // tasks in states 1, 2 and 4 are counted
            switch (status) {
                case 1:
                case 2:
                case 4:
                    count++;
                    break;
            }
        }
        // Made visible first and hidden again when nothing was counted; with a positive count only
        // the text changes.
        messageCountView.setVisibility(View.VISIBLE);
        if (count <= 0) {
            messageCountView.setVisibility(GONE);
        } else {
            messageCountView.setText("" + count);
        }
    }

    /**
     * Counts the same way as onTaskListChanged but reads TaskCenter's current list, cast to
     * TaskInfo. initUserInfo calls it once, after registration.
     */
    private void refreshTaskCount() {

        int count = 0;
        for (Object item : TaskCenter.getInstance().getTasks()) {
            int status = ((TaskInfo) item).getState();
            // tasks in states 1, 2 and 4 are counted
            switch (status) {
                case 1:
                case 2:
                case 4:
                    count++;
                    break;
            }
        }
        messageCountView.setVisibility(View.VISIBLE);
        if (count <= 0) {
            messageCountView.setVisibility(GONE);
        } else {
            messageCountView.setText("" + count);
        }
    }

    /**
     * Re-themes the avatar and header texts and works out login visibility again from
     * UserInfoManager, so the header shows the login state at the time of the theme change, not
     * the one initUserInfo read.
     */
    @Override
    public void onThemeChanged(int theme) {

        ThemeManager.applyTheme(headImage, theme);
        ThemeManager.applyTheme(nickNameView, theme);
        ThemeManager.applySecondaryTheme(levelView, theme);
        if (!UserInfoManager.isLogined()) {
            nickNameView.setVisibility(GONE);
            levelView.setVisibility(GONE);
            loginView.setVisibility(View.VISIBLE);
        } else {
            nickNameView.setVisibility(View.VISIBLE);
            levelView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateStateChanged(boolean isHasUpdate) {

        // Only the settings arrow depends on this flag, and refreshMoreSettingIcon reads it again
        // from UpdateState rather than from the argument.
        LogUtil.debug("MyView", "notifyUpdateState isHasUpdate " + isHasUpdate);
        refreshMoreSettingIcon();
    }
}
