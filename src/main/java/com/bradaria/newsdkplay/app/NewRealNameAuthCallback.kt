/*
 * Outcome of the new real-name check: the user's age, or a failure.
 */
package com.bradaria.newsdkplay.app

interface NewRealNameAuthCallback {
    fun success(age: Int)

    fun fail(code: String, msg: String)
}
