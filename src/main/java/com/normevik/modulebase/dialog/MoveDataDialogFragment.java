/*
 * The setters store values, and onViewCreated applies them to dialog_move_data. It sets the texts
 * first, then the input type, hint and filters, then the starting text, then the buttons. Unlike
 * MoveDataDialog, OK dismisses the dialog itself before handing on the trimmed text, so the
 * listener cannot keep it open to reject an input.
 */
package com.normevik.modulebase.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.normevik.modulebase.R;

/**
 * Text input (e.g. a new device name) set up with chained setters before show. Either button closes
 * it; ok hands the text to the listener.
 */
public class MoveDataDialogFragment extends BaseDialog {
    private String mTitle, mSubtitle, mContent, mHint, mCancel, mOk;
    /**
     * An input type of 1 is TYPE_CLASS_TEXT. A name length of 0 means no length limit, because
     * only values above 0 add a LengthFilter.
     */
    private int mInputType = 1, mCancelColor, mOkColor, mNameLength;
    private Drawable mOkBackground;
    private String mFilterRegex;
    private OnDialogListener mOnDialogListener;

    public static MoveDataDialogFragment newInstance() {
        return new MoveDataDialogFragment();
    }

    /**
     * @param subtitle a second line under the title; empty hides it
     */
    public MoveDataDialogFragment setTitle(String title, String subtitle) {
        mTitle = title;
        mSubtitle = subtitle;
        return this;
    }

    /**
     * @param hint      shown while the input is empty (e.g. the current name)
     * @param content   text the input starts with
     * @param inputType an InputType class, e.g. InputType.TYPE_CLASS_TEXT (1)
     */
    public MoveDataDialogFragment setContent(String hint, String content, int inputType) {
        mContent = content;
        mHint = hint;
        mInputType = inputType;
        return this;
    }

    public MoveDataDialogFragment setCancel(String text, int color) {
        mCancel = text;
        mCancelColor = color;
        return this;
    }

    public MoveDataDialogFragment setOk(String text, int color) {
        mOk = text;
        mOkColor = color;
        return this;
    }

    public MoveDataDialogFragment setOk(String text, int color, Drawable background) {
        mOkBackground = background;
        return setOk(text, color);
    }

    /**
     * Characters matching the regex are dropped as they are typed, e.g. "[^a-fA-F0-9]" keeps hex.
     */
    public MoveDataDialogFragment setFilters(String regex) {
        mFilterRegex = regex;
        return this;
    }

    /**
     * Most characters the input takes.
     */
    public MoveDataDialogFragment setNameLength(int length) {
        mNameLength = length;
        return this;
    }

    public MoveDataDialogFragment setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_move_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_move_title);
        TextView tvSubtitle = view.findViewById(R.id.tv_move_subtitle);
        EditText etContent = view.findViewById(R.id.et_move_content);
        TextView tvCancel = view.findViewById(R.id.tv_move_cancel);
        TextView tvOk = view.findViewById(R.id.tv_move_ok);
        HintDataDialogFragment.showText(tvTitle, mTitle, 0, true);
        // An empty subtitle is turned into null so that showText hides it. The title is passed as
        // it is, so an empty title stays visible with the layout's text.
        HintDataDialogFragment.showText(tvSubtitle, mSubtitle == null || mSubtitle.isEmpty() ? null : mSubtitle, 0, true);
        HintDataDialogFragment.showText(tvCancel, mCancel, mCancelColor, false);
        HintDataDialogFragment.showText(tvOk, mOk, mOkColor, false);
        if (mOkBackground != null) {
            tvOk.setBackground(mOkBackground);
        }
        etContent.setInputType(mInputType);
        etContent.setHint(mHint);
        // Returning null keeps the input as typed, and otherwise the stripped text replaces it.
        // With "[^a-fA-F0-9]", typing "g1" inserts "1".
        InputFilter regexFilter = (source, start, end, dest, dstart, dend) ->
                mFilterRegex == null ? null : source.subSequence(start, end).toString().replaceAll(mFilterRegex, "");
        // Filters run in array order, so matching characters are removed before the length is
        // counted. With a limit of 4 and "abcd" already entered, the next character is cut off.
        etContent.setFilters(mNameLength > 0 ? new InputFilter[]{regexFilter, new InputFilter.LengthFilter(mNameLength)}
                : new InputFilter[]{regexFilter});
        // setText comes after setFilters, so the starting text is filtered and cut too: with
        // length 3, "abcdef" shows "abc".
        etContent.setText(mContent);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (mOnDialogListener != null) {
                mOnDialogListener.tvCancelListener(v);
            }
        });
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (mOnDialogListener != null) {
                // The text is read when OK is tapped and trimmed, so "  Lamp " arrives as "Lamp".
                mOnDialogListener.tvSucceedListener(v, etContent.getText().toString().trim());
            }
        });
    }

    public interface OnDialogListener {
        void tvSucceedListener(View v, String content);

        default void tvCancelListener(View v) {
        }
    }
}
