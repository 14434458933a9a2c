/*
 * Reports a payment result back to the server and hands the raw reply text to a PayCallBackView.
 * payCallBack forwards payMethod and the caller-built HttpParams to Model.GetPayCallBak without
 * adding fields. It subscribes on an io thread and observes on the main thread. No JSON parsing
 * happens here: any non-null body counts as success, and reading its content is up to the view.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.PayCallBackView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PayCallBack extends BasePresenter<PayCallBackView> {
    /*
     * 回调订单号
     * */
    public void payCallBack(String payMethod,HttpParams map){
        // onLoad is sent here and once more from doOnSubscribe when the subscription starts.
        if (isViewAttached()){
            getView().onLoad();
        }
        Model.GetPayCallBak(payMethod,map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()){
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String body = response.body();
                        // An empty but non-null body still reaches success; only a null body maps
                        // to onEmpty.
                        if (body != null){
                            if (isViewAttached()){
                                getView().success(body);
                            }
                        }else {
                            if (isViewAttached()){
                                getView().onEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message may be null, and it goes through ErrorsUtils.errors before
                        // the view sees it.
                        String message = e.getMessage();
                        if (isViewAttached()){
                            String errors = ErrorsUtils.errors(message);
                            getView().onError(errors);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Dismissal happens only on normal completion; the error path stops at
                        // onError.
                        if (isViewAttached()){
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
