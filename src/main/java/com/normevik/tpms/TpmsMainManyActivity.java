package com.normevik.tpms;

/**
 * Main screen of TPMS of six wheels.
 */
public class TpmsMainManyActivity extends TpmsMainActivity {
}
