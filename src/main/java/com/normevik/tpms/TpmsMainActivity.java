package com.normevik.tpms;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.normevik.greendaolib.bean.Device;
import com.normevik.greendaolib.bean.TpmsThemeData;
import com.normevik.greendaolib.db.DBHelper;
import com.normevik.modulebase.utils.SP;
import com.normevik.tpms.base.BaseTpmsActivity;
import com.normevik.tpms.utils.TpmsThemeUtils;
import com.normevik.tpms.utils.TpmsWheelUtils;
import com.normevik.tpmslibrary.TpmsScan;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen of a TPMS device ("device_id"): the live pressure, temperature and alarm of each
 * wheel from the device's sensors (their ids, comma-separated, are the device's mac), over the
 * chosen theme, with a way to the theme picker.
 */
public class TpmsMainActivity extends BaseTpmsActivity implements TpmsScan.TpmsScanListener {
    private Device mDevice;
    private List<String> mIds;
    private String[] mNames;
    private TextView[] mWheelTvs;
    private ImageView mThemeIv;
    private TpmsScan mTpmsScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpms_activity_main);
        mDevice = DBHelper.getInstance().findDevice(getIntent().getLongExtra("device_id", 0));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(mDevice.getDeviceName());
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(v -> finish());
        mThemeIv = findViewById(R.id.theme_iv);
        mIds = Arrays.asList(mDevice.getMac().split(","));
        mNames = TpmsWheelUtils.getWheelNames(this, mDevice.getType());
        mWheelTvs = new TextView[mNames.length];
        LinearLayout wheels = findViewById(R.id.ll_wheels);
        for (int i = 0; i < mNames.length; i++) {
            mWheelTvs[i] = (TextView) getLayoutInflater().inflate(R.layout.tpms_item_wheel, wheels, false);
            mWheelTvs[i].setTextColor(getResources().getColor(R.color.white));
            mWheelTvs[i].setText(getString(R.string.tpms_wheel_waiting, mNames[i]));
            wheels.addView(mWheelTvs[i]);
        }
        findViewById(R.id.theme_btn).setOnClickListener(v -> startActivity(new Intent(this, TpmsThemeActivity.class)
                .putExtra("device_id", mDevice.getDeviceId())
                .putExtra("deviceType", (int) mDevice.getType())));
        mTpmsScan = new TpmsScan(this);
        initPermissions();
    }

    @Override
    protected void onPermissionOk() {
        mTpmsScan.startScan();
    }

    /**
     * Shows the chosen theme, also when coming back from the theme picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // the themes first: on first use this stores the default choice read next
        List<TpmsThemeData> themes = TpmsThemeUtils.getTheme(mDevice.getDeviceId(), mDevice.getType());
        int chosen = SP.getInstance().getInt(mDevice.getDeviceId() + TpmsThemeUtils.DEFAULTThEME);
        for (TpmsThemeData data : themes) {
            if (data.getId() == chosen) {
                TpmsThemeUtils.showTheme(mThemeIv, data);
            }
        }
    }

    /**
     * A report belongs to the wheel whose sensor id it carries; a receiver bound by its own mac
     * (type 13) reports every wheel, told apart by wheelId (from 1).
     */
    @Override
    public void onGetData(String mac, String id, int wheelId, float state, float pressure, int alarm, int isShowUiUnitType, float temperature, int singleVoltage, int isTemperatureState, int voltageState, float electricity) {
        int i = mIds.indexOf(id);
        if (i < 0 && mIds.get(0).equalsIgnoreCase(mac)) {
            i = wheelId - 1;
        }
        if (i < 0 || i >= mWheelTvs.length) {
            return;
        }
        String[] alarms = getResources().getStringArray(R.array.tpms_alarms);
        mWheelTvs[i].setText(getString(R.string.tpms_wheel_data, mNames[i], pressure, temperature, alarms[Math.min(alarm, alarms.length - 1)]).trim());
        mWheelTvs[i].setTextColor(getResources().getColor(alarm == 0 ? R.color.white : R.color.publicWarningRed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTpmsScan.destroy();
    }
}
