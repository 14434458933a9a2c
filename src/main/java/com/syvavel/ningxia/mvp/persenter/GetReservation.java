/*
 * Fetches reservation records for a GetReservationView and hands them back as a NoVisitModule.
 * Both methods send the same request fields through HttpParamsUtils.httpParamsUtils to
 * Model.GetReservation, and getPrescriptionHis adds a reservationType field to that same call.
 * Each request runs on the RxJava io scheduler and reports on the main thread through onLoad,
 * getDate, onEmpty, onError and onDisMiss, checking isViewAttached first.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.util.Log;

import com.syvavel.ningxia.bean.NoVisitModule;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetReservationView;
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

public class GetReservation extends BasePresenter<GetReservationView> {

    /**
     * Parameter names differ from the request keys: no goes out as idnum, visitDate as clinicDate,
     * stateFlg as stateFlag and cardNo as createId.
     */
    public void getReservation(String patientFlow, String no, String visitDate, String stateFlg, String cardNo) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("patientFlow", patientFlow);
        map.put("idnum", no);
        map.put("clinicDate", visitDate);
        map.put("stateFlag", stateFlg);
        map.put("createId", cardNo);
        // These parameters go through httpParamsUtils, not the httpEncryptParamsUtils variant used
        // for registration.
        Model.GetReservation(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .subscribeOn(Schedulers.io())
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

                    // String.valueOf makes the debug log print the text "null" when the body is
                    // missing.
                    @Override
                    public void onNext(Response<String> stringResponse) {

                        String resulut = stringResponse.body();
                        Log.d("测试", String.valueOf(resulut));

                        if (resulut != null) {
                            if (isViewAttached()) {
                                // Parsing happens only while the view is attached. A null result
                                // from GsonUtils.fromJson leaves the view without data, and only
                                // onDisMiss follows.
                                NoVisitModule noVisitModule = GsonUtils.fromJson(resulut, NoVisitModule.class);
                                if (noVisitModule != null) {
                                    getView().getDate(noVisitModule);

                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // After an error, onComplete does not run, so this presenter does not call
                    // onDisMiss on that path.
                    @Override
                    public void onError(Throwable e) {
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            String erro = ErrorsUtils.errors(error);
                            getView().onError(erro);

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
     * Same request and handling as getReservation, with reservationType added to the map. Results
     * arrive through the same getDate callback, so the view cannot tell the two queries apart by
     * callback.
     */
    public void getPrescriptionHis(String patientFlow, String no, String visitDate, String stateFlg, String cardNo,String reservationType) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("patientFlow", patientFlow);
        map.put("idnum", no);
        map.put("clinicDate", visitDate);
        map.put("stateFlag", stateFlg);
        map.put("createId", cardNo);
        map.put("reservationType",reservationType);

        // Uses the same Model.GetReservation call as getReservation; only the extra
        // reservationType field sets this query apart.
        Model.GetReservation(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .subscribeOn(Schedulers.io())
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

                        String resulut = stringResponse.body();
                        Log.d("测试", String.valueOf(resulut));

                        if (resulut != null) {
                            if (isViewAttached()) {
                                NoVisitModule noVisitModule = GsonUtils.fromJson(resulut, NoVisitModule.class);
                                if (noVisitModule != null) {
                                    getView().getDate(noVisitModule);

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
                            String erro = ErrorsUtils.errors(error);
                            getView().onError(erro);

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
