/*
 * Enforces play-time limits for minors and guest accounts, showing notices through MessageDialog
 * and GuestMessageDialog. start() routes an account by age. Adults and unforced sessions get
 * nothing. Minors go through a holiday check and then a server time sync once a minute, which
 * allows play only in the 20:00 hour on Friday to Sunday or on holidays. Guests get a persisted
 * one-hour CountDownTimer. A second set of methods keeps a daily per-user allowance in preferences
 * and switches to a curfew countdown when that allowance would run past 22:00. Timer events go
 * through a main-looper Handler so their dialogs open on the UI thread.
 */
package com.bradaria.antiaddiction.open;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import com.bradaria.antiaddiction.network.ApiRequest;
import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil;
import com.bradaria.antiaddiction.view.GuestMessageDialog;
import com.bradaria.antiaddiction.view.MessageDialog;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.InitService;
import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.net.OkHttpUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class IceAntiAddictionTimer {
    /**
     * Message codes handled by mHandler: the per-minute progress report, the request to start the
     * daily countdown, and the curfew check sent on each curfew tick.
     */
    private final int MSG_UNDER_AGE_COUNT_DOWN_TIMER = 0x10000;
    private final int MSG_START_UNDER_AGE_TIMER = 0x10001;
    private final int MSG_UNDER_AGE_CURFEW = 0x10002;


    private CountDownTimer mCDT;


    /**
     * Daily allowance for a minor on ordinary days (90 minutes); the holiday value below is twice
     * this, and the guest value is 60 minutes.
     */
    private final long DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS = 90 * 60 * 1000;
    /**
     * 未成年在线节假日
     */
    private final long DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS = 180 * 60 * 1000;
    private final long DEFAULT_TOURIST_ONLINE_TIME_MILLS = 60 * 60 * 1000;
    /**
     * Tick interval for every CountDownTimer here, so progress is saved and reported once a
     * minute.
     */
    private final long COUNT_TIME_INTERVAL_MILLS = 1 * 60 * 1000;
    /**
     * Compared in whole minutes, not milliseconds, against the remaining allowance in the progress
     * handler.
     */
    private final long UNDER_AGE_SHOW_DIALOG_30_MINUTES = 30;

    private final long HOUR = 1 * 60 * 60 * 1000;
    private final long MINUTE = 1 * 60 * 1000;

    /**
     * The minor's remaining-millis key is prefixed with mUserId, while the guest millis key and
     * the cached date key are the same for all users on the device.
     */
    private final String KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills";
    private final String KEY_TOURIST_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.tourist.online.timer.mills";
    private final String KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date";


    /**
     * Allowance the current countdown is measured against. Each start path sets it to the guest,
     * ordinary or holiday value before the timer is built, and the progress and finish messages
     * derive minutes and hours from it.
     */
    private long totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
    /**
     * 倒计时间隔时间
     */
    private long countTime = COUNT_TIME_INTERVAL_MILLS;
    /**
     * 倒计时的剩余时长
     */
    private long currentTime = 0;

    /**
     * 是否处理限时一小时的提示
     */
    private boolean isStart = true;

    /**
     * Bound to the main looper, so handlers that open dialogs run on the UI thread whichever
     * thread posts the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UNDER_AGE_COUNT_DOWN_TIMER:
                    Log.e("IceAntiAddictionTimer", "under age 在线时间: " + msg.arg1);
                    // arg1 holds elapsed online millis. With totalTime at 90 minutes and a tick at
                    // 30 minutes left, arg1 is 3,600,000, so onlineMinutes is 60 and remainMinutes
                    // is 30, which raises the warning. Integer division truncates both values, so
                    // the equality only matches a tick that lands in that minute.
                    long onlineMinutes = msg.arg1 / MINUTE;
                    long remainMinutes = (totalTime / MINUTE) - onlineMinutes;
                    /**
                     * 提前30分钟弹窗
                     */
                    if (remainMinutes == UNDER_AGE_SHOW_DIALOG_30_MINUTES) {
                        Log.e("IceAntiAddictionTimer", "show 30 minutes dialog. remain time: " + remainMinutes + ", online minutes: " + onlineMinutes);
                        String showDialogMessage = "您今天已经在线" + onlineMinutes + "分钟了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将在" + remainMinutes + "分钟后被迫下线！";
                        MessageDialog.InitDialog(mContext, showDialogMessage, false).show();
                    }
                    break;

                // Posted by the allowance-setup methods, so the countdown is built on the main
                // thread after the network callback returns.
                case MSG_START_UNDER_AGE_TIMER:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人常规时间");
                    startUnderAgeTimer();
                    break;

                case MSG_UNDER_AGE_CURFEW:
                    Log.e("IceAntiAddictionTimer", "msg: 未成年人宵禁");
                    // Re-checks the device clock because each curfew tick posts this message, even
                    // before 22:00; the blocking dialog appears only between 22:00 and 08:00.
                    if (isCurfewTime()) {
                        String message = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，" +
                                "每日22时至次日8时，本游戏将不能为您提供服务！";
                        MessageDialog.InitDialog(mContext, message, true).show();
                    }
                    break;
            }
        }
    };


    private Context mContext;
    private String mUserId;
    private String mGameId;
    private String mGameSecret;

    private boolean mForced;

    private int mAge;

    /**
     * Client id and secret come from the SDK's InitService and are sent with each holiday check
     * request.
     */
    public IceAntiAddictionTimer(Context context, String mUserId, boolean forced, int age) {
        InitService initService = SDKServicesManager.getInstance().initService();
        this.mContext = context;
        this.mGameId = initService.getClientId();
        this.mGameSecret = initService.getClientSecret();
        this.mUserId = mUserId;
        this.mForced = forced;
        this.mAge = age;
    }

    public void start() {
        if (!mForced) {
            return;
        }
        // Age 18 or more needs no limit. A positive age under 18 is a minor, and zero or a
        // negative age is treated as a guest.
        if (mAge >= 18) {
            return;
        }

        if (mAge > 0) {
            // Minors go through the server holiday check, which then drives the time-sync loop
            // through startTimeTick.
            checkHoliday();
        } else {
            startTouristTimer();
        }
    }

    /**
     * 未成年禁止服务时间
     */
    private boolean isBanUnderAgeTime() {
        // Uses the device clock, not server time. Hours 22 through 7 count as banned, e.g. 07:59
        // is banned and 08:00 is not.
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date date = new Date();
        String strDate = format.format(date);
        int hour = Integer.parseInt(strDate);
        if ((hour >= 22) || (hour < 8)) {
            String message = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，" +
                    "每日22时至次日8时，本游戏将不能为您提供服务！";
            MessageDialog.InitDialog(mContext, message, true).show();
            return true;
        }
        return false;
    }

    /**
     * Set from the server's is_legal flag by checkHoliday. Any failure leaves it false, so the
     * weekend rule alone decides.
     */
    boolean isHoliday = false;

    private void checkHoliday() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", mGameId);
            jsonObject.put("game_secret", mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every callback branch calls startTimeTick(true), so the sync loop starts whether the
        // holiday check succeeds, fails or has no network.
        ApiRequest.holidayCheck(
                RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject)),
                new Callback<JSONObject>() {
                    @Override
                    public void onSucc(JSONObject data) {
                        try {
                            mIsLegal = data.getBoolean("is_legal");
                            isHoliday = mIsLegal;
                            startTimeTick(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isHoliday = false;
                            startTimeTick(true);
                        }

                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        isHoliday = false;
                        startTimeTick(true);
                    }

                    @Override
                    public void onNetworkDisconnect() {
                        isHoliday = false;
                        startTimeTick(true);
                    }
                }
        );
    }

    /**
     * The first call syncs at once and later calls wait one minute, so the check in
     * checkUnderAgeTime repeats about once per minute. The unnamed Handler uses the looper of the
     * calling thread.
     */
    private void startTimeTick(boolean isFirst) {
        long time = 0;
        if (!isFirst) {
            time = MINUTE;
        }
        new Handler().postDelayed(() -> ApiRequest.syncTime(new SyncTimeCallback(IceAntiAddictionTimer.this)), time);
    }

    /**
     * Epoch milliseconds that checkUnderAgeTime judges; no method of this class assigns it.
     */
    long timeMillis;

    /**
     * 检查未成年防沉迷的时间
     */
    final void checkUnderAgeTime() {
        // 先判断是否为周五、周六、周日
        int min = 0;
        boolean isTwentyOClock = false;
        boolean isFridayToSunday = false;
        // Round-trips timeMillis through a seconds-precision string before loading the Calendar. A
        // ParseException leaves both flags false and min at 0, which falls into the blocking
        // branch.
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String mCurrentTimeDate = mSimpleDateFormat.format(new Date(timeMillis));
            Calendar c = Calendar.getInstance();
            c.setTime(mSimpleDateFormat.parse(mCurrentTimeDate));
            String dayForWeek = "" + c.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday as 1, Friday as 6 and Saturday as 7, so these three strings
            // select Friday through Sunday.
            if (dayForWeek.equals("6") || dayForWeek.equals("7") || dayForWeek.equals("1")) {
                isFridayToSunday = true;
            }

            final int hour = c.get(Calendar.HOUR_OF_DAY);
            isTwentyOClock = hour == 20;

            // Minutes left in the allowed hour, e.g. 20:15 gives 45.
            min = 60 - c.get(Calendar.MINUTE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //是否为节假日
        if ((isHoliday || isFridayToSunday) && isTwentyOClock) {
            // isStart limits the remaining-time notice to the first allowed sync of this instance;
            // later syncs only reschedule.
            if (isStart) {
                String message = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，仅每周五、周六、周日和法定节假日每日20时至21时提供1小时网络游戏服务。您今日游戏剩余时间" + min + "分钟。";
                MessageDialog.InitDialog(mContext, message, false).show();
                isStart = false;
            }
            startTimeTick(false);
        } else {
            String message = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，此时段本游戏将无法为未成年人用户提供任何形式的游戏服务。";
            MessageDialog.InitDialog(mContext, message, true).show();
        }
    }

    /**
     * Holiday flag from the server or from the local date list. initUnderAgeTimerByLocalTime only
     * ever sets it to true, so an earlier true survives.
     */
    private boolean mIsLegal = false;

    /**
     * Chooses the daily allowance from the server's is_legal flag: 180 minutes on legal days and
     * 90 otherwise, keeping the current totalTime when the request fails. Each callback path posts
     * MSG_START_UNDER_AGE_TIMER, so the countdown starts on the main looper.
     */
    private void initUnderAgeTimer() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", mGameId);
            jsonObject.put("game_secret", mGameSecret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.holidayCheck(
                RequestBody.create(OkHttpUtils.JSON, String.valueOf(jsonObject)),
                new Callback<JSONObject>() {
                    @Override
                    public void onSucc(JSONObject data) {
                        try {
                            mIsLegal = data.getBoolean("is_legal");
                            if (mIsLegal) {
                                totalTime = DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS;
                            } else {
                                totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                        }
                        mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                    }

                    @Override
                    public void onNetworkDisconnect() {
                        mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
                    }
                }
        );
    }

    /**
     * Offline variant of the holiday check that compares today against a fixed list of holiday
     * dates.
     */
    private void initUnderAgeTimerByLocalTime() {
        Time time = new Time();
        time.setToNow();
        // Built without zero padding, with Time.month shifted up from its 0-based value, so the
        // second day of January becomes year-1-2, matching the list's format.
        String dateString = time.year + "-" + (time.month + 1) + "-" + time.monthDay;
        String[] dates = new String[]{
                //元旦假期
                "2021-1-1",
                "2021-1-2",
                "2021-1-3",
                //春节假期
                "2021-2-11",
                "2021-2-12",
                "2021-2-13",
                "2021-2-14",
                "2021-2-15",
                "2021-2-16",
                "2021-2-17",
                //清明节假期
                "2021-4-3",
                "2021-4-4",
                "2021-4-5",
                //劳动节假期
                "2021-5-1",
                "2021-5-2",
                "2021-5-3",
                "2021-5-4",
                "2021-5-5",
                //端午节假期
                "2021-6-12",
                "2021-6-13",
                "2021-6-14",
                //中秋节假期
                "2021-9-19",
                "2021-9-20",
                "2021-9-21",
                //国庆节
                "2021-10-1",
                "2021-10-2",
                "2021-10-3",
                "2021-10-4",
                "2021-10-5",
                "2021-10-6",
                "2021-10-7"
        };
        // Exact string match against the list; a date missing from it counts as an ordinary day.
        boolean isLegalTime = Arrays.asList(dates).contains(dateString);
        if (isLegalTime) {
            mIsLegal = true;
        }
        if (mIsLegal) {
            totalTime = DEFAULT_UNDER_AGE_LEGAL_ONLINE_TIME_MILLS;
        } else {
            totalTime = DEFAULT_UNDER_AGE_ONLINE_TIME_MILLS;
        }
        mHandler.sendEmptyMessage(MSG_START_UNDER_AGE_TIMER);
    }

    /**
     * Guest countdown driven by a stored remaining value: a positive value resumes, a negative
     * value means the hour is used up, and zero starts a fresh hour.
     */
    private void startTouristTimer() {

        long touristRemaining = PreferencesStorageUtil.getLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS);
        long finishTimeMills = DEFAULT_TOURIST_ONLINE_TIME_MILLS;
        totalTime = finishTimeMills;
        if (touristRemaining > 0) {
            currentTime = touristRemaining;
            // Rounds the remaining minutes for display, e.g. 1,530,000 ms is 25.5 minutes and
            // prints as 26.
            String DF = new DecimalFormat("#").format((float) currentTime / MINUTE);
            String CurrentMessage = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您是游客，还剩" + DF + "分钟的体验时间。";
            MessageDialog.InitDialog(mContext, CurrentMessage, false).show();
            // Resumed guests are also sent to BindGuestActivity.
            Intent intent = new Intent();
            intent.setClass(mContext, BindGuestActivity.class);
            mContext.startActivity(intent);
        } else if (touristRemaining < 0) {
            // totalTime is 60 minutes here, so the hour count prints as 1.0.
            String DF = new DecimalFormat("#.0").format((float) totalTime / HOUR);
            String TextMessage = "您的游客时长已经达到了" + DF + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
            // Exhausted tourists get no countdown.
            GuestMessageDialog.InitDialog(mContext, TextMessage, true).show();
            return;
        } else {
            String DF = new DecimalFormat("#.0").format((float) totalTime / HOUR);
            String TimeMessage = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您是游客，将有" + DF + "个小时的体验时间，如要继续体验游戏，请实名认证！";
            MessageDialog.InitDialog(mContext, TimeMessage, false).show();
            currentTime = finishTimeMills;
            PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, finishTimeMills);
        }
        // Counts down from the resumed or full remainder and saves the remainder each minute, so a
        // restart resumes from the last tick.
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "tourist 剩余在线时长: " + millisUntilFinished);
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // -1 marks the guest allowance as used up; the next start sees a negative value
                // and blocks without a countdown.
                PreferencesStorageUtil.setLongPref(mContext, KEY_TOURIST_ONLINE_TIMER_MILLS, -1);
                String DF = new DecimalFormat("#.0").format((float) totalTime / HOUR);
                String TextMessage = "您的游客时长已经达到了" + DF + "个小时，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！如要继续体验游戏，请实名认证！";
                GuestMessageDialog.InitDialog(mContext, TextMessage, true).show();

            }
        };

        mCDT.start();
    }

    /**
     * 开始宵禁倒计时
     *
     * @param remainingMills 倒计时剩余毫秒数
     */
    private void startCurfewTimer(long remainingMills) {
        String message = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，每日22时至次日8时，请合理安排游戏时间！";
        MessageDialog.InitDialog(mContext, message, false).show();
        currentTime = remainingMills;
        //开始出现倒计时
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHandler.sendEmptyMessage(MSG_UNDER_AGE_CURFEW);
            }

            @Override
            public void onFinish() {
                String message = "由于您是未成年人，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，每日22时至次日8时，本游戏将不能为您提供服务！";
                MessageDialog.InitDialog(mContext, message, true).show();
            }
        };
        mCDT.start();
    }

    /**
     * 未成年人在线计时
     */
    private void startUnderAgeTimer() {
        // Refreshes the date before the remainder is read, so the read below sees the reset to
        // totalTime.
        if (isNewDate()) {
            refreshCacheDate();
            PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
        }
        //获取剩余时长
        long remainingMills = PreferencesStorageUtil.getLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS);

        //获取剩余在线时长
        Log.e("IceAntiAddictionTimer", "under age online time: " + remainingMills);
        if (remainingMills > 0) {
            currentTime = remainingMills;
            String remindTime = new DecimalFormat("#").format((float) currentTime / MINUTE);
            String message = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您是未成年人，今日还剩" + remindTime + "分钟的游戏时间。";
            MessageDialog.InitDialog(mContext, message, false).show();
        } else if (remainingMills < 0) {
            String DF = new DecimalFormat("#.0").format((float) totalTime / HOUR);
            String oldMessage = "您今天已经在线" + DF + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！";
            MessageDialog.InitDialog(mContext, oldMessage, true).show();
            return;
        } else {
            currentTime = totalTime;
            PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, totalTime);
            String newMessage = "根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您是未成年人，今日还剩90分钟的游戏时间。";
            MessageDialog.InitDialog(mContext, newMessage, false).show();
        }
        // Checked against the device clock. For example, at 21:00 with 90 minutes left the end
        // falls at 22:30, so the curfew timer replaces the normal countdown.
        if (isShouldStartCurfewTimer(currentTime)) {
            startCurfewTimer(currentTime);
            return;
        }
        //如果在线时长充足，开始倒计时，根据时长的变化，提示还有多长时间下线
        mCDT = new CountDownTimer(currentTime, countTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("IceAntiAddictionTimer", "under age 剩余在线时长: " + millisUntilFinished);
                // Elapsed time is derived from totalTime, so a resumed session reports usage for
                // the whole day, e.g. 60 minutes left of 90 gives 30 minutes online.
                long onlineTime = totalTime - millisUntilFinished;
                Message message = new Message();
                message.what = MSG_UNDER_AGE_COUNT_DOWN_TIMER;
                // The int cast stays in range because the largest allowance is 180 minutes, or
                // 10,800,000 ms.
                message.arg1 = (int) onlineTime;
                mHandler.sendMessage(message);
                //剩余时长写入cache
                PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // -1 marks the day as used; startUnderAgeTimer blocks on it until isNewDate
                // triggers the reset.
                PreferencesStorageUtil.setLongPref(mContext, mUserId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, -1);
                String DF = new DecimalFormat("#.0").format((float) totalTime / HOUR);
                String OverMessage = "您今天已经在线" + DF + "个小时了，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，您将被迫下线！";
                MessageDialog.InitDialog(mContext, OverMessage, true).show();
            }
        };
        mCDT.start();
    }

    /**
     * 任务开始时，更新缓存日期
     */
    private void refreshCacheDate() {
        // Device-local date in yyyy-MM-dd, the same format isNewDate compares.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String currentDate = format.format(date);
        PreferencesStorageUtil.setStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, currentDate);
    }

    /**
     * 判断距离缓存中的日期是否已经是新的一天
     * true 是新的一天
     * false 不是新的一天
     */
    private boolean isNewDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String todayDateStr = format.format(date);
        String cacheDateStr = PreferencesStorageUtil.getStringPref(mContext, KEY_UNDER_AGE_ONLINE_TIMER_DATE, "");
        Log.e("IceAntiAddictionTimer", "todayDateStr: " + todayDateStr + "cacheDateStr: " + cacheDateStr + "..." + todayDateStr.equals(cacheDateStr));

        // True whenever the stored date differs from today, including when the device clock is
        // moved back to an earlier day.
        return !todayDateStr.equals(cacheDateStr);
    }

    /**
     * 判断当前是否在宵禁时间
     * 当前时间在22时至次日8时之间则为宵禁时间
     */
    private boolean isCurfewTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date date = new Date();
        String strDate = format.format(date);
        int hour = Integer.parseInt(strDate);
        // Uses device local time, e.g. hour 22 or hour 7 is curfew and hour 8 is not.
        return (hour >= 22) || (hour < 8);
    }

    /**
     * 判断在倒计时后是否会进入宵禁时间
     * 一定要在开始倒计时前调用该方法
     *
     * @param countTime 倒计时剩余毫秒数
     * @return true: 倒计时结束时处于宵禁时间  false: 未进入宵禁时间
     */
    private boolean isShouldStartCurfewTimer(long countTime) {
        // Predicts the device-clock hour at now plus countTime. The parameter shadows the
        // tick-interval field of the same name, so callers pass the remaining allowance. The
        // prediction wraps past midnight, e.g. 23:30 plus 60 minutes gives hour 0, which is still
        // curfew.
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date date = new Date();
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        date.setTime(System.currentTimeMillis() + countTime);
        String strDate = format.format(date);
        int hour = Integer.parseInt(strDate);
        Log.e("IceAntiAddictionTimer", "stop: " + date);
        return (hour >= 22) || (hour < 8);
    }
}
