/*
 * Fetches the detail of one message by its flow id and passes it to a MsgDetailView. getMsgDetail
 * puts messageFlow into a JSON map, calls Model.getMsgDetail on the io scheduler and handles
 * results on the main thread. Each view call is made only while isViewAttached is true. The view's
 * order is onLoad, then requestMessageDetail or onEmpty, then onDisMiss or onError.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.MsgDetailBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.MsgDetailView;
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
import java.util.Map;

public class MsgDetailPresenter extends BasePresenter<MsgDetailView> {

    public void getMsgDetail(String messageFlow){
        // onLoad runs here and again in doOnSubscribe, so it fires twice for each request.
        if(isViewAttached()){
            getView().onLoad();
        }
        Map<String,Object> request = new HashMap<>();
        // The body is {"messageFlow": value}, and a null messageFlow goes to GsonUtils unchanged.
        request.put("messageFlow",messageFlow);
        Model.getMsgDetail(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(request)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Being below subscribeOn, this runs on the caller's thread.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()){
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
                        String detailBean = response.body();
                        // A null body triggers onEmpty. If the body parses to null, no view call
                        // is made until onComplete.
                        if (detailBean != null){
                            if (isViewAttached()){
                                MsgDetailBean msgDetail = GsonUtils.fromJson(detailBean,MsgDetailBean.class);
                                if (msgDetail != null){
                                    getView().requestMessageDetail(msgDetail);
                                }
                            }
                        } else {
                            if (isViewAttached()){
                                getView().onEmpty();
                            }
                        }
                    }

                    // After onError the stream ends without onComplete, so onDisMiss is not called
                    // on failure.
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
