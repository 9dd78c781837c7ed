/*
 * Custom View that creates a Paint but draws nothing of its own: onDraw only defers to View, so it
 * shows just the standard background.
 */
package com.solretro.modulevictory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClampMeterView extends View {

    private Paint mPaint;

    public ClampMeterView(Context context) {
        this(context,null);
    }

    public ClampMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClampMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
