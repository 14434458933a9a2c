/*
 * Shows a confirmation of the request built by ApplyPrescriptionActivity. It displays the chosen
 * hospital, the current device time, the stored family member's name, sex and age, and a price
 * fetched from the server. initParms unpacks the request Bundle, initView binds the views and
 * registers for EventBus, and doBusiness fills the views and starts the price request, whose
 * result is kept in money. The pay button forwards the request, a fixed pay type and the price to
 * ChosePayMethodActivity, and a FinishEvent with message "finish" closes the screen.
 */
package com.syvavel.ningxia.ui.prescription;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PrescriptionMoneyBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.ui.activity.ChosePayMethodActivity;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionConfirmActivity extends SuperBaseActivity {

    private String hosCode;
    private String hosName;
    private TextView tvHosName;
    private TextView tvTime;
    private TextView tvPrice;
    private TextView tvPatientName;
    private TextView tvPatientSex;
    private TextView tvPatientAge;
    /**
     * Price text taken from the server response. It stays null until the price request succeeds
     * and is sent as the charges entry when pay is tapped.
     */
    private String money;
    private String illnessDetail;
    private ArrayList<String> mPicList;
    private String illnessImages;
    private ArrayList<String> code;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_prescription_confirm;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle(getString(R.string.prescription_confirm_title));
        helper.setOnClick(view -> {
            finish();
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // These keys match the ones ApplyPrescriptionActivity writes on submit. The hospital name
        // is kept only for display here.
        illnessDetail = parms.getString("illnessDetails");
         mPicList = parms.getStringArrayList("illnessImages");
        hosCode = parms.getString("hosDistrictCode");
        hosName = parms.getString("hosName");
        code= parms.getStringArrayList("code");
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        tvHosName = $(R.id.tv_hos_name);
        tvTime = $(R.id.tv_time);
        tvPrice = $(R.id.tv_price);
        tvPatientName = $(R.id.tv_patient_name);
        tvPatientSex = $(R.id.tv_patient_sex);
        tvPatientAge = $(R.id.tv_patient_age);
    }

    @Override
    public void setListener() {
        $(R.id.btn_pay).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context context) {
        tvHosName.setText(hosName);
        // The time shown is the device clock when the screen is filled, not a time returned by the
        // server.
        String today = TimeUtils.getTodayDateTime("yyyy-MM-dd HH:mm:ss");
        tvTime.setText(today);
        String familyName = (String) PreferenceUtil.get("FamilyName","");
        String familySex = (String) PreferenceUtil.get("FamilySex","");
        String familyAge = (String) PreferenceUtil.get("FamilyAge","");
        tvPatientName.setText(familyName);
        // A stored sex of "1" shows 男 and "2" shows 女. Any other value, including an empty one,
        // leaves the view's existing text.
        if("1".equals(familySex)){
            tvPatientSex.setText("男");
        }else if("2".equals(familySex)){
            tvPatientSex.setText("女");
        }
        // The age gets a 岁 suffix, so "30" shows 30岁 and an empty age shows only the suffix.
        tvPatientAge.setText(familyAge+"岁");
       getPayMoney();
    }

    private void getPayMoney() {
        // Requests the price with the default parameters and no loading dialog. Only a response
        // code of 100 updates money and the label, so other "25.00" shows "￥ 25.00". Any other
        // body leaves both unchanged without a message.
        String  url ="http://203.0.113.10:9090/internet_visualized/reservation/getPayContinuationRegistrationMoney";
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils("");
        OkGo.<String>post(url)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        PrescriptionMoneyBean bean = GsonUtils.fromJson(body, PrescriptionMoneyBean.class);
                        if(bean != null && bean.getRspCode()==100){
                            money = bean.getOther();
                            tvPrice.setText("￥ "+money);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToasts("网络请求超时，请稍后重试");
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay:
                Bundle bundle = new Bundle();
                bundle.putString("illnessDetails", illnessDetail);
                bundle.putStringArrayList("illnessImages", mPicList);
                bundle.putString("hosDistrictCode", hosCode);
                // The pay type is fixed to "3" for this flow. The hospital is forwarded only by
                // its code, not its name.
                bundle.putString("payType", "3");
                bundle.putString("charges", money);
                bundle.putStringArrayList("code", code);
                startActivity(ChosePayMethodActivity.class,bundle);
                break;
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String str) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
    }
}
