/*
 * Declares the public SDK operations: the privacy dialog, init, the login-family calls, pay, the
 * real-name and holiday checks, and the debug tool. Methods that take a callback report their
 * result through it rather than through a return value. SDKServicesManager implements these
 * operations by forwarding to its services.
 */
package com.bradaria.newsdkplay.app

import android.app.Activity

import com.fasterxml.jackson.core.JsonProcessingException
import com.bradaria.sdkplay.open.info.PayInfo

import org.json.JSONException

interface SimbaSdkAPI {
    /**
     * 展示首次隐私政策弹窗
     */
    fun showPrivacyPolicyDialog(currentActivity: Activity,
                                firstPrivacyPolicyCallBack: FirstPrivacyPolicyCallBack)

    /**
     * 初始化
     */
    fun init(currentActivity: Activity, config: SimbaSdkConfig?)

    /**
     * 登录
     */
    fun login(currentActivity: Activity, callback: LoginCallback?)

    /**
     * 切换账户
     */
    fun switchAccount(currentActivity: Activity, callback: LoginCallback?)

    /**
     * 绑定游客账号
     */
    fun bindGuestUser(currentActivity: Activity, callback: BindGuestCallback?)

    /**
     * 获取新token
     */
    fun getNewToken(refreshToken: String, callback: GetNewTokenCallBack?)

    /**
     * 支付
     */
    @Throws(JsonProcessingException::class, InterruptedException::class)
    fun pay(currentActivity: Activity, payInfo: PayInfo, callback: PayCallback?)

    /**
     * 实名
     */
    fun realNameAuth(currentActivity: Activity,
                     userId: String,
                     callback: RealNameAuthCallback?)

    /**
     * 节假日判定
     */
    @Throws(InterruptedException::class)
    fun holidayCheck(callback: HolidayCheckCallback?)

    /**
     * 新实名
     */
    @Throws(InterruptedException::class, JSONException::class)
    fun newRealNameAuth(currentActivity: Activity,
                        userId: String,
                        newRealNameAuthCallback: NewRealNameAuthCallback?)

    /**
     * 显示 debug tools
     */
    fun showDebugTool(currentActivity: Activity)
}
