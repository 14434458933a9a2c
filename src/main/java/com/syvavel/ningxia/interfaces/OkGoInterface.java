/*
 * Callback contract with three outcomes: a fresh response body together with its OkHttp call and
 * response, a cached body, or a throwable.
 */
package com.syvavel.ningxia.interfaces;

import okhttp3.Call;
import okhttp3.Response;

/**
 * OkGoUtils 请求的回调：成功体、缓存体与错误。
 */
public interface OkGoInterface {

    void onSuccess(String body, Call call, Response response);

    void onCacheSuccess(String body);

    void onError(Throwable throwable);
}
