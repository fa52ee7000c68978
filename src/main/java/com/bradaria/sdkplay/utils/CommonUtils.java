/*
 * Finds resources by name in the app's own package, checks user names against a pattern, and
 * throttles repeated taps using one process-wide last-click time.
 */
package com.bradaria.sdkplay.utils;

import android.content.Context;
import android.os.SystemClock;

public class CommonUtils {
    private static final long FAST_CLICK_MILLIS = 500;
    /** 上次点击时间；初始值保证第一次点击不算快速点击 */
    private static long lastClickTime = -FAST_CLICK_MILLIS;

    public static int getResourceByLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getResourceById(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getResourceByString(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * getIdentifier returns 0 when no resource matches; getResourceByString then passes 0 to
     * getString, which throws Resources.NotFoundException.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 用户名只能由字母、数字和下划线组成，且至少包含一个字母
     */
    public static boolean isUserName(String name) {
        // matches requires the whole string to fit. "abc_1" passes, "12_3" fails the letter
        // lookahead, and "" fails because + needs at least one character.
        return name.matches("^(?=.*[A-Za-z])[A-Za-z0-9_]+$");
    }

    /**
     * 距上次点击不足500毫秒为快速点击；时钟比上次点击还早（时钟重置）时不算
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // With the last click at 1000, a click at 1300 is fast (300 < 500) and one at 1500 is not.
        // Either way lastClickTime moves to now, so taps kept under 500 ms apart keep counting as
        // fast.
        boolean fast = now >= lastClickTime && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }
}
