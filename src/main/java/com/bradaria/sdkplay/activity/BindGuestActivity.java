/*
 * Screen for binding a guest account to a phone number. The code timer requests a code for the
 * entered phone. The bind button validates the full form and submits guestBindRegister through
 * submit. Close cancels the bind callback, if one is set, before finishing.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.BindGuestCallback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 游客账号绑定手机号
 */
public class BindGuestActivity extends BaseActivity {
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        setContentView(CommonUtils.getResourceByLayout(this, "bradaria_bind_guest_user_act"));
    }

    @Override
    public void clickHandler(View view) {
        // The phone is read on every click, since both the code and bind actions need it.
        String phone = input("guest_uet_phone_account");
        if (view.getId() == CommonUtils.getResourceById(this, "guest_tv_verification_code_timer")) { //获取验证码
            sendVerifyCode(phone);
        } else if (view.getId() == CommonUtils.getResourceById(this, "guest_btn_phone_register")) { //绑定
            String password = input("guest_uet_phone_password");
            String passwordAgain = input("guest_uet_phone_password_ensure");
            String code = input("guest_uet_verify_code");
            if (checkAccountForm(phone, password, passwordAgain, code)) {
                // The lambda captures the values just checked, so the request sends exactly what
                // passed validation.
                submit(() -> loginService.guestBindRegister(phone, password, code));
            }
        } else if (view.getId() == CommonUtils.getResourceById(this, "close")) {
            BindGuestCallback callback = loginService.getBindGuestCallback();
            // 由防沉迷提示打开时没有回调
            if (callback != null) {
                callback.cancel();
            }
            finish();
        }
    }
}
