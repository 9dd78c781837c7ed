/*
 * Shows history entries in a RecyclerView as either title rows or content rows, choosing the
 * layout from each HistoryBean's type through getItemViewType. Both row kinds put the bean's
 * timeDay text into tv_time. Taps on that text or on the delete area look up the bean at the
 * holder's current layout position and, only for type 1 entries, pass its start time to the
 * OnItemClickListener. The adapter keeps the list it is given rather than a copy, so rows follow
 * whatever that list holds.
 */
package com.solretro.modulevictory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.modulevictory.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private List<HistoryBean> historyBeans;
    private Context context;
    /**
     * These two values match HistoryBean.type as returned by getItemViewType, so 0 picks the title
     * layout and 1 the content layout.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;

    private OnItemClickListener onItemClickListener;
    public HistoryAdapter(Context context, List<HistoryBean> historyBeans, OnItemClickListener onItemClickListener) {
        this.historyBeans = historyBeans;
        this.context = context;
        this.onItemClickListener = onItemClickListener;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_TITLE, not only TYPE_CONTENT, gets the content layout.
        if (viewType == TYPE_TITLE)
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.victory_adapter_history_title, parent, false));
        else
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.victory_adapter_history_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both layouts must contain tv_time, because the ViewHolder constructor attaches a click
        // listener to it without a null check.
        HistoryBean historyBean = historyBeans.get(position);
        holder.tv_time.setText(historyBean.getTimeDay());

    }

    @Override
    public int getItemCount() {
        return historyBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return historyBeans.get(position).getType();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private ConstraintLayout victory_cl_data_delete;

        public ViewHolder( View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so a recycled holder reports the
                    // bean it currently shows rather than the one it was created for.
                    HistoryBean historyBean = historyBeans.get(getLayoutPosition());
                    // Title rows swallow the tap, and a null listener is allowed.
                    if (historyBean.getType() == 1 && onItemClickListener != null)
                        onItemClickListener.onItemClick(historyBean.getStartTime());
                }
            });

            victory_cl_data_delete=itemView.findViewById(R.id.victory_cl_data_delete);
            // A layout without the delete view skips this handler, so only layouts that contain it
            // offer deletion.
            if(victory_cl_data_delete != null){
                victory_cl_data_delete.setClickable(true);
                victory_cl_data_delete.setOnClickListener(v -> {
                    HistoryBean historyBean = historyBeans.get(getLayoutPosition());
                    if (historyBean.getType() == 1 && onItemClickListener != null)
                        onItemClickListener.onDeleteClick(historyBean.getStartTime());
                });

            }

        }
    }


    /**
     * Both callbacks receive the entry's startTime rather than its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(long time);

        void onDeleteClick(long time);

    }


}
