/*
 * Robolectric tests that drive the SDK's pay flow against an in-process SimbaServer. Each test
 * calls start() first, registers a fresh phone account through login(), may submit identities of a
 * chosen age through realName(), and then calls pay() and, when the pay screen opened, buy(). The
 * test object is the callback handed to login, real-name auth, sendVerifyCode and pay. Its
 * success, fail and cancel methods append to the shared log, and pay() and buy() return its first
 * entry as the outcome. next carries the pay screen's intent from pay() to the caller that builds
 * PayActivity.
 */
package com.bradaria.sdkplay;

import static com.bradaria.TestSupport.idleUntil;
import static com.bradaria.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradaria.TestSupport;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.*;
import com.bradaria.newsdkplay.services.*;
import com.bradaria.sdkplay.activity.PayActivity;
import com.bradaria.sdkplay.activity.RealnameAuthActivity;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.open.info.PayInfo;
import com.bradaria.stubserver.SimbaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest implements PayCallback, LoginCallback, NewRealNameAuthCallback, Callback<Object> {
    private final List<String> log = new ArrayList<>();
    private final SimbaSdkAPI api = SimbaSDK.getSimbaSdkAPI();
    private SimbaServer server;
    private String uid;
    private Intent next;

    @Test // a real-named adult pays on the pay screen; unpaid -> fail, paid (markPaid) -> success(orderId), close -> cancel
    public void payThroughPayScreen() throws Exception {
        Activity a = start(null);
        login(a);
        api.newRealNameAuth(a, uid, this);
        // newRealNameAuth starts RealnameAuthActivity instead of answering directly, so the test
        // builds that activity from the started intent and fills its form itself.
        RealnameAuthActivity r = Robolectric.buildActivity(RealnameAuthActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((TextView) r.findViewById(R.id.bradaria_realname)).setText("张三");
        ((TextView) r.findViewById(R.id.bradaria_idnumber)).setText(id(30));
        tap(r.findViewById(R.id.btn_addiction_ensure));
        assertEquals("pass", pay(a, "6.00"));
        PayActivity p = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        assertEquals("金币  ￥6.00", ((TextView) p.findViewById(R.id.pay_cost)).getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.qpayBtn).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.wechatBtn).getVisibility());
        // Without markPaid the server keeps the order unpaid, so finishing the payment reports
        // fail with code -6.
        assertEquals("-6", buy(p, R.id.wechatBtn, false));
        pay(a, "6.00");
        // Each buy needs a fresh pay() and a new PayActivity built from its intent; buy's markPaid
        // makes the server report this order paid.
        String paid = buy(Robolectric.buildActivity(PayActivity.class, next).setup().get(), R.id.qpayBtn, true);
        assertEquals("ok:" + payService().getProductOrderId(), paid);
        pay(a, "6.00");
        tap(Robolectric.buildActivity(PayActivity.class, next).setup().get().findViewById(R.id.close));
        assertEquals("[cancel]", log.toString());
    }

    @Test // pay needs a login; with anti-addiction off the pay screen opens at once, with no age check
    public void payNeedsLoginAndSkipsChecksWhenAntiAddictionOff() throws Exception {
        Activity a = start(new SimbaSdkConfig(null, null, false));
        assertEquals("-2", pay(a, "1.00"));
        login(a);
        // 1000.00 is above every single-payment limit that ageBandsAndLimits meets, yet it passes:
        // with checks off, neither age nor amount is tested, and no real-name step was done.
        assertEquals("pass", pay(a, "1000.00"));
    }

    @Test // paymentDetecting's age bands, single and monthly limits (paid_fen from orders marked paid this month), in fen as ordered
    public void ageBandsAndLimits() throws Exception {
        Activity a = start(null);
        login(a);
        api.newRealNameAuth(a, uid, this);
        // Real-name auth was started but no identity was submitted, so even one fen is refused
        // with 112051 behind a GuestMessageDialog.
        assertEquals("112051", pay(a, "0.01"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuestMessageDialog);
        realName(a, 7);
        assertEquals("112052", pay(a, "0.01"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        realName(a, 12);
        assertEquals("112053", pay(a, "50.01"));
        assertEquals("pass", pay(a, "50.00"));
        realName(a, 17);
        assertEquals("112055", pay(a, "100.01"));
        realName(a, 30);
        assertEquals("pass", pay(a, "195.02"));
        // As an adult, 195.02 marked paid puts 19502 fen into this month's payment record for uid,
        // which the later monthly checks add to.
        buy(Robolectric.buildActivity(PayActivity.class, next).setup().get(), R.id.wechatBtn, true);
        realName(a, 12);
        // At age 12 the month may total at most 20000 fen: 19502 + 498 = 20000 passes, while 19502
        // + 499 = 20001 fails with 112054.
        assertEquals("pass", pay(a, "4.98"));
        assertEquals("112054", pay(a, "4.99"));
        realName(a, 30);
        assertEquals("pass", pay(a, "104.99"));
        buy(Robolectric.buildActivity(PayActivity.class, next).setup().get(), R.id.wechatBtn, true);
        realName(a, 17);
        // The second adult order of 104.99 brought the month to 30001 fen. At 17 the cap is 40000:
        // 30001 + 9999 passes, while 30001 + 10000 = 40001 fails with 112056, although 100.00 is
        // within the single limit.
        assertEquals("pass", pay(a, "99.99"));
        assertEquals("112056", pay(a, "100.00"));
        // With the server clock at the first moment of next month, both paid orders fall in an
        // earlier month, so the record shows 0 fen and 100.00 passes again.
        server.setClock(LocalDate.now().plusMonths(1).withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        assertEquals("pass", pay(a, "100.00"));
    }

    @Test // a payment record that is not the expected JSON refuses with -10000
    public void malformedPaymentRecordRefuses() throws Exception {
        Activity a = start(null);
        login(a);
        SDKServicesManager sdk = SDKServicesManager.getInstance();
        // PayService is built directly, with its PaymentRecord URL pointed at the time endpoint.
        // That endpoint answers a JSON object without the record's fields, so no paid amount can
        // be read from it.
        new PayService("", java.util.Collections.singletonMap("PaymentRecord", TestSupport.host + "/anti-addiction/api/v1/time"),
                new PayConfig(), sdk.initService(), sdk.loginService(), sdk.antiAddictionServiceNew())
                .paymentDetecting(a, true, "", "", uid, 100, new com.bradaria.antiaddiction.open.Callback() {
                    public void onPass() { log.add("pass"); }
                    public void onFail(String code, String msg) { log.add(code); }
                });
        assertEquals("[-10000]", log.toString());
    }

    @Test // debug tool stores today's under-age minutes for the user and runs the pay check; empty -> toast only
    public void debugTool() throws Exception {
        Activity a = start(null);
        login(a);
        api.newRealNameAuth(a, uid, this);
        realName(a, 12);
        api.showDebugTool(a);
        Dialog d = ShadowDialog.getLatestDialog();
        String key = uid + "com.bradaria.antiaddiction.under.age.online.timer.mills";
        tap(d.findViewById(R.id.btn_set_online_time));
        assertEquals("请输入在线时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferencesStorageUtil.getLongPref(a, key));
        tap(d.findViewById(R.id.btn_set_pay_fen));
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.et_online_time)).setText("30");
        tap(d.findViewById(R.id.btn_set_online_time));
        assertEquals("已设置在线时间", ShadowToast.getTextOfLatestToast());
        assertEquals(30 * 60000, PreferencesStorageUtil.getLongPref(a, key));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PreferencesStorageUtil.getStringPref(a, "com.bradaria.antiaddiction.online.timer.date", ""));
        TextView fen = d.findViewById(R.id.et_pay_fen);
        fen.setText("5001");
        tap(d.findViewById(R.id.btn_set_pay_fen));
        // The user is 12, so 5001 fen breaks the 50-yuan single limit, and the toast carries the
        // refusal message.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("单次充值金额不得超过50元"));
        fen.setText("5000");
        tap(d.findViewById(R.id.btn_set_pay_fen));
        assertEquals("支付检测通过", ShadowToast.getTextOfLatestToast());
    }

    private Activity start(SimbaSdkConfig config) throws Exception {
        server = TestSupport.server();
        Activity a = TestSupport.initSdk();
        api.init(a, config);
        return a;
    }

    private void login(Activity a) {
        api.login(a, this);
        LoginService ls = SDKServicesManager.getInstance().loginService();
        ls.sendVerifyCode("13800000001", this);
        ls.register("13800000001", "abc12345", server.lastCode("13800000001"));
        uid = ls.getUserId();
    }

    private void realName(Activity a, int years) {
        SDKServicesManager.getInstance().antiAddictionServiceNew().submitRealNameAuth(a, uid, "张三", id(years));
    }

    /**
     * Builds an 18-character identity number whose age in whole years equals years. The birth date
     * lies six months beyond the anniversary, so today never sits on a birthday boundary. For
     * example, years 17 means born 17½ years ago, which is age 17.
     */
    private static String id(int years) {
        String s = "110101" + LocalDate.now().minusYears(years).minusMonths(6).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int sum = 0;
        // Position i is weighted 2^(17−i) mod 11, because shift binds looser than minus. For
        // example, i = 0 gives 131072 mod 11 = 7 and i = 16 gives 2, the same weights as the
        // server's ID_WEIGHTS.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ((1 << 17 - i) % 11);
        return s + "10X98765432".charAt(sum % 11);
    }

    /**
     * Returns "pass" when the SDK started PayActivity. Otherwise it returns the first logged
     * callback entry, which must already be there when api.pay returns, or log.get(0) throws.
     */
    private String pay(Activity a, String yuan) throws Exception {
        log.clear();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // The drain loop just above empties Robolectric's queue of started intents, so the intent
        // read next can only come from this pay call.
        api.pay(a, new PayInfo("p1", "金币", yuan, "x"), this);
        next = shadowOf(a).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(PayActivity.class.getName()) ? "pass" : log.get(0);
    }

    /**
     * payFinishBtn appears only once the order exists, so markPaid runs when PayService already
     * holds the order id. The second idleUntil then waits for the payment callback.
     */
    private String buy(PayActivity p, int channel, boolean paid) throws Exception {
        tap(p.findViewById(channel));
        idleUntil(() -> p.findViewById(R.id.payFinishBtn).getVisibility() == View.VISIBLE);
        if (paid) server.markPaid(payService().getProductOrderId());
        tap(p.findViewById(R.id.payFinishBtn));
        idleUntil(() -> !log.isEmpty());
        return log.get(0);
    }

    private static PayService payService() {
        return SDKServicesManager.getInstance().payService();
    }

    public void success(String orderId) { log.add("ok:" + orderId); }
    public void fail(String code, String msg) { log.add(code); }
    public void cancel() { log.add("cancel"); }
    public void success(String code, UserResult user) { }
    public void success(int age) { }
    public void onSuccess(Object data) { }
    public void onFailure(String code, String msg) { }
}
