/*
 * Drives the two network steps of account sign-up for a GetRegisterCodeView: requesting a
 * verification code for a mobile number, then submitting the registration form. Each method builds
 * a string map, serializes it to JSON with GsonUtils and wraps it with
 * HttpParamsUtils.httpEncryptParamsUtils. It then passes the result to a Model call that returns
 * an observable of OkGo responses. The request runs on the RxJava io scheduler and results come
 * back on the Android main thread, where each callback checks isViewAttached before touching the
 * view. The view gets onLoad when work starts, then success, registerSuccess, onEmpty or onError
 * with the outcome, and onDisMiss when the stream completes.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;

import com.syvavel.ningxia.bean.RegisterBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetRegisterCodeView;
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

public class GetRegisterCode extends BasePresenter<GetRegisterCodeView> {

    /**
     * Returns false only when mobile is empty. Otherwise it returns true as soon as the request is
     * subscribed, so true means the request was sent, not that a code arrived.
     */
    public boolean getRegisterCode(String mobile, String bizCod) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        // The empty check runs after onLoad, so the early exit calls onDisMiss to close the
        // loading state again. The view calls in this branch are not guarded by isViewAttached.
        if (TextUtils.isEmpty(mobile)) {
            getView().showToast("手机号码不能为空");
            getView().onDisMiss();
            return false;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("bizCode", bizCod);
        // doOnSubscribe calls onLoad a second time when the subscription starts, on top of the
        // call made at the top of the method.
        Model.getRegisterCode(HttpParamsUtils.httpEncryptParamsUtils(GsonUtils.toJson(map)))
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

                    // A non-null body is handed to the view as the raw string; it is not parsed
                    // here.
                    @Override
                    public void onNext(Response<String> stringResponse) {
                        String result = stringResponse.body();
                        if (result != null) {
                            if (isViewAttached()) {
                                getView().success(result);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }

                    }

                    // The throwable's message is turned into display text by ErrorsUtils.errors.
                    // RxJava ends a stream with either onError or onComplete, so after an error
                    // this presenter does not call onDisMiss.
                    @Override
                    public void onError(Throwable e) {
                        String erro = e.getMessage();
                        if (isViewAttached()) {
                            String error = ErrorsUtils.errors(erro);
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
        return true;
    }

    /**
     * Validates the form fields in order and stops at the first failure with a toast, so only one
     * message shows at a time. Unlike getRegisterCode, it shows no loading state before
     * validation, and these view calls are not guarded by isViewAttached.
     */
    public void register(String mobile, String authCode, String pwd,
                         String confirmPwd, String realName, String cardNo,
                         String contactName, String contactCard,
                         String contactMobile) {
        if (TextUtils.isEmpty(mobile)) {
            getView().showToast("请填写手机号");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            getView().showToast("请填写验证码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getView().showToast("请填写密码");
            return;
        }
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(pwd);
        m.find();
        // The lookaheads require at least one digit, one lowercase and one uppercase ASCII letter,
        // and the whole password must be 8 to 16 characters of any kind. "Abcdefg1" passes,
        // "abcdefg1" fails for lack of an uppercase letter, and "Ab1" fails on length.
        if (!pwd.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$")) {
            getView().showToast("密码为8-16位大小写字母+数字");
            return;
        }
        if (TextUtils.isEmpty(realName)) {
            getView().showToast("请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(cardNo)) {
            getView().showToast("请填写身份证");
            return;
        } else {
            // A trailing lowercase x becomes uppercase X, so "12345x" is sent as "12345X"; any
            // other last character is left as it is.
            String cardStr = cardNo.substring(cardNo.length()-1,cardNo.length());
            if (cardStr.equals("x")) {
                cardNo=cardNo.substring(0,cardNo.length()-1)+"X";
            }
        }
        Map<String, String> map = new HashMap<>();
        // The normalized ID number serves as both the username and the idcardNumber field.
        map.put("username", cardNo);
        map.put("mobile", mobile);
        map.put("verificationCode", authCode);
        // The password is sent after MD5Utils.md5Code, not as typed.
        map.put("password", MD5Utils.md5Code(pwd));
        map.put("idcardNumber", cardNo);
        map.put("name", realName);
        // idcardType and hosCode are fixed values, not taken from the caller.
        map.put("idcardType", "01");
        map.put("hosCode", "10001");
        map.put("emergencyName", contactName);
        map.put("emergencyIdnum", contactCard);
        Model.Register(HttpParamsUtils.httpEncryptParamsUtils(GsonUtils.toJson(map)))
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
                            // The body is parsed into a RegisterBean. If parsing yields null, the
                            // view gets no result callback and only onDisMiss follows in
                            // onComplete.
                            RegisterBean registerBean = GsonUtils.fromJson(result, RegisterBean.class);
                            if (isViewAttached()) {
                                if (registerBean != null) {
                                    getView().registerSuccess(registerBean);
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
}
