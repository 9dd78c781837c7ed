package com.normevik.moduleWifiSphygmometer.record.contract

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.bean.User

interface SphyRecordContract {
    /**
     * Each screen overrides the answers of the calls it makes.
     */
    interface View {
        fun onGetAllUserSphyDataByDevice(list: ArrayList<Pair<User, List<SphyRecord>>>) {}
        fun onGetAllUserSphyDataByDeviceFailure() {}
        fun onGetSphyDataList(list: List<SphyRecord>) {}
        fun onGetSphyDataListFailure() {}
    }

    interface Presenter {
        /**
         * The newest limit records of each family member on the device (the chart of a row).
         */
        fun getAllUserSphyDataByDevice(appUserId: Long, deviceId: Long, limit: Int = 7, offset: Int = 0)
        fun getSphyDataList(deviceId: Long?, subUserId: Long, limit: Int, offset: Int)
        fun detachView()
    }
}
