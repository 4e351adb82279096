package com.velviza.homeunlock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
