/*
 * Sends a family-member query for a patient. The ID card number is checked with IdCardUtils.verify
 * first, and only if it passes are patientFlow, the number and the name sent as JSON through
 * Model.SearchFamily. The raw response body goes unparsed to SearchFamilyView.getDate on the main
 * thread. A null body gives onEmpty, a failure onError and completion onDisMiss. An invalid number
 * ends the call locally with onDisMiss and a toast, and no request is made.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.SearchFamilyView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.IdCardUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SearchFamily extends BasePresenter<SearchFamilyView> {

    /**
     * This method shares the class name but declares a void return type, so it is an ordinary
     * method and not a constructor; it must be called on an existing presenter instance.
     */
    public void SearchFamily(String patientFlow, String idcardNumber, String name) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        // Validation runs after onLoad has already been sent, which is why the invalid branch has
        // to dismiss the loading state it just raised.
        if (IdCardUtils.verify(idcardNumber)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("patientFlow", patientFlow);
            map.put("idcardNumber", idcardNumber);
            // The name is stored under the key "Name" with a capital N. Keys are serialized
            // exactly as written, so renaming one changes the request.
            map.put("Name", name);

            String gson = GsonUtils.toJson(map);
            HttpParams param = HttpParamsUtils.httpParamsUtils(gson);

            Model.SearchFamily(param)
                    .subscribeOn(Schedulers.io())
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
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<String> response) {
                            // The body is forwarded as a plain string with no parsing, so the view
                            // decides how to read it.
                            String data = response.body();
                            if (data != null) {
                                if (isViewAttached()) {
                                    getView().getDate(data);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().onEmpty();
                                }
                            }
                        }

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
        } else {
            // No request is made on this path, so no onError or onComplete will follow; this
            // dismiss is the only one the view receives.
            if (isViewAttached()) {
                getView().onDisMiss();
            }
            getView().showToast("身份证号码不正确");
        }

    }

}
