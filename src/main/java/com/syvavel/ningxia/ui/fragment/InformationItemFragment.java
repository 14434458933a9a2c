/*
 * Shows the news items of one column in a list. newInstance stores the column title and flow key
 * both in fields and in the argument Bundle; each load posts the flow key, refills the shared list
 * and notifies the adapter. A LoadDataLayout moves between loading, success, empty and error, and
 * its reload button repeats the request. Tapping an item opens InformationDetailActivity with that
 * item's infoFlow. Codes 501 and 502 show the server message and log the user out.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.InformationListBean;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;
import com.syvavel.ningxia.ui.activity.InformationDetailActivity;
import com.syvavel.ningxia.ui.adapter.InfoItemAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询资讯列表
 */
public class InformationItemFragment extends SuperBaseFragment{
    private RecyclerView mRecycler;
    private LoadDataLayout load_status;
    private String title;
    private InfoItemAdapter mAdapter;

    /**
     * Shared with the adapter built in initView; it is cleared and refilled in place, never
     * replaced.
     */
    private List<InformationListBean.RecordBean> mList = new ArrayList<>();
    private String colFlow;


    /**
     * Fields give immediate access, while the arguments survive when the system recreates the
     * fragment through its no-argument constructor and the fields are lost. getTitle and
     * queryZixunList read the arguments back when a field is null.
     */
    public static InformationItemFragment newInstance(String title,String flow) {
        InformationItemFragment fragment = new InformationItemFragment();
        fragment.title = title;
        fragment.colFlow = flow;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("flow", flow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_information_item_layout;
    }

    @Override
    public void initView() {
        mRecycler = $(R.id.mRecycler);
        load_status = $(R.id.load_status);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRecycler.setLayoutManager(layoutManager);
        // Created once per view over mList, so the null check in setListener passes once initView
        // has run.
        mAdapter = new InfoItemAdapter(mActivity,mList);
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void initDate() {
        super.initDate();
        // Runs the base class step first, then starts the network load.
        initData();
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Reload only repeats the load; queryZixunList itself switches the layout to
                // LOADING first.
                initDate();
            }
        });
        if (mAdapter != null){
            mAdapter.setOnItem1ClickListener(new OnItemsClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes mList directly, so it relies on the adapter showing
                    // rows in list order.
                    InformationListBean.RecordBean recordBean = mList.get(position);
                    Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                    intent.putExtra("infoFlow",recordBean.getInfoFlow());
                    startActivity(intent);
                }
            });
        }

    }

    private void initData() {
        queryZixunList();
    }

    /**
     * 从网络获取数据
     */
    private void queryZixunList() {
        load_status.setStatus(LoadDataLayout.LOADING,mRecycler);
        // Restores the key from the arguments after recreation; if both are missing, a null
        // columnFlow is sent.
        if (colFlow == null && getArguments() != null) colFlow = getArguments().getString("flow");
        Map<String,String> map = new HashMap<>();
        map.put("columnFlow",colFlow);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));

        PostRequest<String> request = OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/api/getInformation")
                .params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // SUCCESS is set before parsing; the code-100 branch and the other-code branch
                // then overwrite it.
                load_status.setStatus(LoadDataLayout.SUCCESS,mRecycler);
                InformationListBean bean = GsonUtils.fromJson(response.body(), InformationListBean.class);

                if (bean.getRspCode() == 100) {
                    mList.clear();
                    if (bean.getRecord() != null && bean.getRecord().size() > 0){
                        mList.addAll(bean.getRecord());
                        load_status.setStatus(LoadDataLayout.SUCCESS,mRecycler);
                    }else {
                        // An empty record list shows the "no data" text in the empty state.
                        load_status.setEmptyText("暂无数据");
                        load_status.setStatus(LoadDataLayout.EMPTY,mRecycler);
                    }
                    // The adapter is notified in both cases, so a cleared list also removes old
                    // rows.
                    mAdapter.notifyDataSetChanged();
                }else if (bean.getRspCode() == 501 || bean.getRspCode() == 502){
                    showToast(bean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                }else{
                    // Other codes show the server message in the error view, while earlier rows
                    // stay in mList.
                    load_status.setErrorText(bean.getRspMsg());
                    load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                String body = response.body();
                // A network failure shows the message ErrorsUtils builds from the error body; the
                // reload button then retries.
                load_status.setErrorText(ErrorsUtils.errors(body));
                load_status.setStatus(LoadDataLayout.ERROR,mRecycler);
            }
        });
    }

    @Override
    protected void doBusiness(Activity mActivity) {

    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    public void onLoad() {

    }

    // Status codes: 10 loading, 11 success, 12 empty, 13 error
    @Override
    public void onDisMiss() {
        // Reapplies the current raw status, so for example an ERROR (13) stays ERROR; any unlisted
        // value shows LOADING.
        if (load_status.getStatus() == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, mRecycler);
        } else if (load_status.getStatus() == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, mRecycler);
        } else if (load_status.getStatus() == 11) {
            load_status.setStatus(LoadDataLayout.SUCCESS, mRecycler);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, mRecycler);
        }
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    public String getTitle() {
        // Restored from the arguments on first use after recreation; it returns null when neither
        // the field nor the argument is set.
        if (title == null && getArguments() != null) title = getArguments().getString("title");
        return title;
    }
}
