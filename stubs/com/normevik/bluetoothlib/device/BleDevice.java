package com.normevik.bluetoothlib.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.listener.OnBleConnectStatus;
import com.normevik.bluetoothlib.listener.OnBleDeviceDataListener;
import com.normevik.bluetoothlib.listener.OnBleHandshakeListener;
import com.normevik.bluetoothlib.listener.OnBleOtherDataListener;
import com.normevik.bluetoothlib.listener.OnBleVersionListener;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.listener.OnWifiInfoListener;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Stand-in for the device maker's BLE SDK: one GATT link to a module, made by
 * ELinkBleServer.connectDevice. Connect, discover services (the module must serve
 * BleConfig.UUID_SERVER_AILINK), enable notifications on UUID_NOTIFY_AILINK (the handshake, which
 * succeeds when the 0x2902 descriptor write does), then write queued frames one at a time.
 * <p>
 * Each notification is one frame (see SendDataBean):
 * <ul>
 * <li>A7: payload and cid go to BaseBleDeviceData.onNotifyData and OnBleDeviceDataListener.</li>
 * <li>A6: payload goes to BaseBleDeviceData.onNotifyDataA6; these module answers (first payload
 * byte) also reach the listeners: 0x0E version (ASCII) → onBmVersion; 0x26 WiFi state s →
 * onBleConnectStatus(0xA6, s, s); 0x94 connected WiFi name (UTF-8) → onConnectedWifiName;
 * 0x81 index, name → onWifiListName; 0x82 index, type, rssi (signed), working, name →
 * onWifiListInfo; 0x83 count → onWifiScanFinish; 0x84 / 0x86 / 0x88 (WiFi name / password /
 * connect set) state → onSetWifiNameOrPawOrConnectCallback(command, state); 0x93 serial number
 * (8 bytes, big endian) → getSN.</li>
 * <li>anything else: OnBleOtherDataListener, raw.</li>
 * </ul>
 * Every callback runs on the main thread.
 */
public class BleDevice {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<SendDataBean> mQueue = new LinkedList<>();
    private final String mMac;
    private final OnCallbackBle mEvents;
    private final BluetoothGatt mGatt;
    private boolean mBusy = true;
    private boolean mLinked;
    private boolean mClosed;
    private boolean mConnectSuccess;
    private BaseBleDeviceData mDeviceData;
    private OnBleConnectStatus mConnectListener;
    private OnWifiInfoListener mWifiListener;
    private OnBleVersionListener mVersionListener;
    private OnBleHandshakeListener mHandshakeListener;
    private OnBleDeviceDataListener mDataListener;
    private OnBleOtherDataListener mOtherDataListener;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            onMain(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    mLinked = true;
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    closed(status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            onMain(() -> servicesDiscovered(gatt));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            onMain(() -> handshake(status == BluetoothGatt.GATT_SUCCESS));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onMain(() -> {
                mBusy = false;
                writeNext();
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue().clone();
            onMain(() -> onFrame(value));
        }
    };

    /**
     * Starts the link; events reports onServicesDiscovered and onDisConnected on the main thread.
     */
    public BleDevice(Context context, BluetoothDevice device, int transport, OnCallbackBle events) {
        mMac = device.getAddress();
        mEvents = events;
        mGatt = Build.VERSION.SDK_INT >= 23 ? device.connectGatt(context, false, mGattCallback, transport)
                : device.connectGatt(context, false, mGattCallback);
        if (mGatt == null) {
            mHandler.post(() -> closed(-1));
        }
    }

    private void onMain(Runnable runnable) {
        mHandler.post(() -> {
            if (!mClosed) {
                runnable.run();
            }
        });
    }

    private void closed(int status) {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mConnectSuccess = false;
        if (mGatt != null) {
            mGatt.close();
        }
        mEvents.onDisConnected(mMac, status);
    }

    private void servicesDiscovered(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(BleConfig.UUID_SERVER_AILINK);
        BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(BleConfig.UUID_NOTIFY_AILINK);
        if (notify == null) {
            gatt.disconnect();
            return;
        }
        mConnectSuccess = true;
        mEvents.onServicesDiscovered(mMac);
        BluetoothGattDescriptor ccc = notify.getDescriptor(CCC);
        if (!gatt.setCharacteristicNotification(notify, true) || ccc == null
                || !ccc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) || !gatt.writeDescriptor(ccc)) {
            handshake(false);
        }
    }

    private void handshake(boolean success) {
        mBusy = false;
        if (mDeviceData != null) {
            mDeviceData.onHandshake(success);
        }
        if (mHandshakeListener != null) {
            mHandshakeListener.onHandshake(success);
        }
        writeNext();
    }

    private void writeNext() {
        while (!mBusy && !mQueue.isEmpty()) {
            SendDataBean bean = mQueue.poll();
            BluetoothGattService service = mGatt.getService(bean.getUuidService());
            BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(bean.getUuid());
            if (characteristic != null) {
                characteristic.setWriteType(bean.getType());
                characteristic.setValue(bean.getHex());
                mBusy = mGatt.writeCharacteristic(characteristic);
            }
        }
    }

    private void onFrame(byte[] value) {
        byte[] payload = SendDataBean.unpack(value, 0xA7, 2);
        if (payload != null) {
            int cid = ((value[1] & 0xFF) << 8) | (value[2] & 0xFF);
            if (mDeviceData != null) {
                mDeviceData.onNotifyData(payload, cid);
            }
            if (mDataListener != null) {
                mDataListener.onNotifyData(payload, cid);
            }
            return;
        }
        payload = SendDataBean.unpack(value, 0xA6, 0);
        if (payload != null && payload.length > 0) {
            onModule(payload[0] & 0xFF, payload.length > 1 ? payload[1] & 0xFF : 0, payload);
            if (mDeviceData != null) {
                mDeviceData.onNotifyDataA6(payload);
            }
        } else if (payload == null && mOtherDataListener != null) {
            mOtherDataListener.onNotifyOtherData(value);
        }
    }

    private void onModule(int cmd, int arg, byte[] p) {
        if (cmd == BleSendCmdUtil.CMD_VERSION && mVersionListener != null) {
            mVersionListener.onBmVersion(text(p, 1));
        } else if (cmd == 0x26 && mConnectListener != null) {
            mConnectListener.onBleConnectStatus(0xA6, arg, arg);
        } else if (mWifiListener != null) {
            switch (cmd) {
                case 0x94:
                    mWifiListener.onConnectedWifiName(text(p, 1));
                    break;
                case 0x81:
                    mWifiListener.onWifiListName(arg, text(p, 2));
                    break;
                case 0x82:
                    if (p.length >= 5) {
                        mWifiListener.onWifiListInfo(arg, text(p, 5), p[2] & 0xFF, p[3], p[4] & 0xFF);
                    }
                    break;
                case 0x83:
                    mWifiListener.onWifiScanFinish(arg);
                    break;
                case 0x84:
                case 0x86:
                case 0x88:
                    mWifiListener.onSetWifiNameOrPawOrConnectCallback(cmd, arg);
                    break;
                case 0x93:
                    if (p.length >= 9) {
                        mWifiListener.getSN(new BigInteger(1, Arrays.copyOfRange(p, 1, 9)).longValue());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static String text(byte[] p, int from) {
        return from >= p.length ? "" : new String(p, from, p.length - from, StandardCharsets.UTF_8);
    }

    void setDeviceData(BaseBleDeviceData deviceData) {
        mDeviceData = deviceData;
    }

    /**
     * Queues the bean's bytes for its characteristic; a top bean goes before everything queued.
     * Nothing is written before the handshake.
     */
    public void sendData(SendDataBean bean) {
        if (mClosed || bean.getHex() == null) {
            return;
        }
        if (bean.isTop()) {
            mQueue.addFirst(bean);
        } else {
            mQueue.addLast(bean);
        }
        writeNext();
    }

    public void sendDataNow(SendDataBean bean) {
        bean.setTop(true);
        sendData(bean);
    }

    public void disconnect() {
        if (mLinked) {
            mGatt.disconnect();
        } else {
            mHandler.post(() -> closed(0));
        }
    }

    public boolean setMtu(int mtu) {
        return mGatt != null && mGatt.requestMtu(mtu);
    }

    public BluetoothGatt getBluetoothGatt() {
        return mGatt;
    }

    public boolean isConnectSuccess() {
        return mConnectSuccess;
    }

    public void setOnBleConnectListener(OnBleConnectStatus listener) {
        mConnectListener = listener;
    }

    public void setOnWifiInfoListener(OnWifiInfoListener listener) {
        mWifiListener = listener;
    }

    public void setOnBleVersionListener(OnBleVersionListener listener) {
        mVersionListener = listener;
    }

    public void setOnBleHandshakeListener(OnBleHandshakeListener listener) {
        mHandshakeListener = listener;
    }

    public void setOnBleDeviceDataListener(OnBleDeviceDataListener listener) {
        mDataListener = listener;
    }

    public void setOnBleOtherDataListener(OnBleOtherDataListener listener) {
        mOtherDataListener = listener;
    }
}
