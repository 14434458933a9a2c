/*
 * Shows the outcome of a registration, using values passed in through the activity's parameter
 * bundle. When result equals "success" it fills in the hospital, time and price, plus the family
 * member's name, sex and age read from preferences. Any other value, including a missing one,
 * hides the details and shows a failure image and message. Leaving through the toolbar back icon
 * posts two EventBus events before finishing.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.event.SelectWenzhenEvent;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;

public class PrescriptionApplyResultActivity extends SuperBaseActivity {
    /**
     * Filled from the parameter bundle in initParms and read afterwards by doBusiness.
     */
    private String result, money, date, hosName;
    private ImageView mImage;
    private TextView mResult, tv_hos_name, tv_time, tv_money, tv_patient_name, tv_age, tv_sex;
    private LinearLayout infoLayout;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("挂号结果");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both events are posted before finish(), so subscribers receive them as this
                // screen closes.
                EventBus.getDefault().post(new FinishEvent("finish"));
                EventBus.getDefault().post(new SelectWenzhenEvent("wenzhen"));
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        result = parms.getString("result");
        money = parms.getString("money");
        date = parms.getString("date");
        hosName = parms.getString("hosName");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_apply_result;
    }

    @Override
    public void initView(View view) {
        mImage = (ImageView) $(R.id.mImage);
        mResult = (TextView) $(R.id.mResult);
        infoLayout = (LinearLayout) $(R.id.mBottomLayout);
        tv_hos_name = (TextView) $(R.id.tv_hos_name);
        tv_time = (TextView) $(R.id.tv_time);
        tv_money = (TextView) $(R.id.tv_money);

        tv_patient_name = (TextView) $(R.id.tv_patient_name);
        tv_sex = (TextView) $(R.id.tv_patient_sex);
        tv_age = (TextView) $(R.id.tv_patient_age);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        // "success".equals is null-safe, so a missing result value falls into the failure branch.
        if ("success".equals(result)) {
            tv_hos_name.setText(hosName);
            tv_time.setText(date);
            // The price gets a currency prefix: "30" becomes "￥ 30".
            tv_money.setText("￥ " + money);

            String familyName = (String) PreferenceUtil.get("FamilyName", "");
            String familySex = (String) PreferenceUtil.get("FamilySex", "");
            String familyAge = (String) PreferenceUtil.get("FamilyAge", "");
            tv_patient_name.setText(familyName);
            // Sex code "1" shows 男 and "2" shows 女. Any other code leaves the label as the layout
            // set it.
            if ("1".equals(familySex)) {
                tv_sex.setText("男");
            } else if ("2".equals(familySex)) {
                tv_sex.setText("女");
            }
            // Age gets the 岁 suffix: "35" becomes "35岁", and an empty stored age shows just "岁".
            tv_age.setText(familyAge + "岁");
        } else {
            infoLayout.setVisibility(View.GONE);
            mImage.setImageResource(R.mipmap.take_faile);
            mResult.setText("挂号失败!");
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public Context getContext() {
        return null;
    }
}
