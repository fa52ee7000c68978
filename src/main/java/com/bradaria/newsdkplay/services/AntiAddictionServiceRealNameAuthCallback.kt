/*
 * Receives the result of a real-name check through Callback and forwards it to a
 * RealNameAuthCallback. On success, the authed, forced and age fields are read from the JSON, and
 * forced is stored in the service's antiAddictionConfig. An authenticated user is reported with
 * its age and gets a UI runnable posted; any other user is sent to RealnameAuthActivity.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent

import com.bradaria.newsdkplay.app.RealNameAuthCallback
import com.bradaria.sdkplay.activity.RealnameAuthActivity
import com.bradaria.sdkplay.open.callback.Callback
import com.bradaria.sdkplay.view.LoadingDialog

import org.json.JSONException
import org.json.JSONObject

class AntiAddictionServiceRealNameAuthCallback(internal val service: AntiAddictionService, private val authCallback: RealNameAuthCallback, private val activity : Activity?, internal val userId: String) : Callback{
    override fun succeed(result: JSONObject?) {
        // 关闭加载提示窗
        LoadingDialog.close()

        try {
            val authed = result!!.getBoolean("authed")
            val forced = result.getBoolean("forced")
            // forced is saved before authed is checked, so it is kept even when the user is sent
            // to the verification screen.
            service.antiAddictionConfig.forced = forced
            val age = result.getInt("age")

            if (authed) {
                authCallback.success(service.antiAddictionConfig.forced, age)
                activity!!.runOnUiThread(AntiAddictionServiceRealNameAuthSucceedRunnable(this, age))
            } else {
                val intent = Intent(activity, RealnameAuthActivity::class.java)
                intent.putExtra("user_id", userId)
                activity!!.startActivity(intent)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Only JSONException is caught, so a missing or mistyped field is reported with
            // JSON_EXCEPTION as the code.
            authCallback.fail(service.initService.JSON_EXCEPTION, e.toString())
        }
    }


    override fun failed(code: String, msg: String) {
        // Failures pass through unchanged. Unlike succeed, this path does not close the loading
        // dialog.
        authCallback.fail(code, msg)
    }

}
