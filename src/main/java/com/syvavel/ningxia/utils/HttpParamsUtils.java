package com.syvavel.ningxia.utils;

import com.lzy.okgo.model.HttpParams;

import java.util.Map;

/**
 * 请求参数：业务参数整体以 JSON 放在 requestStr 字段里
 */
public class HttpParamsUtils {

    public static final String KEY = "requestStr";

    /** 没有业务参数的请求 */
    public static HttpParams httpParamsUtils() {
        return new HttpParams();
    }

    /** 明文 JSON 参数 */
    public static HttpParams httpParamsUtils(String json) {
        HttpParams params = new HttpParams();
        params.put(KEY, json);
        return params;
    }

    /** DES 加密后的 JSON 参数（返回同样加密，由 NetInterceptor 解密） */
    public static HttpParams httpEncryptParamsUtils(String json) {
        HttpParams params = new HttpParams();
        params.put(KEY, DesUtil.getInstance().encodeStr(json));
        return params;
    }

    /** 表单 requestStr 的值 */
    public static String httpParams(Map<String, ?> map) {
        return GsonUtils.toJson(map);
    }

    /** 诊后管理等接口：明文 JSON 参数 */
    public static HttpParams afterParams(String json) {
        return httpParamsUtils(json);
    }
}
