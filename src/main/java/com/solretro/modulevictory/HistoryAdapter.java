/*
 * RecyclerView adapter over a list of ClampMeterData records, where a null list counts as empty
 * and every row is inflated from the same history layout.
 */
package com.solretro.modulevictory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normevik.greendaolib.bean.ClampMeterData;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<ClampMeterData> clampMeterDataList;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.victory_adapter_history_content, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null clampMeterDataList counts as empty.
        return clampMeterDataList == null ? 0 : clampMeterDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 for an entry whose value is null and 1 otherwise; onCreateViewHolder
        // ignores the type, so both use victory_adapter_history_content. It is only called for
        // positions below getItemCount, so the list is non-null here.
        ClampMeterData clampMeterData = clampMeterDataList.get(position);
        if (clampMeterData.getValue() == null) {
            return 0;
        } else {
            return 1;
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
