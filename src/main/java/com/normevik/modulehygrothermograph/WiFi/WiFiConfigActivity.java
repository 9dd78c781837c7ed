/*
 * Joins WiFiConfigUtils and the Bluetooth singleton in both directions. onCreate registers the
 * activity as HumitureBleData's Wi-Fi listener and builds the util with the device found by the
 * saved id. It then sets the util's layout and calls its initView. Every outgoing frame passes
 * through sendData, which drops it when no HumitureBleData instance exists. Incoming state, name
 * and id callbacks go straight to the util, and finish removes the registration.
 */
package com.normevik.modulehygrothermograph.WiFi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.normevik.bluetoothlib.device.SendBleBean;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.WiFiBaseInfo.WiFiConfigListener;
import com.normevik.modulebase.WiFiBaseInfo.WiFiConfigUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;

import java.util.List;

/**
 * Bridges WiFiConfigUtils and HumitureBleData: the util's frames go to the device, the device's
 * answers back to the util.
 */
public class WiFiConfigActivity extends BaseLanguageActivity implements WiFiConfigUtils.Listener, WiFiConfigListener {

    private WiFiConfigUtils wiFiConfigUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an instance, no device replies can reach this screen, but the util is still
        // built.
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setWiFiConfigListener(this);
        }
        // The device is looked up by the id saved in SPHumiture.
        wiFiConfigUtils = new WiFiConfigUtils(this, DBHelper.getInstance().findDevice(SPHumiture.getInstance().getDeviceId()),
                new Intent(this, WiFiInfoListActivity.class), this);
        setContentView(wiFiConfigUtils.getViewId());
        wiFiConfigUtils.initView();
    }

    @Override
    public void onSendMac(byte[] bytes) {
        sendData(bytes);
    }

    @Override
    public void onSendPaw(List<byte[]> data) {
        // The password comes as several frames, which are sent one by one in list order.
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
        if (HumitureBleData.getInstance() != null) {
            // This path sends no frame from the util; it asks the singleton to query the device's
            // state.
            HumitureBleData.getInstance().queryBleStatus();
        }
    }

    private void sendData(byte[] bytes) {
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().sendData(new SendBleBean(bytes));
        }
    }

    @Override
    public void onConfigState(int type, int state) {
        wiFiConfigUtils.onConfigState(type, state);
    }

    @Override
    public void onBleConnectStatus(int status, int code) {
        wiFiConfigUtils.onBleConnectStatus(status, code);
    }

    @Override
    public void onWiFiName(String name) {
        // Only the saved copy is trimmed; the util gets the name exactly as received.
        SPHumiture.getInstance().saveWiFiName(name.trim());
        wiFiConfigUtils.onWiFiName(name);
    }

    @Override
    public void onDid(long did) {
        wiFiConfigUtils.onDid(did);
    }

    @Override
    public void finish() {
        // The registration is cleared only in finish, not if the activity is destroyed without
        // finish being called.
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setWiFiConfigListener(null);
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes through finish, so the listener is cleared on this path too.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
