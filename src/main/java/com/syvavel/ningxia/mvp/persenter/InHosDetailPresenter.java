/*
 * Fetches the detail of one inpatient admission and passes it to an InHosDetailView.
 * requestInHosDetailData puts its four string arguments into a JSON map and calls
 * Model.requestInHosListDetail on the io scheduler, with results observed on the main thread. Each
 * view call is guarded by isViewAttached. The view's order is onLoad, then requestInHosDetailData
 * or onEmpty, then onDisMiss or onError.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.InHosDetailBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.InHosDetailView;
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
 * 功能描述:入院信息详情
 */

public class InHosDetailPresenter extends BasePresenter<InHosDetailView> {

    /**
     * 获取住院详情
     * @param hosCode
     */
    public void requestInHosDetailData(String hosCode,String hosName,String patientflow, String admissTimes) {
        // The load indicator is started here and again when the subscription starts in
        // doOnSubscribe.
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String,Object> request = new HashMap<>();
        // All four arguments go into the map unchanged under keys of the same names; a null
        // argument is handed to GsonUtils as it is.
        request.put("hosCode",hosCode);
        request.put("hosName",hosName);
        request.put("patientflow",patientflow);
        request.put("admissTimes",admissTimes);
        Model.requestInHosListDetail(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(request)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This runs on the subscribing thread, because it is placed after subscribeOn.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(isViewAttached()){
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
                        String detail = response.body();
                        // A null body goes to onEmpty. A body that parses to null reaches neither
                        // view callback, and only onComplete's onDisMiss follows.
                        if (detail != null) {
                            if (isViewAttached()) {
                                InHosDetailBean inHosDetailBean = GsonUtils.fromJson(detail, InHosDetailBean.class);
                                if (inHosDetailBean != null) {
                                    getView().requestInHosDetailData(inHosDetailBean);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // On error the observer never reaches onComplete, so the view must hide its
                    // loading state inside onError.
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String s = ErrorsUtils.errors(message);
                            getView().onError(s);
                        }
                    }

                    // Reached only after a successful emission sequence, never after onError.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });

    }
}
