package com.bradaria.newsdkplay.app

interface PayCallback {
    /**
     * Carries the id of the paid order.
     */
    fun success(orderId: String)

    fun fail(code: String, msg: String)

    fun cancel()
}
