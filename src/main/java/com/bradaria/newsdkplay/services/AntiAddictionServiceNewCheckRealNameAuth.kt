/*
 * Asks the server for the real-name verification state of a platform account and turns the answer
 * into an age, a callback result and a UI action. The raw response arrives as "code&&body". A 200
 * body is parsed as JSON, and its Status picks the branch. Status 0 with a Pi value, and Status 1,
 * both report an age to the callback, store it in antiAddictionNewConfig.userAge, call
 * checkRealNameAuthOld and finish all tracked activities. Every other outcome opens
 * RealnameAuthActivity for the account. Heartbeats start after any path that does not throw, and
 * the loading dialog is closed at the end in every case.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import android.content.Intent
import android.util.Log

import com.bradaria.antiaddiction.open.IceAntiAddictionTimer
import com.bradaria.antiaddiction.view.MessageDialog
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.NewRealNameAuthCallback
import com.bradaria.sdkplay.activity.ActivityManagerImpl
import com.bradaria.sdkplay.activity.RealnameAuthActivity
import com.bradaria.sdkplay.view.LoadingDialog

import okhttp3.Headers

import org.json.JSONObject

internal suspend fun AntiAddictionServiceNew.checkRealNameAuthCoroutine(platformId: String, okHttpHeader: Headers, callback: NewRealNameAuthCallback, activity: Activity?) {
    try {
        val okHttpWrapper = OkHttpWrapper()
        // The account id is appended as the only query parameter. getValue throws if urls has no
        // entry for this API, and that lands in the catch below.
        val url = baseUrl + urls.getValue(AntiAddictionServiceNewApi.CheckRealNameAuth.name) + "?platformId=" + platformId
        // The result is cast to String, so any other return type throws here and is reported
        // through callback.fail.
        val result = okHttpWrapper.exchange(url, "GET", "{}", okHttpHeader) as String
        //把http响应信息原始报文拆开
        val resultPackage = result.split("&&")
        val responseCode = resultPackage[0]
        // A response without the "&&" separator splits into one element, so reading index 1 throws
        // and ends in the catch block.
        val responseInfo = resultPackage[1]
        //根据返回码判断是否成功
        if (responseCode == "200") {
            val responseInfoJson = JSONObject(responseInfo)
            var pi = responseInfoJson.getString("Pi")
            val name = responseInfoJson.getString("Name")
            val idNum = responseInfoJson.getString("IdNum")
            val status = responseInfoJson.getInt("Status")
            Log.w("realNameAuth", "RealNameAuth success, status: $status")
            if (status == 0) {
                if (pi != "") {
                    // Only the first six characters of Pi go to getCalculateBirthday. A Pi shorter
                    // than six characters throws here, and the catch reports it through
                    // callback.fail.
                    pi = pi.substring(0, 6)
                    val birthday = getCalculateBirthday(pi)
                    val age = calculateAge(birthday.toString())
                    Log.w("checkRealNameAuth", "CheckRealNameAuth success and user age is: $age")

                    antiAddictionNewConfig.userAge = age
                    callback.success(age)
                    //同时执行旧接口
                    checkRealNameAuthOld(platformId, name, idNum)

                    // The activity parameter is asserted non-null here. The runnable is posted to
                    // the UI thread, while finishAllActivity runs on the current thread.
                    activity!!.runOnUiThread(CheckRealNameAuthSucceedRunnable(this, age))
                    ActivityManagerImpl.finishAllActivity()
                } else {
                    Log.w("checkRealNameAuth", "CheckRealNameAuth success status = 0 but pi is null.")
                    // An empty Pi is handled like a failed check: the callback is not called, and
                    // the account id is passed to the verification screen as "user_id".
                    val intent = Intent(activity, RealnameAuthActivity::class.java)
                    intent.putExtra("user_id", platformId)
                    activity!!.startActivity(intent)
                }
            } else if (status == 1) { // 认证中
                Log.w("checkRealNameAuth", "CheckRealNameAuth failed:认证中，请稍候再次查询")

                // In this branch the age comes from the IdNum string through getAge, not from Pi.
                val age = getAge(idNum)
                antiAddictionNewConfig.userAge = age
                callback.success(age)
                //提示用户认证中
                MessageDialog.InitDialog(
                        initService.activity,
                        "按照政府部门要求，当前账号正在实名认证中，可能存在认证期较长情况；在您未绑定有效身份信息之前，将按身份证年龄进行健康限制。",
                        false).show()
                //同时执行旧接口
                checkRealNameAuthOld(platformId, name, idNum)
                // 启动计时器
                val activity = initService.activity
                // This branch uses initService.activity rather than the activity parameter. The
                // timer is created only while isAntiAddictionEnablen is true.
                activity!!.runOnUiThread {
                    if (initService.isAntiAddictionEnablen) {
                        val iceAntiAddictionTimer = IceAntiAddictionTimer(
                                initService.activity,
                                platformId,
                                true,
                                age
                        )
                        iceAntiAddictionTimer.start()
                    }
                }
                ActivityManagerImpl.finishAllActivity()
            } else if (status == 2) { // 认证失败
                Log.w("checkRealNameAuth", "CheckRealNameAuth failed:认证失败，调起实名窗口")
                val intent = Intent(activity, RealnameAuthActivity::class.java)
                intent.putExtra("user_id", platformId)
                activity!!.startActivity(intent)
            } else {
                Log.w("checkRealNameAuth", "CheckRealNameAuth failed and status not found")
                val intent = Intent(activity, RealnameAuthActivity::class.java)
                intent.putExtra("user_id", platformId)
                activity!!.startActivity(intent)
            }
        } else {
            // A non-200 code does not call callback.fail. It only logs the body and opens the
            // verification screen.
            Log.w("checkRealNameAuth", "CheckRealNameAuth responseInfo: $responseInfo")
            val intent = Intent(activity, RealnameAuthActivity::class.java)
            intent.putExtra("user_id", platformId)
            activity!!.startActivity(intent)
        }

        // Reached after every branch above unless one threw, including the branches that only open
        // the verification screen.
        startHeartbeats(antiAddictionNewConfig.userId)
    } catch (e: Exception) {
        Log.w("checkRealNameAuth", "CheckRealNameAuth failed, exception: $e")
        // Every exception from the request, the parsing or the branches is reported with
        // JSON_EXCEPTION as the code, whatever its actual type.
        callback.fail(initService.JSON_EXCEPTION, "实名认证失败：$e")
    }
    // 关闭加载提示窗
    LoadingDialog.close()
}
