/*
 * Hosts the home, history and setting fragments behind a tab bar. Each fragment is built the first
 * time its tab is selected, gets the device and the shared loading dialog, and is reused after
 * that. Selecting the home tab also binds the Bluetooth service if it is not bound yet. When the
 * service is ready, onServiceSuccess hands it to the home fragment and asks it to scan. The home
 * fragment can also send EVENT_SCAN_BLE through toNotify, which runs the permission check, and
 * onPermissionsOk then starts the scan.
 */
package com.solretro.moduleill.activity;

import android.content.res.TypedArray;
import android.os.Bundle;

import com.solretro.moduleill.R;
import com.solretro.moduleill.fragment.FragmentToNotifyActivity;
import com.solretro.moduleill.fragment.HistoryFragment;
import com.solretro.moduleill.fragment.HomeFragment;
import com.solretro.moduleill.fragment.SettingFragment;
import com.solretro.moduleill.utils.IllUtils;
import com.solretro.moduleill.utils.NotifyListenerUtils;
import com.google.android.material.tabs.TabLayout;
import com.normevik.modulebase.utils.LoadingDialogUtil;

/**
 * Illuminance meter: live meter, history and settings tabs.
 */
public class IllMainActivity extends BaseBleActivity {
    private TabLayout tabLayout;
    private HomeFragment homeFragment;
    private HistoryFragment historyFragment;
    private SettingFragment settingFragment;
    private LoadingDialogUtil loadingDialogUtil;

    /**
     * Any event code other than EVENT_SCAN_BLE is ignored.
     */
    private FragmentToNotifyActivity toNotify = new FragmentToNotifyActivity() {
        @Override
        public void onEvent(int code) {
            if (code == IllUtils.EVENT_SCAN_BLE) {
                initPermissions();
            }
        }
    };

    @Override
    public void onServiceSuccess() {
        // In this class bindService is only called from the home tab branch, after homeFragment
        // has been set.
        homeFragment.seteLinkBleServer(mBluetoothService);
        // The scan request runs 350 ms later on the main thread, after the service has been handed
        // to the fragment.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeFragment.toRequestStartScan();
            }
        }, 350);
    }

    @Override
    public void onPermissionsOk() {
        // homeFragment is still null if the home tab has never been selected.
        if (homeFragment != null) {
            homeFragment.toStartScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (NotifyListenerUtils.getInstance() != null) {
            NotifyListenerUtils.getInstance().onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ill_main);
        loadingDialogUtil = new LoadingDialogUtil(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tb);
        // A null indicator removes the underline that would otherwise mark the selected tab.
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            homeFragment.setDevice(mDevice);
                            homeFragment.setLoadingDialogUtil(loadingDialogUtil);
                            homeFragment.setFragmentToNotifyActivity(toNotify);
                        }
                        // addFragment runs on every selection, including for a fragment that was
                        // already built.
                        addFragment(homeFragment);
                        if (mBluetoothService == null) {
                            bindService();
                        }
                        break;
                    case 1:
                        if (historyFragment == null) {
                            historyFragment = new HistoryFragment();
                            historyFragment.setDevice(mDevice);
                            historyFragment.setLoadingDialogUtil(loadingDialogUtil);
                        }
                        addFragment(historyFragment);
                        break;
                    case 2:
                        if (settingFragment == null) {
                            settingFragment = new SettingFragment();
                            settingFragment.setDevice(mDevice);
                            settingFragment.setLoadingDialogUtil(loadingDialogUtil);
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
        // Tabs are added in a posted task after the listener is registered. The first addTab
        // selects tab 0, which reaches onTabSelected and builds the home fragment.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                String[] tabNames = getResources().getStringArray(R.array.ill_tab_name);
                TypedArray tabIcons = getResources().obtainTypedArray(R.array.ill_tab_icon);
                for (int i = 0; i < tabNames.length; i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabNames[i]).setIcon(tabIcons.getResourceId(i, 0)));
                }
                // The TypedArray is recycled once the loop is done and must not be read after
                // this.
                tabIcons.recycle();
            }
        });
    }
}
