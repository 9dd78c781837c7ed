/*
 * Base for screens that talk to the device over Bluetooth. onCreate loads the Device named by the
 * "device_id" extra and records its id in SPAir, or finishes the screen if no record matches.
 * Subclasses call bindService to bind ELinkBleServer. On connection the binder's service is kept
 * in mBluetoothService and onServiceSuccess runs, after which initPermissions checks Bluetooth
 * permissions and calls onPermissionsOk. finish disconnects every link and unbinds, and
 * addFragment switches which fragment is shown in R.id.fl.
 */
package com.solretro.moduleairdetector.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.fragment.BaseFragment;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;

public abstract class BaseBleActivity extends BaseLanguageActivity {
    protected ELinkBleServer mBluetoothService;
    protected Device mDevice;
    private Intent bindIntent;
    protected BaseFragment currentShowFragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setBlackStateBar replaces the decor view's visibility flags, so it runs after
        // hideStateBar. It keeps the fullscreen and stable layout flags and adds the light status
        // bar flag.
        hideStateBar(getWindow());
        setBlackStateBar(getWindow());
        super.onCreate(savedInstanceState);
        // A missing extra yields 0. When no device matches, finish is called but onCreate still
        // returns normally, so subclass code after super.onCreate runs with mDevice null.
        long deviceId = getIntent().getLongExtra("device_id", 0);
        mDevice = DBHelper.getInstance().findDevice(deviceId);
        if (mDevice != null) {
            SPAir.getInstance().setDeviceId(mDevice.getDeviceId());
        } else {
            finish();
        }
    }




    protected void bindService() {
        // bindIntent also serves as the bound marker. Once it is set, repeated calls bind only
        // once, and both unbind paths check it.
        if (bindIntent == null) {
            bindIntent = new Intent(BaseBleActivity.this, ELinkBleServer.class);
            if (mFhrSCon != null) {
                bindService(bindIntent, mFhrSCon, BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // finish already unbinds and clears bindIntent, so this branch unbinds only when the
        // activity is destroyed without going through finish.
        if (mFhrSCon != null && bindIntent != null) {
            unbindService(mFhrSCon);
            bindIntent = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Cleanup order is subclass cleanup through unbindServices, then disconnecting all
        // Bluetooth links, then unbinding the service.
        super.finish();
        unbindServices();
        if (mBluetoothService != null) {
            mBluetoothService.disconnectAll();
        }
        // only unbind when bindService() was actually called
        if (mFhrSCon != null && bindIntent != null) {
            unbindService(mFhrSCon);
        }
        // Cleared unconditionally so that onDestroy does not unbind a second time.
        bindIntent = null;
    }

    public abstract void unbindServices();

    private ServiceConnection mFhrSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to ELinkBleServer.BluetoothBinder, so only that service's binder
            // works with this connection.
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) service).getService();
            onServiceSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The disconnect is only reported through onServiceErr, and mBluetoothService keeps
            // its previous reference.
            onServiceErr();
        }
    };

    public abstract void onServiceErr();

    public abstract void onServiceSuccess();




    public void initPermissions() {
        // Only the success callback is overridden, so onPermissionsFail is never called from this
        // method.
        new CheckBluetoothPermissionUtils(this).checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permissions) {
                onPermissionsOk();
            }
        });
    }

    public abstract void onPermissionsOk();

    public abstract void onPermissionsFail();


    /**
     * Hides the current fragment, then adds the new one to R.id.fl on first use or shows it again
     * on later uses, so fragments are reused across switches. Each step commits its own
     * transaction.
     */
    protected void addFragment(BaseFragment fragment) {
        hideFragment();
        if (!fragment.isAdded()) {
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
     * 透明状态栏，内容延伸到状态栏下方
     */
    public static void hideStateBar(Window window) {
        // From API 23 the app draws a transparent status bar and lays content behind it. On API
        // 19–22 the translucent flag is used instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setViewTopMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The margin is set, not added, replacing any existing top margin. Layout params other
        // than ConstraintLayout or LinearLayout leave the view untouched.
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).topMargin = getStatusHeight(view.getContext());
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).topMargin = getStatusHeight(view.getContext());
        }
    }

    public static int getStatusHeight(Context context) {

        int statusHeight = 0;
        // Reads the platform's status_bar_height dimension in pixels, or returns 0 if that
        // resource id is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);

        }
        return statusHeight;
    }

    /**
     * 设置状态栏为黑色的字体和图标
     */
    public static void setBlackStateBar(Window window) {
        // Below API 23 this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
