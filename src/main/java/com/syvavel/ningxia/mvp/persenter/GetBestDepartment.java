/*
 * Fetches department data through Model.GetBestDepartment and hands the parsed BestDepartmentBean
 * to the attached GetBestDepartmentView. The request body is a JSON object with one integer field,
 * wrapped in HttpParams. The call runs on the RxJava io scheduler, and callbacks return on the
 * Android main thread, each guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.BestDepartmentBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetBestDepartmentView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class GetBestDepartment extends BasePresenter<GetBestDepartmentView> {
    /**
     * Takes no arguments, so every call sends the same request.
     */
    public void getBestDepartmentView() {
        if (isViewAttached()) {
            getView().onLoad();
        }
        // The map holds Integer values, so num is serialized as the JSON number 0 rather than as a
        // string.
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put("num", 0);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.GetBestDepartment(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Fires on subscription and repeats onLoad.
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // The attach check comes before parsing; when fromJson yields null for a
                    // non-null body, neither getDate nor onEmpty is called.
                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            if (isViewAttached()) {
                                BestDepartmentBean bestDepartmentBean = GsonUtils.fromJson(dataS, BestDepartmentBean.class);
                                if (bestDepartmentBean != null) {
                                    getView().getDate(bestDepartmentBean);
                                }
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }

                    }

                    // A failure ends here without onDisMiss, because RxJava does not call
                    // onComplete after onError.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String desError = ErrorsUtils.errors(message);
                            getView().onError(desError);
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
