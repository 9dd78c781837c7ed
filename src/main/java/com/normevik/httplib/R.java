package com.normevik.httplib;

/***
 * 只用引用的 string 值
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f110196;
        private string() {
        }
    }
}
