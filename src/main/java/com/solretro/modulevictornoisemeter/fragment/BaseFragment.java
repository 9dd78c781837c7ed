/*
 * Base for the module's fragments. onCreateView inflates the layout from getLayoutId, stores it in
 * view and calls initView, and onViewCreated then calls initData, so subclasses can rely on their
 * views being found before data is loaded. The device and the loading dialog helper are injected
 * through setters. The show and hide methods do nothing while no helper has been set.
 */
package com.solretro.modulevictornoisemeter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.utils.LoadingDialogUtil;

public abstract class BaseFragment extends Fragment {

    protected View view;
    protected LoadingDialogUtil loadingDialogUtil;
    protected Device mDevice;

    public void setDevice(Device device) {
        this.mDevice = device;
    }

    public void setLoadingDialogUtil(LoadingDialogUtil loadingDialogUtil) {
        this.loadingDialogUtil = loadingDialogUtil;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false means the view is not attached to the container here; the fragment manager
        // adds the returned view itself.
        view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void showLoadingDialog() {
        if (loadingDialogUtil != null) {
            loadingDialogUtil.showLoading();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissLoading();
        }
    }

    /**
     * 初始化view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取布局ID
     */
    protected abstract int getLayoutId();

}
