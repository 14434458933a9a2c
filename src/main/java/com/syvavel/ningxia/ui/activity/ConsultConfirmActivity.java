/*
 * Confirms an online consultation request with one doctor. Doctor details arrive in the launch
 * Bundle, and the patient's name, age and sex come from stored preferences; doBusiness shows both.
 * Tapping submit posts the stored ID card number and the doctor id. On rspCode 100 the returned
 * data bean is passed to ConsultSuccessActivity as "data"; otherwise the server message is shown.
 * A ConsultFinishEvent carrying "finish" closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.ConsultConfirmBean;
import com.syvavel.ningxia.event.ConsultFinishEvent;
import com.syvavel.ningxia.utils.AppUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线上会诊确认界面
 */
public class ConsultConfirmActivity extends SuperBaseActivity {
    private String docName;
    private String depName;
    private String hosName;
    /**
     * Not displayed on screen; used only as "docid" in the submit request.
     */
    private String docId;
    private String zhicheng;
    private String sittingPlace;//执业地点
    /**
     * Display labels filled once in doBusiness.
     */
    private TextView tv_name, tv_zhi_wu, tv_hos_name, tv_dep,mWorkPlace,mAge,mSex,mPatientName;
    private TextView mSubmit;
    private String name;
    private String age;
    private String sex;
    private Dialog dialog;

    /**
     * Main-thread subscriber; only the message "finish" closes the screen. It is active between
     * initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ConsultFinishEvent finishEvent) {
        if (finishEvent.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("确认信息");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen through the base class's finishActivity.
                finishActivity();
            }
        });
    }

    /**
     * 初始化传入数据
     */
    @Override
    public void initParms(Bundle parms) {
        docName = parms.getString("docName");
        depName = parms.getString("depName");
        hosName = parms.getString("hosName");
        docId = parms.getString("docId");
        zhicheng = parms.getString("zhicheng");
        sittingPlace = parms.getString("sittingPlace");
    }

    @Override
    public void initView(View view) {
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);//绑定
        dialog = AppUtils.getDialog(this, "正在加载...");
        tv_name = (TextView) $(R.id.tv_name);
        tv_zhi_wu = (TextView) $(R.id.tv_zhi_wu);
        tv_hos_name = (TextView) $(R.id.tv_hos_name);
        tv_dep = (TextView) $(R.id.tv_dep);
        mWorkPlace = (TextView)$(R.id.mWorkPlace);
        mAge = (TextView)$(R.id.mAge);
        mSex = (TextView)$(R.id.mSex);
        mPatientName = (TextView)$(R.id.mPatientName);
        mSubmit = (TextView) $(R.id.mSubmit);
        // The patient is read from the account's own keys (UserName, age, Sex), not from the
        // Family-prefixed keys used by the booking confirmation screen.
        name = (String) PreferenceUtil.get("UserName", "");
        age = (String) PreferenceUtil.get("age", "");
        sex = (String) PreferenceUtil.get("Sex", "");
    }

    @Override
    public void setListener() {
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mSubmit:
                //提交会诊
                consultConfirm();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        tv_name.setText(docName);
        tv_zhi_wu.setText(zhicheng);
        tv_dep.setText(depName);
        tv_hos_name.setText(hosName);
        mAge.setText(age);
        // "1" shows 男; every other value, including the "" default, shows 女.
        mSex.setText(sex.equals("1")?"男":"女");
        mPatientName.setText(name);
        mWorkPlace.setText("执业地点："+sittingPlace);
    }

    private void consultConfirm() {
        // Posts idnum and docid. The loading dialog is dismissed at the start of both callbacks,
        // so it never stays up after a reply or a failure.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // The ID card number is read from preferences at submit time, not when the screen is set
        // up.
        params.put("idnum", (String) PreferenceUtil.get("IdCardNumber", ""));
        params.put("docid", docId);
        String json = GsonUtils.toJson(params);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized"
                + "/consultation/submitConsultation").params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                ConsultConfirmBean bean = GsonUtils.fromJson(response.body(), ConsultConfirmBean.class);
                // Only code 100 opens the success screen; every other code just shows the server's
                // rspMsg.
                if (bean.getRspCode() == 100) {
                    ConsultConfirmBean.DataBean data = bean.getData();
                    Intent intent = new Intent(ConsultConfirmActivity.this, ConsultSuccessActivity.class);
                    intent.putExtra("data", data);
                    // This screen is not finished here, so it stays on the stack until the user
                    // goes back or a ConsultFinishEvent arrives.
                    startActivity(intent);
                } else {
                    showToasts(bean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                // Failure text is derived from the response body by ErrorsUtils.
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ConsultFinishEvent delivery to this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_consult_confirm_layout;
    }

    /**
     * The base-class state callbacks are left empty; progress and errors are handled by the dialog
     * and toasts in consultConfirm.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onLoad() {

    }
}
