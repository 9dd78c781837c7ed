/*
 * Asks the server how many feedback replies the user has not read; the body, or null on failure,
 * reaches the listener through post.
 */
package com.normevik.httplib.app.user;

import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.OnHttpNewListener;
import com.normevik.httplib.RetrofitUtils;
import com.normevik.httplib.app.UserAPIService;
import com.normevik.httplib.app.bean.FeedbackDataCountBean;

import java.util.Map;

public class FeedbackHttpUtils extends BaseHttpUtils {

    public void getFeedbackCount(long appUserId, String token, OnHttpNewListener listener) {
        Map<String, Object> map = user(appUserId, token);
        // The service is created from the current Retrofit on each call, so a config change
        // applies at once.
        post(listener, FeedbackDataCountBean.class,
                RetrofitUtils.getRetrofit().create(UserAPIService.class).getFeedbackCount(map));
    }
}
