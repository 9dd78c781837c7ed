package com.normevik.elink;

/**
 * The app's server addresses, keys and switches. The server is read from the system property
 * app.server (default http://localhost:18080/, a server on this machine); keys and secrets are
 * left blank.
 */
public class AppConfig {
    public static final String HTTP_API = System.getProperty("app.server", "http://localhost:18080/");
    public static final String HTTP_QR = HTTP_API;
    public static final String HTTP_KEY = "";

    public static final String OSS_ACCESSKEY = "";
    public static final String OSS_SECRETKEY = "";
    public static final String OSS_ENDPOINT = "";
    public static final String OSS_BUCKETNAME = "";

    public static final String APPALIAS = "";
    public static final String PUSHPREFIX = "";
    public static final String APPID = "";

    public static final String WX_APPID = "";
    public static final String WX_APPSECRET = "";
    public static final String FB_APP_ID = "";
    public static final String FITBIT_CLIENT_ID = "";
    public static final String FITBIT_CLIENT_SECRET = "";
    public static final String FITBIT_CALL_URL = "";
    public static final String BUGLY_SECRET = "";

    /**
     * A link elink://<appUserId> from a web page opens the app to add that user as a friend.
     */
    public static final String WEB_VIEW_SCHEME = "elink";

    public static final boolean SHOW_GOOGLE_FIT = false;
    public static final boolean SUPPORT_FACE_BOOK = false;
    public static final boolean SUPPORT_WECHAT = false;
}
