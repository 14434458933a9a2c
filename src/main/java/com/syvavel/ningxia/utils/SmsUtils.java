package com.syvavel.ningxia.utils;

/**
 * 手机号格式校验
 */
public class SmsUtils {

    /** 中国大陆手机号：1 开头、第二位 3-9 的 11 位数字 */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
