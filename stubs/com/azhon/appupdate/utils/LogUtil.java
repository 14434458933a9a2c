// Stand-in for appupdate's LogUtil (com.azhon.appupdate.utils.LogUtil): error logging, switched by UpdateConfiguration.setEnableLog.
package com.azhon.appupdate.utils;

import android.util.Log;

public class LogUtil {
    private static boolean enable = true;

    public static void enable(boolean enable) {
        LogUtil.enable = enable;
    }

    public static void e(String tag, String msg) {
        if (enable) Log.e(tag, msg);
    }
}
