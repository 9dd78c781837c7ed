package com.normevik.modulebase.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Pictures of views, e.g. for sharing a record.
 */
public class BitmapScreenUtils {

    /**
     * The view as drawn now, or null if it is missing or has no size.
     */
    public static Bitmap screenshot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The views one below the other on white, as wide as the widest; missing or empty views are
     * skipped. Null if none has a size.
     */
    public static Bitmap getScreenBitmap(View... views) {
        int width = 0, height = 0;
        for (View view : views) {
            if (view != null && view.getHeight() > 0) {
                width = Math.max(width, view.getWidth());
                height += view.getHeight();
            }
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View view : views) {
            if (view != null && view.getHeight() > 0) {
                view.draw(canvas);
                canvas.translate(0, view.getHeight());
            }
        }
        return bitmap;
    }
}
