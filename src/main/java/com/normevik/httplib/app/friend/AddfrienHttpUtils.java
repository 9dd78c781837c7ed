/*
 * Sends the friend calls: looking a user up by id and paging the user's unread friend messages.
 * Both start from the signed-in parameters and create a UserAPIService from the current Retrofit
 * on each call. On a failure the listener's onFailed runs without any argument.
 */
package com.normevik.httplib.app.friend;

import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.RetrofitUtils;
import com.normevik.httplib.app.UserAPIService;
import com.normevik.httplib.app.bean.FriendMessageBean;
import com.normevik.httplib.app.bean.HttpUserOtherBean;

import java.util.Map;

public class AddfrienHttpUtils extends BaseHttpUtils {

    private UserAPIService api() {
        return RetrofitUtils.getRetrofit().create(UserAPIService.class);
    }

    public void queryUserIsExist(long appUserId, String token, String userId, OnQueryUserIsExistListener listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("userId", userId);
        // A body with any code reaches onSuccess, even when no user exists, so the caller checks
        // the code and data there.
        enqueue(api().queryUserIsExist(map), listener::onSuccess, bean -> listener.onFailed());
    }

    public void getMyMessgeNoRead(long appUserId, String token, int page, int size, OnFriendMessage listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("page", page);
        map.put("size", size);
        enqueue(api().getMyMessageNoRead(map), listener::onSuccess, bean -> listener.onFailed());
    }

    public interface OnQueryUserIsExistListener {
        void onSuccess(HttpUserOtherBean bean);

        void onFailed();
    }

    public interface OnFriendMessage {
        void onSuccess(FriendMessageBean bean);

        void onFailed();
    }
}
