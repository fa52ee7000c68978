package com.bradaria.newsdkplay.services

import com.bradaria.antiaddiction.open.IceAntiAddictionTimer
import com.bradaria.sdkplay.activity.ActivityManagerImpl

/**
 * Runs on the UI thread after an old-service query found the user authed: starts the
 * anti-addiction timer with the server's forced flag when enabled, then finishes the SDK screens.
 */
class AntiAddictionServiceRealNameAuthSucceedRunnable(private val callback: AntiAddictionServiceRealNameAuthCallback, private val age: Int) : Runnable {
    override fun run() {
        val service = callback.service
        if (service.initService.isAntiAddictionEnablen) {
            val iceAntiAddictionTimer = IceAntiAddictionTimer(
                    service.initService.activity,
                    callback.userId,
                    service.antiAddictionConfig.forced,
                    age
            )
            iceAntiAddictionTimer.start()
        }
        ActivityManagerImpl.finishAllActivity()
    }
}
