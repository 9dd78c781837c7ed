/*
 * Element type of the LeaderBoardBean data list; it declares no fields.
 */
package com.normevik.httplib.device.RopeSkip.Bean;

public class LeaderBoardData {
}
