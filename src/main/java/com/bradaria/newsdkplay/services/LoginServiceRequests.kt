/*
 * Login-service requests run as extension functions, alongside a delayed auto-login report. Each
 * request posts a body to baseUrl plus the path found in urls under its LoginServiceApi entry
 * name. It then splits the reply at the first "&&" into a status and a JSON body. Status "200"
 * goes on to login or to the caller's success callback. Other statuses turn the server's code into
 * a message for setErrorMessage or a fail callback. Exceptions go to exceptionHandler, except in
 * the two requests that report them to their own callback.
 */
package com.bradaria.newsdkplay.services

import android.util.Log

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.sdkplay.net.Callback
import com.bradaria.sdkplay.view.LoadingDialog

import kotlinx.coroutines.delay

import okhttp3.Headers

import org.json.JSONObject

/**
 * Reports an auto-login after a short wait, so the "点击切换" tap on the loading dialog can still
 * cancel it.
 */
internal suspend fun LoginService.loginSuccessCoroutine(userResult: UserResult) {
    // The one-second wait is the window in which the switch tap can clear isAutoLogin. If the flag
    // is still set afterward, it is cleared here before reporting, so the success goes out once.
    delay(1000)
    initService.activity?.runOnUiThread {
        // Checked on the UI thread, where the tap handler clears the flag.
        if (loginState.isAutoLogin) {
            loginState.isAutoLogin = false
            LoadingDialog.close()
            // loginCallback must be set before this runs, since !! throws otherwise.
            loginState.loginCallback!!.success(initService.SUCCESS, userResult)
        }
    }
}

/**
 * Registers the guest account, then logs in with it.
 */
internal suspend fun LoginService.guestRegisterRequest(requestBody: String, userName: String, password: String) {
    try {
        // A null reply fails the !! and ends in the catch.
        val response = OkHttpWrapper().exchange(
                baseUrl + urls.getValue(LoginServiceApi.GuestRegister.name), "POST", requestBody, null)!!
        // limit = 2 keeps any "&&" inside the body, so 400&&{"code":"10002"} gives "400" and the
        // JSON. A reply without "&&" has no second part, so result[1] throws into the catch.
        val result = response.split("&&", limit = 2)
        if (result[0] == "200") {
            login(userName, password)
        } else {
            val errorCode = JSONObject(result[1]).optString("code")
            Log.w("guestRegister", "GuestRegister failed, code: $errorCode")
            when (errorCode) {
                "10002" -> setErrorMessage(errorCode, "游客账号密码不匹配")
                else -> setErrorMessage(errorCode, "游客登录失败")
            }
        }
    } catch (e: Exception) {
        exceptionHandler.handle(e)
    }
}

/**
 * Binds the guest account to the phone, logs in with the phone and reports to bindGuestCallback.
 */
internal suspend fun LoginService.guestBindRegisterRequest(requestBody: String, headers: Headers, phoneNumber: String, password: String) {
    // The try yields a (code, message) pair from both the failed-status path and the exception
    // path, so the logging and fail callback below run once for either; success returns early.
    val (errorCode, errorMessage) = try {
        val response = OkHttpWrapper().exchange(
                baseUrl + urls.getValue(LoginServiceApi.GuestBindRegister.name), "POST", requestBody, headers)!!
        val result = response.split("&&", limit = 2)
        if (result[0] == "200") {
            // The guest account is now the phone account: log in with it.
            loginState.loginSource = "Simba"
            login(phoneNumber, password)
            val userResult = createUserResult()
            initService.activity?.runOnUiThread {
                loginState.bindGuestCallback?.success(userResult)
            }
            return
        }
        val code = JSONObject(result[1]).optString("code")
        code to when (code) {
            "-1001", "-1002" -> {
                // Codes -1001 and -1002 refresh the tokens with the stored refresh token and ask
                // the user to retry, rather than retrying here.
                getNewToken(loginState.sdkRefreshToken)
                "绑定失败，请重试"
            }
            "10001" -> "手机号已被使用"
            "10003" -> "验证码错误或失效"
            else -> "绑定失败"
        }
    } catch (e: Exception) {
        // Parse and network exceptions alike are reported under JSON_EXCEPTION with the exception
        // text.
        initService.JSON_EXCEPTION to e.toString()
    }
    Log.w("guestBindRegister", "GuestBindRegister failed, code: $errorCode")
    initService.activity?.runOnUiThread {
        LoadingDialog.close()
        loginState.bindGuestCallback?.fail(errorCode, errorMessage)
    }
}

/**
 * Asks the server to send a verification code to the phone.
 */
internal suspend fun LoginService.sendVerifyCodeRequest(phoneNumber: String, callback: Callback<Any>) {
    try {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf("phoneNumber" to phoneNumber))
        val response = OkHttpWrapper().exchange(
                baseUrl + urls.getValue(LoginServiceApi.SendVerifyCode.name), "POST", requestBody, null)!!
        val result = response.split("&&", limit = 2)
        // The body is parsed before the status check because both outcomes read from it; a
        // non-JSON body ends as failure "-1".
        val jsonObj = JSONObject(result[1])
        if (result[0] == "200") {
            callback.onSuccess(jsonObj.optString("message", "验证码已发送"))
        } else {
            callback.onFailure(jsonObj.optString("code"), jsonObj.optString("message", "验证码发送失败"))
        }
    } catch (e: Exception) {
        Log.w("sendVerifyCode", "SendVerifyCode failed, exception: $e")
        callback.onFailure("-1", e.toString())
    }
}

/**
 * Resets the password with the verification code, then logs in with the new password.
 */
internal suspend fun LoginService.changePasswordRequest(phoneNumber: String, verifyCode: String, newPassword: String) {
    try {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "phoneNumber" to phoneNumber,
                "verifyCode" to verifyCode,
                "password" to newPassword,
                "appId" to initService.clientId
        ))
        val response = OkHttpWrapper().exchange(
                baseUrl + urls.getValue(LoginServiceApi.ChangePassword.name), "POST", requestBody, null)!!
        val result = response.split("&&", limit = 2)
        if (result[0] == "200") {
            loginState.loginSource = "Simba"
            // The dialog is shown before login starts, so progress is visible while it runs.
            LoadingDialog.show(initService.activity, "正在登录")
            login(phoneNumber, newPassword)
        } else {
            val errorCode = JSONObject(result[1]).optString("code")
            when (errorCode) {
                "10001" -> setErrorMessage(errorCode, "用户不存在")
                "10003" -> setErrorMessage(errorCode, "验证码错误或失效")
            }
        }
    } catch (e: Exception) {
        exceptionHandler.handle(e)
    }
}
