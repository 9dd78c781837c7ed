/*
 * Builds a horizontal row in code from the android:text attribute. The title is on the left, then
 * a hint text set by the caller, then a right arrow image.
 */
package com.normevik.modulebase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normevik.modulebase.R;

/**
 * A settings row: the title (android:text), a hint on the right, then an arrow.
 */
public class MyTextHintImage extends LinearLayout {
    private final TextView mHint;

    public MyTextHintImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is read, at index 0 of this one-attribute array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        // The TypedArray is given back once the text is read.
        a.recycle();
        // Width 0 with weight 1 makes the title take all spare width, pushing hint and arrow to
        // the right end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mHint = new TextView(context);
        addView(mHint);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.drawable.base_arrow_right);
        addView(arrow);
    }

    public void setTextHint(String hint) {
        mHint.setText(hint);
    }

    public void setTextHint(int resId) {
        mHint.setText(resId);
    }
}
