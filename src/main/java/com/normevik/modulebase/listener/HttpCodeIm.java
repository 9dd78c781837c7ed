package com.normevik.modulebase.listener;

import android.content.Context;

import com.normevik.modulebase.R;
import com.normevik.modulebase.dialog.MyToast;
import com.normevik.modulebase.utils.L;

/**
 * Central handling of server result codes: 200 passes, 400 (no answer) and any other code are
 * shown to the user.
 */
public class HttpCodeIm {
    private static final String TAG = "HttpCodeIm";
    private static HttpCodeIm instance;
    private Context mContext;

    /**
     * The context's language is used for the messages; called again when the language changes.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new HttpCodeIm();
        }
        instance.mContext = context;
    }

    public static HttpCodeIm getInstance() {
        return instance;
    }

    public void onCode(Integer code) {
        onCode(code, "");
    }

    /**
     * @param from the call that got the code, for the log
     */
    public void onCode(Integer code, String from) {
        if (code != null && code == 200) {
            return;
        }
        L.e(TAG, from + " code: " + code);
        if (mContext == null) {
            return;
        }
        if (code == null || code == 400) {
            MyToast.makeText(mContext, R.string.http_network_error, 0);
        } else {
            MyToast.makeText(mContext, mContext.getString(R.string.http_code_error, code), 0);
        }
    }
}
