/*
 * Shows stored clamp-meter readings as a numbered vertical list under a fixed header row. A list
 * can be passed to upData before the view exists: it is kept and then bound when initData creates
 * the adapter. Later calls swap the list and refresh the whole adapter.
 */
package com.solretro.modulevictory.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.modulevictory.R;
import com.solretro.modulevictory.VictoryUtil;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordDataFragment extends BaseFragment{

    private RecyclerView rv;
    private DataAdapter dataAdapter;
    private TextView index;
    private TextView value;
    private TextView type;
    private TextView time;
    /**
     * Backing list that the adapter reads directly; upData replaces the reference and does not
     * copy the entries.
     */
    private List<ClampMeterData> list;

    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_record_data;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Falls back to an empty list when no list was supplied before the view was created.
        if(list == null){
            list = new ArrayList<>();
        }
        dataAdapter = new DataAdapter();
        rv.setAdapter(dataAdapter);
        upData(list);

        // The header captions are fixed literal text.
        index.setText("index");
        value.setText("value");
        type.setText("type");
        time.setText("time");
    }

    /**
     * May be called before initData: the list is stored, and the refresh is skipped until the
     * adapter exists.
     */
    public void upData(List<ClampMeterData> list) {
        this.list = list;
        if(dataAdapter != null){
            dataAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void initView(View view) {
        index = view.findViewById(R.id.tv_no);
        value = view.findViewById(R.id.tv_value);
        type = view.findViewById(R.id.tv_type);
        time = view.findViewById(R.id.tv_time);

        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }





    protected class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder>{


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.victory_layout_record_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are numbered from 1 by their position in the list.
            holder.tv_no.setText(String.valueOf(position+1));
            ClampMeterData meterData = list.get(position);
            // A null entry leaves a blank row that shows only its number.
            if (meterData == null) {
                L.e(TAG, "meterData is null ");
                holder.tv_value.setText("");
                holder.tv_type.setText("");
                holder.tv_time.setText("");
                return;
            }
            // Valid readings are formatted from the float with the stored number of decimals;
            // others show the stored display text as it is.
            if(meterData.getValidData()){
                holder.tv_value.setText(VictoryUtil.getFormatFloatByPoint(meterData.getValue(), meterData.getPoint()));
            }else{
                holder.tv_value.setText(meterData.getShowValue());
            }

            // Type label and unit are joined with no separator.
            holder.tv_type.setText(meterData.getType()+meterData.getUnit());
            holder.tv_time.setText(TimeUtils.getTimeMSSS(meterData.getCreateTime()));

        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        protected class ViewHolder extends RecyclerView.ViewHolder {


            private TextView  tv_no;
            private TextView  tv_value;
            private TextView  tv_type;
            private TextView  tv_time;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_no = itemView.findViewById(R.id.tv_no);
                tv_value = itemView.findViewById(R.id.tv_value);
                tv_type = itemView.findViewById(R.id.tv_type);
                tv_time = itemView.findViewById(R.id.tv_time);
            }
        }

    }
}
