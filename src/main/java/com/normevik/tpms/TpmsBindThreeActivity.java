package com.normevik.tpms;

/**
 * Binding the sensors of a three-wheel TPMS device (the shape chosen before: type 7 or 8).
 */
public class TpmsBindThreeActivity extends TpmsBindActivity {
}
