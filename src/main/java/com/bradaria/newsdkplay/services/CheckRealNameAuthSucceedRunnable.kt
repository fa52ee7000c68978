package com.bradaria.newsdkplay.services

import com.bradaria.antiaddiction.open.IceAntiAddictionTimer

/**
 * Runs on the UI thread after a new-service check passed: starts the anti-addiction timer when
 * enabled.
 */
class CheckRealNameAuthSucceedRunnable(private val service: AntiAddictionServiceNew, private val age: Int) : Runnable {
    override fun run() {
        val initService = service.initService
        if (initService.isAntiAddictionEnablen) {
            val iceAntiAddictionTimer = IceAntiAddictionTimer(
                    initService.activity,
                    service.antiAddictionNewConfig.userId,
                    true,
                    age
            )
            iceAntiAddictionTimer.start()
        }
    }
}
