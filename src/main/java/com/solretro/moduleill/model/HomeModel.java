/*
 * Turns live readings from the illumination meter into display updates, chart points and database
 * records. IlluminationBleData calls onBleData with raw flags, and the model derives unit, divisor
 * and gain and updates the meter view on every reading. While sampling is on, it records one point
 * per interval longer than 1.5 s, both to the chart through HomeInterface and to an in-memory list
 * that toSaveData writes as one group before notifying the "history" listener. initBleDevice must
 * run first, since the command methods and onDestroy reach the device through the same BLE
 * singleton.
 */
package com.solretro.moduleill.model;

import com.solretro.moduleill.Bean.LineChartBean;
import com.solretro.moduleill.Ble.IlluminationBleData;
import com.solretro.moduleill.utils.IllUtils;
import com.solretro.moduleill.utils.NotifyListenerUtils;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.greendaolib.bean.IlluminationDataGroup;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeModel extends BaseModel implements IlluminationBleData.OnIlluminationListener {
    private HomeInterface homeInterface;
    private List<LineChartBean> lineChartBeanList;
    /**
     * Created on the first recorded point, emptied when sampling stops, and passed as the same
     * instance to addLineChartBeans each time.
     */
    private List<LineChartBean> saveLineChartBeanList;
    private String lineType = "";

    private List<IlluminationData> illuminationDataList;
    private IlluminationData illuminationData;
    /**
     * True only while toSaveData runs; createSQLData skips appending in that window.
     */
    private boolean isStopRecordData;

    /**
     * isFirst and isSecond go back to true after each recorded point and whenever sampling stops,
     * so the next reading opens a new interval.
     */
    private boolean isFirst = true;
    private long firstTime, secondTime, thirdTime;//保存时间
    private boolean isSecond = true;
    /**
     * 1000 * 3 / 2 gives 1500 ms, the time since the interval began that a reading must exceed to
     * be recorded.
     */
    private static final int SECOND_INTERVAL = 1000 * 3 / 2;
    private String lineChartPoint;

    public HomeModel(Device devices, HomeInterface homeInterface) {
        super(devices, "Home");
        this.homeInterface = homeInterface;
        lineChartBeanList = new ArrayList<>();
        illuminationDataList = new ArrayList<>();
    }

    public void initBleDevice(BleDevice bleDevice) {
        IlluminationBleData.init(bleDevice);
        IlluminationBleData.getInstance().setOnIlluminationListener(this);
    }

    //创建要保存的数据
    private void createSQLData(String showValue, int point, String unit, int gain) {

        illuminationData = new IlluminationData();
        illuminationData.setDeviceId(device.getDeviceId());
        illuminationData.setCreateTime(System.currentTimeMillis());
        // The id joins device id and creation millis as text, e.g. device 7 at 1234 ms gives
        // "71234".
        illuminationData.setId(device.getDeviceId() + "" + illuminationData.getCreateTime());
        illuminationData.setShowValue(showValue);
        illuminationData.setValue(Float.parseFloat(illuminationData.getShowValue()));
        illuminationData.setPoint(point);
        illuminationData.setUnit(unit);
        illuminationData.setGain(gain);
        // The record is built either way but only queued when no save is in progress.
        if (!isStopRecordData) {
            illuminationDataList.add(illuminationData);
        }
    }

    private void createLineCharData(IlluminationData illuminationData) {
        // lineType starts empty, so the first record always resets the list; after that a change
        // of unit empties it so values in different units are not mixed.
        if (!lineType.equals(illuminationData.getUnit())) {
            lineChartBeanList.clear();
            lineType = illuminationData.getUnit();
        }
        LineChartBean bean = new LineChartBean();
        bean.setValue(illuminationData.getValue());
        bean.setShowValue(illuminationData.getValue() + illuminationData.getUnit());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeInterface = null;
        lineChartBeanList.clear();
        lineChartBeanList = null;
        illuminationDataList.clear();
        illuminationDataList = null;
        isFirst = true;
        isSecond = true;
        firstTime = 0;
        secondTime = 0;
        thirdTime = 0;
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().onDestroy();
        }
    }

    @Override
    public void onBleData(int type, int numSign, int point, int unitFlag, int ml20MAHoldFlag, int mg200MAMaxFlag, int mg2HOLDMaxFlag, int dvOnoffFlag, int dvInFlag, int dvRelFlag, int dvHOldFlag, int acRangeFlag, int isBeyondFlag, boolean isDiv10, boolean isDiv20, boolean isMul200, boolean isMul2000, boolean isMul20000, boolean isMul200000, boolean isMul2000000) {
        // A flag counts as set only when it equals exactly 1.
        boolean isSample = unitFlag == 1;
        boolean ml20MAHold = ml20MAHoldFlag == 1;
        boolean mg200MAMax = mg200MAMaxFlag == 1;
        boolean mg2HOLDMax = mg2HOLDMaxFlag == 1;
        boolean dvOnoff = dvOnoffFlag == 1;
        boolean dvIn = dvInFlag == 1;
        boolean dvRel = dvRelFlag == 1;
        boolean dvHOld = dvHOldFlag == 1;
        boolean acRange = acRangeFlag == 1;
        boolean isBeyond = isBeyondFlag == 1;
        String unit = "";
        // mg200MAMax wins over mg2HOLDMax; with neither, the unit stays empty.
        if (mg200MAMax) {
            unit = "LUX";
        } else if (mg2HOLDMax) {
            unit = "FC";
        }
        int div = 1;
        // isDiv10 is checked before isDiv20; with neither, the divisor stays 1.
        if (isDiv10) {
            div = 10;
        } else if (isDiv20) {
            div = 100;
        }

        int gain = 1;
        // The first true multiplier flag in this order sets the gain that the view receives as its
        // range; with none, the gain is 1.
        if (isMul200) {
            gain = 20;
        } else if (isMul2000) {
            gain = 200;
        } else if (isMul20000) {
            gain = 2000;
        } else if (isMul200000) {
            gain = 20000;
        } else if (isMul2000000) {
            gain = 200000;
        }

        String showNum = IllUtils.NumToStrNum(type, point, numSign == 1);
        // num, derived from the display string with the same point and divisor, is the value that
        // is charted and stored.
        float num = IllUtils.valueToNum(showNum, point, div);
        if (unitFlag == 1) {
            // firstTime marks the first reading of an interval and secondTime copies it once, so
            // thirdTime - secondTime is the time since the interval began. E.g. readings at 0, 700
            // and 1400 ms are not recorded; one at 1600 ms exceeds 1500 and is, and the flags
            // reset so a reading at 1700 ms starts the next interval.
            if (isFirst) {
                firstTime = System.currentTimeMillis();
                isFirst = false;
            }
            if (!isFirst && isSecond) {
                secondTime = firstTime;
                isSecond = false;
            }
            thirdTime = System.currentTimeMillis();
            if (thirdTime - secondTime > SECOND_INTERVAL) {//间隔超过SECOND_INTERVAL才记录
                LineChartBean bean = new LineChartBean();
                bean.setValue(num);
                bean.setTimeid(thirdTime);
                bean.setUnit(unit);
                bean.setShowValue(String.valueOf(num));
                bean.setPoint(point);
                // The view gets the new point alone and then the whole list collected since
                // sampling began.
                homeInterface.onAddLineChartBean(bean);
                if (saveLineChartBeanList == null) {
                    saveLineChartBeanList = new ArrayList<>();
                }
                saveLineChartBeanList.add(bean);
                homeInterface.addLineChartBeans(saveLineChartBeanList);// 增加值
                // Each recorded point also queues one database record for the next toSaveData.
                createSQLData(String.valueOf(num), point, unit, div);//增加缓存
                isFirst = true;
                isSecond = true;
            }
        } else {
            // Leaving sampling discards the collected chart points and restarts the interval
            // timing.
            if (saveLineChartBeanList != null) {
                saveLineChartBeanList.clear();
            }
            isFirst = true;
            isSecond = true;
        }

        // The meter display updates on every reading, recorded or not, and is skipped once
        // onDestroy has cleared homeInterface.
        if (homeInterface != null) {
            homeInterface.onHomeMeter(isSample, ml20MAHold, mg200MAMax, mg2HOLDMax, dvOnoff, dvIn, dvRel, dvHOld, acRange, isBeyond);
            homeInterface.onHomeMeterValue(showNum, gain, div, isBeyondFlag);
        }
    }

    /**
     * 发送rel
     */
    public void sendRel() {
        // Each command method forwards to the BLE singleton and does nothing if it has not been
        // created.
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().sendRel();
        }
    }

    /**
     * 发送切换单位
     */
    public void sendSelect() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().sendSelect();
        }
    }

    /**
     * 切换量程
     */
    public void sendRange() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().sendRange();
        }
    }

    /**
     * 切换最大值
     */
    public void sendMaxMin() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().sendMax();
        }
    }

    /**
     * 切换取样
     */
    public void sendHoldBL() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().sendHold();
        }
    }

    /**
     * 断电
     */
    public void shutDown() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().shutDown();
        }
    }

    public void unlockMax() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().unlockMax();
        }
    }

    public void unlockHold() {
        if (IlluminationBleData.getInstance() != null) {
            IlluminationBleData.getInstance().unlockHold();
        }
    }

    public void getHistory() {

    }

    public void toSaveData() {
        // Blocking createSQLData first keeps new readings out of the list while it is stamped and
        // written.
        isStopRecordData = true;
        if (illuminationDataList != null && illuminationDataList.size() > 0) {
            IlluminationDataGroup group = new IlluminationDataGroup();
            group.setCreateTime(System.currentTimeMillis());
            // groupId and dataDay are both formatted from the same createTime; HistoryModel later
            // looks up a day's records by dataDay.
            group.setGroupId(TimeUtils.getTimeSecondAll(group.getCreateTime()));
            group.setDataDay(TimeUtils.getTimeDayAll(group.getCreateTime()));
            group.setDeviceId(device.getDeviceId());

            for (IlluminationData illuminationData : illuminationDataList) {
                illuminationData.setGroupId(group.getGroupId());
            }

            // Records are written before their group, then the in-memory list is emptied for the
            // next session.
            DBHelper.getInstance().getDBIlluminationHelper().saveData(illuminationDataList);
            DBHelper.getInstance().getDBIlluminationHelper().saveGroupData(group);

            illuminationDataList.clear();

        }
        // The history refresh and onDataSaveSuccess happen even when there was nothing to save.
        isStopRecordData = false;
        NotifyListenerUtils.getInstance().toNotify("history");
        if (homeInterface != null) {
            homeInterface.onDataSaveSuccess();
        }
    }

    /**
     * 界面接口
     */
    public interface HomeInterface {
        /**
         * 设置表的数据
         *
         * @param type    是否取样
         * @param unit    是否是保持
         */
        void onHomeMeter(boolean type, boolean unit, boolean isNoContent, boolean isMax,
                         boolean max, boolean aBoolean, boolean autoRe, boolean isHoldTip, boolean isMaxTip, boolean isBeyond);

        /**
         * 界面数值
         *
         * @param showNum  展示数据
         * @param range    量程
         * @param div      除数
         * @param isBeyond 是否超出量程
         */
        void onHomeMeterValue(String showNum, int range, int div, int isBeyond);

        void onAddLineChartBean(LineChartBean bean);

        /**
         * 集合数据
         * @param saveLinceChartBeanList
         */
        void addLineChartBeans(List<LineChartBean> saveLinceChartBeanList);

        void onDataSaveSuccess();
    }
}
