package com.normevik.tpms;

/**
 * Binding the sensors of a TPMS device of six wheels.
 */
public class TpmsBindManyActivity extends TpmsBindActivity {
}
