/*
 * Lists this device's locally stored readings that are waiting to be claimed, and lets the user
 * hand one to a family member. A tap remembers the record in claiming and asks the user presenter
 * for members. onAllUser opens a picker whose choice runs claim; onNoUser shows an alert instead.
 * claim rewrites the record's owner fields, saves it, marks the main screen's data as changed,
 * starts a sync and reloads the list. The claiming field carries the tapped record across the
 * asynchronous member lookup.
 */
package com.normevik.moduleWifiSphygmometer.claim

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.bean.User
import com.normevik.greendaolib.db.DBHelper
import com.normevik.moduleWifiSphygmometer.JsAlertDialog
import com.normevik.moduleWifiSphygmometer.R
import com.normevik.moduleWifiSphygmometer.SphyBaseActivity
import com.normevik.moduleWifiSphygmometer.SphyMainNewActivity
import com.normevik.moduleWifiSphygmometer.record.contract.SphyDataSyncContract
import com.normevik.moduleWifiSphygmometer.record.presenter.SphyDataSyncPresenter
import com.normevik.moduleWifiSphygmometer.record.view.sphyRecordText
import com.normevik.modulebase.utils.SP
import com.normevik.sphygmometer.test.contract.UserContract
import com.normevik.sphygmometer.test.presenter.UserPresenter
import com.normevik.sphygmometer.test.view.SelectTesterDialog

/**
 * The device's readings nobody has claimed (extra device_id). A tapped reading goes to the family
 * member picked for it: it becomes that member's record and is uploaded as theirs, which settles
 * the claim on the server.
 */
class SphyClaimActivity : SphyBaseActivity(), UserContract.View, SphyDataSyncContract.View {
    private val userPresenter = UserPresenter(this)
    private val syncPresenter = SphyDataSyncPresenter(this)
    private val records = ArrayList<SphyRecord>()
    /**
     * Set on each tap and read by claim; while it is null, claim returns without doing anything.
     */
    private var claiming: SphyRecord? = null
    private var deviceId = 0L
    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sphymometer_wifi_activity_claim)
        setTitle(R.string.sphy_claim_title)
        // A missing extra gives 0, and the claim query then runs with device id 0.
        deviceId = intent.getLongExtra("device_id", 0)
        listView = findViewById(R.id.lv_claim)
        listView.setOnItemClickListener { _, _, position, _ ->
            claiming = records[position]
            userPresenter.getAllUser()
        }
        load()
    }

    private fun load() {
        records.clear()
        records.addAll(DBHelper.getInstance().sphy.getClaimSphyData(deviceId))
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, records.map { sphyRecordText(this, it) })
    }

    override fun onAllUser(list: List<User>) {
        val dialog = SelectTesterDialog()
        dialog.userList = ArrayList(list)
        // The picker's index refers to list, which is the same list that was copied into userList.
        dialog.setSelectAction { claim(list[it]) }.show(supportFragmentManager, "tester")
    }

    override fun onNoUser() {
        JsAlertDialog().setMessage(getString(R.string.sphy_claim_no_member)).show(supportFragmentManager, "alert")
    }

    private fun claim(user: User) {
        val record = claiming ?: return
        record.subUserId = user.subUserId
        record.appUserId = SP.getInstance().appUserId
        record.needClaim = false
        // bpId 0 is the mark of a record with no server id yet, as the delete screen reads it.
        record.bpId = 0
        DBHelper.getInstance().sphy.addSphyData(record)
        // Shared flag that tells the main screen its data changed.
        SphyMainNewActivity.sphyDataIsChanged = true
        syncPresenter.syncData()
        // Rereads the database, so the list shows the saved change without waiting for the sync.
        load()
    }

    /**
     * The list is already reloaded in claim, so the sync result is not used here.
     */
    override fun onSyncDataComplete(isChanged: Boolean) {
    }

    override fun onDestroy() {
        userPresenter.detachView()
        syncPresenter.detachView()
        super.onDestroy()
    }
}
