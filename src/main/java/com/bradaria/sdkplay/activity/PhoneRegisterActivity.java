/*
 * Phone registration screen. The timer requests a code for the entered phone. The register button
 * checks the phone, both passwords and the code with checkAccountForm, then submits register.
 * Close finishes without any callback.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 手机号注册
 */
public class PhoneRegisterActivity extends BaseActivity {
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        setContentView(CommonUtils.getResourceByLayout(this, "bradaria_phone_register_act"));
    }

    @Override
    public void clickHandler(View view) {
        String phone = input("uet_phone_account");
        if (view.getId() == CommonUtils.getResourceById(this, "tv_verification_code_timer")) { //获取验证码
            sendVerifyCode(phone);
        } else if (view.getId() == CommonUtils.getResourceById(this, "btn_phone_register")) { //注册
            String password = input("uet_phone_password");
            String passwordAgain = input("uet_phone_password_ensure");
            String code = input("uet_verify_code");
            // Validation stops at the first failed rule and shows its toast, so no request is sent
            // for an incomplete form.
            if (checkAccountForm(phone, password, passwordAgain, code)) {
                // submit also requires that a code was requested first.
                submit(() -> loginService.register(phone, password, code));
            }
        } else if (view.getId() == CommonUtils.getResourceById(this, "close")) {
            finish();
        }
    }
}
