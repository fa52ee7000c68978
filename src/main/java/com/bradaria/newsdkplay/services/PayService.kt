/*
 * Gates an in-app payment on SDK initialisation, login and, when anti-addiction is enabled,
 * age-based spending limits. payWithUI checks the init and login state, copies the PayInfo into
 * the shared PayConfig, converts the price to fen and hands off to paymentDetecting with a
 * PayWithUICallback. paymentDetecting posts the game credentials and user id to the PaymentRecord
 * URL and reads the amount already paid. It compares that amount with the stored user age, then
 * either passes or shows a dialog and fails. The getters and setProductOrderId read and write that
 * same PayConfig, so they reflect the latest payWithUI call.
 */
package com.bradaria.newsdkplay.services

import android.app.Activity
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.bradaria.antiaddiction.open.Callback
import com.bradaria.antiaddiction.view.GuestMessageDialog
import com.bradaria.antiaddiction.view.MessageDialog
import com.bradaria.newsdkplay.OkHttpWrapper
import com.bradaria.newsdkplay.app.PayCallback
import com.bradaria.sdkplay.open.info.PayInfo
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class PayService(
    baseUrl:String,
    urls:Map<String,String>,
    private val payConfig:PayConfig,
    private val initService: InitService,
    private val loginService: LoginService,
    private val antiAddictionServiceNew: AntiAddictionServiceNew
) :RemoteService(baseUrl,urls){

    fun payWithUI(activity: Activity, payInfo: PayInfo,payCallback: PayCallback) {
        if(!initService.isSDKInit){
            payCallback.fail(initService.SDK_NOT_INIT,"SDK没有完成初始化")
            return
        }
        if(!loginService.isLogined){
            payCallback.fail(initService.USER_NOT_LOGIN,"用户未登录")
            return
        }

        // These are stored before the anti-addiction check, so the getters return this purchase
        // even if the check later fails.
        payConfig.payInfo = payInfo
        payConfig.payCallback = payCallback
        payConfig.productId = payInfo.product_id
        payConfig.productName = payInfo.productName
        payConfig.productPrice = payInfo.productPrice
        payConfig.payload = payInfo.payload

        val isEenableAntiAddiction =initService.isAntiAddictionEnablen

        // productPrice is parsed as yuan and rounded to fen, so "6.48" gives 648. A null price
        // throws here.
        val price2Fen = Math.round(payConfig.productPrice!!.toDouble()*100).toInt()
        val callback = PayWithUICallback(activity,payCallback)
        paymentDetecting(activity,isEenableAntiAddiction,initService.clientId,initService.clientSecret,loginService.userId,price2Fen,callback)
    }

    fun paymentDetecting(activity: Activity,useAntiAddiction:Boolean, clientId:String, clientSecret:String, userId:String, payFen:Int, callback: Callback ) {
        // When anti-addiction is disabled or the amount is negative, no request is made and the
        // callback passes at once.
        if(!useAntiAddiction || payFen<0){
            callback.onPass()
            return
        }
        val params = mapOf("game_id" to clientId,"game_secret" to clientSecret,"user_id" to userId)
        val paramsJsonString = jacksonObjectMapper().writeValueAsString(params)
        // runBlocking makes this method wait until the request and the callback have both
        // finished.
        runBlocking {
            try {
                val httpExecutor = OkHttpWrapper()
                val result = httpExecutor.exchange(urls.getValue(PayServiceApi.PaymentRecord.name),"POST",paramsJsonString,null) as String
                // The part after the first "&&" must be JSON whose "obj" field is itself a JSON
                // string holding "paid_fen". Any parse or index failure goes to the catch.
                val resultArray = result.split("&&")
                val bodyObj = JSONObject(resultArray[1])
                val objString =  bodyObj.getString("obj")
                val objJson = JSONObject(objString)
                val userAge = antiAddictionServiceNew.userAge
                val userPaidFen = objJson.getInt("paid_fen")

                // An empty code means no limit applies. This covers ages 18 and above, and minors
                // who stay under both limits.
                var code  = ""
                if(userAge<=0){ // 无效数据
                    code = "112051"
                }
                else if(userAge < 8){
                    code ="112052"
                }else if(userAge < 16){
                    // Example: age 12, payFen 3000 and paid_fen 18000 give 21000 > 20000, so the
                    // code is 112054. The single-payment limit is checked first.
                    if(payFen>5000 )  code = "112053"
                    else if ((userPaidFen+payFen)>20000 ) code = "112054"
                }else if(userAge < 18){
                    if(payFen>10000 ) code = "112055"
                    else if ((userPaidFen+payFen)>40000 ) code = "112056"
                }
                val msg = getMsg(code)
                if(code==""){
                    callback.onPass()
                }else if(code=="112051"){
                    GuestMessageDialog.InitDialog(activity,msg,false).show()
                    callback.onFail(code,msg)
                }else{
                    MessageDialog.InitDialog(activity,msg,false).show()
                    callback.onFail(code,msg)
                }
            }catch (ex:Exception){
                ex.printStackTrace()
                // Network and parse errors fail with "-10000" and the exception text, and no
                // dialog is shown.
                callback.onFail("-10000",ex.toString())
            }
        }
    }

    /**
     * Maps each rejection code to its user message. Unknown codes, including the empty one, give
     * an empty string.
     */
    private fun getMsg(code:String):String{
        var msg = ""
        when(code){
            "112051" -> msg="您目前状态为<游客登陆>，根据国家新闻出版署《关于防止未成年人沉迷网络游戏工作的通知》的要求，无法进行充值，请尽快进行实名认证操作。"
            "112052" -> msg = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，本游戏不为未满8周岁的用户提供游戏充值服务。"
            "112053" -> msg = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，游戏中8周岁以上未满16周岁的用户，单次充值金额不得超过50元人民币，每月充值金额不得超过200元人民币。"
            "112054" -> msg = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您已超出支付上限，无法继续充值。"
            "112055" -> msg = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，游戏中16周岁以上未满18周岁的用户，单次充值金额不得超过100元人民币，每月充值金额不得超过400元人民币。"
            "112056" -> msg = "您目前为未成年人账号，已被纳入防沉迷系统。根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，您已超出支付上限，无法继续充值。"
            else ->{ msg = ""}
        }

        return msg
    }

    fun getPayInfo() = payConfig.payInfo

    /**
     * The !! throws if this is called before any payWithUI has stored a callback.
     */
    fun getPayCallBack() = payConfig.payCallback!!

    fun getProductId()=payConfig.productId

    fun getProductName()= payConfig.productName

    /**
     * The !! throws if no price has been stored yet.
     */
    fun getProductPrice() = payConfig.productPrice!!


    /**
     * payWithUI never resets this field, so an earlier order id stays until it is replaced here.
     */
    fun setProductOrderId(orderId:String){
        payConfig.productOrderId = orderId
    }

    fun getProductOrderId() = payConfig.productOrderId

    fun getPayload()=payConfig.payload

    fun getQQPay() = payConfig.QQPay

    fun getWXPay() = payConfig.WXPay
}
