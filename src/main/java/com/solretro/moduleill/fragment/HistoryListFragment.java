/*
 * Shows a series of readings as a numbered list, each row with its value, a space, its unit and
 * its time formatted by TimeUtils. initView installs a vertical layout manager and an inner
 * adapter that reads the fragment's mList directly. upData therefore only swaps the list and asks
 * the adapter to redraw, and initData does nothing. If upData runs before the view exists, the
 * list is kept and shown once the adapter is created.
 */
package com.solretro.moduleill.fragment;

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

import com.solretro.moduleill.Bean.LineChartBean;
import com.solretro.moduleill.R;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryListFragment extends BaseFragment {



    private RecyclerView rv_data;
    private DataAdapter dataAdapter;
    private List<LineChartBean> mList;
    private Context mContext;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The inner adapter's onCreateViewHolder inflates rows from this context, and it runs
        // during layout, after this point.
        mContext = view.getContext();
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void initView(View view) {

        rv_data = view.findViewById(R.id.rv_ill_history_list);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext,  RecyclerView.VERTICAL, false));
        // Keeps a list already given through upData, and starts empty otherwise.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        dataAdapter = new DataAdapter();
        rv_data.setAdapter(dataAdapter);
    }

    @Override
    protected void initData() {

    }



    public void upData(List<LineChartBean> list) {
        mList = list;
        // Before initView the list is only stored; a null list is stored but triggers no redraw.
        if (mList != null && dataAdapter != null) {
            dataAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ill_history_list;
    }





    protected class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_item_history_list_data, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
            holder.tv_index.setText(String.valueOf(i + 1));
            // Unlike HistoryListAdapter, a space separates value and unit.
            holder.tv_value.setText(mList.get(i).getValue() + " " + mList.get(i).getUnit());
            // Time comes from timeid, formatted with the same TimeUtils call HistoryListAdapter
            // uses for createTime.
            holder.tv_time.setText(TimeUtils.getTimeMSSS(mList.get(i).getTimeid()));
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

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_index = itemView.findViewById(R.id.tv_his_data_index);
                tv_value = itemView.findViewById(R.id.tv_his_data_value);
                tv_time = itemView.findViewById(R.id.tv_his_data_time);
                ll_item = itemView.findViewById(R.id.ll_rv_item_his_list_data);

            }
        }
    }


}
