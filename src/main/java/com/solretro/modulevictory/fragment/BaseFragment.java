/*
 * Serves as the base for this module's fragments, fixing their setup order and routing handler
 * messages to subclasses. onCreateView inflates the layout from getLayoutId and creates a handler.
 * onViewCreated then stores the context, passes any restored bundle to saveData, and calls
 * initView, initData and initListener in that order, so initData can use views found in initView.
 * Messages posted to mHandler reach uiHandlerMessage until the view is destroyed, and the host
 * supplies the user, device, typeface and event callback through setters.
 */
package com.solretro.modulevictory.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.User;
import com.normevik.modulebase.dialog.LoadingIosDialogFragment;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    /**
     * Set to the full class name of the runtime subclass, so each fragment logs under its own tag.
     */
    protected String TAG;
    protected Context mContext;
    protected Handler mHandler;
    private LoadingIosDialogFragment mDialogFragment;
    protected User mUser;
    protected Device device;
    protected FragmentToActivity fragmentToActivity;
    protected Typeface typeface;

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    protected View view;

    public BaseFragment() {
        TAG = getClass().getName();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void uiHandlerMessage(Message msg);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A layout id of 0 skips inflation and returns a null view.
        if (getLayoutId() != 0) {
            view = inflater.inflate(getLayoutId(), container, false);
        }
        // A new handler is made for each view so onDestroyView can clear it; it uses the looper of
        // the thread calling onCreateView.
        mHandler = new MyHandler(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mContext = view.getContext();
        if (savedInstanceState != null) {
            saveData(savedInstanceState);
        }
        init(view);
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * 每次创建恢复数据
     */
    protected void saveData(Bundle savedInstanceState) {

    }

    /**
     * 不保存任何状态
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    private void init(View view) {
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages and posted runnables so none reach uiHandlerMessage after the
        // view is gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    public void showLoading() {
        // One dialog instance is created lazily and reused across calls.
        if (mDialogFragment == null)
            mDialogFragment = new LoadingIosDialogFragment();
        mDialogFragment.show(getFragmentManager());
    }

    public void dismissLoading() {
        if (mDialogFragment != null && mDialogFragment.isShow()) {
            mDialogFragment.dismiss();
        }
    }

    public void setFragmentToActivity(FragmentToActivity fragmentToActivity) {
        this.fragmentToActivity = fragmentToActivity;
    }

    /**
     * Applies whatever typeface was last set with setTypeface, so call that first.
     */
    public void setTextTypeface(TextView... textView) {
        for (TextView tv : textView) {
            tv.setTypeface(typeface);
        }
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    /**
     * 弱引用持有Fragment，把消息转给uiHandlerMessage
     */
    private static class MyHandler extends Handler {
        /**
         * The weak reference keeps queued messages from holding a finished fragment alive; once
         * the fragment is collected, handleMessage returns without doing anything.
         */
        private WeakReference<BaseFragment> mFragment;

        MyHandler(BaseFragment baseFragment) {
            mFragment = new WeakReference<>(baseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null)
                return;
            mFragment.get().uiHandlerMessage(msg);
        }
    }
}
