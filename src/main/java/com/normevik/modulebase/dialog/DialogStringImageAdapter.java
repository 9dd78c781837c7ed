/*
 * Puts each bean's name into a row inflated from item_dialog_string_image and reports taps to the
 * listener by row position. The caller maps that position back to its own list to read the type.
 * The list is kept by reference, so changes to it show only after the caller notifies the adapter.
 */
package com.normevik.modulebase.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.modulebase.R;

import java.util.List;

/**
 * Rows of a choice list; a tap reports the row position.
 */
public class DialogStringImageAdapter extends RecyclerView.Adapter<DialogStringImageAdapter.ViewHolder> {
    private List<DialogStringImageBean> mList;
    private OpenPhotoDialogFragment.OnDialogListener mListener;

    public DialogStringImageAdapter(List<DialogStringImageBean> list, OpenPhotoDialogFragment.OnDialogListener listener) {
        mList = list;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_string_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getName());
        // The position is read at tap time because recycled rows can hold a stale bound position.
        // It is RecyclerView.NO_POSITION (-1) while a row is being removed, and that value is
        // passed on unchanged.
        holder.itemView.setOnClickListener(v -> mListener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_item_name);
        }
    }

    /**
     * A row: its text and the caller's type value.
     */
    public static class DialogStringImageBean {
        private String name;
        private int type;

        public DialogStringImageBean(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }
}
