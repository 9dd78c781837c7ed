/*
 * Holds one day slot of the histogram. HistogramView fills in its x position, the pixel range of
 * its bar, its label and its value text, draws from it, and passes it to the selection listener
 * when the slot is tapped.
 */
package com.solretro.moduleairdetector.widget;

public class HistogramBean {
    /**
     * The raw maximum reading for the day, not a pixel position.
     */
    private float max;
    private int type;
    private long createTime;
    private float xPoint;
    /**
     * Stays null when the day has no reading; HistogramView draws and selects only slots where it
     * is set.
     */
    private String value;
    /**
     * Pixel y of the day's minimum; it is the larger y, lower on screen, while yEnd holds the
     * maximum.
     */
    private float yStart;
    private float yEnd;

    private String timeString;

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public float getxPoint() {
        return xPoint;
    }

    public void setxPoint(float xPoint) {
        this.xPoint = xPoint;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public float getyStart() {
        return yStart;
    }

    public void setyStart(float yStart) {
        this.yStart = yStart;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public float getyEnd() {
        return yEnd;
    }

    public void setyEnd(float yEnd) {
        this.yEnd = yEnd;
    }
}
