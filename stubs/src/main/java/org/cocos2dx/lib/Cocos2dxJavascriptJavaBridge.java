// Stand-in for the cocos2d-x engine's Cocos2dxJavascriptJavaBridge: not the real engine. There is
// no JS engine here; each script the game would be given is logged (tag
// "Cocos2dxJavascriptJavaBridge") so a run can read what the game was told.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
