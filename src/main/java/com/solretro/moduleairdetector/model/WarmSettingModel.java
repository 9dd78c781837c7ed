/*
 * Backs the alarm-threshold screen: for each type in the base order, it tells the view whether the
 * type is supported and gives slider ranges, switch state and thresholds. Temperature (2) and
 * humidity (3) take a fixed slider range and both a high and a low threshold. Other types use the
 * item's own max and min, with warmMax as a single threshold. Edits change the shared map in
 * memory and send the whole map to the device, over Bluetooth when available or MQTT otherwise.
 */
package com.solretro.moduleairdetector.model;

import android.util.Log;

import com.solretro.moduleairdetector.ble.AirBleData;
import com.solretro.moduleairdetector.ble.CmdData;
import com.solretro.moduleairdetector.model.bean.HomeDeclarationBean;
import com.solretro.modulemqtt.MqttUtils;
import com.normevik.greendaolib.bean.Device;
import com.normevik.mbluetoothlib.BleTLVUtils;
import com.normevik.modulebase.WiFiBaseInfo.BleStrUtils;

public class WarmSettingModel extends BaseModel {
    private WarmSettingInterface warmSettingInterface;

    public WarmSettingModel(Device device, WarmSettingInterface warmSettingInterface) {
        super(device, "warmSetting");
        this.warmSettingInterface = warmSettingInterface;
        // Draws at once, so the listener must not be null and the device must be present for
        // typeSort and arrayMap to exist.
        refreshAll();

    }

    public interface WarmSettingInterface {
        void isSupported(int type, boolean isSupported);

        void isSupportedOther(int type, boolean isSupported);//温湿度处理

        void onSeekBarDataRangeOther(int type, float max, float min);//设拖动条最大最小值,

        void onSeekBarDataRange(int type, float max, float min);//设拖动条最大最小值,

        void onSeekBarAndTvValue(int type, int p, float value);

        void onShowReset(int type, int p, float value);

        void onSeekBarOther(int type, float max, float min);

        void onSwitchData(int type, int switchInt);
    }

    public void refreshAll() {
        // Every type in the order is reported, even unsupported ones, so the view can hide them.
        for (int i = 0; i < typeSort.length; i++) {
            int type = typeSort[i];
            HomeDeclarationBean homeDeclarationBean = arrayMap.get(type);
            // 2: 温度
            if (type == 2) {
                warmSettingInterface.isSupportedOther(type, homeDeclarationBean != null);
                if (homeDeclarationBean != null) {
                    // Temperature sliders span -20 to 60 whatever the item holds.
                    warmSettingInterface.onSeekBarDataRangeOther(2, 60, -20);
                    warmSettingInterface.onSwitchData(2, homeDeclarationBean.getWarmSwitch());
                    warmSettingInterface.onSeekBarOther(2, homeDeclarationBean.getWarmMax(), homeDeclarationBean.getWarmMin());
                }
            // 3: 湿度
            } else if (type == 3) {
                warmSettingInterface.isSupportedOther(type, homeDeclarationBean != null);
                if (homeDeclarationBean != null) {
                    // Humidity sliders span 0 to 100.
                    warmSettingInterface.onSeekBarDataRangeOther(3, 100, 0);
                    warmSettingInterface.onSwitchData(3, homeDeclarationBean.getWarmSwitch());
                    warmSettingInterface.onSeekBarOther(3, homeDeclarationBean.getWarmMax(), homeDeclarationBean.getWarmMin());
                }
            } else {
                warmSettingInterface.isSupported(type, homeDeclarationBean != null);
                if (homeDeclarationBean != null) {
                    warmSettingInterface.onSeekBarDataRange(type, (float) homeDeclarationBean.getMax(), (float) homeDeclarationBean.getMin());
                    warmSettingInterface.onSwitchData(type, homeDeclarationBean.getWarmSwitch());
                    // p and warmMax go to both the slider and the reset display.
                    warmSettingInterface.onSeekBarAndTvValue(type, homeDeclarationBean.getP(), homeDeclarationBean.getWarmMax());
                    warmSettingInterface.onShowReset(type, homeDeclarationBean.getP(), homeDeclarationBean.getWarmMax());
                }
            }
        }


    }

    public void updateSwitchState(int type) {
        HomeDeclarationBean homeDeclarationBean = arrayMap.get(type);
        if (homeDeclarationBean != null) {
            // Switch 0 becomes 1 and any other value becomes 0.
            homeDeclarationBean.setWarmSwitch(homeDeclarationBean.getWarmSwitch() == 0 ? 1 : 0);
            sendDataToDevice();
        }
    }

    /**
     * Only moves the slider and label; the stored threshold is unchanged until updateWarmValue.
     */
    public void refreshSBTv(int type, float valueInt) {
        HomeDeclarationBean homeDeclarationBean = arrayMap.get(type);
        if (homeDeclarationBean != null) {
            warmSettingInterface.onSeekBarAndTvValue(type, homeDeclarationBean.getP(), valueInt);
        }
    }

    public void updateWarmValue(int type, float warmMax, float warmMin) {
        HomeDeclarationBean homeDeclarationBean = arrayMap.get(type);
        if (homeDeclarationBean != null) {
            // The new thresholds are kept in the in-memory map and sent; this method does not save
            // them through SPAir.
            homeDeclarationBean.setWarmMax(warmMax);
            homeDeclarationBean.setWarmMin(warmMin);
            sendDataToDevice();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The reload from SPAir replaces the in-memory map, so the view shows the stored values.
        refreshAll();
    }

    private void sendDataToDevice() {
        byte[] bytes = CmdData.getSettingByte(arrayMap);
        Log.e("devlog", BleStrUtils.byte2HexStr(bytes));
        if (AirBleData.getInstance() != null) {
            AirBleData.getInstance().sendA7Data(bytes);
        } else {
            // Without a Bluetooth link, the command is encrypted with the device MAC and the fixed
            // cid bytes and published on a topic named after the device id.
            MqttUtils.getInstance().publishMessage(device.getDeviceId() + "", BleTLVUtils.getA7EncryptByte(bytes, macByte, cidByte));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        warmSettingInterface = null;
    }
}
