/*
 * Backs the device settings screen. A single click listener on SettingFragment opens confirmation
 * or rename dialogs and calls SettingModel. SettingModel reports version, device info, custom info
 * and network results back through SettingInterface. deviceName is filled by onDeviceInfo and
 * replaced after a successful rename, so the rename dialog starts from the latest known name.
 * Successful unbind (action 1) and rename (action 3) results broadcast REFRESH_DEVICE_DATA so the
 * device list reloads; a successful unbind also finishes the activity.
 */
package com.solretro.modulevictornoisemeter.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.net.zalvotia.modulecustomize.CustomizeModuleUtil;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.fragment.SettingFragment;
import com.solretro.modulevictornoisemeter.model.SettingModel;
import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.dialog.MyToast;

import java.lang.ref.WeakReference;

public class SettingPresenter extends BasePresenter implements SettingModel.SettingInterface {

    private static final String TAG = "设置";
    private SettingFragment settingFragment;
    private SettingModel settingModel;
    /**
     * Counts taps on the version row; it resets to 0 after the fifth.
     */
    private int clickNum = 0;
    private Device mDevice;
    /**
     * Null until onDeviceInfo runs, so a rename dialog opened before then receives null.
     */
    private String deviceName;

    public SettingPresenter(SettingFragment settingFragment, Device device) {
        super(device);
        WeakReference<SettingFragment> settingFragmentWeakReference = new WeakReference<>(settingFragment);
        this.settingFragment = settingFragmentWeakReference.get();
        settingModel = new SettingModel(device, this);
        settingFragment.setClickListener(onClickListener);
        this.mDevice = device;
    }

    /**
     * Initialized before the constructor body runs, so it is non-null when passed to
     * setClickListener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.del_data) {//删除数据
                // Data is cleared only when the dialog's succeed callback fires; the toast follows
                // without waiting for any result from the model.
                settingFragment.showDeleteDataDialog(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View view) {
                        settingModel.deleteData();
                        MyToast.makeText(settingFragment.getContext(), settingFragment.getText(R.string.ailink_0043_clear_cache_success), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancelListener(View view) {

                    }
                });
            }else if (v.getId() == R.id.tv_del) {//移除设备
                settingFragment.showDeleteDialog(new HintDataDialogFragment.OnDialogListener() {
                    // Device removal runs from this dialog's cancel callback, not its succeed
                    // callback. The loading dialog stays up until onNetActionResult hides it.
                    @Override
                    public void onCancelListener(View v) {//移除设备
                        settingFragment.showLoadingDialog();
                        settingModel.deleteDevice();
                    }

                    @Override
                    public void onSucceedListener(View view) {

                    }
                });
            }else if (v.getId() == R.id.tv_mac) {//点击改名
                settingFragment.showMoveName(deviceName, new MoveDataDialogFragment.OnDialogListener() {
                    @Override
                    public void tvSucceedListener(View v, String tvName) {
                        settingModel.reName(tvName);
                    }
                });
            }else if(v.getId() == R.id.firmware_update_view){//版本号
                // Example: taps 1 to 4 do nothing. On tap 5 the module info for the device type,
                // vid, pid and "1.0.0" is shown, and the count returns to 0 for the next five
                // taps.
                clickNum ++;
                if(clickNum == 5 && mDevice != null){
                    MyToast.makeText(settingFragment.getContext(), CustomizeModuleUtil.getModuleInfo(device.getType(),device.getVid(),device.getPid(),"1.0.0"), Toast.LENGTH_SHORT);
                    clickNum = 0;
                }
            }
        }
    };

    @Override
    public void onVersion(String versionName) {
        settingFragment.setVersion(versionName);
    }

    @Override
    public void onDeviceInfo(String imgUrl, String deviceName, String deviceModeName) {
        this.deviceName = deviceName;
        settingFragment.setDeviceIcon(imgUrl, deviceName, deviceModeName);
    }

    @Override
    public void onCustomInfo(long customerModuleId, String customKey, int type, int vid, int pid) {
        settingFragment.setCustomInfo(customerModuleId, customKey, type, vid, pid);
    }

    @Override
    public void onNetActionResult(int action, long code, int result, String message) {//网络请求结果
        // Results can arrive after onDestroy has cleared the fragment; they are then dropped.
        if (settingFragment == null) {
            return;
        }
        // Hidden for every action, before the result is checked, so a failed unbind or rename
        // still clears the loading dialog.
        settingFragment.hideLoadingDialog();
        if (action == 1) {//请求解绑结果
            if (result == 1) {//解除绑定成功
                LocalBroadcastManager.getInstance(settingFragment.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));//刷新列表的广播接收
                settingFragment.getActivity().finish();
            }
        } else if (action == 2) {
        } else if(action == 3){//重命名
            if (result == 1) {//重命名成功
                // On success, message carries the new name. It is stored so the next rename dialog
                // shows it.
                this.deviceName = message;
                LocalBroadcastManager.getInstance(settingFragment.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));//通知设备列表刷新名称
                settingFragment.reName(message, mDevice.getMac());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy may run more than once.
        if (settingModel != null)
            settingModel.onDestroy();
        settingModel = null;
        onClickListener = null;
        settingFragment = null;
    }

}
