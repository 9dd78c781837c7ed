/*
 * Abstract base activity for Bluetooth screens that sets the saved language, fixes portrait
 * orientation, colours the status bar and loads the device given by the "device_id" intent extra
 * before subclass setup runs. onCreate calls the subclass hooks in a fixed order: getLayout,
 * findView, then data and viewAddListen, and the last two only once a device was found. Handler
 * messages reach uiHandlerMessage through a weak reference. After the permission check succeeds, a
 * fresh BLE scan is started.
 */
package com.solretro.smartscooter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.solretro.smartscooter.Utils.SPScooter;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.mbluetoothlib.BleBaseActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;
import com.normevik.modulebase.utils.LanguageUtils;
import com.normevik.modulebase.utils.SP;

import java.lang.ref.WeakReference;

public abstract class BaseBleActivity extends BleBaseActivity {

    public int languageId;
    protected int Theme_color;

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        languageId = SP.getInstance().getLanguageId();
        super.attachBaseContext(LanguageUtils.setDefaultLanguage(newBase, languageId));
    }

    protected Device mDevice;

    /**
     * 30000 ms; onPermissionsOk scans for half of this, 15000 ms.
     */
    private long mTimeOut = 1000L * 30;

    protected abstract void findView();

    protected abstract void viewAddListen();

    protected abstract void data();

    protected abstract void uiHandlerMessage(Message msg);

    protected abstract int getLayout();

    protected String mac = "00:00:00:00:00:00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Theme_color=getResources().getColor(R.color.public_white);
        setContentView(getLayout());
        changstatusBar(Theme_color);
        findView();
        // A missing extra gives 0; if no device matches, the activity finishes and data() and
        // viewAddListen() never run, so subclasses can rely on mDevice and mac being set there.
        mDevice = DBHelper.getInstance().findDevice(getIntent().getLongExtra("device_id", 0));
        if (mDevice == null) {
            finish();
            return;
        }
        SPScooter.getInstance().setDeviceId(mDevice.getDeviceId());
        mac = mDevice.getMac();
        data();
        viewAddListen();

    }

    public void changstatusBar(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.argb(221, 0, 0, 0) + color);
        }
    }

    /**
     * The weak reference keeps queued messages from holding a finished activity alive; once it is
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BaseBleActivity> mActivity;

        MyHandler(BaseBleActivity activity) {
            mActivity = new WeakReference<>(activity);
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
     * The no-argument Handler constructor binds to the Looper of the thread creating the activity.
     */
    protected Handler mHandler = new MyHandler(this);

    protected void initPermissions() {
        //检查蓝牙权限
        new CheckBluetoothPermissionUtils(this).checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permissions) {
                onPermissionsOk();
            }
        });
    }

    private void onPermissionsOk() {
        // Only scans when the service is bound; the running scan is stopped first so the new
        // duration starts over.
        if (mBluetoothService != null) {
            stopScanBle();
            //扫描时长为超时时间的一半
            startScanBle(mTimeOut >> 1);
        }
    }
}
