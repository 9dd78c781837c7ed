package com.normevik.bluetoothlib.device;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the device maker's BLE SDK: bytes to write to one characteristic, and the frame
 * codec the stand-in uses everywhere.
 * <p>
 * Frame: head, prefix, len, payload (len bytes), sum, tail. sum = the low byte of the sum of all
 * bytes from the prefix through the payload; tail = head with its nibbles swapped.
 * <ul>
 * <li>A7 (MCU data, SendMcuBean): A7, cid (2 bytes, big endian), len, payload, sum, 7A.</li>
 * <li>A6 (BLE module command, SendBleBean): A6, len, payload, sum, 6A (no prefix).</li>
 * </ul>
 * E.g. cid 0x48 with payload 01 00 gives A7 00 48 02 01 00 4B 7A.
 */
public class SendDataBean {
    private byte[] hex;
    private final UUID uuid;
    private final int type;
    private final UUID uuidService;
    private boolean top;

    /**
     * @param type the write type, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT (2) or _NO_RESPONSE (1)
     */
    public SendDataBean(byte[] hex, UUID uuid, int type, UUID uuidService) {
        this.hex = hex;
        this.uuid = uuid;
        this.type = type;
        this.uuidService = uuidService;
    }

    public byte[] getHex() {
        return hex;
    }

    void setFrame(byte[] hex) {
        this.hex = hex;
    }

    UUID getUuid() {
        return uuid;
    }

    int getType() {
        return type;
    }

    UUID getUuidService() {
        return uuidService;
    }

    /**
     * A top bean is written before everything still queued.
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    boolean isTop() {
        return top;
    }

    public static byte[] pack(int head, byte[] prefix, byte[] payload) {
        byte[] f = new byte[prefix.length + payload.length + 4];
        f[0] = (byte) head;
        System.arraycopy(prefix, 0, f, 1, prefix.length);
        f[prefix.length + 1] = (byte) payload.length;
        System.arraycopy(payload, 0, f, prefix.length + 2, payload.length);
        int sum = 0;
        for (int i = 1; i < f.length - 2; i++) {
            sum += f[i] & 0xFF;
        }
        f[f.length - 2] = (byte) sum;
        f[f.length - 1] = (byte) (((head & 0x0F) << 4) | ((head >> 4) & 0x0F));
        return f;
    }

    /**
     * @return the payload of a well-formed frame with this head and prefix length, else null
     */
    public static byte[] unpack(byte[] f, int head, int prefixLength) {
        if (f == null || f.length < prefixLength + 4 || (f[0] & 0xFF) != head
                || f.length != prefixLength + 4 + (f[prefixLength + 1] & 0xFF)) {
            return null;
        }
        byte[] payload = Arrays.copyOfRange(f, prefixLength + 2, f.length - 2);
        byte[] prefix = Arrays.copyOfRange(f, 1, prefixLength + 1);
        return Arrays.equals(pack(head, prefix, payload), f) ? payload : null;
    }
}
