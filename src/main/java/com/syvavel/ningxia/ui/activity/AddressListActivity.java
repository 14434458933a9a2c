/*
 * Shows the user's saved delivery addresses and opens the add-address screen from either add
 * button. The list loads from the server when the screen starts and again whenever a
 * RefreshAddressEvent with message "refreshAddress" arrives, which is why the activity registers
 * with EventBus in initView and unregisters in onDestroy. Each successful load clears and refills
 * mList, notifies the adapter and switches between the list view and an empty-state layout.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PatientAddressBean;
import com.syvavel.ningxia.event.RefreshAddressEvent;
import com.syvavel.ningxia.ui.adapter.AddressListAdapter;
import com.syvavel.ningxia.ui.view.MyListView;
import com.syvavel.ningxia.utils.AppUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends SuperBaseActivity {

    private TextView mAddBtn, mBottomAdd;
    private ScrollView mListLayout;
    private MyListView mRecycler;
    /**
     * Passed to the adapter in initView; loads clear and refill this same instance and then call
     * notifyDataSetChanged.
     */
    private List<PatientAddressBean.RecordBean> mList = new ArrayList<>();
    private AddressListAdapter mAdapter;
    private LinearLayout mFrameLayout;
    private Dialog dialog;

    /**
     * Delivered on the main thread, so it can show the dialog and touch views; messages other than
     * "refreshAddress" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(RefreshAddressEvent event) {
        if (event.getMessage().equals("refreshAddress")) {
            queryDeliveryMethods();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("地址列表");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address_list_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        dialog = AppUtils.getDialog(this, "加载中...");
        mFrameLayout = $(R.id.mFrameLayout);
        mAddBtn = $(R.id.mAddBtn);
        mBottomAdd = $(R.id.mBottomAdd);
        mRecycler = $(R.id.mRecycler);
        mListLayout = $(R.id.mListLayout);
        // mAdapter is still null on first creation, so the else branch runs only if initView is
        // called again on the same instance.
        if (mAdapter == null) {
            mAdapter = new AddressListAdapter(this, mList);
            mRecycler.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setListener() {
        mAddBtn.setOnClickListener(this);
        mBottomAdd.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mAddBtn:
            // Both add buttons share this case and open the form with type "add".
            case R.id.mBottomAdd:
                //添加地址
                Intent intent = new Intent(this, AddNewAddressActivity.class);
                intent.putExtra("type", "add");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        /**
         * 配送获取列表
         */
        queryDeliveryMethods();
    }

    /**
     * Sends the ID number saved in preferences (empty if absent) together with fixed hosCode and
     * deliveryExpress values, and shows the dialog until a callback dismisses it.
     */
    private void queryDeliveryMethods() {
        String idCard = (String) PreferenceUtil.get("IdCardNumber", "");
        dialog.show();
        //调用接口获取地址
        Map<String, String> rData = new HashMap<>();
        rData.put("idnum", idCard);
        rData.put("hosCode", "10001");
        rData.put("deliveryExpress", "Y");
        String rJson = GsonUtils.toJson(rData);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(rJson);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientAddress")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        PatientAddressBean patientAddressBean = GsonUtils.fromJson(body, PatientAddressBean.class);
                        if (patientAddressBean.getRspCode() == 100) {
                            // With code 100, a non-empty record list shows the list and an empty
                            // one shows the empty layout; a null record leaves both views as they
                            // were.
                            if (patientAddressBean.getRecord() != null) {
                                if (patientAddressBean.getRecord() != null && patientAddressBean.getRecord().size() > 0) {
                                    mFrameLayout.setVisibility(View.GONE);
                                    mListLayout.setVisibility(View.VISIBLE);
                                    mList.clear();
                                    mList.addAll(patientAddressBean.getRecord());
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    //没有地址
                                    mFrameLayout.setVisibility(View.VISIBLE);
                                    mListLayout.setVisibility(View.GONE);
                                }
                            }
                        } else if (patientAddressBean.getRspCode() == 501 || patientAddressBean.getRspCode() == 502) {
                            showToasts(patientAddressBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            // Any other code, like a network error below, shows the empty layout
                            // along with the message.
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mListLayout.setVisibility(View.GONE);
                            showToasts(patientAddressBean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        mFrameLayout.setVisibility(View.VISIBLE);
                        mListLayout.setVisibility(View.GONE);
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering refresh events to
        // this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
