/*
 * Drives the live noise meter screen. It scans for the stored device over BLE and connects to it,
 * passes readings and chart points from HomeModel to HomeFragment, and turns button clicks into
 * device commands. startBle does nothing until initBleServer has supplied the server and
 * registered this presenter as its callback. Each connection schedules a HEART check 2000 ms
 * later, which shows a tip if no reading has arrived by then. A disconnect saves any data that was
 * flowing and then always restarts scanning.
 */
package com.solretro.modulevictornoisemeter.presenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solretro.modulevictornoisemeter.R;
import com.solretro.modulevictornoisemeter.bean.LineChartBean;
import com.solretro.modulevictornoisemeter.fragment.HomeFragment;
import com.solretro.modulevictornoisemeter.model.HomeModel;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.dialog.HintDataDialogFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class HomePresenter extends BasePresenter implements OnCallbackBle, HomeModel.HomeInterface, View.OnClickListener, View.OnLongClickListener {
    private ELinkBleServer eLinkBleServer;
    /**
     * Values passed to showBleConnectState: 0 on disconnect or scan timeout, 1 once a reading
     * arrives.
     */
    private float disable = 0f, enable = 1f;
    //连接成功
    private boolean isConnect = false;
    private HomeModel homeModel;
    private HomeFragment homeFragment;
    private static final int HEART = 0x02;
    /**
     * Set by onHomeMeter and cleared on each new connection; it gates both saving and the HEART
     * tip dialog.
     */
    private boolean isReceiveData = false;
    private MyHandler mHandler;
    public HomePresenter(Device device, HomeFragment homeFragment) {
        super(device);
        WeakReference<HomeFragment> homeFragmentWeakReference = new WeakReference<>(homeFragment);
        this.homeFragment = homeFragmentWeakReference.get();
        homeModel = new HomeModel(device, this);
        WeakReference<MyHandler> handlerWeakReference = new WeakReference<>(new MyHandler());
        this.mHandler = handlerWeakReference.get();
        homeFragment.setOnClickListener(this);
        homeFragment.setReConnectClick(this);
        homeFragment.setOnLongClickListener(this);
    }

    /**
     * Must run before startBle or any scan callback can do anything, because those calls need the
     * server and this registered callback.
     */
    public void initBleServer(ELinkBleServer eLinkBleServer) {
        WeakReference<ELinkBleServer> eLinkBleServerWeakReference = new WeakReference<>(eLinkBleServer);
        this.eLinkBleServer = eLinkBleServerWeakReference.get();
        this.eLinkBleServer.setOnCallback(this);
    }

    @Override
    public void onServicesDiscovered(String mac) {//连接成功
        // Scan and connection events may concern other devices; only the MAC stored in device is
        // handled.
        if(mac.equals(device.getMac())){
            homeFragment.showBleState(R.string.ailink_0043_connect_success);
            BleDevice bleDevice = eLinkBleServer.getBleDevice(mac);
            homeModel.initBleDevice(bleDevice);
            isReceiveData = false;
            // Clearing isReceiveData first means the check at 2000 ms fires the tip unless
            // onHomeMeter runs in between.
            mHandler.sendEmptyMessageDelayed(HEART, 2000);//如果两秒中没有接受数据
            isConnect = true;
        }
    }

    @Override
    public void onDisConnected(String mac, int errorCode) {//蓝牙断开
        homeFragment.showBleConnectState(disable);
        homeFragment.showBleState(R.string.ailink_0043_connect_time_out);
        isConnect = false;
        // isReceiveData is still true from before the drop, so readings collected up to the drop
        // are saved once and the chart label is reset.
        if(isReceiveData){//如果有数据在跑
            homeFragment.showLoadingDialog();
            homeModel.toSaveData();//保存数据
            homeFragment.lineChartReset();//刷新上面label
        }
        // Rescans on every disconnect, so the screen keeps trying to reconnect until onDestroy
        // detaches the callback.
        startBle();
    }

    @Override
    public void onScanTimeOut() {//扫描超时
        homeFragment.showBleConnectState(disable);
        homeFragment.showBleState(R.string.ailink_0043_connect_time_out);
    }

    @Override
    public void onStartScan() {//开始扫描
        homeFragment.showBleState(R.string.ailink_0043_connecting);
    }

    @Override
    public void onScanning(BleValueBean bleValueBean) {//正在扫描
        // On the first advertisement from the stored MAC, scanning stops before connecting, so
        // that match cannot trigger a second connect.
        if(bleValueBean.getMac().equals(device.getMac())){
            if(eLinkBleServer != null) {
                eLinkBleServer.stopScan();
                eLinkBleServer.connectDevice(bleValueBean.getMac());
            }
        }
    }
    public void startBle() {
        // Passes 30 * 1000 = 30000 and BleConfig.UUID_SERVER_AILINK to scanLeDevice.
        if(eLinkBleServer != null) eLinkBleServer.scanLeDevice(30 * 1000, new UUID[]{BleConfig.UUID_SERVER_AILINK});
    }

    @Override
    public void bleClose() {//蓝牙关闭
        homeFragment.showBleState(R.string.ailink_0043_ble_close);
    }

    @Override
    public void bleOpen() {//蓝牙打开
        startBle();
    }

    @Override
    public void onDestroy() {//销毁
        super.onDestroy();
        if(homeFragment != null) homeFragment.setOnClickListener(null);
        // The callback is removed before disconnectAll, so the resulting disconnect no longer
        // reaches onDisConnected, which would save again and restart the scan.
        if(eLinkBleServer != null){
            eLinkBleServer.setOnCallback(null);
            eLinkBleServer.disconnectAll();
        }
        homeModel.onDestroy();
        homeModel = null;
        eLinkBleServer = null;
        homeFragment = null;
    }

    protected class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only HEART messages are handled. The homeFragment null check covers a message that
            // fires after onDestroy has cleared the fragment.
            if(msg.what == HEART){//如果2秒钟都没有接受到数据，弹窗提示
                if(!isReceiveData){//如果没有收到数据
                    if(homeFragment != null){
                        homeFragment.showTipDialog(new HintDataDialogFragment.OnDialogListener() {
                            @Override
                            public void onSucceedListener(View view) {

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onHomeMeter(int value, int under, int over, int runMode, int weightMode, int fsMode, int acMode, int lightMode, int range) {
        isReceiveData = true;
        homeFragment.showBleConnectState(enable);
        homeFragment.showDialState(weightMode, fsMode, acMode, lightMode);
        // runMode 0 maps to true; every other value maps to false.
        homeFragment.showFsMode(runMode == 0);
        // Only the value 1 counts as under or over range; 0, 2 or any other value shows false.
        homeFragment.showUnderOver(under == 1, over == 1);
        homeFragment.showRange(range, value);
        homeFragment.showDiaValue(value);
    }

    @Override
    public void onAddLineChartBean(LineChartBean lineChartBean) {
        homeFragment.addLineChartData(lineChartBean);
    }

    @Override
    public void addLineChartBeans(List<LineChartBean> lineChartBeans) {

    }

    @Override
    public void onDataSaveSuccess() {
        homeFragment.hideLoadingDialog();
        Toast.makeText(homeFragment.getContext(), R.string.ailink_0043_data_save_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title){//重新连接
            if(!isConnect){//如果没有连上
                homeFragment.toRequestStartScan();
            }
        }else if (v.getId() == R.id.iv_back){//退出界面
            // On leaving, data is saved only if a connection exists and a reading has arrived. The
            // save is started before the disconnect and finish().
            if(isConnect & isReceiveData){//连接中且收到过数据则先保存
                homeFragment.showLoadingDialog();
                homeModel.toSaveData();//保存数据
            }
            if(eLinkBleServer != null){
                // Detached first for the same reason as in onDestroy: the disconnect must not
                // trigger a second save and a rescan while the activity finishes.
                eLinkBleServer.setOnCallback(null);
                eLinkBleServer.disconnectAll();
            }
            if(homeFragment.getActivity() != null)
                homeFragment.getActivity().finish();
        }else if (v.getId() == R.id.tv_btn_max){//下发最大值
            if(isConnect){//连接了设备
                homeModel.sendMax();
            }
        }else if (v.getId() == R.id.tv_btn_ac){
            if(isConnect){//连接了设备
                homeModel.sendAC();
            }
        }else if (v.getId() == R.id.tv_btn_light){
            if(isConnect){//连接了设备
                homeModel.sendLight();
            }
        }else if (v.getId() == R.id.tv_btn_fs){
            if(isConnect){//连接了设备
                homeModel.sendFS();
            }
        }else if (v.getId() == R.id.iv_btn_up){
            if(isConnect){//连接了设备
                homeModel.sendUp();
            }
        }else if (v.getId() == R.id.iv_btn_under){
            if(isConnect){//连接了设备
                homeModel.sendDown();
            }
        }else if (v.getId() == R.id.tv_btn_save){//保存图表数据
            // Unlike the disconnect path, the chart label is reset before the save starts.
            if(isConnect & isReceiveData){//连接中且收到过数据才能保存
                homeFragment.showLoadingDialog();
                homeFragment.lineChartReset();//刷新上面label
                homeModel.toSaveData();//保存数据
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.tv_btn_max){
        }else if (view.getId() == R.id.tv_btn_ac){

        }
        // Returning true consumes every long press, so no click is delivered after a long press on
        // any view using this listener.
        return true;
    }

}
