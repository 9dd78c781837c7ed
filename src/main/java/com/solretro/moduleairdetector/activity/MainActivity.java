/*
 * Main screen with a bottom tab bar. Tab 0 shows HomeFragment and starts the Bluetooth service
 * bind, tab 1 shows HistoryFragment, and tab 2 shows SettingFragment; each is created on first
 * selection and then reused through addFragment. When the service connects, it is handed to
 * HomeFragment, and after a 350 ms delay Bluetooth permissions are checked; once they are granted,
 * HomeFragment starts scanning. Tabs are built after layout from the air_bottom_title and
 * air_tab_img arrays.
 */
package com.solretro.moduleairdetector.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.fragment.HistoryFragment;
import com.solretro.moduleairdetector.fragment.HomeFragment;
import com.solretro.moduleairdetector.fragment.SettingFragment;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends BaseBleActivity {


    private TabLayout tabLayout;
    private HomeFragment homeFragment;
    private HistoryFragment historyFragment;
    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(R.layout.air_activity_main, null, false);
        setContentView(inflate);
        setViewTopMargin(inflate);
        tabLayout = findViewById(R.id.tab_layout);

        // The listener is attached before any tab exists. TabLayout selects the first tab added in
        // the posted runnable, which fires case 0 and so binds the service.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();

                        }
                        addFragment(homeFragment);
                        // Binding happens only from the home tab here. bindService also ignores
                        // repeat calls once its intent is set.
                        if (mBluetoothService == null) {
                            bindService();
                        }
                        break;
                    case 1:
                        if (historyFragment == null) {
                            historyFragment = new HistoryFragment();

                        }
                        addFragment(historyFragment);
                        break;
                    case 2:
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


        // Posted so the tabs are built after the view is attached. Titles and icons are paired by
        // index, the tab count follows the title array, and a missing icon entry yields resource
        // id 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                String[] titles = getResources().getStringArray(R.array.air_bottom_title);
                TypedArray imgArray = getResources().obtainTypedArray(R.array.air_tab_img);
                for (int i = 0; i < titles.length; i++) {
                    View tab = LayoutInflater.from(MainActivity.this).inflate(R.layout.air_layout_tab_main, null);
                    TextView tv_title = tab.findViewById(R.id.tv_title);
                    ImageView iv_icon = tab.findViewById(R.id.iv_icon);
                    tv_title.setText(titles[i]);
                    iv_icon.setImageResource(imgArray.getResourceId(i, 0));
                    tabLayout.addTab(tabLayout.newTab().setCustomView(tab));
                }
                // A TypedArray has to be recycled once it has been read.
                imgArray.recycle();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void unbindServices() {

    }

    @Override
    public void onServiceErr() {

    }

    @Override
    public void onServiceSuccess() {
        // Binding starts only from case 0, which creates homeFragment first, so it is set by the
        // time the service connects.
        homeFragment.initService(mBluetoothService);
        // The permission check is queued on the tab layout 350 ms after the service connects.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPermissions();
            }
        }, 350);

    }

    @Override
    public void onPermissionsOk() {
        homeFragment.startScan();
    }

    @Override
    public void onPermissionsFail() {

    }

    /**
     * An empty override, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
