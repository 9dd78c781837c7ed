package com.normevik.modulebase.dialog;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog fragment shown centred at 85% of the screen width, or across the bottom when mBottom.
 */
public class BaseDialog extends DialogFragment {
    protected boolean mBottom;

    /**
     * Shows the dialog unless it is already added or the state of the manager is saved.
     */
    public void show(FragmentManager manager) {
        if (manager == null || isAdded() || manager.isStateSaved()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }

    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            window.setLayout(mBottom ? width : (int) (width * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(mBottom ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }
}
