/*
 * Sends a hospital cancel request with ID number, hospital code, reservation code and name as one
 * JSON map through Model.CancelHosReservation. The list position from the caller is not sent; the
 * anonymous Observer captures it and hands it back with the result. A non-null body is turned into
 * a message by ErrorsUtils.success and reported with that position, a null body reports onEmpty,
 * and a failure reports onError.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.CancelReservationView;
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
 * <p>Title:医院取消预约 </p>
 * <p>Description: 医院取消预约</p>
 */

public class CancelHosReservation extends BasePresenter<CancelReservationView> {
    /**
     * 取消预约
     *
     * @param idnum      身份证号
     * @param hosCode    医院编码
     * @param reservecode  预约单号
     * @param name  姓名
     */

    public void cancelReservation(String idnum, String hosCode, String reservecode,String name,final int position) {
        // onLoad is sent here and again from doOnSubscribe below, so the view receives it twice
        // per call and must tolerate repeats.
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idnum);
        map.put("hosCode", hosCode);
        map.put("reservecode", reservecode);
        map.put("name", name);
        Model.CancelHosReservation(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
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
                    // The Disposable is not kept, so detachView does not stop the request; late
                    // results are dropped only by the isViewAttached checks.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String body = response.body();
                        if (body != null) {
                            if (isViewAttached()) {
                                String success = ErrorsUtils.success(body);
                                // position comes back exactly as passed in; this method never
                                // reads or changes it.
                                getView().cancelReservationSuccess(success,position);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null, and it is handed to ErrorsUtils.errors as it
                        // is.
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            String ErrorMessage = ErrorsUtils.errors(error);
                            getView().onError(ErrorMessage);
                        }
                    }

                    // Not reached after onError, since RxJava ends a stream with either onError or
                    // onComplete, so onDisMiss is skipped when the request fails.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });

    }

}
