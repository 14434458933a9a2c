/*
 * Searches doctors by name. getDoctor builds a JSON query, sends it through Model.GetDoctor on the
 * I/O scheduler and reports to GetDoctorView on the main thread. A non-null body is parsed into
 * DoctorListBean and passed to getDocDate. A null body triggers onEmpty, an error triggers onError
 * and completion triggers onDisMiss, each only while the view is attached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetDoctorView;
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

import java.util.HashMap;

public class SearchDoctor extends BasePresenter<GetDoctorView> {

    /**
     * The call is asynchronous. The view gets onLoad now and again on subscription, and the doctor
     * list comes back later through the view callbacks.
     */
    public void getDoctor(String DocName) {
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("docName", DocName);
        // Only docName comes from the caller. hosCode is sent as an empty string and
        // isScheduleDoctor as the string "0" on every search.
        map.put("hosCode", "");
        map.put("isScheduleDoctor", "0");

        String gson = GsonUtils.toJson(map);
        HttpParams param = HttpParamsUtils.httpParamsUtils(gson);

        Model.GetDoctor(param).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    // Left empty, so the Disposable is dropped and nothing here can cancel the
                    // search.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String data = response.body();
                        if (data != null) {
                            // Here the attach check comes before parsing, so no JSON work is done
                            // once the view has gone. A null parse result is dropped with no
                            // callback.
                            if (isViewAttached()) {
                                DoctorListBean docBean = GsonUtils.fromJson(data, DoctorListBean.class);
                                if(docBean!=null){
                                    getView().getDocDate(docBean);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.getMessage() can be null. Whatever ErrorsUtils.errors returns
                        // for it is passed straight to the view as the message to show.
                        String error = e.getMessage();
                        if (isViewAttached()) {
                            error = ErrorsUtils.errors(error);
                            getView().onError(error);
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
