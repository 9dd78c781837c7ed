package cn.net.zalvotia.moudleAnemometer.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * Horizontal scroll view that moves its partner (setScrollView) along with it, so a header and
 * its table scroll in step.
 */
class AneScrollView(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs) {
    private var mScrollView: AneScrollView? = null

    fun setScrollView(view: AneScrollView) {
        mScrollView = view
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // the partner's scrollTo calls back here only when its position changes, so this stops
        if (mScrollView?.scrollX != l) {
            mScrollView?.scrollTo(l, 0)
        }
    }
}
