/*
 * Draws a circular gauge as stroked arcs inside the square from (30, 30) to width, so the shape
 * stays round whatever the height. In Part mode six 40-degree segments are first painted in the
 * background green, and then segments 0 through currentValue are repainted in their own colors
 * from colorGroup. In Line mode a single 265-degree arc is drawn in the first or second color,
 * depending on lineIsWarm. Each setter stores its value and calls postInvalidate, so the next draw
 * uses the new state.
 */
package com.solretro.moduleairdetector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CirProgressView extends View {
    private int width;
    private Paint paint = new Paint();
    private int bgColor;
    private int[] colorGroup;
    private float[] partFloat;
    private int type = Line;
    /**
     * Zero-based index of the last lit segment; the default of 2 lights the first three, and -1
     * lights none.
     */
    private int currentValue = 2;
    public static final int Part = 0;
    public static final int Line = 1;
    private boolean lineIsWarm;

    public CirProgressView(Context context) {
        this(context, null);
    }

    public CirProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(25);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        bgColor = Color.rgb(51, 159, 124);
        colorGroup = new int[]{
                Color.rgb(3, 229, 0), Color.rgb(240, 191, 22), Color.rgb(255, 102, 0),
                Color.rgb(254, 0, 0)
                , Color.rgb(111, 47, 160), Color.rgb(153, 1, 52)};
        // start angles of the six 40 degree segments
        partFloat = new float[]{
                -222.5f, -177.5f, -132.5f, -87.5f, -42.5f, 2.5f
        };
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking 30 off the right edge mirrors the 30-pixel left and top inset, which keeps the
        // 25-pixel stroke inside the view on every side.
        this.width = MeasureSpec.getSize(widthMeasureSpec) - 30;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == Part) {
            paint.setColor(bgColor);
            // Each sweep is 20 * 2 = 40 degrees and the starts are 45 apart, which leaves a
            // 5-degree gap; the six segments span -222.5 to 42.5 degrees.
            canvas.drawArc(30, 30, width, width, partFloat[0], 20 * 2, false, paint);

            canvas.drawArc(30, 30, width, width, partFloat[1], 20 * 2, false, paint);

            canvas.drawArc(30, 30, width, width, partFloat[2], 20 * 2, false, paint);

            canvas.drawArc(30, 30, width, width, partFloat[3], 20 * 2, false, paint);

            canvas.drawArc(30, 30, width, width, partFloat[4], 20 * 2, false, paint);
            canvas.drawArc(30, 30, width, width, partFloat[5], 20 * 2, false, paint);
            // The loop indexes colorGroup and partFloat by i, so currentValue must stay between -1
            // and 5.
            for (int i = 0; i <= currentValue; i++) {
                paint.setColor(colorGroup[i]);
                canvas.drawArc(30, 30, width, width, partFloat[i], 20 * 2, false, paint);
            }
        } else if (type == Line) {
            if (lineIsWarm) {
                paint.setColor(colorGroup[1]);
            } else {
                paint.setColor(colorGroup[0]);
            }
            // 240 + 25 = 265 degrees, which covers the same span as the six segments, from -222.5
            // to 42.5.
            canvas.drawArc(30, 30, width, width, partFloat[0], 240 + 25, false, paint);
        }
    }

    public void setType(int type) {
        this.type = type;
        postInvalidate();
    }

    public void setCurrentValue(int currentValue) {
        // Turns a one-based count into the zero-based index used by onDraw; setCurrentValue(3)
        // stores 2 and lights segments 0, 1 and 2, so valid input is 0 to 6.
        this.currentValue = currentValue - 1;
        postInvalidate();
    }

    public void setLineIsWarm(boolean lineIsWarm) {
        this.lineIsWarm = lineIsWarm;
        postInvalidate();
    }
}
