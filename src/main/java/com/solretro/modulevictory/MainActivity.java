/*
 * Main clamp-meter screen: a bottom tab bar switches between home, history and settings fragments,
 * while the bound Bluetooth service drives a reconnect loop for the device in mMac. Once the
 * service binds, message 1 on MHandler resets the home fragment and, after the permission check,
 * starts a scan; a matching scan result stops the scan and connects, and service discovery wires
 * ClampMeterBleCmd to deliver readings through onClam. Disconnects, Bluetooth turning on and event
 * 1 all repost message 1, so the loop restarts. Message 2 is a watchdog that warns the user when
 * no reading arrives in time.
 */
package com.solretro.modulevictory;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solretro.modulevictory.ble.ClampMeterBleCmd;
import com.solretro.modulevictory.fragment.FragmentToActivity;
import com.solretro.modulevictory.fragment.HistoryFragment;
import com.solretro.modulevictory.fragment.HomeFragment;
import com.solretro.modulevictory.fragment.SettingFragment;
import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.utils.DisplayUtils;

import java.util.Objects;

public class MainActivity extends BaseBleActivity implements OnCallbackBle, FragmentToActivity, ClampMeterBleCmd.OnVictoryListener {
    private static final String TAG = "MainActivity";
    private TabLayout tabLayout;
    private HomeFragment homeFragment;
    private HistoryFragment historyFragment;
    private SettingFragment settingFragment;
    private MHandler mHandler;
    private boolean isReceiveData = false;
    private HintDataDialogFragment mHintDataDialogFragment = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.victory_activity_main);
        mHandler = new MHandler();
        tabLayout = findViewById(R.id.tab_layout);
        // Tabs are built in a posted runnable, so they are added after onCreate returns; titles
        // and icons come from two parallel resource arrays indexed by i, and ta is recycled
        // afterwards.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                String[] tab_title = getResources().getStringArray(R.array.victory_tab_title);
                TypedArray ta = getResources().obtainTypedArray(R.array.victory_tab_img);
                for (int i = 0; i < tab_title.length; i++) {
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.victory_layout_tab_bottom, null);
                    TextView tvTitle = view.findViewById(R.id.tv_title);
                    ImageView ivTitle = view.findViewById(R.id.iv_img);
                    tvTitle.setText(tab_title[i]);
                    ivTitle.setImageResource(ta.getResourceId(i, 0));
                    tabLayout.addTab(tabLayout.newTab()
                            .setCustomView(view));
                }
                ta.recycle();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab sets the status-bar color and shows its fragment, creating it on first
                // selection only; only the home fragment receives the device and this activity as
                // its callback.
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        changstatusBar(getResources().getColor(R.color.victory_theme));
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            homeFragment.setDevice(mDevice);
                            homeFragment.setFragmentToActivity(MainActivity.this);
                        }
                        addFragment(homeFragment);
                        break;
                    case 1:
                        changstatusBar(getResources().getColor(R.color.public_white));
                        if (historyFragment == null) {
                            historyFragment = new HistoryFragment();
                        }
                        addFragment(historyFragment);
                        break;
                    case 2:
                        changstatusBar(getResources().getColor(R.color.public_white));
                        if (settingFragment == null) {
                            settingFragment = new SettingFragment();
                        }
                        addFragment(settingFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.selectTab(tabLayout.getTabAt(0));
    }

    @Override
    public void onServiceSuccess() {
        mBluetoothService.setOnCallback(this);
        // Schedules message 1 after 1000 ms, which resets the home view and starts the permission
        // check and scan.
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void onScanning(BleValueBean bleValueBean) {
        // Scan results for other devices are ignored; a match stops the scan, then connects to
        // mMac.
        if (mMac.equalsIgnoreCase(bleValueBean.getMac())) {
            mBluetoothService.stopScan();
            mBluetoothService.connectDevice(mMac);
        }
    }

    @Override
    public void onScanTimeOut() {
        homeFragment.onConnectTimeOut();
    }

    @Override
    public void onDisConnected(String mac, int targetIndex) {
        Log.e("devuser", "disconnect");
        // Only the tracked device triggers a rescan, one second later via message 1.
        if (mMac.equalsIgnoreCase(mac)) {
            mBluetoothService.stopScan();
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onServicesDiscovered(String mac) {
        if (null != mBluetoothService && mMac.equalsIgnoreCase(mac)) {
            mBluetoothService.stopScan();
            // Commands go to the BleDevice for mMac; isReceiveData is cleared before message 2 is
            // scheduled for 2000 ms, so the dialog appears unless onClam runs within those two
            // seconds.
            ClampMeterBleCmd.init(mBluetoothService.getBleDevice(mMac));
            ClampMeterBleCmd.getInstance().setOnVictoryListener(this);
            isReceiveData = false;
            mHandler.sendEmptyMessageDelayed(2, 2000);
            homeFragment.onConnected();
        }
    }

    @Override
    public void onOther() {

    }

    @Override
    public void bleOpen() {
        // Removing pending message 1 first keeps a single rescan queued, one second after
        // Bluetooth turns on.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void bleClose() {
        homeFragment.onBleClose();
    }

    @Override
    public void unbindServices() {

    }

    @Override
    public void onServiceErr() {

    }

    @Override
    public void onEvent(int what, Objects obj) {
        // Event 0 closes the screen; event 1 schedules a rescan the same way a disconnect does;
        // other codes are ignored.
        switch (what) {
            case 0:
                finish();
                break;
            case 1:
                mHandler.sendEmptyMessageDelayed(1, 1000);
                break;
        }
    }

    @Override
    public void onClam(String mac, Float bigDecimal, int Unit, int hold, int range, int wide, int measure, int automatic, boolean maxPeakVoltage, boolean voltage, boolean manual, boolean circuit, boolean diodTe, boolean continuity, boolean facepiece, boolean hAutomatic, boolean hSimple, boolean time, boolean battery) {
        Log.d(TAG, "onClam " + bigDecimal);
        // Setting the flag stops a pending message 2 from showing the Bluetooth-switch dialog.
        isReceiveData = true;
        homeFragment.showClampMeterValue(mac, bigDecimal, Unit, hold, range, wide, measure, automatic, maxPeakVoltage,
                voltage, manual, circuit, diodTe, continuity, facepiece, hAutomatic, hSimple, time, battery);
    }

    private void showOpenVictoryBleSwitch() {
        // The dialog is built once and reused on later shows.
        if (mHintDataDialogFragment == null) {
            mHintDataDialogFragment = HintDataDialogFragment.newInstance()
                    .setContent(getString(R.string.ailink_0040_open_devices_ble_switch_tips), true)
                    .setOk(getString(R.string.understood), -1)
                    .setCancelGone(true)
                    .setTopAndBottomPaddingAdd((int) DisplayUtils.dpToPixel(20), (int) DisplayUtils.dpToPixel(30));
        }
        mHintDataDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped before teardown, so no delayed rescan or dialog runs
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected class MHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after destruction are dropped; message 1 resets the home
            // fragment if it exists and then requests permissions, which leads to a new scan.
            if (isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (homeFragment != null) {
                        homeFragment.onDisConnect();
                    }
                    initPermissions();
                    break;
                case 2:
                    // Message 2 shows the dialog only if no reading arrived since service
                    // discovery cleared isReceiveData.
                    if (!isReceiveData) {
                        showOpenVictoryBleSwitch();
                    }
                    break;
            }
        }
    }

}
