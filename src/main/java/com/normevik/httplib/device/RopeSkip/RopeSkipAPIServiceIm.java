/*
 * Hands out one shared RopeSkipAPIService, created lazily from the Retrofit that RetrofitUtils
 * provides. resetAPIService drops it, so the next httpPost builds a new one.
 */
package com.normevik.httplib.device.RopeSkip;

import com.normevik.httplib.RetrofitUtils;

public class RopeSkipAPIServiceIm {
    private static RopeSkipAPIServiceIm sAPIServiceIm;
    private RopeSkipAPIService mAPIService;
    public static RopeSkipAPIServiceIm getInstance(){
        if (sAPIServiceIm == null) {
            sAPIServiceIm = new RopeSkipAPIServiceIm();
        }
        return sAPIServiceIm;
    }

     public RopeSkipAPIService httpPost(){
        if (mAPIService == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // creating a second service.
            synchronized (RopeSkipAPIService.class) {
                if (mAPIService == null) {
                    mAPIService = RetrofitUtils.getRetrofit().create(RopeSkipAPIService.class);
                }
            }
        }
        return mAPIService;
    }

    /**
     * After this, the next httpPost creates a new service from whatever
     * RetrofitUtils.getRetrofit() returns at that moment.
     */
    public void resetAPIService(){
        mAPIService = null;
    }
}
