/*
 * Loads the doctor list for a hospital department and passes the parsed DoctorListBean to a
 * GetDoctorView. getDoctor builds a flat string map of query fields, serialises it to JSON request
 * params and calls Model.GetDoctor. subscribeOn puts the request on the io scheduler, and
 * observeOn delivers results on the Android main thread. The view gets onLoad first, then
 * getDocDate, onEmpty or onError, and onDisMiss after a completed stream, each behind an
 * isViewAttached check.
 */
package com.syvavel.ningxia.mvp.persenter;

import android.text.TextUtils;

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

public class GetDoctor extends BasePresenter<GetDoctorView> {

    /**
     * Arguments go into the map as given. Only scheduleType is translated, and a null, empty or
     * unrecognised value leaves the scheduleType key out.
     */
    public void getDoctor(String hosCode, String depId, String depcode, String startDate,
                          String isWithSchedule, String patientFlow, String scheduleType, String orderByType, String orderByWay,String docName) {

        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> stringMap = new HashMap();

        stringMap.put("hosCode", hosCode);//医院编号
        stringMap.put("depId", depId);//科室编号
        stringMap.put("depcode", depcode);//科室名
        stringMap.put("isWithSchedule", isWithSchedule);//1：查询时包含排班信息，0：查询时不包含排班信息
        stringMap.put("startDate", startDate);//排班开始日期
        // endDate reuses startDate, so the schedule window requested is the single day startDate.
        stringMap.put("endDate", startDate);//排班结束日期
        stringMap.put("patientFlow", patientFlow);
        // These two flags are fixed to "1" on every call and the caller cannot change them.
        stringMap.put("isWithEvaluation", "1");
        stringMap.put("isScheduleDoctor", "1");
        stringMap.put("orderByType", orderByType);
        stringMap.put("orderByWay", orderByWay);
        stringMap.put("docName",docName);//医生姓名
        // 排班类型：58 28咨询，101 指定专家，102 指定科室
        if (!TextUtils.isEmpty(scheduleType)) {
            // Matching is exact and case-sensitive. For example, "expert" puts "101", while
            // "Expert" matches no case and no key is sent.
            switch (scheduleType) {
                case "xianshang":
                    stringMap.put("scheduleType", "58");
                    break;
                case "expert":
                    stringMap.put("scheduleType", "101");
                    break;
                case "mb":
                    stringMap.put("scheduleType", "102");

                    break;

            }
        }

        Model.GetDoctor(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(stringMap)))
                .subscribeOn(Schedulers.io())    //在io线程中执行
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // doOnSubscribe sits below subscribeOn, so this runs at subscription on
                        // the thread that called getDoctor. The view then receives onLoad a second
                        // time.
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
                                // Parsing happens only while the view is attached. A body that
                                // parses to null produces no view call, neither getDocDate nor
                                // onEmpty.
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
                            // message is null when the Throwable carries none, and it is passed to
                            // ErrorsUtils.errors unchanged.
                            String errors = ErrorsUtils.errors(message);

                            getView().onError(errors);//网络解析数据出错

                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            // Reached only on a completed stream; the error path ends in onError
                            // without onDisMiss.
                            getView().onDisMiss();
                        }
                    }
                });
    }

}
