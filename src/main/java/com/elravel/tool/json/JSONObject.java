/*
 * Creates fastjson objects in ordered mode by passing true to the fastjson constructor.
 */
package com.elravel.tool.json;

/**
 * JSON对象，按放入顺序输出；序列化交给 fastjson
 */
public class JSONObject extends com.alibaba.fastjson.JSONObject {
    private static final long serialVersionUID = 1L;

    public JSONObject() {
        super(true);
    }
}
