/*
 * Drives the radar-style nearby-device scan screen: it binds the BLE service, scans repeatedly,
 * shows each matching advertiser on the scan view and opens either a bind flow or the device's
 * control screen when one is tapped. onViewCreated caches the user's known devices and binds
 * ELinkBleServer; once connected, the host activity is asked for permissions, and scans start
 * through SCAN_DEVICE messages posted by onResume, bleOpen, reScanBle and onScanTimeOut. Scan
 * results fill mList and mBleList in step with the view, and customisation replies land in mMap,
 * which onSelect reads. Known devices are matched by a key made of type, vid, pid and MAC
 * concatenated.
 */
package com.normevik.elink.activity.device;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.fragment.app.Fragment;

import cn.net.zalvotia.modulecustomize.CustomizeInfoUtils;

import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.listener.OnScanFilterListener;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.elink.DeviceGroupUtils;
import com.normevik.elink.R;
import com.normevik.elink.activity.device.bean.ScanDevicesBean;
import com.normevik.elink.utils.AppStart;
import com.normevik.elink.views.ScanDeviceView;
import com.normevik.greendaolib.bean.CustomizeInfo;
import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.mbluetoothlib.BleScanUtil;
import com.normevik.modulebase.dialog.HintDataDialog;
import com.normevik.modulebase.dialog.HintDataDialogFragment;
import com.normevik.modulebase.utils.DeviceTypeUtils;
import com.normevik.modulebase.utils.GlideShowImgUtil;
import com.normevik.modulebase.utils.L;
import com.normevik.modulebase.utils.LanguageUtils;
import com.normevik.modulebase.utils.SP;
import com.normevik.modulebase.widget.WaterWaveView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddDeviceScanFragment extends Fragment implements ScanDeviceView.OnSelectListener, OnCallbackBle, View.OnClickListener, CustomizeInfoUtils.onCustomizeInfoListener, OnScanFilterListener {
    private ScanDeviceView mScanDeviceView;
    private static String TAG = AddDeviceScanFragment.class.getName();
    private WaterWaveView mWaterWaveView;
    private ArrayList<ScanDevicesBean> mList;
    private ArrayList<BleValueBean> mBleList;
    /**
     * 30 * 1000 = 30000, handed to BleScanUtil.scanLeDevice on every SCAN_DEVICE run.
     */
    private int scanOut = 30 * 1000;
    /**
     * Keyed by MAC; filled in onSuccess and read in onSelect to override the icon URLs and name
     * sent to the bind screen.
     */
    private Map<String, CustomizeInfo> mMap = new HashMap<>();
    /**
     * Stays false until the host calls onPermissionsOk; bleClose shows nothing before that.
     */
    private boolean isPermissionOk = false;
    //绑定服务
    private Intent bindIntent;
    /**
     * Union of shared devices and the selected home's devices, rebuilt by initSaveMac and searched
     * by isPresenceCurrentFamily.
     */
    private Set<Device> mSet;
    private HintDataDialog mHintDataDialog;
    private Context mContext;
    private TextView tv_faq;//没找到设备 提示
    private long mAppUserId;
    private String mToken;
    private DeviceGroupUtils mDeviceGroupUtils;
    //已绑定的手表
    private Device mBindWatchDevice = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.fragment_add_device_scan, container, false);
        mWaterWaveView = view.findViewById(R.id.water_wave_view);
        mScanDeviceView = view.findViewById(R.id.scan_device_view);
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        mWaterWaveView.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        mWaterWaveView.setStyle(Paint.Style.STROKE);
        mWaterWaveView.setDuration(7500);
        mWaterWaveView.setSpeed(1200);
        // 设置它的最大半径
        mWaterWaveView.setMaxRadiusPx(height / 2);
        // 最后别忘了开始
        mWaterWaveView.start();
        // mList and mBleList are created here before any scan can start, so onScanning and
        // onSelect can use them without null checks.
        mList = new ArrayList<>();
        mBleList = new ArrayList<>();
        tv_faq = view.findViewById(R.id.tv_faq);
        tv_faq.setOnClickListener(this);
        mScanDeviceView.setOnSelectListener(this);
        mScanDeviceView.setBindImage(R.drawable.nearby_device_connected_ic, -1);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views exist so initData can set tv_faq's text.
        initData();
    }

    private void initData() {
        // The device cache must be filled before scan results arrive, since onScanning marks known
        // devices from it.
        initSaveMac();
        bindService();
        tv_faq.setText(getResources().getString(R.string.add_device_not_find_devices_tips) + getResources().getString(R.string.add_device_view_help));
        mAppUserId = SP.getInstance().getAppUserId();
        mToken = SP.getInstance().getToken();
        mDeviceGroupUtils = new DeviceGroupUtils();
    }

    /**
     * 选择设备
     *
     * @param index 设备在列表中的位置
     */
    @Override
    public void onSelect(int index) {
        // The index comes from the scan view, which matches mList because onScanning appends to
        // mList only when addDevice succeeds and SCAN_DEVICE clears both together.
        ScanDevicesBean scanDevicesBean = mList.get(index);
        int type = scanDevicesBean.getType();
        // The key is type, vid, pid and MAC joined as text, e.g. type 12, vid 3, pid 4, MAC
        // "AA:BB" gives "1234AA:BB".
        Device device = isPresenceCurrentFamily(type + "" + scanDevicesBean.getVid() + scanDevicesBean.getPid() + scanDevicesBean.getMac());
        if (device == null) {
            // Only one type 29 device may be bound; tapping another one while mBindWatchDevice is
            // set shows the tip dialog instead.
            if (mBindWatchDevice != null && scanDevicesBean.getType() == 29) {
                //已绑定手表，不能再绑定另一个手表
                showTipDialog();
                return;
            }
            // Reset on every selection so values from an earlier tap don't reach this device's
            // bind screen.
            mBindIconUrl = "";
            mIconUrl = "";
            mDeviceName = DeviceTypeUtils.getDeviceBindName(mContext, type);
            CustomizeInfo customizeInfo = mMap.get(scanDevicesBean.getMac());
            //存在自定义图片
            if (customizeInfo != null) {
                mBindIconUrl = customizeInfo.getBindIcon();
                mIconUrl = customizeInfo.getIcon();
                mDeviceName = CustomizeInfoUtils.getInstance(getContext()).getDeviceBindNameByClient(customizeInfo.getCid(), customizeInfo.getName());
            }
//未绑定
            if (mBluetoothService != null) {
                mBluetoothService.stopScan();
            }
            //绑定模块
            Intent intent = BindDeviceWayUtil.getConnectWay(true, getContext(), scanDevicesBean);
            // The bind screen receives the scan's type, MAC, vid and pid plus the resolved name
            // and icon URLs.
            intent.putExtra("deviceType", type);
            intent.putExtra("BingIconUrl", mBindIconUrl);
            intent.putExtra("IconUrl", mIconUrl);
            intent.putExtra("deviceMac", scanDevicesBean.getMac());
            intent.putExtra("devicePid", scanDevicesBean.getPid());
            intent.putExtra("deviceVid", scanDevicesBean.getVid());
            intent.putExtra("device_name", mDeviceName);
            startActivity(intent);
        } else {
            //已添加，跳转设备控制界面
            AppStart.startModuleActivity(mContext, type, device.getDeviceId(), device.getDeviceName(), scanDevicesBean.getMac());
            // The scan is stopped and the service unbound before finishing, so no scan callbacks
            // reach a closing screen.
            if (mBluetoothService != null) {
                mBluetoothService.stopScan();
            }
            if (getActivity() != null) {
                unbindService();
                getActivity().finish();
            }
        }
    }

    //地址缓存
    private void initSaveMac() {
        // The set is reused when it already exists, so a rebuild starts empty.
        if (mSet == null) {
            mSet = new ArraySet<>();
        } else {
            mSet.clear();
        }
        // Only devices of the currently selected home are loaded, alongside all shared devices.
        long familyId = SP.getInstance().getSelectedHomeId();
        List<Device> deviceListShare = DBHelper.getInstance().findShareDeviceList();//分享设备列表
        if (deviceListShare != null) {
            mSet.addAll(deviceListShare);
        }

        //获取本地数据库 设备mac和type
        List<Device> deviceFamilyListSQL = DBHelper.getInstance().findFamilyDeviceListSQL(familyId);
        if (deviceFamilyListSQL != null) {
            mSet.addAll(deviceFamilyListSQL);
        }
        // If several type 29 devices are present, the last one iterated is kept.
        for (Device device : mSet) {
            if (device.getType() == 29) {
                //记录已绑定的手表
                mBindWatchDevice = device;
            }
        }
    }

    private void showTipDialog() {
        // The OK action finishes the activity and opens the already bound device's control screen;
        // it is only shown from onSelect when mBindWatchDevice is set.
        HintDataDialogFragment.newInstance()
                .setTitle(getString(R.string.body_fat_scale_tips_title))
                .setContent(getString(R.string.bound_watch_to_unbind), true)
                .setCancel(getString(R.string.cancel_bt), 0).setOk(getString(R.string.ok_bt), 0)
                .setOnDialogListener(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onSucceedListener(View v) {
                        if (getActivity() != null)
                            getActivity().finish();
                        AppStart.startModuleActivity(mContext, mBindWatchDevice.getType(), mBindWatchDevice.getDeviceId(), mBindWatchDevice.getDeviceName(), mBindWatchDevice.getMac());
                    }
                })
                .show(getChildFragmentManager());
    }

    /**
     * 匹配设备列表中是否存在该设备
     */
    private Device isPresenceCurrentFamily(BleValueBean data) {
        // The key uses the advert's cid, shifted for broadcast modules the same way onScanning
        // does, so both sides agree: cid 5 from a broadcast module becomes 5 + 65535 = 65540.
        int type = data.getCid();
        if (data.isBroadcastModule()) {
            type += 0xffff;
        }
        return isPresenceCurrentFamily(type + "" + data.getVid() + data.getPid() + data.getMac());
    }

    /**
     * Linear search with a case-insensitive compare, so upper- and lower-case MACs match; returns
     * null when the set is null, empty or has no match.
     */
    private Device isPresenceCurrentFamily(String deviceId) {
        Device device1 = null;
        if (mSet != null && !mSet.isEmpty()) {
            for (Device device : mSet) {
                String deviceStr = device.getType() + "" + device.getVid() + device.getPid() + device.getMac();
                if (deviceStr.equalsIgnoreCase(deviceId)) {
                    device1 = device;
                    break;
                }
            }
        }
        return device1;
    }

    /**
     * Null until onServiceConnected and reset on disconnect or unbind, which is why every use
     * checks it.
     */
    private ELinkBleServer mBluetoothService;

    /**
     * Created on the looper of the thread that builds the fragment; all scan restarts go through
     * SCAN_DEVICE here so pending ones can be dropped with removeMessages.
     */
    private Handler mHandler = new WeakReference<>(new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BIND_SERVER_ERR:
                    L.i(TAG, "\u7ed1\u5b9a\u670d\u52a1\u5931\u8d25");
                    break;
                case BIND_SERVER_OK:
                    if (mBluetoothService != null) {
                        mHandler.sendEmptyMessage(SCAN_DEVICE);
                    }
                    break;
                case SCAN_DEVICE://扫描设备
                    if (mBluetoothService != null) {
                        // View and both lists are cleared together to keep their indices aligned
                        // for onSelect.
                        mScanDeviceView.cleanDevice();
                        mList.clear();
                        mBleList.clear();
                        // Filter and callback listeners are set on the service before the scan
                        // starts so no results are missed.
                        mBluetoothService.setOnScanFilterListener(AddDeviceScanFragment.this);
                        mBluetoothService.setOnCallback(AddDeviceScanFragment.this);
                        BleScanUtil.scanLeDevice(mBluetoothService, scanOut);
                        L.i(TAG, "\u5f00\u59cb\u641c\u7d22:" + mBluetoothService);
                    }
                    break;
                default:
                    break;
            }

        }
    }).get();


    private static final int BIND_SERVER_OK = 2;
    private static final int BIND_SERVER_ERR = 3;
    private static final int SCAN_DEVICE = 4;
    /**
     * Records the result of bindService so unbindService only unbinds a live binding.
     */
    private boolean isBound = false;
    //服务连接
    private ServiceConnection mFhrSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.i(TAG, "\u670d\u52a1\u4e0e\u754c\u9762\u5efa\u7acb\u8fde\u63a5\u6210\u529f");
            // The binder is cast to ELinkBleServer.BluetoothBinder to reach the service instance.
            mBluetoothService = ((ELinkBleServer.BluetoothBinder) service).getService();
            // The host must be an AddDeviceActivity; skipped when the fragment is already
            // detached.
            if (getActivity() != null) {
                ((AddDeviceActivity) getActivity()).getPermissions();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.e(TAG, "\u670d\u52a1\u4e0e\u754c\u9762\u8fde\u63a5\u65ad\u5f00");
            mBluetoothService = null;
            // BIND_SERVER_ERR only logs; scanning resumes through the other SCAN_DEVICE triggers
            // once the service is back.
            mHandler.sendEmptyMessage(BIND_SERVER_ERR);
        }
    };


    private String mIconUrl;
    private String mBindIconUrl;
    private String mDeviceName;

    /**
     * 扫描设备
     *
     */
    @Override
    public void onScanning(final BleValueBean mBleValueBean) {
//不显示重复设备
        if (!mBleList.contains(mBleValueBean)) {
            // Adverts already in mBleList are skipped, using the bean's equals.
            String mac = mBleValueBean.getMac();
            int rssi = mBleValueBean.getRssi();
            int type = mBleValueBean.getCid();
            if (mBleValueBean.isBroadcastModule()) {
                type += 0xffff;
            }
            int vid = mBleValueBean.getVid();
            int pid = mBleValueBean.getPid();
            //1.判断是否包含该设备
            if (!mDeviceGroupUtils.isShowScanDevice(type)) {
                return;
            }
            // For type 55, adverts whose first two manufacturer bytes differ from the expected
            // pair are dropped; null or shorter data is let through.
            if (type == 55) {
                //厂商数据不是以0xAC 0x05开头的不显示
                byte[] manufacturerData = mBleValueBean.getManufacturerData();
                if (manufacturerData != null && manufacturerData.length >= 2 && ((manufacturerData[0] & 0XFF) != 0xAC || (manufacturerData[1] & 0XFF) != 0x05))
                    return;
            }
            //获取设备名称
            String deviceName = DeviceTypeUtils.getDeviceBindName(mContext, type);
            int deviceImage = DeviceTypeUtils.getDeviceImage(type);
            // Types without a drawable are never shown.
            if (deviceImage <= 0) {
                //未添加图片
                return;
            }
            // A device already in mSet is shown with its saved name and flagged as existing.
            Device device = isPresenceCurrentFamily(mBleValueBean);
            boolean exist = false;
            if (device != null) {
                deviceName = device.getDeviceName();
                exist = true;
            }
            // addDevice's result decides whether the advert is recorded, which keeps mList aligned
            // with the view.
            boolean b = mScanDeviceView.addDevice(mac, rssi, deviceName, deviceImage, exist);
            if (b) {//如果增加成功
                mBleList.add(mBleValueBean);
                ScanDevicesBean bean = new ScanDevicesBean();
                // The bean keeps the default bind name for the type, not the saved name shown on
                // the view.
                bean.setDeviceName(DeviceTypeUtils.getDeviceBindName(mContext, type));
                bean.setMac(mBleValueBean.getMac());
                bean.setType(type);
                bean.setPid(pid);
                bean.setVid(vid);
                bean.setBleDB(mBleValueBean.getRssi());
                mList.add(bean);

                // Asks for customisation of this type, vid and pid; the reply arrives in
                // onSuccess.
                CustomizeInfoUtils.getInstance(getContext()).getCustomizeInfo(mAppUserId, mToken, type, vid, pid, true, this);
            }
        }
    }

    @Override
    public void onScanRecord(BleValueBean mBleValueBean) {

    }

    @Override
    public void onSuccess(CustomizeInfo customizeInfo) {
        // Every listed device with the same type, vid and pid gets the info, so two scales of one
        // model both map to it.
        for (ScanDevicesBean bleValueBean : mList) {
            if (bleValueBean.getType().intValue() == customizeInfo.getCid().intValue() && bleValueBean.getVid() == customizeInfo.getVid() && bleValueBean.getPid() == customizeInfo.getPid()) {
                mMap.put(bleValueBean.getMac(), customizeInfo);
                // With an icon URL the image is downloaded first and the view updated in the
                // callback, and the bind icon is prefetched; without one only the name is
                // refreshed.
                if (customizeInfo.getIcon() != null && !customizeInfo.getIcon().isEmpty()) {
                    //更新自定义设备图标
                    GlideShowImgUtil.downloadImg(mContext, customizeInfo.getIcon(), new GlideShowImgUtil.onDownImgCallback<Bitmap>() {

                        @Override
                        public void success(Bitmap resource) {
                            mScanDeviceView.refreshBitmap(bleValueBean.getMac(), CustomizeInfoUtils.getInstance(getContext()).getDeviceBindNameByClient(customizeInfo.getCid(), customizeInfo.getName()), resource);
                            GlideShowImgUtil.prestrain(mContext, customizeInfo.getBindIcon());
                        }
                    });
                } else {
                    mScanDeviceView.refreshBitmap(bleValueBean.getMac(), CustomizeInfoUtils.getInstance(getContext()).getDeviceBindNameByClient(customizeInfo.getCid(), customizeInfo.getName()));
                }
            }
        }
    }

    @Override
    public void onFailure() {

    }

    //内部过滤
    @Override
    public boolean onFilter(BleValueBean device) {
        // Returns true for every advert, so all filtering happens in onScanning.
        return true;
    }

    /**
     * 扫描超时
     */
    @Override
    public void onScanTimeOut() {
        L.i(TAG, "onScanTimeOut");
        // Any pending restart is removed first so only one rescan is queued, 5000 ms later.
        mHandler.removeMessages(SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 5000);
        if (mBluetoothService != null) {
            // Connections are dropped between scan rounds.
            mBluetoothService.disconnectAll();
        }
    }

    /**
     * 重新扫描蓝牙设备
     */
    public void reScanBle() {
        L.i(TAG, "reScanBle   mBluetoothService is null: " + (mBluetoothService == null));
        // While a scan is running it is stopped and the callback set again; otherwise a scan is
        // queued after 1000 ms.
        if (mBluetoothService != null && mBluetoothService.isScanStatus()) {
            mBluetoothService.stopScan();
            mBluetoothService.setOnCallback(this);
        } else {
            mHandler.removeMessages(SCAN_DEVICE);
            mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 1000);
        }
    }

    /**
     * 手机蓝牙开启
     */
    @Override
    public void bleOpen() {
        L.i(TAG, "bleOpen");
        // The pending restart is replaced so turning Bluetooth on gives one scan 1000 ms later.
        mHandler.removeMessages(SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 1000);
    }

    public void onPermissionsOk() {
        isPermissionOk = true;
    }

    @Override
    public void bleClose() {
        L.i(TAG, "bleClose");
        if (!isPermissionOk) {
            return;
        }
        // The dialog is created once and reused on later bleClose calls until onDestroy clears it.
        if (mHintDataDialog == null) {
            mHintDataDialog = new HintDataDialog(mContext, null, mContext.getString(R.string.bluetooth_off_tips_txt),
                    true, mContext.getString(R.string.cancel_bt), mContext.getString(R.string.turn_on_bt_txt), new HintDataDialog.DialogListener() {

                @Override
                public void tvSucceedListener(View v) {
                    // The OK action asks the system to turn Bluetooth on.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);
                }

            }, mContext.getResources().getColor(R.color.lightGrayTextColor), mContext.getResources().getColor(R.color.white));
        }
        mHintDataDialog.setBottom(true);
        mHintDataDialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        // Each return to the screen queues a fresh scan after 1000 ms, replacing any pending one.
        mHandler.removeMessages(SCAN_DEVICE);
        mHandler.sendEmptyMessageDelayed(SCAN_DEVICE, 1000);
    }

    /**
     * 解除绑定服务
     */
    private void unbindService() {
        L.i(TAG, "\u89e3\u7ed1\u670d\u52a1");
        // Guarded by isBound because Context.unbindService throws IllegalArgumentException when
        // the connection is not bound.
        if (mFhrSCon != null && getContext() != null && isBound) {
            getContext().unbindService(mFhrSCon);
            isBound = false;
        }
        //清除数据回调
        bindIntent = null;
        mBluetoothService = null;
    }

    /**
     * 绑定蓝牙服务
     */
    private void bindService() {
        L.i(TAG, "\u7ed1\u5b9a\u670d\u52a1");
        // A non-null bindIntent means a bind was already attempted, so repeated calls do not bind
        // twice.
        if (bindIntent == null) {
            bindIntent = new Intent(mContext, ELinkBleServer.class);
            if (mFhrSCon != null && mContext != null) {
                isBound = mContext.bindService(bindIntent, mFhrSCon, Context.BIND_AUTO_CREATE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unbinds before super.onDestroy while getContext still returns the context.
        unbindService();

        super.onDestroy();
        L.i(TAG, "onDestroy");
        mHintDataDialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_faq:
                // Opens the scan help page, passing the language derived from the saved language
                // id.
                AppStart.startWeb(getContext(), getResources().getString(R.string.add_device_scan_help),
                        "http://h5.example/scanFaq/index.html?lang=" + LanguageUtils.getWebLanguage(SP.getInstance().getLanguageId()));
                break;
        }
    }
}
