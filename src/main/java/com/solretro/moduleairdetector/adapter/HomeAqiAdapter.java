/*
 * Feeds a RecyclerView with one card per HomeAqiBean, each showing a value, a type, a unit and a
 * tip label whose white background is tinted with the bean's color. The adapter reads whatever
 * list it holds at bind time, so a list replaced through setHomeAqiBeanList only shows up in rows
 * bound after the change.
 */
package com.solretro.moduleairdetector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.model.bean.HomeAqiBean;
import com.normevik.modulebase.utils.ImageUtils;

import java.util.List;

public class HomeAqiAdapter extends RecyclerView.Adapter<HomeAqiAdapter.ViewHolder> {
    private Context context;
    private List<HomeAqiBean> homeAqiBeanList;

    public HomeAqiAdapter(Context context, List<HomeAqiBean> homeAqiBeanList) {
        this.context = context;
        this.homeAqiBeanList = homeAqiBeanList;

    }


    /**
     * Swaps the list reference only; nothing here notifies the RecyclerView, so a notify call is
     * needed before visible rows change.
     */
    public void setHomeAqiBeanList(List<HomeAqiBean> homeAqiBeanList) {
        this.homeAqiBeanList = homeAqiBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.air_adapter_item_aqi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes straight into the list, which must hold at least getItemCount()
        // entries.
        HomeAqiBean homeAqiBean = homeAqiBeanList.get(position);
        holder.tv_value.setText(homeAqiBean.getValue());
        holder.tv_type.setText(homeAqiBean.getType());
        holder.tv_unit.setText(homeAqiBean.getUnit());
        holder.tv_state.setText(homeAqiBean.getTip());
        // The bean's color resource id is resolved to a color and applied as a tint over the white
        // button drawable through ImageUtils.tintDrawable.
        holder.tv_state.setBackground(ImageUtils.tintDrawable(context.getResources().getDrawable(R.drawable.air_bg_btn_white), context.getResources().getColor(homeAqiBean.getColorId())));
    }

    @Override
    public int getItemCount() {
        // Returns the size of the current list; the list must not be null.
        return homeAqiBeanList.size();
    }

    /**
     * Keeps the four text views found in the inflated item layout, so binding does not search the
     * view tree again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_value;
        private TextView tv_type;
        private TextView tv_unit;
        private TextView tv_state;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
