/*
 * Lists the Wi-Fi networks that the device reports over Bluetooth. The activity registers itself
 * as the WiFi listener on HumitureBleData and passes each scan result, status, current network
 * name and end-of-scan signal on to WiFiInfoListUtil. The util's scan and query commands come back
 * through OnListener and go to the device through the same BLE singleton. finish unregisters the
 * listener and calls onDestroy on the util, so callbacks stop once the screen closes.
 */
package com.normevik.modulehygrothermograph.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.normevik.bluetoothlib.device.SendBleBean;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInfoListUtil;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInfoListener;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;

/**
 * 描述：搜索WiFi
 */
public class WiFiInfoListActivity extends BaseLanguageActivity implements WiFiInfoListener, WiFiInfoListUtil.OnListener {

    private WiFiInfoListUtil wiFiInfoListUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no BLE instance the listener is not registered, and the list receives no results.
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setWiFiInfoListener(this);
        }
        // This activity is passed as the util's OnListener, so the util's command callbacks arrive
        // in onClickScanWifi, onGetWifiName and onGetWiFiState.
        wiFiInfoListUtil = new WiFiInfoListUtil(this, new Intent(this, WiFiInputActivity.class), this);
        setContentView(wiFiInfoListUtil.getViewId());
        wiFiInfoListUtil.initView();
    }

    @Override
    public void onWifiListName(int index, String name) {
        wiFiInfoListUtil.onWifiListName(index, name);
    }

    @Override
    public void onWifiListInfo(int index, String name, int security, int rssi, int error) {
        wiFiInfoListUtil.onWifiListInfo(index, name, security, rssi, error);
    }

    @Override
    public void onWiFiStatus(int state) {
        wiFiInfoListUtil.setWifiState(state);
    }

    @Override
    public void onWiFiCurrentName(String ssid) {
        // The SSID is trimmed before it is both saved in SPHumiture and shown.
        SPHumiture.getInstance().saveWiFiName(ssid.trim());
        wiFiInfoListUtil.currentWiFiName(ssid.trim());
    }

    @Override
    public void finishNum() {
        wiFiInfoListUtil.scanFinish();
    }

    @Override
    public void onClickScanWifi(byte[] hex) {
        toSendData(hex);
    }

    @Override
    public void onGetWifiName(byte[] hex) {
        toSendData(hex);
    }

    @Override
    public void onGetWiFiState(byte[] hex) {
        toSendData(hex);
    }

    @Override
    public void onErrorNull(Intent intent) {
        // The intent supplied by the util is pointed at WiFiInputActivity before it is started.
        intent.setClass(this, WiFiInputActivity.class);
        startActivity(intent);
    }

    /**
     * Wraps the raw command bytes in a SendBleBean; when there is no BLE instance the command is
     * dropped.
     */
    private void toSendData(byte[] ints) {
        SendBleBean bleBean = new SendBleBean();
        bleBean.setHex(ints);
        if (HumitureBleData.getInstance() != null)
            HumitureBleData.getInstance().sendData(bleBean);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // This cleanup runs on every finish, including the one from the home button.
        if (HumitureBleData.getInstance() != null)
            HumitureBleData.getInstance().setWiFiInfoListener(null);
        if (wiFiInfoListUtil != null) {
            wiFiInfoListUtil.onDestroy();
        }
    }
}
