package com.normevik.elink.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.normevik.mbluetoothlib.BleBaseActivity;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.utils.LanguageUtils;
import com.normevik.modulebase.utils.SP;

/**
 * Base of the screens that scan for and bind devices: lays out the screen, binds the Bluetooth
 * service (onServiceSuccess once mBluetoothService is set), asks for the Bluetooth permissions and
 * hands Handler messages to uiHandlerMessage on the main thread.
 */
public abstract class BleAppBaseActivity extends BleBaseActivity {
    protected String TAG = getClass().getName();
    protected Context mContext;
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            uiHandlerMessage(msg);
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.setDefaultLanguage(newBase, SP.getInstance().getLanguageId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        initWindows();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected void initWindows() {
    }

    /**
     * Asks for the Bluetooth permissions; onPermissionsOk once they are granted.
     */
    protected void initPermissions() {
        new CheckBluetoothPermissionUtils(this).checkPermissions(permissions -> onPermissionsOk());
    }

    protected void onPermissionsOk() {
    }

    protected void myFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void uiHandlerMessage(Message msg);
}
