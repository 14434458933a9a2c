/*
 * Wraps OkGo POST calls so that each response body is checked for an rspCode before it reaches the
 * caller's OkGoInterface. convertResponse runs first and either passes the body on or throws it as
 * an exception, which sends control to onError instead of onSuccess. onError forwards the
 * throwable to the interface and then shows a toast. Both overloads tag the request with the
 * application instance; the second also attaches parameters and logs successful bodies.
 */
package com.syvavel.ningxia.utils;

import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.ErrorsBean;
import com.syvavel.ningxia.interfaces.OkGoInterface;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe:网络请求封装类
 */

public class OkGoUtils{


    /**
     * @describe:Post请求
     * url : 请求接口实体
     * okgoInterface : 回调接口
     */
    public static void post(String url, final OkGoInterface okgoInterface) {

        // Tagging with the application instance groups these requests under one tag, so OkGo can
        // cancel them together by that tag.
        OkGo.<String>post(url).tag(BaseApplication.getInstance()).execute(new StringCallback() {

            @Override
            public String convertResponse(Response response) throws Throwable {
                // The body is read once here. Only an rspCode of 100 counts as success; otherwise
                // the whole body becomes the exception message that onError parses.
                String s = response.body().string();
                if (s != null) {
                    if ("100".equals(GsonUtils.fromJson(s, ErrorsBean.class).getRspCode())){
                        return s;
                    }else{
                        // Example: a body of {"rspCode":"200","rspMsg":"busy"} becomes the
                        // exception message, so onError finds the text rspCode in it, parses it
                        // again and toasts busy.
                        throw new Exception(s);
                    }
                }
                // Reached only when the body string is null; onSuccess then sees a null body and
                // skips the caller's callback.
                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                //请求成功返回解析数据以及回调值
                String body = response.body();
                Call rawCall = response.getRawCall();
                okhttp3.Response rawResponse = response.getRawResponse();
                // A null body means the caller's onSuccess is never invoked for this request, so
                // no callback of any kind fires for it.
                if (body != null) {
                    okgoInterface.onSuccess(body, rawCall, rawResponse);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Throwable throwable = response.getException();
                // The interface is notified before any toast, for every error, including transport
                // failures whose message has no rspCode.
                okgoInterface.onError(throwable);
                if (throwable.getMessage() != null) {
                    // Only a message containing the text rspCode is treated as a server reply;
                    // network exceptions and messages without that text get the generic retry
                    // toast.
                    if (throwable.getMessage().contains("rspCode")){
                        ErrorsBean errorsBean = GsonUtils.fromJson(throwable.getMessage(), ErrorsBean.class);
                        String rspMsg = errorsBean.getRspMsg();
                        LogUtils.showLongToast(rspMsg);
                    }else{
                        LogUtils.showLongToast("网络连接失败,请重试!");
                    }
                }else{
                    LogUtils.showLongToast("网络连接失败,请重试!");
                }
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                // Only the cached body is forwarded; unlike onSuccess, the raw call and response
                // are not passed to the interface.
                super.onCacheSuccess(response);
                String body = response.body();
                if (body != null) {
                    okgoInterface.onCacheSuccess(body);
                }
            }
        });
    }


    /**
     * @describe：带有参数的post请求
     * url : 请求接口实体
     * params ：请求参数
     * okgoInterface : 回调接口
     */
    public static void post(String url, HttpParams params, final OkGoInterface okgoInterface) {
        // Same flow as the overload without parameters, except that params is added to the request
        // and successful bodies are logged before the callback.
        OkGo.<String>post(url).tag(BaseApplication.getInstance()).params(params).execute(new StringCallback() {

            @Override
            public String convertResponse(Response response) throws Throwable {
                String s = response.body().string();
                if (s != null) {
                    if ("100".equals(GsonUtils.fromJson(s, ErrorsBean.class).getRspCode())){
                        return s;
                    }else{
                        throw new Exception(s);
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                //请求成功返回解析数据以及回调值
                String body = response.body();
                Call rawCall = response.getRawCall();
                okhttp3.Response rawResponse = response.getRawResponse();
                if (body != null) {
                    //记录返回值日志
                    LogUtils.log(
                            "OkGoUtils",body,1);
                    okgoInterface.onSuccess(body, rawCall, rawResponse);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                Throwable throwable = response.getException();
                okgoInterface.onError(throwable);
                if (throwable.getMessage() != null) {
                    if (throwable.getMessage().contains("rspCode")){
                        ErrorsBean errorsBean = GsonUtils.fromJson(throwable.getMessage(), ErrorsBean.class);
                        String rspMsg = errorsBean.getRspMsg();
                        LogUtils.showLongToast(rspMsg);
                        // rspMsg is already toasted above, so a null rspMsg leads to a second,
                        // generic toast, while a non-null one is also logged under the tag
                        // rspCode.
                        if (rspMsg!=null){
                            LogUtils.log("rspCode", rspMsg, 1);
                        }else{
                            LogUtils.showLongToast("网络连接失败,请重试!");
                        }
                    }else{
                        LogUtils.showLongToast("网络连接失败,请重试!");
                    }
                }else{
                    LogUtils.showLongToast("网络连接失败,请重试!");
                }

            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onCacheSuccess(response);
                String body = response.body();
                if (body != null) {
                    okgoInterface.onCacheSuccess(body);
                }
            }
        });
    }

}
