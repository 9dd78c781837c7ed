/*
 * Runs the main screen for one temperature and humidity device that is reached either over
 * Bluetooth or through cloud records the device uploads over WiFi. Nearly all timing goes through
 * mHandler message codes: 13 is the periodic cloud poll, 1 is a scan, 3 is the Bluetooth history
 * sync, 4 is the heartbeat, 7 and then 6 close a sync, 27 uploads the config, 16 saves alarms and
 * 12 polls the WiFi state. Bluetooth callbacks and data-service callbacks update three tab
 * fragments. Device settings live in deviceConfigBean: they are loaded from the cloud or
 * SPHumiture, then either pushed to the device over Bluetooth or decoded locally by
 * dealWiFiPayload, and uploaded back. A Bluetooth history sync waits until a cloud fetch has
 * finished and set isCanSysDeviceHistory.
 */
package com.normevik.modulehygrothermograph;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.Log;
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
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.bean.TempHumidityWiFi;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.Thermometer.TempHumidityBean;
import com.normevik.httplib.device.Thermometer.TempHumidityDelBean;
import com.normevik.httplib.device.Thermometer.ThermometerHttp;
import com.normevik.httplib.device.bean.AddDeviceConfigBean;
import com.normevik.httplib.device.bean.DeviceConfigBean;
import com.normevik.httplib.device.bean.GetDeviceConfigBean;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulebase.utils.WarmSoundUnit;
import com.normevik.modulehygrothermograph.Ble.BleUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.WiFi.WiFiInfoListActivity;
import com.normevik.modulehygrothermograph.WiFi.WifiScanDeviceActivity;
import com.normevik.modulehygrothermograph.fragment.BaseFragment;
import com.normevik.modulehygrothermograph.fragment.FragmentToActivity;
import com.normevik.modulehygrothermograph.fragment.HomeFragment;
import com.normevik.modulehygrothermograph.fragment.RecordFragment;
import com.normevik.modulehygrothermograph.fragment.SettingWiFiFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for fragments, the Bluetooth service, the device data decoder and the data
 * service. Every path posts to the same mHandler, so a timer armed by one callback can be
 * cancelled or replaced by another.
 */
public class HumitureMainActivityWiFi extends BaseBleActivity implements FragmentToActivity, OnCallbackBle, HumitureBleData.BleDataCallBack, HumituerServce.AddDataListener, HumitureBleData.OntherListener {

    private TabLayout tabLayout;
    /**
     * This class never reassigns it, so every cloud record fetch passes 0 as its third argument.
     */
    private long localMaxId = 0;
    /**
     * Set false when the first status after a connection arrives and true once device and local
     * record counts match. It lets syncDeviceOffLineRecordFinish run only once per sync.
     */
    private boolean isFinish = false;//是否同步完成
    /**
     * Highest local WiFi record id read in initData and used by the delayed first cloud fetch;
     * message 13 reads its own fresh value instead.
     */
    private long maxId;
    private HomeFragment homeFragment;
    private RecordFragment recordFragment;
    private SettingWiFiFragment settingFragment;
    /**
     * The fragment showFragment hides before it shows another one; it starts as homeFragment.
     */
    private BaseFragment currentShowFragment;//记录当前Fragment显示的对象
    private Animation animation;//切换Tab动画
    /**
     * Newest offline record stored from Bluetooth; its maxId is the point after which message 3
     * asks the device for more records.
     */
    private TempHumidityNew tempHumidityNewLocal;
    /**
     * Set by bleClose and cleared by bleOpen; event 10 uses it to choose between opening the scan
     * page and showing a toast.
     */
    private boolean blueIsClose;//蓝牙是否关闭
    /**
     * The value -1 means no device status has arrived since the last connect. The first status
     * replaces it with the wall time truncated to whole seconds (for example 12345 ms becomes
     * 12000) and starts a history sync, so later heartbeats only update the readings.
     */
    private long currentTime = -1;
    //WiFi
    private DeviceHttpUtils deviceHttpUtils;
    /**
     * Loaded from SPHumiture in onResume and replaced by cloud responses. It is edited by
     * onWiFiConfig and sent by upWiFiDeviceConfig, and the config methods read it without null
     * checks, so they depend on onResume having filled it.
     */
    private DeviceConfigBean deviceConfigBean;
    private ConfigWiFiDialog configWiFiDialog;
    /**
     * Gate for message 3: onFinishNet opens it, and message 3 closes it as soon as it starts a
     * Bluetooth sync.
     */
    private boolean isCanSysDeviceHistory = false;
    /**
     * Alarm entries collected from device replies or cloud payloads; message 16 saves them as
     * JSON.
     */
    private List<AlarmBean> alarmBeanList;
    /**
     * Last status passed to onBleConnectStatus; onWifiName stores a name only while this is 3.
     */
    private int wifiState = 0;
    /**
     * Only ever set to true, so the status callbacks show the low-battery dialog at most once per
     * activity instance.
     */
    private boolean isTipLowBattery;

    @Override
    protected int getLayoutId() {
        return R.layout.humituer_main_activity;
    }

    @Override
    protected void initData() {
        // The fragments are created before the transaction below and each receives the same device
        // and this activity as its callback.
        homeFragment = new HomeFragment();
        homeFragment.setDevice(mDevice);
        homeFragment.setFragmentToActivity(this);
        recordFragment = new RecordFragment();
        recordFragment.setAnimation(animation);
        recordFragment.setFragmentToActivity(this);
        recordFragment.setDevice(mDevice);
        settingFragment = new SettingWiFiFragment();
        settingFragment.setFragmentToActivity(this);
        settingFragment.setDevice(mDevice);

        // Only the home and settings fragments are added here; showFragment adds the record
        // fragment the first time its tab is selected. commitAllowingStateLoss avoids an exception
        // if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, homeFragment).show(homeFragment)

                .add(R.id.frame_layout, settingFragment).hide(settingFragment)
                .commitAllowingStateLoss();
        currentShowFragment = homeFragment;

        //获取本地数据库最大记录
        maxId = DBHelper.getInstance().getDbTempHumidityWiFiHelper().getMaxId(mDevice.getDeviceId());
        // After 4 s the runnable tells the service to clear its cloud reference when no WiFi
        // record is stored (maxId 0). It then fetches cloud records newer than maxId, shows
        // loading, and arms message 7 as a fallback completion after 360000 ms, which is 6
        // minutes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //同步WiFi数据
                if (maxId == 0) {
                    humituerServce.setTempHumidityNewNetLocalNull();
                }
                humituerServce.getWiFiTypeOffLineRecord(mDevice.getDeviceId(), maxId, localMaxId);

                if (homeFragment != null) {
                    homeFragment.downNetData();
                }
                mHandler.sendEmptyMessageDelayed(7, 360000);
            }
        }, 4000);
        // The report time is in seconds and is scaled to milliseconds, so 600 s arms the first
        // cloud poll after 600000 ms.
        mHandler.sendEmptyMessageDelayed(13, SPHumiture.getInstance().getReportTime() * 1000);
        // Runs at once, alongside the delayed record fetch, so settings can load before any
        // history arrives.
        getWiFiDeviceConfig();
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        // Dispatches every delayed message. Several codes re-arm themselves, so a running loop is
        // stopped only by removeMessages or removeCallbacksAndMessages.
        switch (msg.what) {
            // Periodic cloud poll: it shows loading, fetches records after the current local
            // maximum, refreshes the config and then re-arms itself at the report interval.
            // Removing the pending copy first keeps one poll queued when event 11 pulls it
            // forward.
            case 13://上报WiFi数据时间
                if (homeFragment != null) {
                    homeFragment.downNetData();
                }
                humituerServce.setRefresh(true);
                //获取本地数据库最大记录
                long maxId = DBHelper.getInstance().getDbTempHumidityWiFiHelper().getMaxId(mDevice.getDeviceId());
                humituerServce.getWiFiTypeOffLineRecord(mDevice.getDeviceId(), maxId, localMaxId);
                getWiFiDeviceConfig();
                mHandler.removeMessages(13);
                mHandler.sendEmptyMessageDelayed(13, SPHumiture.getInstance().getReportTime() * 1000);
                break;
            // Switches the home fragment to its scanning view and starts a scan; onScanning then
            // connects when the target address appears.
            case 1:
                homeFragment.scanView();
                startScan();
                break;
            case 3:
                // While no cloud fetch has finished, this message re-posts itself every 2 s, so a
                // Bluetooth history sync never starts before cloud data is merged.
                if (!isCanSysDeviceHistory) {
                    mHandler.removeMessages(3);
                    mHandler.sendEmptyMessageDelayed(3, 2000);
                    return;
                }
                Log.e("HumitureDebug", "同步蓝牙数据");
                mHandler.removeMessages(3);
                // Closing the gate means a later message 3 waits for the next cloud fetch to
                // finish.
                isCanSysDeviceHistory = false;
                homeFragment.downNetData();

                if (HumitureBleData.getInstance() != null) {
                    tempHumidityNewLocal = DBHelper.getInstance().getDBTempHumidityHelper().getOffLineRecordMaxId(mDevice.getDeviceId());
                    // With no stored Bluetooth record, the device is asked for all records from 0;
                    // otherwise only for those after the stored maxId.
                    if (tempHumidityNewLocal == null) {
                        HumitureBleData.getInstance().getOffLineRecord(0L);
                    } else {//有记录
                        HumitureBleData.getInstance().getOffLineRecord(tempHumidityNewLocal.getMaxId());
                    }
                }
                // Fallback completion if the device never reports matching counts;
                // onOffLineRecordNum replaces it.
                mHandler.sendEmptyMessageDelayed(7, 6000);
                break;
            // Heartbeat: asks the device for its status and re-arms every 10 s while connected.
            // onDeviceStatus then updates the readings.
            case 4:
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().getDeviceStatus();
                }
                sendHeart(10 * 1000);
                break;
            // Final completion step, reached through finishRecord's 4.5 s debounce: the fragments
            // show the finished state and the service rebuilds chart data.
            case 6:
                if (homeFragment != null) {
                    Log.e("HumitureDebug", "uiHandlerMessage FinishRecord");
                    homeFragment.downNetDataSuccess();
                    homeFragment.refreshHistory();
                }
                humituerServce.toCreateLineChartRecord();
                break;
            // Turns a sync end or its fallback into the debounced message 6 and restarts the
            // heartbeat after 800 ms if the device is still connected.
            case 7://完成同步的消息
                finishRecord();
                if (HumitureBleData.getInstance() != null) {
                    sendHeart(800);
                }
                break;
            // Posted by onWiFiConfig with an 800 ms debounce, so several quick setting changes
            // produce one upload.
            case 27://上传设备配置
                upWiFiDeviceConfig();
                break;
            // Armed 1.5 s after a Bluetooth delete request. onRemoveData(0) removes it, so the
            // failure toast shows only when no success arrived in time.
            case 25://删除数据失败
                mHandler.removeMessages(25);
                MyToast.makeText(this, R.string.humiture_del_data_fail_tip, Toast.LENGTH_SHORT);
                break;
            case 16:
                // The list is saved only when it holds entries. Code 28 is passed to the settings
                // fragment; it is the same code onWiFiConfig stores as the clock setting.
                List<AlarmBean> alarmBeanList = this.alarmBeanList;
                if (alarmBeanList != null && !alarmBeanList.isEmpty()) {
                    SPHumiture.getInstance().saveAlarmClock(JsonHelper.toJsonString(this.alarmBeanList));
                }
                if (settingFragment != null) {
                    settingFragment.bleConnectRefreshNet(28);
                }
                break;
            // Asks the device for its WiFi state; the reply arrives in onBleConnectStatus, which
            // removes this message before handling it.
            case 12:
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().getBleState();
                }
                break;
        }
    }

    @Override
    public void onEvent(int type, Object o) {
        switch (type) {
            case 1://扫描
                toScan(500);
                break;
            // WiFi setup entry. When the device is connected and the stored battery is 10 or
            // lower, the tip dialog appears instead of the WiFi list. When it is not connected and
            // Bluetooth is on, the current scan stops, a new one is queued 1.5 s later and the
            // scan page opens. With Bluetooth off, only a toast appears.
            case 10:
                if (HumitureBleData.getInstance() != null) {
                    if (SPHumiture.getInstance().getBattery() <= 10) {
                        showLowBatteryTip();
                    } else {
                        startActivity(new Intent(this, WiFiInfoListActivity.class));
                    }
                } else if (!blueIsClose) {
                    mBluetoothService.stopScan();
                    toScan(1500);
                    startActivity(new Intent(this, WifiScanDeviceActivity.class));
                } else {
                    MyToast.makeText(this, getString(R.string.humiture_device_ble_close), Toast.LENGTH_SHORT);
                }
                break;
            case 25://删除
                // A Bluetooth delete also arms the failure timeout 25. The cloud delete below is
                // sent whether or not the device is connected, and its success clears local data
                // through onRemoveData(0).
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().removeData();
                    mHandler.sendEmptyMessageDelayed(25, 1500);
                }
                //WiFi设备
                ThermometerHttp thermometerHttp = new ThermometerHttp();
                thermometerHttp.delNetWorkData(SP.getInstance().getToken(), SP.getInstance().getAppUserId(), mDevice.getDeviceId(), new ThermometerHttp.OnHttpListener() {
                    @Override
                    public void success(TempHumidityBean.Data data) {

                    }

                    @Override
                    public void delSuccess(TempHumidityDelBean data) {
                        onRemoveData(0);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                break;
            case 5://设置报警
                // After alarm thresholds change, both fragments redraw their warnings. Home
                // reloads stored data only without Bluetooth, because a connected device supplies
                // live status, and the heartbeat after 100 ms fetches that status soon.
                if (homeFragment != null) {
                    homeFragment.setWarm();
                    if (HumitureBleData.getInstance() == null) {
                        homeFragment.refreshData();
                    }
                }
                if (recordFragment != null) {
                    recordFragment.setWarm();
                }
                sendHeart(100);

                break;
            case 2://修改设备资料
                // The changed Device goes to home and record; home reloads stored data only when
                // no Bluetooth connection exists.
                if (homeFragment != null) {
                    homeFragment.setDevice((Device) o);
                    homeFragment.setWarm();
                    if (HumitureBleData.getInstance() == null) {
                        homeFragment.refreshData();
                    }
                }
                if (recordFragment != null) {
                    recordFragment.setDevice((Device) o);
                    recordFragment.setWarm();
                }
                break;
            case 11://立即刷新WiFi数据
                // Pulls the next cloud poll forward to 1 s from now; message 13 then returns to
                // the report interval.
                mHandler.removeMessages(13);
                mHandler.sendEmptyMessageDelayed(13, 1000);
                break;
            default:
                // Config codes carry their new value as a String; a null value is ignored by
                // onWiFiConfig.
                String beanCopy = (String) o;
                Log.e("HumitureDebug", "fragment来交互" + type + " " + beanCopy);
                onWiFiConfig(type, beanCopy);
                break;

        }
    }

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        String[] title = getResources().getStringArray(R.array.humituer_tab_title);
        TypedArray icons = getResources().obtainTypedArray(R.array.humituer_tab_icon);
        // The icons are read once the tabs are built and the array is recycled right after.
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_icon);
        //音效
        WarmSoundUnit.getInstance().init(getApplicationContext());

        //设置Tab
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < title.length; i++) {
                    View view = LayoutInflater.from(HumitureMainActivityWiFi.this).inflate(R.layout.humiture_item_tab_layout, null);
                    TextView textView = view.findViewById(R.id.tv_title);
                    ImageView imageView = view.findViewById(R.id.iv_img);
                    textView.setText(title[i]);
                    imageView.setImageResource(icons.getResourceId(i, 0));
                    tabLayout.addTab(tabLayout.newTab().setCustomView(view));
                }
                icons.recycle();
            }
        });

        //Tab选中
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab gets a custom view when it is built, so getCustomView returns the
                // inflated item that the animation runs on.
                tab.getCustomView().startAnimation(animation);
                switch (tab.getPosition()) {
                    case 0:
                        showFragment(homeFragment);
                        changeBar(getResources().getColor(R.color.humiture_theme));
                        break;
                    case 1:
                        showFragment(recordFragment);
                        changeBar(getResources().getColor(R.color.humiture_theme));
                        break;
                    case 2:
                        showFragment(settingFragment);
                        changeBar(getResources().getColor(R.color.public_white));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 切换Fragment
     *
     * @param targetFragment
     */
    private void showFragment(BaseFragment targetFragment) {
        try {
            //隐藏当前的Fragment
            if (currentShowFragment != null) {
                getSupportFragmentManager().beginTransaction().hide(currentShowFragment).commit();
            }
            //显示需要切换的
            if (targetFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(targetFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, targetFragment).commitAllowingStateLoss();
            }
            //把需要显示的赋值给当前显示的对象
            currentShowFragment = targetFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSuccessService() {
        humituerServce.setAddDataListener(this);
        humituerServce.setDeviceId(mDevice.getDeviceId());
    }


    @Override
    public void onServiceSuccess() {
        mBluetoothService.setOnCallback(this);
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
    public void onScanning(BleValueBean bleValueBean) {
        // Addresses are compared ignoring case; scanning stops before connecting so only one
        // connection attempt runs.
        if (bleValueBean.getMac().equalsIgnoreCase(mDevice.getMac())) {

            stopScanBle();
            mBluetoothService.connectDevice(bleValueBean.getMac(), 2);
        }
    }

    @Override
    public void onStartScan() {

    }

    @Override
    public void onServicesDiscovered(String mac) {
        if (mac.equalsIgnoreCase(mDevice.getMac())) {
            Log.e("HumitureDebug", "连接上设备");
            mHandler.removeMessages(6);
            mHandler.removeMessages(4);
            mHandler.removeMessages(13);
            stopScanBle();
            homeFragment.connectedDevice();
            currentTime = -1;
            HumitureBleData.init(mBluetoothService.getBleDevice(mac), mDevice.getType());
            HumitureBleData.getInstance().setBleDataCallBack(this);
            HumitureBleData.getInstance().setOntherListener(this);
            if (mDevice.getVersion() == null || mDevice.getVersion().isEmpty()) {
                HumitureBleData.getInstance().getVersion();
            }
            HumitureBleData.getInstance().getAppInfo();
            HumitureBleData.getInstance().synTime();
            //连接上后上报WiFi连接状态
            HumitureBleData.getInstance().getConnectWifiName();
            HumitureBleData.getInstance().queryBleStatus();
            getWiFiDeviceConfig();
            // A single cloud fetch runs so that its completion opens the history-sync gate.
            humituerServce.getWiFiTypeOffLineRecord(mDevice.getDeviceId(), DBHelper.getInstance().getDbTempHumidityWiFiHelper().getMaxId(mDevice.getDeviceId()), localMaxId);
            // Polls the WiFi state 3 s later in case queryBleStatus gets no answer.
            mHandler.sendEmptyMessageDelayed(12, 3000);

            // The first heartbeat after 2 s yields the status that triggers the history sync; the
            // broadcast tells other screens that the connection is up.
            sendHeart(2000);
            sendBroadcast(new Intent("wifi_info_ble_Connected"));

        }
    }

    @Override
    public void onDisConnected(String mac, int status) {
        if (mac.equalsIgnoreCase(mDevice.getMac())) {
            mHandler.removeMessages(4);
            mHandler.removeMessages(12);
            stopScanBle();
            currentTime = -1;
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().setNull();
            }
            if (homeFragment != null) {
                homeFragment.scanView();
            }
            toScan(5000);
            mHandler.sendEmptyMessageDelayed(13, SPHumiture.getInstance().getReportTime() * 1000);
        }
    }

    @Override
    public void onScanTimeOut() {
        // This drops every pending message; the cloud report timer 13 is armed again.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(13, SPHumiture.getInstance().getReportTime() * 1000);
        // Home shows the failure and the broadcast tells other screens the device is not
        // connected.
        homeFragment.connectFail();
        sendBroadcast(new Intent("wifi_info_ble_disConnect"));
    }

    @Override
    public void bleClose() {
        homeFragment.bleClose();
        blueIsClose = true;
        mHandler.removeMessages(4);
    }

    @Override
    public void bleOpen() {
        stopScanBle();
        blueIsClose = false;
        toScan(500);
    }


    @Override
    public void onDeviceStatus(int battery, long time, float temp, float humidity) {
        homeFragment.setBatteryView(battery);
        if (battery <= 10 && !isTipLowBattery) {
            isTipLowBattery = true;
            showLowBatteryTip();
        }

        homeFragment.setTempAndHumidity(temp, humidity, TempStatusUtils.TEMPUnit_C);
        if (currentTime == -1) {
            isFinish = false;
            currentTime = System.currentTimeMillis() / 1000 * 1000;
            mHandler.removeMessages(4);
            mHandler.sendEmptyMessageDelayed(3, 3000);
            // The device time is in seconds: scaled to ms for createTime, raw as maxId.
            creteNewData(time * 1000, time, humidity, temp);
        }
    }

    @Override
    public void onDeviceStatusBM(int battery, long currentTime, float temp, int exceedRange, float humidity) {
        int tempStatus = TempStatusUtils.TEMPUnit_C;
        homeFragment.setBatteryView(battery);
        homeFragment.setTempAndHumidity(temp, humidity, tempStatus);
        if (battery <= 10 && !isTipLowBattery) {
            isTipLowBattery = true;
            showLowBatteryTip();
        }
        if (settingFragment != null) {
            // tempStatus is set to Celsius just above, so the Fahrenheit value is computed from
            // the Celsius reading.
            if (tempStatus == TempStatusUtils.TEMPUnit_C) {
                settingFragment.setCurrentCalibration(temp, UnitUtils.CToFOne(temp), humidity);
            } else {
                settingFragment.setCurrentCalibration(UnitUtils.FToCOne(temp), temp, humidity);
            }
        }
        if (this.currentTime == -1) {
            isFinish = false;
            this.currentTime = System.currentTimeMillis() / 1000 * 1000;
            mHandler.removeMessages(4);
            mHandler.sendEmptyMessageDelayed(3, 3000);
            creteNewData(currentTime * 1000, currentTime, humidity, temp);
        }
    }

    /**
     * Builds a record for the service. myKey joins the device id and the minute string, so
     * readings within one minute share a key. createTime is then replaced by the start of that
     * minute parsed back from the string; if parsing fails, the unrounded millisecond time stays.
     * maxId keeps the raw device seconds.
     */
    private void creteNewData(long createTime, long maxId, float humidity, float temp) {
        TempHumidityNew new1 = new TempHumidityNew();
        new1.setCreateTime(createTime);
        new1.setMaxId(maxId);
        new1.setDeviceId(mDevice.getDeviceId());
        new1.setHumidity(humidity);
        new1.setTempC(temp);
        new1.setTempF(UnitUtils.CToFOne(temp));
        new1.setTimeHour(TimeUtils.getTimeHourAll(new1.getCreateTime()));
        String timeMinute = TimeUtils.getTimeMinuteAll(new1.getCreateTime());
        new1.setMyKey(mDevice.getDeviceId() + timeMinute);
        try {
            new1.setCreateTime(TempStatusUtils.strdateTolong(timeMinute, "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        humituerServce.setCurrentTempHumidity(new1);
    }

    @Override
    public void onOffLineRecordNum(long deviceNum, long localNum) {
        Log.e("HumitureDebug", "同步本地记录");
        // This drops every pending message, including the heartbeat, the scan and the report timer
        // 13; a pending config upload, alarm save or WiFi-state poll is posted again at the end.
        // Message 7 is then re-posted as a fallback in case the device never reports matching
        // counts.
        boolean pendingUpload = mHandler.hasMessages(27);
        boolean pendingAlarmSave = mHandler.hasMessages(16);
        boolean pendingStatePoll = mHandler.hasMessages(12);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(7, 5000);
        // Equal counts mean the device holds nothing new. The device is told offline status 0, the
        // service finishes the sync once per connection, and the heartbeat restarts after 800 ms.
        if (deviceNum == localNum) {
            if (recordFragment != null) {
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().sendOfflineStatus(0);
                }
            }
            if (!isFinish) {
                isFinish = true;
                humituerServce.syncDeviceOffLineRecordFinish();
                // This also removes the fallback message 7 posted above, since the sync has
                // finished; the preserved messages are posted again below.
                mHandler.removeCallbacksAndMessages(null);
            }

            sendHeart(800);
        } else {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().sendOfflineStatus(1);
            }
        }
        if (pendingUpload) {
            mHandler.sendEmptyMessage(27);
        }
        if (pendingAlarmSave) {
            mHandler.sendEmptyMessage(16);
        }
        if (pendingStatePoll) {
            mHandler.sendEmptyMessage(12);
        }
    }

    @Override
    public void onOffLineRecordBM(long time, float temp, int exceedRange, float humidity) {
        // Device time in seconds becomes milliseconds for the record time and stays raw as its id;
        // temperatures are taken as Celsius.
        humituerServce.addDeviceOffLineRecord(time * 1000, time, humidity, temp, TempStatusUtils.TEMPUnit_C, 1);
    }

    @Override
    public void onOffLineRecord(long time, float temp, float humidity) {
        // Same conversion as the other offline-record callback, for devices that send no
        // exceed-range field.
        humituerServce.addDeviceOffLineRecord(time * 1000, time, humidity, temp, TempStatusUtils.TEMPUnit_C, 1);

    }

    @Override
    public void onVersion(String version) {
        mDevice.setVersion(version);
        DBHelper.getInstance().updateDevice(mDevice);
        if (settingFragment != null) {
            settingFragment.setDevice(mDevice);
        }
    }

    @Override
    public void onWarmConfig(boolean isTempWarm, float tempHeight, float tempLow, boolean isHumidityWarm, float humidityHeight, float humidityLow) {
        SPHumiture.getInstance().saveTempWarmStatus(isTempWarm);
        SPHumiture.getInstance().saveHumidityWarmStatus(isHumidityWarm);
        SPHumiture.getInstance().saveWarmMaxMinTemp(tempHeight, tempLow < -20 ? -20 : tempLow);
        SPHumiture.getInstance().saveWarmMaxMinHumidity((int) (humidityHeight), (int) humidityLow);
        if (settingFragment != null) {
            settingFragment.initWarmSb();
            settingFragment.bleConnectRefreshNet(18);
        }
    }

    @Override
    public void onReportTime(int reportTime) {
        SPHumiture.getInstance().saveReportTime(reportTime);
        if (settingFragment != null) {
            settingFragment.showWifiName();
            settingFragment.bleConnectRefreshNet(20);
        }
    }

    @Override
    public void onFunctionList(int calibration, int scheduledTasks, int alarmClock, int timeReminder, int nightLight, int bgLight, int tempUnit, byte[] value) {
        SPHumiture.getInstance().bleModuleSupportFunctions(calibration, alarmClock, timeReminder, nightLight, bgLight, scheduledTasks, tempUnit);
        if (settingFragment != null) {
            settingFragment.bleModuleFunction();
        }
        deviceConfigBean.setSupportConfig(BleUtils.replenishData(value));
        Log.e("HumitureDebug", "hanlder 支持的列表来更新");
        upWiFiDeviceConfig();
        if (settingFragment != null) {
            settingFragment.bleModuleFunction();
        }

        if (calibration == 1) {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.getCalibration());
            } else {
                dealWiFiPayload(deviceConfigBean.getCalibration());
            }

        }

        if (alarmClock == 1) {
            // The stored alarms and the list are cleared first so the replies to the alarm query,
            // or the decoded cloud entries, rebuild them from scratch.
            SPHumiture.getInstance().saveAlarmClock("");
            alarmBeanList = new ArrayList<>();
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.checkAlarmClock());
            } else if (deviceConfigBean.getClock() != null) {
                // The cloud clock field holds one payload per alarm, separated by commas, and each
                // is decoded on its own.
                String[] split = deviceConfigBean.getClock().split(",");
                for (String s : split) {
                    dealWiFiPayload(s);
                }
            }

        }

        if (timeReminder == 1) {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(36));
            } else {
                dealWiFiPayload(deviceConfigBean.getTellTimer());
            }
        }
        if (nightLight == 1) {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(38));
            } else {
                dealWiFiPayload(deviceConfigBean.getNightLight());
            }
        }
        if (bgLight == 1) {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(40));
            } else {
                dealWiFiPayload(deviceConfigBean.getBacklight());
            }
        }
    }

    @Override
    public void onCalibration(float calibrationTempCValue, float calibrationTempFValue, float calibrationHumidity) {
        SPHumiture.getInstance().saveCalibration(calibrationTempCValue, calibrationTempFValue, calibrationHumidity);
        if (settingFragment != null) {
            settingFragment.refreshCalibration();
            settingFragment.bleConnectRefreshNet(21);
        }
    }

    @Override
    public void onTellTimeState(boolean state) {
        SPHumiture.getInstance().saveTellTime(state);
        if (settingFragment != null) {
            settingFragment.updateTellTime();
            settingFragment.bleConnectRefreshNet(22);
        }
    }

    @Override
    public void onNightLightState(boolean state) {
        SPHumiture.getInstance().saveNightLight(state);
        if (settingFragment != null) {
            settingFragment.updateNightLight();
            settingFragment.bleConnectRefreshNet(23);
        }
    }

    @Override
    public void onBgLightState(boolean state, int value) {
        SPHumiture.getInstance().saveBgLight(state);
        SPHumiture.getInstance().saveBgLightValue(value);
        if (settingFragment != null) {
            settingFragment.updateBgLight();
            settingFragment.bleConnectRefreshNet(24);
        }
    }

    @Override
    public void onUnit(int unit) {
        mDevice.setUnit1(unit);
        DBHelper.getInstance().updateDevice(mDevice);
        onEvent(2, mDevice);
        if (settingFragment != null) {
            settingFragment.setDevice(mDevice);
            settingFragment.initWarmSb();
            settingFragment.bleConnectRefreshNet(17);
        }
    }

    @Override
    public void onAlarmClock(int type, int state, int second, int week) {
        // Entries with type 0 are not added, but they still restart the 1 s debounce.
        // alarmBeanList is reset in onFunctionList and created here if no list exists yet.
        if (type != 0) {
            if (alarmBeanList == null) {
                alarmBeanList = new ArrayList<>();
            }
            AlarmBean bean = new AlarmBean();
            bean.setNo(type);
            bean.setMode(week);
            // second counts seconds since midnight as computed by dealWiFiPayload, so 07:30:00
            // arrives as 27000.
            bean.setSeconds(second);
            bean.setState(state);
            alarmBeanList.add(bean);
        }
        mHandler.removeMessages(16);
        mHandler.sendEmptyMessageDelayed(16, 1000);
    }

    @Override
    public void onRemoveData(int result) {
        if (result == 0) {
            mHandler.removeMessages(25);
            DBHelper.getInstance().getDBTempHumidityHelper().deleteAllData(mDevice.getDeviceId());
            DBHelper.getInstance().getDbTempHumidityWiFiHelper().delRecord(mDevice.getDeviceId());
            DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(mDevice.getDeviceId());
            DBHelper.getInstance().delhomeData(mDevice.getDeviceId());
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
            if (recordFragment != null) {
                recordFragment.setLineHashMap(null);
            }
            if (homeFragment != null) {
                Log.e("HumitureDebug", "onRemoveData");
                homeFragment.refreshHistory();
                homeFragment.refreshData();
            }
            MyToast.makeText(this, R.string.humiture_del_data_success_tip, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBleConnectStatus(int status) {
        mHandler.removeMessages(12);
        wifiState = status;
        if (status == 0) {
            if (!SPHumiture.getInstance().isShowDialog()) {
                //未绑定WiFi时弹出Dialog
                showDialog();
                SPHumiture.getInstance().saveShowDialog();
            } else {
                if (homeFragment != null) {
                    homeFragment.showWiFiFail();
                }
            }
        } else if (status == 3) {
            // onWifiName stores the name only while wifiState is 3, so the state is recorded above
            // before the name is requested here.
            HumitureBleData.getInstance().getConnectWifiName();
            if (homeFragment != null) {//显示WiFi连接成功
                homeFragment.showWiFiIsConnect();
                if (!SPHumiture.getInstance().getWiFiName().isEmpty()) {
                    homeFragment.showWiFiName(SPHumiture.getInstance().getWiFiName());
                }
            }
        } else if (status == 1 || status == 2 || status == 4) {
            if (homeFragment != null) {
                homeFragment.showWiFiDisConnect();
            }
            if (status == 4) {
                mHandler.sendEmptyMessageDelayed(12, 2000);
            }
        }
    }

    @Override
    public void onWifiName(String name) {
        if (name.trim().isEmpty()) {
            SPHumiture.getInstance().saveWiFiName("");
            return;
        }
        if (wifiState == 3) {//已连接
            SPHumiture.getInstance().saveWiFiName(name.trim());
            if (homeFragment != null) {
                homeFragment.showWiFiName(SPHumiture.getInstance().getWiFiName());
            }
        }
    }

    @Override
    public void finish() {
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

    /**
     * 发送心跳包
     *
     * @param time
     */
    private void sendHeart(int time) {
        // Replacing any pending heartbeat keeps one heartbeat in the queue, so a short delay such
        // as 100 ms overrides a longer one already queued.
        mHandler.removeMessages(4);
        mHandler.sendEmptyMessageDelayed(4, time);
    }

    /**
     * 开始搜索设备
     *
     * @param time
     */
    private void toScan(int time) {
        // Same single-pending rule for scans, so repeated requests merge into the last delay.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, time);
    }

    private void showDialog() {
        // The dialog is created once and reused; OK opens the WiFi list screen and cancel does
        // nothing.
        if (configWiFiDialog == null) {
            configWiFiDialog = new ConfigWiFiDialog(new ConfigWiFiDialog.OnDialogClickListener() {
                @Override
                public void onOkClick() {
                    //跳转到配置WiFi页面
                    startActivity(new Intent(HumitureMainActivityWiFi.this, WiFiInfoListActivity.class));
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        configWiFiDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onFinish(boolean b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                humituerServce.setRefresh(false);
                if (homeFragment != null) {
                    Log.e("HumitureDebug", "onFinish");
                    homeFragment.refreshHistory();
                    homeFragment.downNetDataSuccess();
                    if (HumitureBleData.getInstance() == null) {
                        homeFragment.refreshData();
                    }
                }
            }
        });
        finishRecord();
    }

    @Override
    public void onFinishNet() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                humituerServce.setRefresh(false);
                if (homeFragment != null) {
                    Log.e("HumitureDebug", "onFinishNet");
                    homeFragment.refreshHistory();
                    homeFragment.downNetDataSuccess();
                    if (HumitureBleData.getInstance() == null) {
                        homeFragment.refreshData();
                    }
                }
            }
        });
        isCanSysDeviceHistory = true;
        if (HumitureBleData.getInstance() == null) {
            Log.e("HumitureDebug", "未连接上设备");
            finishRecord();
        }
    }

    @Override
    public void onNoDataFinish(boolean b) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                humituerServce.setRefresh(false);
                if (homeFragment != null) {
                    Log.e("HumitureDebug", "onNoDataFinish");
                    homeFragment.refreshHistory();
                    homeFragment.downNetDataSuccess();
                }
            }
        });
        finishRecord();
    }

    @Override
    public void toRefreshLine() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recordFragment != null) {
                    recordFragment.setLineHashMap(humituerServce.getLineHashMap());
                }
            }
        });
    }

    @Override
    public void onDataNoLine() {
        if (recordFragment != null) {
            recordFragment.setLineHashMap(null);
        }
    }

    /**
     * 用来处理同步完成的消息
     */
    private void finishRecord() {
        // Restarting the 4.5 s delay merges completion signals that arrive close together into one
        // message 6.
        mHandler.removeMessages(6);
        mHandler.sendEmptyMessageDelayed(6, 4500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        deviceConfigBean = SPHumiture.getInstance().getDeviceConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().setNull();
        }
    }

    @Override
    public void onBattery(int battery) {
        if (HumitureBleData.getInstance() == null) {
            SPHumiture.getInstance().saveBattery(battery);
        }
    }

    @Override
    public void onGetWiFiNewData(TempHumidityNew tempHumidityNew) {
        if (HumitureBleData.getInstance() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homeFragment != null && tempHumidityNew != null) {
                        homeFragment.setRefreshTime(System.currentTimeMillis());
                        Log.e("HumitureDebug", "onGetWiFiNewData");
                        homeFragment.downNetDataSuccess();
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (homeFragment != null) {
                        homeFragment.setBatteryViewWiFi(SPHumiture.getInstance().getBattery());
                        Log.e("HumitureDebug", "onGetWiFiNewData no ble");
                        homeFragment.downNetDataSuccess();
                        if (tempHumidityNew != null) {
                            homeFragment.setRefreshTime(System.currentTimeMillis());
                        }
                    }
                    TempHumidityWiFi tempHumidityWiFi = DBHelper.getInstance().getDbTempHumidityWiFiHelper().getLastRecord(mDevice.getDeviceId());
                    if (tempHumidityWiFi == null || tempHumidityWiFi.getCreateTime() == null) {
                        homeFragment.showWiFiDisConnect();
                        homeFragment.hideBatteryWiFi();
                    } else if ((System.currentTimeMillis() - tempHumidityWiFi.getCreateTime()) / 1000 > SPHumiture.getInstance().getReportTime() * 1.2f) {//超过上报时间判定为WiFi失联
                        homeFragment.showWiFiDisConnect();
                        homeFragment.hideBatteryWiFi();
                    } else {
                        homeFragment.showWiFiIsConnect();
                        if (SPHumiture.getInstance().getBattery() != 101) {
                            homeFragment.showBatteryWiFi();
                        }

                    }
                }
            });

        }

    }

    /**
     * Creates the HTTP helper on first use. An empty list or a failure falls back to the stored
     * config and, when connected, asks the device for its alarm config, supported functions and
     * unit; 42 is the same code dealWiFiPayload decodes as unit. A non-empty list adopts its first
     * entry, saves it, and then either decodes its payloads locally or pushes pending changes to
     * the device.
     */
    public void getWiFiDeviceConfig() {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.getDeviceConfig(SP.getInstance().getToken(), SP.getInstance().getAppUserId(), mDevice.getDeviceId(), new DeviceHttpUtils.OnDeviceConfigListener() {
            @Override
            public void onSuccess(GetDeviceConfigBean getDeviceConfigBean) {
                if (getDeviceConfigBean.getData().getList() == null || getDeviceConfigBean.getData().getList().isEmpty()) {
                    deviceConfigBean = SPHumiture.getInstance().getDeviceConfig();
                    if (HumitureBleData.getInstance() != null) {
                        Log.e("HumitureDebugAlt", "HumitureDebug");
                        HumitureBleData.getInstance().getWarmConfig();
                        HumitureBleData.getInstance().dataSend(BleUtils.getSupportFunction());
                        HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(42));
                    }
                    return;
                }
                deviceConfigBean = getDeviceConfigBean.getData().getList().get(0);
                SPHumiture.getInstance().saveDeviceConfig(JsonHelper.toJsonString(deviceConfigBean));
                if (HumitureBleData.getInstance() == null) {
                    // Without Bluetooth, the support list, report interval, alarm and unit
                    // payloads are decoded here, which fills SPHumiture through the same handlers
                    // the device replies use.
                    dealWiFiPayload(deviceConfigBean.getSupportConfig());
                    dealWiFiPayload(deviceConfigBean.getTimerTask());
                    dealWiFiPayload(deviceConfigBean.getAlarm());
                    dealWiFiPayload(deviceConfigBean.getUnit());
                } else {
                    netToDevicePayload(deviceConfigBean);
                }
                // Runs after netToDevicePayload has reset the pending statuses, so SPHumiture
                // receives the cleared values.
                saveState();
                if (settingFragment != null) {
                    settingFragment.refreshWiFiData();
                }


            }

            @Override
            public void onFailed(GetDeviceConfigBean getDeviceConfigBean) {
                deviceConfigBean = SPHumiture.getInstance().getDeviceConfig();
                if (HumitureBleData.getInstance() != null) {
                    HumitureBleData.getInstance().getWarmConfig();
                    HumitureBleData.getInstance().dataSend(BleUtils.getSupportFunction());
                    HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(42));
                }
            }
        });
    }

    /**
     * On success the server copy replaces the local one and its statuses are saved; a null
     * response is ignored. On failure the local copy is still written to SPHumiture so it survives
     * until the next upload.
     */
    private void upWiFiDeviceConfig() {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.setDeviceConfig(SP.getInstance().getToken(), SP.getInstance().getAppUserId(), mDevice.getDeviceId(), deviceConfigBean, new DeviceHttpUtils.OnAddDeviceConfigListener() {
            @Override
            public void onSuccess(AddDeviceConfigBean addDeviceConfigBean) {
                if (addDeviceConfigBean == null || addDeviceConfigBean.getData() == null) return;
                deviceConfigBean = addDeviceConfigBean.getData();
                saveState();
                SPHumiture.getInstance().saveDeviceConfig(JsonHelper.toJsonString(deviceConfigBean));
            }

            @Override
            public void onFailed(AddDeviceConfigBean addDeviceConfigBean) {
                SPHumiture.getInstance().saveDeviceConfig(JsonHelper.toJsonString(deviceConfigBean));
            }
        });
    }

    /**
     * Derives the alarm flags from alarmStatus and autoConfig: "1" gives humidity only, "2" gives
     * temperature only, and null or any other value gives both. When alarmStatus is not 1, both
     * stay 0. All pending-change flags are then passed to SPHumiture.bleModuleIsChange.
     */
    public void saveState() {
        int isTempWarm = 0;
        int isHumidityWarm = 0;
        if (deviceConfigBean.getAlarmStatus() == 1) {
            if (deviceConfigBean.getAutoConfig() != null) {
                if (deviceConfigBean.getAutoConfig().equals("1")) {
                    isHumidityWarm = 1;
                } else if (deviceConfigBean.getAutoConfig().equals("2")) {
                    isTempWarm = 1;
                } else {
                    isTempWarm = 1;
                    isHumidityWarm = 1;
                }
            } else {
                isTempWarm = 1;
                isHumidityWarm = 1;
            }
        }
        SPHumiture.getInstance().bleModuleIsChange(deviceConfigBean.getUnitStatus(), deviceConfigBean.getTimerTaskStatus(),
                isTempWarm, isHumidityWarm, deviceConfigBean.getClockStatus(), deviceConfigBean.getTellTimerStatus(), deviceConfigBean.getNightLightStatus(),
                deviceConfigBean.getBacklightStatus(), deviceConfigBean.getCalibrationStatus());
        if (settingFragment != null) {
            settingFragment.refreshWiFiData();
        }
    }

    private void onWiFiConfig(int type, String value) {
        // Type 26 only stores autoConfig and schedules no upload. For the other codes, status is 1
        // when no Bluetooth connection exists, which marks the value for netToDevicePayload to
        // send on the next connect, and 0 when connected. For example, a night-light change made
        // over WiFi gets nightLightStatus 1 and a toast.
        if (value == null) return;
        if (type == 26) {
            deviceConfigBean.setAutoConfig(value);
            return;
        }
        int status = 0;
        if (HumitureBleData.getInstance() == null) {
            status = 1;
        }
        switch (type) {
            case 17:
                deviceConfigBean.setUnitStatus(status);
                deviceConfigBean.setUnit(value);
                break;
            case 18:
                deviceConfigBean.setAlarm(value);
                deviceConfigBean.setAlarmStatus(status);
                break;
            case 23:
                deviceConfigBean.setNightLightStatus(status);
                deviceConfigBean.setNightLight(value);
                break;
            case 24:
                deviceConfigBean.setBacklightStatus(status);
                deviceConfigBean.setBacklight(value);
                break;
            case 21:
                deviceConfigBean.setCalibrationStatus(status);
                deviceConfigBean.setCalibration(value);
                break;
            case 22:
                deviceConfigBean.setTellTimerStatus(status);
                deviceConfigBean.setTellTimer(value);
                break;
            case 20:
                deviceConfigBean.setTimerTaskStatus(status);
                deviceConfigBean.setTimerTask(value);
                break;
            case 28:
                deviceConfigBean.setClockStatus(status);
                deviceConfigBean.setClock(value);
                break;
        }
        if (status == 1) {
            MyToast.makeText(this, R.string.humiture_setting_change_tip, Toast.LENGTH_SHORT);
        }
        // An unlisted type still schedules an upload; the 800 ms debounce merges quick edits into
        // one request.
        mHandler.removeMessages(27);
        mHandler.sendEmptyMessageDelayed(27, 800);
    }


    /**
     * Turns a stored config string into bytes with BleUtils.wifiPayload and dispatches on the
     * unsigned first byte. Each case decodes the same layout the device sends, so cloud and
     * Bluetooth data end in the same on* handlers; empty input or an unknown first byte does
     * nothing.
     */
    private void dealWiFiPayload(String config) {
        if (config == null || config.isEmpty()) return;
        byte[] bytes = BleUtils.wifiPayload(config);
        if (bytes.length == 0) return;
        switch (bytes[0] & 0xFF) {
            case 129://支持的功能

                // Bits 0 to 5 of byte 1 are the six feature flags, in the order of
                // onFunctionList's parameters; the unit flag is passed as 0. For example, 0x25
                // (binary 100101) sets calibration, alarm clock and backlight.
                onFunctionList(
                        bytes[1] & 1,
                        (bytes[1] & 2) >> 1,
                        (bytes[1] & 4) >> 2,
                        (bytes[1] & 8) >> 3,
                        (bytes[1] & 16) >> 4,
                        (bytes[1] & 32) >> 5,
                        0,
                        bytes);
                break;


            case 19://设置报警和报警状态
                boolean isTempWarm = (bytes[1] & 0xFF) == 1;//温度是否报警
                // Each temperature is 15 bits of tenths with a sign in the top bit. For example,
                // 0x81 0x2C gives (1 << 8) + 44 = 300, which is 30.0, negated to -30.0. Humidity
                // limits use all 16 bits unsigned, so 0x02 0x8A gives 650, which is 65.0.
                float tempHeight = (((bytes[2] & 127) << 8) + (bytes[3] & 255)) / 10.0f;//默认是正数
                float tempLow = (((bytes[4] & 127) << 8) + (bytes[5] & 255)) / 10.0f;
                if (((bytes[2] & 128) >> 7) != 0) {
                    tempHeight = tempHeight * -1;
                }
                if (((bytes[4] & 128) >> 7) != 0) {
                    tempLow = tempLow * -1;

                }
                boolean isHumidityWarm = (bytes[6] & 0xFF) == 1;//湿度是否报警
                float humidityHeight = (((bytes[7] & 255) << 8) + (bytes[8] & 255)) / 10.0f;
                float humidityLow = (((bytes[9] & 255) << 8) + (bytes[10] & 255)) / 10.0f;
                onWarmConfig(isTempWarm, tempHeight, tempLow, isHumidityWarm, humidityHeight, humidityLow);
                break;

            case 34://闹钟
                int alarmType = (bytes[1] & 0xFF);
                int alarmIndex = (bytes[2] & 0xFF); //闹钟编号
                int alarmWeekMode = (bytes[3] & 0xFF); //星期模式
                int alarmHour = (bytes[4] & 0xFF); //时
                int alarmMin = (bytes[5] & 0xFF); //分钟
                int alarmSecond = (bytes[6] & 0xFF); //秒
                int alarmStatus = (bytes[7] & 0xFF); //闹钟状态
                // Only entries with type 0 reach onAlarmClock; hours, minutes and seconds become
                // seconds since midnight, so 7, 30 and 0 give 27000.
                if (alarmType == 0)
                    onAlarmClock(alarmIndex, alarmStatus, alarmHour * 60 * 60 + alarmMin * 60 + alarmSecond, alarmWeekMode);
                break;

            case 10://校准值

                // Byte 1 is skipped; bytes 2 to 4 each hold one value as 7 bits of tenths with a
                // sign bit. For example, 0x85 gives 5, which is 0.5, negated to -0.5.
                int tempHightBit = (bytes[2] & 128) >> 7;
                int fullTemplCValueBit = (bytes[2] & 127);
                float tempCSingle = fullTemplCValueBit / 10.0f;
                int tempHightBitF = (bytes[3] & 128) >> 7;
                int fullTemplFValueBit = (bytes[3] & 127);
                float tempFSingle = fullTemplFValueBit / 10.0f;
                int humidityHightBit = (bytes[4] & 128) >> 7;
                int humidityBit = (bytes[4] & 127);
                float humiditySingle = humidityBit / 10.0f;
                float calibrationTempCValue = tempHightBit == 0 ? tempCSingle : tempCSingle * -1;//校准值 ℃
                float calibrationTempFValue = tempHightBitF == 0 ? tempFSingle : tempFSingle * -1;//校准值 ℉
                float calibrationHumidity = humidityHightBit == 0 ? humiditySingle : humiditySingle * -1;//校准值 %


                onCalibration(calibrationTempCValue, calibrationTempFValue, calibrationHumidity);
                break;

            case 36:
                // Byte 2 equal to 1 means the reminder is on.
                onTellTimeState((bytes[2] & 0xFF) == 1);
                break;

            case 42://单位

                onUnit((bytes[2] & 0xFF));
                break;

            case 40://背光状态

                onBgLightState((bytes[2] & 0xFF) == 1, (bytes[3] & 0xFF));
                break;

            case 38://夜灯状态
                onNightLightState((bytes[2] & 0xFF) == 1);
                break;

            case 20://上报时间间隔

                // Bytes 1 and 2 form a big-endian 16-bit interval in seconds, so 0x02 0x58 gives
                // 600.
                onReportTime(((bytes[1] & 0xff) << 8) + (bytes[2] & 0xff));
                break;
        }


    }

    /**
     * Called from getWiFiDeviceConfig only while the decoder exists, since the code after the null
     * branch uses it without checks. Each setting marked 1 is reset to 0 and its cloud payload is
     * sent to the device; otherwise the device is asked for its current value, and calibration has
     * no query. The report-interval branch sends the stored interval instead of asking, and the
     * clock branch sends each comma-separated entry or resets the list and queries the alarms. The
     * cleared config is then saved and uploaded.
     */
    private void netToDevicePayload(DeviceConfigBean deviceConfigBean) {
        if (deviceConfigBean == null) {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().getWarmConfig();
                HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(42));
                HumitureBleData.getInstance().dataSend(BleUtils.getSupportFunction());
            }
            return;
        }
        //有更改的数据
        if (deviceConfigBean.getAlarmStatus() == 1) {
            deviceConfigBean.setAlarmStatus(0);
            if (deviceConfigBean.getAlarm() != null && !deviceConfigBean.getAlarm().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getAlarm()));
            }
        } else {
            //更新
            HumitureBleData.getInstance().getWarmConfig();
        }
        if (deviceConfigBean.getUnitStatus() == 1) {
            deviceConfigBean.setUnitStatus(0);
            if (deviceConfigBean.getUnit() != null && !deviceConfigBean.getUnit().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getUnit()));
            }
        } else {
            HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(42));
        }
        if (deviceConfigBean.getCalibrationStatus() == 1) {
            deviceConfigBean.setCalibrationStatus(0);
            if (deviceConfigBean.getCalibration() != null && !deviceConfigBean.getCalibration().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getCalibration()));
            }
        }
        if (deviceConfigBean.getTellTimerStatus() == 1) {
            deviceConfigBean.setTellTimerStatus(0);
            if (deviceConfigBean.getTellTimer() != null && !deviceConfigBean.getTellTimer().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getTellTimer()));
            }
        } else {
            HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(36));
        }
        if (deviceConfigBean.getNightLightStatus() == 1) {
            deviceConfigBean.setNightLightStatus(0);
            if (deviceConfigBean.getNightLight() != null && !deviceConfigBean.getNightLight().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getNightLight()));
            }
        } else {
            HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(38));
        }
        if (deviceConfigBean.getBacklightStatus() == 1) {
            deviceConfigBean.setBacklightStatus(0);
            if (deviceConfigBean.getBacklight() != null && !deviceConfigBean.getBacklight().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getBacklight()));
            }
        } else {
            HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(40));
        }
        if (deviceConfigBean.getTimerTaskStatus() == 1) {
            deviceConfigBean.setTimerTaskStatus(0);
            if (deviceConfigBean.getTimerTask() != null && !deviceConfigBean.getTimerTask().isEmpty()) {
                HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(deviceConfigBean.getTimerTask()));
            }
        } else {
            HumitureBleData.getInstance().dataSend(BleUtils.setReportTime(SPHumiture.getInstance().getReportTime()));
        }

        if (deviceConfigBean.getClockStatus() == 1) {
            deviceConfigBean.setClockStatus(0);
            if (deviceConfigBean.getClock() != null && !deviceConfigBean.getClock().isEmpty()) {
                String[] split = deviceConfigBean.getClock().split(",");
                for (String s : split) {
                    HumitureBleData.getInstance().dataSend(BleUtils.wifiPayload(s));
                }

            }
        } else {
            alarmBeanList = new ArrayList<>();
            HumitureBleData.getInstance().dataSend(BleUtils.checkAlarmClock());
        }
        SPHumiture.getInstance().saveDeviceConfig(JsonHelper.toJsonString(deviceConfigBean));
        //更新云端
        upWiFiDeviceConfig();
        // Without a stored support list, the device is asked for it again so that onFunctionList
        // can fill supportConfig.
        if (deviceConfigBean.getSupportConfig() == null || deviceConfigBean.getSupportConfig().isEmpty()) {
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().getWarmConfig();
                HumitureBleData.getInstance().dataSend(BleUtils.checkOtherFunction(42));
                HumitureBleData.getInstance().dataSend(BleUtils.getSupportFunction());
            }

        }
    }

    /**
     * The cancel button is hidden, so the dialog has a single action; the text comes from the
     * low-battery WiFi strings.
     */
    private void showLowBatteryTip() {
        HintDataDialogFragment.newInstance().setTitle(getString(R.string.humiture_wifi_offline_title), getResources().getColor(R.color.blackTextColor))
                .setContent(getString(R.string.humiture_wifi_error_tip_low_battery), true, getResources().getColor(R.color.blackTextColor))
                .setCancelGone(true)
                .show(getSupportFragmentManager());
    }

    @Override
    public void onServiceErr() {

    }
}
