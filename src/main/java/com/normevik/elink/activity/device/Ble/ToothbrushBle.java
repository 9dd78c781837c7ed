/*
 * Passes BLE notification payloads from the base device class straight to a ToothBrushBleCallBack
 * given at construction, logging A6 notifications as hex before forwarding them.
 */
package com.normevik.elink.activity.device.Ble;

import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.modulebase.utils.L;

public class ToothbrushBle extends BaseBleDeviceData {
    /**
     * Receiver for both notification kinds; only the two-argument constructor sets it.
     */
    private ToothBrushBleCallBack toothBrushBleCallBack;

    public ToothbrushBle(BleDevice bleDevice) {
        super(bleDevice);
    }
    public ToothbrushBle(BleDevice bleDevice, ToothBrushBleCallBack toothBrushBleCallBack) {
        super(bleDevice);
        this.toothBrushBleCallBack = toothBrushBleCallBack;
    }

    @Override
    public void onNotifyData(byte[] data, int type) {
        // The type value is handed on unchanged, so the callback sees exactly what the base class
        // passed in.
        toothBrushBleCallBack.onNotifyData(data, type);
    }

    @Override
    public void onNotifyDataA6(byte[] data) {
        // The hex dump is written before the callback runs, so the raw bytes are logged whatever
        // the callback then does.
        L.i("TAG","onNotifyDataA6 "+ BleStrUtils.byte2HexStr(data));
        toothBrushBleCallBack.onNotifyDataA6(data);
    }

    /**
     * 牙刷页面回掉
     */
    public interface ToothBrushBleCallBack{
        void onNotifyData(byte[] data, int type);
        void onNotifyDataA6(byte[] data);
    }

}
