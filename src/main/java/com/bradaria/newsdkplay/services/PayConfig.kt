/*
 * Mutable state for one purchase, handed to PayService: product fields, payload, order id and
 * callback, plus the QQ and WeChat pay flags.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.open.info.PayInfo

class PayConfig {
    var payInfo: PayInfo? = null
    var payCallback: PayCallback? = null
    var productId: String? = null
    var productName: String? = null
    var productPrice: String? = null
    var payload: String? = null
    var productOrderId: String? = null
    var QQPay: Boolean = false
    var WXPay: Boolean = false
}
