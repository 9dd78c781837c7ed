package com.normevik.moduleWifiSphygmometer.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A 10dp gap around each card, but none below (the next card's top gap follows).
 */
class RvItemGapDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = (10 * view.resources.displayMetrics.density).toInt()
        outRect.set(gap, gap, gap, 0)
    }
}
