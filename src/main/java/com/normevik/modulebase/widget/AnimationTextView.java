/*
 * Cycles the shown text through zero to three trailing dots, one step every 500 ms. The text is
 * taken when the animation starts and put back when it stops.
 */
package com.normevik.modulebase.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text followed by dots that count up while it waits ("Connecting", "Connecting.", ...).
 */
public class AnimationTextView extends AppCompatTextView {
    private CharSequence mBaseText;
    private int mDots;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The count wraps 0,1,2,3,0, so the text goes "X", "X.", "X..", "X...", then back to
            // "X".
            mDots = (mDots + 1) % 4;
            StringBuilder text = new StringBuilder(mBaseText);
            for (int i = 0; i < mDots; i++) {
                text.append('.');
            }
            setText(text);
            postDelayed(this, 500);
        }
    };

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        removeCallbacks(mTick);
        // The text is kept only on the first start, so restarting mid-animation does not capture
        // text that already has dots.
        if (mBaseText == null) {
            mBaseText = getText();
        }
        mDots = 0;
        postDelayed(mTick, 500);
    }

    /**
     * Stops the dots and shows the text again as it was at start.
     */
    public void stopAnim() {
        removeCallbacks(mTick);
        if (mBaseText != null) {
            setText(mBaseText);
            mBaseText = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the 500 ms repost so the tick no longer runs once the view is off screen.
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
