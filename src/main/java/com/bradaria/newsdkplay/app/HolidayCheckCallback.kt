/*
 * Receives is_legal from AntiAddictionService.holidayCheck; a lost connection arrives as code
 * "-1".
 */
package com.bradaria.newsdkplay.app

interface HolidayCheckCallback {
    fun success(isLegal: Boolean)

    fun fail(code: String, msg: String)
}
