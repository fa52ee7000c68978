/*
 * The user's id, subject, login source and tokens, passed to success callbacks.
 */
package com.bradaria.newsdkplay.services

data class UserResult(
    val userId: String,
    val subject: String,
    val loginSource: String,
    val sdkAccessToken: String,
    val sdkRefreshToken: String,
    val sdkServiceTokens: String
)
