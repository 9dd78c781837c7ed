/*
 * Runs the device settings screen: one click listener handed to the fragment covers clearing
 * stored data, deleting the device, renaming it and a hidden info toast, and each dialog result
 * goes to the model. The model reports back through the SettingInterface callbacks, filling in the
 * version, icon, name and custom info. onNetActionResult closes the loading dialog and reacts to
 * finished network actions by broadcasting a device-data refresh. The name from onDeviceInfo is
 * kept so the rename dialog can show the current name.
 */
package com.solretro.moduleill.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.net.zalvotia.modulecustomize.CustomizeModuleUtil;

import com.solretro.moduleill.R;
import com.solretro.moduleill.fragment.SettingFragment;
import com.solretro.moduleill.model.SettingModel;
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
    private View.OnClickListener onClickListener;
    /**
     * Latest known name, set by onDeviceInfo and by a successful rename; it is null until one of
     * them arrives, and the rename dialog receives whatever it holds.
     */
    private String deviceName;
    /**
     * Counts taps on the firmware row and goes back to 0 after the fifth tap shows the info toast.
     */
    private int clickNum = 0;
    private Device mDevice;

    public SettingPresenter(SettingFragment settingFragment, Device device) {
        super(device);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.del_data) {
                    // Clearing data runs only on confirmation, and the success toast is shown
                    // right after deleteData is called rather than from a model callback.
                    SettingPresenter.this.settingFragment.showDeleteDataDialog(new HintDataDialogFragment.OnDialogListener() {
                        @Override
                        public void onSucceedListener(View view) {
                            settingModel.deleteData();
                            MyToast.makeText(SettingPresenter.this.settingFragment.getContext(),
                                    SettingPresenter.this.settingFragment.getText(R.string.ailink_0045_clear_cache_success), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCancelListener(View view) {

                        }
                    });
                } else if (v.getId() == R.id.tv_del) {
                    // Here the device delete is started from the dialog's cancel callback, and the
                    // loading dialog stays up until onNetActionResult hides it.
                    SettingPresenter.this.settingFragment.showDeleteDialog(new HintDataDialogFragment.OnDialogListener() {
                        @Override
                        public void onCancelListener(View view) {
                            SettingPresenter.this.settingFragment.showLoadingDialog();
                            settingModel.deleteDevice();
                        }

                        @Override
                        public void onSucceedListener(View view) {

                        }
                    });
                } else if (v.getId() == R.id.tv_mac) {
                    SettingPresenter.this.settingFragment.showMoveName(deviceName, new MoveDataDialogFragment.OnDialogListener() {
                        @Override
                        public void tvSucceedListener(View view, String data) {
                            // The entered name goes to the model; the screen shows the new name
                            // only once onNetActionResult reports case 3 with state 1.
                            settingModel.reName(data);
                        }
                    });
                } else if (v.getId() == R.id.firmware_update_view) {
                    clickNum++;
                    // Taps 1 to 4 do nothing; tap 5 shows a toast built from the device's type,
                    // vid and pid plus "1.0.0".
                    if (clickNum == 5) {
                        if (mDevice != null) {
                            MyToast.makeText(SettingPresenter.this.settingFragment.getContext(),
                                    CustomizeModuleUtil.getModuleInfo(device.getType(), device.getVid(), device.getPid(), "1.0.0"), Toast.LENGTH_SHORT);
                            clickNum = 0;
                        }
                    }
                }
            }
        };
        WeakReference<SettingFragment> fragmentWeakReference = new WeakReference<>(settingFragment);
        this.settingFragment = fragmentWeakReference.get();
        // The model gets this presenter as its callback target, so the SettingInterface methods
        // below are how its results come back.
        settingModel = new SettingModel(device, this);
        settingFragment.setClickListener(onClickListener);
        mDevice = device;
    }

    @Override
    public void onVersion(String version) {
        settingFragment.setVersion(version);
    }

    @Override
    public void onDeviceInfo(String iconUrl, String deviceName, String aiType) {
        this.deviceName = deviceName;
        settingFragment.setDeviceIcon(iconUrl, deviceName, aiType);
    }

    @Override
    public void onCustomInfo(long id, String moduleName, int type, int vid, int pid) {
        settingFragment.setCustomInfo(id, moduleName, type, vid, pid);
    }

    /**
     * 网络推送操作回调
     *
     * @param eventFrom  哪里的回调操作
     * @param state      对应的操作是否成功
     */
    @Override
    public void onNetActionResult(int eventFrom, long id, int state, String deviceName) {
        // The null check covers results that arrive after onDestroy has cleared the fragment.
        if (settingFragment == null) {
            return;
        }
        settingFragment.hideLoadingDialog();
        // The loading dialog is hidden for every event whatever its state; eventFrom values
        // without a case do nothing more.
        switch (eventFrom) {
            // In case 1 with state 1, a REFRESH_DEVICE_DATA broadcast goes out and the hosting
            // activity finishes.
            case 1:
                if (state == 1) {
                    LocalBroadcastManager.getInstance(settingFragment.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                    settingFragment.getActivity().finish();
                }
                break;
            // Case 2 only gets the loading dialog hidden above.
            case 2:
                break;
            // In case 3 with state 1, the name from the result is stored, other screens are told
            // to refresh, and the fragment gets the name together with the device MAC.
            case 3:
                if (state == 1) {
                    this.deviceName = deviceName;
                    LocalBroadcastManager.getInstance(settingFragment.getContext()).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                    settingFragment.reName(deviceName, mDevice.getMac());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps a repeated onDestroy call from failing on the model once it has
        // been cleared.
        if (settingModel != null) {
            settingModel.onDestroy();
        }
        settingModel = null;
        onClickListener = null;
        settingFragment = null;
    }


}
