/*
 * Removes a collection entry identified by colFlow through Model.DeleteCollection and tells the
 * attached DeleteCollectionView the outcome. The single key is serialized to JSON inside
 * HttpParams. The request runs on the RxJava io scheduler, and results are delivered on the
 * Android main thread, each guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.DeleteCollectionView;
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

public class DeleteCollection extends BasePresenter<DeleteCollectionView> {
    /**
     * position is not sent to the server; it only travels back to onSuccess along with a fixed
     * message.
     */
    public void deleteCollection(String colFlow, int position) {
        if (isViewAttached()) {
            getView().onLoad();
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("colFlow", colFlow);
        String toJson = GsonUtils.toJson(hashMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        Model.DeleteCollection(httpParams)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Calls onLoad again when the chain is subscribed, after the call at the top
                    // of the method.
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

                    // The body is never parsed, so any non-null body counts as success and calls
                    // onSuccess whatever its content; only a null body leads to onEmpty.
                    @Override
                    public void onNext(@NonNull Response<String> value) {
                        String dataS = value.body();
                        if (dataS != null) {
                            if (isViewAttached()) {
                                getView().onSuccess("已取消关注", position);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onEmpty();
                            }
                        }
                    }

                    // No onDisMiss follows on this path, since RxJava does not call onComplete
                    // after onError.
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
