/*
 * Drives the live clamp-meter screen: each reading handed to showClampMeterValue gets a type and
 * unit label and is added to a running max, min and average panel. It is then wrapped in a
 * ClampMeterData record for the data panel and added as a point for the line-chart panel, while
 * the meter view and the alarm sound are updated. The two panels are child fragments paged by a
 * ViewPager. currentType and currentUnit hold the previous reading's label, and a change in either
 * clears the running statistics and the chart. Connection callbacks switch the status text and
 * enable or disable the record start, stop and reset buttons.
 */
package com.solretro.modulevictory.fragment;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solretro.modulevictory.R;
import com.solretro.modulevictory.SPVictory;
import com.solretro.modulevictory.VictoryUtil;
import com.solretro.modulevictory.view.LineChartBean;
import com.solretro.modulevictory.view.TableClampMeterView;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.modulebase.utils.TimeUtils;
import com.normevik.modulebase.utils.WarmSoundUnit;
import com.normevik.modulebase.widget.AnimationTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends BaseFragment implements FragmentToActivity, View.OnClickListener {
    private ViewPager viewPager;
    private TableClampMeterView clamp_view;
    private List<BaseFragment> fragmentList;
    private HomeBottomFragment homeBottomFragment;
    private HomeBottomLineFragment homeBottomLineFragment;
    private ImageView iv_back, iv_data, iv_line;
    private AnimationTextView tv_ble_status;
    private TextView tv_max, tv_min, tv_avg, tv_time_max, tv_time_min;
    private TextView tv_record_start, tv_record_stop, tv_record_reset;
    private ClampMeterData clampMeterData;
    /**
     * Milliseconds at which the current max and min were last set; they are overwritten when a new
     * extreme arrives, not cleared on a type change.
     */
    private long maxValueTime = 0, minValueTime = 0;
    /**
     * Running statistics over absolute readings: zero in max or min means not yet set, and
     * allValue divided by num gives the average.
     */
    private float max = 0, min = 0, allValue = 0;
    private int num = 0;
    /**
     * Points for the chart panel; cleared together with maxValue on a type or unit change and on
     * reset.
     */
    private List<LineChartBean> lineChartBeanList;
    private float maxValue = 0;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Label and unit of the previous reading, updated only in createLineChart, so resetMaxMinValue
     * must run before it to see a change.
     */
    private String currentType = "";
    private String currentUnit = "";

    public HomeFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_home;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    @Override
    protected void initListener() {
        // Needs initView to have run first, because the three record buttons are bound there.
        tv_record_start.setOnClickListener(this);
        tv_record_stop.setOnClickListener(this);
        tv_record_reset.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        WarmSoundUnit.getInstance().init(getContext());
        fragmentList = new ArrayList<>();
        lineChartBeanList = new ArrayList<>();

        homeBottomFragment = new HomeBottomFragment();
        homeBottomFragment.setFragmentToActivity(this);
        homeBottomLineFragment = new HomeBottomLineFragment();

        // List order sets page order: page 0 is the data panel and page 1 the chart, which matches
        // the icon highlighting in onPageSelected.
        fragmentList.add(homeBottomFragment);
        fragmentList.add(homeBottomLineFragment);

        // Behaviour 0 is the FragmentPagerAdapter mode that keeps the user-visible-hint callbacks
        // instead of limiting the resumed state to the current page.
        myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page's icon is drawn fully opaque and the other one at half alpha.
                if (position == 0) {
                    iv_data.setAlpha(1f);
                    iv_line.setAlpha(0.5f);
                } else {
                    iv_data.setAlpha(0.5f);
                    iv_line.setAlpha(1f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        clamp_view = view.findViewById(R.id.clamp_view);

        iv_back = view.findViewById(R.id.iv_back);
        tv_ble_status = view.findViewById(R.id.tv_ble_status);
        tv_max = view.findViewById(R.id.tv_max);
        tv_min = view.findViewById(R.id.tv_min);
        tv_avg = view.findViewById(R.id.tv_avg);
        tv_time_max = view.findViewById(R.id.tv_time_max);
        tv_time_min = view.findViewById(R.id.tv_time_min);
        iv_data = view.findViewById(R.id.iv_data);
        iv_line = view.findViewById(R.id.iv_line);
        tv_record_start = view.findViewById(R.id.tv_record_start);
        tv_record_stop = view.findViewById(R.id.tv_record_stop);
        tv_record_reset = view.findViewById(R.id.tv_record_reset);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the status animation before handing event code 0 to the host callback.
                tv_ble_status.stopAnim();
                fragmentToActivity.onEvent(0, null);
            }
        });

    }

    @Override
    public void onEvent(int eventCode, Objects obj) {

    }


    /**
     * Entry point for one decoded reading. value is null when the reading has no number, and
     * showValue is the text shown either way. The steps must keep this order: the reset check
     * reads currentType before createLineChart overwrites it, the statistics are updated before
     * createClampMeterData copies them, and the record must exist before createLineChart and the
     * range lookup read it.
     */
    public void showClampMeterValue(String showValue, Float value, int point, int isPositive, int type, int uid, int position, int gear,
                                    boolean auto, boolean acdc, boolean relative, boolean beep, boolean hold, boolean hz, boolean backlight,
                                    boolean battery, boolean ubat, boolean clampMode, boolean flashlight) {
        // Returns with no effect before the views are bound or once the fragment has no context.
        if (clamp_view == null || getContext() == null) {
            return;
        }
        String unit = VictoryUtil.getUnit(type, uid);
        String typeStr = VictoryUtil.getType(type, position, relative, hold, hz, unit);
        resetMaxMinValue(typeStr, unit);
        showMinMaxValue(value, point);
        createClampMeterData(showValue, isPositive, value, typeStr, unit, point);
        createLineChart(typeStr, unit, gear, ubat);
        clamp_view.setValueStr(showValue, point, isPositive);

        // Without a value, the data panel gets a range computed for 0 and shows 0, and the alarm
        // check is skipped.
        if (value != null) {
            homeBottomFragment.setMeterValue(VictoryUtil.getRange(typeStr, clampMeterData.getValue(), gear, ubat, unit), clampMeterData.getValue());
            // The alarm compares the value converted by VictoryUtil.getBaseM for this unit, not
            // the raw reading.
            warmVoice(clampMeterData.getType(), VictoryUtil.getBaseM(unit, clampMeterData.getValue()));
        } else {
            homeBottomFragment.setMeterValue(VictoryUtil.getRange(typeStr, 0, gear, ubat, unit), 0f);
        }

        clamp_view.setIsVorAorHzOrForO(type, uid, position, gear);
        clamp_view.setOther(auto, acdc, relative, beep, hold, hz, backlight, battery, ubat, clampMode, flashlight);
    }

    private void resetMaxMinValue(String typeStr, String unit) {
        // Any change of label or unit restarts max, min, count and sum, so the average never mixes
        // readings of different kinds.
        if (!currentType.equals(typeStr) || !currentUnit.equals(unit)) {
            max = 0;
            min = 0;
            num = 0;
            allValue = 0;
        }
    }


    /**
     * Works on absolute values, so negative readings count by magnitude. Example: readings -3.4
     * then 1.2 give max 3.4, min 1.2 and, with point 2, an average of 4.6 / 2 shown as 2.30. A
     * null reading changes nothing, not even the count.
     */
    private void showMinMaxValue(Float value, int point) {
        if (value != null) {
            allValue += Math.abs(value);
            num++;
            // Zero means unset, so the first reading after a reset always becomes the max.
            if (max == 0) {
                max = Math.abs(value);
                tv_max.setText("" + max);
                maxValueTime = System.currentTimeMillis();
                tv_time_max.setText(TimeUtils.getTimeMSSS(maxValueTime));
            } else {
                if (Math.abs(value) > max) {
                    max = Math.abs(value);
                    tv_max.setText("" + max);
                    maxValueTime = System.currentTimeMillis();
                    tv_time_max.setText(TimeUtils.getTimeMSSS(maxValueTime));
                }
            }
            // Because zero means unset, a zero reading stays the min only until the next nonzero
            // reading replaces it.
            if (min == 0) {
                min = Math.abs(value);
                tv_min.setText("" + min);
                minValueTime = System.currentTimeMillis();
                tv_time_min.setText(TimeUtils.getTimeMSSS(minValueTime));
            } else {
                if (Math.abs(value) < min) {
                    min = Math.abs(value);
                    tv_min.setText("" + min);
                    minValueTime = System.currentTimeMillis();
                    tv_time_min.setText(TimeUtils.getTimeMSSS(minValueTime));
                }
            }
            // point sets the number of decimals, so point 0 prints a whole number.
            tv_avg.setText(String.format("%." + point + "f", allValue / num));
        }
    }


    /**
     * Builds a new record for each reading. Max and min are stored as the text of the raw floats,
     * while the average is copied from the formatted panel text and so keeps its rounding. value
     * is left unset for a null reading, and validData tells readers whether it holds a number.
     */
    private void createClampMeterData(String showValue, int isPositive, Float value, String typeStr, String unit, int point) {
        clampMeterData = new ClampMeterData();
        clampMeterData.setDeviceId(device.getDeviceId());
        clampMeterData.setShowValue(showValue);
        clampMeterData.setIsPositive(isPositive == 1);
        clampMeterData.setPoint(point);
        if (value != null) {
            clampMeterData.setValue(value);
            clampMeterData.setValidData(true);
        } else {
            clampMeterData.setValidData(false);
        }

        clampMeterData.setCreateTime(System.currentTimeMillis());

        clampMeterData.setMaxValue("" + max);
        clampMeterData.setMaxValuetime(maxValueTime);
        clampMeterData.setMinValue("" + min);
        clampMeterData.setMinValuetime(minValueTime);
        clampMeterData.setAvgValue("" + tv_avg.getText().toString().trim());
        clampMeterData.setUnit(unit);
        clampMeterData.setType(typeStr);
        homeBottomFragment.addClampMeterData(clampMeterData);
    }


    /**
     * On a type or unit change, the chart list and its peak are cleared. maxValue tracks the
     * highest absolute value and is used to pick the chart range.
     */
    private void createLineChart(String typeStr, String unit, int gear, boolean clampMode) {
        if (!currentType.equals(typeStr) || !currentUnit.equals(unit)) {
            currentType = typeStr;
            currentUnit = unit;
            lineChartBeanList.clear();
            maxValue = 0f;
        }
        // An invalid reading adds no point, but the chart is still refreshed, so after a type
        // change with no value it shows an empty chart.
        if (clampMeterData.getValidData()) {
            LineChartBean lineChartBean = new LineChartBean();
            lineChartBean.setTimeid(clampMeterData.getCreateTime());
            lineChartBean.setValue(clampMeterData.getValue());
            if (Math.abs(clampMeterData.getValue()) > maxValue) {
                maxValue = Math.abs(clampMeterData.getValue());
            }
            lineChartBean.setShowValue("" + clampMeterData.getValue());
            lineChartBean.setUnit(clampMeterData.getUnit());
            lineChartBean.setPoint(clampMeterData.getPoint());
            String scale = TimeUtils.getTimeMS(clampMeterData.getCreateTime(), ":");
            lineChartBean.setScale(scale);
            lineChartBeanList.add(lineChartBean);
        }
        // The range comes from the peak of all points so far, not from the current reading. The
        // ubat flag arrives here as clampMode.
        homeBottomLineFragment.addLineChartBeans(lineChartBeanList, VictoryUtil.getRange(typeStr, maxValue, gear, clampMode, unit));
    }


    //连接成功
    public void onConnected() {
        // Start and reset become usable, and stop stays disabled until recording starts. Any
        // status click handler set on timeout is removed.
        tv_ble_status.stopAnim();
        tv_ble_status.setText(getString(R.string.ailink_0040_connect_succeed));
        tv_ble_status.setOnClickListener(null);
        clamp_view.setConnect(true);
        homeBottomFragment.setContentState(true);
        tv_record_start.setTextColor(getResources().getColor(R.color.blue));
        tv_record_stop.setTextColor(getResources().getColor(R.color.grayTextColor));
        tv_record_reset.setTextColor(getResources().getColor(R.color.blue));
        tv_record_start.setEnabled(true);
        tv_record_stop.setEnabled(false);
        tv_record_reset.setEnabled(true);
    }

    //连接断开连接了
    public void onDisConnect() {
        // Skips the update when the status view is not bound or the fragment has no context.
        if (tv_ble_status == null || getContext() == null) {
            return;
        }

        tv_ble_status.setText(getString(R.string.ailink_0040_connecting_device));
        tv_ble_status.startAnim();
        resetViewStatus();
    }

    //重置状态
    private void resetViewStatus() {
        // Shared by disconnect and Bluetooth-off: all three record buttons are greyed and
        // disabled, and the data panel content is switched off.
        tv_ble_status.setOnClickListener(null);
        clamp_view.setConnect(false);
        homeBottomFragment.setContentState(false);
        tv_record_start.setTextColor(getResources().getColor(R.color.grayTextColor));
        tv_record_stop.setTextColor(getResources().getColor(R.color.grayTextColor));
        tv_record_reset.setTextColor(getResources().getColor(R.color.grayTextColor));
        tv_record_start.setEnabled(false);
        tv_record_stop.setEnabled(false);
        tv_record_reset.setEnabled(false);
    }

    //连接超时了
    public void onConnectTimeOut() {
        // Unlike disconnect, this leaves the record buttons as they were. Tapping the status text
        // then sends event code 1 to the host callback.
        tv_ble_status.stopAnim();
        tv_ble_status.setText(getString(R.string.ailink_0040_connect_failed));
        clamp_view.setConnect(false);
        tv_ble_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentToActivity.onEvent(1, null);
            }
        });
    }

    //蓝牙关闭了
    public void onBleClose() {
        tv_ble_status.stopAnim();
        tv_ble_status.setText(getString(R.string.ailink_0040_bluetooth_off));
        resetViewStatus();
    }


    /**
     * Only labels containing DCV or ACV use the alarm. The stored alarm value is split on commas
     * and read as two integers, upper then lower; for example "240,200" gives max 240 and min 200.
     * While the alarm is on, the chart shows these limits. The sound plays only if sound is also
     * enabled and the value is at or past a limit, such as 200 or 250. These local max and min
     * hide the statistics fields.
     */
    private void warmVoice(String type, float value) {
        if (type.contains("DCV") || type.contains("ACV")) {
            if (SPVictory.getInstance().getWarmState()) {
                String[] str = SPVictory.getInstance().getWarmValue().split(",");
                int max = Integer.parseInt(str[0]);
                int min = Integer.parseInt(str[1]);
                homeBottomLineFragment.setWarm(max, min, true);
                if (SPVictory.getInstance().getWarmVoice()) {
                    if (value <= min || value >= max) {
                        WarmSoundUnit.getInstance().playerWarm();
                    }
                }
            } else {
                // With the alarm off or a non-voltage type, the chart's limit lines are turned
                // off.
                homeBottomLineFragment.setWarm(0, 0, false);
            }
        } else {
            homeBottomLineFragment.setWarm(0, 0, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Start and stop switch each other's enabled state, so only one of them is usable at a
        // time; reset keeps the state set by onConnected.
        if (view.getId() == R.id.tv_record_start) {
            //开始录制
            homeBottomFragment.onStartBtn();
            tv_record_start.setEnabled(false);
            tv_record_stop.setEnabled(true);
            tv_record_stop.setTextColor(getResources().getColor(R.color.publicWarningRed));
            tv_record_start.setTextColor(getResources().getColor(R.color.grayTextColor));
        } else if (view.getId() == R.id.tv_record_stop) {
            //停止录制
            tv_record_start.setEnabled(true);
            tv_record_stop.setEnabled(false);
            tv_record_stop.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_record_start.setTextColor(getResources().getColor(R.color.blue));
            // Stop updates the buttons before telling the data panel, whereas start tells the
            // panel first.
            homeBottomFragment.onStopBtn();
        } else if (view.getId() == R.id.tv_record_reset) {
            //重置
            homeBottomFragment.onReset();
            // Reset clears the chart and its peak (maxValue) and redraws it with a fixed range of
            // 99.99. The panel's running max, min and average are not cleared here.
            lineChartBeanList.clear();
            maxValue = 0f;
            homeBottomLineFragment.addLineChartBeans(lineChartBeanList,99.99f);
        }
    }


    /**
     * Serves pages straight from fragmentList, so the list must be filled before the adapter is
     * attached.
     */
    protected class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

}
