/*
 * Reuses one LoadingIosDialogFragment per instance. showLoading creates it on first use and shows
 * it through the stored FragmentManager. dismissLoading closes it if it was ever created.
 */
package com.normevik.modulebase.utils;

import androidx.fragment.app.FragmentManager;

import com.normevik.modulebase.dialog.LoadingIosDialogFragment;

/**
 * One wait sign per screen, shown and hidden by the screen's work.
 */
public class LoadingDialogUtil {
    private FragmentManager mFragmentManager;
    private LoadingIosDialogFragment mDialog;

    public LoadingDialogUtil(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public void showLoading() {
        if (mDialog == null) {
            mDialog = new LoadingIosDialogFragment();
        }
        mDialog.show(mFragmentManager);
    }

    /**
     * Before any showLoading there is nothing to dismiss, so the call does nothing.
     */
    public void dismissLoading() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
