/*
 * Lists the follow-up contents recorded for the patient whose identifier is stored under the
 * "FamilyFlow" preference. initView binds an adapter to the activity-owned mList before any data
 * arrives. doBusiness then posts the patient identifier, and the callback refills mList in place
 * and notifies the adapter. load_status reflects loading, content, empty and error states over the
 * recycler.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.AfterClinicalManagerBean;
import com.syvavel.ningxia.ui.adapter.AfterManagerListAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诊后管理
 */
public class AfterClinicalManagerActivity extends SuperBaseActivity {
    private RecyclerView mRecycler;
    private LoadDataLayout load_status;
    /**
     * The same list object is held by the adapter. Refreshing means mutating this list and then
     * calling notifyDataSetChanged, never assigning a new list.
     */
    private List<AfterClinicalManagerBean.DataBean> mList = new ArrayList<>();
    private AfterManagerListAdapter mAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_after_clinical_manager_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("诊后管理");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Both views must be found here, because queryAfterClinicalHealthManager uses them as soon
        // as doBusiness runs.
        mRecycler = (RecyclerView) $(R.id.mRecycler);
        load_status = (LoadDataLayout) $(R.id.load_status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);

        // The adapter is created around the still-empty mList at this point. That is why the
        // success callback can call mAdapter.notifyDataSetChanged without a null check.
        if (mAdapter == null) {
            mAdapter = new AfterManagerListAdapter(this, mList);
            mRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        queryAfterClinicalHealthManager();
    }

    private void queryAfterClinicalHealthManager() {
        load_status.setStatus(LoadDataLayout.LOADING,mRecycler);
        // Reads the stored patient identifier, defaulting to an empty string when nothing has been
        // saved. The cast assumes the preference holds a String.
        String familyFlow = (String) PreferenceUtil.get("FamilyFlow","");
        Map<String, String> map = new HashMap<>();
        map.put("patientFlow", familyFlow);
        // The map is serialised to JSON and wrapped by afterParams, the same request form used by
        // the detail screen.
        final String json = GsonUtils.toJson(map);
        HttpParams params = HttpParamsUtils.afterParams(json);
        OkGo.<String>
                post("http://203.0.113.10:9090/diagnosisHealthManage/api/GetPatientFollowUpContent")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AfterClinicalManagerBean afterClinicalManagerBean = GsonUtils.fromJson(response.body(), AfterClinicalManagerBean.class);
                        if (afterClinicalManagerBean.getRspCode() == 100) {
                            // The list is cleared on every code-100 response before branching. An
                            // empty result therefore leaves no stale rows behind the EMPTY view.
                            mList.clear();
                            // Only a non-empty data array counts as content. For example, three
                            // entries are copied into mList, the recycler is shown, and the
                            // adapter redraws three rows.
                            if ((afterClinicalManagerBean.getData() != null && afterClinicalManagerBean.getData().size() > 0)) {
                                mList.addAll(afterClinicalManagerBean.getData());
                                load_status.setStatus(LoadDataLayout.SUCCESS, mRecycler);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                load_status.setEmptyText("暂无数据");
                                load_status.setStatus(LoadDataLayout.EMPTY, mRecycler);
                            }
                        } else if (afterClinicalManagerBean.getRspCode() == 501 || afterClinicalManagerBean.getRspCode() == 502) {
                            showToasts(afterClinicalManagerBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            // Any other response code shows the server's message in the error
                            // view.
                            load_status.setErrorText(afterClinicalManagerBean.getRspMsg());
                            load_status.setStatus(LoadDataLayout.ERROR, mRecycler);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP failures show text derived from the response body by
                        // ErrorsUtils.errors.
                        load_status.setErrorText(ErrorsUtils.errors(response.body()));
                        load_status.setStatus(LoadDataLayout.ERROR, mRecycler);
                    }
                });
    }


    /**
     * These base-class hooks are intentionally empty; state is shown through load_status.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public Context getContext() {
        return null;
    }



}
