/*
 * Summarises one recorded series of readings and draws it as a line chart. It finds the maximum,
 * minimum and average and the times of the extremes, and shows them with the date, time span and
 * duration of the series. The series must be handed in with upData before the view is created,
 * because initData, run from onViewCreated, reads mList and does all the work once. Title labels
 * first get a "/LUX" suffix in initView and are rebuilt with the series' own unit in initData. The
 * chart itself is fed through a Runnable posted 800 ms later.
 */
package com.solretro.moduleill.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.solretro.moduleill.Bean.LineChartBean;
import com.solretro.moduleill.R;
import com.solretro.moduleill.utils.IllUtils;
import com.solretro.moduleill.view.IllLineChart;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryChartFragment extends BaseFragment {


    private TextView tvMax,tvMin,tvAvg,tvMaxTi,tvMinTi,tvAvgTi;
    private TextView tvData, tvTime, tvDuration, tvMaxTime, tvMinTime;

    /**
     * currentMax holds the largest absolute value in the series and is given to the chart as its
     * maximum.
     */
    private float max = 0, min = 0, avg = 0,currentMax;
    private long maxTime = 0L, minTime = 0L;

    private List<LineChartBean> mList;
    private List<LineChartBean> lineChartBeanList;
    private int listSize = 0;
    private IllLineChart illLineChart;
    private SpannableString maxTitle,minTitle,avgTitle;

    @Override
    protected void initView(View view) {

        illLineChart = view.findViewById(R.id.lc_ill_his);

        illLineChart.setBgcolor(getResources().getColor(R.color.public_white),
                getResources().getColor(R.color.grayTextColor),
                getResources().getColor(R.color.colorTheme),
                getResources().getColor(R.color.colorDashboardFont),
                getResources().getColor(R.color.publicWarningRed));

        tvData = view.findViewById(R.id.tv_his_data);
        tvTime = view.findViewById(R.id.tv_his_time);
        tvDuration = view.findViewById(R.id.tv_his_duration);
        tvMaxTime = view.findViewById(R.id.tv_his_max_time);
        tvMinTime = view.findViewById(R.id.tv_his_min_time);
        tvMax = view.findViewById(R.id.tv_his_max);
        tvMin = view.findViewById(R.id.tv_his_min);
        tvAvg = view.findViewById(R.id.tv_his_avg);
        tvMaxTi = view.findViewById(R.id.tv_his_max_title);
        tvMinTi = view.findViewById(R.id.tv_his_min_title);
        tvAvgTi = view.findViewById(R.id.tv_his_avg_title);
        tvMaxTi.setText(getString(R.string.ailink_0045_max_value)+"/LUX");
        tvMinTi.setText(getString(R.string.ailink_0045_min_value)+"/LUX");
        tvAvgTi.setText(getString(R.string.ailink_0045_average_value)+"/LUX");
        maxTitle = new SpannableString(String.valueOf(tvMaxTi.getText()));
        minTitle = new SpannableString(String.valueOf(tvMinTi.getText()));
        avgTitle = new SpannableString(String.valueOf(tvAvgTi.getText()));
        // Sets the first three characters of each title to 12 dp; setSpan throws if a title is
        // shorter than three characters.
        maxTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        minTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        avgTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMaxTi.setText(maxTitle);
        tvMinTi.setText(minTitle);
        tvAvgTi.setText(avgTitle);

    }


    @Override
    protected void initData() {
        // Stores mList back into itself; the data actually comes from an earlier upData call.
        upData(mList);

        if(mList!=null&&mList.size()>0){


            max = 0;
            maxTime = 0;
            min = 0;
            minTime = 0;
            // The unit for all titles is taken from the last entry.
            final String unit = mList.get(mList.size()-1).getUnit();
            listSize = mList.size();
            // Seeding with the first entry matters: starting min at 0 would leave it at 0 for a
            // series of only positive values.
            min = mList.get(0).getValue();
            minTime = mList.get(0).getTimeid();
            max = mList.get(0).getValue();
            maxTime = mList.get(0).getTimeid();
            avg = 0;
            currentMax = 0;
            if(lineChartBeanList == null) {
                lineChartBeanList = new ArrayList<>();
            }
            for (int i = 0 ; i < mList.size();i++){
                // Strict comparisons keep the earliest time among equal extremes; for values 5, 8,
                // 8 the maximum time is the second entry's.
                if(max<mList.get(i).getValue()){
                    max = mList.get(i).getValue();
                    maxTime = mList.get(i).getTimeid();
                }
                // Tracks magnitude, so values -9 and 4 give 9 even though the plain maximum is 4.
                if(Math.abs(mList.get(i).getValue())>currentMax){
                    currentMax = Math.abs(mList.get(i).getValue());
                }
                if(min>mList.get(i).getValue()){
                    min = mList.get(i).getValue();
                    minTime = mList.get(i).getTimeid();
                }
                // avg holds the running sum here and is divided by the count only when formatted.
                avg+=mList.get(i).getValue();
            }

            // All summary views must have been found in initView before anything is written.
            if(tvMax!=null&&tvMin!=null&&tvAvg!=null&&tvMaxTime!=null&&tvMinTime!=null&&
                    tvData!=null&&tvTime!=null&&tvDuration!=null){
                tvMax.setText(String.valueOf(max));
                tvMin.setText(String.valueOf(min));
                // Locale.US forces a dot separator; a sum of 22 over 4 entries shows "5.5".
                final String avgStr = String.format(Locale.US, "%.1f", avg / mList.size());
                // Duration is last timeid minus first, which assumes the series is in time order.
                final long timeCha = mList.get(listSize - 1).getTimeid() - mList.get(0).getTimeid();
                tvAvg.setText(avgStr);
                tvMaxTime.setText(TimeUtils.getTimeSecond(maxTime,":"));
                tvMinTime.setText(TimeUtils.getTimeSecond(minTime,":"));
                tvData.setText(TimeUtils.getTimeDayAll(mList.get(0).getTimeid()));
                tvTime.setText(TimeUtils.getTimeSecond(mList.get(0).getTimeid(),":")+"-"+TimeUtils.getTimeSecond(mList.get(listSize - 1).getTimeid(),":"));
                tvDuration.setText(IllUtils.timeToDur(timeCha, getContext()));

                // Rebuilds the titles with the series' unit in place of the LUX suffix set in
                // initView.
                maxTitle = new SpannableString(getString(R.string.ailink_0045_max_value)+"/"+unit);
                minTitle = new SpannableString(getString(R.string.ailink_0045_min_value)+"/"+unit);
                avgTitle = new SpannableString(getString(R.string.ailink_0045_average_value)+"/"+unit);
                maxTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                minTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                avgTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvMaxTi.setText(maxTitle);
                tvMinTi.setText(minTitle);
                tvAvgTi.setText(avgTitle);

                if (mList != null) {
                    // The Runnable reads mList and currentMax when it runs, not when it is posted.
                    tvMax.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            illLineChart.setmMaxValue(currentMax);
                            illLineChart.setLineChartBeans(mList);
                            illLineChart.setSlide(true,true);


                        }
                    },800);
                }

            }
        }



    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ill_history_chart;
    }

    /**
     * Only stores the reference and redraws nothing, so it must be called before onViewCreated
     * runs initData.
     */
    public void upData(List<LineChartBean> list) {
        mList = list;
    }

}
