/*
 * Shows the outcome of a registration submission. initParms copies result, money, date and hosName
 * from the launch bundle. When result is "success", doBusiness fills in the hospital, time and
 * fee, plus the stored family member's name, sex and age. Otherwise it hides the detail block and
 * shows a failure image and text. Both the toolbar back icon and the mFinishPage view post a
 * FinishEvent and a SelectWenzhenEvent("mbyf") before closing this screen.
 */
package com.syvavel.ningxia.ui.prescription;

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

public class PrescriptionResultActivity extends SuperBaseActivity {

    private ImageView mImage;
    private TextView mResult;
    private LinearLayout infoLayout;
    private String result;
    private String money;
    private String date;
    private String hosName;
    private TextView tv_hos_name;
    private TextView tv_time;
    private TextView tv_money;
    private TextView tv_patient_name;
    private TextView tv_sex;
    private TextView tv_age;

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setTitle("挂号结果");
        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same event pair and finish as the mFinishPage case in widgetClick, so both exits
                // behave alike.
                EventBus.getDefault().post(new FinishEvent("finish"));
                EventBus.getDefault().post(new SelectWenzhenEvent("mbyf"));
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_apply_result;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // A key missing from the bundle yields null; a null result falls into the failure branch
        // of doBusiness, and a null money is shown as "￥ null".
        result = parms.getString("result");
        money = parms.getString("money");
        date = parms.getString("date");
        hosName = parms.getString("hosName");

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
        $(R.id.mFinishPage).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mFinishPage:
                EventBus.getDefault().post(new FinishEvent("finish"));
                EventBus.getDefault().post(new SelectWenzhenEvent("mbyf"));
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Calling equals on the literal means a null result does not throw and is shown as a
        // failure.
        if ("success".equals(result)) {
            tv_hos_name.setText(hosName);
            tv_time.setText(date);
            tv_money.setText("￥ "+money);

            // Patient details come from stored family preferences rather than the bundle, each
            // defaulting to an empty string.
            String name = (String) PreferenceUtil.get("FamilyName", "");
            String sex = (String) PreferenceUtil.get("FamilySex", "");
            String age = (String) PreferenceUtil.get("FamilyAge", "");
            tv_patient_name.setText(name);
            // "1" shows 男 (male) and "2" shows 女 (female); any other code leaves tv_sex with
            // whatever text the layout gave it.
            if("1".equals(sex))
                tv_sex.setText("男");
            else if("2".equals(sex))
                tv_sex.setText("女");
            // The age is suffixed with 岁 (years), so an empty stored age shows just "岁".
            tv_age.setText(age+"岁");
        } else {
            // Failure hides the whole detail block and swaps in the failure image and the text
            // "挂号失败!" (registration failed).
            infoLayout.setVisibility(View.GONE);
            mImage.setImageResource(R.mipmap.take_faile);
            mResult.setText("挂号失败!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String info) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }
}
