package com.normevik.tpms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.normevik.modulebase.dialog.MyToast;
import com.normevik.tpms.base.BaseBindTpmsActivity;
import com.normevik.tpms.utils.TpmsWheelUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * Binding the sensors of a TPMS device ("deviceType"): one slot per wheel, each filled by manual
 * ID, automatic pairing or QR code. Once every wheel has its sensor, the ids go on to
 * TpmsBindCompleteActivity. A sensor id is 6 hex digits and serves one wheel only.
 */
public class TpmsBindActivity extends BaseBindTpmsActivity {
    private int mDeviceType;
    private String[] mIds;
    private TextView[] mWheelTvs;
    private Button mNextBtn;
    private int mIndex;
    /**
     * The wheel that automatic pairing fills, -1 while none is paired.
     */
    private int mPairIndex = -1;
    private final BroadcastReceiver mAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpms_activity_bind);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());
        mDeviceType = getIntent().getIntExtra("deviceType", 6);
        mTpmsDeviceArr = TpmsWheelUtils.getWheelNames(this, mDeviceType);
        mIds = new String[mTpmsDeviceArr.length];
        mWheelTvs = new TextView[mIds.length];
        LinearLayout wheels = findViewById(R.id.ll_wheels);
        for (int i = 0; i < mIds.length; i++) {
            int index = i;
            mWheelTvs[i] = (TextView) getLayoutInflater().inflate(R.layout.tpms_item_wheel, wheels, false);
            mWheelTvs[i].setOnClickListener(v -> {
                mIndex = index;
                showAddType(index, mIds[index]);
            });
            wheels.addView(mWheelTvs[i]);
        }
        mNextBtn = findViewById(R.id.next_btn);
        mNextBtn.setOnClickListener(v -> startActivity(new Intent(this, TpmsBindCompleteActivity.class)
                .putExtra("deviceType", mDeviceType)
                .putExtra("device_id", mIds)));
        refresh();
        LocalBroadcastManager.getInstance(this).registerReceiver(mAddedReceiver, new IntentFilter("add_device_broadcast"));
    }

    private void refresh() {
        boolean all = true;
        for (int i = 0; i < mIds.length; i++) {
            mWheelTvs[i].setText(getString(R.string.tpms_wheel_id, mTpmsDeviceArr[i], mIds[i] == null ? getString(R.string.tpms_tap_to_add) : mIds[i]));
            all &= mIds[i] != null;
        }
        mNextBtn.setEnabled(all);
    }

    /**
     * Puts the id (in upper case) on the wheel; false when it is not 6 hex digits or another
     * wheel's sensor.
     */
    private boolean setId(int index, String id) {
        String upper = id == null ? "" : id.trim().toUpperCase(Locale.US);
        if (!upper.matches("[0-9A-F]{6}") || (Arrays.asList(mIds).contains(upper) && !upper.equals(mIds[index]))) {
            return false;
        }
        mIds[index] = upper;
        refresh();
        return true;
    }

    private void setIdOrTell(String id) {
        if (!setId(mIndex, id)) {
            MyToast.makeText(this, R.string.tpms_id_error, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void tvSucceedListener(View v, String content) {
        super.tvSucceedListener(v, content);
        setIdOrTell(content);
    }

    @Override
    protected void onScanCodeResult(String returnData) {
        setIdOrTell(returnData);
    }

    @Override
    public void showScanDialog() {
        super.showScanDialog();
        mPairIndex = mIndex;
    }

    /**
     * Automatic pairing: the first sensor heard that no wheel has yet goes to the wheel paired.
     */
    @Override
    public void onGetData(String mac, String id, int wheelId, float state, float pressure, int alarm, int isShowUiUnitType, float temperature, int singleVoltage, int isTemperatureState, int voltageState, float electricity) {
        if (mPairIndex >= 0 && setId(mPairIndex, id)) {
            mPairIndex = -1;
            showScanSuccessDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAddedReceiver);
    }
}
