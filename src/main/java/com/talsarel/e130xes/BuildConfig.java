package com.talsarel.e130xes;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
