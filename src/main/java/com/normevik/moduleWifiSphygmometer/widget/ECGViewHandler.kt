/*
 * Runs a self-repeating redraw loop for an ECGView on the given looper. Each message may swap in a
 * random sample, turns the current sample into a y coordinate, appends a point, redraws the view
 * and posts message 1 again after the view's delay.
 */
package com.normevik.moduleWifiSphygmometer.widget

import android.os.Handler
import android.os.Looper
import android.os.Message

import kotlin.Pair

/**
 * 心电图View的Handler 处理心电图的逻辑
 */
class ECGViewHandler(private val view: ECGView, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (view.mPastTime > 80L) {
            // Once the trace is past 80 points, a random entry of randomECG replaces the current
            // value on every tick.
            view.apply { ecgValue =  randomECG[(Math.random() * randomECG.size).toInt()]  }
        }
        if (view.ecgValue != 255) {
            val y: Float = if (view.ecgValue >= view.mMaxHR) {
                view.mMaxY
            } else if (view.ecgValue <= 0) {
                view.mMinY
            } else {
                // Linear map between mMinY and mMaxY; with mMinY 200, mMaxY 0 and mMaxHR 100, a
                // value of 25 gives 200 - 0.25 * 200 = 150.
                view.mMinY - view.ecgValue * 1f / view.mMaxHR * (view.mMinY - view.mMaxY)
            }
            view.mEcgPointList.add(Pair(view.mPastTime, y))
            ++view.mPastTime
        } else {
            // A value of 255 wipes the trace and restarts it at time zero instead of plotting a
            // point.
            view.mPastTime = 0L
            view.mEcgPointList.clear()
        }
        view.invalidate()
        sendEmptyMessageDelayed(1, view.mDelayMillis.toLong())
    }


}
