// Stand-in for the QQ SDK's UserInfo (profile request): not the real SDK. getUserInfo completes,
// on the main looper, with a small generated profile when the token has an openid, else reports
// onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        String openId = token == null ? null : token.getOpenId();
        if (openId == null || openId.isEmpty()) {
            handler.post(() -> listener.onError(new UiError(-1, "未登录", "token has no openid")));
            return;
        }
        JSONObject profile = new JSONObject();
        try {
            profile.put("nickname", "QQ用户" + openId.substring(0, Math.min(6, openId.length())));
            profile.put("gender", "男");
            profile.put("figureurl", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onComplete(profile));
    }
}
