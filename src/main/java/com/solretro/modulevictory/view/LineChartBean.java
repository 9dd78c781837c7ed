/*
 * Plain holder for one chart point with no checks. Only value, showValue, unit, scale and the x
 * and y position can be read back here, and x and y stay 0 until a caller sets them.
 */
package com.solretro.modulevictory.view;

/**
 * One point of ClampMeterLinerChartView: the reading and its label, and the screen position the
 * chart gives it.
 */
public class LineChartBean {
    private float value;
    private String showValue;
    private String unit;
    /**
     * timeid has a setter but no getter in this class.
     */
    private long timeid;
    private String scale;
    /**
     * point, like timeid, can be set but is not read back through this class.
     */
    private int point;
    private float x;
    private float y;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTimeid(long timeid) {
        this.timeid = timeid;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setPoint(int point) {
        this.point = point;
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
