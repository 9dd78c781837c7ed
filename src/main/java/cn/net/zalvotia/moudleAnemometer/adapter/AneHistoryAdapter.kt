/*
 * Binds the history list. Each session bean becomes a row with its date, its start and end clock
 * times, and its max wind and temperature text. A tap reports the row's current adapter position
 * to the listener given to setOnSelectListener.
 */
package cn.net.zalvotia.moudleAnemometer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.bean.AneHistoryBean

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 历史记录列表: one measurement per row (date, start–end time, max wind, max temperature).
 */
class AneHistoryAdapter(private val mContext: Context, private val mList: ArrayList<AneHistoryBean>) :
    RecyclerView.Adapter<AneHistoryAdapter.ViewHolder>() {
    private var mOnSelectListener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        mOnSelectListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ane_history, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mList[position]
        // Locale.US keeps the digits ASCII whatever the app language, and times use the device's
        // default time zone; a start of 09:05:00 and an end of 09:20:30 show as
        // "09:05:00-09:20:30" under the start date.
        val time = SimpleDateFormat("HH:mm:ss", Locale.US)
        holder.tvDate.text = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(bean.startTime)
        holder.tvTime.text = "${time.format(bean.startTime)}-${time.format(bean.endTime)}"
        holder.tvWind.text = bean.maxWind
        holder.tvTemp.text = bean.maxTemp
        // adapterPosition is read at tap time, so the index stays correct after rows move; taps do
        // nothing until a listener is set.
        holder.itemView.setOnClickListener { mOnSelectListener?.onSelect(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = mList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tv_date)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        val tvWind: TextView = view.findViewById(R.id.tv_wind)
        val tvTemp: TextView = view.findViewById(R.id.tv_temp)
    }

    interface OnSelectListener {
        fun onSelect(pos: Int)
    }
}
