/*
 * Plain holder with a getter and a setter for each of its seven fields and no checks. value and
 * timeid are copied from a stored reading, showValue and scale are ready-made strings, and x and y
 * stay 0 until a caller stores a screen position.
 */
package com.solretro.modulevictornoisemeter.bean;

/**
 * One point of a line chart: the reading, its time, unit and labels, and the screen position the
 * chart keeps on it.
 */
public class LineChartBean {
    private float value;
    private long timeid;
    private String unit;
    private String showValue;
    /**
     * The axis label text shown for this point.
     */
    private String scale;
    /**
     * x and y hold the point's screen position once a caller sets them.
     */
    private float x;
    private float y;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getTimeid() {
        return timeid;
    }

    public void setTimeid(long timeid) {
        this.timeid = timeid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
