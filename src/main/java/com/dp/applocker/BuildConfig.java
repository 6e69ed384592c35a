package com.dp.applocker;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
