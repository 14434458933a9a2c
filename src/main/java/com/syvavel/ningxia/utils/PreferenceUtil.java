/*
 * Stores typed values in one private SharedPreferences file through the application context. put
 * picks the editor method from the runtime type, get returns whatever type was stored, and clear
 * wipes the whole file.
 */
package com.syvavel.ningxia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavel.ningxia.base.BaseApplication;

/**
 * 应用设置（登录信息、就诊人等）存取
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "ningxia_config";

    /**
     * The same private file is fetched on every call rather than kept in a field.
     */
    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 按值的类型保存；null 删除该键 */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Types without a dedicated putter are stored as their toString text. For example, a
            // Double 1.5 is stored as the string "1.5".
            editor.putString(key, value.toString());
        }
        // apply writes to disk asynchronously. The in-memory value is visible to get immediately.
        editor.apply();
    }

    /** 未保存时返回 defaultValue；默认值是字符串时，其它类型的存值转成字符串返回 */
    public static Object get(String key, Object defaultValue) {
        // getAll returns each value with the type it was stored as, so a missing key is the only
        // null.
        Object value = sp().getAll().get(key);
        if (value == null) {
            return defaultValue;
        }
        // For example, an int 3 stored under the key, read with a default of "", comes back as the
        // String "3".
        if (defaultValue instanceof String && !(value instanceof String)) {
            return String.valueOf(value);
        }
        return value;
    }

    public static void clear() {
        sp().edit().clear().apply();
    }
}
