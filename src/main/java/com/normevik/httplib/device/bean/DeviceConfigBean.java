/*
 * Mutable holder for a device's settings as the server stores them, read and written through plain
 * getters and setters. Each setting has a text payload, and eight of them also have an int status
 * beside it. supportConfig and autoConfig have no status field. When a key is absent from the
 * JSON, its text field stays null and its status reads 0, which is not the pending value 1.
 */
package com.normevik.httplib.device.bean;

/**
 * A device's settings as kept on the server: each payload as text, and a status of 1 where the
 * value changed while the device was away and still has to reach it.
 */
public class DeviceConfigBean {
    /**
     * This payload has no matching status field, so it cannot be marked pending the way the others
     * can.
     */
    private String supportConfig;
    private String timerTask;
    private String alarm;
    private String unit;
    /**
     * Like supportConfig, this payload has no status beside it.
     */
    private String autoConfig;
    private String backlight;
    private String calibration;
    private String clock;
    private String nightLight;
    private String tellTimer;
    /**
     * The statuses are primitive ints, so a missing key parses to 0 and never reads as pending
     * (1).
     */
    private int alarmStatus;
    private int backlightStatus;
    private int calibrationStatus;
    private int clockStatus;
    private int nightLightStatus;
    private int tellTimerStatus;
    private int timerTaskStatus;
    private int unitStatus;

    public String getSupportConfig() {
        return supportConfig;
    }

    /**
     * Each setter replaces only its own field and never touches the paired status. Marking a
     * change as pending therefore takes a separate status call, for example setAlarm(payload)
     * followed by setAlarmStatus(1).
     */
    public void setSupportConfig(String supportConfig) {
        this.supportConfig = supportConfig;
    }

    public String getTimerTask() {
        return timerTask;
    }

    public void setTimerTask(String timerTask) {
        this.timerTask = timerTask;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAutoConfig() {
        return autoConfig;
    }

    public void setAutoConfig(String autoConfig) {
        this.autoConfig = autoConfig;
    }

    public String getBacklight() {
        return backlight;
    }

    public void setBacklight(String backlight) {
        this.backlight = backlight;
    }

    public String getCalibration() {
        return calibration;
    }

    public void setCalibration(String calibration) {
        this.calibration = calibration;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public String getNightLight() {
        return nightLight;
    }

    public void setNightLight(String nightLight) {
        this.nightLight = nightLight;
    }

    public String getTellTimer() {
        return tellTimer;
    }

    public void setTellTimer(String tellTimer) {
        this.tellTimer = tellTimer;
    }

    public int getAlarmStatus() {
        return alarmStatus;
    }

    /**
     * A value of 1 marks the alarm payload as still owed to the device; any other value leaves it
     * not pending under the class rule.
     */
    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getBacklightStatus() {
        return backlightStatus;
    }

    public void setBacklightStatus(int backlightStatus) {
        this.backlightStatus = backlightStatus;
    }

    public int getCalibrationStatus() {
        return calibrationStatus;
    }

    public void setCalibrationStatus(int calibrationStatus) {
        this.calibrationStatus = calibrationStatus;
    }

    public int getClockStatus() {
        return clockStatus;
    }

    public void setClockStatus(int clockStatus) {
        this.clockStatus = clockStatus;
    }

    public int getNightLightStatus() {
        return nightLightStatus;
    }

    public void setNightLightStatus(int nightLightStatus) {
        this.nightLightStatus = nightLightStatus;
    }

    public int getTellTimerStatus() {
        return tellTimerStatus;
    }

    public void setTellTimerStatus(int tellTimerStatus) {
        this.tellTimerStatus = tellTimerStatus;
    }

    public int getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public void setTimerTaskStatus(int timerTaskStatus) {
        this.timerTaskStatus = timerTaskStatus;
    }

    public int getUnitStatus() {
        return unitStatus;
    }

    /**
     * Setting this to 1 marks the unit payload as pending, in the same way the other statuses
     * work.
     */
    public void setUnitStatus(int unitStatus) {
        this.unitStatus = unitStatus;
    }
}
