/*
 * Builds one shared Retrofit on first use from HttpConfig.HTTP_API and keeps it until reset. Both
 * methods are synchronized, so two threads cannot each build one.
 */
package com.normevik.httplib;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static Retrofit sRetrofit;

    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            // A null HTTP_API falls back to localhost, and a missing trailing slash is added
            // because Retrofit rejects a base URL without one.
            String url = HttpConfig.HTTP_API == null ? "http://localhost/" : HttpConfig.HTTP_API;
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // answers reach the callers on the main thread
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return sRetrofit;
    }

    static synchronized void reset() {
        sRetrofit = null;
    }
}
