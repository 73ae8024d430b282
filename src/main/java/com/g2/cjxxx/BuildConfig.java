package com.g2.cjxxx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
