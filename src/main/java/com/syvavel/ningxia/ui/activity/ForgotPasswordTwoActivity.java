/*
 * Runs the second step of password recovery, which collects a new password twice plus a captcha
 * and submits them through the UpdatePassword presenter. The mobile, verificationCode and
 * patientFlow values come from the bundle that step one sends. The presenter reports back through
 * onLoad, onDisMiss, onEmpty, showToast, success and onError, and these drive the dialog created
 * on each submit. On success the page posts a finish event so step one closes, then finishes
 * itself.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.ErrorsBean;
import com.syvavel.ningxia.event.FinishForgotPwdEvent;
import com.syvavel.ningxia.mvp.persenter.UpdatePassword;
import com.syvavel.ningxia.mvp.view.UpdatePasswordView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 找回密码2页面
 */

public class ForgotPasswordTwoActivity extends BaseActivity<UpdatePassword, UpdatePasswordView> implements UpdatePasswordView {

    private TextView tv_btn_text;
    private String passWord;
    private EditText register_et_password;
    private EditText register_et_password_again;
    private UpdatePassword updatePassword;
    private String mobile;
    private String patientFlow;
    /**
     * Stays null until the first submit; each submit replaces it with a new dialog.
     */
    private Dialog dialog;
    private EditText et_verify_code;
    private ImageView ivVerify;
    /**
     * Holds the SMS code that step one received; it is forwarded unchanged to the presenter.
     */
    private String verificationCode;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelpers) {
        toolbarHelpers.setPic(R.drawable.icon_back);
        toolbarHelpers.setTitle("设置密码");
        toolbarHelpers.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // These keys match the ones ForgotPasswordActivity puts before starting this page.
        patientFlow = parms.getString("patientFlow");
        verificationCode = parms.getString("verificationCode");
        mobile = parms.getString("mobile");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forget_password_two;
    }

    @Override
    public void initView(View view) {
        updatePassword = new UpdatePassword();
        tv_btn_text = $(R.id.tv_btn_text);
        register_et_password = $(R.id.register_et_password);
        register_et_password_again = $(R.id.register_et_password_again);
        et_verify_code = $(R.id.et_verify_code);
        ivVerify = $(R.id.iv_verify);
        setVerifyCode("3");
    }

    @Override
    public void setListener() {
        tv_btn_text.setOnClickListener(this);
        ivVerify.setOnClickListener(this);
    }

    /**
     * 设置验证图片
     */
    private void setVerifyCode(String type) {

        String httpImage = "http://203.0.113.10:9090/internet_visualized/auth/code?type=" + type;

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.pic_nomore_small)
                //跳过内存缓存
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                .placeholder(R.mipmap.pic_nomore_small)
                .centerCrop();

        Glide.with(ForgotPasswordTwoActivity.this)
                .load(httpImage)
                .apply(options)
                .into(ivVerify);
        et_verify_code.setText("");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_text:
                // A null or empty patientFlow is passed on as "" so the presenter always gets a
                // non-null string.
                if (TextUtils.isEmpty(patientFlow)) {
                    patientFlow = "";
                }
                String checkNum = et_verify_code.getText().toString().trim();
                // Only the captcha is checked here; both password entries go to the presenter as
                // typed, after trimming.
                if (TextUtils.isEmpty(checkNum)) {
                    showToast("请输入校验码");
                    return;
                }
                passWord = register_et_password.getText().toString().trim();
                String passWord2 = register_et_password_again.getText().toString().trim();
                // Built before the presenter call so that onLoad and the result callbacks find a
                // dialog.
                dialog = AppUtils.getDialog(ForgotPasswordTwoActivity.this, "加载中");
                // Arguments go in the order mobile, SMS code, password, repeated password,
                // patientFlow, captcha.
                updatePassword.updatePasswordView(mobile, verificationCode, passWord, passWord2, patientFlow, checkNum);
                break;
            case R.id.iv_verify:
                setVerifyCode("3");
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        tv_btn_text.setText("提交");
    }

    @Override
    public void showToast(String mess) {
        // 首次提交前对话框尚未创建
        if (dialog != null) {
            dialog.dismiss();
        }
        showToasts(mess);
    }

    @Override
    public void success(String json) {
        ErrorsBean errorsBean = GsonUtils.fromJson(json, ErrorsBean.class);
        // Here rspCode is compared as a string; for 501 or 502 the message is shown and
        // DataUtil.loginOut runs.
        if (errorsBean.getRspCode().equals("501") || errorsBean.getRspCode().equals("502")) {
            showToasts(errorsBean.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            String msg = errorsBean.getRspMsg();
            dialog.dismiss();
            showToasts(msg);
            //关闭前面界面
            EventBus.getDefault().post(new FinishForgotPwdEvent("finish"));
            finish();
        }
    }

    @Override
    public void onError(String error) {
        dialog.dismiss();
        showToasts(error);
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
    public Context getContext() {
        return null;
    }

    @Override
    public UpdatePassword initPresenter() {
        return updatePassword;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Guarded because the page can close before any submit created a dialog.
            dialog.cancel();
        }
    }

}
