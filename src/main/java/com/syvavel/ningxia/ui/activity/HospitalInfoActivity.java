/*
 * Fetches the payment detail of one prescription and shows its drugs, pick-up place, totals, order
 * number and pay time. initParms reads recipeFlowStr and orderId from the launch bundle, initView
 * binds the views and hides the three logistics sections, and doBusiness starts
 * queryJiaofeiDetail. That method posts the stored ID card number with the prescription flow and
 * keeps a loading dialog up until the reply or error arrives. On code 100 it refills recipeList
 * and the text fields. Codes 501 and 502 show the message and log out, and other codes only show
 * the message.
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述：查看药品信息
 */

public class HospitalInfoActivity extends SuperBaseActivity {
    private LinearLayout mWuliuStateLayout,mWuliuDetail,mWuliuListLayout;
    private MyListView mListView;
    private Dialog dialog;
    private TextView mCompany, mNumber, mPhone, mNums, mAllMoney, mNum, mTotalMoney,mOrderNum,mPayTime,mDanhao;
    private SelectTakeMedicineAdapter mAdapter;
    private String recipeFlowStr,orderId;
    /**
     * Owned here and passed to the adapter once; it is cleared and refilled in place so
     * notifyDataSetChanged picks up the new items.
     */
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> recipeList = new ArrayList<>();

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("查看药品信息");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Bundle.getString gives null for a missing key, so either field can be null; a null or
        // empty orderId later hides the order number.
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
        mPhone = $(R.id.mPhone);
        mDanhao = $(R.id.mDanhao);
        mAllMoney = $(R.id.mAllMoney);
        mNum = $(R.id.mNum);
        mTotalMoney = $(R.id.mTotalMoney);

        mOrderNum = $(R.id.mOrderNum);
        mPayTime = $(R.id.mPayTime);
        // The bound layout is activity_logistics_info_layout, and its three logistics sections
        // stay hidden on this screen.
        mWuliuStateLayout.setVisibility(View.GONE);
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


    /**
     * 根据处方编号  查询处方缴费详细信息
     *
     * @param recipeFlowStr
     */
    private void queryJiaofeiDetail(String recipeFlowStr) {
        dialog.show();
        // The ID card number comes from preferences, defaulting to "" when none is stored, and is
        // sent as idnum next to recipeFlow.
        String string = (String) PreferenceUtil.get("IdCardNumber", "");
        Map<String, String> info = new HashMap<>();
        info.put("idnum", string);
        info.put("recipeFlow", recipeFlowStr);

        // Both fields travel as one JSON string, which HttpParamsUtils turns into the POST
        // parameters.
        String toJson = GsonUtils.toJson(info);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(toJson);
        PostRequest<String> stringPostRequest = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails").params
                (httpParams);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The dialog closes before parsing, so it goes away whatever code the reply
                // carries.
                dialog.dismiss();
                QueryCFDetailBean queryCFDetailBean = GsonUtils.fromJson(response.body(), QueryCFDetailBean.class);
                // Only code 100 updates the screen, and only when data is present.
                if (queryCFDetailBean.getRspCode() == 100) {
                    QueryCFDetailBean.DataBean data = queryCFDetailBean.getData();
                    if (data != null) {
                        if (data.getPatientRecipeDetailExtList() != null && data.getPatientRecipeDetailExtList
                                ().size() > 0) {
                            // The list is replaced only when the reply holds at least one drug; a
                            // null or empty list keeps the items already shown.
                            recipeList.clear();
                            recipeList.addAll(data.getPatientRecipeDetailExtList());
                        }
                        // The adapter is created on the first success and reused on later ones.
                        if (mAdapter == null) {
                            mAdapter = new SelectTakeMedicineAdapter(HospitalInfoActivity.this, recipeList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        //取药窗口
                        mCompany.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getHosName()) ? "取药方式：医院取药" :
                                queryCFDetailBean.getData().getHosName());
                        //医院地址
                        mNumber.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getAddress()) ? "暂无" : queryCFDetailBean.getData().getAddress());
                        //联系电话
                        mPhone.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPhone()) ? "联系电话：暂无" : "联系电话：" +
                                queryCFDetailBean.getData().getPhone());

                        // The price gets a ￥ prefix, or shows 暂无 when empty.
                        mAllMoney.setText(!TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ? "￥" +
                                queryCFDetailBean.getData().getRecipePrice() : "暂无");
                        // The count is the sum of drugNumber over all items, not the number of
                        // rows: two items with 2 and 3 give 共5件药品, shown in both mNums and mNum.
                        int i = 0;
                        for (QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean patientRecipeDetailExtListBean : recipeList) {
                            i += patientRecipeDetailExtListBean.getDrugNumber();
                        }
                        mNums.setText("共" + i + "件药品");
                        mNum.setText("共" + i + "件药品");
                        mTotalMoney.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ? "合计 " +
                                "暂无" : "合计 " + queryCFDetailBean.getData().getRecipePrice());
                        // With no order id the row is hidden; otherwise it shows the id after its
                        // label.
                        if(TextUtils.isEmpty(orderId)){
                            mOrderNum.setVisibility(View.GONE);
                        }else{
                            mOrderNum.setText(TextUtils.isEmpty(orderId)?"订单编号：暂无":"订单编号："+orderId);
                        }
                        // The pay time is reformatted through DataUtil.restructDateString before
                        // display.
                        mPayTime.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPayTime())?
                                "支付时间：暂无":"支付时间："+DataUtil.restructDateString(queryCFDetailBean.getData().getPayTime()));
                    }
                } else if (queryCFDetailBean.getRspCode() == 501 || queryCFDetailBean.getRspCode() == 502) {
                    showToasts(queryCFDetailBean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    showToasts(queryCFDetailBean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a failed request the dialog closes and ErrorsUtils turns the response body
                // into the toast text.
                super.onError(response);
                dialog.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String err) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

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
    public Context getContext() {
        return null;
    }

}
