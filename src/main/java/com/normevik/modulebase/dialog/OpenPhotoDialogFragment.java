/*
 * A choice list shown through BaseDialog. Callers configure it with the chained setters before it
 * is shown. onCreateView then gives the stored list to a DialogStringImageAdapter and styles the
 * cancel row. A tap on a list row dismisses first and then reports the adapter position to
 * OnDialogListener, while the cancel row only dismisses. onStart removes the background dim after
 * setBackground(false).
 */
package com.normevik.modulebase.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.modulebase.R;

import java.util.List;

/**
 * A list of choices with a cancel button. A tap on a choice closes it and reports the position.
 */
public class OpenPhotoDialogFragment extends BaseDialog {
    private boolean mDim = true;
    private String mCancel;
    private int mCancelColor;
    /**
     * The reference is stored as given and handed to the adapter in onCreateView, so setList must
     * be called before the view is created.
     */
    private List<DialogStringImageAdapter.DialogStringImageBean> mList;
    private OnDialogListener mOnDialogListener;

    public static OpenPhotoDialogFragment newInstance() {
        return new OpenPhotoDialogFragment();
    }

    /**
     * Whether the screen behind is dimmed.
     */
    public OpenPhotoDialogFragment setBackground(boolean dim) {
        mDim = dim;
        return this;
    }

    /**
     * This sets the mBottom flag inherited from BaseDialog.
     */
    public OpenPhotoDialogFragment setBottom(boolean bottom) {
        mBottom = bottom;
        return this;
    }

    public OpenPhotoDialogFragment setCancel(String text, int color) {
        mCancel = text;
        mCancelColor = color;
        return this;
    }

    public OpenPhotoDialogFragment setList(List<DialogStringImageAdapter.DialogStringImageBean> list) {
        mList = list;
        return this;
    }

    public OpenPhotoDialogFragment setOnDialogListener(OnDialogListener onDialogListener) {
        mOnDialogListener = onDialogListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_open_photo_list, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_open_photo);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The dialog is dismissed before the listener is called. With no listener set, a tap still
        // closes the dialog.
        rv.setAdapter(new DialogStringImageAdapter(mList, position -> {
            dismiss();
            if (mOnDialogListener != null) {
                mOnDialogListener.onItemClick(position);
            }
        }));
        TextView tvCancel = view.findViewById(R.id.tv_open_cancel);
        // If setCancel was never called, mCancel is null and mCancelColor is 0, and showText
        // receives them as they are.
        HintDataDialogFragment.showText(tvCancel, mCancel, mCancelColor, false);
        tvCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dim is cleared in onStart because the dialog window exists by then. With mDim true,
        // the window's default dim is kept.
        if (!mDim && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setDimAmount(0f);
        }
    }

    public interface OnDialogListener {
        void onItemClick(int position);
    }
}
