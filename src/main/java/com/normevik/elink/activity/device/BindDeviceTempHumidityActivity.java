/*
 * Binds one Bluetooth LE device, chosen by the MAC and type passed in the intent, and drives each
 * step through messages on mHandler. Once the service connects, BIND_SERVER_OK stops scanning and
 * asks for permissions; onPermissionsOk posts SCAN_DEVICE, which connects directly and arms a
 * 30-second BIND_FAILURE. Service discovery leads to CONNECT_SUCCESS, which sends a version
 * request. onBmVersion sends a further command and arms a 2500 ms BIND_SUCCESS, and an 0x43 reply
 * in onNotifyData replaces that with 800 ms. BIND_SUCCESS releases Bluetooth and, 50 ms later,
 * ADD_Device opens BindDeviceOkActivity with the collected data; every failure path only switches
 * the hosted BindDeviceStatusFragment to its failure view.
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
import com.normevik.httplib.utils.JsonHelper;
import com.normevik.modulebase.DeviceConfigBean;
import com.normevik.modulebase.dialog.HintDataDialog;
import com.normevik.modulebase.utils.L;

import java.lang.ref.WeakReference;
import java.util.List;

public class BindDeviceTempHumidityActivity extends BleAppBaseActivity implements OnCallbackBle, OnScanFilterListener, OnBleVersionListener, OnBleHandshakeListener, OnBleDeviceDataListener {
    /**
     * Message codes for mHandler; BIND_SUCCESS and BIND_FAILURE are also compared as request codes
     * in onActivityResult.
     */
    private static final int BIND_SERVER_OK = 2;
    private static final int BIND_SERVER_ERR = 3;
    private static final int SCAN_DEVICE = 4;
    private static final int CONNECT_SUCCESS = 6;
    private static final int ADD_Device = 300;//////////跳转到加载成功
    private static final int BIND_SUCCESS = 200;//////////绑定成功
    private static final int BIND_FAILURE = 400;//////////绑定失败
    private final int REQUEST_ENABLE_BT = 100;//打开蓝牙的请求码
    private int deviceType;////设备类型
    private int deviceVid;
    private int devicePid;
    /**
     * Forwarded unchanged as deviceUnitAll, because onSupportUnit does not write to it.
     */
    private String mUnitStr = "";
    private String mBindIconUrl;////绑定界面需要显示的图片
    private String mIconUrl;/////////////列表图片
    private String mDeviceName;///////设备名字
    private String mMac;
    private String mVersion = "";
    private BindDeviceStatusFragment bindDeviceStatusFragment;
    /**
     * Delay in ms before SCAN_DEVICE's BIND_FAILURE fires; success, handshake failure, onScanning
     * and onBmVersion all remove that pending message.
     */
    private int scanOut = 30000;//////连接超时时间，毫秒
    private HintDataDialog mHintDataDialog = null;
    /**
     * Set when SCAN_DEVICE connects and used only for elapsed-time logging.
     */
    private long startTime = 0;
    private BleDevice mBleDevice;
    private DeviceConfigBean deviceConfigBean;

    /**
     * Never reset, so the automatic reconnects in onDisConnected total at most three for the life
     * of this activity.
     */
    private int mFailCount = 0;////尝试连接失败次数

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    @Override
    protected void initWindows() {
        super.initWindows();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
    }

    @Override
    protected void uiHandlerMessage(Message msg) {
        switch (msg.what) {
            case BIND_SERVER_OK:
                // Dropping any queued duplicate matters because both bleOpen and onServiceSuccess
                // post this message.
                mHandler.removeMessages(BIND_SERVER_OK);
                stopScanBle();
                initPermissions();
                break;
            case BIND_SERVER_ERR:
                // myFinish closes every activity registered with AddDeviceManageUtil, not just
                // this one.
                L.e(TAG, "\u7ed1\u5b9a\u670d\u52a1\u5931\u8d25");
                myFinish();
                break;
            case SCAN_DEVICE:///连接设备
                // Connects straight to mMac without scanning; the timeout is armed only if the
                // service exists.
                startTime = System.currentTimeMillis();
                if (mBluetoothService != null) {
                    mBluetoothService.connectDevice(mMac, 2);
                    mHandler.sendEmptyMessageDelayed(BIND_FAILURE, scanOut);
                }////发送进入连接状态
                break;
            case ADD_Device:
                L.i(TAG, "\u7ed1\u5b9a\u6210\u529f\u65f6\u95f4:" + (System.currentTimeMillis() - startTime));
                //跳转到绑定成功界面
                Intent intent = new Intent(mContext, BindDeviceOkActivity.class);
                intent.putExtra("deviceUnitAll", mUnitStr);/////**************单位黄色界面***
                intent.putExtra("device_version", mVersion);/////////////////*********版本号******
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("deviceVid", deviceVid);
                intent.putExtra("devicePid", devicePid);
                intent.putExtra("deviceMac", mMac);
                intent.putExtra("IconUrl", mIconUrl);
                intent.putExtra("BingIconUrl", mBindIconUrl);
                intent.putExtra("device_name", mDeviceName);
                // The serialized config carries the cid and the supportHistory flag that
                // onNotifyData may have changed.
                intent.putExtra("device_config", JsonHelper.toJsonString(deviceConfigBean));//设备配置
                startActivity(intent);
                finish();
                break;
            case BIND_SUCCESS://********绑定成功
                // Success removes the pending failure, shows the success view and drops this
                // activity's listeners, then unbindServices disconnects every device.
                stopScanBle();
                mHandler.removeMessages(BIND_FAILURE);//移除延时信息
                mHandler.removeMessages(BIND_SUCCESS);
                if (bindDeviceStatusFragment != null) {
                    bindDeviceStatusFragment.bindSuccess();
                }
                // The listeners are cleared only when a device object was obtained in
                // CONNECT_SUCCESS.
                if (mBluetoothService != null && mBleDevice != null) {
                    mBleDevice.setOnBleVersionListener(null);////解除版本监听
                    mBluetoothService.setOnCallback(null);///解除监听
                    mBluetoothService.setOnScanFilterListener(null);//解除过滤监听
                }
                unbindServices();
                // Navigation is queued 50 ms behind this message instead of running inline.
                mHandler.sendEmptyMessageDelayed(ADD_Device, 50L);

                break;
            case BIND_FAILURE:////**********绑定失败
                // Failure only updates the fragment; the activity stays open until the user picks
                // a button there.
                L.i(TAG, "\u8fde\u63a5\u5931\u8d25");
                if (bindDeviceStatusFragment != null) {
                    bindDeviceStatusFragment.bindFail();
                }
                break;
            case CONNECT_SUCCESS:////++++++++++++++++++++++连接成功++++++++++++++++++++++++
                if (mBluetoothService != null) {
                    // A null device reposts BIND_SERVER_OK, which restarts the chain through
                    // permissions and another connect; return leaves uiHandlerMessage entirely.
                    mBleDevice = mBluetoothService.getBleDevice(mMac);
                    if (mBleDevice == null) {
                        L.e(TAG, "\u8fde\u63a5\u6210\u529f:mBleDevice=null");
                        mHandler.sendEmptyMessage(BIND_SERVER_OK);
                        return;
                    }
                    // All three listeners are registered before the version request is sent, so
                    // its reply has somewhere to go.
                    mBleDevice.setOnBleHandshakeListener(this);
                    mBleDevice.setOnBleVersionListener(this);//////获取版本信息的监听
                    mBleDevice.setOnBleDeviceDataListener(this);//////设备数据的监听
                    BleSendCmdUtil bleSendCmdUtil = BleSendCmdUtil.getInstance();
                    mBleDevice.sendData(new SendBleBean(bleSendCmdUtil.getBleVersion()));//////////发送指令获取版本数值
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
    }


    @Override
    protected void onNewIntent(Intent intent) {//如果这个activity已经在栈顶了,那么第2次启动时不会创建新的activity,而是直接执行以下函数
        super.onNewIntent(intent);
        // Reruns initData, which reuses the existing fragment and config bean rather than creating
        // new ones.
        initData();
    }


    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceType = getIntent().getIntExtra("deviceType", 0);////设备CID
            mIconUrl = getIntent().getStringExtra("IconUrl");
            mBindIconUrl = getIntent().getStringExtra("BingIconUrl");
            mDeviceName = getIntent().getStringExtra("device_name");
            mMac = getIntent().getStringExtra("deviceMac");
            deviceVid = getIntent().getIntExtra("deviceVid", 0);
            devicePid = getIntent().getIntExtra("devicePid", 0);
        }
        // The bean is created once; its cid and history flag are reset on every initData.
        if (deviceConfigBean == null) {
            deviceConfigBean = new DeviceConfigBean();
        }
        deviceConfigBean.setCid(deviceType);
        deviceConfigBean.setSupportHistory(true);
        if (bindDeviceStatusFragment == null) {////开启扫描的界面
            bindDeviceStatusFragment = new BindDeviceStatusFragment();
        }
        // A missing bind icon URL is passed as an empty string.
        bindDeviceStatusFragment.setInit(deviceType, deviceVid, devicePid, mBindIconUrl == null ? "" : mBindIconUrl);
        // show when already added, add otherwise, so repeated initData never adds the fragment
        // twice.
        if (bindDeviceStatusFragment.isAdded()) {////初始化界面的状态
            getSupportFragmentManager().beginTransaction().show(bindDeviceStatusFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.bind_device_fl, bindDeviceStatusFragment).commit();
        }
    }

    @Override
    protected void initView() {
        // Registering here lets exitActivity in myFinish close this activity along with the rest
        // of the flow.
        AddDeviceManageUtil.getInstance().addActivity(new WeakReference<>(this));////存进集合里面，可以关闭管理
    }


    @Override
    public void onBmVersion(String version) {////版本信息
        L.i(TAG, "\u8fd4\u56de\u7248\u672c\u53f7" + version);
        // mVersion is forwarded later as device_version; mBleDevice must already be set by
        // CONNECT_SUCCESS.
        mVersion = version;
        SendMcuBean sendMcuBean = new SendMcuBean();
        sendMcuBean.setHex(deviceType, new byte[]{0x42, 0x01});
        mBleDevice.sendData(sendMcuBean);

        // Clears every pending message and runnable, including the 30-second connect timeout, so
        // from here on only a handshake failure or disconnect can report failure.
        mHandler.removeCallbacksAndMessages(null);
        // Fallback if no 0x43 reply arrives: success after 2500 ms with history support left true.
        // A reply drops this message and posts its own success.
        mHandler.sendEmptyMessageDelayed(BIND_SUCCESS, 2500L);
    }


    @Override
    public void onServiceSuccess() {
        // With no service nothing is registered and the bind chain does not start.
        if (mBluetoothService != null) {//**********手机正在以回调的方式监听扫描出来的设备
            mBluetoothService.setOnCallback(this);
            mBluetoothService.setOnScanFilterListener(this);//********把接口设配器自己传进去，实现业务逻辑关系到onFilter方法
            mHandler.sendEmptyMessage(BIND_SERVER_OK);
        }
    }

    @Override
    public void onServiceErr() {
        L.e(TAG, "\u670d\u52a1\u4e0e\u754c\u9762\u8fde\u63a5\u65ad\u5f00");
        // Nulled so that later handlers, which check mBluetoothService first, skip service calls.
        mBluetoothService = null;
        mHandler.sendEmptyMessage(BIND_SERVER_ERR);
    }

    @Override
    public void unbindServices() {
        L.e(TAG, "\u89e3\u9664\u7ed1\u5b9a");
        if (mBluetoothService != null) {
            mBluetoothService.disconnectAll();
        }
        mBluetoothService = null;
    }

    @Override
    public void onDisConnected(String mac, int state) {
        // Example: a state 133 for mMac with mFailCount 0 reconnects and sets it to 1; the fourth
        // such disconnect falls through to BIND_FAILURE, as does any other state on mMac at once.
        // A reconnect does not re-arm the timeout.
        if (mFailCount < 3 && (state == 133 || state == -1) && mac.equalsIgnoreCase(mMac)) {
            mFailCount++;
            //发现133或者-1的失败，自动重连*************
            mBluetoothService.connectDevice(mMac, 2);
            L.i(TAG, "\u8fde\u63a5\u65ad\u5f00:" + state + "\uff0c\u5c1d\u8bd5\u91cd\u8fde\uff1a" + mFailCount);
        } else {
            // Disconnects from other devices are ignored.
            if (!mac.equalsIgnoreCase(mMac)) {
                return;
            }
            mHandler.sendEmptyMessage(BIND_FAILURE);
            L.i(TAG, "\u8fde\u63a5\u65ad\u5f00:" + state);
        }
    }


    @Override
    public void onServicesDiscovered(String mac) {/////*************获取版本
        // Only the target MAC counts; CONNECT_SUCCESS follows 50 ms later.
        if (!mac.equalsIgnoreCase(mMac)) {
            return;
        }
        L.i(TAG, "\u8fde\u63a5\u6210\u529f:" + mDeviceName + "\u65f6\u95f4:" + (System.currentTimeMillis() - startTime));
        mHandler.sendEmptyMessageDelayed(CONNECT_SUCCESS, 50);
    }

    @Override
    public void bleOpen() {
        //监听开启
        mHandler.removeMessages(BIND_SERVER_OK);
        mHandler.sendEmptyMessage(BIND_SERVER_OK);
    }

    @Override
    public void bleClose() {
        L.i(TAG, "\u672a\u5f00\u542f\u84dd\u7259");////**********开启蓝牙
        // Cancel finishes only this activity, while turning Bluetooth on launches the system
        // request, whose result comes back in onActivityResult.
        mHintDataDialog = new HintDataDialog(mContext, null, mContext.getString(R.string.bluetooth_off_tips_txt), true,
                mContext.getString(R.string.cancel_bt), mContext.getString(R.string.turn_on_bt_txt), new HintDataDialog.DialogListener() {
            @Override
            public void tvCancelListener(View view) {///*******************点击取消
                finish();///关闭
            }

            @Override
            public void tvSucceedListener(View view) {//***********************打开蓝牙
                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(turnOn, REQUEST_ENABLE_BT);////打开蓝牙
            }
        }, mContext.getResources().getColor(R.color.lightGrayTextColor), mContext.getResources().getColor(R.color.white));
        mHintDataDialog.setBottom(true);
        mHintDataDialog.show();
    }


    @Override
    public void onScanning(BleValueBean bleValue) {
        // A null MAC becomes an empty string so equalsIgnoreCase cannot throw; only the target
        // device goes further.
        String mac = bleValue.getMac() == null ? "" : bleValue.getMac();
        if (!mac.equalsIgnoreCase(mMac)) {
            return;
        }
        L.i(TAG, "\u641c\u7d22\u5230\u8bbe\u5907\u65f6\u95f4:" + mDeviceName + "\u65f6\u95f4:" + (System.currentTimeMillis() - startTime));
        mBluetoothService.setOnCallback(this);//*****************我来监听
        mBluetoothService.stopScan();      // /***连接时停止扫描耗电
        mBluetoothService.connectDevice(bleValue.getMac(), 2);////连接蓝牙
        // Updates cid, vid and pid from the advertisement; onFilter already requires the cid to
        // match deviceType.
        deviceType = bleValue.getCid();////设备类型
        deviceVid = bleValue.getVid();
        devicePid = bleValue.getPid();
        // This also drops the connect timeout, and no new one is armed for this connection.
        mHandler.removeMessages(BIND_SUCCESS);
        mHandler.removeMessages(BIND_FAILURE);
    }

    @Override
    public void onScanTimeOut() {

    }


    @Override
    public boolean onFilter(BleValueBean bleValueBean) {///***************蓝牙扫描设备的过滤
        // Only advertisements whose cid equals deviceType are passed on.
        return deviceType == bleValueBean.getCid();/////**********手机界面显示的设备都经过 onFilter
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so declining to enable Bluetooth leaves the
        // activity waiting.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == BIND_FAILURE || requestCode == BIND_SUCCESS) {
            L.i(TAG, "\u7ed1\u5b9a\u5931\u8d25");
            myFinish();
        }
        if (requestCode == REQUEST_ENABLE_BT) {///**************打开蓝牙
            L.i(TAG, "\u84dd\u7259\u6253\u5f00\u6210\u529f");
            mHandler.removeMessages(BIND_SERVER_OK);
            // Restarts the chain 500 ms after Bluetooth is turned on.
            mHandler.sendEmptyMessageDelayed(BIND_SERVER_OK, 500L);
        }
    }

    @Override
    protected void onPermissionsOk() {//授权位置成功
        super.onPermissionsOk();
        mHandler.sendEmptyMessage(SCAN_DEVICE);
    }

    @Override
    protected void myFinish() {//*********退出界面的时候
        L.i(TAG, "myFinish");
        // Pending success and failure messages are removed so neither fires after the flow has
        // been closed.
        mHandler.removeMessages(BIND_FAILURE);//移除延时信息
        mHandler.removeMessages(BIND_SUCCESS);
        AddDeviceManageUtil.getInstance().exitActivity();///*****结束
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
        // Dismissing here avoids leaving the dialog's window attached to a destroyed activity.
        if (mHintDataDialog != null) {//绑定界面加载的Dialog
            mHintDataDialog.dismiss();
        }
    }

    @Override
    public void onHandshake(boolean success) {////********************获取到类型的回信息
        // A successful handshake needs no action; a failed one disconnects, clears both timers and
        // posts BIND_FAILURE at once.
        if (!success) {
            if (mBleDevice != null) {
                mBleDevice.disconnect();
            }
            mHandler.removeMessages(BIND_FAILURE);//移除延时信息
            mHandler.removeMessages(BIND_SUCCESS);
            mHandler.sendEmptyMessage(BIND_FAILURE);
        }
    }

    @Override
    public void onNotifyData(byte[] value, int id) {
        // Example: {0x43, 0x01} keeps history on, {0x43, 0x00} turns it off; either way success
        // follows 800 ms later, while other first bytes or shorter payloads are ignored.
        if (value.length >= 2) {
            if (value[0] == (byte) 0x43) {
                deviceConfigBean.setSupportHistory(((value[1] & 0XFF) == 0X01) ? true : false);
                mHandler.removeCallbacksAndMessages(null);
                // The 2500 ms fallback from onBmVersion is dropped above; success after 800 ms.
                mHandler.sendEmptyMessageDelayed(BIND_SUCCESS, 800);/////绑定成功
            }
        }
    }

    @Override
    public void onSupportUnit(List<SupportUnitBean> list) {

    }
}
