/*
 * Base for the SDK's dialogs. The title feature is requested in the constructor, before any
 * subclass sets its content, which Android requires.
 */
package com.bradaria.sdkplay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * SDK弹窗基类：无标题栏
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
