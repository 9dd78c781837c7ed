/*
 * Callback that passes an integer event code to whatever implements it.
 */
package com.solretro.moduleill.fragment;

public interface FragmentToNotifyActivity {
    void onEvent(int code);
}
