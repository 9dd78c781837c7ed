package com.solretro.moduleairdetector.widget;

/**
 * One slot of LineDrawView: its point, value text ("-100" when the slot has no reading), time
 * label (HH:mm), time and monitor type.
 */
public class LineDrawBean {
    private float x;
    private float y;
    private String v;
    private String dataMin;
    private long createTime;
    private int type;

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

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getDataMin() {
        return dataMin;
    }

    public void setDataMin(String dataMin) {
        this.dataMin = dataMin;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
