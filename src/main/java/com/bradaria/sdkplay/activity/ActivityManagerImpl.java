/*
 * Tracks open SDK activities in a static list, which BaseActivity adds to on create and removes
 * from on destroy. finishAllActivity walks a copy and finishes each one not already finishing,
 * with every method locking on the class.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的SDK页面
 */
public class ActivityManagerImpl {
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有尚未结束的SDK页面
     */
    public static synchronized void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
