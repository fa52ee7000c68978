// Stand-in for the QQ SDK's Tencent (sign-in and share entry): not the real SDK. There is no QQ
// app or server here: login completes with an openid and access token it generates, and
// shareToQQ only checks that the params hold what their share type needs. Results are posted on
// the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class Tencent {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId);
    }

    /**
     * Scope is ignored and no QQ screen opens, so onCancel never comes. The SDK asks the user to
     * approve.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("openid", randomHex(16));
            result.put("access_token", randomHex(16));
            result.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onComplete(result));
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return new QQToken(appId, openId, accessToken, expiresIn);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        final boolean complete;
        final String missing;
        if (type == QQShare.SHARE_TO_QQ_TYPE_IMAGE) {
            complete = notEmpty(params.getString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL));
            missing = "image local path";
        } else if (type == QQShare.SHARE_TO_QQ_TYPE_DEFAULT) {
            complete = notEmpty(params.getString(QQShare.SHARE_TO_QQ_TITLE))
                    && notEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
            missing = "title and target url";
        } else {
            complete = false;
            missing = "a known share type";
        }
        if (complete) {
            post(() -> listener.onComplete(new JSONObject()));
        } else {
            post(() -> listener.onError(new UiError(-1, "分享参数错误", "share needs " + missing)));
        }
    }

    /**
     * Always false here, and the listener is never called. The SDK passes a returning login or
     * share result to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Empty here, while the SDK delivers the result in data to the listener.
     */
    public static void handleResultData(Intent data, IUiListener listener) {
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
