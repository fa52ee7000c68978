/*
 * Hosts the Cocos2d-x game as its Android activity and offers public static entry points for
 * login, token refresh, rewarded video, banner and interstitial ads, QQ sharing, clipboard,
 * analytics events and store links. Results go back to the script side through callbackJS, which
 * evaluates a script string on the GL thread. Every static method works through mAppActivity,
 * which is set only by a task-root onCreate. At start-up a background thread fetches a remote
 * YLH:CSJ ratio and uses play counters in SharedPreferences to set AdValue. The dispatch methods
 * then send each ad call to either the YLH classes or the CSJ (TTAd) classes. Both networks load
 * first and show later: load methods keep the ad and a ready flag in static fields, show methods
 * use them on the UI thread, reward shows request a replacement at once and interstitials request
 * one when closed.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bradaria.newsdkplay.app.GetNewTokenCallBack;
import com.bradaria.newsdkplay.app.LoginCallback;
import com.bradaria.newsdkplay.app.RealNameAuthCallback;
import com.bradaria.newsdkplay.app.SimbaSDK;
import com.bradaria.newsdkplay.services.TokenResult;
import com.bradaria.newsdkplay.services.UserResult;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Address of the remote ratio config read by ExecuteHttpGet; the body is expected to be a JSON
     * object with integer fields YLH and CSJ, and anything else makes getAdProportion fall back to
     * CSJ.
     */
    public static String mRequestURL = "https://config.example/release/AdProportion/sxjsl/hykb/AdProportionConfig.json";

    /**
     * Static handle to the running activity that every static method below dereferences; it is
     * assigned only in a task-root onCreate and is not cleared in onDestroy.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppActivity mAppActivity;
    /**
     * Network selector read by the show/hide dispatchers: 0 routes to YLH, any other value to CSJ.
     * It keeps the int default 0 until the ratio thread finishes, so ad calls made before then go
     * to YLH.
     */
    public static int AdValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are applied before the task-root check, so even a non-root instance
        // that returns early still hides the status bar.
        FullScreen();
        //非任务栈根Activity时不再初始化
        if (!this.isTaskRoot()) {
            // Returning here also leaves mAppActivity and AdValue as a root instance last set
            // them; onDestroy makes the same check, so only a root instance releases the static ad
            // objects.
            return;
        }

        SDKWrapper.getInstance().init(this);

        // SDKLogin, SDKRealnameAuth and SDKGetNewTokens later call into this SDK, so it is
        // initialised before the activity handle is published.
        SimbaSDK.getSimbaSdkAPI().init(this, null);

        mAppActivity = this;

        // Returns at once; the network choice is written to AdValue later from a background
        // thread, one choice per root onCreate.
        getAdProportion();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer, in setEGLConfigChooser's red, green, blue, alpha, depth, stencil order.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        // MobclickAgent.onResume here and MobclickAgent.onPause below bracket each foreground
        // period for session analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在这里做资源释放操作
        if (!this.isTaskRoot()) {
            // A non-root instance set up none of the SDKs or ads, so it releases nothing here.
            return;
        }
        // The ad objects are static and outlive this instance unless handled here: reward and
        // full-screen video references are dropped, while the banner and interstitial views are
        // destroyed.
        SDKWrapper.getInstance().onDestroy();
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd = null;
        }
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }
        if (mYLHRewardVideoAD != null) {
            mYLHRewardVideoAD = null;
        }
        if (mYLHBannerAd != null) {
            mYLHBannerAd.destroy();
        }
        if (mYLHInterstitialAd != null) {
            mYLHInterstitialAd.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the base back behaviour is left out; back goes to
        // SDKWrapper and then to the script side through callbackJS.
        SDKWrapper.getInstance().onBackPressed();

        //关闭页面弹窗
        callbackJS("cc.director['closeUI']()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // SDKWrapper is notified before super here and in the restore, save and start callbacks,
        // while the other lifecycle callbacks notify it after super.
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    //全面屏
    private void FullScreen() {
        // FLAG_FULLSCREEN hides the status bar and FLAG_LAYOUT_NO_LIMITS lets the window extend
        // past the screen decorations; the navigation bar is hidden separately in
        // onWindowFocusChanged.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // IMMERSIVE_STICKY exists from API 19, hence the KITKAT check; the flags are reapplied on
        // every focus gain because another window, such as an ad or share screen, can bring the
        // system bars back while it has focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                            | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void login() {
        // Thin wrapper; the login flow, its retries and the follow-up real-name check are in
        // SDKLogin.
        SDKLogin();
    }

    public static void getNewTokens() {
        // Sends the refresh token saved by the last successful login or refresh; see
        // SDKGetNewTokens.
        SDKGetNewTokens();
    }

    public static void showRewardVideoAd() {
        // Each network's load method has to run first; without it the YLH show does nothing, while
        // the CSJ show displays a not-loaded toast and then requests a load with its stored id.
        if (AdValue == 0) {
            showYLHRewardVideoAd();
        } else {
            showCSJRewardVideoAd();
        }
    }

    public static void showBannerAd() {
        // Show and hide read AdValue on each call, so a banner is hidden through the same network
        // that showed it only while AdValue is unchanged; only getAdProportion reassigns it.
        if (AdValue == 0) {
            showYLHBannerAd();
        } else {
            showCSJBannerAd();
        }
    }

    public static void hideBannerAd() {
        if (AdValue == 0) {
            hideYLHBannerAd();
        } else {
            hideCSJBannerAd();
        }
    }

    public static void showInterstitialAd() {
        // The YLH branch shows on the caller's thread, while the CSJ branch posts its work to the
        // UI thread.
        if (AdValue == 0) {
            showYLHInterstitialAd();
        } else {
            showCSJInterstitialAd();
        }
    }

    /**
     * Adds a fixed landing-page target to the title and image and passes all three to
     * shareAppMessageToQQ.
     */
    public static void shareAppMessage(String title, String imgUrl) {
        //title:分享标题
        //imgUrl:分享图片链接
        shareAppMessageToQQ(title, imgUrl, "https://www.3839.com/a/136994.htm");
    }

    public static void sharePicture(String imagePath) {
        sharePictureToQQ(imagePath);
    }

    public static void setClipboardData(String text) {
        // Runs on the caller's thread; see setAndroidClipboardData.
        setAndroidClipboardData(text);
    }

    /**
     * Only forwards; jumpToShop opens url when packageName is installed and otherwise shows
     * errorMsg as a toast.
     */
    public static void jumpToTaobaoShop(String packageName, String url, String errorMsg){
        //packageName:淘宝包名，url:跳转链接，errorMsg:未安装时的提示信息
        jumpToShop(packageName, url, errorMsg);
    }



    public static String getAndroidVersionInfo() {
        // Builds a JSON string such as {"versionName":"1.2","versionCode":12} for this app's own
        // package, or returns an empty string if the lookup or the JSON building throws.
        try {
            PackageInfo pInfo = AppActivity.mAppActivity.getPackageManager().getPackageInfo(AppActivity.mAppActivity.getPackageName(), 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;

            JSONObject result = new JSONObject();
            result.put("versionName", versionName);
            result.put("versionCode", versionCode);

            return result.toString();
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //SDK监听上传打点
    public static void UMTrackEvent(String eventId, String eventName) {
        // eventName holds JSON object text whose entries become event attributes:
        // {"level":3,"mode":"hard"} becomes a map of level to "3" and mode to "hard", because
        // optString turns every value, numbers and nested objects included, into text.
        try {
            //定义Map实例HashMap的对象
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(eventName);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.optString(key));
            }
            // eventId is sent as given; an empty JSON object sends the event with no attributes,
            // while any parse or reporting error is logged below and the event is dropped.
            MobclickAgent.onEventObject(AppActivity.mAppActivity, eventId, map);
        } catch (Exception exception) {
            Log.w("UMTrackEvent", "UMTrackEvent exception: " + exception);
            exception.printStackTrace();
        }
    }

    /**
     * Picks the ad network for this launch by weighted turns: the remote ratio YLH:CSJ says how
     * many consecutive launches go to each network, and the YLHPlayNum and CSJPlayNum counters in
     * the ADNUM preferences carry the position across launches.
     */
    private void getAdProportion() {
        // The HTTP fetch has to run off the main thread; AdValue is written from this thread and
        // read later by the dispatchers.
        new Thread(() -> {
            String AdProportionInfo = ExecuteHttpGet();
            Log.w("GetAndShowAd", "AdProportionInfo：" + AdProportionInfo);
            try {
                // ExecuteHttpGet returns DataException or ClientException text on failure; that
                // text is not JSON, so it ends in the JSONException branch, as does a body that
                // lacks YLH or CSJ.
                JSONObject jsonObject = new JSONObject(AdProportionInfo);
                int YLHProportion = jsonObject.getInt("YLH");
                int CSJProportion = jsonObject.getInt("CSJ");
                String AdProportion = YLHProportion + ":" + CSJProportion;
                Log.w("GetAndShowAd", "AdProportion：" + AdProportion);
                // A changed ratio restarts counting: with the default "1:1" stored and a fetched
                // 3:2, both counters go to 0 and "3:2" is saved before the choice below.
                if (!AdProportion.equals(getLocalAdProportion())) {
                    setLocalYLHPlayNum(0);
                    setLocalCSJPlayNum(0);
                    setLocalAdProportion(AdProportion);
                }
                // A zero share turns that network off entirely; if both shares are 0 this first
                // test wins and CSJ is chosen.
                if (YLHProportion == 0) {
                    AdValue = 1;
                } else if (CSJProportion == 0) {
                    AdValue = 0;
                } else {
                    // Trace with 3:2 and fresh counters: launches 1 to 3 take YLH and raise
                    // YLHPlayNum to 3, launches 4 and 5 take CSJ and raise CSJPlayNum to 2, and
                    // launch 6 finds both shares used up and starts a new cycle.
                    if (getLocalYLHPlayNum() < YLHProportion) {
                        AdValue = 0;
                        setLocalYLHPlayNum(getLocalYLHPlayNum() + 1);
                    } else if (getLocalCSJPlayNum() < CSJProportion) {
                        AdValue = 1;
                        setLocalCSJPlayNum(getLocalCSJPlayNum() + 1);
                    } else {
                        // Resetting both counters and then recording one YLH play makes this
                        // launch the first of the new cycle, so launch 6 in the 3:2 trace leaves
                        // YLHPlayNum at 1 and CSJPlayNum at 0.
                        setLocalYLHPlayNum(0);
                        setLocalCSJPlayNum(0);
                        AdValue = 0;
                        setLocalYLHPlayNum(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any failure to get a usable ratio selects CSJ for this launch and leaves the
                // stored counters unchanged.
                AdValue = 1;
            }
        }).start();
    }

    /**
     * Returns the response body on HTTP 200 and marker text instead of throwing on failure:
     * ClientException for a malformed URL or a non-200 status, DataException for an I/O error or
     * an unreadable body.
     */
    public static String ExecuteHttpGet() {
        /**
         * 请求服务器
         */
        HttpURLConnection con = null;
        // 定义输入流来读取URL的响应
        InputStream is = null;
        try {
            // Blocking network call, which is why getAdProportion runs it on its own thread.
            con = (HttpURLConnection) (new URL(mRequestURL)).openConnection();
            // 设置请求方法为GET
            con.setRequestMethod("GET");
            //设置连接超时为10秒
            con.setConnectTimeout(10000);
            // The connect may take up to 10 s and each read may wait up to 8 s, so a slow server
            // delays the network choice but not the UI.
            con.setReadTimeout(8000);
            // 判断请求Url是否成功
            if (HttpURLConnection.HTTP_OK == con.getResponseCode()) {
                is = con.getInputStream();
                String info = parseInfo(is);
                // parseInfo returns null only when reading throws, which is reported as
                // DataException.
                return info != null ? info : "DataException";
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "ClientException";
        } catch (IOException e) {
            e.printStackTrace();
            return "DataException";
        } finally {
            // Disconnect and stream close run on every path, including the returns inside try.
            if (con != null) {
                con.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached for any status other than HTTP 200; a 404, for example, yields ClientException,
        // which getAdProportion then fails to parse.
        return "ClientException";
    }

    /**
     * Reads the whole stream with the platform default charset and joins lines with no separator,
     * so a body sent as the three lines {, "YLH":1, } comes back as one line; returns null if
     * reading throws.
     */
    public static String parseInfo(InputStream inputStream) {
        StringBuilder result = new StringBuilder();
        // 定义BufferedReader输入流来读取URL的响应
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            // The finally block still closes the reader before this value reaches the caller.
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The ratio is stored as the text YLH:CSJ, e.g. "3:2"; apply writes to disk asynchronously,
     * but a read right after sees the new value in memory.
     */
    private void setLocalAdProportion(String AdProportion) {
        SharedPreferences preferences = getSharedPreferences("AdProportion", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AdProportion", AdProportion).apply();
    }

    private String getLocalAdProportion() {
        SharedPreferences preferences = getSharedPreferences("AdProportion", MODE_PRIVATE);
        // Defaults to "1:1" when nothing is stored, so a first fetched ratio of 1:1 counts as
        // unchanged and the counters are not reset.
        return preferences.getString("AdProportion", "1:1");
    }

    /**
     * Launches in the current cycle that chose YLH; it shares the ADNUM file with the CSJ count,
     * and getAdProportion resets both together.
     */
    private void setLocalYLHPlayNum(int YLHPlayNum) {
        SharedPreferences preferences = getSharedPreferences("ADNUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("YLHPlayNum", YLHPlayNum).apply();
    }

    /**
     * Returns 0 when never written, so the first cycle starts on YLH.
     */
    private int getLocalYLHPlayNum() {
        SharedPreferences preferences = getSharedPreferences("ADNUM", MODE_PRIVATE);
        return preferences.getInt("YLHPlayNum", 0);
    }

    /**
     * Launches in the current cycle that chose CSJ; it rises only after the YLH count has reached
     * its share.
     */
    private void setLocalCSJPlayNum(int CSJPlayNum) {
        SharedPreferences preferences = getSharedPreferences("ADNUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("CSJPlayNum", CSJPlayNum).apply();
    }

    /**
     * Returns 0 when never written.
     */
    private int getLocalCSJPlayNum() {
        SharedPreferences preferences = getSharedPreferences("ADNUM", MODE_PRIVATE);
        return preferences.getInt("CSJPlayNum", 0);
    }

    //优量汇激励视频广告
    public static boolean YLHRewardVideoAdLoaded; //激励视频广告资源是否加载完毕
    /**
     * Kept so showYLHRewardVideoAd can request the next ad for the same placement.
     */
    public static String mYLHRewardAdId; //优量汇激励视频ID
    /**
     * Replaced by each load; YLHRewardVideoAdLoaded is set by its onADLoad or onVideoCached and
     * cleared by a show or an error.
     */
    public static RewardVideoAD mYLHRewardVideoAD; //优量汇激励视频广告类

    //优量汇初始化
    public static void initYLHADSDK(String YLHAppId) {
        // When called from another thread, initialisation is posted to the UI thread, so a YLH
        // load issued right after it from that thread can run first.
        mAppActivity.runOnUiThread(() -> GDTADManager.getInstance().initWith(mAppActivity, YLHAppId));
    }


    //优量汇激励视频广告加载
    public static void loadYLHRewardVideoAd(String YLHRewardAdId) {
        // Not posted to the UI thread; each call builds a new ad object and replaces the static
        // reference, so the listener below belongs to that one ad.
        mYLHRewardAdId = YLHRewardAdId;
        mYLHRewardVideoAD = new RewardVideoAD(mAppActivity, mYLHRewardAdId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onADLoad.");
                // Either load or cache completion marks the ad ready, and showYLHRewardVideoAd
                // checks this flag.
                YLHRewardVideoAdLoaded = true;
            }

            @Override
            public void onVideoCached() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onVideoCached.");
                YLHRewardVideoAdLoaded = true;
            }

            @Override
            public void onADShow() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onADShow.");
            }

            @Override
            public void onADExpose() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onADExpose.");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onReward.");
            }

            @Override
            public void onADClick() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onADClick.");
            }

            @Override
            public void onVideoComplete() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onVideoComplete.");
                // The game receives complete when the video finishes; onReward and onADClose send
                // it nothing.
                rewardAdCallback("complete");
            }

            @Override
            public void onADClose() {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onADClose.");
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                Log.w("LoadYLHRewardVideoAd", "LoadYLHRewardVideoAd onError, ErrorCode: " + adError.getErrorCode() + ", ErrorMsg: " + adError.getErrorMsg());
                // The game receives fail from this error callback and the ad stops counting as
                // ready.
                rewardAdCallback("fail");
                YLHRewardVideoAdLoaded = false;
            }
        });

        // 提前拉取广告素材，否则在激励视频广告展示前，广告内容的填充需要一定的时间。
        mYLHRewardVideoAD.loadAD();
    }

    //优量汇激励视频广告展示
    public static void showYLHRewardVideoAd() {
        mAppActivity.runOnUiThread(() -> {
            // Shows only a ready ad that has not been shown; otherwise nothing happens and the
            // game gets no callback.
            if (YLHRewardVideoAdLoaded && !mYLHRewardVideoAD.hasShown()) {
                // 展示广告
                mYLHRewardVideoAD.showAD();
                YLHRewardVideoAdLoaded = false;
                // The next ad is requested right away and replaces mYLHRewardVideoAD, while the
                // shown ad still reports through the listener it was built with.
                loadYLHRewardVideoAd(mYLHRewardAdId); // 注意这里的 adPositionId 一定是加载广告传入的 adPositionId;
            }
        });
    }

    /**
     * Sends the outcome as JSON inside single quotes, e.g. complete becomes
     * window.SDKImpl.overShowRewardedVideoAd('{"result":"complete"}'); the values used in this
     * class are complete, fail and cancel.
     */
    public static void rewardAdCallback(String result) {
        try {
            JSONObject sr = new JSONObject();
            sr.put("result", result);
            callbackJS("window.SDKImpl.overShowRewardedVideoAd(\'" + sr.toString() + "\')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //优量汇banner广告
    public static String mYLHBannerAdId; //优量汇广告ID
    /**
     * Bottom-centre container holding the YLH banner view; show and hide toggle this container's
     * visibility, not the banner itself.
     */
    @SuppressLint("StaticFieldLeak")
    private static LinearLayout mYLHBannerLayout; //banner容器
    /**
     * Destroyed and replaced by each load, and destroyed again by onDestroy.
     */
    private static UnifiedBannerView mYLHBannerAd; //优量汇广告类

    //优量汇banner广告加载
    public static void loadYLHBannerAd(String YLHBannerAdId) {
        // All work is posted to the UI thread because views are added and removed.
        mAppActivity.runOnUiThread(() -> {
            // Each call removes the previous container and attaches a new one at the bottom centre.
            // The banner starts hidden and appears only through showYLHBannerAd.
            mYLHBannerAdId = YLHBannerAdId;
            // The old container is detached from its parent before a new one is made, so repeated
            // loads leave one banner container on screen.
            if (mYLHBannerLayout != null) {
                ((ViewGroup) mYLHBannerLayout.getParent()).removeView(mYLHBannerLayout);
            }
            mYLHBannerLayout = new LinearLayout(mAppActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            // addContentView layers the container over the game view, and BOTTOM|CENTER with
            // wrap-content size pins it to the bottom middle.
            mAppActivity.addContentView(mYLHBannerLayout, lp);

            if (mYLHBannerAd != null) {
                // The old container was already removed above; here the old banner view itself is
                // destroyed.
                mYLHBannerAd.destroy();
            }
            mYLHBannerAd = new UnifiedBannerView(mAppActivity, mYLHBannerAdId, new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onNoAD, ErrorCode: " + adError.getErrorCode() + ", ErrorMsg: " + adError.getErrorMsg());
                }
                @Override
                public void onADReceive() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADReceive.");
                }
                @Override
                public void onADExposure() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADExposure.");
                }
                @Override
                public void onADClosed() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADClosed.");
                }
                @Override
                public void onADClicked() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADClicked.");
                }
                @Override
                public void onADLeftApplication() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADLeftApplication.");
                }
                @Override
                public void onADOpenOverlay() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADOpenOverlay.");
                }
                @Override
                public void onADCloseOverlay() {
                    Log.w("LoadYLHBannerAd", "LoadYLHBannerAd onADCloseOverlay.");
                }
            });
            mYLHBannerLayout.addView(mYLHBannerAd);

            mYLHBannerAd.loadAD();

            // Hidden right after loadAD is requested, so a received ad stays invisible until
            // showYLHBannerAd.
            mYLHBannerLayout.setVisibility(View.GONE);
        });
    }

    //优量汇banner广告展示
    public static void showYLHBannerAd() {
        mAppActivity.runOnUiThread(() -> {
            // No-op before the first load, since the container does not exist yet.
            if (mYLHBannerLayout != null) {
                mYLHBannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    //优量汇banner广告隐藏
    public static void hideYLHBannerAd() {
        mAppActivity.runOnUiThread(() -> {
            // Same null guard as showYLHBannerAd; hiding an already hidden container has no
            // effect.
            if (mYLHBannerLayout != null) {
                mYLHBannerLayout.setVisibility(View.GONE);
            }
        });
    }

    //优量汇插屏广告
    public static String mYLHInterstitialAdId; //优量汇插屏广告ID
    /**
     * Closed, destroyed and rebuilt by each load; closing a shown ad triggers that reload itself.
     */
    private static UnifiedInterstitialAD mYLHInterstitialAd; //优量汇插屏类

    //优量汇插屏广告加载
    public static void loadYLHInterstitialAd(String YLHInterstitialAdId) {
        // Runs on the caller's thread; the id is kept so onADClosed can reload the same placement.
        mYLHInterstitialAdId = YLHInterstitialAdId;
        if (mYLHInterstitialAd != null) {
            mYLHInterstitialAd.close();
            mYLHInterstitialAd.destroy();
        }
        mYLHInterstitialAd = new UnifiedInterstitialAD(mAppActivity, mYLHInterstitialAdId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onADReceive.");
            }
            @Override
            public void onVideoCached() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onVideoCached.");
            }
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onNoAD, ErrorCode: " + adError.getErrorCode() + ", ErrorMsg: " + adError.getErrorMsg());
            }
            @Override
            public void onADOpened() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onADOpened.");
            }
            @Override
            public void onADExposure() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onADExposure.");
            }
            @Override
            public void onADClicked() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onADClicked.");
            }
            @Override
            public void onADLeftApplication() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onADLeftApplication.");
            }
            @Override
            public void onADClosed() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onADClosed.");
                // Reloading on close gives each shown interstitial a fresh successor, while load
                // failures in onNoAD are only logged and not retried.
                loadYLHInterstitialAd(mYLHInterstitialAdId);
            }
            @Override
            public void onRenderSuccess() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onRenderSuccess.");
            }

            @Override
            public void onRenderFail() {
                Log.w("LoadYLHInterstitialAd", "LoadYLHInterstitialAd onRenderFail.");
            }
        });

        mYLHInterstitialAd.loadAD();
    }

    //优量汇插屏广告展示
    public static void showYLHInterstitialAd() {
        // Shows only when an ad exists and reports itself valid; otherwise nothing happens and no
        // callback is sent.
        if (mYLHInterstitialAd != null && mYLHInterstitialAd.isValid()) {
            mYLHInterstitialAd.show();
        }
    }


    //穿山甲广告
    public static boolean CSJRewardVideoAdLoaded; //激励视频广告资源是否加载完毕
    /**
     * Kept so showCSJRewardVideoAd can request the next ad for the same placement.
     */
    public static String mCSJRewardAdId; //今日头条激励视频ID
    /**
     * Set by onRewardVideoAdLoad and nulled once shown, so each loaded ad is shown at most once.
     */
    public static TTRewardVideoAd mTTRewardVideoAd; //穿山甲激励视频广告类
    /**
     * Kept so reloadCSJBannerAd can retry the same placement.
     */
    public static String mCSJBannerAdId; //今日头条巨幅轮播ID
    /**
     * First ad of the latest banner load; onDestroy destroys it.
     */
    public static TTNativeExpressAd mTTBannerAd; //穿山甲巨幅轮播广告
    /**
     * Bottom-centre container for the rendered CSJ banner, replaced by each load.
     */
    @SuppressLint("StaticFieldLeak")
    private static LinearLayout mCSJBannerLayout; //巨幅轮播容器
    /**
     * Kept so closing an interstitial can request the next one.
     */
    public static String mCSJInterstitialAdId; //今日头条插屏广告ID
    /**
     * Set when a full-screen video loads and nulled when shown; while it is null,
     * showCSJInterstitialAd only logs.
     */
    public static TTFullScreenVideoAd mTTFullScreenVideoAd; //穿山甲插屏广告类

    //穿山甲初始化
    public static void initCSJADSDK(String CSJAppId) {
        // TTAdSdk.init runs on the UI thread, and its callback only logs, so later CSJ loads are
        // never told whether initialisation failed.
        mAppActivity.runOnUiThread(() -> TTAdSdk.init(mAppActivity, new TTAdConfig.Builder()
                .appId(CSJAppId)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(App.CSJ_AD_APP_NAME)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .asyncInit(true) //是否异步初始化sdk，设置为true可以减少SDK初始化耗时
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                Log.w("TTAdSDKInit", "TTAdSDKInit success.");
            }

            @Override
            public void fail(int error, String msg) {
                Log.w("TTAdSDKInit", "TTAdSDKInit fail, ErrorCode: " + error + "||ErrorMsg" + msg);
            }
        }));
    }

    //穿山甲激励视频广告加载
    public static void loadCSJRewardVideoAd(String CSJRewardAdId) {
        // Runs on the caller's thread; each load creates a new TTAdNative and request.
        mCSJRewardAdId = CSJRewardAdId;
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mAppActivity);
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCSJRewardAdId) //广告代码位ID
                .setUserID("reward") //用户id,必传参数
                .setMediaExtra("") //附加参数,可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step4:请求广告,调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error reports fail to the game even when no show is waiting, because
                // every show attempt itself triggers this load.
                Log.w("LoadCSJRewardVideoAd", "LoadCSJRewardVideoAd onError, ErrorCode: " + code + ", ErrorMsg: " + message);
                showToast("视频广告加载错误" + ":" + code);
                rewardAdCallback("fail");
                CSJRewardVideoAdLoaded = false;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                Log.w("LoadCSJRewardVideoAd", "LoadCSJRewardVideoAd onRewardVideoAdLoad.");
                // The load and cache callbacks all mark the ad ready, but only this one stores the
                // ad object that showCSJRewardVideoAd needs.
                CSJRewardVideoAdLoaded = true;
                mTTRewardVideoAd = rewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
                Log.w("LoadCSJRewardVideoAd", "LoadCSJRewardVideoAd onRewardVideoCached.");
                CSJRewardVideoAdLoaded = true;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.w("LoadCSJRewardVideoAd", "LoadCSJRewardVideoAd onRewardVideoCached: " + ttRewardVideoAd);
                CSJRewardVideoAdLoaded = true;
            }
        });
    }

    //穿山甲激励视频广告展示
    public static void showCSJRewardVideoAd() {
        mAppActivity.runOnUiThread(() -> {
            // Needs both the ready flag and the stored ad; the flag is not cleared after a show,
            // so the null check on the ad is what stops a second show of the same ad.
            if (CSJRewardVideoAdLoaded && mTTRewardVideoAd != null) {
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdVideoBarClick() {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onAdVideoBarClick.");
                    }

                    @Override
                    public void onAdClose() {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onAdClose.");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onVideoComplete.");
                        // The game hears complete when the video finishes, fail on a playback
                        // error and cancel on a skip; onAdClose and onRewardVerify only log.
                        rewardAdCallback("complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onVideoError.");
                        showToast("视频广告播放错误");
                        rewardAdCallback("fail");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onRewardVerify, rewardVerify: " + rewardVerify + ", rewardAmount: " + rewardAmount + ", rewardName: " +
                                rewardName + ", code: " + code + ", msg: " + msg);
                    }
                    @Override
                    public void onSkippedVideo() {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onSkippedVideo.");
                        rewardAdCallback("cancel");
                    }

                    @Override
                    public void onAdShow() {
                        Log.w("ShowCSJRewardVideoAd", "ShowCSJRewardVideoAd onAdShow.");
                    }
                });
                //step6:在获取到广告后展示
                mTTRewardVideoAd.showRewardVideoAd(mAppActivity);
                // Dropping the reference after the show means a second call has to wait for the
                // next onRewardVideoAdLoad.
                mTTRewardVideoAd = null;
            } else {
                showToast("视频广告未加载，请稍候重试");
            }
            // A reload with the stored placement id follows every show attempt, whether the ad was
            // shown or not.
            loadCSJRewardVideoAd(mCSJRewardAdId);
        });
    }

    //穿山甲巨幅轮播广告加载
    public static void loadCSJBannerAd(String CSJBannerAdId) {
        // Posted to the UI thread because views change here; the request itself is asynchronous
        // and its callbacks fill the container later.
        mAppActivity.runOnUiThread(() -> {
            // Same container handling as the YLH banner: each call replaces the bottom-centre container.
            // Requests one 300x75 dp template ad that rotates every 30 s.
            mCSJBannerAdId = CSJBannerAdId;
            if (mCSJBannerLayout != null) {
                ((ViewGroup) mCSJBannerLayout.getParent()).removeView(mCSJBannerLayout);
            }
            mCSJBannerLayout = new LinearLayout(mAppActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mAppActivity.addContentView(mCSJBannerLayout, lp);

            //step2:创建TTAdNative对象,用于调用广告请求接口
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mAppActivity);
            //step3:创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mCSJBannerAdId) //广告代码位Id
                    .setSupportDeepLink(true) //是否支持DeepLink
                    .setAdCount(1) //请求广告数量，先取1
                    //设置模板广告Size（单位：dp）
                    .setExpressViewAcceptedSize(300, 75)
                    .build();
            //step4:请求广告,调用Banner模板异步请求接口
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.w("LoadCSJBannerAd", "LoadCSJBannerAd onError, ErrorCode: " + code + ", ErrorMsg: " + message);
                    // Errors retry the whole load 30 s later through reloadCSJBannerAd, which
                    // replaces the container again.
                    reloadCSJBannerAd();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    Log.w("LoadCSJBannerAd", "LoadCSJBannerAd onNativeExpressAdLoad.");
                    if (ads != null) {
                        // Only the first ad of the list is used, matching the ad count of 1
                        // requested above.
                        mTTBannerAd = ads.get(0);
                        mTTBannerAd.setSlideIntervalTime(30 * 1000); //设置轮播间隔时间（毫秒）
                        if (mTTBannerAd != null) {
                            mTTBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                    Log.w("LoadCSJBannerAd", "NativeExpressAdLoad onAdClicked, type: " + type);
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                    Log.w("LoadCSJBannerAd", "NativeExpressAdLoad onAdShow, type: " + type);
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                    Log.w("LoadCSJBannerAd", "NativeExpressAdLoad onRenderFail, ErrorCode: " + code + ", ErrorMsg: " + msg);
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                    Log.w("LoadCSJBannerAd", "NativeExpressAdLoad onRenderSuccess, width: " + width + ", height: " + height);
                                    // A rendered view replaces any earlier content and starts
                                    // hidden, so a render that finishes after showCSJBannerAd
                                    // hides the banner until the next show.
                                    mCSJBannerLayout.removeAllViews();
                                    mCSJBannerLayout.addView(view);
                                    mCSJBannerLayout.setVisibility(View.GONE);
                                }
                            });
                            // Rendering is asynchronous: the view reaches the container only in
                            // onRenderSuccess, and render failures are only logged, with no retry.
                            mTTBannerAd.render();
                        } else {
                            Log.w("LoadCSJBannerAd", "mTTBannerAd is null.");
                            reloadCSJBannerAd();
                        }
                    } else {
                        Log.w("LoadCSJBannerAd", "mTTNativeExpressAdList is null.");
                        reloadCSJBannerAd();
                    }
                }
            });
        });
    }

    //穿山甲重新加载巨幅轮播广告
    public static void reloadCSJBannerAd() {
        // Each failure schedules one new load 30 s later on the main looper, so repeated errors
        // keep retrying at that pace with the last stored id.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            loadCSJBannerAd(mCSJBannerAdId);
        }, 30000);
    }

    //穿山甲巨幅轮播广告显示和隐藏
    public static void showCSJBannerAd() {
        mAppActivity.runOnUiThread(() -> {
            // No-op before the first load; before a render completes this shows an empty
            // container.
            if (mCSJBannerLayout != null) {
                mCSJBannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideCSJBannerAd() {
        mAppActivity.runOnUiThread(() -> {
            // Same guard as showCSJBannerAd.
            if (mCSJBannerLayout != null) {
                mCSJBannerLayout.setVisibility(View.GONE);
            }
        });
    }

    //穿山甲插屏广告加载
    public static void loadCSJInterstitialAd(String CSJInterstitialAdId) {
        // Runs on the caller's thread and only stores the ad; load errors are logged and not
        // retried, so after a failure another call here is needed before a show can work.
        mCSJInterstitialAdId = CSJInterstitialAdId;
        //step2:创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mAppActivity);
        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCSJInterstitialAdId) //广告代码位ID
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step4:请求广告,调用全屏视频广告异步请求接口
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.w("LoadCSJInterstitialAd", "LoadCSJInterstitialAd onError, ErrorCode: " + code + ", ErrorMsg: " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.w("LoadCSJInterstitialAd", "LoadCSJInterstitialAd onFullScreenVideoAdLoad.");
                // The ad is stored here, while the cache callbacks only log, so a show may start
                // before the video is cached.
                mTTFullScreenVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.w("LoadCSJInterstitialAd", "LoadCSJInterstitialAd onFullScreenVideoCached.");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.w("LoadCSJInterstitialAd", "LoadCSJInterstitialAd onFullScreenVideoCached: " + ad);
            }
        });
    }

    //穿山甲插屏广告展示
    public static void showCSJInterstitialAd() {
        mAppActivity.runOnUiThread(() -> {
            // With no stored ad this only logs; interstitials send the game no callback either
            // way.
            if (mTTFullScreenVideoAd != null) {
                //step5:设置全屏视频广告展示交互回调
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.w("ShowCSJInterstitialAd", "ShowCSJInterstitialAd onAdShow.");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.w("ShowCSJInterstitialAd", "ShowCSJInterstitialAd onAdVideoBarClick.");
                    }

                    @Override
                    public void onAdClose() {
                        Log.w("ShowCSJInterstitialAd", "ShowCSJInterstitialAd onAdClose.");
                        // The next interstitial is requested when this one closes, with the same
                        // placement id.
                        loadCSJInterstitialAd(mCSJInterstitialAdId);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.w("ShowCSJInterstitialAd", "ShowCSJInterstitialAd onVideoComplete.");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.w("ShowCSJInterstitialAd", "ShowCSJInterstitialAd onSkippedVideo.");
                    }
                });
                //step6:在获取到广告后展示
                mTTFullScreenVideoAd.showFullScreenVideoAd(mAppActivity);
                // Cleared so the same ad is not shown twice; the next ad arrives only through the
                // reload on close.
                mTTFullScreenVideoAd = null;
            } else {
                Log.w("ShowCSJInterstitialAd", "mTTFullScreenVideoAd is null.");
            }
        });
    }

    /**
     * Latest refresh token from a login or refresh; SDKGetNewTokens sends it and replaces it on
     * success, and it is empty until the first login succeeds.
     */
    public static String oldRefreshToken = "";

    /**
     * Login runs on the UI thread; on success the game receives the tokens and real-name
     * authentication starts, while a failure or cancel opens login again after 300 ms, repeating
     * until it succeeds.
     */
    public static void SDKLogin() {
        mAppActivity.runOnUiThread(() -> SimbaSDK.getSimbaSdkAPI().login(mAppActivity, new LoginCallback() {
            @Override
            public void success(@NotNull String code, @NotNull UserResult userResult) {
                showToast("登录成功");
                Log.w("loginWithUI", "succeed======code:" + code + "||userResult:" + userResult);
                try {
                    // The service-token text is a JSON object whose "*" entry is used for both
                    // commonToken and recordToken; if it is missing, the JSONException skips both
                    // the game callback and the real-name step.
                    JSONObject jsonObject = new JSONObject(userResult.getSdkServiceTokens());
                    String commonToken = jsonObject.getString("*");
                    JSONObject sr = new JSONObject();
                    sr.put("code", userResult.getSdkAccessToken());
                    sr.put("commonToken", commonToken);
                    sr.put("recordToken", commonToken);
                    sr.put("refreshToken", userResult.getSdkRefreshToken());
                    sr.put("subject", userResult.getSubject());
                    // Saved before the game callback is queued, so a refresh the game requests
                    // right after login already has this token.
                    oldRefreshToken = userResult.getSdkRefreshToken();
                    callbackJS("window.SDKImpl.overLogin(\'" + sr.toString() + "\')");
                    // Real-name authentication follows only a login whose token JSON parsed.
                    SDKRealnameAuth(userResult.getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(@NotNull String code, @NotNull String info) {
                showToast("登录失败:" + info);
                Log.w("loginWithUI", "failed======" + "code：" + code + "||info:" + info);
                // Each failure posts one new login 300 ms later on the main looper, so the prompt
                // returns until a login succeeds.
                new Handler(Looper.getMainLooper()).postDelayed(AppActivity::SDKLogin, 300);
            }

            @Override
            public void cancel() {
                showToast("登录取消");
                Log.w("loginWithUI", "canceled======");
                new Handler(Looper.getMainLooper()).postDelayed(AppActivity::SDKLogin, 300);
            }
        }));
    }

    /**
     * Same retry pattern as login: fail or cancel reopen the check for the same user id after 300
     * ms, and success only shows a toast, with no game callback.
     */
    public static void SDKRealnameAuth(String userId) {
        mAppActivity.runOnUiThread(() -> SimbaSDK.getSimbaSdkAPI().realNameAuth(mAppActivity, userId, new RealNameAuthCallback() {
            @Override
            public void success(boolean forced, int age) {
                showToast("实名认证成功");
                Log.w("realnameAuth", "onSucc======" + "forced：" + forced + "||age:" + age);
            }

            @Override
            public void fail(@NotNull String code, @NotNull String msg) {
                showToast("实名认证失败:" + msg);
                Log.w("realnameAuth", "onFail======" + "code：" + code + "||msg:" + msg);
                new Handler(Looper.getMainLooper()).postDelayed(() -> SDKRealnameAuth(userId), 300);
            }

            @Override
            public void cancel() {
                showToast("实名认证取消");
                Log.w("realnameAuth", "onCancel======");
                new Handler(Looper.getMainLooper()).postDelayed(() -> SDKRealnameAuth(userId), 300);
            }
        }));
    }

    public static void SDKGetNewTokens() {
        // Sends oldRefreshToken as it stands at call time; before any successful login that is the
        // empty string.
        mAppActivity.runOnUiThread(() -> SimbaSDK.getSimbaSdkAPI().getNewToken(oldRefreshToken, new GetNewTokenCallBack() {
            @Override
            public void success(@NotNull TokenResult tokenResult) {
                showToast("获取新Token成功");
                try {
                    String subject = tokenResult.getSubject();
                    String newAccessToken = tokenResult.getNewAccessToken();
                    String newRefreshToken = tokenResult.getNewRefreshToken();
                    JSONObject jsonObject = new JSONObject(tokenResult.getNewServiceToken());
                    String commonToken = jsonObject.getString("*");
                    Log.w("getNewToken", "success======newAccessToken received");
                    Log.w("getNewToken", "success======newRefreshToken received");
                    // The new refresh token replaces the old one so the next refresh uses it; the
                    // payload carries the same fields as the login payload.
                    oldRefreshToken = newRefreshToken;
                    JSONObject sr = new JSONObject();
                    sr.put("code", newAccessToken);
                    sr.put("commonToken", commonToken);
                    sr.put("recordToken", commonToken);
                    sr.put("refreshToken", newRefreshToken);
                    sr.put("subject", subject);
                    callbackJS("window.SDKImpl.overGetNewTokens(\'" + sr.toString() + "\')");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(@NotNull String code, @NotNull String msg) {
                // Failure is only shown and logged: no retry and no game callback.
                showToast("获取新Token失败:" + msg);
                Log.w("getNewToken", "fail======code：" + code + "||msg:" + msg);
            }
        }));
    }

    /**
     * Posted to the UI thread, so it can be called from GL-thread or SDK callbacks; uses the short
     * toast duration.
     */
    public static void showToast(String msg) {
        mAppActivity.runOnUiThread(() -> {
            Toast toast = Toast.makeText(AppActivity.mAppActivity, msg, Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    public static void callbackJS(String script) {
        // The script is queued for the GL thread, where the Cocos JavaScript engine evaluates it,
        // so this method returns before the script runs.
        AppActivity.mAppActivity.runOnGLThread( () -> {
            Cocos2dxJavascriptJavaBridge.evalString(script);
        });
    }

    /**
     * Recreated by each share call; the latest instance stays here.
     */
    private static Tencent mTencent;

    /**
     * A new share client is created on every call. The summary repeats the title, and the target
     * page is targetUrl. The QZone option is hidden in the share dialog.
     */
    public static void shareAppMessageToQQ(String title, String imgUrl, String targetUrl) {
        //imgUrl:分享图片路径。targetUrl:分享域名地址。
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mAppActivity, "com.bradaria.android.sxjsl.fileProvider");
        // The share is issued on the UI thread; the DEFAULT type is a link share whose picture is
        // given by imgUrl.
        mAppActivity.runOnUiThread(() -> {
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, title);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrl);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "神仙记事录");
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            mTencent.shareToQQ(AppActivity.mAppActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // Every outcome only shows a toast; the game receives no result from sharing.
                    showToast("分享完成");
                }

                @Override
                public void onError(UiError uiError) {
                    showToast("分享错误");
                }

                @Override
                public void onCancel() {
                    showToast("分享取消");
                }

                @Override
                public void onWarning(int i) {
                    showToast("分享警告");
                }
            });
        });
    }

    /**
     * imagePath must be a local image path; it is shared as an image-only message.
     */
    public static void sharePictureToQQ(String imagePath) {
        //imagePath:本地图片路径
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mAppActivity, "com.bradaria.android.sxjsl.fileProvider");
        // Unlike the link share, no title, summary or target URL is set, and the result again only
        // produces a toast.
        mAppActivity.runOnUiThread(() -> {
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            mTencent.shareToQQ(AppActivity.mAppActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    showToast("分享完成");
                }

                @Override
                public void onError(UiError uiError) {
                    showToast("分享错误");
                }

                @Override
                public void onCancel() {
                    showToast("分享取消");
                }

                @Override
                public void onWarning(int i) {
                    showToast("分享警告");
                }
            });
        });
    }

    public static void setAndroidClipboardData(String text) {
        // Runs on the caller's thread; the clip, labelled Label, replaces the current primary
        // clip.
        ClipboardManager clipboardManager = (ClipboardManager) mAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label",text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static void jumpToShop(String packageName, String url, String errorMsg) {
        // Posted to the UI thread before an activity is started.
        mAppActivity.runOnUiThread(() -> {
            try {
                //taobaoPackageName
                //url
                //errorMsg
                if(isPackageInstalled(packageName)){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    //url
                    intent.setData(Uri.parse(url));
                    mAppActivity.startActivity(intent);
                }else {
                    Log.e("JumpToShop error: ", errorMsg);
                    showToast(errorMsg);
                }
            } catch (Exception e) {
                // Any exception, such as no app able to open url, is logged and otherwise ignored.
                Log.e("JumpToShop exception: ", e.toString());
                e.printStackTrace();
            }
        });
    }

    //taobaoPackageName
    public static boolean isPackageInstalled(String packageName) {
        // getPackageInfo throws when the package cannot be found, which leaves null here and
        // returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = mAppActivity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }
}
