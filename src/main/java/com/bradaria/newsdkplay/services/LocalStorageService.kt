/*
 * Builds an SDKConfig from the settings asset and keeps login state in a private preferences file.
 * getLoginServiceState merges the stored values with the login switches from the asset.
 * saveLoginServiceState writes the stored values back in one apply. Missing strings read as empty
 * and missing booleans as false. The device id is created on the first read and reused after that.
 * The anti-addiction configs are fresh objects on every call and are never stored.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

import org.json.JSONObject

/**
 * Reads the settings asset and keeps the login state in SharedPreferences between sessions.
 */
class LocalStorageService(private val activity: Activity) {

    private val preferences: SharedPreferences =
            activity.getSharedPreferences("simba_sdk", Context.MODE_PRIVATE)

    // The settings asset is read once, when first asked for.
    private val sdkConfig: SDKConfig by lazy {
        // Kotlin's lazy is synchronized by default, so the asset is read once even across threads.
        // If opening or parsing throws, the next access tries again.
        val text = activity.assets.open("simba_sdk_config.json").bufferedReader().use { it.readText() }
        val json = JSONObject(text)
        // optString gives "" and optBoolean gives false for an absent key, so every field gets a
        // value even from a partial file.
        SDKConfig(
                json.optString("clientId"),
                json.optString("clientSecret"),
                json.optString("QQAppId"),
                json.optString("WXAppId"),
                json.optString("loginHost"),
                json.optString("payHost"),
                json.optString("antiAddictionHost"),
                json.optBoolean("antiAddictionEnable"),
                json.optBoolean("touristLogin"),
                json.optBoolean("QQLogin"),
                json.optBoolean("WXLogin"),
                json.optBoolean("QQPay"),
                json.optBoolean("WXPay")
        )
    }

    fun getSDKConfig(): SDKConfig {
        return sdkConfig
    }

    fun getLoginServiceState(): LoginServiceState {
        val config = getSDKConfig()
        // The device id is made once and kept.
        var deviceId = preferences.getString("deviceId", "") ?: ""
        // An empty stored id counts as absent, so a random UUID is created and saved, and later
        // calls return that same id.
        if (deviceId == "") {
            deviceId = UUID.randomUUID().toString()
            preferences.edit().putString("deviceId", deviceId).apply()
        }

        val state = LoginServiceState()
        state.userName = getString("userName")
        state.userPassword = getString("userPassword")
        state.userId = getString("userId")
        state.subject = getString("subject")
        state.sdkAccessToken = getString("sdkAccessToken")
        state.sdkRefreshToken = getString("sdkRefreshToken")
        state.sdkServiceTokens = getString("sdkServiceTokens")
        state.deviceId = deviceId
        state.loginSource = preferences.getString("loginSource", "Simba") ?: "Simba"
        state.isThirdPartLogin = preferences.getBoolean("isThirdPartLogin", false)
        state.oldPhone = getString("oldPhone")

        // These switches come from the asset and are not written by saveLoginServiceState, so each
        // read reflects the current asset.
        state.touristLogin = config.touristLogin
        state.QQLogin = config.QQLogin
        state.WXLogin = config.WXLogin
        return state
    }

    fun saveLoginServiceState(state: LoginServiceState) {
        // All keys go through one editor and one apply, so they are written together. apply
        // updates memory at once and writes to disk in the background.
        preferences.edit()
                .putString("userName", state.userName)
                .putString("userPassword", state.userPassword)
                .putString("userId", state.userId)
                .putString("subject", state.subject)
                .putString("sdkAccessToken", state.sdkAccessToken)
                .putString("sdkRefreshToken", state.sdkRefreshToken)
                .putString("sdkServiceTokens", state.sdkServiceTokens)
                .putString("deviceId", state.deviceId)
                .putString("loginSource", state.loginSource)
                .putBoolean("isThirdPartLogin", state.isThirdPartLogin)
                .putString("oldPhone", state.oldPhone)
                .apply()
    }

    fun getAntiAddictionConfig(): AntiAddictionConfig {
        // Returns a new object every call, with forced false and no callback, so any state lives
        // only in the instance the caller keeps.
        return AntiAddictionConfig()
    }

    fun getAntiAddictionNewConfig(): AntiAddictionNewConfig {
        return AntiAddictionNewConfig()
    }

    /**
     * Only the two pay switches are copied from the asset.
     */
    fun getPayConfig(): PayConfig {
        val config = getSDKConfig()
        val payConfig = PayConfig()
        payConfig.QQPay = config.QQPay
        payConfig.WXPay = config.WXPay
        return payConfig
    }

    private fun getString(key: String): String {
        // The ?: covers a null from getString; a missing key already yields "" as the default.
        return preferences.getString(key, "") ?: ""
    }
}
