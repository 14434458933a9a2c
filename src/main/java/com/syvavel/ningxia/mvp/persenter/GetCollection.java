/*
 * Retrieves collection entries for a patient through Model.GetCollection and delivers the parsed
 * CollectHospitalBean to the attached GetCollectionView. patientFlow and collcType are sent as one
 * JSON string inside HttpParams. The request runs on the RxJava io scheduler, and results are
 * observed on the Android main thread. Each view call is guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.CollectHospitalBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetCollectionView;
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

public class GetCollection extends BasePresenter<GetCollectionView> {
    /**
     * Both arguments are sent as given; neither is checked here, and a null value is still put
     * into the map.
     */
    public void getCollection(String patientFlow, String collcType) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("patientFlow", patientFlow);
        hashMap.put("collcType", collcType);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.GetCollection(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs at subscription, so the view receives onLoad twice per call.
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

                    // Only a null body counts as empty. A non-null body that fromJson cannot turn
                    // into a bean gives no data callback, so the view sees only onLoad and then
                    // onDisMiss.
                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            if (isViewAttached()) {
                                CollectHospitalBean collectHospitalBean = GsonUtils.fromJson(dataS, CollectHospitalBean.class);
                                if (collectHospitalBean != null) {
                                    getView().getDate(collectHospitalBean);
                                }
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // Because RxJava does not call onComplete after onError, a failed request ends
                    // with onError and no onDisMiss.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String desError = ErrorsUtils.errors(message);
                            getView().onError(desError);
                        }
                    }

                    // Runs only after a normal finish, following getDate or onEmpty.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
