/*
 * Drives the binding of one Bluetooth device, identified by the MAC and the cid, vid and pid taken
 * from the launching Intent, from service binding to the success screen. Each step posts a message
 * to mHandler, and uiHandlerMessage runs it. Service ready and permissions granted lead to
 * SCAN_DEVICE, which connects by MAC and arms a 30-second BIND_FAILURE. Service discovery leads to
 * CONNECT_SUCCESS, which wires the device listeners, asks for the firmware version and asks the
 * server whether the MAC is already bound. BIND_SUCCESS tears down the Bluetooth service, and 50
 * ms later ADD_Device opens BindDeviceOkActivity with the collected fields.
 */
package com.normevik.elink.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.bean.SupportUnitBean;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.device.BleSendCmdUtil;
import com.normevik.bluetoothlib.device.SendBleBean;
import com.normevik.bluetoothlib.device.SendMcuBean;
import com.normevik.bluetoothlib.listener.OnBleDeviceDataListener;
import com.normevik.bluetoothlib.listener.OnBleHandshakeListener;
import com.normevik.bluetoothlib.listener.OnBleVersionListener;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.listener.OnScanFilterListener;
import com.normevik.elink.R;
import com.normevik.elink.activity.base.BleAppBaseActivity;
import com.normevik.httplib.device.DeviceHttpUtils;
import com.normevik.httplib.device.bean.DeviceIsBindBean;
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.DeviceConfigBean;
import com.normevik.modulebase.dialog.BindDeviceCheckUpDialog;
import com.normevik.modulebase.dialog.HintDataDialog;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.SP;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 空气检测仪绑定界面
 */


public class BindDeviceAirDetectorActivity extends BleAppBaseActivity implements OnCallbackBle, OnScanFilterListener
        , OnBleVersionListener, OnBleHandshakeListener, OnBleDeviceDataListener {


    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult matches it to restart
     * the flow once Bluetooth is on.
     */
    private final int REQUEST_ENABLE_BT = 100;
    /**
     * The message codes below all go through mHandler, so their values must stay distinct; several
     * are removed by code to cancel a pending step.
     */
    private final static int SCAN_DEVICE = 4;
    private final static int ADD_Device = 300;
    private final static int BIND_SUCCESS = 200;
    /**
     * 绑定服务失败
     */
    private final static int BIND_SERVER_ERR = 3;
    private final static int BIND_SERVER_OK = 2;
    private final static int BIND_FAILURE = 400;

    private final static int CONNECT_SUCCESS = 6;

    private int deviceType;
    private String mMac;
    private int deviceVid;
    private int devicePid;
    private String mIconUrl;
    private String mBindIconUrl;//绑定界面图片
    private String mDeviceName;
    private String mUnitStr = "";
    private String mVersion = "";
    private BleDevice mBleDevice;


    /**
     * Milliseconds after SCAN_DEVICE starts a connect before BIND_FAILURE fires, unless
     * onScanning, onNotifyData, BIND_SUCCESS or the server check removes it first.
     */
    private int scanOut = 30 * 1000;//扫描超时时间

    private HintDataDialog mHintDataDialog = null;


    private BindDeviceStatusFragment bindDeviceStatusFragment;
    private DeviceConfigBean deviceConfigBean;
    private BindDeviceCheckUpDialog bindDeviceCheckUpDialog;

    private DeviceHttpUtils deviceHttpUtils;


    @Override
    protected void initWindows() {
        super.initWindows();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//点亮屏幕-保持开启

    }

    @Override
    public void onBmVersion(String version) {
        L.i(TAG, "返回版本号" + version);
        // Forwarded to BindDeviceOkActivity as device_version; it stays empty if the device never
        // answers the version request.
        this.mVersion = version;
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case BIND_FAILURE:
                if (bindDeviceStatusFragment != null) {
                    bindDeviceStatusFragment.bindFail();
                }
                break;
            case BIND_SERVER_OK:
                // Drops queued copies, so a burst from bleOpen, onActivityResult or a missing
                // device runs this step once; onPermissionsOk then posts SCAN_DEVICE.
                mHandler.removeMessages(BIND_SERVER_OK);
                stopScanBle();//停止扫描
                initPermissions();
                break;
            case BIND_SERVER_ERR:
                L.e(TAG, "绑定服务失败");
                myFinish();
                break;
            case BIND_SUCCESS:
                // Stops scanning and cancels the pending timeout first, so a late BIND_FAILURE
                // cannot override a success that has already been shown.
                stopScanBle();
                mHandler.removeMessages(BIND_FAILURE);
                mHandler.removeMessages(BIND_SUCCESS);
                if (bindDeviceStatusFragment != null) {
                    bindDeviceStatusFragment.bindSuccess();
                }
                // Listeners are detached before unbindServices calls disconnectAll, so this
                // activity stops receiving callbacks for that teardown.
                if (mBluetoothService != null) {
                    if (mBleDevice != null) {
                        mBleDevice.setOnBleVersionListener(null);
                        mBluetoothService.setOnCallback(null);
                        mBluetoothService.setOnScanFilterListener(null);
                    }
                }
                unbindServices();
                // ADD_Device is delayed 50 ms and runs after the teardown above has been queued.
                mHandler.sendEmptyMessageDelayed(ADD_Device, 50);
                break;
            case ADD_Device://绑定成功
                Intent intent = new Intent(mContext, BindDeviceOkActivity.class);
                intent.putExtra("deviceUnitAll", mUnitStr);
                intent.putExtra("device_version", mVersion);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("deviceVid", deviceVid);
                intent.putExtra("devicePid", devicePid);
                intent.putExtra("deviceMac", mMac);
                intent.putExtra("IconUrl", mIconUrl);
                intent.putExtra("BingIconUrl", mBindIconUrl);
                intent.putExtra("device_name", mDeviceName);
                // The config set in initData (cid equal to deviceType, history support on) travels
                // as a JSON string.
                intent.putExtra("device_config", JsonHelper.toJsonString(deviceConfigBean));
                startActivity(intent);
                finish();
                break;
            case SCAN_DEVICE:
                // Start point for the elapsed-time logs in onScanning and onServicesDiscovered.
                startTime = System.currentTimeMillis();
                if (mBluetoothService != null) {
                    // Connects straight to the known MAC; success comes back through
                    // onServicesDiscovered, and drops through onDisConnected.
                    mBluetoothService.connectDevice(mMac, 2);
                    mHandler.sendEmptyMessageDelayed(BIND_FAILURE, scanOut);//超时未连接则绑定失败
                }
                break;
            case CONNECT_SUCCESS:
                if (mBluetoothService != null) {
                    mBleDevice = mBluetoothService.getBleDevice(mMac);
                    // With no device object for the MAC, the flow restarts from BIND_SERVER_OK,
                    // which stops scanning, checks permissions and reconnects.
                    if (mBleDevice == null) {
                        L.e(TAG, "连接成功:mBleDevice=null");
                        mHandler.sendEmptyMessage(BIND_SERVER_OK);
                        return;
                    }
                    // This activity receives the handshake result, the version and the notify data
                    // for this device.
                    mBleDevice.setOnBleHandshakeListener(this);
                    mBleDevice.setOnBleVersionListener(this);
                    mBleDevice.setOnBleDeviceDataListener(this);
                    //发送读取硬件版本
                    BleSendCmdUtil bleSendCmdUtil = BleSendCmdUtil.getInstance();
                    mBleDevice.sendData(new SendBleBean(bleSendCmdUtil.getBleVersion()));
                    // The server check decides the outcome here; it does not wait for the version
                    // reply.
                    getDeviceIsBind();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras and reuses the existing config and fragment instead of creating new
        // ones.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            deviceType = getIntent().getIntExtra("deviceType", 0);
            mIconUrl = getIntent().getStringExtra("IconUrl");
            mBindIconUrl = getIntent().getStringExtra("BingIconUrl");
            mDeviceName = getIntent().getStringExtra("device_name");
            mMac = getIntent().getStringExtra("deviceMac");
            deviceVid = getIntent().getIntExtra("deviceVid", 0);
            devicePid = getIntent().getIntExtra("devicePid", 0);
        }

        // Kept across initData calls so a new intent updates the same object.
        if (deviceConfigBean == null) {
            deviceConfigBean = new DeviceConfigBean();
        }
        deviceConfigBean.setCid(deviceType);
        deviceConfigBean.setSupportHistory(true);
        if (bindDeviceStatusFragment == null) {
            bindDeviceStatusFragment = new BindDeviceStatusFragment();
        }
        // A null bind icon URL is passed as "" so the fragment never receives null.
        bindDeviceStatusFragment.setInit(deviceType, deviceVid, devicePid, mBindIconUrl == null ? "" : mBindIconUrl);
        // A fragment that is already attached is only shown; adding it again to the same container
        // would throw.
        if (bindDeviceStatusFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(bindDeviceStatusFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.bind_device_fl, bindDeviceStatusFragment).commit();
        }


    }

    @Override
    protected void initView() {
        //把当前activity添加到Task栈
        AddDeviceManageUtil.getInstance().addActivity(new WeakReference<>(this));
    }

    @Override
    protected void initListener() {
    }


    @Override
    public void onServiceSuccess() {
        // Only when the service exists are the callbacks registered and the connect chain started;
        // onServiceErr handles the other path.
        if (mBluetoothService != null) {
            //监听蓝牙回调
            mBluetoothService.setOnCallback(this);
            mBluetoothService.setOnScanFilterListener(this);
            mHandler.sendEmptyMessage(BIND_SERVER_OK);
        }
    }

    @Override
    public void onServiceErr() {
        // The reference is cleared before BIND_SERVER_ERR, so later handler steps skip their
        // service calls.
        L.e(TAG, "服务与界面连接断开");
        mBluetoothService = null;
        mHandler.sendEmptyMessage(BIND_SERVER_ERR);
    }

    @Override
    public void unbindServices() {
        L.e(TAG, "解除绑定");
        if (mBluetoothService != null) {
            // Disconnects every device before the reference is dropped; the next step needs a new
            // onServiceSuccess.
            mBluetoothService.disconnectAll();
        }
        mBluetoothService = null;
    }

    /**
     * Reconnect attempts counted for the life of the activity; see onDisConnected.
     */
    private int mFailCount = 0;

    @Override
    public void onDisConnected(String mac, int status) {
        // Up to three reconnects for status 133 or -1 from this device; drops from other devices
        // are ignored. mFailCount is never reset here, so the three retries cover the whole life
        // of this activity, even after onNewIntent.
        if (mFailCount < 3 && (status == 133 || status == -1) && mac.equalsIgnoreCase(mMac)) {
            mFailCount++;
            mBluetoothService.connectDevice(mMac, 2);
            L.i(TAG, "连接断开:" + status + "，尝试重连：" + mFailCount);
        } else if (mac.equalsIgnoreCase(mMac)) {
            mHandler.sendEmptyMessage(BIND_FAILURE);
            L.i(TAG, "连接断开:" + status);
        }
    }

    @Override
    public void onServicesDiscovered(String mac) {
        if (mac.equalsIgnoreCase(mMac)) {
            L.i(TAG, "连接成功:" + mDeviceName + "时间:" + (System.currentTimeMillis() - startTime));
            // A 50 ms delay before CONNECT_SUCCESS gives the service time to register the device
            // that getBleDevice looks up.
            mHandler.sendEmptyMessageDelayed(CONNECT_SUCCESS, 50);
        }
    }

    @Override
    public void bleOpen() {
        // Replaces any queued copy so that re-enabling Bluetooth restarts the flow only once.
        mHandler.removeMessages(BIND_SERVER_OK);
        mHandler.sendEmptyMessage(BIND_SERVER_OK);
    }

    @Override
    public void bleClose() {
        L.i(TAG, "未开启蓝牙");

        // Cancel closes the screen; confirm opens the system enable prompt, whose result is
        // handled in onActivityResult.
        mHintDataDialog = new HintDataDialog(mContext,
                null,
                mContext.getString(R.string.bluetooth_off_tips_txt),
                true,
                mContext.getString(R.string.cancel_bt),
                mContext.getString(R.string.turn_on_bt_txt),
                new HintDataDialog.DialogListener() {
                    @Override
                    public void tvCancelListener(View view) {
                        finish();
                    }

                    @Override
                    public void tvSucceedListener(View view) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }
                },
                mContext.getResources().getColor(R.color.lightGrayTextColor),
                mContext.getResources().getColor(R.color.white)
                        );
        mHintDataDialog.setBottom(true);
        mHintDataDialog.show();
    }


    /**
     * Set when SCAN_DEVICE starts a connect; stays 0 until then.
     */
    private long startTime = 0;

    @Override
    public void onScanning(BleValueBean data) {
        // A null MAC from the scan becomes "", which never matches the target.
        String mac = data.getMac() == null ? "" : data.getMac();
        if (mac.equalsIgnoreCase(mMac)) {
            L.i(TAG, "搜索到设备时间:" + mDeviceName + "时间:" + (System.currentTimeMillis() - startTime));
            // On a match, the scan stops and a connect starts, and the advertised cid, vid and pid
            // replace the values from the Intent.
            mBluetoothService.setOnCallback(this);
            mBluetoothService.stopScan();
            mBluetoothService.connectDevice(data.getMac(), 2);
            deviceType = data.getCid();
            deviceVid = data.getVid();
            devicePid = data.getPid();
            // Pending success or failure messages are dropped because a new connect attempt has
            // begun.
            mHandler.removeMessages(BIND_SUCCESS);
            mHandler.removeMessages(BIND_FAILURE);
        }
    }

    @Override
    public void onScanTimeOut() {

    }

    @Override
    public boolean onFilter(BleValueBean data) {
        // Only scan results whose cid equals deviceType reach onScanning.
        int cid = data.getCid();
        if (deviceType == cid) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onSupportUnit(List<SupportUnitBean> unitList) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, such as the user declining to enable Bluetooth, is ignored and
        // leaves the activity waiting.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A result for request code 400 or 200 exits the whole add-device flow through myFinish.
        if (requestCode == BIND_FAILURE || requestCode == BIND_SUCCESS) {
            L.i(TAG, "绑定失败");
            myFinish();
        }
        if (requestCode == REQUEST_ENABLE_BT) {
            L.i(TAG, "蓝牙打开成功");
            mHandler.removeMessages(BIND_SERVER_OK);
            // Waits 500 ms after Bluetooth comes on before restarting from BIND_SERVER_OK.
            mHandler.sendEmptyMessageDelayed(BIND_SERVER_OK, 500);
        }

    }

    @Override
    protected void onPermissionsOk() {
        super.onPermissionsOk();
        // Permissions granted is the point where the connect attempt and its 30-second timeout
        // begin.
        mHandler.sendEmptyMessage(SCAN_DEVICE);

    }

    /***
     * 退出当前activity
     */
    @Override
    protected void myFinish() {
        L.i(TAG, "myFinish");
        // Pending outcomes are cancelled so none fires while AddDeviceManageUtil closes the
        // activities it tracks, including this one added in initView.
        mHandler.removeMessages(BIND_FAILURE);
        mHandler.removeMessages(BIND_SUCCESS);
        AddDeviceManageUtil.getInstance().exitActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy");
        // Dismisses the Bluetooth-off dialog so its window does not outlive the activity.
        if (mHintDataDialog != null) {
            mHintDataDialog.dismiss();
        }
    }


    @Override
    public void onHandshake(boolean result) {
        // On a failed handshake the device is disconnected and any pending outcome is replaced by
        // an immediate BIND_FAILURE.
        if (!result) {//握手失败
            if (mBleDevice != null) {
                mBleDevice.disconnect();
            }
            mHandler.removeMessages(BIND_FAILURE);
            mHandler.removeMessages(BIND_SUCCESS);
            mHandler.sendEmptyMessage(BIND_FAILURE);
        }
    }


    @Override
    public void onNotifyData(byte[] descr, int mcuVersion) {
        // Frames of at least five bytes whose byte 0 is 0x06 and whose byte 2 is 0x13 carry a
        // result flag in byte 4; for example {0x06, x, 0x13, x, 0x03} posts BIND_SUCCESS after 800
        // ms, and 0x04 in byte 4 posts BIND_FAILURE.
        if (descr.length >= 5 && (descr[0] & 0xff) == 0x06) {
            int cmd = descr[2] & 0xff;
            if (cmd == 0x13) {//绑定、解绑
                int flags = descr[4] & 0xff;
                // Clears every pending message, including the 30-second timeout; any flag other
                // than 0x03 or 0x04 leaves nothing scheduled.
                mHandler.removeCallbacksAndMessages(null);
                if (flags == 0x03) {//成功
                    mHandler.sendEmptyMessageDelayed(BIND_SUCCESS, 800);
                } else if (flags == 0x04) {//失败
                    mHandler.sendEmptyMessageDelayed(BIND_FAILURE, 800);
                }
            }
        }
    }

    private void getDeviceIsBind() {
        if (deviceHttpUtils == null) {
            deviceHttpUtils = new DeviceHttpUtils();
        }
        deviceHttpUtils.getIsBindCount(SP.getInstance().getAppUserId(), SP.getInstance().getToken(), mMac, deviceType, deviceVid, devicePid, new DeviceHttpUtils.OnDeviceIsBindListener() {
            @Override
            public void onSuccess(DeviceIsBindBean data) {
                // Any count other than 1 is treated as free to bind, and success is posted after
                // 800 ms.
                if (data.getData() != 1) {
                    mHandler.sendEmptyMessageDelayed(BIND_SUCCESS, 800);
                } else {
                    // The timeout is cancelled so the dialog stays up; its only button closes the
                    // activity.
                    mHandler.removeMessages(BIND_FAILURE);
                    HintDataDialogFragment.newInstance()
                            .setTitle(" ")
                            .setContent(getString(R.string.air_detector_is_other_bind), true)
                            .setCancelGone(true)
                            .setCancel("", 0)
                            .setOk(getString(R.string.ok_bt), 0)
                            .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                                @Override
                                public void onSucceedListener(View view) {
                                    finish();
                                }
                            }).show(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailed(DeviceIsBindBean data) {
                // On a request failure, everything pending is cleared and failure is shown after
                // 2.5 s.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(BIND_FAILURE, 2500);

            }
        });
    }

    private void requestBind() {
        //发送绑定指令
        SendMcuBean sendMcuBean = new SendMcuBean();
        // Sends the fixed bind command bytes, framed by setHex for this deviceType, over the
        // connected device; mBleDevice must already be set by CONNECT_SUCCESS.
        sendMcuBean.setHex(deviceType, new byte[]{0x05, 0x02, 0x01, 0x13, 0x01, 0x01});
        mBleDevice.sendData(sendMcuBean);


        // The dialog is created once and reused; when its countdown ends, pending messages are
        // cleared and BIND_FAILURE is posted after 100 ms.
        if (bindDeviceCheckUpDialog == null) {
            bindDeviceCheckUpDialog = new BindDeviceCheckUpDialog(new BindDeviceCheckUpDialog.OnFinishInterface() {
                @Override
                public void onTimeFinish() {
                    bindDeviceCheckUpDialog.dismiss();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(BIND_FAILURE, 100);
                }
            });
        }
        bindDeviceCheckUpDialog.setBgIcon(getString(R.string.short_click_to_connect), deviceType, mBindIconUrl);
        // The countdown starts at 15, and a device reply in onNotifyData clears the pending
        // messages before the outcome is posted.
        bindDeviceCheckUpDialog.setNum(15);
        bindDeviceCheckUpDialog.show(getSupportFragmentManager());
    }
}
