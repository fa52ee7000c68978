/*
 * Subject with new access, refresh and service tokens, held as one value.
 */
package com.bradaria.newsdkplay.services

data class TokenResult(
    val subject: String,
    val newAccessToken: String,
    val newRefreshToken: String,
    val newServiceToken: String
)
