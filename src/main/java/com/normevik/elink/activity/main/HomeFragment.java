/*
 * Lists the devices of the home chosen in SP, plus every shared device, in a two-column grid with
 * each device's latest home record. Order comes from the stored "all devices" sort rows. refresh
 * rebuilds mList and mHomeRecords, which the adapter holds by reference, and runs when the view is
 * created and on each REFRESH_DEVICE_DATA local broadcast. onSortFinish writes the new order back
 * as those same sort rows, so the next refresh reads it.
 */
package com.normevik.elink.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.elink.R;
import com.normevik.elink.activity.device.AddDeviceActivity;
import com.normevik.elink.activity.device.adapter.DeviceListAdapter;
import com.normevik.elink.utils.AppStart;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.DeviceSort;
import com.normevik.greendaolib.bean.HomeRecord;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.config.BroadcastConfig;
import com.normevik.modulebase.config.UserConfig;
import com.normevik.modulebase.utils.SP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home tab: the devices of the selected home with their last reading. A tap opens the device, a
 * long press starts sorting, and the new order is kept.
 */
public class HomeFragment extends Fragment implements MainActivity.onDeviceNumber, DeviceListAdapter.OnItemClickListener {
    /**
     * This same instance is handed to the adapter, so refresh clears and refills it rather than
     * replacing it.
     */
    private final List<Device> mList = new ArrayList<>();
    /**
     * Keyed by device id; only devices that have a stored home record get an entry.
     */
    private final HashMap<Long, HomeRecord> mHomeRecords = new HashMap<>();
    private DeviceListAdapter mAdapter;
    private TextView tv_count;
    private TextView tv_feedback;

    /**
     * Each broadcast triggers a full reload from the database.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tv_count = view.findViewById(R.id.tv_device_count);
        tv_feedback = view.findViewById(R.id.tv_feedback);
        view.findViewById(R.id.btn_add_device).setOnClickListener(v -> startActivity(new Intent(getContext(), AddDeviceActivity.class)));
        RecyclerView recyclerView = view.findViewById(R.id.rv_device);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter shares mList and mHomeRecords, so notifyDataSetChanged after a refill is
        // enough to update the grid.
        mAdapter = new DeviceListAdapter(getContext(), mList, mHomeRecords, UserConfig.HOME_MODE_GRID, this);
        recyclerView.setAdapter(mAdapter);
        // Drag gestures are handled by the adapter's own touch callback, which moves items in the
        // shared list.
        new ItemTouchHelper(mAdapter.getMyItemTouchHelper()).attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) requireActivity()).setOnDeviceNumber(this);
        // Registered with the view and removed in onDestroyView, because refresh touches mAdapter
        // and tv_count, which exist only while the view does.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, new IntentFilter(BroadcastConfig.REFRESH_DEVICE_DATA));
        refresh();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super tears the view down, so no broadcast can reach refresh on a
        // dead view.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    private void refresh() {
        long homeId = SP.getInstance().getSelectedHomeId();
        List<Device> devices = DBHelper.getInstance().findFamilyDeviceListSQL(homeId);
        // Shared devices are appended to the home's devices before sorting, so they can also be
        // placed by sort rows.
        devices.addAll(DBHelper.getInstance().findShareDeviceList());
        mList.clear();
        // Sort rows arrive in ascending Sort order, and each match is appended in that order. For
        // example, rows for devices 7 then 3 put 7 first, then 3.
        for (DeviceSort sort : DBHelper.getInstance().findDeviceSortList(homeId)) {
            for (Device device : devices) {
                if (device.getDeviceId() == sort.getDeviceId()) {
                    mList.add(device);
                    // Removing during the for-each works only because the loop breaks at once;
                    // continuing would throw ConcurrentModificationException. The removal also
                    // stops a device from being matched twice.
                    devices.remove(device);
                    break;
                }
            }
        }
        // Devices without a sort row go last, in the order the queries returned them.
        mList.addAll(devices);
        mHomeRecords.clear();
        // Records are looked up again for every listed device, so a deleted record also drops out
        // of the map.
        for (Device device : mList) {
            HomeRecord record = DBHelper.getInstance().findHomeData(device.getDeviceId());
            if (record != null) {
                mHomeRecords.put(device.getDeviceId(), record);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Updates the count label with the size of the rebuilt list.
        onNumber(mList.size());
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mList, the same list the adapter shows.
        AppStart.startModuleActivity(getContext(), mList.get(position));
    }

    @Override
    public void onSortFinish(List<Device> list) {
        long homeId = SP.getInstance().getSelectedHomeId();
        for (int i = 0; i < list.size(); i++) {
            long deviceId = list.get(i).getDeviceId();
            // One row per device stores its index as the sort value under room -1, the "all
            // devices" list. The id is the home id, "-1" and the device id joined as text, e.g.
            // home 5 and device 12 give "5-112". delDeviceSort builds the same id, and
            // insertOrReplace overwrites the earlier row for that device.
            DBHelper.getInstance().addDeviceSorte(new DeviceSort(homeId + "-1" + deviceId, deviceId, -1L, homeId, i));
        }
    }

    @Override
    public void onNumber(int number) {
        // Formats the count into the home_device_count string resource.
        tv_count.setText(getString(R.string.home_device_count, number));
    }

    @Override
    public void onShowFeedBackStatus(boolean show) {
        // GONE, not INVISIBLE, so the hidden label takes no space.
        tv_feedback.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
