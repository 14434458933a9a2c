// Stand-in for Alipay identity check's ServiceFactory (com.alipay.mobile.android.verify.sdk.ServiceFactory): there is no Alipay app here, so a started check answers resultStatus 4000 (failed) on the main thread and never passes.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    public static ServiceFactory build() {
        return new ServiceFactory();
    }

    /** The session's business code: the in-app face check, as no Alipay app is installed. */
    public String getBizCode(Context context) {
        return "FACE_SDK";
    }

    public void startService(Activity activity, JSONObject param, final ICallback callback) {
        final Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
    }
}
