/*
 * Answer bean whose data holds the single ChallengeData the addChallenge call returns.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

import com.normevik.httplib.BaseHttpBean;

public class AddChallengeBean extends BaseHttpBean {
    private ChallengeData data;

    public ChallengeData getData() {
        return data;
    }
}
