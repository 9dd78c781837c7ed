/*
 * Holds one record of a device's weather readings between a start and an end time, with a validity
 * flag, Integer measurements and the unit codes they were recorded in. Only storage happens here:
 * no field is checked, derived from another or converted when its unit field changes.
 */
package com.normevik.greendaolib.bean;

public class AnemometerRecord {

    /**
     * Unlike the String ids of the air entities, the key here is a Long, null until assigned.
     */
    private Long id;
    private Long deviceId;
    /**
     * startTime and endTime are stored independently; nothing here requires endTime to follow
     * startTime.
     */
    private Long startTime;
    private Long endTime;
    /**
     * A Boolean wrapper, so getValid can return null as well as true or false; unboxing null in a
     * condition throws NullPointerException.
     */
    private Boolean valid;
    /**
     * Readings are whole Integers, unlike the Float readings of AirDetector, so any fractional
     * part must be handled before setting.
     */
    private Integer humidity;
    private Integer dewTemp;
    private Integer chill;
    private Integer altitude;
    private Integer temp;
    private Integer wind;
    /**
     * Held beside wind as its own value; it is not computed from wind here.
     */
    private Integer windLv;
    private Integer pressure;
    /**
     * Each unit field is kept apart from its reading: changing unitTemp does not rescale temp, and
     * likewise for pressure, wind and altitude.
     */
    private Integer unitTemp;
    private Integer unitPressure;
    private Integer unitWind;
    private Integer unitAltitude;
    /**
     * wsd, mma and cid are stored and returned as given, with no logic attached here.
     */
    private Integer wsd;
    private Integer mma;
    private Integer cid;

    /**
     * All 20 fields start as null.
     */
    public AnemometerRecord() {
    }

    /**
     * Sets only id and leaves the rest null.
     */
    public AnemometerRecord(Long id) {
        this.id = id;
    }

    /**
     * Takes all 20 fields by position in their declaration order; 15 of them are Integers, so
     * swapping two of those still compiles but fills the wrong fields.
     */
    public AnemometerRecord(Long id, Long deviceId, Long startTime, Long endTime, Boolean valid, Integer humidity, Integer dewTemp, Integer chill, Integer altitude, Integer temp, Integer wind, Integer windLv, Integer pressure, Integer unitTemp, Integer unitPressure, Integer unitWind, Integer unitAltitude, Integer wsd, Integer mma, Integer cid) {
        this.id = id;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.valid = valid;
        this.humidity = humidity;
        this.dewTemp = dewTemp;
        this.chill = chill;
        this.altitude = altitude;
        this.temp = temp;
        this.wind = wind;
        this.windLv = windLv;
        this.pressure = pressure;
        this.unitTemp = unitTemp;
        this.unitPressure = unitPressure;
        this.unitWind = unitWind;
        this.unitAltitude = unitAltitude;
        this.wsd = wsd;
        this.mma = mma;
        this.cid = cid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public Integer getDewTemp() {
        return dewTemp;
    }

    public void setDewTemp(Integer dewTemp) {
        this.dewTemp = dewTemp;
    }

    public Integer getChill() {
        return chill;
    }

    public void setChill(Integer chill) {
        this.chill = chill;
    }

    public Integer getAltitude() {
        return altitude;
    }

    public void setAltitude(Integer altitude) {
        this.altitude = altitude;
    }

    public Integer getTemp() {
        return temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public Integer getWind() {
        return wind;
    }

    public void setWind(Integer wind) {
        this.wind = wind;
    }

    public Integer getWindLv() {
        return windLv;
    }

    public void setWindLv(Integer windLv) {
        this.windLv = windLv;
    }

    public Integer getPressure() {
        return pressure;
    }

    public void setPressure(Integer pressure) {
        this.pressure = pressure;
    }

    public Integer getUnitTemp() {
        return unitTemp;
    }

    public void setUnitTemp(Integer unitTemp) {
        this.unitTemp = unitTemp;
    }

    public Integer getUnitPressure() {
        return unitPressure;
    }

    public void setUnitPressure(Integer unitPressure) {
        this.unitPressure = unitPressure;
    }

    public Integer getUnitWind() {
        return unitWind;
    }

    public void setUnitWind(Integer unitWind) {
        this.unitWind = unitWind;
    }

    public Integer getUnitAltitude() {
        return unitAltitude;
    }

    public void setUnitAltitude(Integer unitAltitude) {
        this.unitAltitude = unitAltitude;
    }

    public Integer getWsd() {
        return wsd;
    }

    public void setWsd(Integer wsd) {
        this.wsd = wsd;
    }

    public Integer getMma() {
        return mma;
    }

    public void setMma(Integer mma) {
        this.mma = mma;
    }

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

}
