/*
 * Shows a confirmation screen for a booked clinic slot and, when the main button is tapped, either
 * opens the payment-method screen or asks the server to create a zero-amount reservation or
 * same-day registration, then uploads the illness report. Two modes are picked by the "type"
 * extra: "expert" parses a JSON charge list and lets the user choose between clinic type "2"
 * (mTuwen) and "3" (mShipin), while any other value decides between registration and reservation
 * by comparing the slot date with today. Slot, doctor and illness data arrive as extras, and
 * patient identity comes from preferences. The requests chain through callbacks (checkRegistered
 * to requestRegistered to submit, or requestOrderInfo to submit) and share one loading dialog and
 * one result bundle. A FinishEvent posted elsewhere closes the screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.ExpertChargeBean;
import com.syvavel.ningxia.bean.OrderResultBean;
import com.syvavel.ningxia.bean.RegisteredResultBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.bean.UploadIllnessBean;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.event.SelectInquireEvent;
import com.syvavel.ningxia.ui.MainActivity;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确定信息页面
 */

public class ZeroConfirmInfoActivity extends SuperBaseActivity {

    private TextView tv_time, tv_hospital;
    private ImageView tv_prompt;
    private TextView tv_work_place;
    private TextView tv_ke_shi;
    private TextView tv_doctor;
    private TextView tv_zhi_wei;
    private TextView tv_money;
    private TextView tv_patient;
    /**
     * Display and request values copied from the extras; in expert mode money holds a JSON array
     * of charges, otherwise a plain amount shown as-is.
     */
    private String date, time, hosName, depName, docName, zhicheng, money;
    /**
     * Schedule and hospital identifiers read from the extras and forwarded to the server requests
     * and to ChosePayMethodActivity unchanged.
     */
    private String startTime, endTime, schId, segFlow, hosCode, depId, schCode;
    private TextView mBtnPay;
    private String idNum, sex;
    private String age, phone, patientName, mPatientFlow;
    /**
     * toekn is read once in initParms and sent as the token header by checkRegistered and
     * requestOrderInfo; the illness fields are forwarded to the condition report upload.
     */
    private String sittingPlace, illnessDetails, toekn, complaintsFlow, doType, telephone, reservecode, type;
    /**
     * Result bundle created in initView; the request callbacks add keys to it and it is handed to
     * OrderRegisterResultActivity, so keys from an earlier response stay in it on a later call.
     */
    private Bundle bundle;
    /**
     * Replaced by the "picList" extra in initParms, so it can become null; every later use checks
     * for null first.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private Dialog dialog;
    /**
     * Files built from mPicList for the multipart upload; cleared at the start of each upload so
     * repeated submits do not pile up.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Set only outside expert mode: "1" when the slot date is today (registration path), "2"
     * otherwise (reservation path); it stays empty in expert mode.
     */
    private String payType = "";
    private String mType = "";
    private TextView mTip;
    private TextView mTuwen;
    private TextView mShipin;
    /**
     * Charge for clinic type "2" parsed from the expert charge list; stays 0 when the list has no
     * such entry.
     */
    private double tuwenCharge = 0d;
    /**
     * Charge for clinic type "3"; stays 0 when the list has no such entry.
     */
    private double shipinCharge = 0d;
    /**
     * Selected clinic type, "2" or "3", sent as visitType to the payment screen; stays empty if
     * the single charge entry has neither type.
     */
    private String visitType = "";
    /**
     * Selected charge formatted with two decimals, e.g. 30.0 becomes "30.00"; forwarded as
     * "charges" to the payment screen.
     */
    private String allMoney = "";
    private LinearLayout mPayMethodLayout;
    private LinearLayout mExpertLayout;

    /**
     * Closes this screen when any component posts a FinishEvent whose message is "finish"; only
     * delivered while registered, between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        if (event.getMessage().equals("finish")) {
            finish();
        }
    }

    /**
     * Toolbar with a back icon that finishes the activity and a fixed title.
     */
    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setPic(R.drawable.icon_back);
        helper.setTitle("确认信息");
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_zero_confirm_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Copies the launch extras into fields. Patient name, sex, age, id number, phone and flow come
     * from preferences saved under the Family keys, not from the extras.
     */
    @Override
    public void initParms(Bundle parms) {
        toekn = (String) PreferenceUtil.get("token", "");
        // mType and type both read the same "type" extra; mType picks the display mode, and type
        // is forwarded to the payment screen and the illness upload.
        mType = parms.getString("type");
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
        doType = parms.getString("doType");
        illnessDetails = parms.getString("illnessDetails");
        complaintsFlow = parms.getString("complaintsFlow");
        telephone = parms.getString("telephone");
        type = parms.getString("type");
        reservecode = parms.getString("reservecode");
        // Returns null when the extra is absent, which is why mPicList is null-checked before each
        // use.
        mPicList = parms.getStringArrayList("picList");

        patientName = (String) PreferenceUtil.get("FamilyName", "");
        sex = (String) PreferenceUtil.get("FamilySex", "");
        age = (String) PreferenceUtil.get("FamilyAge", "");
        idNum = (String) PreferenceUtil.get("FamilyIdCard", "");
        phone = (String) PreferenceUtil.get("FamilyPhone", "");
        mPatientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
    }

    /**
     * Registers for EventBus here, which onDestroy undoes, creates the shared result bundle and
     * binds the views used by doBusiness and widgetClick.
     */
    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        bundle = new Bundle();

        tv_hospital = (TextView) $(R.id.tv_hospital);
        tv_prompt = (ImageView) $(R.id.tv_prompt);
        tv_work_place = (TextView) $(R.id.tv_work_place);
        tv_ke_shi = (TextView) $(R.id.tv_ke_shi);
        tv_doctor = (TextView) $(R.id.tv_doctor);
        tv_zhi_wei = (TextView) $(R.id.tv_zhi_wei);
        tv_time = (TextView) $(R.id.tv_time);
        tv_money = (TextView) $(R.id.tv_money);
        tv_patient = (TextView) $(R.id.tv_patient);
        mBtnPay = (TextView) $(R.id.mBtnPay);
        mTip = (TextView) $(R.id.mTip);
        mTuwen = (TextView) $(R.id.mTuwen);
        mShipin = (TextView) $(R.id.mShipin);
        mPayMethodLayout = (LinearLayout) $(R.id.mPayMethodLayout);
        mExpertLayout = (LinearLayout) $(R.id.mExpertLayout);
        // One loading dialog shared by all requests; each request shows it and each callback
        // dismisses it.
        dialog = AppUtils.getDialog(ZeroConfirmInfoActivity.this, "正在加载...");

    }

    /**
     * The activity itself listens for clicks on these three views, and widgetClick handles them by
     * view id.
     */
    @Override
    public void setListener() {
        mBtnPay.setOnClickListener(this);
        mTuwen.setOnClickListener(this);
        mShipin.setOnClickListener(this);
    }

    /**
     * Fills the labels from the fields set in initParms, using "暂无" for empty values, then
     * configures the screen for expert or ordinary mode.
     */
    @Override
    public void doBusiness(Context mContext) {
        tv_hospital.setText(TextUtils.isEmpty(hosName) ? "暂无" : hosName);
        tv_work_place.setText(TextUtils.isEmpty(sittingPlace) ? "暂无" : sittingPlace);
        tv_ke_shi.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
        tv_doctor.setText(TextUtils.isEmpty(docName) ? "暂无" : docName);
        tv_zhi_wei.setText(TextUtils.isEmpty(zhicheng) ? "暂无" : zhicheng);

        // Expert mode hides the tip and payment-method layout, shows the clinic type choice and
        // parses money into ExpertChargeBean entries.
        if (!TextUtils.isEmpty(mType) && "expert".equals(mType)) {
            mTip.setVisibility(View.GONE);
            tv_prompt.setImageResource(R.drawable.icon_expert_consult);
            mPayMethodLayout.setVisibility(View.GONE);
            mExpertLayout.setVisibility(View.VISIBLE);
            mBtnPay.setText("确认预约");
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // money must hold a JSON array with at least one entry, because the single-entry
            // branch below reads index 0.
            JsonArray jArray = parser.parse(money).getAsJsonArray();
            List<ExpertChargeBean> chargeList = new ArrayList<>();
            for (JsonElement obj : jArray) {
                ExpertChargeBean auditChannelBean = gson.fromJson(obj, ExpertChargeBean.class);
                chargeList.add(auditChannelBean);
            }

            // With two or more entries both options stay visible; each entry of type "2" or "3"
            // sets the matching charge, a later entry of the same type overwrites an earlier one,
            // and other types are ignored. Example: entries (type "2", charge 30) and (type "3",
            // charge 50) give allMoney "30.00", tv_money "¥30.00" and option labels "图文：¥30.0" and
            // "视频：¥50.0", because the labels concatenate the double directly while tv_money uses
            // the two-decimal format.
            if (chargeList.size() > 1) {
                for (ExpertChargeBean bean : chargeList) {
                    if (bean.getClinicType().equals("2")) {
                        tuwenCharge = bean.getCharge();
                    } else if (bean.getClinicType().equals("3")) {
                        shipinCharge = bean.getCharge();
                    }
                }
                // Type "2" is the default choice, so allMoney matches the "2" charge until the
                // user taps an option.
                visitType = "2";
                DecimalFormat df = new DecimalFormat("0.00");
                allMoney = df.format(tuwenCharge);
                tv_money.setText("¥" + allMoney);
                mTuwen.setText("图文：¥"+tuwenCharge);
                mShipin.setText("视频：¥"+shipinCharge);
            } else {
                // A single entry shows only its own option, highlighted, and selects it; if its
                // type is neither "2" nor "3", visitType and allMoney stay empty.
                if (chargeList.get(0).getClinicType().equals("2")) {
                    tuwenCharge = chargeList.get(0).getCharge();
                    mTuwen.setVisibility(View.VISIBLE);
                    mShipin.setVisibility(View.GONE);
                    mTuwen.setTextColor(getResources().getColor(R.color.white));
                    mTuwen.setBackgroundResource(R.drawable.background_light_primary_4_stroke);
                    visitType = "2";
                    DecimalFormat df = new DecimalFormat("0.00");
                    allMoney = df.format(tuwenCharge);
                    tv_money.setText("¥" + allMoney);
                    mTuwen.setText("图文：¥"+tuwenCharge);
                } else if (chargeList.get(0).getClinicType().equals("3")) {
                    shipinCharge = chargeList.get(0).getCharge();
                    mTuwen.setVisibility(View.GONE);
                    mShipin.setVisibility(View.VISIBLE);
                    mShipin.setTextColor(getResources().getColor(R.color.white));
                    mShipin.setBackgroundResource(R.drawable.background_light_primary_4_stroke);
                    visitType = "3";
                    DecimalFormat df = new DecimalFormat("0.00");
                    allMoney = df.format(shipinCharge);
                    tv_money.setText("¥" + allMoney);
                    mShipin.setText("视频：¥"+shipinCharge);
                }
            }
        } else {
            // Ordinary mode hides the clinic type choice and shows the payment-method layout and
            // tip.
            mTip.setVisibility(View.VISIBLE);
            tv_prompt.setImageResource(R.drawable.icon_zxwz_img);
            mPayMethodLayout.setVisibility(View.VISIBLE);
            mExpertLayout.setVisibility(View.GONE);
            // date must use the yyyy-MM-dd format of DataUtil.getCurrentDate for the comparison to
            // match; a slot today becomes a paid registration (payType "1"), any other date a
            // reservation (payType "2").
            if (date.equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
                mBtnPay.setText("支付挂号");
                payType = "1";
            } else {
                mBtnPay.setText("预约挂号");
                payType = "2";
            }
            tv_money.setText(TextUtils.isEmpty(money) ? "暂无" : "¥" + money);
        }

        tv_time.setText(!TextUtils.isEmpty(time) ? time : "暂无");

        // Sex "1" is shown as 男 and any other value as 女; the patient line then reads name, sex
        // and age followed by 岁.
        String sexNum = sex.equals("1") ? "男" : "女";
        tv_patient.setText(patientName + " " + sexNum + " " + age + "岁");
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String background) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }


    /**
     * Routes clicks by view id: the main button starts the booking flow for the current mode, and
     * the two option views switch the selected clinic type and its charge.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnPay:
                // In expert mode a same-day slot is first checked on the server (checkRegistered
                // then opens the payment screen with payType "0"); a slot on another day goes
                // straight to the payment screen with payType "2" and no server check.
                if (!TextUtils.isEmpty(mType) && "expert".equals(mType)) {
                    if (date.equals(DataUtil.getCurrentDate("yyyy-MM-dd"))) {
                        checkRegistered();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("charges", allMoney);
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
                        bundle.putString("illnessDetails", illnessDetails);
                        bundle.putString("complaintsFlow", complaintsFlow);
                        bundle.putString("telephone", telephone);
                        bundle.putString("doType", doType);
                        bundle.putString("reservecode", reservecode);
                        bundle.putString("type", type);
                        bundle.putString("visitType", visitType);
                        // The picture list is added only when present, so the payment screen gets
                        // no "picList" key when none was passed in.
                        if (mPicList != null) {
                            bundle.putStringArrayList("picList", mPicList);
                        }
                        startActivity(ChosePayMethodActivity.class, bundle);
                    }
                } else if (payType.equals("1")) {
                    checkRegistered();
                } else if (payType.equals("2")) {
                    requestOrderInfo();
                }
                break;
            // Selects clinic type "2": highlights mTuwen, greys mShipin and recomputes allMoney
            // from tuwenCharge, e.g. 30.0 shows "¥30.00".
            case R.id.mTuwen:
                mTuwen.setTextColor(getResources().getColor(R.color.white));
                mTuwen.setBackgroundResource(R.drawable.background_light_primary_4_stroke);
                mShipin.setTextColor(getResources().getColor(R.color.color_78));
                mShipin.setBackgroundResource(R.drawable.background_gray_4_radius);
                visitType = "2";
                DecimalFormat tuwenDf = new DecimalFormat("0.00");
                allMoney = tuwenDf.format(tuwenCharge);
                tv_money.setText("¥" + allMoney);
                break;
            // Selects clinic type "3", mirroring the mTuwen branch with shipinCharge and swapped
            // styling.
            case R.id.mShipin:
                DecimalFormat shipinDf = new DecimalFormat("0.00");
                allMoney = shipinDf.format(shipinCharge);
                tv_money.setText("¥" + allMoney);
                mShipin.setTextColor(getResources().getColor(R.color.white));
                mShipin.setBackgroundResource(R.drawable.background_light_primary_4_stroke);
                mTuwen.setTextColor(getResources().getColor(R.color.color_78));
                mTuwen.setBackgroundResource(R.drawable.background_gray_4_radius);
                visitType = "3";
                break;
        }
    }

    /*
    * 检查是否可以支付挂号
     */
    private void checkRegistered() {
        // Asks the server whether this patient may register for the schedule (reqType "01"); the
        // body is the map serialised to JSON and wrapped by HttpParamsUtils.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("idnum", idNum);
        map.put("mobile", phone);
        map.put("name", patientName);
        map.put("schId", schId);
        // A null or empty segFlow is sent as "" so the key is always present in the JSON.
        map.put("segFlow", TextUtils.isEmpty(segFlow) ? "" : segFlow);
        map.put("reqType", "01");
        String mapJson = GsonUtils.toJson(map);
        HttpParams params = HttpParamsUtils.httpParamsUtils(mapJson);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/checkIsRegistration")
                .params(params)
                .headers("token", toekn)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        SimpleResultBean bean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        // Response code 100 means registration is allowed: expert mode opens the
                        // payment screen with schCode and payType "0", and ordinary mode continues
                        // with requestRegistered.
                        if (bean.getRspCode() == 100) {
                            if (!TextUtils.isEmpty(mType) && "expert".equals(mType)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("schCode", schCode);
                                bundle.putString("charges", allMoney);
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
                                bundle.putString("illnessDetails", illnessDetails);
                                bundle.putString("complaintsFlow", complaintsFlow);
                                bundle.putString("telephone", telephone);
                                bundle.putString("doType", doType);
                                bundle.putString("reservecode", reservecode);
                                bundle.putString("type", type);
                                bundle.putString("visitType", visitType);
                                if (mPicList != null) {
                                    bundle.putStringArrayList("picList", mPicList);
                                }
                                startActivity(ChosePayMethodActivity.class, bundle);
                            } else {
                                requestRegistered();
                            }
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    // Network or server failure: hides the dialog and shows the error text built
                    // from the response body, without leaving the screen.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /*
     * 创建预约信息
     */
    private void requestOrderInfo() {
        // Creates a reservation for a slot on a later date with payModeCode "02" and amount "0";
        // the patient id number is also sent as createId.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("hosCode", hosCode);
        map.put("idnum", idNum);
        map.put("mobile", phone);
        map.put("name", patientName);
        map.put("schId", schId);
        map.put("segFlow", segFlow);
        map.put("createId", idNum);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("payModeCode", "02");
        map.put("amount", "0");
        String mapJson = GsonUtils.toJson(map);
        HttpParams params = HttpParamsUtils.httpParamsUtils(mapJson);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/createReservation")
                .params(params)
                .headers("token", toekn)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String json = response.body();
                        Log.d("预约信息", json);
                        OrderResultBean bean = GsonUtils.fromJson(json, OrderResultBean.class);
                        // The slot and patient details go into the shared bundle before the code
                        // is checked, so both the success and failure result screens receive them,
                        // with money fixed at "0".
                        bundle.putString("date", date);
                        bundle.putString("time", time);
                        bundle.putString("depName", depName);
                        bundle.putString("docName", docName);
                        bundle.putString("money", "0");
                        bundle.putString("patientName", patientName);
                        bundle.putString("idNum", idNum);
                        bundle.putString("phone", phone);
                        // On code 100 the hospital number is stored and the returned reservation
                        // code is passed to submit, which decides the next screen.
                        if (bean.getRspCode() == 100) {
                            bundle.putString("result", "success");
                            bundle.putString("hosNo", bean.getData().getHosNo());
                            submit(bean.getData().getReservecode());
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else if (bean.getRspCode() == 503) {
                            showToasts("请检查版本或退出重新登录！");
                        } else {
                            bundle.putString("result", "fail");
                            showToasts(bean.getRspMsg());
                            startActivity(OrderRegisterResultActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                        // On request failure the error is shown and this screen is closed, unlike
                        // the failure path of checkRegistered.
                        ZeroConfirmInfoActivity.this.finish();
                    }
                });

    }

    /*
    * 挂号
    * */
    private void requestRegistered() {
        // Creates a same-day registration after checkRegistered succeeds; it also sends the
        // patient flow, empty card and reservation-code fields, payModeCode "02" and amount "0",
        // and reads the token from preferences again for the header.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("patientFlow", mPatientFlow);
        map.put("idnum", idNum);
        map.put("mobile", phone);
        map.put("name", patientName);
        map.put("createId", idNum);
        map.put("hosCode", hosCode);
        map.put("schId", schId);
        map.put("segFlow", segFlow);
        map.put("cardNo", "");
        map.put("cardNoType", "");
        map.put("reservecode", "");
        map.put("cardPassword", "");
        map.put("payModeCode", "02");
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("amount", "0");
        String token = (String) PreferenceUtil.get("token", "");
        String mapJson = GsonUtils.toJson(map);
        Log.d("挂号入参", mapJson);
        HttpParams params = HttpParamsUtils.httpParamsUtils(mapJson);
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/createRegistration")
                .params(params)
                .headers("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String json = response.body();
                        Log.d("挂号", json);
                        RegisteredResultBean bean = GsonUtils.fromJson(json, RegisteredResultBean.class);
                        bundle.putString("date", date);
                        bundle.putString("time", time);
                        bundle.putString("depName", depName);
                        bundle.putString("docName", docName);
                        bundle.putString("money", "0");
                        bundle.putString("patientName", patientName);
                        bundle.putString("idNum", idNum);
                        bundle.putString("phone", phone);
                        if (bean.getRspCode() == 100) {
                            bundle.putString("result", "success");
                            bundle.putString("hosNo", bean.getData().getHosNo());
                            // Unlike requestOrderInfo, the success path also puts the returned
                            // reservation code into the result bundle before uploading the illness
                            // report.
                            bundle.putString("reservecode", bean.getData().getReservecode());
                            submit(bean.getData().getReservecode());
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else if (bean.getRspCode() == 503) {
                            showToasts("请检查版本或退出重新登录！");
                        } else {
                            bundle.putString("result", "fail");
                            showToasts(bean.getRspMsg());
                            startActivity(OrderRegisterResultActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                        // On request failure the error is shown and this screen is closed.
                        ZeroConfirmInfoActivity.this.finish();
                    }
                });

    }

    /*
    * 上传病情信息
    * */
    private void submit(String reservecode) {
        // Uploads the illness report linked to the new reservation code; with no illness details
        // nothing is uploaded and the result screen opens at once with the bundle.
        if (!TextUtils.isEmpty(illnessDetails)) {
            // With pictures, every stored path becomes a File sent in the multipart "files" field;
            // the else branch sends the same request with a null file list.
            if (mPicList != null && mPicList.size() > 0) {
                files.clear();
                for (String photoPath : mPicList) {
                    File file = new File(photoPath);
                    files.add(file);
                }
                dialog.show();
                OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/conditionReport")
                        .params("account", "android")
                        .params("password", "<password>")
                        .params("doType", doType)
                        .params("reservecode", reservecode)
                        .params("complaintsFlow", complaintsFlow)
                        .params("illnessDetails", illnessDetails)
                        .params("telephone", telephone)
                        .params("type", type)
                        .addFileParams("files", files)
                        .isMultipart(true)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                UploadIllnessBean bean = GsonUtils.fromJson(response.body(), UploadIllnessBean.class);
                                dialog.dismiss();
                                // Code 100 is only logged; whatever the code, the callback then
                                // posts a sticky SelectInquireEvent "guahao", which subscribers
                                // that register later still receive, and opens MainActivity.
                                if (bean.getRspCode() == 100) {
                                    Log.e("", "病情主诉提交成功");
                                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                                    showToasts(bean.getRspMsg());
                                    DataUtil.loginOut(BaseApplication.getInstance());
                                } else {
                                    showToasts(bean.getRspMsg());
                                }
                                EventBus.getDefault().postSticky(new SelectInquireEvent("guahao"));
                                startActivity(MainActivity.class);
                            }

                            // A failed upload still opens the result screen with the bundle filled
                            // by the request callback.
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dialog.dismiss();
                                startActivity(OrderRegisterResultActivity.class, bundle);
                            }
                        });
            } else {
                // Same condition report request with no files attached; the callbacks match the
                // picture branch.
                dialog.show();
                OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/conditionReport")
                        .params("account", "android")
                        .params("password", "<password>")
                        .params("doType", doType)
                        .params("reservecode", reservecode)
                        .params("complaintsFlow", complaintsFlow)
                        .params("illnessDetails", illnessDetails)
                        .params("telephone", telephone)
                        .params("type", type)
                        .addFileParams("files", null)
                        .isMultipart(true)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                UploadIllnessBean bean = GsonUtils.fromJson(response.body(), UploadIllnessBean.class);
                                dialog.dismiss();
                                if (bean.getRspCode() == 100) {
                                    Log.e("", "病情主诉提交成功");
                                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                                    showToasts(bean.getRspMsg());
                                    DataUtil.loginOut(BaseApplication.getInstance());
                                } else {
                                    showToasts(bean.getRspMsg());
                                }
                                EventBus.getDefault().postSticky(new SelectInquireEvent("guahao"));
                                startActivity(MainActivity.class);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                dialog.dismiss();
                                startActivity(OrderRegisterResultActivity.class, bundle);
                            }
                        });
            }
        } else {
            startActivity(OrderRegisterResultActivity.class, bundle);
        }

    }

    /**
     * Unregisters from EventBus to pair with the register call in initView, so FinishEvent is not
     * delivered after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
