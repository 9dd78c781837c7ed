package com.normevik.bluetoothlib.server;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.listener.OnScanFilterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the device maker's BLE SDK: the bound service that scans for and connects to the
 * maker's modules over Android's BluetoothLeScanner and BluetoothGatt. Activities bind it and get
 * it from {@link BluetoothBinder#getService()}. Events go to the one OnCallbackBle set, on the
 * main thread. MACs are reported in upper case; getBleDevice ignores case.
 */
public class ELinkBleServer extends Service {
    /**
     * Android ignores a sixth scan started within 30 s; the server refuses it with onScanErr.
     */
    private static final int MAX_SCANS = 5;
    private static final long SCAN_WINDOW = 30 * 1000;
    private static final OnCallbackBle NONE = new OnCallbackBle() {
    };
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BleDevice> mDevices = new HashMap<>();
    private final LinkedList<Long> mScanStarts = new LinkedList<>();
    private OnCallbackBle mOnCallback;
    private OnScanFilterListener mOnScanFilterListener;
    private BluetoothLeScanner mScanner;
    private boolean mScanStatus;

    public class BluetoothBinder extends Binder {
        public ELinkBleServer getService() {
            return ELinkBleServer.this;
        }
    }

    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) {
                callback().bleOpen();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                mHandler.removeCallbacks(mScanTimeOut);
                mScanStatus = false;
                callback().bleClose();
            }
        }
    };

    private final Runnable mScanTimeOut = () -> {
        stopScan();
        callback().onScanTimeOut();
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            mHandler.post(() -> {
                if (!mScanStatus) {
                    return;
                }
                BleValueBean bean = new BleValueBean(result);
                OnScanFilterListener filter = mOnScanFilterListener;
                if (filter != null) {
                    filter.onScanRecord(bean);
                    if (!filter.onFilter(bean)) {
                        return;
                    }
                }
                callback().onScanning(bean);
            });
        }
    };

    /**
     * What each BleDevice reports about its link.
     */
    private final OnCallbackBle mDeviceEvents = new OnCallbackBle() {
        @Override
        public void onServicesDiscovered(String mac) {
            callback().onServicesDiscovered(mac);
        }

        @Override
        public void onDisConnected(String mac, int status) {
            mDevices.remove(mac);
            callback().onDisConnected(mac, status);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new BluetoothBinder();
    }

    @Override
    public void onDestroy() {
        stopScan();
        disconnectAll();
        mOnCallback = null;
        mOnScanFilterListener = null;
        unregisterReceiver(mStateReceiver);
        super.onDestroy();
    }

    private OnCallbackBle callback() {
        return mOnCallback != null ? mOnCallback : NONE;
    }

    private BluetoothAdapter enabledAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            mHandler.post(() -> callback().bleClose());
            return null;
        }
        return adapter;
    }

    public void setOnCallback(OnCallbackBle onCallback) {
        mOnCallback = onCallback;
    }

    public void setOnScanFilterListener(OnScanFilterListener onScanFilterListener) {
        mOnScanFilterListener = onScanFilterListener;
    }

    /**
     * Scans for devices advertising any of the service UUIDs (all devices if none are given);
     * stops after timeOut ms with onScanTimeOut, or never if timeOut is 0.
     */
    public void scanLeDevice(long timeOut, UUID... uuids) {
        BluetoothAdapter adapter = enabledAdapter();
        if (adapter == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        while (!mScanStarts.isEmpty() && now - mScanStarts.getFirst() >= SCAN_WINDOW) {
            mScanStarts.removeFirst();
        }
        if (mScanStarts.size() >= MAX_SCANS) {
            long wait = SCAN_WINDOW - (now - mScanStarts.getFirst());
            mHandler.post(() -> callback().onScanErr(wait));
            return;
        }
        stopScan();
        mScanStarts.addLast(now);
        List<ScanFilter> filters = new ArrayList<>();
        if (uuids != null) {
            for (UUID uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        mScanStatus = true;
        mHandler.post(() -> callback().onStartScan());
        mScanner = adapter.getBluetoothLeScanner();
        mScanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
        if (timeOut > 0) {
            mHandler.postDelayed(mScanTimeOut, timeOut);
        }
    }

    public void stopScan() {
        mHandler.removeCallbacks(mScanTimeOut);
        if (mScanStatus) {
            mScanStatus = false;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                mScanner.stopScan(mScanCallback);
            }
        }
    }

    public boolean isScanStatus() {
        return mScanStatus;
    }

    public void connectDevice(String mac) {
        connectDevice(mac, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Connects to mac (nothing happens while a link to it exists) and reports onConnecting, then
     * onServicesDiscovered or onDisConnected.
     *
     * @param transport BluetoothDevice.TRANSPORT_LE (2) or another GATT transport
     */
    public void connectDevice(String mac, int transport) {
        BluetoothAdapter adapter = enabledAdapter();
        String key = mac.toUpperCase(Locale.US);
        if (adapter == null || mDevices.containsKey(key)) {
            return;
        }
        mHandler.post(() -> callback().onConnecting(key));
        mDevices.put(key, new BleDevice(this, adapter.getRemoteDevice(key), transport, mDeviceEvents));
    }

    public BleDevice getBleDevice(String mac) {
        return mac == null ? null : mDevices.get(mac.toUpperCase(Locale.US));
    }

    /**
     * Ends every link; each reports onDisConnected.
     */
    public void disconnectAll() {
        for (BleDevice device : new ArrayList<>(mDevices.values())) {
            device.disconnect();
        }
    }
}
