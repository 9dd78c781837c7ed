/*
 * Holder of one name for SwipeSelectAdapter's list, fixed at construction.
 */
package com.solretro.moduleairdetector.dialog;

/**
 * One name of SwipeSelectAdapter's list.
 */
public class SwipeSelectBean {
    private String name;

    public SwipeSelectBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
