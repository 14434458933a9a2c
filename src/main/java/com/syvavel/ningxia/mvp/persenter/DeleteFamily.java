/*
 * Deletes a family record through Model.DelFamily, sending familyFlow and patientFlow as one JSON
 * string in HttpParams, and reports the outcome to the attached DeleteFamilyView. The request runs
 * on the RxJava io scheduler, and callbacks arrive on the Android main thread. Each view call
 * checks isViewAttached first.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.DeleteFamilyView;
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

public class DeleteFamily extends BasePresenter<DeleteFamilyView> {
    /**
     * position stays on the client and is returned unchanged to onSuccess.
     */
    public void deleteFamily(String familyFlow, String patientFlow, int position) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("familyFlow", familyFlow);
        hashMap.put("patientFlow", patientFlow);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.DelFamily(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Triggered on subscription, so the view gets onLoad a second time.
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    // The Disposable is dropped, so the call cannot be cancelled from this
                    // presenter.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // Success is judged only by a non-null body; the body is not parsed, so its
                    // content does not change which callback runs.
                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            if (isViewAttached()) {
                                getView().onSuccess("删除成功", position);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // After onError RxJava sends no onComplete, so a failure skips onDisMiss.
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
