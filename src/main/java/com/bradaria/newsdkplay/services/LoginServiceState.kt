package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.BindGuestCallback
import com.bradaria.newsdkplay.app.LoginCallback

/**
 * Login state shared by the login flows. LocalStorageService persists the account, token and
 * source fields; the rest live for the session.
 */
class LoginServiceState {
    // 持久化字段
    var userName: String = ""
    var userPassword: String = ""
    var userId: String = ""
    var subject: String = ""
    var sdkAccessToken: String = ""
    var sdkRefreshToken: String = ""
    var sdkServiceTokens: String = ""
    var deviceId: String = ""
    var loginSource: String = "Simba"
    var isThirdPartLogin: Boolean = false
    var oldPhone: String = ""

    // 会话字段
    var oldCode: String = ""
    var isLogined: Boolean = false
    var isAutoLogin: Boolean = false
    var isTouristMode: Boolean = false
    var isClickVer: Boolean = false
    var useNewRealnameAuth: Boolean = false
    var loginCallback: LoginCallback? = null
    var bindGuestCallback: BindGuestCallback? = null

    // 登录方式开关（来自配置）
    var touristLogin: Boolean = false
    var QQLogin: Boolean = false
    var WXLogin: Boolean = false
}
