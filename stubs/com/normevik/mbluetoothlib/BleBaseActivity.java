package com.normevik.mbluetoothlib;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.server.ELinkBleServer;

/**
 * Stand-in for the device maker's BLE SDK: an activity that binds ELinkBleServer while it lives.
 * Subclasses get onServiceSuccess() once mBluetoothService is set, onServiceErr() if the service
 * goes away, and unbindServices() in onDestroy, just before the service is released.
 */
public abstract class BleBaseActivity extends AppCompatActivity {
    protected ELinkBleServer mBluetoothService;
    private boolean mBound;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) service).getService();
            onServiceSuccess();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothService = null;
            onServiceErr();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBound = bindService(new Intent(this, ELinkBleServer.class), mConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindServices();
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
        mBluetoothService = null;
        super.onDestroy();
    }

    /**
     * Scans timeOut ms (0: until stopped) for the maker's connectable modules.
     */
    protected void startScanBle(long timeOut) {
        if (mBluetoothService != null) {
            mBluetoothService.scanLeDevice(timeOut, BleConfig.UUID_SERVER_AILINK);
        }
    }

    protected void stopScanBle() {
        if (mBluetoothService != null) {
            mBluetoothService.stopScan();
        }
    }

    public abstract void onServiceSuccess();

    public abstract void onServiceErr();

    public abstract void unbindServices();
}
