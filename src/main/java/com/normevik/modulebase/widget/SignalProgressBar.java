/*
 * Draws five bars of rising height, separated by gaps as wide as a bar. Bars below the set value
 * are green and the rest grey.
 */
package com.normevik.modulebase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Signal strength as five rising bars, the first value of them filled.
 */
public class SignalProgressBar extends View {
    private static final int BARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mValue;

    public SignalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param value 1 (weak) to 5 (strong)
     */
    public void setValue(int value) {
        mValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Five bars and four gaps make nine equal slots: a 90 px view gives 10 px bars at x = 0,
        // 20, 40, 60 and 80.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            mPaint.setColor(i < mValue ? 0xFF2E7D32 : 0xFFBDBDBD);
            // Bar i starts (4 − i)/5 of the height down, so bar 0 is a fifth of the height tall
            // and bar 4 is full height.
            float top = getHeight() * (BARS - 1 - i) / (float) BARS;
            canvas.drawRect(i * 2 * barWidth, top, i * 2 * barWidth + barWidth, getHeight(), mPaint);
        }
    }
}
