/*
 * Shows one stored device's current temperature and humidity, a chart of today's hourly records,
 * and the connection, WiFi, signal and battery state, all updated through public methods that
 * callers invoke as device events arrive. initData loads the device, setDevice applies its
 * temperature unit and rebuilds the chart through refreshHistory, and refreshData shows the newest
 * stored offline record. Warning switches and limits from SPHumiture are cached in fields that
 * setWarmColor reads, so setWarm or refreshData must run before any reading is coloured. Requests
 * go out through fragmentToActivity.onEvent, and the empty-battery blink runs on mHandler message
 * 8.
 */
package com.normevik.modulehygrothermograph.fragment;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.TempHumidityNew;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.UnitUtils;
import com.normevik.modulebase.utils.WarmSoundUnit;
import com.normevik.modulehygrothermograph.R;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;
import com.normevik.modulehygrothermograph.View.GraphLineBean;
import com.normevik.modulehygrothermograph.View.GraphLineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView iv_status, iv_back, iv_wifi, iv_ble, iv_signal;
    private TextView tv_status, tv_temp_tip, tv_humidity_tip, tv_temp_value, tv_humidity_value, tv_battery, tv_temp_unit, tv_humidity_unit, tv_no_data,
            tv_time, tv_temp_value_select, tv_humidity_value_select, tv_tip, tv_test;
    private ProgressBar iv_no_data;
    private ProgressBar pb_status;
    private ConstraintLayout cl_data, cl_ble, cl_net;
    private GraphLineView graphLineView;
    /**
     * 255 marks that no reading has arrived yet. It differs from any real percentage, so the first
     * setBatteryView call always passes the duplicate check, and it is above 100, so nothing is
     * drawn until a real value comes.
     */
    private int myBattery = 255;
    /**
     * 255 is the same no-reading marker, and setDevice redraws a cached temperature only when it
     * differs from 255. setTempAndHumidity sets mTempC and mTempF together, so both hold the same
     * reading in the two units.
     */
    private float mTempC = 255, mTempF = 255, mHumidity = 255;
    /**
     * True only while tv_status shows the WiFi name set by showWiFiName. showWiFiDisConnect uses
     * it to clear just that text and leave connection or failure messages alone.
     */
    private boolean isShowWiFiName;
    /**
     * Reused between refreshes and cleared each time. It holds the real records followed by any
     * padding points.
     */
    private List<GraphLineBean> graphLineBeans;
    /**
     * Suffix appended to every temperature text. setDevice recomputes it from the device unit.
     */
    private String tempUnit = TempStatusUtils.TEMP_C;
    private SwipeRefreshLayout sfl;
    /**
     * Time of the last sync as given through setRefreshTime; the fragment never updates it itself.
     * It starts at creation time, so a pull within five minutes of creation only stops the
     * spinner.
     */
    private long refreshTime = System.currentTimeMillis();

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.humiture_home_fragment;
    }

    @Override
    protected void initView(View view) {
        iv_status = view.findViewById(R.id.iv_status);
        tv_status = view.findViewById(R.id.tv_status);
        iv_back = view.findViewById(R.id.iv_back);
        tv_temp_tip = view.findViewById(R.id.tv_temp_tip);
        tv_humidity_tip = view.findViewById(R.id.tv_humidity_tip);
        tv_battery = view.findViewById(R.id.tv_battery);
        tv_temp_value = view.findViewById(R.id.tv_temp_value);
        tv_humidity_value = view.findViewById(R.id.tv_humidity_value);
        tv_temp_unit = view.findViewById(R.id.tv_temp_unit);
        tv_humidity_unit = view.findViewById(R.id.tv_humidity_unit);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        graphLineView = view.findViewById(R.id.graphLine);
        cl_data = view.findViewById(R.id.cl_data);
        tv_time = view.findViewById(R.id.tv_time);
        tv_temp_value_select = view.findViewById(R.id.tv_temp_value_select);
        tv_humidity_value_select = view.findViewById(R.id.tv_humidity_value_select);
        iv_no_data = view.findViewById(R.id.iv_no_data);
        tv_tip = view.findViewById(R.id.tv_tip);
        tv_test = view.findViewById(R.id.tv_test);
        iv_wifi = view.findViewById(R.id.iv_wifi);
        iv_ble = view.findViewById(R.id.iv_ble);
        sfl = view.findViewById(R.id.sfl);
        iv_signal = view.findViewById(R.id.iv_signal);
        cl_ble = view.findViewById(R.id.cl_ble);
        cl_net = view.findViewById(R.id.cl_net);
        pb_status = view.findViewById(R.id.pb_status);
        // Humidity is always a percentage, so its label is set once here. The temperature label
        // depends on the device unit and is set in setDevice.
        tv_humidity_tip.setText(getString(R.string.humiture_tip_humidity) + "(%)");
        iv_back.setOnClickListener(this);
        graphLineView.setOnSelectItemListener(new GraphLineView.OnSelectItemListener() {
            @Override
            public void onItem(GraphLineBean bean, boolean isTempWarn, boolean isHumidityWarn) {
                // The picked point's time is shown to the minute, and a warning flag turns the
                // matching value red.
                tv_time.setText(TimeUtils.getTimeMinuteAll(bean.getTime(), "/"));
                if (isTempWarn) {
                    tv_temp_value_select.setTextColor(getResources().getColor(R.color.publicWarningRed));
                } else {
                    tv_temp_value_select.setTextColor(getResources().getColor(R.color.blackTextColor));
                }
                if (isHumidityWarn) {
                    tv_humidity_value_select.setTextColor(getResources().getColor(R.color.publicWarningRed));
                } else {
                    tv_humidity_value_select.setTextColor(getResources().getColor(R.color.blackTextColor));
                }
                tv_temp_value_select.setText(bean.getTemp() + tempUnit);
                tv_humidity_value_select.setText(bean.getHumiture() + "%");
            }

            @Override
            public void onUp() {
            }

            @Override
            public void onClick() {

            }
        });
        sfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull more than 300 * 1000 = 300000 ms after refreshTime asks for a sync with
                // event 11 and leaves the spinner running; refreshHistory stops it the next time
                // it runs. A sooner pull just stops the spinner after one second.
                if ((System.currentTimeMillis() - refreshTime) > (300 * 1000)) {
                    if (fragmentToActivity != null) {
                        fragmentToActivity.onEvent(11, null);
                    }
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sfl.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // A device passed in earlier is kept; otherwise the device with the id stored in
        // SPHumiture is loaded. The rest of the fragment uses device without null checks.
        if (device == null) {
            device = DBHelper.getInstance().findDevice(SPHumiture.getInstance().getDeviceId());
        }
        setDevice(device);
        // Type 54 shows the WiFi icon. Every other type gets the fixed icon set by
        // hideDeviceSignal, which still leaves iv_signal visible.
        if (device.getType() == 54) {
            iv_wifi.setVisibility(View.VISIBLE);
        } else {
            hideDeviceSignal();
        }
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Rebuilds the chart from the device's hourly records for today and switches between the chart
     * and the no-data text. Before initView has run, cl_data is null and nothing happens.
     */
    public void refreshHistory() {
        if (cl_data == null) {
            return;
        }
        if (getContext() != null) {
            List<TempHumidityNew> list = DBHelper.getInstance().getDBTempHumidityHelper().getTodayHourRecord(device.getDeviceId());
            Log.e("HomeFragment", "refreshHistory");
            if (list == null || list.isEmpty()) {
                sfl.setRefreshing(false);
                tv_no_data.setText(getString(R.string.humiture_no_data));
                cl_data.setVisibility(View.GONE);
                tv_no_data.setVisibility(View.VISIBLE);
                iv_no_data.setVisibility(View.GONE);
            } else {
                // A spinner still showing means the user pulled to refresh, so the sync-complete
                // toast appears only then. Both branches stop the spinner.
                if (sfl.isRefreshing()) {
                    MyToast.makeText(getContext(), getString(R.string.humiture_sync_data_complete), Toast.LENGTH_SHORT);
                }
                sfl.setRefreshing(false);
                cl_data.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
                iv_no_data.setVisibility(View.GONE);
                if (graphLineBeans == null) {
                    graphLineBeans = new ArrayList<>();
                }
                graphLineBeans.clear();
                // Reloads the warning limits and hands them to the chart before it receives the
                // new points.
                setWarm();
                for (TempHumidityNew temp : list) {
                    GraphLineBean graphLineBean = new GraphLineBean();
                    graphLineBean.setTime(temp.getCreateTime());
                    graphLineBean.setHumiture(temp.getHumidity());
                    // Chart temperatures follow the device unit; both unit values come from the
                    // stored record, so nothing is converted here.
                    if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                        graphLineBean.setTemp(temp.getTempC());
                    } else {
                        graphLineBean.setTemp(temp.getTempF());
                    }
                    graphLineBeans.add(graphLineBean);
                }
                // timeEnd is read before padding, from the last record in the order the database
                // returned them.
                long timeEnd = graphLineBeans.get(graphLineBeans.size() - 1).getTime();
                int size = graphLineBeans.size();
                // Pad the chart with empty one-minute points before the last record
                if (size < 61) {
                    // The loop runs 62 - size times, so the list ends with 62 points. With 10
                    // records, i goes from 0 to 51 and adds 52 points dated 1 to 52 minutes before
                    // timeEnd, each with -100 for both values. From 61 records up, nothing is
                    // added.
                    for (int i = 0; i <= 61 - size; i++) {
                        GraphLineBean graphLineBean = new GraphLineBean();
                        graphLineBean.setTime(timeEnd - 60 * 1000 * (i + 1));
                        graphLineBean.setHumiture(-100);
                        graphLineBean.setTemp(-100);
                        graphLineBeans.add(graphLineBean);
                    }
                }
                graphLineView.setLineBeans(graphLineBeans);
                if (graphLineBeans.size() > 0) {
                    // Shows the date of the first point, which is the first record returned, not a
                    // padding point.
                    tv_time.setText(TimeUtils.getTimeDayAll(graphLineBeans.get(0).getTime(), "/"));
                }
            }
        }
    }

    private boolean isOpenTemp, isOpenHumidity;
    private float[] tempMaxMin;
    private int[] humidityMaxMin;

    /**
     * Loads the warning switches and the [max, min] limits into fields shared with setWarmColor,
     * then passes them to the chart. The limits are treated as Celsius; for other units they are
     * converted with UnitUtils.CToF and cut to an int, so a converted 86.9 reaches the chart as
     * 86.
     */
    public void setWarm() {
        isOpenTemp = SPHumiture.getInstance().isOpenTempWarm();
        isOpenHumidity = SPHumiture.getInstance().isOpenHumidityWarm();
        tempMaxMin = SPHumiture.getInstance().getWarmMaxMinTemp();
        humidityMaxMin = SPHumiture.getInstance().getWarmMaxMinHumidity();
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            graphLineView.setWarmStatus(isOpenTemp, isOpenHumidity, tempMaxMin[0], tempMaxMin[1], humidityMaxMin[0], humidityMaxMin[1]);
        } else {
            graphLineView.setWarmStatus(isOpenTemp, isOpenHumidity, (int) UnitUtils.CToF(tempMaxMin[0]), (int) UnitUtils.CToF(tempMaxMin[1]), humidityMaxMin[0], humidityMaxMin[1]);
        }
    }

    @Override
    public void setDevice(Device device) {
        super.setDevice(device);
        if (device == null || tv_temp_tip == null || getContext() == null) {
            return;
        }
        // A missing unit defaults to Celsius on the device object itself, so the unit checks here
        // and in later methods find a value.
        if (device.getUnit1() == null) {
            device.setUnit1(TempStatusUtils.TEMPUnit_C);
        }
        tempUnit = device.getUnit1() == TempStatusUtils.TEMPUnit_C ? TempStatusUtils.TEMP_C : TempStatusUtils.TEMP_F;
        tv_temp_tip.setText(String.format("%s(%s)", getString(R.string.humiture_tip_temp), tempUnit));
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            // Only a cached reading is redrawn. While the value is still 255, the current text
            // stays.
            if (mTempC != 255) {
                tv_temp_value.setText(mTempC + "");
            }
        } else {
            if (mTempF != 255) {
                tv_temp_value.setText(mTempF + "");
            }
        }
        tv_temp_unit.setText(tempUnit);
        tv_time.setText("--");
        tv_temp_value_select.setText("--" + tempUnit);
        tv_humidity_value_select.setText("--%");
        refreshHistory();
    }

    /**
     * Shows the connecting state: a spinner in place of the status icon, the plain Bluetooth icon,
     * and the update-time line in place of the comfort tip. The status text is made unclickable,
     * and refreshData shows the newest stored record.
     */
    public void scanView() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        iv_status.setVisibility(View.GONE);
        pb_status.setVisibility(View.VISIBLE);
        tv_status.setText(getContext().getResources().getString(R.string.humiture_device_connect));
        tv_status.setOnClickListener(null);
        iv_ble.setImageResource(R.mipmap.thermometer_home_bluetooth_icon);
        tv_tip.setVisibility(View.GONE);
        tv_test.setVisibility(View.VISIBLE);
        isShowWiFiName = false;
        refreshData();
    }

    /**
     * Switches to the network download panel. The downloading message replaces the chart only when
     * there is no chart data yet, so an existing chart stays visible during the download.
     */
    public void downNetData() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        cl_net.setVisibility(View.VISIBLE);
        cl_ble.setVisibility(View.GONE);
        if (graphLineBeans == null || graphLineBeans.isEmpty()) {
            cl_data.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText(getContext().getResources().getString(R.string.humiture_download_data));
        }
    }

    /**
     * Swaps from the download panel back to the Bluetooth panel without reloading the chart.
     */
    public void downNetDataSuccess() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        Log.e("HomeFragment", "数据下载完成");
        cl_ble.setVisibility(View.VISIBLE);
        cl_net.setVisibility(View.GONE);
    }

    /**
     * Shows the connected state with the connected Bluetooth icon. Unlike connectFail, it leaves
     * tv_status unclickable.
     */
    public void connectedDevice() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        iv_status.setVisibility(View.VISIBLE);
        pb_status.setVisibility(View.GONE);
        iv_status.setImageResource(R.mipmap.humiture_home_state_icon4);
        iv_ble.setImageResource(R.mipmap.thermometer_home_bluetooth_icon2);
        tv_status.setText(getContext().getResources().getString(R.string.humiture_device_connected));
        tv_status.setOnClickListener(null);
    }

    /**
     * The icon is chosen by TempStatusUtils from the signal value stored in SPHumiture.
     */
    public void showDeviceSignal() {
        if (iv_signal == null || getContext() == null) {
            return;
        }
        iv_signal.setVisibility(View.VISIBLE);
        int db = SPHumiture.getInstance().getSignalDb();
        iv_signal.setImageResource(TempStatusUtils.getIconSignal(db));
    }

    /**
     * Leaves iv_signal visible and shows a fixed icon rather than one picked from the stored
     * signal value.
     */
    public void hideDeviceSignal() {
        if (iv_signal == null || getContext() == null) {
            return;
        }
        iv_signal.setVisibility(View.VISIBLE);
        SPHumiture.getInstance().getSignalDb();
        iv_signal.setImageResource(R.mipmap.thermometer_set_signal_icon1);
    }

    /**
     * Sets isShowWiFiName so that a later showWiFiDisConnect knows this text is the WiFi name and
     * may clear it.
     */
    public void showWiFiName(String name) {
        if (iv_status == null || getContext() == null) {
            return;
        }
        isShowWiFiName = true;
        iv_status.setVisibility(View.VISIBLE);
        pb_status.setVisibility(View.GONE);
        iv_status.setImageResource(R.mipmap.humiture_home_state_icon4);
        tv_status.setText(name + getString(R.string.humiture_who_online));
        tv_status.setOnClickListener(null);
    }

    /**
     * Only the WiFi icon changes; the status icon and text are left as they are.
     */
    public void showWiFiIsConnect() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        iv_wifi.setImageResource(R.mipmap.thermometer_home_wifi_icon2);
    }

    /**
     * Used for WiFi devices, whose battery label visibility setBatteryViewWiFi leaves alone.
     */
    public void showBatteryWiFi() {
        if (tv_battery != null) {
            tv_battery.setVisibility(View.VISIBLE);
        }
    }

    public void hideBatteryWiFi() {
        if (tv_battery != null) {
            tv_battery.setVisibility(View.GONE);
        }
    }

    /**
     * Offline state: the status says offline data is shown and the WiFi icon is marked failed. The
     * flag is cleared because the name is no longer displayed.
     */
    public void showWiFiFail() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        iv_status.setVisibility(View.VISIBLE);
        pb_status.setVisibility(View.GONE);
        isShowWiFiName = false;
        iv_status.setImageResource(R.mipmap.thermometer_not_configured_wifi_icon);
        tv_status.setText(getString(R.string.humiture_wifi_offline_data));
        tv_status.setOnClickListener(null);
        iv_wifi.setImageResource(R.mipmap.thermometer_home_wifi_icon2_1);
    }

    /**
     * Resets the WiFi icon. The status icon and text are cleared only if they still show the WiFi
     * name; resource id 0 removes the image.
     */
    public void showWiFiDisConnect() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        tv_status.setOnClickListener(null);
        iv_wifi.setImageResource(R.mipmap.thermometer_home_wifi_icon);
        if (isShowWiFiName) {
            isShowWiFiName = false;
            iv_status.setImageResource(0);
            tv_status.setText("");
        }
    }

    /**
     * The only state that makes tv_status clickable; a tap then sends event 1 through onClick. It
     * also hides the no-data text.
     */
    public void connectFail() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        iv_status.setVisibility(View.VISIBLE);
        pb_status.setVisibility(View.GONE);
        isShowWiFiName = false;
        iv_status.setImageResource(R.mipmap.humiture_home_state_icon3);
        tv_status.setText(getContext().getResources().getString(R.string.humiture_device_connect_fail));
        tv_status.setOnClickListener(this);
        tv_no_data.setVisibility(View.GONE);
    }

    /**
     * Bluetooth-off state; the status text stays unclickable.
     */
    public void bleClose() {
        if (iv_status == null || getContext() == null) {
            return;
        }
        iv_status.setVisibility(View.VISIBLE);
        pb_status.setVisibility(View.GONE);
        isShowWiFiName = false;
        iv_status.setImageResource(R.mipmap.humiture_home_state_icon1);
        tv_status.setText(getContext().getResources().getString(R.string.humiture_device_ble_close));
        tv_status.setOnClickListener(null);
    }

    /**
     * Every new value is saved to SPHumiture, even one above 100 that is never drawn. A repeated
     * value returns at once, so a blink started for 0 keeps running while 0 keeps arriving. Any
     * drawn change first cancels message 8 and restores full opacity, and showBatteryIcon restarts
     * the blink only for 0.
     */
    public void setBatteryView(int battery) {
        if (myBattery == battery) {
            return;
        }
        myBattery = battery;
        SPHumiture.getInstance().saveBattery(battery);
        if (tv_battery == null || getContext() == null || this.myBattery > 100) {
            return;
        }
        tv_battery.setVisibility(View.VISIBLE);
        tv_battery.setText(battery + "%");
        mHandler.removeMessages(8);
        tv_battery.setAlpha(1);
        showBatteryIcon(battery);
    }

    /**
     * Same as setBatteryView, but nothing is saved and the label's visibility is left to
     * showBatteryWiFi and hideBatteryWiFi.
     */
    public void setBatteryViewWiFi(int battery) {
        if (myBattery == battery) {
            return;
        }
        myBattery = battery;
        if (tv_battery == null || getContext() == null || this.myBattery > 100) {
            return;
        }
        tv_battery.setText(battery + "%");
        mHandler.removeMessages(8);
        tv_battery.setAlpha(1);
        showBatteryIcon(battery);
    }

    /**
     * Exactly 0 gets the empty icon and starts the blink after 2000 ms. Anything else up to 20
     * gets icon3, 21 to 40 icon4, 41 to 60 icon5, 61 to 80 icon6, and above 80 the full icon; 55,
     * for example, shows icon5.
     */
    private void showBatteryIcon(int battery) {
        if (battery == 0) {
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.humiture_home_battery_icon2, 0, 0, 0);
            mHandler.sendEmptyMessageDelayed(8, 2000);
        } else if (battery <= 20) {
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.humiture_home_battery_icon3, 0, 0, 0);
        } else if (battery <= 40) {
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.humiture_home_battery_icon4, 0, 0, 0);
        } else if (battery <= 60) {
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.humiture_home_battery_icon5, 0, 0, 0);
        } else if (battery <= 80) {
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.humiture_home_battery_icon6, 0, 0, 0);
        } else {
            tv_battery.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.humiture_battery_icon7, 0, 0, 0);
        }
    }

    /**
     * tempC holds a Fahrenheit value when tempUnit is not Celsius. The other unit is derived and
     * rounded to one decimal by formatting with Locale.US, whose "." separator Float.valueOf can
     * parse, so a converted 77.04 is stored as 77.0.
     */
    public void setTempAndHumidity(float tempC, float humidity, int tempUnit) {
        if (tv_temp_value == null || getContext() == null) {
            return;
        }
        if (tempUnit == TempStatusUtils.TEMPUnit_C) {
            this.mTempF = Float.valueOf(String.format(Locale.US, "%.1f", UnitUtils.CToF(tempC)));
            this.mTempC = tempC;
        } else {
            this.mTempF = tempC;
            this.mTempC = Float.valueOf(String.format(Locale.US, "%.1f", UnitUtils.FToC(tempC)));
        }
        this.mHumidity = humidity;
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            tv_temp_value.setText(mTempC + "");
        } else {
            tv_temp_value.setText(mTempF + "");
        }
        tv_humidity_value.setText(mHumidity + "");
        // The first reading after scanView swaps the update-time line for the comfort tip.
        if (tv_tip.getVisibility() == View.GONE) {
            tv_tip.setVisibility(View.VISIBLE);
            tv_test.setVisibility(View.GONE);
        }
        // The comfort icon and wording always use the Celsius value, whatever unit is displayed.
        tv_tip.setCompoundDrawablesWithIntrinsicBounds(TempStatusUtils.TempIcon(mTempC, mHumidity), 0, 0, 0);
        tv_tip.setText(String.format("%s %s,%s %s",
                getString(R.string.humiture_current_temp),
                getString(TempStatusUtils.TempStatus(mTempC)),
                getString(R.string.humiture_air), getString(TempStatusUtils.HumidityStatus(mHumidity))));
        // Passing true lets an out-of-range live reading play the warning sound; refreshData
        // passes false for stored records.
        setWarmColor(true, mTempC, mHumidity);
    }

    /**
     * A value is white when it lies inside the limits, inclusive: tempMaxMin[1] <= temp <=
     * tempMaxMin[0], and likewise for humidity. Any other value turns red, and a sound plays when
     * isPlayer is set. Temperature is compared in Celsius. With limits of 30 and 10, 31.2 turns
     * red. If both values are out of range, the sound is requested twice.
     */
    private void setWarmColor(boolean isPlayer, float temp, float humidity) {
        if (isOpenTemp) {
            if (temp <= tempMaxMin[0] && temp >= tempMaxMin[1]) {
                tv_temp_value.setTextColor(getResources().getColor(R.color.public_white));
                tv_temp_unit.setTextColor(getResources().getColor(R.color.public_white));
            } else {
                tv_temp_value.setTextColor(getResources().getColor(R.color.humiture_red));
                tv_temp_unit.setTextColor(getResources().getColor(R.color.humiture_red));
                if (isPlayer) {
                    WarmSoundUnit.getInstance().playerWarm();
                }
            }
        } else {
            tv_temp_value.setTextColor(getResources().getColor(R.color.public_white));
            tv_temp_unit.setTextColor(getResources().getColor(R.color.public_white));
        }
        if (isOpenHumidity) {
            if (humidity <= humidityMaxMin[0] && humidity >= humidityMaxMin[1]) {
                tv_humidity_value.setTextColor(getResources().getColor(R.color.public_white));
                tv_humidity_unit.setTextColor(getResources().getColor(R.color.public_white));
            } else {
                tv_humidity_value.setTextColor(getResources().getColor(R.color.humiture_red));
                tv_humidity_unit.setTextColor(getResources().getColor(R.color.humiture_red));
                if (isPlayer) {
                    WarmSoundUnit.getInstance().playerWarm();
                }
            }
        } else {
            tv_humidity_value.setTextColor(getResources().getColor(R.color.public_white));
            tv_humidity_unit.setTextColor(getResources().getColor(R.color.public_white));
        }
    }

    @Override
    public void onClick(View v) {
        // tv_status has this listener only after connectFail. The back icon finishes the hosting
        // activity.
        if (v.getId() == R.id.tv_status) {
            fragmentToActivity.onEvent(1, null);
        } else if (v.getId() == R.id.iv_back) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending blink so no battery message runs after destruction.
        mHandler.removeMessages(8);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // Blink the battery text while the battery is empty
                if (tv_battery != null) {
                    if (tv_battery.getAlpha() == 1) {
                        tv_battery.setAlpha(0);
                    } else {
                        tv_battery.setAlpha(1);
                    }
                    // Removing before re-posting keeps at most one blink message pending. After
                    // the first 2000 ms delay, the text toggles every 1500 ms until setBatteryView
                    // or setBatteryViewWiFi cancels it.
                    mHandler.removeMessages(8);
                    mHandler.sendEmptyMessageDelayed(8, 1500);
                }

                break;
        }
    }

    /**
     * Shows the device's stored offline record with the highest id, together with its update time,
     * and colours it without sound; with no record, the texts are cleared. Like setWarm, it first
     * reloads the limits and passes them to the chart.
     */
    public void refreshData() {
        if (tv_test == null || getContext() == null) {
            return;
        }
        // The warning switches and thresholds are reloaded together here, so setWarmColor sees the
        // current settings and never reads a null tempMaxMin.
        isOpenTemp = SPHumiture.getInstance().isOpenTempWarm();
        isOpenHumidity = SPHumiture.getInstance().isOpenHumidityWarm();
        tempMaxMin = SPHumiture.getInstance().getWarmMaxMinTemp();
        humidityMaxMin = SPHumiture.getInstance().getWarmMaxMinHumidity();
        if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
            graphLineView.setWarmStatus(isOpenTemp, isOpenHumidity, tempMaxMin[0], tempMaxMin[1], humidityMaxMin[0], humidityMaxMin[1]);
        } else {
            graphLineView.setWarmStatus(isOpenTemp, isOpenHumidity, (int) UnitUtils.CToF(tempMaxMin[0]), (int) UnitUtils.CToF(tempMaxMin[1]), humidityMaxMin[0], humidityMaxMin[1]);
        }
        TempHumidityNew tempHumidityNew = DBHelper.getInstance().getDBTempHumidityHelper().getOffLineRecordMaxId(device.getDeviceId());
        if (tempHumidityNew != null) {
            tv_test.setText(getString(R.string.humiture_data_update_time) + TimeUtils.getTimeMinuteAll(tempHumidityNew.getCreateTime()));
            if (device.getUnit1() == TempStatusUtils.TEMPUnit_C) {
                tv_temp_value.setText(tempHumidityNew.getTempC() + "");
            } else {
                tv_temp_value.setText(tempHumidityNew.getTempF() + "");
            }
            tv_humidity_value.setText(tempHumidityNew.getHumidity() + "");
            // The Celsius value is passed whatever the display unit, because the stored limits are
            // in Celsius.
            setWarmColor(false, tempHumidityNew.getTempC(), tempHumidityNew.getHumidity());
        } else {
            tv_temp_value.setText("");
            tv_humidity_value.setText("");
            tv_test.setText("");
        }
    }
}
