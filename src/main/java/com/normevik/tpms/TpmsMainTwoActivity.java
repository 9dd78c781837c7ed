package com.normevik.tpms;

/**
 * Main screen of a motorcycle TPMS (two wheels).
 */
public class TpmsMainTwoActivity extends TpmsMainActivity {
}
