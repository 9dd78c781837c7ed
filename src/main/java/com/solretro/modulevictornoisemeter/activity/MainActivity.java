/*
 * Main screen with three tabs — home, history and settings — whose fragments are created on first
 * selection and swapped through addFragment. Selecting the home tab binds the BLE service if it is
 * not connected yet. When the service connects, it is handed to the home fragment, which is asked
 * 350 ms later to request a scan. A scan event from the home fragment starts the permission check,
 * and a granted permission asks the same fragment to start scanning. Tabs are built from resource
 * arrays in a posted runnable after the listener is in place.
 */
package com.solretro.modulevictornoisemeter.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.fragment.FragmentToNotifyActivity;
import com.solretro.modulevictornoisemeter.fragment.HistoryFragment;
import com.solretro.modulevictornoisemeter.fragment.HomeFragment;
import com.solretro.modulevictornoisemeter.fragment.SettingFragment;
import com.solretro.modulevictornoisemeter.utils.NoiseUtils;
import com.solretro.modulevictornoisemeter.utils.NotifyListenerUtils;
import com.google.android.material.tabs.TabLayout;
import com.normevik.modulebase.utils.LoadingDialogUtil;

public class MainActivity extends BaseBleActivity {

    private TabLayout tabLayout;
    /**
     * Fragments stay null until their tab is first selected, then get reused.
     */
    private HomeFragment homeFragment;//主页
    private HistoryFragment historyFragment;//历史
    private SettingFragment settingFragment;
    private LoadingDialogUtil loadingDialogUtil;

    /**
     * 碎片通信接口
     */
    private FragmentToNotifyActivity toNotifyActivity = new FragmentToNotifyActivity() {
        @Override
        public void onEvent(int type) {
            if (type == NoiseUtils.EVENT_SCAN_BLE) {//扫描ble
                // When permissions are granted, onPermissionsOk calls homeFragment.toStartScan.
                initPermissions();
            }
        }

    };

    public void onServiceSuccess() {//ble服务连接成功
        // homeFragment is non-null here, because bindService is only reached from the tab 0 branch
        // after the fragment is created.
        homeFragment.seteLinkBleServer(mBluetoothService);
        // Runs on the main thread after a 350 ms delay, through the tab layout's handler.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                homeFragment.toRequestStartScan();//请求扫描ble
            }
        }, 350);
    }


    public void onServiceErr() {

    }

    @Override
    public void unbindServices() {

    }


    @Override
    public void onPermissionsOk() {
        // Guards against permissions being granted before the home tab has ever been selected.
        if (homeFragment != null) {
            homeFragment.toStartScan();
        }
    }

    @Override
    public void onPermissionsFail() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so the base class unbinds the service before the notify
        // listeners are torn down.
        super.onDestroy();
        if (NotifyListenerUtils.getInstance() != null) {
            NotifyListenerUtils.getInstance().onDestroy();
        }
        toNotifyActivity = null;
        tabLayout = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.victor_noisemeter_activity_main);

        loadingDialogUtil = new LoadingDialogUtil(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tb);
        // Removes the indicator drawable, so only the custom tab views show the selected tab.
        tabLayout.setSelectedTabIndicator(null);
        // The listener is registered before any tab exists. TabLayout selects the first tab added,
        // so this fires with position 0 and sets up the home fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0://主页
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            homeFragment.setDevice(mDevice);
                            homeFragment.setLoadingDialogUtil(loadingDialogUtil);
                            homeFragment.setFragmentToNotifyActivity(toNotifyActivity);
                        }
                        addFragment(homeFragment);
                        // Skips binding once connected; bindService also ignores repeat calls
                        // while a binding is held.
                        if (mBluetoothService == null) {
                            bindService();
                        }
                        break;
                    case 1://历史
                        if (historyFragment == null) {
                            historyFragment = new HistoryFragment();
                            historyFragment.setDevice(mDevice);
                            historyFragment.setLoadingDialogUtil(loadingDialogUtil);
                        }
                        addFragment(historyFragment);
                        break;
                    case 2://设置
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
        // Posted so the tabs are added on a later main-thread pass, after onCreate returns.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                String[] tabNames = getResources().getStringArray(R.array.noise_tab_name);
                TypedArray tabIcons = getResources().obtainTypedArray(R.array.noise_tab_icon);
                // The number of tabs comes from the names array; the icon is read at the same
                // index, with 0 as the default.
                for (int i = 0; i < tabNames.length; i++) {
                    // Inflated with a null parent, so the root's layout params in the XML are not
                    // applied.
                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.victor_noisemeter_item_ill_tab_main, null);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    ImageView iv_icon = view.findViewById(R.id.iv_icon);
                    tv_title.setText(tabNames[i]);
                    iv_icon.setImageResource(tabIcons.getResourceId(i, 0));
                    tabLayout.addTab(tabLayout.newTab().setCustomView(view));
                }
                // TypedArray must be recycled after use; the resource IDs have already been read.
                tabIcons.recycle();

            }
        });

    }


}
