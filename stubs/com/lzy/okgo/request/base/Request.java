// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): collects url, tag, params and headers, sends them through OkHttp and hands the converted answer to the callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode;
    protected String cacheKey;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;

    public Request(String url) {
        this.url = url;
        OkGo okGo = OkGo.getInstance();
        retryCount = okGo.getRetryCount();
        cacheMode = okGo.getCacheMode();
        headers.put(okGo.getCommonHeaders());
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** The OkHttp request for this url, params and headers. */
    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        return builder;
    }

    private String getCacheKey() {
        // Without an explicit cacheKey the bare url is the key, so requests that differ only in
        // params share one entry; the library keys on the url with its params appended.
        return cacheKey != null ? cacheKey : url;
    }

    /** The stored answer when the cache mode hands it out first, else null. */
    public Response<T> cachedResponse() {
        if (cacheMode != CacheMode.FIRST_CACHE_THEN_REQUEST) return null;
        CacheEntity<?> entity = CacheManager.getInstance().get(getCacheKey());
        if (entity == null || entity.checkExpire(OkGo.getInstance().getCacheTime(), System.currentTimeMillis())) return null;
        return Response.success(true, (T) entity.getData(), null, null);
    }

    /** Sends the request on the calling thread (retrying I/O failures retryCount times) and converts the answer. */
    public Response<T> executeSync(Converter<T> converter) {
        Call call = null;
        okhttp3.Response raw = null;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
            for (int i = 0; ; i++) {
                try {
                    raw = call.execute();
                    break;
                } catch (IOException e) {
                    if (i >= retryCount || call.isCanceled()) throw e;
                    call = call.clone();
                }
            }
            if (raw.code() == 404 || raw.code() >= 500) {
                raw.close();
                return Response.error(false, call, raw, new IOException("HTTP " + raw.code() + " " + raw.message()));
            }
            T body = converter.convertResponse(raw);
            if (cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST && body != null) {
                CacheManager.getInstance().replace(getCacheKey(), body);
            }
            return Response.success(false, body, call, raw);
        } catch (Throwable e) {
            return Response.error(false, call, raw, e);
        }
    }

    /** onStart, then onCacheSuccess if a cached answer is handed out, then onSuccess or onError, then onFinish. */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(() -> callback.onStart(this));
        final Response<T> cached = cachedResponse();
        if (cached != null) delivery.post(() -> callback.onCacheSuccess(cached));
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            final Response<T> response = executeSync(callback);
            delivery.post(() -> {
                if (response.isSuccessful()) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            });
        });
    }
}
