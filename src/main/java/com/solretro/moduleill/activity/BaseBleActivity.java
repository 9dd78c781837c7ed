/*
 * Base for the illuminance BLE screens. onCreate loads the device named by the device_id extra and
 * stores its id in SPillumination, or finishes when none is found. bindService binds
 * ELinkBleServer and calls onServiceSuccess once bound. initPermissions calls onPermissionsOk
 * after the Bluetooth check passes. finish disconnects the service's devices and unbinds, and
 * onDestroy unbinds only if finish has not already done so. addFragment switches which fragment is
 * visible in R.id.fl.
 */
package com.solretro.moduleill.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.solretro.moduleill.R;
import com.solretro.moduleill.fragment.BaseFragment;
import com.solretro.moduleill.utils.SPillumination;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;

/**
 * Holds the device of the "device_id" extra (its id kept in SPillumination for the history), binds
 * the BLE service and shows one fragment at a time in R.id.fl.
 */
public abstract class BaseBleActivity extends BaseLanguageActivity {
    protected BaseFragment currentShowFragment;
    protected Device mDevice;
    protected ELinkBleServer mBluetoothService;
    private Intent bindIntent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0. finish only schedules closing, so subclass code after
        // super.onCreate still runs, with mDevice null.
        mDevice = DBHelper.getInstance().findDevice(getIntent().getLongExtra("device_id", 0));
        if (mDevice != null) {
            SPillumination.getInstance().setDeviceId(mDevice.getDeviceId());
        } else {
            finish();
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes a local binder from ELinkBleServer.
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) service).getService();
            onServiceSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    protected void bindService() {
        // bindIntent doubles as the bound flag, so repeated calls bind only once.
        if (bindIntent == null) {
            bindIntent = new Intent(this, ELinkBleServer.class);
            bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public abstract void onServiceSuccess();

    public abstract void onPermissionsOk();

    public void finish() {
        super.finish();
        if (mBluetoothService != null) {
            // disconnectAll closes every connection the service holds, not only this screen's
            // device.
            mBluetoothService.disconnectAll();
        }
        if (bindIntent != null) {
            unbindService(mServiceConnection);
        }
        // Clearing bindIntent stops onDestroy from unbinding again, which the platform rejects for
        // a connection that is no longer registered.
        bindIntent = null;
    }

    @Override
    protected void onDestroy() {
        if (bindIntent != null) {
            unbindService(mServiceConnection);
            bindIntent = null;
        }
        super.onDestroy();
    }

    public void initPermissions() {
        new CheckBluetoothPermissionUtils(this).checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permissions) {
                onPermissionsOk();
            }
        });
    }

    protected void addFragment(BaseFragment fragment) {
        if (currentShowFragment != null) {
            // Hiding the previous fragment first leaves only the new one visible.
            getSupportFragmentManager().beginTransaction().hide(currentShowFragment).commit();
        }
        // An already added fragment is shown again instead of being added twice, so it keeps its
        // views and state.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        currentShowFragment = fragment;
    }
}
