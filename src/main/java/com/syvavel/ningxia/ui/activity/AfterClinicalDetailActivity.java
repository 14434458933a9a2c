/*
 * Shows the detail of one follow-up content item. initView reads the item's serial number from the
 * launching intent, and doBusiness posts it to the detail endpoint. The parsed bean is handed
 * whole to AfterClinicalDetailAdapter, while load_status switches the recycler between loading,
 * content, empty and error states. The request relies on initView having already set contentFlow
 * and looked up both views.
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
import com.syvavel.ningxia.bean.AfterClinicalDetailBean;
import com.syvavel.ningxia.bean.AfterClinicalMoreTypeBean;
import com.syvavel.ningxia.ui.adapter.AfterClinicalDetailAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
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
 * 诊后管理-详情
 */
public class AfterClinicalDetailActivity extends SuperBaseActivity {
    /**
     * Single vertical list; its rows are laid out by AfterClinicalDetailAdapter from the response
     * bean.
     */
    private RecyclerView mRecycler;
    /**
     * Overlay that covers mRecycler with a loading, empty or error view, and shows the recycler
     * itself on success.
     */
    private LoadDataLayout load_status;
    private AfterClinicalDetailAdapter mAdapter;
    private List<AfterClinicalMoreTypeBean> mList = new ArrayList<>();
    /**
     * The empty default is replaced in initView by the intent extra, which is null when the extra
     * is absent.
     */
    private String contentFlow = ""; //内容流水号
    @Override
    public int bindLayout() {
        return R.layout.activity_after_clinical_detail_layout;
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
        // The extra key is "contentFlow". Whatever arrives here, including null, is sent as
        // followContentFlow in the request.
        contentFlow = getIntent().getStringExtra("contentFlow");
        mRecycler = (RecyclerView) $(R.id.mRecycler);
        load_status = (LoadDataLayout) $(R.id.load_status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        queryAfterClinicalHealthManager();
    }

    private void queryAfterClinicalHealthManager() {
        // The loading view stays in place until one of the two callbacks below replaces it.
        load_status.setStatus(LoadDataLayout.LOADING,mRecycler);
        Map<String, String> map = new HashMap<>();
        map.put("followContentFlow", contentFlow);
        // The single-entry map is serialised to JSON, and afterParams turns that JSON string into
        // the form parameters the endpoint expects.
        final String json = GsonUtils.toJson(map);
        HttpParams params = HttpParamsUtils.afterParams(json);
        OkGo.<String>
                post("http://203.0.113.10:9090/diagnosisHealthManage/api/GetContentDetail")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AfterClinicalDetailBean afterClinicalDetailBean = GsonUtils.fromJson(response.body(), AfterClinicalDetailBean.class);
                        // Code 100 is the success branch. Content counts as present if either data
                        // or data1 is non-empty. For example, an empty data and a data1 with two
                        // entries still shows the list.
                        if (afterClinicalDetailBean.getRspCode() == 100) {
                            if ((afterClinicalDetailBean.getData()!=null && afterClinicalDetailBean.getData().size()>0) || (afterClinicalDetailBean.getData1()!=null && afterClinicalDetailBean.getData1().size()>0)) {
                                load_status.setStatus(LoadDataLayout.SUCCESS,mRecycler);
                                // The first successful response creates the adapter around the
                                // whole bean. Later ones only call notifyDataSetChanged on the
                                // adapter already set.
                                if (mAdapter == null) {
                                    mAdapter = new AfterClinicalDetailAdapter(AfterClinicalDetailActivity.this, afterClinicalDetailBean);
                                    mRecycler.setAdapter(mAdapter);
                                }else{
                                    mAdapter.notifyDataSetChanged();
                                }
                            }else{
                                load_status.setEmptyText("暂无数据");
                                load_status.setStatus(LoadDataLayout.EMPTY,mRecycler);
                            }
                        }else if (afterClinicalDetailBean.getRspCode() == 501 || afterClinicalDetailBean.getRspCode() == 502) {
                            showToasts(afterClinicalDetailBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        }else{
                            // Any other code shows the server's message as the error text.
                            load_status.setErrorText(afterClinicalDetailBean.getRspMsg());
                            load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Transport or HTTP failure. ErrorsUtils.errors builds the displayed text
                        // from the response body.
                        load_status.setErrorText(ErrorsUtils.errors(response.body()));
                        load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
                    }
                });
    }

    /**
     * The base-class state hooks below are left empty, because this screen reports its state
     * through load_status instead.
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
