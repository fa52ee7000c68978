/*
 * Shows the privacy policy in a dialog. A WebView in the layout loads a fixed policy page, and the
 * close button dismisses the dialog.
 */
package com.bradaria.sdkplay.view;

import android.content.Context;
import android.webkit.WebView;

import com.bradaria.sdkplay.utils.CommonUtils;

/**
 * 用户隐私协议弹窗
 */
public class PrivacyPolicyDialog extends BaseDialog {

    public static PrivacyPolicyDialog InitDialog(Context context) {
        return new PrivacyPolicyDialog(context);
    }

    private PrivacyPolicyDialog(Context context) {
        super(context);
        setContentView(CommonUtils.getResourceByLayout(context, "activity_privacy_policy"));
        // findViewById returns null if the layout has no close_btn, which would throw here during
        // construction.
        findViewById(CommonUtils.getResourceById(context, "close_btn")).setOnClickListener(v -> dismiss());
        //WebView加载（与PrivacyPolicyActivity同一页面）
        WebView webView = findViewById(CommonUtils.getResourceById(context, "wv_syxy"));
        // Loading is asynchronous, so the dialog can be shown before the page finishes.
        webView.loadUrl("https://policy.example/privacy.html");
    }
}
