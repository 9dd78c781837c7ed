/*
 * Holds the channel id, target temperature and unit used while a target is picked. setId loads all
 * three from SPFood and exposes them as LiveData. Plain getters return 0 when nothing has been set
 * yet.
 */
package com.solretro.ailink.modulefoodtemp.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.solretro.ailink.modulefoodtemp.util.FoodUtil;
import com.solretro.ailink.modulefoodtemp.util.SPFood;

public class SelectActivityViewModel extends ViewModel {
    private final MutableLiveData<Float> mTemp = new MutableLiveData<>();
    private final MutableLiveData<Integer> mTempUnit = new MutableLiveData<>();
    private final MutableLiveData<Integer> mId = new MutableLiveData<>();
    
    public MutableLiveData<Float> getTemp() {
        // Reading the LiveData replaces a stored 65535 with 68 and notifies observers, so this
        // getter has a side effect and must run on the main thread.
        if (mTemp.getValue() != null) {
            if (mTemp.getValue().floatValue() == 65535.0F) {
                mTemp.setValue(68.0F);
            }
        }
        return mTemp;
    }
    
    public MutableLiveData<Integer> getTempUnit() {
        return mTempUnit;
    }
    
    public MutableLiveData<Integer> getId() {
        return mId;
    }
    
    /**
     * 设置id
     */
    public void setId(int id) {
        this.mId.setValue(id);
        float targetTemp = SPFood.getTargetTemp(id);
        // A negative stored target falls back to 68 before any conversion. With unit 1, that 68
        // also goes through getFByC and rounding.
        if (targetTemp < 0) {
            targetTemp = 68.0F;
        }
        if (SPFood.getTempUnit() == 1) {
            targetTemp = Math.round(FoodUtil.getFByC(targetTemp));
        }
        // The temperature is posted before the unit, so an observer of mTemp alone can briefly
        // pair the new value with the old unit.
        this.mTemp.setValue(targetTemp);
        this.mTempUnit.setValue(SPFood.getTempUnit());
    }
    
    public int getIdValue() {
        if (mId.getValue() != null) {
            return mId.getValue();
        }
        return 0;
    }
    
    public float getCurTemp() {
        if (mTemp.getValue() != null) {
            return mTemp.getValue();
        }
        return 0f;
    }
}
