package com.solretro.ailink.modulefoodtemp.ble;

import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.SendMcuBean;

/**
 * The food thermometer's MCU protocol, in A7 frames with cid 43. The first payload byte is the
 * command. App to device: 0x01 get device info, 0x02 unit, 0x03 stop alert, 0x04 target
 * temperature, 0x05 timing, 0x06 device on/off, 0x07 time, 0x08 probe on/off. The device answers
 * 0x01 with 0x81 (device info) and each other command with the command + 0x80 and a result byte;
 * it reports 0x90 (one probe), 0x91 (its stop-alert button) and 0x92 (battery) by itself.
 * Probe ids are 1-based, temperatures and seconds two bytes big-endian (65535: none).
 */
public class FoodTempData extends BaseBleDeviceData {
    public static final int CID = 43;
    private FoodTempCallback mFoodTempCallback;

    public FoodTempData(BleDevice bleDevice) {
        super(bleDevice);
    }

    public void setFoodTempCallback(FoodTempCallback foodTempCallback) {
        mFoodTempCallback = foodTempCallback;
    }

    @Override
    public void onNotifyData(byte[] data, int type) {
        if (type != CID || data == null || data.length < 2 || mFoodTempCallback == null) {
            return;
        }
        FoodTempCallback c = mFoodTempCallback;
        switch (u8(data, 0)) {
            case 0x81:
                if (data.length >= 6) {
                    c.mcuDevice(u8(data, 1), u8(data, 2), u8(data, 3), u8(data, 4), u8(data, 5));
                }
                break;
            case 0x82:
                c.mcuSetTempUnitResult(u8(data, 1));
                break;
            case 0x83:
                c.mcuStopAlertResult(u8(data, 1));
                break;
            case 0x84:
                c.mcuSetTargetTempResult(u8(data, 1));
                break;
            case 0x85:
                c.mcuSetTimingResult(u8(data, 1));
                break;
            case 0x86:
                c.mcuOpenCloseResult(u8(data, 1));
                break;
            case 0x87:
                c.mcuSyncTimeResult(u8(data, 1));
                break;
            case 0x88:
                c.mcuOpenCloseProbeResult(u8(data, 1));
                break;
            case 0x90:
                if (data.length >= 19) {
                    c.mcuResult(u8(data, 1), u8(data, 2), u16(data, 3), u8(data, 5), u16(data, 6), u8(data, 8),
                            u16(data, 9), u8(data, 11), u8(data, 12), u8(data, 13), u8(data, 14), u8(data, 15),
                            u16(data, 16), u8(data, 18));
                }
                break;
            case 0x91:
                c.mcuStopAlert(u8(data, 1));
                break;
            case 0x92:
                if (data.length >= 3) {
                    c.mcuBattery(u8(data, 1), u8(data, 2));
                }
                break;
            default:
                break;
        }
    }

    private static int u8(byte[] data, int i) {
        return data[i] & 0xff;
    }

    private static int u16(byte[] data, int i) {
        return (u8(data, i) << 8) | u8(data, i + 1);
    }

    private void send(int... payload) {
        byte[] bytes = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            bytes[i] = (byte) payload[i];
        }
        SendMcuBean bean = new SendMcuBean();
        bean.setHex(CID, bytes);
        sendData(bean);
    }

    public void appGetDevice() {
        send(0x01);
    }

    /**
     * @param unit 0 °C, 1 °F
     */
    public void appSetTempUnit(int unit) {
        send(0x02, unit);
    }

    /**
     * @param probeId 1-based; 0 stops every probe
     */
    public void appStopAlert(int probeId) {
        send(0x03, probeId);
    }

    public void appSetTargetTemp(int probeId, int temp, int unit) {
        send(0x04, probeId, temp >> 8, temp, unit);
    }

    /**
     * @param mode 1 set a timer, 2 add time (the count-down runs), other values clear it
     */
    public void appSetTiming(int probeId, int second, int mode) {
        send(0x05, probeId, second >> 8, second, mode);
    }

    public void appOpenClose(boolean open) {
        send(0x06, open ? 1 : 0);
    }

    /**
     * @param week Monday 1 .. Sunday 7
     */
    public void appSyncTime(int year, int month, int day, int hour, int minute, int second, int week) {
        send(0x07, year - 2000, month, day, hour, minute, second, week);
    }

    public void appOpenCloseProbe(int probeId, boolean open) {
        send(0x08, probeId, open ? 1 : 0);
    }

    public interface FoodTempCallback {
        void mcuDevice(int probeNum, int isCharge, int batteryLevel, int currentTempUnit, int isAlert);

        void mcuResult(int probeId, int insertState, int internalTemp, int internalTempUnit, int ambientTemp, int ambientTempUnit,
                       int targetTemp, int targetTempUnit, int probeStatus, int isAlert, int timingState, int mode, int time, int alarmType);

        void mcuSetTempUnitResult(int result);

        void mcuStopAlertResult(int result);

        void mcuSetTargetTempResult(int result);

        void mcuSetTimingResult(int result);

        void mcuOpenCloseResult(int result);

        void mcuSyncTimeResult(int result);

        void mcuOpenCloseProbeResult(int result);

        void mcuStopAlert(int probeId);

        void mcuBattery(int isCharge, int battery);
    }
}
