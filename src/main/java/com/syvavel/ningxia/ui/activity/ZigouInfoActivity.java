/*
 * Shows the drugs and price of a self-purchased prescription. initParms reads a prescription flow
 * id and a source-page marker. initView must run before doBusiness because it creates the loading
 * dialog that the query shows. doBusiness then posts the stored ID card number and that id to the
 * backend and fills the drug list, count and price from the reply. The logistics sections and
 * bottom buttons are hidden, and the logistics text views show a tip about buying offline instead.
 * Leaving through the toolbar or the back key posts a FinishJiaofeiEvent on EventBus when the
 * marker is "zigou".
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
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 购药详细信息查看页面
 */
public class ZigouInfoActivity extends SuperBaseActivity {
    /**
     * Prescription flow id from the extras, sent to the backend as recipeFlow.
     */
    private String recipeFlowStr;
    private LinearLayout mWuliuStateLayout;//物流信息
    private LinearLayout mBottomLayout;//底部按钮

    private LinearLayout mWuliuDetail;//详细物流信息
    private LinearLayout mWuliuListLayout;//详细物流信息展开显示布局
    private MyListView mListView;//物流中的处方详细信息
    private TextView mCompany;
    private TextView mNums;
    private TextView mNumber;
    private TextView mPhone;
    private TextView mDanhao;
    private TextView mAllMoney;
    private TextView mAddKey;
    private TextView mNum;//处方详细信息页面的，共**件药品
    private TextView mTotalMoney;
    private TextView mOrderNum, mPayTime;


    private Dialog dialog;
    private SelectTakeMedicineAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> recipeList = new ArrayList<>();
    /**
     * Source-page marker from the extras; only the value "zigou" triggers the finish event.
     */
    private String page;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("查看药品信息");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isEmpty check also covers null, so equals is never called on a missing
                // marker.
                if (!TextUtils.isEmpty(page)) {
                    if (page.equals("zigou")) {
                        EventBus.getDefault().post(new FinishJiaofeiEvent("finishJF"));
                    }
                }
                finish();
            }
        });
    }

    @Override
    public void setListener() {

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
        // Either value is null when the extras lack it; page is checked before use, while
        // recipeFlowStr is sent as it is.
        recipeFlowStr = parms.getString("recipeFlowStr");
        page = parms.getString("page");
    }

    @Override
    public void initView(View view) {
        // The dialog is created here because queryJiaofeiDetail shows it and depends on it
        // existing.
        dialog = AppUtils.getDialog(ZigouInfoActivity.this, "正在加载...");
        mWuliuStateLayout = (LinearLayout) $(R.id.mWuliuStateLayout);
        mBottomLayout = (LinearLayout) $(R.id.mBottomLayout);

        mWuliuDetail = (LinearLayout) $(R.id.mWuliuDetail);
        mWuliuListLayout = (LinearLayout) $(R.id.mWuliuListLayout);
        mListView = (MyListView) $(R.id.mListView);
        mCompany = (TextView) $(R.id.mCompany);
        mNums = (TextView) $(R.id.mNums);
        mNumber = (TextView) $(R.id.mNumber);
        mPhone = (TextView) $(R.id.mPhone);
        mDanhao = (TextView) $(R.id.mDanhao);
        mAllMoney = (TextView) $(R.id.mAllMoney);
        mAddKey = (TextView) $(R.id.mAddKey);
        mNum = (TextView) $(R.id.mNum);
        mTotalMoney = (TextView) $(R.id.mTotalMoney);
        mOrderNum = (TextView) $(R.id.mOrderNum);
        mPayTime = (TextView) $(R.id.mPayTime);

        // The logistics status and detail sections stay hidden for self-purchased drugs.
        mWuliuStateLayout.setVisibility(View.GONE);
        mWuliuDetail.setVisibility(View.GONE);
        mWuliuListLayout.setVisibility(View.GONE);
    }

    @Override
    public void doBusiness(Context mContext) {
        queryJiaofeiDetail(recipeFlowStr);

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public Context getContext() {
        return null;
    }


    /**
     * 用于查询缴费订单详细并显示出来
     */
    private void queryJiaofeiDetail(final String recipeFlow) {
        // Shown before the request; onSuccess and onError both dismiss it.
        dialog.show();
        // Falls back to an empty string when no ID card number is stored.
        String idCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("idnum", idCardNumber);
        stringObjectMap.put("recipeFlow", recipeFlow);
        // The two values are serialized as a JSON object, which HttpParamsUtils wraps into the
        // request parameters.
        String json = GsonUtils.toJson(stringObjectMap);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        PostRequest<String> post = OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails").params(httpParams);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                String body = response.body();
                QueryCFDetailBean queryCFDetailBean = GsonUtils.fromJson(body, QueryCFDetailBean.class);
                // Code 100 is success; 501 and 502 force a logout; any other code only shows the
                // server message.
                if (queryCFDetailBean.getRspCode() == 100) {
                    mBottomLayout.setVisibility(View.GONE);
                    if (queryCFDetailBean.getData() != null) {
                        if (queryCFDetailBean.getData().getPatientRecipeDetailExtList() != null) {
                            // Rows are replaced only when the reply has at least one item; a
                            // missing or empty list leaves the previous rows in place.
                            if (queryCFDetailBean.getData().getPatientRecipeDetailExtList().size() > 0) {
                                recipeList.clear();
                                recipeList.addAll(queryCFDetailBean.getData().getPatientRecipeDetailExtList());
                            }
                        }
                        // The adapter is created on the first successful reply and only refreshed
                        // on later ones.
                        if (mAdapter == null) {
                            mAdapter = new SelectTakeMedicineAdapter(ZigouInfoActivity.this, recipeList);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        mCompany.setText("温馨提示：");
                        mAddKey.setVisibility(View.GONE);
                        mNumber.setText("自购的药品可以选择线下药店进行购买");
                        // Each text falls back to "暂无" when the phone or price field is empty.
                        mPhone.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getPhone()) ? "联系电话：" + "暂无" : "联系电话：" + queryCFDetailBean.getData().getPhone());
                        mAllMoney.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ? "暂无" : "￥" + queryCFDetailBean.getData().getRecipePrice());
                        // The count is the sum of getDrugNumber over all rows, not the number of
                        // rows; for example, rows with 2 and 3 drugs give "共5件药品".
                        int number = 0;
                        for (QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean b : recipeList) {
                            number += b.getDrugNumber();
                        }
                        mNums.setText("共" + number + "件药品");
                        // The header and the detail section show the same total.
                        mNum.setText("共" + number + "件药品");
                        mTotalMoney.setText(TextUtils.isEmpty(queryCFDetailBean.getData().getRecipePrice()) ? "合计 " + "暂无" : "合计 " + queryCFDetailBean.getData().getRecipePrice());

                    }
                } else if (queryCFDetailBean.getRspCode() == 501 || queryCFDetailBean.getRspCode() == 502) {
                    showToasts(queryCFDetailBean.getRspMsg());
                    // The logout runs with the application instance, not this activity.
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    showToasts(queryCFDetailBean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                // ErrorsUtils turns the error body into the message shown to the user.
                String errors = ErrorsUtils.errors(response.body());
                showToasts(errors);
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
    public void onEmpty() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same "zigou" check as the toolbar handler, so the hardware back key and the back icon
        // post the same event.
        if (!TextUtils.isEmpty(page)) {
            if (page.equals("zigou")) {
                EventBus.getDefault().post(new FinishJiaofeiEvent("finishJF"));
            }
        }
        finish();
    }
}
