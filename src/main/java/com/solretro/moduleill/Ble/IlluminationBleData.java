package com.solretro.moduleill.Ble;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.listener.OnBleOtherDataListener;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.modulebase.utils.L;

/**
 * Handles one illuminance meter: parses its notify frames and sends single-byte button commands.
 * <p>
 * Frame (7 bytes): AB, reading (2 bytes, big endian), mode, marks, scale, sum.
 * Mode: bits 0-1 decimals, bit 2 sampling, bit 7 negative.
 * Marks, bit 0 up: REL, LUX, FC, HOLD, AUTO, MAX, battery, MIN.
 * Scale, bit 0 up: over range, X10, X100, range 20, 200, 2000, 20000, 200000.
 * sum = low byte of the sum of bytes 1 to 5. Other frames are dropped.
 */
public class IlluminationBleData extends BaseBleDeviceData {
    private static final String TAG = IlluminationBleData.class.getSimpleName();
    private static final int HEAD = 0xAB;
    private static IlluminationBleData illuminationBleData;
    private OnIlluminationListener onIlluminationListener;

    private IlluminationBleData(BleDevice bleDevice) {
        super(bleDevice);
        bleDevice.setOnBleOtherDataListener(new OnBleOtherDataListener() {
            @Override
            public void onNotifyOtherData(byte[] bytes) {
                L.i(TAG, BleStrUtils.byte2HexStr(bytes));
                if (bytes.length != 7 || (bytes[0] & 0xFF) != HEAD) return;
                int sum = 0;
                for (int i = 1; i < 6; i++) {
                    sum += bytes[i] & 0xFF;
                }
                if ((byte) sum != bytes[6] || onIlluminationListener == null) return;
                int mode = bytes[3] & 0xFF, marks = bytes[4] & 0xFF, scale = bytes[5] & 0xFF;
                onIlluminationListener.onBleData(((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF), mode >> 7, mode & 3, (mode >> 2) & 1,
                        marks & 1, (marks >> 1) & 1, (marks >> 2) & 1, (marks >> 3) & 1, (marks >> 4) & 1,
                        (marks >> 5) & 1, (marks >> 6) & 1, (marks >> 7) & 1, scale & 1,
                        (scale & 0x02) != 0, (scale & 0x04) != 0, (scale & 0x08) != 0, (scale & 0x10) != 0,
                        (scale & 0x20) != 0, (scale & 0x40) != 0, (scale & 0x80) != 0);
            }
        });
    }

    public static void init(BleDevice bleDevice) {
        illuminationBleData = new IlluminationBleData(bleDevice);
    }

    /**
     * Null before init and after onDestroy.
     */
    public static IlluminationBleData getInstance() {
        return illuminationBleData;
    }

    public void setOnIlluminationListener(OnIlluminationListener onIlluminationListener) {
        this.onIlluminationListener = onIlluminationListener;
    }

    public void onDestroy() {
        onIlluminationListener = null;
        illuminationBleData = null;
    }

    public void sendRel() {
        sendControl(0x01);
    }

    public void sendSelect() {
        sendControl(0x02);
    }

    public void sendRange() {
        sendControl(0x03);
    }

    public void sendMax() {
        sendControl(0x04);
    }

    public void unlockMax() {
        sendControl(0x05);
    }

    public void sendHold() {
        sendControl(0x06);
    }

    public void unlockHold() {
        sendControl(0x07);
    }

    public void shutDown() {
        sendControl(0x08);
    }

    private void sendControl(int value) {
        sendData(new SendDataBean(new byte[]{(byte) value}, BleConfig.UUID_WRITE_AILINK, 2, BleConfig.UUID_SERVER_AILINK));
    }

    /**
     * Meter frames arrive through the other-data listener set in the constructor.
     */
    @Override
    public void onNotifyData(byte[] bytes, int type) {
    }

    /**
     * Flags are 1 when set. x10 and x100 multiply the reading; range20 ... range200000 give the
     * measuring range.
     */
    public interface OnIlluminationListener {
        void onBleData(int value, int negative, int point, int sampling, int rel, int lux, int fc, int hold, int auto,
                       int max, int battery, int min, int over, boolean x10, boolean x100, boolean range20,
                       boolean range200, boolean range2000, boolean range20000, boolean range200000);
    }
}
