package com.normevik.bluetoothlib.device;

import android.bluetooth.BluetoothGattCharacteristic;

import com.normevik.bluetoothlib.config.BleConfig;

/**
 * Stand-in for the device maker's BLE SDK: data for the device's MCU, sent as an A7 frame (see
 * SendDataBean) on the module's write characteristic.
 */
public class SendMcuBean extends SendDataBean {

    public SendMcuBean() {
        super(null, BleConfig.UUID_WRITE_AILINK, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, BleConfig.UUID_SERVER_AILINK);
    }

    public void setHex(int cid, byte[] payload) {
        setFrame(pack(0xA7, new byte[]{(byte) (cid >> 8), (byte) cid}, payload));
    }
}
