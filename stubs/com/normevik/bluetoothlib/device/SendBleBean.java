package com.normevik.bluetoothlib.device;

import android.bluetooth.BluetoothGattCharacteristic;

import com.normevik.bluetoothlib.config.BleConfig;

/**
 * Stand-in for the device maker's BLE SDK: a command for the BLE module itself, sent as an A6
 * frame (see SendDataBean) on the module's write characteristic. The payload's first byte is the
 * command (see BleDevice for those the stand-in answers).
 */
public class SendBleBean extends SendDataBean {

    public SendBleBean() {
        super(null, BleConfig.UUID_WRITE_AILINK, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, BleConfig.UUID_SERVER_AILINK);
    }

    public SendBleBean(byte[] payload) {
        this();
        setHex(payload);
    }

    public void setHex(byte[] payload) {
        setFrame(pack(0xA6, new byte[0], payload));
    }
}
