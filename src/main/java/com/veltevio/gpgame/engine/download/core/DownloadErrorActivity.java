/*
 * Shows a prompt after a download fails and offers three choices: close, report, or download
 * again. onCreate reads the task id from the launching intent, and a button click copies that id
 * into a delayed action. Each button finishes the activity first and then posts its action to the
 * main looper, so the work runs after the prompt has begun closing. The actions hold only the task
 * id, not the activity.
 */
package com.veltevio.gpgame.engine.download.core;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.AppContext;

/**
 * 下载失败提示对话框  <br/>
 */
public class DownloadErrorActivity extends BaseActivity {

    /**
     * Read once in onCreate from the INTENT_KEY_TASK_ID extra, and null when the intent lacks it.
     * Each action copies it when it is built.
     */
    String taskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903146);
        // Binding must come after setContentView, so that the button ids can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("INTENT_KEY_TASK_ID");
    }

    @OnClick(2131558846)
    public void onClickBtnNeg() {
        finish();
        // The close and report actions wait 500 ms after finish().
        new Handler(getMainLooper()).postDelayed(new NegativeAction(this), 500);
    }

    @OnClick(2131558945)
    public void onClickBtnReport() {
        finish();
        new Handler(getMainLooper()).postDelayed(new ReportAction(this), 500);
    }

    @OnClick(2131558946)
    public void onClickBtnReDownload() {
        finish();
        // Re-download waits 1000 ms, twice the delay of the other two buttons.
        new Handler(getMainLooper()).postDelayed(new ReDownloadAction(this), 1000);
    }

    // Swallows every key, including back, so the prompt can only be left through its buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Close: the failed task stays as it is.
     */
    static class NegativeAction implements Runnable {
        NegativeAction(DownloadErrorActivity activity) {
        }

        @Override
        public void run() {
        }
    }

    /**
     * Report: opens the feedback page for the failed download.
     */
    static class ReportAction implements Runnable {
        private final String taskId;

        ReportAction(DownloadErrorActivity activity) {
            // The id is copied at construction, so the posted runnable keeps no reference to the
            // finished activity.
            taskId = activity.taskId;
        }

        @Override
        public void run() {
            // Reads the task's saved download info from file and passes its title and the task id
            // to the feedback page. It uses the application context because the activity has
            // already finished.
            ViewJumpManager.openFeedbackFull(AppContext.getContext(), 0, GPGameDownloadInfo.initXxSoftDataFromFile(taskId).mTitleName, taskId, false);
        }
    }

    /**
     * Re-download: deletes the task and downloads the game again from its saved data.
     */
    static class ReDownloadAction implements Runnable {
        private final String taskId;

        ReDownloadAction(DownloadErrorActivity activity) {
            taskId = activity.taskId;
        }

        @Override
        public void run() {
            try {
                // Parses the saved game data back into GameInfo. If reading the file or parsing
                // fails, the catch below shows a short toast instead.
                DownloadHelper.redownload(GameProto.GameInfo.parseFrom(GPGameDownloadInfo.initXxSoftDataFromFile(taskId).mXxSoftData));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(AppContext.getContext(), "重新下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
