package com.solretro.moduleairdetector.model.bean;

/**
 * One tile of the home AQI grid: type name and level tip are string ids, colorId a colour id.
 */
public class HomeAqiBean {
    private int type;
    private String unit;
    private String value;
    private int tip;
    private int colorId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
