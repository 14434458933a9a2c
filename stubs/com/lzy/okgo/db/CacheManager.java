// Stand-in for OkGo's cache store (com.lzy.okgo.db.CacheManager); this one keeps entries in memory for the process.
package com.lzy.okgo.db;

import com.lzy.okgo.cache.CacheEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, CacheEntity<?>> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public CacheEntity<?> get(String key) {
        return key == null ? null : entries.get(key);
    }

    public <T> CacheEntity<T> replace(String key, T data) {
        CacheEntity<T> entity = new CacheEntity<>(data, System.currentTimeMillis());
        entries.put(key, entity);
        return entity;
    }
}
