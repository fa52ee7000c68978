package com.bradaria.newsdkplay.app

import kotlin.jvm.JvmStatic

/**
 * Entry point for the game: hands out the shared SDKServicesManager.
 */
object SimbaSDK {
    @JvmStatic
    fun getSimbaSdkAPI(): SimbaSdkAPI {
        return SDKServicesManager.instance
    }
}
