/*
 * Runs the old real-name requests and the holiday check, sending the game's client id and secret
 * from InitService. realNameAuth stores its callback in antiAddictionConfig. It then blocks the
 * calling thread while the query runs inside OkHttpWrapper, and passes the parsed reply to
 * AntiAddictionServiceRealNameAuthCallback. realNameRegister reuses that stored callback, so
 * realNameAuth must have run first. Both blocking paths split the "<status>&&<body>" text that
 * OkHttpWrapper returns. holidayCheck goes through ApiRequest instead and answers on the main
 * thread.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.util.Log

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.network.ApiRequest
import com.bradaria.antiaddiction.network.callback.Callback
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.HolidayCheckCallback
import com.bradaria.newsdkplay.app.RealNameAuthCallback
import com.bradaria.sdkplay.net.OkHttpUtils
import com.bradaria.sdkplay.utils.UiUtil
import com.bradaria.sdkplay.view.LoadingDialog

import kotlinx.coroutines.runBlocking

import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * The old anti-addiction service: real-name query and register by game id and secret, and the
 * holiday check.
 */
class AntiAddictionService(
    baseUrl: String,
    urls: Map<String, String>,
    val antiAddictionConfig: AntiAddictionConfig,
    val initService: InitService,
    val loginService: LoginService
) : RemoteService(baseUrl, urls) {

    fun realNameAuth(activity: Activity, userId: String, callback: RealNameAuthCallback) {
        // Records on the login service that the old flow, not AntiAddictionServiceNew, is the one
        // in use.
        loginService.useNewRealnameAuth = false
        antiAddictionConfig.realNameAuthCallback = callback
        LoadingDialog.show(activity, "正在实名认证")

        val authCallback = AntiAddictionServiceRealNameAuthCallback(this, callback, activity, userId)
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "game_id" to initService.clientId,
                "game_secret" to initService.clientSecret,
                "user_id" to userId
        ))
        // runBlocking holds the caller's thread until exchange, which switches to Dispatchers.IO,
        // returns or throws.
        runBlocking {
            try {
                val response = OkHttpWrapper().exchange(
                        baseUrl + urls.getValue(AntiAddictionServiceApi.RealNameQuery.name), "POST", requestBody, null)!!
                // limit = 2 splits at the first "&&" only, so a body containing "&&" stays whole.
                // For example, "200&&{\"a\":\"x&&y\"}" gives "200" and "{\"a\":\"x&&y\"}".
                val result = response.split("&&", limit = 2)
                // Only status 200 is success. A 200 body that is not a JSON object throws in the
                // JSONObject constructor and is reported through the catch below.
                if (result[0] == "200") {
                    authCallback.succeed(JSONObject(result[1]))
                } else {
                    Log.w("realNameAuth", "RealNameQuery failed, responseInfo: ${result[1]}")
                    LoadingDialog.close()
                    authCallback.failed(result[0], result[1])
                }
            } catch (e: Exception) {
                // Every exception, including network I/O and JSON errors, reaches failed with the
                // JSON_EXCEPTION code and the exception text.
                Log.w("realNameAuth", "RealNameQuery failed, exception: $e")
                authCallback.failed(initService.JSON_EXCEPTION, e.toString())
                LoadingDialog.close()
            }
        }
    }

    /**
     * Registers the identity with the old service, then queries again with the pending callback.
     * A refusal is shown as a toast and the entry screen stays.
     */
    fun realNameRegister(activity: Activity, userId: String, name: String, idNum: String) {
        // submitOrToast returns true only for status 200. The query then runs again with the
        // callback stored by an earlier realNameAuth, and the !! throws if none was stored.
        if (submitOrToast(activity, "实名认证失败") { registerRealName(userId, name, idNum) }) {
            realNameAuth(activity, userId, antiAddictionConfig.realNameAuthCallback!!)
        }
    }

    /**
     * The register request, shared with AntiAddictionServiceNew.checkRealNameAuthOld.
     * Returns "<status>&&<body>".
     */
    internal suspend fun registerRealName(userId: String, name: String, idNum: String): String {
        // Sends the query's credentials plus name and ID number, as a JSON object serialized by
        // Jackson.
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "game_id" to initService.clientId,
                "game_secret" to initService.clientSecret,
                "user_id" to userId,
                "name" to name,
                "id_number" to idNum
        ))
        // exchange returns a non-null string or throws, so the !! does not fire, and I/O errors
        // propagate to the caller.
        return OkHttpWrapper().exchange(
                baseUrl + urls.getValue(AntiAddictionServiceApi.RealNameRegister.name), "POST", requestBody, null)!!
    }

    /**
     * Posts the credentials as JSON through ApiRequest, so every branch below runs on the main
     * thread.
     */
    fun holidayCheck(callback: HolidayCheckCallback) {
        val params = JSONObject()
        params.put("game_id", initService.clientId)
        params.put("game_secret", initService.clientSecret)

        ApiRequest.holidayCheck(params.toString().toRequestBody(OkHttpUtils.JSON), object : Callback<JSONObject> {
            override fun onSucc(data: JSONObject?) {
                // optBoolean yields false when is_legal is missing or cannot be read as a boolean.
                callback.success(data?.optBoolean("is_legal") ?: false)
            }

            override fun onFailed(code: String?, msg: String?) {
                // Nulls become empty strings because the Kotlin callback takes non-null strings.
                callback.fail(code ?: "", msg ?: "")
            }

            override fun onNetworkDisconnect() {
                callback.fail("-1", "网络连接失败")
            }
        })
    }
}

/**
 * Sends a real-name submission of either service; a refusal or a failure is shown as a toast and the
 * entry screen stays. Returns whether the server accepted it.
 */
internal fun submitOrToast(activity: Activity, failMessage: String, request: suspend () -> String?): Boolean {
    try {
        // The !! throws on a null reply, and the catch turns that into a toast like any other
        // error.
        val result = runBlocking { request() }!!.split("&&", limit = 2)
        if (result[0] == "200") {
            return true
        }
        Log.w("realNameSubmit", "Submit failed, responseInfo: ${result[1]}")
        // optString falls back to failMessage when "message" is missing. An error body that is not
        // a JSON object throws here instead, and the catch shows failMessage with the exception
        // text.
        UiUtil.showToast(activity, JSONObject(result[1]).optString("message", failMessage))
    } catch (e: Exception) {
        Log.w("realNameSubmit", "Submit failed, exception: $e")
        UiUtil.showToast(activity, "$failMessage：$e")
    }
    return false
}
