/*
 * Sends an identity number, pay type and hospital code to Model.queryAccessMoneyData and delivers
 * the parsed QueryAccessMoneyBean to a QueryAccessMoneyView. The three arguments go into a map,
 * which GsonUtils serialises to JSON and HttpParamsUtils wraps. The call runs on an io thread, and
 * results are observed on the Android main thread. Each view call is guarded by isViewAttached, so
 * replies after detachment are ignored. The view sees onLoad, then queryAccessMoney, onEmpty or
 * onError, and onDisMiss on completion.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.QueryAccessMoneyBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.QueryAccessMoneyView;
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

public class QueryAccessMoneyPresenter extends BasePresenter<QueryAccessMoneyView> {
    public void requestAccessMoney(String idnum,String payType,String hosCode) {
        if (isViewAttached()) {
            // This fires before the request is built, and doOnSubscribe fires onLoad a second
            // time.
            getView().onLoad();
        }
        Map<String, String> mapAccessMonry = new HashMap<>();
        mapAccessMonry.put("idnum", idnum);
        mapAccessMonry.put("payType", payType);
        mapAccessMonry.put("hosCode", hosCode);
        // Keys are sent as idnum, payType and hosCode. A null argument stays a null map value, and
        // how GsonUtils serialises nulls decides whether that key appears at all.
        Model.queryAccessMoneyData(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(mapAccessMonry)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Placed after subscribeOn, this runs on the subscribing thread, not on
                        // the io scheduler.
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
                        String body = response.body();
                        // A null body becomes onEmpty, while a parse that returns null leads to no
                        // view call at all.
                        if (body != null) {
                            if (isViewAttached()) {
                                QueryAccessMoneyBean queryAccessMoneyBean = GsonUtils.fromJson(body, QueryAccessMoneyBean.class);
                                if (queryAccessMoneyBean != null) {
                                    getView().queryAccessMoney(queryAccessMoneyBean);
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
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String errors = ErrorsUtils.errors(message);
                            getView().onError(errors);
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
