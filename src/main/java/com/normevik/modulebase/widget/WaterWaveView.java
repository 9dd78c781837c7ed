/*
 * Animates rings from the centre outward, each growing and fading over its lifetime. Every frame,
 * onDraw may add a ring, draws the live ones and drops the finished ones, then schedules the next
 * frame about 16 ms later while running. stop clears all rings and draws one empty frame.
 */
package com.normevik.modulebase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that spread from the centre and fade, a new one every speed ms, each living duration ms.
 */
public class WaterWaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Start time in milliseconds of each live ring; a ring's age gives its size and opacity.
     */
    private final List<Long> mWaveStarts = new ArrayList<>();
    private long mDuration = 2000;
    private int mSpeed = 500;
    private int mMaxRadius;
    private long mLastStart;
    private boolean mRunning;

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setMaxRadiusPx(int maxRadius) {
        mMaxRadius = maxRadius;
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        mWaveStarts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // A ring is added only after at least mSpeed ms since the last one. With 500 and 2000 at
        // most four rings are live at once.
        if (mRunning && now - mLastStart >= mSpeed) {
            mWaveStarts.add(now);
            mLastStart = now;
        }
        // Without a set radius, rings grow to touch the nearer edge of the view.
        float maxRadius = mMaxRadius > 0 ? mMaxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int alpha = mPaint.getAlpha();
        Iterator<Long> it = mWaveStarts.iterator();
        while (it.hasNext()) {
            float progress = (now - it.next()) / (float) mDuration;
            if (progress >= 1) {
                it.remove();
                continue;
            }
            // Opacity falls from the paint's own alpha to 0: a ring 500 ms into 2000 has progress
            // 0.25, radius a quarter of the maximum and 75% alpha.
            mPaint.setAlpha((int) (alpha * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, mPaint);
        }
        // Restores the base alpha so the next frame does not start from the last ring's faded
        // value.
        mPaint.setAlpha(alpha);
        if (mRunning) {
            postInvalidateDelayed(16);
        }
    }
}
