/*
 * Shows the drug details of one prescription picked up from a cabinet, using the same detail query
 * as the pharmacy screen and adding a contact phone. initParms reads recipeFlowStr and orderId,
 * and initView binds the views of activity_logistics_info_layout and hides its logistics sections.
 * doBusiness starts queryJiaofeiDetail and attaches the list adapter at once. The network callback
 * then fills recipeList and the summary fields. No click handling is wired.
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

public class YaoguiInfoActivity extends SuperBaseActivity {

    /**
     * Loading dialog from initView; shown at the start of the query and dismissed in each
     * callback.
     */
    private Dialog dialog;
    private LinearLayout mWuliuStateLayout, mWuliuDetail, mWuliuListLayout;
    private MyListView mListView;
    private TextView mCompany;
    private TextView mNums;
    private TextView mNumber;
    private TextView mDanhao;
    private TextView mAllMoney;
    private TextView mNum;
    private TextView mTotalMoney, mOrderNum, mPayTime;

    private String recipeFlowStr;
    private String orderId;

    /**
     * Backing data of mAdapter; updated in place so the adapter, which holds this instance,
     * reflects each reply.
     */
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> recipeList = new ArrayList<>();
    private SelectTakeMedicineAdapter mAdapter;

    /**
     * Contact phone line, filled from the reply's phone field.
     */
    private TextView mPhone;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("查看药品信息");
        toolbarHelper.setOnClick(v -> YaoguiInfoActivity.this.finish());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_logistics_info_layout;
    }

    @Override
    public void initParms(Bundle parms) {


        // Either value is null if the bundle lacks that key.
        recipeFlowStr = parms.getString("recipeFlowStr");
        orderId = parms.getString("orderId");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        dialog = AppUtils.getDialog(this, "正在加载...");
        mWuliuStateLayout = $(R.id.mWuliuStateLayout);
        mWuliuDetail = $(R.id.mWuliuDetail);
        mWuliuListLayout = $(R.id.mWuliuListLayout);
        mListView = $(R.id.mListView);
        mNums = $(R.id.mNums);
        mCompany = $(R.id.mCompany);
        mNumber = $(R.id.mNumber);
        mPhone = $(R.id.mPhone);
        mDanhao = $(R.id.mDanhao);
        mAllMoney = $(R.id.mAllMoney);
        mNum = $(R.id.mNum);
        mTotalMoney = $(R.id.mTotalMoney);
        mOrderNum = $(R.id.mOrderNum);
        mPayTime = $(R.id.mPayTime);
        // The logistics sections of this layout stay hidden; nothing in this class shows them.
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

        //获取处方笺信息
        queryJiaofeiDetail(recipeFlowStr);

        // Runs right after the request is started, so the adapter is attached over the still empty
        // recipeList before any reply. The callback's null check then takes the notify branch.
        if (mAdapter == null) {

            mAdapter = new SelectTakeMedicineAdapter(YaoguiInfoActivity.this,recipeList);

            mListView.setAdapter(mAdapter);
        }else {

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    //查询就诊人 待缴费 详情 （处方笺详情）
    private void queryJiaofeiDetail(String recipeFlow) {

        dialog.show();

        // Stored ID card number; an empty string is used when none is saved.
        String idNumber = (String) PreferenceUtil.get("IdCardNumber", "");

        Map<String, String> map = new HashMap<>();
        map.put("idnum", idNumber);
        map.put("recipeFlow", recipeFlow);
        // idnum and recipeFlow are serialized into one JSON string, which HttpParamsUtils turns
        // into the request parameters.
        String param = GsonUtils.toJson(map);

        HttpParams params = HttpParamsUtils.httpParamsUtils(param);

        PostRequest<String> postRequest = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails")
                .params(params);

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();

                QueryCFDetailBean queryCFDetailBean = GsonUtils.fromJson(response.body(), QueryCFDetailBean.class);

                // 100 fills the screen; 501 or 502 shows the message and calls DataUtil.loginOut
                // with the application; other codes only show the message.
                if (queryCFDetailBean.getRspCode() == 100) {

                    if (queryCFDetailBean.getData() != null) {

                        // A null or empty detail list keeps whatever recipeList already held.
                        if (queryCFDetailBean.getData().getPatientRecipeDetailExtList() != null &&
                                queryCFDetailBean.getData().getPatientRecipeDetailExtList().size() > 0) {

                            recipeList.clear();
                            recipeList.addAll(queryCFDetailBean.getData().getPatientRecipeDetailExtList());
                        }

                        if (mAdapter == null) {

                            mAdapter = new SelectTakeMedicineAdapter(YaoguiInfoActivity.this, recipeList);

                            mListView.setAdapter(mAdapter);

                        } else {

                            mAdapter.notifyDataSetChanged();
                        }

                        // Hospital name, or a fixed cabinet pickup label when the name is empty.
                        mCompany.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getHosName()) ?
                                "取药方式：药柜取药" : queryCFDetailBean.getData().getHosName());
                        mNumber.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getAddress()) ?
                                "暂无" : queryCFDetailBean.getData().getAddress());
                        // Label plus phone, or the label with 暂无 when no phone is given.
                        mPhone.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPhone()) ?
                                "联系电话：暂无" : "联系电话：" + queryCFDetailBean.getData().getPhone());
                        mAllMoney.setText(!TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ?
                                "\uffe5" + queryCFDetailBean.getData().getRecipePrice() : "暂无");

                        // Total of drugNumber across rows, e.g. 1, 1 and 4 show 共6件药品 in both
                        // count views; no rows show 共0件药品.
                        int number = 0;             //总共药品数量
                        for (QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean temp : recipeList) {

                            int drugNumber = temp.getDrugNumber();

                            number += drugNumber;
                        }

                        mNums.setText("共" + number + "件药品");
                        mNum.setText("共" + number + "件药品");
                        //合计
                        mTotalMoney.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ?
                                "合计 暂无" : "合计 " + queryCFDetailBean.getData().getRecipePrice());

                        // A null or empty orderId hides the order-number view instead of labelling
                        // it.
                        if (TextUtils.isEmpty(orderId)){
                            mOrderNum.setVisibility(View.GONE);
                        }else {

                            mOrderNum.setText(TextUtils.isEmpty(orderId) ?
                                    "订单编号：暂无" : "订单编号：" + orderId);
                        }

                        // Pay time is reformatted by DataUtil.restructDateString only when
                        // non-empty.
                        mPayTime.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPayTime()) ?
                                "支付时间：暂无" : "支付时间：" + DataUtil.restructDateString(queryCFDetailBean.getData().getPayTime()));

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
                super.onError(response);
                // Closes the dialog and shows the ErrorsUtils message built from the failed
                // response body.
                dialog.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });

    }
}
