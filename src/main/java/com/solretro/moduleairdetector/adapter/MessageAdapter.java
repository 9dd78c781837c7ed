/*
 * Binds MessageBean rows to a RecyclerView, using each bean's type as the view type. Day headers
 * and warnings therefore inflate different layouts from one flat list, which the constructor keeps
 * as given.
 */
package com.solretro.moduleairdetector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleairdetector.R;

import java.util.List;

/**
 * The saved warnings grouped by day: a header row per day, then its warnings; the day's last
 * warning (type 4) has no divider below it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context context;
    private List<MessageBean> messageBeans;

    public MessageAdapter(Context context, List<MessageBean> messageBeans) {
        this.context = context;
        this.messageBeans = messageBeans;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the day layout; 2 and 4 both use the item layout but are distinct view
        // types, so their holders are pooled apart.
        return messageBeans.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 1 ? R.layout.air_adapter_message_day : R.layout.air_adapter_message_item;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageBean bean = messageBeans.get(position);
        holder.tv_time.setText(bean.getTime());
        // Header rows only get their day text; the warning text and divider are bound for item
        // rows only.
        if (bean.getType() != 1) {
            holder.tv_warm.setText(bean.getWarm());
            // Type 4 marks the day's last warning and hides its divider, while type 2 keeps it
            // visible.
            holder.v_line.setVisibility(bean.getType() == 4 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    /**
     * Looks up all three views the same way whichever layout was inflated.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;
        private TextView tv_warm;
        private View v_line;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_warm = itemView.findViewById(R.id.tv_warm);
            v_line = itemView.findViewById(R.id.v_line);
        }
    }
}
