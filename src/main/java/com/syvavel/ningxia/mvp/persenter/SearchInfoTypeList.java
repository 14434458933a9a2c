/*
 * Fetches a type list that takes no caller input. searchInfoTypeList calls
 * Model.SearchInfoTypeList on the I/O scheduler, parses the reply into QuestionBean on the main
 * thread and hands it to SearchInfoTypeListView.getDate. A null body gives onEmpty, a failure
 * onError and completion onDisMiss, each only while the view is attached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.QuestionBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.SearchInfoTypeListView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SearchInfoTypeList extends BasePresenter<SearchInfoTypeListView> {

    /**
     * Takes no arguments and builds no JSON map. The request params come from the no-argument
     * HttpParamsUtils.httpParamsUtils overload.
     */
    public void searchInfoTypeList() {
        if (isViewAttached()) {
            getView().onLoad();
        }
        // The network call is subscribed on Schedulers.io(). observeOn then moves every Observer
        // callback below it to the Android main thread, so view methods can touch the UI.
        Model.SearchInfoTypeList(HttpParamsUtils.httpParamsUtils()).subscribeOn(Schedulers.io())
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
                    // The Disposable is discarded, so this request cannot be cancelled from the
                    // presenter.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String data = response.body();
                        if (data != null) {
                            // The attach check comes first, so parsing is skipped when no view is
                            // attached. A null QuestionBean produces no data callback, only the
                            // later onDisMiss.
                            if (isViewAttached()) {
                                QuestionBean messageBean = GsonUtils.fromJson(data, QuestionBean.class);
                                if (messageBean != null) {
                                    getView().getDate(messageBean);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // The error message goes through ErrorsUtils.errors before it reaches the
                    // view. onDisMiss does not follow an error.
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
