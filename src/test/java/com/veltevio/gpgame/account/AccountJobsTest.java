/*
 * Drives the app's account, profile, home, settings and share screens under Robolectric against a
 * local test server, so each test exercises the real activity code paths and network calls. Each
 * test builds an activity, clicks its views and then uses `next` to pop the activity start that
 * the click produced and build that activity from the captured intent, following the same hops a
 * user would. Login state reaches the tests through a `UserCenterListener` that records every
 * state code in `states`. `AccountHandlers` seeds accounts and reads server-side results such as
 * the last SMS code or saved feedback. Many tests use `logIn` and `confirmDialog` to reach a
 * logged-in screen or get past a confirmation.
 */
package com.veltevio.gpgame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltevio.gpgame.AppTestSupport;
import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.account.view.activity.GPIdVerifiedActivity;
import com.veltevio.gpgame.module.account.view.activity.GPPhoneBindActivity;
import com.veltevio.gpgame.module.account.view.activity.GPRealNameVerifiedActivity;
import com.veltevio.gpgame.module.account.view.activity.GuopanNameRegister_ResetPasswordByOldPassword_Activity;
import com.veltevio.gpgame.module.account.view.activity.LoginActivity;
import com.veltevio.gpgame.module.account.view.activity.LoginEmptyActivity;
import com.veltevio.gpgame.module.account.view.activity.MyDetailSetSignatureActivity;
import com.veltevio.gpgame.module.account.view.activity.MyInfoActivity;
import com.veltevio.gpgame.module.account.view.activity.PhoneNumRegister_ForgetPassword_Activity;
import com.veltevio.gpgame.module.account.view.activity.PhoneRegisterSetPassword_ResetPasswordByMobile_Activity;
import com.veltevio.gpgame.module.account.view.activity.SetUserInfoActivity;
import com.veltevio.gpgame.module.bind.BindWeChatActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.GroupDetailActivity;
import com.veltevio.gpgame.module.gpgroup.view.activity.PostDetailActivity;
import com.veltevio.gpgame.stub.server.AccountHandlers;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.view.activity.FollowOrFanActivity;
import com.veltevio.gpgame.view.activity.GPAboutUsActivity;
import com.veltevio.gpgame.view.activity.GPDialogActivity;
import com.veltevio.gpgame.view.activity.GPFeedbackSuggestActivity;
import com.veltevio.gpgame.view.activity.GPPicChooseMiddleEmptyActivity;
import com.veltevio.gpgame.view.activity.GPSettingActivity;
import com.veltevio.gpgame.view.activity.LargeViewActivity;
import com.veltevio.gpgame.view.activity.MedalListActivity;
import com.veltevio.gpgame.view.activity.MyHomeActivity;
import com.veltevio.gpgame.view.activity.MyLevelActivity;
import com.veltevio.gpgame.view.activity.PicClipActivity;
import com.veltevio.gpgame.view.activity.TaHomeActivity;
import com.veltevio.gpgame.view.widget.GPGameInput;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The account jobs, each started the way the app starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = AccountJobsTest.FreshBusApplication.class)
public class AccountJobsTest {

    /**
     * Every state code the user center reports, in arrival order; tests wait on membership, so a
     * code seen earlier still counts unless the list is cleared first, as `logIn` does.
     */
    private final List<Integer> states = new ArrayList<Integer>();
    /**
     * Registered in `setUp` and removed in `tearDown`, so it only records codes reported while a
     * test runs.
     */
    private final UserCenterListener listener = new UserCenterListener() {
        @Override
        public void onStateChanged(int state) {
            states.add(state);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Started before the logout so that account requests made during setup already have a
        // server to reach.
        AppTestSupport.startServer();
        // Logs out before the listener is added, so any logout state this produces is never
        // recorded in `states`.
        UserInfoManager.logout();
        // Runs the main-looper tasks posted by the logout now, so none of them fire later inside a
        // test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        UserCenterEngine.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        // Without this the listener would stay registered with the engine after the test and keep
        // adding to a list that no test reads.
        UserCenterEngine.getInstance().removeListener(listener);
    }

    /** The app's Application, run once per test: each run installs the default EventBus anew. */
    public static class FreshBusApplication extends com.veltevio.gpgame.GPGameApplication {
        /**
         * Robolectric builds this application for each test because the class-level `Config` names
         * it, so `onCreate` runs again per test.
         */
        @Override
        public void onCreate() {
            com.veltevio.gpgame.AppTestSupport.withFreshEventBus(super::onCreate);
        }
    }

    /**
     * Returns the application Robolectric built for the current test; every activity start in
     * these tests is recorded on its shadow.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next started activity, checked to be of the class. */
    private static Intent next(Class<?> cls) throws InterruptedException {
        // Activity starts may be posted from background callbacks, so it first waits for one to
        // appear; the peek leaves the queue unchanged.
        AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 10);
        // Pops the start, so each call moves on to the next recorded start and a start that is
        // never consumed makes a later `next` see the wrong class.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
        // Compares full class names, so a start of any other activity fails here and not at a
        // later step.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The id must belong to a `GPGameInput`, or the cast throws `ClassCastException`.
     */
    private static void type(Activity activity, int id, String text) {
        ((GPGameInput) activity.findViewById(id)).setInputText(text);
    }

    private static void clickRight(Activity activity, int inputId) {
        // Looks up the right-hand text view inside the given input, which the get-code flows use
        // as their send button.
        activity.findViewById(inputId).findViewById(R.id.gp_game_input_right_input_text_view).performClick();
    }

    /** Taps "get code" of the input and returns the code the stand-in sent to phone, once the app says it was sent. */
    private static String requestCode(Activity activity, int inputId, String phone) throws InterruptedException {
        // Clears earlier toasts first, so a sent-code toast from an earlier request cannot satisfy
        // the check below.
        ShadowToast.reset();
        clickRight(activity, inputId);
        assertTrue(toastSays(activity.getString(R.string.gp_user_sms_code_req_succ)));
        // Reads the code the server recorded for this phone, so the test needs no real SMS; it is
        // only read after the success toast appears.
        return AccountHandlers.lastSmsCode(phone);
    }

    private static boolean toastSays(String text) throws InterruptedException {
        // `String.valueOf` turns a missing toast into the text "null", so the check simply fails
        // and does not throw while no toast has been shown yet.
        return AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text), 10);
    }

    /** Clicks the positive button of the newest common dialog. */
    private static void confirmDialog() throws InterruptedException {
        // Waits until a dialog is showing, because the dialog can be created by a callback that
        // has not run yet.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is clicked, so a dialog opened after the intended one would get
        // the click instead.
        dialog.findViewById(R.id.gp_game_dialog_btn_pos).performClick();
    }

    /** Logs in through the app's LoginManager, as the login screen does. */
    private void logIn(String account, String password) throws InterruptedException {
        // Runs pending main-looper tasks before clearing, so a state that was already queued lands
        // before the clear and is wiped with it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without the clear, a state 1 left from an earlier login would make the wait below pass
        // at once.
        states.clear();
        // Calls the login manager directly and skips the login screen; the null third argument is
        // passed as it stands.
        LoginManager.loginWithSavedSalt(account, password, null);
        // The tests read state 1 as the sign that the login finished; the assertion message names
        // the account that failed.
        assertTrue("login of " + account, AppTestSupport.waitFor(() -> states.contains(1), 10));
    }

    @Test
    public void logInWithAccountAndPasswordFromSettings() throws Exception {
        // Logged out (see `setUp`), so the my-info row goes to the login-empty screen and not to
        // my info.
        GPSettingActivity settings = Robolectric.buildActivity(GPSettingActivity.class).setup().get();
        settings.findViewById(R.id.gp_game_setting_my_info_layout).performClick();
        // The login-empty screen is built from the captured intent, and it then starts the login
        // screen, which is picked up on the next line.
        LoginEmptyActivity empty = Robolectric.buildActivity(LoginEmptyActivity.class, next(LoginEmptyActivity.class)).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class)).setup().get();
        type(login, R.id.login_user_id_layout, "mira_holt");
        type(login, R.id.login_password_layout, "harbor123");
        login.findViewById(R.id.login_login_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> states.contains(1), 10));
        assertTrue(UserInfoManager.isLogined());
        assertEquals("Mira Holt", UserInfoManager.getUserInfo().getNickName());
        // A successful login closes the login screen and hands the result back through a new start
        // of the login-empty screen.
        assertTrue(AppTestSupport.waitFor(() -> login.isFinishing(), 5));
        Intent back = next(LoginEmptyActivity.class);
        // `LOGIN_RESULT` 1 on the returned intent is the value that makes the next build continue
        // on to `MyInfoActivity`.
        assertEquals(1, back.getIntExtra("LOGIN_RESULT", -1));
        Robolectric.buildActivity(LoginEmptyActivity.class, back).setup();
        next(MyInfoActivity.class);
    }

    @Test
    public void logInWithPhoneNumberAndPasswordWrongPasswordRefused() throws Exception {
        // The login screen is built directly, with no launching intent, since this test only
        // checks the login itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Uses a phone number as the account, to check that the same field accepts a phone login.
        type(login, R.id.login_user_id_layout, "13800000001");
        type(login, R.id.login_password_layout, "wrong-one");
        login.findViewById(R.id.login_login_btn).performClick();
        // The toast text is compared literally with the app's refusal message.
        assertTrue(toastSays("账号或密码有误"));
        // The refused attempt must leave the user logged out before the retry.
        assertTrue(!UserInfoManager.isLogined());
        // Only the password is changed; the phone number typed above stays in its field.
        type(login, R.id.login_password_layout, "harbor123");
        login.findViewById(R.id.login_login_btn).performClick();
        assertTrue(AppTestSupport.waitFor(() -> states.contains(1), 10));
        assertEquals("13800000001", UserInfoManager.getUserInfo().getPhoneNum());
        // The logged-in uin must match the id the server gives this phone account.
        assertEquals(20001, UserInfoManager.getUin());
    }

    @Test
    public void logOutFromMyInfo() throws Exception {
        logIn("mira_holt", "harbor123");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Checks that the nickname from the login shows somewhere in the my-info view tree.
        assertNotNull(AppTestSupport.findText(info.getWindow().getDecorView(), "Mira Holt"));
        info.findViewById(R.id.my_info_logout_btn).performClick();
        // Logout asks for confirmation first; the state-2 wait below only passes after the
        // positive button is clicked.
        confirmDialog();
        assertTrue(AppTestSupport.waitFor(() -> states.contains(2), 5));
        assertTrue(!UserInfoManager.isLogined());
        // Logging out also closes the my-info screen.
        assertTrue(info.isFinishing());
    }

    @Test
    public void expiredLoginLogsOutAndAsksToLogInAgain() throws Exception {
        logIn("mira_holt", "harbor123");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Expires the session on the server only, so the app still thinks it is logged in until
        // its next request is refused.
        AccountHandlers.expireLogin(UserInfoManager.getUin());
        // Changing the sex sends a profile request, which is the request that the server refuses
        // as expired.
        info.findViewById(R.id.my_info_sex_layout).performClick();
        // Picks the first option of the sex dialog just to trigger that request; which option it
        // is does not matter here.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_post_btn_1_layout).performClick();
        assertTrue(AppTestSupport.waitFor(() -> states.contains(2), 10));
        assertTrue(!UserInfoManager.isLogined());
        String expired = info.getString(R.string.gp_user_login_expired_msg);
        // Waits for a dialog whose content text equals the app's expired-login message; the null
        // check covers a newest dialog that has no content view.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_content) != null
                && expired.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.gp_game_dialog_content)).getText().toString()), 5));
        confirmDialog();
        // Confirming that dialog leads to the login-empty screen, so the user can log in again.
        next(LoginEmptyActivity.class);
    }

    @Test
    public void registerByAccountName() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link opens the phone registration screen; account-name registration is
        // reached from there.
        login.findViewById(R.id.login_register).performClick();
        PhoneNumRegister_ForgetPassword_Activity phone = Robolectric.buildActivity(PhoneNumRegister_ForgetPassword_Activity.class,
                next(PhoneNumRegister_ForgetPassword_Activity.class)).setup().get();
        phone.findViewById(R.id.register_gp_id_register).performClick();
        GuopanNameRegister_ResetPasswordByOldPassword_Activity register = Robolectric.buildActivity(
                GuopanNameRegister_ResetPasswordByOldPassword_Activity.class, next(GuopanNameRegister_ResetPasswordByOldPassword_Activity.class)).setup().get();
        // The name of a seeded account, so the first attempt must be refused as already taken.
        type(register, R.id.register_gp_id, "mira_holt");
        type(register, R.id.register_password, "lantern42");
        type(register, R.id.register_password_again, "lantern42");
        register.findViewById(R.id.register_register).performClick();
        // The refusal toast is compared literally with the app's message.
        assertTrue(toastSays("果盘号已存在"));
        // Only the name is changed; both password fields keep their earlier values for the retry.
        type(register, R.id.register_gp_id, "harbor_new1");
        register.findViewById(R.id.register_register).performClick();
        // Registration logs the new account in, so the wait is on the logged-in flag and not on a
        // state code.
        assertTrue(AppTestSupport.waitFor(() -> UserInfoManager.isLogined(), 10));
        assertEquals("harbor_new1", UserInfoManager.getUserInfo().getUserName());
        // The profile-setup screen is opened with `type` 1 after an account-name registration.
        assertEquals(1, next(SetUserInfoActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void registerByPhoneWithSmsCode() throws Exception {
        PhoneNumRegister_ForgetPassword_Activity phone = Robolectric.buildActivity(PhoneNumRegister_ForgetPassword_Activity.class).setup().get();
        // The phone must be typed before requesting the code, since the code is read back from the
        // server for this number.
        type(phone, R.id.register_phone_num, "13900000042");
        String code = requestCode(phone, R.id.register_verified_code_layout, "13900000042");
        // A wrong code is tried first; the server must refuse it before the real code is used.
        type(phone, R.id.register_verified_code_layout, "000000");
        phone.findViewById(R.id.register_register).performClick();
        assertTrue(toastSays("验证码错误"));
        // Replaces the wrong code with the one the server sent.
        type(phone, R.id.register_verified_code_layout, code);
        phone.findViewById(R.id.register_register).performClick();
        // A correct code moves on to the set-password screen and not to a logged-in state; the
        // account is only created after the password step.
        Intent setPassword = next(PhoneRegisterSetPassword_ResetPasswordByMobile_Activity.class);
        PhoneRegisterSetPassword_ResetPasswordByMobile_Activity password = Robolectric.buildActivity(
                PhoneRegisterSetPassword_ResetPasswordByMobile_Activity.class, setPassword).setup().get();
        // This step also asks for an account name, which is set along with the password.
        type(password, R.id.gp_game_register_set_gpgame_account, "phone_user42");
        type(password, R.id.register_password, "pilot4242");
        type(password, R.id.register_password_confirm, "pilot4242");
        password.findViewById(R.id.register_confirm).performClick();
        assertTrue(AppTestSupport.waitFor(() -> UserInfoManager.isLogined(), 10));
        // The new account carries the phone number used at the first step.
        assertEquals("13900000042", UserInfoManager.getUserInfo().getPhoneNum());
        next(SetUserInfoActivity.class);
    }

    @Test
    public void resetPasswordByOldPassword() throws Exception {
        // An empty phone number gives an account with no phone bound, so the password can only be
        // changed through the old password.
        AccountHandlers.addAccount("old_pass1", "first111", "");
        logIn("old_pass1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The password row opens the same screen class that handles account-name registration, now
        // in reset mode.
        info.findViewById(R.id.my_info_password_layout).performClick();
        Intent intent = next(GuopanNameRegister_ResetPasswordByOldPassword_Activity.class);
        GuopanNameRegister_ResetPasswordByOldPassword_Activity reset = Robolectric.buildActivity(
                GuopanNameRegister_ResetPasswordByOldPassword_Activity.class, intent).setup().get();
        // In reset mode the first field takes the old password; this value does not match it, so
        // the server refuses the reset.
        type(reset, R.id.register_gp_id, "not-it11");
        type(reset, R.id.register_password, "second222");
        type(reset, R.id.register_password_again, "second222");
        reset.findViewById(R.id.register_register).performClick();
        // The refusal text is read from the app's own string resource and not typed literally.
        assertTrue(toastSays(reset.getString(R.string.gp_user_reset_password_wrong_psw)));
        // Only the old-password field is corrected; the new password fields keep the values typed
        // above.
        type(reset, R.id.register_gp_id, "first111");
        reset.findViewById(R.id.register_register).performClick();
        assertTrue(AppTestSupport.waitFor(() -> reset.isFinishing(), 10));
        // Logs out so the login below proves that the server now holds the new password.
        UserInfoManager.logout();
        logIn("old_pass1", "second222");
    }

    @Test
    public void resetPasswordByPhoneFromLogin() throws Exception {
        // An account with a phone bound, so the forgot-password flow can send it a code.
        AccountHandlers.addAccount("phone_pass1", "first111", "13700000011");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Forgot-password opens the same screen class as phone registration, in its reset mode.
        login.findViewById(R.id.login_forget_password).performClick();
        PhoneNumRegister_ForgetPassword_Activity forget = Robolectric.buildActivity(PhoneNumRegister_ForgetPassword_Activity.class,
                next(PhoneNumRegister_ForgetPassword_Activity.class)).setup().get();
        type(forget, R.id.register_phone_num, "13700000011");
        // `requestCode` runs before `type` is called, so the code is typed into the same input
        // whose get-code button was just tapped.
        type(forget, R.id.register_verified_code_layout, requestCode(forget, R.id.register_verified_code_layout, "13700000011"));
        forget.findViewById(R.id.register_register).performClick();
        Intent intent = next(PhoneRegisterSetPassword_ResetPasswordByMobile_Activity.class);
        // `type` 2 on the set-password intent marks the reset flow, unlike phone registration,
        // which does not set it in this test.
        assertEquals(2, intent.getIntExtra("type", 0));
        PhoneRegisterSetPassword_ResetPasswordByMobile_Activity reset = Robolectric.buildActivity(
                PhoneRegisterSetPassword_ResetPasswordByMobile_Activity.class, intent).setup().get();
        type(reset, R.id.register_password, "second222");
        type(reset, R.id.register_password_confirm, "second222");
        // The reset screen shows no account-name field; only the two password fields are filled.
        reset.findViewById(R.id.register_confirm).performClick();
        assertTrue(toastSays(reset.getString(R.string.gp_game_user_reset_password_succ)));
        // After a reset the app goes back to the login screen and does not log the user in.
        next(LoginActivity.class);
        // Logs in by phone number with the new password to prove the reset reached the server.
        logIn("13700000011", "second222");
    }

    @Test
    public void bindAndChangePhoneFromMyInfo() throws Exception {
        // Starts with no phone bound, so the bind row opens a plain bind screen first.
        AccountHandlers.addAccount("binder1", "first111", "");
        logIn("binder1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.my_info_bind_phone_layout).performClick();
        GPPhoneBindActivity bind = Robolectric.buildActivity(GPPhoneBindActivity.class, next(GPPhoneBindActivity.class)).setup().get();
        type(bind, R.id.bind_phone_number, "13600000021");
        type(bind, R.id.bind_vcode, requestCode(bind, R.id.bind_vcode, "13600000021"));
        bind.findViewById(R.id.register_register).performClick();
        // Waits on the stored phone number, because binding signals no login state.
        assertTrue(AppTestSupport.waitFor(() -> "13600000021".equals(UserInfoManager.getPhoneNum()), 10));
        // My info shows the bound number masked: for 11 digits it keeps the first three and last
        // four and shows four stars in between.
        assertNotNull(AppTestSupport.findText(info.getWindow().getDecorView(), "136****0021"));
        // change: verify the bound phone (mode 3 -> 2), then bind the new one (mode 1)
        info.findViewById(R.id.my_info_bind_phone_layout).performClick();
        GPPhoneBindActivity change = Robolectric.buildActivity(GPPhoneBindActivity.class, next(GPPhoneBindActivity.class)).setup().get();
        // With a phone already bound, the first screen only confirms the change and opens the
        // verify step for the old number.
        change.findViewById(R.id.register_register).performClick();
        GPPhoneBindActivity verify = Robolectric.buildActivity(GPPhoneBindActivity.class, next(GPPhoneBindActivity.class)).setup().get();
        // The code goes to the old, bound number, because this step proves the user still holds
        // it.
        type(verify, R.id.bind_vcode, requestCode(verify, R.id.bind_vcode, "13600000021"));
        verify.findViewById(R.id.register_register).performClick();
        Intent rebind = next(GPPhoneBindActivity.class);
        // After the old number is verified, the next bind screen is opened with `type` 1 to take a
        // new number.
        assertEquals(1, rebind.getIntExtra("type", 0));
        GPPhoneBindActivity second = Robolectric.buildActivity(GPPhoneBindActivity.class, rebind).setup().get();
        type(second, R.id.bind_phone_number, "13600000022");
        type(second, R.id.bind_vcode, requestCode(second, R.id.bind_vcode, "13600000022"));
        second.findViewById(R.id.register_register).performClick();
        // The stored number is replaced only when the second bind succeeds.
        assertTrue(AppTestSupport.waitFor(() -> "13600000022".equals(UserInfoManager.getPhoneNum()), 10));
        // A finished change goes back to my info.
        next(MyInfoActivity.class);
    }

    @Test
    public void myInfoNicknameSignatureAndSexSavedAndShownAgain() throws Exception {
        AccountHandlers.addAccount("profile1", "first111", "");
        logIn("profile1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Each profile field opens its own screen; the change is checked by that screen finishing,
        // which it does once the save succeeds.
        info.findViewById(R.id.my_info_nickname_layout).performClick();
        SetUserInfoActivity nickname = Robolectric.buildActivity(SetUserInfoActivity.class, next(SetUserInfoActivity.class)).setup().get();
        type(nickname, R.id.set_user_nickname_input, "HarborFox");
        nickname.findViewById(R.id.register_register).performClick();
        // The message carries the latest toast, so a refused save shows why it failed.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), AppTestSupport.waitFor(() -> nickname.isFinishing(), 10));
        info.findViewById(R.id.my_info_signature_layout).performClick();
        MyDetailSetSignatureActivity signature = Robolectric.buildActivity(MyDetailSetSignatureActivity.class,
                next(MyDetailSetSignatureActivity.class)).setup().get();
        ((EditText) signature.findViewById(R.id.et_signature)).setText("Lanterns all night");
        signature.findViewById(R.id.tv_signature_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> signature.isFinishing(), 10));
        info.findViewById(R.id.my_info_sex_layout).performClick();
        // The second option of the sex dialog; the wait below expects it to store sex 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_post_btn_2_layout).performClick();
        // Sex is checked on the cached user info because this change does not close any screen.
        assertTrue(AppTestSupport.waitFor(() -> UserInfoManager.getUserInfo().getSex() == 2, 10));
        // a new login reads the profile back from the stand-in
        UserInfoManager.logout();
        // A fresh login fetches the profile from the server, so the checks below read saved values
        // and not cached ones.
        logIn("profile1", "first111");
        MyInfoActivity again = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        android.view.View root = again.getWindow().getDecorView();
        assertNotNull(AppTestSupport.findText(root, "HarborFox"));
        assertNotNull(AppTestSupport.findText(root, "Lanterns all night"));
        // Sex 2 shows as the app's female label on the new my-info screen.
        assertNotNull(AppTestSupport.findText(root, again.getString(R.string.my_info_sex_female)));
    }

    /** The device's gallery: a media provider listing one picture file. */
    private static File galleryWithOnePicture() throws Exception {
        // The picture is placed under the app's external files dir, so no storage permission is
        // needed to write it in the test.
        File photo = new File(app().getExternalFilesDir(null), "DCIM/harbor.png");
        photo.getParentFile().mkdirs();
        // A 200 by 200 black PNG; any readable image file works, because the gallery only needs a
        // real file path.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // Registers the provider with Robolectric's content resolver under the media store
        // authority, so the app's media queries reach it and no device gallery is needed.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(android.net.Uri uri) {
                // The remaining methods return empty results; only `query` matters for the picture
                // chooser.
                return null;
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                // Uses the caller's projection as the column list, so the app receives exactly the
                // columns it asked for.
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                // Only image-media URIs get the row; any other path returns an empty cursor with
                // the same columns.
                if (uri.getPath().contains("images/media")) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        // Fills each asked column: DATA gets the file path, SIZE the file length,
                        // BUCKET_DISPLAY_NAME "Camera", and any other column 1; for example, a
                        // projection of DATA, SIZE and _ID gives the path, the byte count and 1.
                        row[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? photo.getPath()
                                : projection[i].equals(MediaStore.Images.Media.SIZE) ? photo.length()
                                : projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera" : 1;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }
        });
        // The file is returned so callers can refer to it, although the tests here ignore it.
        return photo;
    }

    /** Opens the head image choice of My info, picks the gallery's picture and returns the laid-out clip page. */
    private static PicClipActivity clipPageFromGallery(MyInfoActivity info) throws InterruptedException {
        info.findViewById(R.id.my_info_image_layout).performClick();
        // The second option of the head-image dialog is the gallery; the camera test uses the
        // first.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_post_btn_2_layout).performClick();
        GPPicChooseMiddleEmptyActivity middle = Robolectric.buildActivity(GPPicChooseMiddleEmptyActivity.class,
                next(GPPicChooseMiddleEmptyActivity.class)).setup().get();
        // The middle activity starts the picture chooser for a result; the captured intent is both
        // built into the chooser and used to route the result back.
        Intent pick = shadowOf(middle).getNextStartedActivityForResult().intent;
        com.veltevio.gpgame.view.activity.PicChooseActivity gallery = Robolectric.buildActivity(
                com.veltevio.gpgame.view.activity.PicChooseActivity.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) gallery.findViewById(R.id.pic_list_view);
        // The list fills from the media query, which may finish after setup, so the wait is on the
        // adapter count.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10));
        // Builds the first row's view from the adapter and clicks its first image cell to select
        // the picture.
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_show_1).performClick();
        // The right-hand title text confirms the choice, and the chooser finishes with its result
        // set.
        gallery.findViewById(R.id.right_text).performClick();
        assertTrue(gallery.isFinishing());
        // Hands the chooser's result code and intent back to the middle activity by hand, as
        // Robolectric does not deliver it, and the middle activity then starts the clip page.
        shadowOf(middle).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        PicClipActivity clip = Robolectric.buildActivity(PicClipActivity.class, next(PicClipActivity.class)).setup().get();
        // the clip square is cut once the screen is laid out
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return clip;
    }

    @Test
    public void avatarPickedFromGalleryClippedUploadedAndShown() throws Exception {
        galleryWithOnePicture();
        long uin = AccountHandlers.addAccount("avatar1", "first111", "");
        logIn("avatar1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        PicClipActivity clip = clipPageFromGallery(info);
        // The clip page's right-hand text confirms the crop, which uploads the image.
        clip.findViewById(R.id.right_text).performClick();
        // Waits for state 3 together with a non-empty head URL; the message lists the toast and
        // the states if it times out.
        assertTrue("toast " + ShadowToast.getTextOfLatestToast() + " " + states, AppTestSupport.waitFor(() -> states.contains(3) && UserInfoManager.getUserInfo().getHeadImgUrl().length() > 0, 15));
        // Right after the upload, the cached head URL is a local file path, so it must point at an
        // existing file.
        assertTrue(new File(UserInfoManager.getUserInfo().getHeadImgUrl()).isFile());
        // the stand-in got the upload: a new login shows the served head image
        UserInfoManager.logout();
        logIn("avatar1", "first111");
        String served = UserInfoManager.getUserInfo().getHeadImgUrl();
        // After a fresh login, the server returns a URL containing "/files/", the uin and an
        // underscore; for uin 20005 the fragment is "/files/20005_".
        assertTrue(served, served.contains("/files/" + uin + "_"));
        // Fetches the served URL to prove the upload stored bytes the server can return.
        assertTrue(new java.net.URL(served).openStream().readAllBytes().length > 0);
    }

    @Test
    public void avatarRefusedForAnExpiredLoginIsUploadedAfterLoggingInAgain() throws Exception {
        galleryWithOnePicture();
        long uin = AccountHandlers.addAccount("avatar2", "first111", "");
        logIn("avatar2", "first111");
        // The clip page is opened from a my-info screen that is not kept, since only the clip page
        // is needed after this.
        PicClipActivity clip = clipPageFromGallery(Robolectric.buildActivity(MyInfoActivity.class).setup().get());
        // the login's own requests for the person data are answered before the session expires
        assertTrue(AppTestSupport.waitFor(() -> com.veltevio.gpgame.engine.account.MyPersonDataManager.getInstance().getPersonData() != null, 10));
        // A condition that never holds, so the call simply passes the time limit, letting requests
        // still in flight finish before the session is expired; its false result is ignored.
        AppTestSupport.waitFor(() -> false, 2);
        AccountHandlers.expireLogin(uin);
        // Without this, the `next` calls below would first pop the earlier starts still on the
        // list and fail their class check.
        shadowOf(app()).clearNextStartedActivities(); // the gallery's start is still on the list
        // Confirming the crop now sends the upload with an expired session, which logs the app
        // out.
        clip.findViewById(R.id.right_text).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !UserInfoManager.isLogined(), 10));
        // The expiry is shown through a dialog activity this time, because the clip page's own
        // flow starts it; building that activity shows the dialog.
        Robolectric.buildActivity(GPDialogActivity.class, next(GPDialogActivity.class)).setup();
        // Confirming that dialog starts the login-empty screen, whose intent is kept to finish the
        // flow later.
        confirmDialog();
        Intent loginEmpty = next(LoginEmptyActivity.class);
        // Logs in outside the screens; the login-empty screen is then told about it by the extra
        // below.
        logIn("avatar2", "first111");
        // the login page comes back with a login made
        ShadowToast.reset();
        // Rebuilds the login-empty screen as if the login screen returned `LOGIN_RESULT` 1, which
        // makes the app retry the refused upload.
        Robolectric.buildActivity(LoginEmptyActivity.class, loginEmpty.putExtra("LOGIN_RESULT", 1)).setup();
        String saved = clip.getString(R.string.my_info_set_image_succ);
        // The set-image-success toast confirms that the retried upload went through.
        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.showedToast(saved), 15));
        UserInfoManager.logout();
        logIn("avatar2", "first111");
        String served = UserInfoManager.getUserInfo().getHeadImgUrl();
        // A fresh login must serve a head URL under this uin's files, which proves that the retry
        // stored the image on the server.
        assertTrue(served, served.contains("/files/" + uin + "_"));
    }

    @Test
    public void avatarTakenWithTheCameraGoesToTheClipPage() throws Exception {
        galleryWithOnePicture();
        AccountHandlers.addAccount("camera1", "first111", "");
        logIn("camera1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.my_info_image_layout).performClick();
        // The first option of the head-image dialog is the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_post_btn_1_layout).performClick();
        GPPicChooseMiddleEmptyActivity middle = Robolectric.buildActivity(GPPicChooseMiddleEmptyActivity.class,
                next(GPPicChooseMiddleEmptyActivity.class)).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(middle).getNextStartedActivityForResult();
        // A missing camera intent fails with the latest toast as the message, which would show why
        // no camera was started.
        assertNotNull("toast " + ShadowToast.getTextOfLatestToast(), camera);
        // The middle activity asks for a photo through the standard image-capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the photo to the file the app named
        File photo = new File(com.veltevio.gpgame.config.AppConfig.PIC_DIR + "tmp.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // The result carries no data intent, as a capture with a named output file gives back no
        // image data, so the app must read the file itself.
        shadowOf(middle).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The clip page is given the path of that same file in `KEY_IMAGE_PATH`.
        assertEquals(photo.getPath(), next(PicClipActivity.class).getStringExtra("KEY_IMAGE_PATH"));
    }

    private static boolean shows(Activity activity, String text) throws InterruptedException {
        // Waits for the text to appear anywhere in the activity's view tree, since homes and lists
        // fill in from requests after setup.
        return AppTestSupport.waitFor(() -> AppTestSupport.findText(activity.getWindow().getDecorView(), text) != null, 10);
    }

    @Test
    public void myHomeEntriesPostsGroupsFansTaHomeMedalsAndLevel() throws Exception {
        logIn("mira_holt", "harbor123");
        // joined as a group page joins
        List<Boolean> joined = new ArrayList<Boolean>();
        // Sends a join for the two listed group ids through the same request a group page uses, so
        // the home data lists groups for this user.
        com.veltevio.gpgame.module.gpgroup.request.GroupMemberRequest.sendFollowUpdate(true, new int[]{67, 80},
                new com.veltevio.gpgame.request2.RequestCallback() {
                    @Override
                    public void onSuccess(com.veltevio.gpgame.request2.ProtoResult result) {
                        joined.add(true);
                    }

                    @Override
                    public void onError(com.veltevio.gpgame.request2.ProtoResult result) {
                        joined.add(false);
                    }
                });
        // Waits for `onSuccess`; a failed request adds false and lets the wait run to its limit.
        assertTrue(AppTestSupport.waitFor(() -> joined.contains(true), 10));
        // A blank activity is used as the host only so the home can be started from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewJumpManager.openMyHome(host);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class, next(MyHomeActivity.class)).setup().get();
        // The level label and the number below are the server's values for this account, read from
        // the rendered screen.
        assertTrue(shows(home, "LV5"));
        assertTrue(shows(home, "36"));
        // my posts and my groups come with the home data
        assertTrue(shows(home, "Welcome to the Harbor Lights Club"));
        assertTrue(shows(home, "Retro Art Corner"));
        // the post and group totals show beside the row titles
        com.veltevio.gpgame.proto.ChildCommentProtos.HomeInfo mine = com.veltevio.gpgame.engine.account.MyPersonDataManager.getInstance().getPersonData();
        // Each total shows as a space and the number in brackets, for example " (7)" for 7.
        assertTrue(shows(home, " (" + mine.getPostCount() + ")"));
        assertTrue(shows(home, " (" + mine.getGroupCount() + ")"));
        // each row says what it opens, in the order of the click switch
        android.widget.ListView entries = (android.widget.ListView) home.findViewById(R.id.lv_vert_entries);
        int[] labels = {R.string.gp_game_account_my_home_entry_post, R.string.gp_game_account_my_home_entry_group,
                R.string.gp_game_account_my_home_my_posts, R.string.gp_game_account_my_home_my_groups,
                R.string.gp_game_my_home_my_fans, R.string.gp_game_my_home_my_follow};
        // Compares each of the six rows with its expected label by position, so a reordered
        // adapter fails here.
        for (int i = 0; i < labels.length; i++) {
            assertEquals(home.getString(labels[i]), ((TextView) entries.getAdapter().getView(i, null, entries)
                    .findViewById(R.id.tv_item_title)).getText().toString());
        }
        // the first two open the featured post and group that the home data names
        entries.performItemClick(null, 0, 0);
        Activity featuredPost = Robolectric.buildActivity(PostDetailActivity.class, next(PostDetailActivity.class)).setup().get();
        assertTrue(shows(featuredPost, "Night route through the north docks"));
        entries.performItemClick(null, 1, 1);
        Intent featuredGroup = next(GroupDetailActivity.class);
        // The featured group is opened with its id in the intent, and the group page then loads
        // its name from the server.
        assertEquals(68, featuredGroup.getIntExtra("INTENT_KEY_GROUP_DETAIL_FID", 0));
        assertTrue(shows(Robolectric.buildActivity(GroupDetailActivity.class, featuredGroup).setup().get(), "Pixel Orchard Growers"));
        // Position 5 opens the follow list, so `kIsFan` must be false; the default true makes a
        // missing extra fail.
        entries.performItemClick(null, 5, 5);
        assertTrue(!next(FollowOrFanActivity.class).getBooleanExtra("kIsFan", true));
        // Position 4 opens the fan list with `kIsFan` true; here the default is false, so a
        // missing extra fails too.
        entries.performItemClick(null, 4, 4);
        Intent fanList = next(FollowOrFanActivity.class);
        assertTrue(fanList.getBooleanExtra("kIsFan", false));
        FollowOrFanActivity fans = Robolectric.buildActivity(FollowOrFanActivity.class, fanList).setup().get();
        assertTrue(shows(fans, "Ines Varga"));
        assertTrue(shows(fans, "Tobias Rein"));
        // Opens a fan's home directly from its role info, as a tap on a fan row would.
        ViewJumpManager.openUserHome(fans, com.veltevio.gpgame.model.UserMessages.RoleInfo.newBuilder().setUin(20003).setUid(20003)
                .setNickName("Ines Varga").build());
        TaHomeActivity ta = Robolectric.buildActivity(TaHomeActivity.class, next(TaHomeActivity.class)).setup().get();
        assertTrue(shows(ta, "LV2"));
        // Following from another user's home confirms with a toast that is compared literally.
        ta.findViewById(R.id.tv_ta_home_follow).performClick();
        assertTrue(toastSays("关注成功"));
        // a home with more posts and medals than it shows opens the full lists
        ViewJumpManager.openUserHome(fans, com.veltevio.gpgame.model.UserMessages.RoleInfo.newBuilder().setUin(20002).setUid(20002)
                .setNickName("Tobias Rein").build());
        TaHomeActivity tobias = Robolectric.buildActivity(TaHomeActivity.class, next(TaHomeActivity.class)).setup().get();
        assertTrue(shows(tobias, "LV3"));
        android.view.ViewGroup sections = (android.view.ViewGroup) tobias.findViewById(R.id.ll_scrollView_content);
        // This user's home builds four sections once its data arrives, and the section checks
        // below rely on that count.
        assertTrue(AppTestSupport.waitFor(() -> sections.getChildCount() == 4, 10));
        // The three bracketed counts are the totals the server gives this user for its sections.
        assertTrue(shows(tobias, " (3)"));
        assertTrue(shows(tobias, "(5)"));
        assertTrue(shows(tobias, "(1)"));
        // The first section's action bar opens this user's event list, with the uin in
        // `kUinIntentKey`.
        sections.getChildAt(0).findViewById(R.id.action_bar).performClick();
        assertEquals(20002, next(com.veltevio.gpgame.view.activity.TaEventActivity.class).getIntExtra("kUinIntentKey", 0));
        // The fourth section has more medals than it shows, so its more marker must be visible.
        assertEquals(View.VISIBLE, sections.getChildAt(3).findViewById(R.id.ll_more).getVisibility());
        sections.getChildAt(3).findViewById(R.id.action_bar).performClick();
        MedalListActivity medals = Robolectric.buildActivity(MedalListActivity.class, next(MedalListActivity.class)).setup().get();
        android.widget.GridView grid = (android.widget.GridView) medals.findViewById(R.id.gridView);
        // The full medal list shows six entries, while the text below gives the number earned.
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6, 10));
        assertTrue(shows(medals, "获得荣誉勋章：5"));
        // My level is opened from the medal screen only because any activity can host the start.
        ViewJumpManager.openMyLevel(medals);
        MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class, next(MyLevelActivity.class)).setup().get();
        // The level screen shows the current and the target XP separated by " / ".
        assertTrue(shows(level, "540 / 600XP"));
    }

    /** Taps the row of the list that names the user, and returns the VIP badge of the home it opens. */
    private int vipBadgeOfHomeFromRow(Activity list, String name) throws InterruptedException {
        assertTrue(shows(list, name));
        // `findText` returns the text view, so the loop climbs its parents to reach the clickable
        // row.
        View row = AppTestSupport.findText(list.getWindow().getDecorView(), name);
        // Stops at the first ancestor tagged with a `RoleInfo`, which is the row view whose click
        // opens that user's home.
        while (!(row.getTag() instanceof com.veltevio.gpgame.model.UserMessages.RoleInfo)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TaHomeActivity home = Robolectric.buildActivity(TaHomeActivity.class, next(TaHomeActivity.class)).setup().get();
        android.widget.ImageView badge = (android.widget.ImageView) home.findViewById(R.id.iv_vip_level);
        assertTrue(AppTestSupport.waitFor(() -> badge.getDrawable() != null, 10));
        // Returns the drawable's resource id, so callers can compare it directly with an
        // `R.drawable` constant.
        return shadowOf(badge.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fanListOpensEachFansHomeWithHisVipBadge() throws Exception {
        logIn("mira_holt", "harbor123");
        // The second argument 0 is passed as the fans entry of my home passes it.
        ViewJumpManager.openFanList(Robolectric.buildActivity(Activity.class).setup().get(), 0); // as My home's fans entry does
        FollowOrFanActivity fans = Robolectric.buildActivity(FollowOrFanActivity.class, next(FollowOrFanActivity.class)).setup().get();
        // Each call takes a new start from the queue, so rows are checked one after the other from
        // the same fan list.
        assertEquals(R.drawable.gp_game_icon_vip4, vipBadgeOfHomeFromRow(fans, "Tobias Rein"));
        assertEquals(R.drawable.gp_game_icon_vip_max, vipBadgeOfHomeFromRow(fans, "Ines Varga"));
    }

    @Test
    public void settingsAboutAndFeedbackSent() throws Exception {
        GPSettingActivity settings = Robolectric.buildActivity(GPSettingActivity.class).setup().get();
        android.widget.ToggleButton wifiOnly = (android.widget.ToggleButton) settings.findViewById(R.id.gp_game_setting_download_only_wifi_tb);
        // Download-only-on-wifi is on by default; turning it off asks for confirmation.
        assertTrue(wifiOnly.isChecked());
        wifiOnly.performClick();
        confirmDialog();
        // The preference is read with a default of true, so it only reads false once the
        // confirmation has saved it.
        assertTrue(!com.xxlib.utils.prefs.PrefsUtils.getBoolean("is_download_only_wifi", true));
        // The about screen is only checked to open without finishing itself.
        settings.findViewById(R.id.gp_game_setting_about_us_rl).performClick();
        GPAboutUsActivity about = Robolectric.buildActivity(GPAboutUsActivity.class, next(GPAboutUsActivity.class)).setup().get();
        assertTrue(!about.isFinishing());
        ViewJumpManager.openFeedback(settings);
        GPFeedbackSuggestActivity feedback = Robolectric.buildActivity(GPFeedbackSuggestActivity.class, next(GPFeedbackSuggestActivity.class)).setup().get();
        // Choosing a feedback type sets the label that the app puts before the message text.
        feedback.findViewById(R.id.gp_game_feedback_cannot_download_layout).performClick();
        ((EditText) feedback.findViewById(R.id.gp_game_feedback_content)).setText("The harbor download stops at 40 percent.");
        ((EditText) feedback.findViewById(R.id.gp_game_feedback_contact_way)).setText("13800000009");
        // Counts the feedback already stored, so the wait below detects only this send.
        int sent = AccountHandlers.feedback.size();
        feedback.findViewById(R.id.gp_game_feedback_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> AccountHandlers.feedback.size() > sent, 10));
        String last = AccountHandlers.feedback.get(AccountHandlers.feedback.size() - 1);
        assertTrue(last, last.contains("The harbor download stops at 40 percent.") && last.contains("13800000009"));
        // the type goes first, in the words of the chosen row
        assertTrue(last, last.contains("(" + feedback.getString(R.string.gp_game_feedback_not_download) + ")The harbor"));
    }

    @Test
    public void bindWeChatShowsOfficialAccountQrAndBoundNameAfterwards() throws Exception {
        long uin = AccountHandlers.addAccount("wechat1", "first111", "");
        logIn("wechat1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.my_info_bind_wechat_layout).performClick();
        org.robolectric.android.controller.ActivityController<BindWeChatActivity> bind = Robolectric.buildActivity(
                BindWeChatActivity.class, next(BindWeChatActivity.class)).setup();
        // The copy button puts the app's guide string on the clipboard, which the user then uses
        // inside WeChat.
        bind.get().findViewById(R.id.gp_game_activity_bind_we_chat_btn_copy).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(info.getString(R.string.gp_game_dialog_guide_to_bind_we_chat_way_1_copy_string),
                String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        // the user follows the official account in WeChat and sends the code; leaving refreshes the profile
        AccountHandlers.weChatBound(uin, "fox_on_wechat");
        // Cleared so that the refresh below is not mixed up with the login's states.
        states.clear();
        // Leaving the bind screen triggers a profile refresh, which is how the app learns about
        // the binding.
        bind.pause().stop();
        assertTrue(AppTestSupport.waitFor(() -> UserInfoManager.isWechatBound(), 10));
        // The my-info screen updates to show the bound WeChat name.
        assertTrue(shows(info, "fox_on_wechat"));
    }

    @Test
    public void realNameCheckThenIdCheckOpensPhoneChange() throws Exception {
        AccountHandlers.addAccount("realname1", "first111", "13500000031");
        logIn("realname1", "first111");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.my_info_id_verified).performClick();
        GPRealNameVerifiedActivity real = Robolectric.buildActivity(GPRealNameVerifiedActivity.class,
                next(GPRealNameVerifiedActivity.class)).setup().get();
        // The real-name screen takes a name, an ID number and an SMS code sent to the account's
        // bound phone.
        type(real, R.id.gp_game_real_name_verified_name_input, "李明");
        type(real, R.id.gp_game_real_name_verified_id_input, "11010519491231002X");
        // `requestCode` runs first, so the typed code is the one the server just sent to the bound
        // phone.
        type(real, R.id.gp_game_real_name_verified_sms_code_input, requestCode(real, R.id.gp_game_real_name_verified_sms_code_input, "13500000031"));
        real.findViewById(R.id.gp_game_real_name_verified_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> real.isFinishing(), 10));
        // The real name is stored in the cached user info once the check passes.
        assertEquals("李明", UserInfoManager.getUserInfo().getRealName());
        // the ID check stands in for the old phone's code when the phone is changed
        ViewJumpManager.openIdVerified();
        GPIdVerifiedActivity id = Robolectric.buildActivity(GPIdVerifiedActivity.class, next(GPIdVerifiedActivity.class)).setup().get();
        type(id, R.id.gp_game_id_verified_name_input, "李明");
        // An ID number that the server does not match with the name, so the check is refused with
        // the toast below.
        type(id, R.id.gp_game_id_verified_id_input, "110105194912310000");
        id.findViewById(R.id.gp_game_id_verified_submit).performClick();
        assertTrue(toastSays("Name and ID do not match"));
        // Only the ID field is corrected; the name stays as typed.
        type(id, R.id.gp_game_id_verified_id_input, "11010519491231002X");
        id.findViewById(R.id.gp_game_id_verified_submit).performClick();
        assertTrue(AppTestSupport.waitFor(() -> id.isFinishing(), 10));
        // A passed ID check opens phone binding with `type` 1, skipping the old phone's code.
        assertEquals(1, next(GPPhoneBindActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void shareSheetWeChatQqWeiboNotInstalledSystemSheetToHost() throws Exception {
        GPAboutUsActivity host = Robolectric.buildActivity(GPAboutUsActivity.class).setup().get();
        // The share helpers show their sheet on the activity held here, so it must be set before
        // `shareApp` is called.
        com.veltevio.gpgame.engine.account.CurrentActivityHolder.getInstance().setActivity(host);
        ShareUtils.shareApp();
        // The sheet is kept and clicked several times; each button leaves it open for the next.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.gp_game_widget_share_btn_wechat_friends).performClick();
        // No WeChat app is installed under Robolectric, so the WeChat button only shows the
        // not-installed toast.
        assertTrue(toastSays(host.getString(R.string.gp_game_share_not_install_wechat)));
        sheet.findViewById(R.id.gp_game_widget_share_btn_qq_friends).performClick();
        // QQ and Weibo shares run in callback activities, which must be built for their
        // not-installed toasts to show.
        Robolectric.buildActivity(com.veltevio.gpgame.utils.share.qq.QQShareCallBackActivity.class,
                next(com.veltevio.gpgame.utils.share.qq.QQShareCallBackActivity.class)).setup();
        assertTrue(toastSays(host.getString(R.string.gp_game_share_not_install_qq)));
        sheet.findViewById(R.id.gp_game_widget_share_btn_weibo).performClick();
        Robolectric.buildActivity(com.veltevio.gpgame.utils.share.sina.SinaShareCallBackActivity.class,
                next(com.veltevio.gpgame.utils.share.sina.SinaShareCallBackActivity.class)).setup();
        assertTrue(toastSays(host.getString(R.string.gp_game_share_not_install_weibo)));
        sheet.findViewById(R.id.gp_game_widget_share_btn_more).performClick();
        // The more button goes through the system share callback, which starts the system chooser
        // for a result.
        com.veltevio.gpgame.utils.share.system.SystemShareCallBackActivity system = Robolectric.buildActivity(
                com.veltevio.gpgame.utils.share.system.SystemShareCallBackActivity.class,
                next(com.veltevio.gpgame.utils.share.system.SystemShareCallBackActivity.class)).setup().get();
        Intent chooser = shadowOf(system).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in `EXTRA_INTENT`, and its subject must be the
        // app's share title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.getString(R.string.gp_game_mine_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void weChatFriendShareSuccessEndsTheShare() throws Exception {
        // A real temp file, so its deletion can be seen when the share ends.
        File image = File.createTempFile("share", ".jpg");
        // Sets the content the WeChat entry screen reads when a response arrives; the share type
        // is passed as it stands.
        com.veltevio.gpgame.utils.share.ShareManager.getInstance().setContent(
                new com.veltevio.gpgame.utils.share.ShareContent().setShareType(4).setImagePath(image.getPath()));
        // WeChat answers a sent chat share with success
        Robolectric.buildActivity(com.veltevio.gpgame.wxapi.WXEntryActivity.class).setup().get()
                .onResp(new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp());
        assertTrue("the share's saved image is removed when it ends", !image.exists());
    }

    @Test
    public void largePictureViewAndOwnHeadImage() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        // Both image URLs point at files the test server serves.
        urls.add(com.veltevio.gpgame.stub.server.StubServer.data().fileUrl("banner_1.png"));
        urls.add(com.veltevio.gpgame.stub.server.StubServer.data().fileUrl("banner_2.png"));
        GPAboutUsActivity host = Robolectric.buildActivity(GPAboutUsActivity.class).setup().get();
        // Opens the large view at index 1 of two, and it shows the position as index + 1 over the
        // count, here "2/2".
        ViewJumpManager.openLargePictureView(host, urls, 1);
        LargeViewActivity large = Robolectric.buildActivity(LargeViewActivity.class, next(LargeViewActivity.class)).setup().get();
        assertTrue(shows(large, "2/2"));
        ViewJumpManager.openMyHeadImage(host, urls.get(0));
        // The head image screen has no assertion; it only has to set up without throwing for the
        // served URL.
        Robolectric.buildActivity(com.veltevio.gpgame.view.activity.MyHeadImageActivity.class,
                next(com.veltevio.gpgame.view.activity.MyHeadImageActivity.class)).setup();
    }
}
