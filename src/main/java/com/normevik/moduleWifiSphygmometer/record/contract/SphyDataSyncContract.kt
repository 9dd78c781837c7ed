/*
 * Sync callback pair: the presenter syncs data, and the view learns whether anything changed.
 */
package com.normevik.moduleWifiSphygmometer.record.contract

interface SphyDataSyncContract {
    interface View {
        fun onSyncDataComplete(isChanged: Boolean)
    }

    interface Presenter {
        fun syncData()
        fun detachView()
    }
}
