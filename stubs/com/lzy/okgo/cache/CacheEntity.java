// Stand-in for OkGo's cache entry (com.lzy.okgo.cache.CacheEntity): a stored answer body and when it was stored.
package com.lzy.okgo.cache;

public class CacheEntity<T> {
    private final T data;
    private final long localExpire;

    public CacheEntity(T data, long localExpire) {
        this.data = data;
        this.localExpire = localExpire;
    }

    public T getData() {
        return data;
    }

    /** True when the entry is older than cacheTime (ms); -1 never expires. */
    public boolean checkExpire(long cacheTime, long now) {
        return cacheTime != -1 && now - localExpire > cacheTime;
    }
}
