/*
 * Constructs the login service, the old and new anti-addiction services, and the pay service. Each
 * builder turns its Api enum into a name-to-path map and passes it with a host read from
 * InitService. Services then look up a path by entry name and join it to baseUrl. A null login or
 * pay host becomes an empty string. The anti-addiction and pay builders take an already built
 * LoginService, and the pay builder also takes the new anti-addiction service, so those must be
 * built first.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.ExceptionHandler
import com.bradaria.sdkplay.activity.SdkActivityManager

/**
 * Builds each service with its host from InitService and its request paths by Api entry name.
 */
class RemoteServiceBuilder {

    fun buildLoginService(initService: InitService,
                          loginServiceState: LoginServiceState,
                          exceptionHandler: ExceptionHandler,
                          activityManager: SdkActivityManager): RemoteService {
        // associate gives one entry per enum constant, for example "Login" to
        // "/simba-sdk/api/v1/login".
        val urls = LoginServiceApi.entries.associate { it.name to it.path }
        return LoginService(initService.SDKLoginHost ?: "", urls, initService, loginServiceState, exceptionHandler, activityManager)
    }

    fun buildAntiAddictionService(antiAddictionConfig: AntiAddictionConfig,
                                  initService: InitService,
                                  loginService: LoginService): RemoteService {
        val urls = AntiAddictionServiceApi.entries.associate { it.name to it.path }
        return AntiAddictionService(initService.antiAddictionHost, urls, antiAddictionConfig, initService, loginService)
    }

    fun buildAntiAddictionServiceNew(antiAddictionNewConfig: AntiAddictionNewConfig,
                                     initService: InitService,
                                     loginService: LoginService): RemoteService {
        val urls = AntiAddictionServiceNewApi.entries.associate { it.name to it.path }
        return AntiAddictionServiceNew(initService.antiAddictionHost, urls, antiAddictionNewConfig, initService, loginService)
    }

    fun buildPayService(payConfig: PayConfig,
                        initService: InitService,
                        loginService: LoginService,
                        antiAddictionServiceNew: AntiAddictionServiceNew): RemoteService {
        // The map is copied to a mutable one so the PaymentRecord entry can be replaced below.
        val urls = PayServiceApi.entries.associate { it.name to it.path }.toMutableMap()
        // PayService reads the payment record without its baseUrl, on the anti-addiction host.
        urls[PayServiceApi.PaymentRecord.name] = initService.antiAddictionHost + PayServiceApi.PaymentRecord.path
        return PayService(initService.SDKPayHost ?: "", urls, payConfig, initService, loginService, antiAddictionServiceNew)
    }
}
