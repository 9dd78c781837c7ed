/*
 * Lists the scan results for one device type and reports a tapped entry through OnSelectDevice.
 * The title is set only in onCreateView, so setDeviceType has to be called before the view is
 * created. Devices can be added before the view exists. They are kept in mList, which is handed to
 * the adapter when the view is created. Each addition made once the adapter exists is announced as
 * a single insert at the end.
 */
package com.normevik.elink.activity.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.elink.R;
import com.normevik.elink.activity.device.adapter.ScanDeviceAdapter;
import com.normevik.elink.activity.device.bean.ScanDevicesBean;
import com.normevik.modulebase.utils.DeviceTypeUtils;

import java.util.ArrayList;

/**
 * The devices of one type that a scan has found; a tap selects one.
 */
public class ScanDeviceFragment extends Fragment {
    /**
     * Holds every added device, including those added before the adapter exists; a tapped position
     * indexes into it.
     */
    private final ArrayList<ScanDevicesBean> mList = new ArrayList<>();
    private ScanDeviceAdapter mAdapter;
    private OnSelectDevice mOnSelectDevice;
    private int mDeviceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_device, container, false);
        ((TextView) view.findViewById(R.id.tv_scan_type)).setText(DeviceTypeUtils.getDeviceBindName(getContext(), mDeviceType));
        RecyclerView recyclerView = view.findViewById(R.id.rv_scan_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's position is used as an index into mList, so both must keep the same order.
        mAdapter = new ScanDeviceAdapter(getContext(), position -> {
            if (mOnSelectDevice != null) {
                mOnSelectDevice.selectDevice(mList.get(position));
            }
        });
        mAdapter.setmList(mList);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    public void setOnSelectDevice(OnSelectDevice onSelectDevice) {
        mOnSelectDevice = onSelectDevice;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    public void addDevice(ScanDevicesBean bean) {
        mList.add(bean);
        // Before onCreateView there is no adapter, but the list still keeps the device.
        if (mAdapter != null) {
            mAdapter.notifyItemInserted(mList.size() - 1);
        }
    }

    public interface OnSelectDevice {
        void selectDevice(ScanDevicesBean scanDevicesBean);
    }
}
