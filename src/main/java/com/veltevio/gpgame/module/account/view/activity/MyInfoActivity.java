/*
 * Shows the signed-in user's profile rows (avatar, nickname, account number, real-name
 * verification, phone, WeChat, password, signature, sex) and sends taps on them to the matching
 * editor or flow. onCreate builds the title bar, binds each row's views into fields, wires click
 * listeners, fills the rows, and then registers with UserCenterEngine. Each later login-state
 * change re-runs updateUserInfoShow, which always re-reads UserInfoManager's current user rather
 * than any cached copy. onResume closes the screen if the user is no longer logged in. Logging out
 * clears the session, posts a LogoutEvent on the default EventBus and finishes the activity.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.PhoneBindCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.utils.LoginChecker;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MyInfoActivity extends UserBaseActivity implements View.OnClickListener, UserCenterListener {
    /**
     * Avatar view. updateUserInfoShow either loads the user's image URL into it, with the default
     * header as placeholder, or resets it to that default header.
     */
    private GPImageView m_imageView = null;

    private TextView m_nameTextView = null;           //gplay昵称

    private TextView m_guopanNumTextView = null;      //国盘号
    private View m_guopanNumLayout = null;            //国盘号layout
    private ImageView m_guopanRedDot =  null;         //国盘号小红点
    /**
     * Arrow on the account-number row. It is shown only while the row is clickable and set
     * INVISIBLE otherwise, so the row keeps its width.
     */
    private ImageView m_guopanArraw = null;
    private TextView m_idEditTextview;                      //实名认证

    private TextView m_mobileTextView = null;         //手机号
    private TextView mWechatTextView;                       //微信
    private ImageView mWechatArrow;


    private TextView m_signatureTextview = null;
    private TextView m_sexTextview = null;

    //退出事件
    public static class LogoutEvent {

    }

    /**
     * The order here matters. updateUserInfoShow dereferences the fields that initViews fills, so
     * the views must be bound before the first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_my_info_activity);
        initTitleBar();

        //初始化视图控件
        initViews();
        // 添加点击事件
        addClickListeners();

        //更新用户信息
        updateUserInfoShow();

        // This registration is paired with removeListener in onDestroy, so the manager
        // holds this activity only while it exists.
        UserCenterEngine.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every return to the foreground. A logout made on another screen, or
        // the expired-login path in updateSex, therefore closes this screen when it comes back.
        if(!UserInfoManager.getUserInfo().isLogined()){
            Logger.log("MyInfoActivity", "auto finish");
            finish();
        }
    }

    @Override
    public void onStateChanged(int loginState) {
        // The loginState value is ignored. Every state change triggers a full re-read and redraw
        // of all rows.
        updateUserInfoShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the addListener call in onCreate.
        UserCenterEngine.getInstance().removeListener(this);
    }


    /**
     * Every row uses the same child ids (item_title, item_tips, item_red_dot, item_arrow), so each
     * lookup is scoped to its own row layout. A row missing from the layout leaves its field null.
     */
    private void initViews() {
        //头像
        m_imageView = (GPImageView) findView(R.id.my_info_image_view);

        //昵称
        initNicknameItem();

        //国盘号
        initGuopanNumItem();

        //实名认证
        initIdVerifiedItem();

        //绑定手机
        initBindPhoneItem();

        //绑定微信
        initBindWechatItem();

        //修改密码
        initPasswordItem();

        //个人签名
        initSignatureItem();

        //性别
        initSexItem();
    }

    private void initNicknameItem() {
        //昵称
        View nickeNameLayout = findViewById(R.id.my_info_nickname_layout);
        if (nickeNameLayout != null) {
            TextView titleTextView = (TextView) nickeNameLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            titleTextView.setText(R.string.my_info_nick_name);
            m_nameTextView = (TextView) nickeNameLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
        }
    }

    private void initGuopanNumItem() {
        //国盘号
        m_guopanNumLayout = findViewById(R.id.my_info_guopan_num_layout);
        if(m_guopanNumLayout != null) {
            // The click listener is attached only when the account set type is 0 at creation time.
            // refreshGuopanNumItem later turns the row's clickability on or off to match the
            // current state.
            if (UserInfoManager.getUserInfo().getAccountSetType() == 0) {
                m_guopanNumLayout.setOnClickListener(this);
            }

            TextView title = (TextView) m_guopanNumLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_guopan_num);

            m_guopanNumTextView = (TextView) m_guopanNumLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
            m_guopanRedDot = (ImageView) m_guopanNumLayout.findViewById(R.id.gp_game_my_detail_info_item_red_dot);
            m_guopanArraw = (ImageView) m_guopanNumLayout.findViewById(R.id.gp_game_my_detail_info_item_arrow);
        }
    }

    private void initIdVerifiedItem() {
        //实名认证
        View idVerifiedLayout = findViewById(R.id.my_info_id_verified);
        if(idVerifiedLayout != null) {
            TextView title = (TextView) idVerifiedLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_id_verified);

            m_idEditTextview = (TextView) idVerifiedLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
        }
    }

    private void initBindPhoneItem() {
        //绑定手机
        View bindPhoneLayout = findViewById(R.id.my_info_bind_phone_layout);
        if(bindPhoneLayout != null) {
            TextView title = (TextView) bindPhoneLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_bind_phone);

            m_mobileTextView = (TextView) bindPhoneLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
            if(m_mobileTextView != null) {
                m_mobileTextView.setText(R.string.my_info_not_bind);
                // This is a placeholder "not bound" text in blue. refreshPhoneItem replaces it
                // with the real state during the first updateUserInfoShow.
                m_mobileTextView.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue));
            }
        }
    }

    private void initBindWechatItem() {
        //绑定微信
        View bindWechatLayout = findViewById(R.id.my_info_bind_wechat_layout);
        if(bindWechatLayout != null) {
            TextView title = (TextView) bindWechatLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_bind_wechat);

            mWechatTextView = (TextView) bindWechatLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
            if(mWechatTextView != null) {
                mWechatTextView.setText(R.string.my_info_not_bind);
                mWechatTextView.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue));
            }

            mWechatArrow = (ImageView) bindWechatLayout.findViewById(R.id.gp_game_my_detail_info_item_arrow);
        }
    }

    private void initPasswordItem() {
        //修改密码
        View changePasswordLayout = findViewById(R.id.my_info_password_layout);
        if(changePasswordLayout != null) {
            TextView title = (TextView) changePasswordLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_change_password);

            // The password row's tip text never changes, so no field keeps a reference to it and
            // no refresh touches it.
            TextView modifyBtn = (TextView) changePasswordLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);

            if(modifyBtn != null) {
                modifyBtn.setText(R.string.my_info_modify);
                modifyBtn.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue));
            }
        }

    }

    private void initSignatureItem() {
        //个人签名
        View sigLayout = findViewById(R.id.my_info_signature_layout);
        if(sigLayout != null) {
            TextView title = (TextView) sigLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_signature);

            m_signatureTextview = (TextView) sigLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
            if(m_signatureTextview != null) {
                m_signatureTextview.setText(R.string.my_info_signature_def);
            }
        }
    }

    private void initSexItem() {
        //性别
        View sexLayout = findViewById(R.id.my_info_sex_layout);
        if(sexLayout != null) {
            TextView title = (TextView) sexLayout.findViewById(R.id.gp_game_my_detail_info_item_title);
            title.setText(R.string.my_info_sex);

            m_sexTextview = (TextView) sexLayout.findViewById(R.id.gp_game_my_detail_info_item_tips);
            if(m_sexTextview != null) {
                m_sexTextview.setText(R.string.my_info_sex_unknow);
            }
        }
    }

    /**
     * update user info
     */
    private void updateUserInfoShow() {
        // One snapshot of the user serves both branches below. The refresh helpers called
        // afterward fetch the user again themselves.
        UserInfo userInfo = UserInfoManager.getUserInfo();

        // 已经登录
        if (userInfo.isLogined()) {
            // 显示图像
            Logger.log("MyInfoActivity", "image url:" + userInfo.getHeadImgUrl());
            Logger.log("MyInfoActivity", "number:" + userInfo.getPhoneNum());

            m_imageView.loadImage(userInfo.getHeadImgUrl(), R.drawable.gp_game_default_person_header);

            // A null or empty nickname falls back to the default user name, so the row is never
            // blank while logged in.
            if(userInfo.getNickName() == null || userInfo.getNickName().isEmpty()){
                m_nameTextView.setText(R.string.gp_game_default_user_name);
            }else {
                m_nameTextView.setText(userInfo.getNickName());
            }

            // The sex code is mapped to a string resource. For example, 2 shows the female label,
            // and 0 or any unrecognized value shows the unknown label.
            m_sexTextview.setText(getSexStringRes(userInfo.getSex()));
            // An empty or null signature shows the default signature prompt instead of an empty
            // row.
            m_signatureTextview.setText(TextUtils.isEmpty(userInfo.getSignature()) ? getString(R.string.my_info_signature_def) : userInfo.getSignature());
        }
        //未登录
        else {
            // When logged out, the avatar, name and signature are reset and sex shows unknown.
            // This clears leftovers from a previous session when onStateChanged fires on logout.
            m_imageView.setImageResource(R.drawable.gp_game_default_person_header);
            m_nameTextView.setText("");
            m_signatureTextview.setText("");
            m_sexTextview.setText(R.string.my_info_sex_unknow);
        }

        // These refreshes run in both branches and read UserInfoManager directly rather than the local
        // userInfo.
        refreshGuopanNumItem();

        refreshPhoneItem();

        refreshWechatItem();

        refreshIdVerifiedItem();
    }

    /**
     * The row has three states. Logged in with account set type 0: clickable, red dot and arrow
     * visible. Logged in with any other type: shows the user name, not clickable, dot gone, arrow
     * hidden. Logged out: blank text and the same non-clickable look.
     */
    private void refreshGuopanNumItem() {
        if (UserInfoManager.getUserInfo().isLogined()) {
            if (UserInfoManager.getUserInfo().getAccountSetType() == 0) {
                m_guopanNumTextView.setText(R.string.my_info_sex_unknow);

                m_guopanNumLayout.setClickable(true);
                m_guopanRedDot.setVisibility(View.VISIBLE);
                m_guopanArraw.setVisibility(View.VISIBLE);
            } else {
                m_guopanNumTextView.setText(UserInfoManager.getUserInfo().getUserName());

                m_guopanNumLayout.setClickable(false);
                m_guopanRedDot.setVisibility(View.GONE);
                m_guopanArraw.setVisibility(View.INVISIBLE);
            }
        } else {
            m_guopanNumTextView.setText("");

            m_guopanNumLayout.setClickable(false);
            m_guopanRedDot.setVisibility(View.GONE);
            m_guopanArraw.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The codes 1 and 2 are the same values showSexDialog passes to updateSex, so the two must
     * stay in step.
     */
    private int getSexStringRes(int sex) {
        if (sex == 1) {
            return R.string.my_info_sex_male;
        } else if (sex == 2) {
            return R.string.my_info_sex_female;
        }
        return R.string.my_info_sex_unknow;
    }

    private void refreshIdVerifiedItem() {
        // The user counts as unverified if either the real name or the ID is empty. onClick uses
        // the same test to choose between the verify flow and the detail page, so change both
        // together.
        if(TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealName()) || TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealId())){
            m_idEditTextview.setText(R.string.my_info_sex_unknow);
            m_idEditTextview.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue));
        }else{
            m_idEditTextview.setText("");
        }
    }

    /**
     * A bound number is shown in grey through maskPhoneNumber. An empty or null number shows "not
     * bound" in blue.
     */
    private void refreshPhoneItem() {
        String mobileNum = UserInfoManager.getUserInfo().getPhoneNum();
        if(TextUtils.isEmpty(mobileNum)){
            //未绑定手机
            m_mobileTextView.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue));
            m_mobileTextView.setText(getString(R.string.my_info_not_bind));
        }else{
            //已经绑定手机
            m_mobileTextView.setTextColor(getResources().getColor(R.color.gp_game_text_third_grey));
            m_mobileTextView.setText(maskPhoneNumber(mobileNum));
        }
    }

    private void refreshWechatItem() {
        // The bound state comes from UserInfoManager.isWechatBound, not from the nickname. A bound
        // account shows its WeChat nickname in grey and hides the arrow, because tapping a bound
        // row does nothing.
        boolean wechatBinded = UserInfoManager.isWechatBound();
        if (!wechatBinded) {
            //未绑定微信
            mWechatTextView.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue));
            mWechatTextView.setText(getString(R.string.my_info_not_bind));
            mWechatArrow.setVisibility(View.VISIBLE);
        } else {
            //已经绑定微信
            String nickName = UserInfoManager.getUserInfo().getWeChatNickName();
            mWechatTextView.setTextColor(getResources().getColor(R.color.gp_game_text_third_grey));
            mWechatTextView.setText(nickName);
            mWechatArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The status bar is tinted with the title-bar color, and the root is padded by the status-bar
     * height so content starts below it. The back image simply finishes the activity.
     */
    private void initTitleBar(){
        int barColor = R.color.gp_game_v200_standard_color_title_bar_bg;
        setStatusBarColorRes(barColor);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_simple_webview_action_bar);
        titleBar.setTitle(getString(R.string.my_info_title));
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openSignatureEdit() {
        ViewJumpManager.openMySignature(this);
    }

    //显示选择性别对话框
    private void showSexDialog() {
        // A generic two-option chooser dialog is used here. The first option submits sex code 1
        // and the second submits code 2.
        CommonDialogs.showPhotoChooseDialog(this, getString(R.string.my_info_sex_male), getString(R.string.my_info_sex_female), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSex(1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSex(2);
            }
        });
    }

    /**
     * submitProfile is only called when the network check reports availability. An invalid login
     * drops the session and prompts for login again.
     */
    private void updateSex(final int sex) {
        LoginChecker.checkLogin(new LoginChecker.CheckCallback() {
            @Override
            public void onSuccess() {
                // Only the sex value is supplied; the two leading arguments are null. The sex code
                // passed is the same one getSexStringRes reads back when displaying.
                submitProfile(null, null, sex, 4);
            }

            @Override
            public void onNotLoggedIn() {
                // The session is cleared before the login-expired dialog appears. When the user
                // returns, onResume finds no login and closes this screen.
                UserInfoManager.logout();
                CommonDialogs.showLoginExpiredDialog(MyInfoActivity.this, MyInfoActivity.this, -1);
            }

            @Override
            public void onFailure() {
                ToastUtils.show(R.string.gp_game_no_net);
            }
        });
    }

    /**
     * With no avatar URL, the image picker opens directly. Otherwise the current avatar opens in
     * its viewer.
     */
    private void onAvatarClick(){
        String headImgUrl = UserInfoManager.getUserInfo().getHeadImgUrl();
        if (TextUtils.isEmpty(headImgUrl)) {
            pickImage(3);
        } else {
            ViewJumpManager.openMyHeadImage(MyInfoActivity.this, headImgUrl);
        }
    }

    private void onBindPhoneClick() {
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
            //去绑定
            UserCenterEngine.getInstance().startPhoneBind(this, new PhoneBindCallback() {
                @Override
                public void onResult(int result) {
                    // Only result 0 refreshes the phone row. Any other result leaves the row as it
                    // was.
                    if (result == 0) {
                        //绑定成功
                        refreshPhoneItem();
                    }
                }
            });
        } else {
            //去解绑
            openPhoneBindForChange();
        }
    }

    private void onBindWechatClick() {
        boolean isWechatBinded = UserInfoManager.isWechatBound();

        // When WeChat is already bound the tap does nothing. Otherwise the bind screen opens and
        // event 6214 is reported with fromWhere set to 3.
        if (!isWechatBinded) {
            ViewJumpManager.openBindWeChat();

            Map<String, String> map = new HashMap<>();
            map.put("fromWhere", String.valueOf(3));
            DataReportUtil.reportExEvent(6214, map);
        }
        // 微信已经绑定
    }

    private void openPasswordReset(){
        // 跳转修改密码
        Intent intent = new Intent(this, GuopanNameRegister_ResetPasswordByOldPassword_Activity.class);
        // Type 2 is passed as the "type" extra to the password screen.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    //添加点击事件
    private void addClickListeners(){
        //点击头像
        findViewById(R.id.my_info_image_layout).setOnClickListener(this);

        //绑定手机点击icon
        findViewById(R.id.my_info_bind_phone_layout).setOnClickListener(this);

        //昵称点击icon
        findViewById(R.id.my_info_nickname_layout).setOnClickListener(this);

        ///退出登录
        findViewById(R.id.my_info_logout_btn).setOnClickListener(this);

        // 修改/设置密码
        findViewById(R.id.my_info_password_layout).setOnClickListener(this);

        //头像
        findViewById(R.id.my_info_image_view).setOnClickListener(this);

        //个人签名
        findViewById(R.id.my_info_signature_layout).setOnClickListener(this);

        //性别选择
        findViewById(R.id.my_info_sex_layout).setOnClickListener(this);

        //微信绑定和解绑
        findViewById(R.id.my_info_bind_wechat_layout).setOnClickListener(this);

        //实名认证
        findViewById(R.id.my_info_id_verified).setOnClickListener(this);
    }

	//通知用户要退出登录
	private void showLogoutDialog() {

		// The dialog is configured entirely through DialogConfig. CommonDialogs.showCommonDialog
		// renders it, and the listener below handles the two buttons.
		DialogConfig builder = new DialogConfig();
		builder.setCanceledOnTouchOutside(true);
		builder.setShowButtons(true).setButtonText(getString(R.string.my_info_logout_title));
		builder.setTitle(getString(R.string.my_info_logout_ok));
		builder.setMessage(getString(R.string.cancel));
		builder.setContent(getString(R.string.my_info_logout_msg));

		builder.setListener(new DialogConfig.ActionListener() {

			@Override
			public void onPositiveClick(Dialog dialog, Context context) {
				//退出登录
				UserInfoManager.logout();

				// The logout has already run by this point, so LogoutEvent subscribers see a
				// logged-out UserInfoManager. finish() comes last, after the event is posted.
				dialog.dismiss();
				//发送退出事件
				EventBus.getDefault().post(new MyInfoActivity.LogoutEvent());

				//关闭此界面
				finish();
			}

			@Override
			public void onNegativeClick(Dialog dialog, Context context) {
				dialog.dismiss();
			}
		});

		CommonDialogs.showCommonDialog(this, builder);
	}


    /**
     * Dispatch is by view id. The avatar image goes through onAvatarClick, which may open a
     * viewer, while a tap on its surrounding layout always opens the picker. The account-number
     * row reaches this method only if its listener was attached in initGuopanNumItem.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_info_image_view) {
            onAvatarClick();
        } else if (id == R.id.my_info_image_layout) {
            pickImage(3);
        } else if (id == R.id.my_info_bind_phone_layout) {
            onBindPhoneClick();
        } else if (id == R.id.my_info_nickname_layout) {
            openSetUserInfo(2);
        } else if (id == R.id.my_info_logout_btn) {
            showLogoutDialog();
        } else if (id == R.id.my_info_password_layout) {
            openPasswordReset();
        } else if (id == R.id.my_info_signature_layout) {
            openSignatureEdit();
        } else if (id == R.id.my_info_sex_layout) {
            showSexDialog();
        } else if (id == R.id.my_info_bind_wechat_layout) {
            onBindWechatClick();
        } else if (id == R.id.my_info_id_verified) {
            // This is the same both-fields-present test as refreshIdVerifiedItem. An unverified
            // user goes to the verify flow with source 3, and a verified user goes to the detail
            // page.
            if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealName()) || TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealId())) {
                ViewJumpManager.openRealNameVerified(3);
            } else {
                ViewJumpManager.openRealNameVerifiedDetail();
            }
        } else if (id == R.id.my_info_guopan_num_layout) {
            ViewJumpManager.openSetAccount(true);
        }
    }
}
