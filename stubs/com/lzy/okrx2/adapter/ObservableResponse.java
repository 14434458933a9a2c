// Stand-in for OkRx2's ObservableResponse (com.lzy.okrx2.adapter.ObservableResponse): the request as an RxJava 2 Observable of answers, sent on the subscribing thread and converted with the request's converter.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {
    @Override
    public Observable<Response<T>> adapt(final Request<T, ? extends Request> request) {
        return Observable.create(emitter -> {
            Response<T> cached = request.cachedResponse();
            if (cached != null) emitter.onNext(cached);
            Response<T> response = request.executeSync(request.getConverter());
            if (emitter.isDisposed()) return;
            if (response.isSuccessful()) {
                emitter.onNext(response);
                emitter.onComplete();
            } else {
                emitter.tryOnError(response.getException());
            }
        });
    }
}
