/*
 * Live line chart of the current measurement. When its view is created and on each
 * ANE_REFRESH_DATA_LINE broadcast, it loads the records of the SPAne device that share the newest
 * record's startTime, in ascending order. It passes them to AneLineView along with that start
 * stamp.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.util.SPAne
import cn.net.zalvotia.moudleAnemometer.view.AneLineView

import com.normevik.greendaolib.db.DBHelper

/**
 * 实时折线图: the sampled (valid) readings of the current measurement, redrawn at each sample
 * (ANE_REFRESH_DATA_LINE).
 */
class AneMeasureLineFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_measure_line
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(mAneBroadcastReceiver, IntentFilter(AneBroadcastConfig.ANE_REFRESH_DATA_LINE))
        // Draws once at creation so the chart is filled before the next sample arrives.
        refresh()
    }

    /**
     * Only ANE_REFRESH_DATA_LINE is registered, so the intent is not examined.
     */
    override fun aneBroadcastReceiver(context: Context, intent: Intent?) {
        refresh()
    }

    private fun refresh() {
        val deviceId = SPAne.deviceId
        // With no record for the device, the chart keeps what it already shows.
        val last = DBHelper.getInstance().anemometer.getLast(deviceId) ?: return
        val lineView = requireView().findViewById<AneLineView>(R.id.ane_line_view)
        lineView.setStartStamp(last.startTime)
        lineView.setDataList(DBHelper.getInstance().anemometer.getListByStartTimeAsc(last.startTime, deviceId))
    }
}
