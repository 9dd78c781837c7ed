/*
 * Shared key strings for a friend's nickname, ids, photo, sex and age, plus a mutable static flag
 * that FriendFragment reads to show or hide its unread marker.
 */
package com.normevik.elink.activity.friend;

public class FriendConfig {
    public static final String ACTIVITY_NICKNAME = "nickname";
    public static final String ACTIVITY_APPID = "appUserId";
    public static final String ACTIVITY_SUDID = "subUserId";
    public static final String ACTIVITY_PHOTO = "photo";
    public static final String ACTIVITY_SEX = "sex";
    public static final String ACTIVITY_AGE = "age";
    //是否显示好友未读消息
    public static boolean SHOWREDCOUNT = false;
}
