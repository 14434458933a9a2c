/*
 * Loads the message-center groups for one patient and passes them to a MsgCenterView. getMsgGroup
 * sends a JSON body with one field through Model.getMsgCenterList on the io scheduler and observes
 * the result on the main thread. Each view call is guarded by isViewAttached. The view sees
 * onLoad, then requestMessageGroup or onEmpty, then onDisMiss on success or onError on failure.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.NewsFragmentBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.MsgCenterView;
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

public class MsgCenterPresenter extends BasePresenter<MsgCenterView> {


    /**
     * 获取消息中心信息
     */
    public void getMsgGroup(String patientIdFlow) {
        // onLoad is called here and then again when the subscription starts.
        if (isViewAttached()){
            getView().onLoad();
        }
        Map<String,Object> requests = new HashMap<>();
        // The argument patientIdFlow is sent under the key patientFlow.
        requests.put("patientFlow",patientIdFlow);
        Model.getMsgCenterList(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(requests)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Placed after subscribeOn, this runs on the subscribing thread, not on io.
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
                        String langData = response.body();
                        // A null body gives onEmpty. A body that parses to null gives no callback
                        // until onDisMiss.
                        if (langData != null){
                            if (isViewAttached()){
                                NewsFragmentBean langBean = GsonUtils.fromJson(langData,NewsFragmentBean.class);
                                if (langBean != null){
                                    getView().requestMessageGroup(langBean);
                                }
                            }
                        } else {
                            if (isViewAttached()){
                                getView().onEmpty();
                            }
                        }
                    }

                    // An error ends the stream without onComplete, so the view's onError must also
                    // clear the loading state.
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
