package com.normevik.mbluetoothlib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device maker's BLE SDK: BLE module commands (A6 payloads, sent with
 * SendBleBean) that tell a WiFi module which server to report to. Host and path go in packets of
 * command (0x8B host, 0x96 path), packet number (from 1; 0x80 added on the last), up to 14 bytes
 * (so a frame fits a 20-byte write). The port: 0x8D, port (2 bytes, big endian).
 */
public class BleWiFiUtils {
    private static final int CHUNK = 14;

    public static List<byte[]> getIpByte(byte[] host) {
        return packets(0x8B, host);
    }

    public static List<byte[]> getIpPathByte(byte[] path) {
        return packets(0x96, path);
    }

    public static byte[] getIpPort(int port) {
        return new byte[]{(byte) 0x8D, (byte) (port >> 8), (byte) port};
    }

    private static List<byte[]> packets(int cmd, byte[] data) {
        List<byte[]> list = new ArrayList<>();
        for (int i = 0; i == 0 || i < data.length; i += CHUNK) {
            int n = Math.min(CHUNK, data.length - i);
            byte[] packet = new byte[n + 2];
            packet[0] = (byte) cmd;
            packet[1] = (byte) ((i / CHUNK + 1) | (i + n >= data.length ? 0x80 : 0));
            System.arraycopy(data, i, packet, 2, n);
            list.add(packet);
        }
        return list;
    }
}
