/*
 * Draws an avatar as the background of a RoundBgTextView. A fill colour is chosen first from age
 * and sex. If a photo url is given, Glide then loads a circle-cropped image that replaces the
 * background when it arrives.
 */
package com.normevik.modulebase.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.normevik.modulebase.R;
import com.normevik.modulebase.widget.RoundBgTextView;

/**
 * Family member avatars: the photo in a circle, or without one a circle coloured for a child, a
 * man (sex 1) or a woman.
 */
public class AvatarUtils {

    public static void showAvatar(Context context, RoundBgTextView view, int size, String photo, Integer sex, int age) {
        if (context == null || view == null) {
            return;
        }
        // Clearing first removes any photo from an earlier use of the view, so a reused view with
        // no photo shows only the colour.
        view.setBackground(null);
        // Age is checked before sex. Age 10 gives the child colour whatever the sex. Age 30 with
        // sex 1 gives the male colour. Age 30 with a null or other sex gives the female colour.
        int color = age < 18 ? R.color.avatar_child : sex != null && sex == 1 ? R.color.avatar_male : R.color.avatar_female;
        view.setBgColor(context.getResources().getColor(color));
        if (photo == null || photo.isEmpty()) {
            return;
        }
        // override(size) loads the image at size by size pixels. A failed load leaves the colour
        // in place, and a cleared request removes the photo again.
        Glide.with(context).load(photo).override(size).circleCrop().into(new CustomViewTarget<RoundBgTextView, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                view.setBackground(null);
            }
        });
    }
}
