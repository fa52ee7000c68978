/*
 * Outcome of a login: a code with the user result, a failure, or a cancel.
 */
package com.bradaria.newsdkplay.app

import com.bradaria.newsdkplay.services.UserResult

interface LoginCallback {
    fun success(code: String, userResult: UserResult)

    fun fail(code: String, info: String)

    fun cancel()
}
