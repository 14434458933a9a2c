/*
 * Reports whether a character sequence holds at least one character that Character.isWhitespace
 * rejects, stopping at the first one found; null, empty and all-whitespace input give false.
 */
package com.elravel.tool.core.util;

/**
 * 字符串工具类
 */
public class StrUtil {

    /**
     * 字符串不为 null、不为空且不全是空白字符
     */
    public static boolean isNotBlank(CharSequence str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
