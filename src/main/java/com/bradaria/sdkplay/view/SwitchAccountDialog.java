/*
 * Shows the logged-in user's name in a dialog. Its switch button closes the dialog and opens the
 * login screen from the given activity.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.activity.LoginActivity;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 自动登录时的“欢迎回来”弹窗，可切换账号
 */
public class SwitchAccountDialog extends BaseDialog {

    public static SwitchAccountDialog InitDialog(Activity activity) {
        return new SwitchAccountDialog(activity);
    }

    private SwitchAccountDialog(final Activity activity) {
        super(activity);
        setContentView(CommonUtils.getResourceByLayout(activity, "bradaria_switch_dialog"));
        TextView userName = findViewById(CommonUtils.getResourceById(activity, "tv_login_switch_username"));
        // The name is read once, at construction, so a dialog built before a login change keeps
        // showing the old name.
        userName.setText(SDKServicesManager.getInstance().loginService().getUserName());
        findViewById(CommonUtils.getResourceById(activity, "tv_login_switch_btn")).setOnClickListener(v -> {
            // Dismissed before the login activity starts, so the dialog does not stay open on this
            // activity behind the new screen.
            dismiss();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        });
    }
}
