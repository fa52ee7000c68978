/*
 * Names each login-service request and gives its path, which RemoteServiceBuilder turns into a map
 * keyed by entry name; RebindPhone's path keeps a {platformId} placeholder.
 */
package com.bradaria.newsdkplay.services

enum class LoginServiceApi(val path: String) {
    Login("/simba-sdk/api/v1/login"),
    Register("/simba-sdk/api/v1/register"),
    GuestRegister("/simba-sdk/api/v1/guest/register"),
    GuestBindRegister("/simba-sdk/api/v1/guest/bind"),
    RefreshToken("/simba-sdk/api/v1/refresh-token"),
    SendVerifyCode("/simba-sdk/api/v1/verify-code/send"),
    CheckVerifyCode("/simba-sdk/api/v1/verify-code/check"),
    RebindPhone("/simba-sdk/api/v1/users/{platformId}/phone"),
    ChangePassword("/simba-sdk/api/v1/password/reset")
}
