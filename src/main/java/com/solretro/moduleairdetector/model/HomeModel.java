/*
 * Drives the air-detector home screen. It keeps per-type readings in the inherited arrayMap, fills
 * them from device replies that arrive over BLE through AirBleData or over MQTT, and pushes
 * derived display data to the HomeInterface callbacks. MHandler runs the cycle: each HEART message
 * saves the previous AirDetector snapshot if it holds data, adds it to the chart list, starts a
 * new snapshot, requests device state and schedules the next HEART a minute later. Replies of
 * order 2, 4 and 6 are parsed into arrayMap and then passed on to the UI, warning checks, local
 * storage or a server config update. History is also pulled from the server in pages and written
 * to the local database.
 */
package com.solretro.moduleairdetector.model;

import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.ble.AirBleData;
import com.solretro.moduleairdetector.ble.BleDataCallback;
import com.solretro.moduleairdetector.ble.CmdData;
import com.solretro.moduleairdetector.ble.NotifyListenerUtils;
import com.solretro.moduleairdetector.model.bean.HomeAqiBean;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.solretro.modulemqtt.MqttUtils;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.AirDetectorWarm;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.OnHttpNewListener;
import com.normevik.httplib.device.Air.AirDataBean;
import com.normevik.httplib.device.Air.AirDetectorData;
import com.normevik.httplib.device.Air.AirDetectorHttp;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.mbluetoothlib.BleTLVUtils;
import com.normevik.modulebase.WiFiBaseInfo.BleStrUtils;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主页逻辑处理
 */
public class HomeModel extends BaseModel implements BleDataCallback, MqttUtils.OnMqttListener {

    /**
     * Single handler on which every delayed task is queued. Before posting a new message, callers
     * remove any pending message with the same what, so each kind of task runs as one chain.
     */
    private MHandler mHandler;
    /**
     * Counts HEART_REPLY_TIME_OUT messages that fired with no MQTT reply in between. onMqttReceive
     * resets it to 0, and from 2 upward Wi-Fi state 2 is reported.
     */
    private int heartReplyCount = 0;//心跳回复次数
    /**
     * Snapshot for the current heartbeat window. createBaseData replaces it on every HEART, and
     * toAddTypeData fills it when order-4 data arrive.
     */
    private AirDetector airDetector;//实时数据
    /**
     * Four underscore-joined fields for upDeviceConfig. For example, the values 10, 30, 1 and 1
     * give "10_30_1_1".
     */
    private String fomat = "%1$s_%2$s_%3$s_%4$s";
    /**
     * Row order of the AQI bottom list, built lazily by showBottomList.
     */
    private int[] typeBottomSort;//底部顺序
    /**
     * JSON keys for upDeviceConfig. They are picked by the loop position in typeSort, so this
     * array must list keys in the same order as typeSort.
     */
    private String[] typeStr;
    /**
     * Set true once toAddTypeData has stored at least one reading into airDetector, and reset by
     * createBaseData. It gates saving the snapshot in HEART and in onDestroy.
     */
    private boolean isValid;
    /**
     * Largest value seen per type key, used as the chart's upper bound. getMaxValue only raises
     * entries, so they stay high even after addLineCharData clears the chart list.
     */
    private ArrayMap<Integer, Float> maxMap;//获取数据中的最大值
    /**
     * Chart points with the newest at index 0. They are first loaded from the database by
     * showBottomLine and then extended by addLineCharData.
     */
    private List<AirDetector> airDetectorsHistoryList;//历史折线图
    /**
     * Type key chosen by getMainData and read by the display helpers.
     */
    private int currentType;//当前显示类型
    /**
     * Reused row list for the AQI bottom list, cleared and rebuilt on every showBottomList call.
     */
    private List<HomeAqiBean> listApi;
    public AirDetectorHttp airDetectorHttp = new AirDetectorHttp();//网络请求
    /**
     * Per warning type, the time its last onWarmTip was shown. A type is warned again only after
     * 30 minutes.
     */
    private ArrayMap<Integer, Long> tipTimeMap;//提示时间记录

    /**
     * Registers this model as the MQTT listener and starts subscribing to the device-id topic. If
     * the broker is not yet connected, toSubscribeMqtt retries every 5 seconds.
     */
    public HomeModel(HomeInterface homeInterface, Device device) {
        super(device, "Home");
        this.homeInterface = homeInterface;
        mHandler = new MHandler();
        MqttUtils.getInstance().setOnMqttListener(this);
        toSubscribeMqtt();
    }

    /**
     * Publishes the supported types, in typeSort order, and schedules the first server history
     * fetch 500 ms later. Both are skipped while arrayMap is empty, but the notification badge is
     * still refreshed.
     */
    public void initHomeData() {
        if (!arrayMap.isEmpty()) {
            // Sized to typeSort.length as an upper bound, then trimmed to index entries. For
            // example, typeSort {4, 2, 9} with arrayMap holding only 2 and 9 yields {2, 9}.
            int[] type = new int[typeSort.length];
            int index = 0;
            for (int i = 0; i < typeSort.length; i++) {
                if (arrayMap.get(typeSort[i]) != null) {
                    type[index] = typeSort[i];
                    index++;
                }
            }
            int[] notify = new int[index];
            System.arraycopy(type, 0, notify, 0, index);
            homeInterface.onHomeTypeList(notify);
            mHandler.sendEmptyMessageDelayed(REQUEST_NET_DATA, 500);
        }
        getNotificationNum(false);

    }

    /**
     * Binds the BLE device and makes this model its data listener. On first use it reports Wi-Fi
     * state 0 once and clears the first-use flag, then asks the device for its Wi-Fi state.
     */
    public void initBleBean(BleDevice bleDevice) {
        AirBleData.init(bleDevice);
        AirBleData.getInstance().setAirBleListener(this);
        if (SPAir.getInstance().isFirstUse()) {
            onWiFiState(0);
            SPAir.getInstance().saveIsNoFirstUse();
        }
        AirBleData.getInstance().checkWiFiState();
        // An empty arrayMap means the supported types are still unknown, so the list is requested.
        // The order-2 reply then starts the heartbeat from onNotifyData. Otherwise the heartbeat
        // starts after 1 second.
        if (arrayMap.isEmpty()) {
            AirBleData.getInstance().sendA7Data(CmdData.getSupportList());//请求设备支持的功能
        } else {
            sendHeart(1000);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();

    }

    /**
     * Type 9 gets the AQI list and every other known type gets the line chart. Unknown types show
     * nothing, but the battery icon is refreshed on every call.
     */
    public void getMainData(int type) {
        currentType = type;
        HomeDeclarationBean bean = arrayMap.get(currentType);
        if (bean != null) {
            showTopInfo(bean);
            if (9 == currentType) {
                showBottomList();
            } else {
                showBottomLine(bean);
            }
        }
        toParseBattery();
    }

    /**
     * 显示顶部信息
     *
     * @param bean
     */
    private void showTopInfo(HomeDeclarationBean bean) {
        // color1 and color[1] hold the standard level id, and color[0] holds the level name id.
        // For type 9, color[1] stays 0.
        int color1 = AirUtils.getStandardId(currentType, (float) bean.getCv());
        int[] color = new int[]{0, 0};
        color[0] = AirUtils.getStandardTipNameId(currentType, (float) bean.getCv());
        if (9 != currentType) {
            color[1] = AirUtils.getStandardId(currentType, (float) bean.getCv());
        }

        // Temperature in unit 1 (Fahrenheit) is converted to Celsius before grading, so levels use
        // one scale. For example, 86 °F grades as 30 °C. The displayed value stays in the device's
        // unit.
        if (2 == currentType && bean.getU() == 1) {
            color1 = AirUtils.getStandardId(currentType, UnitUtils.FToC((float) bean.getCv()));
            color[1] = AirUtils.getStandardId(currentType, UnitUtils.FToC((float) bean.getCv()));
        }

        homeInterface.onShowTypeTop(AirUtils.getMonitorTypeStr(currentType),
                AirUtils.getMonitorTypeLine(currentType),
                AirUtils.getCirLevel(currentType, (float) bean.getCv()),
                AirUtils.NumToStrNum((float) bean.getCv(), bean.getP()),
                AirUtils.getMonitorTypeUnit(currentType, bean.getU()),
                color1,
                color, bean.getWarmSwitch() == 1 ? R.mipmap.ailink_air_detection_alarm_on : R.mipmap.ailink_air_detection_alarm_off);
        showTempUnit(bean);
    }

    /**
     * Only temperature (type 2) reports its unit to the view.
     */
    private void showTempUnit(HomeDeclarationBean bean) {
        if (currentType == 2) {
            homeInterface.onShowTempUnit(bean.getU());
        }
    }

    /**
     * 显示底部AQI列表
     */
    private void showBottomList() {
        if (typeBottomSort == null) {
            typeBottomSort = new int[]{2,//温度
                    3,//湿度
                    4,
                    8,
                    1,
                    16,
                    7,//VOC
                    6,
                    5,
            };
        }
        if (listApi == null) {
            listApi = new ArrayList<>();
        }
        listApi.clear();

        // Types absent from arrayMap are skipped, so the list holds only supported types in
        // typeBottomSort order. The value is the raw reading turned into text.
        for (int i = 0; i < typeBottomSort.length; i++) {
            HomeDeclarationBean bean = arrayMap.get(typeBottomSort[i]);
            if (bean != null) {
                HomeAqiBean bean1 = new HomeAqiBean();
                bean1.setType(AirUtils.getMonitorTypeStr(typeBottomSort[i]));
                bean1.setUnit(AirUtils.getMonitorTypeUnit(typeBottomSort[i], bean.getU()));
                bean1.setValue("" + bean.getCv());
                //华氏度时按摄氏度判断等级
                if (typeBottomSort[i] == 2 && bean.getU() == 1) {
                    bean1.setTip(AirUtils.getStandardId(typeBottomSort[i], UnitUtils.FToC((float) bean.getCv())));
                    bean1.setColorId(AirUtils.getStandardColorId(typeBottomSort[i], UnitUtils.FToC((float) bean.getCv())));
                } else {
                    bean1.setTip(AirUtils.getStandardId(typeBottomSort[i], (float) bean.getCv()));
                    bean1.setColorId(AirUtils.getStandardColorId(typeBottomSort[i], (float) bean.getCv()));
                }
                listApi.add(bean1);
            }
        }
        homeInterface.onShowBottomList(listApi);
    }

    /**
     * 显示底部折线
     */
    private void showBottomLine(HomeDeclarationBean bean) {
        // History is read from the database only on the first call, and each record feeds maxMap
        // so the chart bound reflects stored data.
        if (airDetectorsHistoryList == null) {
            if (maxMap == null) {
                maxMap = new ArrayMap<>();
            }
            airDetectorsHistoryList = DBHelper.getInstance().getDbAirDetectorHelper().getFirstFourData(device.getDeviceId());
            for (AirDetector air : airDetectorsHistoryList) {
                getMaxValue(air);
            }
        }
        // A type with no recorded maximum falls back to an upper bound of 100.
        float max;
        if (maxMap.get(currentType) == null) {
            max = 100;
        } else {
            max = maxMap.get(currentType);
        }
        float min = bean == null ? 0 : (float) bean.getMin();
        homeInterface.onShowLine(
                AirUtils.getLineColorGroup(currentType, max),
                AirUtils.getLineGroup(currentType, max),
                max,//max
                min,
                currentType,
                airDetectorsHistoryList,
                bean.getU(),
                bean != null && bean.getWarmSwitch() == 0
        );
    }

    /**
     * 警告数显示处理
     *
     * @param str
     */
    public void upDataWarmTip(String str) {
        // Stores a warning record stamped with the current time, its day and HH:mm strings. The id
        // joins the device id and the millis, so device 12 at 1000 ms gives "121000". It then
        // raises the notification count by one.
        AirDetectorWarm warm = new AirDetectorWarm();
        warm.setCreateTime(System.currentTimeMillis());
        warm.setDataDay(TimeUtils.getTimeDayAll(warm.getCreateTime(), "-"));
        warm.setDataHM(TimeUtils.getTimeMin(warm.getCreateTime(), ":"));
        warm.setWarm(str);
        warm.setDeviceId(device.getDeviceId());
        warm.setId("" + warm.getDeviceId() + warm.getCreateTime());
        DBHelper.getInstance().getDbAirDetectorHelper().saveData(warm);
        getNotificationNum(true);
    }

    /**
     * 获取通知数量
     */
    public void getNotificationNum(boolean isNotify) {
        // The count is persisted in SPAir. With isNotify true it is incremented and saved before
        // display, and with false it is only displayed.
        int i = SPAir.getInstance().getNotificationNum();
        if (isNotify) {
            i++;
            SPAir.getInstance().setNotificationNum(i);
        }
        homeInterface.toShowNotification(i);
    }

    /**
     * 更改温度单位
     *
     * @param unit 0-摄氏度  1-华氏度
     */
    public void upDataTempUnit(int unit) {
        // Sets the unit on the temperature entry, then sends the whole settings block built from
        // arrayMap, so other settings are resent with their current values.
        if (arrayMap.get(2) != null) {
            arrayMap.get(2).setU(unit);
        }
        sendDataToDevice();
    }

    /**
     * 将数据设置给设备
     */
    private void sendDataToDevice() {
        byte[] settingByte = CmdData.getSettingByte(arrayMap);
        Log.e("jdoe", BleStrUtils.byte2HexStr(settingByte));
        // BLE is used whenever an AirBleData instance exists. Otherwise the same bytes are wrapped
        // by getA7EncryptByte with macByte and cidByte and published on the device-id topic.
        if (AirBleData.getInstance() != null) {
            AirBleData.getInstance().sendA7Data(settingByte);
        } else {
            //mqtt上传数据
            MqttUtils.getInstance().publishMessage("" + device.getDeviceId(), BleTLVUtils.getA7EncryptByte(settingByte, macByte, cidByte));
        }
    }

    @Override
    public void onWiFiState(int state) {
        homeInterface.onWiFiState(state);
    }

    @Override
    public void onNotifyData(byte[] data, int from) {
        // The first byte, read unsigned, selects the command. Replies from BLE and from
        // onMqttReceive both come through here.
        int  order = data[0] & 0xff;
        L.i("jdoe",BleStrUtils.byte2HexStr(data));
        switch (order) {
            // Support list: parsed, persisted, published as the type list, and the heartbeat
            // starts after 500 ms.
            case  2: {
                CmdData.parseCmd02(arrayMap, BleTLVUtils.getTLV(data));
                SPAir.getInstance().setSupportList(arrayMap);
                initHomeData();
                sendHeart(500);
                break;
            }

            // Readings: parsed, copied into the current snapshot, persisted, shown, then checked
            // against warning settings.
            case 4: {
                CmdData.parseCmd04(arrayMap, BleTLVUtils.getTLV(data));
                toAddTypeData();
                SPAir.getInstance().setSupportList(arrayMap);
                homeInterface.onDataUpData();
                toParseWarmTip();
                break;
            }
            // Settings reply: persisted, sent to the server as device config, and the temperature
            // unit is re-shown.
            case  6:{
                CmdData.parseCmd06(arrayMap, BleTLVUtils.getTLV(data));
                SPAir.getInstance().setSupportList(arrayMap);
                //更新服务器上的设备配置
                upDeviceConfig();
                showTempUnit(arrayMap.get(2));
                break;

            }
        }
        // Runs after every order, unknown ones included, so the settings screens reload from
        // arrayMap.
        if (NotifyListenerUtils.getInstance() != null) {
            NotifyListenerUtils.getInstance().toNotify("Setting");
            NotifyListenerUtils.getInstance().toNotify("warmSetting");
        }
    }

    @Override
    public void subscribeSuccess() {
        Log.e("jdoe", "订阅成功");
        try {
            // A heartbeat is published as soon as the subscription succeeds. Without a BLE link,
            // MQTT becomes the only channel: the support list is requested if unknown and the
            // heartbeat chain starts after 5 seconds.
            MqttUtils.getInstance().publishMessage("" + device.getDeviceId(), CmdData.getMqttHeartByet());
            if (AirBleData.getInstance() == null) {
                if (this.arrayMap.isEmpty()) {
                    MqttUtils.getInstance().publishMessage("" + device.getDeviceId(),
                            BleTLVUtils.getA7EncryptByte(CmdData.getSupportList(), macByte, cidByte));
                }
                sendHeart(5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribeFail() {
        // Tries to subscribe again, immediately if the broker is connected, otherwise after 5
        // seconds.
        toSubscribeMqtt();
    }

    @Override
    public void pushMessageSuccess() {

    }

    @Override
    public void pushMessageFail() {

    }

    @Override
    public void onMqttReceive(byte[] bs) {
        // Any incoming message counts as a heartbeat reply. It cancels the pending timeout, resets
        // the miss count and reports Wi-Fi state 3.
        mHandler.removeMessages(HEART_REPLY_TIME_OUT);
        heartReplyCount = 0;//收到回复清除次数
        try {
            onWiFiState(3);
            // Only a -89 result is converted with toProtocolA7 and passed to onNotifyData with
            // source 72, so MQTT and BLE share one parser. Other messages only refresh the link
            // state.
            int order = BleTLVUtils.checkReturnDataFormat(bs);
            if (order == -89) {
                byte[] protocolA7 = BleTLVUtils.toProtocolA7(bs, macByte);
                onNotifyData(protocolA7, 72);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        typeStr = null;
        typeBottomSort = null;
        homeInterface = null;
        if (tipTimeMap != null) {
            tipTimeMap.clear();
            tipTimeMap = null;
        }
        if (maxMap != null) {
            maxMap.clear();
            maxMap = null;
        }
        // A snapshot that already received readings is saved before teardown. An empty one is
        // dropped.
        if (isValid) {
            DBHelper.getInstance().getDbAirDetectorHelper().saveData(airDetector);
        }
        if (device != null) {
            MqttUtils.getInstance().onUnsubscribe("" + device.getDeviceId());
        }
        MqttUtils.getInstance().setOnMqttListener(null);
        // Drops every queued message so no timer reaches homeInterface, which is now null.
        mHandler.removeCallbacksAndMessages(null);

        if (AirBleData.getInstance() != null) {
            AirBleData.getInstance().onDestroy();
        }
        airDetectorHttp = null;
    }

    /********************* 业务处理 Start*************************/
    private static final int HEART = 1;//心跳包处理消息值
    private static final int MQTT_TRY_AGAIN = 2;//连接mqtt
    private static final int HEART_REPLY_TIME_OUT = 3;//心跳回复
    private static final int TIP_TIMER = 4;//提示窗口显示
    private static final int REQUEST_NET_DATA = 5;//网络获取数据

    /**
     * 发送心跳包
     *
     * @param time
     */
    private void sendHeart(long time) {
        // Cancels any pending heartbeat and MQTT retry so only one heartbeat chain runs, then
        // schedules the next HEART after time ms.
        mHandler.removeMessages(HEART);
        mHandler.removeMessages(MQTT_TRY_AGAIN);
        mHandler.sendEmptyMessageDelayed(HEART, time);

    }

    /**
     * 解析电池
     */
    private void toParseBattery() {
        // Battery is type 18. State 1 shows the charging icon. Otherwise the level falls into
        // 20-point buckets: 65 is above 60 and gives battery_80, exactly 80 also gives battery_80,
        // and 20 or below gives battery_20.
        if (arrayMap != null && arrayMap.get(18) != null) {
            int state = arrayMap.get(18).getState();
            int battery = (int) arrayMap.get(18).getCv();
            int batteryIco;
            if (state == 1) {//充电状态
                batteryIco = R.mipmap.ailink_air_detection_battery_charge;
            } else if (battery > 80) {
                batteryIco = R.mipmap.ailink_air_detection_battery_100;
            } else if (battery > 60) {
                batteryIco = R.mipmap.ailink_air_detection_battery_80;
            } else if (battery > 40) {
                batteryIco = R.mipmap.ailink_air_detection_battery_60;
            } else if (battery > 20) {
                batteryIco = R.mipmap.ailink_air_detection_battery_40;
            } else {
                batteryIco = R.mipmap.ailink_air_detection_battery_20;
            }
            homeInterface.onBattery(0, batteryIco);
        }
    }

    /**
     * 订阅Mqtt
     */
    private void toSubscribeMqtt() {
        // Any pending retry is removed first, so repeated calls leave at most one retry queued.
        mHandler.removeMessages(MQTT_TRY_AGAIN);
        if (MqttUtils.getInstance().isConnectSuccess()) {
            MqttUtils.getInstance().onSubscribe("" + device.getDeviceId());
        } else {
            mHandler.sendEmptyMessageDelayed(MQTT_TRY_AGAIN, 5000);
        }
    }

    /**
     * 保存数据到本地
     */
    private void toSaveDataLocal() {
        DBHelper.getInstance().getDbAirDetectorHelper().saveData(airDetector);
    }

    /**
     * 实时折线图数据添加
     */
    private void addLineCharData() {
        // Keeps the chart to a short recent window, compared against the newest point at index 0.
        // If that point is 4 minutes or more older, the list is cleared. For example, 10:00:05
        // then 10:04:10 differ by 245 s, which is at least 240 s. A point with the same HH:mm is
        // replaced.
        if (airDetectorsHistoryList == null || airDetectorsHistoryList.isEmpty()) {
            airDetectorsHistoryList = new ArrayList<>();
        } else {
            AirDetector airDetector1 = airDetectorsHistoryList.get(0);
            if (airDetector.getCreateTime() - airDetector1.getCreateTime() >= 4 * 60 * 1000) {//大于4分钟
                airDetectorsHistoryList.clear();
            } else {
                if (airDetector.getDataHM().equals(airDetector1.getDataHM())) {
                    airDetectorsHistoryList.remove(airDetector1);
                }
            }
        }
        // The maximum is updated before the point is inserted at the head.
        getMaxValue(airDetector);
        airDetectorsHistoryList.add(0, airDetector);
    }

    /**
     * 实例化AirDetector
     */
    private void createBaseData() {
        // Fresh snapshot for the next window, stamped with its creation time and derived day,
        // month, week and HH:mm fields. isValid stays false until readings arrive.
        airDetector = new AirDetector();
        airDetector.setCreateTime(System.currentTimeMillis());
        airDetector.setId("" + device.getDeviceId() + airDetector.getCreateTime());
        airDetector.setDeviceId(device.getDeviceId());
        airDetector.setDataDay(TimeUtils.longtoYMD(airDetector.getCreateTime()));
        airDetector.setDataMonth(TimeUtils.longtoYM(airDetector.getCreateTime()));
        airDetector.setDataWeek(TimeUtils.getCurrentHowYearWeek(airDetector.getCreateTime(), 2));
        airDetector.setDataHM(TimeUtils.getTimeMin(airDetector.getCreateTime(), ":"));
        // getDataWeek must be two space-separated integers. They are parsed to compute the week's
        // start and end, and any other shape throws NumberFormatException.
        String[] split = airDetector.getDataWeek().split(" ");
        airDetector.setWeekStartEnd(TimeUtils.getCurrentHowWeekStartEnd(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
        airDetector.setIsHistory(false);
        isValid = false;
    }

    /**
     * 数据添加到AirDetector
     */
    private void toAddTypeData() {
        // Before the first HEART there is no snapshot, so readings are kept only in arrayMap.
        if (airDetector == null || typeSort == null) {
            return;
        }
        for (int i = 0; i < typeSort.length; i++) {
            int type = typeSort[i];
            HomeDeclarationBean bean = arrayMap.get(type);
            if (bean != null) {
                // One supported type is enough to mark the snapshot worth saving.
                isValid = true;
                switch (type) {
                    case 4:
                        airDetector.setPm25((float) bean.getCv());
                        airDetector.setPm25Point(bean.getP());
                        break;
                    case 5:
                        airDetector.setPm1((float) bean.getCv());
                        airDetector.setPm1Point(bean.getP());
                        break;
                    case 6:
                        airDetector.setPm10((float) bean.getCv());
                        airDetector.setPm10Point(bean.getP());
                        break;
                    case 1:
                        airDetector.setHcho((float) bean.getCv());
                        airDetector.setHchoPoint(bean.getP());
                        break;
                    case 8:
                        airDetector.setCo2((float) bean.getCv());
                        airDetector.setCo2Point(bean.getP());
                        break;
                    case 16:
                        airDetector.setTvoc((float) bean.getCv());
                        airDetector.setTvocPoint(bean.getP());
                        break;
                    case 7:
                        airDetector.setVoc((float) bean.getCv());
                        airDetector.setVocPoint(bean.getP());
                        break;
                    // Temperature is stored in both scales. The device's own unit is kept raw, and
                    // the other is converted, formatted by NumToStrNum with the bean's p and
                    // parsed back. For example, 25 °C yields a tempF computed from 77.
                    case 2:
                        airDetector.setTempPoint(bean.getP());
                        airDetector.setTempUnit(bean.getU());
                        if (bean.getU() == 0) {//摄氏度
                            airDetector.setTemp((float) bean.getCv());
                            airDetector.setTempF(Float.parseFloat(AirUtils.NumToStrNum(UnitUtils.CToF((float) bean.getCv()), bean.getP())));
                        } else {
                            airDetector.setTempF((float) bean.getCv());
                            airDetector.setTemp(Float.parseFloat(AirUtils.NumToStrNum(UnitUtils.FToC((float) bean.getCv()), bean.getP())));
                        }
                        break;
                    case 3:
                        airDetector.setHumidity((float) bean.getCv());
                        airDetector.setHumidityPoint(bean.getP());
                        break;
                    case 9:
                        airDetector.setAqi((float) bean.getCv());
                        airDetector.setAqiPoint(bean.getP());
                        break;
                }

            }
        }
    }

    /**
     * 获取数据的最大值
     */
    private void getMaxValue(AirDetector airDetector) {
        // For each tracked field, the first non-null value becomes the maximum, and later values
        // replace it only when larger. AQI is not tracked, and temperature is tracked through the
        // Celsius field.
        if (maxMap == null) {
            maxMap = new ArrayMap<>();
        }
        if (airDetector.getPm25() != null) {
            if (maxMap.get(4) == null) {
                maxMap.put(4, airDetector.getPm25());
            } else {
                if (airDetector.getPm25() > maxMap.get(4)) {
                    maxMap.put(4, airDetector.getPm25());
                }
            }
        }
        if (airDetector.getPm1() != null) {
            if (maxMap.get(5) == null) {
                maxMap.put(5, airDetector.getPm1());
            } else {
                if (airDetector.getPm1() > maxMap.get(5)) {
                    maxMap.put(5, airDetector.getPm1());
                }
            }
        }
        if (airDetector.getPm10() != null) {
            if (maxMap.get(6) == null) {
                maxMap.put(6, airDetector.getPm10());
            } else {
                if (airDetector.getPm10() > maxMap.get(6)) {
                    maxMap.put(6, airDetector.getPm10());
                }
            }
        }
        if (airDetector.getHcho() != null) {
            if (maxMap.get(1) == null) {
                maxMap.put(1, airDetector.getHcho());
            } else {
                if (airDetector.getHcho() > maxMap.get(1)) {
                    maxMap.put(1, airDetector.getHcho());
                }
            }
        }
        if (airDetector.getCo2() != null) {
            if (maxMap.get(8) == null) {
                maxMap.put(8, airDetector.getCo2());
            } else {
                if (airDetector.getCo2() > maxMap.get(8)) {
                    maxMap.put(8, airDetector.getCo2());
                }
            }
        }

        if (airDetector.getTvoc() != null) {
            if (maxMap.get(16) == null) {
                maxMap.put(16, airDetector.getTvoc());
            } else {
                if (airDetector.getTvoc() > maxMap.get(16)) {
                    maxMap.put(16, airDetector.getTvoc());
                }
            }
        }
        if (airDetector.getVoc() != null) {
            if (maxMap.get(7) == null) {
                maxMap.put(7, airDetector.getVoc());
            } else {
                if (airDetector.getVoc() > maxMap.get(7)) {
                    maxMap.put(7, airDetector.getVoc());
                }
            }
        }


        if (airDetector.getTemp() != null) {
            if (maxMap.get(2) == null) {
                maxMap.put(2, airDetector.getTemp());
            } else {
                if (airDetector.getTemp() > maxMap.get(2)) {
                    maxMap.put(2, airDetector.getTemp());
                }
            }
        }

        if (airDetector.getHumidity() != null) {
            if (maxMap.get(3) == null) {
                maxMap.put(3, airDetector.getHumidity());
            } else {
                if (airDetector.getHumidity() > maxMap.get(3)) {
                    maxMap.put(3, airDetector.getHumidity());
                }
            }
        }
    }

    /**
     * 解析警告设置项
     */
    private void toParseWarmTip() {
        // Type 10 carries the warning switch and the list of types to warn about. Nothing happens
        // while the switch is off.
        if (arrayMap.get(10) != null) {
            HomeDeclarationBean homeSetDeclaration = arrayMap.get(10);
            if (tipTimeMap == null) {
                tipTimeMap = new ArrayMap<>();
            }
            if (homeSetDeclaration.getWarmSwitch() == 1) {//打开警告开关
                int[] warm = homeSetDeclaration.getWarmType();
                for (int i = 0; i < warm.length; i++) {
                    // Zero entries in the warning list, and types the device lacks, are skipped.
                    if (warm[i] != 0) {
                        if (arrayMap.get(warm[i]) != null) {
                            //判断时间
                            if (tipTimeMap.get(warm[i]) == null) {
                                tipTimeMap.put(warm[i], System.currentTimeMillis());
                                homeInterface.onWarmTip(warm[i], (float) arrayMap.get(warm[i]).getCv(), arrayMap.get(warm[i]).getU());//显示警告
                            } else if ((System.currentTimeMillis() - tipTimeMap.get(warm[i])) >= 30 * 60 * 1000) {
                                tipTimeMap.put(warm[i], System.currentTimeMillis());
                                homeInterface.onWarmTip(warm[i], (float) arrayMap.get(warm[i]).getCv(), arrayMap.get(warm[i]).getU());//显示警告
                            }

                        }
                    }
                }
                // Calls toShowWarmTip one second later, restarting the delay if another reading
                // arrives first.
                mHandler.removeMessages(TIP_TIMER);
                mHandler.sendEmptyMessageDelayed(TIP_TIMER, 1000);
            }
        }


    }

    /**
     * 从自己服务器获取数据
     */
    private void getAllNetData() {
        if (device == null || airDetectorHttp == null) {
            return;
        }
        // Passes the serviceId of the first entry from getLastHistoryDay, or 0 when there is none.
        List<AirDetector> airDetectors = DBHelper.getInstance().getDbAirDetectorHelper().getLastHistoryDay(device.getDeviceId());
        airDetectorHttp.getAllNetData(device.getAppUserId(), SP.getInstance().getToken(), device.getDeviceId(), airDetectors.isEmpty() ? 0 : airDetectors.get(0).getServiceId(), new OnHttpNewListener() {
            @Override
            public <T> void onSuccess(T t) {
                AirDataBean airData = (AirDataBean) t;
                if (airData.getData() != null) {
                    List<AirDetectorData> list = airData.getData().getList();
                    if (list != null && !list.isEmpty()) {
                        // A full page of 1000 rows while total differs from pages means more data,
                        // so that page is saved and the next one requested at once. Otherwise the
                        // last page is saved, history listeners are notified and the next fetch
                        // runs in 10 minutes. An empty or missing list schedules no further fetch.
                        if (airData.getTotal() != airData.getPages() && list.size() == 1000) {//还有数据
                            Log.e("jdoe", "还有数据继续请求");
                            netToLocal(list);
                            getAllNetData();
                        } else {
                            netToLocal(list);
                            NotifyListenerUtils.getInstance().toNotify("history");
                            Log.e("jdoe", "没有数据了");
                            mHandler.removeMessages(REQUEST_NET_DATA);
                            mHandler.sendEmptyMessageDelayed(REQUEST_NET_DATA, 10 * 60 * 1000);

                        }
                    }

                }
            }

            @Override
            public <T> void onFailed(T t) {

            }
        });
    }

    /**
     * Converts server rows into history records. A field is copied only when the device supports
     * that type, and its decimal places come from the local bean.
     */
    private void netToLocal(List<AirDetectorData> list) {
        List<AirDetector> airDetectors = new ArrayList<>();
        for (AirDetectorData data : list) {
            AirDetector air = new AirDetector();
            air.setCreateTime(data.getUploadTime());
            air.setServiceId(data.getId());
            air.setId("" + data.getDeviceId() + air.getCreateTime());
            air.setDeviceId(data.getDeviceId());
            air.setDataDay(TimeUtils.longtoYMD(air.getCreateTime()));
            air.setDataMonth(TimeUtils.longtoYM(air.getCreateTime()));
            air.setDataWeek(TimeUtils.getCurrentHowYearWeek(air.getCreateTime(), 2));
            air.setDataHM(TimeUtils.getTimeMin(air.getCreateTime(), ":"));
            String[] split = air.getDataWeek().split(" ");
            air.setWeekStartEnd(TimeUtils.getCurrentHowWeekStartEnd(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
            air.setIsHistory(true);

            HomeDeclarationBean bean = arrayMap.get(1);
            if (bean != null) {
                air.setHcho(data.getHcho());
                air.setHchoPoint(bean.getP());
            }
            bean = arrayMap.get(2);
            if (bean != null) {
                air.setTempPoint(bean.getP());
                // The server's temperature unit value is the inverse of the local one, so server 1
                // is stored as 0.
                air.setTempUnit(data.getTempUnit() == 1 ? 0 : 1);//服务器单位值与本地相反
                // The local bean's unit, not the server's, decides which scale the server value is
                // taken to be in.
                if (bean.getU() == 0) {//摄氏度
                    air.setTemp(data.getTemp());
                    air.setTempF(Float.parseFloat(AirUtils.NumToStrNum(UnitUtils.CToF(data.getTemp()), bean.getP())));
                } else {
                    air.setTempF(data.getTemp());
                    air.setTemp(Float.parseFloat(AirUtils.NumToStrNum(UnitUtils.FToC(data.getTemp()), bean.getP())));
                }

            }
            bean = arrayMap.get(3);
            if (bean != null) {
                air.setHumidity(data.getDamp());
                air.setHumidityPoint(bean.getP());
            }
            bean = arrayMap.get(4);
            if (bean != null) {
                air.setPm25(data.getPm25());
                air.setPm25Point(bean.getP());
            }
            bean = arrayMap.get(5);
            if (bean != null) {
                air.setPm1(data.getPm1());
                air.setPm1Point(bean.getP());
            }
            bean = arrayMap.get(6);
            if (bean != null) {
                air.setPm10(data.getPm10());
                air.setPm10Point(bean.getP());
            }
            bean = arrayMap.get(7);
            if (bean != null) {
                air.setVoc(data.getVoc());
                air.setVocPoint(bean.getP());
            }
            bean = arrayMap.get(8);
            if (bean != null) {
                air.setCo2(data.getCo2());
                air.setCo2Point(bean.getP());
            }
            bean = arrayMap.get(9);
            if (bean != null) {
                air.setAqi(data.getAqi());
                air.setAqiPoint(bean.getP());
            }
            bean = arrayMap.get(16);
            if (bean != null) {
                air.setTvoc(data.getTvoc());
                air.setTvocPoint(bean.getP());
            }
            airDetectors.add(air);
        }
        // Saves the batch, then empties both lists, including the caller's list.
        DBHelper.getInstance().getDbAirDetectorHelper().saveData(airDetectors);
        airDetectors.clear();
        list.clear();
    }

    /**
     * 更新服务器上的设备配置
     */
    private void upDeviceConfig() {
        if (typeStr == null) {
            typeStr = new String[]{
                    "aqi",
                    "pm25",
                    "pm1",
                    "pm10",
                    "hcho",
                    "co2",
                    "tvoc",
                    "voc",
                    "temp",
                    "damp"
            };
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        // Builds JSON text by hand. Each supported type adds "key":"a_b_switch_p" followed by a
        // comma.
        for (int i = 0; i < typeSort.length; i++) {
            HomeDeclarationBean bean = arrayMap.get(typeSort[i]);
            if (bean != null) {
                String tipLong;
                // Temperature and humidity send warmMin then warmMax. Every other type sends
                // warmMax in both positions.
                if (typeSort[i] == 2 || typeSort[i] == 3) {
                    tipLong = String.format(Locale.US, fomat, "" + bean.getWarmMin(), "" + bean.getWarmMax(), "" + bean.getWarmSwitch(), "" + bean.getP());
                } else {
                    tipLong = String.format(Locale.US, fomat, "" + bean.getWarmMax(), "" + bean.getWarmMax(), "" + bean.getWarmSwitch(), "" + bean.getP());
                }


                stringBuffer.append("\"");
                stringBuffer.append(typeStr[i]);
                stringBuffer.append("\"");
                stringBuffer.append(":");
                stringBuffer.append("\"");
                stringBuffer.append(tipLong);
                stringBuffer.append("\"");
                stringBuffer.append(",");
            }
        }
        // Drops the trailing comma. If no type was written, the character removed is the opening
        // brace itself.
        stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "");
        stringBuffer.append("}");
        Log.e("jdoe", stringBuffer.toString());
        airDetectorHttp.postUpdateDevice(device.getAppUserId(), SP.getInstance().getToken(), device.getDeviceId(), device.getRoomId(), device.getDeviceName(), stringBuffer.toString(), new DeviceHttpUtils.OnUpdateDeviceListener() {
            @Override
            public void onSuccess(UpdateDeviceBean updateDeviceBean) {

            }

            @Override
            public void onFailed(UpdateDeviceBean updateDeviceBean) {

            }
        });
    }

    /**
     * Created in the constructor, so it uses the Looper of the thread that built the model. Each
     * case below is one step of the model's timer cycle.
     */
    protected class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Saves the previous window's snapshot and adds it to the chart only if it
                // received readings, then starts a new one. Over MQTT a 5 s reply timeout is
                // armed. The chain repeats every 60 seconds.
                case HEART: {
                    if (airDetector != null && isValid) {
                        toSaveDataLocal();
                        addLineCharData();
                    }
                    createBaseData();
                    //发送心跳包
                    if (AirBleData.getInstance() != null) {
                        AirBleData.getInstance().sendA7Data(CmdData.getDeviceState());
                    } else {
                        mHandler.sendEmptyMessageDelayed(HEART_REPLY_TIME_OUT, 5000);
                        MqttUtils.getInstance().publishMessage("" + device.getDeviceId(), BleTLVUtils.getA7EncryptByte(CmdData.getDeviceState(), macByte, cidByte));
                    }
                    mHandler.removeMessages(HEART);
                    mHandler.sendEmptyMessageDelayed(HEART, 60 * 1000);
                }
                break;
                case MQTT_TRY_AGAIN: {
                    toSubscribeMqtt();
                }
                break;
                // Two misses in a row report Wi-Fi state 2. The count keeps rising, so each later
                // miss reports it again until a reply resets it.
                case HEART_REPLY_TIME_OUT: {//心跳回复超时
                    heartReplyCount++;
                    if (heartReplyCount >= 2) {//多次心跳无回复
                        onWiFiState(2);
                    }
                }
                break;
                case TIP_TIMER: {
                    homeInterface.toShowWarmTip();
                }
                break;
                case REQUEST_NET_DATA: {
                    getAllNetData();
                }
                break;
            }
        }
    }

    /********************* 业务处理 End*************************/

    public HomeInterface homeInterface;

    /**
     * Callbacks through which the model drives the view. Every value passed is already derived,
     * such as resource ids, level indexes and formatted text.
     */
    public interface HomeInterface {
        void onWiFiState(int state);

        void onDataUpData();

        void onHomeTypeList(int[] type);

        /**
         * typeId, line and unit come from AirUtils for the current type. lavel is the level id,
         * warmLavel holds the name id and level id, and isWamr is the alarm-on or alarm-off icon.
         */
        void onShowTypeTop(int typeId, int line, int index, String value, String unit, int lavel, int[] warmLavel, int isWamr);

        void onShowBottomList(List<HomeAqiBean> list);

        /**
         * isClose is true when the type's warning switch is 0. unit is the bean's unit for axis
         * labels.
         */
        void onShowLine(int[] color, float[] group, float max, float min, int type, List<AirDetector> list, int unit, boolean isClose);

        void onWarmTip(int type, float value, int unit);

        void toShowWarmTip();

        void toShowNotification(int num);

        void onBattery(int value, int ico);

        void onShowTempUnit(int unit);


    }

}
