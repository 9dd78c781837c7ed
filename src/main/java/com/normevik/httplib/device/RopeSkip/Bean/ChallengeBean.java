/*
 * Answer bean of the getChallenge call; data is a list of ChallengeData entries, null when absent.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

import com.normevik.httplib.BaseHttpBean;

import java.util.List;

public class ChallengeBean extends BaseHttpBean {
    private List<ChallengeData> data;

    public List<ChallengeData> getData() {
        return data;
    }
}
