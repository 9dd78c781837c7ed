/*
 * Asks UserModel for all users, moves delivery to the Android main thread and passes the result to
 * the view. detachView disposes the held subscription and clears the view, so any later callback
 * finds a null view and does nothing.
 */
package com.normevik.sphygmometer.test.presenter

import com.normevik.sphygmometer.test.contract.UserContract
import com.normevik.moduleWifiSphygmometer.test.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class UserPresenter(view: UserContract.View):UserContract.Presenter {
    private var view: UserContract.View?=view
    private val userModel:UserModel by lazy {  UserModel() }
    private var disposable: Disposable? = null

    override fun getAllUser() {
        disposable = userModel.getAllUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.onAllUser(it)
                }, {
                    view?.onNoUser()
                },{
                    view?.onNoUser()
                })

    }

    override fun detachView() {
        disposable?.dispose()
        disposable = null
        view = null
    }

}
