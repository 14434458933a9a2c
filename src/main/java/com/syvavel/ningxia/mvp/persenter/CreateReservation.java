/*
 * Submits a reservation through Model.CreateHosReservation and hands the parsed
 * RegistrationSubmitBean to the attached CreateReservationView. The nine caller values and some
 * fixed client fields are put into one map, serialized to JSON and wrapped in HttpParams. The
 * request runs on the RxJava io scheduler, and results are observed on the Android main thread.
 * Every view call is guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.RegistrationSubmitBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.CreateReservationView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.Utils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class CreateReservation extends BasePresenter<CreateReservationView> {
    /**
     * All arguments are sent as given with no checks here; a null argument is still put into the
     * map under its key.
     */
    public void createReservation(String hosCode, String idnum, String mobile, String name, String schId, String segFlow, String createId, String startTime, String endTime) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("hosCode", hosCode);
        hashMap.put("idnum", idnum);
        hashMap.put("mobile", mobile);
        hashMap.put("name", name);
        hashMap.put("schId", schId);
        hashMap.put("segFlow", segFlow);
        hashMap.put("createId", createId);
        hashMap.put("startTime", startTime);
        hashMap.put("endTime", endTime);
        // apiKey and secretKey are read from string resources through
        // BaseApplication.getInstance() on every call, so that call must return a live instance
        // before this method runs.
        hashMap.put("apiKey", BaseApplication.getInstance().getResources().getString(R.string.api_key));
        hashMap.put("secretKey", BaseApplication.getInstance().getResources().getString(R.string.secret_key));
        // deviceType is always the fixed string "3", and channelId is read from the static
        // Utils.channelId at call time.
        hashMap.put("deviceType", "3");
        hashMap.put("channelId", Utils.channelId);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.CreateHosReservation(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Fires on subscription, calling onLoad again after the call at the top of the
                    // method.
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    // Here the attach check comes before parsing, so a detached view skips the
                    // fromJson work; a body that parses to null gives no callback at all.
                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            if (isViewAttached()) {
                                RegistrationSubmitBean registrationSubmitBean = GsonUtils.fromJson(dataS, RegistrationSubmitBean.class);
                                if (registrationSubmitBean != null) {
                                    getView().getDate(registrationSubmitBean);
                                }
                            }

                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // RxJava does not call onComplete after onError, so on failure the view gets
                    // only onError, with the text from ErrorsUtils.errors.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String desError = ErrorsUtils.errors(message);
                            getView().onError(desError);
                        }
                    }

                    // Reached only after a normal finish, so onDisMiss follows getDate or onEmpty.
                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().onDisMiss();
                        }
                    }
                });
    }
}
