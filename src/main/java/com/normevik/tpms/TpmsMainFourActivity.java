package com.normevik.tpms;

/**
 * Main screen of four-wheel TPMS.
 */
public class TpmsMainFourActivity extends TpmsMainActivity {
}
