/*
 * Shows a debug dialog whose views are bound once the dialog is created. One button writes a
 * remaining online time for the logged-in user into the anti-addiction preferences, together with
 * today's date. Another button runs the pay service's payment check for the entered amount. Both
 * results, and any refusals, appear as toasts.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.bradaria.antiaddiction.open.Callback
import com.bradaria.antiaddiction.utils.PreferencesStorageUtil
import com.bradaria.newsdkplay.app.SDKServicesManager
import com.bradaria.sdkplay.utils.CommonUtils
import com.bradaria.sdkplay.utils.UiUtil
import com.bradaria.sdkplay.view.BaseDialog

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Debug screen: sets today's remaining under-age online time of the logged-in user, and runs the
 * payment check for an amount in fen.
 */
class DebugToolService {

    fun showDebugTool(activity: Activity) {
        val dialog = object : BaseDialog(activity) {
            // Views are looked up in onCreate, after setContentView, because before that
            // findViewById finds nothing and the !! below would throw.
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                setContentView(CommonUtils.getResourceByLayout(activity, "bradaria_debug_act"))
                initView(activity, this)
            }
        }
        dialog.show()
    }

    private fun initView(activity: Activity, dialog: BaseDialog) {
        // Each !! throws at creation time if the layout lacks that id.
        val etOnlineTime = dialog.findViewById<EditText>(CommonUtils.getResourceById(activity, "et_online_time"))!!
        val etPayFen = dialog.findViewById<EditText>(CommonUtils.getResourceById(activity, "et_pay_fen"))!!
        val btnSetOnlineTime = dialog.findViewById<Button>(CommonUtils.getResourceById(activity, "btn_set_online_time"))!!
        val btnSetPayFen = dialog.findViewById<Button>(CommonUtils.getResourceById(activity, "btn_set_pay_fen"))!!
        val close = dialog.findViewById<Button>(CommonUtils.getResourceById(activity, "close"))!!

        btnSetOnlineTime.setOnClickListener {
            val minutes = etOnlineTime.text.toString()
            // Only an empty field is refused here; any other text goes on to toLong.
            if (minutes.isEmpty()) {
                UiUtil.showToast(activity, "请输入在线时间")
                return@setOnClickListener
            }
            // The keys IceAntiAddictionTimer reads: remaining time per user, and the date it is for.
            val userId = SDKServicesManager.instance.loginService().userId
            // Minutes become milliseconds: 45 minutes stores 45 × 60000 = 2,700,000. The key is
            // the user id followed by the constant, so each user keeps a separate value.
            PreferencesStorageUtil.setLongPref(activity, userId + KEY_UNDER_AGE_ONLINE_TIMER_MILLS, minutes.toLong() * 60000)
            // The date key is shared by all users and holds the device's current date, formatted
            // as yyyy-MM-dd in the default locale and time zone.
            PreferencesStorageUtil.setStringPref(activity, KEY_UNDER_AGE_ONLINE_TIMER_DATE, SimpleDateFormat("yyyy-MM-dd").format(Date()))
            UiUtil.showToast(activity, "已设置在线时间")
        }

        btnSetPayFen.setOnClickListener {
            val fen = etPayFen.text.toString()
            if (fen.isEmpty()) {
                UiUtil.showToast(activity, "请输入支付金额")
                return@setOnClickListener
            }
            val manager = SDKServicesManager.instance
            val initService = manager.initService()
            // The amount is in fen, a hundredth of a yuan, so entering 500 checks a payment of 5
            // yuan.
            manager.payService().paymentDetecting(
                    activity,
                    initService.isAntiAddictionEnablen,
                    initService.clientId,
                    initService.clientSecret,
                    manager.loginService().userId,
                    fen.toInt(),
                    object : Callback {
                        // Both outcomes are shown only as toasts, and the dialog stays open.
                        override fun onPass() {
                            UiUtil.showToast(activity, "支付检测通过")
                        }

                        override fun onFail(code: String, msg: String) {
                            UiUtil.showToast(activity, msg)
                        }
                    })
        }

        close.setOnClickListener {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * The time key is prefixed with the user id where it is used; the date key is used as it
         * stands.
         */
        private const val KEY_UNDER_AGE_ONLINE_TIMER_MILLS = "com.bradaria.antiaddiction.under.age.online.timer.mills"
        private const val KEY_UNDER_AGE_ONLINE_TIMER_DATE = "com.bradaria.antiaddiction.online.timer.date"
    }
}
