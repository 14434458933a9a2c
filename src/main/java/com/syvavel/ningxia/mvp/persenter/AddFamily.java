/*
 * Validates a patient's name, ID number and mobile number on the caller's thread, then sends them
 * as one JSON map through Model.AddFamily. A failed check stops early with a toast and sends
 * nothing. The request runs on an io thread and results return on the main thread: a non-null body
 * calls onSuccess, a null body onEmpty, and a failure onError with text from ErrorsUtils.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.AddFamilyView;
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
 * <p>Title:添加就诊人信息 </p>
 * <p>Description: </p>
 */

public class AddFamily extends BasePresenter<AddFamilyView> {
    /**
     * 添加就诊人信息
     *
     * @param idcardNumber     身份证号
     * @param name             真实姓名
     * @param mobile           手机号
     * @param verificationCode 验证码（未提交，始终发送空值）
     */
    public void addFamily(String patientFlow, String idcardNumber, String name, String mobile, String verificationCode) {
        // Checked before the regex so matches is never called on a null name; getView() is not
        // guarded in these checks, so the view must be attached when addFamily is called.
        if (TextUtils.isEmpty(name)) {
            getView().showToast("请填写姓名");
            return;
        }
        // Needs at least two Han characters with optional middle dots between them: "张三" and
        // "阿依·古丽" pass, while the single "张" or a name starting with "·" fails.
        if (!name.matches("^[\\u4e00-\\u9fa5]+([\\u4e00-\\u9fa5]|·)*[\\u4e00-\\u9fa5]+$")) {
            getView().showToast("请填写正确姓名");
            return;
        }
        // Only emptiness is checked; length and format of the ID number are not tested here.
        if (TextUtils.isEmpty(idcardNumber)) {
            getView().showToast("请填写身份证号");
            return;
        }


        if (TextUtils.isEmpty(mobile)) {
            getView().showToast("请填写手机号");
            return;
        }

        // Only the length is tested, so any 11-character string, digits or not, passes.
        if (mobile.length() != 11) {
            getView().showToast("手机号不足11位");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("patientFlow", patientFlow);
        map.put("idcardNumber", idcardNumber);
        map.put("name", name);
        // The mobile number goes out under the key "Mobile" with a capital M, unlike the other
        // keys.
        map.put("Mobile", mobile);
        map.put("verificationCode", "");
        Model.AddFamily(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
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
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String body = response.body();
                        // Any non-null body counts as success; its content is not inspected.
                        if (body != null) {
                            if (isViewAttached()) {
                                getView().onSuccess();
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
                            String ErrorMessage = ErrorsUtils.errors(error);
                            getView().onError(ErrorMessage);
                        }
                    }

                    // RxJava calls onComplete only when no error occurred, so after onError
                    // onDisMiss is skipped and the view's onError has to end the loading state
                    // itself.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
