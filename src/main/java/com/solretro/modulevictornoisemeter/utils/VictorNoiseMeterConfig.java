/*
 * Holds the library's version name as a compile-time constant.
 */
package com.solretro.modulevictornoisemeter.utils;

/**
 * Victor库配置类
 *
 */

public class VictorNoiseMeterConfig {
    public final static String VERSION_NAME = "1.0.0";//库版本

}
