package com.normevik.tpms;

/**
 * Main screen of TPMS receiver (type 13) that reports four wheels.
 */
public class TpmsMainConnActivity extends TpmsMainActivity {
}
