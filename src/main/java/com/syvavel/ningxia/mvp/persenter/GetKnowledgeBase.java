/*
 * Loads one knowledge-base entry identified by kbFlow and delivers it to GetKnowledgeBaseView as a
 * HealthyDetailBean. kbFlow is wrapped in a one-entry map, serialized to JSON and passed through
 * HttpParamsUtils to Model, which runs the call on an io thread. Callbacks run on the main thread,
 * in this order: onLoad at the start, then getDate or onEmpty per response, and either onError or
 * onDisMiss at the end.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.HealthyDetailBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetKnowledgeBaseView;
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

public class GetKnowledgeBase extends BasePresenter<GetKnowledgeBaseView> {

    public GetKnowledgeBase() {
    }

    public void getKnowledgeBase(String kbFlow) {

        // onLoad is sent here and again from doOnSubscribe.
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("kbFlow", kbFlow);


        Model.GetKnowledgeBase(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params))).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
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

                if (body != null) {
                    // Attachment is checked before parsing, so a detached view skips the Gson work
                    // entirely. A body that parses to null is dropped without any callback.
                    if (!isViewAttached()){
                        return;
                    }
                    HealthyDetailBean detailBean = GsonUtils.fromJson(body, HealthyDetailBean.class);
                    if (detailBean != null){
                        getView().getDate(detailBean);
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

            // Reached only on a normal finish, because RxJava never calls both onComplete and
            // onError.
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().onDisMiss();
                }
            }
        });
    }
}
