package com.normevik.httplib.app.bean;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

/**
 * One page of the user's unread friend messages, with their total.
 */
public class FriendMessageBean extends BaseHttpBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total;
        private List<Object> list;

        public int getTotal() {
            return total;
        }

        public List<Object> getList() {
            return list;
        }
    }
}
