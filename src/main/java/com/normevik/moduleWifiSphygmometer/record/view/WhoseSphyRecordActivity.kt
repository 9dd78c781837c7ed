/*
 * Asks the presenter for up to 30 of the member's records. When they arrive, the first one feeds
 * the status view and the latest-reading text, and the whole list feeds the chart. The chart's
 * unit comes from the device's stored unit1, not from the records.
 */
package com.normevik.moduleWifiSphygmometer.record.view

import android.os.Bundle
import android.widget.TextView
import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.db.DBHelper
import com.normevik.moduleWifiSphygmometer.R
import com.normevik.moduleWifiSphygmometer.SphyBaseActivity
import com.normevik.moduleWifiSphygmometer.record.contract.SphyRecordContract
import com.normevik.moduleWifiSphygmometer.record.presenter.SphyRecordPresenter
import com.normevik.moduleWifiSphygmometer.widget.SphyLineChartView
import com.normevik.moduleWifiSphygmometer.widget.SphyStatusView
import com.normevik.sphygmometer.ble.SphyUnitUtil

/**
 * More of a family member's readings on the device (extras user_name, subUserID, device_id): the
 * grade of the latest one and a chart of the last 30.
 */
class WhoseSphyRecordActivity : SphyBaseActivity(), SphyRecordContract.View {
    private val presenter = SphyRecordPresenter(this)
    private var deviceId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sphymometer_wifi_activity_whose_record)
        title = intent.getStringExtra("user_name")
        deviceId = intent.getLongExtra("device_id", 0)
        presenter.getSphyDataList(deviceId, intent.getLongExtra("subUserID", 0), 30, 0)
    }

    override fun onGetSphyDataList(list: List<SphyRecord>) {
        // With no records, the views keep their layout defaults.
        if (list.isEmpty()) {
            return
        }
        // If the device is missing or its unit is null, the unit is 0. Only 1 makes the chart show
        // kPa, and any other value shows mmHg.
        val unit = DBHelper.getInstance().findDevice(deviceId)?.unit1 ?: 0
        findViewById<SphyStatusView>(R.id.sphyStatusView).apply {
            // The list arrives newest first, so index 0 is the latest reading.
            status = sphyStatus(list[0])
            invalidate()
        }
        findViewById<TextView>(R.id.tv_latest).text = sphyRecordText(this, list[0])
        findViewById<SphyLineChartView>(R.id.sphyLineChartView).apply {
            setValues(list)
            setShowIsKpa(unit == 1)
            setUnitString(SphyUnitUtil.getBloodPressureUnitStr(unit))
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
