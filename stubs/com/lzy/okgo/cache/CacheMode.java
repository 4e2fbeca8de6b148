package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's com.lzy.okgo.cache.CacheMode: NO_CACHE, the mode the app sets (no cache is kept).
 */
public enum CacheMode {
    NO_CACHE
}
