/*
 * The chained setters only store values. onViewCreated applies them to the dialog_hint_data views
 * once those exist, so a setter called after that has no effect on the shown dialog. Showing,
 * width and position come from BaseDialog. showText is shared with HintDataDialog and the move
 * dialogs, so a change there changes all of them.
 */
package com.normevik.modulebase.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normevik.modulebase.R;

/**
 * Hint with a title, a text and two buttons, set up with chained setters before show. Either
 * button closes it. Empty button texts and colour 0 keep the defaults.
 */
public class HintDataDialogFragment extends BaseDialog {
    private String mTitle, mContent, mCancel, mOk;
    private int mTitleColor, mContentColor, mCancelColor, mOkColor;
    /**
     * Content is centred unless setContent says otherwise. The other fields start at 0, null or
     * false, meaning the layout default or, for title and content, hidden.
     */
    private boolean mContentCenter = true;
    private boolean mCancelGone;
    private Drawable mOkBackground;
    private int mPaddingTop, mPaddingBottom;
    private OnDialogListener mOnDialogListener;

    public static HintDataDialogFragment newInstance() {
        return new HintDataDialogFragment();
    }

    public HintDataDialogFragment setTitle(String title) {
        // Colour 0 keeps the layout's title colour.
        return setTitle(title, 0);
    }

    public HintDataDialogFragment setTitle(String title, int color) {
        mTitle = title;
        mTitleColor = color;
        return this;
    }

    /**
     * @param center true centres the text, false aligns it to the start
     */
    public HintDataDialogFragment setContent(String content, boolean center) {
        return setContent(content, center, 0);
    }

    public HintDataDialogFragment setContent(String content, boolean center, int color) {
        mContent = content;
        mContentCenter = center;
        mContentColor = color;
        return this;
    }

    public HintDataDialogFragment setCancel(String text, int color) {
        mCancel = text;
        mCancelColor = color;
        return this;
    }

    public HintDataDialogFragment setOk(String text, int color) {
        mOk = text;
        mOkColor = color;
        return this;
    }

    public HintDataDialogFragment setOk(String text, int color, Drawable background) {
        mOkBackground = background;
        // The two-argument setOk never touches mOkBackground, so a background set earlier survives
        // a later call to it.
        return setOk(text, color);
    }

    public HintDataDialogFragment setCancelGone(boolean gone) {
        mCancelGone = gone;
        return this;
    }

    /**
     * Extra space (px) above and below the text.
     */
    public HintDataDialogFragment setTopAndBottomPaddingAdd(int top, int bottom) {
        // These values are added to the content view's own padding, not substituted for it. For
        // example, a layout top padding of 16 px plus 8 px gives 24 px.
        mPaddingTop = top;
        mPaddingBottom = bottom;
        return this;
    }

    public HintDataDialogFragment setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_hint_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_hint_title);
        TextView tvContent = view.findViewById(R.id.tv_hint_content);
        TextView tvCancel = view.findViewById(R.id.tv_hint_cancel);
        TextView tvOk = view.findViewById(R.id.tv_hint_ok);
        // Title and content pass hideIfNull, so leaving them unset hides them. The buttons do not,
        // so they keep the layout's words.
        showText(tvTitle, mTitle, mTitleColor, true);
        showText(tvContent, mContent, mContentColor, true);
        showText(tvCancel, mCancel, mCancelColor, false);
        showText(tvOk, mOk, mOkColor, false);
        tvContent.setGravity(mContentCenter ? Gravity.CENTER : Gravity.START);
        // The horizontal padding is kept, and only the top and bottom padding grow.
        tvContent.setPadding(tvContent.getPaddingLeft(), tvContent.getPaddingTop() + mPaddingTop,
                tvContent.getPaddingRight(), tvContent.getPaddingBottom() + mPaddingBottom);
        tvCancel.setVisibility(mCancelGone ? View.GONE : View.VISIBLE);
        if (mOkBackground != null) {
            tvOk.setBackground(mOkBackground);
        }
        tvCancel.setOnClickListener(v -> {
            // dismiss runs before the callback. BaseDialog.dismiss does nothing if the fragment
            // has no manager.
            dismiss();
            if (mOnDialogListener != null) {
                mOnDialogListener.onCancelListener(v);
            }
        });
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (mOnDialogListener != null) {
                mOnDialogListener.onSucceedListener(v);
            }
        });
    }

    /**
     * A null text hides the view if hideIfNull; a null or empty text otherwise keeps the layout's
     * word. Colour 0 keeps the layout's colour.
     */
    static void showText(TextView view, String text, int color, boolean hideIfNull) {
        // An empty string with hideIfNull stays visible and shows the layout's text. This method
        // only ever sets GONE, never VISIBLE. A colour is applied even to a hidden view.
        if (text == null && hideIfNull) {
            view.setVisibility(View.GONE);
        } else if (text != null && !text.isEmpty()) {
            view.setText(text);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    public interface OnDialogListener {
        /**
         * Both callbacks default to doing nothing, so a caller overrides only the one it needs.
         */
        default void onSucceedListener(View v) {
        }

        default void onCancelListener(View v) {
        }
    }
}
