/*
 * Turns live readings from the Bluetooth noise meter into chart points and buffered records, and
 * saves the buffer as one group on request. initBleDevice creates the VictorNoiseMeterBleData
 * singleton and sets this model as its listener. From then on onBleData samples the readings,
 * passes points and raw values to HomeInterface and buffers records. toSaveData writes the buffer
 * and a group row to the database and notifies the "history" tag. The send methods forward meter
 * button commands to the same singleton, and onDestroy clears the state and destroys the
 * singleton.
 */
package com.solretro.modulevictornoisemeter.model;

import com.solretro.modulevictornoisemeter.bean.LineChartBean;
import com.solretro.modulevictornoisemeter.bean.ble.VictorNoiseMeterBleData;
import com.solretro.modulevictornoisemeter.utils.NotifyListenerUtils;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.greendaolib.bean.NoiseMeterGroup;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeModel extends BaseModel implements VictorNoiseMeterBleData.OnVictorNoiseMeterListener {
    private HomeInterface homeInterface;
    private List<LineChartBean> lineChartBeanList;
    private List<LineChartBean> saveLineChartBeanList;
    private List<NoiseMeterData> mNoiseMeterDataList;
    private String lineType = "";
    /**
     * isFirst, isSecond and the three times form the sampling window used in onBleData; onDestroy
     * resets them.
     */
    private boolean isFirst = true;
    private boolean isSecond = true;
    private long firstTime, secondTime, thirdTime;
    private String lineChartPoint;//记录绘制点
    private static final int SECOND_INTERVAL = 1500;//间隔1.5秒才记录一次数据
    /**
     * Set only while toSaveData runs, so createSQLData adds nothing to the buffer during a save.
     */
    private boolean isStopRecordData;//是否停止记录数据
    private NoiseMeterData mNoiseMeterData;
    public HomeModel(Device device, HomeInterface homeInterface) {
        super(device,"Home");
        this.homeInterface=homeInterface;
        lineChartBeanList=new ArrayList<>();
        mNoiseMeterDataList=new ArrayList<>();
    }

    /**
     * 初始化蓝牙
     * @param mBleDevice
     */
    public void initBleDevice(BleDevice mBleDevice){
        //初始化蓝牙
        VictorNoiseMeterBleData.init(mBleDevice);
        // Registers this model so that onBleData receives the meter's readings.
        VictorNoiseMeterBleData.getInstance().setOnVictorNoiseMeterListener(this);

    }
    public void getHistory(){
    }

    /**
     * 整理数据存数据库
     */
    private void createSQLData(String showValue, String unit){
        mNoiseMeterData = new NoiseMeterData();
        mNoiseMeterData.setDeviceId(device.getDeviceId());
        mNoiseMeterData.setCreateTime(System.currentTimeMillis());
        // The id joins the device id and the creation time as text: device id 12 at time 5000
        // gives "125000".
        mNoiseMeterData.setId(device.getDeviceId() + "" + mNoiseMeterData.getCreateTime());
        mNoiseMeterData.setShowValue(showValue);
        // The shown text comes from String.valueOf of a float in onBleData, a form that parseFloat
        // accepts.
        mNoiseMeterData.setValue(Float.parseFloat(mNoiseMeterData.getShowValue()));
        mNoiseMeterData.setUnit(unit);
        if (!this.isStopRecordData)//是否点击保存数据
            mNoiseMeterDataList.add(mNoiseMeterData);
    }

    /**
     * 绘图数据
     */
    private void createLineCharData(NoiseMeterData noiseMeterData) {
        if (!lineType.equals(noiseMeterData.getUnit())) {
            lineChartBeanList.clear();
            lineType = noiseMeterData.getUnit();
        }
        LineChartBean bean = new LineChartBean();
        bean.setValue(noiseMeterData.getValue());
        bean.setShowValue(noiseMeterData.getValue() + noiseMeterData.getUnit());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeInterface=null;
        lineChartBeanList.clear();
        lineChartBeanList=null;
        mNoiseMeterDataList.clear();
        mNoiseMeterDataList=null;
        isFirst=true;
        isSecond=true;
        firstTime=0;
        secondTime=0;
        thirdTime=0;
        if (VictorNoiseMeterBleData.getInstance()!=null)VictorNoiseMeterBleData.getInstance().onDestroy();
    }

    public void toSaveData(){
        isStopRecordData = true;
        // With an empty buffer nothing is written, but the history tag is still notified and
        // onDataSaveSuccess is still called.
        if (mNoiseMeterDataList != null && mNoiseMeterDataList.size() > 0){ //点击保存数据
            NoiseMeterGroup noiseMeterGroup = new NoiseMeterGroup();
            noiseMeterGroup.setCreateTime(System.currentTimeMillis());
            // The group id is built from the save time; the loop below copies it into every
            // buffered record, which links them to this group.
            noiseMeterGroup.setGroupId(TimeUtils.getTimeSecondAll(noiseMeterGroup.getCreateTime()));//设置组名,之后按组展示
            noiseMeterGroup.setDataDay(TimeUtils.getTimeDayAll(noiseMeterGroup.getCreateTime()));//存储数据当时的年月日
            noiseMeterGroup.setDeviceId(device.getDeviceId());
            for (NoiseMeterData meterData : mNoiseMeterDataList) {
                meterData.setGroupId(noiseMeterGroup.getGroupId());
            }
            // Records are written before their group row. The buffer is then cleared, so the next
            // save starts a new group.
            DBHelper.getInstance().getDBNoiseMeterHelper().saveData(mNoiseMeterDataList);
            DBHelper.getInstance().getDBNoiseMeterHelper().saveGroupData(noiseMeterGroup);
            mNoiseMeterDataList.clear();
        }
        isStopRecordData = false;
        //点击保存后刷新历史数据接口
        NotifyListenerUtils.getInstance().toNotify("history");
        if (homeInterface!=null)homeInterface.onDataSaveSuccess();
    }

    @Override
    public void onBleData(int dbi, int dbfs, int weighting, int sampling, int dbMode, int max, int min, int retention, int overload) {
        String unit="dBA";
        // dbMode 0x01 selects the dBC unit; any other value is labelled dBA.
        if (dbMode == 0x01) {
            unit="dBC";
        }
        // The meter reports tenths of a decibel: dbi 653 becomes 65.3.
        float showDB = ((float) dbi) / 10;
        // A negative overload marks an over-range reading. Nothing is recorded, the saved chart
        // list is cleared and the sampling window restarts.
        if (overload >= 0){
            //点击保存数据,重新记录
            if (isFirst){
                this.isFirst = false;
                firstTime = System.currentTimeMillis();//记录间隔时间前面
            }
            //间隔时间记录后面
            if (!isFirst && isSecond){
                this.isSecond = false;
                secondTime = firstTime;
            }
            // The first reading after a reset sets firstTime and copies it to secondTime; later
            // readings only update thirdTime. A point is recorded once thirdTime minus secondTime
            // exceeds 1500, and then both flags reset. Readings at 0, 500, 1000 and 1600 ms record
            // only at 1600, and the next window starts at the reading after that.
            thirdTime = System.currentTimeMillis();
            //间隔1秒多,保存数据
            if (thirdTime - secondTime > SECOND_INTERVAL){
                LineChartBean lineChartBean = new LineChartBean();
                lineChartBean.setValue(showDB);
                lineChartBean.setTimeid(thirdTime);
                lineChartBean.setUnit(unit);
                lineChartBean.setShowValue(String.valueOf(showDB));
                homeInterface.onAddLineChartBean(lineChartBean);
                if (saveLineChartBeanList == null) {
                    saveLineChartBeanList = new ArrayList<>();
                }

                // saveLineChartBeanList holds every point since the last over-range reading; it is
                // handed over whole each time, right after the single new point.
                saveLineChartBeanList.add(lineChartBean);
                homeInterface.addLineChartBeans(saveLineChartBeanList);
                // The same value and unit also go into the database buffer, unless a save is
                // running.
                createSQLData(String.valueOf(showDB),unit );
                this.isFirst = true;
                this.isSecond = true;
            }
        }else{//是否超量程
            //当前记录保存完,第一次记录数据
            if (saveLineChartBeanList != null) {
                saveLineChartBeanList.clear();
            }
            this.isFirst = true;
            this.isSecond = true;
        }
        // Raw values reach the screen on every reading, including over-range ones and those
        // between recorded points.
        if (homeInterface!=null)homeInterface.onHomeMeter( dbi, dbfs, weighting, sampling, dbMode, max, min, retention, overload);

    }

    public interface HomeInterface {
        void onHomeMeter(int dbi, int dbfs, int weighting, int sampling, int dbMode, int max, int min, int retention, int overload);
        void onAddLineChartBean(LineChartBean lineChartBean);
        void addLineChartBeans(List<LineChartBean> lineChartBeans);
        void onDataSaveSuccess();
    }
    /**
     * Each send method does nothing while no Bluetooth singleton exists, for example before
     * initBleDevice.
     */
    public void sendAC() {
        if (VictorNoiseMeterBleData.getInstance() != null) {
            VictorNoiseMeterBleData.getInstance().sendAC();
        }
    }
    public void sendLight() {
        if (VictorNoiseMeterBleData.getInstance() != null) {
            VictorNoiseMeterBleData.getInstance().sendLight();
        }
    }
    public void sendFS() {
        if (VictorNoiseMeterBleData.getInstance() != null) {
            VictorNoiseMeterBleData.getInstance().sendFS();
        }
    }
    public void sendMax() {
        if (VictorNoiseMeterBleData.getInstance() != null) {
            VictorNoiseMeterBleData.getInstance().sendMax();
        }
    }
    public void sendDown() {
        if (VictorNoiseMeterBleData.getInstance() != null) {
            VictorNoiseMeterBleData.getInstance().sendDown();
        }
    }
    public void sendUp() {
        if (VictorNoiseMeterBleData.getInstance() != null) {
            VictorNoiseMeterBleData.getInstance().sendUp();
        }
    }
}
