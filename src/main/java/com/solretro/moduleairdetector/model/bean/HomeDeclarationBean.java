/*
 * Mutable holder of display values, a state code and alarm settings, read and written through
 * paired getters and setters with no validation or derived logic. The values min and max are
 * doubles, while the alarm limits warmMax and warmMin are floats, so copying between them narrows
 * precision.
 */
package com.solretro.moduleairdetector.model.bean;

public class HomeDeclarationBean {
    private int t;
    private double min;
    private double max;
    private double cv;
    private int u;
    private int state;
    private int p;
    /**
     * 温度,湿度 告警
     */
    private int warmSwitch;//告警开关
    private float warmMax;//告警最大值
    private float warmMin;//告警最小值
    /**
     * Array of alarm type codes kept as one reference, with no copy or length check.
     */
    private int[] warmType;

    public int[] getWarmType() {
        return warmType;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getWarmType.
     */
    public void setWarmType(int[] warmType) {
        this.warmType = warmType;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getP() {
        return p;
    }

    public double getCv() {
        return cv;
    }

    public void setCv(double cv) {
        this.cv = cv;
    }

    public int getU() {
        return u;
    }

    public void setU(int u) {
        this.u = u;
    }

    public void setWarmSwitch(int warmSwitch) {
        this.warmSwitch = warmSwitch;
    }

    public void setWarmMax(float warmMax) {
        this.warmMax = warmMax;
    }

    public void setWarmMin(float warmMin) {
        this.warmMin = warmMin;
    }

    public int getWarmSwitch() {
        return warmSwitch;
    }

    public float getWarmMax() {
        return warmMax;
    }

    public float getWarmMin() {
        return warmMin;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
