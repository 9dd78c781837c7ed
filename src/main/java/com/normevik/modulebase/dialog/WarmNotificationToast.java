package com.normevik.modulebase.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * A long toast for a device alarm: title, then the alarm text.
 */
public class WarmNotificationToast {
    private Context mContext;
    private String mContent;
    private String mTitle;

    public WarmNotificationToast(Context context) {
        mContext = context;
    }

    public void setContent(String content, String title) {
        mContent = content;
        mTitle = title;
    }

    public void show() {
        Toast.makeText(mContext, mTitle + "\n" + mContent, Toast.LENGTH_LONG).show();
    }
}
