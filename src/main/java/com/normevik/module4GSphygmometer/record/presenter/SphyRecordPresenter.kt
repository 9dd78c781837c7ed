/*
 * Loads blood pressure records from the local database for display. getAllUserSphyDataByDevice
 * fetches all users, then queries one device's page of records for each user. It collects users
 * who have records into pairs and reports once every per-user query has answered. getSphyDataList
 * loads one user's page, either across all devices or for one device. Results are delivered on the
 * main thread, and detachView drops the view and disposes the two stored subscriptions.
 */
package com.normevik.module4GSphygmometer.record.presenter

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.bean.User
import com.normevik.module4GSphygmometer.ExtendKt
import com.normevik.module4GSphygmometer.record.contract.SphyRecordContract
import com.normevik.module4GSphygmometer.record.model.SphyDataModel
import com.normevik.module4GSphygmometer.test.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SphyRecordPresenter(var view: SphyRecordContract.View?): SphyRecordContract.Presenter {

    private val sphyDataModel: SphyDataModel by lazy { createSphyDataModel() }
    private val userModel: UserModel by lazy { createUserModel() }
    /**
     * Hold only the user query and the list query; the per-user record subscriptions are not
     * stored, so detachView does not dispose them.
     */
    private var disposable: Disposable?= null
    private var disposable1: Disposable?= null

    override fun getAllUserSphyDataByDevice(appUserId: Long, deviceId: Long, limit: Int, offset: Int) {
        // Shared by all per-user callbacks, so pairs appear in the order the queries finish, not
        // in user order.
        val deviceDataList = ArrayList<Pair<User, List<SphyRecord>>>()
        disposable = userModel.getAllUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { uList ->
                    ExtendKt.log_i("TAG", "getAllUserSphyDataByDevice uList size ${uList.size}")
                    // Local to this user-list emission and counts both successful and failed
                    // answers. With no users the loop runs zero times and no view method is
                    // called.
                    var completeCount = 0
                    for (i in 0 until uList.size) {
                        sphyDataModel.getSphyDataFromDbByDeviceAndSubUserId(deviceId, uList[i].subUserId, limit, offset)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ list ->
                                    completeCount++
                                    if (list.isNotEmpty())
                                        // Users with no records are left out. For example, 3 users
                                        // where one has no records give 2 pairs.
                                        deviceDataList.add(Pair(uList[i], list))
                                    // Whether the view gets the list or a failure depends on which
                                    // answer comes last. If the last answer succeeds, the list is
                                    // sent even when it is empty.
                                    if (completeCount == uList.size) {
                                        view?.onGetAllUserSphyDataByDevice(deviceDataList)
                                    }
                                }, {
                                    ++completeCount
                                    if (completeCount == uList.size) {
                                        // For example, if all 3 queries fail, the list is empty
                                        // and the failure is reported. If 2 succeeded and the last
                                        // failed, the partial list is sent.
                                        if (deviceDataList.isEmpty()) {
                                            view?.onGetAllUserSphyDataByDeviceFailure()
                                        }else{
                                            view?.onGetAllUserSphyDataByDevice(deviceDataList)
                                        }
                                    }
                                })
                    }
                }
    }

    override fun getSphyDataList(deviceId: Long?, subUserId: Long, limit: Int, offset: Int) {
        // A null deviceId selects the query across all of the user's devices.
        disposable1 = if (deviceId == null) {
            ExtendKt.log_i("TAG", "加载用户的所有数据--------------------------")
            sphyDataModel.getSphyDataFromDbBySubUserId(subUserId, limit, offset)
        } else {
            ExtendKt.log_i("TAG", "加载该用户该设备的所有数据--------------------------")
            sphyDataModel.getSphyDataFromDbByDeviceAndSubUserId(deviceId, subUserId, limit, offset)
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    view?.onGetSphyDataList(list)
                }, {
                    view?.onGetSphyDataListFailure()
                })
    }

    override fun detachView() {
        this.view = null
        // Disposing stops pending deliveries from these two queries to the main thread.
        disposable?.dispose()
        disposable1?.dispose()
    }
}
