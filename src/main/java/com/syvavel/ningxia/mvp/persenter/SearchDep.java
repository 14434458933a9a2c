/*
 * Searches departments by name. getHospitalMessage turns the name and a few fixed query fields
 * into JSON and sends it through Model.GetInternetDepartment on the RxJava I/O scheduler. The
 * results come back on the Android main thread to HospitalMessageView. Each view callback runs
 * only while isViewAttached is true, so a detached view receives nothing. A null body leads to
 * onEmpty, a failure to onError and completion to onDisMiss.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.HospitalMessageBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.HospitalMessageView;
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

public class SearchDep extends BasePresenter<HospitalMessageView> {

    /**
     * Returns at once and the result arrives later through the view. onLoad fires here and again
     * from doOnSubscribe when the chain is subscribed, so the view can see it twice for one call.
     */
    public void getHospitalMessage(String depName) {
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("depName", depName);
        // hosCode, deptType and isWithSchedule are the same on every call; only depName comes from
        // the caller.
        map.put("hosCode", "10001");
        map.put("deptType", "DEP");
        map.put("isWithSchedule", "1");

        // The map becomes one JSON string, and HttpParamsUtils wraps that string into the OkGo
        // HttpParams that the Model call takes.
        String gson = GsonUtils.toJson(map);
        HttpParams param = HttpParamsUtils.httpParamsUtils(gson);

        Model.GetInternetDepartment(param).subscribeOn(Schedulers.io())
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
                    // The Disposable is not stored, so this presenter has no handle to cancel the
                    // request once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String data = response.body();
                        if (data != null) {
                            // Parsing happens before the attach check. If fromJson yields null, no
                            // data callback fires and the view only gets onDisMiss from
                            // onComplete.
                            HospitalMessageBean messageBean = GsonUtils.fromJson(data, HospitalMessageBean.class);
                            if (isViewAttached()) {
                                if (messageBean != null) {
                                    getView().getDepDate(messageBean);
                                }
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // RxJava delivers either onError or onComplete, never both. After a failure
                    // onDisMiss is not called, so the view's onError has to end the loading state
                    // itself.
                    @Override
                    public void onError(Throwable e) {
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
