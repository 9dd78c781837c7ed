/*
 * Binds the history data table: one row per stored reading, with its clock time and seven measure
 * strings in the column order of the ViewHolder fields. Values are shown as given, with no unit
 * conversion or rounding here.
 */
package cn.net.zalvotia.moudleAnemometer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.bean.AneHistoryDataBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 历史数据表格: time, wind, temperature, pressure, humidity, dew point, chill, altitude per row.
 */
class AneHistoryDataAdapter(private val mContext: Context, private val mList: ArrayList<AneHistoryDataBean>) :
    RecyclerView.Adapter<AneHistoryDataAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ane_history_data, parent, false))
    }

    /**
     * Rows line up with the number column of AneHistoryDataNoAdapter only when both lists hold the
     * same count in the same order.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mList[position]
        // stamp is read as epoch milliseconds and shown as HH:mm:ss in the default time zone;
        // Locale.US keeps the digits ASCII.
        holder.tvTime.text = SimpleDateFormat("HH:mm:ss", Locale.US).format(bean.stamp)
        holder.tvWind.text = bean.wind
        holder.tvTemp.text = bean.temp
        holder.tvPressure.text = bean.pressure
        holder.tvHumidity.text = bean.humidity
        holder.tvDewTemp.text = bean.dewTemp
        holder.tvChill.text = bean.chill
        holder.tvAltitude.text = bean.altitude
    }

    override fun getItemCount(): Int = mList.size

    /**
     * Each id must exist in item_ane_history_data, or the non-null TextView fields throw when the
     * holder is built.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvWind: TextView = view.findViewById(R.id.tv_wind)
        val tvTemp: TextView = view.findViewById(R.id.tv_temp)
        val tvPressure: TextView = view.findViewById(R.id.tv_pressure)
        val tvHumidity: TextView = view.findViewById(R.id.tv_humidity)
        val tvDewTemp: TextView = view.findViewById(R.id.tv_dew_temp)
        val tvChill: TextView = view.findViewById(R.id.tv_chill)
        val tvAltitude: TextView = view.findViewById(R.id.tv_altitude)
    }
}
