/*
 * Serves two requests keyed by a parent kbTypeFlow. One fetches knowledge-base types as a
 * HealthBean and delivers them through getDate; the other fetches a news list as a NewsBean and
 * delivers it through getNews. Both go to GetKnowledgeBaseTypeByParentFlowView and run on an io
 * thread, with results on the main thread. Both use the same onLoad, onEmpty, onError and
 * onDisMiss callbacks. When OkGo flags a response as coming from cache, the data is not taken from
 * the response body. It is read back from CacheManager under a key built here, and the stored
 * object's toString() is parsed.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.HealthBean;
import com.syvavel.ningxia.bean.NewsBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetKnowledgeBaseTypeByParentFlowView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class GetKnowledgeBaseTypeByParentFlow extends BasePresenter<GetKnowledgeBaseTypeByParentFlowView> {

    public GetKnowledgeBaseTypeByParentFlow() {
    }

    /**
     * Requests the child types of kbTypeFlow; the map holds only that one field.
     */
    public void getKnowledgeBaseTypeByParentFlow(String kbTypeFlow) {

        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("kbTypeFlow", kbTypeFlow);


        // Kept in a final local so the anonymous observer can reuse the same HttpParams instance
        // to build its cache lookup key.
        final HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params));
        Model.GetKnowledgeBaseTypeByParentFlow(httpParams).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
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

                // For a cached response the body is skipped. The key is
                // "GetKnowledgeBaseTypeByParentFlow" joined to the string form of httpParams, and
                // the entry's data is turned into text with toString() before it is parsed as a
                // HealthBean.
                if (stringResponse.isFromCache()) {

                    CacheEntity cache = CacheManager.getInstance().get("GetKnowledgeBaseTypeByParentFlow" + httpParams);
                    Object data = cache.getData();
                    String s = data.toString();
                    HealthBean healthBean = GsonUtils.fromJson(s, HealthBean.class);
                    if (healthBean != null && isViewAttached()){
                        getView().getDate(healthBean);
                    }

                } else {
                    String body = stringResponse.body();

                    if (body != null) {
                        // Attachment is checked before parsing, so a detached view costs no Gson
                        // work; a bean that parses to null is dropped silently.
                        if (!isViewAttached()){
                            return;
                        }
                        HealthBean healthBean = GsonUtils.fromJson(body, HealthBean.class);
                        if (healthBean != null){
                            getView().getDate(healthBean);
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

            // Runs only on a normal finish; after onError the view gets no onDisMiss.
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().onDisMiss();
                }
            }
        });
    }


    /**
     * Fetches the news list for kbTypeFlow with fixed orderId "2" and length "20", all sent as
     * JSON strings. The list arrives through getNews rather than getDate.
     */
    public void getNews(String kbTypeFlow) {

        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("kbTypeFlow", kbTypeFlow);
        params.put("orderId", "2");
        params.put("length", "20");

        // "GetKnowledge" and kbTypeFlow are handed to Model with the request. The cache branch
        // below reads the entry named "GetNewsGetKnowledge" plus kbTypeFlow.
        Model.GetNews(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params)),"GetKnowledge" + kbTypeFlow).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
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

                    // Like the HealthBean path, this parses the stored cache data instead of the
                    // response body. For kbTypeFlow "12" the lookup key is
                    // "GetNewsGetKnowledge12".
                    CacheEntity cache = CacheManager.getInstance().get("GetNewsGetKnowledge" + kbTypeFlow);
                    Object data = cache.getData();
                    String s = data.toString();
                    NewsBean newsBean = GsonUtils.fromJson(s, NewsBean.class);
                    if (newsBean != null && isViewAttached()){
                        getView().getNews(newsBean);
                    }

                } else {
                    String body = stringResponse.body();

                    if (body != null) {

                        // Checked before parsing, so a detached view skips the work; a NewsBean
                        // that parses to null reaches no callback.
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

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().onDisMiss();
                }
            }
        });
    }
}
