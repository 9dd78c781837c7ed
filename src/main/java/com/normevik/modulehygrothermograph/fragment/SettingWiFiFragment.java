/*
 * Settings screen for one temperature and humidity device. It shows the name, unit, report
 * interval, alert bounds, calibration offsets and the extra functions the device supports. Each
 * change is sent over the live BLE link from HumitureBleData when there is one. Otherwise it is
 * saved in SPHumiture and its row is marked with the tip icon that flags an unsynced setting.
 * Every change is also passed to the host through fragmentToActivity.onEvent as a numeric event
 * code with a BleUtils.replenishData payload, and bleConnectRefreshNet re-posts these payloads on
 * request. Alert edits are debounced through mHandler messages so that toSaveWarm runs once the
 * user stops, and initData relies on the views that initView has already found.
 */
package com.normevik.modulehygrothermograph.fragment;

import android.content.Intent;
import android.os.Message;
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
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.BaseApplication;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulehygrothermograph.AlarmBean;
import com.normevik.modulehygrothermograph.AlarmClockWiFiActivity;
import com.normevik.modulehygrothermograph.Ble.BleUtils;
import com.normevik.modulehygrothermograph.Ble.HumitureBleData;
import com.normevik.modulehygrothermograph.R;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.View.MySeekBar;
import com.normevik.modulehygrothermograph.View.SelectSeekBar;
import com.normevik.modulehygrothermograph.View.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingWiFiFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_del, tv_mac, tv_alarm_clock, tv_report, tv_wifi_name, tv_wifi, tv_unit, tv_humidity_warm, tv_temp_warm, tv_humidity_rang, tv_temp_rang;
    private TextView tv_humidity_few, tv_humidity_add, tv_tell_time, tv_night_light, tv_click_humidity, tv_click_temp, tv_bg_light, tv_version, tv_version_value;
    private Switch sw_humidity, sw_temp;
    private SelectSeekBar ssb_temp, ssb_humidity;
    private CheckBox rb_ten, rb_three;
    /**
     * Temperature alert bounds, kept in Celsius whatever the display unit. The slider's first
     * callback value goes into index 0 and its second into index 1. refreshWarm draws index 1
     * first, and the server string is index 1, an underscore, then index 0. The array is null
     * until initWarmSb loads it.
     */
    private float[] tempMaxMin;
    /**
     * Humidity alert bounds as whole percent, truncated from the slider's floats, with the same
     * index order as tempMaxMin. It is null until initWarmSb loads it, and refreshWarm checks for
     * that.
     */
    private int[] humidityMaxMin;

    private RadioGroup rb_unit;
    private ImageView iv_icon;
    private View view_wifi, view_remove_data, view_other, view_unit;
    private DeviceHttpUtils deviceHttpUtils;
    private long appUserId;
    private String token;
    private boolean isOpenHumidity, isOpenTemp;
    private ConstraintLayout cl_wifi, cl_warm;
    private LinearLayout ll_bg_light;
    private TextView tv_remove_data;
    /**
     * Set by any alert slider or toggle edit and cleared by toSaveWarm. toSaveWarm returns at once
     * while this is false, so a queued WARM_DELAY with no edits sends nothing.
     */
    private boolean isNeedRefresh;
    private LinearLayout cl_calibration, ll_ble_module;
    private TextView tv_calibration, tv_reply_calibration, tv_current_temp, tv_temp_calibration_value, tv_current_humidity, tv_humidity_calibration_value, tv_alarm_clock_tip;
    private TextView tv_temp_few, tv_temp_add;
    private float tempCalibration, humidityCalibration;

    /**
     * Counts taps on the version label; the fifth tap shows module info and the count starts
     * again.
     */
    private int clickNum = 0;

    private float humidity;
    /**
     * Starts at -100, the same value that setCurrentCalibration treats as having no reading.
     */
    private float tempC = -100;
    private float tempF;

    /**
     * Which alert side has an unsynced change. Offline, toSaveWarm picks its event 26 payload from
     * these flags, and refreshWiFiData resets them from the stored sync flags.
     */
    private boolean changeHumidity, changeTemp;

    private VerticalScrollView scrollView;
    //蓝牙模块
    private Switch sw_tell_time, sw_night_light, sw_bg_light;
    private ConstraintLayout cl_tell_time, cl_night_light, cl_bg_light, cl_alarm_clock;
    /**
     * Local copies of the extra-function switches. The update methods load them from SPHumiture,
     * each tap flips one, and bleConnectRefreshNet builds its payloads from them.
     */
    private boolean tellTime, nightLight, bgLight;
    private MySeekBar msb_bg_light;
    /**
     * Handler codes: WARM_DELAY runs the debounced alert save, CLICK_DELAY ends the loading state
     * and re-enables the alert toggles, and CALIBRATION_DELAY unlocks the calibration buttons.
     */
    private final int CLICK_DELAY = 3;
    private final int WARM_DELAY = 1;
    private final int CALIBRATION_DELAY = 4;

    /**
     * Handles the delayed messages this fragment posts. WARM_DELAY chains into CLICK_DELAY one
     * second after the save, so the alert toggles stay disabled from the first touch until a
     * second after the last save.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {
        if (msg.what == WARM_DELAY) {
            // Any queued WARM_DELAY and CLICK_DELAY are dropped before saving; a pending
            // CALIBRATION_DELAY is kept so the calibration buttons still unlock.
            mHandler.removeMessages(WARM_DELAY);
            mHandler.removeMessages(CLICK_DELAY);
            toSaveWarm();
            mHandler.sendEmptyMessageDelayed(CLICK_DELAY, 1000);
        } else if (msg.what == CLICK_DELAY) {
            dismissLoading();
            // Both toggles are found together in initWarmModule, so checking one covers the other.
            if (null != tv_click_humidity) {
                tv_click_humidity.setEnabled(true);
                tv_click_temp.setEnabled(true);
            }
        } else if (msg.what == CALIBRATION_DELAY) {
            isCanClick = true;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.humiture_setting_fragment;
    }

    /**
     * Falls back to the device stored under SPHumiture's device id when none was set. It then
     * reads the user id and token that every server call here sends. The listener is attached
     * again at the end in case setDevice returned early without doing so.
     */
    @Override
    protected void initData() {
        if (device == null) {
            device = DBHelper.getInstance().findDevice(SPHumiture.getInstance().getDeviceId());
        }
        appUserId = SP.getInstance().getAppUserId();
        token = SP.getInstance().getToken();
        // Loads the alert flags and bounds before anything that reads tempMaxMin or humidityMaxMin
        // can run.
        initWarmSb();
        setDevice(device);
        rb_unit.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Finds the header views, then each section's views in turn. scrollView must be found first,
     * because initWarmModule and bleModuleFunction both hand their seek bars to it.
     */
    @Override
    protected void initView(View view) {
        tv_del = view.findViewById(R.id.tv_del);
        tv_mac = view.findViewById(R.id.tv_mac);
        rb_unit = view.findViewById(R.id.rb_unit);
        view_unit = view.findViewById(R.id.view_unit);
        iv_icon = view.findViewById(R.id.iv_icon);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_version = view.findViewById(R.id.tv_version);
        tv_version_value = view.findViewById(R.id.tv_version_value);
        scrollView = view.findViewById(R.id.scrollView);

        tv_mac.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_version.setOnClickListener(this);

        initWifiModule();
        initWarmModule();
        bleModuleFunction();
        initRemoveData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks a connected device for its status on every resume. Without a link only the stored
        // state is shown.
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().getDeviceStatus();
        }
        // Both calls read SPHumiture, so values that other screens changed appear on return.
        showWifiName();
        refreshWiFiData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mac) {
            showMoveName();
        } else if (v.getId() == R.id.tv_del) {
            showDeleteDialog();
        } else if (v.getId() == R.id.tv_version) {
            // Pre-increment, so the fifth tap makes clickNum 5. That tap shows the module info
            // built from the device type, vid, pid and version name, then the count resets and
            // five more taps are needed.
            if (++clickNum == 5) {
                if (device == null) {
                    return;
                }
                MyToast.makeText(getContext(), CustomizeModuleUtil.getModuleInfo(device.getType(), device.getVid(), device.getPid(), TempStatusUtils.VERSION_NAME), Toast.LENGTH_SHORT);
                clickNum = 0;
            }
        }
    }

    /**
     * Repeats the wifi name and sync-marker refresh from onResume, since hiding and showing a
     * fragment does not call onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showWifiName();
            refreshWiFiData();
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
     * Stores the device through the base class, then mirrors it on screen once the unit group and
     * context exist. A device with no unit is given Celsius first, so every later getUnit1
     * comparison has a value to work with.
     */
    @Override
    public void setDevice(Device device) {
        super.setDevice(device);
        if (rb_unit == null || getContext() == null || device == null) {
            return;
        }
        // The listener is detached while check() runs. Without that, showing the stored unit would
        // fire checkedChangeListener and send a unit command back to the device.
        rb_unit.setOnCheckedChangeListener(null);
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
        tv_mac.setText(com.normevik.modulebase.utils.TextUtils.setTitleText(getContext(), device.getDeviceName(), getResources().getColor(R.color.grayTextColor), 14
                , "Mac: " + device.getMac()));
        GlideShowImgUtil.showDefaultImgDevice(getContext(), DeviceTypeUtils.getDeviceImage(device.getType()), device.getIconUrl(), iv_icon);
        new CustomizeLayoutUtils().init(view, iv_icon, appUserId, token, device.getType(), device.getVid(), device.getPid());
    }

    /**
     * Does nothing for any device type other than 54. It shows the stored WiFi name, or the
     * not-configured text when the name is empty. It ticks the 30-minute box when the stored
     * report time is 1800 and the 10-minute box for any other value.
     */
    public void showWifiName() {
        if (device.getType() != 54) {
            return;
        }
        if (tv_wifi_name != null) {
            cl_wifi.setVisibility(View.VISIBLE);
            String name = SPHumiture.getInstance().getWiFiName();
            if (name.isEmpty()) {
                name = getString(R.string.humiture_no_config_wifi);
            }
            tv_wifi_name.setText(name);
            if (SPHumiture.getInstance().getReportTime() == 1800) {
                rb_three.setChecked(true);
                rb_ten.setChecked(false);
            } else {
                rb_three.setChecked(false);
                rb_ten.setChecked(true);
            }

        }
    }


    /**
     * Binds the WiFi row and the two report-interval boxes. These are CheckBoxes that wifiClick
     * makes act as a pair: each click checks one box and unchecks the other.
     */
    private void initWifiModule() {
        tv_wifi_name = view.findViewById(R.id.tv_wifi_name);
        tv_wifi = view.findViewById(R.id.tv_wifi);
        cl_wifi = view.findViewById(R.id.cl_wifi);
        rb_ten = view.findViewById(R.id.rb_ten);
        rb_three = view.findViewById(R.id.rb_three);
        view_wifi = view.findViewById(R.id.view_wifi);

        tv_report = view.findViewById(R.id.tv_report);
        rb_ten.setOnClickListener(wifiClick);
        rb_three.setOnClickListener(wifiClick);
        tv_wifi.setOnClickListener(wifiClick);
        // The labels read 10 and 30 minutes and match the 600 and 1800 that wifiClick sends, so
        // the interval is in seconds.
        rb_ten.setText("10" + getString(R.string.humiture_min));
        rb_three.setText("30" + getString(R.string.humiture_min));
    }


    /**
     * With a link the interval goes straight to the device. Without one it is saved locally and
     * the row gets the unsynced icon. Either way, event 20 passes the same command to the host.
     */
    private void sendWifiReport(int reportTime) {
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().dataSend(BleUtils.setReportTime(reportTime));
        } else {
            SPHumiture.getInstance().saveReportTime(reportTime);
            tv_report.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
        }
        fragmentToActivity.onEvent(20, BleUtils.replenishData(BleUtils.setReportTime(reportTime)));
    }

    /**
     * Runs only on user changes, because setDevice detaches it while checking. It sets the device
     * unit. With a link it sends the unit command and re-requests calibration and status, since
     * the offset and readings shown depend on the unit. It then redraws the temperature slider,
     * saves the device row and passes the device up with event 2.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_c) {
                device.setUnit1(TempStatusUtils.TEMPUnit_C);
            } else if (checkedId == R.id.rb_f) {
                device.setUnit1(TempStatusUtils.TEMPUnit_F);
            }
            if (HumitureBleData.getInstance() != null) {
                HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(42, device.getUnit1(), 0));
                HumitureBleData.getInstance().dataSend(BleUtils.getCalibration());
                HumitureBleData.getInstance().getDeviceStatus();
            } else {
                //需要同步
                tv_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
            }
            // Event 17 is posted whether or not a link exists.
            fragmentToActivity.onEvent(17, BleUtils.replenishData(BleUtils.setOtherFunction(42, device.getUnit1(), 0)));
            refreshWarm();
            DBHelper.getInstance().updateDevice(device);
            fragmentToActivity.onEvent(2, device);
        }
    };

    private View.OnClickListener wifiClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rb_ten) {
                rb_ten.setChecked(true);
                rb_three.setChecked(false);
                sendWifiReport(600);
            } else if (v.getId() == R.id.rb_three) {
                rb_three.setChecked(true);
                rb_ten.setChecked(false);
                sendWifiReport(1800);
            } else if (v.getId() == R.id.tv_wifi) {
                // tv_wifi hands off to the host with event 10 and no payload.
                fragmentToActivity.onEvent(10, null);
            }
        }
    };

    /**
     * Binds the alert section. A slider drag runs in a fixed order: onClick disables both toggles,
     * onSelect updates the bounds and marks that side changed, and onUp shows loading and restarts
     * the 500 ms WARM_DELAY. A burst of drags therefore ends in a single toSaveWarm.
     */
    private void initWarmModule() {
        cl_warm = view.findViewById(R.id.cl_warm);
        sw_humidity = view.findViewById(R.id.sw_humidity);
        sw_temp = view.findViewById(R.id.sw_temp);
        ssb_temp = view.findViewById(R.id.ssb_temp);
        ssb_humidity = view.findViewById(R.id.ssb_humidity);
        tv_temp_warm = view.findViewById(R.id.tv_temp_warm);
        tv_humidity_warm = view.findViewById(R.id.tv_humidity_warm);
        tv_temp_rang = view.findViewById(R.id.tv_temp_rang);
        tv_humidity_rang = view.findViewById(R.id.tv_humidity_rang);
        view_other = view.findViewById(R.id.view_other);
        tv_click_humidity = view.findViewById(R.id.tv_click_humidity);
        tv_click_temp = view.findViewById(R.id.tv_click_temp);
        tv_click_temp.setOnClickListener(onWarmClick);
        tv_click_humidity.setOnClickListener(onWarmClick);

        scrollView.setSelectSeekBarHumidity(ssb_humidity);
        scrollView.setSelectSeekBarTemp(ssb_temp);
        ssb_temp.setOnSelectListener(new SelectSeekBar.OnSelectListener() {
            @Override
            public void onSelect(float min, float max) {
                isNeedRefresh = true;
                // In Fahrenheit mode each slider value goes through UnitUtils.FToC, so tempMaxMin
                // stays in Celsius.
                if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                    tempMaxMin[0] = min;
                    tempMaxMin[1] = max;
                } else {
                    tempMaxMin[0] = UnitUtils.FToC(min);
                    tempMaxMin[1] = UnitUtils.FToC(max);
                }
                changeTemp = true;
            }

            @Override
            public void onClick() {
                tv_click_humidity.setEnabled(false);
                tv_click_temp.setEnabled(false);
            }

            @Override
            public void onUp() {
                showLoading(10);
                // Removing the pending WARM_DELAY before posting restarts the 500 ms wait on each
                // release.
                mHandler.removeMessages(WARM_DELAY);
                mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
            }
        });
        ssb_humidity.setOnSelectListener(new SelectSeekBar.OnSelectListener() {
            @Override
            public void onSelect(float min, float max) {
                isNeedRefresh = true;
                // The casts drop any fraction, so 45.7 is stored as 45.
                humidityMaxMin[0] = (int) min;
                humidityMaxMin[1] = (int) max;
                changeHumidity = true;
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
     * Turns one alert on or off. The new flag is saved to SPHumiture at once, the slider and range
     * label show or hide with it, and the save is scheduled 500 ms later. The tapped toggle is
     * disabled here, and the pending CLICK_DELAY is cancelled so the re-enable waits for the new
     * save.
     */
    private View.OnClickListener onWarmClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_click_humidity) {
                tv_click_humidity.setEnabled(false);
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
                changeHumidity = true;
                sw_humidity.setChecked(isOpenHumidity);
                showLoading(10);
                mHandler.removeMessages(WARM_DELAY);
                mHandler.removeMessages(CLICK_DELAY);
                mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
            } else if (v.getId() == R.id.tv_click_temp) {
                tv_click_temp.setEnabled(false);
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
                showLoading(10);
                changeTemp = true;
                sw_temp.setChecked(isOpenTemp);
                mHandler.removeMessages(WARM_DELAY);
                mHandler.removeMessages(CLICK_DELAY);
                mHandler.sendEmptyMessageDelayed(WARM_DELAY, 500);
            }
        }
    };

    /**
     * 保存报警
     */
    private void toSaveWarm() {
        // Stores the alert settings in every place that keeps them: the server through
        // setWarmHttp, SPHumiture, the host with event 5, and then the device or an offline
        // marker. It returns early when nothing changed or the fragment has no context.
        // isNeedRefresh is cleared after the local save, so a later WARM_DELAY without new edits
        // sends nothing.
        mHandler.removeMessages(WARM_DELAY);
        if (!isNeedRefresh) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        setWarmHttp();
        SPHumiture.getInstance().saveWarmMaxMinHumidity(humidityMaxMin[0], humidityMaxMin[1]);
        SPHumiture.getInstance().saveWarmMaxMinTemp(tempMaxMin[0], tempMaxMin[1]);
        isNeedRefresh = false;
        if (fragmentToActivity != null) {
            fragmentToActivity.onEvent(5, null);
        }
        if (HumitureBleData.getInstance() != null) {
            HumitureBleData.getInstance().dataSend(BleUtils.setWarmConfig(isOpenTemp, tempMaxMin[0], tempMaxMin[1], isOpenHumidity, humidityMaxMin[0], humidityMaxMin[1]));
        } else {
            // Offline, the event 26 payload names the sides with pending changes: "3" for both,
            // "1" for humidity only and "2" for temperature only. refreshWiFiData may have set
            // these flags from earlier unsynced edits.
            if (changeHumidity && changeTemp) {
                fragmentToActivity.onEvent(26, "3");
                //需要同步
                tv_humidity_warm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
                tv_temp_warm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
            } else if (changeHumidity) {
                fragmentToActivity.onEvent(26, "1");
                tv_humidity_warm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
            } else if (changeTemp) {
                fragmentToActivity.onEvent(26, "2");
                //需要同步
                tv_temp_warm.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
            }

        }
        // Event 18 is posted in both branches and carries the same warm-config command that a
        // connected device receives.
        fragmentToActivity.onEvent(18, BleUtils.replenishData(BleUtils.setWarmConfig(isOpenTemp, tempMaxMin[0], tempMaxMin[1], isOpenHumidity, humidityMaxMin[0], humidityMaxMin[1])));
    }

    /**
     * Redraws both alert sliders from the Celsius bounds in the current unit, then posts the state
     * to the server. It returns when the views or arrays are not ready. In Celsius the slider
     * spans -20 to 60 and index 1 and index 0 are clamped to those ends. In Fahrenheit it spans -4
     * to 140, the same span converted: -20 × 1.8 + 32 = -4 and 60 × 1.8 + 32 = 140.
     */
    public void refreshWarm() {
        if (ssb_temp == null || tempMaxMin == null || humidityMaxMin == null) {
            return;
        }
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            ssb_temp.setSelectRangValue(-20, 60);
            tv_temp_rang.setText(String.format("%s%s(%s)", getString(R.string.humiture_tip_temp), getString(R.string.humiture_warm_temp_rang), TempStatusUtils.TEMP_C));
            ssb_temp.setSelectValue(tempMaxMin[1] < -20 ? -20 : tempMaxMin[1], tempMaxMin[0] > 60 ? 60 : tempMaxMin[0]);
        } else {
            ssb_temp.setSelectRangValue(-4, 140);
            tv_temp_rang.setText(String.format("%s%s(%s)", getString(R.string.humiture_tip_temp), getString(R.string.humiture_warm_temp_rang), TempStatusUtils.TEMP_F));
            // The CToFOne results are cast to int for the slider, so any fraction is dropped; this
            // branch applies no clamp.
            ssb_temp.setSelectValue((int) UnitUtils.CToFOne(tempMaxMin[1]), (int) UnitUtils.CToFOne(tempMaxMin[0]));
        }
        ssb_humidity.setSelectRangValue(0, 99);
        // The humidity slider tops out at 99, so a stored 100 is drawn as 99; index 1 is passed
        // unclamped.
        ssb_humidity.setSelectValue(humidityMaxMin[1], (humidityMaxMin[0] >= 100 ? 99 : humidityMaxMin[0]));
        setWarmHttp();
    }

    /**
     * Reads the alert flags before the view checks, so isOpenTemp and isOpenHumidity are set even
     * when no views exist. Without views it returns before loading the bounds arrays. With views
     * it sets the switches, shows the sliders of enabled alerts, loads both bound pairs and draws
     * them through refreshWarm.
     */
    public void initWarmSb() {
        isOpenTemp = SPHumiture.getInstance().isOpenTempWarm();
        isOpenHumidity = SPHumiture.getInstance().isOpenHumidityWarm();
        if (getContext() == null) {
            return;
        }
        if (sw_temp == null) {
            return;
        }
        sw_temp.setChecked(isOpenTemp);
        sw_humidity.setChecked(isOpenHumidity);
        if (isOpenTemp) {
            ssb_temp.setVisibility(View.VISIBLE);
            tv_temp_rang.setVisibility(View.VISIBLE);
        } else {
            ssb_temp.setVisibility(View.GONE);
            tv_temp_rang.setVisibility(View.GONE);
        }
        if (isOpenHumidity) {
            ssb_humidity.setVisibility(View.VISIBLE);
            tv_humidity_rang.setVisibility(View.VISIBLE);
        } else {
            ssb_humidity.setVisibility(View.GONE);
            tv_humidity_rang.setVisibility(View.GONE);
        }
        tempMaxMin = SPHumiture.getInstance().getWarmMaxMinTemp();
        humidityMaxMin = SPHumiture.getInstance().getWarmMaxMinHumidity();
        // The doubled percent sign yields a literal percent, giving a label that ends in "(%)".
        tv_humidity_rang.setText(String.format("%s%s(%%)", getString(R.string.humiture_tip_humidity), getString(R.string.humiture_warm_temp_rang)));
        refreshWarm();
    }


    /**
     * 修改报警
     */
    private void setWarmHttp() {
        // Posts the alert state and bounds to the server. Both callbacks are empty, so the reply
        // changes nothing locally. The DeviceHttpUtils instance is created on first use and shared
        // with the rename and delete calls.
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        // state is 0 when both alerts are off. With either alert on, it is also 0 when the
        // humidity pair sits at a slider end (index 1 is 0 or index 0 is 99) and the temperature
        // pair also does (index 1 is -20 or index 0 is 60); otherwise it is 1. For example,
        // humidity {70, 30} with temperature {30, 10} gives 1, and humidity {99, 40} with
        // temperature {25, -20} gives 0.
        int state = (isOpenHumidity || isOpenTemp) ? ((humidityMaxMin[1] == 0 || humidityMaxMin[0] == 99) && (tempMaxMin[1] == -20 || tempMaxMin[0] == 60) ? 0 : 1) : 0;
        // Bounds are sent as "index1_index0" strings: tempMaxMin {30.0, 10.0} becomes "10.0_30.0"
        // and humidityMaxMin {70, 30} becomes "30_70".
        deviceHttpUtils.postUpdateDevice(appUserId, token, device.getDeviceId(), device.getRoomId(), device.getDeviceName(), state, "" + tempMaxMin[1] + "_" + tempMaxMin[0], "" + humidityMaxMin[1] + "_" + humidityMaxMin[0], new DeviceHttpUtils.OnUpdateDeviceListener() {
            @Override
            public void onFailed(UpdateDeviceBean bean) {

            }

            @Override
            public void onSuccess(UpdateDeviceBean bean) {

            }
        });
    }

    /**
     * 修改
     */
    private void showMoveName() {
        // Opens a rename dialog prefilled with the current name. An empty entry only shows a
        // toast. Any other entry is set on the device object before updateDevices sends it.
        MoveDataDialogFragment.newInstance().setTitle(getString(R.string.humiture_device_name)
                , "").setContent(device.getDeviceName(), "", 1).setOnDialogListener(new MoveDataDialogFragment.OnDialogListener() {
            @Override
            public void tvSucceedListener(View v, String data) {
                if (data.isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.input_device_name_txt), Toast.LENGTH_SHORT).show();
                } else {
                    device.setDeviceName(data);
                    updateDevices();
                }
            }

            @Override
            public void tvCancelListener(View v) {
            }
        }).show(getFragmentManager());
    }

    /**
     * Sends the rename to the server with the device's id, room, mac, type, vid and pid. On a 200
     * reply it saves the device to the database, redraws the title and broadcasts
     * REFRESH_DEVICE_DATA so device lists reload. Any other code only dismisses loading. onFailed
     * still writes the new name to the database, so the rename persists locally.
     */
    private void updateDevices() {
        showLoading(30);
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postUpdateDevice(appUserId, token, device.getDeviceId(), device.getRoomId(), device.getDeviceName(), device.getMac(), device.getType(), device.getVid(), device.getPid(), new DeviceHttpUtils.OnUpdateDeviceListener() {
            @Override
            public void onSuccess(UpdateDeviceBean bean) {
                dismissLoading();
                if (bean.getCode() == 200) {
                    DBHelper.getInstance().updateDevice(device);
                    // The reply can arrive after the fragment has left its activity, when
                    // getResources would throw.
                    if (isAdded()) {
                        tv_mac.setText(com.normevik.modulebase.utils.TextUtils.setTitleText(getContext(), device.getDeviceName(), getResources().getColor(R.color.grayTextColor), 14
                                , "Mac: " + device.getMac()));
                    }
                    LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                }
            }

            @Override
            public void onFailed(UpdateDeviceBean bean) {
                dismissLoading();
                DBHelper.getInstance().updateDevice(device);
            }
        });
    }


    /**
     * Asks for delete confirmation. The labels are swapped relative to the callbacks: setOk gets
     * the cancel text and setCancel gets the ok text in warning red. So onCancelListener, behind
     * the ok label, calls deleteDevice, and the cancel-labelled button does nothing.
     */
    private void showDeleteDialog() {
        HintDataDialogFragment.newInstance()
                .setTitle(getString(R.string.delete_device_tips_title))
                .setOk(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.public_white))
                .setCancel(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                .setContent(null, true, 0)
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View v) {
                    }

                    @Override
                    public void onCancelListener(View v) {
                        deleteDevice();
                    }
                }).show(getChildFragmentManager());
    }

    /**
     * Asks the server to delete the device, then removes its local data and returns to the main
     * screen whatever the reply. On success it clears the dialog flag, the WiFi name and the
     * stored records in SPHumiture. It also deletes the device's rows in three data helpers, its
     * home data, the device itself and its sort entry for the selected home. Finally it broadcasts
     * REFRESH_DEVICE_DATA, routes to /app/MainActivity and finishes the current activity.
     */
    public void deleteDevice() {
        showLoading(30);
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.postDeleteDevice(appUserId, token, device.getDeviceId(), new DeviceHttpUtils.OnDeleteDeviceListener() {
            @Override
            public void onSuccess(DeleteDeviceBean bean) {
                dismissLoading();
                SPHumiture.getInstance().removeShowDialog();
                SPHumiture.getInstance().saveWiFiName("");
                SPHumiture.getInstance().clearRecord();
                DBHelper.getInstance().getDBTempHumidityHelper().deleteAllData(device.getDeviceId());
                DBHelper.getInstance().getDbTempHumidityWiFiHelper().delRecord(device.getDeviceId());
                DBHelper.getInstance().getDBTempHumidityHelperSort().deleteAllData(device.getDeviceId());
                DBHelper.getInstance().delhomeData(device.getDeviceId());
                DBHelper.getInstance().deleteDevice(device);
                DBHelper.getInstance().delDeviceSort(SP.getInstance().getSelectedHomeId(), device.getRoomId(), device.getDeviceId());
                LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                ARouter.getInstance().build("/app/MainActivity")
                        .navigation();
                // The activity can be gone when the reply arrives; the route to the main screen
                // has already started.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            // On failure the same cleanup runs except clearRecord and delhomeData, and the error
            // is logged.
            @Override
            public void onFailed(DeleteDeviceBean bean) {
                dismissLoading();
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

    /**
     * Formats an offset to one decimal with an explicit sign: 0.5 gives "+0.5" and -0.3 gives
     * "-0.3". Locale.US keeps a dot as the decimal separator on any device locale. showCalibration
     * never passes zero.
     */
    private String reserveOne(float value) {
        String str = value > 0 ? "+%.1f" : "%.1f";
        return String.format(Locale.US, str, value);
    }

    /**
     * 校准界面
     */
    private boolean isCanClick = true;
    /**
     * Handles the four step buttons and the reset. Each press moves an offset by one tenth through
     * whole tenths, so 0.2 becomes (2 + 1) / 10 = 0.3. It then locks every button through
     * isCanClick and sends the result. The lock lifts after 2 s via CALIBRATION_DELAY, or through
     * refreshCalibration, or at once when sendCalibration finds no link. Presses while locked are
     * ignored.
     */
    private View.OnClickListener onCalibrationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isCanClick) {
                return;
            }
            if (v.getId() == R.id.tv_humidity_add) {
                humidityCalibration = (humidityCalibration * 10 + 1) / 10f;
            } else if (v.getId() == R.id.tv_humidity_few) {
                humidityCalibration = (humidityCalibration * 10 - 1) / 10f;
            } else if (v.getId() == R.id.tv_temp_add) {
                tempCalibration = (tempCalibration * 10 + 1) / 10f;
            } else if (v.getId() == R.id.tv_temp_few) {
                tempCalibration = (tempCalibration * 10 - 1) / 10f;
            } else if (v.getId() == R.id.tv_reply_calibration) {
                // Reset sets both offsets to zero, and the zeros are sent like any step.
                humidityCalibration = 0;
                tempCalibration = 0;
            }
            isCanClick = false;
            sendCalibration();
            mHandler.sendEmptyMessageDelayed(CALIBRATION_DELAY, 2000);

        }
    };

    /**
     * Shows and wires only the rows the device supports, read from a comma-separated flag string
     * in SPHumiture that needs at least five fields. Field 0 is calibration, 1 the alarm clock, 2
     * tell-time, 3 the night light and 4 the background light. A row is enabled only when its
     * field is exactly "1". Rows left off keep their fields null, which is why the refresh and
     * update methods null-check them.
     */
    public void bleModuleFunction() {
        if (view == null) {
            return;
        }
        ll_ble_module = view.findViewById(R.id.ll_ble_module);

        String bleFunction = SPHumiture.getInstance().getBleModuleSupportFunctions();
        String info[] = bleFunction.split(",");
        if (info[0].equals("1")) {
            cl_calibration = view.findViewById(R.id.cl_calibration);
            tv_calibration = view.findViewById(R.id.tv_calibration);
            tv_reply_calibration = view.findViewById(R.id.tv_reply_calibration);
            tv_current_temp = view.findViewById(R.id.tv_current_temp);
            tv_temp_calibration_value = view.findViewById(R.id.tv_temp_calibration_value);
            tv_temp_few = view.findViewById(R.id.tv_temp_few);
            tv_temp_add = view.findViewById(R.id.tv_temp_add);
            tv_current_humidity = view.findViewById(R.id.tv_current_humidity);
            tv_humidity_calibration_value = view.findViewById(R.id.tv_humidity_calibration_value);
            tv_alarm_clock_tip = view.findViewById(R.id.tv_alarm_clock_tip);

            tv_humidity_few = view.findViewById(R.id.tv_humidity_few);
            tv_humidity_add = view.findViewById(R.id.tv_humidity_add);

            tv_humidity_few.setOnClickListener(onCalibrationListener);
            tv_humidity_add.setOnClickListener(onCalibrationListener);
            tv_temp_few.setOnClickListener(onCalibrationListener);
            tv_temp_add.setOnClickListener(onCalibrationListener);
            tv_reply_calibration.setOnClickListener(onCalibrationListener);
            cl_calibration.setVisibility(View.VISIBLE);
            refreshCalibration();
        }
        // The alarm clock row opens AlarmClockWiFiActivity. Any of fields 1 to 4 makes
        // ll_ble_module visible.
        if (info[1].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            tv_alarm_clock = view.findViewById(R.id.tv_alarm_clock);
            cl_alarm_clock = view.findViewById(R.id.cl_alarm_clock);
            tv_alarm_clock.setVisibility(View.VISIBLE);
            cl_alarm_clock.setVisibility(View.VISIBLE);
            tv_alarm_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), AlarmClockWiFiActivity.class));
                }
            });
        }
        if (info[2].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            cl_tell_time = view.findViewById(R.id.cl_tell_time);
            sw_tell_time = view.findViewById(R.id.sw_tell_time);
            tv_tell_time = view.findViewById(R.id.tv_tell_time);
            cl_tell_time.setVisibility(View.VISIBLE);
            // Flips the local flag, which updateTellTime set from SPHumiture to match the switch.
            // With a link the command goes to the device; otherwise the flag is saved locally with
            // the unsynced icon. Event 22 always carries the command.
            sw_tell_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tellTime = !tellTime;
                    if (HumitureBleData.getInstance() != null) {
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(36, tellTime ? 1 : 0, 0));
                    } else {
                        SPHumiture.getInstance().saveTellTime(tellTime);
                        tv_tell_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
                    }
                    fragmentToActivity.onEvent(22, BleUtils.replenishData(BleUtils.setOtherFunction(36, tellTime ? 1 : 0, 0)));
                }
            });
            updateTellTime();
        }
        if (info[3].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            cl_night_light = view.findViewById(R.id.cl_night_light);
            sw_night_light = view.findViewById(R.id.sw_night_light);
            tv_night_light = view.findViewById(R.id.tv_night_light);
            cl_night_light.setVisibility(View.VISIBLE);
            // Works like tell-time, with its own command and event 23.
            sw_night_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nightLight = !nightLight;
                    if (HumitureBleData.getInstance() != null) {
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(38, nightLight ? 1 : 0, 0));
                    } else {
                        SPHumiture.getInstance().saveNightLight(nightLight);
                        tv_night_light.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
                    }
                    fragmentToActivity.onEvent(23, BleUtils.replenishData(BleUtils.setOtherFunction(38, nightLight ? 1 : 0, 0)));
                }
            });
            updateNightLight();
        }
        if (info[4].equals("1")) {
            ll_ble_module.setVisibility(View.VISIBLE);
            cl_bg_light = view.findViewById(R.id.cl_bg_light);
            sw_bg_light = view.findViewById(R.id.sw_bg_light);
            ll_bg_light = view.findViewById(R.id.ll_bg_light);
            tv_bg_light = view.findViewById(R.id.tv_bg_light);
            msb_bg_light = view.findViewById(R.id.msb_bg_light);
            scrollView.setMySeekBar(msb_bg_light);
            cl_bg_light.setVisibility(View.VISIBLE);
            // Turning the light on shows the brightness slider at the stored value bh, and bh goes
            // with the command either way. Offline only the on/off flag is saved, since bh is
            // already stored.
            sw_bg_light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bgLight = !bgLight;
                    int bh = SPHumiture.getInstance().getBgLightValue();
                    if (bgLight) {
                        ll_bg_light.setVisibility(View.VISIBLE);
                        msb_bg_light.setSelectValue(bh);
                    } else {
                        ll_bg_light.setVisibility(View.GONE);
                    }
                    if (HumitureBleData.getInstance() != null) {
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(40, bgLight ? 1 : 0, bh));
                    } else {
                        SPHumiture.getInstance().saveBgLight(bgLight);
                        tv_bg_light.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
                    }
                    fragmentToActivity.onEvent(24, BleUtils.replenishData(BleUtils.setOtherFunction(40, bgLight ? 1 : 0, SPHumiture.getInstance().getBgLightValue())));
                }
            });
            msb_bg_light.setOnSelectListener(new MySeekBar.OnSelectListener() {
                @Override
                public void onSelect(final int value) {
                    // The brightness is saved first, so every command below reads it back from
                    // SPHumiture.
                    SPHumiture.getInstance().saveBgLightValue(value);
                    if (HumitureBleData.getInstance() != null) {
                        // With a link the command always carries on-state 1, while the event 24
                        // payload uses the current bgLight flag.
                        HumitureBleData.getInstance().dataSend(BleUtils.setOtherFunction(40, 1, SPHumiture.getInstance().getBgLightValue()));
                    } else {
                        SPHumiture.getInstance().saveBgLight(bgLight);
                        tv_bg_light.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
                    }
                    fragmentToActivity.onEvent(24, BleUtils.replenishData(BleUtils.setOtherFunction(40, bgLight ? 1 : 0, SPHumiture.getInstance().getBgLightValue())));
                    showLoading(2);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClick() {
                }
            });
            updateBgLight();
        }

    }

    /**
     * Reloads the offsets from the stored comma string: field 0 in Celsius mode, field 1
     * otherwise, and field 2 for humidity. For example, "1.0,1.8,-2.0" in Fahrenheit mode gives
     * offsets 1.8 and -2.0. It first cancels any pending CALIBRATION_DELAY and unlocks the
     * buttons. A short or non-numeric string is caught, and the old offsets stay with the buttons
     * unlocked.
     */
    public void refreshCalibration() {
        try {
            mHandler.removeMessages(CALIBRATION_DELAY);
            isCanClick = true;
            String calibrationStr = SPHumiture.getInstance().getCalibration();
            String[] strs = calibrationStr.split(",");
            humidityCalibration = Float.parseFloat(strs[2]);
            if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                tempCalibration = Float.parseFloat(strs[0]);
            } else {
                tempCalibration = Float.parseFloat(strs[1]);
            }
            showCalibration();
        } catch (Exception e) {
            isCanClick = true;
            e.printStackTrace();
        }


    }

    /**
     * A non-zero offset turns the current reading blue and shows the signed offset; zero turns it
     * grey and clears the offset text. Returns when the calibration row was never bound or the
     * fragment is detached.
     */
    private void showCalibration() {
        if (tv_current_temp == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (tempCalibration == 0) {
            tv_current_temp.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_temp_calibration_value.setText("");
        } else {
            tv_temp_calibration_value.setText(reserveOne(tempCalibration));
            tv_current_temp.setTextColor(getResources().getColor(R.color.blue));
        }
        if (humidityCalibration == 0) {
            tv_current_humidity.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_humidity_calibration_value.setText("");
        } else {
            tv_current_humidity.setTextColor(getResources().getColor(R.color.blue));
            tv_humidity_calibration_value.setText(reserveOne(humidityCalibration));
        }
    }

    /**
     * Clamps both offsets to -10..10 with a toast at each limit, so 10.1 becomes 10. With a link
     * it clears the unsynced icon, sends both temperature forms plus humidity, asks for fresh
     * status and saves, and the lock stays until CALIBRATION_DELAY. Offline it saves with the
     * unsynced icon and unlocks at once. Event 21 always carries the command.
     */
    private void sendCalibration() {
        if (tempCalibration > 10) {
            MyToast.makeText(getContext(), getString(R.string.humiture_up_limit_temp), Toast.LENGTH_SHORT);
            tempCalibration = 10;
        } else if (tempCalibration < -10) {
            MyToast.makeText(getContext(), getString(R.string.humiture_down_limit_temp), Toast.LENGTH_SHORT);
            tempCalibration = -10;
        }
        if (humidityCalibration > 10) {
            MyToast.makeText(getContext(), getString(R.string.humiture_up_limit_humidity), Toast.LENGTH_SHORT);
            humidityCalibration = 10;
        } else if (humidityCalibration < -10) {
            MyToast.makeText(getContext(), getString(R.string.humiture_down_limit_humidity), Toast.LENGTH_SHORT);
            humidityCalibration = -10;
        }
        if (HumitureBleData.getInstance() != null) {
            tv_calibration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            HumitureBleData.getInstance().dataSend(BleUtils.setCalibration(calibrationC(), calibrationF(), humidityCalibration));
            HumitureBleData.getInstance().getDeviceStatus();
            SPHumiture.getInstance().saveCalibration(calibrationC(), calibrationF(), humidityCalibration);
        } else {
            tv_calibration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.thermometer_set_tips_icon, 0);
            SPHumiture.getInstance().saveCalibration(calibrationC(), calibrationF(), humidityCalibration);
            isCanClick = true;
        }
        showCalibration();
        fragmentToActivity.onEvent(21, BleUtils.replenishData(BleUtils.setCalibration(calibrationC(), calibrationF(), humidityCalibration)));
    }

    /**
     * Stores the latest reading and shows it in the current unit next to the calibration controls.
     * A temp of -100 leaves the labels unchanged, though the fields are still updated.
     */
    public void setCurrentCalibration(float temp, float temp2, float HumiturePercentage) {
        tempC = temp;
        tempF = temp2;
        humidity = HumiturePercentage;
        if (null != tv_current_humidity && temp != -100) {
            if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                tv_current_temp.setText(temp + TempStatusUtils.TEMP_C);
            } else {
                tv_current_temp.setText(temp2 + TempStatusUtils.TEMP_F);
            }
            tv_current_humidity.setText(HumiturePercentage + "%");
        }
    }

    /**
     * Loads the flag from storage; the switch is set only when its row was bound.
     */
    public void updateTellTime() {
        tellTime = SPHumiture.getInstance().getTellTime();
        if (null != sw_tell_time) {
            sw_tell_time.setChecked(tellTime);
        }
    }

    public void updateNightLight() {
        nightLight = SPHumiture.getInstance().getNightLight();
        if (null != sw_night_light) {
            sw_night_light.setChecked(nightLight);
        }
    }

    /**
     * Loads the flag from storage and, when it is on, shows the brightness slider at the stored
     * value.
     */
    public void updateBgLight() {
        bgLight = SPHumiture.getInstance().getBgLight();
        if (null != sw_bg_light) {
            sw_bg_light.setChecked(bgLight);
            if (sw_bg_light.isChecked()) {
                ll_bg_light.setVisibility(View.VISIBLE);
                msb_bg_light.setSelectValue(SPHumiture.getInstance().getBgLightValue());
            } else {
                ll_bg_light.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 删除数据
     */
    public void initRemoveData() {
        // Confirming the clear-data dialog with its ok button passes event 25 to the host with no
        // payload. Here the labels match their callbacks, unlike in showDeleteDialog.
        tv_remove_data = view.findViewById(R.id.tv_remove_data);
        view_remove_data = view.findViewById(R.id.view_remove_data);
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
     * 如果没有同步手机，添加小红点
     */
    public void refreshWiFiData() {
        // Sets the unsynced icon on each bound setting row from a comma-separated flag string in
        // SPHumiture, where "0" means nothing is pending. Fields 0 to 8 are unit, report interval,
        // temperature alert, humidity alert, alarm clock, tell-time, night light, background light
        // and calibration. A marked row gets onRedClick, which shows a hint toast, and an unmarked
        // row loses its click listener.
        String sycVal = SPHumiture.getInstance().getBleModuleIsChange();
        String[] vals = sycVal.split(",");
        if (null == getContext())
            return;
        if (tv_unit != null) {
            int icon = vals[0].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_unit.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_unit.setOnClickListener(onRedClick);
            } else {
                tv_unit.setOnClickListener(null);
            }
        }
        if (null != tv_report) {
            int icon = vals[1].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_report.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_report.setOnClickListener(onRedClick);
            } else {
                tv_report.setOnClickListener(null);
            }
        }
        if (null != tv_temp_warm) {
            int icon = vals[2].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;

            // The alert rows also reset changeTemp and changeHumidity from the flags, so an
            // offline save reports sides still pending from earlier edits.
            if (icon != 0) {
                changeTemp = true;
                tv_temp_warm.setOnClickListener(onRedClick);
            } else {
                changeTemp = false;
                tv_temp_warm.setOnClickListener(null);
            }
            tv_temp_warm.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
        if (null != tv_humidity_warm) {
            int icon = vals[3].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            if (icon != 0) {
                changeHumidity = true;
                tv_humidity_warm.setOnClickListener(onRedClick);
            } else {
                changeHumidity = false;
                tv_humidity_warm.setOnClickListener(null);
            }
            tv_humidity_warm.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        }
        if (null != tv_alarm_clock_tip) {
            int icon = vals[4].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_alarm_clock_tip.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_alarm_clock_tip.setOnClickListener(onRedClick);
            } else {
                tv_alarm_clock_tip.setOnClickListener(null);
            }
        }

        if (null != tv_tell_time) {
            int icon = vals[5].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_tell_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_tell_time.setOnClickListener(onRedClick);
            } else {
                tv_tell_time.setOnClickListener(null);
            }
        }
        if (null != tv_night_light) {
            int icon = vals[6].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_night_light.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_night_light.setOnClickListener(onRedClick);
            } else {
                tv_night_light.setOnClickListener(null);
            }
        }
        if (null != tv_bg_light) {
            int icon = vals[7].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_bg_light.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_bg_light.setOnClickListener(onRedClick);
            } else {
                tv_bg_light.setOnClickListener(null);
            }
        }
        if (null != tv_calibration) {
            int icon = vals[8].equals("0") ? 0 : R.mipmap.thermometer_set_tips_icon;
            tv_calibration.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            if (icon != 0) {
                tv_calibration.setOnClickListener(onRedClick);
            } else {
                tv_calibration.setOnClickListener(null);
            }
        }

    }

    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyToast.makeText(getContext(), R.string.humiture_connect_dev_tips, Toast.LENGTH_SHORT);
        }
    };

    /**
     * Hint toast for a tap on a row marked unsynced.
     */
    private View.OnClickListener onRedClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyToast.makeText(getContext(), R.string.humiture_setting_change_tip, Toast.LENGTH_SHORT);
        }
    };

    /**
     * When a link exists, re-posts the current value of one setting under the same event code used
     * when it was changed, rebuilt from this fragment's fields or SPHumiture. Code 28 sends the
     * alarm list from getAlarmClock. Any other code, or no link, does nothing.
     */
    public void bleConnectRefreshNet(int flag) {
        if (HumitureBleData.getInstance() != null) {
            switch (flag) {
                case 17:
                    fragmentToActivity.onEvent(17, BleUtils.replenishData(BleUtils.setOtherFunction(42, device.getUnit1(), 0)));
                    break;
                case 20:
                    fragmentToActivity.onEvent(20, BleUtils.replenishData(BleUtils.setReportTime(SPHumiture.getInstance().getReportTime())));
                    break;
                case 18:
                    fragmentToActivity.onEvent(18, BleUtils.replenishData(BleUtils.setWarmConfig(isOpenTemp, tempMaxMin[0], tempMaxMin[1], isOpenHumidity, humidityMaxMin[0], humidityMaxMin[1])));
                    break;
                case 28:
                    fragmentToActivity.onEvent(28, getAlarmClock());
                    break;
                case 22:
                    fragmentToActivity.onEvent(22, BleUtils.replenishData(BleUtils.setOtherFunction(36, tellTime ? 1 : 0, 0)));
                    break;
                case 23:
                    fragmentToActivity.onEvent(23, BleUtils.replenishData(BleUtils.setOtherFunction(38, nightLight ? 1 : 0, 0)));
                    break;
                case 24:
                    fragmentToActivity.onEvent(24, BleUtils.replenishData(BleUtils.setOtherFunction(40, bgLight ? 1 : 0, SPHumiture.getInstance().getBgLightValue())));
                    break;
                case 21:
                    fragmentToActivity.onEvent(21, BleUtils.replenishData(BleUtils.setCalibration(calibrationC(), calibrationF(), humidityCalibration)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the alarm commands for slots 1 to 5 as one comma-joined string. Each stored alarm
     * comes first, as a setAlarmClock command with first argument 0 and its own mode, seconds and
     * state. Unless exactly five are stored, each slot from 1 to 5 without an alarm then adds a
     * command with first argument 1 and zeros. Stored slots 2 and 4 give entries in the order 2,
     * 4, 1, 3, 5; an empty stored string gives five placeholders.
     */
    private String getAlarmClock() {
        List<AlarmBean> alarmBeans = new ArrayList<>();
        int alarmIndex[] = new int[6];
        List<String> alarm = new ArrayList<>();
        String alarmClocks = SPHumiture.getInstance().getAlarmClock();
        if (!alarmClocks.equals("")) {
            alarmBeans = JsonHelper.jsonToArrayList(alarmClocks, AlarmBean.class);
        }
        for (int i = 0; i < alarmBeans.size(); i++) {
            // The array has six entries so slot numbers 1 to 5 index it directly; the fill loop
            // never reads index 0.
            alarmIndex[alarmBeans.get(i).getNo()] = 1;
        }
        for (AlarmBean alarmBean : alarmBeans) {
            alarm.add(BleUtils.replenishData(BleUtils.setAlarmClock(0, alarmBean.getNo(), alarmBean.getMode(), alarmBean.getSeconds(), alarmBean.getState())));
        }

        if (alarmBeans.size() != 5) {
            for (int i = 1; i < 6; i++) {
                if (alarmIndex[i] == 0) {
                    alarm.add(BleUtils.replenishData(BleUtils.setAlarmClock(1, i, 0, 0, 0)));
                }
            }
        }
        // Entries are joined with commas and no trailing comma.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < alarm.size(); i++) {
            stringBuffer.append(alarm.get(i));
            if (i != alarm.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    protected void initListener() {
    }

    /**
     * The shown temperature offset in °C and in °F (an offset of 1 °C is 1.8 °F).
     */
    private float calibrationC() {
        // In Fahrenheit mode the offset is divided by 1.8 and rounded to tenths, so 1.0 gives
        // 0.555… and then 0.6; in Celsius mode it is returned as is.
        return device.getUnit1() == TempStatusUtils.TEMPUnit_C ? tempCalibration : Math.round(tempCalibration / 1.8f * 10) / 10f;
    }

    /**
     * Fahrenheit offset: returned as is in Fahrenheit mode. In Celsius mode it is multiplied by
     * 18, rounded, then divided by 10, giving tenths: 1.0 gives 18 and then 1.8, while 0.3 gives
     * 5.4, then 5, then 0.5.
     */
    private float calibrationF() {
        return device.getUnit1() == TempStatusUtils.TEMPUnit_C ? Math.round(tempCalibration * 18) / 10f : tempCalibration;
    }
}
