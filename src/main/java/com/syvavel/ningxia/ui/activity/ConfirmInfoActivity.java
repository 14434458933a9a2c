/*
 * Shows a booking confirmation screen for one doctor schedule slot and then forwards the booking
 * data to the payment-method screen. Slot details arrive in the launch Bundle through initParms,
 * the patient comes from stored preferences, and doBusiness fills the labels from both. Before the
 * pay button does anything, the user must answer yes in the follow-up-visit dialog and supply an
 * illness self-report, which returns from PerfectIllnessStateActivity through onActivityResult. A
 * same-day slot first asks the server whether the patient is already registered and forwards with
 * payType "0"; a slot on another day forwards directly with payType "2". A FinishEvent carrying
 * "finish" closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线上预约确认信息页面
 */
public class ConfirmInfoActivity extends SuperBaseActivity {
    /**
     * Request code used when opening the illness-details screen; onActivityResult only reads
     * results that carry it.
     */
    public static final int REQUEST_CODE = 1;
    private Dialog dialog;
    private String time, hosName, depName, docName, zhicheng, money, age,
            date, startTime, endTime, reservecode, depId, doType,
            schId, idNum, phone, patientName, sex, schCode, telephone, sittingPlace, type;
    /**
     * relationType and patientReservcode start empty and are forwarded to the payment screen as
     * they stand; patientReservcode is also sent to the illness screen as "reservecode".
     */
    private String relationType = "";
    private int temp = 0;
    /**
     * Stays "" until the dialog is answered, then becomes "Y" or "N"; only "Y" lets the pay button
     * proceed.
     */
    private String isFirstVisit = "";
    private String mPatientFlow;
    private String patientReservcode = "";
    private String segFlow;//时段流水号
    private String hosCode;//医院编号
    private TextView tv_hospital, tv_work_place, tv_ke_shi, tv_doctor, tv_zhi_wei, tv_time, tv_money, tv_patient, mIsNotFirstVisit;
    private RelativeLayout mISFirstLayout, mIllnessLayout;
    private TextView mBtnPay;
    private CommonDialog mCommonDialog;
    private TextView mYes, mNot;
    /**
     * A single Bundle is reused for every forward to the payment screen, so keys written on an
     * earlier tap, such as schCode from the same-day path, are still present on later launches.
     */
    private Bundle bundle;
    private String illnessDetails;//患者病情自述
    private String complaintsFlow;//病情描述流水号
    /**
     * Picture paths returned by the illness screen. The list object is kept for the activity's
     * lifetime and only its contents are replaced.
     */
    private ArrayList<String> mPicList = new ArrayList<>();

    /**
     * Runs on the main thread; any message other than "finish" is ignored. The subscription exists
     * only between register in initView and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent finishEvent) {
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
                finish();
            }
        });
    }

    /**
     * 初始化传入数据及就诊人信息
     */
    @Override
    public void initParms(Bundle parms) {
        // Slot fields come from the launching Bundle; a missing key leaves its field null.
        time = parms.getString("time");
        hosName = parms.getString("hosName");
        depName = parms.getString("depName");
        docName = parms.getString("docName");
        zhicheng = parms.getString("zhicheng");
        money = parms.getString("money");
        date = parms.getString("date");
        startTime = parms.getString("startTime");
        endTime = parms.getString("endTime");
        schId = parms.getString("schId");
        segFlow = parms.getString("segFlow");
        hosCode = parms.getString("hosCode");
        depId = parms.getString("depId");
        schCode = parms.getString("schCode");
        sittingPlace = parms.getString("sittingPlace");
        // Patient identity is read from the preference keys prefixed "Family", with "" given as
        // the default for each one.
        patientName = (String) PreferenceUtil.get("FamilyName", "");
        sex = (String) PreferenceUtil.get("FamilySex", "");
        age = (String) PreferenceUtil.get("FamilyAge", "");
        idNum = (String) PreferenceUtil.get("FamilyIdCard", "");
        phone = (String) PreferenceUtil.get("FamilyPhone", "");
        mPatientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
    }

    @Override
    public void initView(View view) {
        // Registering here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);//绑定
        // The yes/no dialog is built once and reused on every tap; its two buttons are looked up
        // inside the dialog's own layout so setListener can route them to widgetClick.
        mCommonDialog = new CommonDialog(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_isnot_first_visit_layout, Gravity.CENTER);
        mYes = (TextView) mCommonDialog.findViewById(R.id.mYes);
        mNot = (TextView) mCommonDialog.findViewById(R.id.mNot);
        bundle = new Bundle();
        tv_hospital = (TextView) $(R.id.tv_hospital);
        tv_work_place = (TextView) $(R.id.tv_work_place);
        tv_ke_shi = (TextView) $(R.id.tv_ke_shi);
        tv_doctor = (TextView) $(R.id.tv_doctor);
        tv_zhi_wei = (TextView) $(R.id.tv_zhi_wei);
        tv_time = (TextView) $(R.id.tv_time);
        tv_money = (TextView) $(R.id.tv_money);
        tv_patient = (TextView) $(R.id.tv_patient);
        mIsNotFirstVisit = (TextView) $(R.id.mIsNotFirstVisit);
        mISFirstLayout = (RelativeLayout) $(R.id.mISFirstLayout);
        mIllnessLayout = (RelativeLayout) $(R.id.mIllnessLayout);
        mBtnPay = (TextView) $(R.id.mBtnPay);
        // Loading dialog that stays visible while the registration check is in flight.
        dialog = AppUtils.getDialog(this, "正在加载...");
    }

    @Override
    public void setListener() {
        // All five views use this activity as their click listener, so every tap arrives in
        // widgetClick.
        mBtnPay.setOnClickListener(this);
        mISFirstLayout.setOnClickListener(this);
        mIllnessLayout.setOnClickListener(this);
        mYes.setOnClickListener(this);
        mNot.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnPay:
                // The label still shows the placeholder "请选择", which means neither dialog answer
                // has been picked yet.
                if (mIsNotFirstVisit.getText().toString().trim().equals("请选择")) {
                    showToasts("请选择是否互联网医院复诊");
                    return;
                }
                // If the answer is "N", the tap does nothing: no toast and no navigation. The
                // button is also shown grey in that state.
                if (isFirstVisit.equals("Y")) {//只有选择了是之后才可以点击
                    if (TextUtils.isEmpty(illnessDetails)) {
                        showToasts("请先填写病情自述");
                        return;
                    }

                    // Compares the slot date with today in yyyy-MM-dd form. A same-day booking
                    // must pass the server check first, while a later date goes straight to
                    // payment.
                    if (date.equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
                        checkRegistered();//判断是否已经预约
                    } else {
                        //去支付
                        //格式化金额，保留两位小数
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        // The amount is normalised to two decimals, so "50" becomes "50.00" and
                        // "12.5" becomes "12.50". This path marks payType "2" and does not add
                        // schCode.
                        String decimalFormatMcwZFAmount = decimalFormat.format(Double.parseDouble(money));                                    bundle.putString("charges", decimalFormatMcwZFAmount);
                        bundle.putString("segFlow", segFlow);
                        bundle.putString("hosCode", hosCode);
                        bundle.putString("idCardNumber", idNum);
                        bundle.putString("phone", phone);
                        bundle.putString("userName", patientName);
                        bundle.putString("payType", "2");
                        bundle.putString("date", date);
                        bundle.putString("time", time);
                        bundle.putString("depName", depName);
                        bundle.putString("docName", docName);
                        bundle.putString("schId", schId);
                        bundle.putString("startTime", startTime);
                        bundle.putString("endTime", endTime);
                        bundle.putString("isFirstVisit", isFirstVisit);
                        bundle.putString("patientReservcode", patientReservcode);
                        bundle.putString("relationType", relationType);
                        bundle.putString("illnessDetails", illnessDetails);
                        bundle.putString("complaintsFlow", complaintsFlow);
                        bundle.putString("telephone", telephone);
                        bundle.putString("doType", doType);
                        bundle.putString("reservecode", reservecode);
                        bundle.putString("type", type);
                        bundle.putStringArrayList("picList", mPicList);
                        // Hands the whole Bundle to ChosePayMethodActivity; this screen stays open
                        // underneath it.
                        startActivity(ChosePayMethodActivity.class, bundle);
                    }
                }
                break;
            case R.id.mISFirstLayout://选择是否复诊
                // The answer is handled by the mYes and mNot cases below.
                mCommonDialog.show();
                break;
            case R.id.mIllnessLayout://疾病信息
                //完善疾病信息
                Intent intent = new Intent(this, PerfectIllnessStateActivity.class);
                // These extras tell the illness screen it was opened from an order, with doType
                // fixed to "01".
                intent.putExtra("page", "order");
                intent.putExtra("resType", "");
                intent.putExtra("doType", "01");
                intent.putExtra("reservecode", patientReservcode);
                // Earlier text and pictures are passed back only when present, so that the illness
                // screen can show what was entered before.
                if (!TextUtils.isEmpty(illnessDetails)) {
                    intent.putExtra("illnessDetails", illnessDetails);
                }
                if (mPicList.size() > 0) {
                    intent.putExtra("mPicList", mPicList);
                }
                // The outcome comes back through onActivityResult, which accepts it only when
                // resultCode is 2.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.mNot:
                isFirstVisit = "N";
                mIsNotFirstVisit.setText("否");
                mCommonDialog.dismiss();
                // Grey background signals that the button will not proceed after a "no" answer;
                // green below signals that it can.
                mBtnPay.setBackgroundResource(R.drawable.background_gray_5_radius);
                break;
            case R.id.mYes:
                isFirstVisit = "Y";
                mIsNotFirstVisit.setText("是");
                mCommonDialog.dismiss();
                mBtnPay.setBackgroundResource(R.drawable.button_background_green);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Each label falls back to "暂无" when its value is null or empty.
        tv_hospital.setText(TextUtils.isEmpty(hosName) ? "暂无" : hosName);
        tv_work_place.setText(TextUtils.isEmpty(sittingPlace) ? "暂无" : sittingPlace);
        tv_ke_shi.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
        tv_doctor.setText(TextUtils.isEmpty(docName) ? "暂无" : docName);
        tv_zhi_wei.setText(TextUtils.isEmpty(zhicheng) ? "暂无" : zhicheng);
        tv_time.setText(TextUtils.isEmpty(time) ? "暂无" : time);
        // The currency sign is prefixed only when an amount is present.
        tv_money.setText(!TextUtils.isEmpty(money) ? "￥" + money : "暂无");
        // "1" maps to 男; every other value, "" included, maps to 女.
        String sex1 = sex.equals("1") ? "男" : "女";
        tv_patient.setText(patientName + " " + sex1 + " " + age + "岁");
        // The button text matches the path widgetClick takes: same-day slots pay now, later slots
        // are reserved.
        if (date.equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
            mBtnPay.setText("支付挂号");
        } else {
            mBtnPay.setText("预约挂号");
        }
    }

    /**
     * 是否已经预约
     */
    private void checkRegistered() {
        // Checks whether this patient already holds a registration for the slot. The loading
        // dialog is shown here and dismissed in every branch of both callbacks.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("idnum", idNum);
        params.put("mobile", phone);
        params.put("name", patientName);
        params.put("schId", schId);
        // A null segFlow is sent as an empty string rather than a null value.
        params.put("segFlow", TextUtils.isEmpty(segFlow) ? "" : segFlow);
        // "01" marks the request as a reservation check.
        params.put("reqType", "01");//预约
        String json = GsonUtils.toJson(params);
        // HttpParamsUtils wraps the JSON string into the form parameters OkGo posts.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized"
                + "/reservation/checkIsRegistration").params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                // Code 100 means the patient is not yet registered. The Bundle is then filled like
                // the future-date path, but with payType "0" and an extra schCode entry.
                if (bean.getRspCode() == 100) {
                    dialog.dismiss();
                    //未预约
                    bundle.putString("schCode", schCode);
                    //格式化金额，保留两位小数
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    String decimalFormatMcwZFAmount = decimalFormat.format(Double.parseDouble(money));
                    bundle.putString("charges", decimalFormatMcwZFAmount);
                    bundle.putString("segFlow", segFlow);
                    bundle.putString("hosCode", hosCode);
                    bundle.putString("idCardNumber", idNum);
                    bundle.putString("phone", phone);
                    bundle.putString("userName", patientName);
                    bundle.putString("payType", "0");
                    bundle.putString("date", date);
                    bundle.putString("time", time);
                    bundle.putString("depName", depName);
                    bundle.putString("docName", docName);
                    bundle.putString("schId", schId);
                    bundle.putString("startTime", startTime);
                    bundle.putString("endTime", endTime);
                    bundle.putString("isFirstVisit", isFirstVisit);
                    bundle.putString("patientReservcode", patientReservcode);
                    bundle.putString("relationType", relationType);
                    bundle.putString("illnessDetails", illnessDetails);
                    bundle.putString("complaintsFlow", complaintsFlow);
                    bundle.putString("telephone", telephone);
                    bundle.putString("doType", doType);
                    bundle.putString("reservecode", reservecode);
                    bundle.putString("type", type);
                    bundle.putStringArrayList("picList", mPicList);
                    startActivity(ChosePayMethodActivity.class, bundle);
                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    dialog.dismiss();
                    showToasts(bean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    dialog.dismiss();
                    // Any other code only shows the server's message and stays on this screen.
                    showToasts(bean.getRspMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dialog.dismiss();
                // Network or HTTP failure: the message shown is derived from the response body by
                // ErrorsUtils.
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    /**
     * 病情填写完成回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 together with REQUEST_CODE is accepted; any other result leaves the
        // previously entered illness data unchanged.
        if (resultCode == 2) {
            if (requestCode == REQUEST_CODE) {
                illnessDetails = data.getStringExtra("illnessDetails");
                complaintsFlow = data.getStringExtra("complaintsFlow");
                telephone = data.getStringExtra("telephone");
                doType = data.getStringExtra("doType");
                reservecode = data.getStringExtra("reservecode");
                type = data.getStringExtra("type");
                // Clearing before adding makes the list hold the latest selection only, instead of
                // accumulating pictures across edits.
                mPicList.clear();
                mPicList.addAll(data.getStringArrayListExtra("picList"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so that a destroyed screen no longer receives FinishEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Base-class hooks are given fixed values here; the screen's content comes from the layout
     * returned by bindLayout.
     */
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
        return R.layout.activity_see_doctor_info;
    }

    /**
     * The base-class state callbacks are left empty; this screen reports progress and errors
     * through its own dialog and toasts.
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
