/*
 * Drives the live meter screen: a dial, a dashboard gauge, range labels, under/over and fast/slow
 * markers, a line chart and a row of control buttons. HomePresenter is created in initData and
 * calls the public show* methods to push device state onto these views. Whether the device is
 * connected decides whether the chart and buttons are shown and fully opaque, or hidden and
 * dimmed. Touch handling is supplied from outside through setOnClickListener,
 * setOnLongClickListener and setReConnectClick. Requests the fragment cannot handle itself go to
 * the activity through FragmentToNotifyActivity. addLineChartData keeps the chart on one unit and
 * tracks the largest absolute value seen.
 */
package com.solretro.modulevictornoisemeter.fragment;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.bean.LineChartBean;
import com.solretro.modulevictornoisemeter.presenter.HomePresenter;
import com.solretro.modulevictornoisemeter.utils.NoiseUtils;
import com.solretro.modulevictornoisemeter.view.NoiseDashBoardView;
import com.solretro.modulevictornoisemeter.view.VictorDialView;
import com.solretro.modulevictornoisemeter.view.VictorLinerChartView;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.NoiseMeterData;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.utils.DisplayUtils;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.List;

public class HomeFragment extends BaseFragment {


    private List<LineChartBean> lineChartBeans;
    private ImageView iv_back;
    private TextView tv_title;
    private NoiseDashBoardView mDashBoardView;
    private VictorDialView victor_Dial;

    private TextView tv_noise_under;
    private TextView tv_noise_over;
    private TextView tv_noise_under_show;
    private TextView tv_noise_over_show;
    private TextView tv_noise_fast;
    private TextView tv_noise_slow;
    private List<NoiseMeterData> list;
    private NoiseMeterData mNoiseMeterData;
    private TextView tv_btn_max;
    private TextView tv_btn_save;
    private TextView tv_btn_ac;
    private TextView tv_btn_light;
    private TextView tv_btn_fs;
    private ImageView iv_btn_under;
    private ImageView iv_btn_up;
    /**
     * While true, the next chart sample records its unit in lineType and restarts currentMax from
     * 0.
     */
    private boolean isMax = true;
    private String lineType = "";
    /**
     * Largest absolute sample value since the chart last started a new unit.
     */
    private float currentMax;
    private VictorLinerChartView victor_line_chart;
    private FragmentToNotifyActivity fragmentToNotifyActivity;
    private boolean isClick = false;
    /**
     * Span of the current gauge range in dB: 100 for level 0 and 50 for the other levels.
     */
    private int dashScope = 100;
    private HomePresenter homePresenter;


    @Override
    protected void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);

        victor_Dial = view.findViewById(R.id.noise_dia_view);

        // Clears the dial before any reading arrives.
        victor_Dial.reset();


        tv_btn_max = view.findViewById(R.id.tv_btn_max);
        tv_btn_save = view.findViewById(R.id.tv_btn_save);
        iv_back = view.findViewById(R.id.iv_back);
        tv_btn_ac = view.findViewById(R.id.tv_btn_ac);
        tv_btn_light = view.findViewById(R.id.tv_btn_light);
        tv_btn_fs = view.findViewById(R.id.tv_btn_fs);
        iv_btn_under = view.findViewById(R.id.iv_btn_under);
        iv_btn_up = view.findViewById(R.id.iv_btn_up);


        mDashBoardView = view.findViewById(R.id.dbv_noise);
        tv_noise_under = view.findViewById(R.id.tv_noise_under);

        tv_noise_over = view.findViewById(R.id.tv_noise_over);


        tv_noise_under_show = view.findViewById(R.id.tv_noise_under_show);

        tv_noise_over_show = view.findViewById(R.id.tv_noise_up_show);


        tv_noise_fast = view.findViewById(R.id.tv_noise_fast);

        tv_noise_slow = view.findViewById(R.id.tv_noise_slow);

        // The digital-style font is loaded from assets only while a context is attached; otherwise
        // the labels keep their default face.
        if (getContext()!=null){
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DIGITAL-Regular.ttf");
            tv_noise_under_show.setTypeface(typeface);
            tv_noise_over_show.setTypeface(typeface);
        }

        // Starts in the disconnected look: dimmed buttons, hidden range labels, markers and gauge.
        hideClickBtn();
        hideTopView();

        victor_line_chart = view.findViewById(R.id.noise_home_liner_chart);
        victor_line_chart.setBgcolor(getResources().getColor(R.color.public_white),
                getResources().getColor(R.color.grayTextColor),
                getResources().getColor(R.color.colorTheme),
                getResources().getColor(R.color.colorDashboardFont),getResources().getColor(R.color.publicWarningRed));
        victor_line_chart.setSlide(false, true);
        victor_line_chart.setHead(true);
        // Stays hidden until showBleConnectState reports a connection.
        victor_line_chart.setVisibility(View.INVISIBLE);
    }

    /**
     *设置仪表板
     * @param bfb
     */
    public void setDashProgress(double bfb) {
        // Passes a fraction straight to the gauge; showRange computes the same kind of fraction
        // from a reading.
        mDashBoardView.setProgress(bfb);
    }

    private void showTopView() {
        tv_noise_under.setSelected(true);
        tv_noise_over.setSelected(true);
    }

    private void hideTopView() {
        // Also hides the gauge, which showDiaValue makes visible again when the next reading
        // arrives.
        tv_noise_fast.setVisibility(View.INVISIBLE);
        tv_noise_slow.setVisibility(View.INVISIBLE);
        tv_noise_under.setVisibility(View.INVISIBLE);
        tv_noise_over.setVisibility(View.INVISIBLE);
        mDashBoardView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData() {
        homePresenter = new HomePresenter(mDevice, this);
    }

    private void updata(List<LineChartBean> lineChartBeans, NoiseMeterData mNoiseMeterData, float currentMax) {
        this.lineChartBeans = lineChartBeans;
        this.mNoiseMeterData = mNoiseMeterData;
        this.currentMax = currentMax;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.victor_noisemeter_fragment_home;
    }

    public void seteLinkBleServer(ELinkBleServer bleServer) {
        // Calls made before initData or after onDestroy are dropped, because the presenter is null
        // then.
        if (homePresenter!=null){
            homePresenter.initBleServer(bleServer);
        }
    }

    public void setFragmentToNotifyActivity(FragmentToNotifyActivity fragmentToNotifyActivity) {
        this.fragmentToNotifyActivity = fragmentToNotifyActivity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homePresenter!=null){
            homePresenter.onDestroy();
        }
        // Cleared so that later calls to seteLinkBleServer do nothing.
        homePresenter = null;
        if (victor_line_chart!=null){
            victor_line_chart.reset();
        }
    }

    public void saveData(List<LineChartBean> list) {
    }

    /**
     * 显示提示框
     *
     * @param onDialogListener
     */
    public void showTipDialog(HintDataDialogFragment.OnDialogListener onDialogListener) {
        // A single-button prompt: the cancel button is removed, and 20 dp of padding, converted to
        // pixels, is added above and below.
        HintDataDialogFragment.newInstance()
                .setTitle(getString(R.string.ailink_0043_open_devices_ble_switch_tips_title))
                .setContent(getString(R.string.ailink_0043_open_devices_ble_switch_tips), true)
                .setOk(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.public_white), getContext().getResources().getDrawable(R.drawable.victor_noisemeter_bg_btn_blue))
                .setCancelGone(true)
                .setTopAndBottomPaddingAdd((int) DisplayUtils.dpToPixel(20), (int) DisplayUtils.dpToPixel(20))
                .setOnDialogListener(onDialogListener).show(getFragmentManager());
    }

    /**
     * 开始扫描
     */
    public void toStartScan() {
        // Requires initData to have run and onDestroy not to have run, because the presenter is
        // used without a null check.
        homePresenter.startBle();
    }

    /**
     * activity直接去扫描
     */
    public void toRequestStartScan() {
        // Requires setFragmentToNotifyActivity to have been called first, because the callback is
        // used without a null check.
        fragmentToNotifyActivity.onEvent(NoiseUtils.EVENT_SCAN_BLE);

    }

    /**
     * 显示蓝牙连接状态
     *
     * @param id 显示蓝牙连接状态
     */
    public void showBleState(int id) {
        // The int is used as a string resource id. It is applied only while the title view exists
        // and the fragment is attached.
        if (tv_title!=null){
            if (getContext()!=null){
                tv_title.setText(id);
            }
        }
    }

    /**
     * 蓝牙连接 状态
     *
     * @param state
     */
    public void showBleConnectState(float state) {
        // Only exactly 1.0 counts as connected. Any other value switches the chart off, hides the
        // markers and gauge, and dims the buttons.
        if (state==1.0){
            victor_Dial.setConnect(true);
            victor_line_chart.setVisibility(View.VISIBLE);
            isClick=true;
            showClickBtn();
        }else {
            victor_Dial.setConnect(false);
            victor_line_chart.setVisibility(View.INVISIBLE);
            hideTopView();
            isClick=false;
            hideClickBtn();
        }
    }

    /**
     * 显示分贝数
     *
     * @param value
     */
    public void showDiaValue(int value) {
        mDashBoardView.setVisibility(View.VISIBLE);
        // The device value is in tenths of a dB, so 653 is shown as "65.3".
        victor_Dial.setValueStr(String.valueOf(Float.parseFloat(String.valueOf(value))/10));
    }

    /**
     * 显示状态
     *
     * @param currentMax
     * @param currentMin
     * @param leq
     * @param energy
     */
    public void showDialState(int currentMax, int currentMin, int leq, int energy) {
        victor_Dial.setState(currentMax, currentMin, leq, energy);
    }

    /**
     * 显示噪音是否过高或过低
     *
     * @param under
     * @param over
     */
    public void showUnderOver(boolean under, boolean over) {
        if (under) {
            tv_noise_under.setVisibility(View.VISIBLE);
        } else {
            tv_noise_under.setVisibility(View.INVISIBLE);
        }
        if (over) {
            tv_noise_over.setVisibility(View.VISIBLE);
        } else {
            tv_noise_over.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示快慢速
     *
     * @param isFast
     */
    public void showFsMode(boolean isFast) {
        if (isFast) {
            tv_noise_fast.setVisibility(View.VISIBLE);
            tv_noise_slow.setVisibility(View.INVISIBLE);
        } else {
            tv_noise_fast.setVisibility(View.INVISIBLE);
            tv_noise_slow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示范围
     *
     * @param level
     * @param current
     */
    public void showRange(int level, int current) {
        // The reading is in tenths of a dB. The level picks the range's low and high bounds, which
        // go to the labels and the chart's maximum. The gauge gets (reading - low) / span. For
        // example, level 1 with current 650 gives 65.0, and (65.0 - 30) / 50 = 0.7. A level
        // outside 0 to 4 leaves every view unchanged.
        float value = Float.valueOf(current) / 10;
        if (level == 0) {
            tv_noise_under_show.setText("30");
            tv_noise_over_show.setText("130");
            victor_line_chart.setmMaxValue(130);
            dashScope = 100;
            mDashBoardView.setProgress((value - 30) / 100);
        } else if (level == 1) {
            tv_noise_under_show.setText("30");
            tv_noise_over_show.setText("80");
            victor_line_chart.setmMaxValue(80);
            dashScope = 50;
            mDashBoardView.setProgress((value - 30) / 50);
        } else if (level == 2) {
            tv_noise_under_show.setText("50");
            tv_noise_over_show.setText("100");
            victor_line_chart.setmMaxValue(100);
            dashScope = 50;
            mDashBoardView.setProgress((value - 50) / 50);
        } else if (level == 3) {
            tv_noise_under_show.setText("60");
            tv_noise_over_show.setText("110");
            victor_line_chart.setmMaxValue(110);
            dashScope = 50;
            mDashBoardView.setProgress((value - 60) / 50);
        } else if (level == 4) {
            tv_noise_under_show.setText("80");
            tv_noise_over_show.setText("130");
            victor_line_chart.setmMaxValue(130);
            dashScope = 50;
            mDashBoardView.setProgress((value - 80) / 50);
        }
    }

    /**
     * 显示按钮为有效
     */
    public void showClickBtn() {
        // Only the look changes: buttons are unselected and fully opaque, and the range labels are
        // shown. Click listeners stay as they were set.
        isClick = true;
        tv_btn_max.setSelected(false);
        tv_btn_save.setSelected(false);
        tv_btn_ac.setSelected(false);
        tv_btn_light.setSelected(false);
        tv_btn_fs.setSelected(false);
        iv_btn_under.setSelected(false);
        iv_btn_up.setSelected(false);
        tv_btn_max.setAlpha(1f);
        tv_btn_save.setAlpha(1f);
        tv_btn_ac.setAlpha(1f);
        tv_btn_light.setAlpha(1f);
        tv_btn_fs.setAlpha(1f);
        iv_btn_under.setAlpha(1f);
        iv_btn_up.setAlpha(1f);
        tv_noise_under_show.setVisibility(View.VISIBLE);
        tv_noise_over_show.setVisibility(View.VISIBLE);
    }

    /**
     * 重置线形视图
     */
    public void lineChartReset() {
        // Guarded because the chart is found only in initView.
        if (victor_line_chart != null) {
            victor_line_chart.reset();
        }
    }

    /**
     * 隐藏按钮
     */
    public void hideClickBtn() {
        // Same look as the disconnected state: buttons are unselected and drawn at 20% opacity,
        // and the range labels are hidden. The views keep their click listeners.
        isClick = false;
        tv_btn_max.setSelected(false);
        tv_btn_save.setSelected(false);
        tv_btn_ac.setSelected(false);
        tv_btn_light.setSelected(false);
        tv_btn_fs.setSelected(false);
        iv_btn_under.setSelected(false);
        iv_btn_up.setSelected(false);
        tv_btn_max.setAlpha(0.2f);
        tv_btn_save.setAlpha(0.2f);
        tv_btn_ac.setAlpha(0.2f);
        tv_btn_light.setAlpha(0.2f);
        tv_btn_fs.setAlpha(0.2f);
        iv_btn_under.setAlpha(0.2f);
        iv_btn_up.setAlpha(0.2f);
        tv_noise_under_show.setVisibility(View.INVISIBLE);
        tv_noise_over_show.setVisibility(View.INVISIBLE);
    }

    public void showAllDisAble(float disable) {
    }

    /**
     * 按钮点击监听
     *
     * @param onClickListener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // All eight views share one listener, which must tell them apart by the view it receives.
        tv_btn_save.setOnClickListener(onClickListener);
        tv_btn_max.setOnClickListener(onClickListener);
        iv_back.setOnClickListener(onClickListener);
        tv_btn_ac.setOnClickListener(onClickListener);
        tv_btn_light.setOnClickListener(onClickListener);
        tv_btn_fs.setOnClickListener(onClickListener);
        iv_btn_under.setOnClickListener(onClickListener);
        iv_btn_up.setOnClickListener(onClickListener);
    }

    public void setReConnectClick(View.OnClickListener onClickListener) {
        if (tv_title!=null){
            if (getContext()!=null){
                // Tapping the title, which shows the connection state, is the hook for
                // reconnecting. It is wired only while the view exists and the fragment is
                // attached.
                tv_title.setOnClickListener(onClickListener);
            }
        }
    }


    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        // Only the max button gets a long-press action.
        tv_btn_max.setOnLongClickListener(longClickListener);
    }

    /**
     * 添加线形图数据
     *
     * @param lineChartBean
     */
    public void addLineChartData(LineChartBean lineChartBean) {
        // Sets the sample's axis label from its time id before it reaches the chart.
        lineChartBean.setScale(TimeUtils.getTimeMS(lineChartBean.getTimeid(), ":"));
        // On the first sample after a start or a unit change, the sample's unit becomes the
        // chart's unit and the peak restarts from 0.
        if (isMax) {
            lineType = lineChartBean.getUnit();
            currentMax = 0f;
            isMax = false;
        }
        if (Math.abs(lineChartBean.getValue()) > currentMax) {
            currentMax = Math.abs(lineChartBean.getValue());
        }
        // The sample is added before its unit is checked. A sample in a new unit is therefore
        // drawn and then cleared by the reset below. For example, after "dBA" samples 60 and 72
        // (peak 72), a "dBC" sample resets the chart. The next sample then sets lineType from its
        // own unit and starts the peak again from 0.
        victor_line_chart.setLineChartBeans(lineChartBean);
        if (!lineType.equals(lineChartBean.getUnit())) {
            victor_line_chart.reset();
            isMax = true;
        }
    }
}
