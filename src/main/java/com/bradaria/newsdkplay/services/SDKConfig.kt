package com.bradaria.newsdkplay.services

/**
 * The settings of simba_sdk_config.json.
 */
data class SDKConfig(
    val clientId: String,
    val clientSecret: String,
    val QQAppId: String,
    val WXAppId: String,
    val loginHost: String,
    val payHost: String,
    val antiAddictionHost: String,
    val antiAddictionEnable: Boolean,
    val touristLogin: Boolean,
    val QQLogin: Boolean,
    val WXLogin: Boolean,
    val QQPay: Boolean,
    val WXPay: Boolean
)
