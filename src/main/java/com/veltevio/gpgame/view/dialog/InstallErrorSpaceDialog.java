/*
 * An activity shown as a two-button dialog for a task id passed in the intent. onCreate finishes
 * at once if the id is missing or empty. Otherwise it records the id, loads that task's game info,
 * sets the texts and reports event 1044. A later intent delivered through onNewIntent replaces
 * taskId and appInfo but leaves the texts alone. The positive button installs the current task
 * through InstallManager.installSkipChecks and reports 1045; the negative button only closes the
 * activity and reports 1046.
 */
package com.veltevio.gpgame.view.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.engine.download.db.TaskConverter;
import com.veltevio.gpgame.engine.download2.DownloadManager2;
import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;

public class InstallErrorSpaceDialog extends BaseActivity {
    @Bind(R.id.gp_game_dialog_content)
    TextView mContent;
    @Bind(R.id.gp_game_dialog_title)
    TextView mTitle;
    @Bind(R.id.gp_game_dialog_btn_neg)
    TextView mBtnNeg;
    @Bind(R.id.gp_game_dialog_btn_pos)
    TextView mBtnPos;
    /**
     * Every accepted task id, in arrival order, with duplicates kept. Cleared by the positive
     * button.
     */
    private ArrayList<String> taskIds;

    private GameProto.GameInfo appInfo;
    private String taskId;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without the extra, or with an empty one, is ignored, keeping the previous
        // taskId and appInfo.
        if (null != intent
                && intent.hasExtra("INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID"))  {
            if ( StringUtils.isEmpty( intent.getStringExtra( "INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID"))) {
                return;
            }
            // Created lazily here as well, so adding an id works whichever method runs first.
            if ( null == taskIds )
                taskIds = new ArrayList<String>();
            taskIds.add( intent.getStringExtra( "INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID") );
            // The latest id wins. Example: ids "a" then "b" arrive, so the positive button
            // installs the task found for "b".
            taskId = intent.getStringExtra("INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID");
            try {
                GPGameDownloadInfo gameDownloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(taskId);
                appInfo = GameProto.GameInfo.parseFrom(gameDownloadInfo.mXxSoftData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( null == taskIds )
            taskIds = new ArrayList<String>();
        setContentView(R.layout.gp_game_dialog_simple_common);
        ButterKnife.bind(this);
        // A missing or empty id finishes at once, with the views left unset and nothing reported.
        if ( null == getIntent() || !getIntent().hasExtra( "INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID" ) ) {
            finish();
        }  else if ( StringUtils.isEmpty( getIntent().getStringExtra( "INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID" ) ) ) {
            finish();
        } else {
            taskIds.add( getIntent().getStringExtra( "INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID" ) );
            taskId = getIntent().getStringExtra("INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID");
            // A load or parse failure is caught and leaves appInfo null, but the dialog is still
            // shown and reported.
            try {
                GPGameDownloadInfo gameDownloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(taskId);
                appInfo = GameProto.GameInfo.parseFrom(gameDownloadInfo.mXxSoftData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mTitle.setText(R.string.tips);
            mContent.setText(R.string.gp_game_install_err_no_space);
            mBtnNeg.setText(R.string.gp_game_close);
            mBtnPos.setText(R.string.gp_game_install_err_no_space_continue_install);
            DataReportUtil.reportKeyValues(1044, "name", GameInfoUtils.getName(appInfo), "pkg", GameInfoUtils.getPackageName(appInfo));
        }
    }

    @OnClick(R.id.gp_game_dialog_btn_pos)
    public void onClickBtnPos() {
        taskIds.clear();
        // The task is looked up by the latest taskId in DownloadManager2 and converted to a
        // TaskInfo for the install call.
        InstallManager.getInstance().installSkipChecks(TaskConverter.toTaskInfo(DownloadManager2.getInstance().findTask(taskId)));
        finish();
        // finish() only asks for the activity to close, so the report after it still runs.
        DataReportUtil.reportKeyValues(1045, "name", GameInfoUtils.getName(appInfo), "pkg", GameInfoUtils.getPackageName(appInfo));
    }

    @OnClick(R.id.gp_game_dialog_btn_neg)
    public void onClickNeg() {
        finish();
        DataReportUtil.reportKeyValues(1046, "name", GameInfoUtils.getName(appInfo), "pkg", GameInfoUtils.getPackageName(appInfo));
    }

    // The back key is swallowed so the dialog can only be closed with its buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
