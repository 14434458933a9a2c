/*
 * Lets a signed-in user change their password: initView loads the stored phone and patientFlow
 * from preferences and finds the three input fields, and widgetClick validates the inputs when the
 * button is tapped. Only then does changePwd send the MD5 hashes of the old and new passwords to
 * the server. The response either closes the screen and broadcasts a ChangePwdEvent, logs the user
 * out, or shows the server's message. The loading dialog is shared state, shown before the request
 * and dismissed in both callbacks.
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
import com.syvavel.ningxia.event.ChangePwdEvent;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MD5Utils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:修改密码
 */

public class ChangePwdActivity extends SuperBaseActivity {


    /**
     * Inputs for the current password, the new password and its confirmation, read only when the
     * submit button is tapped.
     */
    private EditText mOriginalPwd, register_et_password, register_et_password_again;
    private String mobile, oldPwd, passWord, passwordAgain, patientFlow;
    private TextView tv_btn_text;

    /**
     * Loading dialog created in initView, so initView must run before changePwd can show it.
     */
    private Dialog dialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_change_pwd_layout;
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
        patientFlow = new Bundle().getString("patientFlow");
        dialog = AppUtils.getDialog(this, "加载中...");
        mobile = (String) PreferenceUtil.get("Phone", "");
        // Read from preferences with an empty-string default, so the request still carries both
        // keys when nothing was stored; this value replaces the one set two lines above.
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        tv_btn_text = $(R.id.tv_btn_text);
        mOriginalPwd = $(R.id.mOriginalPwd);
        register_et_password = $(R.id.register_et_password);
        register_et_password_again = $(R.id.register_et_password_again);
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("修改密码");
        // The toolbar back icon just closes the screen without saving anything.
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setListener() {
        // The activity itself is the click listener; taps on the submit button arrive in
        // widgetClick.
        tv_btn_text.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_text:
                // Each value is trimmed, so leading and trailing spaces are ignored in both the
                // checks and the hash.
                oldPwd = mOriginalPwd.getText().toString().trim();
                passWord = register_et_password.getText().toString().trim();
                passwordAgain = register_et_password_again.getText().toString().trim();

                if (TextUtils.isEmpty(oldPwd)) {
                    showToasts("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(passWord)) {
                    showToasts("请输入新密码");
                    return;
                }
                // True when the new password holds at least one character from the listed ASCII or
                // full-width punctuation set, or a space, tab or line break. After trimming,
                // whitespace only counts when it sits inside the text.
                boolean matcher = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t").matcher(passWord).find();
                // Requires 8 to 16 characters in total, with at least one digit, one lowercase and
                // one uppercase letter. For example, "Abcdef1!" passes both checks, while
                // "Abcdefg1" fails the special-character check.
                boolean matches = passWord.matches("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,16}$");
                if (!matcher || !matches) {
                    showToasts("密码为8-16为大小写字母+数字+特殊字符");
                    return;
                }
                // The confirmation is checked only after the new password has passed the format
                // rules.
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToasts("请再次输入密码");
                    return;
                }
                if (!passWord.equals(passwordAgain)) {
                    showToasts("两次密码不一致,请重新输入");
                    return;
                }
                // Only the hashed values go into the request map.
                changePwd(MD5Utils.md5Code(oldPwd), MD5Utils.md5Code(passWord));
                break;
        }

    }

    private void changePwd(String oldPwd, String newPwd) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("oldPassword", oldPwd);
        map.put("newPassword", newPwd);
        map.put("patientFlow", patientFlow);
        // The map is serialised to JSON and handed to HttpParamsUtils, which builds the actual
        // POST parameters from it.
        String result = GsonUtils.toJson(map);
        HttpParams httpParams = HttpParamsUtils.httpEncryptParamsUtils(result);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/updatePassword")
                .tag("img")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        // Code 100 means success: the event lets subscribers react to the change
                        // before this screen closes.
                        if (bean.getRspCode() == 100) {
                            showToasts("修改成功");
                            EventBus.getDefault().post(new ChangePwdEvent("changePwd"));
                            finish();
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            //token 无效、会话过期，重新登陆
                            showToasts(bean.getRspMsg());
                            // Codes 501 and 502 trigger a logout through the application-wide
                            // context.
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Dismissing here as well keeps the dialog from staying up after a network
                        // or server failure.
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * These base-class hooks are left empty; this screen does all its work in initView,
     * widgetClick and changePwd.
     */
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public Context getContext() {
        return null;
    }

}
