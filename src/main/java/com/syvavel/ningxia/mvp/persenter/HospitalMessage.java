/*
 * Requests department and doctor data for a hospital and district and passes the parsed result to
 * a HospitalMessageView. getHospitalMessage turns its three arguments and a set of fixed fields
 * into JSON, logs that JSON, and sends it through Model.GetDepartment on the io scheduler.
 * Callbacks run on the main thread and check isViewAttached before each view call. The view gets
 * onLoad, then getDepDate or onEmpty, and then onDisMiss on completion or onError on failure.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.util.Log;

import com.syvavel.ningxia.bean.HospitalMessageBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.HospitalMessageView;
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

public class HospitalMessage extends BasePresenter<HospitalMessageView> {

    /**
     * 获取科室医生数据
     */
    public void getHospitalMessage(String code,String disCode,String id) {
        // onLoad is called here and again in doOnSubscribe, so the view is told to load twice for
        // each call.
        if (isViewAttached()) {
            getView().onLoad();
        }

        Map<String,Object> reques = new HashMap<>();
        reques.put("hosCode",code);
        // depName, depId, scheduleType and orderby are always present in the JSON as empty
        // strings; they are never left out.
        reques.put("depName","");
        reques.put("depId","");
        reques.put("hosDistrictCode",disCode);
        // The index bounds "0" and "300" and isWithSchedule "1" go out as JSON strings, not
        // numbers.
        reques.put("startIndex","0");
        reques.put("endIndex","300");
        reques.put("isWithSchedule","1");
        reques.put("scheduleType","");
        reques.put("orderby","");
        reques.put("patientId",id);
        String request = GsonUtils.toJson(reques);
        Log.d("测试", "入参为---->"+request);
        Model.GetDepartment(HttpParamsUtils.httpParamsUtils(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Placed after subscribeOn, this runs on the thread that called subscribe.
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
                        String resultDatas = response.body();
                        if (resultDatas != null) {
                            // Unlike Home, the body is parsed before the attach check, so parsing
                            // still runs when the result is then dropped.
                            HospitalMessageBean bean = GsonUtils.fromJson(resultDatas, HospitalMessageBean.class);
                            //防止页面关闭仍然请求到数据，造成页面崩溃。
                            if (isViewAttached()){
                                if (bean != null) {
                                    getView().getDepDate(bean);
                                }
                            }
                        } else {
                            // A null body gives onEmpty. A parsed null bean gives no view call
                            // until onComplete.
                            if (isViewAttached()){
                                getView().onEmpty();
                            }
                        }
                    }

                    // onComplete does not follow an error, so onDisMiss is skipped on this path
                    // and onError must end the loading display.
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
