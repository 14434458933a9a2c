/*
 * Reads a whole file into memory and returns it as single-line Base64. imageToBase64 converts read
 * failures into a null result, while getFileByteString lets the IOException propagate.
 */
package com.syvavel.ningxia.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片文件转 Base64 字符串（上传用）
 */
public class Base64Util {

    /** 读不出文件时返回 null */
    public static String imageToBase64(String path) {
        try {
            return getFileByteString(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getFileByteString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports no more data.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // NO_WRAP produces one line with no inserted line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // Closes the stream even when reading or encoding throws.
            in.close();
        }
    }
}
