package com.bradaria.newsdkplay.services

import android.app.Activity
import android.util.Log

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Holds what init was given: the game's activity, the hosts, the app ids and the anti-addiction
 * switch. Must be initialized before login, pay and the other modules.
 */
class InitService(private val sdkConfig: SDKConfig, private val localStorageService: LocalStorageService) {

    // 返回码
    val SUCCESS = "0"
    val SDK_NOT_INIT = "-1"
    val USER_NOT_LOGIN = "-2"
    val USERRESULT_IS_NULL = "-3"
    val JSON_EXCEPTION = "-4"

    var activity: Activity? = null
    var isSDKInit: Boolean = false

    var clientId: String = ""
        private set
    var clientSecret: String = ""
        private set
    var QQAppId: String = ""
        private set
    var weChatApi: IWXAPI? = null
        private set
    var SDKLoginHost: String? = null
        private set
    var SDKPayHost: String? = null
        private set
    var antiAddictionHost: String = ""
        private set
    var isAntiAddictionEnablen: Boolean = false
        private set

    private var bindGuest: Boolean = false

    /**
     * A non-null host or switch argument wins over the settings file.
     */
    fun init(activity: Activity, loginHost: String?, payHost: String?, antiAddictionEnable: Boolean?) {
        this.activity = activity
        clientId = sdkConfig.clientId
        clientSecret = sdkConfig.clientSecret
        QQAppId = sdkConfig.QQAppId
        SDKLoginHost = loginHost ?: sdkConfig.loginHost
        SDKPayHost = payHost ?: sdkConfig.payHost
        antiAddictionHost = sdkConfig.antiAddictionHost
        isAntiAddictionEnablen = antiAddictionEnable ?: sdkConfig.antiAddictionEnable

        // 注册微信
        val api = WXAPIFactory.createWXAPI(activity, sdkConfig.WXAppId, true)
        api.registerApp(sdkConfig.WXAppId)
        weChatApi = api

        isSDKInit = true
        Log.w("InitService", "SDK init finished, loginHost: $SDKLoginHost")
    }

    fun setIsBindGuest(isBindGuest: Boolean) {
        bindGuest = isBindGuest
    }
}
