/*
 * Runs the Bluetooth meter's main screen: three tab fragments over a scan, connect and poll cycle
 * driven by delayed handler messages. A scan finds the device by MAC and connects. Once services
 * are found, it creates HumitureBleData, queries settings and supported features, and starts a
 * heartbeat that asks for the device status. The first status reading becomes the current record
 * and starts the offline-record sync, which ends when the counts match or a timeout fires; the
 * charts are then rebuilt. Device answers arrive through the callbacks and are saved to
 * SPHumiture, the database or the fragments.
 */
package com.normevik.modulehygrothermograph;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulebase.utils.WarmSoundUnit;
import com.normevik.modulehygrothermograph.Ble.BleUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.fragment.BaseFragment;
import com.normevik.modulehygrothermograph.fragment.FragmentToActivity;
import com.normevik.modulehygrothermograph.fragment.HomeFragment;
import com.normevik.modulehygrothermograph.fragment.RecordFragment;
import com.normevik.modulehygrothermograph.fragment.SettingFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen of the Bluetooth meter (type 46): Home, Record and Settings over Bluetooth only. On
 * connection it syncs the device's stored records, then charts; settings go straight to the
 * device.
 */
public class HumitureMainActivity extends BaseBleActivity implements FragmentToActivity, OnCallbackBle, HumitureBleData.BleDataCallBack, HumituerServce.AddDataListener, HumitureBleData.OntherListener {

    private TabLayout tabLayout;
    private HomeFragment homeFragment;
    private RecordFragment recordFragment;
    private SettingFragment settingFragment;
    private BaseFragment currentShowFragment;
    private Animation animation;
    /**
     * -1 means there has been no status reading since the last connection; the first reading sets
     * it to the current time and starts the record sync.
     */
    private long currentTime = -1;
    /**
     * Set once the offline sync finishes, so syncDeviceOffLineRecordFinish runs only once per
     * connection; the first status reading clears it.
     */
    private boolean isFinish;
    /**
     * Filled by onAlarmClock answers and saved as JSON by handler message 16.
     */
    private List<AlarmBean> alarmBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.humituer_main_activity;
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        String[] title = getResources().getStringArray(R.array.humituer_tab_title);
        TypedArray icons = getResources().obtainTypedArray(R.array.humituer_tab_icon);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_icon);
        WarmSoundUnit.getInstance().init(getApplicationContext());
        // Each title gets its own custom tab view, and the icon comes from the same index of the
        // icon array (resource 0 if that index has none).
        for (int i = 0; i < title.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.humiture_item_tab_layout, null);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title[i]);
            ((ImageView) view.findViewById(R.id.iv_img)).setImageResource(icons.getResourceId(i, 0));
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        icons.recycle();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().startAnimation(animation);
                // Tab positions 0, 1 and 2 map to home, record and settings, so the fragments
                // created in initData must exist before any tab is selected.
                BaseFragment[] tabs = {homeFragment, recordFragment, settingFragment};
                showFragment(tabs[tab.getPosition()]);
                // The settings tab gets a white bar; the other tabs get the theme color.
                changeBar(getResources().getColor(tab.getPosition() == 2 ? R.color.public_white : R.color.humiture_theme));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void initData() {
        homeFragment = new HomeFragment();
        homeFragment.setDevice(mDevice);
        homeFragment.setFragmentToActivity(this);
        recordFragment = new RecordFragment();
        recordFragment.setAnimation(animation);
        recordFragment.setFragmentToActivity(this);
        recordFragment.setDevice(mDevice);
        settingFragment = new SettingFragment();
        settingFragment.setFragmentToActivity(this);
        settingFragment.setDevice(mDevice);
        // Home is added shown and settings is added hidden; the record fragment is added only when
        // showFragment first shows it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, homeFragment).show(homeFragment)
                .add(R.id.frame_layout, settingFragment).hide(settingFragment)
                .commitAllowingStateLoss();
        currentShowFragment = homeFragment;
    }

    /**
     * Hides the current fragment, then shows the target if it is already added, or adds it
     * otherwise, and remembers it as current.
     */
    private void showFragment(BaseFragment targetFragment) {
        getSupportFragmentManager().beginTransaction().hide(currentShowFragment).commit();
        if (targetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(targetFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, targetFragment).commitAllowingStateLoss();
        }
        currentShowFragment = targetFragment;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        // Handler codes: 1 scan, 3 start record sync, 4 heartbeat, 6 rebuild charts, 7 sync
        // timeout, 16 save clocks, 25 delete-failure toast.
        switch (msg.what) {
            case 1:
                homeFragment.scanView();
                startScan();
                break;
            case 3://同步设备的离线记录
                if (HumitureBleData.getInstance() != null) {
                    // The sync starts from the highest stored maxId for this device, or from 0
                    // when nothing is stored.
                    TempHumidityNew last = DBHelper.getInstance().getDBTempHumidityHelper().getOffLineRecordMaxId(mDevice.getDeviceId());
                    HumitureBleData.getInstance().getOffLineRecord(last == null ? 0L : last.getMaxId());
                }
                // If no record count arrives within 6 s, message 7 ends the sync;
                // onOffLineRecordNum cancels it.
                mHandler.sendEmptyMessageDelayed(7, 6000);
                break;
            case 4:
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().getDeviceStatus();
                }
                // The heartbeat re-arms itself, so the status is requested every 10 s until
                // message 4 is removed.
                sendHeart(10 * 1000);
                break;
            case 6:
                homeFragment.refreshHistory();
                humituerServce.toCreateLineChartRecord();
                break;
            case 7:
                // On a sync timeout, the charts are rebuilt and the heartbeat resumes after 800
                // ms.
                finishRecord();
                sendHeart(800);
                break;
            case 16:
                SPHumiture.getInstance().saveAlarmClock(JsonHelper.toJsonString(alarmBeanList));
                break;
            case 25:
                MyToast.makeText(this, R.string.humiture_del_data_fail_tip, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onEvent(int type, Object o) {
        switch (type) {
            // Event 1 rescans after 500 ms, events 2 and 5 pass the device and alarm settings to
            // home and record, and event 25 deletes the device's data.
            case 1:
                toScan(500);
                break;
            case 2:
            case 5:
                homeFragment.setDevice(mDevice);
                homeFragment.setWarm();
                recordFragment.setDevice(mDevice);
                recordFragment.setWarm();
                break;
            case 25:
                // The failure toast is armed for 1.5 s and cancelled by a successful onRemoveData;
                // without a HumitureBleData instance, nothing is sent or shown.
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().removeData();
                    mHandler.sendEmptyMessageDelayed(25, 1500);
                }
                break;
        }
    }

    @Override
    protected void onSuccessService() {
        humituerServce.setAddDataListener(this);
        humituerServce.setDeviceId(mDevice.getDeviceId());
        // The stored records are charted at once; a connection syncs and charts again.
        finishRecord();
    }

    @Override
    public void onServiceSuccess() {
        mBluetoothService.setOnCallback(this);
        // If a link to this MAC already exists it is dropped first, and onDisConnected then
        // rescans after 5 s; otherwise the scan starts after 1 s.
        if (mBluetoothService.getBleDevice(mDevice.getMac()) != null) {
            mBluetoothService.disconnectAll();
        } else {
            toScan(1000);
        }
    }

    @Override
    public void unbindServices() {
    }

    @Override
    public void onServiceErr() {
    }

    @Override
    public void onScanning(BleValueBean bleValueBean) {
        // MACs are compared ignoring case, and the RSSI is saved before connecting so the signal
        // views can show it.
        if (bleValueBean.getMac().equalsIgnoreCase(mDevice.getMac())) {
            SPHumiture.getInstance().saveSignalDb(bleValueBean.getRssi());
            stopScanBle();
            mBluetoothService.connectDevice(bleValueBean.getMac(), 2);
        }
    }

    @Override
    public void onStartScan() {
    }

    @Override
    public void onServicesDiscovered(String mac) {
        if (!mac.equalsIgnoreCase(mDevice.getMac())) {
            return;
        }
        // A pending chart rebuild is dropped, and currentTime is reset so that the next status
        // reading starts a fresh sync.
        mHandler.removeMessages(6);
        stopScanBle();
        currentTime = -1;
        HumitureBleData.init(mBluetoothService.getBleDevice(mac), mDevice.getType());
        HumitureBleData.getInstance().setBleDataCallBack(this);
        HumitureBleData.getInstance().setOntherListener(this);
        // The version is requested only when the device record has none stored.
        if (mDevice.getVersion() == null || mDevice.getVersion().isEmpty()) {
            HumitureBleData.getInstance().getVersion();
        }
        HumitureBleData.getInstance().synTime();
        HumitureBleData.getInstance().getWarmConfig();
        // Code 128 asks for the supported functions, answered in onFunctionList; code 42 asks for
        // the unit setting.
        HumitureBleData.getInstance().dataSend(BleUtils.getSupportFunction());
        HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(42));
        homeFragment.connectedDevice();
        homeFragment.showDeviceSignal();
        settingFragment.clickClick(true);
        settingFragment.setFindDeviceCanClick(true);
        settingFragment.showDeviceSignal();
        // The first heartbeat goes out after 2 s.
        sendHeart(2000);
    }

    @Override
    public void onDisConnected(String mac, int status) {
        if (!mac.equalsIgnoreCase(mDevice.getMac())) {
            return;
        }
        // Stops the heartbeat, resets the sync state, releases the data object and rescans after 5
        // s.
        mHandler.removeMessages(4);
        currentTime = -1;
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setNull();
        }
        homeFragment.scanView();
        homeFragment.hideDeviceSignal();
        settingFragment.clickClick(false);
        settingFragment.setFindDeviceCanClick(false);
        settingFragment.hideDeviceSignal();
        toScan(5000);
    }

    @Override
    public void onScanTimeOut() {
        homeFragment.connectFail();
    }

    @Override
    public void bleClose() {
        homeFragment.bleClose();
        // Stops the heartbeat while Bluetooth is off; bleOpen restarts scanning.
        mHandler.removeMessages(4);
    }

    @Override
    public void bleOpen() {
        stopScanBle();
        toScan(500);
    }

    @Override
    public void onDeviceStatus(int battery, long time, float temp, float humidity) {
        homeFragment.setBatteryView(battery);
        homeFragment.setTempAndHumidity(temp, humidity, TempStatusUtils.TEMPUnit_C);
        settingFragment.setCurrentCalibration(temp, UnitUtils.CToFOne(temp), humidity);
        // The first reading after connecting is the current record and starts the record sync.
        if (currentTime == -1) {
            isFinish = false;
            currentTime = System.currentTimeMillis();
            // The heartbeat pauses while records sync and resumes once the counts match or message
            // 7 fires; the sync itself begins after 3 s.
            mHandler.removeMessages(4);
            mHandler.sendEmptyMessageDelayed(3, 3000);
            TempHumidityNew current = new TempHumidityNew();
            // maxId holds the device time in seconds, and the times below are multiplied by 1000
            // to get milliseconds.
            current.setMaxId(time);
            current.setDeviceId(mDevice.getDeviceId());
            current.setHumidity(humidity);
            current.setTempC(temp);
            current.setTempF(UnitUtils.CToFOne(temp));
            current.setTimeHour(TimeUtils.getTimeHourAll(time * 1000));
            String timeMinute = TimeUtils.getTimeMinuteAll(time * 1000);
            // The key joins the device id and the minute text, so each device gets one key per
            // minute.
            current.setMyKey(mDevice.getDeviceId() + timeMinute);
            try {
                // When the minute text parses with this pattern, the seconds are dropped: a
                // reading at 10:15:42 gets the time 10:15:00. If parsing fails, the exact time is
                // kept.
                current.setCreateTime(TempStatusUtils.strdateTolong(timeMinute, "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                current.setCreateTime(time * 1000);
            }
            humituerServce.setCurrentTempHumidity(current);
        }
    }

    @Override
    public void onDeviceStatusBM(int battery, long time, float temp, int exceedRange, float humidity) {
        // exceedRange is dropped, and the reading is handled like a plain one.
        onDeviceStatus(battery, time, temp, humidity);
    }

    @Override
    public void onOffLineRecordNum(long deviceNum, long localNum) {
        // Any count answer cancels the pending 6 s or 5 s timeout.
        mHandler.removeMessages(7);
        // Equal counts end the sync with status 0 and resume the heartbeat after 800 ms. Otherwise
        // status 1 is sent and the 5 s timeout is re-armed.
        if (deviceNum == localNum) {
            HumitureBleData.getInstance().sendOfflineStatus(0);
            // isFinish limits the finish call to once per connection, even if the counts match
            // again.
            if (!isFinish) {
                isFinish = true;
                humituerServce.syncDeviceOffLineRecordFinish();
            }
            sendHeart(800);
        } else {
            HumitureBleData.getInstance().sendOfflineStatus(1);
            mHandler.sendEmptyMessageDelayed(7, 5000);
        }
    }

    @Override
    public void onOffLineRecord(long time, float temp, float humidity) {
        // Device seconds become milliseconds for the record time and are also passed through
        // unchanged; the values are in °C.
        humituerServce.addDeviceOffLineRecord(time * 1000, time, humidity, temp, TempStatusUtils.TEMPUnit_C, 1);
    }

    @Override
    public void onOffLineRecordBM(long time, float temp, int exceedRange, float humidity) {
        onOffLineRecord(time, temp, humidity);
    }

    @Override
    public void onVersion(String version) {
        mDevice.setVersion(version);
        DBHelper.getInstance().updateDevice(mDevice);
        settingFragment.setDevice(mDevice);
    }

    @Override
    public void onWarmConfig(boolean isTempWarm, float tempHeight, float tempLow, boolean isHumidityWarm, float humidityHeight, float humidityLow) {
        SPHumiture.getInstance().saveTempWarmStatus(isTempWarm);
        SPHumiture.getInstance().saveHumidityWarmStatus(isHumidityWarm);
        // A low temperature limit below -20 is saved as -20 (-25.5 becomes -20), and humidity
        // limits are cut to whole numbers (65.9 becomes 65).
        SPHumiture.getInstance().saveWarmMaxMinTemp(tempHeight, tempLow < -20 ? -20 : tempLow);
        SPHumiture.getInstance().saveWarmMaxMinHumidity((int) humidityHeight, (int) humidityLow);
        settingFragment.initSb();
        // Event 5 passes the new limits on to home and record.
        onEvent(5, null);
    }

    @Override
    public void onReportTime(int reportTime) {
        SPHumiture.getInstance().saveReportTime(reportTime);
    }

    @Override
    public void onFunctionList(int calibration, int scheduledTasks, int alarmClock, int timeReminder, int nightLight, int bgLight, int findDevice, byte[] value) {
        SPHumiture.getInstance().bleModuleSupportFunctions(calibration, alarmClock, timeReminder, nightLight, bgLight, scheduledTasks, findDevice);
        settingFragment.bleModuleFunction();
        // Each feature is queried only after the device reports that it supports it.
        if (calibration == 1) {
            HumitureBleData.getInstance().dataSend(BleUtils.getCalibration());
        }
        if (alarmClock == 1) {
            // The device answers with each stored clock; the list is saved 1 s after the last.
            alarmBeanList = new ArrayList<>();
            // The stored clocks are cleared before the query so that the device's answers rebuild
            // the list from scratch.
            SPHumiture.getInstance().saveAlarmClock("");
            HumitureBleData.getInstance().dataSend(BleUtils.checkAlarmClock());
        }
        // Feature i is queried with code 36 + 2i: 36 for the hourly chime, 38 for the night light
        // and 40 for the backlight.
        int[] functions = {timeReminder, nightLight, bgLight};
        for (int i = 0; i < functions.length; i++) {
            if (functions[i] == 1) {
                HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(36 + i * 2));
            }
        }
    }

    @Override
    public void onCalibration(float tempC, float tempF, float humidity) {
        SPHumiture.getInstance().saveCalibration(tempC, tempF, humidity);
        settingFragment.refreshCalibration();
    }

    @Override
    public void onTellTimeState(boolean state) {
        SPHumiture.getInstance().saveTellTime(state);
        settingFragment.updateTellTime();
    }

    @Override
    public void onNightLightState(boolean state) {
        SPHumiture.getInstance().saveNightLight(state);
        settingFragment.updateNightLight();
    }

    @Override
    public void onBgLightState(boolean state, int value) {
        SPHumiture.getInstance().saveBgLight(state);
        SPHumiture.getInstance().saveBgLightValue(value);
        settingFragment.updateBgLight();
    }

    @Override
    public void onUnit(int unit) {
        // The unit is kept on the device record, and event 2 redraws home and record.
        mDevice.setUnit1(unit);
        DBHelper.getInstance().updateDevice(mDevice);
        settingFragment.setDevice(mDevice);
        settingFragment.initSb();
        onEvent(2, mDevice);
    }

    @Override
    public void onAlarmClock(int no, int state, int seconds, int mode) {
        // An answer with number 0 adds no clock but still restarts the 1 s save timer, so a device
        // with no clocks saves an empty list.
        if (no != 0) {
            AlarmBean bean = new AlarmBean();
            bean.setNo(no);
            bean.setMode(mode);
            bean.setSeconds(seconds);
            bean.setState(state);
            alarmBeanList.add(bean);
        }
        mHandler.removeMessages(16);
        mHandler.sendEmptyMessageDelayed(16, 1000);
    }

    @Override
    public void onRemoveData(int result) {
        // Only result 0 counts as success; any other result leaves the 1.5 s failure toast armed.
        if (result != 0) {
            return;
        }
        mHandler.removeMessages(25);
        // The device's records, sorted records and home data are all deleted, and a broadcast then
        // tells other screens to refresh.
        DBHelper.getInstance().getDBTempHumidityHelper().deleteAllData(mDevice.getDeviceId());
        DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(mDevice.getDeviceId());
        DBHelper.getInstance().delhomeData(mDevice.getDeviceId());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
        recordFragment.setLineHashMap(null);
        homeFragment.refreshHistory();
        homeFragment.refreshData();
        MyToast.makeText(this, R.string.humiture_del_data_success_tip, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFinish(boolean isNoScrollData) {
        // The history refresh goes through the UI thread, while finishRecord only posts a delayed
        // handler message.
        runOnUiThread(() -> homeFragment.refreshHistory());
        finishRecord();
    }

    @Override
    public void onNoDataFinish(boolean isNoScrollData) {
        finishRecord();
    }

    @Override
    public void onDataNoLine() {
        runOnUiThread(() -> recordFragment.setLineHashMap(null));
    }

    @Override
    public void toRefreshLine() {
        runOnUiThread(() -> recordFragment.setLineHashMap(humituerServce.getLineHashMap()));
    }

    /**
     * Refreshes the history and rebuilds the charts 4.5 s after the last call.
     */
    private void finishRecord() {
        mHandler.removeMessages(6);
        mHandler.sendEmptyMessageDelayed(6, 4500);
    }

    /**
     * Like finishRecord, sendHeart and toScan keep at most one pending message of their code, so
     * repeated calls only move its time.
     */
    private void sendHeart(int time) {
        mHandler.removeMessages(4);
        mHandler.sendEmptyMessageDelayed(4, time);
    }

    private void toScan(int time) {
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, time);
    }

    @Override
    public void finish() {
        // Callbacks are detached and every pending handler message is removed, so no scan,
        // heartbeat or sync step runs after finishing.
        super.finish();
        if (mBluetoothService != null) {
            mBluetoothService.setOnCallback(null);
        }
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setBleDataCallBack(null);
            HumitureBleData.getInstance().setOntherListener(null);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Bluetooth data object is released when the screen is destroyed.
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setNull();
        }
    }
}
