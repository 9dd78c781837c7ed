package com.solretro.excellib;

/**
 * One row of an export: up to ten cells, value then value1 to value9, left to right.
 */
public class ProjectBean {
    private final String[] values = new String[10];

    public void setValue(String value) {
        values[0] = value;
    }

    public void setValue1(String value1) {
        values[1] = value1;
    }

    public void setValue2(String value2) {
        values[2] = value2;
    }

    public void setValue3(String value3) {
        values[3] = value3;
    }

    public void setValue4(String value4) {
        values[4] = value4;
    }

    public void setValue5(String value5) {
        values[5] = value5;
    }

    public void setValue6(String value6) {
        values[6] = value6;
    }

    public void setValue7(String value7) {
        values[7] = value7;
    }

    public void setValue8(String value8) {
        values[8] = value8;
    }

    public void setValue9(String value9) {
        values[9] = value9;
    }

    /**
     * The cells, unset ones null.
     */
    String[] getValues() {
        return values;
    }
}
