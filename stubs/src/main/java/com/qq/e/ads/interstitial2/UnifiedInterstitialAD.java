// Stand-in for the YLH (GDT) ad SDK's UnifiedInterstitialAD: not the real SDK. No network and no
// screen: loadAD reports onADReceive, onVideoCached and onRenderSuccess and makes the ad valid;
// show() of a valid ad uses it up and reports onADOpened, onADExposure, then onADClosed. close()
// reports onADClosed only for an ad that is open, and an ad closes once. destroy() stops pending
// callbacks. Every call is posted on the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean valid;
    private boolean open;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        handler.post(() -> {
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return valid && !destroyed;
    }

    public void show() {
        if (!isValid()) {
            return;
        }
        valid = false;
        open = true;
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
        handler.post(this::closeIfOpen);
    }

    public void close() {
        if (open) {
            handler.post(this::closeIfOpen);
        }
    }

    public void destroy() {
        destroyed = true;
        valid = false;
        open = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void closeIfOpen() {
        if (!open) {
            return;
        }
        open = false;
        listener.onADClosed();
    }
}
