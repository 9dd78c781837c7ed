/*
 * A bottom-anchored dialog without a title that has three tappable rows. Each tap is passed
 * straight to the matching DialogListener method with the tapped view. No row tap closes the
 * dialog by itself, so closing it is up to the listener.
 */
package com.normevik.modulebase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normevik.modulebase.R;

/**
 * Bottom choice: take a photo, pick one from the album, or cancel.
 */
public class OpenPhotoDialog extends Dialog {
    private DialogListener mListener;

    public OpenPhotoDialog(Context context, DialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because the platform rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_open_photo);
        // mListener is read only at tap time, so the listener given to the constructor must be
        // non-null by the time a row is tapped.
        findViewById(R.id.tv_open_camera).setOnClickListener(v -> mListener.onOpenCameraListener(v));
        findViewById(R.id.tv_open_photo).setOnClickListener(v -> mListener.onOpenPhotoListener(v));
        findViewById(R.id.tv_open_cancel).setOnClickListener(v -> mListener.onCancelListener(v));
        Window window = getWindow();
        if (window != null) {
            // The width fills the screen and the height follows the layout, and the gravity pins
            // the window to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface DialogListener {
        void onCancelListener(View v);

        void onOpenPhotoListener(View v);

        void onOpenCameraListener(View v);
    }
}
