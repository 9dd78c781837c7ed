/*
 * Holds one record of air readings for a device: identifiers, time fields split into day,
 * hour-minute, month and week strings, a history flag, and for each reading a Float value beside
 * an Integer companion whose name ends in Point. Only plain storage happens here; values go in
 * through the full constructor or one setter per field and come back through matching getters,
 * with no checks or conversions between fields.
 */
package com.normevik.greendaolib.bean;

public class AirDetector {

    /**
     * Every field uses a wrapper type, so null means not set; unboxing a null Integer or Float
     * into a primitive throws NullPointerException.
     */
    private String id;
    private Long deviceId;
    private Long serviceId;
    /**
     * Kept as a Long next to the string date fields below; nothing here keeps the two forms in
     * step.
     */
    private Long createTime;
    private String dataDay;
    private String dataHM;
    private String dataMonth;
    private String dataWeek;
    private String weekStartEnd;
    /**
     * Read and written through getIsHistory and setIsHistory, which keep the is prefix in their
     * names.
     */
    private Boolean isHistory;
    private Float aqi;

    public Integer getAqiPoint() {
        return aqiPoint;
    }

    public void setAqiPoint(Integer aqiPoint) {
        this.aqiPoint = aqiPoint;
    }

    public Integer getTempPoint() {
        return tempPoint;
    }

    public void setTempPoint(Integer tempPoint) {
        this.tempPoint = tempPoint;
    }

    public Integer getHumidityPoint() {
        return humidityPoint;
    }

    public void setHumidityPoint(Integer humidityPoint) {
        this.humidityPoint = humidityPoint;
    }

    public Integer getPm25Point() {
        return Pm25Point;
    }

    public void setPm25Point(Integer pm25Point) {
        // The field is spelled Pm25Point with a capital P while the parameter is pm25Point, so the
        // bare name already means the field and no this prefix is needed; the same holds for
        // Pm1Point and Pm10Point.
        Pm25Point = pm25Point;
    }

    public Integer getPm1Point() {
        return Pm1Point;
    }

    public void setPm1Point(Integer pm1Point) {
        Pm1Point = pm1Point;
    }

    private Integer aqiPoint;
    private Float temp;
    /**
     * Stored apart from temp; setting one leaves the other unchanged, so callers must fill both
     * when both are wanted.
     */
    private Float tempF;

    public Integer getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(Integer tempUnit) {
        this.tempUnit = tempUnit;
    }

    /**
     * Saved as a plain Integer; no code here picks temp or tempF based on it.
     */
    private Integer tempUnit;
    private Integer tempPoint;
    private Float humidity;
    private Integer humidityPoint;
    private Float pm25;

    public Float getPm1() {
        return pm1;
    }

    public void setPm1(Float pm1) {
        this.pm1 = pm1;
    }

    public Float getPm10() {
        return pm10;
    }

    public void setPm10(Float pm10) {
        this.pm10 = pm10;
    }

    /**
     * Fields from here down sit between their accessors rather than at the top; the constructor's
     * parameter list, not declaration order, fixes the argument order.
     */
    private Integer Pm25Point;
    private Float pm1;
    private Integer Pm1Point;
    private Float pm10;
    private Integer Pm10Point;

    public Float getCo2() {
        return co2;
    }

    public void setCo2(Float co2) {
        this.co2 = co2;
    }

    private Float co2;

    public Integer getPm10Point() {
        return Pm10Point;
    }

    public void setPm10Point(Integer pm10Point) {
        Pm10Point = pm10Point;
    }

    public Integer getCo2Point() {
        return co2Point;
    }

    public void setCo2Point(Integer co2Point) {
        this.co2Point = co2Point;
    }

    public Integer getHchoPoint() {
        return hchoPoint;
    }

    public void setHchoPoint(Integer hchoPoint) {
        this.hchoPoint = hchoPoint;
    }

    public Integer getTvocPoint() {
        return tvocPoint;
    }

    public void setTvocPoint(Integer tvocPoint) {
        this.tvocPoint = tvocPoint;
    }

    public Integer getVocPoint() {
        return vocPoint;
    }

    public void setVocPoint(Integer vocPoint) {
        this.vocPoint = vocPoint;
    }

    private Integer co2Point;
    private Float hcho;
    private Integer hchoPoint;
    private Float tvoc;
    private Integer tvocPoint;
    private Float voc;
    private Integer vocPoint;

    public Float getTempF() {
        return tempF;
    }

    public void setTempF(Float tempF) {
        this.tempF = tempF;
    }

    /**
     * Leaves all 32 fields null.
     */
    public AirDetector() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public AirDetector(String id) {
        this.id = id;
    }

    /**
     * Arguments are positional: 32 values in the order id, time and date fields, history flag,
     * then each reading followed by its Point companion, with tempF and tempUnit placed between
     * temp and tempPoint. Swapping two same-typed arguments, such as two Floats, compiles but
     * stores them in the wrong fields.
     */
    public AirDetector(String id, Long deviceId, Long serviceId, Long createTime, String dataDay, String dataHM, String dataMonth, String dataWeek, String weekStartEnd, Boolean isHistory, Float aqi, Integer aqiPoint, Float temp, Float tempF, Integer tempUnit, Integer tempPoint, Float humidity, Integer humidityPoint,Float pm25, Integer pm25Point, Float pm1, Integer pm1Point,Float pm10, Integer pm10Point, Float co2, Integer co2Point, Float hcho, Integer hchoPoint, Float tvoc, Integer tvocPoint, Float voc, Integer vocPoint) {
        this.id = id;
        this.deviceId = deviceId;
        this.serviceId = serviceId;
        this.createTime = createTime;
        this.dataDay = dataDay;
        this.dataHM = dataHM;
        this.dataMonth = dataMonth;
        this.dataWeek = dataWeek;
        this.weekStartEnd = weekStartEnd;
        this.isHistory = isHistory;
        this.aqi = aqi;
        this.aqiPoint = aqiPoint;
        this.temp = temp;
        this.tempF = tempF;
        this.tempUnit = tempUnit;
        this.tempPoint = tempPoint;
        this.humidity = humidity;
        this.humidityPoint = humidityPoint;
        this.pm25 = pm25;
        Pm25Point = pm25Point;
        this.pm1 = pm1;
        Pm1Point = pm1Point;
        this.pm10 = pm10;
        Pm10Point = pm10Point;
        this.co2 = co2;
        this.co2Point = co2Point;
        this.hcho = hcho;
        this.hchoPoint = hchoPoint;
        this.tvoc = tvoc;
        this.tvocPoint = tvocPoint;
        this.voc = voc;
        this.vocPoint = vocPoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDataDay() {
        return dataDay;
    }

    public void setDataDay(String dataDay) {
        this.dataDay = dataDay;
    }

    public String getDataHM() {
        return dataHM;
    }

    public void setDataHM(String dataHM) {
        this.dataHM = dataHM;
    }

    public String getDataMonth() {
        return dataMonth;
    }

    public void setDataMonth(String dataMonth) {
        this.dataMonth = dataMonth;
    }

    public String getDataWeek() {
        return dataWeek;
    }

    public void setDataWeek(String dataWeek) {
        this.dataWeek = dataWeek;
    }

    public String getWeekStartEnd() {
        return weekStartEnd;
    }

    public void setWeekStartEnd(String weekStartEnd) {
        this.weekStartEnd = weekStartEnd;
    }

    /**
     * Returns the wrapper, which may be null; using it directly in an if unboxes it and throws
     * when unset.
     */
    public Boolean getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(Boolean isHistory) {
        this.isHistory = isHistory;
    }

    public Float getAqi() {
        return aqi;
    }

    public void setAqi(Float aqi) {
        this.aqi = aqi;
    }

    public Float getTemp() {
        return temp;
    }

    public void setTemp(Float temp) {
        this.temp = temp;
    }

    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public Float getPm25() {
        return pm25;
    }

    public void setPm25(Float pm25) {
        this.pm25 = pm25;
    }

    public Float getHcho() {
        return hcho;
    }

    public void setHcho(Float hcho) {
        this.hcho = hcho;
    }

    public Float getTvoc() {
        return tvoc;
    }

    public void setTvoc(Float tvoc) {
        this.tvoc = tvoc;
    }

    public Float getVoc() {
        return voc;
    }

    public void setVoc(Float voc) {
        this.voc = voc;
    }

}
