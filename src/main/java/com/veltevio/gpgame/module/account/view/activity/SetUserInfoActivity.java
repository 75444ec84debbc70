/*
 * Lets the user set a nickname and an avatar, in a mode read from the "type" intent extra (default
 * 1). In mode 1 the back key is swallowed, a skip action leaves the screen, an empty input is
 * prefilled from fetched user info, and submit checks the nickname and uploads it with any picked
 * avatar. In mode 2 the avatar area is hidden and submit stays disabled until the text is
 * non-blank and differs from the starting nickname. In mode 3 the nickname area is hidden and
 * submit only reports an event. readIntent and the view lookups must run before setupForType,
 * which reads both.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.image.picker.ImagePicker;
import com.veltevio.gpgame.engine.image.picker.PickCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.text.NicknameValidator;

import java.io.File;
import java.util.List;

public class SetUserInfoActivity extends UserBaseActivity implements View.OnClickListener {

    private GPGameTitleBar titleBar;

    private GPGameInput nicknameInput;

    private TextView registerButton;//注册按钮

    private File avatarFile;

    /**
     * Mode selector. It stays 1 when there is no intent or the extra is absent.
     */
    private int type = 1;

    /**
     * Baseline nickname. The mode 2 watcher compares the input against it. It is set in mode 2 and
     * when a mode 1 prefill is applied.
     */
    private String originalNickname = "";

    /**
     * Starts true, so the first setRegisterEnabled(false) in mode 2 really greys the button. A
     * first call with true would return early.
     */
    private boolean registerEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_set_user_info);
        // Must come before setupForType at the end of onCreate, which branches on the type it
        // sets.
        readIntent();
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findViewById(R.id.register_title_bar);
        nicknameInput = (GPGameInput) findView(R.id.set_user_nickname_input);
        registerButton = (TextView) findViewById(R.id.register_register);
        registerButton.setOnClickListener(this);

        findViewById(R.id.gp_game_my_view_header_image).setOnClickListener(this);
        findViewById(R.id.gp_game_set_image_btn).setOnClickListener(this);
        setupForType(type);
        // Focuses the nickname edit text and raises the keyboard in every mode.
        InputMethodUtil.showSoftInput(this, nicknameInput.getEditText());
    }

    //输入框为空时用当前账号昵称预填
    private void prefillNickname() {
        // The input is filled only if it is still empty when the response arrives, so text typed
        // before then is kept. A failure leaves the input untouched.
        LoginManager.requestUserInfo(new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                if (nicknameInput.getEditText().getText().toString().isEmpty() &&
                        !UserInfoManager.getCurrentUser().getNickName().isEmpty()) {
                    nicknameInput.getEditText().setText(UserInfoManager.getCurrentUser().getNickName());
                    nicknameInput.getEditText().setSelection(UserInfoManager.getCurrentUser().getNickName().length());
                    // Recorded only when the prefill is applied. Mode 1 has no watcher, so here
                    // this value does not gate the button.
                    originalNickname = UserInfoManager.getCurrentUser().getNickName();
                }
            }

            @Override
            public void onFailure(int result) {

            }
        }, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 1 the back key is consumed, so the user leaves only through skip or submit.
        if (KeyEvent.KEYCODE_BACK == keyCode && type == 1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameter shadows the field of the same name. onCreate passes that field in.
     */
    private void setupForType(int type) {
        if (type == 1) {
            titleBar.setLeftTextAction(R.string.gp_game_set_user_info_title, null);
            titleBar.hideTitle();
        } else if (type == 2) {
            findViewById(R.id.set_image_layout).setVisibility(View.GONE);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.setTitle(R.string.gp_game_set_user_info_nickname_title);
            // For example, with an original of "Ann", typing "Ann" again keeps submit disabled and
            // "Anna" enables it.
            originalNickname = UserInfoManager.getCurrentUser().getNickName();
            nicknameInput.getEditText().setText(originalNickname);
            nicknameInput.getEditText().setSelection(UserInfoManager.getCurrentUser().getNickName().length());
            // Disabled before the watcher is attached, because setting the text above does not run
            // the watcher.
            setRegisterEnabled(false);
            addNicknameWatcher();
        } else if (type == 3) {
            findViewById(R.id.layout_nickname).setVisibility(View.GONE);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }
        // Kept apart from the chain above, and runs after it, only in mode 1.
        if (type == 1) {
            titleBar.setRightTextWithAction(getString(R.string.gp_game_skip), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnToMain();
                    DataReportUtil.reportEvent(4409);
                }
            });
            prefillNickname();
        }
    }

    private void addNicknameWatcher() {
        nicknameInput.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that is only whitespace disables the button. The equality test does not
                // trim, so "Ann " counts as a change from "Ann" and enables it.
                if (TextUtils.isEmpty(editable.toString().trim()) || editable.toString().equals(originalNickname)) {
                    setRegisterEnabled(false);
                } else {
                    setRegisterEnabled(true);
                }
            }
        });
    }

    /**
     * 设置注册按钮是否可用
     */
    private void setRegisterEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so the background is not reset on every
        // keystroke.
        if (registerEnabled == enabled) {
            return;
        }
        registerEnabled = enabled;
        // With clickable off, taps on the button do not reach onClick, so submitInfo cannot run
        // while it is disabled.
        registerButton.setClickable(enabled);
        if (enabled) {
            registerButton.setBackgroundResource(R.drawable.gp_game_btn_green_selector);
        } else {
            registerButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            this.type = intent.getIntExtra("type", 1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // The title bar back image. Only modes 2 and 3 give it this activity as its listener.
            if (view.getId() == R.id.left_img) {
                super.onBackPressed();
            } else if (view.getId() == R.id.register_register) {
                submitInfo();
            } else if (view.getId() == R.id.gp_game_my_view_header_image) {
                // The first tap opens the picker. Once an avatar is chosen, tapping the header
                // opens a viewer for that file instead.
                if (avatarFile == null) {
                    pickImage();
                } else {
                    ViewJumpManager.openMyHeadImage(SetUserInfoActivity.this, avatarFile.getPath());
                }
                DataReportUtil.reportEvent(4407);
            } else if (view.getId() == R.id.gp_game_set_image_btn) {
                pickImage();
            }
        }
    }

    private void pickImage() {
        ImagePicker.getInstance().open(this, new PickCallback() {
            @Override
            public void onPickResult(int result, final List<String> paths) {
                // A result of 0 means success. Only the first returned path is used. The view
                // update is posted to the UI thread, whatever thread the callback runs on.
                if (result == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avatarFile = new File(paths.get(0));
                            ((GPImageView) findView(R.id.gp_game_my_view_header_image)).setImage(paths.get(0));
                        }
                    });
                } else {
                    // Any nonzero result is passed to reportImageResult, and the current avatar is
                    // left as it was.
                    reportImageResult(result);
                }
            }
        }, true);
    }

    private void submitInfo() {
        // The nickname stays "" when the input is blank or only whitespace. Otherwise the
        // untrimmed text is used, so "  Ann " is submitted as typed.
        String nickName = "";
        if (!nicknameInput.getText().toString().trim().isEmpty()) {
            nickName = nicknameInput.getText().toString();
        }
        //注册页全构建
        if (type == 1) {


            if (TextUtils.isEmpty(nickName)) {
                showToast("昵称不能为空");
                return;
            }

            if (!NicknameValidator.isValid(nickName)) {
                showToast("昵称格式不正确");
                return;
            }

            // avatarFile is null if no image was picked. It is passed as is, together with the
            // nickname.
            uploadHeadImage(avatarFile, nickName, 1);
            //修改昵称
        } else if (type == 2) {
            if (TextUtils.isEmpty(nickName)) {
                showToast("昵称不能为空");
                return;
            }
            if (!NicknameValidator.isValid(nickName)) {
                showToast("昵称格式不正确");
                return;
            }
            // Passes null for the image, so mode 2 sends only the nickname.
            uploadHeadImage(null, nickName, 2);
        } else if (type == 3) {

        }
        // Reported for every submit that gets this far, mode 3 included. Validation failures
        // return before this line.
        DataReportUtil.reportEvent(4408);
    }
}
