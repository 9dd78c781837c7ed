/*
 * The presenter deletes chosen records by id, or all of a member's records on a device, and
 * reports success or failure to the view.
 */
package com.normevik.moduleWifiSphygmometer.record.contract

import com.normevik.greendaolib.bean.SphyRecord

interface SphyDeleteContract {
    interface View {
        fun onDeleteSuccess()
        fun onDeleteFailure()
    }

    interface Presenter {
        fun deleteSphyData(appUserId: Long, token: String, list: List<SphyRecord>, ids: String)
        fun deleteAllSphyData(appUserId: Long, token: String, subUserId: Long, deviceId: Long)
        fun detachView()
    }
}
