/*
 * Saves the login service state found under the "loginServiceState" key in the map, and only then
 * closes all SDK activities, so the state is stored before any screen goes away.
 */
package com.bradaria.sdkplay.activity;

import com.bradaria.newsdkplay.services.LocalStorageService;
import com.bradaria.newsdkplay.services.LoginServiceState;

import java.util.Map;

/**
 * 关闭SDK页面前先保存登录状态
 */
public class SdkActivityManagerProxy implements SdkActivityManager {
    private final LocalStorageService localStorageService;

    public SdkActivityManagerProxy(LocalStorageService localStorageService) {
        this.localStorageService = localStorageService;
    }

    @Override
    public void finishAllActivity(Map<String, Object> params) {
        // The cast throws ClassCastException if the key holds another type; a missing key passes
        // null.
        localStorageService.saveLoginServiceState((LoginServiceState) params.get("loginServiceState"));
        ActivityManagerImpl.finishAllActivity();
    }
}
