/*
 * Shows one line of text in a dialog and runs a countdown on the main looper. showScanLoading sets
 * the seconds and schedules mTick, which lowers the count each second and re-posts itself. At zero
 * it dismisses the dialog and runs the time-up callback. showScanFailure and showScanSuccess stop
 * the countdown and swap the text. Text chosen before the view exists is kept in mTextId and
 * applied in onCreateView.
 */
package com.normevik.tpms.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normevik.modulebase.dialog.BaseDialog;
import com.normevik.tpms.R;

/**
 * Automatic pairing: a countdown that closes the dialog and tells the listener when time is up (or
 * when the user cancels it), or the pairing's result.
 */
public class BindDeviceLoadingFragment extends BaseDialog {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTextTv;
    private int mTextId = R.string.tpms_scan_loading;
    private int mSeconds;
    private boolean mCancelBlank;
    private Runnable mOnTimeUpDismiss;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Pre-decrement: showScanLoading(3) shows 3, then 2 and 1 a second apart, and the
            // third tick reaches 0 and dismisses about three seconds in.
            if (--mSeconds > 0) {
                showText(R.string.tpms_scan_loading);
                mHandler.postDelayed(this, 1000);
            } else {
                dismiss();
                timeUp();
            }
        }
    };

    public static BindDeviceLoadingFragment newInstance() {
        return new BindDeviceLoadingFragment();
    }

    /**
     * Whether a touch outside the dialog cancels it.
     */
    public void setCancelBlank(boolean cancelBlank) {
        mCancelBlank = cancelBlank;
    }

    public void setOnTimeUpDismiss(Runnable onTimeUpDismiss) {
        mOnTimeUpDismiss = onTimeUpDismiss;
    }

    public void showScanLoading(int seconds) {
        mSeconds = seconds;
        showText(R.string.tpms_scan_loading);
        // Removing first keeps a repeated call from running two countdowns at once.
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void showScanFailure() {
        mHandler.removeCallbacks(mTick);
        showText(R.string.tpms_scan_failure);
    }

    public void showScanSuccess() {
        mHandler.removeCallbacks(mTick);
        showText(R.string.tpms_scan_success);
    }

    private void showText(int textId) {
        mTextId = textId;
        if (mTextTv != null) {
            // Each string is formatted with the current count as its argument, whether or not the
            // string uses it.
            mTextTv.setText(getString(mTextId, mSeconds));
        }
    }

    private void timeUp() {
        if (mOnTimeUpDismiss != null) {
            mOnTimeUpDismiss.run();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTextTv = new TextView(getContext());
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        mTextTv.setPadding(padding, padding, padding, padding);
        showText(mTextId);
        return mTextTv;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(mCancelBlank);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back or an outside touch stops the countdown and runs the same callback as
        // running out of time.
        mHandler.removeCallbacks(mTick);
        timeUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mTick);
    }
}
