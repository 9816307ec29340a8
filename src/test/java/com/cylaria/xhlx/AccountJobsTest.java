/*
 * Robolectric tests that drive the account screens against a stub ApiServer: login, registration,
 * password reset, password change and logout. Each test builds a real activity, types into its
 * fields and clicks its buttons, and waits with Servers.idleUntil for the asynchronous replies. It
 * then checks three places: the user record the stub server holds, the values SPUtil kept, and the
 * intent the activity started next. Most tests start from an account made by Servers.register.
 */
package com.cylaria.xhlx;

import static android.Manifest.permission.READ_PHONE_STATE;
import static com.cylaria.xhlx.Servers.confirm;
import static com.cylaria.xhlx.Servers.freshMobile;
import static com.cylaria.xhlx.Servers.next;
import static com.cylaria.xhlx.Servers.register;
import static com.cylaria.xhlx.Servers.toast;
import static com.cylaria.xhlx.Servers.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.cylaria.xhlx.retrofit.IUserService;
import com.cylaria.xhlx.ui.activity.user.ForgetPassWordActivity;
import com.cylaria.xhlx.ui.activity.user.LoginActivity;
import com.cylaria.xhlx.ui.activity.user.ModifyPassWordActivity;
import com.cylaria.xhlx.ui.activity.user.RegisterActivity;
import com.cylaria.xhlx.ui.activity.user.UserSettingActivity;
import com.landetro.utilslibs.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

import retrofit2.http.POST;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub server whose user records the tests inspect.
        api = Servers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void logInAsksForThePhoneStateThenStoresTheAccountAndOpensMain() throws Exception {
        // Creates an account with this password and returns its mobile number.
        String mobile = register("secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_phone_et, mobile);
        type(a, R.id.login_password_et, "secret1");
        a.findViewById(R.id.login_login_bt).performClick();
        // The click only asks for READ_PHONE_STATE; the null device shows that no login has
        // reached the server yet.
        assertEquals(READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(api.user(mobile).device);

        grantPhoneState("860000000000001");
        // The permission answer is delivered by hand with request code 100, after the grant and
        // IMEI are set, so the login that follows can read the device id.
        a.onRequestPermissionsResult(100, new String[]{READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits for the server round trip to finish the screen.
        Servers.idleUntil(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        ApiServer.User u = api.user(mobile);
        // The IMEI set in grantPhoneState is what the server stored as the device.
        assertEquals("860000000000001", u.device);
        assertEquals(u.uid, SPUtil.getString(a, "uid"));
        assertEquals(mobile, SPUtil.getString(a, "user_name"));
        assertTrue(SPUtil.getBoolean(a, "ISLOGIN"));
        assertNull(SPUtil.getString(a, "user_password")); // the password is not kept
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        for (Method m : IUserService.class.getMethods()) // the calls that carry a password go over TLS
            if (Arrays.asList("userLogin", "userRegister", "forgetPassWord", "modifyPassWord").contains(m.getName()))
                assertTrue(m.getName(), m.getAnnotation(POST.class).value().startsWith("https://"));
    }

    @Test
    public void registerSendsTheCodeThenCreatesTheUserWithItsInviter() throws Exception {
        // The inviter is an existing account; the new user gets an unused number.
        String inviter = register("secret1"), mobile = freshMobile();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.register_phone_et, mobile);
        a.findViewById(R.id.register_sms_code_send_tv).performClick();
        toast("验证码已发送");
        // The stub exposes the code it generated, so the test types the real one.
        type(a, R.id.register_sms_code_et, api.smsCode(mobile));
        type(a, R.id.register_password_et, "secret2");
        type(a, R.id.register_password_again_et, "secret2");
        type(a, R.id.register_invitation_et, inviter);
        a.findViewById(R.id.register_submit_bt).performClick();
        Servers.idleUntil(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        ApiServer.User u = api.user(mobile);
        assertEquals("secret2", u.password);
        // The invitation field carries the inviter's mobile, and the server records it as invite.
        assertEquals(inviter, u.invite);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetAndLoginKeepsThePhone() throws Exception {
        String mobile = register("secret1");
        SPUtil.put(app, "isFirstLoginSuccess", true); // this device has logged in before
        ForgetPassWordActivity a = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        type(a, R.id.forget_password_phone_et, mobile);
        a.findViewById(R.id.forget_password_code_send_tv).performClick();
        // Both the stored code and the toast are awaited, since sending happens asynchronously.
        Servers.idleUntil(() -> api.smsCode(mobile) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.forget_password_sms_code_et, api.smsCode(mobile));
        type(a, R.id.forget_password_password_et, "secret3");
        a.findViewById(R.id.forget_password_bt).performClick();
        Servers.idleUntil(a::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("secret3", api.user(mobile).password);
        // The login screen is built from the intent the reset screen started, so the prefilled
        // phone must travel in that intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(a)).setup().get();
        assertEquals(mobile, ((EditText) login.findViewById(R.id.login_phone_et)).getText().toString());
    }

    @Test
    public void changePasswordFromSettingsLeadsBackToLogin() throws Exception {
        String mobile = register("secret1");
        // Seeds the uid so the settings and change-password screens act for this account.
        SPUtil.put(app, "uid", api.user(mobile).uid);
        UserSettingActivity s = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        s.findViewById(R.id.user_setting_password).performClick();
        // Opens the change-password screen from the intent that settings started.
        ModifyPassWordActivity a = Robolectric.buildActivity(ModifyPassWordActivity.class, next(s)).setup().get();
        type(a, R.id.modify_password_1_ed, "secret1");
        type(a, R.id.modify_password_2_ed, "secret4");
        type(a, R.id.modify_password_3_ed, "secret4");
        a.findViewById(R.id.modify_password_submit_bt).performClick();
        // Waits until the latest dialog shows the re-login prompt.
        Servers.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && Servers.shown(ShadowDialog.getLatestDialog()).contains("密码修改成功，请重新登录"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast()); // the server's message: its answer has no data
        assertEquals("secret4", api.user(mobile).password);
        // Confirming the prompt finishes the screen and starts login.
        confirm();
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void logOutForgetsTheAccountIncludingItsUid() {
        // Stores a logged-in state by hand; the server is not involved in logout.
        SPUtil.put(app, "ISLOGIN", true);
        SPUtil.put(app, "uid", "10001");
        SPUtil.put(app, "user_name", "13500000000");
        UserSettingActivity s = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The stored user name is shown on the settings screen.
        assertTrue(Servers.shown(s).contains("13500000000"));
        s.findViewById(R.id.user_setting_exit_login_bt).performClick();
        // Confirms the logout prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();
        assertFalse(SPUtil.getBoolean(s, "ISLOGIN"));
        assertNull(SPUtil.getString(s, "uid"));
        // Logout removes uid entirely but leaves user_name as an empty string.
        assertEquals("", SPUtil.getString(s, "user_name"));
        assertTrue(s.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(s).getComponent().getClassName());
    }

    @Test
    public void refusalsAreShownAndChangeNothing() throws Exception {
        // Granting up front lets the login click go straight to the server.
        grantPhoneState("860000000000002");
        String mobile = register("secret1");
        ApiServer.User u = api.user(mobile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Seven digits fail the local phone check before any request is made.
        type(login, R.id.login_phone_et, "1350000");
        type(login, R.id.login_password_et, "secret1");
        login.findViewById(R.id.login_login_bt).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone_et, mobile);
        // Right number, wrong password: refused by the server.
        type(login, R.id.login_password_et, "secret9");
        login.findViewById(R.id.login_login_bt).performClick();
        toast("账号或密码错误");
        assertFalse(login.isFinishing());
        // Nothing is stored after the refusal.
        assertNull(SPUtil.getString(app, "uid"));

        String fresh = freshMobile();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_phone_et, fresh);
        reg.findViewById(R.id.register_sms_code_send_tv).performClick();
        Servers.idleUntil(() -> api.smsCode(fresh) != null);
        // A leading 9 makes the code wrong while keeping the input numeric.
        type(reg, R.id.register_sms_code_et, "9" + api.smsCode(fresh));
        type(reg, R.id.register_password_et, "secret2");
        reg.findViewById(R.id.register_submit_bt).performClick();
        toast("短信验证码错误");
        // Right code, but a mismatched password confirmation.
        type(reg, R.id.register_sms_code_et, api.smsCode(fresh));
        type(reg, R.id.register_password_again_et, "secret3");
        reg.findViewById(R.id.register_submit_bt).performClick();
        toast("两次密码不一致");
        // Neither refusal created the account.
        assertNull(api.user(fresh));

        SPUtil.put(app, "uid", u.uid);
        ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class).setup().get();
        // Wrong current password.
        type(modify, R.id.modify_password_1_ed, "secret9");
        type(modify, R.id.modify_password_2_ed, "secret4");
        type(modify, R.id.modify_password_3_ed, "secret4");
        modify.findViewById(R.id.modify_password_submit_bt).performClick();
        toast("原密码错误");
        // The stored password stays the one registered.
        assertEquals("secret1", u.password);
    }

    private void grantPhoneState(String imei) {
        // Grants READ_PHONE_STATE to the app and sets the IMEI the telephony service reports.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }
}
