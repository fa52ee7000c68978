/*
 * Two-way answer to a privacy policy prompt: agree or refuse.
 */
package com.bradaria.newsdkplay.app

interface FirstPrivacyPolicyCallBack {
    fun agree()

    fun refuse()
}
