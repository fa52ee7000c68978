// Stand-in for the QQ SDK's QQToken: not the real SDK. The signed-in user's app id, openid and
// access token.
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private final String openId;
    private final String accessToken;
    private final String expiresIn;

    public QQToken(String appId, String openId, String accessToken, String expiresIn) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getOpenId() {
        return openId;
    }
}
