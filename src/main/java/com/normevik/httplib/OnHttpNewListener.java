/*
 * Listener for BaseHttpUtils.post: onSuccess gets the answer body, onFailed gets null.
 */
package com.normevik.httplib;

public interface OnHttpNewListener {
    <T> void onSuccess(T t);

    <T> void onFailed(T t);
}
