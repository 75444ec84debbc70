/*
 * An activity shown as a one-button dialog that displays the gp_game_download_err_no_space text.
 * onCreate fills the shared simple dialog layout, loads the game info for the task id passed in
 * the intent, and reports event 1047 with the game's name and package. The only button reports
 * event 1048 and closes the activity.
 */
package com.veltevio.gpgame.view.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.GPGameDownloadInfo;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;

public class DownloadErrorSpaceDialog extends BaseActivity {
    @Bind(R.id.gp_game_dialog_content)
    TextView mContent;
    @Bind(R.id.gp_game_dialog_title)
    TextView mTitle;
    @Bind(R.id.gp_game_dialog_btn_neg)
    TextView mBtnNeg;
    @Bind(R.id.gp_game_dialog_btn_pos)
    TextView mBtnPos;

    private GameProto.GameInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_dialog_simple_common);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        mTitle.setText(R.string.tips);
        mContent.setText(R.string.gp_game_download_err_no_space);
        // The negative button is hidden, which leaves a single button.
        mBtnNeg.setVisibility(View.GONE);
        mBtnPos.setText(R.string.i_got_it);
        // Any exception while loading the saved data or parsing it is caught, leaving appInfo
        // null; the report below still runs.
        String taskId = getIntent().getStringExtra("INTENT_KEY_INSTALL_ERROR_SPACE_TASK_ID");
        try {
            GPGameDownloadInfo gameDownloadInfo = GPGameDownloadInfo.initXxSoftDataFromFile(taskId);
            appInfo = GameProto.GameInfo.parseFrom(gameDownloadInfo.mXxSoftData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataReportUtil.reportKeyValues(1047, "name", GameInfoUtils.getName(appInfo), "pkg", GameInfoUtils.getPackageName(appInfo));
    }

    @OnClick(R.id.gp_game_dialog_btn_pos)
    public void onClickPost() {
        // The event is reported before finish().
        DataReportUtil.reportEvent(1048);
        finish();
    }

    // The back key is swallowed so the dialog can only be closed with its button
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
