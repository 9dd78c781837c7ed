/*
 * Shows live clamp-meter readings on a gauge, forwards button taps and long presses to the BLE
 * command singleton, and records sampled readings into a session list that is written to the
 * database in one batch. Readings arrive through addClampMeterData, which only holds the latest
 * one. A self-reposting TO_ADD_RECORD handler message, started by onStartBtn, takes that held
 * reading at each tick, stamps it and appends it if complete. onStopBtn, or a disconnect through
 * setContentState(false), stops the ticks and saves the list. The needRecord flag is shared by
 * these paths, so a session is saved once.
 */
package com.solretro.modulevictory.fragment;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solretro.modulevictory.R;
import com.solretro.modulevictory.SPVictory;
import com.solretro.modulevictory.ble.ClampMeterBleCmd;
import com.solretro.modulevictory.view.MeterView;
import com.normevik.greendaolib.bean.ClampMeterData;
import com.normevik.greendaolib.db.DBClampTableHelper;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.LoadingDialogUtil;
import com.normevik.modulebase.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBottomFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Message code for the sampling tick, which the handler re-posts to itself.
     */
    private static final int TO_ADD_RECORD=1;
    private MeterView meterView;
    private LoadingDialogUtil loadingDialogUtil; //弹窗
    private Button btn_hold;
    private Button btn_ncv;
    private ImageView iv_left;
    private ImageView iv_center;
    private ImageView iv_right;
    private LinearLayout ll_btn_top;
    private LinearLayout ll_btn_bottom;
    private LinearLayout ll_rel;
    /**
     * Samples of the current session; emptied after a save or a reset.
     */
    private List<ClampMeterData> clampMeterDataList;
    /**
     * Latest reading pushed in, not yet sampled; if several arrive between ticks only the last one
     * is kept.
     */
    private ClampMeterData clampMeterData;
    /**
     * Readings per minute, read from SPVictory at init and again on every tick.
     */
    private int samplingRate;
    private long recordTime;
    /**
     * Session start, stamped on every sample; onReset moves it forward.
     */
    private long startTime;
    /**
     * True from onStartBtn until a stop or disconnect; the guard that keeps a session from being
     * saved twice.
     */
    private boolean needRecord;
    /**
     * Last state given to setContentState; initData applies it again.
     */
    private boolean isBleConnect;

    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_home_bottom;
    }

    @Override
    protected void initListener() {
        iv_left.setOnClickListener(this);
        iv_center.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        ll_rel.setOnClickListener(this);
        btn_ncv.setOnClickListener(this);
        btn_hold.setOnClickListener(this);

        iv_right.setOnLongClickListener(this);
        ll_rel.setOnLongClickListener(this);
        btn_hold.setOnLongClickListener(this);
        btn_ncv.setOnLongClickListener(this);
    }

    @Override
    protected void initData() {
        loadingDialogUtil = new LoadingDialogUtil(getFragmentManager());
        clampMeterDataList=new ArrayList<>();
        samplingRate= SPVictory.getInstance().getSampling();
        // Needs initView to have run first, since setContentState sets alpha on the two button
        // rows.
        setContentState(isBleConnect);
    }

    @Override
    protected void initView(View view) {
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_center = (ImageView) view.findViewById(R.id.iv_center);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        btn_hold = (Button) view.findViewById(R.id.btn_hold);
        btn_ncv = (Button) view.findViewById(R.id.btn_ncv);
        ll_rel = (LinearLayout) view.findViewById(R.id.ll_rel);
        ll_btn_top = (LinearLayout) view.findViewById(R.id.ll_btn_top);
        ll_btn_bottom = (LinearLayout) view.findViewById(R.id.ll_btn_bottom);
        meterView = (MeterView) view.findViewById(R.id.meter_view);
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what){
            case TO_ADD_RECORD:
                if (clampMeterData!=null){
                    // Re-read here so a changed rate takes effect from the next interval.
                    samplingRate= SPVictory.getInstance().getSampling();
                    clampMeterData.setCreateTime(System.currentTimeMillis());
                    clampMeterData.setStarTime(startTime);
                    clampMeterData.setDataTime(TimeUtils.getTimeDayAll(clampMeterData.getCreateTime()));
                    // Only the first stored sample of a session gets STARTRECORD; saveDataToDB
                    // later rewrites the last sample's type.
                    if (clampMeterDataList.isEmpty()){
                        clampMeterData.setDataType(DBClampTableHelper.STARTRECORD);
                    }else{
                        clampMeterData.setDataType(DBClampTableHelper.COURESRECORD);
                    }
                    // A sample is dropped when both unit and type are blank, or when value is null
                    // and showValue is blank; e.g. value 1.2 with unit "A" is kept, a null value
                    // with showValue " " is dropped.
                    if ((isEmptyStringAfterTrim(clampMeterData.getUnit())&&isEmptyStringAfterTrim(clampMeterData.getType()))||(clampMeterData.getValue()==null && isEmptyStringAfterTrim(clampMeterData.getShowValue()))){
                        //data error
                        L.i(TAG,"data is dirty, value: "+clampMeterData.getValue()+", ShowValue: "+clampMeterData.getShowValue()+", type: "+clampMeterData.getUnit()+clampMeterData.getType());
                    }else{
                        //数据完整
                        clampMeterDataList.add(clampMeterData);
                    }
                    // Each reading is sampled once; a tick with no new reading adds nothing.
                    clampMeterData = null;
                }
                // Interval is 60 / samplingRate seconds, in ms: 30 gives 2000 ms, 120 gives 500
                // ms. The tick re-posts even when no reading was stored, so sampling runs until
                // removeMessages is called.
                long between = (long) ((60f / samplingRate)*1000L);//采样间隔（毫秒）
                mHandler.sendEmptyMessageDelayed(TO_ADD_RECORD, between);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Taps send the short-press form (false); onLongClick sends the same commands with true. A
        // null singleton means the tap is ignored.
        if (v.getId() == R.id.iv_left) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onLeftControl();
            }
        } else if (v.getId() == R.id.iv_center) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onCenterControl();
            }
        } else if (v.getId() == R.id.iv_right) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onRightControl(false);
            }
        } else if (v.getId() == R.id.ll_rel) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onRelOrFlightControl(false);
            }
        } else if (v.getId() == R.id.btn_hold) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onHoldOrBLControl(false);
            }
        } else if (v.getId() == R.id.btn_ncv) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onNCVOrPEAKControl(false);
            }
        }

    }

    /**
     * Posts the first tick at once, so any reading already held is sampled straight away with the
     * new startTime.
     */
    public void onStartBtn() {
        recordTime=0L;
        startTime =System.currentTimeMillis();
        needRecord=true;
        mHandler.sendEmptyMessage(TO_ADD_RECORD);
    }

    public void onStopBtn() {
        // Stopping while not recording does nothing and shows no dialog.
        if (needRecord){
            needRecord=false;
            // Pending ticks are removed before saving, so no sample can be added to the list after
            // the save.
            mHandler.removeMessages(TO_ADD_RECORD);
            //pop loading
            loadingDialogUtil.showLoading();
            saveDataToDB();
            // saveDataToDB has already finished on this thread, so the dialog stays a fixed 2000
            // ms, not tied to the write.
            btn_ncv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialogUtil.dismissLoading();
                }
            },2000);
        }
    }

    /**
     * The last sample gets the end time and type 2 (a lone sample stays type 0, the row the history
     * lists) before the whole list is written. Clearing afterwards makes the next session start
     * again at type 0. An empty list writes nothing.
     */
    private void saveDataToDB() {
        if (clampMeterDataList!=null&&!clampMeterDataList.isEmpty()){
            ClampMeterData clampMeterData = clampMeterDataList.get(clampMeterDataList.size() - 1);
            clampMeterData.setEndTime(System.currentTimeMillis());
            clampMeterData.setDataType(clampMeterDataList.size() > 1 ? DBClampTableHelper.ENDRECORD : DBClampTableHelper.STARTRECORD);
            DBHelper.getInstance().getDbClampTableHelper().addClampTable(clampMeterDataList);
            clampMeterDataList.clear();
        }
    }

    /**
     * Clearing the list makes the next stored sample a STARTRECORD again; the held reading is
     * kept. If recording, the tick chain restarts at once with a new startTime.
     */
    public void onReset() {
        if (clampMeterDataList!=null){
            clampMeterDataList.clear();
        }
        if (needRecord){
            mHandler.removeMessages(TO_ADD_RECORD);
            startTime=System.currentTimeMillis();
            mHandler.sendEmptyMessage(TO_ADD_RECORD);
        }
    }

    /**
     * Arguments reach MeterView in the other order (value, max); calls before initView are
     * skipped.
     */
    public void setMeterValue( Float max, Float value) {
        if (meterView != null) {
            L.i(TAG, value + "  ");
            meterView.setValue(value,  max);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        meterView.Destroy();
    }

    /**
     * A disconnect dims both button rows to half alpha and saves an active session without the
     * loading dialog; reconnecting only restores alpha and does not restart recording.
     */
    public void setContentState(boolean isBleConnect) {
        this.isBleConnect=isBleConnect;
        if (isBleConnect) {
            ll_btn_top.setAlpha(1.0f);
            ll_btn_bottom.setAlpha(1.0f);
        } else {
            ll_btn_top.setAlpha(0.5f);
            ll_btn_bottom.setAlpha(0.5f);
            checkAndSaveData();
        }
    }

    /**
     * Same stop-and-save path as onStopBtn, minus the dialog.
     */
    private void checkAndSaveData() {
        if (needRecord){
            needRecord=false;
            mHandler.removeMessages(TO_ADD_RECORD);
            saveDataToDB();
        }
    }

    /**
     * Only stores the reference; the next tick samples it and then clears it.
     */
    public void addClampMeterData(ClampMeterData clampMeterData){
        this.clampMeterData=clampMeterData;
    }


    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.iv_right) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onRightControl(true);
            }
        } else if (v.getId() == R.id.ll_rel) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onRelOrFlightControl(true);
            }
        } else if (v.getId() == R.id.btn_hold) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onHoldOrBLControl(true);
            }
        } else if (v.getId() == R.id.btn_ncv) {
            if (ClampMeterBleCmd.getInstance() != null) {
                ClampMeterBleCmd.getInstance().onNCVOrPEAKControl(true);
            }
        }
        // Returning true consumes the long press, so onClick is not fired as well.
        return true;
    }


    /**
     * Null, empty or whitespace-only strings all count as empty.
     */
    private boolean isEmptyStringAfterTrim(String str) {
        return str==null || str.length()==0 || str.trim().length()==0;
    }
}
