/*
 * Rewrites request URLs when the system property named by KEY holds a server address. Its scheme,
 * host and port then replace the original ones, while path, query and fragment stay encoded as
 * they were. rewrite does the work for strings, and INTERCEPTOR applies it to each OkHttp request.
 */
package com.syvavel.ningxia.api;

/**
 * 服务器地址设置：系统属性 ningxia.server（如 http://127.0.0.1:8080）设置时，
 * 所有请求换成该 scheme、host、port（WebSocket 为 port + 1），保留路径和参数；未设置时用代码里的地址。
 */
public class ServerSetting {

    public static final String KEY = "ningxia.server";

    /** OkHttp 拦截器：每个请求按 rewrite 改发 */
    public static final okhttp3.Interceptor INTERCEPTOR = chain ->
            chain.proceed(chain.request().newBuilder().url(rewrite(chain.request().url().toString())).build());

    public static String rewrite(String url) {
        String server = System.getProperty(KEY);
        // A null or empty property, or a null url, returns url unchanged. A malformed property or
        // url throws IllegalArgumentException from URI.create.
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        java.net.URI target = java.net.URI.create(server);
        java.net.URI uri = java.net.URI.create(url);
        String scheme = target.getScheme();
        int port = target.getPort();
        if ("ws".equals(uri.getScheme()) || "wss".equals(uri.getScheme())) {
            scheme = "https".equals(scheme) ? "wss" : "ws";
            port = port < 0 ? port : port + 1; // WebSocket 在 HTTP 端口的下一个端口
        }
        // A URI without a path contributes an empty string here.
        String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            rest += "?" + uri.getRawQuery();
        }
        if (uri.getRawFragment() != null) {
            rest += "#" + uri.getRawFragment();
        }
        // The original port and any user info are not carried over.
        return scheme + "://" + target.getHost() + (port < 0 ? "" : ":" + port) + rest;
    }
}
