/*
 * Holds a shared OkHttp client and the JSON media type. cancelAll stops every queued and running
 * call on that client, and does nothing while the client is unset.
 */
package com.bradaria.sdkplay.net;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** 共用的client，使用处为null时创建 */
    public static OkHttpClient okHttpClient;

    /**
     * 取消所有排队中和执行中的请求
     */
    public static void cancelAll() {
        if (okHttpClient != null) {
            okHttpClient.dispatcher().cancelAll();
        }
    }
}
