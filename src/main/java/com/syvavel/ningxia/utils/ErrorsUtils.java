/*
 * Turns failure text into user-facing Chinese messages. A server JSON body with a non-empty rspMsg
 * takes priority; failing that, known network, HTTP-status and parse phrases are matched
 * case-insensitively. rspMsg is shared with success, which falls back to the raw body.
 */
package com.syvavel.ningxia.utils;

import android.text.TextUtils;

import com.syvavel.ningxia.bean.ErrorsBean;

/**
 * 把请求失败的原因（异常信息或服务端返回的 JSON）转成给用户看的提示
 */
public class ErrorsUtils {

    /** 服务端 JSON 带 rspMsg 时显示它；常见网络异常换成中文提示；其余原样显示 */
    public static String errors(String message) {
        if (TextUtils.isEmpty(message)) {
            return "网络异常，请稍后重试";
        }
        // Checked before the pattern matching, so a server-supplied message is never replaced by a
        // generic one.
        String rspMsg = rspMsg(message);
        if (rspMsg != null) {
            return rspMsg;
        }
        String lower = message.toLowerCase();
        if (lower.contains("timeout") || lower.contains("timed out")) {
            return "连接超时，请稍后重试";
        }
        if (lower.contains("unable to resolve host") || lower.contains("failed to connect")
                || lower.contains("connectexception") || lower.contains("connection refused")
                || lower.contains("network is unreachable")) {
            return "网络连接失败，请检查网络";
        }
        // Matches text such as "HTTP 502", the form MyOkHttpClient uses for non-2xx responses,
        // once lowercased to "http 502".
        if (lower.matches(".*http 5\\d\\d.*")) {
            return "服务器异常，请稍后重试";
        }
        if (lower.matches(".*http 4\\d\\d.*")) {
            return "请求失败，请稍后重试";
        }
        if (lower.contains("jsonsyntax") || lower.contains("expected begin_") || lower.contains("malformedjson")) {
            return "数据解析异常";
        }
        // Raw JSON that had no usable rspMsg is not shown to the user.
        if (message.trim().startsWith("{")) {
            return "请求失败，请稍后重试";
        }
        return message;
    }

    /** 成功返回的 JSON 里的 rspMsg，没有时原样返回 */
    public static String success(String body) {
        String rspMsg = rspMsg(body);
        return rspMsg != null ? rspMsg : body;
    }

    private static String rspMsg(String json) {
        // The cheap checks skip a Gson parse for anything that cannot hold an rspMsg field.
        if (json == null || !json.trim().startsWith("{") || !json.contains("rspMsg")) {
            return null;
        }
        try {
            ErrorsBean bean = GsonUtils.fromJson(json, ErrorsBean.class);
            return bean == null || TextUtils.isEmpty(bean.getRspMsg()) ? null : bean.getRspMsg();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
