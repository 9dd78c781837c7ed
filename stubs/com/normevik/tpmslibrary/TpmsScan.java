// Stand-in for the tyre pressure (TPMS) SDK's sensor scanner, over Android's BLE scanner.
package com.normevik.tpmslibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Locale;

/**
 * Listens to tyre sensors. A sensor advertises manufacturer data under COMPANY_ID laid out as
 * (multi-byte values big-endian): id (3, reported as 6 hex digits) | wheel (1) | state (1) |
 * pressure (2, 0.1 kPa) | alarm (1: 0 none, 1 air leak, 2 low, 3 high pressure) | unit shown
 * (1: 0 kPa, 1 psi, 2 bar) | temperature (1, signed °C) | voltage (1, 0.1 V) | flags (1: bit0
 * temperature too high, bit1 voltage low) | battery (1, %). Each advertisement reaches the
 * listener on the main thread while the scan runs.
 */
public class TpmsScan {
    public static final int COMPANY_ID = 0x5450;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TpmsScanListener mListener;
    private BluetoothLeScanner mScanner;

    public interface TpmsScanListener {
        void onGetData(String mac, String id, int wheelId, float state, float pressure, int alarm, int isShowUiUnitType,
                       float temperature, int singleVoltage, int isTemperatureState, int voltageState, float electricity);
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] d = result.getScanRecord() == null ? null : result.getScanRecord().getManufacturerSpecificData(COMPANY_ID);
            if (d == null || d.length < 13) {
                return;
            }
            String mac = result.getDevice().getAddress();
            mHandler.post(() -> {
                if (mListener != null && mScanner != null) {
                    mListener.onGetData(mac, String.format(Locale.US, "%02X%02X%02X", d[0], d[1], d[2]), d[3] & 0xFF, d[4] & 0xFF,
                            ((d[5] & 0xFF) << 8 | (d[6] & 0xFF)) / 10f, d[7] & 0xFF, d[8] & 0xFF, d[9], d[10] & 0xFF,
                            d[11] & 1, (d[11] >> 1) & 1, d[12] & 0xFF);
                }
            });
        }
    };

    public TpmsScan(TpmsScanListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing while this scan runs, after destroy, or with Bluetooth off.
     */
    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (mListener == null || mScanner != null || adapter == null || !adapter.isEnabled()) {
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        mScanner.startScan(Collections.singletonList(new ScanFilter.Builder().setManufacturerData(COMPANY_ID, new byte[0]).build()),
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback);
    }

    public void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (mScanner != null && adapter != null && adapter.isEnabled()) {
            mScanner.stopScan(mScanCallback);
        }
        mScanner = null;
    }

    public void destroy() {
        stopScan();
        mListener = null;
    }
}
