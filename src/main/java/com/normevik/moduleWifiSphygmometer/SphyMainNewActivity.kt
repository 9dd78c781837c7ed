package com.normevik.moduleWifiSphygmometer

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.normevik.bluetoothlib.device.SendBleBean
import com.normevik.bluetoothlib.listener.OnBleConnectStatus
import com.normevik.bluetoothlib.listener.OnCallbackBle
import com.normevik.bluetoothlib.server.ELinkBleServer
import com.normevik.greendaolib.bean.Device
import com.normevik.greendaolib.db.DBHelper
import com.normevik.moduleWifiSphygmometer.record.contract.SphyDataSyncContract
import com.normevik.moduleWifiSphygmometer.record.presenter.SphyDataSyncPresenter
import com.normevik.moduleWifiSphygmometer.record.view.SphyRecordFragment
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils
import com.normevik.modulebase.permission.CheckPermissionOldUtils
import com.normevik.modulebase.utils.SP

/**
 * The Wi-Fi blood pressure monitor: the family's records (SphyRecordFragment), synced with the
 * server on open. The monitor sends its readings to the server over Wi-Fi; over Bluetooth this
 * screen only learns whether the monitor has a Wi-Fi network, shown in the record screen's banner
 * (refreshBleStatus: 0 Bluetooth off, 1 no permission, 2 location off, 3 connecting,
 * 4 connected, 5 connect failed, 6 no Wi-Fi, 7 Bluetooth on, 8 Wi-Fi set).
 */
class SphyMainNewActivity : SphyBaseActivity(), OnCallbackBle, OnBleConnectStatus, SphyDataSyncContract.View {
    companion object {
        /**
         * Set by the screens that change records or the unit; the record screen reloads on resume.
         */
        var sphyDataIsChanged = false
        var sphyUnitIsChanged = false
    }

    private var mDevice: Device? = null
    private lateinit var recordFragment: SphyRecordFragment
    private var mBluetoothService: ELinkBleServer? = null
    private val syncPresenter = SphyDataSyncPresenter(this)
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            mBluetoothService = (service as ELinkBleServer.BluetoothBinder).service
            mBluetoothService!!.setOnCallback(this@SphyMainNewActivity)
            recordFragment.bindServer(mBluetoothService!!)
            checkPermission()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            mBluetoothService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDevice = DBHelper.getInstance().findDevice(intent.getLongExtra("device_id", 0))
        val device = mDevice ?: return finish()
        title = intent.getStringExtra("device_name")
        recordFragment = SphyRecordFragment.newInstance(device.deviceId)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, recordFragment).commitNow()
        bindService(Intent(this, ELinkBleServer::class.java), connection, Context.BIND_AUTO_CREATE)
        syncPresenter.syncData()
    }

    override fun onResume() {
        super.onResume()
        // Claims made on the claim screen change the banner's count.
        if (sphyDataIsChanged && recordFragment.view != null) {
            recordFragment.refreshClaim()
        }
    }

    /**
     * Reports what keeps Bluetooth from working and asks for it; with everything allowed,
     * connects to the monitor.
     */
    fun checkPermission() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            recordFragment.refreshBleStatus(0)
            startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            return
        }
        val below12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        val permission = if (below12) Manifest.permission.ACCESS_FINE_LOCATION else Manifest.permission.BLUETOOTH_CONNECT
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            recordFragment.refreshBleStatus(1)
        } else if (below12 && !CheckPermissionOldUtils.isLocServiceEnable(this)) {
            recordFragment.refreshBleStatus(2)
        }
        CheckBluetoothPermissionUtils(this).checkPermissions { mBluetoothService?.connectDevice(mDevice!!.mac) }
    }

    override fun onConnecting(mac: String?) {
        recordFragment.refreshBleStatus(3)
    }

    override fun onServicesDiscovered(mac: String?) {
        recordFragment.refreshBleStatus(4)
        val bleDevice = mBluetoothService?.getBleDevice(mac) ?: return
        bleDevice.setOnBleConnectListener(this)
        // Asks the monitor for its Wi-Fi state (module command 0x26).
        bleDevice.sendData(SendBleBean(byteArrayOf(0x26)))
    }

    /**
     * The monitor's Wi-Fi state; 0 means it has no network set.
     */
    override fun onBleConnectStatus(protocolType: Int, connectStatus: Int, showStatus: Int) {
        recordFragment.refreshBleStatus(if (connectStatus == 0) 6 else 8)
    }

    override fun onDisConnected(mac: String?, status: Int) {
        recordFragment.refreshBleStatus(5)
    }

    override fun bleOpen() {
        recordFragment.refreshBleStatus(7)
        checkPermission()
    }

    override fun bleClose() {
        recordFragment.refreshBleStatus(0)
    }

    override fun onSyncDataComplete(isChanged: Boolean) {
        if (isChanged) {
            recordFragment.reloadData(SP.getInstance().appUserId)
        }
    }

    override fun onDestroy() {
        syncPresenter.detachView()
        if (mDevice != null) {
            mBluetoothService?.disconnectAll()
            mBluetoothService?.setOnCallback(null)
            unbindService(connection)
        }
        super.onDestroy()
    }
}
