/*
 * Wraps a BLE device as a replaceable singleton that relays device events to three optional
 * listeners and sends two kinds of packets. The constructor registers a connection callback and a
 * Wi-Fi info callback on the device. Each event goes to whichever of BleDataCallback,
 * WiFiConfigListener and WiFiInfoListener is set at that moment, and unset listeners are skipped.
 * The constructor then requests a 256-byte MTU and sends the server IP, the URL path and the port
 * as A6 packets. Callers must call init before getInstance, and onDestroy clears the shared
 * instance.
 */
package com.solretro.moduleairdetector.ble;

import android.util.Log;

import com.normevik.bluetoothlib.device.BaseBleDeviceData;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.SendBleBean;
import com.normevik.bluetoothlib.device.SendMcuBean;
import com.normevik.bluetoothlib.listener.OnBleConnectStatus;
import com.normevik.bluetoothlib.listener.OnWifiInfoListener;
import com.normevik.bluetoothlib.utils.BleStrUtils;
import com.normevik.mbluetoothlib.BleWiFiUtils;
import com.normevik.modulebase.WiFiBaseInfo.WiFiConfigListener;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInfoListener;
import com.normevik.modulebase.WiFiBaseInfo.WiFiUrlConfig;

import java.util.List;

public class AirBleData extends BaseBleDeviceData {
    /**
     * Shared instance, replaced by init and cleared by onDestroy; getInstance returns it as is, so
     * it is null before init and after onDestroy.
     */
    private static AirBleData airBleData;
    private BleDataCallback airBleListener;
    private WiFiConfigListener wiFiConfigListener;
    private WiFiInfoListener wiFiInfoListener;


    private AirBleData(BleDevice bleDevice) {
        super(bleDevice);
        bleDevice.setOnBleConnectListener(new OnBleConnectStatus() {
            @Override
            public void onBleConnectStatus(int type, int status, int errorCode) {
                // Only status is forwarded: type and errorCode are dropped, and the config
                // listener always receives -1 as its second argument.
                if (airBleListener != null) {
                    airBleListener.onWiFiState(status);
                }
                if (wiFiConfigListener != null) {
                    wiFiConfigListener.onBleConnectStatus(status, -1);
                }
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWiFiStatus(status);
                }
            }
        });
        bleDevice.setOnWifiInfoListener(new OnWifiInfoListener() {
            @Override
            public void onWifiListName(int id, String name) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWifiListName(id, name);
                }
            }

            @Override
            public void onConnectedWifiName(String name) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWiFiCurrentName(name);
                }
                if (wiFiConfigListener != null) {
                    wiFiConfigListener.onWiFiName(name);
                }
            }

            @Override
            public void onWifiListInfo(int id, String name, int signalStrength, int songe, int signal4GName) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.onWifiListInfo(id, name, signalStrength, songe, signal4GName);
                }
            }

            @Override
            public void onWifiScanFinish(int status) {
                if (wiFiInfoListener != null) {
                    wiFiInfoListener.finishNum();
                }
            }

            @Override
            public void onSetWifiNameOrPawOrConnectCallback(int configType, int configState) {
                if (wiFiConfigListener != null) {
                    wiFiConfigListener.onConfigState(configType, configState);
                }
            }

            @Override
            public void getSN(long deviceId) {
                if (wiFiConfigListener != null) {
                    wiFiConfigListener.onDid(deviceId);
                }
            }

            // The selected Wi-Fi MAC, the password and the scan status callbacks are received but
            // ignored.
            @Override
            public void getSelectWifiMac(String wiFiMac) {

            }

            @Override
            public void getSelectWifiPaw(String wiFiPaw) {

            }

            @Override
            public void onScanWiFiStatus(int wiFiState) {

            }
        });
        // The MTU result is kept so the request can be repeated once at the end if the first
        // attempt returned false.
        final boolean setMtu = bleDevice.setMtu(256);
        // getIpByte returns a raw List whose elements are cast to byte[], sent one by one as A6
        // packets, and then cleared; the path chunks and the port follow in that order.
        final List ipByte = BleWiFiUtils.getIpByte(WiFiUrlConfig.ipUrl());
        for (Object o : ipByte) {
            sendA6Data((byte[]) o);
        }
        ipByte.clear();
        final List ipPathByte = BleWiFiUtils.getIpPathByte(WiFiUrlConfig.urlPath());
        for (Object o : ipPathByte) {
            sendA6Data((byte[]) o);
        }
        ipPathByte.clear();
        sendA6Data(BleWiFiUtils.getIpPort(WiFiUrlConfig.Port));
        if (!setMtu) {
            bleDevice.setMtu(256);
        }

    }

    public static void init(BleDevice bleDevice) {
        // Drops the old instance before building a new one around the given device, which
        // registers fresh callbacks on it.
        airBleData = null;
        airBleData = new AirBleData(bleDevice);
    }

    public static AirBleData getInstance() {
        return airBleData;
    }

    public void onDestroy() {
        airBleData = null;
    }

    public void setAirBleListener(BleDataCallback airBleListener) {
        this.airBleListener = airBleListener;
    }

    @Override
    public void onNotifyData(byte[] data, int type) {
        if (airBleListener != null) {
            airBleListener.onNotifyData(data, type);
        }
    }


    /**
     * 发送A7类型的蓝牙信息
     *
     * @param data 需要发送的信息
     */
    public void sendA7Data(byte[] data) {
        // Wraps the payload in a SendMcuBean set with 0x48 before handing it to the base class's
        // sendData.
        SendMcuBean sendMcuBean = new SendMcuBean();
        sendMcuBean.setHex(0x48, data);
        sendData(sendMcuBean);
    }

    public void sendA6Data(byte[] data) {
        SendBleBean sendBleBean = new SendBleBean();
        sendBleBean.setHex(data);
        // Each A6 payload is logged as hex before it is sent.
        Log.e("AirBleDebug", "发送的A6: " + BleStrUtils.byte2HexStr(data));
        sendData(sendBleBean);
    }

    public void checkWiFiState() {
        // Sends the one-byte A6 command 0x26.
        sendA6Data(new byte[]{0x26});
    }

    /**
     * A listener set here is used from the next event on; passing null stops forwarding to that
     * listener.
     */
    public void setWiFiConfigListener(WiFiConfigListener wiFiConfigListener) {
        this.wiFiConfigListener = wiFiConfigListener;
    }

    public void setWiFiInfoListener(WiFiInfoListener wiFiInfoListener) {
        this.wiFiInfoListener = wiFiInfoListener;
    }
}
