/*
 * Loads a symptom list through Model.GetBodyPartsList and passes the parsed SymptomListBean to the
 * attached GetBodyPartsListView. It builds HttpParams with the no-argument HttpParamsUtils
 * overload, without first building a JSON map. The call runs on the RxJava io scheduler, and
 * results arrive on the Android main thread, each view call guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.SymptomListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetBodyPartsListView;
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

public class GetBodyPartsList extends BasePresenter<GetBodyPartsListView> {
    /**
     * Takes no input, so each call repeats the same request.
     */
    public void getBodyPartsList() {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils();
        Model.GetBodyPartsList(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Calls onLoad again on subscription.
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    // The Disposable is ignored, which leaves no way to cancel the request from
                    // here.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // A null body gives onEmpty. A non-null body that fromJson maps to null
                    // produces no callback. A detached view skips parsing entirely.
                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            if (isViewAttached()) {
                                SymptomListBean symptomListBean = GsonUtils.fromJson(dataS, SymptomListBean.class);
                                if (symptomListBean != null) {
                                    getView().getDate(symptomListBean);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // RxJava sends no onComplete after onError, so this path gives no onDisMiss.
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
