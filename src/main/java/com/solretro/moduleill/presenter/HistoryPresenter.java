/*
 * Connects the history screen to its model: construction hands the fragment an item-click listener
 * and asks the model for all history. The model answers through onShowList, which passes the list
 * to the fragment for display. Tapping a row forwards that row's date to the fragment to open the
 * detail view.
 */
package com.solretro.moduleill.presenter;

import com.solretro.moduleill.Bean.HistoryListBean;
import com.solretro.moduleill.adapter.HistoryAdapter;
import com.solretro.moduleill.fragment.HistoryFragment;
import com.solretro.moduleill.model.HistoryModel;
import com.normevik.greendaolib.bean.Device;

import java.util.List;

public class HistoryPresenter extends BasePresenter implements HistoryModel.HistoryInterface {

    private HistoryAdapter.OnItemClickListener onItemClickListener = new HistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String date) {
            historyFragment.gotoDetailActivity(date);
        }
    };
    private HistoryModel historyModel;
    private HistoryFragment historyFragment;

    public HistoryPresenter(Device device, HistoryFragment historyFragment) {
        super(device);
        this.historyFragment = historyFragment;
        historyModel = new HistoryModel(device, this);
        historyFragment.setAdapterListener(onItemClickListener);
        historyModel.getAllHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        historyModel.onDestroy();
        // The listener is detached from the fragment before the fields are nulled, so a late tap
        // cannot reach a presenter whose fragment reference is gone.
        historyFragment.setAdapterListener(null);
        onItemClickListener = null;
        historyModel = null;
        historyFragment = null;
    }

    @Override
    public void onShowList(List<HistoryListBean> list) {
        historyFragment.showHistoryList(list);
    }
}
