/*
 * Backs a symptom lookup flow for a GetSymptomListByBodyPartsView. getSymptomListByBodyParts
 * fetches the symptoms for a body part and crowd code as a BodyPartsListBean. GetDepListBySymptom
 * sends a chosen symptom to the department lookup call. Both go through
 * HttpParamsUtils.httpParamsUtils and the Model, run on the io scheduler, report on the main
 * thread and guard view calls with isViewAttached. The second method does not read the response
 * content; it only confirms that a body arrived and echoes the caller's symptom back.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.BodyPartsListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetSymptomListByBodyPartsView;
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

public class GetSymptomListByBodyParts extends BasePresenter<GetSymptomListByBodyPartsView> {

    public void getSymptomListByBodyParts(int crowdCode, int bodyPartsFlow) {
        if (isViewAttached()) {
            getView().onLoad();
        }

        // The map holds Integer values rather than strings, so the two ids are handed to GsonUtils
        // as numbers.
        Map<String, Integer> map = new HashMap<>();
        map.put("bodyPartsFlow", bodyPartsFlow);
        map.put("crowdCode", crowdCode);
        Model.GetSymptomListByBodyParts(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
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
                            // Parsing happens before the attachment check, so a body that arrives
                            // after the view detaches is still parsed but not shown.
                            BodyPartsListBean bodyPartsListBean = GsonUtils.fromJson(result, BodyPartsListBean.class);
                            if (bodyPartsListBean != null) {
                                if (isViewAttached()) {
                                    getView().getDate(bodyPartsListBean);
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

    /**
     * Both parameters are final because the anonymous observer captures them for onSuccess.
     */
    public void GetDepListBySymptom(final String symptomFlow,final String symptomName) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("symptomFlow", symptomFlow);
        Model.GetDepListBySymptom(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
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

                    // Any non-null body counts as success and its content is discarded. The view
                    // receives the symptomFlow and symptomName passed in, so a call with "12" and
                    // "cough" ends in onSuccess("12", "cough").
                    @Override
                    public void onNext(Response<String> stringResponse) {

                        String result = stringResponse.body();
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().onSuccess(symptomFlow,symptomName);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // The error message is mapped through ErrorsUtils.errors; onDisMiss does not
                    // follow on this path because onComplete is not called after onError.
                    @Override
                    public void onError(Throwable e) {
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            String err = ErrorsUtils.errors(error);
                            getView().onError(err);
                        }                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
