/*
 * Connects one Bluetooth LE hygrothermograph to the app. It decodes notification frames from the
 * device into temperature, humidity, offline history and settings callbacks, and builds the
 * command byte arrays sent back. init creates a single static instance from the device and a cid,
 * and getInstance returns it; listener fields are read each time an event fires, so they can be
 * set or replaced at any time. Incoming frames reach onNotifyData, which dispatches on the first
 * byte, while connection, version and Wi-Fi events from the device are fanned out to up to three
 * listener fields. Outgoing commands take two routes: dataSend wraps the payload with the cid in a
 * SendMcuBean, while sendA6 and the other SendBleBean senders pass the raw bytes without it.
 */
package com.normevik.modulehygrothermograph.Ble;

import android.bluetooth.BluetoothGatt;

import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.BleSendCmdUtil;
import com.normevik.bluetoothlib.device.SendBleBean;
import com.normevik.bluetoothlib.device.SendMcuBean;
import com.normevik.bluetoothlib.listener.OnBleConnectStatus;
import com.normevik.bluetoothlib.listener.OnBleVersionListener;
import com.normevik.bluetoothlib.listener.OnWifiInfoListener;
import com.normevik.bluetoothlib.utils.BleLog;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.mbluetoothlib.BleWiFiUtils;
import com.normevik.modulebase.WiFiBaseInfo.WiFiConfigListener;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInfoListener;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class HumitureBleData extends BaseBleDeviceData {

    /**
     * The one shared instance; it is null until init runs and null again after setNull, so callers
     * of getInstance must check for null.
     */
    private static HumitureBleData humitureBleData;
    private BleDataCallBack bleDataCallBack;
    private HumitureBleData nextData;
    private OntherListener ontherListener;
    /**
     * Attached to every SendMcuBean payload in dataSend and sendOfflineStatus; commands sent as
     * SendBleBean never carry it.
     */
    private int cid;
    /**
     * Kept so sendOfflineStatus can call sendDataNow directly instead of going through sendData.
     */
    private BleDevice bleDevice;

    /**
     * High connection priority and a 255-byte MTU are requested only when the device already holds
     * a GATT object; otherwise construction continues without them. The three listeners registered
     * here hold no state of their own and read the listener fields each time an event fires.
     */
    private HumitureBleData(BleDevice bleDevice, int cid) {
        super(bleDevice);
        this.bleDevice = bleDevice;
        this.cid = cid;
        if (bleDevice.getBluetoothGatt() != null) {
            //提高连接优先级
            bleDevice.getBluetoothGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            bleDevice.getBluetoothGatt().requestMtu(255);
        }
        bleDevice.setOnBleVersionListener(new OnBleVersionListener() {
            @Override
            public void onBmVersion(String bmVersion) {
                if (ontherListener != null) {
                    ontherListener.onVersion(bmVersion);
                }
            }
        });
        // The same connectStatus goes to all three targets, each skipped on its own when null.
        // Here the Wi-Fi config listener gets -1 as its second value, while the frame handler for
        // first byte 23 passes a status byte taken from the frame.
        bleDevice.setOnBleConnectListener(new OnBleConnectStatus() {
            @Override
            public void onBleConnectStatus(int protocolType, int connectStatus, int showStatus) {
                if (bleDataCallBack != null) {
                    bleDataCallBack.onBleConnectStatus(connectStatus);
                }

                if (wiFiConfigListener != null) {
                    wiFiConfigListener.onBleConnectStatus(connectStatus, -1);
                }

                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWiFiStatus(connectStatus);
                }

            }
        });

        // Only Wi-Fi events that have a matching listener method are forwarded. Scan mode,
        // selected MAC and selected password callbacks are left empty, and onWifiScanFinish drops
        // totalCount when it calls finishNum.
        bleDevice.setOnWifiInfoListener(new OnWifiInfoListener() {
            @Override
            public void onWifiListName(int index, String name) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWifiListName(index,name);
                }
            }

            @Override
            public void onConnectedWifiName(String name) {
                // The current network name goes to all three listeners, and each one is skipped on
                // its own when null.
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWiFiCurrentName(name);
                }
                if(wiFiConfigListener!=null){
                    wiFiConfigListener.onWiFiName(name);
                }
                if (bleDataCallBack != null) {
                    bleDataCallBack.onWifiName(name);
                }
            }

            @Override
            public void onWifiListInfo(int index, String name, int type, int rssi, int working) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWifiListInfo(index, name, type, rssi, working);
                }
            }

            @Override
            public void onWifiScanFinish(int totalCount) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.finishNum();
                }
            }

            @Override
            public void onScanWiFiStatus(int mode) {


            }

            @Override
            public void onSetWifiNameOrPawOrConnectCallback(int type, int callbackState) {
                if (wiFiConfigListener != null) {
                    wiFiConfigListener.onConfigState(type, callbackState);
                }
            }

            @Override
            public void getSelectWifiMac(String s) {

            }

            @Override
            public void getSelectWifiPaw(String s) {

            }

            @Override
            public void getSN(long sn) {
                // The serial number is passed unchanged as a long to onDid.
                if(wiFiConfigListener!=null){
                    wiFiConfigListener.onDid(sn);
                }
            }
        });
    }

    public static void init(BleDevice bleDevice, int cid) {
        // Replaces any earlier instance. The constructor runs again, so the GATT requests and
        // device listener registrations are made again for the new device.
        humitureBleData = null;
        humitureBleData = new HumitureBleData(bleDevice, cid);
    }

    public static HumitureBleData getInstance() {
        return humitureBleData;
    }

    public void setNull() {
        // Clears the static instance even though it is called on an instance; the object and its
        // listeners stay usable by anyone still holding a reference.
        humitureBleData = null;
    }

    public void setBleDataCallBack(BleDataCallBack bleDataCallBack) {
        this.bleDataCallBack = bleDataCallBack;
    }

    public void setOntherListener(OntherListener ontherListener) {
        this.ontherListener = ontherListener;
    }

    @Override
    public void onNotifyData(byte[] bytes, int type) {
        // Every branch is skipped when bleDataCallBack is null, including branches that report
        // only to ontherListener or wiFiConfigListener, so that callback must be set before any
        // frame is decoded. Unlisted first bytes fall through and are ignored, and fields are read
        // by fixed index with no length check.
        BleLog.e("接收到的数据" + BleStrUtils.byte2HexStr(bytes));
        if (bleDataCallBack != null) {
            switch (bytes[0] & 255) {
                case 2:
                case 49: {//实时数据
                    int index = bytes[1] & 255;
                    // The timestamp is 32-bit little-endian in bytes 2..5. The top byte is masked
                    // with a long so the shift cannot overflow into a negative int: bytes 2..5 =
                    // 0x00,0x00,0x00,0x80 give 2147483648, not a negative value.
                    long timeStamp = ((bytes[5] & 255L) << 24) + ((bytes[4] & 255) << 16) + ((bytes[3] & 255) << 8) + (bytes[2] & 255);
                    // Bit 7 of byte 7 is the sign for both frame kinds. Humidity is little-endian
                    // tenths in bytes 8..9, so 0x58,0x02 gives 600 / 10 = 60.0.
                    int symbol = (bytes[7] & 128) >> 7;
                    float humidity = (float) (((bytes[9] & 255) << 8) + (bytes[8] & 255)) / 10.0f;
                    if ((bytes[0] & 255) == 2) {
                        // Frame 2 uses the low 15 bits of bytes 6..7 as tenths of a degree. With
                        // byte 6 = 0xF5 and byte 7 = 0x80 the magnitude is 245, or 24.5, and the
                        // sign bit makes it -24.5.
                        float temperature = (float) (((bytes[7] & 127) << 8) + (bytes[6] & 255)) / 10.0f;
                        if (symbol == 1) {
                            temperature = 0.0f - temperature;
                        }
                        // Both values are rounded to one decimal through strFloat before being
                        // passed on.
                        bleDataCallBack.onDeviceStatus(index, timeStamp, Float.parseFloat(strFloat(temperature)), Float.parseFloat(strFloat(humidity)));
                    } else {
                        // Frame 49 reads bit 6 of byte 7 as a separate flag, which leaves 14 bits
                        // for the magnitude. Bytes 6..7 = 0x2C,0x41 give flag 1 and (1 << 8) + 44
                        // = 300, which is 30.0.
                        int exceedRange = (bytes[7] & 64) >> 6;//是否超出量程
                        float temperatureBM = (float) (((bytes[7] & 63) << 8) + (bytes[6] & 255)) / 10.0f;
                        if (symbol == 1) {
                            temperatureBM = 0.0f - temperatureBM;
                        }
                        //时间戳全为0xFF时使用当前时间
                        if (((bytes[2] & 0xff) == 255 && (bytes[3] & 0xff) == 255 && (bytes[4] & 0xff) == 255 && (bytes[5] & 0xff) == 255)) {
                            // The replacement is in seconds to match the device stamps; frame 2
                            // has no such substitution.
                            timeStamp = System.currentTimeMillis() / 1000;
                        }
                        bleDataCallBack.onDeviceStatusBM(index, timeStamp, Float.parseFloat(strFloat(temperatureBM)), exceedRange, Float.parseFloat(strFloat(humidity)));
                    }
                    return;
                }
                case 6: {//离线记录
                    offLineRecord(bytes);
                    return;
                }
                case 50: {//离线记录BM
                    offLineRecordBM(bytes);
                    return;
                }
                case 35: {//闹钟信息
                    // Only mode 3 frames reach the listener. Hours, minutes and seconds are folded
                    // into seconds of the day, so 7:30:15 gives 25200 + 1800 + 15 = 27015.
                    int mode = (bytes[1] & 255);
                    int position = (bytes[2] & 255);
                    int state = (bytes[3] & 255);
                    int hour = (bytes[4] & 255);
                    int minute = (bytes[5] & 255);
                    int second = (bytes[6] & 255);
                    int weekday = 255 & bytes[7];

                    if (mode == 3) {
                        if (ontherListener != null) {
                            ontherListener.onAlarmClock(position, state, (hour * 60 * 60) + (minute * 60) + second, weekday);
                        }

                    }
                    return;
                }
                case 37: {//报时信息
                    // Only the value 1 counts as on; any other byte, including 0, reports off. The
                    // night light and background light frames below follow the same rule.
                    int state = (bytes[2] & 255);
                    if (ontherListener != null) {
                        ontherListener.onTellTimeState(state == 1);
                    }

                    return;
                }
                case 39: {//夜灯信息
                    int state = (bytes[2] & 255);
                    if (ontherListener != null) {
                        ontherListener.onNightLightState(state == 1);
                    }

                    return;
                }
                case 41: {//背景灯信息
                    int state = (bytes[2] & 255);
                    int mode = (bytes[3] & 255);
                    if (ontherListener != null) {
                        ontherListener.onBgLightState(state == 1, mode);
                    }

                    return;
                }
                case 65: {//全部删除数据
                    // The result byte is passed on unchanged.
                    int result = (bytes[1] & 255);
                    if (ontherListener != null) {
                        ontherListener.onRemoveData(result);
                    }

                    return;
                }
                case 43: {

                    // The unit comes from byte 2; byte 1 is not read.
                    bleDataCallBack.onUnit(bytes[2] & 255);

                    return;
                }
                case 129: {//功能列表返回
                    // Bits 0 to 6 of byte 1 are split into separate 0/1 values, bit 0 first. The
                    // whole frame is passed as well, so the listener can read bit 7 or any later
                    // bytes.
                    int bit0 = (bytes[1]) & 1;
                    int bit1 = (bytes[1] & 2) >> 1;
                    int bit2 = (bytes[1] & 4) >> 2;
                    int bit3 = (bytes[1] & 8) >> 3;
                    int bit4 = (bytes[1] & 16) >> 4;
                    int bit5 = (bytes[1] & 32) >> 5;
                    int bit6 = (bytes[1] & 64) >> 6;
                    if (ontherListener != null) {
                        ontherListener.onFunctionList(bit0, bit1, bit2, bit3, bit4, bit5, bit6, bytes);
                    }

                    return;
                }
                case 21: {//上报间隔返回

                    // Unlike the measurement frames, this interval is big-endian: bytes 1..2 =
                    // 0x01,0x2C give 300.
                    int reportTime = (bytes[1] & 0xff)
                            << 8 | (bytes[2] & 0xff);
                    if (ontherListener != null) {
                        ontherListener.onReportTime(reportTime);
                    }

                    return;
                }
                case 18: {//温度配置返回
                    // Only 0x01 counts as enabled. Both limits are big-endian tenths with the sign
                    // in bit 7 of the high byte, so bytes 2..3 = 0x81,0x2C give magnitude 300,
                    // which is 30.0 and then -30.0.
                    boolean switchStatus = (bytes[1] & 0xff) == 0x01;

                    float max1 = (float) (((bytes[2] & 0x7F) << 8) + ((bytes[3] & 0xFF))) / 10.0F;
                    float max2 = (float) (((bytes[4] & 0x7F) << 8) + ((bytes[5] & 0xFF))) / 10.0F;
                    int symbol  = (bytes[2] & 0x80) >> 7;
                    int symbolTow = (bytes[4] & 0x80) >> 7;
                    boolean switchReportStatus = (bytes[6] & 0xff) == 0x01;
                    // These two fields are unsigned big-endian tenths with no sign bit; bytes
                    // 0x00,0x0F give 1.5.
                    float temperatureChangeValue = (float) (((bytes[7] & 0xFF) << 8) + ((bytes[8] & 0xFF))) / 10.0F;
                    float reportTimeOK = (float) (((bytes[9] & 0xFF) << 8) + ((bytes[10] & 0xFF))) / 10.0F;

                    if (ontherListener != null) {
                        ontherListener.onWarmConfig(switchStatus, symbol == 0 ? max1 : 0.0F - max1,  symbolTow == 0 ? max2 : 0.0F - max2, switchReportStatus, temperatureChangeValue, reportTimeOK);
                    }

                    return;
                }
                case 23: {//蓝牙状态

                    // Byte 1 goes to both listeners, but only the config listener also gets byte
                    // 3; byte 2 is not read.
                    int mode = bytes[1] & 0xff;
                    int status1 = bytes[3] & 0xff;

                    if (wiFiConfigListener != null) {
                        wiFiConfigListener.onBleConnectStatus(mode, status1);
                    }
                    if (bleDataCallBack != null) {
                        bleDataCallBack.onBleConnectStatus(mode);
                    }
                    return;
                }

                case 11: {//获取设备校准返回
                    // Each calibration value is one byte: 7 bits of tenths plus a sign in bit 7.
                    // So 0x85 gives magnitude 0.5 and then -0.5, and the range is -12.7 to 12.7.
                    float valueA = (float) (bytes[2] & 0x7F) / 10.0f;
                    float valueB = (float) (bytes[3] & 0x7F) / 10.0f;
                    float valueC = (float) (bytes[4] & 0x7F) / 10.0f;
                    int symbolA = (bytes[2] & 0x80) >> 7;//0正 1负
                    int symbolB = (bytes[3] & 0x80) >> 7;//0正 1负
                    int symbolC = (bytes[4] & 0x80) >> 7;//0正 1负

                    if (ontherListener != null) {
                        ontherListener.onCalibration(symbolA == 0 ? valueA : 0.0F - valueA,  symbolB == 0 ? valueB : 0.0F - valueB, symbolC == 0 ? valueC : 0.0F - valueC);
                    }
                    return;
                }

            }
        }
    }

    /**
     * 解析离线记录
     */
    private void offLineRecord(byte[] bytes) {
        // In the header, byte 0 is the frame type, bytes 1..4 and 5..8 are two little-endian
        // 32-bit stamps, and records start at byte 9. The frame must hold at least these 9 bytes.
        long firstTimeStamp = ((bytes[4] & 0xFFL) << 24) + ((bytes[3] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[1] & 0xFF);
        long nowTimeStamp = ((bytes[8] & 0xFFL) << 24) + ((bytes[7] & 0xFF) << 16) + ((bytes[6] & 0xFF) << 8) + (bytes[5] & 0xFF);
        int length = bytes.length - 9;
        byte[] records = new byte[length];
        System.arraycopy(bytes, 9, records, 0, length);
        //每条记录8个字节
        for (int index = 0; index < length / 8; index++) {
            int offset = index * 8;
            // Each record holds a stamp in bytes 0..3, a signed 15-bit temperature in 4..5 and
            // humidity in 6..7, all little-endian, with values in tenths as in frame 2.
            long unixTimeStamp = ((records[offset + 3] & 0xFFL) << 24) + ((records[offset + 2] & 0xFF) << 16) + ((records[offset + 1] & 0xFF) << 8) + (records[offset] & 0xFF);
            int symbol = (records[offset + 5] & 0x80) >> 7;
            float temperature = (float) (((records[offset + 5] & 0x7F) << 8) + (records[offset + 4] & 0xFF)) / 10.0f;
            if (symbol == 1) {
                temperature = 0.0f - temperature;
            }
            float humidity = (float) (((records[offset + 7] & 0xFF) << 8) + (records[offset + 6] & 0xFF)) / 10.0f;
            float temperatureValue = Float.parseFloat(strFloat(temperature));
            float humidityValue = Float.parseFloat(strFloat(humidity));
            bleDataCallBack.onOffLineRecord(unixTimeStamp, temperatureValue, humidityValue);
        }
        // Called once after all records, even when the frame holds none.
        bleDataCallBack.onOffLineRecordNum(firstTimeStamp, nowTimeStamp);
    }

    /**
     * 解析离线记录BM
     */
    private void offLineRecordBM(byte[] bytes) {
        // Uses the same header layout as offLineRecord; only the record format differs.
        long firstTimeStamp = ((bytes[4] & 0xFFL) << 24) + ((bytes[3] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[1] & 0xFF);
        long nowTimeStamp = ((bytes[8] & 0xFFL) << 24) + ((bytes[7] & 0xFF) << 16) + ((bytes[6] & 0xFF) << 8) + (bytes[5] & 0xFF);
        int length = bytes.length - 9;
        byte[] records = new byte[length];
        System.arraycopy(bytes, 9, records, 0, length);
        //每条记录8个字节
        for (int index = 0; index < length / 8; index++) {
            int offset = index * 8;
            long unixTimeStamp = ((records[offset + 3] & 0xFFL) << 24) + ((records[offset + 2] & 0xFF) << 16) + ((records[offset + 1] & 0xFF) << 8) + (records[offset] & 0xFF);
            int symbol = (records[offset + 5] & 0x80) >> 7;
            int exceedRange = (records[offset + 5] & 0x40) >> 6;//是否超量程
            // As in live frame 49, bit 6 of byte 5 is a flag and the magnitude has 14 bits, so
            // 0x3FFF is its all-ones value.
            int rawTemperature = ((records[offset + 5] & 0x3F) << 8) + (records[offset + 4] & 0xFF);
            float temperature = (float) rawTemperature / 10.0f;
            if (symbol == 1) {
                temperature = 0.0f - temperature;
            }
            int rawHumidity = ((records[offset + 7] & 0xFF) << 8) + (records[offset + 6] & 0xFF);
            float temperatureValue = Float.parseFloat(strFloat(temperature));
            float humidityValue = Float.parseFloat(strFloat((float) rawHumidity / 10.0f));
            //全为0xFF的记录为无效数据
            if (unixTimeStamp != 0xFFFFFFFFL && rawHumidity != 0xFFFF && rawTemperature != 0x3FFF) {
                bleDataCallBack.onOffLineRecordBM(unixTimeStamp, temperatureValue, exceedRange, humidityValue);
            }
        }
        // Reported even when every record was filtered out.
        bleDataCallBack.onOffLineRecordNum(firstTimeStamp, nowTimeStamp);
    }

    /**
     * Implementers must supply onDeviceStatus, onOffLineRecordNum and onOffLineRecord. The other
     * methods default to doing nothing, so their frames are decoded but go nowhere unless
     * overridden. Setting this callback is also what turns on decoding in onNotifyData.
     */
    public interface BleDataCallBack {
        /**
         * 实时温湿度数据返回
         *
         * @param index
         * @param unixTimeStamp
         * @param temperatureValue
         * @param humidityValue
         */
        void onDeviceStatus(int index, long unixTimeStamp, float temperatureValue, float humidityValue);

        /**
         * 实时温湿度数据返回BM
         *
         * @param index
         * @param unixTimeStamp
         * @param temperatureValue
         * @param humidityValue
         */
        default void onDeviceStatusBM(int index, long unixTimeStamp, float temperatureValue, int exceedRange, float humidityValue) {

        }

        /**
         * 离线条数
         *
         * @param firstTimeStamp
         * @param nowTimeStamp
         */
        void onOffLineRecordNum(long firstTimeStamp, long nowTimeStamp);

        /**
         * 获取离线数据
         *
         * @param temperatureValue
         * @param unixTimeStamp
         * @param humidityValue
         */
        void onOffLineRecord(long unixTimeStamp, float temperatureValue, float humidityValue);

        /**
         * 获取离线数据BM
         *
         * @param temperatureValue
         * @param unixTimeStamp
         * @param humidityValue
         */
        default void onOffLineRecordBM(long unixTimeStamp, float temperatureValue, int exceedRange, float humidityValue) {

        }

        /**
         * BLE连接状态
         *
         * @param ble
         */
        default void onBleConnectStatus(int ble) {

        }

        /**
         * wifi名字
         */
        default void onWifiName(String name) {

        }

        /**
         * 获取单位C，F
         */
        default void onUnit(int unit) {

        }
    }

    /**
     * onVersion, onReportTime and onWarmConfig must be implemented; every other method is an empty
     * default. onCalibration receives its values in the order of bytes 2, 3 and 4 of frame 11.
     * onFunctionList receives bits 0 to 6 in parameter order.
     */
    public interface OntherListener {

        void onVersion(String versionStr);

        /**
         * 闹钟返回信息
         *
         * @param alarmTime 闹铃时间，单位秒
         */
        default void onAlarmClock(int position, int alarmClockState, int alarmTime, int alarmRepeat) {


        }

        /**
         * 报时返回信息
         *
         * @param tellTime 是否开启
         */
        default void onTellTimeState(boolean tellTime) {


        }

        /**
         * 夜灯返回信息
         *
         * @param nightLight 是否开启
         */
        default void onNightLightState(boolean nightLight) {


        }

        /**
         * 背景灯返回信息
         *
         * @param backLight 是否开启
         * @param type    模式
         */
        default void onBgLightState(boolean backLight, int type) {


        }

        /**
         * 上报间隔
         */
        void onReportTime(int reportTime);

        /**
         * 功能列表
         */
        default void onFunctionList(int BitClockAlarm, int BitNightLight,
                                    int BitBgLight, int BitNight, int BitCalibration,
                                    int BitTemperatureMode, int BitSound, byte[] bytes) {

        }


        /**
         * 全部删除数据返回
         */
        default void onRemoveData(int index) {

        }

        /**
         * 设备校准
         */
        default void onCalibration(float timeZone, float temperatureA, float temperatureB) {

        }

        /**
         * 温度配置
         */
        void onWarmConfig(boolean switchStatus, float temperatureMax, float temperatureMin, boolean switchReportStatus, float temperatureChangeValue, float reportTimeOK);

    }


    /**
     * 删除离线数据
     */
    public void removeData() {
        byte[] dataA = new byte[]{64};
        dataSend(dataA);
    }

    /**
     * 获取当前数据的接口
     *
     */
    public void getDeviceStatus() {
        byte[] dataA = new byte[]{1};
        dataSend(dataA);
    }

    /**
     * 发送离线状态
     */
    public void sendOfflineStatus(int status) {
        // Unlike dataSend, this calls sendDataNow with setTop(true) on the stored device instead
        // of sendData, and sends nothing when no device is held. Only the low byte of status is
        // sent.
        byte[] data = new byte[]{7, (byte) status};
        SendMcuBean sendMcuBean = new SendMcuBean();
        sendMcuBean.setHex(cid, data);
        sendMcuBean.setTop(true);
        if (bleDevice != null) {
            bleDevice.sendDataNow(sendMcuBean);
        }
    }

    /**
     * 获取wifi 名字
     */
    public void getConnectWifiName() {
        byte cmd = -108;
        byte[] data = new byte[]{cmd};
        // Sent as a raw SendBleBean, so the cid is not attached; queryBleStatus works the same
        // way.
        SendBleBean sendBleBean = new SendBleBean();
        sendBleBean.setHex(data);
        sendData(sendBleBean);
    }

    /**
     * 获取BLE状态
     */
    public void getBleState() {
        byte[] dataA = new byte[]{22};
        dataSend(dataA);
    }

    /**
     * 温度返回配置：
     */
    public void getWarmConfig() {
        byte[] dataA = new byte[]{17};
        dataSend(dataA);
    }

    /**
     * 查询BLE配网受相关状态
     */
    public void queryBleStatus() {
        byte cmd = 38;
        byte[] data = new byte[]{cmd};
        SendBleBean sendBleBean = new SendBleBean();
        sendBleBean.setHex(data);
        sendData(sendBleBean);
    }


    /**
     * 发送透传给设备的数据
     *
     */
    public void dataSend(byte[] data) {

        // Logs the payload as hex, then wraps it with the cid. Every command built through this
        // method takes that path.
        BleLog.e("" + BleStrUtils.byte2HexStr(data));
        SendMcuBean sendMcuBean = new SendMcuBean();
        sendMcuBean.setHex(cid, data);
        sendData(sendMcuBean);
    }

    /**
     * 同步时间
     */
    public void synTime() {
        SendBleBean sendBleBean = new SendBleBean();
        /*时区**/
        final TimeZone def = TimeZone.getDefault();
        // The default time zone is switched to GMT while the time is read and restored at the end,
        // after sendData returns. The change applies to the whole process in between.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+0"));
        // Seconds since the epoch are written little-endian into bytes 1..4 after the command
        // byte, so 0x5F5E1000 becomes 0x00,0x10,0x5E,0x5F. Bits above 32 are dropped.
        long nowTimeS = Calendar.getInstance().getTime().getTime() / 1000;
        byte[] data = new byte[5];
        data[0] = 69;
        data[4] = (byte) ((nowTimeS & 0xff000000L) >> 24);
        data[3] = (byte) ((nowTimeS & 0xff0000L) >> 16);
        data[2] = (byte) ((nowTimeS & 0xff00L) >> 8);
        data[1] = (byte) ((nowTimeS & 0xffL));
        sendBleBean.setHex(data);
        sendData(sendBleBean);
        TimeZone.setDefault(def);//还原时区
    }




    /**
     * 查找设备
     *
     */
    public void findDevice(int time) {
        // The frame is 14 bytes and only the first two are set. time keeps only its low 8 bits, so
        // 300 is sent as 44.
        byte[] data = new byte[14];
        data[0] = 44;
        data[1] = (byte) (time & 0xff);
        data[2] = 0;
        dataSend(data);
    }


    /**
     * 请求所有离线数据
     *
     */
    public void getOffLineRecord(long timestampL) {
        // The start stamp uses the same little-endian 4-byte layout as synTime, but it goes
        // through dataSend with the cid rather than as a raw SendBleBean.
        long req = timestampL;
        byte[] data = new byte[5];
        data[0] = 5;
        data[4] = (byte) ((req & 0xff000000L) >> 24);
        data[3] = (byte) ((req & 0xff0000L) >> 16);
        data[2] = (byte) ((req & 0xff00L) >> 8);
        data[1] = (byte) ((req & 0xffL));
        dataSend(data);
    }


    /**
     * 获取APP信息
     *
     */
    public void getAppInfo() {
        byte[] data = new byte[]{};
        dataSend(data);
    }

    /**
     * Declared after the constructor, but its listeners read these fields only when events fire,
     * so setting them after init still takes effect.
     */
    private WiFiInfoListener wiFiInfoListener;
    private WiFiConfigListener wiFiConfigListener;

    public void setWiFiInfoListener(WiFiInfoListener wiFiInfoListener) {
        this.wiFiInfoListener = wiFiInfoListener;
    }

    public void setWiFiConfigListener(WiFiConfigListener wiFiConfigListener) {
        this.wiFiConfigListener = wiFiConfigListener;
    }

    /**
     * 获取版本
     */
    public void getVersion() {
        // The command bytes come from BleSendCmdUtil. Replies that arrive through the device's
        // onBmVersion are forwarded to ontherListener.onVersion.
        SendBleBean sendBleBean = new SendBleBean(BleSendCmdUtil.getInstance().getBleVersion());
        sendData(sendBleBean);
    }

    public void environmentIp(int type, byte[] two) {

        byte[] dataA;
        // The frame is the command byte, the type byte, then the given bytes, so a 4-byte two
        // makes a 6-byte frame. With null, only the command byte is sent and type is ignored.
        if (two != null) {
            dataA = new byte[two.length + 2];
            dataA[0] = -117;
            dataA[1] = (byte) type;
            System.arraycopy(two, 0, dataA, 2, two.length);
        } else {
            dataA = new byte[]{-117};
        }

        sendA6(dataA);

    }

    /**
     * 服务器url配置
     */
    public void environmentUrl(int type, byte[] three) {

        byte[] dataA;
        // Same layout and null handling as environmentIp, with a different command byte.
        if (three != null) {
            dataA = new byte[three.length + 2];
            dataA[0] = -106;
            dataA[1] = (byte) type;
            System.arraycopy(three, 0, dataA, 2, three.length);
        } else {
            dataA = new byte[]{-106};
        }

        sendA6(dataA);

    }

    /**
     * 服务器端口配置
     *
     * @param port 端口
     */
    public void environmentPort(int port) {

        // The whole frame is built by BleWiFiUtils.getIpPort and sent raw.
        byte[] dataA = BleWiFiUtils.getIpPort(port);
        sendA6(dataA);

    }

    private void sendA6(byte[] dataA) {
        // Sends raw bytes without the cid, unlike dataSend.
        SendBleBean sendBleBean = new SendBleBean();
        sendBleBean.setHex(dataA);
        sendData(sendBleBean);
    }

    private String strFloat(float value) {
        // Locale.US forces a dot as the decimal separator, so Float.parseFloat at the call sites
        // can read the text back; under a locale that uses a comma, parsing would throw.
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * 设置声音开启关闭
     */
    public void setSound(boolean push) {
        byte[] dataA = new byte[3];
        dataA[0] = 32;
        dataA[1] = 1;
        // The mapping is inverted: push true sends 0 and false sends 1.
        dataA[2] = (byte) (push ? 0 : 1);
        dataSend(dataA);
    }


}
