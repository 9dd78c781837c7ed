/*
 * Lists every record of one measurement run, picked by its start time, for the current device as
 * two side-by-side RecyclerViews: a left column of row numbers and a center table of formatted
 * readings. refresh rebuilds both lists from the database so that index i in mListNo and mListData
 * always describes the same record, then notifies both adapters. Paired scroll listeners copy
 * vertical scrolling between the two lists, and the two AneScrollView containers are linked to
 * each other, so the columns stay lined up. onViewCreated must create both adapters before calling
 * refresh, because refresh notifies them.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.adapter.AneHistoryDataAdapter
import cn.net.zalvotia.moudleAnemometer.adapter.AneHistoryDataNoAdapter
import cn.net.zalvotia.moudleAnemometer.bean.AneHistoryDataBean
import cn.net.zalvotia.moudleAnemometer.util.AneDataUtil
import cn.net.zalvotia.moudleAnemometer.util.AneUnitUtil
import cn.net.zalvotia.moudleAnemometer.util.SPAne
import cn.net.zalvotia.moudleAnemometer.view.AneScrollView

import com.normevik.greendaolib.db.DBHelper

import java.util.ArrayList

/**
 * <pre>
 * 历史记录数据子碎片
 * </pre>
 */
class AneHistoryDataFragment() : BaseFragment() {
    /**
     * The start time travels in the arguments, so a fragment that the framework re-creates
     * through the no-argument constructor still loads the same measurement.
     */
    constructor(startTime: Long) : this() {
        arguments = Bundle().apply { putLong("startTime", startTime) }
    }
    /**
     * Read from the arguments on every access; requireArguments throws if the fragment was made
     * with the no-argument constructor and never given arguments.
     */
    private val mStartTime: Long get() = requireArguments().getLong("startTime")
    private lateinit var mAdapterNo: AneHistoryDataNoAdapter
    private lateinit var mAdapterData: AneHistoryDataAdapter
    /**
     * Holds row numbers 1..n, parallel to mListData; the adapter holds this same list, so refresh
     * clears and refills it in place rather than replacing it.
     */
    private val mListNo: ArrayList<Int> by lazy {
        ArrayList()
    }
    val mListData: ArrayList<AneHistoryDataBean> by lazy {
        ArrayList()
    }
    /**
     * Taken from SPAne each time the view is created, before refresh uses it to filter records.
     */
    var deviceId = 0L
    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_history_data
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceId = SPAne.deviceId
        mAdapterNo = AneHistoryDataNoAdapter(mContext, mListNo)
        requireView().findViewById<RecyclerView>(R.id.rv_left).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_left).adapter = mAdapterNo
        mAdapterData = AneHistoryDataAdapter(mContext, mListData)
        requireView().findViewById<RecyclerView>(R.id.rv_center).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_center).adapter = mAdapterData

        // Each scroll view is handed the other, so the pairing runs in both directions.
        requireView().findViewById<AneScrollView>(R.id.scroll_top).setScrollView(requireView().findViewById(R.id.scroll_center))
        requireView().findViewById<AneScrollView>(R.id.scroll_center).setScrollView(requireView().findViewById(R.id.scroll_top))
        // Both listeners live in one array so each can refer to the other; both slots are filled
        // before either is attached, so the !! reads cannot hit null.
        val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)
        scrollListeners[0] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Detaching rv_center's own listener before scrollBy keeps the copied scroll from
                // firing back into rv_left and bouncing between the lists; it is attached again
                // right after. Example: a drag of dy=30 on the left moves the center by 30 with no
                // echo.
                requireView().findViewById<RecyclerView>(R.id.rv_center).removeOnScrollListener(scrollListeners[1]!!)
                requireView().findViewById<RecyclerView>(R.id.rv_center).scrollBy(dx, dy)
                requireView().findViewById<RecyclerView>(R.id.rv_center).addOnScrollListener(scrollListeners[1]!!)
            }
        }
        scrollListeners[1] = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Same guard in the other direction: rv_left's listener is removed while it
                // follows the center list.
                requireView().findViewById<RecyclerView>(R.id.rv_left).removeOnScrollListener(scrollListeners[0]!!)
                requireView().findViewById<RecyclerView>(R.id.rv_left).scrollBy(dx, dy)
                requireView().findViewById<RecyclerView>(R.id.rv_left).addOnScrollListener(scrollListeners[0]!!)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_left).addOnScrollListener(scrollListeners[0]!!)
        requireView().findViewById<RecyclerView>(R.id.rv_center).addOnScrollListener(scrollListeners[1]!!)
        refresh()
    }

    /**
     * 刷新
     */
    private fun refresh() {
        mListNo.clear()
        mListData.clear()
        // Records come back oldest first for this start time and device; a null result leaves both
        // lists empty.
        val list = DBHelper.getInstance().anemometer.getListByStartTimeAsc(mStartTime, deviceId)
        if (null != list) {
            for (i in list.indices) {
                // Row numbers start at 1, so the third record (i=2) is labelled 3.
                mListNo.add(i + 1)
                val anemometerRecord = list[i]
                val time = anemometerRecord.endTime
                var temp: String
                // A missing temperature shows "oL" only when cid is non-null and equals 68; in
                // every other case it shows "-".
                temp = if (null == anemometerRecord.temp) {
                    if (anemometerRecord.cid != null && anemometerRecord.cid.toInt() == 68)
                        "oL" else "-"
                } else {
                    "${getPreFloat(AneDataUtil.getTemp(anemometerRecord))}${AneUnitUtil.getTempUnitToString(anemometerRecord.unitTemp)}"
                }
                // Each remaining field shows "-" when null, otherwise the AneDataUtil value passed
                // through getPreFloat with its unit text appended.
                val wind = if (anemometerRecord.wind == null) {
                    "-"
                } else {
                    "${getPreFloat(AneDataUtil.getWind(anemometerRecord))}${AneUnitUtil.getWindUnitToString(anemometerRecord.unitWind)}"
                }
                val pressure = if (anemometerRecord.pressure == null) {
                    "-"
                } else {
                    "${getPreFloat(AneDataUtil.getPressure(anemometerRecord))}${AneUnitUtil.getPressureUnitToString(anemometerRecord.unitPressure)}"
                }
                // Humidity is the only field given no unit suffix.
                val humidity = if (anemometerRecord.humidity == null) {
                    "-"
                } else {
                    "${getPreFloat(AneDataUtil.getHumidity(anemometerRecord))}"
                }
                // Dew point and chill reuse the temperature unit, unitTemp.
                val temp2 = if (anemometerRecord.dewTemp == null) {
                    "-"
                } else {
                    "${getPreFloat(AneDataUtil.getDewTemp(anemometerRecord))}${AneUnitUtil.getTempUnitToString(anemometerRecord.unitTemp)}"
                }
                val temp3 = if (anemometerRecord.chill == null) {
                    "-"
                } else {
                    "${getPreFloat(AneDataUtil.getChill(anemometerRecord))}${AneUnitUtil.getTempUnitToString(anemometerRecord.unitTemp)}"
                }
                val temp4 = if (anemometerRecord.altitude == null) {
                    "-"
                } else {
                    "${getPreFloat(AneDataUtil.getAltitude(anemometerRecord))}${AneUnitUtil.getAltitudeUnitToString(anemometerRecord.unitAltitude)}"
                }
                // The record's endTime is the row's time; the !! throws if a record has no
                // endTime.
                mListData.add(AneHistoryDataBean(time!!, wind, temp, pressure, humidity, temp2, temp3, temp4))
            }
        }
        // Both adapters are notified even when the query returned null, so the table then shows
        // empty.
        mAdapterNo.notifyDataSetChanged()
        mAdapterData.notifyDataSetChanged()
    }
}
