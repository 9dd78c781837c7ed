/*
 * Writes a bitmap as a full-quality PNG into a folder and tells the listener whether it worked.
 * Success needs a non-null bitmap and compress returning true; a null bitmap or a stream error
 * (logged) ends in onFailure. The listener is called after the stream has closed.
 */
package com.normevik.modulebase.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures for sharing.
 */
public class ShareSaveUtils {

    /**
     * Writes the bitmap as PNG to dir/fileName (creating dir) and reports the result.
     */
    public static void saveImage(Context context, String dir, String fileName, Bitmap bitmap, OnSaveListener listener) {
        boolean ok = false;
        if (bitmap != null) {
            File folder = new File(dir);
            // The result is ignored: if the folder cannot be made, opening the stream throws and
            // the save reports failure.
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                L.e("ShareSaveUtils", "save failed: " + e);
            }
        }
        if (listener != null) {
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }

    public interface OnSaveListener {
        void onSuccess();

        void onFailure();
    }
}
