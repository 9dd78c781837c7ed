/*
 * Lists history groups in a RecyclerView through HistoryAdapter and acts on its taps. initData
 * builds the adapter with this fragment as item listener, so tapping an entry opens
 * IllHistoryDetailActivity with the group id as the "groupId" extra. Tapping a delete icon opens a
 * confirmation dialog. Confirming deletes that group's data for the stored device id, sends a
 * "history" notification through NotifyListenerUtils and refreshes the adapter. The list itself
 * arrives through showHistoryList, and a HistoryPresenter is created with the device and released
 * in onDestroy.
 */
package com.solretro.moduleill.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solretro.moduleill.Bean.HistoryListBean;
import com.solretro.moduleill.R;
import com.solretro.moduleill.activity.IllHistoryDetailActivity;
import com.solretro.moduleill.adapter.HistoryAdapter;
import com.solretro.moduleill.presenter.HistoryPresenter;
import com.solretro.moduleill.utils.NotifyListenerUtils;
import com.solretro.moduleill.utils.SPillumination;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.dialog.HintDataDialogFragment;

import java.util.List;

/**
 * 历史记录
 */
public class HistoryFragment extends BaseFragment implements HistoryAdapter.OnItemClickListener {


    private RecyclerView recyclerView;
    private HistoryAdapter historyAdapter;
    private Context mContext;
    private HistoryPresenter historyPresenter;


    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        historyAdapter = new HistoryAdapter(getContext(), this);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnDelItemOnClickListener(new HistoryAdapter.OnDelItemOnClickListener() {
            @Override
            public void onDelItemClick(String historyId) {
                // Deletion runs in onCancelListener because showDelGroupDataDialog puts the
                // confirm label on the dialog's cancel button and the cancel label on its ok
                // button.
                showDelGroupDataDialog(new HintDataDialogFragment.OnDialogListener() {
                    @Override
                    public void onCancelListener(View v) {
                        // Deletes by the device id held in SPillumination, not by mDevice.
                        DBHelper.getInstance().getDBIlluminationHelper().delGroupData(SPillumination.getInstance().getDeviceId(),historyId);
                        NotifyListenerUtils.getInstance().toNotify("history");
                        historyAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSucceedListener(View v) {

                    }
                });
            }
        });
        historyPresenter = new HistoryPresenter(mDevice,this);
        toHistoryRecord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ill_history;
    }




    private void toHistoryRecord() {
        
    }


    /**
     * item点击事件
     */
    @Override
    public void onItemClick(String historyId) {
        // Passes the group id under the extra key "groupId".
        Intent intent = new Intent(getContext(),IllHistoryDetailActivity.class);
        intent.putExtra("groupId",historyId);
        startActivity(intent);
    }


    public void gotoDetailActivity(String groupId) {
        
    }


    /**
     * The adapter exists only after initData, so this must not be called before the view is
     * created.
     */
    public void showHistoryList(List<HistoryListBean> listBeans) {
        historyAdapter.setListBeans(listBeans);
        historyAdapter.notifyDataSetChanged();

    }

    public void setAdapterListener(HistoryAdapter.OnItemClickListener listener) {
        
    }

    public void showDelGroupDataDialog(HintDataDialogFragment.OnDialogListener listener) {
        //删除数据对话框
        HintDataDialogFragment.newInstance()
                .setTitle(" ")
                .setContent(getString(R.string.ailink_0045_delete_this_data),true)
                .setOk(getContext().getResources().getString(R.string.cancel_bt), getContext().getResources().getColor(R.color.public_white) ,getContext().getResources().getDrawable(R.drawable.ill_bg_btn_blue))
                .setCancel(getContext().getResources().getString(R.string.ok_bt), getContext().getResources().getColor(R.color.publicWarningRed))
                .setOnDialogListener(listener)
                .show(getFragmentManager());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set before super, so the context is already stored when the base class runs initData.
        mContext = view.getContext();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when initData never ran, so the check avoids a null call.
        if (historyPresenter != null)
            historyPresenter.onDestroy();
    }
}
