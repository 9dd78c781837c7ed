/*
 * A plain Dialog form of the hint box on the dialog_hint_data layout. The constructor stores the
 * values, and onCreate applies them through HintDataDialogFragment.showText. Title and content are
 * hidden when null, while null or empty button texts keep the layout's words. Each button
 * dismisses first and then calls the listener, so the listener always sees a closed dialog.
 */
package com.normevik.modulebase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.normevik.modulebase.R;

/**
 * Hint with a title, a text and two buttons (cancel and ok). Either button closes it.
 */
public class HintDataDialog extends Dialog {
    private String mTitle, mContent, mCancel, mOk;
    private boolean mShowCancel;
    private DialogListener mListener;
    private int mCancelColor, mOkColor;
    private boolean mBottom;

    /**
     * @param title       null hides the title
     * @param showCancel  false hides the cancel button
     * @param cancelColor text colours of the buttons; 0 keeps the default
     */
    public HintDataDialog(Context context, String title, String content, boolean showCancel, String cancel, String ok,
                          DialogListener listener, int cancelColor, int okColor) {
        super(context);
        mTitle = title;
        mContent = content;
        mShowCancel = showCancel;
        mCancel = cancel;
        mOk = ok;
        mListener = listener;
        mCancelColor = cancelColor;
        mOkColor = okColor;
    }

    /**
     * Shows the dialog across the bottom of the screen.
     */
    public void setBottom(boolean bottom) {
        mBottom = bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws. It drops the
        // system title bar because the layout carries its own title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hint_data);
        TextView tvTitle = findViewById(R.id.tv_hint_title);
        TextView tvContent = findViewById(R.id.tv_hint_content);
        TextView tvCancel = findViewById(R.id.tv_hint_cancel);
        TextView tvOk = findViewById(R.id.tv_hint_ok);
        // Title and content always keep the layout colours, since this dialog takes no colour for
        // them.
        HintDataDialogFragment.showText(tvTitle, mTitle, 0, true);
        HintDataDialogFragment.showText(tvContent, mContent, 0, true);
        HintDataDialogFragment.showText(tvCancel, mCancel, mCancelColor, false);
        HintDataDialogFragment.showText(tvOk, mOk, mOkColor, false);
        // Set after showText so that showCancel alone decides visibility. The cancel text is still
        // applied when the button is hidden.
        tvCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            // With a null listener the button only closes the dialog.
            if (mListener != null) {
                mListener.tvCancelListener(v);
            }
        });
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.tvSucceedListener(v);
            }
        });
        Window window = getWindow();
        // Only bottom mode changes the window. Otherwise the dialog keeps its default size and
        // centred place. onCreate runs once, so setBottom must be called before the first show.
        if (window != null && mBottom) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public interface DialogListener {
        void tvSucceedListener(View v);

        default void tvCancelListener(View v) {
        }
    }
}
