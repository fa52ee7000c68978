/*
 * Real-name form for the user id passed in the "user_id" extra. Submit checks that the name and ID
 * number are filled. It then sends them to the new or the old anti-addiction service, depending on
 * the login service's useNewRealnameAuth flag. Back, close and the hardware back key all go to
 * cancelAuth, which reports the cancellation to the matching service's callback and finishes the
 * screen.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.sdkplay.databinding.BradariaRealnameActBinding;
import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 实名认证：按loginService.useNewRealnameAuth提交到新或旧防沉迷服务
 */
public class RealnameAuthActivity extends BaseActivity {
    private BradariaRealnameActBinding binding;
    private LoginService loginService;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BradariaRealnameActBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loginService = SDKServicesManager.getInstance().loginService();
        // A missing extra leaves userId null, and it is passed on as is.
        userId = getIntent().getStringExtra("user_id");
    }

    @Override
    public void clickHandler(View view) {
        if (view.getId() == CommonUtils.getResourceById(this, "btn_addiction_ensure")) { //提交实名信息
            String name = binding.bradariaRealname.getText().toString();
            String idNum = binding.bradariaIdnumber.getText().toString();
            if (check(!name.isEmpty(), "姓名不能为空") && check(!idNum.isEmpty(), "身份证号不能为空")) {
                // The flag is read at click time, so the service is chosen by its value when the
                // user submits.
                if (loginService.getUseNewRealnameAuth()) {
                    SDKServicesManager.getInstance().antiAddictionServiceNew().submitRealNameAuth(this, userId, name, idNum);
                } else {
                    SDKServicesManager.getInstance().antiAddictionService().realNameRegister(this, userId, name, idNum);
                }
            }
        } else if (view.getId() == CommonUtils.getResourceById(this, "back")
                || view.getId() == CommonUtils.getResourceById(this, "close")) {
            cancelAuth();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAuth();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 放弃实名：旧接口回调cancel，新接口回调fail
     */
    private void cancelAuth() {
        if (loginService.getUseNewRealnameAuth()) {
            // The new flow reports cancellation as fail with code "-5", while the old one has its
            // own cancel.
            SDKServicesManager.getInstance().antiAddictionServiceNew().getAntiAddictionNewConfig()
                    .getNewRealNameAuthCallback().fail("-5", "实名认证取消");
        } else {
            SDKServicesManager.getInstance().antiAddictionService().getAntiAddictionConfig()
                    .getRealNameAuthCallback().cancel();
        }
        finish();
    }
}
