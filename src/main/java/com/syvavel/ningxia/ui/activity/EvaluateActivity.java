/*
 * Collects a star rating and a written comment for a reservation and posts them as an evaluation.
 * reservecode, idnum and reservationType come from the launch bundle, and page from the Intent.
 * doBusiness decides whether the go-pay button and tips are visible, and it wires the rating bar
 * to update mScore and its label. Both buttons call evaluteScore: 1 for submit, 2 for go-pay.
 * After a successful reply, page and that argument decide whether a refresh event is posted or
 * MyPaymentActivity is opened before the screen finishes.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.RefreshYyjlEvent;
import com.syvavel.ningxia.ui.view.CustomRatingBar;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价
 */

public class EvaluateActivity extends SuperBaseActivity {


    private CustomRatingBar mRatingBar;
    private TextView mEvaluateLevel;
    private EditText mEvaluateContent;
    private TextView mSubmit;

    /**
     * Zero means no star has been chosen yet, and evaluteScore refuses to send while it is zero.
     */
    private int mScore = 0;//星级
    private String reservecode;
    private String idnum;
    private Dialog load;
    private TextView mGoPay;
    /**
     * Null or empty means the go-pay path is available. "mine" makes a successful evaluation post
     * a refresh event.
     */
    private String page;
    private TextView mTips;
    /**
     * "3" hides the go-pay button and tips when page is empty.
     */
    private String reservationType;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("评价");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        reservecode = parms.getString("reservecode");
        idnum = parms.getString("idnum");
        reservationType = parms.getString("reservationType");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_evaluate_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        load = AppUtils.getDialog(this, "加载中...");
        // reservecode and idnum are read again from the Intent extras, replacing the values
        // initParms stored. page is read only here.
        reservecode = getIntent().getStringExtra("reservecode");
        idnum = getIntent().getStringExtra("idnum");
        page = getIntent().getStringExtra("page");
        mSubmit = $(R.id.mSubmit);
        mGoPay = $(R.id.mGoPay);
        mTips = $(R.id.mTips);
        mEvaluateLevel = $(R.id.mEvaluateLevel);
        mEvaluateContent = $(R.id.mEvaluateContent);
        mRatingBar = $(R.id.mRatingBar);
    }

    @Override
    public void setListener() {
        mSubmit.setOnClickListener(this);
        mGoPay.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mGoPay:
                // 2 means also opening the payment list after success; 1 means just finishing.
                evaluteScore(2);
                break;
            case R.id.mSubmit:
                evaluteScore(1);
                break;

        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if (TextUtils.isEmpty(page)) {
            // Go-pay and tips show only when page is empty and reservationType is not "3". For
            // example, page null with type "1" shows them, while page "mine" hides them whatever
            // the type.
            if (TextUtils.isEmpty(reservationType) || !"3".equals(reservationType)) {
                mGoPay.setVisibility(View.VISIBLE);
                mTips.setVisibility(View.VISIBLE);
            } else {
                mGoPay.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
            }
        } else {
            mGoPay.setVisibility(View.GONE);
            mTips.setVisibility(View.GONE);
        }

        // The bar starts at zero stars, so mScore stays 0 until the user taps.
        mRatingBar.setStar(0.0f);
        mRatingBar.setClickable(true);
        mRatingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast truncates, so 2.5 stars becomes 2 and reads 差评 (negative). Exactly 3
                // reads 中评 (neutral), and 4 or 5 reads 好评 (positive).
                mScore = (int) RatingCount;
                if (mScore < 3) {
                    mEvaluateLevel.setText("差评");
                } else if (mScore == 3) {
                    mEvaluateLevel.setText("中评");
                } else {
                    mEvaluateLevel.setText("好评");
                }
            }
        });

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }

    /**
     * Checks the score first and then the trimmed comment, toasting and returning on whichever is
     * missing. Only then does it show loading and post idnum, reservecode, evaluationScore and the
     * trimmed comment.
     */
    private void evaluteScore(final int type) {
        if (mScore == 0) {
            showToasts("您还未评价本次服务");
            return;
        }
        if (mEvaluateContent.getText().toString().trim().length() == 0) {
            showToasts("您还未输入评价");
            return;
        }
        load.show();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("idnum", idnum);
        hashMap.put("reservecode", reservecode);
        hashMap.put("evaluationScore", mScore);
        hashMap.put("comment", mEvaluateContent.getText().toString().trim());
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(hashMap));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/reservation/addEvaluation")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        load.dismiss();
                        SimpleResultBean simpleResultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (simpleResultBean.getRspCode() == 100) {
                            showToasts("评价成功");
                            // When page is set, "mine" posts RefreshYyjlEvent so subscribers can
                            // reload, and the screen finishes. When page is empty, type 2 first
                            // opens MyPaymentActivity with state "my".
                            if (!TextUtils.isEmpty(page)) {
                                if (page.equals("mine")) {
                                    EventBus.getDefault().post(new RefreshYyjlEvent("refreshYyjl"));
                                }
                                finish();
                            } else {
                                if (type == 2) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("state", "my");
                                    startActivity(MyPaymentActivity.class, bundle);
                                }
                                finish();
                            }
                        } else if (simpleResultBean.getRspCode() == 501 || simpleResultBean.getRspCode() == 502) {
                            // 501 or 502 toasts the server message and logs out through DataUtil
                            // with the application instance.
                            showToasts(simpleResultBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(simpleResultBean.getRspMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismisses loading on failure and toasts the text ErrorsUtils derives
                        // from the response body.
                        load.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

}
