package com.normevik.greendaolib;

public final class R {
    private R() {
    }
}
