package com.normevik.bluetoothlib.bean;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.normevik.bluetoothlib.config.BleConfig;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device maker's BLE SDK: one scan result.
 * <p>
 * Advertising layout it reads (simulated devices must advertise this way):
 * <ul>
 * <li>Manufacturer specific data (AD type 0xFF; if there are several entries, the one with the
 * lowest company id): company id (2 bytes, little endian as on air, any value), then cid (2 bytes,
 * big endian), vid (2, big endian), pid (2, big endian); later bytes are free. With fewer than 6
 * bytes after the company id, cid, vid and pid are 0.</li>
 * <li>{@link #getManufacturerData()} gives that entry as on air, company id first; e.g. company id
 * 0x05AC gives data starting AC 05, the prefix the add-device screens require of cid 55.</li>
 * <li>A broadcast-only module lists BleConfig.UUID_SERVER_BROADCAST_AILINK among its service
 * UUIDs ({@link #isBroadcastModule()}); a connectable one lists BleConfig.UUID_SERVER_AILINK.</li>
 * </ul>
 * The MAC is the advertiser's address. Two beans are equal when their MACs are.
 */
public class BleValueBean {
    private final String mac;
    private final int rssi;
    private final byte[] manufacturerData;
    private final int cid;
    private final int vid;
    private final int pid;
    private final boolean broadcastModule;

    public BleValueBean(ScanResult result) {
        mac = result.getDevice().getAddress();
        rssi = result.getRssi();
        ScanRecord record = result.getScanRecord();
        SparseArray<byte[]> entries = record == null ? null : record.getManufacturerSpecificData();
        byte[] data = new byte[0];
        if (entries != null && entries.size() > 0) {
            data = entries.valueAt(0);
            int company = entries.keyAt(0);
            manufacturerData = new byte[data.length + 2];
            manufacturerData[0] = (byte) company;
            manufacturerData[1] = (byte) (company >> 8);
            System.arraycopy(data, 0, manufacturerData, 2, data.length);
        } else {
            manufacturerData = null;
        }
        cid = data.length >= 6 ? u16(data, 0) : 0;
        vid = data.length >= 6 ? u16(data, 2) : 0;
        pid = data.length >= 6 ? u16(data, 4) : 0;
        List<ParcelUuid> uuids = record == null ? null : record.getServiceUuids();
        broadcastModule = uuids != null && uuids.contains(new ParcelUuid(BleConfig.UUID_SERVER_BROADCAST_AILINK));
    }

    private static int u16(byte[] b, int i) {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public int getCid() {
        return cid;
    }

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    public boolean isBroadcastModule() {
        return broadcastModule;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleValueBean && mac.equalsIgnoreCase(((BleValueBean) o).mac);
    }

    @Override
    public int hashCode() {
        return mac.toUpperCase(Locale.US).hashCode();
    }
}
