/*
 * The presenter loads all users; the view receives the list or a notice that there are none.
 */
package com.normevik.sphygmometer.test.contract

import com.normevik.greendaolib.bean.User

interface UserContract {
    interface View {
        fun onAllUser(list: List<User>)
        fun onNoUser()
    }

    interface Presenter {
        fun getAllUser()
        fun detachView()
    }
}
