/*
 * Draws a strip of colored bars, one per CalcSphy status color, and marks the bar for the current
 * status with its label and a small rounded triangle. Assigning status also looks up the label
 * text, and onDraw reads both. A status of 0 is promoted to 1 at draw time, and a negative status
 * draws nothing.
 */
package com.normevik.moduleWifiSphygmometer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.normevik.moduleWifiSphygmometer.CalcSphy

class SphyStatusView : View {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var statusText: String? = null
    /**
     * The setter resolves the label through CalcSphy.statusTextRes, so statusText is overwritten
     * on every status assignment.
     */
    var status: Int = 0
        set(value) {
            field = value
            statusText = context.getString(CalcSphy.statusTextRes(status))
        }

    /**
     * Lazy, so the color array is built once, on first use in onDraw.
     */
    private val colors by lazy { CalcSphy.statusColorResArr() }
    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = height
        if (width == 0 || height == 0) return
        // A negative status returns before even the bars are drawn.
        if (status < 0) return
        if (status == 0) {
            // This goes through the setter, so the label is filled in as well.
            status = 1
        }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val textHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f,
            resources.displayMetrics
        )
        // One bar per color, e.g. six colors and 600px of content give six bars of 100px.
        val block = 1f * (width - paddingStart - paddingEnd) / colors.size
        // The bars are textHeight (10dp) tall and rest on the bottom padding.
        val top = height - paddingBottom - textHeight
        for (index in colors.indices) {
            paint.color = context.resources.getColor(colors[index])
            canvas.drawRect(
                paddingStart + block * index,
                top,
                paddingStart + block * index + block,
                height - paddingBottom * 1f,
                paint
            )
        }

        val text = statusText ?: return

        // Status n takes the color of its own bar, colors[n - 1].
        paint.color =
            context.resources.getColor(colors[status - 1])
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 28f,
            resources.displayMetrics
        )
        // The label starts at the left edge of the bar for the current status.
        var textX = paddingStart + block * (status-1)

        // A text wider than the bars is drawn smaller so that it fits between the paddings.
        val room = width - paddingStart - paddingEnd
        if (paint.measureText(text) > room) {
            paint.textSize = paint.textSize * room / paint.measureText(text)
        }
        // If the text would run past the right padding, it is right-aligned to the end of that bar
        // instead, but starts no further left than the left padding.
        if (width - textX - paddingEnd < paint.measureText(text)) {
            paint.textAlign = Paint.Align.RIGHT
            textX = maxOf(textX + block, paddingStart + paint.measureText(text))
        } else {
            paint.textAlign = Paint.Align.LEFT
        }
        // The baseline sits two bar heights above the top of the bars.
        canvas.drawText(text, textX, top - 2 * textHeight, paint)
        val path = Path()
        // Rounds the triangle's corners with a 10px radius; it keeps the label's color.
        paint.pathEffect = CornerPathEffect(10f)
        val triangleLength = block / 4
        // The triangle spans the middle half of its bar. With a block of 100, the base runs from
        // 25 to 75 at 10px below the bars' top, and the tip sits at 50, 12.5px above it.
        val triangleMidX = paddingStart + block * (status-1) + triangleLength
        path.moveTo(triangleMidX, top + 10)
        path.lineTo(triangleMidX + triangleLength, top - triangleLength / 2)
        path.lineTo(
            triangleMidX + triangleLength * 2,
            top + 10
        )
        path.close()
        canvas.drawPath(path, paint)
    }
}
