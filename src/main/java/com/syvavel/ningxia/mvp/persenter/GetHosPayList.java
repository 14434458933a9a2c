/*
 * Sends a payment query for a hospital and an ID number, filtered by search type and pay state,
 * and passes the parsed PaymentInquiryBean to a GetHosPayListView. The four arguments are put into
 * a string map and serialised to JSON params. They are sent through Model.GetHosPayList on the io
 * scheduler, with results observed on the Android main thread. The view receives onLoad, then
 * getDate, onEmpty or onError, and onDisMiss after a completed stream, each only while
 * isViewAttached holds.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.util.Log;

import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetHosPayListView;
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

public class GetHosPayList extends BasePresenter<GetHosPayListView> {

    /**
     * hoscode is sent under the key "hosCode"; the other three arguments are sent under their own
     * names.
     */
    public void getHosPayList(String hoscode, String idnum, String searchType, String payState) {

        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> stringMap = new HashMap();
        stringMap.put("hosCode", hoscode);
        stringMap.put("idnum", idnum);
        stringMap.put("searchType", searchType);//类型  门诊预约picker0；住院预约picker1
        stringMap.put("payState", payState);//缴费状态

        Model.GetHosPayList(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(stringMap)))
                .subscribeOn(Schedulers.io())    //在io线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // This runs at subscription on the caller's thread, after the onLoad
                        // already sent above.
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
                            // The raw body is logged at debug level before any attachment check,
                            // so it is written even when the view is gone.
                            Log.d("测试", body);
                            if (isViewAttached()) {
                                PaymentInquiryBean paymentInquiryBean = GsonUtils.fromJson(body, PaymentInquiryBean.class);

                                // Parsing happens only while the view is attached. A null bean
                                // produces no callback at all.
                                if (paymentInquiryBean != null)
                                {
                                    getView().getDate(paymentInquiryBean);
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
                            // The error path ends here without onDisMiss.
                            getView().onError(errors);//网络解析数据出错
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            // This runs only when the stream completes, never after onError.
                            getView().onDisMiss();
                        }
                    }
                });
    }

}
