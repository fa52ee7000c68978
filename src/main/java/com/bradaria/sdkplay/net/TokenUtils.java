/*
 * Keeps one QQ open ID in a static field, shared process-wide until overwritten.
 */
package com.bradaria.sdkplay.net;

public class TokenUtils {
    private static String QQOpenID;

    public static void setQQOpenID(String openID) {
        QQOpenID = openID;
    }

    public static String getQQOpenID() {
        return QQOpenID;
    }
}
