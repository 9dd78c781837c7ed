/*
 * Lets one row at a time slide left to uncover its last child. A mostly-horizontal drag over 10 px
 * is intercepted in onInterceptTouchEvent. onTouchEvent then scrolls that row, clamped to the
 * width of its last child. On release the row snaps open or shut.
 */
package com.normevik.modulebase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List whose rows slide left to show a delete button. A row is a horizontal layout whose last
 * child (the button) lies past the right edge; sliding more than half of its width opens it.
 */
public class DeleteRecyclerView extends RecyclerView {
    /**
     * Row left open; touching any other row closes it first.
     */
    private View mOpenItem;
    private View mTouchItem;
    private float mLastX, mDownX, mDownY;
    private boolean mSliding;

    public DeleteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Slides the open row back.
     */
    public void closeMenu() {
        if (mOpenItem != null) {
            mOpenItem.scrollTo(0, 0);
            mOpenItem = null;
        }
    }

    private int menuWidth(View item) {
        // A row that is not a ViewGroup with at least two children has width 0, so it never
        // slides.
        if (!(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) item;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = e.getX();
            mDownY = e.getY();
            mSliding = false;
            mTouchItem = findChildViewUnder(e.getX(), e.getY());
            if (mOpenItem != null && mOpenItem != mTouchItem) {
                closeMenu();
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && mTouchItem != null
                && Math.abs(e.getX() - mDownX) > Math.abs(e.getY() - mDownY) && Math.abs(e.getX() - mDownX) > 10) {
            // From here on the list gets the gesture instead of its children, and vertical
            // scrolling of the list stops for this drag.
            mSliding = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a drag claimed above is handled here; all other touches scroll the list as usual.
        if (!mSliding || mTouchItem == null) {
            return super.onTouchEvent(e);
        }
        int max = menuWidth(mTouchItem);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Finger moving left adds scroll. The value stays within 0 and the button width,
                // so a 160 px button limits the scroll to 0..160.
                int x = (int) Math.max(0, Math.min(max, mTouchItem.getScrollX() + mLastX - e.getX()));
                mTouchItem.scrollTo(x, 0);
                mLastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Opens past half the button width: with 160 px, a scroll of 81 snaps to 160 and
                // 80 snaps back to 0.
                boolean open = mTouchItem.getScrollX() > max / 2;
                mTouchItem.scrollTo(open ? max : 0, 0);
                mOpenItem = open ? mTouchItem : null;
                mSliding = false;
                break;
            default:
                break;
        }
        return true;
    }
}
