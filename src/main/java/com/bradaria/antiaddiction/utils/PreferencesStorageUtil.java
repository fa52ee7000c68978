/*
 * Reads and writes long and string values in one private SharedPreferences file, which is looked
 * up from the given context on every call. Writes use apply, so readers in the same process see
 * them at once while the disk write happens in the background. A missing long reads as 0.
 */
package com.bradaria.antiaddiction.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 防沉迷计时数据，存于同一个SharedPreferences文件
 */
public class PreferencesStorageUtil {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("bradaria_antiaddiction", Context.MODE_PRIVATE);
    }

    public static long getLongPref(Context context, String key) {
        return preferences(context).getLong(key, 0L);
    }

    public static void setLongPref(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
