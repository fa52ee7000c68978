/*
 * Shows a consent dialog once and reports the user's choice through a static callback. showDialog
 * reads a flag from SharedPreferences: if the flag is set it calls agree at once, otherwise it
 * builds the dialog on the UI thread through InitDialog. Static fields carry the callback, the
 * preferences and a weak reference to the current dialog from the static entry point to the
 * instance's button listeners, so showDialog must run before any button is clicked. Accepting
 * stores the flag, and declining calls refuse and ends the process.
 */
package com.bradaria.sdkplay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradaria.newsdkplay.app.FirstPrivacyPolicyCallBack;
import com.bradaria.sdkplay.activity.PrivacyPolicyActivity;
import com.bradaria.sdkplay.utils.CommonUtils;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class FirstPrivacyPolicyDialog extends BaseDialog {

    private final Context mContext;
    public static FirstPrivacyPolicyCallBack firstPrivacyPolicyCallBack;
    /**
     * Held weakly, so this static field does not by itself keep the dialog or its context alive;
     * dismiss clears it.
     */
    private static WeakReference<FirstPrivacyPolicyDialog> mInstance;
    public static SharedPreferences sharedPreferences;

    public static void showDialog(Activity activity, FirstPrivacyPolicyCallBack firstPrivacyPolicy) {
        // The callback and preferences are stored statically because the button listeners read
        // them later from the dialog instance; each showDialog call replaces both.
        firstPrivacyPolicyCallBack = firstPrivacyPolicy;
        sharedPreferences = activity.getSharedPreferences("UserAgreementResult", Context.MODE_PRIVATE);
        boolean hasAgreed = sharedPreferences.getBoolean("UserAgreementResult", false);
        if (!hasAgreed) {
            // Dialogs must be created and shown on the UI thread, so showDialog posts the work
            // there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPrivacyPolicyDialog.InitDialog(activity).show();
                }
            });
        } else {
            // A stored agreement skips the dialog entirely, and here the callback runs on the
            // caller's thread rather than through runOnUiThread.
            firstPrivacyPolicyCallBack.agree();
        }

    }

    /**
     * 用于实例化dialog
     */
    public static FirstPrivacyPolicyDialog InitDialog(Context context) {
        // A new dialog is built when none is referenced or it belongs to another context (such as
        // a recreated activity). Otherwise the existing referenced one is returned.
        singleInstance(context);
        return mInstance.get();
    }


    private static void singleInstance(Context context) {
        FirstPrivacyPolicyDialog dialog = mInstance == null ? null : mInstance.get();
        if (dialog == null || dialog.mContext != context) {
            // The constructor stores itself in mInstance, so the new object does not need to be
            // assigned here.
            new FirstPrivacyPolicyDialog(context);
        }
    }

    /**
     * 保证只创建一个dialog
     */
    private FirstPrivacyPolicyDialog(Context context) {
        super(context);
        // mContext is compared by identity in singleInstance and is also used for resource lookups
        // and to start the policy activity.
        mContext = context;
        mInstance = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getResourceByLayout(mContext, "bradaria_first_privacy_policy_dialog"));
        //点击监听
        initView();
        initListener();
    }

    private void initView() {
        TextView tipTextView = findViewById(CommonUtils.getResourceById(mContext, "privacy_policy_tip_text"));//提示文字
        // Color.BLUE is a color value, not a resource ID, so it goes straight to the paint in
        // updateDrawState.
        int colorRes = Color.BLUE;//需要设置的颜色
        String tipString = "在您使用我们（青禾互娱）服务前，请您务必审慎阅读、充分理解《青禾互娱隐私政策》和《青禾互娱儿童隐私政策》（附件一）的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条约、约定争议解决方式和司法管辖的条款。如果您已详细阅读并同意青禾互娱用户协议、隐私保护指引和儿童隐私保护指引，请点击“同意”开始使用我们的服务。";
        SpannableString spannableString = new SpannableString(tipString);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorRes);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NotNull View widget) {
                //跳转至隐私政策
                Intent intent = new Intent();
                intent.setClass(mContext, PrivacyPolicyActivity.class);
                mContext.startActivity(intent);
            }
        };
        //第29到第57个字符（两份隐私政策标题）设置ClickableSpan
        spannableString.setSpan(clickableSpan, 29, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the policy link would not respond.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        // Two separate buttons, close and close_btn, get the same decline handler.
        Button closeBtn = findViewById(CommonUtils.getResourceById(mContext, "close"));
        Button closeB = findViewById(CommonUtils.getResourceById(mContext, "close_btn"));
        Button okBtn = findViewById(CommonUtils.getResourceById(mContext, "ok_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拒绝
                firstPrivacyPolicyCallBack.refuse();
                //退出程序
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                dismiss();
            }
        });
        closeB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拒绝
                firstPrivacyPolicyCallBack.refuse();
                //退出程序
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意
                firstPrivacyPolicyCallBack.agree();
                //记录用户已同意，下次启动将不再提示
                sharedPreferences.edit().putBoolean("UserAgreementResult", true).apply();
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the reference on each dismiss means the next InitDialog call builds a new
        // dialog instead of returning this one. The null check covers a dismiss after the
        // reference has already been dropped.
        if (mInstance != null) {
            mInstance.clear();
            mInstance = null;
        }
    }
}
