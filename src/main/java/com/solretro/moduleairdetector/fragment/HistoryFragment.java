/*
 * Screen for air-quality history. initData builds a HistoryPresenter from the device whose id is
 * stored in SPAir and hands it this fragment. The public show, select and listener methods form
 * the surface for updating the screen. A day range is drawn as a line chart in lineDrawView, while
 * week and month share histogramView and differ by a flag. Each switch hides the other chart and
 * clears the selected-value readout. Most display methods return early when the views are not
 * bound or the fragment has no context, so such calls are ignored. onDestroy releases the
 * presenter.
 */
package com.solretro.moduleairdetector.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.activity.OutDataActivity;
import com.solretro.moduleairdetector.model.bean.WeekBean;
import com.solretro.moduleairdetector.presenter.HistoryPresenter;
import com.solretro.moduleairdetector.widget.HistogramView;
import com.solretro.moduleairdetector.widget.LineDrawView;
import com.google.android.material.tabs.TabLayout;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.ImageUtils;

import java.util.List;

public class HistoryFragment extends BaseFragment {
    private HistoryPresenter historyPresenter;
    private TabLayout tab_layout_top;
    public TextView tv_day;
    public TextView tv_week;
    public TextView tv_month;
    private ImageView iv_down;
    private ImageView iv_pre;
    private ImageView iv_next;
    /**
     * Range codes compared by selectDayType; any other value leaves all three labels unselected.
     */
    public final static int Day = 1;
    public final static int Week = 2;
    public final static int Month = 3;

    public TextView tv_select_time;
    public TextView tv_select_value;
    public TextView tv_select_state;
    public TextView tv_select_unit;

    /**
     * Shows the period label passed as timeStr to each show method.
     */
    public TextView tv_time;
    private LineDrawView lineDrawView;
    private HistogramView histogramView;

    @Override
    protected void initView(View view) {
        tv_day = view.findViewById(R.id.tv_day);
        tv_week = view.findViewById(R.id.tv_week);
        tv_month = view.findViewById(R.id.tv_month);
        tv_time = view.findViewById(R.id.tv_time);

        tv_select_time = view.findViewById(R.id.tv_select_time);
        tv_select_value = view.findViewById(R.id.tv_select_value);
        tv_select_state = view.findViewById(R.id.tv_select_state);
        tv_select_unit = view.findViewById(R.id.tv_select_unit);

        tab_layout_top = view.findViewById(R.id.tab_layout_top);
        iv_down = view.findViewById(R.id.iv_down);
        iv_pre = view.findViewById(R.id.iv_pre);
        iv_next = view.findViewById(R.id.iv_next);
        lineDrawView = view.findViewById(R.id.lineDrawView);
        histogramView = view.findViewById(R.id.histogramView);
    }

    @Override
    protected void initData() {
        // The device is looked up by the id persisted in SPAir. The presenter exists only after
        // the view is created, because initData runs from onViewCreated.
        Device device = DBHelper.getInstance().findDevice(SPAir.getInstance().getDeviceId());
        historyPresenter = new HistoryPresenter(device, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.air_fragment_history;
    }

    public void onShowTabView(final int[] tabNames) {
        // Both a bound TabLayout and a context are needed, since getContext inflates each tab and
        // getString resolves its label.
        if (tab_layout_top == null|| getContext()==null)
            return;
        // The rebuild is posted to the TabLayout's queue, so it runs on the UI thread after work
        // already queued there.
        tab_layout_top.post(new Runnable() {
            @Override
            public void run() {
                tab_layout_top.removeAllTabs();
                for (int i = 0; i < tabNames.length; i++) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.air_layout_tab_home_top, null);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    // Each int is a monitor-type code, which AirUtils maps to a string resource id
                    // for the tab label.
                    tv_title.setText(getString(AirUtils.getMonitorTypeStr(tabNames[i])));
                    // The old tabs were removed above, so this always appends.
                    if (tab_layout_top.getTabAt(i) == null) {
                        tab_layout_top.addTab(tab_layout_top.newTab().setCustomView(view));
                    } else {
                        tab_layout_top.addTab(tab_layout_top.newTab().setCustomView(view), 0);
                    }
                }

                // Tab 0 is selected after the rebuild so a tab is active and added tab listeners
                // can react.
                tab_layout_top.selectTab(tab_layout_top.getTabAt(0));
            }
        });
    }

    /**
     * color is a color resource id, not a color value. A stateRes of 0 hides the state badge.
     * Otherwise the badge shows that string on a white button background tinted with color, and
     * the same color is applied to the value text.
     */
    public void showSelectValue(String time, String value, int stateRes, String unit, int color) {
        if (tv_day==null||getContext()==null)
            return;
        if (stateRes != 0) {
            tv_select_state.setVisibility(View.VISIBLE);
            tv_select_state.setText(stateRes);
            tv_select_state.setBackground(ImageUtils.tintDrawable(getContext().getResources().getDrawable(R.drawable.air_bg_btn_white), getContext().getResources().getColor(color)));
        } else {
            tv_select_state.setVisibility(View.GONE);
        }
        tv_select_unit.setText(unit);
        tv_select_value.setText(value);
        tv_select_time.setText(time);
        tv_select_value.setTextColor(getContext().getResources().getColor(color));
    }


    public void showLine(String timeStr, int monitorType, int[] colors, float[] positions, float high, float low, List<AirDetector> dataList, int unit, boolean isCloseWarm) {
        if (tv_day==null||getContext()==null)
            return;
        lineDrawView.setVisibility(View.VISIBLE);
        histogramView.setVisibility(View.GONE);
        // Resets the readout to empty text, a placeholder state string and white value color until
        // the user picks a point.
        showSelectValue("", "", R.string.air_null, "", R.color.public_white);
        tv_time.setText(timeStr);
        lineDrawView.setShowBubble(false);
        lineDrawView.setLinearGradient(colors, positions, high, low);
        // A day is split into 144 slots of 600000 ms each: 24 × 6 ten-minute intervals, and 144 ×
        // 600000 = 86,400,000 ms, one full day.
        lineDrawView.setLineData(true, 24 * 6, monitorType, 600000L, dataList, unit, isCloseWarm);
    }

    public void showWeek(String timeStr, int monitorType, float[] positions, int[] colors, float high, float low, List<WeekBean> dataList, String[] strings, boolean isCloseWarm) {
        if (tv_day==null||getContext()==null)
            return;
        lineDrawView.setVisibility(View.GONE);
        histogramView.setVisibility(View.VISIBLE);
        showSelectValue("", "", R.string.air_null, "", R.color.public_white);
        tv_time.setText(timeStr);
        histogramView.setLineGroup(positions, colors, high, low, strings);
        // This passes true, and showMonth passes false in the same position. That flag is what
        // tells the histogram a week from a month.
        histogramView.setWeekBeanList(dataList, true, monitorType, isCloseWarm);
    }

    public void showMonth(String timeStr, int monitorType, float[] positions, int[] colors, float high, float low, List<WeekBean> dataList, String[] strings, boolean isCloseWarm) {
        if (tv_day==null||getContext()==null)
            return;
        lineDrawView.setVisibility(View.GONE);
        histogramView.setVisibility(View.VISIBLE);
        showSelectValue("", "", R.string.air_null, "", R.color.public_white);
        tv_time.setText(timeStr);
        lineDrawView.setVisibility(View.GONE);
        histogramView.setLineGroup(positions, colors, high, low, strings);
        // false selects the month layout of the histogram; the labels for its bars come from
        // strings, passed above.
        histogramView.setWeekBeanList(dataList, false, monitorType, isCloseWarm);
    }

    /**
     * One listener serves the three range labels and three image buttons, so it must tell them
     * apart by view. Calling this before onCreateView throws, because the fields are still null.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        tv_day.setOnClickListener(onClickListener);
        tv_week.setOnClickListener(onClickListener);
        tv_month.setOnClickListener(onClickListener);
        iv_pre.setOnClickListener(onClickListener);
        iv_next.setOnClickListener(onClickListener);
        iv_down.setOnClickListener(onClickListener);
    }

    public void setLineDrawSelect(LineDrawView.OnSelectListener onSelectListener) {
        lineDrawView.setOnSelectListener(onSelectListener);
    }

    public void setHistogramViewSelect(HistogramView.OnSelectListener onSelectListener) {
        histogramView.setOnSelectListener(onSelectListener);
    }

    /**
     * Listeners accumulate: each call adds another one rather than replacing the previous one.
     */
    public void setOnTabSelectListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        tab_layout_top.addOnTabSelectedListener(onTabSelectedListener);
    }

    /**
     * 选择日or周or月
     */
    public void selectDayType(int timeType) {
        if (tv_day==null||getContext()==null)
            return;
        // Each label is set in both branches so the previously chosen one is reset. The chosen
        // label gets the theme color and a green bar drawn below its text, and the others turn
        // gray with no drawable.
        if (timeType == Day) {
            tv_day.setTextColor(getContext().getResources().getColor(R.color.air_theme));
            tv_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.air_bg_btn_green_rectangle);//绘制选中图形
        } else {
            tv_day.setTextColor(getContext().getResources().getColor(R.color.grayTextColor));
            tv_day.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (timeType == Week) {
            tv_week.setTextColor(getContext().getResources().getColor(R.color.air_theme));
            tv_week.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.air_bg_btn_green_rectangle);
        } else {
            tv_week.setTextColor(getContext().getResources().getColor(R.color.grayTextColor));
            tv_week.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (timeType == Month) {
            tv_month.setTextColor(getContext().getResources().getColor(R.color.air_theme));
            tv_month.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.air_bg_btn_green_rectangle);
        } else {
            tv_month.setTextColor(getContext().getResources().getColor(R.color.grayTextColor));
            tv_month.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the view was never created, initData did not run and historyPresenter is still null
        // here.
        if (historyPresenter != null)
            historyPresenter.onDestroy();
    }

    public void goToDown() {
        // Opens OutDataActivity with no extras. getActivity must be non-null, so this works only
        // while the fragment is attached.
        Intent intent = new Intent(getContext(), OutDataActivity.class);
        getActivity().startActivity(intent);
    }
}
