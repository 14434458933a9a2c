/*
 * Changes the logged-in patient's mobile number in two steps. Tapping the code button runs
 * getPatientInfoByMobile, which checks that the number is not already registered and then asks the
 * UpdateMobile presenter for a verification code. onVerifyCode stores the returned code together
 * with the number it was sent for and starts a countdown of 60 on the button. The confirm button
 * compares the typed code and number with that stored pair before calling updateMobile, and
 * onSuccess saves the new number, posts a ChangePwdEvent and closes on code 100. Each place that
 * parses a response logs the user out on codes 501 and 502.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.ErrorsBean;
import com.syvavel.ningxia.bean.PatientInfoByMobileBean;
import com.syvavel.ningxia.bean.VerifyCodeBean;
import com.syvavel.ningxia.event.ChangePwdEvent;
import com.syvavel.ningxia.mvp.persenter.UpdateMobile;
import com.syvavel.ningxia.mvp.view.UpdateMobileView;
import com.syvavel.ningxia.ui.view.VerificationCodeTextView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号
 */

public class ChangePhoneActivity extends BaseActivity<UpdateMobile, UpdateMobileView> implements UpdateMobileView {

    private LinearLayout btn_click;
    private EditText et_verification_code, et_phone;
    private TextView tv_login_validate;
    private TextView tv_btn_text, tv;
    private String patientFlow;
    private Dialog dialog;
    /**
     * Presenter created in initView and also returned by initPresenter; it sends the verification
     * code request and the mobile update.
     */
    private UpdateMobile updateMobile;
    /**
     * Code received from the server and the number it was sent to. Both start empty, and an empty
     * typed code is rejected earlier, so confirming cannot pass until a code has arrived.
     */
    private String verifyCode = "";
    private String codePhone = "";
    /**
     * Number last read from the input; overwritten by both the code request and the confirm tap,
     * and saved to preferences after a successful update.
     */
    private String phone;
    private VerificationCodeTextView timer;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("修改手机号");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(ChangePhoneActivity.class);
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_change_phone;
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
        dialog = AppUtils.getDialog(this, "加载中");
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        updateMobile = new UpdateMobile();
        et_phone = (EditText) $(R.id.et_phone);
        et_verification_code = (EditText) $(R.id.et_verification_code);
        tv_login_validate = (TextView) $(R.id.tv_login_validate);
        tv_btn_text = (TextView) $(R.id.tv_btn_text);
        btn_click = (LinearLayout) $(R.id.btn_click);
        tv = (TextView) $(R.id.tv);
    }

    @Override
    public void setListener() {
        tv_login_validate.setOnClickListener(this);
        btn_click.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_validate:
                getPatientInfoByMobile();
                break;
            case R.id.btn_click:
                phone = et_phone.getText().toString().trim();
                String vResult = et_verification_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    this.showToast("请填写手机号码");
                    return;
                }
                if (TextUtils.isEmpty(vResult)) {
                    this.showToast("请填写验证码");
                    return;
                }
                // Both must match, so changing the number after the code was sent makes the check
                // fail even with the right code: a code sent to number X and then confirmed with Y
                // typed is rejected.
                if (!vResult.equals(verifyCode) || !phone.equals(codePhone)) {
                    this.showToast("请填写正确的验证码");
                    return;
                }

                dialog.show();
                // The presenter reports back through this view's callbacks, such as onSuccess,
                // onError and showToast.
                updateMobile.updateMobile(patientFlow, phone);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        tv_btn_text.setText("确认修改");
        tv.setText("绑定新的手机号，支持用手机号码登录；\n发布重要通知（如医生临时停诊）时，请保证我们通过此手机号码能联系到您");
    }

    @Override
    public UpdateMobile initPresenter() {
        return updateMobile;
    }

    @Override
    public void onError(String errorMsg) {
        this.showToast(errorMsg);
        dialog.dismiss();
    }

    @Override
    public void onLoad() {
        dialog.show();
    }

    @Override
    public void onDisMiss() {
        dialog.dismiss();
    }


    @Override
    public void onEmpty() {
        dialog.dismiss();
    }

    @Override
    public void onSuccess(String msg) {
        ErrorsBean errorsBean = GsonUtils.fromJson(msg, ErrorsBean.class);
        // Response codes on this bean are compared as strings, unlike the numeric codes of the
        // other beans; 501 or 502 logs the user out.
        if (errorsBean.getRspCode().equals("501") || errorsBean.getRspCode().equals("502")) {
            showToasts(errorsBean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else if ("100".equals(errorsBean.getRspCode())) {
            showToasts(errorsBean.getRspMsg());
            // Posts a ChangePwdEvent on the default EventBus for its subscribers, then stores the
            // new number under the Phone preference key before closing.
            EventBus.getDefault().post(new ChangePwdEvent("changePwd"));
            PreferenceUtil.put("Phone", phone);
            finish();
        } else {
            showToasts(errorsBean.getRspMsg());
        }
    }

    /**
     * Overrides the view's showToast so every message shown through it also dismisses the loading
     * dialog.
     */
    @Override
    public void showToast(String msg) {
        dialog.dismiss();
        showToasts(msg);
    }

    @Override
    public void onVerifyCode(String msg) {
        VerifyCodeBean verifyCodeBean = GsonUtils.fromJson(msg, VerifyCodeBean.class);
        // A null bean or missing data is ignored with no message, leaving the previous code and
        // the button untouched.
        if (verifyCodeBean != null && verifyCodeBean.getData() != null) {
            if (verifyCodeBean.getRspCode() == 501 || verifyCodeBean.getRspCode() == 502) {
                showToasts(verifyCodeBean.getRspMsg());
                DataUtil.loginOut(BaseApplication.getInstance());
            } else {
                // A new countdown view is built for each code sent and runs on the code button,
                // starting from a count of 60.
                timer = new VerificationCodeTextView(this);
                timer.setCount(60);
                timer.startAnim(tv_login_validate);
                showToast("验证码已发送到您的手机请注意查收!");
                verifyCode = verifyCodeBean.getData().getVerificationCode();
                // Binds the code to the number it was requested for, which the confirm check
                // compares against.
                codePhone = phone;
            }

        }
    }

    /**
     * Rejects an empty number, then asks the server whether the number already belongs to a
     * patient. Code 100 means it is registered, so no code is sent. Any other code except 501 and
     * 502 requests a code with type D. The body is built with httpEncryptParamsUtils rather than
     * httpParamsUtils.
     */
    private void getPatientInfoByMobile() {
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToasts("请填写手机号码");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mobile", phone);
        String lStr = GsonUtils.toJson(hashMap);
        HttpParams httpParam = HttpParamsUtils.httpEncryptParamsUtils(lStr);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/api/getPatientInfoByMobile").tag("img")
                .params(httpParam)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("err====", body);
                        PatientInfoByMobileBean patientInfoByMobileBean = GsonUtils.fromJson(body, PatientInfoByMobileBean.class);
                        // If parsing yields null, nothing is shown and no code is requested.
                        if (patientInfoByMobileBean != null) {
                            if (patientInfoByMobileBean.getRspCode() == 501 || patientInfoByMobileBean.getRspCode() == 502) {
                                showToasts(patientInfoByMobileBean.getRspMsg());
                                DataUtil.loginOut(BaseApplication.getInstance());
                            } else if (patientInfoByMobileBean.getRspCode() == 100) {
                                showToasts("该手机号已注册");
                            } else {
                                ChangePhoneActivity.this.updateMobile.getRegisterCode(phone, "D");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("err====", String.valueOf(response.body()));
                        Log.e("err====", String.valueOf(response.body()));
                        // The raw error body is shown directly as the toast text.
                        showToasts(response.body());
                    }
                });
    }

    @Override
    public Context getContext() {
        return null;
    }
}
