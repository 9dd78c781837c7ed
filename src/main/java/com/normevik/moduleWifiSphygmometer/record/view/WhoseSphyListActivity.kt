/*
 * Loads every record of the member on the device through the record presenter and shows them as
 * multiple-choice rows. Delete collects the checked rows, builds their server ids, asks for
 * confirmation and passes both to the delete presenter. Delete all passes the member and device
 * ids instead. A successful delete flags the main screen and reloads the list; a failure shows a
 * toast. records mirrors the adapter rows, so list positions map to records.
 */
package com.normevik.moduleWifiSphygmometer.record.view

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.moduleWifiSphygmometer.JsConfirmDialog
import com.normevik.moduleWifiSphygmometer.R
import com.normevik.moduleWifiSphygmometer.SphyBaseActivity
import com.normevik.moduleWifiSphygmometer.SphyMainNewActivity
import com.normevik.moduleWifiSphygmometer.record.contract.SphyDeleteContract
import com.normevik.moduleWifiSphygmometer.record.contract.SphyRecordContract
import com.normevik.moduleWifiSphygmometer.record.presenter.SphyDeletePresenter
import com.normevik.moduleWifiSphygmometer.record.presenter.SphyRecordPresenter
import com.normevik.modulebase.dialog.MyToast
import com.normevik.modulebase.utils.SP

/**
 * A family member's records on the device, newest first (extras user_name, subUserID, device_id).
 * The checked records, or all of them, are deleted on the server, then here.
 */
class WhoseSphyListActivity : SphyBaseActivity(), SphyRecordContract.View, SphyDeleteContract.View {
    private val recordPresenter = SphyRecordPresenter(this)
    private val deletePresenter = SphyDeletePresenter(this)
    private val records = ArrayList<SphyRecord>()
    private lateinit var listView: ListView
    private var subUserId = 0L
    private var deviceId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sphymometer_wifi_activity_whose_list)
        title = intent.getStringExtra("user_name")
        subUserId = intent.getLongExtra("subUserID", 0)
        deviceId = intent.getLongExtra("device_id", 0)
        listView = findViewById(R.id.lv_sphy)
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            // Checked positions match records indices because onGetSphyDataList fills both from
            // one list in one order.
            val checked = records.filterIndexed { i, _ -> listView.isItemChecked(i) }
            if (checked.isNotEmpty()) {
                // Records not uploaded yet (bpId 0) have no server id to send.
                val ids = checked.filter { (it.bpId ?: 0) > 0 }.joinToString(",") { it.bpId.toString() }
                confirm(R.string.sphy_delete_confirm) {
                    deletePresenter.deleteSphyData(SP.getInstance().appUserId, SP.getInstance().token, checked, ids)
                }
            }
        }
        findViewById<View>(R.id.tv_delete_all).setOnClickListener {
            confirm(R.string.sphy_delete_all_confirm) {
                deletePresenter.deleteAllSphyData(SP.getInstance().appUserId, SP.getInstance().token, subUserId, deviceId)
            }
        }
        load()
    }

    private fun load() {
        // A limit of Int.MAX_VALUE with offset 0 fetches all records in one page.
        recordPresenter.getSphyDataList(deviceId, subUserId, Int.MAX_VALUE, 0)
    }

    private fun confirm(message: Int, action: () -> Unit) {
        JsConfirmDialog.newInstance().setMessage(getString(message)).positiveAction { _, _ -> action() }
            .show(supportFragmentManager, "delete")
    }

    override fun onGetSphyDataList(list: List<SphyRecord>) {
        records.clear()
        records.addAll(list)
        // Without this, the old checked positions would stay set on the reloaded rows.
        listView.clearChoices()
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, list.map { sphyRecordText(this, it) })
    }

    override fun onDeleteSuccess() {
        // Tells the main screen to refresh its data.
        SphyMainNewActivity.sphyDataIsChanged = true
        load()
    }

    override fun onDeleteFailure() {
        MyToast.makeText(this, R.string.sphy_delete_failed, Toast.LENGTH_SHORT)
    }

    override fun onDestroy() {
        recordPresenter.detachView()
        deletePresenter.detachView()
        super.onDestroy()
    }
}
