/*
 * Shows the details of one registration and lets the user cancel it. initParms copies every field
 * from the start Bundle, and doBusiness writes them into the views, loading the doctor photo with
 * Picasso. Tapping tv_pay creates a loading dialog and asks the CancelHosReservation presenter to
 * cancel. The presenter answers through the CancelReservationView callbacks, each of which
 * dismisses that dialog. The presenter is created in initView and returned from initPresenter, so
 * initView must run before the presenter is requested.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.mvp.persenter.CancelHosReservation;
import com.syvavel.ningxia.mvp.view.CancelReservationView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.CircleTransform;
import com.syvavel.ningxia.utils.StringFormatUtils;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.squareup.picasso.Picasso;

public class MyRegistrationDetailsActivity extends BaseActivity<CancelHosReservation, CancelReservationView>
        implements CancelReservationView {


    private CancelHosReservation cancelReservation;
    private String reserveCode;
    private String idnum;
    private String depName;
    private String docName;
    private String hosName;
    private String name;
    private String photo;
    private String mobile;
    private String clinicTime;
    private String startTime;
    private String endTime;
    private String verifyCode;
    private String registerFee;
    private String hosCode;
    private String state;

    private ImageView iv_doctor_head;
    private TextView tv_doctor_name;
    private TextView tv_ke_shi;
    private TextView tv_hospital;
    private TextView tv_register_time;
    private TextView tv_register_type;
    private TextView tv_take_code;
    private TextView tv_take_time;
    private TextView tv_money;
    private TextView tv_pay;
    private TextView tv_name;
    private TextView tv_id_card;
    private TextView tv_phone_numb;
    /**
     * Null until the first tap on tv_pay creates it in widgetClick. onError, onLoad, onDisMiss,
     * onEmpty and cancelReservationSuccess all call methods on it, so they depend on that tap
     * having come first.
     */
    private Dialog dialog;

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setTitle("挂号详情");
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Parms must be non-null. A missing key leaves its field null, which the display code
        // below handles only for registerFee, startTime, endTime and state.
        reserveCode = parms.getString("reserveCode");
        idnum = parms.getString("idnum");
        depName = parms.getString("depName");
        docName = parms.getString("docName");
        hosName = parms.getString("hosName");
        name = parms.getString("name");
        photo = parms.getString("photo");
        mobile = parms.getString("mobile");
        clinicTime = parms.getString("clinicTime");
        startTime = parms.getString("startTime");
        endTime = parms.getString("endTime");
        verifyCode = parms.getString("verifyCode");
        registerFee = parms.getString("registerFee");
        hosCode = parms.getString("hosCode");
        state = parms.getString("state");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_registration_detail;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {
        cancelReservation = new CancelHosReservation();
        iv_doctor_head = $(R.id.iv_doctor_head);
        tv_doctor_name = $(R.id.tv_doctor_name);
        tv_ke_shi = $(R.id.tv_ke_shi);
        tv_hospital = $(R.id.tv_hospital);
        tv_register_time = $(R.id.tv_register_time);
        tv_register_type = $(R.id.tv_register_type);
        tv_take_code = $(R.id.tv_take_code);
        tv_take_time = $(R.id.tv_take_time);
        tv_money = $(R.id.tv_money);
        tv_pay = $(R.id.tv_pay);
        tv_name = $(R.id.tv_name);
        tv_id_card = $(R.id.tv_id_card);
        tv_phone_numb = $(R.id.tv_phone_numb);

        // Only a state of exactly "0" hides the cancel button. For example, "1", an empty string
        // or a missing state all leave it visible.
        if (!TextUtils.isEmpty(state) && state.equals("0")) {
            tv_pay.setVisibility(View.GONE);
        } else {
            tv_pay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        // Shows the placeholder while the photo loads and the same drawable if loading fails.
        Picasso.with(mContext)
                .load(photo)
                .placeholder(R.drawable.doctor_no_more)
                .transform(new CircleTransform(2, R.color.white))
                .error(R.drawable.doctor_no_more)
                .into(iv_doctor_head);

        tv_doctor_name.setText(docName);
        tv_ke_shi.setText(depName);
        tv_hospital.setText(hosName);
        tv_take_code.setText(verifyCode);
        tv_take_time.setText(clinicTime);
        // A null fee shows as "￥0" and a fee of "15" as "￥15". An empty string is not replaced, so
        // it shows just "￥".
        tv_money.setText("￥" + (registerFee == null ? "0" : registerFee));
        tv_name.setText(name);
        // The registration type text is fixed, whatever was passed in.
        tv_register_type.setText("专家号");
        // The ID number and phone are shown only after passing through StringFormatUtils, never as
        // the raw values.
        tv_id_card.setText(StringFormatUtils.Companion.EncodeIDCard(idnum));
        tv_phone_numb.setText(StringFormatUtils.Companion.EncodePhone(mobile));
        // clinicTime is parsed as yyyy-MM-dd and rewritten as MM/dd, followed by the weekday from
        // getWeek. The time range is appended only when both ends are present. For example, a
        // startTime of "08:00" and an endTime of "09:00" add "08:00-09:00", while a missing
        // endTime drops the range entirely.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            tv_register_time.setText(TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime) + TimeUtils.getWeek("yyyy-MM-dd", clinicTime) + startTime + "-" + endTime);
        } else {
            tv_register_time.setText(TimeUtils.conversionDate("yyyy-MM-dd", "MM/dd", clinicTime) + TimeUtils.getWeek("yyyy-MM-dd", clinicTime));
        }


    }

    @Override
    public void onError(String msg) {
        dialog.dismiss();
        showToasts(msg);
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
    public void setListener() {
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_pay) {
            // 调用网络请求取消挂号
            dialog = AppUtils.getDialog(this, "加载中");
            dialog.show();
            // The cancel request is identified by the ID number, hospital code, reservation code
            // and patient name read in initParms.
            cancelReservation.cancelReservation(idnum, hosCode, reserveCode, name, 0);

        }
    }

    @Override
    public CancelHosReservation initPresenter() {
        // Returns the instance built in initView, so it is null if called before initView.
        return this.cancelReservation;
    }


    @Override
    public void cancelReservationSuccess(String msg, int state) {
        dialog.dismiss();
        showToasts(msg);
    }
}
