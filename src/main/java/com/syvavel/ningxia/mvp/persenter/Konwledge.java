/*
 * Loads the health-knowledge list for a KonwledgeView, and can read the data from the OkGo cache.
 * konwledge calls Model.Konwledge with request params built with no JSON body, on the io
 * scheduler, and handles results on the main thread. When OkGo marks a response as from the cache,
 * the JSON is read from the cache entry under the key "Konwledge" and the response body is not
 * used. Otherwise the body is parsed as in the other presenters, and a null body becomes onEmpty.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.KonwledgeBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.KonwledgeView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class Konwledge extends BasePresenter<KonwledgeView>{


    /**
     * 获取健康管理list
     */
    public void konwledge() {
        // The loading state is started here and again in doOnSubscribe.
        if(isViewAttached()){
            getView().onLoad();
        }
        // Uses the no-argument httpParamsUtils overload, so no request fields are added.
        Model.Konwledge(HttpParamsUtils.httpParamsUtils())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the subscribing thread, since it comes after subscribeOn.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if(isViewAttached()){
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
                        // On a cache hit the data comes from CacheManager's "Konwledge" entry
                        // through getData().toString(), not from response.body().
                        if (response.isFromCache()) {
                            // 缓存命中时从 OkGo 缓存中读取数据
                            KonwledgeBean bean = GsonUtils.fromJson(CacheManager.getInstance().get("Konwledge").getData()
                                    .toString(), KonwledgeBean.class);
                            // On the cache path a null bean or a detached view means no view call,
                            // and onEmpty is never sent from this branch.
                            if (bean != null && isViewAttached()) {
                                getView().getDate(bean);
                            }
                        } else {
                            String resultDatas = response.body();
                            // On the network path the attach check comes before parsing, so a
                            // detached view skips the Gson work entirely.
                            if (resultDatas != null) {
                                //防止页面关闭仍然请求到数据，造成页面崩溃。
                                if (isViewAttached()){
                                    KonwledgeBean bean = GsonUtils.fromJson(resultDatas, KonwledgeBean.class);
                                    if (bean != null) {
                                        getView().getDate(bean);
                                    }
                                }
                            } else {
                                if (isViewAttached()){
                                    getView().onEmpty();
                                }
                            }
                        }
                    }

                    // onComplete is skipped after an error, so onDisMiss does not run on failure.
                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        if(isViewAttached()){
                            String s = ErrorsUtils.errors(message);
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
