/*
 * Acts as the single entry point of the SDK. init builds local storage, reads its SDKConfig and
 * starts InitService. initServices then wires the activity manager, the exception handler, and the
 * login, anti-addiction, pay and debug tool services, taking the configs from storage and building
 * the remote services through RemoteServiceBuilder. After that, each public operation forwards its
 * activity and callback to one of these services. The services are lateinit fields, so init has to
 * run before login, pay, the auth checks, showDebugTool or the accessors, or Kotlin throws
 * UninitializedPropertyAccessException. Only showPrivacyPolicyDialog works without it.
 */
package com.bradaria.newsdkplay.app

import android.app.Activity

import com.fasterxml.jackson.core.JsonProcessingException
import com.bradaria.newsdkplay.services.AntiAddictionService
import com.bradaria.newsdkplay.services.AntiAddictionServiceNew
import com.bradaria.newsdkplay.services.DebugToolService
import com.bradaria.newsdkplay.services.InitService
import com.bradaria.newsdkplay.services.LocalStorageService
import com.bradaria.newsdkplay.services.LoginService
import com.bradaria.newsdkplay.services.PayService
import com.bradaria.newsdkplay.services.RemoteServiceBuilder
import com.bradaria.newsdkplay.services.SDKConfig
import com.bradaria.newsdkplay.services.LoginServiceState
import com.bradaria.sdkplay.activity.SdkActivityManager
import com.bradaria.sdkplay.activity.SdkActivityManagerProxy
import com.bradaria.sdkplay.open.info.PayInfo
import com.bradaria.sdkplay.view.FirstPrivacyPolicyDialog

import kotlin.jvm.JvmStatic

import org.json.JSONException

class SDKServicesManager : SimbaSdkAPI {

    companion object {
        @JvmStatic
        val instance: SDKServicesManager = SDKServicesManager()
    }

    // 全局依赖对象
    private lateinit var localStorageService: LocalStorageService
    /**
     * Built in init from the stored SDKConfig and passed into every RemoteServiceBuilder call, so
     * all the remote services share this one object.
     */
    private lateinit var initService: InitService
    private lateinit var activityManager: SdkActivityManager
    private lateinit var remoteServiceBuilder: RemoteServiceBuilder

    // 依赖依赖对象
    private lateinit var debugToolService: DebugToolService;
    /**
     * Created with this manager and the stored login state, and handed only to buildLoginService.
     */
    private lateinit var exceptionHandler: ExceptionHandler
    private lateinit var antiAddictionServiceNew: AntiAddictionServiceNew

    //各模块服务对象
    private lateinit var antiAddictionService: AntiAddictionService
    private lateinit var loginService:LoginService
    private lateinit var payService: PayService

    /**
     * 展示首次隐私政策弹窗
     */
    override fun showPrivacyPolicyDialog(currentActivity: Activity,
                                         firstPrivacyPolicyCallBack: FirstPrivacyPolicyCallBack) {
        // Uses none of the lateinit services, so the dialog can be shown before init.
        FirstPrivacyPolicyDialog.showDialog(currentActivity, firstPrivacyPolicyCallBack)
    }

    /**
     * Order matters here: storage must exist before its config is read, and InitService must exist
     * before its init runs. Both must be set before initServices, which reads them. A null config
     * passes null hosts and a null flag to initService.init.
     */
    override fun init(currentActivity: Activity, config: SimbaSdkConfig?) {
        //local storage
        localStorageService = LocalStorageService(currentActivity)
        //initService 可在App中使用,必须在login,pay等接口之前调用
        // 获取配置
        val sdkConfig: SDKConfig = localStorageService.getSDKConfig()
        //create InitService
        initService = InitService(sdkConfig, localStorageService)
        //调用各模块init方法
        //1启动init
        initService.init(currentActivity,
                config?.sdkLoginHost,
                config?.sdkPayHost,
                config?.antiAddictionEnable)
        //2相关依赖注入(通用类)
        instance.initServices()
    }

    override fun login(currentActivity: Activity, callback: LoginCallback?) {
        // A null callback fails here with NullPointerException from !!, before loginService sees
        // it. The other forwarding methods below behave the same way.
        loginService.loginWithUI(currentActivity, callback!!)
    }

    override fun switchAccount(currentActivity: Activity, callback: LoginCallback?) {
        loginService.switchAccount(currentActivity, callback!!)
    }

    override fun bindGuestUser(currentActivity: Activity, callback: BindGuestCallback?) {
        loginService.bindGuestUser(currentActivity, callback!!)
    }

    override fun getNewToken(refreshToken: String, callback: GetNewTokenCallBack?) {
        loginService.getNewToken(refreshToken, callback!!)
    }

    @Throws(JsonProcessingException::class, InterruptedException::class)
    override fun pay(currentActivity: Activity, payInfo: PayInfo, callback: PayCallback?) {
        payService.payWithUI(currentActivity, payInfo, callback!!)
    }

    override fun realNameAuth(currentActivity: Activity,
                              userId: String,
                              callback: RealNameAuthCallback?) {
        antiAddictionService.realNameAuth(currentActivity, userId, callback!!)
    }

    @Throws(InterruptedException::class)
    override fun holidayCheck(callback: HolidayCheckCallback?) {
        antiAddictionService.holidayCheck(callback!!)
    }

    @Throws(InterruptedException::class, JSONException::class)
    override fun newRealNameAuth(currentActivity: Activity,
                                 userId: String,
                                 newRealNameAuthCallback: NewRealNameAuthCallback?) {
        // Goes to AntiAddictionServiceNew.checkRealNameAuth, a separate object from the
        // antiAddictionService that serves realNameAuth and holidayCheck.
        antiAddictionServiceNew
                .checkRealNameAuth(currentActivity
                        ,userId,newRealNameAuthCallback!!)
    }

    override fun showDebugTool(currentActivity: Activity) {
        debugToolService.showDebugTool(currentActivity)
    }

    /**
     * The build order follows the dependencies. loginService needs the activity manager, the login
     * state and the exception handler. Both anti-addiction services need loginService. payService
     * needs loginService and antiAddictionServiceNew, so it is built last. Each builder result is
     * cast, so a builder that returns another type throws ClassCastException here.
     */
    private fun initServices() {
        //activityManager
        activityManager = SdkActivityManagerProxy(localStorageService)
        //登录状态
        val loginServiceState: LoginServiceState = localStorageService.getLoginServiceState()
        //根据参数创建对象
        remoteServiceBuilder = RemoteServiceBuilder()
        //exceptionHandler
        exceptionHandler = InitServicesExceptionHandler(this, loginServiceState)
        //loginService
        loginService = remoteServiceBuilder
                .buildLoginService(initService
                        , loginServiceState
                        , exceptionHandler
                        , activityManager) as LoginService

        val antiAddictionConfig = localStorageService.getAntiAddictionConfig()
        antiAddictionService = remoteServiceBuilder
                .buildAntiAddictionService(antiAddictionConfig, initService, loginService) as AntiAddictionService

        //新防沉迷接口
        val antiAddictionNewConfig = localStorageService.getAntiAddictionNewConfig()
        antiAddictionServiceNew = remoteServiceBuilder
                .buildAntiAddictionServiceNew(antiAddictionNewConfig, initService, loginService) as AntiAddictionServiceNew

        //payService
        val payConfig = localStorageService.getPayConfig()
        // Pay depends on the new anti-addiction service, not the older one.
        payService = remoteServiceBuilder
                .buildPayService(payConfig, initService, loginService, antiAddictionServiceNew) as PayService

        //debugToolService
        debugToolService = DebugToolService()
    }

    /**
     * These accessors hand the wired services to other code, and each throws
     * UninitializedPropertyAccessException if called before init.
     */
    fun initService(): InitService {
        return initService
    }

    fun loginService(): LoginService {
        return loginService
    }

    fun payService(): PayService {
        return payService
    }

    fun antiAddictionService(): AntiAddictionService {
        return antiAddictionService
    }

    fun antiAddictionServiceNew(): AntiAddictionServiceNew {
        return antiAddictionServiceNew
    }

    fun exceptionHandler(): ExceptionHandler {
        return exceptionHandler
    }
}
