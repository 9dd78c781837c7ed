/*
 * Wraps a line chart view: initView sets its colours from theme resources, setWarm passes a
 * min/max limit and an alarm switch, and addLineChartBeans replaces the plotted points or resets
 * the chart when the list is empty. It registers no listeners and handles no messages.
 */
package com.solretro.modulevictory.fragment;

import android.os.Message;
import android.view.View;

import com.solretro.modulevictory.R;
import com.solretro.modulevictory.view.ClampMeterLinerChartView;
import com.solretro.modulevictory.view.LineChartBean;

import java.util.List;

public class HomeBottomLineFragment extends BaseFragment{
    private ClampMeterLinerChartView clamp_liner_Chart;

    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_home_bottom_line;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        clamp_liner_Chart= (ClampMeterLinerChartView) view.findViewById(R.id.clamp_liner_Chart);
        clamp_liner_Chart.setBgcolor(getResources().getColor(R.color.victory_theme),getResources().getColor(R.color.public_white),getResources().getColor(R.color.public_white),getResources().getColor(R.color.public_white_t_80),getResources().getColor(R.color.publicWarningRed));
        clamp_liner_Chart.setAssistColor(getResources().getColor(R.color.public_white));
    }

    @Override
    protected void uiHandlerMessage(Message msg) {

    }

    public void setWarm (int min,int max,boolean WarmSwitch){
        if (clamp_liner_Chart!=null){
            // The null check lets this run before initView; addLineChartBeans and clearChart have
            // none and need initView first.
            clamp_liner_Chart.setMaxlimit(min,max,WarmSwitch);
        }
    }

    public void addLineChartBeans(List<LineChartBean> lineChartBeans, float mMaxValue) {
        // An empty list clears the chart instead of drawing nothing; otherwise the max value is
        // set before the beans are handed over.
        if (!lineChartBeans.isEmpty()){
            clamp_liner_Chart.setmMaxValue(mMaxValue);
            clamp_liner_Chart.setLineChartBeans(lineChartBeans);
        }else{
            clamp_liner_Chart.reset();
        }
    }

    public void clearChart(){
        clamp_liner_Chart.reset();
    }
}
