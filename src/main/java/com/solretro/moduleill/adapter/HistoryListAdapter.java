/*
 * Shows stored illumination readings as numbered rows, each with its value and unit and its
 * creation time formatted by TimeUtils. The list comes in through the constructor and is kept by
 * reference, so outside changes show up after a notify call; getItemCount treats null as empty.
 * Tapping a row's container passes that row's position to a listener set through
 * setOnItemClickListener.
 */
package com.solretro.moduleill.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleill.R;
import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.HistoryListViewHolder> {

    private Context mContext;
    private List<IlluminationData> mList;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public HistoryListAdapter(Context context, List<IlluminationData> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public HistoryListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HistoryListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_item_history_list_data, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HistoryListViewHolder holder, final int i) {
        // The shown index is one-based: position 0 shows "1" and position 4 shows "5".
        holder.tv_index.setText(String.valueOf(i + 1));
        // Value and unit are joined with no space between them.
        holder.tv_value.setText(mList.get(i).getValue() + mList.get(i).getUnit());
        holder.tv_time.setText(TimeUtils.getTimeMSSS(mList.get(i).getCreateTime()));

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position the row was bound with; the listener must be set before the
                // first tap.
                mOnItemClickListener.onItemClick(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class HistoryListViewHolder extends RecyclerView.ViewHolder {

        TextView tv_index;
        TextView tv_value;
        TextView tv_time;
        LinearLayout ll_item;

        public HistoryListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_his_data_index);
            tv_value = itemView.findViewById(R.id.tv_his_data_value);
            tv_time = itemView.findViewById(R.id.tv_his_data_time);
            ll_item = itemView.findViewById(R.id.ll_rv_item_his_list_data);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
