/*
 * Shows one blood-pressure device's records grouped by user, with a banner above the list that
 * shows either the count of records waiting to be claimed or a connection or permission state.
 * onCreate reads the device id, looks up the device and its unit, and asks the presenter for each
 * user's records. The presenter answers through onGetAllUserSphyDataByDevice, which sorts the
 * result, fills the shared dataList and builds or refreshes the adapter, or shows the empty stub.
 * getClaim downloads claim records into the local database and then refreshClaim recounts them.
 * While that count is above zero, refreshBleStatus leaves the banner alone. onResume reads static
 * change flags on SphyMainNewActivity to decide between a full reload and a simple redraw.
 */
package com.normevik.moduleWifiSphygmometer.record.view

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.normevik.bluetoothlib.server.ELinkBleServer
import com.normevik.greendaolib.bean.Device
import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.bean.User
import com.normevik.greendaolib.db.DBHelper
import com.normevik.httplib.device.sphy.SphyHttpUtils
import com.normevik.httplib.device.sphy.bean.HttpSphyClaimBean
import com.normevik.moduleWifiSphygmometer.R
import com.normevik.moduleWifiSphygmometer.log_i
import com.normevik.moduleWifiSphygmometer.SphyMainNewActivity
import com.normevik.sphygmometer.ble.SphyUnitUtil
import com.normevik.moduleWifiSphygmometer.claim.SphyClaimActivity
import com.normevik.moduleWifiSphygmometer.db.SphyTableUtil
import com.normevik.moduleWifiSphygmometer.record.contract.SphyRecordContract
import com.normevik.moduleWifiSphygmometer.record.presenter.SphyRecordPresenter
import com.normevik.moduleWifiSphygmometer.widget.RvItemGapDecoration
import com.normevik.moduleWifiSphygmometer.widget.SphyLineChartView
import com.normevik.modulebase.utils.AvatarUtils
import com.normevik.modulebase.utils.SP
import com.normevik.modulebase.utils.TimeUtils
import com.normevik.modulebase.widget.RoundBgTextView

class SphyRecordFragment : Fragment(), SphyRecordContract.View, View.OnClickListener {
    /**
     * Created on first use and kept for the fragment's whole life. Its load results come back
     * through onGetAllUserSphyDataByDevice, and onDestroy calls its detachView.
     */
    private val sphyDeviceDataPresenter: SphyRecordContract.Presenter by lazy {
        SphyRecordPresenter(this)
    }
    /**
     * Unit code taken from the device's unit1, or 0 when no device is found. Rows read it at bind
     * time, and the value 1 switches the chart to kPa.
     */
    private var mUnit: Int? = 0
    private var adapter: SRAdapter? = null
    /**
     * Backing list for SRAdapter, with one pair per user holding that user's records. The click
     * handlers in SRHolder index into it by adapterPosition.
     */
    private var dataList: ArrayList<Pair<User, List<SphyRecord>>> = ArrayList()
    private var mDevice: Device? = null
    /**
     * Last status applied by refreshBleStatus. It starts at -1 so the first status passed in, 0 to
     * 8, never counts as unchanged.
     */
    private var mBleStatus = -1
    /**
     * Set false by status 0 and true by status 7. Status 5 shows its text only while this is true.
     */
    private var isBleOpen = true
    /**
     * Cleared by status 6. Status 8 hides the banner only if this was cleared first.
     */
    private var wifiState = true
    private var deviceId: Long = 0
    private var appUserId: Long = 0
    /**
     * Pending claim count set by refreshClaim. It chooses the banner's click target and blocks
     * refreshBleStatus while it is above 0.
     */
    private var mClaimCount = 0
    /**
     * View inflated from the emptyView stub. It stays null until the first empty result arrives
     * for the current view.
     */
    private var emptyLayoutView: View? = null
    private var mBluetoothService: ELinkBleServer? = null

    companion object {
        /**
         * Stores the id under "device_id", the key onCreate and the row click handlers use.
         */
        fun newInstance(deviceId: Long): SphyRecordFragment {
            val fragment = SphyRecordFragment()
            val args = Bundle().apply {
                putLong("device_id", deviceId)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Icon choices for refreshTopIcon: claim tip, warning, or no icon.
         */
        const val ICON_TYPE_CLAIM = 0
        const val ICON_TYPE_ALERT = 1
        const val ICON_TYPE_NONE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appUserId = SP.getInstance().appUserId
        // Returns only when there are no arguments. In that case deviceId stays 0, mDevice stays
        // null and nothing is loaded. A missing key yields 0.
        deviceId = arguments?.getLong("device_id") ?: return
        mDevice = DBHelper.getInstance().findDevice(deviceId)
        mUnit = mDevice?.unit1 ?: 0
        if (dataList.isEmpty()) {
            log_i("TAG", "SphyRecordFragment onCreate 加载本地数据 ---------------")
            // The load starts before any view exists. Its result is handled in
            // onGetAllUserSphyDataByDevice, which needs the view.
            sphyDeviceDataPresenter.getAllUserSphyDataByDevice(appUserId, deviceId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.sphymometer_wifi_fragment_sphy_record,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ConstraintLayout>(R.id.cons_claim).setOnClickListener(this)
        // A new view after an earlier one was destroyed needs its list set up and loaded again.
        if (adapter != null || emptyLayoutView != null) {
            // Clearing the adapter makes the next non-empty result redo the RecyclerView setup on
            // this new view. Clearing the empty view forces a fresh lookup of the stub.
            adapter = null
            emptyLayoutView = null
            reloadData(appUserId)
        }
        // getClaim fetches asynchronously. refreshClaim runs at once with whatever claim records
        // are already stored locally.
        getClaim()
        refreshClaim()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cons_claim -> {
                // With pending claims, a tap opens the claim screen for this device. Otherwise the
                // host activity, which must be a SphyMainNewActivity, runs its permission check.
                if (mClaimCount > 0) {
                    val intent = Intent(context, SphyClaimActivity::class.java)
                    intent.putExtra("device_id", deviceId)
                    startActivity(intent)
                } else {
                    (activity as SphyMainNewActivity).checkPermission()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        log_i("TAG", "SphyRecordFragment onResume ")
        // These flags are shared statics on SphyMainNewActivity. This fragment resets them once it
        // has acted on them.
        if (SphyMainNewActivity.Companion.sphyDataIsChanged || SphyMainNewActivity.Companion.sphyUnitIsChanged) {
            // 数据，单位都改变了
            if (SphyMainNewActivity.Companion.sphyUnitIsChanged && SphyMainNewActivity.Companion.sphyDataIsChanged) {
                // The device is read again so mUnit picks up the new unit. Only the unit flag is
                // reset here, because reloadData resets the data flag itself.
                mDevice = DBHelper.getInstance().findDevice(deviceId)
                mUnit = mDevice?.unit1 ?: 0
                SphyMainNewActivity.Companion.sphyUnitIsChanged = false
                reloadData(appUserId)
            } else if (SphyMainNewActivity.Companion.sphyUnitIsChanged) {
                // 单位改变了
                mDevice = DBHelper.getInstance().findDevice(deviceId)
                mUnit = mDevice?.unit1 ?: 0
                // A unit change alone needs no reload: rebinding the rows makes them read the new
                // mUnit.
                adapter?.notifyDataSetChanged()
                SphyMainNewActivity.Companion.sphyUnitIsChanged = false
            } else if (SphyMainNewActivity.Companion.sphyDataIsChanged) {
                // 数据改变了
                reloadData(appUserId)
            }
        }
    }

    /**
     * 数据发生变动，需要重新加载数据
     * @param appUserId
     */
    fun reloadData(appUserId: Long) {
        log_i("TAG", "SphyRecordFragment 数据发生改变，加载新的数据")
        // Reset first so the next onResume does not reload again.
        SphyMainNewActivity.Companion.sphyDataIsChanged = false
        dataList.clear()
        // The adapter is told right after the clear so its item count matches the now-empty list
        // until the presenter answers.
        adapter?.notifyDataSetChanged()
        sphyDeviceDataPresenter.getAllUserSphyDataByDevice(appUserId, deviceId)
    }

    override fun onPause() {
        super.onPause()
        log_i("TAG", "SphyRecordFragment onPause  ")
    }

    override fun onStop() {
        super.onStop()
        log_i("TAG", "SphyRecordFragment onStop  ")
    }

    override fun onGetAllUserSphyDataByDevice(list: java.util.ArrayList<Pair<User, List<SphyRecord>>>) {
        log_i("TAG", "SphyRecordFragment onGetAllUserSphyDataByDevice list size : ${list.size}")
        try {
            if (list.isEmpty()) {
                // A ViewStub can be inflated only once. The first empty result inflates it, and
                // later ones just show the stored view again.
                if (emptyLayoutView == null) {
                    emptyLayoutView = requireView().findViewById<ViewStub>(R.id.emptyView).inflate()
                } else if (emptyLayoutView != null) {
                    emptyLayoutView?.visibility = View.VISIBLE
                }
            } else {
                if (emptyLayoutView != null) {
                    emptyLayoutView?.visibility = View.GONE
                }

                // 根据 subUserId 排序
                list.sortWith { p1, p2 -> (p1.first.subUserId - p2.first.subUserId).toInt() }

                // The RecyclerView is set up on the first non-empty result for each view; later results
                // replace the list contents in place.
                if (adapter == null) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RvItemGapDecoration())
                    // dataList is filled before the adapter is attached, so the first layout
                    // already has rows.
                    dataList.addAll(list)
                    adapter = SRAdapter()
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                } else {
                    // The contents are replaced in place, so the adapter and holders keep the same
                    // list object.
                    dataList.clear()
                    dataList.addAll(list)
                    adapter?.notifyDataSetChanged()
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Failure only logs; the list and the banner keep their current state.
     */
    override fun onGetAllUserSphyDataByDeviceFailure() {
        log_i("TAG", "SphyRecordFragment onGetAllUserSphyDataByDeviceFailure")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        log_i("TAG", "SphyRecordFragment onDestroyView ------------------------- ")
    }

    override fun onDetach() {
        super.onDetach()
        log_i("TAG", "SphyRecordFragment onDetach ---------------- ")
    }

    override fun onDestroy() {
        super.onDestroy()
        sphyDeviceDataPresenter.detachView()
        dataList.clear()
        log_i("TAG", "SphyRecordFragment onDestroy")
    }

    /**
     * 获取当前设备待认领数据
     */
    fun getClaim() {
        // Arguments are the app user, the stored token, this device, and the value getMaxByUser
        // returns for this user from the local records.
        SphyHttpUtils().getClaimList(
            appUserId,
            SP.getInstance().token, deviceId,
            DBHelper.getInstance().sphy.getMaxByUser(appUserId),
            object : SphyHttpUtils.OnSphyClaimListListener {
                override fun onSuccess(httpBean: HttpSphyClaimBean) {
                    Log.i("Tag1", "血压计：获取到待认领数据：" + httpBean.data.list.size)
                    // The response is converted and saved to the local database. refreshClaim then
                    // counts from the database, not from the response size.
                    val sphyClaimRecord = SphyTableUtil.getSphyClaimRecord(httpBean)
                    DBHelper.getInstance().sphy.addSphyData(sphyClaimRecord)
                    // The request may finish after the view is gone. refreshClaim calls
                    // requireView, which throws when there is no view.
                    if (view != null) {
                        refreshClaim()
                    }
                }

                // Failure is ignored, so the banner keeps whatever refreshClaim last showed.
                override fun onFailed(httpBean: HttpSphyClaimBean) {}
            })
    }


    /**
     * 刷新待认领数据
     */
    fun refreshClaim() {
        // With no mDevice the count is 0. The count decides which banner shows: while it is above 0,
        // refreshBleStatus returns early and the banner keeps the claim text.
        mClaimCount = mDevice?.let {
            // Counts the claim records stored for the device's own deviceId.
            DBHelper.getInstance().sphy.getClaimSphyData(it.deviceId).size
        } ?: 0
        if (mClaimCount > 0) {
            var content = getString(R.string.blood_pressure_need_claim)
            // The text may carry a "%@" placeholder, which is replaced by the count. For example,
            // a count of 3 puts "3" where "%@" stood.
            if (content.contains("%@")) {
                content = content.replace("%@", mClaimCount.toString())
            }

            requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_claim).text = content
            refreshTopIcon(ICON_TYPE_CLAIM)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.GONE
            // Passing mBleStatus itself meets the unchanged-status check in refreshBleStatus, so
            // this call changes nothing further. The banner stays hidden until a different status
            // arrives.
            refreshBleStatus(mBleStatus)
        }
    }

    /**
     * Shows the BLE / WiFi state banner, unless claim data is pending or the state is unchanged.
     */
    fun refreshBleStatus(status: Int) {
        // Statuses can arrive while the host activity is closing. Touching views then is skipped.
        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) {
            return
        }
        // Claim text has priority. A status arriving now is not recorded in mBleStatus, so the
        // same status sent later is still applied.
        if (mClaimCount > 0) {
            return
        }
        // Repeated statuses are dropped. Statuses 5 and 8 are recorded even when their inner
        // condition leaves the screen unchanged.
        if (status == mBleStatus) {
            return
        }
        mBleStatus = status
        // Each code from 0 to 8 picks the banner visibility, text resource and icon. Any other
        // code is recorded in mBleStatus but changes nothing on screen.
        when (status) {
            0 -> {
                isBleOpen = false
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_claim).text =
                    getString(R.string.wifi_blood_pressure_ble_not_open)
                refreshTopIcon(ICON_TYPE_ALERT)
            }

            1 -> {
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_claim).text =
                    getString(R.string.wifi_blood_pressure_location_permission_not_open)
                refreshTopIcon(ICON_TYPE_ALERT)
            }

            2 -> {
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_claim).text =
                    getString(R.string.wifi_blood_pressure_location_service_not_open)
                refreshTopIcon(ICON_TYPE_ALERT)
            }

            3 -> {
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_claim).text =
                    getString(R.string.wifi_blood_pressure_connecting)
                refreshTopIcon(ICON_TYPE_NONE)
            }

            4 -> {
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.GONE
                refreshTopIcon(ICON_TYPE_NONE)
            }

            5 -> {
                // After status 0 and before any status 7, a status 5 leaves the banner showing the
                // status-0 text.
                if (isBleOpen) {
                    requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_claim).text =
                        getString(R.string.wifi_blood_pressure_connect_fail)
                    refreshTopIcon(ICON_TYPE_ALERT)
                }
            }

            6 -> {
                wifiState = false
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_claim).text =
                    getString(R.string.wifi_config_not)
                refreshTopIcon(ICON_TYPE_ALERT)
            }

            7 -> {
                isBleOpen = true
                // Hides the banner but leaves the icon as it was.
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.GONE
            }

            // Acts only if status 6 came earlier. It then restores wifiState and clears the banner
            // and icon.
            8 -> if (!wifiState) {
                wifiState = true
                requireView().findViewById<ConstraintLayout>(R.id.cons_claim).visibility = View.GONE
                refreshTopIcon(ICON_TYPE_NONE)
            }

            else -> {}
        }
    }


    private fun refreshTopIcon(type: Int) {
        when (type) {
            ICON_TYPE_CLAIM -> {
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(),
                    R.drawable.sphygmomanometer_ble_wifi_tips_ic)
                if (drawable != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so the bounds
                    // are set to its intrinsic minimum size first.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                }
                requireView().findViewById<TextView>(R.id.tv_claim).setCompoundDrawables(drawable, null, null, null)
            }

            ICON_TYPE_ALERT -> {
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(),
                    R.drawable.sphygmomanometer_ble_wifi_warm_ic)
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                }
                requireView().findViewById<TextView>(R.id.tv_claim).setCompoundDrawables(drawable, null, null, null)
            }

            ICON_TYPE_NONE -> {
                // Removes any left icon, leaving text only.
                requireView().findViewById<TextView>(R.id.tv_claim).setCompoundDrawables(null, null, null, null)
            }
        }
    }


    fun bindServer(bleServer: ELinkBleServer) {
        mBluetoothService = bleServer
    }


    /**
     * Rows read dataList and mUnit when they are bound, so changes to either show only after
     * notifyDataSetChanged.
     */
    inner class SRAdapter : RecyclerView.Adapter<SRHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SRHolder {
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.sphymometer_wifi_rv_sphy_record_item, parent, false)
            return SRHolder(itemView)
        }

        override fun onBindViewHolder(
            holder: SRHolder,
            position: Int,
        ) {
            val pair: Pair<User, List<SphyRecord>> = dataList.get(position)
            holder.itemView.findViewById<SphyLineChartView>(R.id.sphyLineChartView).setValues(pair.second)
            // The unit label comes from SphyUnitUtil for the current code, with null treated as 0.
            val unitString = SphyUnitUtil.getBloodPressureUnitStr(mUnit ?: 0)
            holder.itemView.findViewById<SphyLineChartView>(R.id.sphyLineChartView).setShowIsKpa(mUnit == 1)
            holder.itemView.findViewById<SphyLineChartView>(R.id.sphyLineChartView).setUnitString(unitString)
            holder.itemView.findViewById<TextView>(R.id.whose).text = pair.first.nickname
            val user: User = pair.first
            // Draws the user's avatar at size 100 from the photo and sex, with the age worked out
            // from the birthday.
            AvatarUtils.showAvatar(context, holder.itemView.findViewById<RoundBgTextView>(R.id.avatar),
                100,
                user.photo,
                user.sex,
                TimeUtils.getAge(user.birthday))
            holder.itemView.findViewById<TextView>(R.id.view_more).text =
                getString(R.string.check_more_date_bt) + " > >"
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    /**
     * Listeners are attached once per holder. They look up the row by adapterPosition at click
     * time, so a recycled holder opens the user it currently shows.
     */
    inner class SRHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<SphyLineChartView>(R.id.sphyLineChartView).setOnClickListener {
                context?.let { ctx ->
                    with(Intent(ctx, WhoseSphyListActivity::class.java)) {
                        val pair: Pair<User, List<SphyRecord>> = dataList.get(adapterPosition)
                        putExtra("user_name", pair.first.nickname)
                        putExtra("subUserID", pair.first.subUserId)
                        putExtra("device_id", deviceId)
                        ctx.startActivity(this)
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.view_more).setOnClickListener {
                context?.let { ctx ->
                    with(Intent(ctx, WhoseSphyRecordActivity::class.java)) {
                        val pair: Pair<User, List<SphyRecord>> = dataList.get(adapterPosition)
                        putExtra("user_name", pair.first.nickname)
                        putExtra("subUserID", pair.first.subUserId)
                        putExtra("device_id", deviceId)
                        ctx.startActivity(this)
                    }
                }
            }
        }
    }
}
