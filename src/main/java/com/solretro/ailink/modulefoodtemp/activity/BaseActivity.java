/*
 * Ties the Bluetooth service to the screen's lifecycle: it binds in onCreate and unbinds in
 * onDestroy. Once connected, the binder's service is stored and onServiceSuccess runs.
 * initPermissions runs the permission check and calls onPermissionsOk when it succeeds. Both hooks
 * are empty here, so subclasses override them.
 */
package com.solretro.ailink.modulefoodtemp.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;

/**
 * Base of the food thermometer's screens: binds ELinkBleServer (onServiceSuccess once bound) and
 * checks the Bluetooth permissions (onPermissionsOk once granted).
 */
public class BaseActivity extends BaseLanguageActivity {
    protected ELinkBleServer mBluetoothService;//ble服务类

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the binder coming from ELinkBleServer, which the explicit Intent
            // in onCreate names.
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) service).getService();
            onServiceSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared when the connection is lost, so code using the service has to check for
            // null.
            mBluetoothService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, ELinkBleServer.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    public void onServiceSuccess() {
    }

    public void initPermissions() {
        new CheckBluetoothPermissionUtils(this).checkPermissions(permissions -> onPermissionsOk());
    }

    protected void onPermissionsOk() {
    }

    /**
     * Colours the system navigation bar.
     */
    public void setBottomNavigation(int color) {
        getWindow().setNavigationBarColor(color);
    }
}
