/*
 * Presenter for the alarm threshold screen, linking WarmSettingActivity and WarmSettingModel. The
 * model reports per monitor type, and getViewByType maps each type code to its container view in
 * the activity, where the presenter writes switches, seek-bar ranges, values and the reset button.
 * User input arrives through a click listener and the two seek-bar listener interfaces. Each one
 * reads the type code from the view tag, shows a loading dialog and calls the model. onSwitchData
 * and onShowReset close that dialog.
 */
package com.solretro.moduleairdetector.presenter;

import android.util.Log;
import android.view.View;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.activity.WarmSettingActivity;
import com.solretro.moduleairdetector.model.WarmSettingModel;
import com.solretro.moduleairdetector.widget.MySeekBar;
import com.solretro.moduleairdetector.widget.SelectSeekBar;
import com.normevik.greendaolib.bean.Device;

import java.lang.ref.WeakReference;

public class WarmSettingPresenter extends BasePresenter implements WarmSettingModel.WarmSettingInterface, MySeekBar.OnSelectListener, SelectSeekBar.OnSelectListener {

    private WarmSettingActivity warmSettingActivity;
    private WarmSettingModel warmSettingModel;
    public WarmSettingPresenter(WarmSettingActivity warmSettingActivity, Device device) {
        super(device);
        this.warmSettingActivity = new WeakReference<>(warmSettingActivity).get();
        this.warmSettingModel =new WarmSettingModel(device,this);
    }

    /**
     * 是否存在自己的控件显示区域
     * @param type 监测类型
     * @param isSupported true 存在
     */
    @Override
    public void isSupported(int type, boolean isSupported) {
        // The label comes from AirUtils.getMonitorTypeStr; the shared click listener and this
        // presenter, as the seek-bar listener, are handed to the activity.
        warmSettingActivity.initView(isSupported,getViewByType(type),type,warmSettingActivity.getString(AirUtils.getMonitorTypeStr(type)),clickListener, this);
    }

    @Override
    public void isSupportedOther(int type, boolean isSupported) {
        warmSettingActivity.initViewOther(isSupported,getViewByType(type),type,warmSettingActivity.getString(AirUtils.getMonitorTypeStr(type)),clickListener, this);
    }

    @Override
    public void onSeekBarDataRange(int type,float wantReferenceValueMax, float setMaxValue) {
        // Line colours and groups are both derived from the type and the reference maximum, so the
        // bar's bands depend on wantReferenceValueMax.
        warmSettingActivity.initSeekBar(getViewByType(type),type,AirUtils.getLineColorGroup(type,wantReferenceValueMax),AirUtils.getLineGroup(type,wantReferenceValueMax),wantReferenceValueMax,setMaxValue);
    }

    @Override
    public void onSeekBarDataRangeOther(int type, float wantReferenceValueMax, float setMaxValue) {
        warmSettingActivity.initSeekBarOther(getViewByType(type),type,wantReferenceValueMax,setMaxValue);
    }

    @Override
    public void onSwitchData(int type, int state) {
        warmSettingActivity.hideLoadingDialog();
        warmSettingActivity.showSwitch(getViewByType(type),type,state);
    }

    @Override
    public void onSeekBarAndTvValue(int type, int priesDigit, float priorityValue) {
        // The value is formatted once per widget with the same digit count, so the bar label and
        // the text field show the same string. The standard text, its colour and the unit are
        // looked up from the type and the raw value.
        warmSettingActivity.showSbValue(getViewByType(type),type,AirUtils.NumToStrNum(priorityValue,priesDigit));

        warmSettingActivity.showTextValue(getViewByType(type),type,
                AirUtils.getStandardId(type,priorityValue),
                AirUtils.getStandardColorId(type,priorityValue),
                AirUtils.getMonitorTypeUnit(type,0),
                AirUtils.NumToStrNum(priorityValue,priesDigit));
    }


    @Override
    public void onSeekBarOther(int type, float minSeekBarValue, float maxSeekBarValue) {
        warmSettingActivity.showSbValueOther(getViewByType(type),type,minSeekBarValue,maxSeekBarValue);
    }

    @Override
    public void onShowReset(int type, int maxSb, float maxSbValue) {
        warmSettingActivity.hideLoadingDialog();
        // The reset view is hidden when getStandardLevel returns 1, 7 or 9 and shown for any other
        // level.
        int level = AirUtils.getStandardLevel(type,maxSbValue);
        boolean isShowReset=true;
        if(level==1||level==7||level==9){
            isShowReset=false;
        }
        warmSettingActivity.showResetView(getViewByType(type),type,isShowReset);
    }

    /**
     * Known codes are 1–9 and 16. Any other code yields null, which is passed on to the activity
     * calls unchanged.
     */
    private View getViewByType(int type) {
        if(type==1){
            return warmSettingActivity.cl_hcoh;
        }else if(type==2){
            return warmSettingActivity.cl_temp;
        }else if(type==3){
            return warmSettingActivity.cl_humidity;
        }else if(type==4){
            return warmSettingActivity.cl_pm_25;
        }else if(type==5){
            return warmSettingActivity.cl_pm_1;
        }else if(type==6){
            return warmSettingActivity.cl_pm_10;
        }else if(type==7){
            return warmSettingActivity.cl_voc;
        }else if(type==8){
            return warmSettingActivity.cl_co2;
        }else if(type==9){
            return warmSettingActivity.cl_aqi;
        }else if(type==16){
            return warmSettingActivity.cl_tvoc;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(warmSettingModel!=null){
            warmSettingModel.onDestroy();
        }
        clickListener =null;
        warmSettingModel =null;
        warmSettingActivity =null;
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //显示加载框
            warmSettingActivity.showLoadingDialog();
            // Tags are expected to have the form "<type>--<kind>", for example "4--sw" for the
            // PM2.5 switch.
            String tag = (String) view.getTag();
            int clickType = getClickType(tag);
            // A "sw" tag toggles the switch. An "iv" tag resets the alarm value to
            // AirUtils.getStandardValue for that type, with 0 as the minimum.
            if(tag.contains("sw")){
                //开关
                warmSettingModel.updateSwitchState(clickType);
            }else if(tag.contains("iv")){
                //重置
                warmSettingModel.updateWarmValue(clickType, AirUtils.getStandardValue(clickType),0);
            }
        }
    };


    /**
     * 获取点击类型
     *
     * @param tag 点击控件的tag
     * @return 类型，解析失败返回-1
     */
    private int getClickType(String tag) {
        // Example: "4--sw" splits into ["4","sw"] and returns 4. A tag without "--", or with a
        // non-numeric prefix, returns -1.
        try {
            if (tag.contains("--")) {
                String[] split = tag.split("--");
                return Integer.parseInt(split[0]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * MySeekBar sb移动事件，更新sb上tv数值
     */
    @Override
    public void onSelect(String tag, float sbValue) {
        // A seek-bar tag such as "8--sb" becomes "8" once the suffix is removed, giving type 8.
        int type=Integer.parseInt(tag.replace("--sb",""));
        warmSettingModel.refreshSBTv(type,sbValue);
    }

    /**
     * MySeekBar sb按下事件，关闭页面滚动
     */
    @Override
    public void onDown() {
        //如果seekBar在滑动，scrollview不能滑动
        warmSettingActivity.setScrollViewIntercept(true);
    }

    /**
     * MySeekBar 松开sb后调用事件，恢复页面滚动
     */
    @Override
    public void onUp(String tag, float maxValue, float minValue) {
        warmSettingActivity.showLoadingDialog();
        // Releases the scroll lock set in onDown, so the page scrolls again after the drag.
        warmSettingActivity.setScrollViewIntercept(false);
        // The range bar sends both ends of the range to the model.
        int type=Integer.parseInt(tag.replace("--sb",""));
        Log.e("devlog","maxValue:"+maxValue+"  minValue:"+minValue);
        //更新SB数值
        warmSettingModel.updateWarmValue(type,maxValue,minValue);
    }

    @Override
    public void onUp(String tag, float value) {
        warmSettingActivity.showLoadingDialog();
        warmSettingActivity.setScrollViewIntercept(false);
        // The single-value bar sends its value as the maximum and 0 as the minimum.
        int type=Integer.parseInt(tag.replace("--sb",""));
        //更新SB数值
        warmSettingModel.updateWarmValue(type,value,0);
    }
}
