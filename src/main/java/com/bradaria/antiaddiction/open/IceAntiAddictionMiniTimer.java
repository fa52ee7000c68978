/*
 * Enforces play-time limits for a game session according to the player's age. Adults and
 * non-forced sessions are left alone, guests (age zero or below) get a one-time allowance, and
 * minors get a daily allowance plus a 22:00 to 08:00 curfew. Remaining milliseconds are written to
 * preferences on every tick, so a relaunch resumes the countdown instead of restarting it, and a
 * stored -1 marks an allowance as spent. For minors, a holiday lookup picks the daily allowance,
 * then a message to a main-looper handler starts the countdown; the same handler turns tick
 * messages into the 30-minute warning and curfew dialogs.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客时长
 * 18岁以下游客
 * 18岁以下
 */
public final class IceAntiAddictionMiniTimer {
    // 全局
    private Context mContext;
    private String mGameId;
    private String mGameSecret;
    private boolean mForced;
    private int mAge;

    /**
     * Message codes for mHandler: a per-second elapsed-time report, the request to start the minor
     * countdown, and the per-tick curfew check.
     */
    private final int MSG_UNDER_AGE_COUNT_DOWN_TIMER = 0x10000;
    private final int MSG_START_UNDER_AGE_TIMER = 0x10001;
    private final int MSG_UNDER_AGE_CURFEW = 0x10002;

    /**
     * Allowances in milliseconds; the dialogs divide them by HOUR (60000), so 90000 is shown as
     * 1.5, 180000 as 3.0 and 60000 as 1.0.
     */
    private final long DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS = 90 * 1000L;
    private final long DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS = 180 * 1000L;
    private final long DEFAULT_TOURIST_ONLINE_TIME_MILLS = 60 * 1000L;

    /**
     * Tick interval for every CountDownTimer here, so onTick fires about once a second and
     * persists progress that often.
     */
    private final long COUNT_TIME_INTERVAL_MILLS = 1 * 1000L;

    /**
     * Compared against remainTimer in the handler, which is in units of MINUTE (1000 ms), so the
     * warning fires with 30000 ms left.
     */
    private final long UNDER_AGE_SHOW_DIALOG_30_MINUTES = 30;

    private final long HOUR = 60 * 1000;
    private final long MINUTE = 1 * 1000;

    // long millis
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    // long millis
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    // String date, "yyyy-MM-dd"
    private final String KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date";

    private String mUserId;

    /**
     * Holiday flag from the server; it decides whether totalTime is the 180000 or the 90000
     * allowance.
     */
    private boolean mIsLegal;

    /**
     * The one active countdown; each start method assigns a new instance to it.
     */
    private CountDownTimer mCDT;

    /**
     * Allowance the current countdown is measured against; the dialogs and the elapsed-time math
     * in onTick read it. It keeps the weekday default if the holiday lookup fails.
     */
    private long totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;

    private long countTime = COUNT_TIME_INTERVAL_MILLS;

    /**
     * Milliseconds the next CountDownTimer will run for, taken from the cache or from totalTime.
     */
    private long currentTime = 0;

    public IceAntiAddictionMiniTimer(Context context, String game_id, String game_secret, boolean forced, int age) {
        this.mContext = context;
        this.mGameId = game_id;
        this.mGameSecret = game_secret;
        this.mForced = forced;
        this.mAge = age;
    }

    /**
     * Branches on age. Age 18 or more returns, age zero or below uses the guest timer, and ages 1
     * to 17 are checked against the curfew before the holiday lookup. Nothing runs unless mForced
     * is true.
     */
    public void start() {
        if (!this.mForced) {
            return;
        }
        // 成年人
        if (this.mAge >= 18) {
            return;
        }
        // 游客
        else if (this.mAge <= 0) {
            startTouristTimer();
        }
        // 未成年
        else {
            // 22-8点截止
            if (isBanUnderAgeTime()) {
                return;
            }
            initUnderAgeTimer();
        }
    }

    /**
     * Reads the local hour in 24-hour form. Hours 22 and 23 and 0 to 7 show the blocking dialog
     * and stop the minor path before any network call.
     */
    private boolean isBanUnderAgeTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date date = new Date();
        int curHour = Integer.parseInt(formatter.format(date));
        if (curHour >= 22 || curHour < 8) {
            MessageDialog.InitDialog(this.mContext,
                    "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true).show();
            return true;
        }
        return false;
    }

    /**
     * Sends game_id and game_secret as a JSON body. Success, failure and no network all post
     * MSG_START_UNDER_AGE_TIMER, so the countdown always starts, and it starts on the main looper
     * whichever thread the callback uses.
     */
    private void initUnderAgeTimer() {
        JSONObject object = new JSONObject();
        try {
            object.put("game_id", this.mGameId);
            object.put("game_secret", this.mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 查询今天是否为节假日
        ApiRequest.holidayCheck(RequestBody.create(OkHttpUtils.JSON, String.valueOf(object)), new Callback<JSONObject>() {
            @Override
            public void onSucc(JSONObject data) {
                try {
                    // A missing or non-boolean is_legal throws, and the catch below leaves
                    // totalTime unchanged.
                    mIsLegal = data.getBoolean("is_legal");
                    if (mIsLegal) {
                        // 节假日
                        totalTime = DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS;
                    } else {
                        // 工作日
                        totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
                    }
                } catch (JSONException e) {
                    // 解析异常时按当前时长计时
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onFailed(String code, String msg) {
                // 后台通信失败时按当前时长计时
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }

            @Override
            public void onNetworkDisconnect() {
                // 无网络时按当前时长计时
                mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
            }
        });
    }

    /**
     * Cached remaining time decides the case. A positive value resumes, -1 (set by onFinish) shows
     * the forced-exit dialog and returns without a timer, and zero is treated as a first entry
     * that announces the allowance and stores the full 60000.
     */
    private void startTouristTimer() {
        long cacheTouristOnlineTimerMills = PreferencesStorageUtil.getLongPref(this.mContext, KEY_TOURIST_ONLINE_TIMER_MILLS);
        totalTime = DEFAULT_TOURIST_ONLINE_TIME_MILLS;
        // 没有退出游戏，继续游戏
        if (cacheTouristOnlineTimerMills > 0) {
            currentTime = cacheTouristOnlineTimerMills;
        }
        // 游客时长已用完
        else if (cacheTouristOnlineTimerMills < 0) {
            MessageDialog.InitDialog(mContext, "您的游客时长已经达到了" + new DecimalFormat("#.0").format(totalTime / (float) HOUR) + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！", true).show();
            return;
        }
        // 第一次进游戏
        else {
            MessageDialog.InitDialog(mContext, "根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您是游客，将有" + new DecimalFormat("#.0").format(totalTime / (float) HOUR) + "个小时的体验时间，如要继续体验游戏，请实名认证！", false).show();
            currentTime = totalTime;
            // Storing the full allowance at once means a quit before the first tick still resumes
            // on the next launch rather than starting over.
            PreferencesStorageUtil.setLongPref(this.mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, currentTime);
        }

        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long l) {
                Log.e("IceAntiAddictionTimer", "tourist 剩余在线时长: " + l);
                // Overwrites the remaining time every tick; this value is what the positive branch
                // above resumes from.
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, l);
            }

            @Override
            public void onFinish() {
                // 游客倒计时终止了，下次不能继续玩游戏了，只能主动退出游戏。
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, -1L);
                MessageDialog.InitDialog(mContext, "您的游客时长已经达到了" + new DecimalFormat("#.0").format(totalTime / (float) HOUR) + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！", true).show();
            }
        };

        mCDT.start();
    }

    /**
     * 宵禁开始
     */
    private void startCurfewTimer(long remainTime) {
        MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，每日22时至次日8时不可登录游戏，请合理安排游戏时间！", false).show();

        currentTime = remainTime;

        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long l) {
                // Each tick lets the handler check the clock, so the blocking dialog appears on
                // every tick once the hour reaches 22.
                mHandler.sendEmptyMessage(MSG_UNDER_AGE_CURFEW);
            }

            @Override
            public void onFinish() {
                MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true).show();
            }
        };

        mCDT.start();
    }

    /**
     * 未成年倒计时开始
     */
    private void startUnderAgeTimer() {
        // 新的一天，缓存日期更新，在线时长重置
        if (isNewDate()) {
            refreshCacheDate();
            // A new day overwrites even a -1 with the full allowance, so an exhausted minor can
            // play again the next day.
            PreferencesStorageUtil.setLongPref(this.mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }

        long cacheUnderAgeOnlineTimerMills = PreferencesStorageUtil.getLongPref(this.mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS);
        Log.e("IceAntiAddictionTimer", "under age online time: " + cacheUnderAgeOnlineTimerMills);

        // 没有退出游戏，继续游戏
        if (cacheUnderAgeOnlineTimerMills > 0) {
            currentTime = cacheUnderAgeOnlineTimerMills;
        }
        // 当天在线时长已用完
        else if (cacheUnderAgeOnlineTimerMills < 0) {
            MessageDialog.InitDialog(mContext, "您今天已经在线" + new DecimalFormat("#.0").format(totalTime / (float) HOUR) + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！", true).show();
            return;
        }
        // 第一次进游戏
        else {
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, currentTime);
        }

        // 在线时长结束时已进入22-8点宵禁，改为宵禁倒计时
        if (isShouldStartCurfewTimer(currentTime)) {
            startCurfewTimer(currentTime);
            return;
        }

        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long l) {
                Log.e("IceAntiAddictionTimer", "under age 剩余在线时长: " + l);
                // Elapsed time since the day's allowance began, not since this launch, because l
                // counts down from a resumed value.
                long onlineTime = totalTime - l;
                Message m = new Message();
                m.what = MSG_UNDER_AGE_COUNT_DOWN_TIMER;
                m.arg1 = (int) onlineTime;
                mHandler.sendMessage(m);

                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, l);
            }

            @Override
            public void onFinish() {
                // 未成年人倒计时，结束了，下次不能继续玩游戏了，只能主动退出游戏。
                PreferencesStorageUtil.setLongPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1L);
                MessageDialog.InitDialog(mContext, "您今天已经在线" + new DecimalFormat("#.0").format(totalTime / (float) HOUR) + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！", true).show();
            }
        };

        mCDT.start();
    }

    /**
     * Bound to the main looper so timers created here and dialogs shown here run on the UI thread,
     * whatever thread the holiday callback used.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UNDER_AGE_COUNT_DOWN_TIMER:
                    Log.e("IceAntiAddictionTimer", "under age 在线时间: " + msg.arg1);
                {
                    // Both values are in units of MINUTE (1000 ms). With totalTime 90000,
                    // remainTimer is 90 minus onlineTimer, which equals 30 when arg1 is between
                    // 60000 and 60999, so the warning shows near 60 seconds elapsed.
                    long onlineTimer = msg.arg1 / MINUTE;
                    long remainTimer = (totalTime / MINUTE) - onlineTimer;
                    if (remainTimer == UNDER_AGE_SHOW_DIALOG_30_MINUTES) {
                        Log.e("IceAntiAddictionTimer", "show 30 minutes dialog. remain time: " + remainTimer + ", online minutes: " + onlineTimer);
                        String content = "您今天已经在线" + onlineTimer + "分钟了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将在30分钟后被迫下线！";
                        MessageDialog.InitDialog(mContext, content, false).show();
                    }
                }
                break;
                case MSG_START_UNDER_AGE_TIMER:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人常规时间");
                    startUnderAgeTimer();
                    break;
                case MSG_UNDER_AGE_CURFEW:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人宵禁");
                {
                    // The clock is re-read on each tick; ticks before 22:00 do nothing.
                    if (isCurfewTime()) {
                        MessageDialog.InitDialog(mContext, "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！", true).show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新缓存的在线时长日期
     */
    private void refreshCacheDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        PreferencesStorageUtil.setStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, formatter.format(date));
    }

    /**
     * 确定是不是新的一天，在线时长计数是不是要重新开计
     *
     * @return true, 存在已经开启的新的天；false, 当天
     */
    private boolean isNewDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String todayDateStr = formatter.format(date);

        // The "" default makes a device with no stored date count as a new day, which triggers the
        // reset on first use.
        String cacheDateStr = PreferencesStorageUtil.getStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, "");
        Log.e("IceAntiAddictionTimer", "todayDateStr: " + todayDateStr + "cacheDateStr: " + cacheDateStr + "..." + todayDateStr.equals(cacheDateStr));
        return !todayDateStr.equals(cacheDateStr);
    }

    /**
     * This check treats hours 22 to 23 and 0 to 7 as curfew.
     */
    private boolean isCurfewTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date date = new Date();
        int curHour = Integer.parseInt(formatter.format(date));
        return curHour >= 22 || curHour < 8;
    }

    /**
     * 预测在线时长结束后，是不是已经进入22-8宵禁时间
     *
     * @param remainOnlineTime 毫秒
     * @return true 需要开启22-8的宵禁计数    false 不需要开启
     */
    private boolean isShouldStartCurfewTimer(long remainOnlineTime) {
        // Adds the remaining allowance to the current time and reads the hour at that projected
        // stop. It covers only the moment the allowance would end, not hours crossed on the way.
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        Date date = new Date();
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        date.setTime(System.currentTimeMillis() + remainOnlineTime);
        int stopHour = Integer.parseInt(formatter.format(date));
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        if (stopHour >= 22 || stopHour < 8) {
            return true;
        }
        return false;
    }

    private String getUnderAgeOnlineTimerDateKey() {
        return "com.bradaria.antiaddiction.online.timer.date" + ".userid:" + this.mUserId;
    }

    private String getUnderAgeOnlineTimerMillsKey() {
        return "com.bradaria.antiaddiction.under.age.online.timer.mills" + ".userid:" + this.mUserId;
    }

    private String getTouristOnlineTimerMillsKey() {
        return "com.bradaria.antiaddiction.tourist.online.timer.mills" + ".userid:" + this.mUserId;
    }
}
