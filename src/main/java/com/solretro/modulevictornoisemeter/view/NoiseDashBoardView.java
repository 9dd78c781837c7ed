/*
 * Draws a gauge of tick marks fanned out from the bottom centre of the view, filling as many ticks
 * as the current progress fraction covers. setProgress clamps values above 1 and schedules a
 * redraw. onDraw recomputes the radius from the measured width and draws only while progress is
 * positive. Every fifth tick is long and reaches nearer the rim; the rest are short.
 */
package com.solretro.modulevictornoisemeter.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NoiseDashBoardView extends View {

    private Context mContext;
    private Paint mPaint, mPointerPaint;
    int clockPointNum = 50; //滚动弧线共多少条小弧线
    private double mProgress;
    private int mRadius;
    /**
     * With integer division, 110 / 50 gives a 2 degree step, so 50 ticks span 100 degrees.
     */
    private int sweepangle = 110;//弧线总扫描角度
    private int arcW = 10;
    private int maxScaleW = 5;
    private ValueAnimator mAnimator;
    private int maxScaleLength = 50;//最大刻度距离弧线距离
    private int minScaleLength = 30;

    public NoiseDashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NoiseDashBoardView(Context context) {
        this(context, null);
    }

    public NoiseDashBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPointerPaint = new Paint();
        mPointerPaint.setAntiAlias(true);
        mPointerPaint.setColor(Color.parseColor("#40000000"));
        mPointerPaint.setTextSize(10);
        mPointerPaint.setTextAlign(Paint.Align.RIGHT);

        mProgress = 0d;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so the gauge follows size changes; e.g. width 400 gives radius
        // 200.
        mRadius = getMeasuredWidth() / 2 ;

        if (mProgress > 0) drawDynamic(canvas);
    }

    /**
     * 画刻度
     * clockPointNum 总共的刻度数量
     *
     * @param canvas
     */
    private void drawDegree(Canvas canvas) {
        // Draws the full scale in translucent grey with the same geometry and step as drawDynamic,
        // including the closing tick.
        mPointerPaint.setColor(Color.parseColor("#40000000"));
        mPointerPaint.setTextSize(2);
        mPointerPaint.clearShadowLayer();
        mPointerPaint.setTextAlign(Paint.Align.CENTER);

        canvas.save();
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight());
        canvas.rotate(220f);
        for (int i = 0; i < clockPointNum; i++) {
            if (i % 5 == 0) {
                mPointerPaint.setStrokeWidth(2);
                // The long tick runs from radius-10 to radius-50 (40 px), at y = 5 / 2 = 2.
                canvas.drawLine(mRadius - arcW, maxScaleW / 2, mRadius - maxScaleLength
                        , maxScaleW / 2, mPointerPaint);
            } else {
                mPointerPaint.setStrokeWidth(2);
                // The short tick runs from radius-30 to radius-50 (20 px), so both kinds end at
                // the same inner edge.
                canvas.drawLine(mRadius - minScaleLength, maxScaleW / 2, mRadius - minScaleLength - arcW * 2, maxScaleW / 2
                        , mPointerPaint);
            }
            canvas.rotate(sweepangle / clockPointNum);
        }
        canvas.drawLine(mRadius - arcW, maxScaleW / 2, mRadius - maxScaleLength
                , maxScaleW / 2, mPointerPaint);

        canvas.restore();
    }

    private void drawDynamic(Canvas canvas) {
        mPaint.setColor(Color.parseColor("#000000"));
        mPaint.setTextSize(10);
        mPaint.clearShadowLayer();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        canvas.save();
        // The origin moves to the bottom centre, and Android's clockwise 220 degree turn points
        // the first tick up and to the left. Later ticks sweep clockwise toward the upper right.
        canvas.translate(getMeasuredWidth() / 2, getMeasuredHeight());
        canvas.rotate(220f);
        // The count truncates; e.g. progress 0.37 gives 50 * 0.37 = 18.5, so 18 ticks are drawn.
        for (int i = 0; i < (int) (clockPointNum * mProgress); i++) {
            // Ticks 0, 5, 10 and so on are long, and the others are short.
            if (i % 5 == 0) {
                mPaint.setStrokeWidth(2);

                canvas.drawLine(mRadius - arcW, maxScaleW / 2, mRadius - maxScaleLength
                        , maxScaleW / 2, mPaint);
            } else {

                mPaint.setStrokeWidth(2);
                canvas.drawLine(mRadius - minScaleLength, maxScaleW / 2, mRadius - minScaleLength - arcW * 2, maxScaleW / 2
                        , mPaint);
            }
            canvas.rotate(sweepangle / clockPointNum);
        }
        // Only full progress adds the closing long tick at the 100 degree end of the sweep.
        if (mProgress >= 1) {
            canvas.drawLine(mRadius - arcW, maxScaleW / 2, mRadius - maxScaleLength
                    , maxScaleW / 2, mPaint);
        }
        canvas.restore();
    }

    public void setProgress(double progress) {
        // Values above 1 are clamped to 1. Zero or negative values pass through, and onDraw then
        // draws nothing.
        if (progress > 1) {
            mProgress = 1d;
        } else {
            mProgress = progress;
        }
        // postInvalidate can be called from a non-UI thread, such as a data callback.
        postInvalidate();
    }

}
