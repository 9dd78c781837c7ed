package com.normevik.bluetoothlib.device;

/**
 * Stand-in for the device maker's BLE SDK: base of a device's data handler. Creating one binds it
 * to the BleDevice (the latest one created receives that device's frames, on the main thread).
 */
public abstract class BaseBleDeviceData {
    private final BleDevice mBleDevice;

    public BaseBleDeviceData(BleDevice bleDevice) {
        mBleDevice = bleDevice;
        if (bleDevice != null) {
            bleDevice.setDeviceData(this);
        }
    }

    /**
     * An A7 frame: its payload and its cid.
     */
    public abstract void onNotifyData(byte[] payload, int type);

    /**
     * An A6 frame's payload (module answers, also those decoded for the listeners of BleDevice).
     */
    public void onNotifyDataA6(byte[] payload) {
    }

    public void onHandshake(boolean success) {
    }

    public void sendData(SendDataBean bean) {
        if (mBleDevice != null) {
            mBleDevice.sendData(bean);
        }
    }
}
