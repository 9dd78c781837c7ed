/*
 * Shows one recorded session: its date, start and end times, duration, the max, min and average
 * with unit and time, and a line chart of its points. upData stores its arguments first, so data
 * passed before the view exists is replayed by initData. The chart is filled 800 ms after the
 * text. getFormatText builds each statistic as up to three styled lines.
 */
package com.solretro.modulevictory.fragment;

import android.graphics.Color;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.solretro.modulevictory.R;
import com.solretro.modulevictory.VictoryUtil;
import com.solretro.modulevictory.view.ClampMeterLinerChartView;
import com.solretro.modulevictory.view.LineChartBean;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.List;

public class RecordLineFragment extends BaseFragment {
    private ClampMeterLinerChartView liner_chart;

    private TextView tv_date_label;
    private TextView tv_date;

    private TextView tv_time_label;
    private TextView tv_time;

    private TextView tv_duration_label;
    private TextView tv_duration;

    private TextView tv_max;
    private TextView tv_min;
    private TextView tv_avg;
    /**
     * Last data given to upData, kept so initData can apply it once the views exist; max sets the
     * chart's top value.
     */
    private List<LineChartBean> lineChartBeans;
    private ClampMeterData clampMeterData;
    private float max;

    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_record_line;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Replays what upData received earlier; with no record this only stores nulls again and
        // returns.
        upData(lineChartBeans, clampMeterData,max);
    }

    @Override
    protected void initView(View view) {
        tv_date_label = view.findViewById(R.id.tv_date_label);
        tv_date = view.findViewById(R.id.tv_date);

        tv_time_label = view.findViewById(R.id.tv_time_label);
        tv_time = view.findViewById(R.id.tv_time);

        tv_duration_label = view.findViewById(R.id.tv_duration_label);
        tv_duration = view.findViewById(R.id.tv_duration);

        tv_max = view.findViewById(R.id.tv_max);
        tv_min = view.findViewById(R.id.tv_min);
        tv_avg = view.findViewById(R.id.tv_avg);

        liner_chart = view.findViewById(R.id.liner_chart);

        liner_chart.setBgcolor(getResources().getColor(R.color.public_white), getResources().getColor(R.color.grayTextColor),
                getResources().getColor(R.color.colorTheme), getResources().getColor(R.color.colorDashboardFont),
                getResources().getColor(R.color.publicWarningRed));

        // Labels get a colon and a space; the values go into the separate text views.
        tv_date_label.setText(getText(R.string.ailink_0040_date)+": ");
        tv_time_label.setText(getText(R.string.ailink_0040_time)+": ");
        tv_duration_label.setText(getText(R.string.ailink_0040_duration)+": ");

    }


    public void upData(List<LineChartBean> lineChartBeans, ClampMeterData clampMeterData,float max) {
        this.lineChartBeans = lineChartBeans;
        this.clampMeterData = clampMeterData;
        this.max = max;

        // tv_max being null shows that initView has not run; the stored data is applied later by
        // initData.
        if (clampMeterData == null || tv_max == null) {
            return;
        }
        // Date and the start of the time range both come from the record's start time; VictoryUtil
        // computes the duration from the whole record.
        String date = TimeUtils.getTimeDayAll(clampMeterData.getStarTime(), "-");  //日期
        String starTime = TimeUtils.getTimeSecond(clampMeterData.getStarTime(), ":"); //开始时间
        String endTime = TimeUtils.getTimeSecond(clampMeterData.getEndTime(), ":"); //结束时间
        String durationTime = VictoryUtil.getFormatDurationTime(clampMeterData, getContext()); //持续时间
        tv_date.setText(date);
        tv_time.setText(starTime + "-" + endTime);
        tv_duration.setText(durationTime);

        String maxValue = clampMeterData.getMaxValue();
        String minValue = clampMeterData.getMinValue();
        String avgValue = clampMeterData.getAvgValue();
        // Max and min show the time they were reached. The average passes a single space, which
        // TextUtils.isEmpty does not treat as empty, so it still gets a third line holding that
        // space.
        tv_max.setText(getFormatText(getResources().getString(R.string.ailink_0040_max), clampMeterData.getUnit(), maxValue, TimeUtils.getTimeSecond(clampMeterData.getMaxValuetime(), ":")));
        tv_min.setText(getFormatText(getResources().getString(R.string.ailink_0040_min), clampMeterData.getUnit(), minValue, TimeUtils.getTimeSecond(clampMeterData.getMinValuetime(), ":")));
        tv_avg.setText(getFormatText(getResources().getString(R.string.ailink_0040_average), clampMeterData.getUnit(), avgValue, " "));
        // The chart is drawn 800 ms later on the UI thread, posted through tv_avg with the
        // arguments of this call. Without points, only the text is updated.
        if (lineChartBeans != null) {
            tv_avg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    liner_chart.setmMaxValue(max);
                    liner_chart.setLineChartBeans(lineChartBeans);
                    liner_chart.setSlide(true, true);
                }
            }, 800);
        }
    }


    /**
     * Builds "first/two", a line break, three and, when four is not empty, another line break and
     * four. Sizes are in dip: 13 for first only (the /two part keeps the default size), 16 with
     * the first fixed colour for three, and 11 with the second fixed colour for four. Example:
     * Max, V, 12.5, 10:20:30 gives "Max/V\n12.5\n10:20:30", with 12.5 covering indexes 6 to 10.
     */
    private SpannableStringBuilder getFormatText(String first, String two, String three, String four) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(first + "/" + two);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(13, true), 0, first.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("\n");
        // starIndex is taken after the line break, so each span covers only the text appended
        // next.
        int starIndex = spannableStringBuilder.length();
        spannableStringBuilder.append(three);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), starIndex, starIndex + three.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#00aeff")), starIndex, starIndex + three.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(four)) {
            spannableStringBuilder.append("\n");
            starIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(four);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(11, true), starIndex, starIndex + four.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#b4b4b4")), starIndex, starIndex + four.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
