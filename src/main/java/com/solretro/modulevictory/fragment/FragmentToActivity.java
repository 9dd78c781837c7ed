/*
 * Callback through which a fragment reports an event type and payload to its host.
 */
package com.solretro.modulevictory.fragment;

import java.util.Objects;

public interface FragmentToActivity {

    void onEvent(int eventType, Objects msg);

}
