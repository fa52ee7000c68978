/*
 * Old endpoint paths; the service also looks URLs up by constant name.
 */
package com.bradaria.newsdkplay.services

enum class AntiAddictionServiceApi(val path: String) {
    HolidayCheck("/anti-addiction/api/v1/holiday/check"),
    SyncTime("/anti-addiction/api/v1/time"),
    RealNameQuery("/anti-addiction/api/v1/realname/query"),
    RealNameRegister("/anti-addiction/api/v1/realname/register")
}
