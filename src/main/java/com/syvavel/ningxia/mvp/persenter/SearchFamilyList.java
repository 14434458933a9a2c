/*
 * Loads a patient's family list. searchFamilyList sends patientFlow as JSON through
 * Model.SearchFamilyList, then parses the reply into FamilyListBean on the main thread. The reply
 * may be served from OkGo's cache, and in that case the data is read from CacheManager rather than
 * from the body. In both paths, a record built from the stored IdCardNumber, UserName and Phone
 * preferences is inserted at the front of the list before it reaches SearchFamilyListView.getDate.
 * Any list the view receives therefore starts with that record. A null body, a failure and
 * completion map to onEmpty, onError and onDisMiss.
 */
package com.syvavel.ningxia.mvp.persenter;

import com.syvavel.ningxia.bean.FamilyListBean;
import com.syvavel.ningxia.mvp.base.BasePresenter;
import com.syvavel.ningxia.mvp.model.Model;
import com.syvavel.ningxia.mvp.view.SearchFamilyListView;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class SearchFamilyList extends BasePresenter<SearchFamilyListView> {

    public void searchFamilyList(String patientFlow) {
        if (isViewAttached()) {
            getView().onLoad();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("patientFlow", patientFlow);

        String gson = GsonUtils.toJson(map);
        // param has to stay effectively final, because the cached branch of onNext reuses it to
        // rebuild the cache key.
        HttpParams param = HttpParamsUtils.httpParamsUtils(gson);
        Model.SearchFamilyList(param).subscribeOn(Schedulers.io())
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
                        // For a cached response the body is ignored, and the entry stored under
                        // "SearchFamilyList" plus the params is read from OkGo's CacheManager instead.
                        // That key has to match the cache key the request is saved under, or no
                        // entry is found.
                        if (response.isFromCache()) {  //有缓存后，直接从缓存获取
                            // The key is built from HttpParams.toString() appended to the prefix.
                            // The cached entry's data is turned back into a string so that the
                            // same Gson parsing as the network path can be used.
                            String bean = CacheManager.getInstance().get("SearchFamilyList" + param).getData().toString();
                            FamilyListBean familyBean = GsonUtils.fromJson(bean, FamilyListBean.class);
                            // With a null bean or a detached view there is no callback at all.
                            // onEmpty is only reachable from the network branch, when the body is
                            // null.
                            if (familyBean != null && isViewAttached()) {
                                // The record list is modified in place, so getRecord must return a
                                // non-null, modifiable list for the insert at index 0 to succeed.
                                List<FamilyListBean.RecordBean> data = familyBean.getRecord();
                                // Example: two records in the cached reply become three in the
                                // view. Index 0 is this new record, filled from preferences with
                                // "" passed as the default for each field.
                                FamilyListBean.RecordBean PatientsBean = new FamilyListBean.RecordBean();
                                PatientsBean.setIdcardNumber(((String) PreferenceUtil.get("IdCardNumber", "")));
                                PatientsBean.setName((String) (PreferenceUtil.get("UserName", "")));
                                PatientsBean.setMobile((String) (PreferenceUtil.get("Phone", "")));
                                data.add(0, PatientsBean);
                                getView().getDate(data);
                            }

                        } else {
                            String data = response.body();
                            if (data != null) {
                                if (isViewAttached()) {
                                    // Here parsing happens only after the attach check.
                                    FamilyListBean familyBean = GsonUtils.fromJson(data, FamilyListBean.class);
                                    if (familyBean != null) {
                                        // This repeats the cached branch's prepend exactly, so any
                                        // change to the inserted record has to be made in both
                                        // places.
                                        List<FamilyListBean.RecordBean> data1 = familyBean.getRecord();
                                        FamilyListBean.RecordBean PatientsBean = new FamilyListBean.RecordBean();
                                        PatientsBean.setIdcardNumber(((String) PreferenceUtil.get("IdCardNumber", "")));
                                        PatientsBean.setName((String) (PreferenceUtil.get("UserName", "")));
                                        PatientsBean.setMobile((String) (PreferenceUtil.get("Phone", "")));
                                        data1.add(0, PatientsBean);
                                        getView().getDate(data1);
                                    }
                                }
                            } else {
                                if (isViewAttached()) {
                                    getView().onEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Because onError and onComplete are mutually exclusive, a failed load
                        // never reaches onDisMiss, and the view's onError has to clear the loading
                        // indicator.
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
