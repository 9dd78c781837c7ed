/*
 * Shows a light-meter screen for a Bluetooth device: a dial, a line chart, six mode buttons (the
 * DPS, REL, RANGE, MAX, SAVE and HOLD labels in the field comments) and a back icon. initView
 * binds the views and starts with the buttons dimmed and the chart hidden. initData then builds a
 * HomePresenter from the inherited mDevice and this fragment. Callers push device state in through
 * the show* methods and samples through addLineChartData, which tracks each sample's unit and peak
 * magnitude. Listeners come from outside, so initView must run before any setter that touches a
 * view.
 */
package com.solretro.moduleill.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solretro.moduleill.Bean.LineChartBean;
import com.solretro.moduleill.R;
import com.solretro.moduleill.presenter.HomePresenter;
import com.solretro.moduleill.utils.IllUtils;
import com.solretro.moduleill.view.IllDialView;
import com.solretro.moduleill.view.IllLinerChartView;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Created in initData and set to null in onDestroy; seteLinkBleServer checks for null, but
     * toStartScan does not.
     */
    private HomePresenter homePresenter;


    private IllDialView ill_Dial;

    private TextView tv_title;
    private TextView tv_btn_select;     //DPS
    private TextView tv_btn_rel;        //REL
    private TextView tv_btn_range;      //RANGE
    private TextView tv_btn_max;        //MAX
    private TextView tv_btn_save;       //SAVE
    private TextView tv_btn_hold;       //HOLD
    /**
     * True while the buttons are in their lit, connected look and false while dimmed; showClickBtn
     * and hideClickBtn keep it in step.
     */
    private boolean isClick = false;
    private ImageView iv_back;

    private IllLinerChartView ill_line_chart;
    private IlluminationData illuminationData;
    private List<LineChartBean> lineChartBeans;
    /**
     * Largest absolute sample value seen since the current unit began; it is set back to 0 when a
     * new unit starts.
     */
    private float currentMax;
    /**
     * When true, the next sample starts a fresh series: its unit is recorded and the peak is
     * cleared.
     */
    private boolean isMax=true;
    /**
     * Unit of the current chart series, compared against each new sample to detect a unit change.
     */
    private String lineType="";

    @Override
    protected void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        ill_Dial = view.findViewById(R.id.ill_dia_view);
        tv_btn_select = view.findViewById(R.id.tv_btn_select);
        tv_btn_rel = view.findViewById(R.id.tv_btn_rel);
        tv_btn_range = view.findViewById(R.id.tv_btn_range);
        tv_btn_max = view.findViewById(R.id.tv_btn_max);
        tv_btn_save = view.findViewById(R.id.tv_btn_save);
        tv_btn_hold = view.findViewById(R.id.tv_btn_hold);
        iv_back = view.findViewById(R.id.iv_back);

        // Buttons start dimmed because no device is connected yet; showBleConnectState lights them
        // later.
        hideClickBtn();

        ill_line_chart = view.findViewById(R.id.ill_home_liner_chart);
        ill_line_chart.setBgcolor(getResources().getColor(R.color.public_white), getResources().getColor(R.color.grayTextColor),getResources().getColor(R.color.colorTheme),getResources().getColor(R.color.colorDashboardFont),getResources().getColor(R.color.publicWarningRed));
        ill_line_chart.setSlide(false, false);
        ill_line_chart.setHead(true);
        // INVISIBLE rather than GONE keeps the chart's layout space, so the dial does not shift on
        // connect.
        ill_line_chart.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {
        // Needs mDevice to be set before this runs; seteLinkBleServer forwards nothing until this
        // has created the presenter.
        homePresenter = new HomePresenter(mDevice, this);
    }






    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ill_home;
    }

    private FragmentToNotifyActivity fragmentToNotifyActivity;

    /**
     * A server passed before initData has created the presenter is dropped, not queued.
     */
    public void seteLinkBleServer(ELinkBleServer eLinkBleServer) {
        if (homePresenter != null) {
            homePresenter.initBleServer(eLinkBleServer);
        }
    }

    public void setFragmentToNotifyActivity(FragmentToNotifyActivity fragmentToNotifyActivity) {
        this.fragmentToNotifyActivity = fragmentToNotifyActivity;
    }

    public void saveData(List<LineChartBean> lineChartBeans) {

    }


    private void updata(List<LineChartBean> lineChartBeans, IlluminationData illuminationData, float currentMax) {
        this.lineChartBeans = lineChartBeans;
        this.illuminationData = illuminationData;
        this.currentMax = currentMax;
    }



    /**
     * The sample's scale label comes from its timeid formatted by TimeUtils with ":" as separator.
     * Example: samples -5 then 3 in Lux give currentMax 5. If a sample arrives in KLux, it is
     * still handed to the chart first, then the chart is reset and isMax is set. The next sample
     * then records its own unit and restarts the peak from 0.
     */
    public void addLineChartData( LineChartBean lineChartBean) {
        lineChartBean.setScale(TimeUtils.getTimeMin(lineChartBean.getTimeid(), ":"));
        if (isMax){
            lineType = lineChartBean.getUnit();
            currentMax=0;
            isMax=false;
        }
        if (Math.abs(lineChartBean.getValue() ) > currentMax) {
            currentMax = Math.abs(lineChartBean.getValue() );
        }

        ill_line_chart.setLineChartBeans(lineChartBean);
        //适应单位变换，例如从Lux变换到KLux
        if (!lineType.equals(lineChartBean.getUnit())){
            lineChartReset();
            isMax=true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
        // Nulling after destroy makes later seteLinkBleServer calls no-ops.
        homePresenter = null;
        if (ill_line_chart != null) {
            ill_line_chart.reset();
        }
    }


    /**
     * 开始扫描
     */
    public void toStartScan() {
        // No null check, so this needs initData to have run and onDestroy not yet.
        homePresenter.startBle();
    }


    /**
     * 请求开始扫描
     */
    public void toRequestStartScan() {
        // Needs setFragmentToNotifyActivity to have been called first; the host activity handles
        // EVENT_SCAN_BLE.
        fragmentToNotifyActivity.onEvent(IllUtils.EVENT_SCAN_BLE);

    }

    /**
     * 显示标题文字
     *
     * @param res
     */
    public void showBleState(int res) {
        // res is a string resource id; calls made while the fragment is detached are ignored.
        if (tv_title != null && getContext() != null) {
            tv_title.setText(res);
        }
    }

    /**
     * 设备连接状态
     *
     * @param state
     */
    public void showBleConnectState(float state) {
        // Only a value of exactly 1 counts as connected; 0 or any other value takes the
        // disconnected branch.
        if (state==1){
            ill_Dial.setConnect(true);
            ill_line_chart.setVisibility(View.VISIBLE);
            showClickBtn();
            isClick=true;
        }else {
            ill_Dial.setConnect(false);
            ill_line_chart.setVisibility(View.INVISIBLE);
            hideClickBtn();
            isClick=false;
        }
    }

    /**
     * 测试数值
     *
     * @param state
     * @param value
     */
    public void showTestValue(float state, String value) {
        // state is not used; only the display string reaches the dial.
        ill_Dial.setValueStr(value);
    }

    /**
     * 档位
     *
     * @param state
     * @param value
     */
    public void showRange(float state, String value) {
        // With state 1 the value must parse as a float, or Float.parseFloat throws. Example: "200"
        // sets the chart's top to 200. Any other state falls back to a fixed 2000 on both dial and
        // chart.
        if (state == 1) {
            ill_Dial.set2000(true, value);
            ill_line_chart.setmMaxValue(Float.parseFloat(value));
        } else {
            ill_Dial.set2000(false, "2000");
            ill_line_chart.setmMaxValue(2000);
        }
    }

    /**
     * 增益
     *
     * @param state
     * @param value
     */
    public void showGain(float state, String value) {
        // Any state other than 1 shows the fixed "x100" label and ignores value.
        if (state == 1) {
            ill_Dial.setGain(true, value);
        } else {
            ill_Dial.setGain(false, "x100");
        }
    }

    /**
     * 高位
     *
     * @param state
     */
    public void showHi(float state) {
        // Dial and chart receive the same Hi flag so both displays agree.
        if (state == 1) {
            ill_Dial.setHi(true);
            ill_line_chart.setHi(true);
        } else {
            ill_Dial.setHi(false);
            ill_line_chart.setHi(false);
        }
    }

    /**
     * 顶部电池
     *
     * @param state1
     * @param state2
     * @param state3
     * @param state4
     */
    public void showMeterTop(float state1, float state2, float state3, float state4) {
        // Each float maps to true only when it equals exactly 1.
        ill_Dial.setMeterTop(state1 == 1 ? true : false, state2 == 1 ? true : false, state3 == 1 ? true : false, state4 == 1 ? true : false);
    }


    /**
     * 底部电池
     *
     * @param state1
     * @param state2
     * @param state3
     * @param state4
     */
    public void showMeterBottom(float state1, float state2, float state3, float state4) {
        ill_Dial.setMeterBottom(state1 == 1 ? true : false, state2 == 1 ? true : false, state3 == 1 ? true : false, state4 == 1 ? true : false);
    }

    /**
     * 是否可以点击
     */
    public void showAllDisAble(float state) {

    }






    /**
     * 被点击时亮起
     */
    public void showClickBtn() {
        isClick = true;
        // Selected false is paired with the ill_title1 text colour for the lit look; hideClickBtn
        // uses the opposite selected state with white text.
        tv_btn_select.setSelected(false);
        tv_btn_rel.setSelected(false);
        tv_btn_range.setSelected(false);
        tv_btn_max.setSelected(false);
        tv_btn_save.setSelected(false);
        tv_btn_hold.setSelected(false);
        // Context is absent when the fragment is detached. The colours then come from the
        // button views' own resources instead.
        if (getContext() != null) {
            tv_btn_select.setTextColor(ContextCompat.getColor(getContext(), R.color.ill_title1));
            tv_btn_rel.setTextColor(ContextCompat.getColor(getContext(), R.color.ill_title1));
            tv_btn_range.setTextColor(ContextCompat.getColor(getContext(), R.color.ill_title1));
            tv_btn_max.setTextColor(ContextCompat.getColor(getContext(), R.color.ill_title1));
            tv_btn_save.setTextColor(ContextCompat.getColor(getContext(), R.color.ill_title1));
            tv_btn_hold.setTextColor(ContextCompat.getColor(getContext(), R.color.ill_title1));
        } else {
            tv_btn_select.setTextColor(tv_btn_select.getResources().getColor(R.color.ill_title1));
            tv_btn_rel.setTextColor(tv_btn_rel.getResources().getColor(R.color.ill_title1));
            tv_btn_range.setTextColor(tv_btn_range.getResources().getColor(R.color.ill_title1));
            tv_btn_max.setTextColor(tv_btn_max.getResources().getColor(R.color.ill_title1));
            tv_btn_save.setTextColor(tv_btn_save.getResources().getColor(R.color.ill_title1));
            tv_btn_hold.setTextColor(tv_btn_hold.getResources().getColor(R.color.ill_title1));
        }
    }

    public void lineChartReset(){
        // Does nothing until initView has bound the chart.
        if (ill_line_chart!=null){
            ill_line_chart.reset();
        }
    }

    /**
     * 被点击时暗
     */
    public void hideClickBtn() {
        // Called from initView before any context check, so the fallback branch below reads
        // colours from each button's own resources.
        isClick = false;
        tv_btn_select.setSelected(true);
        tv_btn_rel.setSelected(true);
        tv_btn_range.setSelected(true);
        tv_btn_max.setSelected(true);
        tv_btn_save.setSelected(true);
        tv_btn_hold.setSelected(true);
        if (getContext() != null) {
            tv_btn_select.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white));

            tv_btn_rel.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white));
            tv_btn_range.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white));
            tv_btn_max.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white));
            tv_btn_save.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white));
            tv_btn_hold.setTextColor(ContextCompat.getColor(getContext(), R.color.public_white));
        } else {
            tv_btn_select.setTextColor(tv_btn_select.getResources().getColor(R.color.public_white));
            tv_btn_rel.setTextColor(tv_btn_rel.getResources().getColor(R.color.public_white));
            tv_btn_range.setTextColor(tv_btn_range.getResources().getColor(R.color.public_white));
            tv_btn_max.setTextColor(tv_btn_max.getResources().getColor(R.color.public_white));
            tv_btn_save.setTextColor(tv_btn_save.getResources().getColor(R.color.public_white));
            tv_btn_hold.setTextColor(tv_btn_hold.getResources().getColor(R.color.public_white));
        }

    }


    /**
     * One listener serves all seven views, so it must tell them apart by view id. All seven views
     * must already be bound by initView.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        tv_btn_save.setOnClickListener(onClickListener);
        tv_btn_hold.setOnClickListener(onClickListener);
        tv_btn_max.setOnClickListener(onClickListener);
        tv_btn_range.setOnClickListener(onClickListener);
        tv_btn_select.setOnClickListener(onClickListener);
        tv_btn_rel.setOnClickListener(onClickListener);
        iv_back.setOnClickListener(onClickListener);

    }

    public void setReConnectClick(View.OnClickListener onClickListener) {
        // Ignored when the title is unbound or the fragment is detached, so tapping the title to
        // reconnect only works once the view is attached.
        if (tv_title != null && getContext() != null) {
            tv_title.setOnClickListener(onClickListener);
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        // Only MAX and HOLD get long-press handling; the other buttons respond to taps only.
        tv_btn_max.setOnLongClickListener(onLongClickListener);
        tv_btn_hold.setOnLongClickListener(onLongClickListener);
    }

}
