/*
 * Builds the history list for the device id stored in SPillumination and hands it to a
 * HistoryInterface. Each saved group from the database becomes a header row of type 0 showing its
 * day, followed by type 1 rows for the records of that group's day. The whole list is rebuilt
 * whenever the model is refreshed through its "history" tag, which the other models notify after
 * saving or deleting readings.
 */
package com.solretro.moduleill.model;

import com.solretro.moduleill.Bean.HistoryListBean;
import com.solretro.moduleill.utils.SPillumination;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.IlluminationDataGroup;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryModel extends BaseModel {
    private HistoryInterface historyInterface;
    private List<HistoryListBean> historyListBeanList;

    public HistoryModel(Device devices, HistoryInterface historyInterface) {
        super(devices, "history");
        this.historyInterface = historyInterface;
        historyListBeanList = new ArrayList<>();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        getAllHistory();
    }

    /**
     * 获取历史记录
     */
    public void getAllHistory() {
        // Clearing first means repeated refreshes never duplicate rows.
        historyListBeanList.clear();
        List<IlluminationDataGroup> illuminationDataGroups = DBHelper.getInstance().getDBIlluminationHelper().getAllGroupByGroupId(SPillumination.getInstance().getDeviceId());
        // With no groups the empty list is still sent so the view can clear; otherwise addContent
        // sends it after each group, so with three groups the view receives the same growing list
        // three times, complete only on the last.
        if (!illuminationDataGroups.isEmpty()) {
            for (IlluminationDataGroup bean : illuminationDataGroups) {
                HistoryListBean historyListBean = new HistoryListBean();
                historyListBean.setType(0);
                historyListBean.setTime(TimeUtils.getTimeDayAll(bean.getCreateTime()));
                historyListBean.setCreatedTime(bean.getCreateTime());
                historyListBeanList.add(historyListBean);
                addContent(bean.getDataDay());
            }
            illuminationDataGroups.clear();
        } else {
            historyInterface.onShowList(historyListBeanList);
        }
    }

    private void addContent(String dataDay) {
        List<IlluminationDataGroup> contentBeans = DBHelper.getInstance().getDBIlluminationHelper().getAllDataByDay(SPillumination.getInstance().getDeviceId(), dataDay);
        for (IlluminationDataGroup bean : contentBeans) {
            HistoryListBean historyListBean = new HistoryListBean();
            historyListBean.setType(1);
            // Record rows carry their groupId and a time with ':' separators, while header rows
            // carry createdTime instead.
            historyListBean.setGroupId(bean.getGroupId());
            historyListBean.setTime(TimeUtils.getTimeSecond(bean.getCreateTime(), ":"));
            historyListBeanList.add(historyListBean);
        }

        if (historyListBeanList != null) {
            historyInterface.onShowList(historyListBeanList);
        }

        contentBeans.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        historyInterface = null;
        historyListBeanList.clear();
        historyListBeanList = null;
    }

    public interface HistoryInterface {
        void onShowList(List<HistoryListBean> dataList);
    }
}
