/*
 * Validates registration input locally and, when it passes, sends the mobile number, the
 * verification code and an MD5 digest of the password to Model.Register. The checks run in a fixed
 * order: password empty, password pattern, mobile empty, code empty. The first failure shows a
 * toast, calls onDisMiss and returns before any request is made. The request runs on an io thread,
 * and results reach the RegisterView on the main thread: onLoad, then success, onEmpty or onError,
 * and onDisMiss on completion.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;

import com.syvavel.ningxia.bean.RegisterBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.RegisterView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MD5Utils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class Register extends BasePresenter<RegisterView> {
    public void register(String password,String mobile,String verificationCode) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        // TextUtils.isEmpty treats both null and "" as empty, which also keeps the matches call
        // below from receiving null.
        if (TextUtils.isEmpty(password)) {
            getView().showToast("请填写密码");
            getView().onDisMiss();
            return;
        }
        //由数字、字母组成，并且要同时含有数字和字母，且长度要在6-16位之间。
        String re = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";
        // Worked cases: "abc123" passes; "123456" fails the all-digit lookahead; "abcdef" fails
        // the all-letter one; "abc12" is too short; "abc_123" has a disallowed character; a
        // 17-character mix is too long.
        if (!password.matches(re)) {
            getView().showToast("密码必须6~15位非数字组合");
            getView().onDisMiss();
            return;
        }
        // The mobile number is only checked for emptiness here, not for its format.
        if (TextUtils.isEmpty(mobile)) {
            getView().showToast("请填写手机号");
            getView().onDisMiss();
            return;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            getView().showToast("请填写验证码");
            getView().onDisMiss();
            return;
        }
        Map<String, String> par = new HashMap<>();
        par.put("mobile", mobile);
        par.put("verificationCode", verificationCode);
        // Only the MD5Utils digest of the password goes into the request map; this method does not
        // send the plain text.
        par.put("password", MD5Utils.md5Code(password));
        Model.Register(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(par)))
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
                        if (body != null) {
                            // Unlike the sibling presenters, parsing happens before the
                            // isViewAttached check, and a null bean gives the view no callback.
                            RegisterBean registerBean = GsonUtils.fromJson(body, RegisterBean.class);
                            if (registerBean != null)
                                if (isViewAttached()) {
                                    getView().success(registerBean);
                                }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String errors = ErrorsUtils.errors(message);
                            getView().onError(errors);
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
