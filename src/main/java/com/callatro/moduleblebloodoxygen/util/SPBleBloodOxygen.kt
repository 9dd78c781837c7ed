/*
 * Stores a device id, a sub-user id and three on/off flags in one private SharedPreferences file,
 * using a single editor created by init. init must run before any getter or setter, or the
 * lateinit fields throw. Each setter writes one key and commits it synchronously. Getters return
 * -1 for a missing id and false for a missing flag.
 */
package com.callatro.moduleblebloodoxygen.util

import android.content.Context
import android.content.SharedPreferences

object SPBleBloodOxygen {
    private const val DEVICE_ID = "DEVICE_ID"
    private const val SUB_USER_ID = "SUB_USER_ID"

    private const val ALERT = "ALERT"
    private const val AUTO_SHUTDOWN = "AUTO_SHUTDOWN"
    private const val ALARM = "ALARM"

    private lateinit var mContext: Context
    private lateinit var mSP: SharedPreferences
    private lateinit var mEditor: SharedPreferences.Editor

    fun init(context: Context) {
        mContext = context
        // Calling init again replaces the context, the preferences and the editor.
        mSP = mContext.getSharedPreferences("ANEMOMETER", Context.MODE_PRIVATE)
        mEditor = mSP.edit()
    }

    //设备id
    fun setDeviceId(deviceID: Long) {
        mEditor.putLong(DEVICE_ID, deviceID)
        // commit blocks until the value is written and returns whether it succeeded, and that
        // result is not used here.
        mEditor.commit()
    }

    fun getDeviceId(): Long {
        // -1 is the value returned when no device id has been stored.
        return mSP.getLong(DEVICE_ID, -1)
    }

    //子用户id
    fun setSubUserId(subUserId: Long) {
        mEditor.putLong(SUB_USER_ID, subUserId)
        mEditor.commit()
    }

    fun getSubUserId(): Long {
        return mSP.getLong(SUB_USER_ID, -1)
    }

    fun setAlert(alert: Boolean) {
        mEditor.putBoolean(ALERT, alert)
        mEditor.commit()
    }

    fun getAlert():Boolean {
        return mSP.getBoolean(ALERT, false)
    }

    fun setAutoShutdown(autoShutdown: Boolean) {
        mEditor.putBoolean(AUTO_SHUTDOWN, autoShutdown)
        mEditor.commit()
    }

    fun getAutoShutdown():Boolean {
        return mSP.getBoolean(AUTO_SHUTDOWN, false)
    }

    fun setAlarm(alarm: Boolean) {
        mEditor.putBoolean(ALARM, alarm)
        mEditor.commit()
    }

    fun getAlarm():Boolean {
        return mSP.getBoolean(ALARM, false)
    }
}
