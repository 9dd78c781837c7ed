/*
 * Result states for a request: success, failure, or sent without a result to wait for.
 */
package com.solretro.modulemqtt;

enum Status {
    /**
     * 请求执行成功
     */
    OK,
    /**
     * 请求执行错误
     */
    ERROR,

    /**
     * 请求已发出，但结果无法同步等待
     */
    NO_RESULT,
}
