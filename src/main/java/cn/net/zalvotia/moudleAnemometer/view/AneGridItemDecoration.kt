package cn.net.zalvotia.moudleAnemometer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Grid lines between the cells of a spanCount-column grid: one line under each cell and one right
 * of each cell but the last of its row.
 */
class AneGridItemDecoration(context: Context, private val spanCount: Int) : RecyclerView.ItemDecoration() {
    private val mSize = Math.max(1, context.resources.displayMetrics.density.toInt())
    private val mPaint = Paint().apply { color = Color.LTGRAY }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, 0, if ((position + 1) % spanCount == 0) 0 else mSize, mSize)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), (child.right + mSize).toFloat(), (child.bottom + mSize).toFloat(), mPaint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + mSize).toFloat(), child.bottom.toFloat(), mPaint)
        }
    }
}
