package com.lzy.okgo;

/**
 * Stand-in for OkGo's com.lzy.okgo.BuildConfig: the library's release build flag.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
