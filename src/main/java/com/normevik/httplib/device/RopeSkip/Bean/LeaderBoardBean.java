/*
 * Answer bean of the getLeaderBoard call, its data a list of LeaderBoardData rows.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

public class LeaderBoardBean extends BaseHttpBean {
    private List<LeaderBoardData> data;

    public List<LeaderBoardData> getData() {
        return data;
    }
}
