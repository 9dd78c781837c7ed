package com.normevik.modulebase;

/**
 * Build flags the app hands to the library at start.
 */
public class HelpAppConfig {
    public static boolean SUPPORT_FACE_BOOK;
    public static boolean SUPPORT_WECHAT;
}
