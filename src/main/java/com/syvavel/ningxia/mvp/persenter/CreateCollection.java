/*
 * Creates a collection entry through Model.CreateCollection and reports the result to the attached
 * CreateCollectionView. The arguments become one JSON string inside HttpParams. The request runs
 * on the RxJava io scheduler, and its callbacks return on the Android main thread. Each view call
 * first checks isViewAttached, so a detached view receives nothing.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.CollectionBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.CreateCollectionView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class CreateCollection extends BasePresenter<CreateCollectionView> {
    /**
     * position is never sent to the server; it is passed back unchanged to
     * getView().createCollection together with a fixed success message.
     */
    public void createCollection(String collcCode, String collcName, String patientFlow, String collcType, int position) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("collcCode", collcCode);
        hashMap.put("collcName", collcName);
        hashMap.put("patientFlow", patientFlow);
        hashMap.put("collcType", collcType);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.CreateCollection(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        if (isViewAttached()) {
                            getView().onLoad();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    // The Disposable is not kept, so this presenter has no handle to cancel the
                    // request.
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            // Parsing happens before the attach check; a non-null body that
                            // fromJson turns into null gives the view neither createCollection nor
                            // onEmpty.
                            CollectionBean collectionBean = GsonUtils.fromJson(dataS, CollectionBean.class);
                            if (collectionBean != null) {
                                if (isViewAttached()) {
                                    getView().createCollection(collectionBean, "关注成功", position);
                                }
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // Under the RxJava contract onComplete does not follow onError, so a failed
                    // request ends with onError and no onDisMiss; the message, possibly null, goes
                    // through ErrorsUtils.errors first.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        String message = e.getMessage();
                        if (isViewAttached()) {
                            String desError = ErrorsUtils.errors(message);
                            getView().onError(desError);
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
