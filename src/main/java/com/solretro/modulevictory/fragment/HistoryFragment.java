/*
 * Shows the current device's stored clamp-meter records as a list grouped by day, and lets the
 * user open or delete a record. refreshUi queries the database for one entry per day and adds a
 * title row with the date. It then queries that day's records and adds a content row for each,
 * with its start time and clock time. The list is rebuilt in initData, whenever the fragment
 * becomes visible again, and after a confirmed delete, and startTime identifies a record when it
 * is opened or deleted.
 */
package com.solretro.modulevictory.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solretro.modulevictory.Adapter.HistoryAdapter;
import com.solretro.modulevictory.Adapter.HistoryBean;
import com.solretro.modulevictory.R;
import com.solretro.modulevictory.RecordDetailActivity;
import com.solretro.modulevictory.SPVictory;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.widget.DeleteRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements HistoryAdapter.OnItemClickListener {

    private List<HistoryBean> historyBeanList;
    private List<ClampMeterData> clampMeterDataList;
    private HistoryAdapter historyAdapter;
    private DeleteRecyclerView rv;
    /**
     * Read from SPVictory in initData and used for every query and delete in this fragment.
     */
    private long deviceId;//设备id

    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_history;
    }

    @Override
    protected void initView(View view) {
        rv = (DeleteRecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()
                , LinearLayoutManager.VERTICAL, false));

    }

    @Override
    protected void initData() {

        // initData must run before refreshUi, because it creates the lists and the adapter that
        // refreshUi fills.
        deviceId = SPVictory.getInstance().getDeviceId();
        historyBeanList = new ArrayList<>();
        clampMeterDataList = new ArrayList<>();
        historyAdapter = new HistoryAdapter(getContext(), historyBeanList, this);
        rv.setAdapter(historyAdapter);
        refreshUi();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A hidden fragment is not refreshed; showing it again reloads from the database so
            // new or deleted records appear.
            refreshUi();
        }
    }

    @Override
    public void onItemClick(long startTime) {
        Intent intent = new Intent(getContext(), RecordDetailActivity.class);
        // RecordDetailActivity receives the record's start time under the key startTime.
        intent.putExtra("startTime", startTime);
        startActivity(intent);
    }


    @Override
    public void onDeleteClick(long startTime) {
        HintDataDialogFragment.newInstance()
                .setContent(getString(R.string.ailink_0040_data_delete_tips), true).setTitle(" ")
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onCancelListener(View v) {
                        // Cancel only closes the swipe menu and keeps the record.
                        rv.closeMenu();
                    }

                    @Override
                    public void onSucceedListener(View v) {
                        // Deletes the rows that match this device and startTime, then reloads the
                        // whole list so the removed rows disappear.
                        DBHelper.getInstance().getDbClampTableHelper()
                                .deleteClampTable(deviceId, startTime);
                        rv.closeMenu();
                        refreshUi();
                    }
                }).show(getChildFragmentManager());
    }

    /***
     * 刷新Ui
     */
    public void refreshUi() {
        // Both lists are cleared first so rows are not duplicated when refreshUi runs again.
        if (historyBeanList != null) {
            historyBeanList.clear();
            clampMeterDataList.clear();
        }
        //所有的钳表数据
        clampMeterDataList.addAll(DBHelper.getInstance().getDbClampTableHelper().getAllStartClampTableGroupByDay(deviceId));
        // Two days holding three records and one record give six rows: a title and three contents,
        // then a title and one content.
        for (ClampMeterData clampMeterData : clampMeterDataList) {
            HistoryBean historyBean = new HistoryBean();
            historyBean.setType(HistoryAdapter.TYPE_TITLE);
            // Title rows carry only the day text.
            historyBean.setTimeDay(TimeUtils.getTimeDayAll(clampMeterData.getCreateTime()));
            historyBeanList.add(historyBean);
            List<ClampMeterData> historyClampList = DBHelper.getInstance().getDbClampTableHelper().getAllStartClampTableDay(deviceId, clampMeterData.getDataTime());
            for (ClampMeterData clampMeterData1 : historyClampList) {
                HistoryBean historyBeanTime = new HistoryBean();
                historyBeanTime.setType(HistoryAdapter.TYPE_CONTENT);
                historyBeanTime.setStartTime(clampMeterData1.getStarTime());
                historyBeanTime.setTimeDay(TimeUtils.getTimeSecond(clampMeterData1.getCreateTime(), ":"));
                historyBeanList.add(historyBeanTime);
            }
        }
        // notifyDataSetChanged redraws every row, since the whole list was rebuilt.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }
}
