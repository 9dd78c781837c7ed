/*
 * Lazily creates and caches one Retrofit proxy for the air-detector endpoints behind a single
 * shared holder; callers reach it through getInstance().httpPost().
 */
package com.normevik.httplib.device.Air;

import com.normevik.httplib.RetrofitUtils;

public class AirAPIServiceIm {
    private static AirAPIServiceIm sAPIServiceIm;
    private AirDetectorAPIService mAPIService;
    public static AirAPIServiceIm getInstance(){
        if (sAPIServiceIm == null) {
            sAPIServiceIm = new AirAPIServiceIm();
        }
        return sAPIServiceIm;
    }

     public AirDetectorAPIService httpPost(){
        if (mAPIService == null) {
            synchronized (AirDetectorAPIService.class) {
                if (mAPIService == null) {
                    mAPIService = RetrofitUtils.getRetrofit().create(AirDetectorAPIService.class);
                }
            }
        }
        return mAPIService;
    }

    /**
     * Clearing the proxy makes the next httpPost() rebuild it from the Retrofit instance current
     * at that time.
     */
    public void resetAPIService(){
        mAPIService = null;
    }
}
