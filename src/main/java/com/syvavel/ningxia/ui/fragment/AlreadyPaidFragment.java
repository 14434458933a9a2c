/*
 * Shows completed payment records for the ID number saved under "FamilyIdCard" in a RecyclerView,
 * behind a LoadDataLayout that switches between loading, empty, error and success views. initView
 * creates the GetHosPayList presenter, and initPresenter returns it. initDate asks the presenter
 * for records, and results come back through getDate, onError, onEmpty, onLoad and onDisMiss.
 * initDate also runs when a RefreshJiaofeiEvent carries "isRefresh" and when the layout's reload
 * button is pressed. The EventBus registration in initView is paired with the unregistration in
 * onDestroyView.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseFragment;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.mvp.persenter.GetHosPayList;
import com.syvavel.ningxia.mvp.view.GetHosPayListView;
import com.syvavel.ningxia.ui.adapter.HistoryPaidAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已完成缴费
 */

public class AlreadyPaidFragment extends BaseFragment<GetHosPayList, GetHosPayListView> implements GetHosPayListView<PaymentInquiryBean> {

    private RecyclerView lv_type;
    private List<PaymentInquiryBean.RecordBean> mList = new ArrayList<>();
    private HistoryPaidAdapter mAdapter;
    private GetHosPayList getHosPayList;
    private String idNum;
    private LoadDataLayout load_status;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshJiaofeiEvent refreshNotifyEvent) {
        String key = refreshNotifyEvent.getMessage();
        // Any other message is ignored, and a null message would throw here.
        if (key.equals("isRefresh")){
            initDate();
        }
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        getHosPayList = new GetHosPayList();
        lv_type = (RecyclerView) $(R.id.lv_type);
        load_status = (LoadDataLayout) $(R.id.load_status);
        // The ID is read once per view creation, so a later change to the stored value is not used
        // until initView runs again.
        idNum = (String) PreferenceUtil.get("FamilyIdCard","");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        lv_type.setLayoutManager(layoutManager);
    }

    @Override
    public void initDate() {
        // Uses the ID read in initView, so this must not run before initView.
        getHosPayList.getHosPayList("10001",idNum,"","2");
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                //页面初始化
                AlreadyPaidFragment.this.initDate();
            }
        });
    }

    @Override
    public void onError(String error) {
        load_status.setErrorText(error);
        load_status.setStatus(LoadDataLayout.ERROR,lv_type);
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING,lv_type);
    }

    @Override
    public void onDisMiss() {
        // Reapplies a state chosen from the layout's current raw status code so lv_type is shown
        // or hidden to match. Any code not listed puts the layout back to loading.
        int loadStatus = load_status.getStatus();
        if(loadStatus == 12){
            load_status.setStatus(LoadDataLayout.EMPTY,lv_type);
        }else if(loadStatus == 13){
            load_status.setStatus(LoadDataLayout.ERROR,lv_type);
        }else if(loadStatus == 11){
            load_status.setStatus(LoadDataLayout.SUCCESS,lv_type);
        }else{
            load_status.setStatus(LoadDataLayout.LOADING,lv_type);
        }
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY,lv_type);
    }

    @Override
    public GetHosPayList initPresenter() {
        // Returns the presenter created in initView; it is null before initView has run.
        return getHosPayList;
    }

    @Override
    public void getDate(PaymentInquiryBean paymentInquiryBean) {
        // For these two response codes the message is shown and the user is logged out, and the
        // list is left as it was.
        if(paymentInquiryBean.getRspCode() == 501 || paymentInquiryBean.getRspCode() == 502){
            showToast(paymentInquiryBean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }else {
            // The list is cleared before refilling, so a refresh replaces the records instead of
            // appending to them. The adapter holds this same list, so notifying it is enough.
            mList.clear();
            if(paymentInquiryBean.getRecord() != null && paymentInquiryBean.getRecord().size() > 0){
                mList.addAll(paymentInquiryBean.getRecord());
                // The adapter is created on the first non-empty result. onDestroyView nulls it, so
                // a recreated view gets a new adapter attached to the new RecyclerView.
                if(mAdapter== null){
                    mAdapter = new HistoryPaidAdapter(mActivity,mList);
                    lv_type.setAdapter(mAdapter);
                }else{
                    mAdapter.notifyDataSetChanged();
                }
                load_status.setStatus(LoadDataLayout.SUCCESS,lv_type);
            }else{
                load_status.setStatus(LoadDataLayout.EMPTY,lv_type);
            }
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_already_paid;
    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    protected void doBusiness(Activity mContext) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the adapter makes the next getDate attach a fresh one to the new view.
        mAdapter = null;
    }
}
