package com.bradaria.newsdkplay.services

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.NewRealNameAuthCallback
import com.bradaria.newsdkplay.app.SDKServicesManager
import com.bradaria.sdkplay.view.LoadingDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.runBlocking

import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders


/**
 * The new anti-addiction service: real-name check and submit with the SDK access token, and the
 * online heartbeat.
 */
class AntiAddictionServiceNew(
    baseUrl: String,
    urls: Map<String, String>,
    val antiAddictionNewConfig: AntiAddictionNewConfig,
    val initService: InitService,
    val loginService: LoginService
) : RemoteService(baseUrl, urls) {

    private val heartbeatHandler = Handler(Looper.getMainLooper())
    private var heartbeatUserId = ""
    private val heartbeatRunnable: Runnable = object : Runnable {
        override fun run() {
            sendHeartbeat(heartbeatUserId)
            heartbeatHandler.postDelayed(this, HEARTBEAT_INTERVAL_MILLS)
        }
    }

    fun checkRealNameAuth(activity: Activity, userId: String, callback: NewRealNameAuthCallback) {
        loginService.useNewRealnameAuth = true
        antiAddictionNewConfig.userId = userId
        antiAddictionNewConfig.newRealNameAuthCallback = callback
        LoadingDialog.show(activity, "正在实名认证")

        val headers = bearerHeaders()
        runBlocking {
            checkRealNameAuthCoroutine(userId, headers, callback, activity)
        }
    }

    /**
     * Submits name and ID number, then checks again with the kept callback. A refusal is shown as
     * a toast and the entry screen stays.
     */
    fun submitRealNameAuth(activity: Activity, userId: String, name: String, idNum: String) {
        val requestBody = jacksonObjectMapper().writeValueAsString(mapOf(
                "platformId" to userId,
                "name" to name,
                "idNum" to idNum
        ))
        val accepted = submitOrToast(activity, "实名认证提交失败") {
            OkHttpWrapper().exchange(baseUrl + urls.getValue(AntiAddictionServiceNewApi.SubmitRealNameAuth.name),
                    "POST", requestBody, bearerHeaders())
        }
        if (accepted) {
            checkRealNameAuth(activity, userId, antiAddictionNewConfig.newRealNameAuthCallback!!)
        }
    }

    val userAge: Int
        get() = antiAddictionNewConfig.userAge

    /**
     * The six characters are the birth year and month (yyyyMM); returns the first of that month
     * as yyyyMMdd. Throws on anything else.
     */
    fun getCalculateBirthday(pi6: String): String {
        val monthFormat = SimpleDateFormat("yyyyMM", Locale.CHINA)
        monthFormat.isLenient = false
        val date = monthFormat.parse(pi6)!!
        return SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date)
    }

    /**
     * Whole years from the birthday (yyyyMMdd) to today by the device clock.
     */
    fun calculateAge(birthday: String): Int {
        val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        dayFormat.isLenient = false
        val birth = Calendar.getInstance()
        birth.time = dayFormat.parse(birthday)!!
        val now = Calendar.getInstance()

        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val beforeBirthday = now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                        now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        if (beforeBirthday) {
            age--
        }
        return age
    }

    /**
     * Age from the birthday (yyyyMMdd) inside an 18-digit ID number.
     */
    fun getAge(idNum: String): Int {
        return calculateAge(idNum.substring(6, 14))
    }

    /**
     * Registers the same identity with the old service. Errors are only logged.
     */
    fun checkRealNameAuthOld(platformId: String, name: String, idNum: String) {
        try {
            val response = runBlocking {
                SDKServicesManager.instance.antiAddictionService().registerRealName(platformId, name, idNum)
            }
            Log.w("checkRealNameAuthOld", "RealNameRegister response code: ${response.split("&&")[0]}")
        } catch (e: Exception) {
            Log.w("checkRealNameAuthOld", "RealNameRegister failed, exception: $e")
        }
    }

    /**
     * Reports the user online every minute. A new call replaces the running loop.
     */
    fun startHeartbeats(userId: String) {
        heartbeatHandler.removeCallbacks(heartbeatRunnable)
        heartbeatUserId = userId
        heartbeatHandler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MILLS)
    }

    private fun sendHeartbeat(userId: String) {
        try {
            val requestBody = jacksonObjectMapper().writeValueAsString(mapOf("platformId" to userId))
            val response = runBlocking {
                OkHttpWrapper().exchange(
                        baseUrl + urls.getValue(AntiAddictionServiceNewApi.Heartbeat.name), "POST", requestBody, bearerHeaders())
            }
            Log.w("heartbeat", "Heartbeat response: $response")
        } catch (e: Exception) {
            Log.w("heartbeat", "Heartbeat failed, exception: $e")
        }
    }

    private fun bearerHeaders(): Headers {
        return mapOf("Authorization" to "Bearer ${loginService.SDKAccessToken}").toHeaders()
    }

    companion object {
        private const val HEARTBEAT_INTERVAL_MILLS = 60000L
    }
}
