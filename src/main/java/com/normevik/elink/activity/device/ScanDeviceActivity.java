/*
 * Scans for Bluetooth LE devices of the category passed in the intent extra "deviceType", filters
 * each scan result against that category, flags the ones already saved in the database, and sends
 * the user's pick on to the next screen. initView must run before initData, because initData reads
 * mCid and mFragmentManager. The flow is: a service bind posts BIND_SERVER_OK, then permissions
 * are requested, then SCAN_DEVICE starts the scan, and onScanning feeds qualifiedDevice, which
 * fills the fragment list. A selection posts ADD_DEVICE, which detaches listeners, unbinds the
 * service, opens either the device's module screen or a binding screen, and finishes. Scan
 * timeouts, scan errors, Bluetooth turning on and onResume each re-post SCAN_DEVICE after a delay.
 */
package com.normevik.elink.activity.device;

import com.normevik.httplib.utils.JsonHelper;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solretro.modulehsdwatch.config.WatchBleConfig;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.listener.OnScanFilterListener;
import com.normevik.bluetoothlib.utils.BleLog;
import com.normevik.elink.R;
import com.normevik.elink.activity.base.BleAppBaseActivity;
import com.normevik.elink.activity.device.bean.ScanDevicesBean;
import com.normevik.elink.utils.AppStart;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.HintDataDialog;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.SP;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 【搜索设备】
 */
public class ScanDeviceActivity extends BleAppBaseActivity implements OnCallbackBle, OnScanFilterListener {

    /**
     * Reused by the ADD_DEVICE branch to build the binding intent for the chosen device.
     */
    private Intent intent;
    private static String TAG = ScanDeviceActivity.class.getName();
    private final int REQUEST_ENABLE_BT = 100;

    //服务绑定成功
    private static final int BIND_SERVER_OK = 2;
    //服务绑定失败
    private static final int BIND_SERVER_ERR = 3;
    //开始搜索蓝牙设备
    private static final int SCAN_DEVICE = 4;

    /**
     * Handler message codes; BIND_FAILURE is posted scanOut ms after each scan starts and is
     * removed when a device is chosen.
     */
    private static final int ADD_DEVICE = 300;
    private static final int BIND_SUCCESS = 200;
    private static final int BIND_FAILURE = 400;
    private static final int CONNECT_SUCCESS = 6;
    //请求绑定失败
    private static final int REQUEST_BIND_FAIL = 333;

    /**
     * Scan results already shown; qualifiedDevice relies on BleValueBean equality here so each
     * device is listed once.
     */
    private ArrayList<BleValueBean> mList;

    private ScanDeviceFragment mScanDeviceFragment;
    private FragmentManager mFragmentManager;

    /**
     * Scan window in milliseconds (30 000), passed to scanLeDevice and also used as the
     * BIND_FAILURE delay.
     */
    private int scanOut = 30 * 1000;
    //设备类别
    private int mCid = 0;
    /**
     * Device the user picked, handed from the fragment callback to the ADD_DEVICE handler case.
     */
    private ScanDevicesBean scanDevicesBean;
    //已保存的设备列表
    private Set<Device> mSet;

    /**
     * Saved device of type 29, if any; when set, picking another type-29 device shows the dialog
     * instead of adding.
     */
    private Device mBindWatchDevice = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_device;
    }

    @Override
    protected void initData() {
        // Starts each scan session with an empty result list before the saved devices are reloaded
        // into mSet.
        mList = new ArrayList<>();
        initSaveMac();
        // The fragment and its selection listener are created only once, so a second initData
        // keeps the same instance.
        if (mScanDeviceFragment == null) {
            mScanDeviceFragment = new ScanDeviceFragment();
            mScanDeviceFragment.setOnSelectDevice(new ScanDeviceFragment.OnSelectDevice() {
                @Override
                public void selectDevice(ScanDevicesBean scanDevicesBean) {
                    // Scanning stops before either branch, so no more results reach the list while
                    // the dialog or next screen is up.
                    stopScanBle();
                    //已绑定手表时(类型 29)，先提示解绑
                    if (mBindWatchDevice != null && scanDevicesBean.getType() == 29) {
                        HintDataDialogFragment.newInstance()
                                .setTitle(getString(R.string.body_fat_scale_tips_title))
                                .setContent(getString(R.string.bound_watch_to_unbind), true)
                                .setCancel(getString(R.string.cancel_bt), 0)
                                .setOk(getString(R.string.ok_bt), 0)
                                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                                    @Override
                                    public void onSucceedListener(View view) {
                                        // Confirming closes this screen and opens the module
                                        // screen of the watch already bound, using its stored
                                        // type, id, name and MAC.
                                        finish();
                                        AppStart.startModuleActivity(mContext, mBindWatchDevice.getType(), mBindWatchDevice.getDeviceId(), mBindWatchDevice.getDeviceName(), mBindWatchDevice.getMac());
                                    }
                                }).show(getSupportFragmentManager());
                    } else {
                        // The pick is stored in the field and handled on the handler, where
                        // ADD_DEVICE reads it.
                        ScanDeviceActivity.this.scanDevicesBean = scanDevicesBean;
                        mHandler.sendEmptyMessage(ADD_DEVICE);
                    }
                }
            });
        }
        // The fragment receives the same category used for filtering in onScanning.
        mScanDeviceFragment.setDeviceType(mCid);
        addFragment(mScanDeviceFragment);
    }

    private void addFragment(Fragment fragment) {
        // replace keeps a single fragment in frameLayout even if this runs again.
        mFragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }


    @Override
    public void onServiceSuccess() {
        // Nothing is registered when the service is not available.
        if (mBluetoothService == null) {
            return;
        }
        BleLog.e(TAG, "绑定服务成功");
        // Registers this activity for scan results and scan events; the ADD_DEVICE case clears
        // both before unbinding.
        mBluetoothService.setOnCallback(this);
        mBluetoothService.setOnScanFilterListener(this);
        mHandler.sendEmptyMessage(BIND_SERVER_OK);
    }

    @Override
    public void onServiceErr() {

    }

    @Override
    public void unbindServices() {
        // Disconnects everything and drops the reference; SCAN_DEVICE checks for null, so no new
        // scan starts afterwards.
        if (mBluetoothService != null) {
            mBluetoothService.disconnectAll();
            mBluetoothService = null;
        }
    }


    @Override
    protected void initView() {
        mFragmentManager = getSupportFragmentManager();
        // A missing extra gives category 0, which then only matches devices whose cid is 0 in the
        // default branch of onScanning.
        mCid = getIntent().getIntExtra("deviceType", 0);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case BIND_SERVER_OK:
                // Drops any queued duplicate so permissions are requested once per bind.
                mHandler.removeMessages(BIND_SERVER_OK);
                // Once permissions are granted, onPermissionsOk posts SCAN_DEVICE, which starts
                // the actual scan.
                initPermissions();
                break;
            case BIND_SERVER_ERR:
                L.e(TAG, "绑定服务失败");
                myFinish();
                break;
            case SCAN_DEVICE:
                if (mBluetoothService != null) {
                    UUID[] uuids;
                    // The scan is limited to these three service UUIDs.
                    uuids = new UUID[]{BleConfig.UUID_SERVER_AILINK, WatchBleConfig.UUID_SERVER, BleConfig.UUID_SERVER_BROADCAST_AILINK};
                    mBluetoothService.scanLeDevice(scanOut, uuids);
                    L.i(TAG, "开始搜索");
                    mHandler.sendEmptyMessageDelayed(BIND_FAILURE, scanOut);
                }
                break;
            case ADD_DEVICE:
                // Without a stored selection there is nothing to open.
                if (scanDevicesBean == null) {
                    return;
                }
                mHandler.removeMessages(BIND_FAILURE);
                mHandler.removeMessages(BIND_SUCCESS);
                if (mBluetoothService != null) {
                    // Listeners are detached first so results arriving during shutdown no longer
                    // reach onScanning.
                    mBluetoothService.setOnCallback(null);
                    mBluetoothService.setOnScanFilterListener(null);
                }
                stopScanBle();
                unbindServices();
                // isAdd is set in qualifiedDevice when the device matched a saved one, so known
                // devices go straight to their module screen and new ones go to the connect flow
                // with their details as extras.
                if (scanDevicesBean.isAdd()) {
                    AppStart.startModuleActivity(this, scanDevicesBean.getType(), scanDevicesBean.getDeviceId(), scanDevicesBean.getDeviceName(), scanDevicesBean.getMac());
                } else {
                    intent = BindDeviceWayUtil.getConnectWay(false, this, scanDevicesBean);
                    intent.putExtra("deviceType", scanDevicesBean.getType());
                    intent.putExtra("deviceVid", scanDevicesBean.getVid());
                    intent.putExtra("devicePid", scanDevicesBean.getPid());
                    intent.putExtra("deviceMac", scanDevicesBean.getMac());
                    intent.putExtra("BingIconUrl", scanDevicesBean.getBigIconUrl());
                    intent.putExtra("IconUrl", scanDevicesBean.getIconUrl());
                    intent.putExtra("device_name", scanDevicesBean.getDeviceName());
                    startActivity(intent);
                }
                // The scan screen closes in both branches.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPermissionsOk() {
        super.onPermissionsOk();
        mHandler.sendEmptyMessage(SCAN_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_BIND_FAIL:
                if (resultCode == RESULT_OK) {
                    mHandler.sendEmptyMessage(SCAN_DEVICE);
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * 数据库读取已经存在的数据，存入到数组中
     */
    private void initSaveMac() {
        if (mSet == null) {
            mSet = new ArraySet<>();
        } else {
            mSet.clear();
        }
        final long familyId = SP.getInstance().getSelectedHomeId();
        // Shared devices are added for every category, whatever home is selected.
        List<Device> deviceListSQL = DBHelper.getInstance().findShareDeviceList();
        if (deviceListSQL != null) {
            mSet.addAll(deviceListSQL);
        }
        // Some categories also load related saved types. For example, mCid 14 loads 14, 65536 (1 +
        // 65535) and 65557 (22 + 65535), matching the broadcast types onScanning creates for cid 1
        // and 22. The later mCid load adds nothing new because the set ignores duplicates.
        if (mCid == 20) {
            addExitDevice(familyId, 68);
        } else if (mCid == 14) {
            addExitDevice(familyId, mCid);
            addExitDevice(familyId, 65536);
            addExitDevice(familyId, 65557);
        } else if (mCid == 5) {
            addExitDevice(familyId, 65538);
        } else if (mCid == 19) {
            addExitDevice(familyId, 50);
        } else if (mCid == 21) {
            addExitDevice(familyId, 64);
        } else if (mCid == 52) {
            addExitDevice(familyId, 55);
            addExitDevice(familyId, 4 + 65535);
        }
        addExitDevice(familyId, mCid);

        // If several saved devices have type 29, the one seen last in set order is kept.
        for (Device device : mSet) {
            if (device.getType() == 29) {
                mBindWatchDevice = device;
            }
        }

    }

    /**
     * Adds the devices of one type saved under the given home; a null query result adds nothing.
     */
    private void addExitDevice(long familyId, int cid) {
        List<Device> deviceList = DBHelper.getInstance().findFamilyDeviceTypeListSQL(familyId, cid);
        if (deviceList != null) {
            mSet.addAll(deviceList);
        }
    }


    /**
     * 判断设备是否存在当前家庭
     */
    private Device isPresenceCurrentFamily(BleValueBean bleValueBean, int cid) {
        // Matches on the concatenated text of type, vid, pid and MAC, compared ignoring case. For
        // example, type 14, vid 1, pid 2 and MAC "aa:bb" give "1412aa:bb" on both sides and match
        // even if the saved MAC is upper case.
        if (mSet != null && !mSet.isEmpty()) {
            for (Device localDevice : mSet) {
                StringBuilder localDeviceBuilder = new StringBuilder();
                localDeviceBuilder
                        .append(localDevice.getType())
                        .append(localDevice.getVid())
                        .append(localDevice.getPid())
                        .append(localDevice.getMac());
                BleLog.e(TAG, "localDeviceInfo" + localDeviceBuilder.toString());
                StringBuilder newDeviceBuilder = new StringBuilder();
                newDeviceBuilder
                        .append(cid)
                        .append(bleValueBean.getVid())
                        .append(bleValueBean.getPid())
                        .append(bleValueBean.getMac());
                BleLog.e(TAG, "newDeviceInfo" + newDeviceBuilder.toString());
                if (localDeviceBuilder.toString().equalsIgnoreCase(newDeviceBuilder.toString())) {
                    return localDevice;
                }
            }
        }
        // Returns null when mSet is empty or no saved entry matches.
        return null;
    }


    @Override
    public void onScanning(BleValueBean bleValueBean) {
        int cid = bleValueBean.getCid();
        int pid = bleValueBean.getPid();
        int vid = bleValueBean.getVid();
        //广播模块的设备类型为 cid + 65535
        if (mCid == 14) {
            // Broadcast-module results are stored under cid + 65535, so cid 1 becomes type 65536
            // and cid 22 becomes type 65557.
            if (bleValueBean.isBroadcastModule() && (cid == 1 || cid == 22)) {
                qualifiedDevice(bleValueBean, cid + 65535, pid, vid);
            } else if (cid == mCid) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }

        } else if (mCid == 5) {
            // Category 5 maps broadcast cid 3 to type 65538, the extra type loaded for it in
            // initSaveMac.
            if (bleValueBean.isBroadcastModule() && cid == 3) {
                qualifiedDevice(bleValueBean, cid + 65535, pid, vid);
            } else if (cid == mCid) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }
        } else if (mCid == 52) {
            if (bleValueBean.isBroadcastModule() && cid == 4) {
                qualifiedDevice(bleValueBean, cid + 65535, pid, vid);

            } else if (cid == 55) {
                // A cid 55 device is listed only when its manufacturer data has at least two
                // bytes, starting with 0xAC then 0x05.
                byte[] manufacturerData = bleValueBean.getManufacturerData();
                if (manufacturerData != null && manufacturerData.length >= 2
                        && (manufacturerData[0] & 0xFF) == 0xAC && (manufacturerData[1] & 0xFF) == 0x05) {
                    qualifiedDevice(bleValueBean, cid, pid, vid);
                }
            } else if (cid == mCid) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }
        } else if (mCid == 19) {
            if (cid == mCid || cid == 50) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }

        } else if (mCid == 46) {
            // Any broadcast module is accepted for category 46, whatever its cid, under type cid +
            // 65535.
            if (bleValueBean.isBroadcastModule()) {
                qualifiedDevice(bleValueBean, cid + 65535, pid, vid);
            } else if (cid == mCid) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }
        } else if (mCid == 21) {
            if (cid == mCid || cid == 64) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }
        } else if (mCid == 20) {
            if (cid == mCid || cid == 68) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }
        } else {
            // Categories without special rules accept only an exact cid match.
            if (cid == mCid) {
                qualifiedDevice(bleValueBean, cid, pid, vid);
            }
        }
    }


    /**
     * 计算设备符合添加的条件是否符合
     */
    private void qualifiedDevice(BleValueBean bleValueBean, int cid, int pid, int vid) {
        // Repeated advertisements from a device already listed are ignored, so its entry keeps the
        // RSSI from first sight.
        if (!mList.contains(bleValueBean)) {
            mList.add(bleValueBean);
            BleLog.e(TAG, "添加设备" + bleValueBean.getMac() + "  " + cid);
            ScanDevicesBean scanDevicesBean = new ScanDevicesBean();
            // The display name comes from the mapped type, so a broadcast module shows the name
            // for cid + 65535.
            scanDevicesBean.setDeviceName(DeviceTypeUtils.getDeviceBindName(mContext, cid));
            scanDevicesBean.setMac(bleValueBean.getMac());
            BleLog.e(TAG, "添加设备" + bleValueBean.getMac() + "  " + cid + scanDevicesBean.getDeviceName());
            scanDevicesBean.setType(cid);
            scanDevicesBean.setPid(pid);
            scanDevicesBean.setVid(vid);
            // Signal strength from this advertisement is stored as the entry's BleDB value.
            scanDevicesBean.setBleDB(bleValueBean.getRssi());
            Device currentFamily = isPresenceCurrentFamily(bleValueBean, cid);
            // Category 46 accepts broadcast modules of any cid, so their saved type is loaded when found.
            if (currentFamily == null && mCid == 46 && cid != mCid) {
                addExitDevice(SP.getInstance().getSelectedHomeId(), cid);
                currentFamily = isPresenceCurrentFamily(bleValueBean, cid);
            }
            // A match takes the saved deviceId and is flagged as added, which later sends it to
            // its module screen.
            if (currentFamily != null) {
                BleLog.e(TAG, "设备已经存在" + JsonHelper.toJsonString(currentFamily));
                scanDevicesBean.setDeviceId(currentFamily.getDeviceId());
                scanDevicesBean.setAdd(true);
            }
            // Entries found before the fragment exists are recorded in mList but not shown.
            if (mScanDeviceFragment != null) {
                mScanDeviceFragment.addDevice(scanDevicesBean);
            }
        }
    }


    @Override
    public void onScanTimeOut() {
        L.i(TAG, "onScanTimeOut");
        // Any pending restart is removed first so only one scan is queued; a new scan starts 3000
        // ms after timeout.
        mHandler.removeMessages(SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 3000);


    }

    @Override
    public void onScanErr(long time) {
        // After a scan error the service decides the wait, given in ms, before the next scan.
        mHandler.removeMessages(SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, time);
    }

    @Override
    public void bleOpen() {
        L.i(TAG, "bleOpen");
        mHandler.removeMessages(SCAN_DEVICE);
        // When Bluetooth comes on, scanning resumes after 1000 ms.
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 1000);
    }

    private HintDataDialog mHintDataDialog;

    @Override
    public void bleClose() {
        L.i(TAG, "bleClose");
        // The dialog is built once and reused each time Bluetooth turns off.
        if (mHintDataDialog == null) {
            mHintDataDialog = new HintDataDialog(mContext, null,
                    mContext.getString(R.string.bluetooth_off_tips_txt),
                    true, mContext.getString(R.string.cancel_bt), mContext.getString(R.string.turn_on_bt_txt),
                    new HintDataDialog.DialogListener() {
                        @Override
                        public void tvSucceedListener(View view) {
                            // Asks the system to turn Bluetooth on; bleOpen then schedules a new
                            // scan.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                        }
                    }
                    , mContext.getResources().getColor(R.color.lightGrayTextColor), mContext.getResources().getColor(R.color.white));

        }
        mHintDataDialog.setBottom(true);
        mHintDataDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // Each resume replaces any queued scan with one starting after 1000 ms.
        mHandler.removeMessages(SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here disconnects all devices even if no device was picked.
        unbindServices();
        L.i(TAG, "onDestroy");
        mHintDataDialog = null;
    }

}
