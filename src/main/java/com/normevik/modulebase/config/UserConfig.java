package com.normevik.modulebase.config;

/**
 * User display settings.
 */
public class UserConfig {
    /** Home device list shown as a grid (any other mode value is a list). */
    public static final int HOME_MODE_GRID = 1;
}
