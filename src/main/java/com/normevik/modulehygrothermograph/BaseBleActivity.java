/*
 * Hosts screens tied to one stored device. onCreate keeps the screen on, binds the humiture
 * service and loads the device named by the launch intent, and only then calls the subclass's
 * initView and initData. Once the binding connects, the service reference is stored and
 * onSuccessService tells the subclass it can use it. Scanning goes through a Bluetooth permission
 * check first, and messages posted to mHandler reach the subclass through uiHandlerMessage.
 */
package com.normevik.modulehygrothermograph;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.mbluetoothlib.BleBaseActivity;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;
import com.normevik.modulehygrothermograph.Utils.SPHumiture;
import com.normevik.modulehygrothermograph.Utils.TempStatusUtils;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Base for screens that work with one stored device. It binds HumituerServce on create and unbinds
 * it in finish() or onDestroy(). It reads the device from the "device_id" extra and closes itself when no device
 * is found.
 */
public abstract class BaseBleActivity extends BleBaseActivity {

    /**
     * Scan time handed to startScanBle (30 * 1000 = 30000); a value of 0 makes onPermissionsOk
     * call scanLeDevice directly with the broadcast UUID filter instead.
     */
    protected int mTimeOut = 30 * 1000;
    /**
     * Holds only a weak reference back to this activity, so queued messages do not keep a finished
     * activity from being collected.
     */
    protected Handler mHandler = new MyHandler(this);
    protected Device mDevice;

    /**
     * Being static, it holds no implicit reference to the activity; each message goes to
     * uiHandlerMessage of the activity it was made for, or is dropped once that activity is gone.
     */
    private static class MyHandler extends Handler {

        private WeakReference<BaseBleActivity> mActivity;

        MyHandler(BaseBleActivity activity) {
            mActivity = new WeakReference<BaseBleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().uiHandlerMessage(msg);
        }
    }

    /**
     * Called from onServiceConnected after humituerServce is set, so the subclass may use the
     * service from here on.
     */
    protected abstract void onSuccessService();

    /**
     * 返回布局 setContentView
     */
    protected abstract int getLayoutId();

    /**
     * 初始化所有view
     */
    protected abstract void initView();

    /**
     * 初始化参数
     */
    protected abstract void initData();

    protected abstract void uiHandlerMessage(Message msg);

    protected HumituerServce humituerServce;

    protected ExportDataService exportDataService;

    /**
     * True from bindService until the first unbind; it keeps finish() and onDestroy, which both
     * unbind, from calling unbindService twice.
     */
    private boolean mHumitureBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        Log.e("lindasun", "onCreate");
        setContentView(getLayoutId());
        bindHumitureService();
        // 0 is the default when the extra is missing, so an id of 0 is treated as no device.
        long deviceId = getIntent().getLongExtra("device_id", 0);
        if (deviceId != 0) {
            mDevice = DBHelper.getInstance().findDevice(deviceId);
            if (mDevice == null) {
                MyToast.makeText(BaseBleActivity.this, getString(R.string.humiture_device_no_find), Toast.LENGTH_SHORT);
                finish();
            } else {
                SPHumiture.getInstance().setDeviceId(deviceId);
                // A device with no stored unit gets Celsius and is saved, so later code that
                // compares getUnit1 with TEMPUnit_C, such as the export service, finds a set
                // value.
                if (mDevice.getUnit1() == null) {
                    mDevice.setUnit1(TempStatusUtils.TEMPUnit_C);
                    DBHelper.getInstance().updateDevice(mDevice);
                }
            }
        } else {
            MyToast.makeText(BaseBleActivity.this, getString(R.string.humiture_device_no_find), Toast.LENGTH_SHORT);
            finish();
        }
        // These run on every path, including right after finish() above, so subclass code here can
        // see mDevice as null.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("lindasun", "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("lindasun", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("lindasun", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("lindasun", "onStop");
    }


    @Override
    protected void onDestroy() {
        unbindHumitureService();
        super.onDestroy();
        Log.e("lindasun", "onDestroy");
    }

    /**
     * 设置状态栏的颜色
     *
     * @param colorResId 颜色值
     */
    public void changeBar(int colorResId) {
        Window window = getWindow();
//        取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
//        设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21; older versions get just the flag changes
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(colorResId);
        }
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Only the permission success callback is handled, and it is what starts the scan.
        initPermissions();
    }

    private void initPermissions() {
        CheckBluetoothPermissionUtils checkBluetoothPermissionUtils = new CheckBluetoothPermissionUtils(BaseBleActivity.this);
        checkBluetoothPermissionUtils.checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permissions) {
                onPermissionsOk();
            }


        });
    }

    private void onPermissionsOk() {
        // Any running scan is stopped first, so each call restarts scanning with the current
        // mTimeOut.
        stopScanBle();
        if (mTimeOut == 0) {
            mBluetoothService.scanLeDevice(0, new UUID[]{BleConfig.UUID_SERVER_BROADCAST_AILINK});
        } else {
            startScanBle(mTimeOut);
        }
    }

    @Override
    public void finish() {
        // The service is unbound here as well as in onDestroy, so it is released as soon as the
        // screen is closed.
        unbindHumitureService();
        super.finish();
    }

    /**
     * The binding is marked as held right after bindService, so unbindHumitureService knows it
     * must release it.
     */
    private void bindHumitureService() {
        Intent bindIntent = new Intent(this, HumituerServce.class);
        if (mHumituerFhrSCon != null) {
            bindService(bindIntent, mHumituerFhrSCon, Context.BIND_AUTO_CREATE);
            mHumitureBound = true;
        }
    }

    private void unbindHumitureService() {
        if (mHumituerFhrSCon != null && mHumitureBound) {
            mHumitureBound = false;
            unbindService(mHumituerFhrSCon);
        }
    }

    /**
     * 连接service
     */
    private ServiceConnection mHumituerFhrSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to HumitureBinder; the reference stays set after a disconnect
            // because onServiceDisconnected does nothing.
            humituerServce = ((HumituerServce.HumitureBinder) service).getService();
            onSuccessService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

}
