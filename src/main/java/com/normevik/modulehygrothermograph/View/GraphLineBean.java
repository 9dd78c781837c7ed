package com.normevik.modulehygrothermograph.View;

/**
 * One point of GraphLineView: a minute's time, temperature and humidity (-100 for an empty
 * padding point) and the x it was drawn at.
 */
public class GraphLineBean {
    private long time;
    private float temp;
    private float humiture;
    private float xPoint;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public float getHumiture() {
        return humiture;
    }

    public void setHumiture(float humiture) {
        this.humiture = humiture;
    }

    public void setxPoint(float xPoint) {
        this.xPoint = xPoint;
    }
}
