package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent

import com.bradaria.antiaddiction.open.Callback
import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.activity.PayActivity

/**
 * Result of the payment check: a pass opens the pay screen, a refusal goes to the pay callback.
 */
class PayWithUICallback(private val activity: Activity, private val payCallback: PayCallback) : Callback {
    override fun onPass() {
        val intent = Intent(activity, PayActivity::class.java)
        activity.startActivity(intent)
    }

    override fun onFail(code: String, msg: String) {
        payCallback.fail(code, msg)
    }
}
