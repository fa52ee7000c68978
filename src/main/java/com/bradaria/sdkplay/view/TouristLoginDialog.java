/*
 * Asks the user to confirm a guest login, showing the supplied message. Confirming sets the login
 * source to Guest, shows the loading dialog and calls guestRegister with a name built from the
 * device id, then dismisses. Cancel only dismisses.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.config.SDKStringConfig;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 游客登录确认弹窗，确定后用设备号注册并登录游客账号
 */
public class TouristLoginDialog extends BaseDialog {

    public static TouristLoginDialog InitDialog(Activity activity, String msg) {
        return new TouristLoginDialog(activity, msg);
    }

    private TouristLoginDialog(final Activity activity, String msg) {
        super(activity);
        setContentView(CommonUtils.getResourceByLayout(activity, "bradaria_tourist_dialog"));
        TextView message = findViewById(CommonUtils.getResourceById(activity, "tv_tourist_msg"));
        message.setText(msg);
        findViewById(CommonUtils.getResourceById(activity, "confirm")).setOnClickListener(v -> {
            LoginService loginService = SDKServicesManager.getInstance().loginService();
            loginService.setLoginSource("Guest");
            // The loading dialog appears before the register call, so it is already on screen
            // while the call runs.
            LoadingDialog.show(activity, SDKStringConfig.HINT_LOGIN_LOADING);
            try {
                // The user name is "guest" followed by the device id, and the device id is also
                // passed as the second argument; getDeviceId is called twice.
                loginService.guestRegister("guest" + loginService.getDeviceId(), loginService.getDeviceId());
            } catch (Exception e) {
                SDKServicesManager.getInstance().exceptionHandler().handle(e);
            }
            dismiss();
        });
        findViewById(CommonUtils.getResourceById(activity, "cancel")).setOnClickListener(v -> dismiss());
    }
}
