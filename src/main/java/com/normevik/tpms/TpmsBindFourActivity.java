package com.normevik.tpms;

/**
 * Binding the sensors of a four-wheel TPMS device.
 */
public class TpmsBindFourActivity extends TpmsBindActivity {
}
