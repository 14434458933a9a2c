/*
 * Logs the result of each JPush tag, tag-check, alias and mobile-number operation under one log
 * tag. For a successful alias operation it also records in PreferenceUtil whether an alias is now
 * set. All four callbacks pass through log, and only the alias callback acts on the success flag
 * it returns.
 */
package com.syvavel.ningxia.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送别名/标签操作结果的处理：记日志，别名设置成功时记下 alias_flag
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating an instance.
     */
    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        log("tags", message, "tags=" + message.getTags());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message, "tags=" + message.getTags());
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        if (log("alias", message, "alias=" + message.getAlias())) {
            // A successful result with a null alias stores "false" and any alias string stores
            // "true"; a failed operation leaves the previous flag as it was.
            PreferenceUtil.put("alias_flag", message.getAlias() == null ? "false" : "true");
        }
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message, "mobile=" + message.getMobileNumber());
    }

    /** 记录一次操作结果，成功（错误码 0）返回 true */
    private boolean log(String action, JPushMessage message, String detail) {
        // Only error code 0 counts as success; every other code goes to the error log with the
        // code appended.
        boolean ok = message.getErrorCode() == 0;
        String text = action + " sequence=" + message.getSequence() + " " + detail;
        if (ok) {
            Log.i(TAG, text + " 成功");
        } else {
            Log.e(TAG, text + " 失败，errorCode=" + message.getErrorCode());
        }
        return ok;
    }
}
