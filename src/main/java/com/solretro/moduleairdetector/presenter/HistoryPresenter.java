/*
 * Connects HistoryFragment to HistoryModel for the day, week and month history charts. The
 * constructor registers this presenter on the fragment as its click, tab, line-chart and histogram
 * selection listener, then creates the model with itself as callback. The model reports the
 * available types through onHomeTypeList, and the fragment shows them as tabs. Tab and button
 * events set currentType and dayType and route to the matching model request. The model answers
 * through onDayList, onWeekList, onMonthList or onNoDay, which draw the chart and dismiss the
 * loading dialog one second later. A tab selection is only valid after onHomeTypeList, because it
 * indexes bleTypes.
 */
package com.solretro.moduleairdetector.presenter;

import android.view.View;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.fragment.HistoryFragment;
import com.solretro.moduleairdetector.model.HistoryModel;
import com.solretro.moduleairdetector.model.bean.WeekBean;
import com.solretro.moduleairdetector.widget.HistogramBean;
import com.solretro.moduleairdetector.widget.HistogramView;
import com.solretro.moduleairdetector.widget.LineDrawBean;
import com.solretro.moduleairdetector.widget.LineDrawView;
import com.google.android.material.tabs.TabLayout;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.List;

public class HistoryPresenter extends BasePresenter implements View.OnClickListener, HistoryModel.HistoryInterface, TabLayout.OnTabSelectedListener, LineDrawView.OnSelectListener, HistogramView.OnSelectListener {
    /**
     * Starts at 9 and is replaced by the type of the selected tab, so any request made before a
     * tab is chosen uses 9.
     */
    private int currentType = 9;
    /**
     * Period selector read by getHistory, getPreData and getNextData: 1 is day, 2 is week, and any
     * other value is month. onClick only ever sets 1, 2 or 3.
     */
    private int dayType = 1;
    private String[] weekStr;
    private String[] dayStr;
    private HistoryFragment historyFragment;
    private HistoryModel historyModel;
    /**
     * Type codes in tab order, so a tab's position is its index here.
     */
    private int[] bleTypes;

    public HistoryPresenter(Device device, HistoryFragment historyFragment) {
        super(device);
        this.historyFragment = historyFragment;
        this.historyFragment.setOnClickListener(this);
        this.historyFragment.setOnTabSelectListener(this);
        this.historyFragment.setLineDrawSelect(this);
        this.historyFragment.setHistogramViewSelect(this);
        this.historyModel = new HistoryModel(device, this);
    }

    @Override
    public void onHomeTypeList(int[] bleTypes) {
        this.bleTypes = bleTypes;
        historyFragment.onShowTabView(bleTypes);
    }

    @Override
    public void onDayList(int type, String time, float max, float min, List<AirDetector> airDetectorList, int unit, boolean isCloseWarm) {
        hideLoading();
        historyFragment.showLine(time, type, AirUtils.getLineColorGroup(type, max), AirUtils.getLineGroup(type, max), max, min, airDetectorList, unit, isCloseWarm);
    }

    @Override
    public void onWeekList(int type, String time, float max, float min, List<WeekBean> weekBeans, int unit, boolean isCloseWarm) {
        hideLoading();
        if (weekStr == null) {
            // Week labels are loaded from resources on the first week result and cached, which
            // needs the fragment to have a context at that moment.
            weekStr = historyFragment.getContext().getResources().getStringArray(R.array.air_week);
        }
        historyFragment.showWeek(time, type, AirUtils.getLineGroup(type, max), AirUtils.getLineColorGroup(type, max), max, min, weekBeans, weekStr, isCloseWarm);
    }

    @Override
    public void onMonthList(int type, String time, float max, float min, List<WeekBean> weekBeans, int unit, boolean isCloseWarm) {
        hideLoading();
        if (dayStr == null) {
            // The 31 day labels are built once, with index i-1 holding the text of day i, so
            // dayStr[0] is "1" and dayStr[30] is "31".
            dayStr = new String[31];
            for (int i = 1; i <= 31; i++) {
                dayStr[i - 1] = "" + i;
            }
        }
        historyFragment.showMonth(time, type, AirUtils.getLineGroup(type, max), AirUtils.getLineColorGroup(type, max), max, min, weekBeans, dayStr, isCloseWarm);
    }

    private void hideLoading() {
        // The dismissal is posted through a fragment view, so it runs on the UI thread one second
        // after the data callback rather than at once.
        historyFragment.tv_select_state.postDelayed(new Runnable() {
            @Override
            public void run() {
                historyFragment.hideLoadingDialog();
            }
        }, 1000);
    }


    @Override
    public void onNoDay() {
        // Uses the same one-second delayed dismissal as hideLoading, but sends nothing to the
        // fragment to draw.
        historyFragment.tv_select_state.postDelayed(new Runnable() {
            @Override
            public void run() {
                historyFragment.hideLoadingDialog();
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        // The period buttons show the loading dialog, store the new dayType, highlight it and
        // reload the current type. The arrows step relative to the period the model is showing.
        // iv_down only navigates and shows no loading dialog.
        if (view.getId() == R.id.tv_day) {
            historyFragment.showLoadingDialog();
            dayType = 1;
            historyFragment.selectDayType(dayType);
            getHistory();
        } else if (view.getId() == R.id.tv_week) {
            historyFragment.showLoadingDialog();
            dayType = 2;
            historyFragment.selectDayType(dayType);
            getHistory();
        } else if (view.getId() == R.id.tv_month) {
            historyFragment.showLoadingDialog();
            dayType = 3;
            historyFragment.selectDayType(dayType);
            getHistory();
        } else if (view.getId() == R.id.iv_next) {
            historyFragment.showLoadingDialog();
            getNextData();
        } else if (view.getId() == R.id.iv_pre) {
            historyFragment.showLoadingDialog();
            getPreData();
        } else if (view.getId() == R.id.iv_down) {
            historyFragment.goToDown();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // For example, with bleTypes {2, 3}, selecting tab 1 sets currentType to 3. The chosen
        // period is reapplied, so it carries over to the new tab.
        currentType = (int) bleTypes[tab.getPosition()];
        historyFragment.selectDayType(dayType);
        getHistory();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyModel != null) {
            historyModel.onDestroy();
        }
        if (historyFragment != null) {
            historyFragment.setOnClickListener(null);
            historyFragment.setOnTabSelectListener(null);
        }
    }

    /**
     * 获取历史数据
     */
    private void getHistory() {
        // Any dayType other than 1 or 2 falls through to the month request.
        if (dayType == 1) {
            historyModel.getDayData(currentType);
        } else if (dayType == 2) {
            historyModel.getWeekData(currentType);
        } else {
            historyModel.getMonthData(currentType);
        }
    }

    private void getPreData() {
        if (dayType == 1) {
            historyModel.getPreDay(currentType);
        } else if (dayType == 2) {
            historyModel.getPreWeek(currentType);
        } else {
            historyModel.getPreMonth(currentType);
        }
    }

    private void getNextData() {
        if (dayType == 1) {
            historyModel.getNextDay(currentType);
        } else if (dayType == 2) {
            historyModel.getNextWeek(currentType);
        } else {
            historyModel.getNextMonth(currentType);
        }
    }

    @Override
    public void onSelectListener(LineDrawBean lineDrawBean) {
        // The string value is parsed only to pick a standard text and color; the fragment still
        // shows the original string. Text that is not numeric makes Float.parseFloat throw
        // NumberFormatException.
        float v = Float.parseFloat(lineDrawBean.getV());
        historyFragment.showSelectValue(lineDrawBean.getDataMin(), lineDrawBean.getV(), AirUtils.getStandardId(lineDrawBean.getType(), v), AirUtils.getMonitorTypeUnit(lineDrawBean.getType(), 0), AirUtils.getStandardColorId(lineDrawBean.getType(), v));
    }

    @Override
    public void onSelectListener(HistogramBean histogramBean) {
        // A bar shows its creation time formatted by TimeUtils.getTimeMD4, its value, 0 in place
        // of a standard id, and a color chosen from the bar's max rather than its value.
        historyFragment.showSelectValue(TimeUtils.getTimeMD4(histogramBean.getCreateTime()), histogramBean.getValue(), 0, AirUtils.getMonitorTypeUnit(histogramBean.getType(), 0), AirUtils.getStandardColorId(histogramBean.getType(), histogramBean.getMax()));
    }
}
