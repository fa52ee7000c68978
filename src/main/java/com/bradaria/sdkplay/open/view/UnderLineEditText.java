/*
 * An EditText with a transparent background that paints a 2-pixel grey line along its bottom edge.
 * The line is drawn after the normal text rendering, so it sits on top of the text.
 */
package com.bradaria.sdkplay.open.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 只带下划线的输入框
 */
public class UnderLineEditText extends EditText {
    private final Paint paint = new Paint();

    public UnderLineEditText(Context context) {
        this(context, null);
    }

    public UnderLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replacing the default background means the only line shown is the one drawn in onDraw.
        setBackgroundColor(Color.TRANSPARENT);
        paint.setColor(Color.parseColor("#BDBDBD"));
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 随横向滚动平移，保证下划线始终铺满可见区域
        float y = getHeight() - 1;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, paint);
    }
}
