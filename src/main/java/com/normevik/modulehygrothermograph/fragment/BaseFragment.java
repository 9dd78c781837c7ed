/*
 * Subclasses supply the layout id, the three init hooks and the message handler. onCreateView
 * inflates the layout and keeps it in view. The host sets device and fragmentToActivity through
 * the setters before use. The loading dialog and its timeout share mHandler with subclass
 * messages, so onDestroyView drops both together.
 */
package com.normevik.modulehygrothermograph.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.dialog.LoadingIosDialogFragment;

import java.lang.ref.WeakReference;

/**
 * Base for this module's fragments. After the view is created it runs initView, initData and
 * initListener in that order. Messages sent to mHandler reach uiHandlerMessage.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getName();
    /**
     * The handler is tied to the main looper, so uiHandlerMessage always runs on the UI thread.
     */
    protected Handler mHandler = new MyHandler(this);
    protected Device device;
    protected FragmentToActivity fragmentToActivity;
    protected View view;
    private LoadingIosDialogFragment mDialogFragment;
    /**
     * A method reference makes a new object each time it is evaluated, so one instance is kept and
     * the same object can later be removed from the handler.
     */
    private final Runnable dismissLoading = this::dismissLoading;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void uiHandlerMessage(Message msg);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the view itself, so it is not attached to container here.
        view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending message and callback, including the dismiss timer.
        // uiHandlerMessage is not called after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setFragmentToActivity(FragmentToActivity fragmentToActivity) {
        this.fragmentToActivity = fragmentToActivity;
    }

    /**
     * Shows the loading dialog, closed by dismissLoading or after the given seconds.
     */
    public void showLoading(int seconds) {
        // The dialog is created once and reused on later calls.
        if (mDialogFragment == null) {
            mDialogFragment = new LoadingIosDialogFragment();
        }
        mDialogFragment.show(getChildFragmentManager());
        // Removing before posting restarts the timeout. With showLoading(10) and then
        // showLoading(3) two seconds later, the dialog closes five seconds after the first call.
        mHandler.removeCallbacks(dismissLoading);
        // The 1000L makes the product a long.
        mHandler.postDelayed(dismissLoading, seconds * 1000L);
    }

    public void dismissLoading() {
        mHandler.removeCallbacks(dismissLoading);
        // A dialog that was never shown or is already gone is skipped instead of dismissed.
        if (mDialogFragment != null && mDialogFragment.isAdded()) {
            mDialogFragment.dismiss();
        }
    }

    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are still queued. In
         * that case handleMessage drops them.
         */
        private final WeakReference<BaseFragment> mFragment;

        MyHandler(BaseFragment fragment) {
            super(Looper.getMainLooper());
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() != null) {
                mFragment.get().uiHandlerMessage(msg);
            }
        }
    }
}
