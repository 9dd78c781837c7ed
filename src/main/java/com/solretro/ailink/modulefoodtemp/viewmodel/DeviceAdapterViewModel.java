/*
 * Keeps a LiveData list of probe beans, one per channel, and updates it as connection events,
 * readings, stored settings, alerts and completion arrive. The constructor builds the list from
 * SPFood's probe count. Later methods read the current list, change its beans in place and post
 * the same list back with setValue so observers redraw. Readings are converted to the unit stored
 * in SPFood before they are kept, and refreshResult re-sorts the list so inserted probes come
 * first. Because setValue is used throughout, every method must be called on the main thread.
 */
package com.solretro.ailink.modulefoodtemp.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.solretro.ailink.modulefoodtemp.model.FoodDeviceBean;
import com.solretro.ailink.modulefoodtemp.util.FoodUtil;
import com.solretro.ailink.modulefoodtemp.util.SPFood;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceAdapterViewModel extends ViewModel {
    /**
     * The list object is shared, and most methods change it and its beans directly. A holder of
     * the list from getList therefore sees changes before setValue notifies it.
     */
    private final MutableLiveData<List<FoodDeviceBean>> mList = new MutableLiveData<>();
    
    public MutableLiveData<List<FoodDeviceBean>> getList() {
        return mList;
    }
    
    public DeviceAdapterViewModel() {
        // At construction mList has no value yet, so probeNumList builds every bean fresh.
        int probeNum = SPFood.getProbeNum();//探头数量
        List<FoodDeviceBean> foodDeviceBeans = probeNumList(probeNum);
        mList.setValue(foodDeviceBeans);
    }
    
    
    /**
     * 初始化的时候根据探头数量默认显示
     */
    public List<FoodDeviceBean> probeNumList(int probeNum) {
        // Returns exactly probeNum beans and does not itself post to mList. A connected bean at
        // the same list position is reused, and any other position gets a new bean. Example: with
        // two beans where position 0 is connected and probeNum 3, position 0 is reused and
        // positions 1 and 2 are new. Reuse goes by position, and refreshResult reorders the list,
        // so the bean kept at position i may have an id other than i. Zero or a negative count
        // gives an empty list.
        List<FoodDeviceBean> value = mList.getValue();//原来所有的数据
        List<FoodDeviceBean> fdList = new ArrayList<>();//现在要显示数据
        for (int i = 0; i < probeNum; i++) {
            if (value != null && i < value.size() && value.get(i).isConnect()) {
                //如果已经连接,现在显示已经连接的数据
                fdList.add(value.get(i));
            } else {
                //没有数据或者数据还没连接，重新赋值
                FoodDeviceBean bean = new FoodDeviceBean();
                bean.setId(i);
                bean.setConnect(false);
                // Building a new bean also writes type 0 and degree 3 into SPFood for that channel
                // and then reads them back. Any earlier per-channel choice is overwritten.
                SPFood.setFoodType(i, 0);
                SPFood.setDegree(i, 3);
                bean.setType(SPFood.getFoodType(i));
                bean.setDegree(SPFood.getDegree(i));
                fdList.add(bean);
            }
        }
        return fdList;
    }
    
    /**
     * 改变连接状态
     */
    public void refreshDevice(int probeNum, int position, int deviceId, int state, int code) {
        // probeNumList runs on every call, so its SPFood resets for unconnected positions happen
        // even when the rebuilt list is not used.
        List<FoodDeviceBean> value = mList.getValue();//原来所有的数据
        List<FoodDeviceBean> fdList = probeNumList(probeNum);
        // The current list is replaced only when its size differs from probeNum. With the same
        // size the existing beans stay. With no value yet nothing is replaced and null is posted.
        if (value != null && value.size() != fdList.size()) {
            value.clear();
            value.addAll(fdList);
        }
        if (value != null) {
            // Each bean below probeNum is marked connected. After a size change the list holds
            // exactly probeNum beans, so all of them are connected. Example: probeNum 2 with three
            // beans gives a rebuilt list of two connected beans.
            for (int i = 0; i < value.size(); i++) {
                if (i < probeNum) {
                    value.get(i).setConnect(true);//有多少数据就是已连接多少
                } else {
                    value.get(i).setConnect(false);
                }
            }
        }
        mList.setValue(value);
    }
    
    /**
     * 刷新结果
     */
    public void refreshResult(int channel, int status, int internalTemp, int internalTempUnit, int ambientTemp,
                              int ambientTempUnit, int targetTemp, int targetTempUnit, int errorCode, int resultStatus,
                              int state, int deTiming, int isAlert, int type, boolean isNeedRefresh) {
        List<FoodDeviceBean> value = mList.getValue();//原来所有的数据
        if (value != null) {
            for (int i = 0; i < value.size(); i++) {
                FoodDeviceBean foodDeviceBean = value.get(i);
                // Only the first connected bean whose id equals channel is updated, and the loop
                // stops there. If none match, the list is still sorted and posted.
                if (channel == foodDeviceBean.getId() && foodDeviceBean.isConnect()) {
                    //根据传过来的id更新
                    int tempUnit = SPFood.getTempUnit();
                    //判断是否相同,不同转换结果
                    if (tempUnit != internalTempUnit) {
                        if (FoodUtil.isAvailableTemp(internalTemp)) {
                            if (tempUnit == 1) {
                                internalTemp = Math.round(FoodUtil.getFByC(internalTemp));
                            } else {
                                internalTemp = Math.round(FoodUtil.getCByF(internalTemp));
                            }
                        }
                    }
                    if (tempUnit != targetTempUnit) {
                        if (FoodUtil.isAvailableTemp(targetTemp)) {
                            if (tempUnit == 1) {
                                targetTemp = Math.round(FoodUtil.getFByC(targetTemp));
                            } else {
                                targetTemp = Math.round(FoodUtil.getCByF(targetTemp));
                            }
                        }
                    }
                    if (tempUnit != ambientTempUnit) {
                        if (FoodUtil.isAvailableTemp(ambientTemp)) {
                            if (tempUnit == 1) {
                                ambientTemp = Math.round(FoodUtil.getFByC(ambientTemp));
                            } else {
                                ambientTemp = Math.round(FoodUtil.getCByF(ambientTemp));
                            }
                        }
                    }
                    Log.e("devlog", (status == (foodDeviceBean.isInDevice() ? 1 : 0)) + "   " + (internalTemp == foodDeviceBean.getInternalTemp()) + "   "
                    + (targetTemp == foodDeviceBean.getTargetTemp()) + "   " + (ambientTemp == foodDeviceBean.getAmbientTemp()) + "   " +
                            (tempUnit == foodDeviceBean.getTempUnit()));
                    // The int readings are widened to float for comparison. If nothing changed
                    // and isNeedRefresh is false, the method returns before the timing update,
                    // the sort and setValue.
                    if (status == (foodDeviceBean.isInDevice() ? 1 : 0) && internalTemp == foodDeviceBean.getInternalTemp()
                            && targetTemp == foodDeviceBean.getTargetTemp() && ambientTemp == foodDeviceBean.getAmbientTemp()
                            && tempUnit == foodDeviceBean.getTempUnit() && !isNeedRefresh) {//如果全部都相同就不刷新
                        return;
                    }
                    // Each show flag follows the availability of the converted reading, so an
                    // inserted probe can still hide one of its values.
                    foodDeviceBean.setInDevice(status == 1);
                    Log.e("devlog", foodDeviceBean.isInDevice() + "插入 id" + foodDeviceBean.getId());
                    foodDeviceBean.setShowInternal(FoodUtil.isAvailableTemp(internalTemp));
                    foodDeviceBean.setShowTarget(FoodUtil.isAvailableTemp(targetTemp));
                    foodDeviceBean.setShowAmbient(FoodUtil.isAvailableTemp(ambientTemp));
                    foodDeviceBean.setInternalTemp(internalTemp);
                    foodDeviceBean.setTargetTemp(targetTemp);
                    foodDeviceBean.setAmbientTemp(ambientTemp);
                    // Timing fields change only when isNeedRefresh is true. A type other than 1 or
                    // 2 leaves them as they were.
                    if (isNeedRefresh) {
                        if (type == 1) {
                            //向上计时
                            foodDeviceBean.setDeTiming(deTiming);
                            foodDeviceBean.setMaxDeTiming(5999);
                            foodDeviceBean.setDeTiming(false);
                        } else if (type == 2) {
                            //向下计时
                            foodDeviceBean.setDeTiming(0);
                            foodDeviceBean.setMaxDeTiming(deTiming);
                            foodDeviceBean.setDeTiming(true);
                        }
                    }
                    break;
                }
            }
            // Inserted beans come first, then ascending id within each group. Example: ids 0, 1, 2
            // with only 2 inserted become 2, 0, 1. Position-based callers such as clearTiming and
            // probeNumList see this new order.
            Collections.sort(value, (o1, o2) -> {
                int compare = Boolean.compare(o2.isInDevice(), o1.isInDevice());
                if (compare == 0) {
                    return Integer.compare(o1.getId(), o2.getId());
                }
                return compare;
            });//排序
        }
        mList.setValue(value);
    }
    
    /**
     * 刷新全部
     */
    public void refreshAll(boolean isTimingFinish) {
        // Each call posts the list, so observers get two updates. With isTimingFinish true,
        // connected beans get their target written twice, and only the second write also sets
        // showTarget.
        refreshType(isTimingFinish);
        refreshTargetTemp(isTimingFinish);
    }
    
    /**
     * 刷新类型
     */
    public void refreshType(boolean isTimingFinish) {
        List<FoodDeviceBean> value = mList.getValue();
        if (value != null) {
            // Every bean, connected or not, takes type and degree from SPFood by its id. Only
            // connected beans reload the target, and only when isTimingFinish is true; showTarget
            // is left unchanged here.
            for (int i = 0; i < value.size(); i++) {
                FoodDeviceBean model = value.get(i);
                int id = model.getId();
                int foodType = SPFood.getFoodType(id);
                int degree = SPFood.getDegree(id);
                model.setType(foodType);
                model.setDegree(degree);
                if (model.isConnect()) {
                    if (isTimingFinish) {
                        float targetTemp = getDisplayTarget(id);
                        model.setTargetTemp(targetTemp);
                    }
                }
            }
        }
        mList.setValue(value);
    }
    
    
    /**
     * 刷新目标温度
     */
    public void refreshTargetTemp(boolean isTimingFinish) {
        List<FoodDeviceBean> value = mList.getValue();
        if (value != null) {
            for (int i = 0; i < value.size(); i++) {
                FoodDeviceBean model = value.get(i);
                if (model.isConnect()) {
                    if (isTimingFinish) {
                        float targetTemp = getDisplayTarget(model.getId());
                        model.setTargetTemp(targetTemp);
                        // The show flag follows the converted target, so a stored value that fails
                        // isAvailableTemp hides the target.
                        model.setShowTarget(FoodUtil.isAvailableTemp(targetTemp));
                    }
                }
            }
        }
        mList.setValue(value);
    }
    
    /**
     * The stored target (°C) in the unit the beans hold.
     */
    private float getDisplayTarget(int id) {
        float targetTemp = SPFood.getTargetTemp(id);
        // Conversion happens only when the stored unit is 1 and the value passes isAvailableTemp.
        // Otherwise the stored value is returned unchanged.
        if (SPFood.getTempUnit() == 1 && FoodUtil.isAvailableTemp(targetTemp)) {
            return Math.round(FoodUtil.getFByC(targetTemp));
        }
        return targetTemp;
    }

    /**
     * 到预警温度
     */
    public void refreshAlert(int channel, boolean isAlert) {
        List<FoodDeviceBean> value = mList.getValue();
        if (value != null) {
            // Sets the flag on every bean whose id equals channel, connected or not, and posts the
            // list even when none match.
            for (FoodDeviceBean model : value) {
                if (model.getId() == channel) {
                    model.setAlert(isAlert);
                }
            }
        }
        mList.setValue(value);
    }
    
    /**
     * 完成
     */
    public void refreshComplete(int channel, boolean completed) {
        List<FoodDeviceBean> value = mList.getValue();
        if (value != null) {
            // Same id matching as refreshAlert: connection state is not checked, and the list is
            // posted either way.
            for (FoodDeviceBean model : value) {
                if (model.getId() == channel) {
                    model.setCompleted(completed);
                }
            }
        }
        mList.setValue(value);
    }
    
    public void clearTiming(int position) {
        List<FoodDeviceBean> value = mList.getValue();
        if (value != null) {
            // position is a list index, not a channel id, and the two can differ after
            // refreshResult sorts. An index outside the list throws IndexOutOfBoundsException.
            // Both setDeTiming overloads and every timing field are zeroed. Type, temperatures and
            // other flags are left as they are.
            FoodDeviceBean chlDeviceBean = value.get(position);
            chlDeviceBean.setDeTiming(0);
            chlDeviceBean.setMaxDeTiming(0);
            chlDeviceBean.setDeTiming(false);
            chlDeviceBean.setTimingStartStamp(0);
            chlDeviceBean.setDeTimingStartStamp(0);
            chlDeviceBean.setDeviceDeTiming(0);
        }
        mList.setValue(value);
    }
}
