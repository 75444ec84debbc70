/*
 * Second step of phone registration or password recovery: sets a password and, for registration,
 * an account name. The mobile number, SMS code and type arrive as intent extras from the previous
 * screen. Type 1 shows the account field and tip text and tries to prefill the account name from a
 * session query. Any other type hides them. The confirm button validates the account (type 1
 * only), both password fields and their equality, then calls resetPasswordByMobile for type 2 or
 * doRegister otherwise. The hardware back key is swallowed, so only the title-bar back image
 * leaves this screen.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.module.pay.session.SessionManager;
import com.veltevio.gpgame.module.pay.session.SessionResult;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.validate.AccountValidator;

/**
 * 设置密码和账号界面，分两种，一种是注册用的输入，一种是忘记密码输入，默认是注册输入
 */
public class PhoneRegisterSetPassword_ResetPasswordByMobile_Activity extends UserBaseActivity implements View.OnClickListener {

	/**
	 * Taken from the intent as-is and handed unchanged to resetPasswordByMobile or doRegister. It
	 * stays null if the extra is absent.
	 */
	private String mobileNum;
	private String smsCode;
	private int registerType = 1;		//1是注册，2是找回密码；

	private GPGameInput accountInput;		//国盘名输入框
	private GPGameInput passwordInput;		//密码输入框
	private GPGameInput passwordConfirmInput;	//确认密码输入框


	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gp_game_password_registet_activity);

		//从上一页获取数据
		Intent intent = getIntent();
		if (null != intent) {
			mobileNum = intent.getStringExtra("KEY_MOBILE_NUM");
			smsCode = intent.getStringExtra("KEY_SMS_CODE");
			// A missing extra defaults to 1, so this screen falls back to registration mode.
			registerType = intent.getIntExtra("type", 1);
		}

		setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
		applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

		//title
		GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.register_title_bar);

		// Type 1 gets the "set password and account" title. Every other value gets the plain "set
		// password" title.
		if (registerType == 1) {
			titleBar.setTitle(R.string.gp_game_set_password_and_account_title);
		}else {
			titleBar.setTitle(R.string.gp_game_set_password_title);
		}

		titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);

		//找回密码显示提示
		TextView tips = (TextView)findViewById(R.id.gp_game_phone_register_set_password_tips);
		if (null != tips) {
			if (registerType == 1) {
				tips.setVisibility(View.VISIBLE);
				String temp = getString(R.string.gp_game_phone_register_set_password_tips);
				tips.setText(StringUtils.toStyledText(temp));
			} else {
				//忘记密码隐藏
				tips.setVisibility(View.GONE);
			}
		}


		//账号输入框
		accountInput = (GPGameInput)findView(R.id.gp_game_register_set_gpgame_account);
		if (null != accountInput) {
			if (registerType == 1) {
				accountInput.setVisibility(View.VISIBLE);
				// Account names are limited to 20 characters of plain text. Their format is
				// checked separately by AccountValidator on confirm.
				accountInput.setInputMaxLength(20);
				accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
			} else {
				//忘记密码隐藏
				accountInput.setVisibility(View.GONE);
			}

		}


		//输入框
		passwordInput = (GPGameInput) findView(R.id.register_password);
		passwordConfirmInput = (GPGameInput) findView(R.id.register_password_confirm);

		//输入类型
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		//提示
		passwordInput.setInputHint(getString(R.string.register_password_hint));

		//增加钥眼和密码可见性
		setShortInputLimit(passwordInput);
		// Both password fields get the same limit, so the two entries can be compared like for
		// like.
		setShortInputLimit(passwordConfirmInput);

		//注册按钮响应
		findViewById(R.id.register_confirm).setOnClickListener(this);

		if (registerType == 1) {
			prefillAccountName();
		}
	}

	/**
	 * 预填账号
	 */
	private void prefillAccountName() {
		// querySession runs on a new thread, and the result is posted back with runOnUiThread
		// because views may only be touched on the UI thread. The field is filled only when the
		// code is 0 and the account is non-empty; otherwise it stays empty.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final SessionResult result = SessionManager.getInstance().querySession();
				if (result != null && result.code == 0 && accountInput != null && !TextUtils.isEmpty(result.account)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							accountInput.setInputText(result.account);
							// The cursor is moved to the end of the prefilled name so that typing
							// appends to it.
							accountInput.getEditText().setSelection(accountInput.getText().toString().length());
						}
					});
				}
			}
		}).start();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {	
			// The key is consumed and nothing else happens. The title-bar back image, handled in
			// onClick, is the only way back.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		if (null != v) {

			int id = v.getId();
			if (id == R.id.left_img) {	
				super.onBackPressed();
			}

			//注册按钮
			else if (id == R.id.register_confirm) {		
				//判断国盘名是否可用
				if (registerType == 1) {
					//统计码
					DataReportUtil.reportEvent(4403);
					// The account is trimmed before checking. Empty input and input failing
					// AccountValidator each show their own toast and stop before any password
					// checks run.
					String account = accountInput.getText().toString().trim();
					if (TextUtils.isEmpty(account)) {
						showToastRes(R.string.gp_user_login_empty_account_name);
						return;
					}
					if (!AccountValidator.isValidAccount(account)) {
						showToast(getResources().getString(R.string.register_account_format_error));
						return;
					}
				}




				// Both passwords are trimmed, so leading or trailing spaces are neither counted
				// nor compared.
				final String password = passwordInput.getText().toString().trim();
				String passwordConfirm = passwordConfirmInput.getText().toString().trim();

				//1. 密码合法性判断
				if (!checkPasswordValid(password)) {
					//非法判断
				}else {
					// Each field must pass checkPasswordValid before the two are compared. If
					// either fails, nothing further happens in this handler.
					if (!checkPasswordValid(passwordConfirm)) {
						//非法判断
					} else {

						//判断两次密码是否一样
						if (!password.equals(passwordConfirm)) {
							//两次密码不一样
							showToastRes(R.string.gp_user_password_not_same);
						}
						//走到这里，密码合法，而且两次相同
						else {
							// Only type 2 resets the password. Any other type goes on to
							// registration.
							if (registerType == 2) {
								//找回密码
								resetPasswordByMobile(password, mobileNum, smsCode);
							}//注册和修改忘记密码需要重置国盘名密码等数据
							else {
								//调用注册（)
								String inputAccount = (accountInput == null || TextUtils.isEmpty(accountInput.getText().toString().trim())) ? "" :
										accountInput.getText().toString().trim();
								// The account falls back to an empty string when the field is
								// missing or blank. In type 1 a blank name has already been
								// rejected above.
								doRegister(inputAccount, password, mobileNum, smsCode);
							}
						}
					}
				}
			}
		}
	}
}
