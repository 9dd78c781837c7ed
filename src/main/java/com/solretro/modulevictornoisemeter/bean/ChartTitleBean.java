package com.solretro.modulevictornoisemeter.bean;

/**
 * A page title of the history detail pager.
 */
public class ChartTitleBean {
    private String title;

    public ChartTitleBean(String title, int type) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
