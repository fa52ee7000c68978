/*
 * Receives an exception raised inside an SDK flow.
 */
package com.bradaria.newsdkplay.app

interface ExceptionHandler {
    fun handle(ex: Exception)
}
