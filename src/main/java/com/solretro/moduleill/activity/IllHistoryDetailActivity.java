/*
 * Loads one saved group of illuminance readings for the device stored in SPillumination and shows
 * it on two ViewPager pages with a tab bar bound to them. The list page gets the newest-first
 * query and the chart page gets the other query order. Both go through toBeans with the unit of
 * the newest reading, so readings stored in any other unit are left off both pages. The tab labels
 * come from the two ChartTitleBean entries, in the same order as the fragments.
 */
package com.solretro.moduleill.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.solretro.moduleill.Bean.ChartTitleBean;
import com.solretro.moduleill.Bean.LineChartBean;
import com.solretro.moduleill.R;
import com.solretro.moduleill.adapter.HistoryPagerAdapter;
import com.solretro.moduleill.fragment.BaseFragment;
import com.solretro.moduleill.fragment.HistoryChartFragment;
import com.solretro.moduleill.fragment.HistoryListFragment;
import com.solretro.moduleill.utils.SPillumination;
import com.google.android.material.tabs.TabLayout;
import com.normevik.greendaolib.bean.IlluminationData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One saved group (extra "groupId") as a list page and a chart page.
 */
public class IllHistoryDetailActivity extends BaseLanguageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ill_history_detail);
        long deviceId = SPillumination.getInstance().getDeviceId();
        String groupId = getIntent().getStringExtra("groupId");
        List<IlluminationData> listDesc = DBHelper.getInstance().getDBIlluminationHelper().getGroupDataDesc(deviceId, groupId);
        // The newest reading sets the unit. An empty group gives "", and then toBeans has nothing
        // to copy anyway.
        String unit = listDesc.isEmpty() ? "" : listDesc.get(0).getUnit();
        HistoryListFragment listFragment = new HistoryListFragment();
        // The data is handed over right after construction, before the pager attaches the
        // fragment.
        listFragment.upData(toBeans(listDesc, unit, false));
        HistoryChartFragment chartFragment = new HistoryChartFragment();
        chartFragment.upData(toBeans(DBHelper.getInstance().getDBIlluminationHelper().getGroupData(deviceId, groupId), unit, true));
        ViewPager viewPager = findViewById(R.id.vp_ill_history);
        viewPager.setAdapter(new HistoryPagerAdapter(getSupportFragmentManager(), Arrays.<BaseFragment>asList(listFragment, chartFragment),
                Arrays.asList(new ChartTitleBean(getString(R.string.ailink_0045_list), 0), new ChartTitleBean(getString(R.string.ailink_0045_chart), 0))));
        ((TabLayout) findViewById(R.id.tab_ill_history)).setupWithViewPager(viewPager);
    }

    /**
     * The readings in the newest one's unit; the chart's scale shows minutes and seconds, the
     * list's hours and minutes.
     */
    private List<LineChartBean> toBeans(List<IlluminationData> list, String unit, boolean chart) {
        List<LineChartBean> beans = new ArrayList<>();
        for (IlluminationData data : list) {
            // Readings are filtered by exact string match, so a null unit never matches. Example:
            // newest "lux", older "fc": the "fc" rows are dropped.
            if (unit.equals(data.getUnit())) {
                LineChartBean bean = new LineChartBean();
                bean.setValue(data.getValue());
                bean.setTimeid(data.getCreateTime());
                bean.setUnit(data.getUnit());
                bean.setShowValue(data.getShowValue());
                // The chart flag only picks the label format; value, time, unit and showValue are
                // copied the same way for both pages.
                bean.setScale(chart ? TimeUtils.getTimeMS(data.getCreateTime(), ":") : TimeUtils.getTimeMin(data.getCreateTime(), ":"));
                beans.add(bean);
            }
        }
        return beans;
    }
}
