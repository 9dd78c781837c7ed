/*
 * Shows the latest valid anemometer record for the stored device as a three-column grid of five
 * derived readings (dew point, humidity, wind chill, pressure, altitude), each tagged with an
 * alarm grade. On view creation it reads the device id, wires the RecyclerView to an adapter built
 * over mList, registers for two local broadcast actions and loads alarm thresholds from SPAne. A
 * refresh broadcast rebuilds mList from the database and notifies the adapter. An alarm-change
 * broadcast reloads the thresholds, which the next refresh uses to grade each value as 0 (in range
 * or alarm off), 1 (below minimum) or 2 (above maximum). onViewCreated does not call refreshData
 * itself.
 */
package cn.net.zalvotia.moudleAnemometer.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.adapter.AneMeasureTableAdapter
import cn.net.zalvotia.moudleAnemometer.bean.AneMeasureTableBean
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.config.AneConfig
import cn.net.zalvotia.moudleAnemometer.util.AneDataUtil
import cn.net.zalvotia.moudleAnemometer.util.SPAne
import cn.net.zalvotia.moudleAnemometer.view.AneGridItemDecoration

import com.normevik.greendaolib.bean.AnemometerRecord
import com.normevik.greendaolib.db.DBHelper

class AneMeasureChartFragment : BaseFragment() {
    /**
     * Handed to the adapter in onViewCreated; refreshData clears and refills this same list in
     * place, then notifies the adapter.
     */
    private val mList: ArrayList<AneMeasureTableBean> = ArrayList()
    private lateinit var mAdapter: AneMeasureTableAdapter
    /**
     * Stays 0 until onViewCreated copies SPAne.deviceId; refreshData queries the database by this
     * id.
     */
    var deviceId: Long = 0
    var isWindAlarm: Boolean = false
    var windMax: Int = 0
    var windMin: Int = 0
    var isTempAlarm: Boolean = false
    var tempMax: Int = 0
    var tempMin: Int = 0
    /**
     * Each per-metric flag gates its min/max pair. The pair is only overwritten while the flag is
     * on, so after a metric is disabled its old bounds remain but are ignored, because its get*Eva
     * checks the flag before comparing.
     */
    var isBarAlarm: Boolean = false
    var barMax: Int = 0
    var barMin: Int = 0
    var isHumidityAlarm: Boolean = false
    var humidityMax: Int = 0
    var humidityMin: Int = 0
    var isDewTempAlarm: Boolean = false
    var dewTempMax: Int = 0
    var dewTempMin: Int = 0
    var isChillAlarm: Boolean = false
    var chillMax: Int = 0
    var chillMin: Int = 0
    var isAltitudeAlarm: Boolean = false
    var altitudeMax: Int = 0
    var altitudeMin: Int = 0
    /**
     * Master alarm switch: when false, every get*Eva returns 0 without looking at its per-metric
     * flag or bounds.
     */
    var isAlarm: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_ane_measure_chart
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceId = SPAne.deviceId
        mAdapter = AneMeasureTableAdapter(mContext, mList)
        // The span count here and the count given to AneGridItemDecoration are both 3; the five
        // rows lay out as one row of three and one row of two.
        requireView().findViewById<RecyclerView>(R.id.rv_chart).layoutManager = GridLayoutManager(mContext, 3)
        requireView().findViewById<RecyclerView>(R.id.rv_chart).addItemDecoration(AneGridItemDecoration(mContext, 3))
        requireView().findViewById<RecyclerView>(R.id.rv_chart).adapter = mAdapter

        val filter = IntentFilter()
        filter.addAction(AneBroadcastConfig.ANE_REFRESH_DATA_LINE)
        filter.addAction(AneBroadcastConfig.ANE_MODIFY_ALARM)
        // Only these two actions are registered here, and aneBroadcastReceiver handles both.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAneBroadcastReceiver, filter)
        // Thresholds are loaded up front so the first refresh grades values against the saved
        // settings rather than the zero defaults.
        updataAlarm()
    }

    /**
     * A null intent, or any action other than the two registered ones, is ignored.
     */
    override fun aneBroadcastReceiver(context: Context, intent: Intent?) {
        if (intent != null) {
            when (intent.action) {
                AneBroadcastConfig.ANE_REFRESH_DATA_LINE -> {
                    refreshData()
                }
                AneBroadcastConfig.ANE_MODIFY_ALARM -> {
                    updataAlarm()
                }
            }
        }
    }

    private fun refreshData() {
        mList.clear()
        // With no valid record the list stays empty, and the notify at the end clears the grid.
        val lastValid = DBHelper.getInstance().anemometer.getLastValid(deviceId)
        if (lastValid != null) {
            val humidity = getPreFloat(AneDataUtil.getHumidity(lastValid))
            val dewTemp = getPreFloat(AneDataUtil.getDewTemp(lastValid, lastValid.unitTemp))
            val chill = getPreFloat(AneDataUtil.getChill(lastValid, lastValid.unitTemp))
            val altitude = getPreFloat(AneDataUtil.getAltitude(lastValid, lastValid.unitAltitude))
            // Display values use the record's own units, while each grade compares in fixed units
            // (inHg, ℃, m), so thresholds must be stored in those units.
            val barEva = getBarEva(lastValid)
            val humidityEva = getHumidityEva(lastValid)
            val dewTempEva = getDewTempEva(lastValid)
            val chillEva = getChillEva(lastValid)
            val altitudeEva = getAltitudeEva(lastValid)


            val barUnit: String
            val pres: String
            // inHg readings pass 2 to getPreFloatStr and every other unit passes 0. A null unit
            // falls into the hpa/mba branch.
            if (lastValid.getUnitPressure() != null && lastValid.getUnitPressure() == AneConfig.UNIT_INHG) {
                barUnit = "inHg"
                pres = getPreFloatStr(AneDataUtil.getPressure(lastValid, lastValid.unitPressure), 2)
            } else {
                barUnit = "hpa/mba"
                pres = getPreFloatStr(AneDataUtil.getPressure(lastValid, lastValid.unitPressure), 0)
            }

            val tempUnit: String
            // A null unit, or any value other than UNIT_C, is labelled ℉.
            tempUnit = if (lastValid.unitTemp != null && lastValid.unitTemp == AneConfig.UNIT_C) {
                "℃"
            } else {
                "℉"
            }

            val altitudeUnit: String
            // A null unit, or any value other than UNIT_M, is labelled ft.
            altitudeUnit = if (lastValid.unitAltitude != null && lastValid.unitAltitude == AneConfig.UNIT_M) {
                "m"
            } else {
                "ft"
            }

            // The order of these adds fixes the grid order: dew point, humidity and wind chill on
            // the first row, then pressure and altitude.
            mList.add(AneMeasureTableBean(getString(R.string.anemometer_dew_point_tem), dewTemp.toString() , tempUnit, dewTempEva))
            mList.add(AneMeasureTableBean(getString(R.string.anemometer_humidity), humidity.toString() , "%", humidityEva))
            mList.add(AneMeasureTableBean(getString(R.string.anemometer_wind_chill), chill.toString() , tempUnit, chillEva))
            mList.add(AneMeasureTableBean(getString(R.string.anemometer_air_pressure), pres , barUnit, barEva))
            mList.add(AneMeasureTableBean(getString(R.string.anemometer_altitude), altitude.toString() , altitudeUnit, altitudeEva))
        }
        // Runs even when nothing was added, so stale rows from a previous record disappear.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Comparisons are strict, with Int bounds against a Float reading. Example: with barMin 28 and
     * barMax 31, a reading of 27.5 gives 1, exactly 31 gives 0, and 31.2 gives 2.
     */
    private fun getBarEva(data: AnemometerRecord): Int {
        if (!isAlarm) {
            return 0
        }
        if (!isBarAlarm) {
            return 0
        }
        // Converts to inHg whatever unit the record displays in, so the pressure bounds are read
        // as inHg.
        val v: Float = AneDataUtil.getPressure(data, AneConfig.UNIT_INHG)

        return if (v < barMin) {
            1
        } else if (v > barMax) {
            2
        } else {
            0
        }
    }

    private fun getHumidityEva(data: AnemometerRecord): Int {
        if (!isAlarm) {
            return 0
        }
        if (!isHumidityAlarm) {
            return 0
        }
        // Humidity takes no unit argument, so its bounds compare against the raw value from
        // AneDataUtil.getHumidity.
        val v: Float = AneDataUtil.getHumidity(data)

        return if (v < humidityMin) {
            1
        } else if (v > humidityMax) {
            2
        } else {
            0
        }
    }

    private fun getDewTempEva(data: AnemometerRecord): Int {
        if (!isAlarm) {
            return 0
        }
        if (!isDewTempAlarm) {
            return 0
        }
        // Graded in ℃ even when the grid shows ℉.
        val v: Float = AneDataUtil.getDewTemp(data, AneConfig.UNIT_C)

        return if (v < dewTempMin) {
            1
        } else if (v > dewTempMax) {
            2
        } else {
            0
        }
    }

    private fun getChillEva(data: AnemometerRecord): Int {
        if (!isAlarm) {
            return 0
        }
        if (!isChillAlarm) {
            return 0
        }
        // Graded in ℃ even when the grid shows ℉.
        val v: Float = AneDataUtil.getChill(data, AneConfig.UNIT_C)

        return if (v < chillMin) {
            1
        } else if (v > chillMax) {
            2
        } else {
            0
        }
    }

    private fun getAltitudeEva(data: AnemometerRecord): Int {
        if (!isAlarm) {
            return 0
        }
        if (!isAltitudeAlarm) {
            return 0
        }
        // Graded in metres even when the grid shows feet.
        val v: Float = AneDataUtil.getAltitude(data, AneConfig.UNIT_M)
        return if (v < altitudeMin) {
            1
        } else if (v > altitudeMax) {
            2
        } else {
            0
        }
    }

    /**
     * Reloads thresholds from SPAne. It does not refresh the grid, so new grades appear only at
     * the next refresh broadcast.
     */
    private fun updataAlarm() {
        isAlarm = SPAne.isAlertEnable()
        // When the master switch is off, the per-metric flags and bounds keep their previous
        // values. They have no effect, because every get*Eva returns 0 on isAlarm first.
        if (isAlarm) {
            isWindAlarm = SPAne.isAlertWindEnable()
            if (isWindAlarm) {
                windMax = SPAne.alertWindMax
                windMin = SPAne.alertWindMin
            }
            isTempAlarm = SPAne.isAlertTempEnable()
            if (isTempAlarm) {
                tempMax = SPAne.alertTempMax
                tempMin = SPAne.alertTempMin
            }
            isBarAlarm = SPAne.isAlertPressureEnable()
            if (isBarAlarm) {
                barMax = SPAne.alertPressureMax
                barMin = SPAne.alertPressureMin
            }
            isHumidityAlarm = SPAne.isAlertHumidityEnable()
            if (isHumidityAlarm) {
                humidityMax = SPAne.alertHumidityMax
                humidityMin = SPAne.alertHumidityMin
            }
            isDewTempAlarm = SPAne.isAlertDewTempEnable()
            if (isDewTempAlarm) {
                dewTempMax = SPAne.alertDewTempMax
                dewTempMin = SPAne.alertDewTempMin
            }
            isChillAlarm = SPAne.isAlertChillEnable()
            if (isChillAlarm) {
                chillMax = SPAne.alertChillMax
                chillMin = SPAne.alertChillMin
            }
            isAltitudeAlarm = SPAne.isAlertAltitudeEnable()
            if (isAltitudeAlarm) {
                altitudeMax = SPAne.alertAltitudeMax
                altitudeMin = SPAne.alertAltitudeMin
            }
        }
    }
}
