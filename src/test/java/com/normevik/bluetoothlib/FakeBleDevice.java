package com.normevik.bluetoothlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.SendDataBean;
import com.normevik.bluetoothlib.server.ELinkBleServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Test helper: a simulated module for the BLE stand-in, on Robolectric's Bluetooth shadows. It
 * advertises (manufacturer data as BleValueBean describes), accepts a GATT connection with the
 * service of the maker's modules, records every write of the app and sends notification frames (SendDataBean
 * format). Each call runs the main looper afterwards, so the app's callbacks have happened.
 */
public class FakeBleDevice {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BluetoothDevice mDevice;
    private final BluetoothGattService mService;
    private final BluetoothGattCharacteristic mNotify;
    private final List<byte[]> mWritten = new ArrayList<>();
    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;

    /** A module at mac (upper case); switches the phone's Bluetooth on. */
    public FakeBleDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        mDevice = adapter.getRemoteDevice(mac);
        mService = new BluetoothGattService(BleConfig.UUID_SERVER_AILINK, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        mService.addCharacteristic(new BluetoothGattCharacteristic(BleConfig.UUID_WRITE_AILINK,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        mNotify = new BluetoothGattCharacteristic(BleConfig.UUID_NOTIFY_AILINK, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        mNotify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        mService.addCharacteristic(mNotify);
        shadowOf(mDevice).setGattConnectionInterceptor(this::accept);
    }

    /** Creates ELinkBleServer and hands its binder to every bindService of the app. */
    public static ELinkBleServer bindServer() {
        ELinkBleServer server = Robolectric.setupService(ELinkBleServer.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ELinkBleServer.class), server.onBind(null));
        return server;
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(mService);
        shadow.allowCharacteristicNotification(mNotify);
        mGatt = gatt;
        mAppCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                mAppCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                mAppCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                mAppCallback.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                mWritten.add(characteristic.getValue().clone());
                mAppCallback.onCharacteristicWrite(g, characteristic, status);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(mDevice.getAddress()));
    }

    /**
     * Advertises cid, vid and pid after companyId, with the connectable or the broadcast service
     * UUID, to running scans and to scans started later.
     */
    public void advertise(int companyId, int cid, int vid, int pid, boolean broadcast) {
        long uuid16 = (broadcast ? BleConfig.UUID_SERVER_BROADCAST_AILINK : BleConfig.UUID_SERVER_AILINK).getMostSignificantBits() >>> 32;
        byte[] adv = {3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8), 9, (byte) 0xFF, (byte) companyId, (byte) (companyId >> 8),
                (byte) (cid >> 8), (byte) cid, (byte) (vid >> 8), (byte) vid, (byte) (pid >> 8), (byte) pid};
        ScanResult result = new ScanResult(mDevice, ScanRecord.parseFromBytes(adv), -60, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            if (scan.scanCallback() != null && (scan.scanFilters().isEmpty() || scan.scanFilters().stream().anyMatch(f -> f.matches(result)))) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        idle();
    }

    /** Notifies an A7 frame with this cid and payload. */
    public void notifyMcu(int cid, byte[] payload) {
        notifyRaw(SendDataBean.pack(0xA7, new byte[]{(byte) (cid >> 8), (byte) cid}, payload));
    }

    /** Notifies an A6 frame (a BLE module answer) with this payload. */
    public void notifyModule(byte[] payload) {
        notifyRaw(SendDataBean.pack(0xA6, new byte[0], payload));
    }

    public void notifyRaw(byte[] value) {
        mNotify.setValue(value);
        mAppCallback.onCharacteristicChanged(mGatt, mNotify, value);
        idle();
    }

    /** Every value the app wrote, in order (frames: see SendDataBean.unpack). */
    public List<byte[]> written() {
        return mWritten;
    }

    /** Drops the link with this GATT status (e.g. 133). */
    public void drop(int status) {
        shadowOf(mDevice).simulateGattConnectionChange(status, BluetoothProfile.STATE_DISCONNECTED);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
