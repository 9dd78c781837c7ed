/*
 * Shows one summary row per measurement run of the current device. For each start time from the
 * database it loads that run's records oldest first and builds a row from the first and last
 * endTime and the highest wind and temperature. Tapping a row opens AneHistoryActivity with the
 * run's start time as the "startTime" extra. An ANE_RESET local broadcast rebuilds the list, and
 * the back button finishes the host activity.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.activity.AneHistoryActivity
import cn.net.zalvotia.moudleAnemometer.adapter.AneHistoryAdapter
import cn.net.zalvotia.moudleAnemometer.bean.AneHistoryBean
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.util.AneDataUtil
import cn.net.zalvotia.moudleAnemometer.util.SPAne

import com.normevik.greendaolib.db.DBHelper

import java.util.ArrayList

/**
 * <pre>
 * 历史记录碎片
 * </pre>
 */
class AneHistoryFragment : BaseFragment(), View.OnClickListener {
    private lateinit var mAdapter: AneHistoryAdapter
    /**
     * Shared with the adapter, so refresh changes it in place and a tapped position indexes
     * straight into it.
     */
    private val mList: ArrayList<AneHistoryBean> by lazy {
        ArrayList()
    }
    var deviceId = 0L
    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_history
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intentFilter = IntentFilter()
        deviceId = SPAne.deviceId
        intentFilter.addAction(AneBroadcastConfig.ANE_RESET)//广播类型
        // Only ANE_RESET is subscribed to.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAneBroadcastReceiver, intentFilter)
        val params = requireView().findViewById<ConstraintLayout>(R.id.cons_top).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = getStatusHeight(mContext)
        requireView().findViewById<ConstraintLayout>(R.id.cons_top).layoutParams = params
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        mAdapter = AneHistoryAdapter(mContext, mList)
        requireView().findViewById<RecyclerView>(R.id.rv_data).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_data).adapter = mAdapter
        mAdapter.setOnSelectListener(object : AneHistoryAdapter.OnSelectListener {
            override fun onSelect(pos: Int) {
                val intent = Intent(mContext, AneHistoryActivity::class.java)
                // dateStamp holds the start time from the refresh loop, the same value used to
                // look up that run's records.
                intent.putExtra("startTime", mList[pos].dateStamp)
                startActivity(intent)
            }
        })
        refresh()
    }

    override fun aneBroadcastReceiver(context: Context, intent: Intent?) {
        super.aneBroadcastReceiver(context, intent)
        // Any other action is ignored.
        when (intent?.action) {
            AneBroadcastConfig.ANE_RESET//重置数据
            -> {
                refresh()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                mActivity.finish()
            }
        }
    }

    /**
     * 刷新
     */
    private fun refresh() {
        mList.clear()
        // Start times are listed for the current deviceId only; a null result leaves the list
        // empty.
        val list = DBHelper.getInstance().anemometer.getStartTimeList(deviceId)
        if (null != list) {
            for (time in list) {
                val listByStartTime = DBHelper.getInstance().anemometer.getListByStartTimeAsc(time, deviceId)
                // Runs with no records get no row.
                if (null != listByStartTime && listByStartTime.size > 0) {
                    // Wind starts at 0, so a run with no positive reading shows 0; temperature
                    // starts at -273, so any real reading replaces it. Example: readings of 21.5
                    // and 23.0 give "23.0℃".
                    var maxWind = 0f
                    var maxTemp = -273f
                    // Records are oldest first, so the first and last endTime mark the run's span.
                    val startTime = listByStartTime[0].endTime
                    val endTime = listByStartTime[listByStartTime.size - 1].endTime
                    for (anemometerRecord in listByStartTime) {
                        // The "km/h" and "℃" suffixes added below are fixed text and are not read
                        // from the record's unit fields.
                        val wind = getPreFloat(AneDataUtil.getWind(anemometerRecord, 1))
                        if (wind > maxWind) {
                            maxWind = wind
                        }
                        val temp = getPreFloat(AneDataUtil.getTemp(anemometerRecord, 0))
                        if (temp > maxTemp) {
                            maxTemp = temp
                        }
                    }
                    // The !! calls throw if the first or last record has no endTime.
                    mList.add(AneHistoryBean(time, startTime!!, endTime!!, "${maxWind}km/h", "${maxTemp}℃"))
                }
            }
        }
        mAdapter.notifyDataSetChanged()
    }
}
