/*
 * Loads one detail item for a given infoFlow and contentFormat and delivers it to
 * GetInformationView as a QuestionDetailBean. The two arguments are put into a map, serialized to
 * JSON and wrapped by HttpParamsUtils before Model sends them on an io thread. Results come back
 * on the main thread. The view is told onLoad at the start, getDate for a parsed response, onEmpty
 * for a null body, onError with ErrorsUtils text on failure, and onDisMiss on completion.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.QuestionDetailBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.GetInformationView;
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

public class GetInformation extends BasePresenter<GetInformationView> {

    public GetInformation() {
    }

    public void getInformation(String infoFlow,String contentFormat) {

        // onLoad fires here and again from doOnSubscribe, so the view sees it twice for each call.
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("infoFlow", infoFlow);
        params.put("contentFormat", contentFormat);

        Model.GetInformation(HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params))).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (isViewAttached()) {
                    getView().onLoad();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Response<String> stringResponse) {

                String body = stringResponse.body();

                if (body != null) {

                    // A body that Gson turns into null produces neither getDate nor onEmpty; after
                    // a successful finish the view gets only onDisMiss.
                    QuestionDetailBean detailBean = GsonUtils.fromJson(body, QuestionDetailBean.class);
                    if (detailBean != null){
                        if (isViewAttached()){
                            getView().getDate(detailBean);
                        }
                    }
                }else {
                    if (isViewAttached()){
                        getView().onEmpty();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String message = throwable.getMessage();
                if (isViewAttached()) {
                    String errors = ErrorsUtils.errors(message);
                    getView().onError(errors);
                }
            }

            // onDisMiss closes the loading state only after a successful finish. After a failure
            // the view gets onError and must clear its own loading state.
            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().onDisMiss();
                }
            }
        });
    }
}
