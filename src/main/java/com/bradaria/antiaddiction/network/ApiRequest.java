/*
 * Builds each anti-addiction request against the host held by the init service and hands it to
 * enqueue with a small parser. enqueue runs the call asynchronously on the shared OkHttp client.
 * It reads the status and body on the OkHttp thread, then posts one lambda to a main-looper
 * Handler. That lambda picks the outcome. A 200 status whose body parses to a non-null value goes
 * to onSucc. Any other status, or a parse error, goes to onFailed with the status code and raw
 * body. A transport error goes to onNetworkDisconnect.
 */
package com.bradaria.antiaddiction.network;

import android.os.Handler;
import android.os.Looper;

import com.bradaria.antiaddiction.network.callback.Callback;
import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.newsdkplay.services.AntiAddictionServiceApi;
import com.bradaria.sdkplay.net.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 防沉迷服务请求，回调都在主线程
 */
public class ApiRequest {

    /**
     * 查询今天是否为节假日，返回 {"is_legal": bool}
     */
    public static void holidayCheck(RequestBody body, Callback<JSONObject> callback) {
        // The parser returns the whole object, so any 200 reply whose body is a JSON object counts
        // as success, whatever keys it holds.
        enqueue(new Request.Builder().url(url(AntiAddictionServiceApi.HolidayCheck.getPath())).post(body).build(),
                json -> json, callback);
    }

    /**
     * 获取服务器时间（毫秒）
     */
    public static void syncTime(Callback<Long> callback) {
        // getLong throws JSONException when "time" is absent or not numeric, and enqueue turns
        // that into onFailed.
        enqueue(new Request.Builder().url(url(AntiAddictionServiceApi.SyncTime.getPath())).get().build(),
                json -> json.getLong("time"), callback);
    }

    /**
     * The host is read from the init service on every call, so the value set by init is the one
     * used.
     */
    private static String url(String path) {
        return SDKServicesManager.getInstance().initService().getAntiAddictionHost() + path;
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private static <T> void enqueue(Request request, final Parser<T> parser, final Callback<T> callback) {
        // The shared client is reused, and is created here only if nothing has set it yet.
        if (OkHttpUtils.okHttpClient == null) {
            OkHttpUtils.okHttpClient = new OkHttpClient();
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpUtils.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callback::onNetworkDisconnect);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read on the OkHttp thread because reading it is blocking I/O and it
                // can be consumed only once. The status and text are captured for the main-thread
                // lambda.
                final String body = response.body().string();
                mainHandler.post(() -> {
                    T data = null;
                    // For example, a 500 reply with a JSON body skips parsing and ends in
                    // onFailed("500", body).
                    if (code == 200) {
                        try {
                            data = parser.parse(new JSONObject(body));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (data != null) {
                        callback.onSucc(data);
                    } else {
                        callback.onFailed(String.valueOf(code), body);
                    }
                });
            }
        });
    }
}
