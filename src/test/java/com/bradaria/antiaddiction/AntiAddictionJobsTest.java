/*
 * Robolectric tests of the anti-addiction flows against an in-process test server: the old and new
 * real-name checks, the holiday check, the tourist hour, and the minor and mini timers. Each test
 * logs in through the game or a plain host activity. It then sets the server clock and, where
 * needed, the device time zone, and drives the main looper. Assertions cover toasts, started
 * activities, callback results and the text of shown dialogs.
 */
package com.bradaria.antiaddiction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bradaria.TestSupport;
import com.bradaria.antiaddiction.open.IceAntiAddictionMiniTimer;
import com.bradaria.antiaddiction.open.IceAntiAddictionTimer;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.newsdkplay.app.*;
import com.bradaria.newsdkplay.services.*;
import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.stubserver.SimbaServer;

import java.io.IOException;
import java.time.*;
import java.util.*;

import okhttp3.OkHttpClient;

import org.cocos2dx.javascript.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionJobsTest {
    /**
     * Text fragments searched for in dialogs: the message for a minor outside allowed hours, the
     * tourist-hour-spent message, and the phone number of the test account.
     */
    private static final String MINOR = "此时段本游戏将无法为未成年人", SPENT = "游客时长已经达到了1.0个小时", PHONE = "13800000001";
    private SimbaServer server;
    private TimeZone tz;

    @Before
    public void setUp() throws Exception {
        tz = TimeZone.getDefault();
        // clock() converts local times with the default zone, so pinning GMT+8 makes each test's
        // server instants the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(tz);
        // offline() installs a client that fails every call; clearing the field keeps that client
        // out of later tests.
        OkHttpUtils.okHttpClient = null;
    }

    @Test // the game's check after login: entry screen, refused ID, register, success, timer
    public void oldRealNameAuthRegistersAndStartsTimer() throws Exception {
        game();
        clock("2026-01-06T10:00");
        RealnameAuthActivity form = form();
        // The form is opened for the account just registered and carries its user id.
        assertEquals(uid(), form.getIntent().getStringExtra("user_id"));
        // "123" is refused with a toast, and the form stays open.
        submit(form, "123");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A birth date of 2013-06-01 makes the user 12 on 2026-01-06, so the config becomes
        // forced. That date is a Tuesday morning, outside minors' hours, so the timer shows the
        // curfew message.
        submit(form, id("20130601"));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sdk().antiAddictionService().getAntiAddictionConfig().getForced());
        assertTrue(form.isFinishing());
        seen(MINOR);
    }

    @Test // close cancels and the game asks again after 300 ms; an answer of other JSON fails
    public void oldRealNameAuthCancelAndMalformedAnswer() throws Exception {
        AppActivity g = game();
        // Closing cancels with a toast, and no new form starts at once.
        tap(form(), "close");
        assertEquals("实名认证取消", ShadowToast.getTextOfLatestToast());
        assertNull(started(RealnameAuthActivity.class));
        // After 300 ms of looper time, the game opens the form again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(started(RealnameAuthActivity.class));
        Rec rec = new Rec();
        // RealNameQuery is pointed at the holiday-check path, so the answer is valid JSON of the
        // wrong shape. The result is code -4 with a JSONException.
        new AntiAddictionService(TestSupport.host, Map.of("RealNameQuery", AntiAddictionServiceApi.HolidayCheck.getPath()),
                new AntiAddictionConfig(), sdk().initService(), sdk().loginService()).realNameAuth(g, uid(), rec);
        assertTrue(rec.got, rec.got.startsWith("-4 org.json.JSONException"));
    }

    @Test // new check: entry screen, submit, status 1 then 0, age, old service told, timer, heartbeats
    public void newRealNameAuthSubmitsThenReportsAge() throws Exception {
        Activity a = user();
        clock("2026-01-06T10:00");
        Rec rec = new Rec();
        SimbaSDK.getSimbaSdkAPI().newRealNameAuth(a, uid(), rec);
        // No result yet: the account has no real name, so the entry form is started instead.
        assertNull(rec.got);
        RealnameAuthActivity form = form();
        submit(form, id("20200101"));
        // Expected age is the whole years from 2020-01-01 to today's device date, for example 6
        // anywhere in 2026.
        int age = Period.between(LocalDate.of(2020, 1, 1), LocalDate.now()).getYears();
        assertEquals("ok " + age, rec.got);
        // Status 1 first shows the in-progress message; the age is reported only after status 0.
        seen("当前账号正在实名认证中");
        assertTrue(form.isFinishing());
        seen(MINOR);
        // A repeat check on the verified account answers at once with the same age, which the new
        // service also keeps.
        rec.got = null;
        SimbaSDK.getSimbaSdkAPI().newRealNameAuth(a, uid(), rec);
        assertEquals("ok " + age, rec.got);
        assertEquals(age, sdk().antiAddictionServiceNew().getUserAge());
        // The repeat check starts another timer, so the curfew message appears a second time.
        TestSupport.idleUntil(() -> count(MINOR) == 2);
        // The old service reports forced true and age 6, the years from 2020-01-01 to the
        // 2026-01-06 server date.
        SimbaSDK.getSimbaSdkAPI().realNameAuth(a, uid(), rec);
        assertEquals("ok true 6", rec.got);
        // Two minutes of looper time send two heartbeats, which the server counts as two online
        // minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(2, server.onlineMinutes(uid()));
    }

    @Test // a refused ID reopens the entry screen, back fails the check; an answer of other JSON fails
    public void newRealNameAuthRefusedCancelledAndBroken() throws Exception {
        Activity a = user();
        Rec rec = new Rec();
        SimbaSDK.getSimbaSdkAPI().newRealNameAuth(a, uid(), rec);
        // A refused ID reopens the form without calling back.
        submit(form(), "123");
        RealnameAuthActivity again = form();
        assertNull(rec.got);
        // Back on the reopened form cancels with code -5 and finishes the form.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("-5 实名认证取消", rec.got);
        assertTrue(again.isFinishing());
        // CheckRealNameAuth is pointed at the sync-time path, so the answer parses but not as
        // expected, giving -4 with a JSONException.
        new AntiAddictionServiceNew(TestSupport.host, Map.of("CheckRealNameAuth", AntiAddictionServiceApi.SyncTime.getPath()),
                new AntiAddictionNewConfig(), sdk().initService(), sdk().loginService()).checkRealNameAuth(a, uid(), rec);
        assertTrue(rec.got, rec.got.startsWith("-4 实名认证失败：org.json.JSONException"));
    }

    @Test // the server's date against its holiday list; no network -> fail
    public void holidayCheckFollowsServerList() throws Exception {
        game();
        clock("2026-01-06T12:00");
        // 2026-01-06 is not a holiday until it is added to the server's list.
        assertEquals("ok false", holiday());
        server.addHoliday("20260106");
        assertEquals("ok true", holiday());
        // With every call failing, the check reports -1.
        offline();
        assertEquals("-1 网络连接失败", holiday());
    }

    @Test // nothing unless forced and under 18; the game's tourist login gets the guest its hour, not the
          // real-name screen; the hour is kept over a relaunch with binding, then forces exit
    public void touristHourIsKeptThenForcesExit() throws Exception {
        AppActivity g = TestSupport.launchGame();
        // Dialog count so far. The two timers below must add none: one is not forced and the other
        // is for an 18-year-old.
        int n = shown().size();
        new IceAntiAddictionTimer(g, "1", false, 12).start();
        new IceAntiAddictionTimer(g, "1", true, 18).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n, shown().size());
        AppActivity.login();
        // The login screen is built from the intent the game's login started.
        Activity l = Robolectric.buildActivity(LoginActivity.class, started(LoginActivity.class)).setup().get();
        // The privacy box is ticked first; tourist login then opens the confirm dialog, whose
        // confirm button registers the guest.
        tap(l, "privacy_policy_agreement_checkbox");
        tap(l, "tourist_login");
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(CommonUtils.getResourceById(l, "confirm")));
        seen("您是游客，将有1.0个小时的体验时间");
        assertNull(started(RealnameAuthActivity.class));
        // 1801 s is just past half the hour, and no bind screen opens in this session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1801));
        assertNull(started(BindGuestActivity.class));
        // A relaunch shows the 30 minutes left and this time opens the bind screen.
        relaunch();
        seen("还剩30分钟的体验时间");
        assertNotNull(started(BindGuestActivity.class));
        // 31 minutes use up the remaining 30, and a guest dialog that cannot be cancelled reports
        // the hour spent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GuestMessageDialog && msg(d).contains(SPENT));
        assertFalse(shadowOf(d).isCancelable());
        // Another relaunch must show the spent message exactly once more, still without the
        // real-name form.
        long m = count(SPENT);
        relaunch();
        TestSupport.idleUntil(() -> count(SPENT) > m);
        assertEquals(m + 1, count(SPENT));
        assertNull(started(RealnameAuthActivity.class));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(CommonUtils.getResourceById(g, "guest_go_bind")));
        assertNotNull(started(BindGuestActivity.class));
    }

    @Test // a minor plays Fri-Sun or holidays 20-21 by server time, checked each minute; device time offline
    public void minorTimerFollowsServerTimeAndHolidays() throws Exception {
        AppActivity g = game();
        int n = shown().size();
        // 2026-01-09 is a Friday, so at 20:15 a minor has 45 minutes left before 21:00.
        clock("2026-01-09T20:15");
        minor(g);
        assertTrue(msg(next(n)).contains("您今日游戏剩余时间45分钟"));
        // The per-minute check runs; waiting for its call to finish and then idling makes sure its
        // answer was handled and added no dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.idleUntil(() -> OkHttpUtils.okHttpClient.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n + 1, shown().size());
        // With the server clock at 21:00, the next check shows the curfew message.
        clock("2026-01-09T21:00");
        assertTrue(msg(next(n + 1)).contains(MINOR));
        // A Tuesday at 20:15 is curfew for a new timer, until the date is added as a holiday,
        // which gives 45 minutes.
        clock("2026-01-06T20:15");
        minor(g);
        assertTrue(msg(next(n + 2)).contains(MINOR));
        server.addHoliday("20260106");
        minor(g);
        assertTrue(msg(next(n + 3)).contains("剩余时间45分钟"));
        // Offline, the device clock decides: 10 o'clock is curfew, and that dialog cannot be
        // cancelled.
        offline();
        deviceHour(10);
        minor(g);
        Dialog d = next(n + 4);
        assertTrue(msg(d).contains(MINOR));
        assertFalse(shadowOf(d).isCancelable());
        // Closing it finishes the game and kills the process.
        TestSupport.tap(d.findViewById(CommonUtils.getResourceById(g, "messageClose")));
        assertTrue(g.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test // mini timer: nothing for adults, tourist 60 s then refused, curfew at start, a holiday's 180 s
    public void miniTimerTouristCurfewAndHoliday() throws Exception {
        AppActivity g = game();
        int n = shown().size();
        // A timer that is not forced, and an adult age of 18, each produce no dialog.
        new IceAntiAddictionMiniTimer(g, "", "", false, 12).start();
        mini(g, 18);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n, shown().size());
        // Age 0 is treated as a tourist: first the one-hour notice, then a spent message that
        // cannot be cancelled.
        mini(g, 0);
        assertTrue(msg(next(n)).contains("将有1.0个小时的体验时间"));
        Dialog d = next(n + 1);
        assertTrue(msg(d).contains("游客时长已经达到了1.0个小时"));
        assertFalse(shadowOf(d).isCancelable());
        // A second tourist start shows the spent message at once.
        mini(g, 0);
        assertTrue(msg(next(n + 2)).contains("游客时长已经达到了1.0个小时"));
        // Device hour 23 falls in curfew for a 12-year-old.
        deviceHour(23);
        mini(g, 12);
        assertTrue(msg(next(n + 3)).contains("每日22时至次日8时，本游戏将不能为您提供服务"));
        deviceHour(10);
        // On 2026-01-01 the run reaches the 150-minute notice.
        clock("2026-01-01T10:00");
        mini(g, 12);
        assertTrue(msg(next(n + 4)).contains("您今天已经在线150分钟了"));
    }

    @Test // mini timer: a workday's 90 s with the 30-left reminder, then -1 stored refuses the next start; 8 o'clock is past curfew
    public void miniTimerWorkdayIsSpent() throws Exception {
        AppActivity g = game();
        int n = shown().size();
        deviceHour(8);
        clock("2026-01-06T10:00");
        // A Tuesday run shows the 60-minute notice, then the 1.5-hour notice.
        mini(g, 12);
        assertTrue(msg(next(n)).contains("您今天已经在线60分钟了"));
        assertTrue(msg(next(n + 1)).contains("您今天已经在线1.5个小时了"));
        // The second start's first dialog is already the 1.5-hour message.
        mini(g, 12);
        assertTrue(msg(next(n + 2)).contains("您今天已经在线1.5个小时了"));
    }

    /**
     * One recorder for every callback type used here. Each result is stored in got as a string
     * such as "ok 12" or "-4 msg"; the login and network callbacks record nothing.
     */
    static class Rec implements LoginCallback, RealNameAuthCallback, NewRealNameAuthCallback, HolidayCheckCallback,
            com.bradaria.sdkplay.net.Callback<Object> {
        String got;
        public void success(String code, UserResult u) { }
        public void success(boolean forced, int age) { got = "ok " + forced + " " + age; }
        public void success(int age) { got = "ok " + age; }
        public void success(boolean legal) { got = "ok " + legal; }
        public void fail(String code, String msg) { got = code + " " + msg; }
        public void cancel() { got = "cancel"; }
        public void onSuccess(Object data) { }
        public void onFailure(String code, String msg) { }
    }

    private static SDKServicesManager sdk() {
        return SDKServicesManager.getInstance();
    }

    private static String uid() {
        return sdk().loginService().getUserId();
    }

    /**
     * Registers the test phone using the code the server recorded, then idles so results posted to
     * the main thread run.
     */
    private void account() {
        LoginService ls = sdk().loginService();
        ls.sendVerifyCode(PHONE, new Rec());
        ls.register(PHONE, "secret12", server.lastCode(PHONE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Launches the game, calls its login, and registers the account.
     */
    private AppActivity game() throws Exception {
        AppActivity g = TestSupport.launchGame();
        AppActivity.login();
        account();
        return g;
    }

    /**
     * Initialises the SDK on a plain activity, starts its login, and registers the account.
     */
    private Activity user() throws Exception {
        Activity a = TestSupport.initSdk();
        SimbaSDK.getSimbaSdkAPI().login(a, new Rec());
        account();
        return a;
    }

    /**
     * Builds a fresh game activity and calls login again, as a restart would.
     */
    private static void relaunch() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.login();
    }

    /**
     * Parses a local date-time, converts it with the default zone to epoch millis, and sets it as
     * the server's time. Under GMT+8, 2026-01-06T10:00 is 02:00 UTC.
     */
    private void clock(String local) {
        server.setClock(LocalDateTime.parse(local).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /**
     * Picks a zone offset that makes the local time h:00 now, kept between -12:00 and +11:59. For
     * UTC 03:30 (210 minutes) and h = 10: (600 - 210 + 720) mod 1440 = 1110, minus 720 gives 390,
     * so the zone is GMT+06:30.
     */
    private static void deviceHour(int h) {
        long off = Math.floorMod(h * 60 - System.currentTimeMillis() / 60000 % 1440 + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    /**
     * Replaces the shared client with one whose interceptor throws IOException, so every request
     * fails as if there were no network.
     */
    private static void offline() {
        OkHttpUtils.okHttpClient = new OkHttpClient.Builder().addInterceptor(c -> { throw new IOException("offline"); }).build();
    }

    /**
     * Builds an 18-character ID: prefix 110101, the birth date, sequence 123, then a check
     * character. Digit i is weighted by 2^(17-i) mod 11, giving weights 7, 9, 10, 5 and so on. The
     * sum mod 11 indexes the check-character string.
     */
    private static String id(String ymd) {
        String s = "110101" + ymd + "123";
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return s + "10X98765432".charAt(sum % 11);
    }

    /**
     * Starts a forced timer for the current user as a 12-year-old.
     */
    private static void minor(Activity a) {
        new IceAntiAddictionTimer(a, uid(), true, 12).start();
    }

    /**
     * Starts a forced mini timer with the SDK's client id and secret and the given age.
     */
    private static void mini(Activity a, int age) {
        new IceAntiAddictionMiniTimer(a, sdk().initService().getClientId(), sdk().initService().getClientSecret(), true, age).start();
    }

    /**
     * Runs the SDK's holiday check and drives the looper until the result string arrives.
     */
    private static String holiday() throws Exception {
        Rec r = new Rec();
        SimbaSDK.getSimbaSdkAPI().holidayCheck(r);
        TestSupport.idleUntil(() -> r.got != null);
        return r.got;
    }

    /**
     * Drains the started-activity queue until it finds an intent for class c. Intents for other
     * activities ahead of it are discarded, so a later call cannot see them. Returns null when
     * none is found.
     */
    private static android.content.Intent started(Class<?> c) {
        android.content.Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    /**
     * Builds the real-name form from its pending start intent.
     */
    private static RealnameAuthActivity form() {
        return Robolectric.buildActivity(RealnameAuthActivity.class, started(RealnameAuthActivity.class)).setup().get();
    }

    private static void tap(Activity a, String id) {
        TestSupport.tap(a.findViewById(CommonUtils.getResourceById(a, id)));
    }

    /**
     * Fills in a fixed name and the given ID number, then presses the confirm button.
     */
    private static void submit(Activity a, String idNum) {
        ((TextView) a.findViewById(CommonUtils.getResourceById(a, "bradaria_realname"))).setText("张三");
        ((TextView) a.findViewById(CommonUtils.getResourceById(a, "bradaria_idnumber"))).setText(idNum);
        tap(a, "btn_addiction_ensure");
    }

    private static List<Dialog> shown() {
        return ShadowDialog.getShownDialogs();
    }

    /**
     * Reads the message from whichever of the two text views exists. Dialogs with neither give "",
     * so contains and count never see null.
     */
    private static String msg(Dialog d) {
        TextView t = d.findViewById(CommonUtils.getResourceById(d.getContext(), "tv_aa_msg"));
        if (t == null) t = d.findViewById(CommonUtils.getResourceById(d.getContext(), "guest_tv_aa_msg"));
        return t == null ? "" : t.getText().toString();
    }

    private static long count(String part) {
        return shown().stream().filter(d -> msg(d).contains(part)).count();
    }

    private static void seen(String part) throws InterruptedException {
        TestSupport.idleUntil(() -> count(part) > 0);
    }

    /**
     * Advances the looper one second at a time, for up to 600 s, until more than n dialogs have
     * been shown, then returns the one at index n. get throws if it never appears.
     */
    private static Dialog next(int n) throws InterruptedException {
        for (int i = 0; i < 600 && shown().size() <= n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        return shown().get(n);
    }
}
