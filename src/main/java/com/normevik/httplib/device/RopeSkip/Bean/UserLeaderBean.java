/*
 * Answer bean of the getUserLeaderBoard path (getUserList in the service): data is a list of
 * UserLeader entries, each carrying only a sub-user id.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

public class UserLeaderBean extends BaseHttpBean {
    private List<UserLeader> data;

    public List<UserLeader> getData() {
        return data;
    }

    public static class UserLeader {
        private long subUserId;

        public long getSubUserId() {
            return subUserId;
        }
    }
}
