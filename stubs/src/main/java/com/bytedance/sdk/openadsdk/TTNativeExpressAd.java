// Stand-in for the CSJ ad SDK's TTNativeExpressAd (template banner): not the real SDK. render()
// reports onRenderSuccess on the main looper with a plain placeholder view (the word "广告" on a
// solid background) of the requested size; destroy() stops pending callbacks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public void setSlideIntervalTime(int intervalMillis) {
        // One placeholder only: nothing to rotate.
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, which reports onAdShow when the ad is seen and onAdClicked on a tap, this
     * stub never calls either.
     */
    public void render() {
        if (destroyed) {
            return;
        }
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            listener.onRenderSuccess(placeholder(), widthDp, heightDp);
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private View placeholder() {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#3949AB"));
        view.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int w = widthDp > 0 ? Math.round(widthDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = heightDp > 0 ? Math.round(heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        return view;
    }
}
