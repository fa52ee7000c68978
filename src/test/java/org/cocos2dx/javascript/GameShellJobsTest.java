/*
 * Robolectric tests of AppActivity's static entry points, each starting from launch(), which sets
 * the server's ad weights and builds a new AppActivity that reads the ad-proportion config.
 * AdValue and mRequestURL are static and shared by every launch, so start() resets AdValue to -1
 * and waits until the launch writes its choice: 0 for YLH, 1 for CSJ. Effects are read back
 * through Robolectric shadows (toasts, logs, dialogs, started intents) and through
 * TestSupport.jsCalls(), the JavaScript sent to the game. idle() runs work posted to the main
 * looper, and toast() idles first so a posted toast is seen.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradaria.TestSupport;
import com.bradaria.newsdkplay.app.FirstPrivacyPolicyCallBack;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.sdkplay.activity.PrivacyPolicyActivity;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game shell's jobs: what the game's JS calls on AppActivity, through the ad, QQ and Umeng stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameShellJobsTest {
    private static final String REWARD = "window.SDKImpl.overShowRewardedVideoAd('{\"result\":\"complete\"}')";

    private static AppActivity launch(int ylh, int csj) throws Exception {
        TestSupport.server().setAdWeights(ylh, csj);
        return start(TestSupport.host + "/config/AdProportionConfig.json");
    }

    private static AppActivity start(String url) throws Exception {
        // -1 is never a valid choice, so idleUntil returns only once this launch has written
        // AdValue.
        AppActivity.AdValue = -1;
        AppActivity.mRequestURL = url;
        AppActivity a = Robolectric.buildActivity(AppActivity.class).setup().get();
        TestSupport.idleUntil(() -> AppActivity.AdValue >= 0);
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // Ad network choice: weighted round robin over launches, reset on new weights, zero pins, bad config or a read
    // broken off partway -> CSJ.
    @Test
    public void adNetworkChoiceAcrossLaunches() throws Exception {
        StringBuilder seen = new StringBuilder();
        // With weights 2:1 the four launches choose YLH, YLH, CSJ, YLH: two YLH, then one CSJ,
        // then the cycle starts again.
        for (int i = 0; i < 4; i++) seen.append(launch(2, 1).isTaskRoot() ? AppActivity.AdValue : -1);
        assertEquals("0010", seen.toString());
        launch(1, 2);
        assertEquals(0, AppActivity.AdValue);
        // A zero weight removes that network, so 0:1 always gives CSJ and 1:0 always gives YLH.
        launch(0, 1);
        assertEquals(1, AppActivity.AdValue);
        launch(1, 0);
        assertEquals(0, AppActivity.AdValue);
        start(TestSupport.host + "/config/missing.json");
        assertEquals(1, AppActivity.AdValue);
        // Nothing listens on port 1 of the loopback address, so the config read fails.
        start("http://127.0.0.1:1/config/AdProportionConfig.json");
        assertEquals(1, AppActivity.AdValue);
        start(TestSupport.answering(200, null) + "/config/AdProportionConfig.json");
        assertEquals(1, AppActivity.AdValue);
    }

    // Reward video on YLH and on CSJ ends in the JS reward call; CSJ before a load toasts and loads.
    @Test
    public void rewardVideoReachesJs() throws Exception {
        launch(1, 0);
        AppActivity.initYLHADSDK("ylh-app");
        AppActivity.loadYLHRewardVideoAd("ylh-reward");
        idle();
        AppActivity.showRewardVideoAd();
        idle();
        assertEquals(1, TestSupport.jsCalls().stream().filter(REWARD::equals).count());

        // mTTRewardVideoAd is static and can keep a CSJ ad from an earlier test, so it is cleared
        // to make the first CSJ show find nothing loaded.
        AppActivity.mTTRewardVideoAd = null;
        launch(0, 1);
        AppActivity.initCSJADSDK("csj-app");
        AppActivity.showRewardVideoAd();
        assertEquals("视频广告未加载，请稍候重试", toast());
        // The first show toasted and started a load, so this second show plays the loaded ad.
        AppActivity.showRewardVideoAd();
        idle();
        // jsCalls still holds the YLH reward, so a count of 2 means the CSJ path added exactly
        // one.
        assertEquals(2, TestSupport.jsCalls().stream().filter(REWARD::equals).count());
    }

    // Banner: loaded from the game's script thread, hidden at the bottom, shown and hidden by the game, on YLH and CSJ.
    @Test
    public void bannerShowsAndHides() throws Exception {
        for (int ad = 0; ad < 2; ad++) {
            AppActivity a = launch(1 - ad, ad);
            // A copy of ad is needed because the lambda may only capture effectively final locals.
            int net = ad;
            // The load runs on its own thread, joined before idling, as a script thread would call
            // it; idle() then runs what the load posted to the main thread.
            Thread js = new Thread(() -> { if (net == 0) AppActivity.loadYLHBannerAd("ylh-banner"); else AppActivity.loadCSJBannerAd("csj-banner"); });
            js.start();
            js.join();
            idle();
            ViewGroup content = a.findViewById(android.R.id.content);
            // The banner container is the last child of the content view and must hold exactly one
            // ad view.
            ViewGroup box = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
            View ad0 = box.getChildAt(0);
            assertEquals(1, box.getChildCount());
            assertTrue(ad == 0 ? ad0 instanceof UnifiedBannerView : "广告".equals(((TextView) ad0).getText().toString()));
            // Loading alone leaves the container hidden until the game asks to show it.
            assertEquals(View.GONE, box.getVisibility());
            AppActivity.showBannerAd();
            idle();
            assertEquals(View.VISIBLE, box.getVisibility());
            AppActivity.hideBannerAd();
            idle();
            assertEquals(View.GONE, box.getVisibility());
        }
    }

    // Interstitial: a loaded ad shows once, and a new one loads after it closes, on YLH and CSJ.
    @Test
    public void interstitialShowsOnceAndReloads() throws Exception {
        // For each network, the log tag and the message text that mark an ad as actually shown.
        String[][] net = {{"LoadYLHInterstitialAd", "onADOpened"}, {"ShowCSJInterstitialAd", "onAdShow"}};
        for (int ad = 0; ad < 2; ad++) {
            launch(1 - ad, ad);
            if (ad == 0) AppActivity.loadYLHInterstitialAd("ylh-i"); else AppActivity.loadCSJInterstitialAd("csj-i");
            idle();
            AppActivity.showInterstitialAd();
            // Two shows in a row without idling count only one display, because the second finds
            // no ad ready.
            AppActivity.showInterstitialAd();
            idle();
            assertEquals(1, logs(net[ad][0], net[ad][1]));
            // After idling, the shown ad has closed and a new one has loaded, so a third show
            // displays again.
            AppActivity.showInterstitialAd();
            idle();
            assertEquals(2, logs(net[ad][0], net[ad][1]));
        }
    }

    // Share to QQ: a link or a picture completes; missing title or path is a share error.
    @Test
    public void shareThroughQq() throws Exception {
        launch(1, 0);
        AppActivity.shareAppMessage("来玩", "https://img.example/a.png");
        assertEquals("分享完成", toast());
        AppActivity.shareAppMessage("", "https://img.example/a.png");
        assertEquals("分享错误", toast());
        AppActivity.sharePicture("/sdcard/shot.png");
        assertEquals("分享完成", toast());
        AppActivity.sharePicture(null);
        assertEquals("分享错误", toast());
    }

    // Clipboard: the text becomes the primary clip.
    @Test
    public void clipboardTakesText() throws Exception {
        AppActivity a = launch(1, 0);
        AppActivity.setClipboardData("邀请码 A1B2");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 A1B2", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // Shop jump: installed shop app -> VIEW of the url; not installed -> the message toast.
    @Test
    public void jumpToShop() throws Exception {
        AppActivity a = launch(1, 0);
        // While the package is unknown to the package manager, the jump only shows the given
        // message and starts nothing.
        AppActivity.jumpToTaobaoShop("com.taobao.taobao", "taobao://shop.example/1", "请先安装淘宝");
        assertEquals("请先安装淘宝", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.taobao.taobao";
        // Registering the package with the shadow package manager makes it appear installed.
        shadowOf(a.getPackageManager()).installPackage(pi);
        AppActivity.jumpToTaobaoShop("com.taobao.taobao", "taobao://shop.example/1", "请先安装淘宝");
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("taobao://shop.example/1", i.getDataString());
    }

    // Version info: the manifest's versionName and versionCode as JSON.
    @Test
    public void versionInfoFromManifest() throws Exception {
        launch(1, 0);
        assertEquals("{\"versionName\":\"1.0.3\",\"versionCode\":7}", AppActivity.getAndroidVersionInfo());
    }

    // Umeng: a JSON map is flattened into the event; text that is not JSON is logged and dropped.
    @Test
    public void umengTrackEvent() throws Exception {
        launch(1, 0);
        AppActivity.UMTrackEvent("level_up", "{\"level\":3,\"win\":true}");
        assertEquals(1, logs("MobclickAgent", "onEventObject level_up"));
        assertEquals(1, logs("MobclickAgent", "level=3"));
        assertEquals(1, logs("MobclickAgent", "win=true"));
        // Text that is not JSON sends no event and logs an exception under the UMTrackEvent tag.
        AppActivity.UMTrackEvent("bad", "level 3");
        assertEquals(0, logs("MobclickAgent", "onEventObject bad"));
        assertEquals(1, logs("UMTrackEvent", "UMTrackEvent exception"));
    }

    // Back key: the game is told to close its UI, and the activity stays.
    @Test
    public void backKeyClosesGameUi() throws Exception {
        AppActivity a = launch(1, 0);
        // Both down and up are dispatched, as a real key press delivers them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(TestSupport.jsCalls().contains("cc.director['closeUI']()"));
        assertFalse(a.isFinishing());
    }

    // First privacy policy: dialog, link to the policy page (close -> 888), shown anew for a new game activity, OK agrees
    // and is remembered.
    @Test
    public void privacyPolicyAgreedOnce() throws Exception {
        AppActivity a = launch(1, 0);
        // The counters are held in an array so the anonymous callback can change them: index 0
        // counts agree, index 1 counts refuse.
        int[] agreed = {0, 0};
        FirstPrivacyPolicyCallBack cb = new FirstPrivacyPolicyCallBack() {
            public void agree() { agreed[0]++; }
            public void refuse() { agreed[1]++; }
        };
        SimbaSDK.getSimbaSdkAPI().showPrivacyPolicyDialog(a, cb);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView tip = d.findViewById(CommonUtils.getResourceById(a, "privacy_policy_tip_text"));
        Spanned text = (Spanned) tip.getText();
        // The first clickable span in the tip text is the policy link, and the text it covers must
        // begin with the policy title.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().startsWith("《青禾互娱隐私政策》"));
        link.onClick(tip);
        Intent i = shadowOf(a).getNextStartedActivity();
        PrivacyPolicyActivity p = Robolectric.buildActivity(PrivacyPolicyActivity.class, i).setup().get();
        TestSupport.tap(p.findViewById(CommonUtils.getResourceById(p, "close_btn")));
        // Closing the policy page sets result 888 and finishes the page, and viewing the policy
        // does not count as agreeing.
        assertEquals(888, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
        assertEquals(0, agreed[0]);
        AppActivity b = launch(1, 0);
        SimbaSDK.getSimbaSdkAPI().showPrivacyPolicyDialog(b, cb);
        idle();
        Dialog e = ShadowDialog.getLatestDialog();
        // A new game activity gets its own dialog, because nothing was agreed on the first.
        assertNotSame(d, e);
        assertTrue(e.isShowing());
        TestSupport.tap(e.findViewById(CommonUtils.getResourceById(b, "ok_btn")));
        assertFalse(e.isShowing());
        assertEquals(1, agreed[0]);
        SimbaSDK.getSimbaSdkAPI().showPrivacyPolicyDialog(b, cb);
        idle();
        // Once agreed, a further call answers agree at once. agree reaches 2 while the latest
        // dialog is still e, so no new dialog was made.
        assertEquals(2, agreed[0]);
        assertEquals(e, ShadowDialog.getLatestDialog());
        assertEquals(0, agreed[1]);
    }
}
