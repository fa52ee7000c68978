// Stand-in for the QQ SDK's Constants: not the real SDK. Only the request codes the game reads;
// the values are this stand-in's own.
package com.tencent.connect.common;

public final class Constants {

    public static final int REQUEST_API = 10100;
    public static final int REQUEST_LOGIN = 10101;

    private Constants() {
    }
}
