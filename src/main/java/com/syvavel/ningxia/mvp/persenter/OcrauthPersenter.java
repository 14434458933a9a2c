/*
 * Sends the caller's mapString unchanged to Model.Ocrauth, runs the call on an io thread and
 * reports the outcome to an OcrauthView on the main thread. Unlike the sibling presenters, it
 * builds no parameters itself and calls onLoad only from doOnSubscribe. Success depends on the
 * response code: only a parsed body whose code equals "0" counts, and anything else produces an
 * error message.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.OcrauthBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.OcrauthView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class OcrauthPersenter extends BasePresenter<OcrauthView> {
    public void getOrauth(String mapString){
        // mapString is passed through as is, so any wrapping or encoding has to be done by the
        // caller.
        Model.Ocrauth(mapString)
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
                        if (body != null){
                            OcrauthBean fromJson = GsonUtils.fromJson(body, OcrauthBean.class);
                            if (isViewAttached()){
                                // "0".equals tolerates a null code. A null bean, a null code or
                                // any other code such as "1" all take the failure branch, which
                                // sends a fixed message.
                                if (fromJson != null && "0".equals(fromJson.getCode())){
                                    getView().OcrauthSuccess();
                                }else {
                                    getView().onError("实名认证失败");
                                }
                            }
                        }else {
                            if (isViewAttached()){
                                getView().onEmpty();
                            }
                        }
                    }

                    // Transport errors go through ErrorsUtils.errors, so the view's onError gets
                    // either that mapped text or the fixed failure text from onNext.
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()){
                            String errors = ErrorsUtils.errors(message);
                            getView().onError(errors);
                        }
                    }

                    // onDisMiss runs only on completion; the error path and the failure branch do
                    // not call it here.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()){
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
