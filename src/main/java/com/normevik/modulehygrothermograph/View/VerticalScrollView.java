/*
 * A ScrollView that stops claiming a drag while one of its registered seek bars has a thumb
 * grabbed. The bars come in through the setters, and any that are unset are skipped. On each MOVE
 * it reads their click flags before letting ScrollView decide whether to intercept, so the seek
 * bar keeps the drag.
 */
package com.normevik.modulehygrothermograph.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    public void setSelectSeekBarHumidity(SelectSeekBar selectSeekBarHumidity) {
        this.selectSeekBarHumidity = selectSeekBarHumidity;
    }

    private SelectSeekBar selectSeekBarHumidity;
    private SelectSeekBar selectSeekBarTemp;

    public void setSelectSeekBarTemp(SelectSeekBar selectSeekBarTemp) {
        this.selectSeekBarTemp = selectSeekBarTemp;
    }

    /**
     * Recorded on each ACTION_DOWN as the start point of the gesture.
     */
    private float mDownPosX;
    private float mDownPosY;

    public void setMySeekBar(MySeekBar mySeekBar) {
        this.mySeekBar = mySeekBar;
    }

    private MySeekBar mySeekBar;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownPosX = x;
                mDownPosY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float xDiff = Math.abs(x - mDownPosX);
                final float yDiff = Math.abs(y - mDownPosY);
                // Returning false leaves this MOVE with the child. For mySeekBar only isClickMax
                // is checked.
                if (selectSeekBarTemp != null) {
                    if (selectSeekBarTemp.isClickMax() || selectSeekBarTemp.isClickMin())
                        return false;
                }
                if (selectSeekBarHumidity != null) {
                    if (selectSeekBarHumidity.isClickMax() || selectSeekBarHumidity.isClickMin())
                        return false;
                }
                if (mySeekBar!=null){
                    if (mySeekBar.isClickMax()){
                        return false;
                    }
                }
            }
        }
        // With no thumb held, ScrollView's own rules apply, so it may start a vertical scroll.
        return super.onInterceptTouchEvent(ev);
    }
}
