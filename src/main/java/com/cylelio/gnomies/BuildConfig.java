package com.cylelio.gnomies;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
