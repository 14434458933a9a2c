/*
 * Loads the data for the pay-method screen by sending only the ID number through Model.getShipping
 * and parsing the reply with GsonUtils into a ChosePayMethodBean. The raw body is logged, then a
 * parsed bean goes to the view's getDate; a null body reports onEmpty and a failure reports
 * onError.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.util.Log;

import com.syvavel.ningxia.bean.ChosePayMethodBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.ChosePayMethodView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:收货地址数据逻辑处理 </p>
 * <p>Description: </p>
 */

public class ChosePayMethodPresenter extends BasePresenter<ChosePayMethodView> {

    public void getShippingAddress(String idnum) {

        // Together with doOnSubscribe below, this sends onLoad twice per request.
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idnum);
        Model.getShipping(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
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
                        // String.valueOf turns a null body into the text "null", so this logging
                        // runs before the null check without throwing.
                        Log.d("测试", String.valueOf(body));
                        if (body != null) {
                            if (isViewAttached()) {
                                // Parsing happens only while a view is attached, so a reply that
                                // arrives after detachView is neither parsed nor shown.
                                ChosePayMethodBean infoBean = GsonUtils.fromJson(body, ChosePayMethodBean.class);
                                // If parsing yields null, neither getDate nor onEmpty is called,
                                // and the view learns that the request finished only through
                                // onDisMiss.
                                if (infoBean != null)
                                    getView().getDate(infoBean);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            String ErrorMessage = ErrorsUtils.errors(error);
                            getView().onError(ErrorMessage);
                        }
                    }

                    // Follows onNext only on success; after onError there is no onComplete, so
                    // onDisMiss is not called for a failed request.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
