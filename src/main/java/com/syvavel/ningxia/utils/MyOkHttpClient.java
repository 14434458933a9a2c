/*
 * Singleton OkHttp client that sends asynchronous POSTs through ServerSetting.INTERCEPTOR with
 * 30-second connect and read timeouts. Each request's outcome is delivered to a HttpCallBack on
 * the main thread via a main-looper Handler. A non-2xx status is folded into the same error path
 * as a network failure.
 */
package com.syvavel.ningxia.utils;

import android.os.Handler;
import android.os.Looper;

import com.syvavel.ningxia.api.ServerSetting;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直接用 OkHttp 的异步 POST，结果回到主线程
 */
public class MyOkHttpClient {

    private static MyOkHttpClient instance;
    /**
     * Built once per singleton, so every request shares this client's connection pool and
     * interceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(ServerSetting.INTERCEPTOR)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MyOkHttpClient getInstance() {
        if (instance == null) {
            instance = new MyOkHttpClient();
        }
        return instance;
    }

    public interface HttpCallBack {
        void onSuccess(Request request, String result);

        void onError(Request request, IOException e);
    }

    /** 非 2xx 的响应按 onError 处理 */
    public void asyncPost(String url, RequestBody body, final HttpCallBack callBack) {
        final Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp invokes this on its own background thread, so the callback is moved to
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx responses become an IOException with text like "HTTP 404", which
                        // ErrorsUtils.errors maps to a user message.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is read on the OkHttp thread. Only the resulting String crosses to
                    // the main thread.
                    final String result = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(request, result);
                        }
                    });
                } catch (IOException e) {
                    // Reuses onFailure so that read errors and status errors reach onError by the
                    // same main-thread route.
                    onFailure(call, e);
                } finally {
                    // Closing the response releases its connection whether or not the body was
                    // read.
                    response.close();
                }
            }
        });
    }
}
