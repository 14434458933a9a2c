/*
 * Shows a confirmation screen for one chosen doctor schedule slot. On confirm, it asks the server
 * whether the stored patient may book that slot before moving on to choose a payment method.
 * initParms takes the slot details from the launching bundle, and doBusiness reads the patient's
 * name, ID number and phone from PreferenceUtil and fills the views. widgetClick then picks a
 * request type by comparing the schedule date with today and calls checkIsRegistration. That
 * method posts the data and, on code 100, fills the shared bundle and starts
 * ChoseHosPayMethodActivity. The CreateReservation presenter path (createReservation, getDate,
 * onError) fills the same bundle and opens SubscribeSuccessActivity with a success flag of "1" or
 * "0".
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseActivity;
import com.syvavel.ningxia.bean.CheckRegistration;
import com.syvavel.ningxia.bean.RegistrationSubmitBean;
import com.syvavel.ningxia.mvp.persenter.CheckIsRegistration;
import com.syvavel.ningxia.mvp.persenter.CreateReservation;
import com.syvavel.ningxia.mvp.view.CheckIsRegistrationView;
import com.syvavel.ningxia.mvp.view.CreateReservationView;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MyOkHttpClient;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 挂号提交订单界面
 */
public class RegistrationSubmitActivity extends BaseActivity<CreateReservation, CreateReservationView> implements CreateReservationView<RegistrationSubmitBean>,
        CheckIsRegistrationView {
    /**
     * Read from preferences in doBusiness, then sent in the check request and copied into the
     * bundle.
     */
    private String userName, idCardNumber, phone;
    private TextView tv_family, tv_hos_name, tv_doc_name, tv_dep_name, tv_register_time, tv_register_free, tv_kindly_reminder,
            tv_yibao_free, tv;
    private String depName, docName, hosName;
    /**
     * times is workDate reformatted in doBusiness and compared with today's date. time is a slot
     * range such as "08:00-08:30" that is split at "-" into a start and an end.
     */
    private String time, times, week, takeTime, charges, schCode, workTime, patientFlow, workDate, segFlow, hosCode, hosDisCode;
    private CreateReservation createReservation;
    private CheckIsRegistration checkIsRegistration;
    private LinearLayout btn_click;
    private String ybje;
    /**
     * Created anew on each confirm click. The presenter callbacks show and dismiss whichever
     * instance was created last.
     */
    private Dialog dialog;
    /**
     * One bundle is shared by the check and reservation paths. Keys build up across both, and a
     * later put with the same key overwrites the earlier value.
     */
    private Bundle bundle;
    /**
     * Holds "01" for a same-day slot or "03" for a later date, and stays empty until the first
     * confirm click.
     */
    private String reqType = "";

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("就诊信息确认");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        // Keys must match what the launching screen put in. A missing key yields null. Note that
        // charges comes from "charge" and ybje from "ybzfje".
        depName = parms.getString("depName");
        docName = parms.getString("docName");
        hosName = parms.getString("hosName");
        schCode = parms.getString("schCode");
        workTime = parms.getString("workTime");
        workDate = parms.getString("workDate");
        week = parms.getString("week");
        time = parms.getString("time");
        takeTime = parms.getString("takeTime");
        charges = parms.getString("charge");
        segFlow = parms.getString("segFlow");
        hosCode = parms.getString("hosCode");
        hosDisCode = parms.getString("hosDisCode");
        ybje = parms.getString("ybzfje");

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_registration_submit;
    }

    @Override
    public void initView(View view) {
        createReservation = new CreateReservation();
        checkIsRegistration = new CheckIsRegistration();
        checkIsRegistration.attachView(this);
        bundle = new Bundle();
        patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        tv_family = (TextView) $(R.id.tv_family);
        tv_hos_name = (TextView) $(R.id.tv_hos_name);
        tv_doc_name = (TextView) $(R.id.tv_doc_name);
        tv_dep_name = (TextView) $(R.id.tv_dep_name);
        tv_register_time = (TextView) $(R.id.tv_register_time);
        tv_register_free = (TextView) $(R.id.tv_register_free);
        tv_kindly_reminder = (TextView) $(R.id.tv_kindly_reminder);
        tv_yibao_free = (TextView) $(R.id.tv_yibao_free);
        btn_click = (LinearLayout) $(R.id.btn_click);
        tv = (TextView) $(R.id.tv);
    }

    @Override
    public void setListener() {
        btn_click.setOnClickListener(this);
        tv_family.setOnClickListener(this);
    }

    //确认按钮点击
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_click:
                dialog = AppUtils.getDialog(this, "加载中");
                String todayTime = TimeUtils.getTodayDateTime("yyyy-MM-dd");
                // Relies on doBusiness having already set times. For example, a workDate equal to
                // today gives "01", and any other date gives "03".
                boolean scheduleDate = TimeUtils.isDateTheSame(times, todayTime, "yyyy-MM-dd");
                if (scheduleDate) {
                    reqType = "01";
                } else {
                    reqType = "03";
                }
                checkIsRegistration();
                break;
        }
    }

    //查询是否可以预约挂号
    private void checkIsRegistration() {
        dialog.show();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("idnum", idCardNumber);
        hashMap.put("mobile", phone);
        hashMap.put("name", userName);
        hashMap.put("schId", schCode);
        // A null or empty segFlow is sent as "" so the key is always present.
        hashMap.put("segFlow", TextUtils.isEmpty(segFlow) ? "" : segFlow);
        hashMap.put("reqType", reqType);
        // The map is turned into one string by HttpParamsUtils and sent as the single form field
        // "requestStr".
        String reqJson = HttpParamsUtils.httpParams(hashMap);
        FormBody body = new FormBody.Builder().add("requestStr", reqJson).build();
        MyOkHttpClient.getInstance().asyncPost("https://wx.hospital.example/visualizedPlatform/reservation/checkIsRegistration", body, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String result) {
                // The dialog is dismissed first in both callbacks. If the response body is empty,
                // nothing else happens and no message is shown.
                dialog.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    CheckRegistration fromJson = GsonUtils.fromJson(result, CheckRegistration.class);
                    int rspCode = fromJson.getRspCode();
                    // 100 is the only code that moves on. Any other code shows the server's rspMsg
                    // as a toast.
                    if (rspCode == 100) {

                        bundle.putString("schCode", schCode);
                        bundle.putString("charges", charges);
                        bundle.putString("ybzfje", ybje);
                        bundle.putString("segFlow", segFlow);
                        bundle.putString("hosCode", hosCode);
                        bundle.putString("idCardNumber", idCardNumber);
                        bundle.putString("phone", phone);
                        bundle.putString("userName", userName);
                        if (!TextUtils.isEmpty(reqType)) {
                            if (reqType.equals("01")) {
                                bundle.putString("payType", "0");
                            } else if (reqType.equals("03")) {
                                bundle.putString("payType", "3");
                                // Only the "03" path passes start and end times. For example,
                                // "08:00-08:30" gives startTime "08:00" and endTime "08:30". Input
                                // such as "08:00-" splits into one element, so both keys are
                                // skipped.
                                boolean contains = time.contains("-");
                                if (contains) {
                                    String[] split = time.split("-");
                                    if (split.length > 1) {
                                        bundle.putString("startTime", split[0]);
                                        bundle.putString("endTime", split[1]);
                                    }
                                }

                            }
                        }
                        bundle.putString("hosDisCode", hosDisCode);
                        startActivity(ChoseHosPayMethodActivity.class, bundle);
                    } else {
                        showToasts(fromJson.getRspMsg());
                    }
                }

            }

            @Override
            public void onError(Request request, IOException e) {
                dialog.dismiss();
                // The exception message passes through ErrorsUtils.errors before it is shown.
                showToasts(ErrorsUtils.errors(e.getMessage()));
            }
        });
    }

    @Override
    public Context getContext() {
        return null;
    }

    //提交预约挂号
    public void createReservation() {
        // Requires time to contain "-" with text after it. Otherwise split[1] is out of range. The
        // result comes back through getDate or onError.
        String[] split = time.split("-");
        String startTime = split[0];
        String endTime = split[1];
        createReservation.createReservation(hosCode, idCardNumber, phone, userName, schCode, segFlow, "", startTime, endTime);
    }

    @Override
    public void doBusiness(Context mContext) {
        userName = (String) PreferenceUtil.get("UserName", "");
        idCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        phone = (String) PreferenceUtil.get("Phone", "");
        // workDate is parsed and reformatted with the same "yyyy-MM-dd" pattern, giving times for
        // display and for date comparison.
        times = TimeUtils.time(TimeUtils.data("yyyy-MM-dd", workDate), "yyyy-MM-dd");
        tv_dep_name.setText(depName);
        tv_doc_name.setText(docName);
        tv_hos_name.setText(hosName);
        tv_register_free.setText(charges);
        // A null or empty amount is displayed as "0.0".
        if (!TextUtils.isEmpty(ybje)) {
            tv_yibao_free.setText(ybje);
        } else {
            tv_yibao_free.setText("0.0");
        }

        tv_register_time.setText(times);
        tv_family.setText(userName);
        tv_kindly_reminder.setText("① 目前手机挂号缴费业务均为自费支付\n② 若您是初诊用户，请您先在院内完成注册，方可使用在线挂号业务\n③ 如您尚未办理就诊卡或就诊卡无身份信息，请先至人工窗口办卡或补录");
        String todayTime = TimeUtils.getTodayDateTime("yyyy-MM-dd");
        // Uses the same comparison as widgetClick, so the button label matches the reqType that a
        // click will send: "确认挂号" for today and "确认预约" otherwise.
        boolean scheduleDate = TimeUtils.isDateTheSame(times, todayTime, "yyyy-MM-dd");
        if (scheduleDate) {
            tv.setText("确认挂号");
        } else {
            tv.setText("确认预约");
        }
    }

    @Override
    public CreateReservation initPresenter() {
        // Returns the presenter that initView creates.
        return createReservation;
    }

    @Override
    public void onError(String e) {
        showToasts(e);
        dialog.dismiss();
        // A failure still opens SubscribeSuccessActivity, with "success" set to "0" and whatever
        // the bundle already holds.
        bundle.putString("success", "0");
        startActivity(SubscribeSuccessActivity.class, bundle);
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
    public void getDate(RegistrationSubmitBean bean) {

        RegistrationSubmitBean.DataBean data = bean.getData();
        // The reservation data and slot details are added on top of the keys the check path has
        // already put in, and "success" is set to "1".
        bundle.putSerializable("reservationInfo", data);
        bundle.putString("workTime", workTime);
        bundle.putString("workDate", workDate);
        bundle.putString("week", week);
        bundle.putString("time", time);
        bundle.putString("takeTime", takeTime);
        bundle.putString("charge", charges);
        bundle.putString("success", "1");
        dialog.dismiss();
        startActivity(SubscribeSuccessActivity.class, bundle);

    }

    @Override
    public void canRegistration() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            // A dialog that is still showing is cancelled so it does not stay attached to the
            // destroyed activity's window.
            dialog.cancel();
        }
    }
}
