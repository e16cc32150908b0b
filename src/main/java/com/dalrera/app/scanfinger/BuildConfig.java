package com.dalrera.app.scanfinger;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
