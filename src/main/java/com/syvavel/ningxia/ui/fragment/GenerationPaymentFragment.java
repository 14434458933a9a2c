/*
 * Shows a patient's payment records in a list, fetched through the GetHosPayList presenter for the
 * family ID card number saved in preferences, and moves a LoadDataLayout between loading, empty,
 * error and success. initView registers with EventBus and builds the presenter before initDate
 * sends the query. Results come back through getDate, onLoad, onEmpty and onError. Two EventBus
 * events arrive on the main thread: one repeats the query, the other opens ElectronicJYCActivity
 * with order and patient details. onDestroyView unregisters and drops the adapter, so a new view
 * gets a new one.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseFragment;
import com.syvavel.ningxia.bean.PayFeeBean;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.event.SwitchJYCEvent;
import com.syvavel.ningxia.mvp.persenter.GetHosPayList;
import com.syvavel.ningxia.mvp.view.GetHosPayListView;
import com.syvavel.ningxia.ui.activity.ElectronicJYCActivity;
import com.syvavel.ningxia.ui.adapter.PaymentInquiryAdapter;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自助查询缴费
 */

public class GenerationPaymentFragment extends BaseFragment<GetHosPayList,GetHosPayListView>implements GetHosPayListView<PaymentInquiryBean>{
    private RecyclerView lv_type;
    private PaymentInquiryAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<PaymentInquiryBean.RecordBean> mList = new ArrayList<>();
    /**
     * Built in initView, and initPresenter hands back this same instance.
     */
    private GetHosPayList getHosPayList;
    /**
     * Read once per view from the "FamilyIdCard" preference, with an empty string as the default,
     * and sent as the ID number on every query.
     */
    private String  idNum;
    private LoadDataLayout load_status;

    @Override
    protected void initToolbar(ToolbarHelper helper) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_generation_payment;
    }


    @Override
    public void initView() {
        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        getHosPayList = new GetHosPayList();
        lv_type = $(R.id.lv_type);
        load_status = $(R.id.load_status);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        lv_type.setLayoutManager(manager);
        idNum = (String) PreferenceUtil.get("FamilyIdCard", "");
    }

    @Override
    public void initDate() {
        // Only idNum varies between calls; the other three arguments are the same on first load,
        // on refresh events and on reload.
        String zyhId ="10001";
        String admNo="";
        String payStatus="1";
        getHosPayList.getHosPayList(zyhId,idNum,admNo,payStatus);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshJiaofeiEvent event) {
        String message = event.getMessage();
        // Only the exact message "isRefresh" repeats the query; any other message is ignored.
        if (message.equals("isRefresh")){
            initDate();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchJYCEvent(SwitchJYCEvent event){

        PayFeeBean bean = event.getmBean();
        PaymentInquiryBean.RecordBean paymentBean = event.getPaymentBean();
        Bundle bundle = new Bundle();
        // orderId is added only when the first record and its receipt number exist; otherwise the
        // key is absent and the activity reads null for it.
        if (bean.getRecord() != null && !bean.getRecord().isEmpty() && bean.getRecord().get(0)!=null && bean.getRecord().get(0).getReceiptSn()!=null){
            bundle.putString("orderId", bean.getRecord().get(0).getReceiptSn());
        }
        bundle.putString("patientId", bean.getPatientId());
        bundle.putString("online",event.getOnline());
        bundle.putSerializable("paymentBean",paymentBean);
        // The type extra is "jc" or "jy"; any other message leaves the key out of the bundle.
        if (event.getMessage().equals("jc")){
            bundle.putString("type","jc");
        }else if (event.getMessage().equals("jy")){
            bundle.putString("type","jy");
        }
        startActivity(ElectronicJYCActivity.class, bundle);
    }

    @Override
    public void setListener() {
        load_status.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int status) {
                // Shows loading before the query; the result callbacks then replace this state.
                load_status.setStatus(LoadDataLayout.LOADING, lv_type);
                initDate();
            }
        });
    }

    @Override
    public void onError(String msg) {
        Log.d("err",msg);
        load_status.setErrorText(msg);
        load_status.setStatus(LoadDataLayout.ERROR, lv_type);
    }

    @Override
    public void onLoad() {
        load_status.setStatus(LoadDataLayout.LOADING, lv_type);
    }

    // Status codes: 10 loading, 11 success, 12 empty, 13 error
    @Override
    public void onDisMiss() {
        // Reapplies the layout's current raw status through the matching constant, so for example
        // an EMPTY (12) set by getDate stays EMPTY when the presenter dismisses; any unlisted
        // value falls back to LOADING.
        if (load_status.getStatus() == 12) {
            load_status.setStatus(LoadDataLayout.EMPTY, lv_type);
        } else if (load_status.getStatus() == 13) {
            load_status.setStatus(LoadDataLayout.ERROR, lv_type);
        } else if (load_status.getStatus() == 11) {
            load_status.setStatus(LoadDataLayout.SUCCESS, lv_type);
        } else {
            load_status.setStatus(LoadDataLayout.LOADING, lv_type);
        }
    }

    @Override
    public void onEmpty() {
        load_status.setStatus(LoadDataLayout.EMPTY, lv_type);
    }

    @Override
    protected void doBusiness(Activity mActivity) {

    }

    @Override
    public GetHosPayList initPresenter() {
        return getHosPayList;
    }

    @Override
    public void initParams(Bundle parms) {

    }
    @Override
    public void getDate(PaymentInquiryBean bean) {

        // Codes 501 and 502 show the server message and log out, leaving the list and the layout
        // as they were.
        if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
            showToast(bean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        }else {
            // Cleared first so rows from an earlier query never remain mixed with new ones.
            mList.clear();
            if (bean.getRecord()!=null && bean.getRecord().size()>0){
                mList.addAll(bean.getRecord());
                // The adapter is created on the first non-empty result and reused later;
                // onDestroyView nulls it so a recreated view binds a fresh adapter to its new
                // RecyclerView.
                if (mAdapter == null) {
                    mAdapter = new PaymentInquiryAdapter(mActivity,mList);
                    lv_type.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                load_status.setStatus(LoadDataLayout.SUCCESS, lv_type);
            }else {
                load_status.setStatus(LoadDataLayout.EMPTY, lv_type);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mAdapter = null;
    }
}
