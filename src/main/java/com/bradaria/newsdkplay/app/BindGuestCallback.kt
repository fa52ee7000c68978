package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.UserResult

interface BindGuestCallback {
    /**
     * Carries the account the guest was bound to, already logged in.
     */
    fun success(userResult: UserResult)

    fun fail(code: String, msg: String)

    fun cancel()
}
