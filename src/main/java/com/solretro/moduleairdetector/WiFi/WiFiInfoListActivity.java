/*
 * Lists the Wi-Fi networks that the device reports during a scan. WiFiInfoListUtil owns the view
 * and produces the scan, name and state command bytes, which toSendData forwards through
 * AirBleData.sendA6Data. Scan entries, the current network name and status come back through
 * WiFiInfoListener and are passed to the same helper, and finishNum tells it that the scan has
 * ended. Choosing a network leads on to WiFiInputActivity. The activity is AirBleData's Wi-Fi info
 * listener from onCreate until finish.
 */
package com.solretro.moduleairdetector.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.ble.AirBleData;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInfoListUtil;
import com.normevik.modulebase.WiFiBaseInfo.WiFiInfoListener;

public class WiFiInfoListActivity extends BaseLanguageActivity implements WiFiInfoListener, WiFiInfoListUtil.OnListener {
    private WiFiInfoListUtil wiFiInfoListUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).setWiFiInfoListener(this);
        }
        wiFiInfoListUtil = new WiFiInfoListUtil(this, new Intent(this, WiFiInputActivity.class), this);
        setContentView(wiFiInfoListUtil.getViewId());
        wiFiInfoListUtil.initView();
    }

    @Override
    public void onWifiListName(int index, String name) {
        wiFiInfoListUtil.onWifiListName(index, name);
    }

    @Override
    public void onWifiListInfo(int index, String name, int signalStrength, int encryptType, int isConfigured) {
        wiFiInfoListUtil.onWifiListInfo(index, name, signalStrength, encryptType, isConfigured);
    }

    @Override
    public void onWiFiStatus(int errorCode) {
        wiFiInfoListUtil.setWifiState(errorCode);
    }

    @Override
    public void onWiFiCurrentName(String name) {
        SPAir.getInstance().saveConnectWiFiName(name.trim());
        // The trimmed name is both saved and passed to the helper.
        wiFiInfoListUtil.currentWiFiName(name.trim());
    }

    @Override
    public void finishNum() {
        wiFiInfoListUtil.scanFinish();
    }


    @Override
    public void onClickScanWifi(byte[] bytes) {
        toSendData(bytes);
    }

    @Override
    public void onGetWifiName(byte[] bytes) {
        toSendData(bytes);
    }

    @Override
    public void onGetWiFiState(byte[] bytes) {
        toSendData(bytes);
    }

    @Override
    public void onErrorNull(Intent intent) {
        // Only the target class of the helper's prepared intent is set here, so any extras it
        // already carries go along to WiFiInputActivity.
        intent.setClass(this, WiFiInputActivity.class);
        startActivity(intent);
    }

    private void toSendData(byte[] bytes) {
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).sendA6Data(bytes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // After super.finish, the listener is removed and the helper's onDestroy runs. The null
        // check covers finish being called before onCreate built the helper.
        super.finish();
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).setWiFiInfoListener(null);
        }
        if (wiFiInfoListUtil != null) {
            wiFiInfoListUtil.onDestroy();
        }
    }
}
