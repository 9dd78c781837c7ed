package com.solretro.modulevictornoisemeter.bean;

/**
 * One row of the history list: type 0 is a day title, type 1 a saved group.
 */
public class HistoryListBean {
    private int type;
    private String time;
    private Long createdTime;
    private String groupId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
