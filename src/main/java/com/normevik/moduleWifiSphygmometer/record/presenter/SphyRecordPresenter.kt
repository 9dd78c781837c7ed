/*
 * Reads blood pressure records from the local database through SphyDataModel and hands them to the
 * view on the main thread. getSphyDataList loads one user's page, optionally filtered by device.
 * getAllUserSphyDataByDevice runs one query per user for a single device and reports the non-empty
 * results together once every query has answered. detachView clears the view and disposes the two
 * stored subscriptions, but the per-user inner subscriptions are not stored and are not disposed.
 */
package com.normevik.moduleWifiSphygmometer.record.presenter

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.bean.User
import com.normevik.moduleWifiSphygmometer.log_i
import com.normevik.moduleWifiSphygmometer.record.contract.SphyRecordContract
import com.normevik.sphygmometer.record.model.SphyDataModel
import com.normevik.moduleWifiSphygmometer.test.model.UserModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SphyRecordPresenter(private var view: SphyRecordContract.View?) : SphyRecordContract.Presenter {
    private val sphyDataModel: SphyDataModel by lazy { SphyDataModel() }
    private val userModel: UserModel by lazy { UserModel() }
    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null

    override fun getSphyDataList(deviceId: Long?, subUserId: Long, limit: Int, offset: Int) {
        // A null deviceId loads all of the user's records; otherwise only that device's records
        // are loaded.
        val observable = if (deviceId == null) {
            log_i("TAG", "加载用户的所有数据--------------------------")
            sphyDataModel.getSphyDataFromDbBySubUserId(subUserId, limit, offset)
        } else {
            log_i("TAG", "加载该用户该设备的所有数据--------------------------")
            sphyDataModel.getSphyDataFromDbByDeviceAndSubUserId(deviceId, subUserId, limit, offset)
        }
        // Each call replaces disposable1 without disposing the previous subscription.
        disposable1 = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onGetSphyDataList(it)
                }, {
                    view?.onGetSphyDataListFailure()
                })
    }

    /**
     * 根据设备加载所有用户的数据
     */
    override fun getAllUserSphyDataByDevice(appUserId: Long, deviceId: Long, limit: Int, offset: Int) {
        // Shared by all the per-user callbacks; they all run on the main thread, so the adds and
        // counter updates happen on a single thread.
        val list = ArrayList<Pair<User, List<SphyRecord>>>()
        disposable = userModel.allUser.observeOn(AndroidSchedulers.mainThread())
                .subscribe { uList ->
                    log_i("TAG", "getAllUserSphyDataByDevice uList size " + uList.size)
                    // Counts both successes and errors, so exactly one report follows the last
                    // answer. If uList is empty, the loop never runs and the view is never told.
                    var completeCount = 0
                    for (i in uList.indices) {
                        sphyDataModel.getSphyDataFromDbByDeviceAndSubUserId(deviceId, uList[i].subUserId, limit, offset)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    completeCount++
                                    if (it.isNotEmpty()) {
                                        // Users with no records are left out, and pairs are added
                                        // in completion order rather than uList order. Example:
                                        // three users answer with 5 records, none, and an error,
                                        // giving one pair.
                                        list.add(Pair(uList[i], it))
                                    }
                                    // When the last answer is a success, the view receives the
                                    // list even if it is empty.
                                    if (completeCount == uList.size) {
                                        view?.onGetAllUserSphyDataByDevice(list)
                                    }
                                }, {
                                    completeCount++
                                    if (completeCount == uList.size) {
                                        // When the last answer is an error, an empty list is
                                        // reported as failure; otherwise the collected pairs are
                                        // still delivered.
                                        if (list.isEmpty()) {
                                            view?.onGetAllUserSphyDataByDeviceFailure()
                                        } else {
                                            view?.onGetAllUserSphyDataByDevice(list)
                                        }
                                    }
                                })
                    }

                }


    }


    override fun detachView() {
        view = null
        disposable?.dispose()
        disposable1?.dispose()
    }
}
