package com.normevik.moduleWifiSphygmometer.record.view

import android.content.Context
import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.moduleWifiSphygmometer.CalcSphy
import com.normevik.moduleWifiSphygmometer.R
import com.normevik.modulebase.utils.TimeUtils
import com.normevik.sphygmometer.ble.SphyUnitUtil
import kotlin.math.roundToInt

/**
 * CalcSphy's grade (1..6) of a record, from its values in mmHg.
 */
fun sphyStatus(record: SphyRecord): Int =
    CalcSphy.status(SphyUnitUtil.getMmHg(record.sys, record.unit).roundToInt(), SphyUnitUtil.getMmHg(record.dia, record.unit).roundToInt())

/**
 * A record in one line: time, values with their unit, pulse and grade.
 */
fun sphyRecordText(context: Context, record: SphyRecord): String =
    context.getString(R.string.sphy_record_row, TimeUtils.getTimeMinuteAll(record.createTime), record.sys, record.dia,
        SphyUnitUtil.getBloodPressureUnitStr(record.unit ?: 0), record.pul ?: 0, context.getString(CalcSphy.statusTextRes(sphyStatus(record))))
