/*
 * Picks one of three ways to reach the main thread. It runs inline when already on it, uses the
 * activity's runOnUiThread when the context is an Activity, and otherwise posts to a new
 * main-looper Handler.
 */
package com.bradaria.sdkplay.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bradaria.newsdkplay.app.SDKServicesManager;

public class UiUtil {
    /**
     * 可在任意线程调用，Toast总在主线程显示
     */
    public static void showToast(final Context context, final String msg) {
        Runnable toast = () -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(toast);
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }

    /**
     * 在SDK初始化时传入的Activity上提示
     */
    public static void showToast(String msg) {
        // The context comes from the SDK's init service at each call, so whichever activity that
        // service currently holds is used.
        showToast(SDKServicesManager.getInstance().initService().getActivity(), msg);
    }
}
