/*
 * Alert settings screen. It reads the master switch from SPAne, and for each measure it reads an
 * on switch and integer minimum and maximum values into one inflated row. On save it writes all of
 * them back, sends ANE_MODIFY_ALARM as a local broadcast and closes. Rows follow mItems in order,
 * and save uses each row's index as its mItems index.
 */
package cn.net.zalvotia.moudleAnemometer.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.config.AneBroadcastConfig
import cn.net.zalvotia.moudleAnemometer.util.SPAne

import com.normevik.greendaolib.db.DBHelper

/**
 * 报警设置: the alert switch and, per measure, a switch with the lowest and highest value. Save
 * stores them in SPAne and sends ANE_MODIFY_ALARM. Type 68 measures wind and temperature only.
 */
class AneAlertActivity : BaseActivity() {

    // SPAne key, name, unit the measure page compares in
    private val mItems = arrayOf(
        arrayOf("_WIND", R.string.anemometer_wind_abbreviation, "km/h"),
        arrayOf("_TEMP", R.string.anemometer_temp, "℃"),
        arrayOf("_PRESSURE", R.string.anemometer_air_pressure, "inHg"),
        arrayOf("_HUMIDITY", R.string.anemometer_humidity, "%"),
        arrayOf("_DEW_TEMP", R.string.anemometer_dew_point_tem, "℃"),
        arrayOf("_CHILL", R.string.anemometer_wind_chill, "℃"),
        arrayOf("_ALTITUDE", R.string.anemometer_altitude, "m")
    )
    /**
     * Inflated rows in mItems order; save relies on mRows[i] belonging to mItems[i].
     */
    private val mRows = ArrayList<View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ane_alert)
        // Runs after super.onCreate, which replaces the system UI flags; called earlier, the
        // dark-icon flag would be overwritten.
        setBlackStateBar()
        // The page is drawn under the transparent status bar set up in BaseActivity, so the top
        // bar is pushed down by the status bar's height, which is 0 when the system dimension is
        // not found.
        val params = findViewById<ConstraintLayout>(R.id.cons_top).layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = getStatusHeight(mContext)
        findViewById<ConstraintLayout>(R.id.cons_top).layoutParams = params
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<CompoundButton>(R.id.sw_alert).isChecked = SPAne.isAlertEnable()
        val device = DBHelper.getInstance().findDevice(SPAne.deviceId)
        // Type 68 gets only the first two rows (wind and temperature); a missing device or any
        // other type gets all seven.
        val count = if (device?.type == 68) 2 else mItems.size
        val llItems = findViewById<LinearLayout>(R.id.ll_items)
        for (i in 0 until count) {
            val key = mItems[i][0] as String
            val row = LayoutInflater.from(mContext).inflate(R.layout.item_ane_alert, llItems, false)
            row.findViewById<CompoundButton>(R.id.sw_enable).text = "${getString(mItems[i][1] as Int)}(${mItems[i][2]})"
            row.findViewById<CompoundButton>(R.id.sw_enable).isChecked = SPAne.isOn(key)
            // Limits that were never saved show as 0, the SPAne default.
            row.findViewById<EditText>(R.id.et_min).setText(SPAne.value(key + "_MIN").toString())
            row.findViewById<EditText>(R.id.et_max).setText(SPAne.value(key + "_MAX").toString())
            llItems.addView(row)
            mRows.add(row)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    private fun save() {
        // An empty name stores the master switch under the bare ALERT key.
        SPAne.setOn("", findViewById<CompoundButton>(R.id.sw_alert).isChecked)
        for (i in mRows.indices) {
            val key = mItems[i][0] as String
            SPAne.setOn(key, mRows[i].findViewById<CompoundButton>(R.id.sw_enable).isChecked)
            // Text that is empty or not an integer, such as "12.5", is saved as 0.
            SPAne.setValue(key + "_MIN", mRows[i].findViewById<EditText>(R.id.et_min).text.toString().toIntOrNull() ?: 0)
            SPAne.setValue(key + "_MAX", mRows[i].findViewById<EditText>(R.id.et_max).text.toString().toIntOrNull() ?: 0)
        }
        // Sent only after every value is committed, so a receiver that reads SPAne sees the new
        // ranges.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(Intent(AneBroadcastConfig.ANE_MODIFY_ALARM))
        Toast.makeText(mContext, getString(R.string.anemometer_save_success), Toast.LENGTH_SHORT).show()
        finish()
    }
}
