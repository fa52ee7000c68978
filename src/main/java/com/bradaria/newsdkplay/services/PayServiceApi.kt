package com.bradaria.newsdkplay.services

enum class PayServiceApi(val path: String) {
    // Served by the anti-addiction host: RemoteServiceBuilder stores it as a whole URL.
    PaymentRecord("/anti-addiction/api/v1/payment/record"),
    CreateOrder("/pay/api/v1/orders"),
    OrderState("/pay/api/v1/orders/{orderId}")
}
