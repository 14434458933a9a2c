/*
 * Looks up departments for a symptom through Model.GetDepListBySymptom and hands the parsed
 * DepListBySymptomBean to the attached GetDepListBySymptomView. symptomFlow is the only key in the
 * JSON string placed in HttpParams. The call runs on the RxJava io scheduler, and callbacks are
 * delivered on the Android main thread, each checking isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.DepListBySymptomBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetDepListBySymptomView;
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

public class GetDepListBySymptom extends BasePresenter<GetDepListBySymptomView> {
    /**
     * symptomFlow is sent as given; a null value is still put into the map.
     */
    public void getDepListBySymptom(String symptomFlow) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("symptomFlow", symptomFlow);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.GetDepListBySymptom(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Fires at subscription and calls onLoad a second time.
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    // No reference to the Disposable is kept, so the request cannot be cancelled
                    // here.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            // Parsing runs before the attach check, so it happens even for a
                            // detached view; a null result gives no callback.
                            DepListBySymptomBean depListBySymptomBean = GsonUtils.fromJson(dataS, DepListBySymptomBean.class);
                            if (depListBySymptomBean != null) {
                                if (isViewAttached()) {
                                    getView().getDate(depListBySymptomBean);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // No onDisMiss follows this, since RxJava ends the stream at onError without
                    // calling onComplete.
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
