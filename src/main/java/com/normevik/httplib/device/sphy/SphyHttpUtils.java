/*
 * Builds each blood pressure request from user(appUserId, token), adds only the parameters the
 * caller set, and enqueues it through BaseHttpUtils.enqueue with one success and one failure
 * callback. getClaimList is the only method that checks the code itself; the other four pass the
 * raw bean to onSuccess and leave the check to the caller. Every call builds a fresh map, while
 * all calls share one lazily created SphyAPIService.
 */
package com.normevik.httplib.device.sphy;

import com.normevik.httplib.BaseHttpUtils;
import com.normevik.httplib.RetrofitUtils;
import com.normevik.httplib.device.sphy.bean.AddSphyBean;
import com.normevik.httplib.device.sphy.bean.DeleteSphyBean;
import com.normevik.httplib.device.sphy.bean.HttpSphyClaimBean;
import com.normevik.httplib.device.sphy.bean.ListSphyBean;

import java.util.Map;

/**
 * Blood pressure records on the server. Each answer with a body reaches onSuccess, where the
 * caller checks its code; no body or a failed request reaches onFailed (with null), except for
 * the claim list (see getClaimList).
 */
public class SphyHttpUtils extends BaseHttpUtils {
    private SphyAPIService mAPIService;

    /**
     * The service is created on first use and kept for the life of this instance.
     */
    private SphyAPIService api() {
        if (mAPIService == null) {
            mAPIService = RetrofitUtils.getRetrofit().create(SphyAPIService.class);
        }
        return mAPIService;
    }

    private static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * Readings the device sent that no family member has claimed yet. onSuccess only with code
     * 200 and data; onFailed otherwise, never with null.
     */
    public void getClaimList(long appUserId, String token, long deviceId, long maxTime, OnSphyClaimListListener listener) {
        Map<String, Object> map = user(appUserId, token);
        map.put("deviceId", deviceId);
        map.put("maxTime", maxTime);
        enqueue(api().getClaimList(map), bean -> {
            // Code 200 with null data also goes to onFailed, so onSuccess can call getData()
            // without a null check; the list inside data may still be null.
            if (bean.getCode() == 200 && bean.getData() != null) {
                listener.onSuccess(bean);
            } else {
                listener.onFailed(bean);
            }
        }, bean -> listener.onFailed(bean == null ? new HttpSphyClaimBean() : bean));
    }

    /**
     * The user's records created after maxTime, optionally of one sub user or device, optionally
     * one page.
     */
    public void getListSphy(long appUserId, String token, Long subUserId, Long deviceId, Long maxTime,
                            Integer page, Integer pageSize, OnListSphyListener listener) {
        // Every filter is boxed, so null means not set. For example, subUserId 3 and pageSize 20
        // with the rest null send only subUserId=3 and pageSize=20 besides the user keys.
        Map<String, Object> map = user(appUserId, token);
        putIfSet(map, "subUserId", subUserId);
        putIfSet(map, "deviceId", deviceId);
        putIfSet(map, "maxTime", maxTime);
        putIfSet(map, "page", page);
        putIfSet(map, "pageSize", pageSize);
        // There is no code check here: a non-200 answer with a body still reaches onSuccess, and a
        // failure reaches onFailed with null.
        enqueue(api().getListSphy(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * Fields left null are not sent. createTime is primitive and always sent, so a caller cannot
     * omit it. sys and dia go out as strings, while pul and the other codes go out as integers.
     */
    public void postAddSphy(long appUserId, String token, Long deviceId, Long subUserId, String dia, Integer unit, Integer point,
                            String sys, Integer pul, Integer medicine, Integer feel, long createTime, OnAddSphyListener listener) {
        Map<String, Object> map = user(appUserId, token);
        putIfSet(map, "deviceId", deviceId);
        putIfSet(map, "subUserId", subUserId);
        putIfSet(map, "dia", dia);
        putIfSet(map, "unit", unit);
        putIfSet(map, "point", point);
        putIfSet(map, "sys", sys);
        putIfSet(map, "pul", pul);
        putIfSet(map, "medicine", medicine);
        putIfSet(map, "feel", feel);
        map.put("createTime", createTime);
        enqueue(api().postAddSphy(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * @param ids server ids (bpId) separated by ","
     */
    public void postDeleteSphy(long appUserId, String token, String ids, OnDeleteSphyListener listener) {
        // The ids travel as one string, so for example "12,15,20" names three records in a single
        // request.
        Map<String, Object> map = user(appUserId, token);
        map.put("ids", ids);
        enqueue(api().postDeleteSphy(map), listener::onSuccess, listener::onFailed);
    }

    public void postDeleteAllSphy(long appUserId, String token, long subUserId, long deviceId, OnDeleteAllSphyListener listener) {
        Map<String, Object> map = user(appUserId, token);
        // Both ids are primitives and always sent; a 0 goes out as 0 and is not dropped.
        map.put("subUserId", subUserId);
        map.put("deviceId", deviceId);
        enqueue(api().postDeleteAllSphy(map), listener::onSuccess, listener::onFailed);
    }

    /**
     * The only listener whose onFailed never receives null.
     */
    public interface OnSphyClaimListListener {
        void onSuccess(HttpSphyClaimBean data);

        void onFailed(HttpSphyClaimBean data);
    }

    public interface OnListSphyListener {
        void onSuccess(ListSphyBean data);

        void onFailed(ListSphyBean data);
    }

    public interface OnAddSphyListener {
        void onSuccess(AddSphyBean data);

        void onFailed(AddSphyBean data);
    }

    public interface OnDeleteSphyListener {
        void onSuccess(DeleteSphyBean data);

        void onFailed(DeleteSphyBean data);
    }

    /**
     * This has the same shape as OnDeleteSphyListener but is a separate type. A class that
     * implements both has a single onSuccess serving both delete calls.
     */
    public interface OnDeleteAllSphyListener {
        void onSuccess(DeleteSphyBean data);

        void onFailed(DeleteSphyBean data);
    }
}
