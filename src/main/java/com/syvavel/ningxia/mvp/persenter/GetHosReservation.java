/*
 * Queries records by patient flow, ID number, clinic date, state flag and creator id, and passes
 * the parsed NoVisitBean to a GetReservationView through getDate. getReservation fills a string
 * map from its five arguments and serialises it to JSON params. It then calls
 * Model.GetHosReservation, running on the io scheduler and observing on the Android main thread.
 * The view receives onLoad, then getDate, onEmpty or onError, then onDisMiss after a completed
 * stream, each behind isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.NoVisitBean;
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

public class GetHosReservation extends BasePresenter<GetReservationView> {
    /**
     * Only the five arguments are sent. No hosCode or fixed flags are added by this presenter.
     */
    public void getReservation(String patientFlow, String idnum, String clinicDate, String stateFlag, String createId) {
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, String> stringMap = new HashMap();

        stringMap.put("patientFlow", patientFlow);
        stringMap.put("idnum", idnum);//身份证号
        stringMap.put("clinicDate", clinicDate);
        // stateFlag and createId are passed through exactly as given. A null argument is stored as
        // a null map value, and how it serialises depends on GsonUtils.
        stringMap.put("stateFlag", stateFlag);
        stringMap.put("createId", createId);

        Model.GetHosReservation(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(stringMap)))
                .subscribeOn(Schedulers.io())    //在io线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // This is a second onLoad, sent at subscription on the caller's thread
                        // because doOnSubscribe lies below subscribeOn.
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

                        final String body = response.body();
                        if (body != null ) {
                            if (isViewAttached()) {
                                NoVisitBean noVisitBean = GsonUtils.fromJson(body, NoVisitBean.class);

                                // A parse that yields null is dropped without onEmpty.
                                if (noVisitBean != null)
                                {
                                    getView().getDate(noVisitBean);
                                }

                            }

                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();//网络解析数据无内容
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        //onError方法
                        final String message = e.getMessage();
                        if (isViewAttached()) {
                            String errors = ErrorsUtils.errors(message);

                            // This path does not reach onDisMiss, which only onComplete calls.
                            getView().onError(errors);//网络解析数据出错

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
