/*
 * Handles two requests for a GetTokenView: getToken fetches a TokenBean for a given type, and
 * updateCertification sends a patient's identity details. Both build a string map and send it
 * through HttpParamsUtils.httpParamsUtils to the Model on the io scheduler, with results delivered
 * on the main thread. getToken drives the full onLoad, onSuccess, onEmpty, onError and onDisMiss
 * sequence. updateCertification reports only onFinish or onError.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.TokenBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetTokenView;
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

public class GetToken extends BasePresenter<GetTokenView> {

    /**
     * The single type argument is the only field in the request.
     */
    public void getToken(final String type) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        Model.GetToken(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map))).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {

                        String result = stringResponse.body();
                        if (result != null) {
                            if (isViewAttached()) {
                                // The body is parsed only while the view is attached. A null
                                // TokenBean produces no onSuccess, leaving onDisMiss as the only
                                // following call.
                                TokenBean tokenBean = GsonUtils.fromJson(result, TokenBean.class);
                                if (tokenBean != null) {
                                    getView().onSuccess(tokenBean);
                                }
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
                            String err = ErrorsUtils.errors(error);
                            getView().onError(err);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });
    }

    /**
     * 认证更新
     */
    public void updateCertification(String patientFlow, String name,
                                    String cardNo, String cardType, String eCardNo) {
        // Unlike getToken, this request shows no loading state and does not call onDisMiss, so the
        // view hears back only through onFinish or onError.
        isViewAttached();
        Map<String, String> map = new HashMap<>();
        // cardNo goes out as idcardNumber, cardType as idcardType, and eCardNo under the key
        // certification.
        map.put("idcardNumber", cardNo);
        map.put("patientFlow", patientFlow);
        map.put("idcardType", cardType);
        map.put("certification", eCardNo);
        map.put("name", name);
        Model.UpdateCertification(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        isViewAttached();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {
                        String result = stringResponse.body();
                        // A non-null body counts as success without being parsed; a null body
                        // produces no view callback at all.
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onFinish();
                            }
                        }
                    }

                    // The error message is mapped through ErrorsUtils.errors before it reaches the
                    // view, as in getToken.
                    @Override
                    public void onError(Throwable e) {
                        String error = e.getMessage();

                        if (isViewAttached()) {
                            String err = ErrorsUtils.errors(error);
                            getView().onError(err);
                        }
                    }

                    @Override
                    public void onComplete() {
                        isViewAttached();
                    }
                });
    }
}
