/*
 * Settings screen for a connected temperature-humidity device. It renames and deletes the device
 * over HTTP and in the local database, switches between °C and °F, and edits temperature and
 * humidity alert ranges, calibration offsets and the optional Bluetooth features named by a
 * comma-separated support string. Settings are kept in SPHumiture preferences and pushed to the
 * device as BleUtils commands through HumitureBleData.getInstance(), and each send is skipped when
 * that instance is null. Slow or repeated actions go through mHandler messages handled in
 * uiHandlerMessage, which debounces alert saves and retries the find command. The host activity
 * learns of changes through fragmentToActivity.onEvent with numeric codes, and clickClick switches
 * the screen between connected and blocked states.
 */
package com.normevik.modulehygrothermograph.fragment;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.net.zalvotia.modulecustomize.CustomizeLayoutUtils;
import cn.net.zalvotia.modulecustomize.CustomizeModuleUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.modulebase.BaseApplication;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TextUtils;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulehygrothermograph.AlarmClockActivity;
import com.normevik.modulehygrothermograph.Ble.BleUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.Dialog.FindDeviceDialog;
import com.normevik.modulehygrothermograph.R;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.View.MySeekBar;
import com.normevik.modulehygrothermograph.View.SelectSeekBar;
import com.normevik.modulehygrothermograph.View.VerticalScrollView;

import java.util.Locale;

/**
 * onClick handles clicks for the name/MAC label, delete, version label, the two report-interval
 * boxes and the Wi-Fi entry. The alert toggles, calibration buttons and BLE feature switches use
 * their own listeners.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    //设置公制
    private TextView tv_del, tv_version_value;
    private TextView tv_mac, tv_version;
    private RadioGroup rb_unit;
    private ImageView iv_icon;
    /**
     * Counts taps on the version label. When it reaches 5 with a device loaded, onClick shows the
     * module info toast and resets it to 0.
     */
    private int clickNum = 0;
    private long appUserId;
    private String token;
    private DeviceHttpUtils deviceHttpUtils;


    /**
     * Set by clickClick. initView shows the signal icon only when this is true.
     */
    private boolean clickable = false;//界面是否可以点击

    //Wi-Fi模块
    private ConstraintLayout cl_wifi;
    private TextView tv_wifi_name, tv_wifi;
    private CheckBox rb_ten, rb_three;


    //预警
    private boolean isOpenHumidity, isOpenTemp;
    private Switch sw_humidity, sw_temp;
    private SelectSeekBar ssb_temp, ssb_humidity;
    private TextView tv_temp_warm, tv_humidity_warm, tv_temp_rang, tv_click_temp, tv_click_humidity, tv_alarm_clock, tv_humidity_rang;
    private ConstraintLayout cl_alarm_clock, cl_night_light, cl_bg_light;
    private LinearLayout cl_calibration, ll_bg_light, ll_ble_module;
    private View view_other, view_unit, view_wifi, view_remove_data;
    /**
     * Marks that an alert range or switch has changed; toSaveWarm does nothing while it is false.
     * Seekbar selections and both alert toggles set it to true.
     */
    private boolean isNeedRefresh;
    /**
     * Message codes for mHandler. WARM_DELAY runs toSaveWarm after a 500 ms debounce. FIND_DELAY
     * sends the find-device command, retrying every 1500 ms while no BLE instance exists.
     * CLICK_DELAY hides the loading view and re-enables the alert toggles.
     */
    private final int WARM_DELAY = 1;
    private final int FIND_DELAY = 2;
    private final int CLICK_DELAY = 3;
    private VerticalScrollView scrollView;

    //蓝牙温湿度新功能
    private int[] humidityMaxMin;
    /**
     * Alert ranges loaded from SPHumiture in initSb: index 0 takes the min and index 1 the max
     * reported by the seekbar's onSelect. Temperatures are kept in Celsius even when °F is shown,
     * because onSelect converts them with UnitUtils.FToC in that case. Humidity values are whole
     * numbers.
     */
    private float[] tempMaxMin;

    private float tempF;//华氏度
    private ConstraintLayout cl_tell_time;//整点报时
    private Switch sw_tell_time;
    private TextView tv_tell_time;
    private boolean tellTime;
    private Switch sw_night_light;
    private TextView tv_night_light;
    private boolean nightLight;
    private Switch sw_bg_light;
    private MySeekBar msb_bg_light;
    private TextView tv_bg_light;
    private boolean bgLight;

    private TextView tv_device_signal;
    private TextView tv_find_device;
    private TextView tv_remove_data;

    //温湿度校准
    private TextView tv_reply_calibration, tv_current_humidity, tv_humidity_calibration_value, tv_humidity_add, tv_humidity_few, tv_current_temp, tv_temp_calibration_value, tv_temp_add, tv_temp_few;
    /**
     * Offsets being edited. tempCalibration is in the unit currently shown and humidityCalibration
     * is in percentage points. Both move in 0.1 steps, and sendCalibration clamps them to -10..10.
     */
    private float tempCalibration, humidityCalibration;


    @Override
    protected int getLayoutId() {
        return R.layout.humiture_setting_fragment;
    }

    /**
     * When no device has been set, falls back to the database record for the device id saved in
     * SPHumiture. It then reads the user id and token that the update and delete requests send.
     */
    @Override
    protected void initData() {
        if (device == null) {
            device = DBHelper.getInstance().findDevice(SPHumiture.getInstance().getDeviceId());
        }
        appUserId = SP.getInstance().getAppUserId();
        token = SP.getInstance().getToken();
        setDevice(device);
        clickClick(clickable);
        // Attached again here because setDevice returns before attaching it when rb_unit, the
        // context or the device is null.
        rb_unit.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Runs delayed work posted to mHandler; the meaning of each code is given at WARM_DELAY.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {
        if (msg.what == WARM_DELAY) {
            toSaveWarm();
            // After the save, the alert toggles stay disabled for another 1500 ms until
            // CLICK_DELAY turns them back on.
            mHandler.sendEmptyMessageDelayed(CLICK_DELAY, 1500);

        } else if (msg.what == FIND_DELAY) {
            // Drops any queued duplicate so at most one find request is pending.
            mHandler.removeMessages(FIND_DELAY);
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().findDevice(0);
            } else {
                // Retries every 1500 ms until a BLE instance exists. Closing the find dialog or
                // toggling an alert removes the pending message.
                mHandler.sendEmptyMessageDelayed(FIND_DELAY, 1500);
            }
        } else if (msg.what == CLICK_DELAY) {
            dismissLoading();
            // Both toggles are bound together in initWarmModule, so one null check covers both.
            if (tv_click_humidity != null) {
                tv_click_humidity.setEnabled(true);
                tv_click_temp.setEnabled(true);
            }
        }
    }

    /**
     * Binds the header views, then the Wi-Fi, alert, BLE feature and data-removal sections.
     */
    @Override
    protected void initView(View view) {
        tv_del = (TextView) view.findViewById(R.id.tv_del);
        tv_mac = (TextView) view.findViewById(R.id.tv_mac);
        rb_unit = (RadioGroup) view.findViewById(R.id.rb_unit);
        view_unit = view.findViewById(R.id.view_unit);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_version_value = (TextView) view.findViewById(R.id.tv_version_value);
        scrollView = (VerticalScrollView) view.findViewById(R.id.scrollView);
        tv_device_signal = (TextView) view.findViewById(R.id.tv_device_signal);
        // The signal label is made visible even while disconnected; showDeviceSignal only fills in
        // the icon.
        tv_device_signal.setVisibility(View.VISIBLE);
        tv_mac.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        // scrollView must be bound before these calls: initWarmModule hands it both range seekbars
        // and bleModuleFunction hands it the backlight seekbar.
        initWifiModule();
        initWarmModule();
        bleModuleFunction();
        initRemoveData();
        // The signal icon is drawn only when clickClick has already marked the device as
        // connected.
        if (clickable)
            showDeviceSignal();
    }

    @Override
    protected void initListener() {

    }


    /**
     * Each time the screen resumes, asks the device for its status and rebuilds the alert section
     * from preferences.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().getDeviceStatus();
        }
        initSb();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mac) {
            showMoveName();
        } else if (v.getId() == R.id.tv_del) {
            showDeleteDialog();
        } else if (v.getId() == R.id.tv_version) {
            // Five taps on the version label show the module info from CustomizeModuleUtil.
            clickNum++;
            if (clickNum == 5 && device != null) {
                MyToast.makeText(getContext(), CustomizeModuleUtil.getModuleInfo(device.getType(),
                        device.getVid(), device.getPid(), TempStatusUtils.VERSION_NAME), 0);
                clickNum = 0;
            }
        } else if (v.getId() == R.id.rb_ten) {
            // The two CheckBoxes act as one choice, so the other box is cleared by hand. 10 * 60 =
            // 600 seconds is sent as the report interval.
            rb_ten.setChecked(true);
            rb_three.setChecked(false);
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.setReportTime(10 * 60));
            }
        } else if (v.getId() == R.id.rb_three) {
            rb_three.setChecked(true);
            rb_ten.setChecked(false);
            if (HumitureBleData.getInstance() != null) {
                // 30 * 60 = 1800 seconds. showWifiName ticks this box when the stored report time
                // equals that value.
                HumitureBleData.getInstance().dataSend(BleUtils.setReportTime(30 * 60));
            }
        } else if (v.getId() == R.id.tv_wifi) {
            // Event 10 hands Wi-Fi setup to the host activity.
            fragmentToActivity.onEvent(10, null);
        }
    }

    /**
     * Shows the device's unit, version, name with MAC, and image. After the base call it returns
     * when views, context or device are missing, so it can be called before initView without
     * touching any view.
     */
    @Override
    public void setDevice(Device device) {
        super.setDevice(device);
        if (rb_unit == null || getContext() == null || device == null) {
            return;
        }
        // The listener is removed while check() runs. Otherwise setting the saved unit would fire
        // checkedChangeListener, which resends the unit command, writes the database and notifies
        // the host.
        rb_unit.setOnCheckedChangeListener(null);
        // A device with no stored unit is treated as Celsius, and that value is set on the object.
        if (device.getUnit1() == null) {
            device.setUnit1(TempStatusUtils.TEMPUnit_C);
        }
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            rb_unit.check(R.id.rb_c);
        } else {
            rb_unit.check(R.id.rb_f);
        }
        rb_unit.setOnCheckedChangeListener(checkedChangeListener);
        tv_version_value.setText(device.getVersion());
        tv_mac.setText(TextUtils.setTitleText(getContext(), device.getDeviceName(), getResources().getColor(R.color.grayTextColor), 14, "Mac: " + device.getMac()));
        GlideShowImgUtil.showDefaultImgDevice(getContext(), DeviceTypeUtils.getDeviceImage(device.getType()), device.getIconUrl(), iv_icon);


        //自定义模块
        CustomizeLayoutUtils customizeLayoutUtils = new CustomizeLayoutUtils();
        customizeLayoutUtils.init(view, iv_icon, appUserId, token, device.getType(), device.getVid(), device.getPid());
    }


    /**
     * Reloads the alert section whenever the fragment becomes visible again (hidden is false).
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("devuser", hidden + "  hidden");
        if (!hidden) {
            initSb();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Reacts to a user's unit change. It stores the unit on the device, sends function 42 with the
     * new unit, then requests calibration and status so the device reports its values in that
     * unit. refreshWarm rescales the temperature seekbar, the device is saved to the database, and
     * event 2 passes the updated device to the host.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_c) {
                device.setUnit1(TempStatusUtils.TEMPUnit_C);
            } else if (checkedId == R.id.rb_f) {
                device.setUnit1(TempStatusUtils.TEMPUnit_F);
            }
            //发指令给蓝牙模块，更改公制
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(42, device.getUnit1(), 0));
                HumitureBleData.getInstance().dataSend(BleUtils.getCalibration());
                HumitureBleData.getInstance().getDeviceStatus();
            }
            refreshWarm();
            DBHelper.getInstance().updateDevice(device);
            fragmentToActivity.onEvent(2, device);
        }
    };

    /**
     * 修改设备名字
     */
    private void showMoveName() {
        // Opens a rename dialog prefilled with the current name. An empty entry shows a toast and
        // keeps the old name. Any other text is set on the device object before updateDevices
        // sends it.
        MoveDataDialogFragment dialogFragment = MoveDataDialogFragment.newInstance()
                .setTitle(getString(R.string.humiture_device_name), "")
                .setContent(device.getDeviceName(), "", 1)
                .setOnDialogListener(new MoveDataDialogFragment.OnDialogListener() {
                    @Override
                    public void tvSucceedListener(View v, String name) {
                        if (name.isEmpty()) {
                            Toast.makeText(getContext(), getResources().getString(R.string.input_device_name_txt), Toast.LENGTH_SHORT).show();
                        } else {
                            device.setDeviceName(name);
                            updateDevices();
                        }
                    }

                    @Override
                    public void tvCancelListener(View v) {

                    }
                });
        dialogFragment.show(getFragmentManager());
    }

    /**
     * 修改设备名字
     */
    private void updateDevices() {
        // Sends the full device record with the new name to the server. On code 200 it saves the
        // device locally, refreshes the title if the fragment is still attached, and broadcasts
        // REFRESH_DEVICE_DATA. Any other code changes nothing stored, although the in-memory
        // device already carries the new name.
        showLoading(30);
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postUpdateDevice(appUserId, token, device.getDeviceId(), device.getRoomId(),
                device.getDeviceName(), device.getMac(), device.getType(), device.getVid(), device.getPid(),
                new DeviceHttpUtils.OnUpdateDeviceListener() {
                    @Override
                    public void onSuccess(UpdateDeviceBean updateDeviceBean) {
                        dismissLoading();
                        if (updateDeviceBean.getCode() == 200) {
                            DBHelper.getInstance().updateDevice(device);
                            //更新数据库的名字用于广播
                            if (isAdded()) {
                                tv_mac.setText(TextUtils.setTitleText(getContext(),
                                        device.getDeviceName(), getResources().getColor(R.color.grayTextColor), 14, "Mac: " + device.getMac()));
                            }
                            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                        }
                    }

                    @Override
                    public void onFailed(UpdateDeviceBean updateDeviceBean) {
                        dismissLoading();
                        // When the request fails, the new name is still written to the local
                        // database, but no broadcast is sent.
                        DBHelper.getInstance().updateDevice(device);
                    }
                });
    }


    /**
     * 删除设备对话框
     */
    private void showDeleteDialog() {
        // Confirmation dialog for deletion. The button slots are swapped: the ok slot carries the
        // cancel label, and the cancel slot carries the ok label in warning red. So
        // onCancelListener is the path that confirms deletion.
        HintDataDialogFragment.newInstance()
                .setTitle(getString(R.string.delete_device_tips_title))
                .setOk(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.public_white))
                .setCancel(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                .setContent(null, true, 0)
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onCancelListener(View v) {
                        deleteDevice();
                    }

                    @Override
                    public void onSucceedListener(View v) {

                    }
                }).show(getChildFragmentManager());
    }

    /**
     * 删除设备
     */
    public void deleteDevice() {
        // Deletes the device on the server. On success it clears the stored dialog flag, Wi-Fi
        // name and records, and removes every temperature-humidity table entry, the device row,
        // its sort entry and its home data. It then broadcasts REFRESH_DEVICE_DATA, opens the main
        // activity and finishes this one.
        showLoading(30);
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postDeleteDevice(appUserId, token, device.getDeviceId(), new DeviceHttpUtils.OnDeleteDeviceListener() {
            @Override
            public void onSuccess(DeleteDeviceBean deleteDeviceBean) {
                dismissLoading();
                SPHumiture.getInstance().removeShowDialog();
                SPHumiture.getInstance().saveWiFiName("");
                SPHumiture.getInstance().clearRecord();
                DBHelper.getInstance().getDBTempHumidityHelper().deleteAllData(device.getDeviceId());
                DBHelper.getInstance().getDbTempHumidityWiFiHelper().delRecord(device.getDeviceId());
                DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(device.getDeviceId());
                DBHelper.getInstance().deleteDevice(device);
                DBHelper.getInstance().delDeviceSort(SP.getInstance().getSelectedHomeId(), device.getRoomId(), device.getDeviceId());
                DBHelper.getInstance().delhomeData(device.getDeviceId());
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                ARouter.getInstance().build("/app/MainActivity").navigation();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(DeleteDeviceBean deleteDeviceBean) {
                dismissLoading();
                // A failed request still removes the device locally and leaves the screen the same
                // way. Unlike the success path, it does not call clearRecord or delhomeData.
                DBHelper.getInstance().deleteDevice(device);
                DBHelper.getInstance().delDeviceSort(SP.getInstance().getSelectedHomeId(), device.getRoomId(), device.getDeviceId());

                SPHumiture.getInstance().saveWiFiName("");
                DBHelper.getInstance().getDBTempHumidityHelper().deleteAllData(device.getDeviceId());
                DBHelper.getInstance().getDbTempHumidityWiFiHelper().delRecord(device.getDeviceId());
                DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(device.getDeviceId());
                SPHumiture.getInstance().removeShowDialog();
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                ARouter.getInstance().build("/app/MainActivity").navigation();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                L.e(TAG, "网络异常");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    //------------------------------------------Wi-Fi模块----------------------------------------------

    /**
     * 设备获取配置网络信息，显示Wi-Fi名字
     */
    private void showWifiName() {
        // Only device type 54 has the Wi-Fi section. For that type the section is shown with the
        // stored network name and the report-interval box that matches the stored time.
        if (device.getType() != 54) {
            return;
        }
        cl_wifi.setVisibility(View.VISIBLE);
        String name = SPHumiture.getInstance().getWiFiName();
        // An empty stored name means no network is configured, so a placeholder text is shown
        // instead.
        if (name.isEmpty()) {
            name = getString(R.string.humiture_no_config_wifi);
        }
        tv_wifi_name.setText(name);
        // A stored value of 1800 seconds ticks the 30-minute box; any other value ticks the
        // 10-minute box.
        if (SPHumiture.getInstance().getReportTime() == 30 * 60) {
            rb_three.setChecked(true);
        } else {
            rb_ten.setChecked(true);
        }
    }

    private void initWifiModule() {
        tv_wifi_name = (TextView) view.findViewById(R.id.tv_wifi_name);
        tv_wifi = (TextView) view.findViewById(R.id.tv_wifi);
        cl_wifi = (ConstraintLayout) view.findViewById(R.id.cl_wifi);
        rb_ten = (CheckBox) view.findViewById(R.id.rb_ten);
        rb_three = (CheckBox) view.findViewById(R.id.rb_three);
        view_wifi = view.findViewById(R.id.view_wifi);
        // Both interval boxes and the Wi-Fi entry are routed through onClick.
        rb_ten.setOnClickListener(this);
        rb_three.setOnClickListener(this);
        tv_wifi.setOnClickListener(this);
        rb_ten.setText("10" + getString(R.string.humiture_min));
        rb_three.setText("30" + getString(R.string.humiture_min));
    }

    //------------------------------------------预警模块----------------------------------------------

    private void initWarmModule() {
        // Binds the alert section and wires both range seekbars. While a thumb is being dragged,
        // the toggles are disabled. On release, a loading view is shown and a save is scheduled.
        sw_humidity = (Switch) view.findViewById(R.id.sw_humidity);
        sw_temp = (Switch) view.findViewById(R.id.sw_temp);
        ssb_temp = (SelectSeekBar) view.findViewById(R.id.ssb_temp);
        ssb_humidity = (SelectSeekBar) view.findViewById(R.id.ssb_humidity);
        tv_temp_warm = (TextView) view.findViewById(R.id.tv_temp_warm);
        tv_humidity_warm = (TextView) view.findViewById(R.id.tv_humidity_warm);
        tv_temp_rang = (TextView) view.findViewById(R.id.tv_temp_rang);
        tv_click_humidity = (TextView) view.findViewById(R.id.tv_click_humidity);
        tv_click_temp = (TextView) view.findViewById(R.id.tv_click_temp);
        tv_humidity_rang = (TextView) view.findViewById(R.id.tv_humidity_rang);
        view_other = view.findViewById(R.id.view_other);
        tv_click_temp.setOnClickListener(onWarmClick);
        tv_click_humidity.setOnClickListener(onWarmClick);
        scrollView.setSelectSeekBarTemp(ssb_temp);
        scrollView.setSelectSeekBarHumidity(ssb_humidity);


        ssb_temp.setOnSelectListener(new SelectSeekBar.OnSelectListener() {
            @Override
            public void onSelect(float min, float max) {
                isNeedRefresh = true;
                // Fahrenheit selections are converted before storing, so tempMaxMin keeps one
                // scale whatever the display unit.
                if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                    tempMaxMin[0] = min;
                    tempMaxMin[1] = max;
                } else {
                    tempMaxMin[0] = UnitUtils.FToC(min);
                    tempMaxMin[1] = UnitUtils.FToC(max);
                }
            }

            @Override
            public void onClick() {
                // The toggles stay disabled until CLICK_DELAY runs, 1500 ms after the save.
                tv_click_humidity.setEnabled(false);
                tv_click_temp.setEnabled(false);
            }

            @Override
            public void onUp() {
                showLoading(10);
                // Debounce: each release cancels the pending save and restarts the 500 ms wait, so
                // several quick releases lead to a single save.
                mHandler.removeMessages(WARM_DELAY);
                mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
            }
        });
        ssb_humidity.setOnSelectListener(new SelectSeekBar.OnSelectListener() {
            @Override
            public void onSelect(float min, float max) {
                isNeedRefresh = true;
                // The cast truncates, so a selection of 45.8 is stored as 45.
                humidityMaxMin[0] = (int) min;
                humidityMaxMin[1] = (int) max;
            }

            @Override
            public void onClick() {
                tv_click_humidity.setEnabled(false);
                tv_click_temp.setEnabled(false);
            }

            @Override
            public void onUp() {
                showLoading(10);
                mHandler.removeMessages(WARM_DELAY);
                mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
            }
        });
    }

    /**
     * 保存干湿区间值
     */
    private void toSaveWarm() {
        // Writes both alert ranges to preferences, sends the combined alert config (both switches
        // and both ranges) to the device, and reports event 5 to the host.
        mHandler.removeMessages(WARM_DELAY);
        // Nothing is saved until a range or switch has changed. A detached fragment also skips the
        // save.
        if (!isNeedRefresh) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        SPHumiture.getInstance().saveWarmMaxMinHumidity(humidityMaxMin[0], humidityMaxMin[1]);
        SPHumiture.getInstance().saveWarmMaxMinTemp(tempMaxMin[0], tempMaxMin[1]);
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().dataSend(BleUtils.setWarmConfig(isOpenTemp, tempMaxMin[0], tempMaxMin[1], isOpenHumidity, humidityMaxMin[0], humidityMaxMin[1]));
        }
        if (fragmentToActivity != null) {
            fragmentToActivity.onEvent(5, null);
        }
    }

    /**
     * 刷新界面温湿度
     */
    private void refreshWarm() {
        // Sets the temperature seekbar bounds for the shown unit and places the stored range on
        // it. -20..60 °C and -4..140 °F cover the same span, since -20 °C is -4 °F and 60 °C is
        // 140 °F.
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            ssb_temp.setSelectRangValue(-20, 60);
            tv_temp_rang.setText(String.format("%s%s(%s)",
                    getString(R.string.humiture_tip_temp), getString(R.string.humiture_warm_temp_rang), TempStatusUtils.TEMP_C));
            // Only in the Celsius branch are the stored values held inside the bar's bounds.
            ssb_temp.setSelectValue(tempMaxMin[1] < -20 ? -20 : tempMaxMin[1], tempMaxMin[0] > 60 ? 60 : tempMaxMin[0]);
        } else {
            ssb_temp.setSelectRangValue(-4, 140);
            tv_temp_rang.setText(String.format("%s%s(%s)",
                    getString(R.string.humiture_tip_temp), getString(R.string.humiture_warm_temp_rang), TempStatusUtils.TEMP_F));
            // The int cast cuts the converted values to whole degrees.
            ssb_temp.setSelectValue(((int) UnitUtils.CToFOne(tempMaxMin[1])), ((int) UnitUtils.CToFOne(tempMaxMin[0])));
        }
        ssb_humidity.setSelectRangValue(0, 99);
        // Humidity spans 0..99. A stored value of 100 or more in index 0 is drawn as 99.
        ssb_humidity.setSelectValue(humidityMaxMin[1], humidityMaxMin[0] >= 100 ? 99 : humidityMaxMin[0]);
    }

    /**
     * Flips the humidity or temperature alert switch. It shows the loading view, saves the new
     * flag, shows or hides that alert's seekbar and range label, and schedules a save of the whole
     * alert config.
     */
    private View.OnClickListener onWarmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //湿度
            if (v.getId() == R.id.tv_click_humidity) {
                showLoading(10);
                isNeedRefresh = true;
                isOpenHumidity = !isOpenHumidity;
                SPHumiture.getInstance().saveHumidityWarmStatus(isOpenHumidity);
                if (isOpenHumidity) {
                    ssb_humidity.setVisibility(View.VISIBLE);
                    tv_humidity_rang.setVisibility(View.VISIBLE);
                } else {
                    tv_humidity_rang.setVisibility(View.GONE);
                    ssb_humidity.setVisibility(View.GONE);
                }
                sw_humidity.setChecked(isOpenHumidity);

                // Clearing every message here also drops any pending FIND_DELAY and CLICK_DELAY.
                // The same clear-and-post is repeated after the branches, which leaves a single
                // WARM_DELAY queued.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
                //温度
            } else if (v.getId() == R.id.tv_click_temp) {
                showLoading(10);
                isNeedRefresh = true;
                isOpenTemp = !isOpenTemp;
                SPHumiture.getInstance().saveTempWarmStatus(isOpenTemp);
                if (isOpenTemp) {
                    ssb_temp.setVisibility(View.VISIBLE);
                    tv_temp_rang.setVisibility(View.VISIBLE);
                } else {
                    ssb_temp.setVisibility(View.GONE);
                    tv_temp_rang.setVisibility(View.GONE);
                }
                sw_temp.setChecked(isOpenTemp);
            }
            // This runs for any view, so a temperature click schedules its save here as well.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
        }
    };


    /**
     * 刷新预警数据
     */
    public void initSb() {
        // Rebuilds the alert section from preferences. The flags are read first so they are
        // current even when the views are not yet bound.
        isOpenTemp = SPHumiture.getInstance().isOpenTempWarm();
        isOpenHumidity = SPHumiture.getInstance().isOpenHumidityWarm();

        // sw_temp is bound in initWarmModule; before that point, only the flags are loaded.
        if (sw_temp == null) {
            return;
        }

        sw_temp.setChecked(isOpenTemp);
        sw_humidity.setChecked(isOpenHumidity);
        if (!isOpenTemp) {
            ssb_temp.setVisibility(View.GONE);
            tv_temp_rang.setVisibility(View.GONE);
        } else {
            ssb_temp.setVisibility(View.VISIBLE);
            tv_temp_rang.setVisibility(View.VISIBLE);
        }
        if (!isOpenHumidity) {
            ssb_humidity.setVisibility(View.GONE);
            tv_humidity_rang.setVisibility(View.GONE);
        } else {
            ssb_humidity.setVisibility(View.VISIBLE);
            tv_humidity_rang.setVisibility(View.VISIBLE);
        }
        // The arrays are replaced from storage, which drops any unsaved seekbar edits.
        tempMaxMin = SPHumiture.getInstance().getWarmMaxMinTemp();
        humidityMaxMin = SPHumiture.getInstance().getWarmMaxMinHumidity();
        // %% in the format prints one literal percent sign, so the label ends in (%).
        tv_humidity_rang.setText(String.format("%s%s(%%)",
                getString(R.string.humiture_tip_humidity), getString(R.string.humiture_warm_temp_rang)));
        refreshWarm();
    }


    //--------------------------------------蓝牙温湿度新功能---------------------------------------

    /**
     * 判断显示蓝牙模块的那几个Item
     */
    public void bleModuleFunction() {
        // Shows the optional BLE feature items named by the support string from SPHumiture. The
        // string is read as comma-separated flags, where "1" means supported: index 0 calibration,
        // 1 alarm clock, 2 hourly chime, 3 night light, 4 backlight, 6 find device. Indices 0 to 4
        // are read without a length check, so the string needs at least five fields. For example,
        // "1,0,1,1,0" shows calibration, hourly chime and night light and skips find device.
        if (view == null) {
            return;
        }
        ll_ble_module = (LinearLayout) view.findViewById(R.id.ll_ble_module);

        //温湿度校准
        if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",")[0].equals("1")) {
            cl_calibration = (LinearLayout) view.findViewById(R.id.cl_calibration);
            tv_reply_calibration = (TextView) view.findViewById(R.id.tv_reply_calibration);
            tv_current_temp = (TextView) view.findViewById(R.id.tv_current_temp);
            tv_temp_calibration_value = (TextView) view.findViewById(R.id.tv_temp_calibration_value);
            tv_temp_few = (TextView) view.findViewById(R.id.tv_temp_few);
            tv_temp_add = (TextView) view.findViewById(R.id.tv_temp_add);
            tv_current_humidity = (TextView) view.findViewById(R.id.tv_current_humidity);
            tv_humidity_calibration_value = (TextView) view.findViewById(R.id.tv_humidity_calibration_value);
            tv_humidity_few = (TextView) view.findViewById(R.id.tv_humidity_few);
            tv_humidity_add = (TextView) view.findViewById(R.id.tv_humidity_add);


            tv_humidity_few.setOnClickListener(onCalibrationListener);
            tv_humidity_add.setOnClickListener(onCalibrationListener);
            tv_temp_few.setOnClickListener(onCalibrationListener);
            tv_temp_add.setOnClickListener(onCalibrationListener);
            tv_reply_calibration.setOnClickListener(onCalibrationListener);

            cl_calibration.setVisibility(View.VISIBLE);
            refreshCalibration();
        }

        //闹钟
        if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",")[1].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            tv_alarm_clock = (TextView) view.findViewById(R.id.tv_alarm_clock);
            cl_alarm_clock = (ConstraintLayout) view.findViewById(R.id.cl_alarm_clock);
            tv_alarm_clock.setVisibility(View.VISIBLE);
            cl_alarm_clock.setVisibility(View.VISIBLE);
            tv_alarm_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), AlarmClockActivity.class));
                }
            });
        }

        //整点报时
        if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",")[2].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            cl_tell_time = (ConstraintLayout) view.findViewById(R.id.cl_tell_time);
            sw_tell_time = (Switch) view.findViewById(R.id.sw_tell_time);
            tv_tell_time = (TextView) view.findViewById(R.id.tv_tell_time);
            cl_tell_time.setVisibility(View.VISIBLE);
            sw_tell_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local flag is flipped and function 36 is sent with 1 for on and 0 for
                    // off. updateTellTime below reads the stored state into the flag and the
                    // switch.
                    tellTime = !tellTime;
                    if (HumitureBleData.getInstance() != null) {
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(36, tellTime ? 1 : 0, 0));
                    }
                }
            });
            updateTellTime();
        }

        //夜灯
        if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",")[3].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            cl_night_light = (ConstraintLayout) view.findViewById(R.id.cl_night_light);
            sw_night_light = (Switch) view.findViewById(R.id.sw_night_light);
            tv_night_light = (TextView) view.findViewById(R.id.tv_night_light);
            cl_night_light.setVisibility(View.VISIBLE);
            sw_night_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nightLight = !nightLight;
                    if (HumitureBleData.getInstance() != null) {
                        // Function 38 carries the night-light state in the same way.
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(38, nightLight ? 1 : 0, 0));
                    }
                }
            });
            updateNightLight();
        }

        //背景灯
        if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",")[4].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            cl_bg_light = (ConstraintLayout) view.findViewById(R.id.cl_bg_light);
            sw_bg_light = (Switch) view.findViewById(R.id.sw_bg_light);
            ll_bg_light = (LinearLayout) view.findViewById(R.id.ll_bg_light);
            tv_bg_light = (TextView) view.findViewById(R.id.tv_bg_light);
            msb_bg_light = (MySeekBar) view.findViewById(R.id.msb_bg_light);
            scrollView.setMySeekBar(msb_bg_light);
            cl_bg_light.setVisibility(View.VISIBLE);
            sw_bg_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bgLight = !bgLight;
                    // The stored brightness is sent along with the on or off state, and is put
                    // back on the seekbar when the light is turned on.
                    int value = SPHumiture.getInstance().getBgLightValue();
                    if (bgLight) {
                        ll_bg_light.setVisibility(View.VISIBLE);
                        msb_bg_light.setSelectValue(value);
                    } else {
                        ll_bg_light.setVisibility(View.GONE);
                    }
                    if (HumitureBleData.getInstance() != null) {
                        // Function 40 takes the on/off flag and the brightness value.
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(40, bgLight ? 1 : 0, value));
                    }
                }
            });
            msb_bg_light.setOnSelectListener(new MySeekBar.OnSelectListener() {
                @Override
                public void onSelect(int value) {
                    // Each new brightness is saved first, then read back from storage and sent
                    // with the light marked as on.
                    SPHumiture.getInstance().saveBgLightValue(value);
                    if (HumitureBleData.getInstance() != null) {
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(40, 1, SPHumiture.getInstance().getBgLightValue()));
                    }
                    showLoading(2);
                }

                @Override
                public void onClick() {

                }

                @Override
                public void onCancel() {
                }
            });
            updateBgLight();
        }

        //寻找设备
        if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",").length >= 7) {
            if (SPHumiture.getInstance().getBleModuleSupportFunctions().split(",")[6].equals("1")) {
                showFindDevice();
            } else {
                if (tv_find_device != null) {
                    tv_find_device.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showFindDevice() {
        // Shows the find-device item. A click while isCanFindDevice is false shows a toast.
        // Otherwise it opens the dialog, and 500 ms later FIND_DELAY sends findDevice(0).
        tv_find_device = (TextView) view.findViewById(R.id.tv_find_device);
        tv_find_device.setVisibility(View.VISIBLE);
        setFindDeviceCanClick(isCanFindDevice);
        tv_find_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCanFindDevice) {
                    MyToast.makeText(getContext(), getString(R.string.humiture_device_ble_close), 0);
                    return;
                }
                FindDeviceDialog.newInstance()
                        .setProduct(DeviceTypeUtils.getDeviceImage(device.getType()), device.getIconUrl())
                        .setSoundState(SPHumiture.getInstance().isOpenSound())
                        .setOnDialogListener(new FindDeviceDialog.OnDialogListener() {
                            @Override
                            public void onSoundClick(boolean isOpen) {
                                // The sound choice is saved and sent to the device immediately.
                                SPHumiture.getInstance().saveOpenSound(isOpen);
                                if (HumitureBleData.getInstance() != null) {
                                    HumitureBleData.getInstance().setSound(isOpen);
                                }
                            }

                            @Override
                            public void onCloseClick() {
                                if (HumitureBleData.getInstance() != null) {
                                    // Closing the dialog sends findDevice(1) and cancels a pending
                                    // or retrying FIND_DELAY.
                                    HumitureBleData.getInstance().findDevice(1);
                                }
                                mHandler.removeMessages(FIND_DELAY);
                            }
                        }).show(getFragmentManager());
                mHandler.sendEmptyMessageDelayed(FIND_DELAY, 500);
            }
        });
    }

    /**
     * 刷新温湿度校准信息
     */
    public void refreshCalibration() {
        // Loads the stored offsets, read as "°C,°F,humidity"; the temperature offset comes from
        // field 0 or 1 depending on the shown unit. It first re-enables calibration taps, which
        // onCalibrationListener disabled. Any parse or index error is printed and the previous
        // values stay; for example, a string with two fields keeps both old offsets.
        try {
            isCanClick = true;
            String[] cali = SPHumiture.getInstance().getCalibration().split(",");
            humidityCalibration = Float.parseFloat(cali[2]);
            if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                tempCalibration = Float.parseFloat(cali[0]);
            } else {
                tempCalibration = Float.parseFloat(cali[1]);
            }
            showCalibration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示校准值
     */
    private void showCalibration() {
        // Colours and labels the offsets. A value of 0 shows grey with an empty label; anything
        // else shows blue with a signed value, e.g. 1.5 gives "+1.5" and a humidity of -0.3 gives
        // "-0.3%". Returns early when the calibration views were never bound or the fragment is
        // detached.
        if (tv_current_temp == null || getContext() == null) {
            return;
        }
        boolean isNoCalibration = tempCalibration == 0;
        if (isNoCalibration) {
            tv_current_temp.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_temp_calibration_value.setText("");
        } else {
            tv_current_temp.setTextColor(getResources().getColor(R.color.blue));
            tv_temp_calibration_value.setText(reserveOne(tempCalibration));
        }
        if (humidityCalibration == 0) {
            tv_current_humidity.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_humidity_calibration_value.setText("");
        } else {
            tv_current_humidity.setTextColor(getResources().getColor(R.color.blue));
            tv_humidity_calibration_value.setText(reserveOne(humidityCalibration) + "%");
        }
    }

    /**
     * 保留1位小数，展示校准数值
     *
     * @param value 温湿度校准值
     * @return 正数带"+"号的字符串
     */
    private String reserveOne(float value) {
        // Locale.US keeps '.' as the decimal sign whatever the phone language. Positive values get
        // a "+" sign; 0 prints "0.0" and -2 prints "-2.0".
        String format = "%.1f";
        if (value > 0) {
            format = "+" + format;
        }
        return String.format(Locale.US, format, value);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener onCalibrationListener = new View.OnClickListener() {
        // Steps an offset by 0.1, or resets both offsets to 0, then sends. Further taps are
        // ignored until refreshCalibration or clickClick sets isCanClick again.
        @Override
        public void onClick(View v) {
            if (!isCanClick) {
                return;
            }
            if (v.getId() == R.id.tv_humidity_add) {
                // Scaling by 10 keeps one-decimal steps: 0.3 becomes (3 + 1) / 10 = 0.4.
                humidityCalibration = (humidityCalibration * 10 + 1) / 10;
            } else if (v.getId() == R.id.tv_humidity_few) {
                humidityCalibration = (humidityCalibration * 10 - 1) / 10;
            } else if (v.getId() == R.id.tv_temp_add) {
                tempCalibration = (tempCalibration * 10 + 1) / 10;
            } else if (v.getId() == R.id.tv_temp_few) {
                tempCalibration = (tempCalibration * 10 - 1) / 10;
            } else if (v.getId() == R.id.tv_reply_calibration) {
                humidityCalibration = 0;
                tempCalibration = 0;
            }
            isCanClick = false;
            sendCalibration();
        }
    };

    /**
     * 发送校准到设备
     */
    private void sendCalibration() {
        // Clamps both offsets to -10..10 with a toast, e.g. 10.1 becomes 10. Only when a BLE
        // instance exists does it report event 29, send the offsets in °C, °F and humidity,
        // request status, and save them to preferences.
        if (tempCalibration > 10) {
            MyToast.makeText(getContext(), getString(R.string.humiture_up_limit_temp), 0);
            tempCalibration = 10f;
        } else if (tempCalibration < -10) {
            MyToast.makeText(getContext(), getString(R.string.humiture_down_limit_temp), 0);
            tempCalibration = -10f;
        }
        if (humidityCalibration > 10f) {
            MyToast.makeText(getContext(), getString(R.string.humiture_up_limit_humidity), 0);
            humidityCalibration = 10f;
        } else if (humidityCalibration < -10f) {
            MyToast.makeText(getContext(), getString(R.string.humiture_down_limit_humidity), 0);
            humidityCalibration = -10f;
        }

        if (HumitureBleData.getInstance() != null) {
            fragmentToActivity.onEvent(29, null);
            HumitureBleData.getInstance().dataSend(BleUtils.setCalibration(calibrationC(), calibrationF(), humidityCalibration));
            HumitureBleData.getInstance().getDeviceStatus();
            SPHumiture.getInstance().saveCalibration(calibrationC(), calibrationF(), humidityCalibration);
        }
    }

    /**
     * -100 marks that no reading has arrived yet; setCurrentCalibration draws nothing while tempC
     * holds that value.
     */
    private float tempC = -100;
    /**
     * Gates the calibration buttons; onCalibrationListener clears it after each tap.
     */
    private boolean isCanClick = true;
    private float humidity;


    /**
     * 设置温湿度
     *
     * @param tempC    摄氏度
     * @param temaF    华氏度
     * @param humidity 湿度
     */
    public void setCurrentCalibration(float tempC, float temaF, float humidity) {
        // Stores the latest reading even before the calibration views exist, then shows it in the
        // current unit. Numbers are joined as float strings, so 23.5 prints as 23.5 followed by
        // the unit text.
        this.tempC = tempC;
        this.tempF = temaF;
        this.humidity = humidity;
        if (tv_current_humidity == null) {
            return;
        }
        if (tempC == -100) {
            return;
        }
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            tv_current_temp.setText(tempC + TempStatusUtils.TEMP_C + "");
        } else {
            tv_current_temp.setText(temaF + TempStatusUtils.TEMP_F + "");
        }
        tv_current_humidity.setText(humidity + "%");
    }

    /**
     * 更新整点报时
     */
    public void updateTellTime() {
        // Needs sw_tell_time, which bleModuleFunction binds only when the chime flag is 1.
        tellTime = SPHumiture.getInstance().getTellTime();
        sw_tell_time.setChecked(tellTime);
    }


    /**
     * 更新夜灯
     */
    public void updateNightLight() {
        nightLight = SPHumiture.getInstance().getNightLight();
        sw_night_light.setChecked(nightLight);
    }

    /**
     * 更新背景灯开关
     */
    public void updateBgLight() {
        // Syncs the backlight switch and, when it is on, shows the brightness seekbar with the
        // stored value. Needs the views bound by the backlight branch of bleModuleFunction.
        bgLight = SPHumiture.getInstance().getBgLight();
        sw_bg_light.setChecked(bgLight);
        if (sw_bg_light.isChecked()) {
            ll_bg_light.setVisibility(View.VISIBLE);
            msb_bg_light.setSelectValue(SPHumiture.getInstance().getBgLightValue());
        } else {
            ll_bg_light.setVisibility(View.GONE);
        }
    }

    /**
     * 蓝牙清除数据
     */
    public void initRemoveData() {
        // Wires the clear-data item; confirming its dialog sends event 25 to the host.
        tv_remove_data = (TextView) view.findViewById(R.id.tv_remove_data);
        view_remove_data = (View) view.findViewById(R.id.view_remove_data);
        tv_remove_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDataDialogFragment.newInstance()
                        .setTitle(getString(R.string.warm_reminder_title))
                        .setOk(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.public_white))
                        .setCancel(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                        .setContent(getString(R.string.humiture_del_data_tip), true, getContext().getResources().getColor(R.color.blackTextColor))
                        .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                            @Override
                            public void onSucceedListener(View v) {
                                fragmentToActivity.onEvent(25, null);
                            }

                            @Override
                            public void onCancelListener(View v) {

                            }
                        }).show(getChildFragmentManager());
            }
        });
    }

    /**
     * 未连接界面不可点击
     */
    public void clickClick(boolean clickable) {
        // Records whether the device is connected and mirrors that into isCanClick. When
        // disconnected, overlay views cover the alert, unit, Wi-Fi and clear-data areas and answer
        // taps with a toast; when connected, the overlays are hidden. The null checks allow calls
        // before initView.
        this.clickable = clickable;
        isCanClick = clickable;

        if (clickable) {
            if (view_other != null) {
                view_other.setVisibility(View.GONE);
            }
            if (view_unit != null) {
                view_unit.setVisibility(View.GONE);
            }
            if (view_wifi != null) {
                view_wifi.setVisibility(View.GONE);
            }
            if (view_remove_data != null) {
                view_remove_data.setVisibility(View.GONE);
            }
        } else {
            if (view_other != null) {
                view_other.setVisibility(View.VISIBLE);
                view_other.setOnClickListener(viewClick);
            }
            if (view_unit != null) {
                view_unit.setVisibility(View.VISIBLE);
                view_unit.setOnClickListener(viewClick);
            }
            if (view_wifi != null) {
                view_wifi.setVisibility(View.VISIBLE);
                view_wifi.setOnClickListener(viewClick);
            }
            if (view_remove_data != null) {
                view_remove_data.setVisibility(View.VISIBLE);
                view_remove_data.setOnClickListener(viewClick);
            }
        }
    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a covered area while disconnected shows this prompt asking the user to
            // connect the device.
            MyToast.makeText(getContext(), R.string.humiture_connect_dev_tips, Toast.LENGTH_SHORT);
        }
    };

    /**
     * 设备连接才展示蓝牙信号
     */
    public void showDeviceSignal() {
        // Picks the signal icon from the stored RSSI through TempStatusUtils.getIconSignal.
        if (tv_device_signal == null || getContext() == null) {
            return;
        }
        tv_device_signal.setVisibility(View.VISIBLE);
        int rssi = SPHumiture.getInstance().getSignalDb();
        tv_device_signal.setCompoundDrawablesWithIntrinsicBounds(0, 0, TempStatusUtils.getIconSignal(rssi), 0);
    }

    public void hideDeviceSignal() {
        if (tv_device_signal == null || getContext() == null) {
            return;
        }
        // The label stays visible; only its icon changes to a fixed one.
        tv_device_signal.setVisibility(View.VISIBLE);
        tv_device_signal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_signal_icon1, 0);
    }

    /**
     * Read at click time by the find-device listener, so changes made through
     * setFindDeviceCanClick apply without rebuilding the item.
     */
    private boolean isCanFindDevice = false;

    /**
     * 是否可以点击 寻找设备
     */
    public void setFindDeviceCanClick(boolean isCanFindDevice) {
        this.isCanFindDevice = isCanFindDevice;
    }

    /**
     * The shown temperature offset in °C and in °F (an offset of 1 °C is 1.8 °F).
     */
    private float calibrationC() {
        // When °F is shown, the offset is divided by 1.8 and rounded to one decimal: 1.0 °F gives
        // round(5.56) = 6, so 0.6 °C.
        return device.getUnit1() == TempStatusUtils.TEMPUnit_C ? tempCalibration : Math.round(tempCalibration / 1.8f * 10) / 10f;
    }

    private float calibrationF() {
        // When °C is shown, the offset is multiplied by 18, rounded, then divided by 10: 1.5 °C
        // gives round(27.0) / 10 = 2.7 °F.
        return device.getUnit1() == TempStatusUtils.TEMPUnit_C ? Math.round(tempCalibration * 18) / 10f : tempCalibration;
    }
}
