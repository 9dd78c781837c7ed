package com.normevik.tpms;

/**
 * Binding the sensors of a motorcycle TPMS (two wheels).
 */
public class TpmsBindTwoActivity extends TpmsBindActivity {
}
