package com.normevik.httplib.device.RopeSkip.Bean;

/**
 * One rope-skipping session as the server keeps it.
 */
public class RopeSkipBean {
    private long id;

    public long getId() {
        return id;
    }
}
