/*
 * Runs the account registration screen. It collects the phone number, the SMS code, the password,
 * identity details and optional guardian details, and hands them to the GetRegisterCode presenter.
 * The presenter reports back through the view callbacks implemented here: onLoad, onDisMiss,
 * onEmpty and onError drive the progress dialog, success handles the SMS-code reply, and
 * registerSuccess handles the registration reply. An image captcha is loaded with Glide at start
 * and reloaded on tap. The SMS-code button is locked until a slide-to-verify SeekBar is dragged
 * fully to the right.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.RegisterBean;
import com.syvavel.ningxia.bean.VerifyCodeBean;
import com.syvavel.ningxia.mvp.persenter.GetRegisterCode;
import com.syvavel.ningxia.mvp.view.GetRegisterCodeView;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.view.VerificationCodeTextView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity<GetRegisterCode, GetRegisterCodeView>
        implements GetRegisterCodeView<RegisterBean>, SeekBar.OnSeekBarChangeListener {

    /**
     * et_verify_code holds the answer to the image captcha, while et_verification_code holds the
     * code sent by SMS; both are read when registering.
     */
    private EditText et_phone, et_verification_code, et_uname, et_pwd, et_check_pwd, et_realname, et_idcard, et_jianhuren, et_jianhurenid, et_verify_code;

    private Dialog dialog;
    private TextView tv_btn_text, tv_login_validate;
    private GetRegisterCode getRegisterCode;
    private TextView tv_to_login, tv_agreement, tv_yonghuxieyi, tv_yinsi;
    private Bundle bundle;
    /**
     * Null until the first successful SMS-code reply creates it, so onDestroy has to null-check it
     * before stopping the countdown.
     */
    private VerificationCodeTextView timer;
    private CheckBox ck_is_chicked;
    private CommonDialog mCommonDialog;
    private String phone;
    private LinearLayout ll_to_login, ll_agreement, mJianhuLayout;

    /**
     * Filled from the SMS-code reply in success.
     */
    private String verifyCode = "";

    private ImageView ivVerify;

    private SeekBar seekBarValidation;
    private TextView tv;

    /**
     * Time of the last accepted SMS-code request, used to drop repeat taps within 2000 ms;
     * starting at 0 lets the first tap always through.
     */
    private long lastClickTime = 0L;
    /**
     * Set only when the slider reaches its maximum, and cleared only when it is released short of
     * it; the SMS-code button checks this flag.
     */
    private boolean isValidation = false;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("注册");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_register;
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
        // Shared progress dialog, shown by onLoad and dismissed by onDisMiss, onEmpty, onError and
        // onDestroy.
        dialog = AppUtils.getDialog(this, "正在加载...");
        bundle = new Bundle();
        // The same instance is returned from initPresenter and used for both the register and the
        // SMS-code calls.
        getRegisterCode = new GetRegisterCode();
        tv_btn_text = $(R.id.tv_btn_text);
        et_phone = $(R.id.et_phone);
        et_verification_code = $(R.id.et_verification_code);
        et_uname = $(R.id.et_username);
        et_pwd = $(R.id.et_pwd);
        et_check_pwd = $(R.id.et_check_pwd);
        et_realname = $(R.id.et_realname);
        et_idcard = $(R.id.et_idcard);
        tv_login_validate = $(R.id.tv_login_validate);
        ll_to_login = $(R.id.ll_to_login);
        ck_is_chicked = $(R.id.ck_is_chicked);
        ll_agreement = $(R.id.ll_agreement);
        tv_to_login = $(R.id.tv_to_login);
        ll_agreement = $(R.id.ll_agreement);

        tv_agreement = $(R.id.tv_agreement);
        tv_yonghuxieyi = $(R.id.tv_yonghuxieyi);
        tv_yinsi = $(R.id.tv_yinsi);
        mJianhuLayout = $(R.id.mJianhuLayout);
        et_jianhuren = $(R.id.et_jianhuren);
        et_jianhurenid = $(R.id.et_jianhurenid);
        et_verify_code = $(R.id.et_verify_code);
        ivVerify = $(R.id.iv_verify);

        seekBarValidation = $(R.id.seek_bar_validation);
        seekBarValidation.setOnSeekBarChangeListener(this);

        tv = $(R.id.tv);

        // Shown by registerSuccess just before the screen closes itself.
        mCommonDialog = new CommonDialog(this, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.dialog_register_success_layout, Gravity.CENTER);

        // Loads the first captcha image as soon as the views exist.
        setVerifyCode("1");
    }

    /**
     * Builds the captcha URL with the given type as a query parameter and loads it into ivVerify.
     * The memory cache is skipped and the disk cache is disabled, so every call fetches a new
     * image even though the URL is unchanged. The captcha input is then cleared, because an answer
     * typed for the old image no longer applies.
     */
    private void setVerifyCode(String type) {

        String url = "http://203.0.113.10:9090/internet_visualized/auth/code?type=" + type;

        RequestOptions options = new RequestOptions()
                .error(R.mipmap.pic_nomore_small)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.pic_nomore_small)
                .centerCrop();
        Glide.with(this).load(url).apply(options).into(ivVerify);

        et_verify_code.setText("");
    }

    @Override
    public void setListener() {
        tv_btn_text.setOnClickListener(this);
        ivVerify.setOnClickListener(this);
        tv_login_validate.setOnClickListener(this);
        ll_to_login.setOnClickListener(this);
        ll_agreement.setOnClickListener(this);

        tv_yonghuxieyi.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);

        // Shows or hides the guardian fields while the ID number is typed, based on the age
        // DataUtil derives from it.
        et_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String idcard = s.toString().trim();
                // Fewer than 14 trimmed characters hides the section without asking DataUtil for
                // an age. With a derived age of 5 the section is shown; with an age of 6 or more
                // it is hidden.
                if (!TextUtils.isEmpty(idcard) && idcard.length() >= 14) {
                    int age = DataUtil.getPersonAgeFromIdCard(idcard);
                    if (age < 6) {
                        mJianhuLayout.setVisibility(View.VISIBLE);
                    } else {
                        mJianhuLayout.setVisibility(View.GONE);
                    }
                } else {
                    mJianhuLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_text:// 注册按钮
                String verify_code = et_verify_code.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                String code = et_verification_code.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String check_pwd = et_check_pwd.getText().toString().trim();
                String realname = et_realname.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();
                String jianhuren = et_jianhuren.getText().toString().trim();
                String jianhurenid = et_jianhurenid.getText().toString().trim();
                // The agreement checkbox is the only condition checked here; every field is passed
                // on as typed, including empty ones.
                if (ck_is_chicked.isChecked()) {
                    getRegisterCode.register(phone,
                            code,
                            pwd,
                            check_pwd,
                            realname,
                            idcard,
                            jianhuren,
                            jianhurenid,
                            verify_code);
                } else {
                    showToasts("请阅读勾选用户协议");
                }
                break;
            case R.id.tv_login_validate://获取验证码
                // Returning at this point also skips the throttle below, so a rejected tap does
                // not update lastClickTime.
                if (!isValidation) {
                    Toast.makeText(RegisterActivity.this, "请先拖动滑块验证", Toast.LENGTH_SHORT).show();
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // Example: an accepted tap at 10000 ms makes a tap at 11500 ms do nothing
                // (difference 1500), while a tap at 12001 ms is accepted. Ignored taps give no
                // feedback.
                if (currentTime - lastClickTime > 2000) {
                    lastClickTime = currentTime;
                    phone = et_phone.getText().toString().trim();
                    // The reply arrives through success(String), which starts the countdown.
                    getRegisterCode.getRegisterCode(phone, "A");

                }

                break;
            case R.id.iv_verify: // 验证码

                setVerifyCode("1");

                break;

            case R.id.ll_to_login://去登录

                finish();

                break;
            case R.id.ll_agreement:

                // Tapping anywhere on the agreement row flips the checkbox.
                if (ck_is_chicked.isChecked()) {

                    ck_is_chicked.setChecked(false);

                } else {

                    ck_is_chicked.setChecked(true);

                }

                break;
            case R.id.tv_yonghuxieyi:

                // The same bundle is reused for both agreement links, so the "type" key is simply
                // overwritten with the link tapped last.
                bundle.putString("type", "yonghu");

                startActivity(XieyiActivity.class, bundle);

                break;

            case R.id.tv_yinsi:

                bundle.putString("type", "yinsi");

                startActivity(XieyiActivity.class, bundle);

                break;
        }

    }

    @Override
    public void registerSuccess(RegisterBean data) {
        // A reply code of 501 or 502 shows the server message, logs the user out and skips the
        // success dialog.
        if (data.getRspCode() == 501 || data.getRspCode() == 502) {
            showToasts(data.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
            return;
        }
        mCommonDialog.show();
        // Leaves the success dialog visible for 2000 ms, then closes the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        // Stops the countdown animation on tv_login_validate when the screen is torn down.
        if (timer != null) {
            timer.stopAnim();
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Colours only the "立即登录" part of the login prompt by rendering it as HTML.
        tv_to_login.setText(Html.fromHtml("已有帐号?<font color='#09cb97'>立即登录</font>"));
    }

    @Override
    public Context getContext() {
        return null;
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
    public void success(String data) {

        // Clears any previously typed SMS code, whatever the reply turns out to be.
        et_verification_code.setText("");

        VerifyCodeBean bean = GsonUtils.fromJson(data, VerifyCodeBean.class);

        // If the JSON cannot be parsed or has no data object, nothing else happens: no countdown
        // starts and no toast is shown.
        if (bean != null && bean.getData() != null) {
            if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                showToasts(bean.getRspMsg());
                DataUtil.loginOut(BaseApplication.getInstance());
                return;
            }
            // A new countdown is created on each successful reply. It counts 60 on the SMS button,
            // which keeps that button from being used again too soon.
            timer = new VerificationCodeTextView(RegisterActivity.this);
            timer.setCount(60);
            timer.startAnim(tv_login_validate);
            showToast("验证码已发送到您的手机请注意查收!");
            verifyCode = bean.getData().getVerificationCode();
        }
    }

    @Override
    public void onDisMiss() {
        dialog.dismiss();
    }


    @Override
    public void onEmpty() {
        dialog.dismiss();
    }

    /**
     * 绑定P层
     *
     * @return
     */
    @Override
    public GetRegisterCode initPresenter() {
        return getRegisterCode;
    }

    @Override
    public void showToast(String msg) {
        showToasts(msg);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Example with a maximum of 100: reaching 100 sets isValidation and shows "验证成功". Dragging
        // back to 90 only hides the label; the flag stays true until the thumb is released.
        if (seekBar.getProgress() == seekBar.getMax()) {
            isValidation = true;
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.WHITE);
            tv.setText("验证成功");

        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb anywhere short of the maximum clears isValidation, snaps the bar
        // back to 0 and shows the grey hint again. Releasing at the maximum leaves the verified
        // state in place.
        if (seekBar.getProgress() != seekBar.getMax()) {
            isValidation = false;
            seekBar.setProgress(0);
            seekBar.setThumb(getResources().getDrawable(R.drawable.thumb));
            seekBar.setThumbOffset(0);
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.GRAY);
            tv.setText("请按住滑块，拖动到最右边");
        }
    }
}
