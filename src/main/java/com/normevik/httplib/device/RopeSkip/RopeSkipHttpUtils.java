/*
 * Wraps the rope-skip backend calls: each public method fills a parameter map, takes the shared
 * Retrofit proxy from RopeSkipAPIServiceIm, enqueues the call asynchronously and answers through
 * one of the listener interfaces declared at the end. Transport errors, a missing body and missing
 * data all end in the same argument-less onFail, so callers cannot tell them apart. Every
 * onResponse handler except getUserLeaderBoard's first hands the request and parsed body to
 * requestLog. AddHistory and getLeaderBoardData also send utcTimeZone, the whole-hour UTC offset
 * from getTimeZone. The class has no fields, so calls share no state here.
 */
package com.normevik.httplib.device.RopeSkip;

import android.icu.util.TimeZone;

import com.normevik.httplib.BaseHttpBean;
import com.normevik.httplib.device.RopeSkip.Bean.AddChallengeBean;
import com.normevik.httplib.device.RopeSkip.Bean.AddRopeSkipBean;
import com.normevik.httplib.device.RopeSkip.Bean.ChallengeBean;
import com.normevik.httplib.device.RopeSkip.Bean.ChallengeData;
import com.normevik.httplib.device.RopeSkip.Bean.LeaderBoardBean;
import com.normevik.httplib.device.RopeSkip.Bean.LeaderBoardData;
import com.normevik.httplib.device.RopeSkip.Bean.RopeSkipBean;
import com.normevik.httplib.device.RopeSkip.Bean.RopeSkipHistoryBean;
import com.normevik.httplib.device.RopeSkip.Bean.UserLeaderBean;
import com.normevik.httplib.utils.HttpLog;
import com.normevik.httplib.utils.JsonHelper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RopeSkipHttpUtils {
    //获取历史数据
    public void getHistory(long appUserId,long subUserId, String token,  long deviceId, int maxId, OnGetHistoryListener onGetHistoryListener){
        Map<String, Object> map = new HashMap<>();
        // The listener must be non-null, because the callbacks below call it without a check.
        final OnGetHistoryListener listener = onGetHistoryListener;
        map.put("appUserId", appUserId);
        map.put("subUserId", subUserId);
        map.put("token",  token);
        map.put("deviceId",deviceId);
        map.put("maxId", maxId);
        // The paging flag is fixed at 0, maxId is passed through unchanged, and no page size is
        // sent.
        map.put("isUsePage", 0);
        Call<RopeSkipHistoryBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().getRopeSkipData(map);
        call.enqueue(new Callback<RopeSkipHistoryBean>() {
            @Override
            public void onResponse(Call<RopeSkipHistoryBean> call, Response<RopeSkipHistoryBean> response) {
                RopeSkipHistoryBean historyBean = response.body();
                requestLog(call,response.body());
                // A missing body (Retrofit leaves body() null on a non-2xx status) or missing data
                // goes to onFail.
                if (historyBean == null || historyBean.getData() == null) {
                    listener.onFail();
                } else {
                    List<RopeSkipBean> list = historyBean.getData().getList();
                    // An empty or null list is also reported as onFail, so "no records" and an
                    // error look the same to the caller.
                    if (list != null && list.size() > 0) {
                        listener.onSuccess(list);
                    } else {
                        listener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(Call<RopeSkipHistoryBean> call, Throwable t) {
                listener.onFail();
            }
        });
    }
    public void AddHistory(long appUserId, String token, long subUserId, long deviceId, long dataFrom, long uploadTime, Integer totalNum, Integer totalTime, Integer totalCal, Integer stopNum, Integer avgNum, Integer maxNum, Integer maxLoopNum, String stopDetailJson, Integer skipModel, Integer skipModelValue, String allDetailJSON, String allDetailJSON2, Integer vsModel, Integer vsResult, OnAddHistoryListener onAddHistoryListener){
        // totalNum, totalTime and totalCal are required: if any is null, onFail is called at once
        // (only when the listener is non-null) and no request is made.
        if (totalNum == null || totalTime == null || totalCal == null){
            if (onAddHistoryListener != null) {
                onAddHistoryListener.onFail();
            }
            return;
        }

        final OnAddHistoryListener listener = onAddHistoryListener;
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId",appUserId);
        map.put("token", token);
        map.put("appUserId",appUserId);
        map.put("subUserId",subUserId);
        map.put("deviceId",deviceId);
        map.put("dataFrom",dataFrom);
        map.put("uploadTime",uploadTime);
        map.put("totalNum",totalNum);
        map.put("totalTime",totalTime);
        map.put("totalCal",totalCal);
        // The offset is sent as text, for example "8" or "-5".
        map.put("utcTimeZone", getTimeZone());
        // Optional metrics are added only when non-null, so an absent value leaves its key out of
        // the request rather than sending it empty.
        if (stopNum != null) {
            map.put("stopNum",stopNum);
        }
        if (avgNum != null) {
            map.put("avgNum",avgNum);
        }
        if (maxNum != null) {
            map.put("maxNum",maxNum);
        }
        if (maxLoopNum != null) {
            map.put("maxLoopNum",maxLoopNum);
        }
        if (stopDetailJson != null) {
            map.put("stopDetailJson",stopDetailJson);
        }
        map.put("skipModel",skipModel);
        map.put("skipModelValue",skipModelValue);
        if (allDetailJSON != null) {
            map.put("allDetailJSON",allDetailJSON);
        }
        if (allDetailJSON2 != null) {
            map.put("allDetailJSON2",allDetailJSON2);
        }
        if (vsModel != null) {
            map.put("vsModel",vsModel);
        }
        if (vsResult != null) {
            map.put("vsResult",vsResult);
        }
        Call<AddRopeSkipBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().postRopeSkipData(map);
        call.enqueue(new Callback<AddRopeSkipBean>() {
            @Override
            public void onResponse(Call<AddRopeSkipBean> call, Response<AddRopeSkipBean> response) {
                AddRopeSkipBean addRopeSkipBean = response.body();
                HttpLog.i("接收到的数据:" + JsonHelper.toJsonString(addRopeSkipBean));
                requestLog(call, response.body());
                // Success needs a body with non-null data; any other outcome, including a failed
                // HTTP status, ends in onFail.
                if (addRopeSkipBean == null || addRopeSkipBean.getData() == null) {
                    listener.onFail();
                } else {
                    // Success fires two callbacks in order: first the whole saved record, then its
                    // id, so a listener sees onSuccess(RopeSkipBean) before onSuccess(long).
                    listener.onSuccess(addRopeSkipBean.getData());
                    listener.onSuccess(addRopeSkipBean.getData().getId());
                }
            }

            @Override
            public void onFailure(Call<AddRopeSkipBean> call, Throwable t) {
                // Transport failures log only the throwable's message before reporting onFail.
                HttpLog.i("接收到的数据:" + t.getMessage());
                listener.onFail();
            }
        });
    }
    /*
    * 删除历史数据
    * */
    public void delHistory(long appUserId, String token, long ids, final OnAddHistoryListener addHistoryListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("token", token);
        // Only one record id can be sent, as a single long under ids.
        map.put("ids",ids);

        Call<BaseHttpBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().delRopeSkipData(map);
        call.enqueue(new Callback<BaseHttpBean>() {
            @Override
            public void onResponse(Call<BaseHttpBean> call, Response<BaseHttpBean> response) {
                requestLog(call, response.body());
                // Unlike the other calls, success here is judged by the body's code field:
                // anything but 200, or no body, is a failure.
                if (response.body() == null||response.body().getCode()!=200) {
                    addHistoryListener.onFail();
                }else {
                    // The delete returns no record, so 0 is passed as the id, and
                    // onSuccess(RopeSkipBean) is never called on this path.
                    addHistoryListener.onSuccess(0L);
                }
            }
            @Override
            public void onFailure(Call<BaseHttpBean> call, Throwable t) {
                HttpLog.i("接收到的数据:" + t.getMessage());
                addHistoryListener.onFail();
            }
        });
    }

    /**
     * 添加PK数据
     */
    public void addChallengeData(Map<String, Object> map, OnAddChallengeListener onAddChallengeListener) {
        final OnAddChallengeListener listener = onAddChallengeListener;
        // The caller's map is sent as it is, with no utcTimeZone or other fields added.
        Call<AddChallengeBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().addChallengeData(map);
        call.enqueue(new Callback<AddChallengeBean>() {
            @Override
            public void onResponse(Call<AddChallengeBean> call, Response<AddChallengeBean> response) {
                requestLog(call, response.body());
                if (response.body() == null || response.body().getData() == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<AddChallengeBean> call, Throwable t) {
                listener.onFail();
            }
        });
    }

    /**
     * 获取 PK数据
     */
    public void getChallengeData(long appUserId, String token, long subUserId, OnGetChallengeListener onGetChallengeListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("token", token);
        map.put("subUserId", subUserId);
        // This method always sends serviceType as 1.
        map.put("serviceType", 1);
        final OnGetChallengeListener listener = onGetChallengeListener;
        Call<ChallengeBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().getChallengeData(map);
        call.enqueue(new Callback<ChallengeBean>() {
            @Override
            public void onResponse(Call<ChallengeBean> call, Response<ChallengeBean> response) {
                requestLog(call, response.body());
                if (response.body() == null || response.body().getData() == null) {
                    listener.onFail();
                } else {
                    // Only successful responses are logged a second time here, in full.
                    HttpLog.i("接收数据:" + JsonHelper.toJsonString(response.body()));
                    listener.onSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ChallengeBean> call, Throwable t) {
                listener.onFail();
            }
        });
    }
    /**
     * 排行榜数据
     */
    public void getLeaderBoardData(Map<String, Object> map, OnLeaderBoardListener onLeaderBoardListener) {

        // Writes into the caller's map and overwrites any utcTimeZone already there; the map must
        // be mutable, or put throws (for example UnsupportedOperationException from Map.of).
        map.put("utcTimeZone", getTimeZone());
        final OnLeaderBoardListener listener = onLeaderBoardListener;
        Call<LeaderBoardBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().getLeaderBoard(map);
        call.enqueue(new Callback<LeaderBoardBean>() {
            @Override
            public void onResponse(Call<LeaderBoardBean> call, Response<LeaderBoardBean> response) {
                requestLog(call, response.body());
                if (response.body() == null||response.body().getData()==null) {
                    listener.onFail();
                }else {
                    HttpLog.i("接收数据:"+JsonHelper.toJsonString(response.body()));
                    listener.onSuccess(response.body().getData());
                }
            }
            @Override
            public void onFailure(Call<LeaderBoardBean> call, Throwable t) {
                listener.onFail();
            }
        });
    }
    /**
     * 获取指定子用户的段位数据
     */
    public void getUserLeaderBoard(long appUserId, String token, long subUserId, OnLeaderBoardUserListener onLeaderBoardUserListener) {
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", appUserId);
        map.put("token", token);
        // subUserId is not sent: the request fetches the list for the whole app user, and the
        // match is made on the client below.
        final OnLeaderBoardUserListener listener = onLeaderBoardUserListener;
        Call<UserLeaderBean> call = RopeSkipAPIServiceIm.getInstance().httpPost().getUserList(map);
        call.enqueue(new Callback<UserLeaderBean>() {
            @Override
            public void onResponse(Call<UserLeaderBean> call, Response<UserLeaderBean> response) {
                if (response.body() == null || response.body().getData() == null) {
                    listener.onFail();
                } else {
                    // Linear scan: the first entry whose sub-user id equals subUserId wins, and
                    // the return stops the loop so onFail is not also called.
                    for (UserLeaderBean.UserLeader userLeader : response.body().getData()) {
                        if (userLeader.getSubUserId() == subUserId) {
                            listener.onSuccess(userLeader);
                            return;
                        }
                    }
                    // No match, including an empty list, ends in onFail.
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(Call<UserLeaderBean> call, Throwable t) {
                listener.onFail();
            }
        });
    }

    /**
     * Copies the request body into an okio Buffer to read it as text in the platform default
     * charset, then logs the URL, that text and the response serialized by JsonHelper.
     */
    private void requestLog(Call call, BaseHttpBean baseHttpBean) {
        try {
            RequestBody requestBody = call.request().body();
            // A call without a body logs only the response.
            if (requestBody != null) {
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);
                HttpLog.i("发送数据:url:" + call.request().url().toString() + " \n内容:" + requestBuffer.readString(Charset.defaultCharset()));
            }
            HttpLog.i("接收到的数据:" + JsonHelper.toJsonString(baseHttpBean));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得手机时区
     * @return
     */
    private String getTimeZone(){
        // The result is the whole-hour part of the offset as text; minutes are dropped, so a
        // +05:30 zone gives "5".
        int phoneTimeZone;
        try {
            TimeZone zone = TimeZone.getDefault();
            // Stays 0 when the name is plain "GMT", which neither branch below changes.
            phoneTimeZone = 0;
            //名称形如 GMT+08:00，取其中的小时部分
            String s = zone.getDisplayName(false, 5);
            if (s.contains("+")) {
                // For "GMT+08:00", splitting on "+" gives "08:00", splitting on ":" gives "08",
                // which parses as 8 and is returned as "8".
                phoneTimeZone = Integer.parseInt(s.split("\\+")[1].split(":")[0]);
            } else if (!s.equals("GMT")) {
                // For "GMT-05:00", removing "GMT" leaves "-05:00", and the part before ":" is
                // "-05", which parses as -5.
                phoneTimeZone = Integer.parseInt(s.replace("GMT", "").split(":")[0]);
            }
        } catch (Exception e) {
            // Any failure, such as a name shape that makes parseInt or a split index fail, falls
            // back to "8".
            return 8+"";
        }
        return phoneTimeZone+"";
    }


    /**
     * 历史数据获取回调
     */
    public interface OnGetHistoryListener {
        /**
         * Called only with a non-empty list; every other outcome is onFail.
         */
        void onSuccess(List<RopeSkipBean> data);
        void onFail();
    }

    /**
     * 添加数据回调
     */
    public interface OnAddHistoryListener {
        /**
         * On success AddHistory calls both overloads, the RopeSkipBean one first; delHistory calls
         * only this one, with 0.
         */
        void onSuccess(long id);
        void onSuccess(RopeSkipBean data);
        void onFail();
    }
    public interface OnAddChallengeListener {
        void onSuccess(ChallengeData data);
        void onFail();
    }
    public interface OnGetChallengeListener {
        void onSuccess(List<ChallengeData> list);
        void onFail();
    }
    public interface OnLeaderBoardListener {
        /**
         * Called whenever the data is non-null; the list itself is not checked, so it may be
         * empty.
         */
        void onSuccess(List<LeaderBoardData> leaderBoardBean);
        void onFail();
    }
    public interface OnLeaderBoardUserListener {
        /**
         * Receives only the entry that matches the requested subUserId.
         */
        void onSuccess(UserLeaderBean.UserLeader userLeaderBean);
        void onFail();
    }
}
