package com.normevik.mbluetoothlib;

import com.normevik.bluetoothlib.device.SendBleBean;
import com.normevik.bluetoothlib.device.SendDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device maker's BLE SDK: the device's frames outside BLE (WiFi/MQTT) and TLV
 * lists.
 * <p>
 * WiFi frame of MCU data: A7, MAC (6 bytes), cid (2, big endian), len, payload, sum, 7A — the A7
 * frame of SendDataBean with the MAC ahead of the cid. Unlike the maker's, it is not encrypted.
 * Module frames are the A6 frames of SendDataBean.
 * <p>
 * TLV payload: a command byte, then items of type (1 byte), length L (1 byte), value (L bytes).
 */
public class BleTLVUtils {

    /**
     * "AA:BB:CC:DD:EE:FF" to its six bytes.
     */
    public static byte[] getMacBytes(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    public static byte[] getA7EncryptByte(byte[] payload, byte[] mac, byte[] cid) {
        byte[] prefix = Arrays.copyOf(mac, mac.length + cid.length);
        System.arraycopy(cid, 0, prefix, mac.length, cid.length);
        return SendDataBean.pack(0xA7, prefix, payload);
    }

    public static byte[] getA6CompletePackage(byte[] payload) {
        return new SendBleBean(payload).getHex();
    }

    /**
     * @return the head of a well-formed WiFi frame as a signed byte (-89 for A7, -90 for A6), else 0
     */
    public static int checkReturnDataFormat(byte[] frame) {
        if (SendDataBean.unpack(frame, 0xA7, 8) != null || SendDataBean.unpack(frame, 0xA6, 0) != null) {
            return frame[0];
        }
        return 0;
    }

    /**
     * The payload of a WiFi A7 frame (null if it is not one), as BLE frames hand it on.
     */
    public static byte[] toProtocolA7(byte[] frame, byte[] mac) {
        return SendDataBean.unpack(frame, 0xA7, mac.length + 2);
    }

    /**
     * The items of a TLV payload, each as type, length, value.
     */
    public static List<byte[]> getTLV(byte[] payload) {
        List<byte[]> items = new ArrayList<>();
        int i = 1;
        while (i + 1 < payload.length && i + 2 + (payload[i + 1] & 0xFF) <= payload.length) {
            int end = i + 2 + (payload[i + 1] & 0xFF);
            items.add(Arrays.copyOfRange(payload, i, end));
            i = end;
        }
        return items;
    }
}
