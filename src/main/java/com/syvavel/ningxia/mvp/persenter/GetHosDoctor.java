/*
 * Loads doctors for one hospital department, scoped by a district code, and passes the parsed
 * DoctorListBean to a GetDoctorView. getDoctor packs its arguments into a string map, serialises
 * it to JSON request params and calls Model.GetHosDoctor. The work runs on the io scheduler, and
 * callbacks arrive on the Android main thread. The view sees onLoad first, then getDocDate,
 * onEmpty or onError, and onDisMiss after a completed stream, each guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetDoctorView;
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

public class GetHosDoctor extends BasePresenter<GetDoctorView> {

    /**
     * All five arguments are copied into the map unchanged, with no defaults. No scheduleType or
     * sort keys are sent by this presenter.
     */
    public void getDoctor(String hosCode, String depId, String startDate,
                          String isWithSchedule, String hosDistrictCode) {

        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> stringMap = new HashMap();

        stringMap.put("hosCode", hosCode);//医院编号
        stringMap.put("depId", depId);//科室编号
        stringMap.put("isWithSchedule", isWithSchedule);//1：查询时包含排班信息，0：查询时不包含排班信息
        stringMap.put("startDate", startDate);//排班开始日期
        // endDate repeats startDate, which limits the schedule query to that one day.
        stringMap.put("endDate", startDate);//排班结束日期
        stringMap.put("hosDistrictCode", hosDistrictCode);//院区代码

        Model.GetHosDoctor(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(stringMap)))
                .subscribeOn(Schedulers.io())    //在io线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // doOnSubscribe is below subscribeOn, so this runs at subscription on the
                        // calling thread, and onLoad reaches the view a second time.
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
                                // A body that parses to null is dropped without calling onEmpty.
                                DoctorListBean doctorListBean = GsonUtils.fromJson(body, DoctorListBean.class);

                                if (doctorListBean != null)
                                {
                                    getView().getDocDate(doctorListBean);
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

                            // onDisMiss is not called on this path; only onComplete calls it.
                            getView().onError(errors);//网络解析数据出错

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
