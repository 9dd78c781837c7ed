/*
 * Holds the display state of one probe channel: connection and insertion flags, which readings are
 * shown, three temperatures, food type and degree, and two kinds of timing values. The view models
 * fill these beans from stored settings and device results. They pass the beans to observers
 * through LiveData. A bean is changed in place through its setters, not replaced, so every holder
 * of a reference sees each change.
 */
package com.solretro.ailink.modulefoodtemp.model;

public class FoodDeviceBean {
    private boolean isConnect;//是否已连接
    protected boolean inDevice;//是否插入
    private boolean isShowInternal;//是否显示内部
    private boolean isShowTarget;//是否有目标温度
    private boolean isShowAmbient;//是否显示环境
    private boolean isCompleted;//是否完成
    private boolean isAlert;//是否预警
    private boolean isDeTiming;
    /**
     * This is the only field with a non-default start value: a new bean reports first data until
     * setFirstData(false) is called.
     */
    private boolean isFirstData = true;
    /**
     * Channel index. DeviceAdapterViewModel matches incoming results, alerts and SPFood keys
     * against it, and uses it to break ties when sorting.
     */
    private int id;
    /**
     * Type and degree are copied from SPFood for this id; a freshly built bean starts with type 0
     * and degree 3.
     */
    private int type;
    private int degree;
    private int tempUnit;
    /**
     * Timer value. When counting up it holds the device count while maxDeTiming is fixed at 5999.
     * When counting down it starts at 0 and maxDeTiming holds the device count.
     */
    private int deTiming;
    private int maxDeTiming;
    private int deviceDeTiming;
    /**
     * Both stamps and deviceDeTiming are only reset to 0 here, by clearTiming, together with the
     * other timing fields.
     */
    private long deTimingStartStamp;
    private long timingStartStamp;
    /**
     * Temperatures are floats but are written from whole numbers rounded in the view model. Plain
     * equality against new int readings therefore decides whether a result changed.
     */
    private float internalTemp;
    private float targetTemp;
    private float ambientTemp;

    public long getDeTimingStartStamp() {
        return deTimingStartStamp;
    }

    public void setDeTimingStartStamp(long deTimingStartStamp) {
        this.deTimingStartStamp = deTimingStartStamp;
    }

    public boolean isFirstData() {
        return isFirstData;
    }

    public void setFirstData(boolean firstData) {
        isFirstData = firstData;
    }

    public long getTimingStartStamp() {
        return timingStartStamp;
    }

    public void setTimingStartStamp(long timingStartStamp) {
        this.timingStartStamp = timingStartStamp;
    }

    public boolean isInDevice() {
        return inDevice;
    }

    public void setInDevice(boolean inDevice) {
        this.inDevice = inDevice;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public boolean isAlert() {
        return isAlert;
    }

    public void setAlert(boolean alert) {
        isAlert = alert;
    }

    public boolean isDeTiming() {
        return isDeTiming;
    }

    /**
     * This overloads the int setDeTiming. This one sets the isDeTiming flag, the int one sets the
     * timer value, and Java picks between them by the argument's type.
     */
    public void setDeTiming(boolean deTiming) {
        isDeTiming = deTiming;
    }

    public int getMaxDeTiming() {
        return maxDeTiming;
    }

    public void setMaxDeTiming(int maxDeTiming) {
        this.maxDeTiming = maxDeTiming;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public boolean isConnect() {
        return isConnect;
    }
    
    public void setConnect(boolean connect) {
        isConnect = connect;
    }
    
    public int getDeTiming() {
        return deTiming;
    }
    
    public void setDeTiming(int deTiming) {
        this.deTiming = deTiming;
    }
    
    public float getInternalTemp() {
        return internalTemp;
    }
    
    public void setInternalTemp(float internalTemp) {
        this.internalTemp = internalTemp;
    }
    
    public float getTargetTemp() {
        return targetTemp;
    }
    
    public void setTargetTemp(float targetTemp) {
        this.targetTemp = targetTemp;
    }
    
    public float getAmbientTemp() {
        return ambientTemp;
    }
    
    public void setAmbientTemp(float ambientTemp) {
        this.ambientTemp = ambientTemp;
    }
    
    public int getTempUnit() {
        return tempUnit;
    }
    
    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }
    
    public boolean isShowInternal() {
        return isShowInternal;
    }
    
    public void setShowInternal(boolean showInternal) {
        isShowInternal = showInternal;
    }
    
    public boolean isShowTarget() {
        return isShowTarget;
    }
    
    public void setShowTarget(boolean showTarget) {
        isShowTarget = showTarget;
    }
    
    public boolean isShowAmbient() {
        return isShowAmbient;
    }
    
    public void setShowAmbient(boolean showAmbient) {
        isShowAmbient = showAmbient;
    }
    
    public int getDeviceDeTiming() {
        return deviceDeTiming;
    }
    
    public void setDeviceDeTiming(int deviceDeTiming) {
        this.deviceDeTiming = deviceDeTiming;
    }
}
