// Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode).
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Never read or write the cache. */
    NO_CACHE,
    /** Hand the cached answer first (if any), then request and store the new answer. */
    FIRST_CACHE_THEN_REQUEST
}
