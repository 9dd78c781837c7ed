package com.normevik.modulehygrothermograph.Ble;

import java.util.Locale;

/**
 * Payloads of the meter's MCU commands (sent with HumitureBleData.dataSend), in the layout that
 * HumitureBleData and HumitureMainActivityWiFi.dealWiFiPayload read back. A command asks with
 * [code, 0] and sets with [code, 1, ...]; the device answers with code + 1. The cloud config keeps
 * payloads as hex text (replenishData / wifiPayload).
 */
public class BleUtils {

    /**
     * Hex text of a payload, e.g. {0x24, 0x01} gives "2401".
     */
    public static String replenishData(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * The payload of hex text, or an empty array when the text is not hex.
     */
    public static byte[] wifiPayload(String hex) {
        if (!hex.matches("([0-9A-Fa-f]{2})+")) {
            return new byte[0];
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    public static byte[] getCalibration() {
        return new byte[]{10, 0};
    }

    /**
     * Each stored clock answers with one frame 35.
     */
    public static byte[] checkAlarmClock() {
        return new byte[]{34, 3};
    }

    /**
     * 36 hourly chime, 38 night light, 40 backlight, 42 unit.
     */
    public static byte[] checkOtherFunction(int function) {
        return new byte[]{(byte) function, 0};
    }

    public static byte[] getSupportFunction() {
        return new byte[]{(byte) 128};
    }

    /**
     * Report interval in seconds, big endian.
     */
    public static byte[] setReportTime(int seconds) {
        return new byte[]{20, (byte) (seconds >> 8), (byte) seconds};
    }

    public static byte[] setOtherFunction(int function, int state, int value) {
        return new byte[]{(byte) function, 1, (byte) state, (byte) value};
    }

    /**
     * Temperatures in tenths with the sign in the top bit, humidity in tenths.
     */
    public static byte[] setWarmConfig(boolean tempOn, float tempMax, float tempMin, boolean humidityOn, int humidityMax, int humidityMin) {
        int max = signed(tempMax, 0x7FFF);
        int min = signed(tempMin, 0x7FFF);
        return new byte[]{19, (byte) (tempOn ? 1 : 0), (byte) (max >> 8), (byte) max, (byte) (min >> 8), (byte) min,
                (byte) (humidityOn ? 1 : 0), (byte) (humidityMax * 10 >> 8), (byte) (humidityMax * 10),
                (byte) (humidityMin * 10 >> 8), (byte) (humidityMin * 10)};
    }

    /**
     * Offsets in tenths, one byte each with the sign in the top bit.
     */
    public static byte[] setCalibration(float tempC, float tempF, float humidity) {
        return new byte[]{10, 1, (byte) signed(tempC, 0x7F), (byte) signed(tempF, 0x7F), (byte) signed(humidity, 0x7F)};
    }

    /**
     * type 0 sets clock no (1..5), type 1 clears it; mode is the repeat days, seconds the time of day.
     */
    public static byte[] setAlarmClock(int type, int no, int mode, int seconds, int state) {
        return new byte[]{34, (byte) type, (byte) no, (byte) mode, (byte) (seconds / 3600), (byte) (seconds / 60 % 60), (byte) (seconds % 60), (byte) state};
    }

    /**
     * Tenths of the value, the magnitude capped at mask, the sign in the bit above it.
     */
    private static int signed(float value, int mask) {
        int tenths = Math.min(Math.round(Math.abs(value) * 10), mask);
        return value < 0 ? tenths | (mask + 1) : tenths;
    }
}
