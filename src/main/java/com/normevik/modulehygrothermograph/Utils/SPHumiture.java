/*
 * Persists per-device hygrothermograph settings in a private SharedPreferences file named
 * "SPHumiture" through a lazily built singleton. init must run with a Context before getInstance
 * returns anything but null. Most keys are the in-memory deviceId followed by a suffix, so
 * setDeviceId decides which device's values every later call reads and writes. Multi-value
 * settings are stored as comma-joined strings: some getters split and parse them, others return
 * them raw. All writes share one editor and go through the apply helper.
 */
package com.normevik.modulehygrothermograph.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.normevik.httplib.device.bean.DeviceConfigBean;
import com.normevik.httplib.utils.JsonHelper;

public class SPHumiture {

    private static SPHumiture instance;
    private SharedPreferences sp;
    /**
     * One editor is reused for every write, so changes build up on it until the next apply.
     */
    private SharedPreferences.Editor editor;
    /**
     * Starts at 0 and is set only by setDeviceId; the constructor does not restore it from the
     * stored id, so keys use the prefix "0" until then.
     */
    private long deviceId;

    private final static String DeviceId = "DeviceId";


    private SPHumiture(Context context) {
        sp = context.getSharedPreferences("SPHumiture", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static SPHumiture getInstance() {
        return instance;
    }

    /**
     * Double-checked creation: only the first Context passed is used, and later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (SPHumiture.class) {
                if (instance == null) {
                    instance = new SPHumiture(context);
                }
            }
        }
    }

    /**
     * 获取是否显示温湿度说明弹窗
     */
    public boolean isShowDialog() {
        // The key is the id followed by a suffix, so device 42 reads "42ShowDialog", defaulting to
        // false.
        return sp.getBoolean(deviceId + "ShowDialog", false);
    }

    public void saveShowDialog() {
        editor.putBoolean(deviceId + "ShowDialog", true);
        apply(editor);
    }

    public void removeShowDialog() {
        editor.remove(deviceId + "ShowDialog");
        apply(editor);
    }

    /**
     * Updates both the key prefix used by every other method and the stored id that getDeviceId
     * returns.
     */
    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
        editor.putLong(DeviceId, deviceId);
        apply(editor);
    }

    public long getDeviceId() {
        // Reads the stored value rather than the field and returns -1 if no id was ever saved.
        return sp.getLong(DeviceId, -1);
    }

    /**
     * 温度警报状态
     */
    public boolean isOpenTempWarm() {
        return sp.getBoolean(deviceId + "isOpenTempWarm", false);
    }

    public void saveTempWarmStatus(boolean warmStatus) {
        editor.putBoolean(deviceId + "isOpenTempWarm", warmStatus);
        apply(editor);
    }

    /**
     * 湿度警报状态
     */
    public boolean isOpenHumidityWarm() {
        return sp.getBoolean(deviceId + "isOpenHumidityWarm", false);
    }

    public void saveHumidityWarmStatus(boolean warmStatus) {
        editor.putBoolean(deviceId + "isOpenHumidityWarm", warmStatus);
        apply(editor);
    }

    /**
     * 保存警报极大极小值
     *
     * @param max
     * @param min
     */
    public void saveWarmMaxMinTemp(float max, float min) {
        // Stored under "<id>WarmMaxMinNewTemp" as max then min, so 30.5 and -5.0 become
        // "30.5,-5.0".
        editor.putString(deviceId + "WarmMaxMinNew" + TempStatusUtils.Temp, max + "," + min);
        apply(editor);
    }

    public void saveWarmMaxMinHumidity(int max, int min) {
        editor.putString(deviceId + "WarmMaxMinNew" + TempStatusUtils.Humidity, max + "," + min);
        apply(editor);
    }

    public int[] getWarmMaxMinHumidity() {
        String[] warmMaxMinHumidity = {"0", "0"};
        // Index 0 is the max and index 1 the min, matching the save order; with nothing saved,
        // "99,0" gives {99, 0}.
        String[] temp = sp.getString(deviceId + "WarmMaxMinNew" + TempStatusUtils.Humidity, "99,0").split(",");
        return new int[]{Integer.parseInt(temp[0]), Integer.parseInt(temp[1])};
    }

    public float[] getWarmMaxMinTemp() {
        // With nothing saved, "60,-20" parses to {60.0, -20.0}.
        String[] temp = sp.getString(deviceId + "WarmMaxMinNew" + TempStatusUtils.Temp, "60,-20").split(",");
        return new float[]{Float.parseFloat(temp[0]), Float.parseFloat(temp[1])};
    }

    public void saveReportTime(int reportTime) {
        editor.putInt(deviceId + "report", reportTime);
        apply(editor);
    }

    public int getReportTime() {
        return sp.getInt(deviceId + "report", 600);
    }

    public void saveWiFiName(String name) {
        editor.putString(deviceId + "wifiName", name);
        apply(editor);
    }

    public String getWiFiName() {
        return sp.getString(deviceId + "wifiName", "");
    }

    /**
     * Tries the asynchronous apply and falls back to a synchronous commit if apply throws.
     */
    private void apply(SharedPreferences.Editor editor) {
        try {
            editor.apply();
        } catch (Exception e) {
            editor.commit();
            e.printStackTrace();
        }
    }


    /**
     * 蓝牙是否支持功能
     *
     * @param reportStorage
     * @param units
     * @param reportInquire
     * @param wifiConfig
     * @param bgLights
     * @param nightLights
     * @param timedReporting
     */
    public void bleModuleSupportFunctions(int reportStorage, int units, int reportInquire, int wifiConfig, int bgLights, int nightLights, int timedReporting) {
        // Seven flags are joined in parameter order; the getter's default "0,0,0,0,0,0,0" has the
        // same seven fields, so callers can split either the same way.
        editor.putString(deviceId + "supportFunction", reportStorage + "," + units + "," + reportInquire + "," + wifiConfig + "," + bgLights + "," + nightLights + "," + timedReporting);
        apply(editor);
    }

    public String getBleModuleSupportFunctions() {
        return sp.getString(deviceId + "supportFunction", "0,0,0,0,0,0,0");
    }

    /**
     * 蓝牙模块参数变更状态
     */
    public void bleModuleIsChange(int isStore, int report, int units, int wifiState, int wifiName, int wifiPass, int isBind, int bgLights, int nightLights) {
        // Nine values are joined in parameter order, matching the nine zeros the getter returns
        // when nothing is saved.
        editor.putString(deviceId + "isChange", isStore + "," + report + "," + units + "," + wifiState + "," + wifiName + "," + wifiPass + "," + isBind + "," + bgLights + "," + nightLights);
        apply(editor);
    }

    public String getBleModuleIsChange() {
        return sp.getString(deviceId + "isChange", "0,0,0,0,0,0,0,0,0");
    }

    /**
     * 保存传感器校准值
     *
     * @param temp
     * @param humidity
     * @param illumination
     */
    public void saveCalibration(float temp, float humidity, float illumination) {
        // Stored as temp, humidity, illumination; the getter returns the raw string, with "0,0,0"
        // when unset.
        editor.putString(deviceId + "calibration", temp + "," + humidity + "," + illumination);
        apply(editor);
    }

    public String getCalibration() {
        return sp.getString(deviceId + "calibration", "0,0,0");
    }

    public void saveTellTime(boolean isTellTime) {
        editor.putBoolean(deviceId + "TellTime", isTellTime);
        apply(editor);
    }

    public boolean getTellTime() {
        return sp.getBoolean(deviceId + "TellTime", false);
    }

    public void saveNightLight(boolean isNightLight) {
        editor.putBoolean(deviceId + "NightLight", isNightLight);
        apply(editor);
    }

    public boolean getNightLight() {
        return sp.getBoolean(deviceId + "NightLight", false);
    }

    public void saveBgLight(boolean isBgLight) {
        editor.putBoolean(deviceId + "BgLight", isBgLight);
        apply(editor);
    }

    public boolean getBgLight() {
        return sp.getBoolean(deviceId + "BgLight", false);
    }

    public void saveBgLightValue(int bgLight) {
        editor.putInt(deviceId + "BgLightValue", bgLight);
        apply(editor);
    }

    public int getBgLightValue() {
        return sp.getInt(deviceId + "BgLightValue", 50);
    }

    public void saveAlarmClock(String alarmClock) {
        editor.putString(deviceId + "AlarmClock", alarmClock);
        apply(editor);
    }

    public String getAlarmClock() {
        return sp.getString(deviceId + "AlarmClock", "");
    }

    public void saveDeviceConfig(String deviceConfig) {
        editor.putString(deviceId + "deviceConfig", deviceConfig);
        apply(editor);
    }

    public DeviceConfigBean getDeviceConfig() {
        String deviceConfig = sp.getString(deviceId + "deviceConfig", "");
        // An empty or missing entry yields a fresh DeviceConfigBean; otherwise the saved JSON is
        // parsed by JsonHelper.
        return !deviceConfig.equals("") ?JsonHelper.transToObject(deviceConfig, DeviceConfigBean.class):new DeviceConfigBean();
    }

    /**
     * 清空记录
     */
    public void clearRecord() {
        // Removes only these keys for the current id. Alarm thresholds, warm states, report time,
        // Wi-Fi name, battery, sound, signal, change flags and device config are kept.
        editor.remove(deviceId + "AlarmClock");
        editor.remove(deviceId + "BgLight");
        editor.remove(deviceId + "NightLight");
        editor.remove(deviceId + "AlarmClock");
        editor.remove(deviceId + "BgLightValue");
        editor.remove(deviceId + "TellTime");
        editor.remove(deviceId + "calibration");
        editor.remove(deviceId + "supportFunction");
        apply(editor);
    }

    /**
     * 保存电量
     *
     * @param battery
     */
    public void saveBattery(int battery) {
        editor.putInt(deviceId + "battery", battery);
        apply(editor);
    }

    public int getBattery() {
        return sp.getInt(deviceId + "battery", 101);
    }

    /**
     * 声音开启
     */
    public boolean isOpenSound() {
        return sp.getBoolean(deviceId + "isOpenSound", false);
    }

    public void saveOpenSound(boolean isOpenSound) {
        editor.putBoolean(deviceId + "isOpenSound", isOpenSound);
        apply(editor);
    }

    /**
     * 信号
     */
    public void saveSignalDb(int rssi) {
        editor.putInt(deviceId + "signalDb", rssi);
        apply(editor);
    }

    public int getSignalDb() {
        return sp.getInt(deviceId + "signalDb", 0);
    }

    /**
     * 是否支持历史
     *
     * @param mac
     * @param isSupport
     */
    public void saveSupportHistory(String mac, boolean isSupport) {
        // Keyed by the MAC string instead of deviceId, so it works whether or not setDeviceId was
        // called; the getter defaults to true.
        editor.putBoolean(mac + "supportHistory", isSupport);
        apply(editor);
    }

    public boolean isSupportedHistory(String mac) {
        return sp.getBoolean(mac + "supportHistory", true);
    }

}
