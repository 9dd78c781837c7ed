package com.normevik.bluetoothlib.device;

/**
 * Stand-in for the device maker's BLE SDK: payloads of BLE module commands, sent with
 * new SendBleBean(payload).
 */
public class BleSendCmdUtil {
    /**
     * Asks the module for its firmware version; it answers with module frame 0x0E (see BleDevice).
     */
    static final int CMD_VERSION = 0x0E;
    private static BleSendCmdUtil instance;

    public static BleSendCmdUtil getInstance() {
        if (instance == null) {
            instance = new BleSendCmdUtil();
        }
        return instance;
    }

    public byte[] getBleVersion() {
        return new byte[]{CMD_VERSION};
    }
}
