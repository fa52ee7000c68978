/*
 * Base for the SDK form screens: each registers with ActivityManagerImpl for its lifetime and
 * routes layout clicks to clickHandler. Subclasses read fields with input and validate with the
 * check helpers. Those helpers toast the first failed rule and stop there, because &&
 * short-circuits. Subclasses then request a code with sendVerifyCode and pass the service call to
 * submit. submit refuses until a code has been requested, since sendVerifyCode sets the login
 * service's click flag.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.net.Callback;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;
import com.bradaria.sdkplay.view.LoadingDialog;

/**
 * SDK页面基类：登记到ActivityManagerImpl，并提供表单页共用的方法
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerImpl.add(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the static list does not keep the destroyed
        // activity.
        ActivityManagerImpl.remove(this);
        super.onDestroy();
    }

    /**
     * 布局中 android:onClick="clickHandler" 的点击处理
     */
    public abstract void clickHandler(View view);

    /**
     * 输入框的内容
     */
    protected String input(String idName) {
        // The id is looked up by resource name at runtime; a view that is not an EditText makes
        // the cast throw.
        return ((EditText) findViewById(CommonUtils.getResourceById(this, idName))).getText().toString();
    }

    /**
     * 校验不通过时提示msg
     */
    protected boolean check(boolean ok, String msg) {
        if (!ok) {
            UiUtil.showToast(this, msg);
        }
        return ok;
    }

    protected boolean checkPhone(String phone) {
        return check(!phone.isEmpty(), "手机号不能为空") && check(LoginActivity.isChinaPhoneLegal(phone), "请输入正确的手机号");
    }

    /**
     * 密码长度7-20位（同登录页）
     */
    protected boolean checkPassword(String password) {
        // Bounds are inclusive: 7 and 20 characters pass, 6 and 21 fail.
        return check(password.length() >= 7 && password.length() <= 20, "密码长度需为7到20位");
    }

    /**
     * 手机号、两次密码和验证码的表单（注册、绑定游客）：先查空项，再查格式和两次密码一致
     */
    protected boolean checkAccountForm(String phone, String password, String passwordAgain, String code) {
        return check(!phone.isEmpty(), "手机号不能为空") && check(!password.isEmpty(), "密码不能为空")
                && check(!passwordAgain.isEmpty(), "请再次输入密码") && check(!code.isEmpty(), "验证码不能为空")
                && checkPhone(phone) && checkPassword(password)
                && check(password.equals(passwordAgain), "两次输入的密码不一致");
    }

    /**
     * 获取验证码
     */
    protected void sendVerifyCode(String phone) {
        if (!checkPhone(phone)) {
            return;
        }
        LoginService loginService = SDKServicesManager.getInstance().loginService();
        // The flag is set as soon as the phone passes validation, before the send result is known.
        loginService.setClickVer(true);
        loginService.sendVerifyCode(phone, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                UiUtil.showToast(BaseActivity.this, "验证码已发送");
            }

            @Override
            public void onFailure(String code, String msg) {
                UiUtil.showToast(BaseActivity.this, msg);
            }
        });
    }

    /**
     * 提交表单：须先获取过验证码；显示加载框后调用登录服务，异常交给exceptionHandler
     */
    protected void submit(Runnable request) {
        if (!check(SDKServicesManager.getInstance().loginService().isClickVer(), "请先获取验证码")) {
            return;
        }
        LoadingDialog.show(this, "正在提交");
        // Exceptions thrown while the request starts go to the shared exceptionHandler instead of
        // crashing the click.
        try {
            request.run();
        } catch (Exception e) {
            SDKServicesManager.getInstance().exceptionHandler().handle(e);
        }
    }
}
