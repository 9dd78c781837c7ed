/*
 * Base screen for binding motorcycle TPMS sensors. On create it registers a Bluetooth state
 * receiver, loads two colors and asks for Bluetooth permission, starting a scan once granted.
 * showAddType offers three ways to add a sensor: typing an id, automatic pairing with a 60-second
 * loading dialog, or scanning a code in TpmsScanCodeActivity. Results arrive through onGetData,
 * tvSucceedListener and onScanCodeResult, which do little or nothing here. One scanner and one
 * loading fragment are kept at a time, and onDestroy unregisters the receiver and releases the
 * scanner.
 */
package com.normevik.tpms.base;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.normevik.modulebase.BaseLanguageActivity;
import com.normevik.modulebase.dialog.DialogStringImageAdapter;
import com.normevik.modulebase.dialog.MoveDataDialogFragment;
import com.normevik.modulebase.dialog.OpenPhotoDialogFragment;
import com.normevik.modulebase.permission.CheckBluetoothPermissionUtils;
import com.normevik.modulebase.permission.CheckCameraPermissionUtils;
import com.normevik.modulebase.permission.OnPermissionListener;
import com.normevik.tpms.R;
import com.normevik.tpms.dialog.BindDeviceLoadingFragment;
import com.normevik.tpms.qr.TpmsScanCodeActivity;
import com.normevik.tpmslibrary.TpmsScan;

import java.util.ArrayList;
import java.util.List;

/**
 * description：绑定摩托车tpms设备基类
 */
public class BaseBindTpmsActivity extends BaseLanguageActivity implements MoveDataDialogFragment.OnDialogListener, TpmsScan.TpmsScanListener {
    private static String TAG = BaseBindTpmsActivity.class.getName();
    private MoveDataDialogFragment mMoveDataDialogFragment;

    protected int themeColor;//主题色
    protected int grayColor;//灰色
    private TpmsScan tpmsScan;
    private BluetoothReceiver bluetoothReceiver;
    /**
     * Request code for TpmsScanCodeActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 1;
    private int permissionRequestCode = 110;
    /**
     * Bound to the main looper, so the delayed dismissals of the result views run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null when no loading view is tracked; showScanDialog sets it, the success and failure views
     * reuse it, and their delayed dismissals clear it.
     */
    private BindDeviceLoadingFragment mBindDeviceLoadingFragment = null;
    /**
     * showDialog reads mTpmsDeviceArr[position], so it must hold an entry for every index passed
     * to showAddType.
     */
    protected String[] mTpmsDeviceArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceiver();
        themeColor = getResources().getColor(R.color.colorPrimary);
        grayColor = getResources().getColor(R.color.grayTextColor);
        initPermissions();
    }

    class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 when the extra is missing, which matches no case; only STATE_OFF acts, stopping
            // the scan and showing the failure view.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_ON:
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                case BluetoothAdapter.STATE_OFF:
                    if (tpmsScan != null) {
                        tpmsScan.stopScan();
                    }
                    showScanFailureDialog();
                    break;
            }
        }
    }

    /**
     * 弹出输入或者扫码框
     */
    protected void showAddType(int index, String s) {
        List<DialogStringImageAdapter.DialogStringImageBean> mStringImageBeans = new ArrayList<>();
        mStringImageBeans.add(new DialogStringImageAdapter.DialogStringImageBean(getString(R.string.smart_tpms_add_manully), 0));
        mStringImageBeans.add(new DialogStringImageAdapter.DialogStringImageBean(getString(R.string.smart_tpms_automatic_pairing), 1));
        mStringImageBeans.add(new DialogStringImageAdapter.DialogStringImageBean(getString(R.string.smart_tpms_scan_pairing), 2));
        OpenPhotoDialogFragment
                .newInstance()
                .setBackground(true)
                .setBottom(true)
                .setCancel("", 0)
                .setList(mStringImageBeans)
                .setOnDialogListener(position -> {
                    // The switch is on each bean's type rather than its position, so the list
                    // order can change without changing the action.
                    switch (mStringImageBeans.get(position).getType()) {
                        case 0://手动输入id
                            showDialog(index, s);
                            break;
                        case 1://自动配对
                            showScanDialog();
                            break;
                        case 2://扫码配对
                            checkCameraPermissions();
                            break;
                        default:
                            break;
                    }
                }).show(getSupportFragmentManager());
    }

    //弹出输入ID的Dialog
    private void showDialog(int position, String id) {
        // Stops a second input dialog from opening while one is showing.
        if (mMoveDataDialogFragment != null && mMoveDataDialogFragment.isShow()) {
            return;
        }
        // The filter pattern matches any character that is not a hex digit, and 6 is given as the
        // name length. The content shows mTpmsDeviceArr[position] with the current id.
        mMoveDataDialogFragment = MoveDataDialogFragment
                .newInstance()
                .setFilters("[^a-fA-F0-9]")
                .setTitle(getString(R.string.motorcycle_tpms_id_description_txt), getString(R.string.motorcycle_tpms_id_composition_txt))
                .setContent(mTpmsDeviceArr[position], id, 1)
                .setCancel("", grayColor)
                .setOk("", themeColor, getResources().getDrawable(R.color.dialog_cancel_bg))
                .setOnDialogListener(this)
                .setNameLength(6);
        mMoveDataDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void tvCancelListener(View v) {
    }

    @Override
    public void tvSucceedListener(View v, String content) {
        // Here confirming only closes the dialog; the entered content is not used.
        if (mMoveDataDialogFragment != null) {
            mMoveDataDialogFragment.dismiss();
        }
    }

    /**
     * The scan starts before the loading view appears, and the 60-second timer stops the scan when
     * it dismisses. Each call makes a new fragment and replaces the tracked one.
     */
    public void showScanDialog() {
        startScan();
        mBindDeviceLoadingFragment = BindDeviceLoadingFragment.newInstance();
        mBindDeviceLoadingFragment.setCancelBlank(true);
        mBindDeviceLoadingFragment.show(getSupportFragmentManager());
        mBindDeviceLoadingFragment.showScanLoading(60);
        mBindDeviceLoadingFragment.setOnTimeUpDismiss(() -> {
            stopScan();
        });
    }

    /**
     * The captured reference makes the delayed dismiss close this fragment. The field is cleared
     * only if no newer fragment took its place within the 1.5 seconds.
     */
    public void showScanFailureDialog() {
        if (mBindDeviceLoadingFragment == null) {
            mBindDeviceLoadingFragment = BindDeviceLoadingFragment.newInstance();
            mBindDeviceLoadingFragment.setCancelBlank(true);
            mBindDeviceLoadingFragment.show(getSupportFragmentManager());
        }


        mBindDeviceLoadingFragment.showScanFailure();
        final BindDeviceLoadingFragment failureFragment = mBindDeviceLoadingFragment;
        mHandler.postDelayed(() -> {
            failureFragment.dismiss();
            if (mBindDeviceLoadingFragment == failureFragment) {
                mBindDeviceLoadingFragment = null;
            }
        }, 1500);
        stopScan();
    }

    /**
     * Mirrors showScanFailureDialog with the success view: it reuses or creates the fragment,
     * dismisses it after 1.5 seconds and stops the scan.
     */
    public void showScanSuccessDialog() {
        if (mBindDeviceLoadingFragment == null) {
            mBindDeviceLoadingFragment = BindDeviceLoadingFragment.newInstance();
            mBindDeviceLoadingFragment.setCancelBlank(true);
            mBindDeviceLoadingFragment.show(getSupportFragmentManager());
        }
        mBindDeviceLoadingFragment.showScanSuccess();
        final BindDeviceLoadingFragment successFragment = mBindDeviceLoadingFragment;
        mHandler.postDelayed(() -> {
            successFragment.dismiss();
            if (mBindDeviceLoadingFragment == successFragment) {
                mBindDeviceLoadingFragment = null;
            }
        }, 1500);
        stopScan();
    }

    /**
     * Called by TpmsScan for each reading and empty here.
     */
    @Override
    public void onGetData(String mac, String id, int wheelId, float state, float pressure, int alarm, int isShowUiUnitType, float temperature, int singleVoltage, int isTemperatureState, int voltageState, float electricity) {
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    public void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothReceiver = new BluetoothReceiver();
        registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * 检查权限是否获取，没有则去获取
     */
    protected void initPermissions() {
        // Scanning starts on its own once permission is granted; nothing happens here if it is
        // denied.
        CheckBluetoothPermissionUtils mCheckPermission = new CheckBluetoothPermissionUtils(this);
        mCheckPermission.checkPermissions(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permission) {
                bindStartScan();
            }
        });
    }


    private void bindStartScan() {
        startScan();
    }


    /**
     * Each call stops the previous scanner and creates a new one. The field holds the latest one,
     * and that is the one stopScan and onDestroy act on.
     */
    protected void startScan() {
        stopScan();
        if (tpmsScan != null) {
            tpmsScan.destroy();
        }
        tpmsScan = new TpmsScan(this);
        tpmsScan.startScan();
    }

    protected void stopScan() {
        if (tpmsScan != null) {
            tpmsScan.stopScan();
        }
    }

    /**
     * 扫码方法
     */
    private void checkCameraPermissions() {
        // Opens the scan screen at once if camera permission is held, otherwise after the grant
        // callback.
        if (CheckCameraPermissionUtils.checkPermissionIsOk(BaseBindTpmsActivity.this)) {
            onPermissionOK();
        } else {
            new CheckCameraPermissionUtils(this).checkPermissions(new OnPermissionListener() {
                @Override
                public void onPermissionsSuccess(String[] permission) {
                    onPermissionOK();
                }
            });
        }
    }

    private void onPermissionOK() {
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeCustomAnimation(BaseBindTpmsActivity.this, R.anim.in, R.anim.out);
        ActivityCompat.startActivityForResult(BaseBindTpmsActivity.this, new Intent(BaseBindTpmsActivity.this, TpmsScanCodeActivity.class), REQUEST_CODE_SCAN, options.toBundle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled; the "SCAN_RESULT" extra is passed on as
        // it is, even when it is null.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SCAN) {
                //返回扫码结果
                String returnData = data.getStringExtra("SCAN_RESULT");
                onScanCodeResult(returnData);
            }
        }
    }

    protected void onScanCodeResult(String returnData) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here, and the latest scanner is stopped
        // and destroyed.
        unregisterReceiver(bluetoothReceiver);
        if (tpmsScan != null) {
            tpmsScan.stopScan();
            tpmsScan.destroy();
        }
    }
}
