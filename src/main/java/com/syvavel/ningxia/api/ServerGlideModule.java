/*
 * Routes Glide's URL image loading through an OkHttp client that carries
 * ServerSetting.INTERCEPTOR, so image requests follow the same server address rewriting as other
 * network calls. applyOptions leaves the builder's defaults untouched.
 */
package com.syvavel.ningxia.api;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide 的网络图片（如聊天的默认头像 Urls.DOCTOR_AVATAR、PATIENT_AVATAR）经 OkHttp 按 ServerSetting 改发；
 * 在 AndroidManifest 里以 GlideModule 登记
 */
public class ServerGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.INTERCEPTOR).build();
        // replace drops Glide's default GlideUrl-to-stream loaders and puts the OkHttp one in
        // their place. A new client is built on each call.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
