/*
 * Second step of changing the bound phone: the user enters a new phone and its code. Confirm calls
 * rebindPhoneNumber with the old code kept by the login service, plus the new code and phone.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 换绑手机：旧手机验证通过后输入新手机号和验证码
 */
public class ModifyBindEnsureActivity extends BaseActivity {
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = SDKServicesManager.getInstance().loginService();
        setContentView(CommonUtils.getResourceByLayout(this, "bradaria_modify_bind_newphone"));
    }

    @Override
    public void clickHandler(View view) {
        String phone = input("uet_phone_account");
        if (view.getId() == CommonUtils.getResourceById(this, "tv_verification_code_timer")) { //获取验证码
            sendVerifyCode(phone);
        } else if (view.getId() == CommonUtils.getResourceById(this, "btn_modify_ensure")) { //确认换绑
            String code = input("uet_verify_code");
            if (check(!phone.isEmpty(), "手机号不能为空") && check(!code.isEmpty(), "验证码不能为空") && checkPhone(phone)) {
                // getOldCode is read at click time, so the earlier step must already have stored
                // the old phone's code.
                submit(() -> loginService.rebindPhoneNumber(loginService.getOldCode(), code, phone));
            }
        } else if (view.getId() == CommonUtils.getResourceById(this, "close")) {
            // Close only finishes; no callback is notified.
            finish();
        }
    }
}
