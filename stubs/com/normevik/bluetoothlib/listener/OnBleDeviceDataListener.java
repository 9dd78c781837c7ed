package com.normevik.bluetoothlib.listener;

import com.normevik.bluetoothlib.bean.SupportUnitBean;

import java.util.List;

/**
 * Stand-in for the device maker's BLE SDK: data frames (A7) from the device's MCU: the payload and the frame's cid.
 */
public interface OnBleDeviceDataListener {
    void onNotifyData(byte[] payload, int type);

    /**
     * Not sent by the stand-in (no unit-list frame is defined); implementers may leave it empty.
     */
    void onSupportUnit(List<SupportUnitBean> list);
}
