/*
 * Shows noise meter readings as numbered rows of value, unit and formatted creation time, and
 * passes a tap on a row's container to a listener as that row's list index. The list comes by
 * reference through the constructor, and the click listener is set separately through
 * setOnItemClickListener.
 */
package com.solretro.modulevictornoisemeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solretro.modulevictornoisemeter.R;
import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.HistoryListViewHolder> {

    private Context mContext;
    private List<NoiseMeterData> mList;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class HistoryListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_index;
        TextView tv_value;
        TextView tv_time;
        TextView tv_unit;
        LinearLayout ll_item;

        public HistoryListViewHolder(View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_his_data_index);
            tv_value = itemView.findViewById(R.id.tv_his_data_value);
            tv_time = itemView.findViewById(R.id.tv_his_data_time);
            tv_unit = itemView.findViewById(R.id.tv_his_data_unit);
            ll_item = itemView.findViewById(R.id.ll_rv_item_his_list_data);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up once the adapter is notified.
     */
    public HistoryListAdapter(Context context, List<NoiseMeterData> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public HistoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HistoryListViewHolder holder = new HistoryListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.victor_noisemeter_rv_item_history_list_data, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryListViewHolder holder, int index) {
        // Numbering is 1-based for display: position 0 shows "1" and position 9 shows "10".
        holder.tv_index.setText(String.valueOf(index + 1));
        holder.tv_value.setText(String.valueOf(mList.get(index).getValue()));
        holder.tv_unit.setText(mList.get(index).getUnit());
        // createTime is a raw value that TimeUtils.getTimeMSSS turns into display text.
        holder.tv_time.setText(TimeUtils.getTimeMSSS(mList.get(index).getCreateTime()));
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the 0-based position captured when the row was bound, which matches an
                // index into the list given to the constructor.
                mOnItemClickListener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
