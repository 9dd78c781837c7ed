package com.normevik.modulebase.WiFiBaseInfo;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normevik.modulebase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of Wi-Fi networks the device sees. It asks the device (A6 commands through the
 * listener) for its Wi-Fi state (0x26), the network it uses (0x94) and a scan (0x80); the device
 * answers each network (0x81 name, 0x82 details) and the end of the scan (0x83). Picking a
 * network opens the input intent with its name; a scan that finds none hands an empty intent to
 * onErrorNull, for a name typed in by hand.
 */
public class WiFiInfoListUtil {
    static final byte CMD_SCAN = (byte) 0x80;
    static final byte CMD_NAME = (byte) 0x94;
    static final byte CMD_STATE = 0x26;
    private final Activity activity;
    private final Intent inputIntent;
    private final OnListener listener;
    private final SparseArray<String> names = new SparseArray<>();
    private final SparseArray<String> infos = new SparseArray<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvState, tvCurrent;
    private View pbScan;

    public WiFiInfoListUtil(Activity activity, Intent inputIntent, OnListener listener) {
        this.activity = activity;
        this.inputIntent = inputIntent;
        this.listener = listener;
    }

    public int getViewId() {
        return R.layout.wifi_base_info_list;
    }

    public void initView() {
        WiFiInputUtils.showBack(activity, R.string.wifi_base_config_title);
        tvState = activity.findViewById(R.id.tv_wifi_list_state);
        tvCurrent = activity.findViewById(R.id.tv_wifi_list_current);
        pbScan = activity.findViewById(R.id.pb_wifi_list_scan);
        ListView lvWifi = activity.findViewById(R.id.lv_wifi_list);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        lvWifi.setAdapter(adapter);
        lvWifi.setOnItemClickListener((parent, view, position, id) -> {
            inputIntent.putExtra(WiFiInputUtils.WIFI_NAME, names.valueAt(position));
            activity.startActivity(inputIntent);
            activity.finish();
        });
        activity.findViewById(R.id.tv_wifi_list_scan).setOnClickListener(v -> scan());
        listener.onGetWiFiState(new byte[]{CMD_STATE});
        listener.onGetWifiName(new byte[]{CMD_NAME});
        scan();
    }

    private void scan() {
        names.clear();
        infos.clear();
        showList();
        pbScan.setVisibility(View.VISIBLE);
        listener.onClickScanWifi(new byte[]{CMD_SCAN});
    }

    private void showList() {
        rows.clear();
        for (int i = 0; i < names.size(); i++) {
            String info = infos.get(names.keyAt(i));
            rows.add(info == null ? names.valueAt(i) : activity.getString(R.string.wifi_base_list_row, names.valueAt(i), info));
        }
        adapter.notifyDataSetChanged();
    }

    public void onWifiListName(int index, String name) {
        names.put(index, name);
        showList();
    }

    public void onWifiListInfo(int index, String name, int type, int rssi, int working) {
        names.put(index, name);
        infos.put(index, activity.getString(working == 1 ? R.string.wifi_base_list_info_used : R.string.wifi_base_list_info,
                activity.getString(type == 0 ? R.string.wifi_base_list_open : R.string.wifi_base_list_secured), rssi));
        showList();
    }

    public void setWifiState(int state) {
        tvState.setText(state == 3 ? R.string.wifi_base_state_connected
                : state == 0 ? R.string.wifi_base_state_no_config : R.string.wifi_base_state_disconnected);
    }

    public void currentWiFiName(String name) {
        tvCurrent.setText(activity.getString(R.string.wifi_base_list_current, name));
    }

    public void scanFinish() {
        pbScan.setVisibility(View.GONE);
        if (names.size() == 0) {
            listener.onErrorNull(new Intent());
            activity.finish();
        }
    }

    public void onDestroy() {
        names.clear();
        infos.clear();
        showList();
    }

    public interface OnListener {
        /**
         * Sends the scan command (A6 payload) to the device.
         */
        void onClickScanWifi(byte[] bytes);

        void onGetWifiName(byte[] bytes);

        void onGetWiFiState(byte[] bytes);

        /**
         * The device found no network: open the input page with this intent (no name).
         */
        void onErrorNull(Intent intent);
    }
}
