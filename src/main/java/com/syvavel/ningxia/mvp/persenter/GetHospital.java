/*
 * Loads the hospital list and reshapes it for a GetHospitalView. getHospital builds a JSON request
 * from a search map and calls Model.GetHosHospital on the io scheduler, handling results on the
 * Android main thread. In onNext the body becomes a HospitalListBean. When its record list is
 * non-empty, each district of every record with hosCode "10001" becomes its own RecordBean, with
 * defaults for missing fields, and only that flattened list is delivered through getDate. A null
 * body, null bean or null record list leads to onEmpty, a failure leads to onError, and a
 * completed stream leads to onDisMiss.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.HospitalListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetHospitalView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetHospital extends BasePresenter<GetHospitalView>{
    /**
     * A null hospitalName serialises the empty map. Any non-null value, even "", sends the full
     * six-field search map.
     */
    public void getHospital(String hospitalName, String districtAddr){
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> strings = new HashMap<>();
        HttpParams httpParams=null;
        if (hospitalName!=null){
            strings.put("isCommunity","");
            // The filled search always targets hosCode "10001" with linkString "N", and the
            // remaining filters go as empty strings.
            strings.put("hosCode","10001");
            strings.put("searchType","");
            strings.put("hosName",hospitalName);
            strings.put("areaCode","");
            strings.put("linkString","N");

            httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(strings));
        }else {
            // Both branches build params the same way; they differ only in whether the map was
            // filled.
            httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(strings));
        }
        Model.GetHosHospital(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {//这个回调是在上面subscribe之前
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                        // This is sent at subscription on the calling thread, after the onLoad
                        // above.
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
                                String record = body;
                                HospitalListBean hospitalListBean = GsonUtils.fromJson(record, HospitalListBean.class);
                                // A null bean or a null record list is reported as onEmpty, and
                                // processing ends there.
                                if (hospitalListBean == null || hospitalListBean.getRecord() == null) {
                                    getView().onEmpty();//网络解析数据无内容
                                    return;
                                }

                                List<HospitalListBean.RecordBean> records = hospitalListBean.getRecord();

                                // This list collects only the flattened district entries. Records
                                // whose hosCode is not "10001" are never copied, so they never
                                // reach the view when the server list is non-empty.
                                List<HospitalListBean.RecordBean> dateBeanList=new ArrayList<>();
                                if (records.size()>0)
                                {
                                    // 把编号为10001的医院的各院区展开成单独的条目
                                    for (int i=0;i<records.size();i++)
                                    {
                                        HospitalListBean.RecordBean recordBean = records.get(i);
                                        List<HospitalListBean.RecordBean.HospitalDistrictBean> hospitalDistricts = recordBean.getHospitalDistrict();
                                        // The null check comes first, so a record without a
                                        // hosCode is skipped rather than throwing.
                                        if (recordBean.getHosCode()!=null&&recordBean.getHosCode().equals("10001")) {
                                            // A null district list skips the record, and an empty
                                            // one adds nothing.
                                            if (hospitalDistricts!=null&&records.size()>0) {

                                                for (int j=0;j<hospitalDistricts.size();j++)
                                                {
                                                    HospitalListBean.RecordBean.HospitalDistrictBean hospitalDistrictBean = hospitalDistricts.get(j);
                                                    // Each district's own hoscode becomes the new
                                                    // entry's hosCode, and the district name becomes its
                                                    // hosName.
                                                    String hoscode = hospitalDistrictBean.getHoscode();
                                                    String hosDistrictName = hospitalDistrictBean.getHosDistrictName();
                                                    String hosDistrictCode = hospitalDistrictBean.getHosDistrictCode();
                                                    String latitude = hospitalDistrictBean.getLatitude();

                                                    // A null latitude or longitude becomes an empty
                                                    // string so the view always gets non-null
                                                    // coordinates; non-null values are kept as they are.
                                                    if (latitude==null) {
                                                        latitude="";
                                                    }
                                                    else {
                                                        latitude=hospitalDistrictBean.getLatitude();
                                                    }
                                                    String longitude = hospitalDistrictBean.getLongitude();
                                                    if (longitude==null) {
                                                        longitude="";
                                                    }
                                                    else {
                                                        longitude=hospitalDistrictBean.getLongitude();
                                                    }
                                                    // The address defaults to the empty string when the
                                                    // district has none.
                                                    String hosDistrictAddr="";
                                                    if (hospitalDistrictBean.getHosDistrictAddr()!=null){
                                                        hosDistrictAddr=hospitalDistrictBean.getHosDistrictAddr();
                                                    }


                                                    String best = hospitalDistrictBean.getBest();
                                                    // A missing best flag defaults to "N"; any present
                                                    // value, including "", is kept.
                                                    if (best==null) {
                                                        best="N";
                                                    }
                                                    else {
                                                        best=hospitalDistrictBean.getBest();
                                                    }
                                                    // For example, one "10001" record with two districts
                                                    // yields two new RecordBeans, one per district. The
                                                    // parent record itself is not added.
                                                    HospitalListBean.RecordBean recordBean1 = new HospitalListBean.RecordBean();
                                                    recordBean1.setHosCode(hoscode);
                                                    recordBean1.setHosName(hosDistrictName);
                                                    recordBean1.setHosDistrictCode(hosDistrictCode);
                                                    recordBean1.setLatitude(latitude);
                                                    recordBean1.setLongitude(longitude);
                                                    recordBean1.setHosDistrictAddr(hosDistrictAddr);
                                                    recordBean1.setBest(best);

                                                    dateBeanList.add(recordBean1);
                                                }
                                            }
                                        }

                                    }
                                    // This is sent after the loop over all records. If no record
                                    // has code "10001", the list is empty even though the server
                                    // returned records.
                                    getView().getDate(dateBeanList);
                                }else {
                                    // Reached only when records is empty, so the view gets that
                                    // empty list through getDate rather than onEmpty.
                                    getView().getDate(records);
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

                            // A failure ends here, and onDisMiss is left to onComplete.
                            getView().onError(errors);//网络解析数据出错

                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            // Called once the stream completes after onNext, including after the
                            // early return for an empty result.
                            getView().onDisMiss();
                        }
                    }
                });

    }
}
