/*
 * Fetches the fee detail of one order and passes the parsed GetHosPayDetailBean to a
 * GetHospayDetailView through Success. Six arguments are copied into a string map and serialised
 * to JSON params. They are sent by Model.GetHospayDetail on the io scheduler, with results
 * observed on the Android main thread. The view gets onLoad, then Success, onEmpty or onError, and
 * onDisMiss only after a completed stream, each guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.GetHosPayDetailBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetHospayDetailView;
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

public class GetHospayDetail extends BasePresenter<GetHospayDetailView> {
    /**
     * Lower-case parameters become camel-case keys: feesource is sent as "feeSource", ordertypeid
     * as "orderTypeId" and orderno as "orderNo".
     */
    public void getHospayDetail(String hosCode,String idnum,
                                String times, String feesource, String ordertypeid,String orderno){

        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> stringMap = new HashMap();

        stringMap .put("hosCode", hosCode);
        stringMap .put("idnum", idnum);
        // No check here makes times, feeSource and orderTypeId agree, so the caller must keep them
        // consistent. Going by their comments, an outpatient order pairs a 12-character times with
        // feeSource 1 and orderTypeId 1, and an inpatient order pairs a 7-character times with
        // feeSource 2 and orderTypeId 5.
        stringMap .put("times", times);         //门诊12位时间，住院7位ID
        stringMap .put("feeSource", feesource);     //费用来源  1：门诊2：住院
        stringMap .put("orderTypeId", ordertypeid);     //门诊1 住院5
        stringMap .put("orderNo", orderno);

        Model.GetHospayDetail(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(stringMap )))
                .subscribeOn(Schedulers.io())    //在io线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // This runs on the subscribing thread at subscription, so the view sees
                        // onLoad twice per call.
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
                        if (body != null ) {
                            if (isViewAttached()) {
                                GetHosPayDetailBean getHosPayDetailBean = GsonUtils.fromJson(body, GetHosPayDetailBean.class);
                                // Only a non-null bean is forwarded; otherwise no callback fires.
                                if (getHosPayDetailBean != null)
                                {
                                    getView().Success(getHosPayDetailBean);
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
                            // onError and onComplete are exclusive in RxJava, so the error path
                            // never dismisses here.
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
