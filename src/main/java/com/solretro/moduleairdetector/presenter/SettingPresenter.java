/*
 * Presenter for a device settings screen that sits between SettingFragment and SettingModel. The
 * constructor creates the model and gives the fragment the click and seek-bar listeners. Clicks
 * either open another screen or dialog, or ask the model for data. The model answers through the
 * SettingInterface callbacks, which push values to the fragment and usually close the loading
 * dialog opened before the request. currentSelectType and deviceName carry state from one step of
 * this flow to the next, and onDestroy releases the model, listeners and fragment.
 */
package com.solretro.moduleairdetector.presenter;

import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.ble.AirBleData;
import com.solretro.moduleairdetector.dialog.SwipeSelectDialog;
import com.solretro.moduleairdetector.fragment.SettingFragment;
import com.solretro.moduleairdetector.model.SettingModel;
import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class SettingPresenter extends BasePresenter implements SettingModel.SettingInterface{

    private SettingFragment settingFragment;
    private SettingModel settingModel;
    /**
     * Holds which list the swipe dialog is editing: 11 after a volume click, 13 after a ring
     * click. onSwipeClickListener forwards it, so one OK handler serves both lists. For example, a
     * ring click followed by OK on item 2 calls onUpDataVolumeOrRings(13, 2).
     */
    private int currentSelectType;

    /**
     * Cached by onDeviceInfo and used as the starting text of the rename dialog, so it stays null
     * until the model has reported device info.
     */
    private String deviceName;

    public SettingPresenter(SettingFragment settingFragment,  Device device) {
        super(device);
        this.settingFragment = new WeakReference<>(settingFragment).get();
        this.settingModel = new SettingModel(device,this);
        settingFragment.setClickListener(onClickListener);
        settingFragment.setSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Asks the model to reload everything; the values come back through the callbacks below rather
     * than as a return value.
     */
    public void onResetData() {
        settingModel.getAllDataToRefreshUi();
    }

    /**
     * Fragment点击事件
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.wifi_config) {
                //配网
                settingFragment.goConfigWiFi(AirBleData.getInstance()!=null);
            } else if(view.getId()==R.id.warm_setting){
                //去报警相关设置界面
                settingFragment.goToWarmSetting();
            }else if(view.getId()==R.id.warm_volume){
                //报警音量
                currentSelectType=11;
                // Passing true makes onVolumeInfo open the swipe dialog instead of only refreshing
                // the volume label.
                settingModel.getVolumeInfo(true);
            }else if(view.getId()==R.id.warm_ring){
                //报警铃声获取数据
                currentSelectType=13;
                // Same as volume: true routes the result to the swipe dialog in onRingInfo.
                settingModel.getRingInFo(true);
            }else if(view.getId()==R.id.del_data){
                //清除设备存储数据
                settingFragment.showDeleteDataDialog(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View view) {
                        settingModel.deleteData();
                        settingFragment.showLoadingDialog();
                    }

                    @Override
                    public void onCancelListener(View view) {

                    }
                });
            }else if(view.getId()==R.id.join_wechat){

            }else if(view.getId()==R.id.tv_del){
                //删除设备
                settingFragment.showDeleteDialog(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View view) {

                    }

                    @Override
                    public void onCancelListener(View view) {
                        settingFragment.showLoadingDialog();
                        settingModel.deleteDevice();
                    }
                });
            }else if(view.getId()==R.id.tv_mac){
                settingFragment.showMoveName(deviceName, new MoveDataDialogFragment.OnDialogListener() {
                    @Override
                    public void tvSucceedListener(View view, String content) {
                        // The edited text goes straight to the model; onNetActionResult with type
                        // 3 and state 1 then reloads the screen data.
                        settingModel.reName(content);
                    }
                });
            }
        }
    };

    /**
     * The loading dialog is shown before the model call so that the matching onVolumeInfo or
     * onRingInfo callback can close it.
     */
    private SwipeSelectDialog.OnClickListener onSwipeClickListener=new SwipeSelectDialog.OnClickListener() {
        @Override
        public void onOkClick(int position) {
            settingFragment.showLoadingDialog();
            settingModel.onUpDataVolumeOrRings(currentSelectType,position);
        }

        @Override
        public void onCancelClick() {

        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener=new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Sent only when the drag ends, so the model gets one duration update per gesture
            // instead of one per progress step.
            settingFragment.showLoadingDialog();
            settingModel.upDateDuration(seekBar.getProgress());
        }
    };

    @Override
    public void onVersion(String version) {
        settingFragment.setVersion(version);
    }

    @Override
    public void onDeviceInfo(String deviceIcon, String deviceName, String macAddress) {
        // Kept for the rename dialog opened from tv_mac.
        this.deviceName=deviceName;
        settingFragment.setDeviceIcon(deviceIcon,deviceName,macAddress);
    }

    @Override
    public void onWiFiConfigState(int state) {
        settingFragment.setWiFiConfig(state);
    }

    @Override
    public void onCustomInfo(long ipCode, String singCode, int saveNum, int ssidTotal, int passwordTotal) {
        settingFragment.setCustomInfo(ipCode,singCode,saveNum,ssidTotal,passwordTotal);
    }

    @Override
    public void onVolumeInfo(boolean isShow, List<Pair<Integer, Integer>> list, int currentProgress,int currentVolume) {
        settingFragment.hideLoadingDialog();
        // isShow comes back from the model, echoing the flag passed to getVolumeInfo: true opens
        // the picker with the current position, and false only updates the displayed volume.
        if(isShow) {
            settingFragment.showSwipeDialog(R.string.air_warm_volume, list, currentProgress, onSwipeClickListener);
        }else{
            settingFragment.refreshVolume(currentVolume);
        }
    }

    @Override
    public void onRingInfo(boolean isShow, List<Pair<Integer, Integer>> list,int currentProgress, int currentRing) {
        settingFragment.hideLoadingDialog();
        // Same split as onVolumeInfo, for the ring list and label.
        if(isShow) {
            settingFragment.showSwipeDialog(R.string.air_warm_ring, list, currentProgress, onSwipeClickListener);
        }else{
            settingFragment.refreshRing(currentRing);
        }
    }

    @Override
    public void onDurationInfo(int max, int currentSbProgress) {
        settingFragment.refreshDuration(max,currentSbProgress);
        settingFragment.hideLoadingDialog();
    }

    @Override
    public void onNetActionResult(int type, long ssid, int state, String bindCode) {
        settingFragment.hideLoadingDialog();
        // Only type 1 with state 1 closes the screen. The broadcast goes out first, while the
        // fragment still has a context and activity. A rename (type 3) shows the new name on the card.
        if(type==1&&state==1){
            LocalBroadcastManager.getInstance(settingFragment.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
            settingFragment.getActivity().finish();
        }else if(type==3&&state==1){
            settingModel.getAllDataToRefreshUi();
        }
    }

    @Override
    public void onDestroy() {
        // The model is torn down before the fields are nulled. After this, the presenter no longer
        // holds the fragment or the listener objects.
        super.onDestroy();
        if(settingModel!=null){
            settingModel.onDestroy();
        }
        settingModel=null;
        onSwipeClickListener=null;
        onSeekBarChangeListener=null;
        onClickListener=null;
        settingFragment=null;
    }
}
