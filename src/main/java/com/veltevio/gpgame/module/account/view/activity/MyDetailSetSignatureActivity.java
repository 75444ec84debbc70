/*
 * Edits the user's signature, starting from the value held by UserInfoManager. A text watcher caps
 * it at 28 as counted by StringUtils.countChars and keeps an "n/28" counter current. The watcher
 * enables the submit button only when the text is not blank and differs from the loaded value.
 * Submitting passes the trimmed text to updateSignature. The soft keyboard is toggled 200 ms after
 * creation.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.StringUtils;

/**
 * 个性签名页面
 */

public class MyDetailSetSignatureActivity extends UserBaseActivity {

    private EditText signatureInput;
    private TextView countView;
    private TextView submitButton;

    /**
     * Mirrors the button's state and starts true, so the setSubmitEnabled(false) call at the end
     * of onCreate passes the change check and actually applies the grey, unclickable look.
     */
    private boolean submitEnabled = true;

    /**
     * Loaded value; while the text equals it, submit stays disabled.
     */
    private String originalSignature;


    private void initTitleBar() {
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.set_signature_title_bar);
        titleBar.setTitle(getString(R.string.my_info_set_signature_title));
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_user_my_setsignature);

        initTitleBar();

        signatureInput = (EditText) findViewById(R.id.et_signature);
        countView = (TextView) findViewById(R.id.tv_signature_count);
        submitButton = (TextView) findViewById(R.id.tv_signature_submit);

        loadSignature();

        // Toggles the keyboard 200 ms after creation, posted on the input view itself.
        signatureInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);

        // The watcher is attached after loadSignature's setText, so loading does not trigger it,
        // and the counter is set once by hand below; a 5-character signature shows "5/28".
        addSignatureWatcher();
        //显示字数
        signatureInput.setSelection(signatureInput.length());
        countView.setText(StringUtils.format("%d/%d", StringUtils.countChars(signatureInput.getText().toString()), 28));

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is dropped before submitting.
                String str = signatureInput.getText().toString().trim();
                updateSignature(str);
            }
        });

        setSubmitEnabled(false);
    }


    private void loadSignature() {
        originalSignature = UserInfoManager.getInstance().getSignature();
        signatureInput.setHint(R.string.my_info_signature_def);
        //设置初始值
        signatureInput.setText(originalSignature);
    }

    /**
     * Acts only on an actual change; disabling also makes the button unclickable besides greying
     * it.
     */
    private void setSubmitEnabled(boolean enabled) {
        if (submitEnabled != enabled) {
            submitEnabled = enabled;
            submitButton.setClickable(enabled);
            if (enabled) {
                submitButton.setBackgroundResource(R.drawable.gp_game_btn_green_selector);
            } else {
                submitButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
            }
        }
    }

    private void addSignatureWatcher() {
        //添加监事文本更改
        signatureInput.addTextChangedListener(new TextWatcher() {
            // Lets the text color switch to black once, on the first edit after the watcher is
            // attached.
            private boolean firstChange = true;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (firstChange) {
                    firstChange = false;
                    signatureInput.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = signatureInput.getSelectionStart();
                selectionEnd = signatureInput.getSelectionEnd();
                // The watcher detaches itself while it deletes text and moves the cursor, since
                // those edits would otherwise call it again from inside itself; it is reattached
                // after the counter update.
                signatureInput.removeTextChangedListener(this);
                //删除多余输入的字（不会显示出来）
                while (StringUtils.countChars(s.toString()) > 28L) {
                    // Removes the character just before the cursor until the count is 28 or less;
                    // typing one character at the end of a 28-character text gives 29 with the
                    // cursor at 29, delete(28, 29) removes it, the cursor becomes 28 and the loop
                    // stops.
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }
                signatureInput.setSelection(selectionStart);
                updateCounter(s);
                signatureInput.addTextChangedListener(this);
                // Blank text or text equal to the loaded signature disables submit; the equality
                // check uses the untrimmed text.
                if (TextUtils.isEmpty(s.toString().trim()) || s.toString().equals(originalSignature)) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);
                }
            }

            /**
             * 更新字数统计
             */
            private void updateCounter(Editable s) {
                countView.setText(StringUtils.format("%d/%d", StringUtils.countChars(s.toString()), 28));
            }

        });
    }


    private void showKeyboard() {
        // toggleSoftInput flips keyboard visibility rather than forcing it shown, with no show
        // flags and HIDE_NOT_ALWAYS as the hide flag.
        InputMethodManager inm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        inm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
