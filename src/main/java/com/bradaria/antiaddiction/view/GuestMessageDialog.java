/*
 * Inflates the guest layout, sets the message, and wires the close button through
 * MessageDialog.setExitRule. That close button therefore blocks cancelling and ends the process
 * under forceExit, exactly as in MessageDialog. The bind button first dismisses the dialog, then
 * starts the binding activity from the context the dialog was built with.
 */
package com.bradaria.antiaddiction.view;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bradaria.sdkplay.activity.BindGuestActivity;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.view.BaseDialog;

/**
 * 游客防沉迷提示，可去绑定手机
 */
public class GuestMessageDialog extends BaseDialog {

    public static GuestMessageDialog InitDialog(Context context, String msg, boolean forceExit) {
        return new GuestMessageDialog(context, msg, forceExit);
    }

    private GuestMessageDialog(final Context context, String msg, boolean forceExit) {
        super(context);
        setContentView(CommonUtils.getResourceByLayout(context, "bradaria_bind_guest_message_dialog"));
        TextView message = findViewById(CommonUtils.getResourceById(context, "guest_tv_aa_msg"));
        message.setText(msg);
        MessageDialog.setExitRule(this, context, forceExit, CommonUtils.getResourceById(context, "guest_messageClose"));
        findViewById(CommonUtils.getResourceById(context, "guest_go_bind")).setOnClickListener(v -> {
            dismiss();
            context.startActivity(new Intent(context, BindGuestActivity.class));
        });
    }
}
