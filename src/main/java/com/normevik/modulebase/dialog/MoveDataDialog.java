package com.normevik.modulebase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.normevik.modulebase.R;

/**
 * Text input (e.g. a new device name) with cancel and ok. Cancel closes it; ok hands the text to
 * the listener, which closes the dialog when it is done.
 */
public class MoveDataDialog extends Dialog {
    private DialogListener mListener;
    private String mTitle, mCancel, mOk, mContent;
    private int mCancelColor, mOkColor, mInputType;

    public MoveDataDialog(Context context, DialogListener listener, String title, String content) {
        this(context, listener, title, null, null, content, 0, 0, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * @param cancel    null or empty keeps the default word; likewise ok
     * @param inputType an InputType class, e.g. InputType.TYPE_CLASS_TEXT (1)
     */
    public MoveDataDialog(Context context, DialogListener listener, String title, String cancel, String ok,
                          String content, int cancelColor, int okColor, int inputType) {
        super(context);
        mListener = listener;
        mTitle = title;
        mCancel = cancel;
        mOk = ok;
        mContent = content;
        mCancelColor = cancelColor;
        mOkColor = okColor;
        mInputType = inputType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_move_data);
        TextView tvTitle = findViewById(R.id.tv_move_title);
        EditText etContent = findViewById(R.id.et_move_content);
        TextView tvCancel = findViewById(R.id.tv_move_cancel);
        TextView tvOk = findViewById(R.id.tv_move_ok);
        findViewById(R.id.tv_move_subtitle).setVisibility(View.GONE);
        HintDataDialogFragment.showText(tvTitle, mTitle, 0, true);
        HintDataDialogFragment.showText(tvCancel, mCancel, mCancelColor, false);
        HintDataDialogFragment.showText(tvOk, mOk, mOkColor, false);
        etContent.setInputType(mInputType);
        etContent.setText(mContent);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            mListener.tvCancelListener(v);
        });
        tvOk.setOnClickListener(v -> mListener.tvSucceedListener(v, etContent.getText().toString().trim()));
        mListener.etModifyName(etContent);
    }

    public interface DialogListener {
        void tvSucceedListener(View v, String content);

        default void tvCancelListener(View v) {
        }

        /**
         * Gives the input field once the dialog is built.
         */
        default void etModifyName(EditText editText) {
        }
    }
}
