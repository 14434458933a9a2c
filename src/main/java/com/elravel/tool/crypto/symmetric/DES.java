/*
 * Decrypts hex or Base64 text with DES through javax.crypto and returns it as UTF-8 text. The
 * constructor builds one Cipher from the mode and padding names and initialises it for decryption
 * only. decryptStr then reuses that cipher for every call under a lock on it. Security failures in
 * either step surface as IllegalStateException.
 */
package com.elravel.tool.crypto.symmetric;

import com.elravel.tool.crypto.Mode;
import com.elravel.tool.crypto.Padding;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加解密，密钥取前8个字节，工作由 javax.crypto 完成
 */
public class DES {
    private final Cipher cipher;

    public DES(Mode mode, Padding padding, byte[] key, byte[] iv) {
        try {
            // For CBC with PKCS5Padding the transformation string is DES/CBC/PKCS5Padding.
            cipher = Cipher.getInstance("DES/" + mode.name() + "/" + padding.name());
            // DESKeySpec uses the first 8 bytes of key and rejects a shorter array. In CBC the IV
            // must be 8 bytes, or init fails and is rethrown below.
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                    new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密Hex（16进制）或Base64表示的密文为UTF-8字符串
     */
    public String decryptStr(String data) {
        byte[] bytes;
        // Input made only of hex digit pairs, at least one pair, is read as hex, so a Base64 text
        // that happens to match is read as hex too. Anything else, the empty string included, goes
        // to the MIME Base64 decoder, which skips characters outside the Base64 alphabet such as
        // line breaks.
        if (data.matches("([0-9a-fA-F]{2})+")) {
            bytes = new byte[data.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                // Each pair gives one byte: FF parses to 255 and the cast stores -1.
                bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
            }
        } else {
            bytes = java.util.Base64.getMimeDecoder().decode(data);
        }
        try {
            // doFinal returns the cipher to its initialised state, so the one instance can be
            // reused. Cipher is not thread-safe, hence the lock.
            synchronized (cipher) {
                return new String(cipher.doFinal(bytes), Charset.forName("UTF-8"));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
