/*
 * Binds the live measure table: each cell shows a measure's name, value text and unit, and the
 * value is coloured by the bean's eva so that readings outside the range stand out.
 */
package cn.net.zalvotia.moudleAnemometer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R
import cn.net.zalvotia.moudleAnemometer.bean.AneMeasureTableBean

import java.util.ArrayList

/**
 * 测量表格: name, value and unit per cell; the value is coloured by eva (0 normal, 1 low, 2 high).
 */
class AneMeasureTableAdapter(private val mContext: Context, private val mList: ArrayList<AneMeasureTableBean>) :
    RecyclerView.Adapter<AneMeasureTableAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ane_measure_table, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mList[position]
        holder.tvName.text = bean.name
        holder.tvValue.text = bean.value
        holder.tvUnit.text = bean.unit
        // Any eva other than 1 or 2, including 0, gets the normal text colour.
        val color = when (bean.eva) {
            1 -> R.color.ane_alert_low
            2 -> R.color.publicWarningRed
            else -> R.color.ane_text
        }
        // Set on every bind because holders are recycled; without it, a reused cell would keep the
        // previous cell's alert colour.
        holder.tvValue.setTextColor(ContextCompat.getColor(mContext, color))
    }

    override fun getItemCount(): Int = mList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvValue: TextView = view.findViewById(R.id.tv_value)
        val tvUnit: TextView = view.findViewById(R.id.tv_unit)
    }
}
