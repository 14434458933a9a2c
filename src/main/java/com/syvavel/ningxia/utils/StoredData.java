/*
 * Classifies the current launch by comparing DataUtil's version code with the one stored in the
 * "launch" preferences. The result is computed once per process, and the current version is saved
 * for the next process to compare against.
 */
package com.syvavel.ningxia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavel.ningxia.base.BaseApplication;

/**
 * 启动方式：按上次启动时记下的版本号判断本次是首次安装、升级后首次还是普通启动
 */
public class StoredData {

    public static final int LAUNCH_FIRST = 0;
    public static final int LAUNCH_NORMAL = 1;
    public static final int LAUNCH_UPGRADE = 2;

    private static StoredData instance;
    /**
     * -1 means the launch mode has not been computed yet in this process.
     */
    private int launchMode = -1;

    public static synchronized StoredData getThis() {
        if (instance == null) {
            instance = new StoredData();
        }
        return instance;
    }

    /** 每个进程只判断一次，之后返回同一结果 */
    public synchronized int getLaunchMode() {
        if (launchMode < 0) {
            Context context = BaseApplication.getInstance();
            SharedPreferences sp = context.getSharedPreferences("launch", Context.MODE_PRIVATE);
            int current = DataUtil.getVersionCode(context);
            int last = sp.getInt("versionCode", -1);
            // No stored value gives FIRST, a stored 5 with current 6 gives UPGRADE, and equal
            // values give NORMAL.
            launchMode = last < 0 ? LAUNCH_FIRST : (last != current ? LAUNCH_UPGRADE : LAUNCH_NORMAL);
            // Saving the current version makes the next process see NORMAL unless the version code
            // changes again.
            sp.edit().putInt("versionCode", current).apply();
        }
        return launchMode;
    }
}
