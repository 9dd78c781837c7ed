/*
 * The setters store state and invalidate the view. onDraw converts each record's systolic and
 * diastolic values to mmHg and then, if asked, to kPa. It scales both series to one shared
 * vertical range and spaces the points evenly across the width, so the two lines can be compared
 * directly.
 */
package com.normevik.moduleWifiSphygmometer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.moduleWifiSphygmometer.R
import com.normevik.sphygmometer.ble.SphyUnitUtil

/**
 * Systolic (red) and diastolic (blue) lines of records, oldest on the left, each point labelled,
 * in mmHg or, with setShowIsKpa(true), kPa; the unit text at the top left.
 */
class SphyLineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var values: List<SphyRecord> = emptyList()
    private var isKpa = false
    private var unitString = ""
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Records newest first, as the database gives them.
     */
    fun setValues(list: List<SphyRecord>) {
        // Reversed so that index 0 is the oldest record, drawn at the left.
        values = list.reversed()
        invalidate()
    }

    fun setShowIsKpa(kpa: Boolean) {
        isKpa = kpa
        invalidate()
    }

    fun setUnitString(unit: String) {
        unitString = unit
        invalidate()
    }

    private fun shown(value: String?, unit: Int?): Float {
        val mmHg = SphyUnitUtil.getMmHg(value, unit)
        // 1 mmHg is 0.133322 kPa, so 120 mmHg shows as about 16.0.
        return if (isKpa) mmHg * 0.133322f else mmHg
    }

    override fun onDraw(canvas: Canvas) {
        val dp = resources.displayMetrics.density
        paint.textSize = 12 * dp
        paint.color = ContextCompat.getColor(context, R.color.grayTextColor)
        canvas.drawText(unitString, paddingLeft.toFloat(), paint.textSize, paint)
        if (values.isEmpty()) return
        val sys = values.map { shown(it.sys, it.unit) }
        val dia = values.map { shown(it.dia, it.unit) }
        // The scale starts at four fifths of the lowest value, so close values still show their changes.
        val min = dia.plus(sys).minOrNull()!! * 0.8f
        // For example, sys 120 and 130 with dia 80 and 85 give a min of 64 and a range of 66. The
        // floor of 1 keeps the division defined when every value is 0.
        val range = (sys.plus(dia).maxOrNull()!! - min).coerceAtLeast(1f)
        val left = paddingLeft + 16 * dp
        val right = width - paddingRight - 16 * dp
        val top = paint.textSize * 3
        val bottom = height - paddingBottom - paint.textSize
        // A single record gives a step of 0, so its point sits at the left edge.
        val step = if (values.size > 1) (right - left) / (values.size - 1) else 0f
        for ((points, color) in listOf(sys to R.color.severeHighSphyColor, dia to R.color.lowSphyColor)) {
            paint.color = ContextCompat.getColor(context, color)
            paint.strokeWidth = 2 * dp
            paint.textAlign = Paint.Align.CENTER
            for (i in points.indices) {
                val x = left + step * i
                // The value at min maps to bottom and the maximum value maps to top; in the
                // example, 130 lands on top.
                val y = bottom - (points[i] - min) / range * (bottom - top)
                canvas.drawCircle(x, y, 3 * dp, paint)
                // kPa labels show one decimal, and mmHg labels are rounded to whole numbers.
                canvas.drawText(if (isKpa) String.format("%.1f", points[i]) else Math.round(points[i]).toString(), x, y - 6 * dp, paint)
                if (i > 0) {
                    canvas.drawLine(left + step * (i - 1), bottom - (points[i - 1] - min) / range * (bottom - top), x, y, paint)
                }
            }
            // Restores left alignment so the unit text, drawn first on the next pass, starts at
            // paddingLeft.
            paint.textAlign = Paint.Align.LEFT
        }
    }
}
