/*
 * Draws a half-circle gauge in the top half of a circle centred at (width/2, width/2). It paints
 * two nested coloured half-discs, 36 white ticks from the left end over the top to the right end,
 * a needle, an inner half-disc over the needle's base, and end labels. onMeasure derives every
 * radius from the view width. draw then runs drawRuler, drawLine and drawText in that order,
 * because they share one Paint and the mutable inRadiusRuler and each step sets what it needs.
 * setValue stores the reading and the scale, and the needle angle is recomputed from them on every
 * draw.
 */
package com.solretro.modulevictory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class MeterView extends View {
    private Paint mPaint;
    private Context mContext;
    private int bgColorOne,bgColorTwo,bgColorTHREE;
    /**
     * Centre of the gauge on both axes, taken from the width alone, so the centre sits width/2
     * below the top edge.
     */
    private int circleXY;
    /**
     * Inner radius that getLine uses for a segment's inner end. It is shared state: drawRuler and
     * drawText set it to circleXY-40, and drawLine lowers it by 50.
     */
    private int inRadiusRuler;

    /**
     * Scale used until setValue is called; its text form "610" labels both ends until then.
     */
    private float maxValue = 610;
    private String maxValueText = String.valueOf((int)maxValue);

    /**
     * Only its sign is read, to pick the needle's direction; the magnitude comes from
     * currentValue, and setValue writes the same number to both.
     */
    private float value = 0;

    private int width,height;
    private int halfWidthOne,halfHeightOne,halfWidthTwo,halfHeightTwo;
    private float halfWidthThree,fourHeightThree;
    private double radians;//角度
    private float currentValue;
    public MeterView(Context context) {
        this(context,null);
    }

    public MeterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public MeterView(Context context, AttributeSet attrs,int dsStyle) {
        super(context, attrs,dsStyle);
        mContext=context;
        mPaint=new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(30);
        bgColorOne=Color.rgb(77,173,254);
        bgColorTwo=Color.rgb(50,149,233);
        bgColorTHREE=Color.rgb(6,105,188);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right,
                      int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        // With a 600 px width the centre is 300 and the tick radius 260.
        circleXY = width>>1;
        // These insets bound the three half-discs; at 600 px, width/5, width/3 and width/2.5 give
        // radii of 180, 100 and 60.
        halfWidthOne = width / 5;
        halfHeightOne = height / 5;

        halfWidthTwo = width / 3;
        halfHeightTwo = height / 3;

        halfWidthThree = width / 2.5f;
        fourHeightThree = height / 2.5f;

        inRadiusRuler =circleXY-40;

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The drawArc overload that takes float bounds needs API 21, so older systems get only the
        // labels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPaint.setColor(bgColorOne);
            // A start of -180 with a sweep of 180 and useCenter true fills a wedge from the left
            // end over the top to the right end.
            canvas.drawArc(halfWidthOne, halfWidthOne, width - halfWidthOne, width - halfWidthOne, -180, 180, true, mPaint);
            mPaint.setColor(bgColorTwo);
            canvas.drawArc(halfWidthTwo, halfWidthTwo, width - halfWidthTwo, width - halfWidthTwo, -180, 180, true, mPaint);
            drawRuler(canvas);
            // The needle is drawn after the ticks and before the innermost half-disc, so that disc
            // covers the needle's base at the centre.
            drawLine(canvas);
            // Paint still holds drawRuler's 10 px white STROKE settings here, so the style is
            // switched to make the last wedge solid.
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(bgColorTHREE);
            canvas.drawArc(halfWidthThree, halfWidthThree, width - halfWidthThree, width - halfWidthThree, -180, 180, true, mPaint);
        }
        drawText(canvas);
    }

    private void drawLine(Canvas canvas) {
        // drawRuler has just set circleXY-40, so the needle tip lands at radius circleXY-90,
        // inside the inner ends of the ticks.
        inRadiusRuler-=50;
        // Maps the magnitude onto a quarter turn. With maxValue 610 and currentValue 305, v is 45
        // degrees, and a full-scale reading gives 90, which reaches one end.
        float v=(90/maxValue)*Math.abs(currentValue);
        float[] floats;
        // In getLine, 180 is the top; positive readings swing right toward 270 and negative ones
        // swing left toward 90.
        if(value>=0){
            floats = getLine(180+v);
        }else {
            floats = getLine(180-v);
        }
        // Only the inner point is used; the needle runs from there to the centre.
        canvas.drawLine(floats[2],floats[3],circleXY, circleXY, mPaint);
    }

    private void drawRuler(Canvas canvas) {
        inRadiusRuler =circleXY-40;
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        // Each loop adds 18 ticks in steps of 90/17 degrees, one over 90..180 and one over
        // 180..270, so the top tick is added twice.
        for (int i = 0; i < 18; i++) {
            float[] floats = getLine((i*90/17f)+90);
            path.moveTo(floats[0],floats[1]);
            path.lineTo(floats[2],floats[3]);
        }
        for (int i = 0; i < 18; i++) {
            float[] floats = getLine((i*90/17f)+180);
            path.moveTo(floats[0],floats[1]);
            path.lineTo(floats[2],floats[3]);
        }
        canvas.drawPath(path, mPaint);
    }

    private void drawText(Canvas canvas) {
        // Restores the radius that drawLine lowered, so the labels line up with the tick ends.
        inRadiusRuler =circleXY-40;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(dp2px(14));
        mPaint.setStrokeWidth(1);
        float textWidth = getTextWidth(mPaint,maxValueText);
        float[] floats2 = getLine(90);
        canvas.drawText(maxValueText, (float) (floats2[2]+20), floats2[3], mPaint);
        float[] floats3 = getLine(270);
        // Right-aligned: moved left by its own width plus 20 px so it ends before the right tick.
        canvas.drawText(maxValueText, (float) (floats3[2]-textWidth-20), floats3[3], mPaint);
        float[] floats4 = getLine(180);
        String text = "0";
        float textWidth1 = getTextWidth(mPaint, text);
        // Centred under the top tick, 50 px below its inner end.
        canvas.drawText(text, (float) (floats4[2]-textWidth1/2), floats4[3]+50, mPaint);

    }

    /**
     * Returns {outerX, outerY, innerX, innerY} on a ray from the centre: the outer point lies 5 px
     * inside the rim and the inner one at inRadiusRuler. For example, with c=300 and a radius of
     * 260, 180 degrees gives (300, 5, 300, 40), and 90 lands at the left.
     */
    private float[] getLine(float degree) {
        radians = Math.toRadians(degree);
        float startX = (float) (circleXY - Math.sin(radians) * (circleXY - 5));
        float startY = (float) (circleXY + Math.cos(radians) * (circleXY - 5));
        float endX = (float) (circleXY - Math.sin(radians) * inRadiusRuler);
        float endY = (float) (circleXY + Math.cos(radians) * inRadiusRuler);
        return new float[]{startX, startY, endX, endY};
    }
    /**
     * Multiplies by display density and adds 0.5 to round; for example, 14 dp at density 2.0 gives
     * 28 px.
     */
    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Adds each character's width rounded up to a whole pixel, so the total is never below the
     * unrounded sum; null or empty text gives 0.
     */
    private float getTextWidth(Paint mPaint, String text) {
        float iRet = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            mPaint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Uses postInvalidate, so it may be called off the UI thread. Only scales of exactly 600 or
     * 1000 are labelled as whole numbers; any other max keeps the float form, so 610 shows as
     * "610.0".
     */
    public void setValue(float v, float max) {
        this.currentValue = v;
        this.value = v;
        this.maxValue=max;
        if(maxValue==600||maxValue==1000){
            maxValueText = String.valueOf((int) maxValue);
        }else {
            maxValueText=String.valueOf(max);
        }
        postInvalidate();
    }

    public void Destroy() {
    }
}
