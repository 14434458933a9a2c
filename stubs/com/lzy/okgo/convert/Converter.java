// Stand-in for OkGo's converter interface (com.lzy.okgo.convert.Converter): turns the OkHttp answer into the body type.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
