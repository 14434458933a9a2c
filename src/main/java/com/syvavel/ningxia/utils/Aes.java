/*
 * Encrypts text with AESUtil, using the ngr_appsecret string resource as the key. Any exception is
 * printed and turned into an empty-string result.
 */
package com.syvavel.ningxia.utils;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;

/**
 * 护理等 H5 页面的 ud 参数加密：用应用密钥（ngr_appsecret）做 AES
 */
public class Aes {

    /** 加密失败返回空串 */
    public static String aesEncrypt(String text) {
        try {
            return AESUtil.encrypt(text, BaseApplication.getInstance().getString(R.string.ngr_appsecret));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
