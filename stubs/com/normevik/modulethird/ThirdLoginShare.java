// Stand-in for the third-party sign-in and share module (WeChat and Facebook SDKs, not available
// here): it keeps the app ids it is given; no sign-in is offered (SUPPORT_WECHAT and
// SUPPORT_FACE_BOOK are false).
package com.normevik.modulethird;

import android.content.Context;

public class ThirdLoginShare {
    private static ThirdLoginShare instance;
    private final Context mContext;
    private String mWxAppId;
    private String mWxAppSecret;
    private String mFacebookAppId;

    private ThirdLoginShare(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ThirdLoginShare(context);
        }
    }

    public static ThirdLoginShare getInstance() {
        return instance;
    }

    public void initWx(String appId, String appSecret) {
        mWxAppId = appId;
        mWxAppSecret = appSecret;
    }

    public void initFacebook(String appId) {
        mFacebookAppId = appId;
    }
}
