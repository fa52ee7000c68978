/*
 * Application subclass with no overrides; it only carries a public constant.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class App extends Application {
    /** 穿山甲广告配置的应用名 */
    public static final String CSJ_AD_APP_NAME = "神仙记事录";
}
