/*
 * Mutable state of the old real-name flow: the forced flag and the pending callback.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.RealNameAuthCallback

class AntiAddictionConfig {
    var forced: Boolean = false
    var realNameAuthCallback: RealNameAuthCallback? = null
}
