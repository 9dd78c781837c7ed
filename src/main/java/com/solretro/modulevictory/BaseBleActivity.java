/*
 * Base activity for the clamp-meter screens: it loads the device record named by the launching
 * intent, binds the Bluetooth service, and tears the connection down on exit. Subclasses learn of
 * the service through onServiceSuccess and onServiceErr, and add their own teardown in
 * unbindServices, which finish calls before it disconnects all devices and unbinds.
 * initPermissions starts a 30-second scan once Bluetooth permissions are granted, so the service
 * must be bound first. addFragment swaps the visible fragment inside R.id.fl and hides the one
 * shown before.
 */
package com.solretro.modulevictory;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import com.solretro.modulevictory.fragment.BaseFragment;
import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;

import java.util.UUID;

/**
 * Binds ELinkBleServer in onCreate and releases it in finish, or in onDestroy when destroyed
 * without finish; subclasses get onServiceSuccess once the binder delivers the service, and only
 * then may they use mBluetoothService.
 */
public abstract class BaseBleActivity extends BaseLanguageActivity {
    protected ELinkBleServer mBluetoothService;
    private Intent bindIntent;

    /**
     * Keeps its initial value when no stored device matches the intent's id; subclasses compare
     * scan and connection MACs against it case-insensitively.
     */
    protected String mMac = "00:00:00:00:00:00";
    protected Device mDevice;
    protected BaseFragment currentShowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields id 0; when findDevice returns null, mMac and the saved device id
        // are left untouched.
        long deviceId = getIntent().getLongExtra("device_id", 0);
        mDevice = DBHelper.getInstance().findDevice(deviceId);
        if (mDevice != null) {
            mMac = mDevice.getMac();
            SPVictory.getInstance().saveDeviceId(mDevice.getDeviceId());
        }
        bindService();
    }

    private void bindService() {
        // bindIntent doubles as a "bound" flag, so repeated calls bind once; finish or onDestroy
        // clears it.
        if (bindIntent == null) {
            bindIntent = new Intent(this, ELinkBleServer.class);
            if (mFhrSCon != null) {
                //在这里设置服务连接
                bindService(bindIntent, mFhrSCon, BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * The binder is cast to ELinkBleServer.BluetoothBinder; a disconnect only reports onServiceErr
     * and leaves mBluetoothService pointing at the old service.
     */
    private ServiceConnection mFhrSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) iBinder).getService();
            onServiceSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            onServiceErr();
        }
    };

    @Override
    protected void onDestroy() {
        // Runs cleanup only if finish has not already done it, since finish clears bindIntent;
        // this avoids unbinding the same connection twice.
        if (bindIntent != null) {
            unbindServices();
            if (mBluetoothService != null) {
                mBluetoothService.disconnectAll();
            }
            if (mFhrSCon != null) {
                unbindService(mFhrSCon);
            }
            bindIntent = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Subclass teardown runs before the devices are disconnected and the service is unbound;
        // the bindIntent check makes a repeated finish skip the unbind.
        unbindServices();
        if (mBluetoothService != null) {
            mBluetoothService.disconnectAll();
        }
        if (mFhrSCon != null && bindIntent != null) {
            unbindService(mFhrSCon);
        }
        bindIntent = null;
    }

    public abstract void onServiceErr();

    public abstract void onServiceSuccess();

    /**
     * The grant callback dereferences mBluetoothService, so call this only after onServiceSuccess;
     * only the success callback is handled here.
     */
    public void initPermissions() {
        new CheckBluetoothPermissionUtils(this).checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] userId) {
                onPermissionsOk();
            }
        });
    }

    private void onPermissionsOk() {
        // Any running scan is stopped first; the new one lasts 30 * 1000 = 30000 ms and is
        // filtered by BleConfig.UUID_SERVER_AILINK.
        mBluetoothService.stopScan();
        mBluetoothService.scanLeDevice(30 * 1000, new UUID[]{
                BleConfig.UUID_SERVER_AILINK
        });
    }

    public abstract void unbindServices();


    /**
     * 添加Fragment
     *
     * @param fragment
     */
    protected void addFragment(BaseFragment fragment) {
        // Returns early once the fragment manager is destroyed; otherwise it hides the current
        // fragment, then adds the new one the first time or shows it if already added. Any
        // exception is printed and swallowed, and currentShowFragment stays unchanged if the
        // exception comes before the assignment.
        try {
            if (getSupportFragmentManager().isDestroyed()) {
                return;
            }
            hideFragment();
            if (!fragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl, fragment)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(fragment)
                        .commit();
            }
            this.currentShowFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment() {
        if (null != currentShowFragment) {
            getSupportFragmentManager().beginTransaction()
                    .hide(currentShowFragment)
                    .commit();
        }
    }

    public void changstatusBar(int color) {
        // The flags are changed on every API level, but the color itself is only applied from
        // Lollipop (API 21) up.
        Window window = getWindow();
        //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }
}
