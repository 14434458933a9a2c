// Stand-in for OkGo's call adapter (com.lzy.okgo.adapter.CallAdapter): turns a request into another return type.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ? extends Request> request);
}
