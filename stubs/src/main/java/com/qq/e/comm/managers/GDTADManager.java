// Stand-in for the YLH (GDT) ad SDK's GDTADManager: not the real SDK. initWith only checks that
// an app id was given.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return context != null && appId != null && !appId.isEmpty();
    }
}
