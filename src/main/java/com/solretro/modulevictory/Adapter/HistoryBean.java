/*
 * Holds one history row: type selects the title (0) or content (1) layout in HistoryAdapter,
 * timeDay is the text shown, and startTime is what click callbacks receive.
 */
package com.solretro.modulevictory.Adapter;

public class HistoryBean {

    private int type;//0 标题 1 数据
    private String timeDay;
    /**
     * HistoryAdapter never reads this field.
     */
    private String timeHM;
    private long startTime;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimeDay() {
        return timeDay;
    }

    public void setTimeDay(String timeDay) {
        this.timeDay = timeDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    public String getTimeHM() {
        return timeHM;
    }

    public void setTimeHM(String timeHM) {
        this.timeHM = timeHM;
    }
}
