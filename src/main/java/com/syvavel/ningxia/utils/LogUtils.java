/*
 * Logging helpers that dispatch on a numeric level or use a fixed tag for incoming chat messages.
 * A long Toast helper always shows on the main looper.
 */
package com.syvavel.ningxia.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.syvavel.ningxia.base.BaseApplication;

/**
 * 日志与长提示
 */
public class LogUtils {

    private static final String TAG = "NingXia";

    /** level：1 error，2 warn，3 info，其余 debug */
    public static void log(String tag, String msg, int level) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        String text = String.valueOf(msg);
        switch (level) {
            case 1:
                Log.e(tag, text);
                break;
            case 2:
                Log.w(tag, text);
                break;
            case 3:
                Log.i(tag, text);
                break;
            default:
                Log.d(tag, text);
        }
    }

    /** 收到的聊天消息 */
    public static void logInput(String msg) {
        Log.d(TAG, "接收消息:" + msg);
    }

    /** 在主线程弹出长时间 Toast，空内容不弹 */
    public static void showLongToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The Toast is shown with the application context, so it does not depend on any Activity
        // still being alive.
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        };
        // Toasts need a looper thread, so calls from other threads are posted to the main looper
        // instead of running directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
