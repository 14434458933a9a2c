/*
 * Requests a list of reports for a hospital, person, date range and patient type and passes the
 * parsed ReportListBean to a ReportListView. requestListData maps its five arguments onto request
 * keys, serialises the map with GsonUtils, wraps it with HttpParamsUtils and calls
 * Model.requestReportList on an io thread, observing on the main thread. onLoad is sent only from
 * doOnSubscribe. The other view calls check isViewAttached: requestData, onEmpty or onError, then
 * onDisMiss on completion.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.ReportListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.ReportListView;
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

public class ReportListPresenter extends BasePresenter<ReportListView> {
    public void requestListData(String patientHosCode, String patientFlow, String createBeginDate, String createEndDate, String patientType) {
        // Arguments map to keys as follows: patientHosCode to hosCode, patientFlow to idnum,
        // createBeginDate to beginDate, createEndDate to endDate and patientType to patType. The
        // date strings are sent as given, with no format check here.
        Map<String, String> mapListData = new HashMap<>();
        mapListData.put("hosCode", patientHosCode);
        mapListData.put("idnum", patientFlow);
        mapListData.put("beginDate", createBeginDate);
        mapListData.put("endDate", createEndDate);
        mapListData.put("patType", patientType);
        Model.requestReportList(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(mapListData)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This is the only onLoad for this request, and it runs on the thread that
                        // calls subscribe.
                        getView().onLoad();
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
                        // A null body triggers onEmpty, and a body that parses to null triggers
                        // nothing.
                        if (body != null) {
                            if (isViewAttached()) {
                                ReportListBean listBeanData = GsonUtils.fromJson(body, ReportListBean.class);
                                if (listBeanData != null) {
                                    getView().requestData(listBeanData);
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
                        // The message may be null, and ErrorsUtils.errors maps it before it
                        // reaches the view.
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String errors = ErrorsUtils.errors(message);
                            getView().onError(errors);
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
