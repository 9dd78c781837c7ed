// Stand-in for the third-party module's log switch.
package com.normevik.modulethird.utils;

public class ThirdLog {
    private static boolean sShow;
    private static String sTag;

    public static void init(boolean show, String tag) {
        sShow = show;
        sTag = tag;
    }
}
