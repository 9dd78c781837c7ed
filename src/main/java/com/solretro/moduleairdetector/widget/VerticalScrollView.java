/*
 * A ScrollView whose interception of move gestures can be switched off, so a child keeps getting
 * drag events while the flag is true. Every other event, and the default state, behaves as in a
 * plain ScrollView.
 */
package com.solretro.moduleairdetector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private boolean isIntercept = false;

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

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
        // While the flag is true, returning false for moves leaves the gesture with the child
        // instead of scrolling this view.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isIntercept) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
