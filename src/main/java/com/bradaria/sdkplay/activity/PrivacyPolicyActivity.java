/*
 * Shows the privacy policy page in a full-screen WebView, hiding the status and navigation bars
 * each time the window gains focus. The close button and the back key both finish the activity
 * through GoNextActivity, which returns result code 888 to the caller.
 */
package com.bradaria.sdkplay.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bradaria.sdkplay.utils.CommonUtils;

public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(this, "activity_privacy_policy"));
        ImageView close_btn = (ImageView) findViewById(CommonUtils.getResourceById(this, "close_btn"));
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoNextActivity();
            }
        });

        //WebView加载
        WebView wv_syxy = (WebView) findViewById(CommonUtils.getResourceById(this, "wv_syxy"));
        final String url = "https://" + "policy.example" + "/" + "privacy.html";
        wv_syxy.loadUrl(url);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sticky immersive mode needs API 19, so older devices keep the system bars. It is set
        // again on every focus gain because dialogs or system UI can clear the flags.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through GoNextActivity, so the caller gets the same
        // result as when close is tapped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoNextActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void GoNextActivity() {
        // Returns the launching intent unchanged as the result data, together with code 888.
        setResult(888, getIntent());
        finish();
    }
}
