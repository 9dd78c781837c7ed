/*
 * Lists a series of measured readings in a vertical RecyclerView. Each row shows a 1-based index,
 * the value, a formatted timestamp and the unit. The inner adapter reads the fragment's mList
 * field on every bind. Because of this, upData only has to replace that reference and request a
 * redraw, and no list is copied into the adapter.
 */
package com.solretro.modulevictornoisemeter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.bean.LineChartBean;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryListFragment extends BaseFragment {

    private Context mContext;

    private RecyclerView rv_data;
    private DataAdapter dataAdapter;
    private List<LineChartBean> mList;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before super runs, because onCreateViewHolder and the layout manager in initView
        // take this context.
        mContext = view.getContext();
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected void initView(View view) {
        rv_data = view.findViewById(R.id.rv_noise_history_list);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Starts with an empty list only when upData has not already supplied one, so a list
        // passed in earlier is kept.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The adapter has no list of its own and always reads mList, so replacing mList changes
        // what it shows.
        dataAdapter = new DataAdapter();
        rv_data.setAdapter(dataAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.victor_noisemeter_fragment_noise_history_list;
    }

    /**
     * 更新列表数据
     *
     * @param list
     */
    public void upData(List<LineChartBean> list) {
        // A null list clears the reference without a redraw, and getItemCount then reports 0 on
        // the next layout.
        mList = list;
        if (mList != null) {
            // Before initView has run, dataAdapter is still null; the list is kept and shown once
            // the adapter is created.
            if (dataAdapter != null) {
                dataAdapter.notifyDataSetChanged();
            }
        }
    }


    protected class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        @NonNull
        @Override
        public DataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.victor_noisemeter_rv_item_history_list_data, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DataAdapter.ViewHolder holder, int position) {
            // Positions count from 0, so the first row shows "1".
            holder.tv_index.setText(String.valueOf(position+1));
            holder.tv_value.setText(String.valueOf(mList.get(position).getValue()));
            // The raw time id is passed straight to TimeUtils.getTimeMSSS for display.
            long timestamp = mList.get(position).getTimeid();
            holder.tv_time.setText(TimeUtils.getTimeMSSS(timestamp));
            holder.tv_unit.setText(mList.get(position).getUnit());
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        protected class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_index;
            TextView tv_value;
            TextView tv_time;
            LinearLayout ll_item;
            TextView tv_unit;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_index=itemView.findViewById(R.id.tv_his_data_index);
                tv_value = itemView.findViewById(R.id.tv_his_data_value);
                tv_time = itemView.findViewById(R.id.tv_his_data_time);
                ll_item = itemView.findViewById(R.id.ll_rv_item_his_list_data);
                tv_unit = itemView.findViewById(R.id.tv_his_data_unit);
            }
        }
    }

}
