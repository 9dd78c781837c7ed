package cn.net.zalvotia.moudleAnemometer.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Anemometer settings: the current device, the sampling rate, the auto shutdown time and the
 * alert switches and ranges. deviceId and sampling are read both as properties and through
 * get/set calls.
 */
object SPAne {
    private const val DEVICE_ID = "DEVICE_ID"
    private const val SAMPLING = "SAMPLING"
    private const val AUTO_SHUTDOWN = "AUTO_SHUTDOWN"
    private const val ALERT = "ALERT"

    private lateinit var mSP: SharedPreferences
    private lateinit var mEditor: SharedPreferences.Editor

    /**
     * Must run before any getter or setter, or the lateinit fields throw.
     */
    fun init(context: Context) {
        mSP = context.getSharedPreferences("ANEMOMETER_SETTINGS", Context.MODE_PRIVATE)
        mEditor = mSP.edit()
    }

    //设备id, -1 when none was saved
    var deviceId: Long
        @JvmName("deviceIdValue") get() = mSP.getLong(DEVICE_ID, -1)
        @JvmName("deviceIdValue") set(value) {
            mEditor.putLong(DEVICE_ID, value).commit()
        }

    fun getDeviceId(): Long = deviceId

    fun setDeviceId(deviceId: Long) {
        this.deviceId = deviceId
    }

    //每分钟采样次数, the seek bar's progress
    var sampling: Int
        @JvmName("samplingValue") get() = mSP.getInt(SAMPLING, 60)
        @JvmName("samplingValue") set(value) {
            mEditor.putInt(SAMPLING, value).commit()
        }

    fun getSampling(): Int = sampling

    //自动关机分钟数, 0 = not set
    var autoShutdown: Int
        get() = mSP.getInt(AUTO_SHUTDOWN, 0)
        set(value) {
            mEditor.putInt(AUTO_SHUTDOWN, value).commit()
        }

    // name: "" (all alerts) or a measure such as "_WIND"; its range under name + "_MAX" / "_MIN"
    fun isOn(name: String) = mSP.getBoolean(ALERT + name, false)

    fun value(name: String) = mSP.getInt(ALERT + name, 0)

    fun setOn(name: String, on: Boolean) {
        mEditor.putBoolean(ALERT + name, on).commit()
    }

    fun setValue(name: String, value: Int) {
        mEditor.putInt(ALERT + name, value).commit()
    }

    fun isAlertEnable() = isOn("")
    fun isAlertWindEnable() = isOn("_WIND")
    fun isAlertTempEnable() = isOn("_TEMP")
    fun isAlertPressureEnable() = isOn("_PRESSURE")
    fun isAlertHumidityEnable() = isOn("_HUMIDITY")
    fun isAlertDewTempEnable() = isOn("_DEW_TEMP")
    fun isAlertChillEnable() = isOn("_CHILL")
    fun isAlertAltitudeEnable() = isOn("_ALTITUDE")

    val alertWindMax get() = value("_WIND_MAX")
    val alertWindMin get() = value("_WIND_MIN")
    val alertTempMax get() = value("_TEMP_MAX")
    val alertTempMin get() = value("_TEMP_MIN")
    val alertPressureMax get() = value("_PRESSURE_MAX")
    val alertPressureMin get() = value("_PRESSURE_MIN")
    val alertHumidityMax get() = value("_HUMIDITY_MAX")
    val alertHumidityMin get() = value("_HUMIDITY_MIN")
    val alertDewTempMax get() = value("_DEW_TEMP_MAX")
    val alertDewTempMin get() = value("_DEW_TEMP_MIN")
    val alertChillMax get() = value("_CHILL_MAX")
    val alertChillMin get() = value("_CHILL_MIN")
    val alertAltitudeMax get() = value("_ALTITUDE_MAX")
    val alertAltitudeMin get() = value("_ALTITUDE_MIN")
}
