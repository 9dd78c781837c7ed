/*
 * Renders the air detector's home screen and acts as the view for HomePresenter. initData loads
 * the current device by the id kept in SPAir and builds the presenter, which then pushes
 * Bluetooth, Wi-Fi, battery, reading and chart state back through the public show, ble, wifi and
 * status methods. Most update methods first check tab_layout_top and getContext(), so calls that
 * arrive before the views are bound or after the fragment is detached are dropped. A broadcast
 * receiver turns "air_to_scan_ble" into a presenter scan, and Bluetooth connect or timeout is
 * rebroadcast for the Wi-Fi setup flow.
 */
package com.solretro.moduleairdetector.fragment;

import zalvotia.net.ailipushlibrary.AliPushUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleairdetector.AirUtils;
import com.solretro.moduleairdetector.R;
import com.solretro.moduleairdetector.SPAir;
import com.solretro.moduleairdetector.WiFi.WiFiInfoListActivity;
import com.solretro.moduleairdetector.activity.MessageActivity;
import com.solretro.moduleairdetector.activity.WarmSettingActivity;
import com.solretro.moduleairdetector.adapter.HomeAqiAdapter;
import com.solretro.moduleairdetector.model.bean.HomeAqiBean;
import com.solretro.moduleairdetector.presenter.HomePresenter;
import com.solretro.moduleairdetector.widget.CirProgressView;
import com.solretro.moduleairdetector.widget.LineDrawView;
import com.google.android.material.tabs.TabLayout;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.AirDetector;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.HintDataDialogFragment;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {
    private HomePresenter homePresenter;
    private TextView tv_title;
    private TextView tv_value;
    private TextView tv_unit;
    private TextView tv_equally;
    private TextView tv_air_quality_tip;
    private TextView tv_unit_c;
    private TextView tv_unit_f;
    private TextView tv_notification;
    private TabLayout tab_layout_top;
    private CirProgressView cirProgressView;
    private ImageView iv_back;
    private ImageView iv_ble;
    private ImageView iv_wifi_icon;
    private ImageView iv_notification_icon;
    private ImageView iv_warm_switch;
    private ImageView iv_battery;
    private ProgressBar pg_ble;
    private LineDrawView lineDrawView;
    private RecyclerView recyclerView;
    private LinearLayout ll_temp_unit;
    private HomeAqiAdapter homeAqiAdapter;
    private HintDataDialogFragment hintDataDialogFragment;
    /**
     * Tracks whether broadcastReceiver is registered, so onDestroy does not unregister it again
     * after finishAll; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean receiverRegistered;

    @Override
    protected void initView(View view) {
        iv_back = view.findViewById(R.id.iv_back);
        iv_ble = view.findViewById(R.id.iv_ble);
        iv_notification_icon = view.findViewById(R.id.iv_notification_icon);
        iv_wifi_icon = view.findViewById(R.id.iv_wifi_icon);
        iv_battery = view.findViewById(R.id.iv_battery);
        pg_ble = view.findViewById(R.id.pg_ble);
        tv_notification = view.findViewById(R.id.tv_notification);
        tv_title = view.findViewById(R.id.tv_title);
        tv_value = view.findViewById(R.id.tv_value);
        tv_unit = view.findViewById(R.id.tv_unit);
        tv_equally = view.findViewById(R.id.tv_equally);
        tv_air_quality_tip = view.findViewById(R.id.tv_air_quality_tip);
        tab_layout_top = view.findViewById(R.id.tab_layout_top);

        cirProgressView = view.findViewById(R.id.cpv);
        iv_warm_switch = view.findViewById(R.id.iv_warm_switch);
        lineDrawView = view.findViewById(R.id.lineDrawView);
        recyclerView = view.findViewById(R.id.rv);
        ll_temp_unit = view.findViewById(R.id.ll_temp_unit);
        tv_unit_c = view.findViewById(R.id.tv_unit_c);
        tv_unit_f = view.findViewById(R.id.tv_unit_f);
        // Three columns per row for the bottom AQI grid filled by showBottomAqi.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }


    /**
     * One listener serves all six tappable views and can tell them apart by the clicked view's id;
     * the views must already be bound by initView, or the first setOnClickListener throws
     * NullPointerException.
     */
    public void setClickListener(View.OnClickListener click) {
        iv_ble.setOnClickListener(click);
        iv_back.setOnClickListener(click);
        iv_notification_icon.setOnClickListener(click);
        iv_warm_switch.setOnClickListener(click);
        tv_unit_c.setOnClickListener(click);
        tv_unit_f.setOnClickListener(click);
    }

    /**
     * addOnTabSelectedListener adds rather than replaces, so each call stacks another listener on
     * the top tabs.
     */
    public void setTabSelectedListener(TabLayout.OnTabSelectedListener tabSelectedListener) {
        tab_layout_top.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    protected void initData() {
        Device device = DBHelper.getInstance().findDevice(SPAir.getInstance().getDeviceId());
        homePresenter = new HomePresenter(this, device);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("air_to_scan_ble");
        // This receiver is unregistered in finishAll or, failing that, in onDestroy.
        // SettingFragment.goConfigWiFi sends this action to trigger a scan.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * homePresenter exists only after initData, so this and startScan throw NullPointerException
     * if called earlier.
     */
    public void initService(ELinkBleServer service) {
        homePresenter.initService(service);
    }

    /**
     * Also reached from broadcastReceiver when "air_to_scan_ble" arrives.
     */
    public void startScan() {
        homePresenter.startScan();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.air_fragment_home;
    }

    /**
     * Shows the spinner and the connecting icon while a scan runs; bleConnect, bleTimeOut and
     * bleClose each hide the spinner again.
     */
    public void bleScan() {
        if (tab_layout_top == null || getContext() == null) return;
        pg_ble.setVisibility(View.VISIBLE);
        iv_ble.setImageResource(R.mipmap.ailink_air_detection_ble_connecting_ic);
    }

    public void bleConnect() {
        if (tab_layout_top == null || getContext() == null) return;
        pg_ble.setVisibility(View.GONE);
        iv_ble.setImageResource(R.mipmap.ailink_air_detection_ble_connected_ic);
        // Tells a waiting Wi-Fi setup scan page (WifiScanDeviceUtil) that the device is here.
        getContext().sendBroadcast(new Intent("wifi_info_ble_Connected"));
    }

    /**
     * Shows the off icon and sends the disconnect counterpart of the broadcast in bleConnect.
     */
    public void bleTimeOut() {
        if (tab_layout_top == null || getContext() == null) return;
        pg_ble.setVisibility(View.GONE);
        iv_ble.setImageResource(R.mipmap.ailink_air_detection_ble_off_ic);
        getContext().sendBroadcast(new Intent("wifi_info_ble_disConnect"));
    }

    /**
     * Unlike bleTimeOut, sends no broadcast; only the icon changes to the failure image.
     */
    public void bleClose() {
        if (tab_layout_top == null || getContext() == null) return;
        pg_ble.setVisibility(View.GONE);
        iv_ble.setImageResource(R.mipmap.ailink_air_detection_ble_fail_ic);
    }

    public void wifiNoConfig() {
        if (tab_layout_top == null || getContext() == null) return;
        // The cast on the next line needs this resource to be an animation-list drawable, and the
        // animation is started on the drawable itself.
        iv_wifi_icon.setImageResource(R.drawable.air_wifi_flicker);
        ((AnimationDrawable) iv_wifi_icon.getDrawable()).start();
    }

    public void wifiOnLine() {
        if (tab_layout_top == null || getContext() == null) return;
        // clearAnimation stops only View animations, not the AnimationDrawable; replacing the
        // image resource is what ends the blinking started in wifiNoConfig.
        iv_wifi_icon.clearAnimation();
        iv_wifi_icon.setImageResource(R.mipmap.ailink_air_detection_wifi_on);
    }

    public void wifiOffLine() {
        if (tab_layout_top == null || getContext() == null) return;
        iv_wifi_icon.clearAnimation();
        iv_wifi_icon.setImageResource(R.mipmap.ailink_air_detection_wifi_off);
    }

    /**
     * Reuses tabs by index and inflates new ones only past the current tab count; surplus tabs are
     * never removed. Example: three tabs, then a call with two types, updates tabs 0 and 1 and
     * leaves tab 2 with its old title.
     */
    public void onShowTabView(int[] monitorTypes) {
        if (tab_layout_top == null || getContext() == null) return;
        for (int i = 0; i < monitorTypes.length; i++) {
            // getTabAt returns null past the last tab, which marks where a new tab has to be
            // created.
            if (tab_layout_top.getTabAt(i) == null) {
                View root = LayoutInflater.from(getContext()).inflate(R.layout.air_layout_tab_home_top, null);
                ((TextView) root.findViewById(R.id.tv_title)).setText(getString(AirUtils.getMonitorTypeStr(monitorTypes[i])));
                tab_layout_top.addTab(tab_layout_top.newTab().setCustomView(root));
            } else {
                ((TextView) tab_layout_top.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).setText(getString(AirUtils.getMonitorTypeStr(monitorTypes[i])));
            }
        }
        // Moves the selection back to the first tab after every refresh.
        tab_layout_top.selectTab(tab_layout_top.getTabAt(0));
    }

    /**
     * Fills the top gauge: type 0 draws currentValue as progress, any other type only a normal or
     * warning line. title and equally are string resource ids, and tips holds two string resource
     * ids where 0 means skip; example: tips {a, 0} shows only a's text.
     */
    public void showTopCir(int title, int type, int currentValue, String value, String unit, int equally, int[] tips, int warmIcon) {
        if (tab_layout_top == null || getContext() == null) return;
        // Hides the temperature unit switch, so showTempUnit has to come after this call for the
        // switch to stay visible.
        ll_temp_unit.setVisibility(View.GONE);
        if (cirProgressView.getVisibility() == View.INVISIBLE) {
            cirProgressView.setVisibility(View.VISIBLE);
        }
        cirProgressView.setType(type);
        if (type == 0) {
            cirProgressView.setCurrentValue(currentValue);
        } else {
            // Here currentValue is a flag: 1 draws the normal line, any other value the warning
            // line.
            cirProgressView.setLineIsWarm(currentValue != 1);
        }
        tv_title.setText(title);
        tv_value.setText(value);
        // An empty unit swaps the unit label for tv_equally; unit must not be null, or isEmpty
        // throws.
        if (unit.isEmpty()) {
            tv_unit.setVisibility(View.GONE);
            tv_equally.setVisibility(View.VISIBLE);
            tv_equally.setText(equally);
        } else {
            tv_equally.setVisibility(View.GONE);
            tv_unit.setVisibility(View.VISIBLE);
            tv_unit.setText(unit);
        }
        StringBuilder tipBuild = new StringBuilder();
        tipBuild.append(tips[0] == 0 ? "" : getString(tips[0]));
        tipBuild.append(tips[1] == 0 ? "" : getString(tips[1]));
        tv_air_quality_tip.setText(tipBuild.toString());
        iv_warm_switch.setImageResource(warmIcon);
    }

    /**
     * Creates the adapter on the first call and afterwards swaps its list and redraws every item;
     * the grid is made visible because showBottomLine hides it.
     */
    public void showBottomAqi(List<HomeAqiBean> homeAqiBeanList) {
        if (tab_layout_top == null || getContext() == null) return;
        recyclerView.setVisibility(View.VISIBLE);
        if (homeAqiAdapter == null) {
            homeAqiAdapter = new HomeAqiAdapter(getContext(), homeAqiBeanList);
            recyclerView.setAdapter(homeAqiAdapter);
        } else {
            homeAqiAdapter.setHomeAqiBeanList(homeAqiBeanList);
            homeAqiAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides the AQI grid and passes the gradient colors, their positions and the max and min
     * bounds to the line chart before handing it the records; the chart's own visibility is not
     * changed here.
     */
    public void showBottomLine(int[] colorGroup, float[] lineGroup, float max, float min, int type, List<AirDetector> airDetectorList, int unit, boolean isCloseWarm) {
        if (tab_layout_top == null || getContext() == null) return;
        recyclerView.setVisibility(View.GONE);
        lineDrawView.setShowBubble(true);
        lineDrawView.setLinearGradient(colorGroup, lineGroup, max, min);
        lineDrawView.setLineData(false, 120, type, 60000L, airDetectorList, unit, isCloseWarm);
    }

    /**
     * type 0 highlights tv_unit_c with the green background and greys tv_unit_f; any other value
     * does the reverse.
     */
    public void showTempUnit(int type) {
        if (tab_layout_top == null || getContext() == null) return;
        ll_temp_unit.setVisibility(View.VISIBLE);
        if (type == 0) {
            tv_unit_c.setTextColor(getResources().getColor(R.color.public_white));
            tv_unit_c.setBackgroundResource(R.drawable.air_bg_btn_green_no_radius);
            tv_unit_f.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_unit_f.setBackground(null);
        } else {
            tv_unit_f.setTextColor(getResources().getColor(R.color.public_white));
            tv_unit_f.setBackgroundResource(R.drawable.air_bg_btn_green_no_radius);
            tv_unit_c.setTextColor(getResources().getColor(R.color.grayTextColor));
            tv_unit_c.setBackground(null);

        }
    }

    /**
     * The battery icon stays hidden until the first call and is shown from then on.
     */
    public void batteryIcon(int resId) {
        if (tab_layout_top == null || getContext() == null) return;
        if (iv_battery.getVisibility() == View.GONE) {
            iv_battery.setVisibility(View.VISIBLE);
        }
        iv_battery.setImageResource(resId);
    }

    /**
     * isShow goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE;
     * passing 0 shows the badge, since VISIBLE is 0.
     */
    public void notificationNum(int isShow, String num) {
        if (tab_layout_top == null || getContext() == null) return;
        tv_notification.setText(num);
        tv_notification.setVisibility(isShow);

    }

    public void showWarmTip(String content) {
        // Guards only on getContext(), unlike the view updates above.
        if (getContext() == null) return;
        // One dialog instance is shared with tipToConfigWiFi. Each call overwrites the title,
        // content, buttons, cancel visibility and listener.
        if (hintDataDialogFragment == null) {
            hintDataDialogFragment = HintDataDialogFragment.newInstance();
        }
        hintDataDialogFragment.setTitle(getString(R.string.air_warm_tip_title_1), getResources().getColor(R.color.publicWarningRed))
                .setContent(content + getString(R.string.air_pls_time_processing), true)
                .setOk(getString(R.string.air_i_know), getResources().getColor(R.color.public_white), getResources().getDrawable(R.drawable.air_bg_btn_green))
                .setCancelGone(true)
                .setCancel(getString(R.string.air_cancel), getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View v) {

                    }

                    @Override
                    public void onCancelListener(View v) {

                    }
                });
        // If show throws, the catch swallows it and the notification below is not posted either.
        try {
            hintDataDialogFragment.show(getFragmentManager());
            // Newlines are stripped only from the notification body; the dialog keeps them.
            AliPushUtils.getInstance().showNotification(getString(R.string.air_warm_tip_title_1), content.replace("\n", "") + getString(R.string.air_pls_time_processing), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles only the scan action, forwarding it to startScan and so to the presenter.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("air_to_scan_ble")) {
                startScan();
            }
        }
    };


    /**
     * Unregisters and clears the flag before finishing the activity, so onDestroy skips a second
     * unregister; a second finishAll would throw, as nothing is registered by then.
     */
    public void finishAll() {
        getActivity().unregisterReceiver(broadcastReceiver);
        receiverRegistered = false;
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
        // Unregisters only if finishAll has not already done so and the activity is still
        // attached.
        if (receiverRegistered && getActivity() != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }

    }

    /**
     * Reuses the shared dialog with the cancel button shown; confirming opens
     * WiFiInfoListActivity.
     */
    public void tipToConfigWiFi() {
        if (getContext() == null) return;
        if (hintDataDialogFragment == null) {
            hintDataDialogFragment = HintDataDialogFragment.newInstance();
        }
        hintDataDialogFragment.setTitle(getString(R.string.air_warm_tip_title))
                .setContent(getString(R.string.air_pls_to_config_wifi), true)
                .setOk(getString(R.string.air_go_config), getResources().getColor(R.color.public_white), getResources().getDrawable(R.drawable.air_bg_btn_green))
                .setCancelGone(false)
                .setCancel(getString(R.string.air_cancel), getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View v) {
                        Intent intent = new Intent(getContext(), WiFiInfoListActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelListener(View v) {
                    }
                });
        try {
            hintDataDialogFragment.show(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both navigation helpers start through getActivity(), so the fragment must be attached.
     */
    public void goToWarmSetting() {
        Intent intent = new Intent(getContext(), WarmSettingActivity.class);
        getActivity().startActivity(intent);
    }

    public void goToNotification() {
        Intent intent = new Intent(getContext(), MessageActivity.class);
        getActivity().startActivity(intent);
    }
}
