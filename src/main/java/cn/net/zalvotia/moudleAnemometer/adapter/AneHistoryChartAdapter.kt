/*
 * Binds the max/min table: one row per measure with its name and unit, its maximum and minimum
 * rounded to one decimal, and the clock time of each.
 */
package cn.net.zalvotia.moudleAnemometer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.bean.AneHistoryChartBean

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 最大最小值表: name (unit), max and its time, min and its time.
 */
class AneHistoryChartAdapter(private val mContext: Context, private val mList: ArrayList<AneHistoryChartBean>) :
    RecyclerView.Adapter<AneHistoryChartAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ane_history_chart, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mList[position]
        val time = SimpleDateFormat("HH:mm:ss", Locale.US)
        holder.tvName.text = "${bean.name}(${bean.unit})"
        // The float's exact value is rounded half up, so 12.34 shows "12.3", 2.25 shows "2.3" and
        // -2.25 shows "-2.3", because ties round away from zero.
        holder.tvMax.text = BigDecimal(bean.max.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
        // Only HH:mm:ss is shown, in the default time zone, so the date of the extreme value is
        // not visible.
        holder.tvMaxTime.text = time.format(bean.maxTime)
        holder.tvMin.text = BigDecimal(bean.min.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toString()
        holder.tvMinTime.text = time.format(bean.minTime)
    }

    override fun getItemCount(): Int = mList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvMax: TextView = view.findViewById(R.id.tv_max)
        val tvMaxTime: TextView = view.findViewById(R.id.tv_max_time)
        val tvMin: TextView = view.findViewById(R.id.tv_min)
        val tvMinTime: TextView = view.findViewById(R.id.tv_min_time)
    }
}
