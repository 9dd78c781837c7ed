/*
 * Loads the device's history list and shows it in HistoryFragment, and opens the detail screen
 * when a list item is clicked. The constructor registers this presenter with HistoryModel,
 * attaches the item listener to the fragment, then asks for all history. The result comes back
 * asynchronously through onShowList. onDestroy detaches the listener from the fragment before
 * clearing the references.
 */
package com.solretro.modulevictornoisemeter.presenter;

import com.solretro.modulevictornoisemeter.adapter.HistoryAdapter;
import com.solretro.modulevictornoisemeter.bean.HistoryListBean;
import com.solretro.modulevictornoisemeter.fragment.HistoryFragment;
import com.solretro.modulevictornoisemeter.model.HistoryModel;
import com.normevik.greendaolib.bean.Device;

import java.util.List;

public class HistoryPresenter extends BasePresenter implements HistoryModel.HistoryInterface {
    private HistoryFragment historyFragment;
    private HistoryModel historyModel;
    public HistoryPresenter(Device device, HistoryFragment historyFragment) {
        super(device);
        this.historyFragment = historyFragment;
        historyModel = new HistoryModel(device, this);
        historyFragment.setAdapterListener(onItemClickListener);
        historyModel.getAllHistory();
    }
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor passes it to setAdapterListener.
     */
    private HistoryAdapter.OnItemClickListener onItemClickListener = new HistoryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(String bean) {
            historyFragment.gotoDetailActivity(bean);
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        historyModel.onDestroy();
        historyFragment.setAdapterListener(null);
        onItemClickListener = null;
        historyModel = null;
        historyFragment = null;
    }

    @Override
    public void onShowList(List<HistoryListBean> historyListBeans) {
        historyFragment.showHistoryList(historyListBeans);
    }
}
