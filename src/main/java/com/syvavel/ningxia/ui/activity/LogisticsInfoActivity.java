/*
 * Shows the drug details of one prescription. It reads a prescription flow id and an optional
 * order id from the start Bundle, then posts the flow id with the ID card number kept in
 * preferences. It fills a list and the summary text views from the reply. initView builds the
 * loading dialog and leaves only the state layout visible; doBusiness starts the request, and the
 * OkGo callback dismisses the dialog on success or error. The list adapter shares recipeList with
 * the activity, so each reply refills that one list and then either attaches a new adapter or
 * notifies the existing one.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.ui.adapter.SelectTakeMedicineAdapter;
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

public class LogisticsInfoActivity extends SuperBaseActivity {
    private LinearLayout mWuliuStateLayout;
    private LinearLayout mWuliuDetail;
    private LinearLayout mWuliuListLayout;
    private MyListView mListView;
    private SelectTakeMedicineAdapter mAdapter;
    /**
     * Backing list handed to SelectTakeMedicineAdapter by reference; it is refilled in place
     * rather than replaced, so the adapter keeps seeing the same object.
     */
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> recipeList = new ArrayList<>();
    private TextView mCompany;
    private TextView mNums;
    private TextView mNumber;
    private TextView mDanhao;
    private TextView mAllMoney;
    private TextView mPhone;
    private TextView mNum;
    private TextView mTotalMoney;
    private TextView mOrderNum;
    private TextView mPayTime;
    /**
     * Loading dialog created in initView; queryJiaofeiDetail shows it, so initView must have run
     * before doBusiness starts the request.
     */
    private Dialog dialog;
    private String recipeFlowStr;
    private String orderId;

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setTitle("查看药品信息");
        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_logistics_info_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // Either key may be absent; a null or empty orderId later hides the order-number view.
        recipeFlowStr = parms.getString("recipeFlowStr");
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        dialog = AppUtils.getDialog(this, "正在加载...");
        mWuliuStateLayout = $(R.id.mWuliuStateLayout);
        mWuliuDetail = $(R.id.mWuliuDetail);
        mWuliuListLayout = $(R.id.mWuliuListLayout);
        mListView = $(R.id.mListView);
        mCompany = $(R.id.mCompany);
        mNums = $(R.id.mNums);
        mNumber = $(R.id.mNumber);
        mDanhao = $(R.id.mDanhao);
        mAllMoney = $(R.id.mAllMoney);
        mPhone = $(R.id.mPhone);
        mNum = $(R.id.mNum);
        mTotalMoney = $(R.id.mTotalMoney);
        mOrderNum = $(R.id.mOrderNum);
        mPayTime = $(R.id.mPayTime);
        // Only the state layout starts visible, and nothing in this class later shows mWuliuDetail
        // or mWuliuListLayout.
        mWuliuStateLayout.setVisibility(View.VISIBLE);
        mWuliuDetail.setVisibility(View.GONE);
        mWuliuListLayout.setVisibility(View.GONE);
    }

    @Override
    public void setListener() {


    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        queryJiaofeiDetail(recipeFlowStr);
    }

    @Override
    public Context getContext() {
        return null;
    }

    private void queryJiaofeiDetail(String recipeFlow) {
        dialog.show();
        // The ID card number defaults to an empty string when none was stored. It is sent with the
        // prescription flow id as a JSON map, which HttpParamsUtils wraps into request parameters.
        String IdCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("idnum", IdCardNumber);
        stringMap.put("recipeFlow", recipeFlow);
        String json = GsonUtils.toJson(stringMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed before parsing, so it closes whatever the reply
                        // holds.
                        dialog.dismiss();
                        QueryCFDetailBean queryCFDetailBean = GsonUtils.fromJson(response.body(), QueryCFDetailBean.class);
                        int rspCode = queryCFDetailBean.getRspCode();
                        // Only code 100 fills the screen; 501 or 502 show the server message and
                        // call DataUtil.loginOut, and any other code only shows the message.
                        if (rspCode == 100) {
                            QueryCFDetailBean.DataBean data = queryCFDetailBean.getData();
                            if (data != null) {
                                List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> patientRecipeDetailExtList = data.getPatientRecipeDetailExtList();
                                // A null or empty list leaves recipeList with its previous
                                // contents, so the adapter and the count below then reflect the
                                // earlier reply, or nothing on the first one.
                                if (patientRecipeDetailExtList != null && patientRecipeDetailExtList.size() > 0) {
                                    recipeList.clear();
                                    recipeList.addAll(patientRecipeDetailExtList);
                                }
                                // The adapter is built once, on the first successful reply; later
                                // replies only notify it, because it already holds recipeList.
                                if (mAdapter == null) {
                                    mAdapter = new SelectTakeMedicineAdapter(LogisticsInfoActivity.this, recipeList);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                mCompany.setText("取药方式：配送到家");
                                mNumber.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getAddress()) ? "暂无" : queryCFDetailBean.getData().getAddress());
                                mPhone.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPhone()) ? "联系电话：暂无" : "联系电话：" + queryCFDetailBean.getData().getPhone());
                                mAllMoney.setText(!TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ? "￥" + queryCFDetailBean.getData().getRecipePrice() : "暂无");
                                // Sums drugNumber over recipeList; for example, items of 2 and 3
                                // give 5, shown as 共5件药品 in both mNums and mNum.
                                int num = 0;
                                for (QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean cc : recipeList) {
                                    int drugNumber = cc.getDrugNumber();
                                    num = num + drugNumber;
                                }
                                mNums.setText("共" + num + "件药品");
                                mNum.setText("共" + num + "件药品");
                                // With recipePrice 12.50, mAllMoney above reads ￥12.50 and this
                                // view reads 合计 12.50; an empty price gives 暂无 in both.
                                mTotalMoney.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ? "合计 暂无" : "合计 " + queryCFDetailBean.getData().getRecipePrice());
                                // An empty orderId hides the order-number view instead of showing
                                // a placeholder.
                                if (TextUtils.isEmpty(orderId)) {
                                    mOrderNum.setVisibility(View.GONE);
                                } else {
                                    mOrderNum.setText(TextUtils.isEmpty(orderId) ? "订单编号：暂无" : "订单编号：" + orderId);
                                }

                                // The pay time goes through DataUtil.restructDateString only when
                                // it is present.
                                mPayTime.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPayTime()) ? "支付时间：暂无" : "支付时间：" + DataUtil.restructDateString(queryCFDetailBean.getData().getPayTime()));

                            }
                        } else if (rspCode == 501 || rspCode == 502) {
                            showToasts(queryCFDetailBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(queryCFDetailBean.getRspMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        // Network or HTTP failures turn the response body into a message via
                        // ErrorsUtils.
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }
}
