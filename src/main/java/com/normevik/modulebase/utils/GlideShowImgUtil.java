/*
 * Wraps Glide loads into ImageViews with a fallback resource, and adds download and preload
 * helpers. The show methods return on a null context or view and show the fallback for a null or
 * empty url. showDefaultImgDevice adds the static key as a signature, so its cache entries change
 * whenever key changes. downloadImg and prestrain only start requests, and results arrive later.
 */
package com.normevik.modulebase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Image loading through Glide. An empty url shows the default picture.
 */
public class GlideShowImgUtil {
    /**
     * Set at each app start; device icons are cached under it, so a new start loads them afresh.
     */
    public static long key;

    public static void showDefaultImg(Context context, int defaultRes, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(defaultRes);
            return;
        }
        // The default picture shows while loading and again if the load fails.
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    public static void showDefaultImgDevice(Context context, int defaultRes, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(defaultRes);
            return;
        }
        // ObjectKey(key) becomes part of the cache key. The same url under a new key is therefore
        // fetched again rather than taken from the cache.
        Glide.with(context).load(url).signature(new ObjectKey(key)).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * Like showDefaultImg, with corners rounded by radius px.
     */
    public static void showRoundImg(Context context, int defaultRes, String url, ImageView imageView, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        // The fallback also goes through Glide, so it gets rounded corners too. For example, a
        // null url with radius 50 loads defaultRes rounded by 50 px.
        Object model = url == null || url.isEmpty() ? defaultRes : url;
        Glide.with(context).load(model).transform(new RoundedCorners(radius)).error(defaultRes).into(imageView);
    }

    public static void downloadImg(Context context, String url, onDownImgCallback<Bitmap> callback) {
        // Only success reaches the callback, so a failed load calls nothing. The bitmap is
        // delivered asynchronously through the callback.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.success(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Loads the url into Glide's cache for a later show.
     */
    public static void prestrain(Context context, String url) {
        // preload() fetches into Glide's cache without needing a target view.
        Glide.with(context).load(url).preload();
    }

    public interface onDownImgCallback<T> {
        void success(T t);
    }
}
