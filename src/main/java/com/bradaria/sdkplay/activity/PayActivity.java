/*
 * Payment screen. onCreate shows the product name and price and the enabled channel buttons, and
 * hides the finish button. A channel tap posts a new order; the returned orderId is stored on the
 * pay service and reveals the finish button. That button fetches the order's state and reports
 * success for PAID or fail "-6" otherwise, then finishes; close reports cancel and finishes. Each
 * call goes through request, which adds the bearer access token, runs asynchronously and handles
 * the JSON on the UI thread.
 */
package com.bradaria.sdkplay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.LoginService;
import com.bradaria.newsdkplay.services.PayService;
import com.bradaria.sdkplay.net.OkHttpUtils;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.sdkplay.utils.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 支付页：选择渠道下单，支付后查询订单状态并回调
 */
public class PayActivity extends BaseActivity {
    private PayService payService;
    private LoginService loginService;
    private View payFinishBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payService = SDKServicesManager.getInstance().payService();
        loginService = SDKServicesManager.getInstance().loginService();
        setContentView(CommonUtils.getResourceByLayout(this, "bradaria_pay_act"));
        TextView payCost = findViewById(CommonUtils.getResourceById(this, "pay_cost"));
        // Name and price are joined by two spaces and the yuan sign, e.g. "Gem pack  ￥6.00".
        payCost.setText(payService.getProductName() + "  ￥" + payService.getProductPrice());
        findViewById(CommonUtils.getResourceById(this, "wechatBtn")).setVisibility(payService.getWXPay() ? View.VISIBLE : View.GONE);
        findViewById(CommonUtils.getResourceById(this, "qpayBtn")).setVisibility(payService.getQQPay() ? View.VISIBLE : View.GONE);
        payFinishBtn = findViewById(CommonUtils.getResourceById(this, "payFinishBtn"));
        // Hidden until an order is created, so the state query has an order id to use.
        payFinishBtn.setVisibility(View.GONE);
    }

    @Override
    public void clickHandler(View view) {
        if (view.getId() == CommonUtils.getResourceById(this, "wechatBtn")) { //微信支付
            createOrder("WX");
        } else if (view.getId() == CommonUtils.getResourceById(this, "qpayBtn")) { //QQ钱包支付
            createOrder("QQ");
        } else if (view.getId() == CommonUtils.getResourceById(this, "payFinishBtn")) { //支付完成，查询订单
            // The {orderId} placeholder is replaced with the stored id, e.g.
            // /pay/api/v1/orders/{orderId} becomes /pay/api/v1/orders/A1.
            String url = payService.getBaseUrl() + payService.getUrls().get("OrderState").replace("{orderId}", payService.getProductOrderId());
            request(new Request.Builder().url(url).get(), "订单查询失败", json -> {
                String orderId = payService.getProductOrderId();
                if ("PAID".equals(json.optString("state"))) {
                    payService.getPayCallBack().success(orderId);
                } else {
                    payService.getPayCallBack().fail("-6", "订单未支付");
                }
                finish();
            });
        } else if (view.getId() == CommonUtils.getResourceById(this, "close")) {
            payService.getPayCallBack().cancel();
            finish();
        }
    }

    /**
     * 创建订单，金额单位为分
     */
    private void createOrder(String channel) {
        Map<String, Object> params = new HashMap<>();
        params.put("productId", payService.getProductId());
        params.put("productName", payService.getProductName());
        // The price string becomes cents: 0.29 * 100 is 28.999999999999996, which Math.round turns
        // into 29 instead of truncating to 28. A non-numeric price throws NumberFormatException.
        params.put("amount", Math.round(Double.parseDouble(payService.getProductPrice()) * 100));
        params.put("payload", payService.getPayload());
        params.put("channel", channel);
        RequestBody body = RequestBody.create(OkHttpUtils.JSON, new JSONObject(params).toString());
        request(new Request.Builder().url(payService.getBaseUrl() + payService.getUrls().get("CreateOrder")).post(body), "订单创建失败", json -> {
            // getString throws JSONException if orderId is missing; request catches it and shows
            // the failure toast.
            payService.setProductOrderId(json.getString("orderId"));
            payFinishBtn.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Lets the JSON handlers throw JSONException, so request deals with parse and field errors in
     * one place.
     */
    private interface OnResult {
        void run(JSONObject json) throws JSONException;
    }

    /**
     * 带token在后台发送请求；返回200时在UI线程处理返回的JSON，否则提示failMsg
     */
    private void request(Request.Builder builder, final String failMsg, final OnResult onResult) {
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }
        // The token is read when each request is built, so the current one is sent.
        Request request = builder.header("Authorization", "Bearer " + loginService.getSDKAccessToken()).build();
        OkHttpUtils.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UiUtil.showToast(PayActivity.this, failMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the background thread, before switching threads; it can
                // be read only once.
                final String body = response.body().string();
                runOnUiThread(() -> {
                    try {
                        // Only status 200 runs the handler; any other status, or a JSON error
                        // while parsing or in the handler, falls through to the toast.
                        if (code == 200) {
                            onResult.run(new JSONObject(body));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UiUtil.showToast(PayActivity.this, failMsg);
                });
            }
        });
    }
}
