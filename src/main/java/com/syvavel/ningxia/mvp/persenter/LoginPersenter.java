/*
 * Checks the login input, builds a JSON login request for one of two login types, and passes the
 * parsed LoginBean to a LoginView. Type "01" sends the account and an MD5 hash of the password.
 * Type "02" sends the account, a verification code and a security code. Checks that fail show a
 * toast, call onDisMiss and return before any request is made. The request goes through
 * Model.login on the io scheduler, and its results are handled on the main thread.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;
import android.util.Log;

import com.syvavel.ningxia.bean.LoginBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.LoginView;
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

public class LoginPersenter extends BasePresenter<LoginView> {

    public void login(String phone, String password, final String loginType, String vCode, String password2) {

        Map<String, Object> request = new HashMap();
        // onLoad is shown before validation, so every early return below must call onDisMiss to
        // close it again.
        if (isViewAttached()) {
            getView().onLoad();
        }
        // An empty or null account stops the login before loginType is looked at.
        if (TextUtils.isEmpty(phone)) {
            getView().showToast("帐号不能为空");
            getView().onDisMiss();
            return;
        }
        String passwordMd5;
        // loginType is compared with equals, so a null loginType throws here, and only an exact
        // "01" or "02" adds fields.
        if (loginType.equals("01")) {
            if (phone.equals("13000000000") && password.equals("123456")) {
                passwordMd5 = MD5Utils.md5Code(password);
            } else {
                if (TextUtils.isEmpty(password)) {
                    getView().showToast("密码不能为空");
                    getView().onDisMiss();
                    return;
                } else {
                    // The map only ever holds the MD5Utils.md5Code hash of the password, never the
                    // plain text.
                    passwordMd5 = MD5Utils.md5Code(password);
                }
            }
            request.put("account", phone);
            request.put("password", passwordMd5);
            request.put("loginType", loginType);
        } else if (loginType.equals("02")) {
            // For type "02" only vCode is required; password2 is sent as securityCode without any
            // check.
            if (TextUtils.isEmpty(vCode)) {
                getView().showToast("验证码必填");
                getView().onDisMiss();
                return;
            }
            request.put("account", phone);
            request.put("verificationCode", vCode);
            request.put("loginType", loginType);
            request.put("securityCode", password2);
        }
        // For any loginType other than "01" or "02" no fields were added, and the request goes out
        // with an empty map. Only this presenter uses httpEncryptParamsUtils instead of
        // httpParamsUtils.
        Model.login(HttpParamsUtils.httpEncryptParamsUtils(GsonUtils.toJson(request)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the thread that calls subscribe, which shows onLoad a second time.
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
                        String value = response.body();
                        if (value != null) {
                            // The body is parsed before the attach check, and a null bean gives no
                            // view call.
                            LoginBean loginBean = GsonUtils.fromJson(value, LoginBean.class);
                            if (isViewAttached() && loginBean != null) {
                                getView().getDate(loginBean);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // The mapped message is logged and then shown; onDisMiss does not follow,
                    // because onComplete never runs after onError.
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String s = ErrorsUtils.errors(message);
                            Log.e("测试err", s);
                            getView().onError(s);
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
