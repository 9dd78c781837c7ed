/*
 * Builds an alarm settings screen from ten row layouts and hands itself, together with the device,
 * to a WarmSettingPresenter. Each row is set up by initView or initViewOther. These tag the row's
 * reset icon, subtitle, switch and slider with the row's type plus a suffix ("--iv", "--tv",
 * "--sw", "--sb") and attach the given listeners. The other helpers find those children again by
 * tag, so they work on a row only after its init call has tagged it. The scroll view's intercept
 * flag can be switched at runtime, and destroying the activity also destroys and drops the
 * presenter.
 */
package com.solretro.moduleairdetector.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.presenter.WarmSettingPresenter;
import com.solretro.moduleairdetector.widget.MySeekBar;
import com.solretro.moduleairdetector.widget.SelectSeekBar;
import com.solretro.moduleairdetector.widget.VerticalScrollView;

public class WarmSettingActivity extends BaseActivity {
    /**
     * Row containers for each reading; they are public so code outside the activity can pass them
     * to the helper methods as the view argument.
     */
    public ConstraintLayout cl_aqi;
    public ConstraintLayout cl_pm_25;
    public ConstraintLayout cl_pm_1;
    public ConstraintLayout cl_pm_10;
    public ConstraintLayout cl_hcoh;
    public ConstraintLayout cl_co2;
    public ConstraintLayout cl_tvoc;
    public ConstraintLayout cl_voc;
    public ConstraintLayout cl_temp;
    public ConstraintLayout cl_humidity;
    /**
     * Custom scroll view whose touch interception is switched through setScrollViewIntercept.
     */
    private VerticalScrollView verticalScrollView;
    private ImageView iv_back;
    private ImageView iv_info;
    private WarmSettingPresenter warmSettingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.air_activity_warm_setting);
        iv_back = findViewById(R.id.iv_back);
        iv_info = findViewById(R.id.iv_info);
        cl_aqi = findViewById(R.id.cl_aqi);
        cl_pm_25 = findViewById(R.id.cl_pm_25);
        cl_pm_1 = findViewById(R.id.cl_pm_1);
        cl_pm_10 = findViewById(R.id.cl_pm_10);
        cl_hcoh = findViewById(R.id.cl_hcoh);
        cl_co2 = findViewById(R.id.cl_co2);
        cl_tvoc = findViewById(R.id.cl_tvoc);
        cl_voc = findViewById(R.id.cl_voc);
        cl_temp = findViewById(R.id.cl_temp);
        cl_humidity = findViewById(R.id.cl_humidity);
        verticalScrollView = findViewById(R.id.csl);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created after every findViewById above, so the row fields are already assigned when the
        // presenter receives this activity; device is not declared here and comes from
        // BaseActivity.
        warmSettingPresenter = new WarmSettingPresenter(this, device);
        setViewTopMargin(iv_back);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second destroy call do nothing and release the
        // presenter.
        if (warmSettingPresenter != null) {
            warmSettingPresenter.onDestroy();
            warmSettingPresenter = null;
        }
    }

    /**
     * Shows or hides one row. When shown, each child is tagged with type plus a suffix, e.g. type
     * 2 gives "2--iv", "2--tv", "2--sw" and "2--sb". The one click listener is shared by the reset
     * icon and the switch, which can be told apart by those tags. A null view does nothing, and a
     * hidden row gets no tags, so the lookup helpers find nothing in it.
     */
    public void initView(boolean isShow, View view, int type, String title, View.OnClickListener onClickListener, MySeekBar.OnSelectListener onSelectListener) {

        if (view == null) {
            return;
        }

        if (isShow) {
            view.setVisibility(View.VISIBLE);
            final ImageView iv_reset = view.findViewById(R.id.iv_reset);
            iv_reset.setTag(type + "--iv");
            iv_reset.setOnClickListener(onClickListener);
            final TextView tv_alarm_sub_title = view.findViewById(R.id.tv_alarm_sub_title);
            tv_alarm_sub_title.setTag(type + "--tv");
            Switch sw_warm = view.findViewById(R.id.sw_warm);
            sw_warm.setTag(type + "--sw");
            sw_warm.setOnClickListener(onClickListener);
            MySeekBar mySeekBar = view.findViewById(R.id.sb_warm);
            mySeekBar.setTag(type + "--sb");
            mySeekBar.setOnSelectListener(onSelectListener);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);

        } else {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Works like initView for rows that use a SelectSeekBar and have no reset icon or subtitle, so
     * only the "--sw" and "--sb" tags are set.
     */
    public void initViewOther(boolean isShow, View view, int type, String title, View.OnClickListener onClickListener, SelectSeekBar.OnSelectListener onSelectListener) {

        if (view == null) {
            return;
        }

        if (isShow) {
            view.setVisibility(View.VISIBLE);
            Switch sw_warm = view.findViewById(R.id.sw_warm);
            sw_warm.setTag(type + "--sw");
            sw_warm.setOnClickListener(onClickListener);
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            SelectSeekBar mySeekBar = view.findViewById(R.id.sb_warm);
            mySeekBar.setTag(type + "--sb");
            mySeekBar.setOnSelectListener(onSelectListener);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the MySeekBar by its "--sb" tag, sets its segments from floatsValue and
     * intsResourse, then sets its range with the minimum passed before the maximum.
     */
    public void initSeekBar(View view, int type, int[] intsResourse, float[] floatsValue, float minValue, float maxValue) {
        if (view == null) {
            return;
        }
        MySeekBar mySeekBar = view.findViewWithTag(type + "--sb");
        mySeekBar.setLinePart(floatsValue, intsResourse);
        mySeekBar.setMaxAndMin(minValue, maxValue);
    }

    public void initSeekBarOther(View view, int type, float minValue, float maxValue) {
        if (view == null) {
            return;
        }
        SelectSeekBar seekBar = view.findViewWithTag(type + "--sb");
        // Both bounds are cast to int, which drops fractions (35.9 becomes 35), and the maximum is
        // passed first.
        seekBar.setSelectRangValue((int) maxValue, (int) minValue);
    }

    public void showSbValue(View view, int type, String value) {
        if (view == null) {
            return;
        }
        MySeekBar mySeekBar = view.findViewWithTag(type + "--sb");
        // The value arrives as text and is parsed with Float.valueOf, so a non-numeric string
        // throws NumberFormatException.
        mySeekBar.setCurrentValue(Float.valueOf(value));
    }
    public void showSbValueOther(View view, int type,float minValue, float value) {
        if (view == null) {
            return;
        }
        SelectSeekBar mySeekBar = view.findViewWithTag(type + "--sb");
        // Passes the current value, then the minimum, each truncated to int.
        mySeekBar.setSelectValue((int) value, (int) minValue);
    }

    public void showTextValue(View view, int type, int tv_title_resource, int color, String value, String unit) {
        if (view == null) {
            return;
        }
        TextView textView = view.findViewWithTag(type + "--tv");
        textView.setTextColor(getResources().getColor(color));
        // The text joins the label resource, then the unit, then the value, with no separators;
        // color is a color resource id resolved here.
        textView.setText(getString(tv_title_resource) + unit + value);
    }

    public void showSwitch(View view, int type, int isOn) {
        if (view == null) {
            return;
        }
        Switch btn = view.findViewWithTag(type + "--sw");
        // Only 1 turns the switch on; 0 or any other number turns it off.
        btn.setChecked(isOn == 1);
    }

    /**
     * Toggles the reset icon tagged by initView; rows set up by initViewOther carry no "--iv" tag.
     */
    public void showResetView(View view, int type, boolean isShow) {
        ImageView resetView = view.findViewWithTag(type + "--iv");
        if (isShow) {
            resetView.setVisibility(View.VISIBLE);
        } else {
            resetView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the flag to the scroll view looked up in onCreate, so it is only usable after
     * onCreate has run.
     */
    public void setScrollViewIntercept(boolean isIntercept) {
        verticalScrollView.setIntercept(isIntercept);
    }
}
