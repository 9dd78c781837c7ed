package com.solretro.modulevictornoisemeter.bean.ble;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.listener.OnBleOtherDataListener;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.modulebase.utils.L;

/**
 * Handles one noise meter: parses its notify frames and sends single-byte button commands.
 * <p>
 * Frame (6 bytes): AA, reading in 0.1 dB (2 bytes, big endian), flags, range, sum.
 * Flags, bit 0 up: UNDER, OVER, slow (0 = fast), C weighting (0 = A), LB, MAX, battery.
 * Range: level 0..4 (30-130, 30-80, 50-100, 60-110, 80-130 dB), 0xFF = over range (-1).
 * sum = low byte of the sum of bytes 1 to 4. Other frames are dropped.
 */
public class VictorNoiseMeterBleData extends BaseBleDeviceData {
    private static final String TAG = VictorNoiseMeterBleData.class.getSimpleName();
    private static final int HEAD = 0xAA;
    private static VictorNoiseMeterBleData victorNoiseMeterBleData;
    private OnVictorNoiseMeterListener onVictorNoiseMeterListener;

    private VictorNoiseMeterBleData(BleDevice bleDevice) {
        super(bleDevice);
        bleDevice.setOnBleOtherDataListener(new OnBleOtherDataListener() {
            @Override
            public void onNotifyOtherData(byte[] bytes) {
                L.i(TAG, BleStrUtils.byte2HexStr(bytes));
                if (bytes.length != 6 || (bytes[0] & 0xFF) != HEAD) return;
                if ((byte) ((bytes[1] & 0xFF) + (bytes[2] & 0xFF) + (bytes[3] & 0xFF) + (bytes[4] & 0xFF)) != bytes[5]) return;
                int flags = bytes[3] & 0xFF;
                if (onVictorNoiseMeterListener != null) {
                    onVictorNoiseMeterListener.onBleData(((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF),
                            flags & 1, (flags >> 1) & 1, (flags >> 2) & 1, (flags >> 3) & 1,
                            (flags >> 4) & 1, (flags >> 5) & 1, (flags >> 6) & 1, bytes[4]);
                }
            }
        });
    }

    public static void init(BleDevice bleDevice) {
        victorNoiseMeterBleData = new VictorNoiseMeterBleData(bleDevice);
    }

    /**
     * Null before init and after onDestroy.
     */
    public static VictorNoiseMeterBleData getInstance() {
        return victorNoiseMeterBleData;
    }

    public void setOnVictorNoiseMeterListener(OnVictorNoiseMeterListener onVictorNoiseMeterListener) {
        this.onVictorNoiseMeterListener = onVictorNoiseMeterListener;
    }

    public void onDestroy() {
        onVictorNoiseMeterListener = null;
        victorNoiseMeterBleData = null;
    }

    public void sendMax() {
        sendControl(0x01);
    }

    public void sendAC() {
        sendControl(0x02);
    }

    public void sendLight() {
        sendControl(0x03);
    }

    public void sendFS() {
        sendControl(0x04);
    }

    public void sendUp() {
        sendControl(0x05);
    }

    public void sendDown() {
        sendControl(0x06);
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

    public interface OnVictorNoiseMeterListener {
        void onBleData(int value, int under, int over, int slow, int weighting, int lb, int max, int battery, int range);
    }
}
