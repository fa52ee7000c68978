/*
 * Exercises SDK login end to end against a stub server: the game's AppActivity login and retry,
 * password login and its form checks, auto-login with account switching, QQ and WeChat entries,
 * login screen layout, switchAccount, and token refresh. Server-side state (accounts, password
 * resets, spent refresh tokens) is set up through raw HTTP calls that bypass the SDK. The SDK is
 * then driven through its screens or API. Outcomes are checked through the events log filled by
 * the login callback, toasts, dialogs, started intents and the JS calls recorded by TestSupport.
 * Re-calling init with a null or changed config stands for a new start or a different server.
 */
package com.bradaria.sdkplay;

import static android.os.Looper.getMainLooper;
import static com.bradaria.TestSupport.jsCalls;
import static com.bradaria.TestSupport.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradaria.TestSupport;
import com.bradaria.newsdkplay.app.*;
import com.bradaria.newsdkplay.services.TokenResult;
import com.bradaria.newsdkplay.services.UserResult;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.view.*;
import com.bradaria.stubserver.SimbaServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static final String P1 = "13800000001", P2 = "13800000002", PWD = "secret123";
    /**
     * Each callback outcome is added as one string: "success <code> <userId>", "fail <code>
     * <info>" or "cancel". Tests compare whole lists or entries by index.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The UserResult of the most recent success, used for token and subject checks.
     */
    private UserResult user;
    private final LoginCallback cb = new LoginCallback() {
        public void success(String code, UserResult u) { user = u; events.add("success " + code + " " + u.getUserId()); }
        public void fail(String code, String info) { events.add("fail " + code + " " + info); }
        public void cancel() { events.add("cancel"); }
    };
    private final SimbaSdkAPI sdk = SimbaSDK.getSimbaSdkAPI();
    private SimbaServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Called once before each test, ahead of any tap.
        CommonUtils.isFastClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Blocking POST of a JSON body to the stub server's API path; returns the raw response body.
     */
    private static String post(String path, String body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(TestSupport.host + "/simba-sdk/api/v1/" + path)
                .post(RequestBody.create(body, OkHttpUtils.JSON)).build()).execute().body().string();
    }

    /**
     * Sends a code, reads it back from the server, then registers the phone with PWD using that
     * code as payload. Returns the new account's userId from the JSON reply.
     */
    private String account(String phone) throws Exception {
        post("verify-code/send", "{\"phoneNumber\":\"" + phone + "\"}");
        String code = server.lastCode(phone);
        return new JSONObject(post("register", "{\"platformId\":\"" + phone + "\",\"password\":\"" + PWD
                + "\",\"payload\":\"" + code + "\"}")).getString("userId");
    }

    /** The password changed on another device. */
    private void newPassword(String phone) throws Exception {
        // Uses the same send-then-read order as account. The password becomes newpass1, so a saved
        // PWD stops matching.
        post("verify-code/send", "{\"phoneNumber\":\"" + phone + "\"}");
        post("password/reset", "{\"phoneNumber\":\"" + phone + "\",\"verifyCode\":\"" + server.lastCode(phone) + "\",\"password\":\"newpass1\"}");
    }

    private static View v(Object in, String id) {
        // Resolves the id by name against the application, then searches a Dialog or an Activity;
        // any other argument fails the cast.
        int res = CommonUtils.getResourceById(RuntimeEnvironment.getApplication(), id);
        return in instanceof Dialog ? ((Dialog) in).findViewById(res) : ((Activity) in).findViewById(res);
    }

    private static LoginActivity screen(Activity from, boolean agree) {
        // Takes only the next intent started by from and requires it to be the login screen. This
        // checks that no other activity was started in between.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        if (agree) tap(v(a, "privacy_policy_agreement_checkbox"));
        return a;
    }

    private static void submit(LoginActivity a, String name, String pwd) {
        ((EditText) v(a, "login_name")).setText(name);
        ((EditText) v(a, "login_password")).setText(pwd);
        tap(v(a, "login"));
    }

    private static List<JSONObject> js(String fn) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (String s : jsCalls())
            if (s.startsWith("window.SDKImpl." + fn + "('")) out.add(new JSONObject(s.substring(fn.length() + 17, s.length() - 2)));
        return out;
    }

    // AppActivity.login(): login screen, retry 300 ms after fail/cancel, overLogin + real-name check, then auto-login;
    // a saved password changed elsewhere fails once and the retry shows the login screen.
    @Test
    public void gameLogin() throws Exception {
        AppActivity game = TestSupport.launchGame();
        String id = account(P1);
        AppActivity.login();
        // A wrong password on the game's login screen shows the failure toast; the screens below
        // are the retries.
        submit(screen(game, true), P1, "wrongpass");
        assertTrue(ShadowToast.showedToast("登录失败:账号密码不匹配"));
        screen(game, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(v(screen(game, false), "close"));
        assertTrue(ShadowToast.showedToast("登录取消"));
        // Waiting 299 ms after the cancel starts nothing, and 1 ms more opens the screen, so the
        // retry delay is exactly 300 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(299));
        assertNull(shadowOf(game).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        submit(screen(game, true), P1, PWD);
        // The first overLogin payload is for the account just made. It carries the same value as
        // code, commonToken and recordToken, and its refresh token is kept in
        // AppActivity.oldRefreshToken.
        JSONObject sr = js("overLogin").get(0);
        assertEquals("simba_" + id, sr.getString("subject"));
        assertEquals(sr.getString("code"), sr.getString("commonToken"));
        assertEquals(sr.getString("code"), sr.getString("recordToken"));
        assertFalse(sr.getString("refreshToken").isEmpty());
        assertEquals(sr.getString("refreshToken"), AppActivity.oldRefreshToken);
        // After overLogin, the real-name screen is started for that user id.
        Intent real = shadowOf(game).getNextStartedActivity();
        assertEquals(RealnameAuthActivity.class.getName(), real.getComponent().getClassName());
        assertEquals(id, real.getStringExtra("user_id"));
        // With a saved account, login needs no screen. The wait runs until a second overLogin
        // arrives, and the real-name check then runs again.
        AppActivity.login();
        TestSupport.idleUntil(() -> jsCalls().stream().filter(s -> s.contains("overLogin")).count() == 2);
        assertEquals(RealnameAuthActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // After the password changes elsewhere, one failed auto-login and one retried screen
        // appear. A further 600 ms starts nothing more.
        newPassword(P1);
        AppActivity.login();
        screen(game, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        screen(game, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    // saved account auto-logs in after the wait; tapping "点击切换" opens SwitchAccountDialog -> LoginActivity;
    // a failed auto-login (password changed elsewhere) leaves the next login on the login screen to report at once.
    @Test
    public void autoLoginAndSwitch() throws Exception {
        Activity host = TestSupport.initSdk();
        String id = account(P1);
        sdk.login(host, cb);
        submit(screen(host, true), P1, PWD);
        events.clear();
        // Re-init with no config stands for a new start; login then goes down the saved-account
        // path.
        sdk.init(host, null);
        sdk.login(host, cb);
        assertNull(shadowOf(host).getNextStartedActivity());
        // Instead of a login screen, a loading dialog shows the switch hint, and no result arrives
        // until the wait ends.
        assertEquals("点击切换", ((TextView) v(ShadowDialog.getLatestDialog(), "loading_hint_text")).getText().toString());
        assertTrue(events.isEmpty());
        TestSupport.idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("success 0 " + id), events);
        // Once the auto-login result arrives, the loading dialog's view is gone.
        assertNull(LoadingDialog.getView());
        sdk.login(host, cb);
        // Tapping the loading view during the wait opens SwitchAccountDialog with the saved user
        // name. Its button leads to the login screen.
        tap(LoadingDialog.getView());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof SwitchAccountDialog && d.isShowing());
        assertEquals(P1, ((TextView) v(d, "tv_login_switch_username")).getText().toString());
        tap(v(d, "tv_login_switch_btn"));
        screen(host, false);
        newPassword(P1);
        events.clear();
        sdk.init(host, null);
        sdk.login(host, cb);
        // With the saved password now stale, auto-login reports the failure at once. The login
        // screen is then opened for a new password, and that success becomes entry 1.
        assertEquals(List.of("fail 10002 账号密码不匹配"), events);
        submit(screen(host, true), P1, "newpass1");
        assertEquals("success 0 " + id, events.get(1));
    }

    // password login form rules, 10002, network failure, other server error, saved account list, success saved and reported.
    @Test
    public void passwordLogin() throws Exception {
        Activity host = TestSupport.initSdk();
        account(P1);
        String id2 = account(P2);
        sdk.login(host, cb);
        LoginActivity a = screen(host, false);
        submit(a, P1, PWD);
        // Without the agreement ticked, login shows a toast and opens no dialog.
        assertEquals("请先阅读并同意《用户隐私协议》", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        tap(v(a, "privacy_policy_agreement_checkbox"));
        // Each row is name, password and the toast expected for it. Form errors never reach the
        // callback, as the next assertion checks.
        String[][] bad = {{"", PWD, "用户名不能为空"}, {P1, "", "密码不能为空"}, {"1234567", PWD, "请输入包含字母的用户名或者手机号"},
                {"ab_1", PWD, "用户名长度需为6到20位"}, {P1, "123456", "密码长度需为7到20位"}};
        for (String[] b : bad) {
            submit(a, b[0], b[1]);
            assertEquals(b[2], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(events.isEmpty());
        submit(a, P1, "wrongpass");
        assertEquals(List.of("fail 10002 账号密码不匹配"), events);
        screen(host, false);
        // Port 1 refuses connections, so the failure arrives as code -4 with the exception text.
        sdk.init(host, new SimbaSdkConfig("http://127.0.0.1:1", null, null));
        sdk.login(host, cb);
        LoginActivity b = screen(host, true);
        submit(b, P2, PWD);
        assertTrue(events.get(1).startsWith("fail -4 java.net.ConnectException"));
        // A 500 reply's JSON code and message are passed to the callback unchanged, and the
        // loading dialog is dismissed.
        sdk.init(host, new SimbaSdkConfig(TestSupport.answering(500, "{\"code\":\"500\",\"message\":\"服务器内部错误\"}"), null, null));
        sdk.login(host, cb);
        submit(screen(host, true), P2, PWD);
        assertEquals("fail 500 服务器内部错误", events.get(2));
        assertNull(LoadingDialog.getView());
        sdk.init(host, null);
        sdk.login(host, cb);
        LoginActivity c = screen(host, true);
        tap(v(c, "iv_account_checkout"));
        ListView list = (ListView) v(ShadowDialog.getLatestDialog(), "lv_account_select");
        // The saved-account list shows P2 before P1. Picking the first entry fills in its saved
        // password, which then logs in.
        assertEquals(List.of(P2, P1), List.of(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
        list.performItemClick(null, 0, 0);
        assertEquals(PWD, ((EditText) v(c, "login_password")).getText().toString());
        tap(v(c, "login"));
        assertEquals("success 0 " + id2, events.get(3));
        assertEquals("simba_" + id2, user.getSubject());
        assertEquals("Simba", user.getLoginSource());
        // Every login screen opened in this test is finishing.
        assertTrue(a.isFinishing() && b.isFinishing() && c.isFinishing());
    }

    // QQ login reports the QQ user; the saved third-party login refreshes on a new start, or reopens login when the token is dead.
    @Test
    public void qqLogin() throws Exception {
        Activity host = TestSupport.initSdk();
        sdk.login(host, cb);
        LoginActivity a = screen(host, true);
        tap(v(a, "btn_qq_login"));
        TestSupport.idleUntil(() -> !events.isEmpty());
        // The QQ login in this environment reports user id "1".
        assertEquals(List.of("success 0 1"), events);
        assertEquals("QQ", user.getLoginSource());
        assertEquals("simba_1", user.getSubject());
        assertTrue(a.isFinishing());
        // On a new start, the saved QQ login refreshes and succeeds without a screen.
        sdk.init(host, null);
        sdk.login(host, cb);
        TestSupport.idleUntil(() -> events.size() == 2);
        assertEquals("success 0 1", events.get(1));
        // Spends the saved refresh token on the server. The next start then shows the expiry toast
        // and the login screen, with no callback.
        post("refresh-token", "{\"refreshToken\":\"" + user.getSdkRefreshToken() + "\"}");
        sdk.init(host, null);
        sdk.login(host, cb);
        assertEquals("登录过期，请重新登陆", ShadowToast.getTextOfLatestToast());
        screen(host, false);
        assertEquals(2, events.size());
    }

    // WeChat login without a WeChat app shows the prompt.
    @Test
    public void weChatLoginWithoutApp() throws Exception {
        Activity host = TestSupport.initSdk();
        sdk.login(host, cb);
        LoginActivity a = screen(host, true);
        tap(v(a, "btn_wechat_login"));
        // The prompt text comes from a string resource resolved by name.
        assertEquals(CommonUtils.getResourceByString(a, "bradaria_prompt_no_wechat_app"), ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    // login screen: version, privacy dialog, entries per settings, close and back cancel.
    @Test
    public void loginScreen() throws Exception {
        Activity host = TestSupport.initSdk();
        sdk.login(host, cb);
        LoginActivity a = screen(host, false);
        assertEquals("1.0.3", ((TextView) v(a, "version_name")).getText().toString());
        tap(v(a, "privacy_policy_agreement"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyDialog && ShadowDialog.getLatestDialog().isShowing());
        // A weight sum of 3 with a weight of 1 on each entry means all three alternative logins
        // are laid out.
        assertEquals(3f, ((LinearLayout) v(a, "otherloginLayout")).getWeightSum(), 0);
        for (String e : new String[]{"tourist_login", "wechat_login_layout", "qq_login_layout"})
            assertEquals(1f, ((LinearLayout.LayoutParams) v(a, e).getLayoutParams()).weight, 0);
        tap(v(a, "close"));
        assertTrue(a.isFinishing());
        sdk.login(host, cb);
        LoginActivity b = screen(host, false);
        // The back key cancels just as close does, so two cancel events are logged.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
        assertEquals(List.of("cancel", "cancel"), events);
    }

    // switchAccount opens the login screen without auto-login; uninitialised SDK fails with SDK_NOT_INIT.
    @Test
    public void switchAccount() throws Exception {
        Activity host = TestSupport.initSdk();
        account(P1);
        sdk.login(host, cb);
        submit(screen(host, true), P1, PWD);
        events.clear();
        sdk.switchAccount(host, cb);
        screen(host, false);
        // switchAccount goes straight to the login screen, and the last dialog is not showing, so
        // it skips the auto-login wait.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(events.isEmpty());
        // With init cleared, both switchAccount and login fail with -1 and start no activity.
        SDKServicesManager.getInstance().initService().setSDKInit(false);
        sdk.switchAccount(host, cb);
        sdk.login(host, cb);
        assertEquals(List.of("fail -1 SDK没有完成初始化", "fail -1 SDK没有完成初始化"), events);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    // getNewToken and AppActivity.getNewTokens: new tokens to the caller and JS; a dead token or a non-JSON error
    // page fails with a toast only.
    @Test
    public void newTokens() throws Exception {
        AppActivity game = TestSupport.launchGame();
        account(P1);
        sdk.login(game, cb);
        submit(screen(game, true), P1, PWD);
        List<Object> got = new ArrayList<>();
        GetNewTokenCallBack tcb = new GetNewTokenCallBack() {
            public void success(TokenResult t) { got.add(t); }
            public void fail(String code, String msg) { got.add(code + " " + msg); }
        };
        String r1 = user.getSdkRefreshToken();
        // The same refresh token is used twice: the first call succeeds and the second is refused
        // with 401 and -1003, so a refresh token works only once.
        sdk.getNewToken(r1, tcb);
        sdk.getNewToken(r1, tcb);
        TokenResult t = (TokenResult) got.get(0);
        assertEquals("simba_1", t.getSubject());
        assertNotEquals(r1, t.getNewRefreshToken());
        assertNotEquals(user.getSdkAccessToken(), t.getNewAccessToken());
        // The service token is JSON whose "*" key maps to the new access token.
        assertEquals(t.getNewAccessToken(), new JSONObject(t.getNewServiceToken()).getString("*"));
        assertTrue(((String) got.get(1)).matches("401 \\{.*\"-1003\".*"));
        // Setting a spent token makes getNewTokens show only a failure toast, with no
        // overGetNewTokens JS call.
        AppActivity.oldRefreshToken = r1;
        AppActivity.getNewTokens();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取新Token失败:{"));
        assertTrue(js("overGetNewTokens").isEmpty());
        AppActivity.oldRefreshToken = t.getNewRefreshToken();
        // Two calls in a row both succeed because each one saves the new refresh token into
        // oldRefreshToken for the next call.
        AppActivity.getNewTokens();
        AppActivity.getNewTokens();
        List<JSONObject> sr = js("overGetNewTokens");
        assertEquals(2, sr.size());
        assertEquals(sr.get(0).getString("code"), sr.get(0).getString("commonToken"));
        assertNotEquals(t.getNewRefreshToken(), sr.get(0).getString("refreshToken"));
        assertEquals(sr.get(1).getString("refreshToken"), AppActivity.oldRefreshToken);
        assertEquals("获取新Token成功", ShadowToast.getTextOfLatestToast());
        // A 502 with an HTML body still fails cleanly, and the raw body is shown in the toast.
        sdk.init(game, new SimbaSdkConfig(TestSupport.answering(502, "<html>Bad Gateway</html>"), null, null));
        AppActivity.getNewTokens();
        assertEquals("获取新Token失败:<html>Bad Gateway</html>", ShadowToast.getTextOfLatestToast());
    }
}
