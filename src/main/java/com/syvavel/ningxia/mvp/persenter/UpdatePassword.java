/*
 * Checks a new password, hashes it with MD5 and sends it with the mobile number, verification
 * code, patientFlow and securityCode as an encrypted JSON request, reporting each step to the
 * attached UpdatePasswordView. A check failure shows a toast and returns before any request is
 * built. The request runs on the io scheduler and results come back on the Android main thread.
 * Each network callback first checks isViewAttached, so a detached view is skipped. The view sees
 * onLoad at subscription, then success or onEmpty, then onDisMiss, or onError instead.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.UpdatePasswordView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码
 */
public class UpdatePassword extends BasePresenter<UpdatePasswordView> {

    /**
     * Only password and againPassword are checked; the other four arguments go into the request as
     * given.
     */
    public void updatePasswordView(String mobile, String verificationCode, String password, String
            againPassword, String patientFlow, String securityCode) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the regex calls
        // below.
        if (TextUtils.isEmpty(password)) {
            getView().showToast("请输入新密码");
            return;
        }
        // 验证是否包含特殊字符
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥" +
                "%…… &*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        // find() succeeds if any one character from the set appears anywhere in the password; the
        // set includes space and underscore.
        Matcher m = pattern.matcher(password);
        boolean isMatche = m.find();
        // 判断必须为8-16位且包含大小写字母和数字
        boolean isRight = password.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$");
        // Both tests must pass: "Abcdefg1" meets the length, case and digit rule but has no
        // special character, so it falls to the toast at the end; "Abcdefg1!" (9 characters)
        // passes both.
        if (isMatche && isRight) {
            if (TextUtils.isEmpty(againPassword)) {
                getView().showToast("请再次输入密码");
                return;
            }
            // Exact, case-sensitive comparison; againPassword needs no checks of its own because
            // it must equal a password that has already passed them.
            if (!password.equals(againPassword)) {
                getView().showToast("两次密码不一致,请重新输入");
                return;
            }
            // MD5密码
            String md5Code = MD5Utils.md5Code(password);
            // Keys are the request field names; the password field carries the MD5 hash, not the
            // typed text.
            Map<String, Object> map = new HashMap();
            map.put("verificationCode", verificationCode);
            map.put("mobile", mobile);
            map.put("password", md5Code);
            map.put("patientFlow", patientFlow);
            map.put("securityCode", securityCode);
            // 修改密码
            Model.UpdatePassword(HttpParamsUtils.httpEncryptParamsUtils(GsonUtils.toJson(map)))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable mDisposable) throws Exception {
                            // Shows the loading state as the stream is subscribed, before the
                            // request's result arrives.
                            if (isViewAttached()) getView().onLoad();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<String>>() {
                        @Override
                        public void onSubscribe(Disposable mDisposable) {
                        }

                        @Override
                        public void onNext(Response<String> stringResponse) {
                            // A null body goes to onEmpty; any non-null body, even an empty one,
                            // is passed to success unparsed.
                            String string = stringResponse.body();
                            if (string != null) {
                                if (isViewAttached()) getView().success(string);
                            } else {
                                if (isViewAttached()) getView().onEmpty();
                            }
                        }

                        @Override
                        public void onError(Throwable mE) {
                            // ErrorsUtils.errors turns the exception message into the text shown
                            // to the user.
                            String errors = mE.getMessage();
                            if (isViewAttached()) {
                                String error = ErrorsUtils.errors(errors);
                                getView().onError(error);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Under the Rx contract onComplete never follows onError, so onDisMiss
                            // is only reached after a completed request.
                            if (isViewAttached()) getView().onDisMiss();
                        }
                    });

        } else {
            // The same message covers both failures: a special character is missing, or the
            // length, case or digit rule is not met.
            getView().showToast("密码为8-16位大小写字母+数字+特殊字符");
        }

    }
}
