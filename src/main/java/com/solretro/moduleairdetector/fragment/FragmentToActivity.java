/*
 * Callback carrying an integer command code and an untyped payload object.
 */
package com.solretro.moduleairdetector.fragment;

public interface FragmentToActivity {
    void toActivityEvent(int cmd, Object value);
}
