/*
 * Runs the screen for one Bluetooth food thermometer. It loads the stored device named by the
 * launching intent and connects to its MAC address once the permission checks pass. It then trades
 * commands and reports with the hardware through a FoodTempData wrapper. Device reports
 * (mcuDevice, mcuResult, mcuBattery, mcuStopAlert) update two view models, whose LiveData drives
 * the probe list, the status icon, the battery and the alert badge through observe(). Taps in the
 * adapter callbacks and in onClick go back out through the app* helpers, which turn the list's
 * zero-based probe ids into the device's one-based numbers. A one-second Handler tick writes
 * temperature records, decides alert and completion for each open probe, and polls for device
 * info; three id lists and a create-time map shared by all these paths track each probe's cook.
 */
package com.solretro.ailink.modulefoodtemp;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solretro.ailink.modulefoodtemp.activity.BaseActivity;
import com.solretro.ailink.modulefoodtemp.activity.RecordActivity;
import com.solretro.ailink.modulefoodtemp.activity.SelectActivity;
import com.solretro.ailink.modulefoodtemp.activity.SettingActivity;
import com.solretro.ailink.modulefoodtemp.adapter.FoodDeviceAdapter;
import com.solretro.ailink.modulefoodtemp.ble.FoodTempData;
import com.solretro.ailink.modulefoodtemp.databinding.FoodActivityMainBinding;
import com.solretro.ailink.modulefoodtemp.model.FoodDeviceBean;
import com.solretro.ailink.modulefoodtemp.util.DialogUtil;
import com.solretro.ailink.modulefoodtemp.util.FoodUtil;
import com.solretro.ailink.modulefoodtemp.util.PermissionUtil;
import com.solretro.ailink.modulefoodtemp.util.SPFood;
import com.solretro.ailink.modulefoodtemp.util.ScreenUtil;
import com.solretro.ailink.modulefoodtemp.viewmodel.DeviceAdapterViewModel;
import com.solretro.ailink.modulefoodtemp.viewmodel.MainActivityViewModel;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.listener.OnCallback;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.listener.OnScanFilterListener;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.FoodTempRecord;
import com.normevik.greendaolib.db.DBHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the service, BLE connection, scan-filter and device-report callbacks itself. The same
 * instance is handed to mBluetoothService in onServiceSuccess and to FoodTempData in
 * onServicesDiscovered, so every callback below arrives here.
 */
public class MainActivity extends BaseActivity implements OnCallback, OnCallbackBle, OnScanFilterListener, FoodTempData.FoodTempCallback, View.OnClickListener {

    /**
     * Request code for SelectActivity. onActivityResult acts on it only when the result is
     * RESULT_OK.
     */
    private static final int REQUEST_SELECT = 100;
    private static final String TAG = "Tag1";
    /**
     * The message what-value of the per-second tick. removeMessages in onCreate and onDestroy
     * keeps a single pending chain of it.
     */
    private static final int TIMING = 200;
    private FoodActivityMainBinding mBinding;
    private DeviceAdapterViewModel mDeviceAdapterViewModel;
    private FoodDeviceAdapter mFoodDeviceAdapter;
    /**
     * Database id read from the launching intent. -1 means the extra was absent, and onCreate then
     * closes the screen.
     */
    private long mDeviceId;
    private MainActivityViewModel mMainActivityViewModel;
    /**
     * Set in onServicesDiscovered. The tick checks isConnectSuccess on it before it asks the
     * device for its info.
     */
    private BleDevice mBleDevice;
    /**
     * The one address this screen works with. onFilter accepts only scan results that match it
     * exactly, and both connect paths pass it.
     */
    private String mMac;
    /**
     * Stays null until services are first discovered. Every app* helper checks it and does nothing
     * while it is null, so commands sent before connecting are dropped.
     */
    private FoodTempData mFoodTempData;
    /**
     * Probe id remembered when SelectActivity opens. onActivityResult reads nothing from the
     * result intent and uses this value to find the probe again.
     */
    private int mSelectFoodId;
    private Handler mHandler;
    private static final int REQUEST_SETTING = 101;
    /**
     * Registered through LocalBroadcastManager, so it receives only in-process broadcasts. On a
     * unit change it forwards the unit stored in SPFood to the device.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_SET_TEMP_UNIT": {
                    int tempUnit = SPFood.getTempUnit();
                    appSetTempUnit(tempUnit);
                    break;
                }
            }
        }
    };
    /**
     * Counts consecutive automatic reconnect attempts; onDisConnected and onServicesDiscovered
     * manage it.
     */
    private int mReconnectCount = 0;
    /**
     * Maps a probe id to the create time shared by every record of one cook. The first valid
     * reading sets it, stop() removes it, and a reconnect restores it from the newest stored
     * record.
     */
    private Map<Integer, Long> mCreateTimeMap;
    /**
     * Ids whose completion dialog has been raised. The dialog gets this same list, and its confirm
     * handler empties it, so an id can raise the dialog again only after a confirmation.
     */
    private List<Integer> mAlertIdList;
    /**
     * Ids marked complete. Its size is the badge count, and stop() removes an id. While an id is
     * here, the timing and edit taps for that probe are ignored.
     */
    private List<Integer> mCompleteIdList;
    /**
     * Ids stopped by the user or the device. While an id is here, its probe writes no records and
     * raises no alert or completion. The id leaves the list when a new timing is chosen or when
     * the temperature drops and the tick re-arms the probe.
     */
    private List<Integer> mStopAlertIdList;
    private Device mDevice;
    /**
     * True after the start button is pressed. Any call to stop() resets it together with the
     * button text.
     */
    private boolean mIsStart;
    /**
     * Set by the first mcuDevice report and cleared by a final disconnect. While it is false, the
     * tick requests device info every second.
     */
    private boolean mHasMcuDevice = false;

    @Override
    public void onScanTimeOut() {

    }

    /**
     * The receiver unregisters itself before finishing. onDestroy unregisters it again inside a
     * try/catch, which absorbs the exception thrown for a receiver that is already unregistered.
     */
    private BroadcastReceiver delBroad = new BroadcastReceiver() {//删除设备接收广播，关闭当前界面
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(delBroad);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static flag shared with the adapter. It is cleared here so a new screen starts as
        // disconnected until services are discovered.
        FoodDeviceAdapter.isConnectedBle = false;
        mBinding = DataBindingUtil.setContentView(this, R.layout.food_activity_main);
        setBottomNavigation(0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("food_del_device");
        // Registered on the context, not through LocalBroadcastManager, so the delete notice must
        // come as a normal broadcast to reach it.
        registerReceiver(delBroad, intentFilter);


        mMainActivityViewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        mDeviceAdapterViewModel = ViewModelProviders.of(this).get(DeviceAdapterViewModel.class);

        ScreenUtil.setViewTopMargin(mBinding.consTop);

        // Observers are attached before the adapter is created below. LiveData delivers values
        // only once the activity is started, which happens after onCreate has assigned
        // mFoodDeviceAdapter.
        observe();


        // The default of -1 is returned when the extra is missing.
        mDeviceId = getIntent().getLongExtra("device_id", -1);
        if (mDeviceId == -1) {
            finish();
            return;
        }
        // Saved so that SPFood.getDeviceId() in the tick and in the reconnect lookup refer to this
        // device.
        SPFood.setDeviceId(mDeviceId);
        mDevice = DBHelper.getInstance().findDevice(mDeviceId);
        // Without a stored device or its MAC there is nothing to connect to, so the screen closes
        // before any state or timer is set up.
        if (mDevice == null || mDevice.getMac() == null) {
            finish();
            return;
        }
        mMac = mDevice.getMac();
        // These collections are created only after both checks pass. The tick that reads them is
        // started further down, so an early finish never reaches it.
        mCreateTimeMap = new HashMap<>();
        mAlertIdList = new ArrayList<>();
        mCompleteIdList = new ArrayList<>();
        mStopAlertIdList = new ArrayList<>();

        mFoodDeviceAdapter = new FoodDeviceAdapter(this);
        mBinding.rvDevice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mBinding.rvDevice.setAdapter(mFoodDeviceAdapter);

        // Each callback reads the current list from the view model again and uses the position as
        // an index into it. Positions must therefore match the list the adapter last received.
        mFoodDeviceAdapter.setOnListener(new FoodDeviceAdapter.OnListener() {

            @Override
            public void onSelectType(int position) {
                Log.e(TAG, "选择食物：pos：" + position);
                List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
                if (foodDeviceBeans == null) {
                    return;
                }
                // Taps on a disconnected probe are ignored. A connected probe that is not inside
                // the device gets a toast instead of the food picker.
                if (!foodDeviceBeans.get(position).isConnect()) {
                    return;
                }

                if (!foodDeviceBeans.get(position).isInDevice()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.food_only_in_device), Toast.LENGTH_LONG).show();
                    return;
                }

                // Saved for onActivityResult, which uses it to find this probe again by id.
                mSelectFoodId = foodDeviceBeans.get(position).getId();
                Intent intent = new Intent(MainActivity.this, SelectActivity.class);
                intent.putExtra("id", foodDeviceBeans.get(position).getId());

                startActivityForResult(intent, REQUEST_SELECT);

            }

            @Override
            public void onSwitch(int position, boolean isOpen) {

                List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
                if (foodDeviceBeans == null) {
                    return;
                }
                int id = foodDeviceBeans.get(position).getId();
                if (isOpen) {
                    // food is true when FoodUtil accepts the stored target. selectedFood is true
                    // when a food type other than 0 is stored.
                    boolean food = FoodUtil.isAvailableTemp(SPFood.getTargetTemp(id));
                    boolean selectedFood = SPFood.getFoodType(id) != 0;

                    if (!food || !selectedFood) {//未设置食物或未设置目标温度
                        // Example: with no food and both timer values at 0, the switch reverts. A
                        // getMaxDeTiming() of 300 lets the probe open even without a food.
                        if (foodDeviceBeans.get(position).getDeTiming() <= 0 && foodDeviceBeans.get(position).getMaxDeTiming() <= 0) {
                            mFoodDeviceAdapter.setOpenId(id, false);
                            mFoodDeviceAdapter.notifyItemChanged(position);
                            Toast.makeText(MainActivity.this, getString(R.string.food_pls_set_food), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    appOpenCloseProbe(id, isOpen);
                } else {
                    if (mCompleteIdList.contains(id)) {
                        stop(id);
                    } else {
                        stop(id);
                    }
                }


            }

            @Override
            public void onSelectTiming(int position) {
                List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
                if (foodDeviceBeans == null) {
                    return;
                }
                FoodDeviceBean foodDeviceBean = foodDeviceBeans.get(position);
                int id = foodDeviceBean.getId();
                if (!foodDeviceBean.isConnect()) {
                    return;
                }

                foodDeviceBean.isInDevice();

                if (mCompleteIdList != null && mCompleteIdList.contains(id)) {
                    return;
                }
                // maxValue is the timer length and value the elapsed seconds, so the difference is
                // the time left. For example, 600 and 450 leave 150.
                int maxValue = foodDeviceBean.getMaxDeTiming();

                int value = foodDeviceBean.getDeTiming();

                // While a timer still has time left on an open probe, a tap toggles counting
                // instead of opening the dialog, while the device is connected.
                if (maxValue != 0 && maxValue - value > 0 && mFoodDeviceAdapter.isOpenId(id)) {
                    if (FoodDeviceAdapter.isConnectedBle) {
                        foodDeviceBean.setDeTiming(!foodDeviceBean.isDeTiming());
                        mDeviceAdapterViewModel.getList().setValue(foodDeviceBeans);
                    }

                } else {
                    // Otherwise the dialog opens pre-filled with maxValue - value. That is 0 when
                    // no timer is set and can be 0 or less once the count has passed its length.
                    DialogUtil.showTimingDialog(
                            MainActivity.this, false, maxValue - value, new DialogUtil.DialogListener() {
                                @Override
                                public void onTiming(int second, int mode) {
                                    appSetTiming(id, second, mode);
                                    appOpenCloseProbe(id, true);
                                    mFoodDeviceAdapter.setOpenId(id, true);
                                    if (mStopAlertIdList.contains(id)) {
                                        mStopAlertIdList.remove((Integer) id);
                                    }
                                    // Mode 2 restarts the count at zero with the new length and
                                    // starts counting at once. The overall timing start stamp is
                                    // set only if none exists yet. Mode 1 sets the length but
                                    // leaves counting paused, and any other mode clears the timer.
                                    if (mode == 2) {//加时
                                        foodDeviceBean.setDeTiming(0);
                                        foodDeviceBean.setMaxDeTiming(second);
                                        foodDeviceBean.setDeTiming(true);
                                        foodDeviceBean.setDeTimingStartStamp(System.currentTimeMillis());
                                        if (foodDeviceBean.getTimingStartStamp() == 0) {
                                            foodDeviceBean.setTimingStartStamp(System.currentTimeMillis());
                                        }
                                    } else if (mode == 1) {//定时
                                        foodDeviceBean.setDeTiming(0);
                                        foodDeviceBean.setMaxDeTiming(second);
                                        foodDeviceBean.setDeTiming(false);
                                    } else {
                                        foodDeviceBean.setDeTiming(0);
                                        foodDeviceBean.setMaxDeTiming(0);
                                        foodDeviceBean.setDeTiming(false);
                                    }
                                    // Clears the timer value last reported by the device; the next
                                    // mcuResult for this probe sets it again.
                                    foodDeviceBean.setDeviceDeTiming(0);
                                    // Posting the same list instance back through setValue fires
                                    // the list observer again. That re-binds the adapter and
                                    // re-evaluates whether the start button is enabled.
                                    mDeviceAdapterViewModel.getList().setValue(foodDeviceBeans);
                                }
                            });
                }


            }

            @Override
            public void onEdit(int position) {
                List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
                if (foodDeviceBeans == null) {
                    return;
                }

                FoodDeviceBean foodDeviceBean = foodDeviceBeans.get(position);
                int id = foodDeviceBean.getId();
                if (!foodDeviceBean.isConnect()) {
                    return;
                }

                foodDeviceBean.isInDevice();

                if (mCompleteIdList != null && mCompleteIdList.contains(id)) {
                    return;
                }

                int value = foodDeviceBeans.get(position).getDeTiming();

                DialogUtil.showTimingDialog(
                        MainActivity.this, true, foodDeviceBean.getMaxDeTiming() - value, new DialogUtil.DialogListener() {
                            @Override
                            public void onTiming(int second, int mode) {
                                appSetTiming(id, second, mode);
                                appOpenCloseProbe(id, true);
                                mFoodDeviceAdapter.setOpenId(id, true);
                                if (mStopAlertIdList.contains(id)) {
                                    mStopAlertIdList.remove((Integer) id);
                                }

                                if (mode == 2) {//加时
                                    foodDeviceBean.setDeTiming(0);
                                    foodDeviceBean.setMaxDeTiming(second);
                                    foodDeviceBean.setDeTiming(true);
                                    foodDeviceBean.setDeTimingStartStamp(System.currentTimeMillis());
                                } else if (mode == 1) {//定时
                                    foodDeviceBean.setDeTiming(0);
                                    foodDeviceBean.setMaxDeTiming(second);
                                    foodDeviceBean.setDeTiming(false);
                                    foodDeviceBean.setTimingStartStamp(0);
                                } else {
                                    foodDeviceBean.setDeTiming(0);
                                    foodDeviceBean.setMaxDeTiming(0);
                                    foodDeviceBean.setDeTiming(false);
                                    foodDeviceBean.setTimingStartStamp(0);
                                }
                                foodDeviceBean.setDeviceDeTiming(0);
                                mDeviceAdapterViewModel.getList().setValue(foodDeviceBeans);
                            }
                        });

            }

            @Override
            public void onStopAlert(int position) {
                List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
                if (foodDeviceBeans == null) {
                    return;
                }
                int id = foodDeviceBeans.get(position).getId();
                mDeviceAdapterViewModel.refreshAlert(id, false);
                appStopAlert(id);
                stop(id);
            }
        });


        // In-process registration for unit changes; onDestroy removes it.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("BROADCAST_SET_TEMP_UNIT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter1);


        // Runs on the main looper, so it can update views and LiveData directly. Each pass posts
        // itself again one second later, which gives a once-per-second tick until onDestroy
        // removes the message.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TIMING) {
                    List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
                    if (foodDeviceBeans != null) {
                        for (int i = 0; i < foodDeviceBeans.size(); i++) {
                            FoodDeviceBean foodDeviceBean = foodDeviceBeans.get(i);
                            int id = foodDeviceBean.getId();
                            boolean inDevice = foodDeviceBean.isInDevice();
                            // Only probes that are connected, inserted and switched on in the
                            // adapter are handled. All other probes skip recording and alert
                            // checks entirely.
                            if (foodDeviceBean.isConnect() && inDevice && mFoodDeviceAdapter.isOpenId(id)) {
                                FoodTempRecord foodTempRecord = new FoodTempRecord();
                                // A stopped probe stays open until it is re-armed or given a new
                                // timing, but its cook has ended: it records nothing meanwhile.
                                if (mFoodDeviceAdapter.isOpenId(id) && !mStopAlertIdList.contains(id)) {
                                    // A record is written only when both the current and the
                                    // target temperature pass FoodUtil's check.
                                    if (FoodUtil.isAvailableTemp(foodDeviceBean.getInternalTemp())
                                            && FoodUtil.isAvailableTemp(foodDeviceBean.getTargetTemp())) {
                                        long createTime = System.currentTimeMillis();
                                        // The first record of a cook fixes its create time. Later
                                        // records reuse it so a cook can be grouped, while
                                        // dataTime holds each reading's own time.
                                        if (!mCreateTimeMap.containsKey(id)) {
                                            mCreateTimeMap.put(id, createTime);
                                        }
                                        foodTempRecord.setCreateTime(mCreateTimeMap.get(id));
                                        foodTempRecord.setDeviceId(SPFood.getDeviceId());
                                        foodTempRecord.setDataTime(createTime);
                                        foodTempRecord.setProbeId(id);
                                        foodTempRecord.setFoodType(foodDeviceBean.getType());
                                        foodTempRecord.setFoodDegree(foodDeviceBean.getDegree());
                                        foodTempRecord.setTargetTemp(foodDeviceBean.getTargetTemp());
                                        foodTempRecord.setInternalTemp(foodDeviceBean.getInternalTemp());
                                        foodTempRecord.setAmbientTemp(foodDeviceBean.getAmbientTemp());
                                        foodTempRecord.setTempUnit(SPFood.getTempUnit());
                                        // Stores the timer length, not the elapsed seconds.
                                        foodTempRecord.setDeTiming(foodDeviceBean.getMaxDeTiming());
                                        Log.i(TAG, "食品温度计：数据库添加数据：id：" + id + "，" + foodTempRecord.toString());
                                        DBHelper.getInstance().getFoodTempHelper().addData(foodTempRecord);
                                    }
                                }

                                if (mFoodDeviceAdapter.isOpenId(id)) {
                                    long maxTiming = foodDeviceBean.getMaxDeTiming();
                                    long deTime = foodDeviceBean.getDeTiming();

                                    boolean isAlert = false;
                                    boolean isComplete = false;
                                    // A timer counts only when a length is set. With maxTiming 300
                                    // and deTime 300, mTiming is 0, so the probe both alerts and
                                    // completes.
                                    if (maxTiming > 0) {
                                        long mTiming = maxTiming - deTime;
                                        if (mTiming <= 0) {
                                            isAlert = true;
                                        }
                                        isComplete = mTiming <= 0;
                                    }


                                    float internalTemp = foodDeviceBean.getInternalTemp();
                                    float targetTemp = foodDeviceBean.getTargetTemp();

                                    // A value of 0 or below on either side skips this check. For
                                    // example, internal 63.5 against a target of 63.0 both alerts
                                    // and completes.
                                    if (internalTemp > 0 && targetTemp > 0) {
                                        if (internalTemp >= targetTemp) {
                                            isAlert = true;
                                        }
                                        if (internalTemp >= targetTemp) {
                                            isComplete = true;
                                        }
                                    }

                                    // The dialog is raised once per id until it is confirmed, and
                                    // not for stopped probes. The id is added to the list even
                                    // when no dialog can be shown because the link is down.
                                    if (!mAlertIdList.contains(id) && isAlert && !mStopAlertIdList.contains(id)) {
                                        mAlertIdList.add(id);
                                        // The dialog is shown only while the device is connected.
                                        if (FoodDeviceAdapter.isConnectedBle) {
                                            DialogUtil.showCompleteDialog(
                                                    MainActivity.this,
                                                    mAlertIdList,
                                                    new DialogUtil.DialogListener() {
                                                        @Override
                                                        public void onConfirm() {
                                                            // Confirming handles every id in the shared list,
                                                            // not only the one that raised the dialog. Removing
                                                            // through the iterator lets the list be emptied
                                                            // while it is being walked.
                                                            Iterator<Integer> iterator = mAlertIdList.iterator();
                                                            while (iterator.hasNext()) {
                                                                int id1 = iterator.next();
                                                                mDeviceAdapterViewModel.refreshAlert(id1, false);
                                                                appStopAlert(id1);
                                                                stop(id1);
                                                                iterator.remove();
                                                            }
                                                        }
                                                    }
                                            );
                                        }
                                    }

                                    // Completion is recorded once per id; the two refresh calls
                                    // mark the bean in the view model as alerting and complete.
                                    if (!mCompleteIdList.contains(id) && isComplete && !mStopAlertIdList.contains(id)) {
                                        mCompleteIdList.add(id);
                                        mDeviceAdapterViewModel.refreshAlert(id, true);
                                        mDeviceAdapterViewModel.refreshComplete(id, true);
                                    }
                                    // The sound or vibration repeats every tick while the probe is
                                    // complete and its bean reports completed. stop() clears that
                                    // flag.
                                    if (isComplete) {
                                        if (foodDeviceBean.isCompleted()) {
                                            startAlertVoice();
                                        }
                                    }
                                    // A stopped probe re-arms once its temperature falls below 95%
                                    // of the target. For example, a target of 70 gives a threshold
                                    // of 66.5. The stored target is sent again with unit argument
                                    // 0, and the id leaves the stopped list.
                                    if (mStopAlertIdList.contains(id)) {
                                        Log.i(TAG, "检测重新开启探针：内部温度：" + internalTemp + "，目标温度：" + targetTemp);
                                        if (internalTemp < targetTemp * 0.95f) {
                                            appOpenCloseProbe(id, true);
                                            appSetTargetTemp(id, Math.round(SPFood.getTargetTemp(id)), 0);
                                            mStopAlertIdList.remove((Integer) id);
                                        }

                                    }

                                }


                            }

                        }
                    }

                    // The badge shows the number of complete probes and is refreshed every tick.
                    mMainActivityViewModel.getAlertNum().setValue(mCompleteIdList.size());


                    // Until the device has answered with its info, the request is repeated each
                    // second while the link is up.
                    if (!mHasMcuDevice) {
                        if (mBleDevice != null && mBleDevice.isConnectSuccess()) {
                            appGetDevice();
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(TIMING, 1000);
                }
            }
        };
        // Removing first leaves exactly one pending tick.
        mHandler.removeMessages(TIMING);
        mHandler.sendEmptyMessageDelayed(TIMING, 1000);


    }

    @Override
    protected void onDestroy() {
        // Wrapped because delBroad may already have unregistered itself.
        try {
            unregisterReceiver(delBroad);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Leaving the screen drops the Bluetooth link.
        if (mBluetoothService != null) {
            mBluetoothService.disconnectAll();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (mHandler != null) {
            mHandler.removeMessages(TIMING);
        }
        mHandler = null;
        super.onDestroy();


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mBinding.ivBack.getId()) {
            onBack();
        } else if (view.getId() == mBinding.consDevice.getId()) {
            int bleState = mMainActivityViewModel.getBleStateValue();
            if (bleState != 3 && bleState != 4 && bleState != 5) {//3：正在连接，4：扫描中，5：连接完成

                // In any other state (idle, failed or disconnected), tapping the status area
                // retries by running the permission checks again.
                checkPermission();


            }
        } else if (view.getId() == mBinding.ivSetting.getId()) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivityForResult(intent, REQUEST_SETTING);
        } else if (view.getId() == mBinding.ivRecord.getId()) {
            Intent intent = new Intent(MainActivity.this, RecordActivity.class);
            // RecordActivity is told whether a cook has been started.
            intent.putExtra("isStart", mIsStart);
            startActivity(intent);
        } else if (view.getId() == mBinding.tvBtn.getId()) {
            List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
            if (foodDeviceBeans == null) {
                return;
            }
            // While started, the button does nothing if every probe is complete. Otherwise it only
            // shows a tip, and its confirm handler is empty.
            if (mIsStart) {
                boolean complete = true;
                for (FoodDeviceBean bean : foodDeviceBeans) {
                    if (!bean.isCompleted()) {
                        complete = false;
                        break;
                    }
                }
                if (complete) {
                    return;
                }

                DialogUtil.showTipsDialog(
                        MainActivity.this,
                        getString(R.string.food_prompt),
                        getString(R.string.food_close_switch),
                        getString(R.string.food_ok), new DialogUtil.DialogListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            } else {
                boolean hasInDeviceProbe = false;
                for (FoodDeviceBean bean : foodDeviceBeans) {
                    // Starting needs at least one connected probe; the food or timer check is
                    // applied per probe below.
                    if (bean.isConnect()) {
                        hasInDeviceProbe = true;
                        break;
                    }
                }
                boolean hasCountDownTime = true;
                for (FoodDeviceBean bean : foodDeviceBeans) {
                    if (bean.getType() == 0) {
                        hasCountDownTime = false;
                    } else {
                        break;
                    }
                }

                if (!hasInDeviceProbe) {
                    Toast.makeText(this, getString(R.string.food_start_min_1_probe), Toast.LENGTH_LONG).show();
                    return;
                }
                // Starting switches on every connected probe that has a food or a timer and runs
                // its count-down.
                mIsStart = true;
                mBinding.tvBtn.setText(getString(R.string.food_started));
                for (FoodDeviceBean bean : foodDeviceBeans) {
                    if (bean.isConnect() && (bean.getType() != 0 || bean.getMaxDeTiming() > 0)) {
                        appOpenCloseProbe(bean.getId(), true);
                        mFoodDeviceAdapter.setOpenId(bean.getId(), true);
                        // Counting starts only for probes that have a timer length.
                        bean.setDeTiming(bean.getMaxDeTiming() > 0);
                    }
                }
                mDeviceAdapterViewModel.getList().setValue(foodDeviceBeans);

            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onServiceSuccess() {
        super.onServiceSuccess();
        if (mBluetoothService != null) {
            mBluetoothService.setOnCallback(this);
            mBluetoothService.setOnScanFilterListener(this);
            checkPermission();
        }
    }

    @Override
    public void bleClose() {
        Log.i(TAG, "bleClose");
        // State 0 falls to the default branches of the status helpers.
        mMainActivityViewModel.getBleState().setValue(0);
    }

    @Override
    public void onStartScan() {
        // A new scan means any earlier link is gone, so the adapter's dialogs and toggles are
        // disabled.
        FoodDeviceAdapter.isConnectedBle = false;
    }

    @Override
    public void onScanning(BleValueBean bleValueBean) {
        Log.i(TAG, "onScanning：" + bleValueBean.getMac());
        // Scanning stops at the first result reported here.
        mBluetoothService.stopScan();
    }

    @Override
    public void onDisConnected(String mac, int code) {
        Log.i(TAG, "onDisConnected：" + mac + "：" + code);
        FoodDeviceAdapter.isConnectedBle = false;
        // Reconnects only for status 133, at most five times in a row. The counter returns to 0
        // when services are discovered or when a disconnect falls through to the failure path below.
        if (mReconnectCount < 5 && code == 133) {
            mReconnectCount++;
            mBluetoothService.connectDevice(mMac, 2);
            return;
        }
        // This is the final failure path. State 7 shows the disconnected label, and each probe is
        // marked disconnected and flagged for first data so mcuResult can restore a running timer
        // after the next connection.
        mReconnectCount = 0;
        mHasMcuDevice = false;
        mMainActivityViewModel.getBleState().setValue(7);
        List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
        if (foodDeviceBeans != null) {
            for (FoodDeviceBean bean : foodDeviceBeans) {
                bean.setConnect(false);
                bean.setFirstData(true);
            }
        }
        mDeviceAdapterViewModel.getList().setValue(foodDeviceBeans);
    }

    @Override
    public void onServicesDiscovered(String mac) {
        // This flag also enables the completion dialogs and the tap-to-toggle timing in the
        // adapter callbacks.
        FoodDeviceAdapter.isConnectedBle = true;
        mReconnectCount = 0;
        Log.i(TAG, "==============================");
        Log.i(TAG, "发现服务：" + mac);

        // State 5 is the connected state.
        mMainActivityViewModel.getBleState().setValue(5);
        mBleDevice = mBluetoothService.getBleDevice(mMac);
        // A new wrapper is built for each connection; the app* helpers reach the device only from
        // this point on.
        mFoodTempData = new FoodTempData(mBleDevice);
        mFoodTempData.setFoodTempCallback(this);

        // The clock is synced before the first device-info request.
        appSyncTime();

        appGetDevice();
    }

    @Override
    public boolean onFilter(BleValueBean bleValueBean) {
        if (bleValueBean == null || bleValueBean.getMac() == null || mMac == null) {
            return false;
        }
        if (bleValueBean.getMac().equals(mMac)) {
            return true;
        }
        return false;
    }

    @Override
    public void mcuDevice(int probeNum, int isCharge, int batteryLevel, int currentTempUnit, int isAlert) {
        Log.i(TAG, "MCU上发设备信息：探针数量：" + probeNum + "，充电状态：" + isCharge + "，电量：" + batteryLevel + "，温度单位：" + currentTempUnit + "，警报类型：" + isAlert);
        mHasMcuDevice = true;
        if (isAlert == 0) {
            if (isCharge == 0) {
                mMainActivityViewModel.getBatteryState().setValue(0);
            } else {
                mMainActivityViewModel.getBatteryState().setValue(1);
            }
        } else {
            mMainActivityViewModel.getBatteryState().setValue(2);
        }
        mMainActivityViewModel.getBatteryNum().setValue(batteryLevel);
        mDeviceAdapterViewModel.refreshDevice(probeNum, isCharge, batteryLevel, currentTempUnit, isAlert);
        mDeviceAdapterViewModel.refreshAll(false);
        SPFood.setProbeNum(probeNum);
    }

    @Override
    public void mcuResult(int probeId, int insertState, int internalTemp, int internalTempUnit, int ambientTemp, int ambientTempUnit, int targetTemp, int targetTempUnit, int probeStatus, int isAlert, int timingState, int mode, int time, int alarmType) {
        Log.i(TAG, "MCU上发数据：探针编号：" + probeId
                + "，探针插入设备状态：" + insertState
                + "，当前温度：" + internalTemp
                + "，当前温度单位：" + internalTempUnit
                + "，环境温度：" + ambientTemp
                + "，环境温度单位：" + ambientTempUnit
                + "，目标温度：" + targetTemp
                + "，目标温度单位：" + targetTempUnit
                + "，探针插入肉状态：" + probeStatus
                + "，警报启动状态：" + isAlert
                + "，模式：" + mode
                + "，定时：" + time
                + "，警报类型：" + alarmType
                + "，计时状态：" + timingState);


        // The device numbers probes from 1 and the list ids start at 0, so probe 1 becomes id 0.
        probeId--;
        List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
        if (foodDeviceBeans == null) {
            return;
        }
        for (int i = 0; i < foodDeviceBeans.size(); i++) {
            FoodDeviceBean foodDeviceBean = foodDeviceBeans.get(i);
            if (foodDeviceBean.getId() == probeId) {
                if (time != 65535) {
                    foodDeviceBean.setDeviceDeTiming(time);
                } else {
                    foodDeviceBean.setDeviceDeTiming(65535);
                }

                // Restoring after a reconnect runs once per connection, on the probe's first data.
                // It applies only to an inserted probe whose bean has no food type, only when the
                // device reports a non-zero timing state with a time from 1 to 65534, and only
                // when the app has no timer of its own.
                if (foodDeviceBean.isConnect() && insertState == 1) {
                    if (foodDeviceBean.getType() == 0) {
                        if (foodDeviceBean.isFirstData()) {
                            foodDeviceBean.setFirstData(false);
                            if (timingState != 0 && time > 0 && time < 65535) {
                                if (foodDeviceBean.getDeTiming() == 0 && foodDeviceBean.getMaxDeTiming() == 0) {
                                    //非倒数计时模式，俗称断开重连
                                    Log.e(TAG, "食物温度计：断开重连");
                                    // The probe gets food type 9 and degree 0. The device's target
                                    // is stored as is, or converted with getCByF when its unit
                                    // flag is 1.
                                    SPFood.setFoodType(probeId, 9);
                                    SPFood.setDegree(probeId, 0);
                                    SPFood.setTargetTemp(probeId, targetTempUnit == 1 ? FoodUtil.getCByF(targetTemp) : targetTemp);
                                    SPFood.setTempUnit(internalTempUnit);
                                    foodDeviceBean.setType(9);
                                    foodDeviceBean.setTempUnit(internalTempUnit);
                                    mDeviceAdapterViewModel.refreshType(true);
                                    // With timingState 1 the timer stays paused with no length,
                                    // and the start stamp is moved back by the reported seconds;
                                    // time 120 puts it two minutes before now. Any other state
                                    // rebuilds a running count-down with length time.
                                    if (timingState == 1) {//暂停计时
                                        foodDeviceBean.setDeTiming(0);
                                        foodDeviceBean.setDeTiming(false);
                                        foodDeviceBean.setMaxDeTiming(0);
                                        foodDeviceBean.setTimingStartStamp(System.currentTimeMillis() - time * 1000);
                                    } else {
                                        foodDeviceBean.setDeTiming(0);
                                        foodDeviceBean.setDeTiming(true);
                                        foodDeviceBean.setMaxDeTiming(time);
                                        foodDeviceBean.setDeTimingStartStamp(System.currentTimeMillis());
                                        foodDeviceBean.setTimingStartStamp(System.currentTimeMillis());
                                    }

                                    try {
                                        // The newest stored record for this device supplies the
                                        // create time, so new readings join the interrupted cook.
                                        // An empty result throws, and the exception is only
                                        // logged.
                                        Long lastCreateTime = ((FoodTempRecord) DBHelper.getInstance().getFoodTempHelper().getAllDataByDesc(SPFood.getDeviceId()).get(0)).getCreateTime();
                                        mCreateTimeMap.put(probeId, lastCreateTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Marking the probe open lets the tick resume recording and
                                    // alerting for it.
                                    mFoodDeviceAdapter.setOpenId(probeId, true);

                                }
                            }
                        }

                    }
                }

                foodDeviceBean.setTempUnit(internalTempUnit);
                // The view model is given the zero-based id.
                mDeviceAdapterViewModel.refreshResult(probeId, insertState, internalTemp, internalTempUnit, ambientTemp, ambientTempUnit, targetTemp, targetTempUnit, probeStatus, isAlert, mode, time, alarmType, timingState, false);
                // The device's own alarm type then feeds the same alert and completion lists the
                // tick uses.
                onDeviceAlarm(probeId, alarmType);

                // Only the first bean with a matching id is updated. A report for an id not in the
                // list changes nothing.
                return;
            }

        }


    }

    @Override
    public void mcuSetTempUnitResult(int result) {
        Log.i(TAG, "MCU回复设置温度单位结果：" + result);
    }

    @Override
    public void mcuStopAlertResult(int result) {
        Log.i(TAG, "MCU回复停止警报结果：" + result);

    }

    @Override
    public void mcuSetTargetTempResult(int result) {
        Log.i(TAG, "MCU回复设置目标温度结果：" + result);
    }

    @Override
    public void mcuSetTimingResult(int result) {
        Log.i(TAG, "MCU回复设置定时结果：" + result);
    }

    @Override
    public void mcuOpenCloseResult(int result) {
        Log.i(TAG, "MCU回复开关机结果：" + result);
    }

    @Override
    public void mcuSyncTimeResult(int result) {
        Log.i(TAG, "MCU回复同步时间结果：" + result);

    }

    @Override
    public void mcuOpenCloseProbeResult(int result) {
        Log.i(TAG, "MCU回复开关探针结果：" + result);
    }


    @Override
    public void mcuStopAlert(int probeId) {
        Log.i(TAG, "MCU请求停止报警：" + probeId);
        List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
        if (foodDeviceBeans == null) {
            return;
        }
        if (probeId == 0) {
            for (FoodDeviceBean foodDeviceBean : foodDeviceBeans) {
                mDeviceAdapterViewModel.refreshAlert(foodDeviceBean.getId(), false);
                stop(foodDeviceBean.getId());
            }
        } else {
            mDeviceAdapterViewModel.refreshAlert(probeId - 1, false);
            stop(probeId - 1);
        }
    }


    @Override
    public void mcuBattery(int isCharge, int battery) {
        Log.i(TAG, "MCU上报电量：" + isCharge + "，" + battery);
        // A value of 0xff in either field causes the whole report to be ignored.
        if (isCharge == 0xff || battery == 0xff) {
            return;
        }
        // Charge state 0 maps to 0, states 1 and 2 to state 1, and anything else to state 2. These
        // are the three cases getBatteryIcon draws.
        switch (isCharge) {
            case 0:
                mMainActivityViewModel.getBatteryState().setValue(0);
                break;
            case 1:
            case 2:
                mMainActivityViewModel.getBatteryState().setValue(1);
                break;
            default:
                mMainActivityViewModel.getBatteryState().setValue(2);
                break;
        }
        mMainActivityViewModel.getBatteryNum().setValue(battery);
    }


    /**
     * APP请求获取设备信息
     */
    private void appGetDevice() {
        if (mFoodTempData != null) {
            mFoodTempData.appGetDevice();
            Log.i(TAG, "APP请求获取设备信息");
        }
    }

    private void appSetTempUnit(int isUnit) {
        if (mFoodTempData != null) {
            mFoodTempData.appSetTempUnit(isUnit);
            Log.i(TAG, "APP设置温度单位：" + isUnit);
        }
    }

    private void appStopAlert(int probeId) {
        if (mFoodTempData != null) {
            // Converts the zero-based id to the device's one-based number; id 0 is sent as 1. The
            // target, timing and probe helpers below do the same.
            probeId++;
            mFoodTempData.appStopAlert(probeId);
            Log.i(TAG, "MCU上发数据：探针编号：" + "1" + " APP停止设备报警：" + probeId);
        }
    }

    private void appSetTargetTemp(int probeId, int tempInteger, int unit) {
        if (mFoodTempData != null) {
            probeId++;
            mFoodTempData.appSetTargetTemp(probeId, tempInteger, unit);
            Log.i(TAG, "APP设置目标温度：编号：" + probeId + "，温度：" + tempInteger + "，温度单位：" + unit);
        }
    }

    private void appSetTiming(int probeId, int second, int mode) {
        if (mFoodTempData != null) {
            probeId++;
            mFoodTempData.appSetTiming(probeId, second, mode);
            Log.i(TAG, "MCU上发数据：探针编号：" + "APP设置定时：编号：" + probeId + "，秒：" + second + "，操作：" + mode);
        }
    }

    private void appOpenClose(boolean isOpen) {
        if (mFoodTempData != null) {
            mFoodTempData.appOpenClose(isOpen);
            Log.i(TAG, "APP开关设备：" + isOpen);
        }
    }

    /**
     * Calendar months run 0 to 11, so 1 is added. DAY_OF_WEEK runs from Sunday 1 to Saturday 7,
     * and the shift makes Monday 1 and Sunday 7; for example, Sunday goes 1, then 0, then 7.
     */
    private void appSyncTime() {
        if (mFoodTempData != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            week--;
            if (week == 0) {
                week = 7;
            }
            month += 1;
            mFoodTempData.appSyncTime(year, month, day, hour, minutes, second, week);
            Log.i(TAG, "APP同步时间：" + "年：" + year + "，月：" + month + "，日：" + day + "，时：" + hour + "，分：" + minutes + "，秒：" + second + "，一周第几天：" + week);
        }
    }


    private void appOpenCloseProbe(int probeId, boolean isOpen) {
        if (mFoodTempData != null) {
            probeId++;
            mFoodTempData.appOpenCloseProbe(probeId, isOpen);
            Log.i(TAG, "APP开关探针：编号：" + probeId + "，" + isOpen);
        }
    }


    /**
     * Any stop returns the button to its start text and clears mIsStart, even while other probes
     * are still running. A missing bean is tolerated: the id is still cleared from the map and
     * complete list and added to the stopped list.
     */
    private void stop(int id) {
        List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
        if (foodDeviceBeans == null) {
            return;
        }
        mBinding.tvBtn.setText(getString(R.string.food_start));
        mIsStart = false;
        FoodDeviceBean foodDeviceBean = null;
        int pos = 0;
        for (int i = 0; i < foodDeviceBeans.size(); i++) {
            if (id == foodDeviceBeans.get(i).getId()) {
                pos = i;
                foodDeviceBean = foodDeviceBeans.get(i);
                break;
            }
        }

        // Clears the stored stamps and the bean's timer, alert and complete flags, then closes the
        // probe on the device and silences it.
        if (foodDeviceBean != null) {
            SPFood.setStartStamp(id, 0L);
            SPFood.setStopStamp(id, 0L);
            mDeviceAdapterViewModel.clearTiming(pos);
            foodDeviceBean.setAlert(false);
            foodDeviceBean.setCompleted(false);
            appOpenCloseProbe(id, false);
            appStopAlert(id);
            if (!FoodUtil.isAvailableTemp(foodDeviceBean.getTargetTemp())) {
                foodDeviceBean.getMaxDeTiming();
            }
        }
        // Dropping the create time makes the next cook start a new group. The stopped list blocks
        // records and alerts for this probe until it is re-armed.
        mCreateTimeMap.remove(id);
        mCompleteIdList.remove((Integer) id);
        mStopAlertIdList.add(id);
        // A full refresh is needed because flags on the bean were changed directly rather than
        // through LiveData.
        mFoodDeviceAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the grill-complete dialog for the given id; confirming it does nothing.
     */
    public void showGrillCompleteDialog(int id) {
        DialogUtil.showGrillCompleteDialog(
                MainActivity.this,
                id,
                new DialogUtil.DialogListener() {
                    @Override
                    public void onConfirm() {
                    }
                }
        );
    }


    private void observe() {

        mMainActivityViewModel.getAlertNum().observe(MainActivity.this, integer -> {
            int num = mMainActivityViewModel.getAlertNumValue();
            if (num > 0) {
                mBinding.ivAlert.setVisibility(View.VISIBLE);
                mBinding.tvAlertNum.setVisibility(View.VISIBLE);
                mBinding.tvAlertNum.setText(String.valueOf(num));
            } else {
                mBinding.ivAlert.setVisibility(View.INVISIBLE);
                mBinding.tvAlertNum.setVisibility(View.INVISIBLE);
            }
        });
        mMainActivityViewModel.getBleState().observe(MainActivity.this, integer -> {
            int state = mMainActivityViewModel.getBleStateValue();
            mBinding.tvDeviceState.setText(getBleStateStr(state));
            mBinding.ivDeviceState.setImageDrawable(getBleStateIcon(state));


            // States 3 and 4 spin the status icon without end around its center, one turn per
            // second; any other state stops the spin.
            if (state == 3 || state == 4) {
                RotateAnimation rotateAnimation = new RotateAnimation(
                        0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                );
                rotateAnimation.setDuration(1000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                mBinding.ivDeviceState.setAnimation(rotateAnimation);
            } else {
                mBinding.ivDeviceState.clearAnimation();
            }
        });
        // One observer serves both battery values, so a change to either redraws with the latest
        // pair. A level outside 0 to 254 hides the battery display.
        Observer<Integer> batteryObserver = integer -> {
            int state = mMainActivityViewModel.getBatteryStateValue();
            int stateNum = mMainActivityViewModel.getBatteryNumValue();
            if (stateNum >= 0 && stateNum < 255) {
                mBinding.tvDeviceBattery.setVisibility(View.VISIBLE);
                mBinding.ivDeviceBattery.setVisibility(View.VISIBLE);
                mBinding.tvDeviceBattery.setText(stateNum + "%");
                mBinding.ivDeviceBattery.setImageDrawable(getBatteryIcon(state, stateNum));
            } else {
                mBinding.tvDeviceBattery.setVisibility(View.GONE);
                mBinding.ivDeviceBattery.setVisibility(View.GONE);
            }
        };
        mMainActivityViewModel.getBatteryState().observe(MainActivity.this, batteryObserver);
        mMainActivityViewModel.getBatteryNum().observe(MainActivity.this, batteryObserver);

        // Besides rebinding the adapter, this enables the start button only when some probe is
        // connected and some probe has a food type or a timer. The two conditions may be met by
        // different probes.
        mDeviceAdapterViewModel.getList().observe(MainActivity.this, foodDeviceBeans -> {

            mFoodDeviceAdapter.setList(foodDeviceBeans);

            boolean hasConnected = false;
            boolean hasFood = false;
            boolean hasTiming = false;
            for (FoodDeviceBean foodDeviceBean : foodDeviceBeans) {
                if (foodDeviceBean.isConnect()) {
                    hasConnected = true;
                }

                if (foodDeviceBean.getType() != 0) {
                    hasFood = true;
                }
                if (foodDeviceBean.getMaxDeTiming() > 0) {
                    hasTiming = true;
                }


            }
            boolean isDrawable = false;
            if (hasConnected && (hasFood || hasTiming)) {
                isDrawable = true;
            }
            mBinding.tvBtn.setEnabled(isDrawable);

        });
    }

    /**
     * Any state not listed, including 0, 1 and 2, uses the default icon.
     */
    private Drawable getBleStateIcon(int state) {
        Drawable drawable;
        switch (state) {
            default:
                drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_status_icon2);
                break;
            case 3://连接中
            case 4://扫描中
                drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_status_icon3);
                break;
            case 5://已连接
                drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_status_icon1);
                break;
            case 6://连接失败
            case 7://已断开
                drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_status_icon4);
                break;

        }
        return drawable;
    }

    private String getBleStateStr(int state) {
        String str;
        // State 0 and any unknown value fall to the default text.
        switch (state) {
            case 1://未开启地理位置权限
                str = getString(R.string.food_no_local_permission);
                break;
            case 2://定位服务未开启
                str = getString(R.string.food_not_open_local_service);
                break;
            case 3://连接中
            case 4://扫描中
                str = getString(R.string.food_connecting);
                break;
            case 5://已连接
                str = getString(R.string.food_connect_success);
                break;
            case 6://连接失败
                str = getString(R.string.food_connect_fail);
                break;

            case 7://已断开
                str = getString(R.string.food_disconnect);
                break;
            default://未开启蓝牙
                str = getString(R.string.food_not_open_ble);
                break;
        }
        return str;
    }

    private Drawable getBatteryIcon(int state, int num) {
        Drawable drawable = null;
        // State 0 picks a level icon in steps of 20; for example, 45 is above 40 and at most 60,
        // so it gets icon5. States 1 and 2 have fixed icons, and any other state returns null.
        switch (state) {
            case 0:
                if (num <= 20) {
                    drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon3);
                } else if (num <= 40) {
                    drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon4);
                } else if (num <= 60) {
                    drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon5);
                } else if (num <= 80) {
                    drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon6);
                } else {
                    drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon7);
                }
                break;
            case 2:
                drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon2);
                break;
            case 1:
                drawable = ContextCompat.getDrawable(MainActivity.this, R.drawable.foodtem_home_battery_icon1);
                break;
            default:
                break;
        }


        return drawable;
    }

    private void onBack() {
        // Back stops scanning and drops the link before closing.
        if (mBluetoothService != null) {
            mBluetoothService.stopScan();
            mBluetoothService.disconnectAll();
        }

        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1501 is handled here. Once hasLocationPermission passes, the checks run
        // again.
        if (requestCode == 1501) {
            if (hasLocationPermission()) {
                checkPermission();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1500 and 1502 run the checks again only when Bluetooth or location service is
        // then on. If they are still off, nothing happens.
        if (requestCode == 1500) {
            if (hasBluetooth()) {
                checkPermission();
            }
        } else if (requestCode == 1502) {
            if (hasLocationService()) {
                checkPermission();
            }
        } else if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK) {
            List<FoodDeviceBean> foodDeviceBeans = mDeviceAdapterViewModel.getList().getValue();
            if (foodDeviceBeans == null) {
                return;
            }
            int pos = 0;
            int id = 0;

            // If mSelectFoodId is not found, pos stays 0 and the first probe is used.
            for (int i = 0; i < foodDeviceBeans.size(); i++) {
                if (foodDeviceBeans.get(i).getId() == mSelectFoodId) {
                    id = foodDeviceBeans.get(i).getId();
                    pos = i;
                    break;
                }
            }
            id = foodDeviceBeans.get(pos).getId();
            mDeviceAdapterViewModel.refreshAll(true);


            // The target comes from SPFood. It is converted with getFByC when the stored unit is
            // 1, then rounded; under unit 0, a stored 62.6 is sent as 63.
            int targetTempUnit = SPFood.getTempUnit();
            float targetTemp = SPFood.getTargetTemp(id);
            int tempInteger;
            if (SPFood.getTempUnit() == 1) {
                tempInteger = Math.round(FoodUtil.getFByC(targetTemp));
            } else {
                tempInteger = Math.round(targetTemp);
            }
            if (mFoodDeviceAdapter.isOpenId(id)) {
                appSetTargetTemp(id, tempInteger, targetTempUnit);
            } else {
                appSetTargetTemp(id, tempInteger, targetTempUnit);
            }
            // After a food is chosen, the probe is opened on the device and in the adapter, and
            // its row is redrawn.
            appOpenCloseProbe(id, true);
            mFoodDeviceAdapter.setOpenId(id, true);
            mFoodDeviceAdapter.notifyItemChanged(pos);

            // When the probe has neither a start stamp nor a timer, choosing a food starts the
            // elapsed-time clock and sends a zero-second timing in mode 1.
            if (foodDeviceBeans.get(pos).getTimingStartStamp() == 0 &&
                    foodDeviceBeans.get(pos).getMaxDeTiming() <= 0) {
                foodDeviceBeans.get(pos).setTimingStartStamp(System.currentTimeMillis());
                appSetTiming(id, 0, 1);
            }
        } else if (requestCode == REQUEST_SETTING) {
            // Returning from settings reloads the beans whatever the result code is.
            mDeviceAdapterViewModel.refreshAll(false);
        }


    }

    @Override
    protected void onPermissionsOk() {
        // After the checks pass, connects with argument 2, as the reconnect path does, and shows
        // state 4 until services are discovered or a disconnect arrives.
        super.onPermissionsOk();
        mBluetoothService.connectDevice(mMac, 2);
        mMainActivityViewModel.getBleState().setValue(4);
    }

    /**
     * The single entry point for the permission checks, used by clicks, service binding and the
     * result handlers.
     */
    private void checkPermission() {

        initPermissions();
    }

    private boolean hasLocationPermission() {
        int check = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return check == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter.isEnabled();
    }

    private boolean hasLocationService() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // Either GPS or network location counts as an enabled location service.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void requestLocationPermission() {
        PermissionUtil.requestLocationPermission(MainActivity.this);
    }

    private void requestBluetooth() {
        PermissionUtil.requestBluetooth(MainActivity.this);
    }

    private void requestLocationService() {
        // Asks through a dialog first; the system request starts only when the user confirms.
        DialogUtil.showTipsDialog(
                MainActivity.this,
                getString(R.string.food_prompt),
                getString(R.string.food_open_local_service),
                getString(R.string.food_ok),
                new DialogUtil.DialogListener() {
                    @Override
                    public void onConfirm() {
                        PermissionUtil.requestLocationService(MainActivity.this);
                    }
                });
    }

    /**
     * 播放assets中的音频
     *
     * @param music 音频文件名
     */
    private void startVoice(String music) {
        // Plays a file from assets. The player releases itself when playback completes and is
        // released at once on any failure. The asset descriptor is closed in finally either way.
        MediaPlayer mp = null;
        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd(music);
            mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 发送震动命令
     *
     * @param time 震动时长（毫秒）
     */
    public void vibrate(long time) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }

    /**
     * 开始报警提示
     */
    private void startAlertVoice() {
        // Setting 0 plays the sound, 1 vibrates for 200 ms, 2 does both, and any other value stays
        // silent.
        switch (SPFood.getAlertType()){
            case 0://声音
                startVoice("food_alert.mp3");
                break;
            case 1://震动
                vibrate(200);
                break;
            case 2://声音+震动
                startVoice("food_alert.mp3");
                vibrate(200);
                break;
            default:
                break;
        }
    }
    /**
     * 开始Ding提示
     */
    private void startDingVoice() {
        // Uses the same mapping as startAlertVoice, with a different sound file.
        switch (SPFood.getAlertType()){
            case 0://声音
                startVoice("coffee_ding.wav");
                break;
            case 1://震动
                vibrate(200);
                break;
            case 2://声音+震动
                startVoice("coffee_ding.wav");
                vibrate(200);
                break;
            default:
                break;
        }
    }

    /**
     * @param alarmType 警报类型：0无警报 1达到设定温度 2时间到 3温度时间都到
     */
    private void onDeviceAlarm(int probeId, int alarmType) {
        // Unlike the tick, the device path splits the two flags. Type 1 raises the dialog without
        // marking completion, type 2 marks completion without a dialog, and unknown types fall
        // into case 0.
        boolean isAlert = false;
        boolean isComplete = false;
        switch (alarmType) {
            default:
            case 0:
                break;
            case 1:
                isAlert = true;
                break;
            case 2:
                isComplete = true;
                break;
            case 3:
                isAlert = true;
                isComplete = true;
                break;
        }


        // The same once-per-id dialog rule as in the tick applies, and the id is added even when
        // the link is down.
        if (!mAlertIdList.contains(probeId) && isAlert && !mStopAlertIdList.contains(probeId)) {
            mAlertIdList.add(probeId);
            if (FoodDeviceAdapter.isConnectedBle) {
                DialogUtil.showCompleteDialog(
                        MainActivity.this,
                        mAlertIdList,
                        new DialogUtil.DialogListener() {
                            @Override
                            public void onConfirm() {
                                Iterator<Integer> iterator = mAlertIdList.iterator();
                                while (iterator.hasNext()) {
                                    int id1 = iterator.next();
                                    mDeviceAdapterViewModel.refreshAlert(id1, false);
                                    appStopAlert(id1);
                                    stop(id1);
                                    iterator.remove();
                                }
                            }
                        }
                );
            }

        }

        if (!mCompleteIdList.contains(probeId) && isComplete && !mStopAlertIdList.contains(probeId)) {
            mCompleteIdList.add(probeId);
            mDeviceAdapterViewModel.refreshAlert(probeId, true);
            mDeviceAdapterViewModel.refreshComplete(probeId, true);
        }
        // Plays on every report whose type includes completion. It does not check the stopped list
        // or the bean's completed flag.
        if (isComplete) {
            startAlertVoice();
        }
    }

}
