/*
 * Binds a list of history beans to RecyclerView rows whose layout depends on each bean's type, and
 * reports clicks on a row's title or delete icon as that bean's group id. getItemViewType returns
 * the bean type, onCreateViewHolder uses it to pick the layout to inflate, and onBindViewHolder
 * then fills the title and attaches the listeners. The caller shares the bean list by reference
 * through setListBeans. Both listener fields must be set before the rows they serve are clicked.
 */
package com.solretro.modulevictornoisemeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.bean.HistoryListBean;
import com.solretro.modulevictornoisemeter.view.SwipeMenuLayout;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(String groupId);
    }

    public interface OnDelItemOnClickListener {
        void onDelItemClick(String groupId);
    }

    private OnDelItemOnClickListener onDelItemOnClickListener;
    private List<HistoryListBean> listBeans;
    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Only swaps the reference; the RecyclerView is not told, so the caller has to notify the
     * adapter for the new list to appear.
     */
    public void setListBeans(List<HistoryListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public void setOnDelItemOnClickListener(OnDelItemOnClickListener onDelItemOnClickListener) {
        this.onDelItemOnClickListener = onDelItemOnClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HistoryAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the history_title layout and any other type value gets the history_content
        // layout.
        if (viewType == 0) {
            return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.victor_noisemeter_adapter_history_title, parent, false));
        } else {
            return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.victor_noisemeter_adapter_history_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Every row shows the bean's time text in tv_title, whatever its type, so both layouts
        // need a tv_title view.
        holder.tv_title.setText(listBeans.get(position).getTime());
        // Listeners go only on rows whose type is not 0, so a type-0 layout never needs
        // iv_del_item. Inside onClick the bean is looked up again by getAdapterPosition, so the
        // group id comes from the row's position at click time rather than at bind time.
        if (listBeans.get(holder.getAdapterPosition()).getType() != 0) {
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(listBeans.get(holder.getAdapterPosition()).getGroupId());
                }
            });
        }
        if (listBeans.get(holder.getAdapterPosition()).getType() != 0) {
            holder.iv_del_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelItemOnClickListener.onDelItemClick(listBeans.get(holder.getAdapterPosition()).getGroupId());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own type value is the view type that onCreateViewHolder receives.
        return listBeans.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows instead of a null dereference.
        return listBeans == null ? 0 : listBeans.size();
    }

    protected class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public SwipeMenuLayout ill_sml;
        private ImageView iv_del_item;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_del_item = itemView.findViewById(R.id.iv_del_item);
        }
    }
}
