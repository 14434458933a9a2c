/*
 * Keeps the running Application in a static field and, on creation, configures the shared OkGo
 * HTTP client and starts JPush. The token header is read once from PreferenceUtil at that point.
 * Requests carry that value until another client setup replaces it.
 */
package com.syvavel.ningxia.base;

import android.app.Application;

import com.syvavel.ningxia.api.NetInterceptor;
import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment has run.
        instance = this;
        initOkGo();
        //极光推送
        JPushInterface.init(this);
    }

    /**
     * 网络请求初始化，登录后 MainActivity.OkGoInit 换上带新 token 的客户端
     */
    private void initOkGo() {
        HttpHeaders headers = new HttpHeaders();
        // A missing token is sent as an empty string.
        headers.put("token", (String) PreferenceUtil.get("token", ""));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 1000 * 60 ms gives a 60-second limit for connecting, reading and writing.
        builder.connectTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order they were added, so NetInterceptor sees the
        // URL already rewritten by ServerSetting.
        builder.addInterceptor(ServerSetting.INTERCEPTOR);
        builder.addInterceptor(new NetInterceptor());
        // Caching is turned off, and OkGo retries a failed request zero times.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1)
                .setRetryCount(0)
                .addCommonHeaders(headers);
    }
}
