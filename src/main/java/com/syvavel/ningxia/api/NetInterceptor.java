/*
 * OkHttp interceptor that logs each request URL. For requests tagged with the string "img", it
 * reads the body, strips the quotes, DES-decodes the text through DesUtil's shared instance and
 * puts the result in as the new body. All other responses pass through unchanged.
 */
package com.syvavel.ningxia.api;

import android.util.Log;

import com.syvavel.ningxia.utils.DesUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Log.d("URL", "URL REQ:" + url);

        // The tag is read from the request, and after the call it decides whether the body gets
        // decoded.
        Object tag = request.tag();

        Response proceed = chain.proceed(request);

         if (tag instanceof String && "img".equals(tag)) {
            String string = proceed.body().string();
            Log.d("URL", "URL REQ返参长度:" + string.length());
             // Every double quote is removed, so "abc" becomes abc before decoding.
             String s1 = string.replace("\"", "");
             String data = DesUtil.getInstance().decodeStr(s1);
             Log.d("URL", "URL RSP:" + url);

             // A null decode result becomes an empty body.
             proceed = proceed.newBuilder().body(ResponseBody.create(proceed.body().contentType(), data == null ? "" : data)).build();
             proceed.close();
        }
        return proceed;
    }

}
