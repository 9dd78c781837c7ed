package com.normevik.bluetoothlib.listener;

import com.normevik.bluetoothlib.bean.BleValueBean;

/**
 * Stand-in for the device maker's BLE SDK: sees every scan result before OnCallbackBle.onScanning.
 */
public interface OnScanFilterListener {

    /**
     * @return false to keep the result from OnCallbackBle.onScanning
     */
    default boolean onFilter(BleValueBean bleValueBean) {
        return true;
    }

    /**
     * Every result, before onFilter.
     */
    default void onScanRecord(BleValueBean bleValueBean) {
    }
}
