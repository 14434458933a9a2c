/*
 * Creates ordered JSON objects and turns any object into a fastjson JSON string, keeping null as
 * null.
 */
package com.elravel.tool.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON工具类
 */
public class JSONUtil {

    public static JSONObject createObj() {
        return new JSONObject();
    }

    /**
     * 转为JSON字符串，null 返回 null
     */
    public static String toJsonStr(Object obj) {
        return obj == null ? null : JSON.toJSONString(obj);
    }
}
