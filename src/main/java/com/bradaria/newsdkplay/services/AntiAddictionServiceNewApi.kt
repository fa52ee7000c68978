/*
 * New endpoint paths; AntiAddictionServiceNew looks their URLs up by constant name.
 */
package com.bradaria.newsdkplay.services

enum class AntiAddictionServiceNewApi(val path: String) {
    CheckRealNameAuth("/anti-addiction/api/v1/realname/check"),
    SubmitRealNameAuth("/anti-addiction/api/v1/realname/submit"),
    Heartbeat("/anti-addiction/api/v1/heartbeat")
}
