/*
 * Drives the live meter screen over Bluetooth: it scans for the one bound device by MAC, connects,
 * and hands the connection to the model, which decodes readings and calls back to update the
 * indicators, the value display and the line chart. isConnect gates each click that sends a
 * command or saves, and isReceiveData decides whether a disconnect triggers an automatic save.
 * initBleServer must run before anything else, since startBle and onScanning do nothing while the
 * server is null. onDestroy detaches the callback and disconnects everything.
 */
package com.solretro.moduleill.presenter;

import android.view.View;
import android.widget.Toast;

import com.solretro.moduleill.Bean.LineChartBean;
import com.solretro.moduleill.R;
import com.solretro.moduleill.fragment.HomeFragment;
import com.solretro.moduleill.model.HomeModel;
import com.normevik.bluetoothlib.bean.BleValueBean;
import com.normevik.bluetoothlib.config.BleConfig;
import com.normevik.bluetoothlib.device.BleDevice;
import com.normevik.bluetoothlib.listener.OnCallbackBle;
import com.normevik.bluetoothlib.server.ELinkBleServer;
import com.normevik.greendaolib.bean.Device;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

public class HomePresenter extends BasePresenter implements OnCallbackBle, HomeModel.HomeInterface, View.OnClickListener
        , View.OnLongClickListener {
    private HomeModel homeModel;
    /**
     * The two levels handed to the fragment for every indicator: disable for an off state and
     * enable for an on state.
     */
    private float disable = 0.3f;
    private float enable = 1f;
    private HomeFragment homeFragment;

    private ELinkBleServer eLinkBleServer;
    private boolean isConnect = false;
    /**
     * Set once the model reports meter state and reset on each new connection, so a disconnect
     * only saves when that connection delivered data.
     */
    private boolean isReceiveData = false;

    public HomePresenter(Device device, HomeFragment homeFragment) {
        super(device);
        WeakReference<HomeFragment> fragmentWeakReference = new WeakReference<>(homeFragment);
        this.homeFragment = fragmentWeakReference.get();
        homeModel = new HomeModel(device, this);
        homeFragment.setOnClickListener(this);
        homeFragment.setReConnectClick(this);
        homeFragment.setOnLongClickListener(this);
    }

    public void initBleServer(ELinkBleServer eLinkBleServer) {
        WeakReference<ELinkBleServer> serverWeakReference = new WeakReference<>(eLinkBleServer);
        this.eLinkBleServer = serverWeakReference.get();
        // Registering this presenter routes all scan, connection and Bluetooth on/off callbacks
        // from the server here.
        this.eLinkBleServer.setOnCallback(this);
    }

    @Override
    public void onServicesDiscovered(String macAddress) {
        // Callbacks for other devices on the shared server are ignored; only the bound device's
        // MAC moves this screen to connected.
        if (macAddress.equals(device.getMac())) {
            homeFragment.showBleConnectState(enable);
            homeFragment.showBleState(R.string.ailink_0045_connect_success);
            BleDevice bleDevice = eLinkBleServer.getBleDevice(macAddress);
            homeModel.initBleDevice(bleDevice);
            // Cleared here because onDisConnected never resets it, so data from an earlier
            // connection cannot cause a save on the next disconnect.
            isReceiveData = false;
            isConnect = true;
        }
    }

    @Override
    public void onDisConnected(String mac, int status) {
        // On a disconnect after data arrived, the data is saved and the chart cleared before
        // scanning restarts, so reconnection needs no user action. The loading dialog stays until
        // onDataSaveSuccess.
        homeFragment.showBleConnectState(disable);
        isConnect = false;
        if (isReceiveData) {
            homeFragment.showLoadingDialog();
            homeModel.toSaveData();
            homeFragment.lineChartReset();
        }
        startBle();
    }

    @Override
    public void onScanTimeOut() {
        homeFragment.showBleConnectState(disable);
        homeFragment.showBleState(R.string.ailink_0045_connect_time_out);
    }

    @Override
    public void onStartScan() {
        homeFragment.showBleState(R.string.ailink_0045_connecting);
    }

    @Override
    public void onScanning(BleValueBean bleValueBean) {
        // Scanning stops as soon as the bound device is seen and before connecting; every other
        // advertiser found by the scan is skipped.
        if (bleValueBean.getMac().equals(device.getMac())) {
            if (eLinkBleServer != null) {
                eLinkBleServer.stopScan();
                eLinkBleServer.connectDevice(bleValueBean.getMac());
            }
        }
    }

    public void startBle() {
        if (eLinkBleServer != null) {
            // The scan lasts 30 * 1000 = 30000 ms and is filtered to the service UUID from
            // BleConfig.
            eLinkBleServer.scanLeDevice(30 * 1000, new UUID[]{BleConfig.UUID_SERVER_AILINK});
        }
    }

    @Override
    public void bleClose() {
        homeFragment.showBleState(R.string.ailink_0045_ble_close);
    }

    @Override
    public void bleOpen() {
        // Turning Bluetooth back on restarts scanning with no user action.
        startBle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeFragment != null) {
            homeFragment.setOnClickListener(null);
        }
        if (eLinkBleServer != null) {
            // The callback is cleared before disconnecting so any disconnect event from
            // disconnectAll does not reach onDisConnected, which would save and restart scanning.
            eLinkBleServer.setOnCallback(null);
            eLinkBleServer.disconnectAll();
        }
        homeModel.onDestroy();
        homeModel = null;
        eLinkBleServer = null;
        homeFragment = null;
    }

    @Override
    public void addLineChartBeans(List<LineChartBean> beans) {
    }

    @Override
    public void onHomeMeter(boolean select, boolean hold, boolean bl, boolean max, boolean maxMin,
                            boolean rel, boolean hi, boolean acdc, boolean lo, boolean auto) {
        // The first status frame marks this connection as having data, so a later disconnect saves
        // it.
        isReceiveData = true;
        // Each flag maps to enable or disable; select and auto are received but not passed to the
        // fragment.
        homeFragment.showMeterTop(hold ? enable : disable,
                maxMin ? enable : disable,
                max ? enable : disable,
                bl ? enable : disable);

        homeFragment.showMeterBottom(hi ? enable : disable,
                lo ? enable : disable,
                rel ? enable : disable,
                acdc ? enable : disable);
    }

    @Override
    public void onHomeMeterValue(String value, int range, int gain, int hi) {
        homeFragment.showTestValue(enable, value);
        // A range of 1 is shown dimmed as "200000"; any other value is shown as its number at full
        // level, e.g. range 20 shows "20".
        if (range == 1) {
            homeFragment.showRange(disable, "200000");
        } else {
            homeFragment.showRange(enable, range + "");
        }
        // Likewise gain 1 shows a dimmed "X100", while any other gain is prefixed with X, e.g.
        // gain 10 shows "X10".
        if (gain == 1) {
            homeFragment.showGain(disable, "X100");
        } else {
            homeFragment.showGain(enable, "X" + gain);
        }

        // Only hi == 1 lights the indicator; every other value dims it.
        if (hi == 1) {
            homeFragment.showHi(enable);
        } else {
            homeFragment.showHi(disable);
        }
    }

    @Override
    public void onAddLineChartBean(LineChartBean lineChartBean) {
        homeFragment.addLineChartData(lineChartBean);
    }

    @Override
    public void onDataSaveSuccess() {
        // Closes the loading dialog opened by a save from a disconnect, the back button or the
        // save button.
        homeFragment.hideLoadingDialog();
        Toast.makeText(homeFragment.getContext(), R.string.ailink_0045_data_save_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Tapping the title asks the fragment to start scanning again, but only while
        // disconnected.
        if (v.getId() == R.id.tv_title) {
            if (!isConnect) {
                homeFragment.toRequestStartScan();
            }
        } else if (v.getId() == R.id.iv_back) {
            // Leaving while connected starts a save, yet the activity finishes right away without
            // waiting for onDataSaveSuccess.
            if (isConnect) {
                homeFragment.showLoadingDialog();
                homeModel.toSaveData();
            }
            if (eLinkBleServer != null) {
                // Detaching first keeps a disconnect callback from reaching onDisConnected while
                // the screen closes.
                eLinkBleServer.setOnCallback(null);
                eLinkBleServer.disconnectAll();
            }
            if (homeFragment.getActivity() != null) {
                homeFragment.getActivity().finish();
            }
        } else if (v.getId() == R.id.tv_btn_select) {
            if (isConnect) {
                homeModel.sendSelect();
            }
        } else if (v.getId() == R.id.tv_btn_hold) {
            if (isConnect) {
                homeModel.sendHoldBL();
            }
        } else if (v.getId() == R.id.tv_btn_max) {
            if (isConnect) {
                homeModel.sendMaxMin();
            }
        } else if (v.getId() == R.id.tv_btn_range) {
            if (isConnect) {
                homeModel.sendRange();
            }
        } else if (v.getId() == R.id.tv_btn_rel) {
            if (isConnect) {
                homeModel.sendRel();
            }
        } else if (v.getId() == R.id.tv_btn_save) {
            if (isConnect) {
                homeFragment.showLoadingDialog();
                // The chart is cleared as soon as saving starts, the same as on the disconnect
                // path.
                homeFragment.lineChartReset();
                homeModel.toSaveData();
            }
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // Long presses on hold and max send unlock commands without checking isConnect; returning
        // true consumes the press, so no click follows it.
        if (v.getId() == R.id.tv_btn_hold) {
            homeModel.unlockHold();
        } else if (v.getId() == R.id.tv_btn_max) {
            homeModel.unlockMax();
        }
        return true;
    }
}
