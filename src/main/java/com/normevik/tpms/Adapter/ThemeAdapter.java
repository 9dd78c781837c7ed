/*
 * Binds TPMS theme data to RecyclerView tiles and draws each picture through
 * TpmsThemeUtils.showTheme. The selection lives only in mSelectedId, which starts from the
 * constructor value and changes on clicks. A click rebinds every row, so the mark moves to the new
 * tile.
 */
package com.normevik.tpms.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.greendaolib.bean.TpmsThemeData;
import com.normevik.tpms.R;
import com.normevik.tpms.utils.TpmsThemeUtils;

import java.util.List;

/**
 * Theme tiles, the chosen one marked. A tap on a theme marks it; every tap is reported.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    private Context mContext;
    private List<TpmsThemeData> mList;
    private int mSelectedId;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onIthem(TpmsThemeData data);
    }

    public ThemeAdapter(Context context, List<TpmsThemeData> list, int selectedThemeId, OnItemClickListener listener) {
        mContext = context;
        mList = list;
        mSelectedId = selectedThemeId;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tpms_item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TpmsThemeData data = mList.get(position);
        TpmsThemeUtils.showTheme(holder.themeIv, data);
        // getId is a Long, and comparing it with an int unboxes it, so the null check must come
        // first; a theme with no id is never marked.
        holder.chosenTv.setVisibility(data.getId() != null && data.getId() == mSelectedId ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (data.getId() != null) {
                mSelectedId = data.getId().intValue();
                // The whole list is rebound because the previously marked row's position is not
                // tracked.
                notifyDataSetChanged();
            }
            // Also runs for a theme without an id, whose click leaves the mark where it was.
            mListener.onIthem(data);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView themeIv;
        View chosenTv;

        ViewHolder(View itemView) {
            super(itemView);
            themeIv = itemView.findViewById(R.id.item_theme_iv);
            chosenTv = itemView.findViewById(R.id.item_theme_chosen_tv);
        }
    }
}
