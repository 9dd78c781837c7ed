/*
 * Drives Wi-Fi setup of the stored device over Bluetooth. A WiFiConfigUtils helper supplies the
 * layout and builds command byte arrays, and the send callbacks here forward them through the
 * AirBleData singleton's sendA6Data. Replies from the device come back through the
 * WiFiConfigListener callbacks and are handed to the same helper. The activity registers itself as
 * AirBleData's Wi-Fi config listener in onCreate and clears that in finish, so it gets replies
 * only while it is open.
 */
package com.solretro.moduleairdetector.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.ble.AirBleData;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WiFiConfigListener;
import com.normevik.modulebase.WiFiBaseInfo.WiFiConfigUtils;

import java.util.List;

public class WiFiConfigActivity extends BaseLanguageActivity implements WiFiConfigUtils.Listener, WiFiConfigListener {

    private WiFiConfigUtils wiFiConfigUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every AirBleData access is null-checked, so with no instance the screen still builds but
        // sends nothing and hears no replies.
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).setWiFiConfigListener(this);
        }

        // The device is looked up by the id that SPAir holds, which BaseBleActivity records when a
        // device screen opens; if no record matches, null is passed on to the helper.
        Device device = DBHelper.getInstance().findDevice(SPAir.getInstance().getDeviceId());


        // The intent names the next step, the Wi-Fi list screen. The layout id comes from the
        // helper, so the helper is built first and initView runs after the layout is set.
        wiFiConfigUtils = new WiFiConfigUtils(this, device, new Intent(this, WiFiInfoListActivity.class), this);
        setContentView(wiFiConfigUtils.getViewId());
        wiFiConfigUtils.initView();
    }

    @Override
    public void onSendMac(byte[] bytes) {
        sendData(bytes);
    }

    @Override
    public void onSendPaw(List<byte[]> data) {
        // The password payload arrives as several packets, sent in list order with one sendA6Data
        // call each.
        for (byte[] bytes : data) {
            sendData(bytes);
        }
    }

    @Override
    public void onStartConnect(byte[] bytes) {
        sendData(bytes);
    }

    @Override
    public void onCheckWiFiName(byte[] bytes) {
        sendData(bytes);
    }

    @Override
    public void onCheckDeviceId(byte[] bytes) {
        sendData(bytes);
    }

    @Override
    public void onSpecialGetWiFiState() {
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).checkWiFiState();
        }
    }


    private void sendData(byte[] bytes) {
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).sendA6Data(bytes);
        }
    }

    @Override
    public void onConfigState(int errorCode, int state) {
        wiFiConfigUtils.onConfigState(errorCode, state);
    }

    @Override
    public void onBleConnectStatus(int status, int code) {
        wiFiConfigUtils.onBleConnectStatus(status, code);
    }

    @Override
    public void onWiFiName(String name) {
        // The trimmed name is saved for later screens, while the helper receives the untrimmed
        // string.
        SPAir.getInstance().saveConnectWiFiName(name.trim());
        wiFiConfigUtils.onWiFiName(name);
    }

    @Override
    public void onDid(long did) {
        wiFiConfigUtils.onDid(did);
    }

    @Override
    public void finish() {
        // The listener is cleared before super.finish, so no more device replies reach this
        // closing screen.
        if (AirBleData.getInstance(
        ) != null) {
            AirBleData.getInstance(
            ).setWiFiConfigListener(null);
        }
        super.finish();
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
}
