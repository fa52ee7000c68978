// Stand-in for the YLH (GDT) ad SDK's UnifiedBannerView: not the real SDK. loadAD (on the main
// looper) puts a plain placeholder child in the view (the word "广告" on a solid background) and
// reports onADReceive then onADExposure; destroy() stops pending callbacks and empties the view.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnifiedBannerView extends FrameLayout {

    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 50;

    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        if (destroyed) {
            return;
        }
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            removeAllViews();
            addView(placeholder());
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private TextView placeholder() {
        TextView view = new TextView(getContext());
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#00897B"));
        view.setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        view.setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(WIDTH_DP * density), Math.round(HEIGHT_DP * density)));
        return view;
    }
}
