/*
 * Uploads an avatar: it reads the file at the given path into a string through
 * Base64Util.getFileByteString, puts it with patientFlow into a JSON map and sends it through
 * Model.UploadAvatar. Unlike the password change, the parameters go through
 * HttpParamsUtils.httpParamsUtils, not the encrypting variant. The request runs on the io
 * scheduler and results are handled on the Android main thread. A reply body is parsed into
 * HeadPhotoBean and handed to UploadAvatarView.onSuccess; a null body or a null parse result gives
 * onEmpty. Each view call is guarded by isViewAttached.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.HeadPhotoBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.UploadAvatarView;
import com.syvavel.ningxia.utils.Base64Util;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像
 */
public class UploadAvatar extends BasePresenter<UploadAvatarView> {

    /**
     * 上传头像
     *
     * @param photo 头像文件路径
     */
    public void uploadAvatar(String patientFlow, String photo) {
        // Loading is shown before the file is read, so the wait covers reading the file as well as
        // the network call.
        if (isViewAttached()) getView().onLoad();
        Map<String, Object> map = new HashMap<>();
        map.put("patientFlow", patientFlow);
        try {
            // A missing or unreadable file, or a null path (new File(null) throws
            // NullPointerException), lands in the catch below.
            map.put("photo", Base64Util.getFileByteString(new File(photo)));
        } catch (Exception e) {
            e.printStackTrace();
            // After a read failure the method returns without sending anything, and onDisMiss is
            // never called on this path.
            if (isViewAttached()) getView().onError(ErrorsUtils.errors(e.getMessage()));
            return;
        }
        Model.UploadAvatar(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map)))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable mDisposable) throws Exception {
                        // Runs at subscription, so onLoad reaches the view a second time for the
                        // same upload.
                        if (isViewAttached()) getView().onLoad();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<String>>() {
                    @Override
                    public void onSubscribe(Disposable mDisposable) {

                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {
                        String string = stringResponse.body();
                        if (string != null) {
                            // The body is parsed into HeadPhotoBean; a null result is handled the
                            // same way as a null body.
                            HeadPhotoBean mBean = GsonUtils.fromJson(string, HeadPhotoBean.class);
                            if (mBean != null) {
                                if (isViewAttached()) getView().onSuccess(mBean);
                            } else {
                                if (isViewAttached()) getView().onEmpty();
                            }
                        } else {
                            if (isViewAttached()) getView().onEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable mE) {
                        // ErrorsUtils.errors maps the exception message to user-facing text;
                        // onComplete does not follow an error.
                        String errors = mE.getMessage();
                        if (isViewAttached()) {
                            String error = ErrorsUtils.errors(errors);
                            getView().onError(error);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Reached only after a completed stream, not after onError.
                        if (isViewAttached()) getView().onDisMiss();
                    }
                });
    }
}
