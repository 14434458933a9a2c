/*
 * Shows the details of one prescription. initView binds the views, reads the recipe flow number
 * and a status label from the launching Intent, and reads the stored family ID card number. It
 * then calls initData, which posts the ID card and flow numbers through OkGo and fills every view
 * from the parsed QueryCFDetailBean in the success callback. A loading dialog is created in
 * initView before initData runs; it is shown when the request starts and dismissed in both
 * callbacks. The status image depends on the response's delivery type, hospital code and audit
 * state. When no audit state comes back, it falls back to the cfState label passed in by the
 * caller.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.ui.adapter.PrescriptionDetailAdapter;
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

import java.util.HashMap;
import java.util.Map;

public class PrescriptionDetailActivity extends SuperBaseActivity {
    private TextView mNum;
    private TextView mDate;
    private TextView mName;
    private TextView mSex;
    private TextView mAge;
    private TextView mDepName;
    private TextView mIllness;
    private TextView mDocName;
    private TextView mQianzhang;
    private TextView mPayMethod;
    private TextView mQianming;
    private TextView mShenhe;//审核
    private TextView mTotalMoney;//总费用

    private MyListView mListView;
    private PrescriptionDetailAdapter mAdapter;
    /**
     * Read from preferences under the key "FamilyIdCard", with an empty string as the default, and
     * sent as the idnum field of the request.
     */
    private String idnum;//身份证号
    private Dialog load;
    /**
     * Taken from the Intent extra "recipeFlow"; it selects which prescription the request fetches.
     */
    private String mRecipeFlow;//处方流水号
    /**
     * Caller-supplied status label from the Intent extra "cfState", consulted only when the
     * response carries no audit state. initView overwrites the empty initializer with
     * getStringExtra, and the later isEmpty check covers a missing extra.
     */
    private String cfState = "";
    private double totalMoney = 0;
    private ImageView mPayState;
    private TextView mState;
    private ImageView mQianmingImg;

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_detail_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("处方详情");
        helper.setOnClick(new View.OnClickListener() {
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
        // The dialog has to exist before initData, because initData shows it at the start of every
        // request.
        load=AppUtils.getDialog(this,"加载中...");
        mNum = $(R.id.mNum);
        mDate = $(R.id.mDate);
        mName = $(R.id.mName);
        mSex = $(R.id.mSex);
        mAge = $(R.id.mAge);
        mDepName = $(R.id.mDepName);
        mIllness = $(R.id.mIllness);
        mDocName = $(R.id.mDocName);
        mQianzhang = $(R.id.mQianzhang);
        mPayMethod = $(R.id.mPayMethod);
        mQianming = $(R.id.mQianming);
        mShenhe = $(R.id.mShenhe);
        mTotalMoney = $(R.id.mTotalMoney);
        mListView = $(R.id.mListView);
        mQianmingImg = $(R.id.mQianmingImg);
        mPayState = $(R.id.mPayState);
        mState = $(R.id.mState);

        // Both extras must be read before initData runs, since the request body and the fallback
        // status image depend on them.
        mRecipeFlow = getIntent().getStringExtra("recipeFlow");
        cfState = getIntent().getStringExtra("cfState");

        idnum = (String) PreferenceUtil.get("FamilyIdCard", "");

        // Calling initData from initView starts the request as soon as the views are bound.
        initData();
    }

    /**
     * Puts idnum and recipeFlow in a map, serializes it to JSON with GsonUtils and wraps it in
     * HttpParams through HttpParamsUtils before posting. All UI updates happen inside the
     * callbacks.
     */
    private void initData() {
        load.show();
        Map map = new HashMap();
        map.put("idnum", idnum);
        map.put("recipeFlow", mRecipeFlow);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPatientRecipeDetails")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        QueryCFDetailBean bean = GsonUtils.fromJson(response.body(), QueryCFDetailBean.class);
                        // Only code 100 fills the screen. Codes 501 and 502 show the server
                        // message and log out through DataUtil; any other code only shows the
                        // message.
                        if (bean.getRspCode() == 100) {
                            QueryCFDetailBean.DataBean data = bean.getData();
                            // The medicine list and the total are set only when the detail list
                            // has entries. With an empty list they keep their layout defaults,
                            // while the header fields below are still filled.
                            if (data != null && data.getPatientRecipeDetailExtList() != null && data.getPatientRecipeDetailExtList().size() > 0) {
                                // The adapter is built once around the response's list; on a
                                // repeat response the existing adapter is only notified.
                                if (mAdapter == null) {
                                    mAdapter = new PrescriptionDetailAdapter(PrescriptionDetailActivity.this, data.getPatientRecipeDetailExtList());
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                // The price is HTML-escaped before it goes inside the font tag, so
                                // any markup characters in it appear as plain text. For example, a
                                // price of 12.5 renders as the red amount ￥12.5元.
                                mTotalMoney.setText(Html.fromHtml("总费用：<font color='#FD3838'>￥" + TextUtils.htmlEncode(String.valueOf(data.getRecipePrice())) + "元</font>"));
                            }
                            if (data != null) {
                                // A non-empty signature value is loaded into the image with Glide.
                                // Otherwise the image is hidden and the text line shows the
                                // prescribing doctor's name, or a placeholder if that is empty as
                                // well.
                                if (!TextUtils.isEmpty(data.getElectronicSignature())) {
                                    mQianmingImg.setVisibility(View.VISIBLE);
                                    Glide.with(PrescriptionDetailActivity.this).load(data.getElectronicSignature()).into(mQianmingImg);
                                } else {
                                    mQianmingImg.setVisibility(View.GONE);
                                    mQianming.setText(TextUtils.isEmpty(data.getOpenDocName()) ? "签名：暂无" : "签名：" + data.getOpenDocName());
                                }
                                mShenhe.setText(TextUtils.isEmpty(data.getAuditor()) ? "审核：暂无" : "审核：" + data.getAuditor());
                                // Order of precedence: a delivery type of "05", and then a
                                // hospital code of "10009", each hide the text state and show
                                // icon_zigou. The audit state is consulted only when neither
                                // matches.
                                if (!TextUtils.isEmpty(data.getDeliveType()) && data.getDeliveType().equals("05")) {
                                    mState.setVisibility(View.GONE);
                                    mPayState.setVisibility(View.VISIBLE);
                                    mPayState.setImageResource(R.drawable.icon_zigou);
                                } else if (!TextUtils.isEmpty(data.getHosCode()) && data.getHosCode().equals("10009")) {
                                    mState.setVisibility(View.GONE);
                                    mPayState.setVisibility(View.VISIBLE);
                                    mPayState.setImageResource(R.drawable.icon_zigou);
                                } else {
                                    if (!TextUtils.isEmpty(data.getAuditState())) {
                                        mState.setVisibility(View.GONE);
                                        mPayState.setVisibility(View.VISIBLE);
                                        // Audit states "1" and "3" pick the icon from the payment
                                        // state, and payment state "2" is further split by a
                                        // dispense status of "Y". Audit states "0" and "2" have
                                        // fixed icons. Any other value makes the image visible but
                                        // leaves its picture unchanged.
                                        switch (data.getAuditState()) {
                                            case "1"://待支付
                                            case "3"://审方通过
                                                if (data.getState().equals("0")) {
                                                    mPayState.setImageResource(R.drawable.icon_xianxiapay);
                                                } else if (data.getState().equals("1")) {
                                                    mPayState.setImageResource(R.drawable.icon_weijiaofei);
                                                } else if (data.getState().equals("2")) {
                                                    if (!TextUtils.isEmpty(data.getDispenseStat()) && "Y".equals(data.getDispenseStat())) {
                                                        mPayState.setImageResource(R.drawable.icon_yifayao);
                                                    } else {
                                                        mPayState.setImageResource(R.drawable.icon_yijiaofei);
                                                    }
                                                } else if (data.getState().equals("3")) {
                                                    mPayState.setImageResource(R.drawable.icon_tuifeizhong);
                                                } else if (data.getState().equals("4")) {
                                                    mPayState.setImageResource(R.drawable.icon_yituifei);
                                                }
                                                break;
                                            case "0"://待审方
                                                mPayState.setImageResource(R.drawable.icon_daishenfang);
                                                break;
                                            case "2"://审方不通过
                                                mPayState.setImageResource(R.drawable.icon_no_pass);
                                                break;

                                        }
                                    } else {
                                        // Without an audit state, the caller's label is matched
                                        // against fixed strings. A label that matches no case
                                        // leaves the image as it was. An empty or missing label
                                        // changes neither mState nor mPayState.
                                        if (!TextUtils.isEmpty(cfState)) {
                                            switch (cfState) {
                                                case "待审方":
                                                    mPayState.setImageResource(R.drawable.icon_daishenfang);
                                                    break;
                                                case "审方通过":
                                                    mPayState.setImageResource(R.drawable.icon_pass);
                                                    break;
                                                case "审方不通过":
                                                    mPayState.setImageResource(R.drawable.icon_no_pass);
                                                    break;
                                                case "线下支付":
                                                    mPayState.setImageResource(R.drawable.icon_xianxiapay);
                                                    break;
                                                case "待支付":
                                                    mPayState.setImageResource(R.drawable.icon_weijiaofei);
                                                    break;
                                                case "已支付":
                                                    mPayState.setImageResource(R.drawable.icon_yijiaofei);
                                                    break;
                                                case "已发药":
                                                    mPayState.setImageResource(R.drawable.icon_yifayao);
                                                    break;
                                                case "已取药":
                                                    mPayState.setImageResource(R.drawable.icon_yiquyao);
                                                    break;
                                                case "已退费":
                                                    mPayState.setImageResource(R.drawable.icon_yituifei);
                                                    break;
                                                case "退费中":
                                                    mPayState.setImageResource(R.drawable.icon_tuifeizhong);
                                                    break;
                                                case "已作废":
                                                    mPayState.setImageResource(R.drawable.icon_yizuofei);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Everything below dereferences data directly, so a code-100 response
                            // without data stops here after the list and status steps have been
                            // skipped.
                            if (data == null) {
                                return;
                            }
                            // Each value is passed through String.valueOf and escaped before it
                            // goes inside the HTML font tag. A null object field therefore renders
                            // as the text null instead of failing.
                            mNum.setText(Html.fromHtml("单号：<font color='#333333'>" + TextUtils.htmlEncode(String.valueOf(data.getRecipeFlow())) + "</font>"));
                            // The creation time is read as leading digits. The first four
                            // characters become the year, the next two the month and the next two
                            // the day, and the three parts are joined with hyphens.
                            String str = data.getCreateDateTime();
                            String year = str.substring(0, 4);
                            String month = str.substring(4, 6);
                            String day = str.substring(6, 8);
                            mDate.setText("日期：" + year + "-" + month + "-" + day);
                            mName.setText(Html.fromHtml("姓名：<font color='#333333'>" + TextUtils.htmlEncode(String.valueOf(data.getPatentName())) + "</font>"));
                            // Only a sex value of "1" shows the first label; every other value,
                            // including an empty one, shows the second.
                            if (data.getSex().equals("1")) {
                                mSex.setText(Html.fromHtml("性别：<font color='#333333'>男</font>"));
                            } else {
                                mSex.setText(Html.fromHtml("性别：<font color='#333333'>女</font>"));
                            }
                            mAge.setText(Html.fromHtml("年龄：<font color='#333333'>" + TextUtils.htmlEncode(String.valueOf(data.getAge())) + "</font>"));
                            // The department falls back to a placeholder when it is empty, and the
                            // chosen text is escaped after that choice is made.
                            mDepName.setText(Html.fromHtml("科室：<font color='#333333'>" + TextUtils.htmlEncode(TextUtils.isEmpty(data.getOpenDepName()) ? "暂无" : data.getOpenDepName()) + "</font>"));
                            mIllness.setText("诊断：" + data.getDiagnosisName());
                            mDocName.setText(TextUtils.isEmpty(data.getOpenDocName()) ? "医师：暂无" : "医师：" + data.getOpenDocName());
                            // The seal line reuses the prescribing doctor's name, the same name
                            // the signature text line uses when there is no signature image.
                            mQianzhang.setText(TextUtils.isEmpty(data.getOpenDocName()) ? "签章：暂无" : "签章：" + data.getOpenDocName());
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    // On a failed request the dialog is dismissed, as on success, and a toast
                    // shows the text ErrorsUtils derives from the response body.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        load.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * setListener, doBusiness and the state callbacks below have empty bodies, so the loading
     * dialog is the only loading indicator and all work starts from initView.
     */
    @Override
    public void setListener() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String type) {
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDisMiss() {
    }
}
