/*
 * Shows the outcome of a registration, number-taking or appointment request, driven by the
 * "success", "type" and "msg" extras. "0" shows the failure layout with the message, and "1" shows
 * the success layout with visit tips. The type chooses the wording and toolbar title: "quhao" uses
 * 取号, while "guahao" and "yuyue" both use 挂号. After a success, leaving by the toolbar, the button
 * or the back key opens MainActivity and closes the booking-flow screens; after a failure it just
 * finishes.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.RegistrationSubmitBean;
import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.squareup.picasso.Picasso;

public class SubscribeSuccessActivity extends SuperBaseActivity {

    private ImageView iv_success_or_faile;
    private TextView tv_sucess;
    private TextView tv_take_code;
    private String workTime;
    private String takeTime;
    private String workDate;
    private String week;
    private String charges;
    private LinearLayout ll_faile;
    private LinearLayout ll_successs;
    private String success;
    private String msg;
    private String type;
    private RegistrationSubmitBean.DataBean reservationInfo;
    private LinearLayout btn_click;
    private TextView mResultSuccess;
    private TextView mResultFail;
    private ToolbarHelper mToolBar;
    private LinearLayout mTipLayout;


    @Override
    protected void initToolbar(ToolbarHelper mToolBar) {
        // The toolbar is kept so doBusiness can change the title once the type is known.
        this.mToolBar = mToolBar;
        mToolBar.setPic(R.drawable.icon_back);
        mToolBar.setTitle("挂号结果");
        mToolBar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check guards against a missing "success" extra before equals is
                // called.
                if (!TextUtils.isEmpty(success) && (success.equals("1"))) {
                    startActivity(MainActivity.class);
                    finishActivity(RegistrationSubmitActivity.class);
                    finishActivity(RegistrationActivity.class);
                    finishActivity(SelectDepartmentActivity.class);
                    finishActivity(DoctorListActivity.class);
                    finishActivity();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_subscribe_success;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // doBusiness calls success.equals without a null check, so callers must always pass the
        // "success" extra.
        success = parms.getString("success");
        type = parms.getString("type");
        msg = parms.getString("msg");
    }

    @Override
    public void initView(View view) {
        tv_take_code = (TextView) $(R.id.tv_take_code);
        ll_faile = (LinearLayout) $(R.id.ll_faile);
        ll_successs = (LinearLayout) $(R.id.ll_successs);
        btn_click = (LinearLayout) $(R.id.btn_click);

        iv_success_or_faile = (ImageView) $(R.id.iv_success_or_faile);
        tv_sucess = (TextView) $(R.id.tv_sucess);
        mResultSuccess = $(R.id.mResultSuccess);
        mResultFail = $(R.id.mResultFail);
        mTipLayout = $(R.id.mTipLayout);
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

    @Override
    public void onError(String message) {

    }

    @Override
    public void setListener() {
        btn_click.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click:
                // Opens MainActivity and closes the registration, department and doctor screens
                // plus this one, so the back stack does not return into the finished booking flow.
                startActivity(MainActivity.class);
                finishActivity(RegistrationSubmitActivity.class);
                finishActivity(RegistrationActivity.class);
                finishActivity(SelectDepartmentActivity.class);
                finishActivity(DoctorListActivity.class);
                finishActivity();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // A success value other than "0" or "1" leaves the layout exactly as inflated.
        if (success.equals("0")) {

            mTipLayout.setVisibility(View.GONE);
            Picasso.with(mContext).load(R.mipmap.take_faile).into(iv_success_or_faile);
            ll_faile.setVisibility(View.VISIBLE);
            ll_successs.setVisibility(View.GONE);
            // A null or unknown type switches the layout but leaves the result text and title
            // unchanged; for example, type "quhao" with msg "busy" shows 取号失败:busy.
            if (type != null && type.equals("guahao")) {
                mResultFail.setText("挂号失败:" + msg);
                mToolBar.setTitle("挂号结果");

            } else if (type != null && type.equals("quhao")) {
                mResultFail.setText("取号失败:" + msg);
                mToolBar.setTitle("取号结果");

            } else if (type != null && type.equals("yuyue")) {
                mResultFail.setText("挂号失败:" + msg);
                mToolBar.setTitle("挂号结果");
            }
        } else if (success.equals("1")) {
            mTipLayout.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(R.mipmap.take_success).into(iv_success_or_faile);

            ll_faile.setVisibility(View.GONE);
            ll_successs.setVisibility(View.VISIBLE);

            if (type != null && type.equals("guahao")) {
                mResultSuccess.setText("挂号成功");
                mToolBar.setTitle("挂号结果");

            } else if (type != null && type.equals("quhao")) {
                mResultSuccess.setText("取号成功");
                mToolBar.setTitle("取号结果");

            } else if (type != null && type.equals("yuyue")) {
                mResultSuccess.setText("挂号成功");
                mToolBar.setTitle("挂号结果");

            }
            // The fixed visit instructions are set only on success, which is also the only case
            // that shows mTipLayout.
            tv_sucess.setText("1.带上证件，直接奔赴科室看医生咯，不要迟到哦。\n" +
                    "2.如需发票，请到“门诊收费大厅-综合窗口”\n" +
                    "3.如需退约，需在就诊前一天晚上22点前至预约记录退约。半年内发生违约的，将取消其半年内网上预约挂号资格。");
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes this activity. On success the code also opens
        // MainActivity and closes the same booking-flow screens as the button does.
        super.onBackPressed();
        // 是否成功
        if (!TextUtils.isEmpty(success) && success.equals("1")) {
            // 成功，跳到首页
            startActivity(MainActivity.class);
            finishActivity(RegistrationSubmitActivity.class);
            finishActivity(RegistrationActivity.class);
            finishActivity(SelectDepartmentActivity.class);
            finishActivity(DoctorListActivity.class);
            finishActivity();
        } else {
            // 未成功，返回
            finish();
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
