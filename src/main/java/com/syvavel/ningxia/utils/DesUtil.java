/*
 * Lazily created singleton that performs DES/CBC/PKCS5Padding with key and IV bytes taken from
 * Constant in UTF-8. Ciphertext goes out and comes in as Base64. Both directions return null on
 * any failure instead of throwing.
 */
package com.syvavel.ningxia.utils;

import android.util.Base64;

import com.syvavel.ningxia.api.Constant;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 与服务端约定的 DES 加解密：DES/CBC/PKCS5Padding，密钥和向量见 Constant，密文为 Base64
 */
public class DesUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static DesUtil instance;

    public static synchronized DesUtil getInstance() {
        if (instance == null) {
            instance = new DesUtil();
        }
        return instance;
    }

    /**
     * A fresh Cipher is built for every call. Cipher objects are stateful, so one is never shared
     * between calls or threads.
     */
    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(Constant.DES_DEFAULT_KEY.getBytes(UTF8))),
                new IvParameterSpec(Constant.DES_DEFAULT_IV.getBytes(UTF8)));
        return cipher;
    }

    /** 明文加密为 Base64 密文，失败返回 null */
    public String encodeStr(String text) {
        try {
            // A null text or any crypto error ends up in the catch block and yields null.
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Base64 密文解密为明文，失败返回 null */
    public String decodeStr(String text) {
        try {
            // Base64.DEFAULT decoding accepts the single-line output of encodeStr as well as
            // line-wrapped input.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
