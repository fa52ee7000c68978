/*
 * State of the new real-name flow: user id, age (0 until set), and pending callback.
 */
package com.bradaria.newsdkplay.services

import com.bradaria.newsdkplay.app.NewRealNameAuthCallback

class AntiAddictionNewConfig {
    var userAge: Int = 0
    var userId: String = ""
    var newRealNameAuthCallback: NewRealNameAuthCallback? = null
}
