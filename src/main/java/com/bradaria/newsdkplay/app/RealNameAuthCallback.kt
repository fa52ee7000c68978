/*
 * Outcome of the old real-name query: forced flag and age, a failure, or a cancel.
 */
package com.bradaria.newsdkplay.app

interface RealNameAuthCallback {
    fun success(forced: Boolean, age: Int)

    fun fail(code: String, msg: String)

    fun cancel()
}
