/*
 * Binds a list of SwipeSelectBean names into rows inflated from air_adapter_swipe, showing the row
 * whose position equals currentSelected in the theme color and every other row in gray. The list
 * and the selected position can both be replaced after construction. Neither setter notifies the
 * RecyclerView, so rows already on screen keep their old text or color until they are rebound.
 */
package com.solretro.moduleairdetector.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleairdetector.R;

import java.util.List;

public class SwipeSelectAdapter extends RecyclerView.Adapter<SwipeSelectAdapter.ViewHolder> {
    private Context context;
    private List<SwipeSelectBean> swipeSelectBeans;
    /**
     * Starts at 1, so the second row is highlighted until setCurrentSelected is called; a value
     * outside 0..size-1 highlights no row.
     */
    private int currentSelected = 1;

    public SwipeSelectAdapter(Context context, List<SwipeSelectBean> swipeSelectBeans) {
        this.context = context;
        this.swipeSelectBeans = swipeSelectBeans;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.air_adapter_swipe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set a color because a recycled holder still carries the color from the
        // position it last showed.
        if (currentSelected == position) {
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.air_theme));
        } else {
            holder.tv_content.setTextColor(context.getResources().getColor(R.color.grayTextColor));
        }
        holder.tv_content.setText(swipeSelectBeans.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // The count reads the current list reference, so a list swapped in by setSwipeSelectBeans
        // is used from the next layout pass.
        return swipeSelectBeans.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    public void setSwipeSelectBeans(List<SwipeSelectBean> swipeSelectBeans) {
        this.swipeSelectBeans = swipeSelectBeans;
    }

    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }
}
