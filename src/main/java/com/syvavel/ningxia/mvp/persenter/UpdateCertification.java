/*
 * Submits updated identity details for a patient. updateCertification sends patientFlow, name, ID
 * card number, ID card type and certification as JSON through Model.UpdateCertification on the I/O
 * scheduler. On the main thread, a non-null body is parsed into UpdateCertificationBean and passed
 * to UpdateCertificationView.onSuccess. A null body gives onEmpty, a failure onError and
 * completion onDisMiss, each only while the view is attached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.UpdateCertificationBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.UpdateCertificationView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class UpdateCertification extends BasePresenter<UpdateCertificationView> {

    /**
     * All five arguments are sent unchanged. Nothing is validated here, unlike the ID card check
     * SearchFamily runs before its request.
     */
    public void updateCertification(String patientFlow, String name, String idcardNumber, String idcardType,
                                    String certification) {
        if (isViewAttached()) {
            getView().onLoad();
        }

        // HashMap does not keep insertion order, so the key order in the resulting JSON is not the
        // order these put calls are written in.
        HashMap<String, Object> map = new HashMap<>();
        map.put("idcardNumber", idcardNumber);
        map.put("patientFlow", patientFlow);
        map.put("idcardType", idcardType);
        map.put("certification", certification);
        // The key here is lowercase "name", while SearchFamily uses "Name". Each request's keys
        // are serialized exactly as written.
        map.put("name", name);

        String gson = GsonUtils.toJson(map);
        HttpParams param = HttpParamsUtils.httpParamsUtils(gson);

        Model.UpdateCertification(param).subscribeOn(Schedulers.io())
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
                        String data = response.body();
                        if (data != null) {
                            // The parsed bean goes to onSuccess without a null check, so the
                            // view's onSuccess has to cope with null if GsonUtils.fromJson returns
                            // null.
                            UpdateCertificationBean updateCertificationBean = GsonUtils.fromJson(data, UpdateCertificationBean.class);
                            if (isViewAttached()) {
                                getView().onSuccess(updateCertificationBean);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // After an error, onComplete is not called, so onDisMiss will not arrive and
                    // the view has to end the loading state in onError.
                    @Override
                    public void onError(Throwable e) {
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            error = ErrorsUtils.errors(error);
                            getView().onError(error);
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
}
