/*
 * Feeds a list of history entries to a RecyclerView, inflating a title layout for entries of type
 * 0 and a content layout for every other type. The list is set from outside through setListBeans,
 * and getItemCount treats a null list as empty. Entries with a non-zero type get click handlers on
 * their title text and delete icon. These handlers report the entry's group id to two separate
 * listeners: the item listener given to the constructor, and the delete listener set later.
 */
package com.solretro.moduleill.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleill.Bean.HistoryListBean;
import com.solretro.moduleill.R;
import com.solretro.moduleill.view.SwipeMenuLayout;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private OnItemClickListener onItemClickListener;
    private OnDelItemOnClickListener onDelItemOnClickListener;
    private Context context;
    private List<HistoryListBean> listBeans;

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged afterwards, as
     * HistoryFragment.showHistoryList does.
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

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, final int i) {

       // The view type is the entry's own type from getItemViewType, so 0 picks the title layout
       // and any other value, say 1 or 2, picks the content layout.
       if(i == 0){
           return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_ill_history_title, viewGroup, false));
       }else {
           return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_ill_history_content, viewGroup, false));

       }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, final int i) {
        // Both layouts show the entry's time in the view with id tv_title.
        holder.tv_title.setText(listBeans.get(i).getTime());

        // Type 0 rows are headers and get no listeners; RecyclerView reuses holders only within
        // one view type, so a header holder never carries a content row's listener.
        if (listBeans.get(holder.getAdapterPosition()).getType() != 0) {
            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not when the row is bound, so the
                    // group id follows the row if items shift without a rebind.
                    onItemClickListener.onItemClick(listBeans.get(holder.getAdapterPosition()).getGroupId());
                }
            });
        }
        if (listBeans.get(holder.getAdapterPosition()).getType() != 0) {
            holder.iv_del_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete listener must be set before the first tap on a delete icon.
                    onDelItemOnClickListener.onDelItemClick(listBeans.get(holder.getAdapterPosition()).getGroupId());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw type field that onCreateViewHolder branches on.
        return listBeans.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listBeans == null ? 0 : listBeans.size();
    }

    protected class HistoryViewHolder extends RecyclerView.ViewHolder {

        public SwipeMenuLayout ill_sml;
        public TextView tv_title;

        private ImageView iv_del_item;

        /**
         * Looks up the same two ids in either layout, so one holder class serves headers and
         * content rows.
         */
        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_del_item = itemView.findViewById(R.id.iv_del_item);
        }


    }

    /**
     * Receives the group id of a tapped non-header entry.
     */
    public interface OnItemClickListener {
        /**
         * item点击事件
         */
        void onItemClick(String historyId);
    }

    /**
     * Receives the group id of the entry whose delete icon was tapped.
     */
    public interface OnDelItemOnClickListener {
        /**
         * 删除按钮点击事件
         */
        void onDelItemClick(String historyId);
    }

}
