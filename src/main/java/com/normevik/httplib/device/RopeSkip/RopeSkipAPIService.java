/*
 * Retrofit declaration of the rope-skip server calls: Retrofit turns each method into a Call whose
 * answer is parsed into the bean named in its type. Every call is a POST that sends its arguments
 * as URL query parameters taken from the map, not as a request body. Retrofit rejects a map entry
 * whose value is null, so callers must leave such keys out. Instances come from
 * RopeSkipAPIServiceIm.httpPost().
 */
package com.normevik.httplib.device.RopeSkip;

import com.normevik.httplib.BaseHttpBean;
import com.normevik.httplib.device.RopeSkip.Bean.AddChallengeBean;
import com.normevik.httplib.device.RopeSkip.Bean.AddRopeSkipBean;
import com.normevik.httplib.device.RopeSkip.Bean.ChallengeBean;
import com.normevik.httplib.device.RopeSkip.Bean.LeaderBoardBean;
import com.normevik.httplib.device.RopeSkip.Bean.RopeSkipHistoryBean;
import com.normevik.httplib.device.RopeSkip.Bean.UserLeaderBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface RopeSkipAPIService {
    @POST("api/ropeSkip/getRopeSkipData")
    Call<RopeSkipHistoryBean> getRopeSkipData(@QueryMap Map<String, Object> params);

    @POST("api/ropeSkip/addRopeSkipData")
    Call<AddRopeSkipBean> postRopeSkipData(@QueryMap Map<String, Object> params);

    /**
     * The answer carries no payload, only the BaseHttpBean fields such as the code.
     */
    @POST("api/ropeSkip/delRopeSkipData")
    Call<BaseHttpBean> delRopeSkipData(@QueryMap Map<String, Object> params);

    @POST("api/ropeSkip/addChallenge")
    Call<AddChallengeBean> addChallengeData(@QueryMap Map<String, Object> params);

    @POST("api/ropeSkip/getChallenge")
    Call<ChallengeBean> getChallengeData(@QueryMap Map<String, Object> params);

    @POST("api/ropeSkip/getLeaderBoard")
    Call<LeaderBoardBean> getLeaderBoard(@QueryMap Map<String, Object> params);

    /**
     * The method name differs from the path; the answer parses into UserLeaderBean.
     */
    @POST("api/ropeSkip/getUserLeaderBoard")
    Call<UserLeaderBean> getUserList(@QueryMap Map<String, Object> params);
}
