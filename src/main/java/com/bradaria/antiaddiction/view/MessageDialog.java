/*
 * Inflates the message layout, sets the text, and wires the close button through setExitRule.
 * GuestMessageDialog also calls setExitRule, with its own button id. The forceExit value is
 * captured in the listener when the dialog is built, so it cannot change while the dialog is
 * shown.
 */
package com.bradaria.antiaddiction.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.bradaria.sdkplay.activity.ActivityManagerImpl;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.view.BaseDialog;

/**
 * 防沉迷提示。forceExit时不可取消，“确定”退出游戏
 */
public class MessageDialog extends BaseDialog {

    public static MessageDialog InitDialog(Context context, String msg, boolean forceExit) {
        return new MessageDialog(context, msg, forceExit);
    }

    private MessageDialog(final Context context, String msg, final boolean forceExit) {
        super(context);
        setContentView(CommonUtils.getResourceByLayout(context, "bradaria_message_dialog"));
        TextView message = findViewById(CommonUtils.getResourceById(context, "tv_aa_msg"));
        message.setText(msg);
        setExitRule(this, context, forceExit, CommonUtils.getResourceById(context, "messageClose"));
    }

    /**
     * forceExit时弹窗不可取消，按钮结束SDK页面和游戏并退出进程；否则按钮关闭弹窗
     */
    static void setExitRule(final BaseDialog dialog, final Context context, final boolean forceExit, int buttonId) {
        if (forceExit) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.findViewById(buttonId).setOnClickListener(v -> {
            // Without forceExit the listener returns right after dismiss, so no activity is
            // touched.
            if (!forceExit) {
                dialog.dismiss();
                return;
            }
            // finishAffinity runs only when the context is an Activity. Any other context skips it
            // and goes straight to killing the process, which ends everything after it at once.
            ActivityManagerImpl.finishAllActivity();
            if (context instanceof Activity) {
                ((Activity) context).finishAffinity();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }
}
