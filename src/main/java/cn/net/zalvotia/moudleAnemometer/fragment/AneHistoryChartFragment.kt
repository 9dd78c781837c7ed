/*
 * Shows the summary of one stored anemometer measurement. It loads the records stored under the
 * measurement's start time for the current device. For each quantity it finds the maximum and
 * minimum, along with the record end time at which each occurred, and lists these as rows through
 * a RecyclerView adapter. The raw records go to a line chart. onViewCreated builds the adapter
 * around mList and then picks one of two refresh paths by device type; both clear and refill mList
 * in place, give the chart its start stamp and records, write the measured length into a text
 * view, and finally notify the adapter.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.adapter.AneHistoryChartAdapter
import cn.net.zalvotia.moudleAnemometer.bean.AneHistoryChartBean
import cn.net.zalvotia.moudleAnemometer.util.AneDataUtil
import cn.net.zalvotia.moudleAnemometer.util.AneUnitUtil
import cn.net.zalvotia.moudleAnemometer.util.SPAne
import cn.net.zalvotia.moudleAnemometer.view.AneLineView
import com.normevik.greendaolib.bean.AnemometerRecord
import com.normevik.greendaolib.bean.Device
import com.normevik.greendaolib.db.DBHelper

/**
 * description : 测量折线图
 *
 */
class AneHistoryChartFragment() : BaseFragment() {
    /**
     * The start time travels in the arguments, so a fragment that the framework re-creates
     * through the no-argument constructor still loads the same measurement.
     */
    constructor(startTime: Long) : this() {
        // The key written here is the same key that mStartTime reads back, so the two must stay
        // spelled alike.
        arguments = Bundle().apply { putLong("startTime", startTime) }
    }
    /**
     * Re-read from the arguments on every access; requireArguments throws if the fragment has no
     * arguments at all, and a missing key yields 0.
     */
    private val mStartTime: Long get() = requireArguments().getLong("startTime")
    /**
     * Assigned in onViewCreated before either refresh path runs, and both paths end by calling
     * notifyDataSetChanged on it.
     */
    private lateinit var mAdapter: AneHistoryChartAdapter
    /**
     * Stays 0 until onViewCreated copies the stored device id; it filters both the device lookup
     * and the record query.
     */
    var deviceId: Long = 0
    /**
     * Holds the formatted measured length, such as "2min" or "45s", and stays empty if no records
     * were found.
     */
    var testTime: String = ""

    /**
     * 数据列表  Data list
     */
    private val mList: ArrayList<AneHistoryChartBean> = ArrayList<AneHistoryChartBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read first because the device lookup and both record queries below depend on it.
        deviceId = SPAne.getDeviceId()
        // The adapter is given mList itself, so the refresh methods mutate that list rather than
        // replacing it, and then only notify the adapter.
        mAdapter = AneHistoryChartAdapter(mContext, mList)
        val rvLayout: RecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_data)
        rvLayout.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        val rvAdapter: RecyclerView =
            requireView().findViewById(R.id.rv_data)
        rvAdapter.adapter = mAdapter

        // findDevice can return null; the safe call then compares null with 68, which is false, so
        // an unknown device takes the full refresh() path.
        val device: Device? = DBHelper.getInstance().findDevice(deviceId)
        // Device type 68 only reports wind and temperature
        if (device?.type == 68) {
            refreshVictory()
        } else {
            refresh()
        }


    }

    /**
     * 刷新数据  Refresh data
     */
    private fun refresh() {

        // Clearing first keeps a repeated refresh from appending a second set of rows.
        mList.clear()

        // The code below treats the first element as the start of the measurement and the last as
        // its end, so it relies on the list coming back oldest first.
        val historyList: MutableList<AnemometerRecord>? =
            DBHelper.getInstance().getAnemometer().getListByStartTimeAsc(mStartTime, deviceId)


        // A null or empty result leaves mList empty and the chart and length text untouched, but
        // the adapter is still notified below, so the list shows no rows.
        if (historyList != null) {
            if (historyList.size > 0) {

                // Units come from the last record and are applied to every record, so each series
                // is converted to one unit; a null unit on that record throws here.
                val unitWind: Int = historyList.get(historyList.size - 1).unitWind!!
                val unitTemp: Int = historyList.get(historyList.size - 1).unitTemp!!
                val unitPressure: Int = historyList.get(historyList.size - 1).unitPressure!!
                val unitAltitude: Int = historyList.get(historyList.size - 1).unitAltitude!!

                // Each maximum starts at Int.MIN_VALUE and each minimum at Int.MAX_VALUE, both as
                // floats, so the first record's value replaces both in every pair.
                var maxWind = Int.MIN_VALUE.toFloat()
                var minWind = Int.MAX_VALUE.toFloat()
                var maxWindTime = Long.MIN_VALUE
                var minWindTime = Long.MAX_VALUE
                var maxTemp = Int.MIN_VALUE.toFloat()
                var minTemp = Int.MAX_VALUE.toFloat()
                var maxTempTime = Long.MIN_VALUE
                var minTempTime = Long.MAX_VALUE
                var maxPressure = Int.MIN_VALUE.toFloat()
                var minPressure = Int.MAX_VALUE.toFloat()
                var maxPressureTime = Long.MIN_VALUE
                var minPressureTime = Long.MAX_VALUE
                var maxHumidity = Int.MIN_VALUE.toFloat()
                var minHumidity = Int.MAX_VALUE.toFloat()
                var maxHumidityTime = Long.MIN_VALUE
                var minHumidityTime = Long.MAX_VALUE
                var maxDewTemp = Int.MIN_VALUE.toFloat()
                var minDewTemp = Int.MAX_VALUE.toFloat()
                var maxDewTempTime = Long.MIN_VALUE
                var minDewTempTime = Long.MAX_VALUE
                var maxChill = Int.MIN_VALUE.toFloat()
                var minChill = Int.MAX_VALUE.toFloat()
                var maxChillTime = Long.MIN_VALUE
                var minChillTime = Long.MAX_VALUE
                var maxAltitude = Int.MIN_VALUE.toFloat()
                var minAltitude = Int.MAX_VALUE.toFloat()
                var maxAltitudeTime = Long.MIN_VALUE
                var minAltitudeTime = Long.MAX_VALUE


                // Single pass over all records; the comparisons are strict, so ties keep the
                // earliest record. For example, winds 3.0, 5.0, 5.0 with end times 10, 20, 30 give
                // a max of 5.0 at 20 and a min of 3.0 at 10.
                val iterator: Iterator<AnemometerRecord> = historyList.iterator()
                while (iterator.hasNext()) {
                    val item: AnemometerRecord = iterator.next()

                    // A record's end time is what gets stored as the time of any extreme found in
                    // it; a null end time throws.
                    val endTime: Long = item.endTime!!
                    val wind = AneDataUtil.getWind(item, unitWind)
                    val temp = AneDataUtil.getTemp(item, unitTemp)
                    val pressure = AneDataUtil.getPressure(item, unitPressure)
                    // Humidity takes no unit argument, which is why its row below uses a literal
                    // percent sign.
                    val humidity = AneDataUtil.getHumidity(item)
                    // Dew point and wind chill are converted with the temperature unit, so their
                    // rows reuse the temperature unit label.
                    val dewTemp = AneDataUtil.getDewTemp(item, unitTemp)
                    val chill = AneDataUtil.getChill(item, unitTemp)
                    val altitude = AneDataUtil.getAltitude(item, unitAltitude)

                    if (wind > maxWind) {
                        maxWindTime = endTime
                        maxWind = wind
                    }
                    if (wind < minWind) {
                        minWindTime = endTime
                        minWind = wind
                    }
                    if (temp > maxTemp) {
                        maxTempTime = endTime
                        maxTemp = temp
                    }
                    if (temp < minTemp) {
                        minTempTime = endTime
                        minTemp = temp
                    }
                    if (pressure > maxPressure) {
                        maxPressureTime = endTime
                        maxPressure = pressure
                    }
                    if (pressure < minPressure) {
                        minPressureTime = endTime
                        minPressure = pressure
                    }
                    if (humidity > maxHumidity) {
                        maxHumidityTime = endTime
                        maxHumidity = humidity
                    }
                    if (humidity < minHumidity) {
                        minHumidityTime = endTime
                        minHumidity = humidity
                    }
                    if (dewTemp > maxDewTemp) {
                        maxDewTempTime = endTime
                        maxDewTemp = dewTemp
                    }
                    if (dewTemp < minDewTemp) {
                        minDewTempTime = endTime
                        minDewTemp = dewTemp
                    }
                    if (chill > maxChill) {
                        maxChillTime = endTime
                        maxChill = chill
                    }
                    if (chill < minChill) {
                        minChillTime = endTime
                        minChill = chill
                    }
                    if (altitude > maxAltitude) {
                        maxAltitudeTime = endTime
                        maxAltitude = altitude
                    }
                    if (altitude < minAltitude) {
                        minAltitudeTime = endTime
                        minAltitude = altitude
                    }
                }
                // Rows are added in a fixed order: wind, temperature, pressure, humidity, dew
                // point, wind chill, altitude. Each row carries name, unit label, max, max time,
                // min and min time, in that argument order.
                var name = getResources().getString(R.string.anemometer_wind_abbreviation)
                val windUnit = AneUnitUtil.getWindUnitToString(unitWind)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        windUnit,
                        maxWind,
                        maxWindTime,
                        minWind,
                        minWindTime
                    )
                )
                name = getResources().getString(R.string.anemometer_temp)
                val tempUnit = AneUnitUtil.getTempUnitToString(unitTemp)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        tempUnit,
                        maxTemp,
                        maxTempTime,
                        minTemp,
                        minTempTime
                    )
                )
                name = getResources().getString(R.string.anemometer_air_pressure)
                val pressureUnit = AneUnitUtil.getPressureUnitToString(unitPressure)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        pressureUnit,
                        maxPressure,
                        maxPressureTime,
                        minPressure,
                        minPressureTime
                    )
                )
                // The unit string is the only literal label; every other row asks AneUnitUtil to
                // turn the stored unit code into text.
                name = getResources().getString(R.string.anemometer_humidity_abbreviation)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        "%",
                        maxHumidity,
                        maxHumidityTime,
                        minHumidity,
                        minHumidityTime
                    )
                )

                name = getResources().getString(R.string.anemometer_dew_point_tem_abbreviation)
                val unitString = AneUnitUtil.getTempUnitToString(unitTemp)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        unitString,
                        maxDewTemp,
                        maxDewTempTime,
                        minDewTemp,
                        minDewTempTime
                    )
                )
                name = getResources().getString(R.string.anemometer_wind_chill_abbreviation)
                val unitString1 = AneUnitUtil.getTempUnitToString(unitTemp)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        unitString1,
                        maxChill,
                        maxChillTime,
                        minChill,
                        minChillTime
                    )
                )
                name = getResources().getString(R.string.anemometer_altitude_abbreviation)
                val altitudeUnit = AneUnitUtil.getAltitudeUnitToString(unitAltitude)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        altitudeUnit,
                        maxAltitude,
                        maxAltitudeTime,
                        minAltitude,
                        minAltitudeTime
                    )
                )
                // The chart gets the first record's start time as its start stamp, and this is set
                // before the record list is handed over.
                var lineView: AneLineView =
                    requireView().findViewById<AneLineView>(R.id.ane_line_view)
                val startTime: Long = historyList.get(0).startTime!!
                lineView.setStartStamp(startTime)
                lineView = requireView().findViewById<AneLineView>(R.id.ane_line_view)
                // The chart receives the raw records, not the extremes computed above.
                lineView.setDataList(historyList)
                val endTime: Long = historyList[historyList.size - 1].endTime!!
                val startTime1: Long = historyList.get(0).endTime!!
                // The length is the last record's end time minus the first record's end time, so a
                // single record gives 0 and prints "0s".
                val diff = endTime - startTime1
                if (diff >= 60 * 1000) {
                    // Whole minutes; the seconds are dropped. For example, 150,000 ms prints
                    // "2min" and 3,660,000 ms "61min".
                    testTime = (diff / 60000).toString() + "min"
                } else {
                    // Below one minute the seconds are truncated by integer division: 59,999 ms
                    // prints "59s" and 45,500 ms prints "45s".
                    testTime = (diff / 1000).toString() + "s"
                }
                val viewById: TextView = requireView().findViewById(R.id.tv_time)
                // The "%@" placeholder in the resource string is replaced by the length; if the
                // string lacks it, the text is shown unchanged.
                viewById.setText(
                    getResources().getString(R.string.ios_anemoneter_measure_the_length).replace(
                        "%@",
                        testTime
                    )
                )
            }
        }
        // Runs whether or not records were found, so the list always reflects the cleared or
        // refilled mList.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新数据  Refresh data
     */
    private fun refreshVictory() {

        // Follows the same flow as refresh(), but covers only wind and temperature, producing two
        // rows, the chart and the length text.
        mList.clear()

        val historyList: MutableList<AnemometerRecord>? =
            DBHelper.getInstance().getAnemometer().getListByStartTimeAsc(mStartTime, deviceId)

        if (historyList != null) {
            if (historyList.size > 0) {

                // Only the wind and temperature units are read, so a last record with null
                // pressure or altitude units does not throw on this path.
                val unitWind: Int = historyList.get(historyList.size - 1).unitWind!!
                val unitTemp: Int = historyList.get(historyList.size - 1).unitTemp!!


                // These use the same sentinel starting values as refresh(), so the first record
                // sets every extreme and its time.
                var maxWind = Int.MIN_VALUE.toFloat()
                var minWind = Int.MAX_VALUE.toFloat()
                var maxWindTime = Long.MIN_VALUE
                var minWindTime = Long.MAX_VALUE
                var maxTemp = Int.MIN_VALUE.toFloat()
                var minTemp = Int.MAX_VALUE.toFloat()
                var maxTempTime = Long.MIN_VALUE
                var minTempTime = Long.MAX_VALUE

                val iterator: Iterator<AnemometerRecord> = historyList.iterator()
                while (iterator.hasNext()) {
                    val item: AnemometerRecord = iterator.next()

                    val endTime: Long = item.endTime!!
                    val wind = AneDataUtil.getWind(item, unitWind)
                    val temp = AneDataUtil.getTemp(item, unitTemp)

                    if (wind > maxWind) {
                        maxWindTime = endTime
                        maxWind = wind
                    }
                    if (wind < minWind) {
                        minWindTime = endTime
                        minWind = wind
                    }
                    if (temp > maxTemp) {
                        maxTempTime = endTime
                        maxTemp = temp
                    }
                    if (temp < minTemp) {
                        minTempTime = endTime
                        minTemp = temp
                    }
                }
                // Two rows are added, wind first and then temperature, with the same argument
                // order as in refresh().
                var name = getResources().getString(R.string.anemometer_wind_abbreviation)
                val windUnit = AneUnitUtil.getWindUnitToString(unitWind)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        windUnit,
                        maxWind,
                        maxWindTime,
                        minWind,
                        minWindTime
                    )
                )
                name = getResources().getString(R.string.anemometer_temp)
                val tempUnit = AneUnitUtil.getTempUnitToString(unitTemp)
                mList.add(
                    AneHistoryChartBean(
                        name,
                        tempUnit,
                        maxTemp,
                        maxTempTime,
                        minTemp,
                        minTempTime
                    )
                )
                // As in refresh(), the chart gets the first record's start time and then the full
                // record list, including fields this path does not summarise.
                var lineView: AneLineView =
                    requireView().findViewById<AneLineView>(R.id.ane_line_view)
                val startTime: Long = historyList.get(0).startTime!!
                lineView.setStartStamp(startTime)
                lineView = requireView().findViewById<AneLineView>(R.id.ane_line_view)
                lineView.setDataList(historyList)
                val endTime: Long = historyList[historyList.size - 1].endTime!!
                val startTime1: Long = historyList.get(0).endTime!!
                val diff = endTime - startTime1
                // This uses the same length formatting as refresh(): whole minutes from one
                // minute up, otherwise seconds.
                if (diff >= 60 * 1000) {
                    testTime = (diff / 60000).toString() + "min"
                } else {
                    testTime = (diff / 1000).toString() + "s"
                }
                // The measured length text is filled the same way as in refresh(), by substituting
                // testTime for the placeholder.
                val viewById: TextView = requireView().findViewById(R.id.tv_time)
                viewById.setText(
                    getResources().getString(R.string.ios_anemoneter_measure_the_length).replace(
                        "%@",
                        testTime
                    )
                )
            }
        }
        // Notifies the adapter even when the query returned nothing, which leaves an empty list on
        // screen.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * This layout must contain the rv_data, ane_line_view and tv_time views that the methods above
     * look up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_history_chart
    }
}
