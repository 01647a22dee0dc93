package com.dalrerio.jumps;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
