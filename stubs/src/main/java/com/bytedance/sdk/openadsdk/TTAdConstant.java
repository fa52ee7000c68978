// Stand-in for the CSJ ad SDK's TTAdConstant: not the real SDK. Only the constants the game uses;
// the values are this stand-in's own.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int VERTICAL = 1;
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;

    private TTAdConstant() {
    }
}
