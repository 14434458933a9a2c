/*
 * Drives one screen through two network calls: one fetches an info-type record and one submits a
 * feedback form. Each call builds its request with HttpParamsUtils and runs it through Model on an
 * RxJava io thread. Results come back on the Android main thread to the attached
 * GetInfoTypeRecordView. Every callback that uses getView first checks isViewAttached, so a result
 * that arrives after the view has gone is dropped. The fetch only reports data or an error, while
 * the feedback submission also wraps the request with onLoad and onDisMiss.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.FeedBackBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetInfoTypeRecordView;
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

public class GetInfoTypeRecord extends BasePresenter<GetInfoTypeRecordView> {

    public GetInfoTypeRecord() {
    }

    /**
     * Sends a request with only the default parameters from the no-argument
     * HttpParamsUtils.httpParamsUtils() and hands the parsed FeedBackBean to getDate. Unlike the
     * other requests here, it shows no loading indicator and reports failures through onErrors
     * rather than onError.
     */
    public void getInfoTypeRecord() {

        isViewAttached();

        Model.GetInfoTypeRecord(HttpParamsUtils.httpParamsUtils()).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (!isViewAttached()) {
                    return;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<String> stringResponse) {
                String body = stringResponse.body();
                // A null body ends handling silently, so for this request the view gets neither
                // data nor an empty-state callback.
                if (body == null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                // If GsonUtils cannot produce a bean from the body and returns null, the view is
                // not called at all.
                FeedBackBean beanList = GsonUtils.fromJson(body, FeedBackBean.class);
                if (beanList != null) {
                    getView().getDate(beanList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String message = throwable.getMessage();
                if (!isViewAttached()) {
                    return;
                }
                // ErrorsUtils turns the raw exception message into the text the view receives;
                // this screen takes it through onErrors, not the onError used by feedBack.
                String errors = ErrorsUtils.errors(message);
                getView().onErrors(errors);
            }

            @Override
            public void onComplete() {
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }


    /**
     * Submits the feedback form. The four text fields are always put into the map, even when null,
     * and picture is added only when it is non-null. The map is serialized to JSON before
     * HttpParamsUtils wraps it for Model.FeedBack.
     */
    public void feedBack(String mobile, String idcardNumber, String infoTypeCode, String content, Object picture) {

        if (isViewAttached()) {
            // onLoad is called here before the request is built and again from doOnSubscribe when
            // the chain is subscribed, so the view receives it twice for each submission.
            getView().onLoad();
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("idcardNumber", idcardNumber);
        params.put("infoTypeCode", infoTypeCode);
        params.put("content", content);
        if (picture != null){
            //Picture
            params.put("picture", picture);
        }
        Model.FeedBack(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params))).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) {
                    getView().onLoad();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<String> stringResponse) {

                String body = stringResponse.body();

                // Any non-null body counts as success whatever it contains, and the view gets a
                // fixed success message; a null body is reported through onEmpty instead.
                if (body != null){

                    if (isViewAttached()){
                        getView().onSuccess("提交成功");
                    }
                }else {
                    if (isViewAttached()){
                        getView().onEmpty();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String message = throwable.getMessage();
                if (isViewAttached()) {
                    String errors = ErrorsUtils.errors(message);
                    getView().onError(errors);
                }
            }

            @Override
            public void onComplete() {
                // RxJava calls onComplete or onError, never both. onDisMiss therefore runs only
                // after a normal finish, and on failure onError is the view's only signal.
                if (isViewAttached()) {
                    getView().onDisMiss();
                }
            }
        });
    }
}
