/*
 * Declares the signed-in user's feedback and friend endpoints for Retrofit. Each is a POST whose
 * map travels as query parameters, and each answer is parsed by Gson into a bean extending
 * BaseHttpBean.
 */
package com.normevik.httplib.app;

import com.normevik.httplib.app.bean.FeedbackDataCountBean;
import com.normevik.httplib.app.bean.FriendMessageBean;
import com.normevik.httplib.app.bean.HttpUserOtherBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UserAPIService {
    //未读的反馈回复数量
    @POST("api/feedback/getNoReadCount")
    Call<FeedbackDataCountBean> getFeedbackCount(@QueryMap Map<String, Object> params);

    //查询用户是否存在
    @POST("api/friend/queryUserIsExist")
    Call<HttpUserOtherBean> queryUserIsExist(@QueryMap Map<String, Object> params);

    //未读的好友消息
    @POST("api/friend/getMyMessageNoRead")
    Call<FriendMessageBean> getMyMessageNoRead(@QueryMap Map<String, Object> params);
}
