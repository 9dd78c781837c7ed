/*
 * Drives the home screen for one sensor over BLE and relays the model's readings to HomeFragment.
 * It scans for the AILINK service UUID and connects only to the device whose MAC matches
 * currentNeedMac. A disconnect of that device starts a new scan. The constructor registers the tab
 * and click listeners and asks the model for the initial home data. initService must run before
 * startScan, bleOpen or a press of iv_ble, since each of these uses eLinkBleServer. Alert lines
 * collect in stringBuffer through onWarmTip and are shown and saved in one batch by toShowWarmTip.
 */
package com.solretro.moduleairdetector.presenter;

import android.util.Log;
import android.view.View;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.fragment.HomeFragment;
import com.solretro.moduleairdetector.model.HomeModel;
import com.solretro.moduleairdetector.model.bean.HomeAqiBean;
import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;

import java.util.List;
import java.util.UUID;

public class HomePresenter extends BasePresenter implements OnCallbackBle, HomeModel.HomeInterface, TabLayout.OnTabSelectedListener, View.OnClickListener {
    private HomeFragment homeFragment;
    private HomeModel homeModel;
    private ELinkBleServer eLinkBleServer;
    private int[] bleTypes;
    /**
     * Defaults to 0 until a tab is selected, and onDataUpData refreshes whatever type it holds.
     */
    private int currentType;
    /**
     * 告警提示
     */
    private StringBuffer stringBuffer;
    /**
     * 只连接并显示该MAC的传感器的数据
     */
    private String currentNeedMac;

    public HomePresenter(HomeFragment homeFragment, com.normevik.greendaolib.bean.Device device) {
        super(device);
        currentNeedMac = "00:00:00:00:00:00";//默认不连接
        if (device.getMac() != null) {
            currentNeedMac = device.getMac();
        }
        this.homeFragment = homeFragment;
        homeModel = new HomeModel(this, device);
        homeFragment.setTabSelectedListener(this);
        homeFragment.setClickListener(this);
        homeModel.initHomeData();
    }

    public void initService(ELinkBleServer eLinkBleServer) {
        this.eLinkBleServer = eLinkBleServer;
        this.eLinkBleServer.setOnCallback(this);
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Scans for 30000 ms (30 s) and filters on the AILINK service UUID; when the window ends
        // without a match, onScanTimeOut reports it to the fragment.
        eLinkBleServer.scanLeDevice(30000, new UUID[]{BleConfig.UUID_SERVER_AILINK});
    }

    @Override
    public void onStartScan() {
        homeFragment.bleScan();
    }

    @Override
    public void onScanning(BleValueBean layoutBleBean) {
        // The MAC is compared case-insensitively, and scanning stops before the connect request is
        // made.
        if (currentNeedMac.equalsIgnoreCase(layoutBleBean.getMac())) {
            eLinkBleServer.stopScan();
            eLinkBleServer.connectDevice(currentNeedMac);
        }
    }

    @Override
    public void onScanTimeOut() {
        homeFragment.bleTimeOut();
    }

    @Override
    public void onScanErr(long i) {

    }

    @Override
    public void onDisConnected(String address, int status) {
        // Only the wanted device triggers a new scan; disconnects from other addresses, or any
        // that arrive once homeFragment is null, are ignored.
        if (homeFragment != null && currentNeedMac.equalsIgnoreCase(address)) {
            startScan();
        }
    }

    @Override
    public void onServicesDiscovered(String mac) {
        // Scanning is stopped again here, since a connection can complete while a scan is still
        // running. The connected device object then goes to the model.
        if (currentNeedMac.equalsIgnoreCase(mac)) {
            eLinkBleServer.stopScan();
            homeFragment.bleConnect();
            homeModel.initBleBean(eLinkBleServer.getBleDevice(mac));
        }
    }

    @Override
    public void bleOpen() {
        startScan();
    }

    @Override
    public void bleClose() {
        homeFragment.bleClose();
    }

    @Override
    public void onWiFiState(int state) {
        // A state of 0 prompts Wi-Fi setup and shows the not-configured icon, 3 shows online, and
        // every other value shows offline.
        if (state == 0) {
            homeFragment.tipToConfigWiFi();
            homeFragment.wifiNoConfig();
        } else if (state == 3) {
            homeFragment.wifiOnLine();
        } else {
            homeFragment.wifiOffLine();
        }
    }

    @Override
    public void onHomeTypeList(int[] bleTypes) {
        this.bleTypes = bleTypes;
        homeFragment.onShowTabView(bleTypes);
    }

    @Override
    public void onBattery(int show, int alert) {
        // Only the alert flag reaches the fragment; the show argument is not used.
        homeFragment.batteryIcon(alert);
    }

    @Override
    public void onShowTypeTop(int type, int titleId, int unitId, String handValue, String mainValue, int stateStr, int[] status, int topText) {
        homeFragment.showTopCir(type, titleId, unitId, handValue, mainValue, stateStr, status, topText);
    }

    @Override
    public void onShowTempUnit(int position) {
        homeFragment.showTempUnit(position);
    }

    @Override
    public void onShowBottomList(List<HomeAqiBean> homeAqiBeans) {
        homeFragment.showBottomAqi(homeAqiBeans);
    }

    @Override
    public void onShowLine(int[] colorGroup, float[] lineGroup, float max, float min, int type, List<AirDetector> airDetectorList, int unit, boolean isCloseWarm) {
        homeFragment.showBottomLine(colorGroup, lineGroup, max, min, type, airDetectorList, unit, isCloseWarm);
    }

    @Override
    public void onDataUpData() {
        homeModel.getMainData(currentType);
    }

    @Override
    public void onWarmTip(int AlertType, float average, int unit) {
        if (stringBuffer == null) {
            stringBuffer = new StringBuffer();
        }
        // Each alert adds one line of the form name{average unit}. Three alerts before
        // toShowWarmTip therefore give three lines in one message, and each partial result is
        // logged.
        stringBuffer.append(homeFragment.getString(AirUtils.getMonitorTypeStr(AlertType)));
        stringBuffer.append("{");
        stringBuffer.append(average + AirUtils.getMonitorTypeUnit(AlertType, unit));
        stringBuffer.append("}");
        stringBuffer.append("\n");
        Log.e("warm_tip", stringBuffer.toString());
    }

    @Override
    public void toShowWarmTip() {
        // With no alerts since the last flush, nothing is shown or saved. Resetting afterwards
        // makes the next batch start empty.
        if (stringBuffer != null) {
            homeFragment.showWarmTip(stringBuffer.toString());
            //保存消息到数据库
            homeModel.upDataWarmTip(stringBuffer.toString());
        }
        stringBuffer = null;
    }

    @Override
    public void toShowNotification(int size) {
        // A count of 0 hides the badge; any other count shows it with the number as text.
        homeFragment.notificationNum(size == 0 ? View.GONE : View.VISIBLE, size + "");
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (homeModel == null) {
            return;
        }
        // As in the history screen, the tab position indexes bleTypes, so this needs
        // onHomeTypeList to have run first.
        currentType = (int) bleTypes[tab.getPosition()];
        homeModel.getMainData(currentType);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_ble) {
            eLinkBleServer.scanLeDevice(30000, new UUID[]{BleConfig.UUID_SERVER_AILINK});
        } else if (view.getId() == R.id.iv_back) {
            homeFragment.finishAll();
        } else if (view.getId() == R.id.iv_warm_switch) {
            homeFragment.goToWarmSetting();
        } else if (view.getId() == R.id.iv_notification_icon) {
            // The stored count is zeroed before the model recounts, so the badge clears before the
            // notification screen opens.
            SPAir.getInstance().setNotificationNum(0);
            homeModel.getNotificationNum(false);
            homeFragment.goToNotification();
        } else if (view.getId() == R.id.tv_unit_c) {//摄氏度
            homeModel.upDataTempUnit(0);
        } else if (view.getId() == R.id.tv_unit_f) {//华氏度
            homeModel.upDataTempUnit(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All cleanup runs only when a model exists. It removes the fragment listeners and
        // releases the fragment before disconnecting every BLE device, so a disconnect
        // reported after teardown starts no new scan.
        if (homeModel != null) {
            homeModel.onDestroy();
            homeFragment.setClickListener(null);
            homeFragment.setTabSelectedListener(null);
            homeFragment = null;
            eLinkBleServer.disconnectAll();
        }
    }
}
