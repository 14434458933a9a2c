/*
 * Loads one fixed news list for GetNewsView. The request always carries kbTypeFlow "0", orderId
 * "3", size "0" and length "45", serialized to JSON and wrapped by HttpParamsUtils. Model runs it
 * on an io thread, and results arrive on the main thread. A response flagged as coming from cache
 * is read back from CacheManager, while a network response is parsed from its body. In both cases
 * a parsed NewsBean goes to getNews, with onLoad before it and onEmpty, onError or onDisMiss
 * around it.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.NewsBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetNewsView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class GetNews extends BasePresenter<GetNewsView> {

    public GetNews() {
    }

    /**
     * Takes no arguments, so every call sends the same parameters and passes the same "Find" name
     * to Model.
     */
    public void getNews() {

        // onLoad fires here and again from doOnSubscribe when the chain is subscribed.
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("kbTypeFlow", "0");
        params.put("orderId", "3");
        params.put("size", "0");
        params.put("length", "45");

        // "Find" is handed to Model with the request. The cache branch reads the entry named
        // "GetNewsFind".
        Model.GetNews(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params)),"Find").subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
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

                if (stringResponse.isFromCache()) {

                    CacheEntity cache = CacheManager.getInstance().get("GetNewsFind");
                    // Each step of the cache read is null-checked. A missing entry, missing data
                    // or a null parse ends handling silently without onEmpty, so the only later
                    // callback is onDisMiss if the stream completes.
                    if (cache != null){
                        Object data = cache.getData();
                        if (data != null){
                            String s = data.toString();
                            NewsBean newsBean = GsonUtils.fromJson(s, NewsBean.class);
                            if (newsBean != null && isViewAttached()){
                                getView().getNews(newsBean);
                            }
                        }
                    }


                } else {
                    String body = stringResponse.body();

                    // A null network body is reported through onEmpty, unlike a failed cache read,
                    // which stays silent.
                    if (body != null) {
                        if (!isViewAttached()){
                            return;
                        }
                        NewsBean newsBean = GsonUtils.fromJson(body, NewsBean.class);
                        if (newsBean != null){
                            getView().getNews(newsBean);
                        }
                    }else {
                        if (isViewAttached()){
                            getView().onEmpty();
                        }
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

            // onDisMiss follows only a normal finish; on failure onError is the view's last
            // callback.
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().onDisMiss();
                }
            }
        });
    }
}
