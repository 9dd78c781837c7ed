package com.solretro.moduleairdetector.model.bean;

/**
 * One day's bar of the week or month history: the day's max and min (°C for temperature, with the
 * °F pair when the unit is 1) and their level colours.
 */
public class WeekBean {
    private long createdTime;
    private float max;
    private float min;
    private int maxColor;
    private int minColor;
    private Integer unit;
    private Float maxF;
    private Float minF;

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public void setMaxColor(int maxColor) {
        this.maxColor = maxColor;
    }

    public void setMinColor(int minColor) {
        this.minColor = minColor;
    }

    public Integer getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public Float getMaxF() {
        return maxF;
    }

    public void setMaxF(Float maxF) {
        this.maxF = maxF;
    }

    public Float getMinF() {
        return minF;
    }

    public void setMinF(Float minF) {
        this.minF = minF;
    }
}
