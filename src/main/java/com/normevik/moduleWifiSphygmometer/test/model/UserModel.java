package com.normevik.moduleWifiSphygmometer.test.model;

import com.normevik.greendaolib.bean.User;
import com.normevik.greendaolib.db.DBHelper;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

/**
 * The family members (main user first), read on the io scheduler; completes empty when there are none.
 */
public class UserModel {
    public Maybe<List<User>> getAllUser() {
        return Maybe.<List<User>>create(emitter -> {
            List<User> list = DBHelper.getInstance().findUserList();
            if (list.isEmpty()) {
                emitter.onComplete();
            } else {
                emitter.onSuccess(list);
            }
        }).subscribeOn(Schedulers.io());
    }
}
