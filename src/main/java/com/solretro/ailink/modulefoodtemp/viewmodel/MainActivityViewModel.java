package com.solretro.ailink.modulefoodtemp.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the main screen. bleState: 0 Bluetooth off, 1 no location permission, 2 location
 * service off, 3 connecting, 4 scanning, 5 connected, 6 connect failed, 7 disconnected.
 * batteryState: 0 on battery, 1 charging, 2 alert; batteryNum in %, hidden when unset.
 */
public class MainActivityViewModel extends ViewModel {
    private final MutableLiveData<Integer> mAlertNum = new MutableLiveData<>();
    private final MutableLiveData<Integer> mBleState = new MutableLiveData<>();
    private final MutableLiveData<Integer> mBatteryState = new MutableLiveData<>();
    private final MutableLiveData<Integer> mBatteryNum = new MutableLiveData<>();

    public MutableLiveData<Integer> getAlertNum() {
        return mAlertNum;
    }

    public MutableLiveData<Integer> getBleState() {
        return mBleState;
    }

    public MutableLiveData<Integer> getBatteryState() {
        return mBatteryState;
    }

    public MutableLiveData<Integer> getBatteryNum() {
        return mBatteryNum;
    }

    public int getAlertNumValue() {
        return mAlertNum.getValue() != null ? mAlertNum.getValue() : 0;
    }

    public int getBleStateValue() {
        return mBleState.getValue() != null ? mBleState.getValue() : 0;
    }

    public int getBatteryStateValue() {
        return mBatteryState.getValue() != null ? mBatteryState.getValue() : 0;
    }

    public int getBatteryNumValue() {
        return mBatteryNum.getValue() != null ? mBatteryNum.getValue() : -1;
    }
}
