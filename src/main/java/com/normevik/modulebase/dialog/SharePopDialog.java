package com.normevik.modulebase.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Share-way choice dialog. The tree only keeps a reference of this type (nothing shows one yet).
 */
public class SharePopDialog extends Dialog {
    public SharePopDialog(Context context) {
        super(context);
    }
}
