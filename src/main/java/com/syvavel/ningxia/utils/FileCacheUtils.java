/*
 * Recursively totals file sizes under a path and formats the sum with the largest unit that keeps
 * the number at or above 1, capped at TB.
 */
package com.syvavel.ningxia.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存目录大小
 */
public class FileCacheUtils {

    /** 目录（或文件）总大小，格式化为 B/KB/MB/GB */
    public static String getCacheSize(File file) {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, and that entry then adds
        // nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches TB. For example, 1536
        // bytes gives 1.5 at index 1, shown as "1.50KB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Byte values have no decimals, so 500 becomes "500B". Larger units are rounded half-up to
        // two decimals.
        return new BigDecimal(size).setScale(i == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
