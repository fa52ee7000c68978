/*
 * Keeps the current loading dialog in a static field. show, close and setText do their work
 * through runOnMain, so the field is only changed on the main thread. show closes the current
 * dialog before creating the next one. close and setText act on whichever dialog is current and do
 * nothing when there is none.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 加载提示窗。同一时间只有一个，所有方法可在任意线程调用（在主线程执行）
 */
public class LoadingDialog extends BaseDialog {
    /**
     * Set by show and cleared by closeNow.
     */
    private static LoadingDialog mDialog;
    private final View mView;
    private final TextView mHintText;

    private LoadingDialog(Context context, String text) {
        super(context);
        // Inflated with a null parent, so the root's layout_* attributes have no parent to apply
        // to. The view is kept for getView.
        mView = LayoutInflater.from(context).inflate(CommonUtils.getResourceByLayout(context, "bradaria_loading_dialog"), null);
        setContentView(mView);
        mHintText = mView.findViewById(CommonUtils.getResourceById(context, "loading_hint_text"));
        mHintText.setText(text);
    }

    /**
     * 关闭上一个提示窗并在context上显示新的；context为空或Activity正在结束时不显示
     */
    public static void show(final Context context, final String text) {
        runOnMain(() -> {
            // Checked inside the runnable, so the activity's state is read when the dialog would
            // actually appear, not when show was called.
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return;
            }
            // The old dialog is dismissed and the field cleared before the new one is stored, so
            // only one stays referenced.
            closeNow();
            mDialog = new LoadingDialog(context, text);
            mDialog.show();
        });
    }

    public static void close() {
        runOnMain(LoadingDialog::closeNow);
    }

    public static void setText(final String text) {
        runOnMain(() -> {
            if (mDialog != null) {
                mDialog.mHintText.setText(text);
            }
        });
    }

    /**
     * 当前提示窗的内容布局，没有时为null
     */
    public static View getView() {
        // Copied to a local so a close between the null check and the field read cannot cause a
        // null dereference.
        LoadingDialog dialog = mDialog;
        return dialog == null ? null : dialog.mView;
    }

    private static void closeNow() {
        if (mDialog == null) {
            return;
        }
        try {
            mDialog.dismiss();
        } catch (RuntimeException e) {
            // 所在Activity已销毁，窗口随之移除
        }
        // Cleared even when dismiss threw, so a later show or close does not act on the dead
        // dialog again.
        mDialog = null;
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline and takes effect before the call returns; from
        // other threads it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
