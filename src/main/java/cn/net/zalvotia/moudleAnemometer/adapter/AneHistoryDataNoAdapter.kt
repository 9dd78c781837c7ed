/*
 * Binds the number column of the history data table, one text cell per Int in the list.
 */
package cn.net.zalvotia.moudleAnemometer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.net.zalvotia.moudleAnemometer.R

import java.util.ArrayList

/**
 * 历史数据序号列 (the fixed left column of the data table)
 */
class AneHistoryDataNoAdapter(private val mContext: Context, private val mList: ArrayList<Int>) :
    RecyclerView.Adapter<AneHistoryDataNoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ane_history_data_no, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Shows the list's own value, not the position, so the caller sets the numbering; a list
        // of 1, 2, 3 shows those numbers.
        holder.tvNo.text = mList[position].toString()
    }

    override fun getItemCount(): Int = mList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNo: TextView = view.findViewById(R.id.tv_no)
    }
}
