/*
 * Builds the history list for the current device and passes it to HistoryInterface. Each saved
 * group adds one header entry of type 0, followed by the recorded entries of type 1 for that
 * group's day. The model registers under the "history" tag, so a notification for that tag reruns
 * getAllHistory through refreshData.
 */
package com.solretro.modulevictornoisemeter.model;

import com.solretro.modulevictornoisemeter.bean.HistoryListBean;
import com.solretro.modulevictornoisemeter.utils.SPNoise;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.NoiseMeterGroup;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryModel extends BaseModel {
    private List<HistoryListBean> historyListBeanList;
    private HistoryInterface historyInterface;
    public HistoryModel(Device device,HistoryInterface historyInterface) {
        super(device,"history");
        this.historyInterface=historyInterface;
        historyListBeanList=new ArrayList<>();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        getAllHistory();
    }

    /**
     * 读取所有历史记录
     */
    public void getAllHistory(){
        // The list object is reused, so it is emptied first; otherwise a refresh would append to
        // the old entries.
        historyListBeanList.clear();
        // The device id comes from SPNoise, not from the device field.
        List<NoiseMeterGroup> allGroupByGroupId = DBHelper.getInstance().getDBNoiseMeterHelper()
                .getAllGroupByGroupId(SPNoise.getInstance().getDeviceId());
        // With no groups, onShowList is called with the empty list so the screen drops what it
        // showed before.
        if (!allGroupByGroupId.isEmpty()){
            for (NoiseMeterGroup datum:allGroupByGroupId) {
                HistoryListBean bean=new HistoryListBean();
                // Header entry: the day text plus the raw creation time of the group.
                bean.setType(0);
                String timeDayAll = TimeUtils.getTimeDayAll(datum.getCreateTime());
                bean.setTime(timeDayAll );
                bean.setCreatedTime(datum.getCreateTime());
                historyListBeanList.add(bean);
                addContent( datum.getDataDay());
            }
            allGroupByGroupId.clear();
        } else {
            historyInterface.onShowList(historyListBeanList);
        }
    }


    private void addContent(String dataDay) {
        List<NoiseMeterGroup> allData = DBHelper.getInstance().getDBNoiseMeterHelper()
                .getAllDataByDay(SPNoise.getInstance().getDeviceId(), dataDay);
        for (NoiseMeterGroup d:allData) {
            HistoryListBean bean=new HistoryListBean();
            bean.setType(1);
            bean.setGroupId(d.getGroupId());
            bean.setTime(TimeUtils.getTimeSecond(d.getCreateTime(),":"));
            historyListBeanList.add(bean);
        }
        if (historyListBeanList!=null){
            // The listener is called after each group's rows are added, so with several groups it
            // receives the same growing list several times; the last call holds the full list.
            historyInterface.onShowList(historyListBeanList);
        }
        allData.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the model cannot rebuild the list, since both the list and the listener are
        // gone.
        historyInterface=null;
        historyListBeanList.clear();
        historyListBeanList=null;
    }

    public interface HistoryInterface{
        void onShowList(List<HistoryListBean> list);
    }
}
