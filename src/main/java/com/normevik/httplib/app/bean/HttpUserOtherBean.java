/*
 * Carries the answer to a user lookup: the base code and message, and a profile of the user found.
 */
package com.normevik.httplib.app.bean;

import com.normevik.httplib.BaseHttpBean;

/**
 * Another user's public profile; data is null when no such user exists.
 */
public class HttpUserOtherBean extends BaseHttpBean {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Numbers default to 0 and strings to null when the answer omits them.
     */
    public static class Data {
        private String nickname;
        private long appUserId;
        private long subUserId;
        private String photo;
        private int sex;
        private String birthday;

        public String getNickname() {
            return nickname;
        }

        public long getAppUserId() {
            return appUserId;
        }

        public long getSubUserId() {
            return subUserId;
        }

        public String getPhoto() {
            return photo;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
