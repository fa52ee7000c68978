/*
 * Exercises the SDK's account flows (phone registration, password reset, tourist login, binding a
 * guest to a phone, and changing the bound phone) against a stub server from TestSupport. Most
 * tests start the SDK with a login callback, drive the SDK activities by typing into fields and
 * tapping views found by resource name, and read each verification code back from the stub server.
 * Callback results are written as text into the shared field last, which the assertions then
 * compare. Helpers take each started activity from Robolectric's intent queue, so activities are
 * used in the order the SDK starts them.
 */
package com.bradaria.sdkplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bradaria.TestSupport;
import com.bradaria.newsdkplay.app.*;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.UserResult;
import com.bradaria.sdkplay.activity.*;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.stubserver.SimbaServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account jobs: phone register, forgot password, tourist login, guest binding, phone rebinding. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * SEND, REG and CODE are resource names for the send-code view, the register button and the
     * code field. Several screens share these names. NEW is a second, different phone number for
     * the rebind tests.
     */
    static final String PHONE = "13800000001", NEW = "13900000002", PW = "secret12", SEND = "tv_verification_code_timer",
            REG = "btn_phone_register", CODE = "uet_verify_code";
    /**
     * A fresh stub server is set up before each test; lastCode(phone) returns the code it most
     * recently issued for that phone.
     */
    SimbaServer s;
    /**
     * Holds the latest callback outcome as text: "ok <userId>", "bound <userId>", "<code>
     * <message>" or "cancel".
     */
    String last;
    final Rec r = new Rec();

    /**
     * The two success overloads add different prefixes, so a test can tell a login result from a
     * bind result. The Callback<Object> methods do nothing, so sendVerifyCode results never change
     * last.
     */
    class Rec implements LoginCallback, BindGuestCallback, Callback<Object> {
        public void success(String c, UserResult u) { last = "ok " + u.getUserId(); }
        public void success(UserResult u) { last = "bound " + u.getUserId(); }
        public void fail(String c, String m) { last = c + " " + m; }
        public void cancel() { last = "cancel"; }
        public void onSuccess(Object d) { }
        public void onFailure(String c, String m) { }
    }

    @Before
    public void server() throws Exception {
        s = TestSupport.server();
    }

    static LoginService ls() {
        // The same service instance is returned on each call, so its user name, tokens and tourist
        // flag persist through a test.
        return SDKServicesManager.getInstance().loginService();
    }

    static int id(Activity a, String name) {
        return CommonUtils.getResourceById(a, name);
    }

    /**
     * Takes started intents off the application's queue, dropping each one whose component is not
     * class c. The matching intent is passed to buildActivity so its extras reach the activity.
     */
    static <T extends Activity> T open(Class<T> c) {
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!String.valueOf(i.getComponent()).contains(c.getName()));
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(id(a, id))).setText(text);
    }

    static void tap(Activity a, String id) {
        TestSupport.tap(a.findViewById(id(a, id)));
    }

    /**
     * Asserts on the latest toast, so the tap itself must show the expected message.
     */
    static void expect(Activity a, String id, String toast) {
        tap(a, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static void form(Activity a, String phone, String pw, String again) {
        type(a, "uet_phone_account", phone);
        type(a, "uet_phone_password", pw);
        type(a, "uet_phone_password_ensure", again);
    }

    /**
     * Order matters: the server creates the code only when SEND is tapped, so lastCode is read
     * after that tap and before register is tapped.
     */
    void registerOn(Activity a, String phone) {
        form(a, phone, PW, PW);
        tap(a, SEND);
        type(a, CODE, s.lastCode(phone));
        tap(a, REG);
    }

    /**
     * Builds the register screen directly, with no login screen, as a quick way to create an
     * account.
     */
    static Activity reg() {
        return Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
    }

    Activity start() throws Exception {
        // Passing r to login means results from later SDK screens and login-service calls reach
        // last.
        Activity host = TestSupport.initSdk();
        SimbaSDK.getSimbaSdkAPI().login(host, r);
        return host;
    }

    static LoginActivity loginScreen() {
        LoginActivity l = open(LoginActivity.class);
        // Called once before the first tap on the new login screen.
        CommonUtils.isFastClick();
        // Ticks the privacy agreement; the login screen refuses its actions until it is ticked.
        tap(l, "privacy_policy_agreement_checkbox");
        return l;
    }

    static String lastJs() {
        List<String> js = TestSupport.jsCalls();
        // Returns "" when no JS call has been made, so contains() checks fail instead of throwing.
        return js.isEmpty() ? "" : js.get(js.size() - 1);
    }

    @Test // register by phone from the game's login screen; the game gets the new account's tokens
    public void registerByPhone() throws Exception {
        TestSupport.launchGame();
        AppActivity.login();
        LoginActivity l = loginScreen();
        tap(l, "phone_register");
        Activity a = open(PhoneRegisterActivity.class);
        registerOn(a, PHONE);
        assertEquals(PHONE, ls().getUserName());
        assertEquals("Simba", ls().getLoginSource());
        assertTrue(lastJs().contains("overLogin") && lastJs().contains(ls().getSDKAccessToken()));
        // A successful registration closes both the register screen and the login screen behind
        // it.
        assertTrue(a.isFinishing() && l.isFinishing());
    }

    @Test // Register rules: bad phone sends nothing, code first (reset on reopening), mismatch, empty, wrong code, phone used
    public void registerRules() throws Exception {
        start();
        LoginActivity l = loginScreen();
        tap(l, "phone_register");
        Activity a = open(PhoneRegisterActivity.class);
        form(a, "12345", PW, PW);
        type(a, CODE, "1");
        // "12345" is not a valid phone, so the send-code tap is refused with a toast and no code
        // is created.
        expect(a, SEND, "请输入正确的手机号");
        type(a, "uet_phone_account", PHONE);
        // Register is refused because no code has been sent yet, even though the code field holds
        // "1".
        expect(a, REG, "请先获取验证码");
        expect(a, SEND, "验证码已发送");
        // Closing and reopening shows the sent-code state belongs to each screen: the new screen
        // asks for a code again.
        tap(a, "close");
        tap(l, "phone_register");
        a = open(PhoneRegisterActivity.class);
        form(a, PHONE, PW, PW);
        type(a, CODE, "1");
        expect(a, REG, "请先获取验证码");
        tap(a, SEND);
        type(a, "uet_phone_password_ensure", "other12");
        expect(a, REG, "两次输入的密码不一致");
        type(a, "uet_phone_password_ensure", PW);
        type(a, CODE, "");
        expect(a, REG, "验证码不能为空");
        // Adding a digit turns the issued code into a wrong one, which the server rejects as
        // 10003.
        type(a, CODE, s.lastCode(PHONE) + "9");
        tap(a, REG);
        assertEquals("10003 验证码错误或失效", last);
        type(a, CODE, s.lastCode(PHONE));
        tap(a, REG);
        assertTrue(last.startsWith("ok "));
        // A second registration of the same phone on a fresh screen is rejected as 10001.
        registerOn(reg(), PHONE);
        assertEquals("10001 手机号已被使用", last);
    }

    @Test // forgot password; a wrong code is refused, the new password logs in and the old one no longer does
    public void forgotPassword() throws Exception {
        start();
        registerOn(reg(), PHONE);
        LoginActivity l = loginScreen();
        tap(l, "forgetPassword");
        Activity a = open(ResetPasswordActivity.class);
        type(a, "uet_phone_account", PHONE);
        type(a, "uet_phone_password", "newpass1");
        tap(a, SEND);
        type(a, CODE, s.lastCode(PHONE) + "9");
        tap(a, "btn_phone_reset");
        assertEquals("10003 验证码错误或失效", last);
        type(a, CODE, s.lastCode(PHONE));
        tap(a, "btn_phone_reset");
        assertTrue(last.startsWith("ok "));
        // Direct service logins also report through r, so the old password's failure shows up in
        // last.
        ls().login(PHONE, PW);
        assertEquals("10002 账号密码不匹配", last);
        ls().login(PHONE, "newpass1");
        assertTrue(last.startsWith("ok "));
    }

    @Test // tourist login from the game; a guest made from the deviceId, auto-logged in again on the next launch
    public void touristLogin() throws Exception {
        TestSupport.launchGame();
        AppActivity.login();
        LoginActivity l = loginScreen();
        tap(l, "tourist_login");
        Dialog d = ShadowDialog.getLatestDialog();
        // Tourist login first shows a confirmation dialog. Its views are looked up by resource ids
        // resolved against the login screen.
        assertTrue(((TextView) d.findViewById(id(l, "tv_tourist_msg"))).getText().toString().contains("游客体验模式"));
        TestSupport.tap(d.findViewById(id(l, "confirm")));
        assertTrue(ls().isTouristMode());
        // The guest account name is "guest" followed by the device id.
        assertEquals("guest" + ls().getDeviceId(), ls().getUserName());
        String user = ls().getUserId(), js = lastJs();
        assertTrue(js.contains("overLogin"));
        // Building a new AppActivity and calling login again stands for the next launch. The wait
        // below ends only when a different overLogin call appears.
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.login();
        TestSupport.idleUntil(() -> lastJs().contains("overLogin") && !lastJs().equals(js));
        assertEquals(user, ls().getUserId());
        assertTrue(ls().isTouristMode());
    }

    @Test // bind a guest to a phone; close cancels, a bad code fails, a good one makes the guest that phone account
    public void bindGuest() throws Exception {
        Activity host = start();
        ls().setLoginSource("Guest");
        // Login source is set to "Guest" before the guest account is registered under the
        // "guest"+deviceId name.
        ls().guestRegister("guest" + ls().getDeviceId(), ls().getDeviceId());
        String user = ls().getUserId();
        SimbaSDK.getSimbaSdkAPI().bindGuestUser(host, r);
        // Closing the bind screen reports cancel through the BindGuestCallback.
        tap(open(BindGuestActivity.class), "close");
        assertEquals("cancel", last);
        SimbaSDK.getSimbaSdkAPI().bindGuestUser(host, r);
        Activity b = open(BindGuestActivity.class);
        type(b, "guest_uet_phone_account", PHONE);
        type(b, "guest_uet_phone_password", PW);
        type(b, "guest_uet_phone_password_ensure", PW);
        tap(b, "guest_tv_verification_code_timer");
        type(b, "guest_uet_verify_code", s.lastCode(PHONE) + "9");
        tap(b, "guest_btn_phone_register");
        assertEquals("10003 验证码错误或失效", last);
        type(b, "guest_uet_verify_code", s.lastCode(PHONE));
        tap(b, "guest_btn_phone_register");
        // A successful bind keeps the guest's user id and gives it the phone as its user name.
        assertEquals("bound " + user, last);
        assertEquals(PHONE, ls().getUserName());
        assertFalse(ls().isTouristMode());
        assertTrue(b.isFinishing());
    }

    @Test // rebind phone; the old phone's code opens the new-phone screen, the account becomes the new phone
    public void rebindPhone() throws Exception {
        Activity host = start();
        registerOn(reg(), PHONE);
        // Sends a code to the current phone; r's Callback methods ignore the result.
        ls().sendVerifyCode(PHONE, r);
        String code = s.lastCode(PHONE);
        // A correct code is stored as the old code, and ModifyBindEnsureActivity is started.
        ls().checkVerifyCode(PHONE, code, host);
        assertEquals(code, ls().getOldCode());
        Activity m = open(ModifyBindEnsureActivity.class);
        type(m, "uet_phone_account", NEW);
        tap(m, SEND);
        type(m, CODE, s.lastCode(NEW));
        expect(m, "btn_modify_ensure", "换绑成功");
        assertEquals(NEW, ls().getUserName());
        assertTrue(m.isFinishing());
        // After the rebind, the old phone no longer logs in with the same password; the new phone
        // does.
        ls().login(PHONE, PW);
        assertEquals("10002 账号密码不匹配", last);
        ls().login(NEW, PW);
        assertTrue(last.startsWith("ok "));
    }

    @Test // Rebind errors: expired token refreshed then retry works, unknown phone, wrong code, new phone already used
    public void rebindErrors() throws Exception {
        Activity host = start();
        // NEW is registered first so it is already in use when the rebind later asks for it.
        registerOn(reg(), NEW);
        registerOn(reg(), PHONE);
        // A phone with no account is rejected before any code is checked.
        ls().checkVerifyCode("13700000003", "123456", host);
        assertEquals("10001 校验失败：用户不存在", last);
        ls().sendVerifyCode(PHONE, r);
        ls().checkVerifyCode(PHONE, s.lastCode(PHONE) + "9", host);
        assertEquals("10003 校验失败：验证码错误或失效，请重新获取", last);
        // Moves the server clock forward 3 hours (10,800,000 ms). The next check then fails with
        // -1002, and the retry on the following line gets through and opens the new-phone screen.
        s.setClock(s.now() + 3 * 3600_000L);
        ls().sendVerifyCode(PHONE, r);
        ls().checkVerifyCode(PHONE, s.lastCode(PHONE), host);
        assertEquals("-1002 校验失败，请重试", last);
        ls().checkVerifyCode(PHONE, s.lastCode(PHONE), host);
        Activity m = open(ModifyBindEnsureActivity.class);
        type(m, "uet_phone_account", NEW);
        tap(m, SEND);
        type(m, CODE, s.lastCode(NEW));
        tap(m, "btn_modify_ensure");
        assertEquals("10002 校验失败：手机号已被使用", last);
        // The failed rebind leaves the user name on the old phone.
        assertEquals(PHONE, ls().getUserName());
    }
}
