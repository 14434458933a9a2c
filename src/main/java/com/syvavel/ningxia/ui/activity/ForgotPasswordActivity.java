/*
 * Runs the first step of password recovery, in which the user enters a phone number, an ID number
 * and an SMS code, with a captcha image shown alongside. Tapping the code button runs
 * getPatientInfoByMobile in mode "1"; a server code of 100 makes the GetRegisterCode presenter
 * send an SMS, and success() then stores the returned code in verifyCode and starts a 60-second
 * countdown. Tapping next runs mode "2", which checks the inputs against verifyCode, looks up the
 * phone and ID again, and opens ForgotPasswordTwoActivity with patientFlow, mobile and verifyCode.
 * The activity stays on EventBus from initView to onDestroy so the second step can close it.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.syvavel.ningxia.bean.PatientInfoByMobileBean;
import com.syvavel.ningxia.bean.VerifyCodeBean;
import com.syvavel.ningxia.event.FinishForgotPwdEvent;
import com.syvavel.ningxia.mvp.persenter.GetRegisterCode;
import com.syvavel.ningxia.mvp.view.GetRegisterCodeView;
import com.syvavel.ningxia.ui.view.VerificationCodeTextView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找回密码 页面
 */
public class ForgotPasswordActivity extends BaseActivity<GetRegisterCode, GetRegisterCodeView>
        implements GetRegisterCodeView {
    private TextView tv_btn_text;
    private EditText et_phone;
    private EditText et_idCard;
    private EditText register_et_proving;
    private TextView register_tv_validate;
    private String phone;
    private String proving;
    private String idCard;
    private Dialog dialog;
    /**
     * Starts empty and is set only by success(). Mode "2" compares the typed code with it, and the
     * empty-input check runs first, so an empty entry can never match the initial "" and next
     * fails until an SMS has been sent.
     */
    private String verifyCode = "";
    private GetRegisterCode getRegisterCode;
    private VerificationCodeTextView timer;//倒计时
    /**
     * Created once and reused for every launch of step two, so each launch overwrites the same
     * three keys.
     */
    private Bundle bundle;
    private EditText et_verify_code;
    private ImageView ivVerify;
    // 将最后一次点击的时间记录下来
    private long lastClickTime = 0;

    //关闭找回密码界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForgotPwdEvent(FinishForgotPwdEvent event) {
        // Only the "finish" message closes the page; ForgotPasswordTwoActivity posts it after a
        // successful update.
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelpers) {
        toolbarHelpers.setPic(R.drawable.icon_back);
        toolbarHelpers.setTitle("找回密码");
        toolbarHelpers.setOnClick(new View.OnClickListener() {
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
    public int bindLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(View view) {
        // The dialog is shown only after mode validation passes, and the request's success and
        // error callbacks each dismiss it.
        dialog = AppUtils.getDialog(ForgotPasswordActivity.this, "正在加载...");
        // Paired with the unregister in onDestroy; without it the finish event from step two would
        // not reach this page.
        EventBus.getDefault().register(this);//注册eventbus
        bundle = new Bundle();
        getRegisterCode = new GetRegisterCode();
        et_phone = $(R.id.et_phone);
        et_idCard = $(R.id.et_idcard);
        register_et_proving = $(R.id.register_et_proving);
        register_tv_validate = $(R.id.register_tv_validate);
        tv_btn_text = $(R.id.tv_btn_text);
        et_verify_code = $(R.id.et_verify_code);
        ivVerify = $(R.id.iv_verify);
        // Loads the first captcha image as soon as the views are bound.
        setVerifyCode("3");
    }

    /**
     * 设置验证图片
     */
    private void setVerifyCode(String type) {

        // The type value is appended as a query parameter, so each call requests the same URL.
        String httpImage = "http://203.0.113.10:9090/internet_visualized/auth/code?type=" + type;

        // Memory and disk caching are both off because the URL never changes; a cached image would
        // make a refresh show the same captcha.
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.pic_nomore_small)
                //跳过内存缓存
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                .placeholder(R.mipmap.pic_nomore_small)
                .centerCrop();

        Glide.with(ForgotPasswordActivity.this)
                .load(httpImage)
                .apply(options)
                .into(ivVerify);
        // The old typed captcha no longer matches the new image, so it is cleared.
        et_verify_code.setText("");
    }

    @Override
    public void setListener() {
        // Each of these clicks is handled in widgetClick, which branches on the view id.
        register_tv_validate.setOnClickListener(this);
        tv_btn_text.setOnClickListener(this);
        ivVerify.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Example: with an accepted click at t, a tap at t+1500 ms is ignored, while one at
            // t+2500 ms passes and moves lastClickTime forward. Ignored clicks do not update
            // lastClickTime. The first click always passes because lastClickTime starts at 0.
            case R.id.register_tv_validate://验证码
                // 获取当前时间
                long currentTime = System.currentTimeMillis();
                // 判断两次点击的间隔，如果不大于2000，则认为是多次无效点击
                if (currentTime - lastClickTime > 2000) {
                    lastClickTime = currentTime;
                    phone = et_phone.getText().toString().trim();
                    getPatientInfoByMobile("1");
                }
                break;
            case R.id.tv_btn_text://下一步
                getPatientInfoByMobile("2");
                break;
            case R.id.iv_verify:
                // Tapping the image fetches a fresh captcha.
                setVerifyCode("3");
                break;
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        tv_btn_text.setText("下一步");
    }

    @Override
    public void registerSuccess(Object result) {

    }

    @Override
    public void success(String json) {
        // Reached after the presenter's code request; a null bean or null data leaves verifyCode
        // and the countdown untouched.
        VerifyCodeBean verifyCodeBean = GsonUtils.fromJson(json, VerifyCodeBean.class);
        if (verifyCodeBean != null) {
            if (verifyCodeBean.getData() != null) {
                // A new countdown object is made for every successful send, counting 60 on the
                // code button.
                timer = new VerificationCodeTextView(this);
                timer.setCount(60);
                timer.startAnim(register_tv_validate);
                showToast("验证码已发送到您的手机请注意查收!");
                verifyCode = verifyCodeBean.getData().getVerificationCode();
                // After a code is sent, the captcha is refreshed, which also clears its input.
                setVerifyCode("3");
            }
        }
    }

    @Override
    public void showToast(String mess) {
        showToasts(mess);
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
    public GetRegisterCode initPresenter() {
        // Returns the instance built in initView, so it is null if called before initView has run.
        return getRegisterCode;
    }

    @Override
    public void onError(String error) {
        showToasts(error);
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * 根据手机号获取患者信息
     *
     * @param mType （1.校验手机号是否注册）（2.进行密码设置）
     */
    private void getPatientInfoByMobile(final String mType) {
        // All three fields are reread on every call, so both modes use the current input.
        phone = et_phone.getText().toString().trim();

        proving = register_et_proving.getText().toString().trim();

        idCard = et_idCard.getText().toString().trim();

        HttpParams httpParams = null;

        HashMap<String, String> parms = new HashMap<>();
        // Mode "1" needs only the phone. The map entry added before the check is discarded when
        // the method returns early.
        if (mType.equals("1")) {
            parms.put("mobile", phone);
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
        } else if (mType.equals("2")) {
            if (TextUtils.isEmpty(idCard)) {
                showToast("请输入您的身份证号码");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(proving)) {
                showToast("请输入验证码");
                return;
            }
            // Example: verifyCode "482913" and typed " 482913 " match after trimming, but "482914"
            // shows the wrong-code toast.
            if (!proving.equals(verifyCode)) {
                showToast("请输入正确的验证码");
                return;
            }

            parms.put("mobile", phone);
            parms.put("idnum", idCard);
        }
        dialog.show();

        // Mode "1" sends {"mobile":...} and mode "2" adds "idnum"; the JSON goes through
        // httpEncryptParamsUtils before posting.
        String json = GsonUtils.toJson(parms);
        Log.d("找回密码入参", json);
        httpParams = HttpParamsUtils.httpEncryptParamsUtils(json);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getPatientInfoByMobile")
                .tag("img")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing, so the dialog closes whatever the outcome; a
                        // null bean then ends silently.
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", body);
                        PatientInfoByMobileBean mPatientInfoByMobileBean = GsonUtils.fromJson(body, PatientInfoByMobileBean.class);
                        if (mPatientInfoByMobileBean != null) {
                            int rspCode = mPatientInfoByMobileBean.getRspCode();
                            String rspMsg = mPatientInfoByMobileBean.getRspMsg();
                            if (mType.equals("1")) {
                                // Only 100 leads to the SMS request, made with type "B"; its
                                // result arrives later through success() or onError().
                                if (rspCode == 100) {
                                    //当前手机号已注册
                                    getRegisterCode.getRegisterCode(phone, "B");

                                } else if (mPatientInfoByMobileBean.getRspCode() == 501 || mPatientInfoByMobileBean.getRspCode() == 502) {
                                    // For 501 or 502 the server message is shown and
                                    // DataUtil.loginOut runs.
                                    showToasts(mPatientInfoByMobileBean.getRspMsg());
                                    DataUtil.loginOut(BaseApplication.getInstance());
                                } else {
                                    //该手机号未注册过
                                    showToasts("该手机号未注册过");
                                }
                            } else if (mType.equals("2")) {
                                // Needs 100 and at least one record; patientFlow is taken from the
                                // first record only.
                                if (rspCode == 100 && mPatientInfoByMobileBean.getRecord() != null
                                        && mPatientInfoByMobileBean.getRecord().size() > 0) {
                                    String patientFlow = mPatientInfoByMobileBean.getRecord().get(0).getPatientFlow();
                                    bundle.putString("patientFlow", patientFlow);
                                    bundle.putString("mobile", phone);
                                    bundle.putString("verificationCode", verifyCode);
                                    startActivity(ForgotPasswordTwoActivity.class, bundle);
                                } else {
                                    // Any other outcome shows the server's own message and stays
                                    // on this page.
                                    showToasts(rspMsg);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        // The raw response body is shown as the toast text.
                        showToasts(response.body());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

}
