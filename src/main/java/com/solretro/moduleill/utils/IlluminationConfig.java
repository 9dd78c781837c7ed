/*
 * Holds the module's version name as a constant.
 */
package com.solretro.moduleill.utils;

public class IlluminationConfig {

    public IlluminationConfig() {
    }
    public static final String VERSION_NAME = "1.0.0";

}
