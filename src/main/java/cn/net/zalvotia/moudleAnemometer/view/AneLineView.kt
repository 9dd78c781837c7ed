/*
 * Draws a line chart of measurement records: a grey baseline first, then one path per series. Each
 * point's x is its record's endTime measured from the start stamp, and its y is the value scaled
 * between that series' own minimum and maximum. Wind uses every record, while temperature uses
 * only the records that carry one. onDraw reads the start stamp each time it runs. setStartStamp
 * requests no redraw, so a new stamp appears only at the next redraw, such as the one setDataList
 * requests.
 */
package cn.net.zalvotia.moudleAnemometer.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.util.AneDataUtil
import cn.net.zalvotia.moudleAnemometer.util.AneUnitUtil

import com.normevik.greendaolib.bean.AnemometerRecord

/**
 * Line chart of a measurement: wind (blue) and temperature (orange) against the time since the
 * start stamp, each line scaled to its own range, its highest and lowest value written at the left.
 */
class AneLineView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val mDensity = resources.displayMetrics.density
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * mDensity; textSize = 11 * mDensity }
    /**
     * Start of the time axis, in the same units as endTime; the bottom label divides the span by
     * 1000 and prints seconds, so both are read as milliseconds.
     */
    private var mStartStamp = 0L
    private var mList: List<AnemometerRecord> = ArrayList()

    fun setStartStamp(startStamp: Long) {
        mStartStamp = startStamp
    }

    fun setDataList(list: MutableList<AnemometerRecord>) {
        // A copy, so later changes to the caller's list do not alter what a redraw shows.
        mList = ArrayList(list)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val pad = 8 * mDensity
        val textH = mPaint.textSize
        val left = pad
        // Two text lines are kept above the plot for the wind and temperature titles, and one
        // below it for the time labels.
        val top = pad + textH * 2
        val right = width - pad
        val bottom = height - pad - textH
        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.LTGRAY
        canvas.drawLine(left, bottom, right, bottom, mPaint)
        // With no records, only the baseline is drawn.
        if (mList.isEmpty()) return
        // The axis ends at the last record's endTime, but at least one past the start, so the x
        // division in drawLine never divides by zero; start 5000 with a last endTime of 5000 gives
        // endStamp 5001.
        val endStamp = Math.max(mList[mList.size - 1].endTime!!, mStartStamp + 1)
        val last = mList[mList.size - 1]
        drawLine(canvas, mList.map { AneDataUtil.getWind(it) }, Color.rgb(30, 120, 220), left, top, right, bottom, endStamp,
            context.getString(R.string.anemometer_wind_abbreviation) + " " + AneUnitUtil.getWindUnitToString(last.unitWind), 0f)
        val withTemp = mList.filter { it.temp != null }
        // Only records with a temperature are passed as records, so index i of values and records
        // stays paired; titleY of textH puts this title one text line under the wind title.
        drawLine(canvas, withTemp.map { AneDataUtil.getTemp(it) }, Color.rgb(240, 130, 20), left, top, right, bottom, endStamp,
            context.getString(R.string.anemometer_temp) + " " + AneUnitUtil.getTempUnitToString(last.unitTemp), textH, withTemp)
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.GRAY
        // Whole seconds rounded down: a span of 12500 gives 12s.
        val seconds = (endStamp - mStartStamp) / 1000
        canvas.drawText("0s", left, height - pad, mPaint)
        canvas.drawText("${seconds}s", right - mPaint.measureText("${seconds}s"), height - pad, mPaint)
    }

    private fun drawLine(canvas: Canvas, values: List<Float>, color: Int, left: Float, top: Float, right: Float, bottom: Float,
                         endStamp: Long, title: String, titleY: Float, records: List<AnemometerRecord> = mList) {
        if (values.isEmpty()) return
        val max = values.maxOrNull()!!
        val min = values.minOrNull()!!
        // A flat series, where max equals min, uses range 1 so every point lies on the bottom line
        // instead of dividing by zero.
        val range = if (max > min) max - min else 1f
        val path = Path()
        for (i in values.indices) {
            // With left 0, right 100, start 0, endStamp 10000 and endTime 2500, x is 25.
            val x = left + (right - left) * (records[i].endTime!! - mStartStamp) / (endStamp - mStartStamp)
            // The minimum sits on bottom and the maximum on top, so higher values are drawn
            // higher.
            val y = bottom - (bottom - top) * (values[i] - min) / range
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        mPaint.color = color
        mPaint.style = Paint.Style.STROKE
        canvas.drawPath(path, mPaint)
        mPaint.style = Paint.Style.FILL
        // top minus two text heights is pad, so the wind title's baseline is pad plus 0.8 text
        // heights, and the temperature title's is one text height lower.
        canvas.drawText("$title  max $max  min $min", left, top - mPaint.textSize * 2 + titleY + mPaint.textSize * 0.8f, mPaint)
    }
}
