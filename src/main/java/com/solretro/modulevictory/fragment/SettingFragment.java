/*
 * Shows and edits the settings of one locally stored device, found by the device id saved in
 * SPVictory. It shows the device image, name, MAC and firmware version, and keeps a sampling
 * interval in minutes in preferences. From here the user can open the alarm-value screen, rename
 * the device or delete it. Rename and delete call the server through one lazily created
 * DeviceHttpUtils. Only a response code of 200 updates the local database and sends a
 * REFRESH_DEVICE_DATA local broadcast so other screens reload. initData writes to the views that
 * initView looks up, so those view fields must be set before it runs.
 */
package com.solretro.modulevictory.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.net.zalvotia.modulecustomize.CustomizeLayoutUtils;
import cn.net.zalvotia.modulecustomize.CustomizeModuleUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solretro.modulevictory.R;
import com.solretro.modulevictory.SPVictory;
import com.solretro.modulevictory.WarmValueActivity;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeleteDeviceBean;
import com.normevik.httplib.device.bean.UpdateDeviceBean;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.dialog.MoveDataDialog;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.listener.HttpCodeIm;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.utils.TextUtils;

/**
 * Relies on the device, view and mContext fields supplied by BaseFragment; device stays null when
 * no stored device matches the saved id.
 */
public class SettingFragment extends BaseFragment {
    private ImageView iv_anemometer;
    private TextView tv_mac, tv_version;
    private TextView tv_sampling;
    private TextView tv_alarm;
    private TextView tv_remove_device;
    private SeekBar sb_sampling;
    /**
     * Sampling interval in minutes; a value set by dragging the seek bar is at least 1, but the
     * value first loaded from preferences is shown as stored.
     */
    private int sampling;
    private boolean isAutoShutDown;
    /**
     * Holds the name last submitted in the rename dialog, so the asynchronous success callback
     * shows and stores that value.
     */
    private String name;
    /**
     * Counts taps on the version text for the hidden module-info toast.
     */
    private int clickNum = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.victory_fragment_setting;
    }

    /**
     * Created on first use by either rename() or delDevice() and then shared by both.
     */
    private DeviceHttpUtils mDeviceHttpUtils;

    @Override
    protected void initData() {
        // A device missing from the database makes the method return early, so the views keep
        // their layout defaults and the seek bar gets no listener.
        device = DBHelper.getInstance().findDevice(SPVictory.getInstance().getDeviceId());
        if (device == null) {
            return;
        }
        GlideShowImgUtil.showDefaultImgDevice(getContext(), DeviceTypeUtils.getDeviceImage(device.getType()), device.getIconUrl(), iv_anemometer);
        // Passes the current user id, token and the device type, vid and pid so the layout can be
        // customized for this device model.
        new CustomizeLayoutUtils().init(view, iv_anemometer, SP.getInstance().getAppUserId(),
                SP.getInstance().getToken(), device.getType(), device.getVid(), device.getPid());
        tv_version.setText(device.getVersion());

        // The title combines the device name with a smaller MAC line, for example "Mac:" followed
        // by the stored address.
        tv_mac.setText(TextUtils.setTitleText(getContext(), device.getDeviceName(), getContext().getResources().getColor(R.color.blackTextColor), 14, "Mac:" + device.getMac()));

        sampling = SPVictory.getInstance().getSampling();
        isAutoShutDown = SPVictory.getInstance().getAutoShutDown();

        // Shows the saved interval, for example 5 gives the text "5/" followed by the localized
        // minute word.
        sb_sampling.setProgress(sampling);
        tv_sampling.setText(sampling + "/" + getString(R.string.ailink_0040_minute));
        sb_sampling.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves only when the drag ends, so moving through other values writes nothing; a
                // drop at 0 is raised to 1 before it is saved and shown.
                sampling = Math.max(1, seekBar.getProgress());
                SPVictory.getInstance().saveSampling(sampling);
                tv_sampling.setText(sampling + "/" + getString(R.string.ailink_0040_minute));
            }
        });
    }

    @Override
    protected void initView(View view) {
        iv_anemometer = view.findViewById(R.id.iv_anemometer);
        tv_mac = view.findViewById(R.id.tv_mac);
        tv_version = view.findViewById(R.id.tv_version);
        tv_sampling = view.findViewById(R.id.tv_sampling);
        tv_alarm = view.findViewById(R.id.tv_alarm);
        sb_sampling = view.findViewById(R.id.sb_sampling);
        tv_remove_device = view.findViewById(R.id.tv_remove_device);
        tv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNum++;
                // Five taps on the version show the module info
                if (clickNum == 5) {
                    // The counter resets only when a device is loaded and the toast is shown;
                    // "1.00" is the version string passed for the module lookup.
                    if (device != null) {
                        MyToast.makeText(getContext(), CustomizeModuleUtil.getModuleInfo(device.getType(), device.getVid(), device.getPid(), "1.00"), Toast.LENGTH_SHORT);
                        clickNum = 0;
                    }
                }
            }
        });
        tv_mac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rename();
            }
        });
        tv_remove_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDevice();
            }
        });
        tv_alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WarmValueActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Built once on the first rename and reused, so its initial text is the device name at the
     * moment it was first created.
     */
    private MoveDataDialog mMoveDataDialog;

    private void rename() {
        if (device == null) {
            return;
        }
        if (mMoveDataDialog == null) {

            if (mDeviceHttpUtils == null) {
                mDeviceHttpUtils = new DeviceHttpUtils();
            }
            mMoveDataDialog = new MoveDataDialog(getContext(), new MoveDataDialog.DialogListener() {
                @Override
                public void etModifyName(EditText editText) {

                }

                @Override
                public void tvSucceedListener(View view, String value) {
                    // An empty entry closes the dialog without calling the server.
                    if (android.text.TextUtils.isEmpty(value)) {
                        if (mMoveDataDialog != null) {
                            mMoveDataDialog.cancel();
                        }
                        return;
                    }
                    name = value;
                    mDeviceHttpUtils.postUpdateDevice(SP.getInstance().getAppUserId(), SP.getInstance().getToken(),
                            device.getDeviceId(), device.getRoomId(), value, device.getMac(), device.getType(),
                            device.getVid(), device.getPid(), new DeviceHttpUtils.OnUpdateDeviceListener() {
                                @Override
                                public void onSuccess(UpdateDeviceBean bean) {
                                    // Only code 200 counts as success; any other code is handed to
                                    // HttpCodeIm for the shared error handling.
                                    if (bean.getCode() == 200) {
                                        // The response can arrive after the fragment is detached;
                                        // in that case the label, the local record and the
                                        // broadcast are all skipped, and the dialog stays open.
                                        if (isAdded() && getContext() != null) {
                                            tv_mac.setText(TextUtils.setTitleText(getContext(), name, getResources().getColor(R.color.blackTextColor), 14, "Mac:" + device.getMac()));
                                            // The in-memory device is updated before it is
                                            // written, so updateDevice stores the new name.
                                            device.setDeviceName(name);
                                            DBHelper.getInstance().updateDevice(device);
                                            // Tells other screens that listen for
                                            // REFRESH_DEVICE_DATA to reload the device list.
                                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                                            if (mMoveDataDialog != null) {
                                                mMoveDataDialog.dismiss();
                                            }
                                        }
                                    } else {
                                        HttpCodeIm.getInstance().onCode(bean.getCode());
                                    }

                                }

                                @Override
                                public void onFailed(UpdateDeviceBean bean) {
                                    // A transport failure is reported as code 400 whatever the
                                    // bean holds.
                                    HttpCodeIm.getInstance().onCode(400);
                                }
                            });
                }

            }, getResources().getString(R.string.rename_input), device.getDeviceName());
        }
        mMoveDataDialog.show();

    }

    private void delDevice() {
        // The button slots are swapped: the "ok" slot shows the cancel text in white, and the
        // "cancel" slot shows the confirm text in warning red. Confirming the delete therefore
        // arrives in onCancelListener.
        HintDataDialogFragment.newInstance()
                .setTitle(" ")
                .setContent(mContext.getString(R.string.delete_device_tips_title), true, 0)
                .setOk(getResources().getString(R.string.cancel_bt), getResources().getColor(R.color.public_white))
                .setCancel(getResources().getString(R.string.ok_bt), getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    // The red confirm button; it runs the server delete.
                    @Override
                    public void onCancelListener(View v) {
                        if (device == null) {
                            return;
                        }
                        if (mDeviceHttpUtils == null) {
                            mDeviceHttpUtils = new DeviceHttpUtils();
                        }
                        mDeviceHttpUtils.postDeleteDevice(SP.getInstance().getAppUserId(),
                                SP.getInstance().getToken(), device.getDeviceId(), new DeviceHttpUtils.OnDeleteDeviceListener() {
                                    @Override
                                    public void onSuccess(DeleteDeviceBean bean) {
                                        if (bean.getCode() == 200) {
                                            // The activity is finished before the local cleanup,
                                            // which still reads the device fields held in memory.
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                            DBHelper.getInstance().deleteDevice(device);
                                            // Also removes the device's sort entry for the
                                            // selected home and the device's room, so it no longer
                                            // appears in ordered lists.
                                            DBHelper.getInstance().delDeviceSort(SP.getInstance().getSelectedHomeId(), device.getRoomId(), device.getDeviceId());
                                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(BroadcastConfig.REFRESH_DEVICE_DATA));
                                            // Opens the main screen through the ARouter path after
                                            // the broadcast has been sent.
                                            ARouter.getInstance().build("/app/MainActivity").navigation();
                                        } else {
                                            HttpCodeIm.getInstance().onCode(bean.getCode());
                                        }
                                    }

                                    @Override
                                    public void onFailed(DeleteDeviceBean bean) {
                                        // As with rename, any network failure is reported as code
                                        // 400.
                                        HttpCodeIm.getInstance().onCode(400);
                                    }
                                });
                    }

                    // The button showing the cancel text runs no action of its own.
                    @Override
                    public void onSucceedListener(View v) {

                    }
                }).show(getChildFragmentManager());
    }


    /**
     * All listeners are attached in initView and initData, so this hook has nothing to do.
     */
    @Override
    protected void initListener() {

    }

    /**
     * This screen handles no handler messages.
     */
    @Override
    protected void uiHandlerMessage(Message msg) {

    }
}
