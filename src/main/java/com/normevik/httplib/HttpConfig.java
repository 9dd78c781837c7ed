/*
 * Holds server addresses and keys in static fields that the network code reads when it builds its
 * clients. initHttpConfig should run before the first request, or RetrofitUtils falls back to a
 * localhost base URL. It also drops the cached Retrofit and asks AirAPIServiceIm's instance to
 * reset its service.
 */
package com.normevik.httplib;

/**
 * Server addresses and keys handed over by the app at start.
 */
public class HttpConfig {
    public static String HTTP_QR;
    public static String HTTP_API;
    public static String HTTP_KEY;
    public static String OSS_ACCESSKEY;
    public static String OSS_SECRETKEY;
    public static String OSS_ENDPOINT;
    public static String OSS_BUCKETNAME;
    public static String APPALIAS;
    public static String PUSHPREFIX;
    public static String APPID;

    public static void initHttpConfig(String qr, String api, String key, String ossAccessKey, String ossSecretKey,
                                      String ossEndpoint, String ossBucketName, String appAlias, String pushPrefix, String appId) {
        HTTP_QR = qr;
        HTTP_API = api;
        HTTP_KEY = key;
        OSS_ACCESSKEY = ossAccessKey;
        OSS_SECRETKEY = ossSecretKey;
        OSS_ENDPOINT = ossEndpoint;
        OSS_BUCKETNAME = ossBucketName;
        APPALIAS = appAlias;
        PUSHPREFIX = pushPrefix;
        APPID = appId;
        // Dropping the cached Retrofit makes the next getRetrofit build one on the new HTTP_API.
        RetrofitUtils.reset();
        com.normevik.httplib.device.Air.AirAPIServiceIm.getInstance().resetAPIService();
    }
}
