/*
 * Requests inpatient data by inpatient number and passes the parsed InHosBean to an InHosView.
 * getInHosDetailData sends a two-field JSON body through Model.requestInHosDetail on the io
 * scheduler and observes the result on the main thread. Each view call first checks
 * isViewAttached. The view's order is onLoad, then requestInHosDetail or onEmpty, and finally
 * onDisMiss on success or onError on failure.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.InHosBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.InHosView;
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
 * 功能描述:住院信息Presenter
 */

public class InHosPresenter extends BasePresenter<InHosView> {

    /**
     * 获取住院详情
     * @param inpatientNo
     * @param type
     */
    public void getInHosDetailData(String inpatientNo, String type) {
        // onLoad runs now and once more in doOnSubscribe.
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String,Object> inHosObject = new HashMap<>();
        inHosObject.put("inpatientNo",inpatientNo);
        // The type argument is sent under the key actFlag, not under its own name.
        inHosObject.put("actFlag",type);
       Model.requestInHosDetail(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(inHosObject)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Because it sits after subscribeOn, this runs on the caller's thread.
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
                        String detail = response.body();
                        // A null body means onEmpty. A non-null body that Gson turns into null
                        // produces no view call apart from the later onDisMiss.
                        if (detail != null) {
                            if (isViewAttached()) {
                                InHosBean inHosBean = GsonUtils.fromJson(detail, InHosBean.class);
                                if (inHosBean != null) {
                                    getView().requestInHosDetail(inHosBean);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // onError ends the stream without onComplete, so onDisMiss is not called on
                    // this path.
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String s = ErrorsUtils.errors(message);
                            getView().onError(s);
                        }
                    }

                    // Closes the loading state that onLoad opened, and only after a normal finish.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });

    }
}
