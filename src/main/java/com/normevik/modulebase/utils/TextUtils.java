package com.normevik.modulebase.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Two-part texts: a title in its own colour and size (sp), then a sub text.
 */
public class TextUtils {

    /**
     * Title in colour and size, a line break, then the sub text as the view shows it.
     */
    public static SpannableString setTitleText(Context context, String title, int titleColor, int titleSize, String sub) {
        String head = String.valueOf(title);
        SpannableString span = new SpannableString(head + "\n" + sub);
        int end = head.length();
        span.setSpan(new ForegroundColorSpan(titleColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(titleSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Title and sub text each in their own colour and size (sp); the title bold if titleBold, the
     * sub text on a new line if newLine (else after a space).
     */
    public static SpannableString setTitleText(Context context, String title, int titleColor, int titleSize,
                                               String sub, int subColor, int subSize, boolean titleBold, boolean newLine) {
        String head = String.valueOf(title);
        SpannableString span = new SpannableString(head + (newLine ? "\n" : " ") + sub);
        int end = head.length();
        span.setSpan(new ForegroundColorSpan(titleColor), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(titleSize, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (titleBold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new ForegroundColorSpan(subColor), end + 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(subSize, true), end + 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
