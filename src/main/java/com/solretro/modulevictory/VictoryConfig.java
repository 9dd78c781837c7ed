/*
 * Holds a version name and consecutive integer codes from FINISH = 0 to RESET_RECORD = 5, each one
 * more than the last.
 */
package com.solretro.modulevictory;

public class VictoryConfig {
    public static final String VERSION_NAME="1.00";
    public static final int FINISH = 0;
    public static final int SCAN = FINISH + 1;
    public static final int HEART = SCAN + 1;
    public static final int START_RECORD = HEART + 1;
    public static final int STOP_RECORD = START_RECORD + 1;
    public static final int RESET_RECORD = STOP_RECORD + 1;
}
