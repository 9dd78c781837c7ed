package com.normevik.bluetoothlib.utils;

/**
 * Stand-in for the device maker's BLE SDK: byte formatting helpers.
 */
public class BleStrUtils {

    /**
     * Upper-case hex, bytes separated by spaces, e.g. "A7 00 48"; "" for null.
     */
    public static String byte2HexStr(byte[] bytes) {
        return hex(bytes, " ");
    }

    /**
     * Upper-case hex without separators, e.g. "A70048".
     */
    public static String byte2HexStr_1(byte[] bytes) {
        return hex(bytes, "");
    }

    private static String hex(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(String.format("%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }

    /**
     * The eight bits of b, index 0 the lowest.
     */
    public static int[] getBits(byte b) {
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (b >> i) & 1;
        }
        return bits;
    }
}
