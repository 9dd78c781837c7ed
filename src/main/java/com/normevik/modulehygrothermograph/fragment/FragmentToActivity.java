package com.normevik.modulehygrothermograph.fragment;

/**
 * Lets a fragment send an event (a code, see TempStatusUtils) to its host activity.
 */
public interface FragmentToActivity {

    void onEvent(int type, Object o);

}
