/*
 * Asks the server whether a booking can be made, sending ID number, mobile, name, schedule id,
 * time-segment id and request type as one JSON map through Model.CheckIsRegistration. No argument
 * is checked before sending, and null values are not rejected here. Any non-null body calls
 * canRegistration, a null body calls onEmpty, and a failure calls onError with text from
 * ErrorsUtils.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.CheckIsRegistrationView;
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
 * <p>Title:检查是否可以挂号 </p>
 * <p>Description: </p>
 */

public class CheckIsRegistration extends BasePresenter<CheckIsRegistrationView> {
    /**
     * 检查是否可以挂号
     *
     * @param idnum   身份证号
     * @param mobile  手机号
     * @param name    姓名
     * @param schId   排班id
     * @param segFlow 时间段id
     * @param reqType 挂号时间段（上午、下午）
     */

    public void checkIsRegistration(String idnum, String mobile, String name, String schId, String segFlow, String reqType
    ) {
        // Paired with the onLoad in doOnSubscribe, so the view sees onLoad twice for one request.
        if (isViewAttached()) {
            getView().onLoad();
        }
        Map<String, String> map = new HashMap<>();
        map.put("idnum", idnum);
        map.put("mobile", mobile);
        map.put("name", name);
        map.put("schId", schId);
        map.put("segFlow", segFlow);
        map.put("reqType", reqType);
        Model.CheckIsRegistration(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    // The Disposable is discarded; after detachView the call still runs and its
                    // results are silenced by the isViewAttached checks.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String body = response.body();
                        if (body != null) {
                            if (isViewAttached()) {
                                // canRegistration receives nothing from the body, so the content
                                // of the reply plays no part in the outcome.
                                getView().canRegistration();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may return null, and that null goes to ErrorsUtils.errors
                        // unchanged.
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            String ErrorMessage = ErrorsUtils.errors(error);
                            getView().onError(ErrorMessage);
                        }
                    }

                    // Skipped when onError fires, because RxJava delivers only one of the two
                    // terminal events, so onError must also end the loading state.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });

    }

}
