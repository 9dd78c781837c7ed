/*
 * Shows a list of saved history groups and handles taps on them. The adapter reports a plain tap
 * through onItemClick, which opens the detail screen for that group id. A tap on a row's delete
 * control goes first to a confirmation dialog, and confirming removes the group's rows for the
 * current device id and signals the "history" channel. HistoryPresenter is built from the
 * inherited mDevice and this fragment, and a new list reaches the screen through showHistoryList.
 * onDestroy releases the presenter.
 */
package com.solretro.modulevictornoisemeter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.activity.NoiseHistoryDetailActivity;
import com.solretro.modulevictornoisemeter.adapter.HistoryAdapter;
import com.solretro.modulevictornoisemeter.bean.HistoryListBean;
import com.solretro.modulevictornoisemeter.presenter.HistoryPresenter;
import com.solretro.modulevictornoisemeter.utils.NotifyListenerUtils;
import com.solretro.modulevictornoisemeter.utils.SPNoise;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.HintDataDialogFragment;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryFragment extends BaseFragment implements HistoryAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    private Context mContext;
    private HistoryPresenter historyPresenter;


    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.victor_noisemeter_fragment_history;
    }

    @Override
    protected void initData() {
        // The fragment passes itself as the adapter's item-click listener, so row taps arrive in
        // onItemClick.
        historyAdapter = new HistoryAdapter(getContext(), this);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnDelItemOnClickListener(new HistoryAdapter.OnDelItemOnClickListener() {
            @Override
            public void onDelItemClick(String group) {
                // The dialog's cancel slot carries the ok label, so onCancelListener is the
                // confirming path that deletes, and onSucceedListener is the path that backs out.
                showDelGroupDataDialog(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onCancelListener(View view) {
                        // Deletes the whole group for the device id stored in SPNoise, not only
                        // the tapped row.
                        DBHelper.getInstance().getDBNoiseMeterHelper().delGroupData(SPNoise.getInstance().getDeviceId(), group);
                        // Signals other listeners registered under the "history" key that the
                        // stored data changed.
                        NotifyListenerUtils.getInstance().toNotify("history");
                        // Redraws the rows from whatever list the adapter currently holds.
                        historyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceedListener(View view) {

                    }
                });
            }
        });
        // Created after the adapter is set, so a list delivered to showHistoryList finds
        // historyAdapter in place.
        historyPresenter = new HistoryPresenter(mDevice, this);
       toHistoryRecord();
    }

    private void toHistoryRecord() {

    }


    /**
     * 显示历史数据
     *
     * @param historyListBeans
     */
    public void showHistoryList(List<HistoryListBean> historyListBeans) {
        // Swaps in the new list and redraws every row; a call before initData has created the
        // adapter would throw.
        historyAdapter.setListBeans(historyListBeans);
        historyAdapter.notifyDataSetChanged();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mContext = view.getContext();
        super.onViewCreated(view, savedInstanceState);

    }

    public void setAdapterListener(HistoryAdapter.OnItemClickListener onItemClickListener) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only created in initData, which has not run if the view was never
        // created.
        if (historyPresenter != null)
            historyPresenter.onDestroy();
    }

    @Override
    public void onItemClick(String groupId) {
        Intent intent=new Intent(getContext(),NoiseHistoryDetailActivity.class);
        // The detail activity must read the group id back under this same "groupId" key.
        intent.putExtra("groupId",groupId);
        startActivity(intent);
    }

    public void gotoDetailActivity(String groupId) {
    }


    public void showDelGroupDataDialog(HintDataDialogFragment.OnDialogListener listener) {
        // The ok slot shows the cancel text on a blue button, and the cancel slot shows the ok
        // text in warning red. The title is a single space.
        HintDataDialogFragment.newInstance()
                .setTitle(" ")
                .setContent(getString(R.string.ailink_0043_delete_this_data), true)
                .setOk(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.public_white), getContext().getResources().getDrawable(R.drawable.victor_noisemeter_bg_btn_blue))
                .setCancel(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(listener)
                .show(getFragmentManager());
    }

}
