/*
 * Shows the result of a submitted consultation from the ConsultConfirmBean.DataBean passed in the
 * "data" extra, and offers three actions: complete the illness details, open the consultation
 * chat, or finish. The activity registers on the default EventBus in initView and unregisters in
 * onDestroy. The finish button does not close the screen directly. It posts a ConsultFinishEvent,
 * and onFinishEvent closes the activity when that event's message is "finish".
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.ConsultConfirmBean;
import com.syvavel.ningxia.event.ConsultFinishEvent;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 咨询成功页
 */

public class ConsultSuccessActivity extends SuperBaseActivity {
    private TextView mComplete;
    private TextView mResult;
    private TextView tv_ke_shi;
    private TextView mConsult;
    private TextView tv_doctor;
    private TextView mWorkPlace;
    private TextView tv_patient;
    private TextView tv_idnum;
    private TextView tv_phone;
    private TextView mFinishPage;//完 成
    private Bundle bundle;
    /**
     * Consultation summary read from the intent. It stays null when the "data" extra is absent,
     * and then doBusiness leaves every summary field as laid out.
     */
    private ConsultConfirmBean.DataBean mBean;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("咨询成功");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_consult_success_layout;
    }

    @Override
    public void initParms(Bundle parms){}

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // This registration is paired with the unregister in onDestroy. Without it, onFinishEvent
        // would never receive the event that the finish button posts.
        EventBus.getDefault().register(this);
        bundle = new Bundle();
        mBean = (ConsultConfirmBean.DataBean) getIntent().getSerializableExtra("data");
        mComplete = (TextView) $(R.id.mComplete);
        tv_ke_shi = (TextView) $(R.id.tv_ke_shi);
        tv_doctor = (TextView) $(R.id.tv_doctor);
        tv_doctor = (TextView) $(R.id.tv_doctor);
        mResult = (TextView) $(R.id.mResult);
        mWorkPlace = (TextView) $(R.id.mWorkPlace);
        mConsult = (TextView) $(R.id.mConsult);
        tv_patient = (TextView) $(R.id.tv_patient);
        tv_idnum = (TextView) $(R.id.tv_idnum);
        tv_phone = (TextView) $(R.id.tv_phone);
        mFinishPage = (TextView) $(R.id.mFinishPage);
    }

    @Override
    public void setListener() {
        mComplete.setOnClickListener(this);
        mConsult.setOnClickListener(this);
        mFinishPage.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            // The braces give this intent its own scope, so the next case can declare a variable
            // also named intent. The consult flow id travels under the "reservecode" key, next to
            // the fixed tags page "consult", resType "1" and doType "01".
            case R.id.mComplete: {//完善病情
                Intent intent = new Intent(this, PerfectIllnessStateActivity.class);
                intent.putExtra("page", "consult");
                intent.putExtra("resType", "1");
                intent.putExtra("doType", "01");
                intent.putExtra("reservecode", mBean.getConsultFlow());
                startActivity(intent);
                break;
            }
            case R.id.mConsult://发起聊天
                // Opens the chat for this consultation, tagged type "zixun", with the flow id, the
                // doctor's id and name, and the patient name from the same bean.
                Intent intent = new Intent(this, CommonChatActivity.class);
                intent.putExtra("type", "zixun");
                intent.putExtra("consultFlow", mBean.getConsultFlow());
                intent.putExtra("docId", mBean.getDocid());
                intent.putExtra("name", mBean.getPatientName());
                intent.putExtra("docname", mBean.getDocname());
                startActivity(intent);
                break;
            case R.id.mFinishPage://完 成
                // Posting the event, rather than calling finish, closes every subscriber
                // registered for ConsultFinishEvent, this activity included through onFinishEvent.
                EventBus.getDefault().post(new ConsultFinishEvent("finish"));
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Each field falls back to the placeholder "暂无" when its value is null or empty, because
        // TextUtils.isEmpty covers both. The work place always shows the placeholder.
        if (mBean != null) {
            mResult.setText("提交成功");
            tv_ke_shi.setText(TextUtils.isEmpty(mBean.getDepname()) ? "暂无" : mBean.getDepname());
            tv_doctor.setText(TextUtils.isEmpty(mBean.getDocname()) ? "暂无" : mBean.getDocname());
            mWorkPlace.setText("暂无");
            tv_patient.setText(TextUtils.isEmpty(mBean.getPatientName()) ? "暂无" : mBean.getPatientName());
            tv_idnum.setText(TextUtils.isEmpty(mBean.getPatientIdnum()) ? "暂无" : mBean.getPatientIdnum());
            tv_phone.setText(!TextUtils.isEmpty(mBean.getPatientMobile()) ? mBean.getPatientMobile() : "暂无");
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs finish on the UI thread even if the event is posted from elsewhere.
     * Only the exact message "finish" closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ConsultFinishEvent event) {
        String message = event.getMessage();
        if (message.equals("finish")) {
            finish();
        }
    }
}
