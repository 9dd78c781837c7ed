/*
 * Template for this module's fragments. onCreateView inflates the subclass's layout id, hands the
 * root to initView and creates the loading-dialog helper, and onViewCreated then calls initData.
 * Subclasses can therefore look up views in initView and rely on bound views in initData. The
 * loading methods work only once onCreateView has run.
 */
package com.solretro.moduleairdetector.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.normevik.greendaolib.bean.Device;
import com.normevik.modulebase.utils.LoadingDialogUtil;

public abstract class BaseFragment extends Fragment {
    protected View view;
    private FragmentToActivity fragmentToActivity;
    private Device mDevice;
    protected LoadingDialogUtil loadingDialogUtil;

    public void setDevice(Device device) {
        mDevice = device;
    }

    public void setFragmentToActivity(FragmentToActivity fragmentToActivity) {
        this.fragmentToActivity = fragmentToActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is kept in the protected field so subclasses can reach it outside initView.
        view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        // The helper is created here, so loadingDialogUtil is null before onCreateView and calling
        // either loading method earlier throws NullPointerException.
        loadingDialogUtil = new LoadingDialogUtil(getFragmentManager());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void showLoadingDialog() {
        loadingDialogUtil.showLoading();
    }

    public void hideLoadingDialog() {
        loadingDialogUtil.dismissLoading();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();


}
