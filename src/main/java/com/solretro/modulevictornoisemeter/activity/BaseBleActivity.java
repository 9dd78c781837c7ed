/*
 * Base for activities that show one stored device and talk to it through the ELinkBleServer
 * service. onCreate loads the Device by the "device_id" intent extra and finishes when none is
 * found. bindService binds the service on demand, and the connection callbacks hand control to the
 * subclass hooks onServiceSuccess and onServiceErr. finish and onDestroy both tear down in the
 * same order: the unbindServices hook, disconnectAll, then unbinding, with bindIntent marking
 * whether a binding is still held. Also switches which fragment is visible in the R.id.fl
 * container and offers static status-bar helpers.
 */
package com.solretro.modulevictornoisemeter.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.fragment.BaseFragment;
import com.solretro.modulevictornoisemeter.utils.SPNoise;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;

public abstract class BaseBleActivity extends BaseLanguageActivity {
    protected BaseFragment currentShowFragment;//当前显示的fragment
    protected Device mDevice;
    /**
     * Null until onServiceConnected sets it, so teardown checks it before disconnectAll.
     */
    protected ELinkBleServer mBluetoothService;//ble服务类

    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before super.onCreate. setBlackStateBar then replaces the system UI
        // flags set here with the same two flags plus a light status bar.
        hideStateBar(getWindow());
        setBlackStateBar(getWindow());
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0. If no Device is found, finish is called but onCreate still
        // returns, so subclass code after super.onCreate keeps running.
        long deviceId = getIntent().getLongExtra("device_id", 0);
        Device device = DBHelper.getInstance().findDevice(deviceId);
        if (device != null) {
            mDevice = device;
            SPNoise.getInstance().setDeviceId(mDevice.getDeviceId());
        } else {
            finish();
        }

    }

    /**
     * Non-null from the first bindService until teardown resets it. finish and onDestroy use it as
     * the "still bound" marker.
     */
    private Intent bindIntent;

    private ServiceConnection mFhrSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder, so the service must return an ELinkBleServer.BluetoothBinder. The
            // subclass hook runs only after mBluetoothService is set.
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) service).getService();
            onServiceSuccess();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the connection is lost, not when unbindService is called.
            onServiceErr();


        }
    };

    protected void bindService() {
        // Only the first call binds. Later calls do nothing until teardown clears bindIntent.
        if (bindIntent == null) {
            bindIntent = new Intent(this, ELinkBleServer.class);
            if (mFhrSCon != null) {
                bindService(bindIntent, mFhrSCon, Context.BIND_AUTO_CREATE);
            }
        }
    }

    public abstract void onServiceSuccess();

    public abstract void onServiceErr();

    public abstract void unbindServices();

    protected void onDestroy() {
        super.onDestroy();
        // 未经finish()销毁时（如旋转），在此解绑服务
        if (mFhrSCon != null && bindIntent != null) {
            // Lets the subclass release its own use of the service first, then drops all BLE
            // connections before unbinding.
            unbindServices();
            if (mBluetoothService != null) {
                mBluetoothService.disconnectAll();
            }
            unbindService(mFhrSCon);
            bindIntent = null;
        }
    }


    public void finish() {
        super.finish();
        // The hook and disconnectAll run even if the service was never bound; unbinding happens
        // only when bindIntent shows a binding.
        unbindServices();
        if (mBluetoothService != null) {
            mBluetoothService.disconnectAll();
        }
        // 仅在已绑定服务时解绑
        if (mFhrSCon != null && bindIntent != null) {
            unbindService(mFhrSCon);
        }
        // Clearing bindIntent makes a later onDestroy skip unbinding. Calling unbindService twice
        // for the same connection throws IllegalArgumentException.
        bindIntent = null;

    }

    public void initPermissions() {
        CheckBluetoothPermissionUtils checkBluetoothPermissionUtils = new CheckBluetoothPermissionUtils(this);
        // Only the success callback is handled here; it forwards to onPermissionsOk.
        checkBluetoothPermissionUtils.checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permissions) {
                onPermissionsOk();
            }
        });
    }

    public abstract void onPermissionsOk();

    public abstract void onPermissionsFail();

    //选择fragment
    protected void addFragment(BaseFragment fragment) {
        // Example: passing the current fragment queues a hide and then a show, so it ends up
        // visible.
        hideFragment();
        if (!fragment.isAdded()) {
            // Each change is its own committed transaction; commit runs asynchronously, in order.
            getSupportFragmentManager().beginTransaction().add(R.id.fl, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        currentShowFragment = fragment;
    }

    private void hideFragment() {
        if (currentShowFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentShowFragment).commit();
        }
    }


    /**
     * 隐藏状态栏
     */
    public static void hideStateBar(Window window) {
        // From API 23 the layout draws behind an opaque-flag-free status bar. On API 19-22 the
        // translucent flag is used instead, and below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color 0 is a fully transparent ARGB value.
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setViewTopMargin(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Only ConstraintLayout and LinearLayout params get the margin; views with other params
        // are left unchanged.
        if (lp instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) lp).topMargin = getStatusHeight(v.getContext());
        } else if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).topMargin = getStatusHeight(v.getContext());
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = 0;
        Resources res = context.getResources();

        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework dimen is missing, so the height stays 0.
        if (resourceId > 0) {
            statusHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }


    public static void setBlackStateBar(Window window) {
        // Has no effect below API 23. On newer APIs it replaces the whole system UI flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
