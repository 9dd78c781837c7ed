package com.solretro.moduleairdetector.adapter;

/**
 * One row of the warning list: type 1 is a day header (time holds the day, warm is null), type 2 a
 * warning (time holds HH:mm) and type 4 the day's last warning.
 */
public class MessageBean {
    private String time;
    private String warm;
    private int type;

    public MessageBean(String time, String warm, int type) {
        this.time = time;
        this.warm = warm;
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public String getWarm() {
        return warm;
    }

    public int getType() {
        return type;
    }
}
