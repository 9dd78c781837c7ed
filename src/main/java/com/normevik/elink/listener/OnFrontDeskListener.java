/*
 * Single-method callback that receives a boolean named front.
 */
package com.normevik.elink.listener;

public interface OnFrontDeskListener {
    void onFrontDesk(boolean front);
}
