/*
 * Runs the SDK's account flows (password login, registration, guest binding, token refresh,
 * verify-code checks and phone rebinding) against a remote account API, and keeps every result in
 * the shared LoginServiceState. Each network method builds a JSON body or query string, sends it
 * through OkHttpWrapper inside runBlocking so the calling thread waits for the reply, and splits
 * the reply text on "&&" into a status part and a JSON part. Success paths write tokens and user
 * fields into loginState, close the SDK's activities through the activity manager and end in
 * loginSuccess. Failure paths go through setErrorMessage. Both report to the LoginCallback that
 * loginWithUI or switchAccount stored beforehand, so one of those must run before a login request
 * is made.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.BindGuestCallback
import com.bradaria.newsdkplay.app.ExceptionHandler
import com.bradaria.newsdkplay.app.GetNewTokenCallBack
import com.bradaria.newsdkplay.app.LoginCallback
import com.bradaria.sdkplay.activity.BindGuestActivity
import com.bradaria.sdkplay.activity.LoginActivity
import com.bradaria.sdkplay.activity.ModifyBindEnsureActivity
import com.bradaria.sdkplay.activity.SdkActivityManager
import com.bradaria.sdkplay.net.Callback
import com.bradaria.sdkplay.view.LoadingDialog
import com.bradaria.sdkplay.view.SwitchAccountDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject

/**
 * baseUrl and urls go to RemoteService, and every request URL is baseUrl plus the path stored
 * under a LoginServiceApi name. urls.getValue throws NoSuchElementException if that name has no
 * entry.
 */
class LoginService(
    baseUrl: String,
    urls: Map<String, String>,
    internal val initService: InitService,
    internal val loginState: LoginServiceState,
    internal val exceptionHandler: ExceptionHandler,
    private val activityManager: SdkActivityManager
) : RemoteService(baseUrl, urls) {

    /**
     * 登录的接口
     */
    fun loginWithUI(activity: Activity, loginCallback: LoginCallback) {
        // Until the SDK is initialised the callback fails at once with SDK_NOT_INIT, and no state
        // is touched.
        if (!initService.isSDKInit) {
          loginCallback.fail(initService.SDK_NOT_INIT, "SDK没有完成初始化")
          return
        }

        // The callback is stored before branching, so the auto-login paths and the LoginActivity
        // path all report to this caller.
        loginState.loginCallback = loginCallback

        // A saved third-party session resumes from its stored userId without asking the user
        // again. isAutoLogin makes loginSuccess offer the switch-account prompt instead of
        // reporting at once.
        if (this.loginState.isThirdPartLogin) {
            LoadingDialog.show(activity, "正在登录")
            loginState.isAutoLogin = true

            thirdPartLoginSuccess(this.loginState.userId)
        }
        else {
            val username = this.loginState.userName
            val password = this.loginState.userPassword
            // Password auto-login needs both saved values non-empty. For example, after a 10002
            // failure has cleared userPassword, this falls through to LoginActivity.
            if (username != "" && password != "") {
                LoadingDialog.show(activity, "正在登录")
                loginState.isAutoLogin = true

                // Exceptions thrown by login, such as a reply with no "&&" or a missing JSON
                // field, go to exceptionHandler instead of the caller.
                try {
                    login(username, password)
                }
                catch (ex: Exception) {
                    exceptionHandler.handle(ex)
                }
            } else {
                // The intent uses the activity stored in initService, not the one passed in. The
                // !! throws if none is stored.
                val intent = Intent(initService.activity, LoginActivity::class.java)
                initService.activity!!.startActivity(intent)
            }
        }
    }

    /**
     * LoginActivity always opens here, even when saved credentials exist. The new callback
     * replaces any earlier one.
     */
    fun switchAccount(activity: Activity, loginCallback: LoginCallback) {
        if (!this.initService.isSDKInit) {
          loginCallback.fail(this.initService.SDK_NOT_INIT, "SDK没有完成初始化")
          return
        }

        this.loginState.loginCallback = loginCallback

        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * No init check is made. The callback is kept in loginState and is readable through the
     * bindGuestCallback property.
     */
    fun bindGuestUser(activity: Activity, bindGuestCallback: BindGuestCallback) {
        loginState.bindGuestCallback = bindGuestCallback

        val intent = Intent()
        intent.setClass(activity, BindGuestActivity::class.java)
        initService.activity!!.startActivity(intent)
    }

    fun guestBindRegister(phoneNumber: String, password: String, verifyCode: String) {
        // Unlike register, the body carries deviceId and sends the verify code as "payload". The
        // request is authorised with the current session's access token.
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "deviceId" to loginState.deviceId,
                "source" to "Simba",
                "platformId" to phoneNumber,
                "password" to password,
                "appId" to initService.clientId,
                "payload" to verifyCode
        ))
        val headers = mapOf("Authorization" to "Bearer ${loginState.sdkAccessToken}").toHeaders()

        // runBlocking lets this non-suspending method wait for guestBindRegisterRequest, and the
        // caller's thread is held until it returns.
        runBlocking {
            guestBindRegisterRequest(requestBody, headers, phoneNumber, password)
        }
    }

    fun thirdPartLoginSuccess(openId: String) {
        // This marks the user logged in before the token refresh. A failed refresh clears it again.
        this.loginState.isLogined = true
        this.loginState.userId = openId

        this.loginState.isThirdPartLogin = true

        // SDK activities are closed before the refresh request, with loginState handed over in the
        // map.
        this.activityManager.finishAllActivity(mapOf("loginServiceState" to this.loginState))
        // getNewRefreshToken returns the new refresh token, or "" when the refresh failed. The
        // assignment repeats the value it already stored.
        this.loginState.sdkRefreshToken = this.getNewRefreshToken(this.loginState.sdkRefreshToken)

        // An empty token means the session expired. getNewRefreshToken has already opened
        // LoginActivity, and no callback fires here.
        if (this.loginState.sdkRefreshToken != "") {
            val userResult: UserResult? = this.createUserResult()
            this.loginSuccess(userResult)
        }
    }

    /**
     * 注册的接口
     */
    fun register(phoneNumber: String, password: String, verifyCode: String) {
        // Plain registration sends no deviceId and no Authorization header.
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "source" to "Simba",
                "platformId" to phoneNumber,
                "password" to password,
                "payload" to verifyCode,
                "appId" to initService.clientId
        ))

        runBlocking {
            val okHttpWrapper = OkHttpWrapper()
            // The reply is "<status>&&<json>", and index 1 is the JSON. A reply without "&&"
            // throws IndexOutOfBoundsException.
            val response = okHttpWrapper.exchange(baseUrl + urls.getValue(LoginServiceApi.Register.name), "POST", requestBody, null)
            val jsonObj = JSONObject(response!!.split("&&")[1])

            // A "code" field marks a failure. Only 10001 and 10003 are passed to setErrorMessage.
            if (jsonObj.has("code")) {
                val errorCode: String = jsonObj.getString("code")
                if (errorCode == "10001")
                    this@LoginService.setErrorMessage(errorCode, "手机号已被使用")

                else if (errorCode == "10003")
                    this@LoginService.setErrorMessage(errorCode, "验证码错误或失效")
            }
            else {
                // After registering, the user is logged straight in with the same credentials.
                // loginSource is set first because login copies it into its request body.
                loginState.loginSource = "Simba"
                LoadingDialog.show(initService.activity, "正在登录")
                login(phoneNumber, password)
            }
        }
    }

    /**
     * The source comes from the current loginSource rather than a fixed "Simba".
     */
    fun guestRegister(userName: String, password: String) {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "source" to this.loginState.loginSource,
                "platformId" to userName,
                "password" to password,
                "appId" to initService.clientId
        ))

        runBlocking {
            guestRegisterRequest(requestBody, userName, password)
        }
    }

    fun login(userName: String, password: String) {
        // Any user name containing "guest", such as "guest_42" or "myguest", turns on tourist
        // mode. It is set before the request, so it holds even when the login fails.
        loginState.isTouristMode = userName.contains("guest")
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "source" to loginState.loginSource,
                "platformId" to userName,
                "password" to password,
                "appId" to initService.clientId
        ))

        runBlocking {
            val okHttpWrapper = OkHttpWrapper()
            val response = okHttpWrapper.exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.Login.name)}",
                    "POST",
                    requestBody,
                    null
            )
            // Response format: "<status>&&<json body>"
            val jsonObj = JSONObject(response!!.split("&&")[1])

            if (jsonObj.has("code")) {
                val errorCode: String = jsonObj.getString("code")

                // 10002 is reported and reopens LoginActivity. Other error codes are reported with
                // the server's message.
                if (errorCode == "10002") {
                    // A saved password that no longer matches is dropped, so the next login shows
                    // the login screen instead of trying it again.
                    if (loginState.isAutoLogin) loginState.userPassword = ""
                    this@LoginService.setErrorMessage(errorCode, "账号密码不匹配")
                    val intent = Intent(initService.activity, LoginActivity::class.java)
                    initService.activity!!.startActivity(intent)
                }
                else this@LoginService.setErrorMessage(errorCode, jsonObj.optString("message"))
            }
            else {
                // A successful body carries subject, both tokens, and serviceTokens and payload as
                // nested JSON.
                val subject = jsonObj.getString("subject")
                val refreshToken = jsonObj.getString("refreshToken")
                val accessToken = jsonObj.getString("accessToken")
                // Parsing and re-serialising gives compact JSON text whether the field is a nested
                // object or a JSON string. Invalid JSON throws here, before any state is written.
                val serviceTokens = JSONObject(jsonObj.getString("serviceTokens")).toString()

                val payloadJsonObj = JSONObject(jsonObj.getString("payload"))
                if (payloadJsonObj.has("deviceId"))
                    loginState.deviceId = payloadJsonObj.getString("deviceId")

                // userId is the text between the first and second "_". For example, "simba_12345"
                // gives "12345" and "a_b_c" gives "b". A subject without "_" throws.
                loginState.userId = subject.split("_")[1]
                loginState.subject = subject
                loginState.sdkRefreshToken = refreshToken
                loginState.sdkAccessToken = accessToken
                loginState.sdkServiceTokens = serviceTokens
                // The stored credentials feed the next auto-login in loginWithUI. oldPhone starts
                // as the login name for the rebinding flow.
                loginState.userName = userName
                loginState.userPassword = password
                loginState.oldPhone = userName

                // Clearing the third-party flag makes later loginWithUI calls use the saved
                // password path.
                loginState.isThirdPartLogin = false
                loginState.isLogined = true

                // SDK activities close before loginSuccess reports.
                this@LoginService.activityManager.finishAllActivity(mapOf("loginServiceState" to this@LoginService.loginState))

                val userResult = createUserResult()
                loginSuccess(userResult)
            }
        }
    }

    /**
     * The silent refresh used by checkVerifyCode and rebindPhoneNumber. Tokens change only on
     * status "200", and nothing is reported either way.
     */
    internal fun getNewToken(refreshToken: String) {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "refreshToken" to refreshToken,
                "appId" to initService.clientId
        ))

        runBlocking {
            val okHttpWrapper = OkHttpWrapper()
            val response = okHttpWrapper.exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.RefreshToken.name)}",
                    "POST",
                    requestBody,
                    null
            )
            // The status is the text before "&&", compared as a string.
            val code = response!!.split("&&")[0]

            if (code == "200"){
                val jsonObj = JSONObject(response.split("&&")[1])
                val refreshToken = jsonObj.getString("refreshToken")
                val accessToken = jsonObj.getString("accessToken")
                val serviceTokens = JSONObject(jsonObj.getString("serviceTokens")).toString()

                loginState.sdkRefreshToken = refreshToken
                loginState.sdkAccessToken = accessToken
                loginState.sdkServiceTokens = serviceTokens
            }
        }
    }

    /**
     * The public refresh. On success the callback gets a TokenResult built from loginState, after
     * the SDK activities close. Any other status gets the fail callback.
     */
    fun getNewToken(refreshToken: String, callback: GetNewTokenCallBack) {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "refreshToken" to refreshToken,
                "appId" to initService.clientId
        ))

        runBlocking {
            val okHttpWrapper = OkHttpWrapper()
            val response = okHttpWrapper.exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.RefreshToken.name)}",
                    "POST",
                    requestBody,
                    null
            )
            val code = response!!.split("&&")[0]

            if (code == "200"){
                val jsonObj = JSONObject(response.split("&&")[1])
                val refreshToken = jsonObj.getString("refreshToken")
                val accessToken = jsonObj.getString("accessToken")
                val serviceTokens = JSONObject(jsonObj.getString("serviceTokens")).toString()

                loginState.sdkRefreshToken = refreshToken
                loginState.sdkAccessToken = accessToken
                loginState.sdkServiceTokens = serviceTokens

                activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
                callback.success(TokenResult(loginState.subject, loginState.sdkAccessToken, loginState.sdkRefreshToken, loginState.sdkServiceTokens))

            }else{
                // The failure message is the raw text after "&&", passed on unparsed.
                callback.fail(code, response.split("&&")[1])
            }
        }
    }

    /**
     * The refresh used by thirdPartLoginSuccess. On any status but "200" it ends the session and
     * opens LoginActivity without calling the LoginCallback.
     */
    private fun getNewRefreshToken(refreshToken: String): String {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "refreshToken" to refreshToken,
                "appId" to initService.clientId
        ))

        runBlocking {
            val okHttpWrapper = OkHttpWrapper()
            val response = okHttpWrapper.exchange(
                    "${baseUrl}${urls.getValue(LoginServiceApi.RefreshToken.name)}",
                    "POST",
                    requestBody,
                    null
            )
            val code = response!!.split("&&")[0]

            if (code == "200"){
                val jsonObj = JSONObject(response.split("&&")[1])
                val refreshToken = jsonObj.getString("refreshToken")
                val accessToken = jsonObj.getString("accessToken")
                val serviceTokens = JSONObject(jsonObj.getString("serviceTokens")).toString()

                loginState.sdkRefreshToken = refreshToken
                loginState.sdkAccessToken = accessToken
                loginState.sdkServiceTokens = serviceTokens

                this@LoginService.activityManager.finishAllActivity(mapOf("loginServiceState" to this@LoginService.loginState))
            }
            else {
                // Clearing the token is what makes the return value "", which tells
                // thirdPartLoginSuccess the refresh failed. Clearing isAutoLogin keeps a later
                // login from being treated as automatic.
                loginState.sdkRefreshToken = ""
                loginState.isLogined = false
                loginState.isAutoLogin = false
                Toast.makeText(initService.activity, "登录过期，请重新登陆", Toast.LENGTH_SHORT).show()

                val intent = Intent(initService.activity, LoginActivity::class.java)
                initService.activity!!.startActivity(intent)
            }
        }

        // The value is read after runBlocking returns, so it reflects whichever branch ran.
        return loginState.sdkRefreshToken
    }

    fun sendVerifyCode(phoneNumber: String, callback: Callback<Any>) {
        runBlocking {
            sendVerifyCodeRequest(phoneNumber, callback)
        }
    }

    fun checkVerifyCode(phoneNumber: String, verifyCode: String, activity: Activity) {
        runBlocking {
            // toHttpUrlOrNull gives null for a malformed URL, and the !! then throws. The phone
            // number and code travel as query parameters with "{}" as the body.
            val url = "${baseUrl}${urls.getValue(LoginServiceApi.CheckVerifyCode.name)}".toHttpUrlOrNull()
            val urlBuilder = url!!.newBuilder()
            urlBuilder.addQueryParameter("phoneNumber", phoneNumber)
            urlBuilder.addQueryParameter("verifyCode", verifyCode)
            val headers = mapOf("Authorization" to "Bearer ${loginState.sdkAccessToken}").toHeaders()

            val okHttpWrapper = OkHttpWrapper()
            val response = okHttpWrapper.exchange(urlBuilder.build().toString(), "POST", "{}", headers)

            // A verified code is kept in loginState.oldCode, exposed as oldCode, and isClickVer
            // resets to false before ModifyBindEnsureActivity opens.
            if (response!!.split("&&")[0] == "200") {
                loginState.oldCode = verifyCode
                loginState.isClickVer = false

                val intent = Intent(activity, ModifyBindEnsureActivity::class.java)
                activity.startActivity(intent)
            }
            else {
                val jsonObj = JSONObject(response!!.split("&&")[1])
                if (jsonObj.has("code")) {
                    val errorCode: String = jsonObj.getString("code")

                    // -1001 and -1002 trigger a silent token refresh and a "please retry" message.
                    // The request itself is not resent. Codes outside these cases are not
                    // reported.
                    when (errorCode) {
                        "-1001", "-1002" -> {
                            getNewToken(loginState.sdkRefreshToken)
                            this@LoginService.setErrorMessage(errorCode, "校验失败，请重试")
                        }
                        "10001" -> this@LoginService.setErrorMessage(errorCode, "校验失败：用户不存在")
                        "10002" -> this@LoginService.setErrorMessage(errorCode, "校验失败：手机号已被使用")
                        "10003" -> this@LoginService.setErrorMessage(errorCode, "校验失败：验证码错误或失效，请重新获取")
                    }
                }
            }
        }
    }

    fun rebindPhoneNumber(oldVerifyCode: String, newVerifyCode: String, newPhoneNumber: String) {
        runBlocking {
            // The {platformId} placeholder in the stored path is replaced by the current userId
            // before the URL is parsed.
            val url = "${baseUrl}${urls.getValue(LoginServiceApi.RebindPhone.name).replace("{platformId}", loginState.userId)}".toHttpUrlOrNull()
            val urlBuilder = url!!.newBuilder()
            urlBuilder.addQueryParameter("oldVerifyCode", oldVerifyCode)
            urlBuilder.addQueryParameter("newVerifyCode", newVerifyCode)
            urlBuilder.addQueryParameter("newPhoneNumber", newPhoneNumber)
            val headers = mapOf("Authorization" to "Bearer ${loginState.sdkAccessToken}").toHeaders()

            val okHttpWrapper = OkHttpWrapper()
            val response = okHttpWrapper.exchange(urlBuilder.build().toString(), "POST", "{}", headers)

            // Both oldPhone and userName take the new number, so the next auto-login uses it with
            // the saved password. Clearing oldCode means a new verify-code check is needed before
            // another rebind.
            if (response!!.split("&&")[0] == "200") {
                loginState.oldPhone = newPhoneNumber
                loginState.oldCode = ""
                loginState.userName = newPhoneNumber
                Toast.makeText(initService.activity, "换绑成功", Toast.LENGTH_SHORT).show()

                activityManager.finishAllActivity(mapOf("loginServiceState" to loginState))
            }
            else {
                val jsonObj = JSONObject(response!!.split("&&")[1])
                if (jsonObj.has("code")) {
                    val errorCode: String = jsonObj.getString("code")

                    // Error codes map to the same messages and refresh behaviour as in
                    // checkVerifyCode.
                    when (errorCode) {
                        "-1001", "-1002" -> {
                            getNewToken(loginState.sdkRefreshToken)
                            this@LoginService.setErrorMessage(errorCode, "校验失败，请重试")
                        }
                        "10001" -> this@LoginService.setErrorMessage(errorCode, "校验失败：用户不存在")
                        "10002" -> this@LoginService.setErrorMessage(errorCode, "校验失败：手机号已被使用")
                        "10003" -> this@LoginService.setErrorMessage(errorCode, "校验失败：验证码错误或失效，请重新获取")
                    }
                }
            }
        }
    }

    /**
     * changePasswordRequest takes the verify code before the new password, which is the reverse of
     * this method's parameter order.
     */
    fun changePassword(phoneNumber: String, newPassword: String, verifyCode: String) {
        runBlocking {
            changePasswordRequest(phoneNumber, verifyCode, newPassword)
        }
    }

    internal fun setErrorMessage(errorCode: String, errorMessage: String) {
        // Failure is posted to the UI thread. If there is no activity, neither the callback nor
        // the dialog close runs. A failure ends any auto-login, so a later login reports at once.
        loginState.isAutoLogin = false
        this.initService.activity?.runOnUiThread {
            loginState.loginCallback?.fail(errorCode, errorMessage)
            LoadingDialog.close()
        }
    }

    /**
     * Reads loginState as it is at call time, so it must run after userId and the tokens have been
     * stored.
     */
    internal fun createUserResult(): UserResult {
        return UserResult(
                loginState.userId,
                loginState.subject,
                loginState.loginSource,
                loginState.sdkAccessToken,
                loginState.sdkRefreshToken,
                loginState.sdkServiceTokens
        )
    }

    private fun loginSuccess(userResult: UserResult?) {
        // A null result fails through the stored callback, and the !! throws if no callback was
        // stored.
        if (userResult == null){
            loginState.loginCallback!!.fail(initService.USERRESULT_IS_NULL, "返回用户信息为空")
            return
        }

        // On auto-login, loginSuccessCoroutine runs on GlobalScope while the loading dialog stays
        // open and becomes a "click to switch" target. Tapping it ends auto-login, closes the
        // dialog and opens SwitchAccountDialog.
        if (loginState.isAutoLogin) {
            GlobalScope.launch {
                loginSuccessCoroutine(userResult)
            }

            LoadingDialog.setText("点击切换")
            // If getView returns null, no tap listener is set.
            LoadingDialog.getView()?.setOnClickListener {
                loginState.isAutoLogin = false
                LoadingDialog.close()

                SwitchAccountDialog.InitDialog(initService.activity!!).show()
            }
        }
        else {
            // On a manual login the dialog closes at once and success is posted to the UI thread.
            // With no stored activity, the callback does not run.
            LoadingDialog.close()

            this.initService.activity?.runOnUiThread {
                loginState.loginCallback!!.success(initService.SUCCESS, userResult)
            }
        }
    }

    /**
     * Only stores tokens and source. It does not set isLogined or userId and does not call any
     * callback.
     */
    fun onLoginSuccess(subject: String, accessToken: String, refreshToken: String, serviceTokens: String, source: String) {
        loginState.subject = subject
        loginState.sdkAccessToken = accessToken
        loginState.sdkRefreshToken = refreshToken
        loginState.sdkServiceTokens = serviceTokens
        loginState.loginSource = source
    }

    /**
     * These properties read, and some write, loginState directly, so they always show the latest
     * value that any flow above stored.
     */
    val SDKAccessToken: String
        get() = loginState.sdkAccessToken

    val SDKServiceTokens: String
        get() = loginState.sdkServiceTokens

    val userId: String
        get() = loginState.userId

    val userName: String
        get() = loginState.userName

    val deviceId: String
        get() = loginState.deviceId

    val isLogined: Boolean
        get() = loginState.isLogined

    val isThirdPartLogin: Boolean
        get() = loginState.isThirdPartLogin

    /**
     * The setter chooses the "source" sent by login and guestRegister.
     */
    var loginSource: String
        get() = loginState.loginSource
        set(loginSource) { loginState.loginSource = loginSource }

    /**
     * login overwrites this on every call, based on whether the user name contains "guest".
     */
    var isTouristMode: Boolean
        get() = loginState.isTouristMode
        set(isTouristMode) { loginState.isTouristMode = isTouristMode }

    val oldPhone: String
        get() = loginState.oldPhone

    val oldCode: String
        get() = loginState.oldCode

    /**
     * checkVerifyCode resets this to false after a successful check.
     */
    var isClickVer: Boolean
        get() = loginState.isClickVer
        set(isClickVer) { loginState.isClickVer = isClickVer }

    val loginCallback: LoginCallback?
        get() = loginState.loginCallback

    val bindGuestCallback: BindGuestCallback?
        get() = loginState.bindGuestCallback

    var useNewRealnameAuth: Boolean
        get() = loginState.useNewRealnameAuth
        set(useNewRealnameAuth) { loginState.useNewRealnameAuth = useNewRealnameAuth }

    val touristLogin: Boolean
        get() = loginState.touristLogin

    val QQLogin: Boolean
        get() = loginState.QQLogin

    val WXLogin: Boolean
        get() = loginState.WXLogin
}
