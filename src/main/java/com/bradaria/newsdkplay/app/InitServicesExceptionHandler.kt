/*
 * Turns an exception into a login failure. It logs it, clears auto-login, then, on the init
 * activity's UI thread, closes the loading dialog and fails the pending login callback with
 * JSON_EXCEPTION. With no activity set, nothing is posted.
 */
package com.bradaria.newsdkplay.app

import android.util.Log

import com.bradaria.newsdkplay.services.LoginServiceState
import com.bradaria.sdkplay.view.LoadingDialog

/**
 * Reports an unexpected error of a login flow to the pending login callback.
 */
class InitServicesExceptionHandler(
    private val manager: SDKServicesManager,
    private val loginState: LoginServiceState
) : ExceptionHandler {

    override fun handle(ex: Exception) {
        Log.w("ExceptionHandler", "handle exception: $ex")
        loginState.isAutoLogin = false
        val initService = manager.initService()
        initService.activity?.runOnUiThread {
            LoadingDialog.close()
            loginState.loginCallback?.fail(initService.JSON_EXCEPTION, ex.toString())
        }
    }
}
