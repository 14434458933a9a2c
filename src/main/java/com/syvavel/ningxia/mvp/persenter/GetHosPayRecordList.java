/*
 * Fetches a payment record list for a hospital and patient flow, and passes the parsed
 * HosPayRecordListBean to a GetHosPayRecordListView through Success. The request map holds
 * hosCode, an empty hosName and patientFlow. It is turned into JSON params and sent via
 * Model.GetHosPayRecordList on the io scheduler, with callbacks on the Android main thread. The
 * view gets onLoad, then Success, onEmpty or onError, and onDisMiss only after a completed stream,
 * each guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.HosPayRecordListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetHosPayRecordListView;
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

public class GetHosPayRecordList extends BasePresenter<GetHosPayRecordListView> {
    /**
     * This has the class's name, but because it declares a return type it is an ordinary method,
     * not a constructor.
     */
    public void GetHosPayRecordList(String hosCode, String idnum, String patientFlow) {

        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> stringMap = new HashMap();
        stringMap.put("hosCode", hosCode);
        // hosName is sent as an empty string on every call, so the key is present but blank.
        stringMap.put("hosName", "");
        stringMap.put("patientFlow", patientFlow);

        Model.GetHosPayRecordList(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(stringMap)))
                .subscribeOn(Schedulers.io())    //在io线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Because doOnSubscribe follows subscribeOn, this runs at subscription
                        // time on the subscribing thread.
                        if (isViewAttached()) {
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
                        final String body = response.body();
                        if (body != null) {
                            if (isViewAttached()) {
                                // Parsing happens only while the view is attached, and a null
                                // result leaves the view without any callback.
                                HosPayRecordListBean hosPayRecordListBean = GsonUtils.fromJson(body, HosPayRecordListBean.class);

                                if (hosPayRecordListBean != null)
                                {
                                    getView().Success(hosPayRecordListBean);
                                }
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();//网络解析数据无内容
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //onError方法
                        final String message = e.getMessage();
                        if (isViewAttached()) {
                            String errors = ErrorsUtils.errors(message);
                            getView().onError(errors);//网络解析数据出错
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            // Only a completed stream dismisses; errors go to onError alone.
                            getView().onDisMiss();
                        }
                    }
                });
    }


}
