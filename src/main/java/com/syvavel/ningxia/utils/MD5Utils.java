/*
 * Produces an MD5 digest of the UTF-8 bytes of a string as lowercase hex. md5Str returns the same
 * value as md5Code.
 */
package com.syvavel.ningxia.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（密码上送前加密）
 */
public class MD5Utils {

    /** 32 位小写十六进制 */
    public static String md5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and formatting with %02x keeps two digits per byte. For
                // example, byte 10 becomes "0a" and byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /** H5 页面登录参数：与登录接口相同的密码摘要 */
    public static String md5Str(String text) {
        return md5Code(text);
    }
}
