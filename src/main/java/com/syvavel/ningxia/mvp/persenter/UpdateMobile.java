/*
 * Handles changing a patient's mobile number and requesting an SMS verification code. updateMobile
 * checks the number locally, then sends patientFlow and mobile through Model.UpdateMobile and
 * hands the raw body to onSuccess. getRegisterCode sends mobile and bizCode through
 * Model.getRegisterCode and hands the raw body to onVerifyCode. It also reports to its caller
 * whether a request was started. Both run the network call on the I/O scheduler and deliver view
 * callbacks on the main thread, with null body, failure and completion mapping to onEmpty, onError
 * and onDisMiss.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.UpdateMobileView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.SmsUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class UpdateMobile extends BasePresenter<UpdateMobileView> {

    /**
     * Checks run in order: an empty phone shows one toast, a number that SmsUtils.isMobileNum
     * rejects shows another, and only a passing number reaches the network. For example, null
     * stops at the first check because TextUtils.isEmpty is true for null. Neither failure raises
     * onLoad or onDisMiss.
     */
    public void updateMobile(String patentflow, String phone) {
        if (TextUtils.isEmpty(phone)) {
            getView().showToast("请输入手机号");
        } else if (!SmsUtils.isMobileNum(phone)) {
            getView().showToast("请填写正确的手机号码");
        } else {

            HashMap<String, Object> map = new HashMap<>();
            map.put("patientFlow", patentflow);
            map.put("mobile", phone);

            String gson = GsonUtils.toJson(map);
            HttpParams param = HttpParamsUtils.httpParamsUtils(gson);

            // There is no onLoad before subscribing on this path, so the loading state starts only
            // from doOnSubscribe.
            Model.UpdateMobile(param).subscribeOn(Schedulers.io())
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

                        // The Disposable is not kept, so a started update cannot be cancelled
                        // here.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<String> response) {
                            // The body is passed to onSuccess as an unparsed string, so telling
                            // success from a server-side rejection inside it is left to the view.
                            String data = response.body();
                            if (data != null) {
                                if (isViewAttached()) {
                                    getView().onSuccess(data);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().onEmpty();
                                }
                            }
                        }

                        // The mapped message goes to onError, and because RxJava ends with either
                        // onError or onComplete, onDisMiss is skipped after a failure.
                        @Override
                        public void onError(Throwable e) {
                            String error = e.getMessage();
                            if (isViewAttached()) {
                                error = ErrorsUtils.errors(error);
                                getView().onError(error);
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

    /**
     * Returns true once the code request has been dispatched and false when mobile is empty. true
     * does not mean a code was sent; that outcome arrives later through onVerifyCode or onError.
     * Only emptiness is checked here, not the number format that updateMobile enforces.
     */
    public boolean getRegisterCode(String mobile, String bizCode) {
        // TextUtils.isEmpty is true for both null and "", so with a null mobile the short-circuit
        // means equals is never called.
        if (TextUtils.isEmpty(mobile) || mobile.equals("")) {
            getView().showToast("手机号码不能为空");

        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("mobile", mobile);
            map.put("bizCode", bizCode);

            String gson = GsonUtils.toJson(map);
            // This request is packed with httpEncryptParamsUtils rather than httpParamsUtils, so
            // the two requests in this class are built by different helpers.
            HttpParams param = HttpParamsUtils.httpEncryptParamsUtils(gson);

            Model.getRegisterCode(param).subscribeOn(Schedulers.io())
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
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<String> response) {
                            String data = response.body();
                            if (data != null) {
                                if (isViewAttached()) {
                                    // onVerifyCode receives the raw body, so any parsing of the
                                    // verification reply happens in the view.
                                    getView().onVerifyCode(data);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().onEmpty();
                                }
                            }
                        }

                        // onError and onComplete are mutually exclusive, so after a failed code
                        // request the view receives onError but no onDisMiss.
                        @Override
                        public void onError(Throwable e) {
                            String error = e.getMessage();
                            if (isViewAttached()) {
                                error = ErrorsUtils.errors(error);
                                getView().onError(error);
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (isViewAttached()) {
                                getView().onDisMiss();
                            }
                        }
                    });
            // Reached right after subscribe returns, before any response, because the request runs
            // on the I/O scheduler.
            return true;
        }
        return false;
    }
}
