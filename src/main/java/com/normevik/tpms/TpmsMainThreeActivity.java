package com.normevik.tpms;

/**
 * Main screen of three-wheel TPMS (type 7, or 8 with two wheels in front).
 */
public class TpmsMainThreeActivity extends TpmsMainActivity {
}
