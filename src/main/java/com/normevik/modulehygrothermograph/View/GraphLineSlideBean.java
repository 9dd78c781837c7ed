package com.normevik.modulehygrothermograph.View;

/**
 * One point of GraphLineSlideNewView: its time and value, the axis label shown under it (null for
 * none) and the x it was drawn at.
 */
public class GraphLineSlideBean {
    private long time;
    private float value;
    private String showTime;
    private float pointX;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public float getPointX() {
        return pointX;
    }

    public void setPointX(float pointX) {
        this.pointX = pointX;
    }
}
