/*
 * Shows one noise recording as a line chart together with its maximum, minimum and average, their
 * times, the date, the time range and the duration. upData stores the sample list. initData, which
 * BaseFragment runs after initView has found the views, scans the list once for the extremes, the
 * sum and the chart scale, fills the texts and titles, and posts the chart update 800 ms later.
 * Calling upData after initData does not recompute the texts; only a chart update that is still
 * pending picks up the new list.
 */
package com.solretro.modulevictornoisemeter.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.bean.LineChartBean;
import com.solretro.modulevictornoisemeter.utils.NoiseUtils;
import com.solretro.modulevictornoisemeter.view.NoiseLineChart;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryChartFragment extends BaseFragment {

    private NoiseLineChart mNoiseLineChart;
    private TextView tvData;
    private TextView tvAvg;
    private TextView tvTime;
    private TextView tvDuration;
    private TextView tvMaxTi;
    private TextView tvMinTi;
    private TextView tvAvgTi;
    private SpannableString maxTitle;
    private SpannableString minTitle;
    private SpannableString avgTitle;
    /**
     * Sample list handed in by upData; initData and the delayed chart update both read it.
     */
    private List<LineChartBean> mList;
    private TextView tvMax;
    private TextView tvMin;
    private TextView tvMaxTime;
    private TextView tvMinTime;
    private float max = 0f, min = 0f;
    private float avg = 0f;
    private long maxTime = 0;
    private long minTime = 0;
    private int listSize = 0;
    private float currentMax;
    private List<LineChartBean> lineChartBeanList;

    @Override
    protected void initView(View view) {
        mNoiseLineChart = (NoiseLineChart) view.findViewById(R.id.lc_noise_his);
        mNoiseLineChart.setBgcolor(getResources().getColor(R.color.public_white)
                , getResources().getColor(R.color.grayTextColor)
                , getResources().getColor(R.color.colorTheme)
                , getResources().getColor(R.color.colorDashboardFont)
                , getResources().getColor(R.color.publicWarningRed));
        tvData = (TextView) view.findViewById(R.id.tv_his_data);
        tvTime = (TextView) view.findViewById(R.id.tv_his_time);
        tvDuration = (TextView) view.findViewById(R.id.tv_his_duration);
        tvMaxTime = (TextView) view.findViewById(R.id.tv_his_max_time);
        tvMinTime = (TextView) view.findViewById(R.id.tv_his_min_time);
        tvMax = (TextView) view.findViewById(R.id.tv_his_max);
        tvMin = (TextView) view.findViewById(R.id.tv_his_min);
        tvAvg = (TextView) view.findViewById(R.id.tv_his_avg);

        tvMaxTi = (TextView) view.findViewById(R.id.tv_his_max_title);
        tvMinTi = (TextView) view.findViewById(R.id.tv_his_min_title);
        tvAvgTi = (TextView) view.findViewById(R.id.tv_his_avg_title);

        // Until initData has samples, the titles carry dBA as their unit.
        tvMaxTi.setText(getString(R.string.ailink_0043_max_value) + "/dBA");
        tvMinTi.setText(getString(R.string.ailink_0043_min_value) + "/dBA");
        tvAvgTi.setText(getString(R.string.ailink_0043_average_value) + "/dBA");

        maxTitle = new SpannableString(tvMaxTi.getText() + "");
        minTitle = new SpannableString(tvMinTi.getText() + "");
        avgTitle = new SpannableString(tvAvgTi.getText() + "");
        // The first three characters are drawn at 12 dip, since the true flag makes the size
        // device-independent. Each title must therefore be at least three characters long.
        maxTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        minTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        avgTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMaxTi.setText(maxTitle);
        tvMinTi.setText(minTitle);
        tvAvgTi.setText(avgTitle);
    }

    @Override
    protected void initData() {
        upData(mList);
        if (mList != null && mList.size() > 0) {

            max = 0f;
            maxTime = 0;
            min = 0f;
            minTime = 0;
            // The unit shown in the titles is taken from the last sample.
            String unit = mList.get(mList.size() - 1).getUnit();
            listSize = mList.size();
            // Seeding from the first sample and comparing strictly keeps the earliest timestamp on
            // ties: for values 50, 70, 70 the maximum is 70 at the second sample's time.
            min = mList.get(0).getValue();
            minTime = mList.get(0).getTimeid();
            max = mList.get(0).getValue();
            maxTime = mList.get(0).getTimeid();
            avg = 0f;
            // The chart scale starts at 130 and only grows, to the largest absolute value seen.
            // With a peak of 142.3 it becomes 142.3, and the chart maximum is 143 after ceil.
            currentMax = 130;
            if (lineChartBeanList == null) {
                lineChartBeanList = new ArrayList<>();

            }
            for (int i = 0; i < mList.size(); i++) {
                if (max < mList.get(i).getValue()) {
                    max = mList.get(i).getValue();
                    maxTime = mList.get(i).getTimeid();
                }
                if (Math.abs(mList.get(i).getValue()) > currentMax) {
                    currentMax = Math.abs(mList.get(i).getValue());
                }
                if (min > mList.get(i).getValue()) {
                    min = mList.get(i).getValue();
                    minTime = mList.get(i).getTimeid();
                }
                avg += mList.get(i).getValue();
            }
            // If any text view is missing, the method returns after the scan, so neither the texts
            // nor the chart are updated.
            if (tvMax == null || tvMin == null || tvAvg == null || tvMaxTime == null || tvMinTime == null || tvData == null || tvTime == null || tvDuration == null) {
                return;
            }
            tvMax.setText(String.valueOf(max));
            tvMin.setText(String.valueOf(min));
            // Locale.US keeps a dot as the decimal separator. Three samples summing to 181 give
            // 60.3.
            String avgStr = String.format(Locale.US, "%.1f", (avg / listSize));
            // The duration is the last timestamp minus the first, so it assumes the list is in
            // time order; a reversed list gives a negative value.
            long value = mList.get(listSize - 1).getTimeid() - mList.get(0).getTimeid();
            tvAvg.setText(avgStr);
            tvMaxTime.setText(TimeUtils.getTimeSecond(maxTime, ":"));
            tvMinTime.setText(TimeUtils.getTimeSecond(minTime, ":"));
            tvData.setText(TimeUtils.getTimeDayAll(mList.get(0).getTimeid()));
            tvTime.setText(TimeUtils.getTimeSecond(mList.get(0).getTimeid(), ":") + "-" + TimeUtils.getTimeSecond(mList.get(listSize - 1).getTimeid(), ":"));
            tvDuration.setText(NoiseUtils.timeToDur(value, getContext()));
            // The titles are rebuilt with the recording's unit and get the same three-character
            // size span.
            maxTitle = new SpannableString(getString(R.string.ailink_0043_max_value) + "/" + unit);
            minTitle = new SpannableString(getString(R.string.ailink_0043_min_value) + "/" + unit);
            avgTitle = new SpannableString(getString(R.string.ailink_0043_average_value) + "/" + unit);
            maxTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            minTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            avgTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMaxTi.setText(maxTitle);
            tvMinTi.setText(minTitle);
            tvAvgTi.setText(avgTitle);

            if (mList != null) {

                // Runs on the UI thread 800 ms later and reads mList at that time, so a later
                // upData changes what is drawn. The chart maximum is the computed scale.
                tvMax.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mNoiseLineChart.setmMaxValue((int) Math.ceil(currentMax));
                        mNoiseLineChart.setLineChartBeans(mList);
                        mNoiseLineChart.setSlide(true, true);
                    }
                }, 800);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.victor_noisemeter_fragment_noise_history_chart;
    }

    /**
     * Stores only the reference; nothing is recalculated or redrawn until initData runs.
     */
    public void upData(List<LineChartBean> listT) {
        mList = listT;

    }
}
