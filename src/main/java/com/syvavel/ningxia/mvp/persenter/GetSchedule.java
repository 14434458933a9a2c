/*
 * Loads a one-day schedule for a GetScheduleView. getSchedule builds the query map and sends it
 * through HttpParamsUtils.httpParamsUtils to Model.GetHosSchedule on the io scheduler. On the main
 * thread it parses the body into a GetScheduleBean and passes it to getDate, with onLoad, onEmpty,
 * onError and onDisMiss marking progress.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.GetScheduleBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetScheduleView;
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

public class GetSchedule extends BasePresenter<GetScheduleView> {

    public void getSchedule(String hosCode,
                            String midDate, String depId, String docId, String isWithSection, String depFlag,String hosDistrictCode) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("hosCode", hosCode);
        // Any non-null depFlag, even an empty string, replaces depId with "" so the query is not
        // narrowed by department. Only a null depFlag sends depId as given.
        if(depFlag!=null){
            map.put("depId", "");
        }else {
            map.put("depId", depId);
        }
        map.put("docId", docId);
        // startDate and endDate both take midDate, so the range covers exactly one day;
        // reserveType is fixed at "0".
        map.put("startDate", midDate);
        map.put("endDate",midDate);
        map.put("isWithSection", isWithSection);
        map.put("reserveType", "0");
        map.put("hosDistrictCode",hosDistrictCode);
        Model.GetHosSchedule(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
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

                        String result = stringResponse.body();
                        if (result != null) {
                            // Parsing happens before the attachment check. A null bean sends
                            // nothing to the view, leaving onDisMiss as the only following call.
                            GetScheduleBean getScheduleBean = GsonUtils.fromJson(result, GetScheduleBean.class);
                            if (isViewAttached()) {
                                if (getScheduleBean != null) {
                                    getView().getDate(getScheduleBean);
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
}
