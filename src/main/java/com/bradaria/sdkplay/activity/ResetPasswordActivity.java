/*
 * Runs the forgot-password screen. Its layout and view ids are looked up by name at runtime, and
 * each click is routed by comparing the clicked view's id with those ids. One button sends a
 * verification code to the entered phone. The reset button validates the phone, code and new
 * password, then submits a password change through the login service. The close view finishes the
 * screen.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 忘记密码：手机验证码重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    private LoginService loginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login service is fetched once, before the layout is set, and the reset branch reuses
        // it.
        loginService = SDKServicesManager.getInstance().loginService();
        setContentView(CommonUtils.getResourceByLayout(this, "bradaria_reset_act"));
    }

    @Override
    public void clickHandler(View view) {
        // The phone field is read on every click; it is only checked for emptiness and format on
        // the reset path.
        String phone = input("uet_phone_account");
        if (view.getId() == CommonUtils.getResourceById(this, "tv_verification_code_timer")) { //获取验证码
            sendVerifyCode(phone);
        } else if (view.getId() == CommonUtils.getResourceById(this, "btn_phone_reset")) { //重置密码
            String code = input("uet_verify_code");
            String password = input("uet_phone_password");
            // The && chain short-circuits, so once one check fails the later ones are not run.
            if (check(!phone.isEmpty(), "手机号不能为空") && check(!code.isEmpty(), "验证码不能为空")
                    && check(!password.isEmpty(), "新密码不能为空") && checkPhone(phone) && checkPassword(password)) {
                // The change call is wrapped in a lambda, so it runs only when submit invokes it,
                // not at this point.
                submit(() -> loginService.changePassword(phone, password, code));
            }
        } else if (view.getId() == CommonUtils.getResourceById(this, "close")) {
            finish();
        }
    }
}
