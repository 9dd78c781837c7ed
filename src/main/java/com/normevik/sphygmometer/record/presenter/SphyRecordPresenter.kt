/*
 * Loads blood-pressure records from the local store through SphyDataModel and hands them to the
 * view on the Android main thread. One path gathers a device's records for every user returned by
 * UserModel. It sends one query per user and reports once every query has answered. The other path
 * loads one page of a sub-user's records, with or without a device filter, passing limit and
 * offset straight to the model. detachView drops the view and disposes the subscriptions kept in
 * disposable and disposable1.
 */
package com.normevik.sphygmometer.record.presenter

import com.normevik.greendaolib.bean.SphyRecord
import com.normevik.greendaolib.bean.User
import com.normevik.sphygmometer.log_i
import com.normevik.sphygmometer.record.contract.SphyRecordContract
import com.normevik.sphygmometer.record.model.SphyDataModel
import com.normevik.sphygmometer.test.model.UserModel
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SphyRecordPresenter(private var view: SphyRecordContract.View?) : SphyRecordContract.Presenter {

    private val sphyDataModel: SphyDataModel by lazy {
        createSphyDataModel()
    }
    private val userModel: UserModel by lazy{
        createUserModel()
    }
    private var disposable: Disposable? = null
    private var disposable1: Disposable? = null
    override fun getAllUserSphyDataByDevice(appUserId: Long, deviceId: Long, limit: Int, offset: Int) {
        // Shared by all per-user queries; every callback is observed on the main thread, so this
        // list and completeCount are only touched from one thread.
        val deviceDataList = ArrayList<Pair<User, List<SphyRecord>>>()
        disposable = userModel.allUser.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                log_i("TAG","getAllUserSphyDataByDevice uList size ${it.size}")
                // Counts answered queries, both successes and errors. For example, with users A, B
                // and C, where A has two records, B has none and C fails, the count reaches 3 on
                // the last answer and the view receives one pair, for A. A query whose Maybe
                // completes without a value calls neither lambda and is never counted. With no
                // users the loop does not run and the view is not called.
                var completeCount = 0
                for(i in it.indices){
                    sphyDataModel.getSphyDataFromDbByDeviceAndSubUserId(deviceId,it[i].subUserId,limit, offset)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({list ->
                            completeCount++
                            //避免查询不到的加入数据
                            if(list.isNotEmpty()){
                                deviceDataList.add(Pair(it[i], list))
                            }
                            // If the last answer is a success, the collected list is sent even
                            // when it is empty.
                            if(completeCount == it.size){
                                view?.onGetAllUserSphyDataByDevice(deviceDataList)
                            }
                        },{_ ->
                            completeCount++
                            if(completeCount == it.size){
                                // Failure is reported only when the last answer is an error and no
                                // user produced records.
                                if(deviceDataList.isEmpty()){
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
        // A null deviceId loads the sub-user's records across all devices; otherwise only that
        // device's records are loaded.
        val sphyDataFromDbBySubUserId: Maybe<List<SphyRecord>> = if (deviceId == null) {
            log_i("TAG","加载用户的所有数据--------------------------")
            sphyDataModel.getSphyDataFromDbBySubUserId(subUserId, limit, offset)
        } else {
            log_i("TAG","加载该用户该设备的所有数据--------------------------")
            sphyDataModel.getSphyDataFromDbByDeviceAndSubUserId(deviceId, subUserId, limit, offset)
        }
        // Kept so detachView can dispose this query.
        disposable1 = sphyDataFromDbBySubUserId
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onGetSphyDataList(it)
                }, {
                    view?.onGetSphyDataListFailure()
                })
    }

    override fun detachView() {
        view = null
        disposable?.dispose()
        disposable1?.dispose();
    }
}
