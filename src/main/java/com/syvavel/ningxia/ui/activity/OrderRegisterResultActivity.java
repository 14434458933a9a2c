/*
 * Shows the outcome of a registration, appointment or online consultation booking from values
 * passed in the launch bundle. initParms copies the bundle strings into fields, and doBusiness
 * then chooses success or failure wording, the icon and which sections are visible. That relies on
 * initToolbar having stored mHelper and on initView having found every view first. The toolbar
 * back button and the system back key both post FinishEvent and SelectWenzhenEvent before closing.
 * The finish button instead posts a sticky SelectInquireEvent and opens MainActivity.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.event.SelectInquireEvent;
import com.syvavel.ningxia.event.SelectWenzhenEvent;
import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

public class OrderRegisterResultActivity extends SuperBaseActivity {
    /**
     * Kept from initToolbar so that doBusiness can set the title later, once the result is known.
     */
    private ToolbarHelper mHelper;
    private ImageView mImage;
    private TextView mResult, mJiuzhenKey, mJiuzhenValue, mResultTip, tv_ke_shi, tv_doctor, tv_time,
            tv_ordernum, tv_money, tv_patient, tv_idnum, tv_phone, mFinishPage;
    private LinearLayout mBottomLayout;
    private View mLineView;
    private RelativeLayout mPayMethodLayout;

    private Bundle bundle;
    private String result;
    private String depName;
    private String docName;
    private String date;
    private String time;
    private String money;
    private String patientName;
    private String idNum;
    private String phone;
    private String hosNo;
    private String reservecode;
    /**
     * A non-empty value selects the consultation wording in doBusiness. "2" and "3" pick the
     * consultation type label.
     */
    private String visitType;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        this.mHelper = toolbarHelper;
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are posted before finish(), the same as in onBackPressed, so the two
                // exits notify listeners the same way.
                EventBus.getDefault().post(new FinishEvent("finish"));
                EventBus.getDefault().post(new SelectWenzhenEvent("wenzhen"));
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_order_register_result_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        bundle = new Bundle();
        // Bundle.getString returns null for a missing key. When visitType is empty, date must be
        // present, because doBusiness calls date.equals on it without a null check.
        this.date = parms.getString("date");
        this.time = parms.getString("time");
        this.depName = parms.getString("depName");
        this.docName = parms.getString("docName");
        this.money = parms.getString("money");
        this.date = parms.getString("date");
        this.patientName = parms.getString("patientName");
        this.idNum = parms.getString("idNum");
        this.phone = parms.getString("phone");
        this.result = parms.getString("result");
        this.hosNo = parms.getString("hosNo");
        this.reservecode = parms.getString("reservecode");
        this.visitType = parms.getString("visitType");
    }

    @Override
    public void initView(View view) {
        mImage = $(R.id.mImage);
        mResult = $(R.id.mResult);
        mResultTip = $(R.id.mResultTip);
        tv_ke_shi = $(R.id.tv_ke_shi);
        tv_doctor = $(R.id.tv_doctor);
        tv_time = $(R.id.tv_time);
        tv_ordernum = $(R.id.tv_ordernum);
        tv_money = $(R.id.tv_money);
        tv_patient = $(R.id.tv_patient);
        tv_idnum = $(R.id.tv_idnum);
        tv_phone = $(R.id.tv_phone);
        mFinishPage = $(R.id.mFinishPage);
        mBottomLayout = $(R.id.mBottomLayout);
        mLineView = $(R.id.mLineView);
        mPayMethodLayout = $(R.id.mPayMethodLayout);
        mJiuzhenKey = $(R.id.mJiuzhenKey);
        mJiuzhenValue = $(R.id.mJiuzhenValue);
    }

    @Override
    public void setListener() {
        // The activity is its own click listener, and widgetClick handles the click.
        mFinishPage.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mFinishPage:
                // The event is posted as sticky, so a subscriber that registers after MainActivity
                // starts still receives it.
                EventBus.getDefault().postSticky(new SelectInquireEvent("guahao"));
                startActivity(MainActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only the exact string "success" counts as success; null or any other value shows the
        // failure layout.
        if (result != null && result.equals("success")) {
            mImage.setImageResource(R.mipmap.take_success);
            mResultTip.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(visitType)) {
                mResult.setText("预约成功");
                mHelper.setTitle("预约成功及提示");
                mResultTip.setText(Html.fromHtml("本次咨询为在线咨询，医生将在<font color='#00a5ff'>" + time + "</font>接诊" +
                        "，请提前做好就诊准备。"));
                // Consultations hide the payment method row and its divider; the registration
                // branch shows them again.
                mPayMethodLayout.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
                mJiuzhenKey.setText("咨询类型");
                // Any visitType other than "2" or "3" leaves this field with whatever text the
                // layout provides.
                if ("2".equals(visitType)) {
                    mJiuzhenValue.setText("图文咨询");
                } else if ("3".equals(visitType)) {
                    mJiuzhenValue.setText("图文+视频咨询");
                }
            } else {
                // The date string is compared with today formatted as yyyy-MM-dd. A same-day
                // booking is worded as a registration, and any other date as an appointment, so
                // the date field must use that exact format.
                if (date.equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
                    mResult.setText("挂号成功");
                    mHelper.setTitle("挂号成功及提示");
                } else {
                    mResult.setText("预约成功");
                    mHelper.setTitle("预约成功及提示");
                }
                mResultTip.setText(Html.fromHtml("本次就诊为在线接诊，医生将在<font color='#00a5ff'>" + time + "</font>接诊，请提前做好就诊准备。"));
                mPayMethodLayout.setVisibility(View.VISIBLE);
                mLineView.setVisibility(View.VISIBLE);
                mJiuzhenKey.setText("就诊方式");
                mJiuzhenValue.setText("在线问诊");
            }
            mBottomLayout.setVisibility(View.VISIBLE);
            // An empty or null hosNo shows a placeholder; otherwise the number gets a suffix
            // appended.
            tv_ordernum.setText(TextUtils.isEmpty(hosNo) ? "暂无" : hosNo + "号");
            tv_ke_shi.setText(depName);
            tv_doctor.setText(docName);
            tv_time.setText(time);
            tv_money.setText("￥" + money);
            tv_patient.setText(patientName);
            // Keeps the first 3 characters and everything from index 15 on. An 18-character ID
            // becomes 3 kept + 12 stars + 3 kept = 18 characters. Null or values shorter than 15
            // characters are shown unmasked.
            tv_idnum.setText(idNum != null && idNum.length() >= 15
                    ? idNum.substring(0, 3) + "************" + idNum.substring(15) : idNum);
            // Keeps characters 0–2 and from index 8 on. An 11-digit phone becomes 3 + 5 stars + 3
            // = 11 characters. phone must be non-null and at least 8 characters long.
            tv_phone.setText(phone.substring(0, 3) + "*****" + phone.substring(8));
        } else {
            mResultTip.setVisibility(View.GONE);
            mImage.setImageResource(R.mipmap.take_faile);
            // The failure title follows the same visitType-then-date rule as success, but the tip
            // and the detail block are hidden.
            if (!TextUtils.isEmpty(visitType)) {
                mResult.setText("预约失败");
                mHelper.setTitle("预约失败");
            } else {
                if (date.equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
                    mResult.setText("挂号失败");
                    mHelper.setTitle("挂号失败");
                } else {
                    mResult.setText("预约失败");
                    mHelper.setTitle("预约失败");
                }
            }
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the same two events as the toolbar back button are
        // posted.
        super.onBackPressed();
        EventBus.getDefault().post(new FinishEvent("finish"));
        EventBus.getDefault().post(new SelectWenzhenEvent("wenzhen"));
        finish();
    }
}
