/*
 * Runs a login screen with two modes: a password login, and a phone login that needs an image
 * captcha, a slider check and an SMS code. The string field type ("0" for password, "1" for phone)
 * is set by the two tab buttons, and widgetClick reads it to choose what it passes to
 * LoginPersenter.login. The presenter answers through the LoginView callbacks, and getDate then
 * stores the returned profile in PreferenceUtil, posts login events on EventBus and opens the next
 * screen. A shared Dialog field is created before each request and closed by whichever callback
 * ends it. The SMS request goes straight through OkGo rather than through the presenter.
 */
package com.syvavel.ningxia.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.bean.LoginBean;
import com.syvavel.ningxia.bean.VerifyCodeBean;
import com.syvavel.ningxia.event.HeaderEvent;
import com.syvavel.ningxia.event.IMEvent;
import com.syvavel.ningxia.event.SelectTabEvent;
import com.syvavel.ningxia.mvp.persenter.LoginPersenter;
import com.syvavel.ningxia.mvp.view.LoginView;
import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.ui.view.PowerfulEditText;
import com.syvavel.ningxia.ui.view.VerificationCodeTextView;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MD5Utils;
import com.syvavel.ningxia.utils.PassWordUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves as the BaseActivity host, as the LoginView the presenter calls back, and as
 * the slider's listener, so all login state lives in these fields.
 */
public class LoginActivity extends BaseActivity<LoginPersenter, LoginView> implements LoginView<LoginBean>, SeekBar.OnSeekBarChangeListener{


    private PowerfulEditText et_username, et_phone, et_verification_code;
    private EditText et_password, et_verify_code;
    private CheckBox sh_is_show;
    private Dialog dialog;
    /**
     * Hold the trimmed input read at the moment a request is sent.
     */
    private String username,phoneTwo;
    private String password;
    /**
     * Set to "0" by initView and the password tab, and to "1" by the phone tab; getDate reads it
     * again after the response to decide whether to store the password hash and which screen to
     * open.
     */
    private String type = "0";
    private ScrollView mScroll;
    private LinearLayout mContent;
    private LinearLayout mLogo, btn_login;
    private LoginPersenter loginPersenter;
    private int screenHeight = 0;
    /**
     * A third of the screen height; a layout change bigger than this is treated as the soft
     * keyboard opening or closing.
     */
    private int keyHeight = 0;
    private float scale = 0.6f;
    private TextView btnPwdLogin,btnFastLogin;
    /**
     * Strength label from PassWordUtils for the last password login, compared against the weak
     * label in getDate.
     */
    private String msg;
    private TextView btnRegister;
    private TextView login_tv_forget, tv_login_validate;
    private int height = 0;
    /**
     * Read from the launch bundle; it decides which tab the back button selects.
     */
    private String jump;
    private LinearLayout mTitleLayout, ll_password_login, ll_phone_login;
    private ImageView mLogoImg, ivVerify;
    /**
     * Time of the last SMS request actually sent, used for a 2000 ms throttle.
     */
    private long lastClickTime = 0;
    private VerificationCodeTextView timer;
    /**
     * Code returned by the SMS request; the phone login compares the typed code against it.
     */
    private String verifyCode = "";
    private SeekBar seekBarValidation;
    private TextView tv;
    /**
     * Becomes true only when the slider reaches its maximum, and false again when it is released
     * short of it.
     */
    private boolean isValidation = false;
    private ProgressBar progress_bar;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("登录");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only "index" and "mine" post a SelectTabEvent; a null or other value just
                // finishes the screen.
                if (!TextUtils.isEmpty(jump) && jump.equals("index")) {
                    EventBus.getDefault().post(new SelectTabEvent("index"));
                } else if (!TextUtils.isEmpty(jump) && jump.equals("mine")) {
                    EventBus.getDefault().post(new SelectTabEvent("mine"));
                }
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Without extras parms is null and jump stays null.
        if(parms != null){

            jump = parms.getString("jump");
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(View view) {
        // initPresenter returns this same field, so it yields null if it is called before initView
        // runs.
        loginPersenter = new LoginPersenter();
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // For example, a 1920-pixel-high screen gives a keyHeight of 640.
        keyHeight = screenHeight / 3;
        mScroll = (ScrollView) $(R.id.mScroll);
        mContent = (LinearLayout) $(R.id.mContent);
        mLogo = (LinearLayout) $(R.id.mLogo);
        et_username = $(R.id.et_username);
        et_password =  $(R.id.et_password);
        sh_is_show = $(R.id.sh_is_show);
        btnRegister = $(R.id.btn_register);
        btnPwdLogin =  $(R.id.btn_pwd_login);
        btnFastLogin =  $(R.id.btn_fast_login);
        mTitleLayout =  $(R.id.mTitleLayout);
        mLogoImg =  $(R.id.mLogoImg);
        ivVerify = $(R.id.iv_verify);
        btn_login =  $(R.id.btn_login);
        login_tv_forget = $(R.id.login_tv_forget);
        ll_password_login = $(R.id.ll_password_login);
        //获取快捷登录相关id
        et_phone = $(R.id.et_phone);
        et_verify_code = $(R.id.et_verify_code);
        et_verification_code = $(R.id.et_verification_code);
        tv_login_validate = $(R.id.tv_login_validate);
        ll_phone_login = $(R.id.ll_phone_login);
        progress_bar =$(R.id.progress_bar);
        seekBarValidation = $(R.id.seek_bar_validation);
        seekBarValidation.setOnSeekBarChangeListener(this);
        tv = $(R.id.tv);
        // Places the cursor after any text already in the field.
        int postion = et_password.getText().toString().length();
        et_password.setSelection(postion);
        // Starts on the password tab, matching type "0" set just below.
        btnPwdLogin.setBackgroundResource(R.drawable.background_left_blue);
        btnFastLogin.setBackgroundResource(R.drawable.background_right_white);
        btnPwdLogin.setTextColor(getResources().getColor(R.color.white));
        btnFastLogin.setTextColor(getResources().getColor(R.color.black_3));
        ll_password_login.setVisibility(View.VISIBLE);
        ll_phone_login.setVisibility(View.GONE);
        type = "0";
    }

    @Override
    public void initDate() {
    }

    @Override
    public void setListener() {
        // The switch in widgetClick handles each of these view ids.
        btn_login.setOnClickListener(this);
        login_tv_forget.setOnClickListener(this);
        tv_login_validate.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnPwdLogin.setOnClickListener(this);
        btnFastLogin.setOnClickListener(this);
        ivVerify.setOnClickListener(this);

        /**
         * 设置密码不支持复制和粘贴
         */
        et_password.setLongClickable(false);
        et_password.setTextIsSelectable(false);
        // Checked shows the password as plain text and unchecked masks it; the cursor is moved
        // back to the end after each input type change.
        sh_is_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked)
                {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else
                {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                int postion = et_password.getText().toString().length();
                et_password.setSelection(postion);
            }
        });
        // Returning true consumes every touch, so the ScrollView never scrolls by dragging; the
        // form only moves through the translation animation below.
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //true禁止scrollview冲突
                return true;
            }
        });
        mScroll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {


                // Zero bottoms are skipped so the first layout pass is ignored. Example with
                // keyHeight 640: if the bottom shrinks from 1800 to 1000 (a drop of 800) and
                // mContent's bottom is 1200, dist is 200, so the form slides up 200 px over 300 ms
                // and the logo is scaled down.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    int dist = mContent.getBottom() - bottom;
                    if (dist > 0) {
                        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(mContent, "translationY", 0.0f, -dist);
                        mAnimatorTranslateY.setDuration(300);
                        mAnimatorTranslateY.setInterpolator(new LinearInterpolator());
                        mAnimatorTranslateY.start();
                        AppUtil.zoomIn(mLogo, scale, dist);
                    }

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    if ((mContent.getBottom() - oldBottom) > 0) {
                        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(mContent, "translationY", mContent.getTranslationY(), 0);
                        mAnimatorTranslateY.setDuration(300);
                        mAnimatorTranslateY.setInterpolator(new LinearInterpolator());
                        mAnimatorTranslateY.start();
                        AppUtil.zoomOut(mLogo, scale);
                    }

                }
            }
        });

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                AppUtil.hideSoftInput(this);
                // The dialog is shown before any check runs, so every early return must dismiss
                // it.
                dialog = AppUtils.getDialog(this, "登录中...");
                dialog.show();
                // Phone mode: the typed SMS code must match verifyCode, and the captcha text is
                // sent together with the "02" login kind.
                if(type.equals("1")) {
                    String code = et_verify_code.getText().toString().trim();
                    String p = et_verification_code.getText().toString().trim();
                    if(!p.equals(verifyCode)){
                        dialog.dismiss();
                        showToast("您所填写的验证码不正确");
                        return;
                    }
                    phoneTwo = et_phone.getText().toString().trim();
                    loginPersenter.login(phoneTwo,"","02",verifyCode,code);
                }else {
                    // Password mode: the strength is worked out before the request, so msg is
                    // already set when getDate runs.
                    PassWordUtils rule = new PassWordUtils();
                    username = et_username.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    msg = rule.passwordStrong(password);
                    loginPersenter.login(username, password, "01","","");
                }
                break;
            case R.id.btn_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.login_tv_forget:

                // Tells the forgot-password screen it was opened from login.
                Bundle bundle = new Bundle();
                bundle.putString("page","login");
                startActivity(ForgotPasswordActivity.class, bundle);
                break;
            case R.id.btn_pwd_login:
                btnPwdLogin.setBackgroundResource(R.drawable.background_left_blue);
                btnFastLogin.setBackgroundResource(R.drawable.background_right_white);
                btnPwdLogin.setTextColor(getResources().getColor(R.color.white));
                btnFastLogin.setTextColor(getResources().getColor(R.color.black_3));
                ll_password_login.setVisibility(View.VISIBLE);
                ll_phone_login.setVisibility(View.GONE);
                type = "0";
                break;
            case R.id.btn_fast_login:
                btnPwdLogin.setBackgroundResource(R.drawable.background_left_white);
                btnFastLogin.setBackgroundResource(R.drawable.background_right_blue);
                btnFastLogin.setTextColor(getResources().getColor(R.color.white));
                btnPwdLogin.setTextColor(getResources().getColor(R.color.black_3));
                ll_password_login.setVisibility(View.GONE);
                ll_phone_login.setVisibility(View.VISIBLE);
                type = "1";
                // Entering phone mode loads a new captcha image and clears the captcha field.
                setVerifyCode("2");
                break;
            case R.id.iv_verify:
                setVerifyCode("2");
                break;
            case R.id.tv_login_validate://验证码
                // The slider check must pass first. Then a click within 2000 ms of the last
                // accepted one is dropped; for example, clicks at 10000 and 11500 ms send only one
                // request. The dialog is created even when a click is dropped, but it is only
                // shown in requestVerifyCode.
                if(!isValidation) {
                    showToast("请先滑动滑块验证");
                    return;
                }
                dialog = AppUtils.getDialog(this, "正在加载...");
                long nowTime2 = System.currentTimeMillis();
                if (nowTime2 - lastClickTime > 2000) {
                    lastClickTime = nowTime2;
                    phoneTwo = et_phone.getText().toString().trim();
                    requestVerifyCode(phoneTwo, "C");
                }
                break;
        }
    }

    /**
     * The parameter type shadows the type field. Memory and disk caching are both off, so each
     * call fetches a new captcha image, and the typed captcha is cleared so it cannot be used
     * against the new image.
     */
    private void setVerifyCode(String type){
        String path = "http://203.0.113.10:9090/internet_visualized/auth/code?type=" + type;
        //将服务器返回的byte[]数组转换为bitmap
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.pic_nomore_small)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.pic_nomore_small)
                .centerCrop();
        Glide.with(this)
                .load(path)
                .apply(options)
                .into(ivVerify);
        et_verify_code.setText("");
    }

    private void requestVerifyCode(String phone, String bizCode) {

        // Needs dialog to have been assigned by the caller, because this line shows it without a
        // null check.
        dialog.show();
        HashMap<String, Object> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("mobile", phone);
        objectObjectHashMap.put("bizCode", bizCode);
        // The map is turned into JSON and passed through HttpParamsUtils.httpEncryptParamsUtils
        // before it becomes the POST parameters; the request is tagged "img".
        HttpParams params = HttpParamsUtils.httpEncryptParamsUtils(GsonUtils.toJson(objectObjectHashMap));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/sms/getSmsVerifyCode").tag("img").params(params).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                String body = response.body();
                // The typed SMS code is cleared on every successful response, whatever its result.
                et_verification_code.setText("");
                VerifyCodeBean verifyCodeBean = GsonUtils.fromJson(body, VerifyCodeBean.class);
                if (verifyCodeBean != null) {
                    // Any of these five response codes shows the server message and logs out
                    // through DataUtil.
                    if (verifyCodeBean.getRspCode() == 501 || verifyCodeBean.getRspCode() == 502 || verifyCodeBean.getRspCode() == 503 || verifyCodeBean.getRspCode() == 504 || verifyCodeBean.getRspCode() == 400) {
                        showToasts(verifyCodeBean.getRspMsg());
                        DataUtil.loginOut(BaseApplication.getInstance());
                    } else if (verifyCodeBean.getData() != null) {
                        AppUtil.hideSoftInput(LoginActivity.this);
                        timer = new VerificationCodeTextView(LoginActivity.this);
                        timer.setCount(60);
                        timer.startAnim(tv_login_validate);
                        showToast("验证码已发送到您的手机请注意查收!");
                        verifyCode = verifyCodeBean.getData().getVerificationCode();
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                // The dialog is closed and the error body is turned into a message by ErrorsUtils.
                super.onError(response);
                dialog.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });

    }

    @Override
    public LoginPersenter initPresenter() {
        return loginPersenter;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown animation and cancels an open dialog so neither outlives the screen.
        super.onDestroy();
        if(timer != null)
            timer.stopAnim();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void getDate(LoginBean mData) {
        // Codes 501 and 502 end in a logout. Any other code with null data shows the server
        // message and stops, and nothing is stored.
        if (mData.getRspCode() == 501 || mData.getRspCode() == 502) {
            showToasts(mData.getRspMsg());
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            LoginBean.DataBean data = mData.getData();
            if (data == null) {
                showToast(mData.getRspMsg());
                return;
            }
            
            //把患者信息存入键值对
            if(data != null && !TextUtils.isEmpty(data.getPatientId())) {
                PreferenceUtil.put("patientId", data.getPatientId());
                PreferenceUtil.put("FamilyPatientId", data.getPatientId());
            }
            if(data.getName() != null) {
                PreferenceUtil.put("UserName", data.getName());
                PreferenceUtil.put("FamilyName",data.getName());
            }

            if(data.getUserName()!=null){
                PreferenceUtil.put("account", data.getUserName());
            }
            if (!TextUtils.isEmpty(data.getToken())){
                PreferenceUtil.put("token",data.getToken());
            }
            if (type=="0"){
                PreferenceUtil.put("PassWord",MD5Utils.md5Str(password));
            }
            PreferenceUtil.put("patientFlow", data.getPatientFlow());
            PreferenceUtil.put("FamilyFlow", data.getPatientFlow());
            Log.e("PatientFlow----->", String.valueOf(data.getPatientFlow()));
            List<String> flow = new ArrayList<String>();
            flow.add(data.getPatientFlow());

            PreferenceUtil.put("Phone", data.getMobile());
            PreferenceUtil.put("FamilyPhone", data.getMobile());

            if(data.getIdcardNumber() != null) {
                PreferenceUtil.put("IdCardNumber", data.getIdcardNumber());
                PreferenceUtil.put("FamilyIdCard", data.getIdcardNumber());
                Log.e("登录信息--------->",data.getIdcardNumber());
            }
            if(data.getSex() != null) {
                PreferenceUtil.put("Sex", data.getSex());
                PreferenceUtil.put("FamilySex", data.getSex());
            }

            if(data.getAge() != null){
                PreferenceUtil.put("age", data.getAge());
                PreferenceUtil.put("FamilyAge", data.getAge());
            }

            if(data.getHeadUrl() != null){
                PreferenceUtil.put("Photo", data.getHeadUrl());
            }
            if(data.getBirthday() != null){
                PreferenceUtil.put("Birthday", data.getBirthday());
            }
            // Marks the session for automatic login.
            PreferenceUtil.put("IsAuto","1");
            if(data.getCertification() != null) {
                PreferenceUtil.put("isAuthentication", data.getCertification());
            }
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // Posted only after every preference is written, so subscribers can read the new
            // values.
            EventBus.getDefault().post(new IMEvent("imlogin"));
            EventBus.getDefault().post(new HeaderEvent("login"));
            // After a password login with a weak strength label, the user is sent to
            // ChangePwdActivity with patientFlow instead of MainActivity; phone logins always go
            // to MainActivity.
            if(type.equals("0")){
                if (msg.equals("弱")){
                    Toast.makeText(this, "请前往修改密码【大写英文+小写英文+数字】格式", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putString("patientFlow",data.getPatientFlow());
                    startActivity(ChangePwdActivity.class,bundle);
                }else{
                    startActivity(new Intent(this, MainActivity.class));
                }
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
            // Removes the login screen from the back stack once the next screen is started.
            finish();

        }

    }

    @Override
    public void showToast(String msg) {
        // Dismissing first means any message from the presenter also ends the loading state;
        // getDate uses this for a response with no data.
        if (dialog != null){
            dialog.dismiss();
        }
        showToasts(msg);
    }

    @Override
    public void onError(String msg) {
        if (dialog != null){
            dialog.dismiss();
        }
        showToasts(msg);
    }

    @Override
    public void onLoad() {
        // Shows the dialog created by the most recent click.
        dialog.show();
    }

    @Override
    public void onDisMiss() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onEmpty() {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        // Only progress equal to the maximum marks the check as passed. Any lower value hides the
        // label but leaves isValidation as it is; onStopTrackingTouch does the reset.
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

        // Releasing short of the maximum clears the pass, snaps the slider back to 0 and shows the
        // drag hint in gray.
        if (seekBar.getProgress() != seekBar.getMax()) {
            isValidation = false;
            seekBar.setProgress(0);
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(Color.GRAY);
            tv.setText("请按住滑块，拖动到最右边");
        }

    }
}
