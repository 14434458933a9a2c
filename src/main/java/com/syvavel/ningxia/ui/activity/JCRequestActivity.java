/*
 * Shows a read-only examination request form for one check, filled from one of two sources.
 * initView binds every widget and reads the intent extras and the stored ID number into fields.
 * doBusiness then decides: a non-empty ledgerNo triggers requestJCData, which posts a query and
 * fills the views from the first returned record on the OkGo callback; otherwise the form is
 * filled at once from the serialized CheckInfoBean and PatientCaseBean extras. Both paths share
 * the same widget fields and the same placeholder and label rules, so initView must run before
 * doBusiness.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.BingliBean;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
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

import java.util.HashMap;
import java.util.Map;

public class JCRequestActivity extends SuperBaseActivity {
    /**
     * ID number read from the "FamilyIdCard" preference in initView and sent as the idnum query
     * field.
     */
    private String idnum;
    private ImageView mXianxia, mDocName;
    private TextView mDanhao, mHuanzheId, mJiuzhenhao, mPatientName, mAddress, mSex, mAge, mBaoxianType, mJiuzhenType,
            mTotalMoney, mTime, mDocDisName, mJigou, mJianchamudi, mProjectType,
            mZhuyi, mZhusu, mXianbing, mJiwang, mZhenduan, mPhone, mJianchaProject,
            mDepName, mZxDepName, mBingshi, mTizheng, mJianyanbiaoben;
    private LinearLayout mZdLayout, mJwLayout, mXbLayout, mZsLayout,mBingshiLayout;
    private Dialog dialog;
    /**
     * Check record passed as the "jiancha" extra; it is the source for the local path when no
     * ledgerNo is given.
     */
    private BingliBean.DataBean.CheckInfoBean mBean;
    /**
     * Case record passed as the "bean" extra; the local path reads department, complaint, history
     * and diagnoses from it.
     */
    private BingliBean.DataBean.PatientCaseBean patientCaseBean;
    /**
     * These defaults are replaced in initView by getStringExtra, which may return null; every
     * later test uses TextUtils.isEmpty, which treats null and "" alike.
     */
    private String ledgerNo = "", qianming = "";

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setTitle("检查申请单");
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_jiancha_detail_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        // The loading dialog is created here so requestJCData can show it and both callbacks can
        // dismiss it.
        dialog = AppUtils.getDialog(this, "正在加载...");
        mXianxia = (ImageView) $(R.id.mXianxia);
        mBingshiLayout = (LinearLayout) $(R.id.mBingshiLayout);
        mBingshi = (TextView) $(R.id.mBingshi);
        mTizheng = (TextView) $(R.id.mTizheng);
        mDanhao = (TextView) $(R.id.mDanhao);
        mHuanzheId = (TextView) $(R.id.mHuanzheId);
        mJiuzhenhao = (TextView) $(R.id.mJiuzhenhao);
        mPatientName = (TextView) $(R.id.mPatientName);
        mAddress = (TextView) $(R.id.mAddress);
        mSex = (TextView) $(R.id.mSex);
        mAge = (TextView) $(R.id.mAge);
        mBaoxianType = (TextView) $(R.id.mBaoxianType);
        mJiuzhenType = (TextView) $(R.id.mJiuzhenType);
        mJianchaProject = (TextView) $(R.id.mJianchaProject);
        mProjectType = (TextView) $(R.id.mProjectType);
        mTotalMoney = (TextView) $(R.id.mTotalMoney);
        mTime = (TextView) $(R.id.mTime);
        mDocName = (ImageView) $(R.id.mDocName);
        mDocDisName = (TextView) $(R.id.mDocDisName);
        mJigou = (TextView) $(R.id.mJigou);
        mDepName = (TextView) $(R.id.mDepName);
        mJianchamudi = (TextView) $(R.id.mJianchamudi);
        mZhuyi = (TextView) $(R.id.mZhuyi);
        mZxDepName = (TextView) $(R.id.mZxDepName);
        mZhusu = (TextView) $(R.id.mZhusu);
        mXianbing = (TextView) $(R.id.mXianbing);
        mJiwang = (TextView) $(R.id.mJiwang);
        mZhenduan = (TextView) $(R.id.mZhenduan);
        mPhone = (TextView) $(R.id.mPhone);
        mJianyanbiaoben = (TextView) $(R.id.mJianyanbiaoben);
        mZdLayout = (LinearLayout) $(R.id.mZdLayout);
        mJwLayout = (LinearLayout) $(R.id.mJwLayout);
        mXbLayout = (LinearLayout) $(R.id.mXbLayout);
        mZsLayout = (LinearLayout) $(R.id.mZsLayout);
        // Read before doBusiness so the request below carries it; it falls back to "" when the
        // preference is unset.
        idnum = (String) PreferenceUtil.get("FamilyIdCard", "");

        mBean = (BingliBean.DataBean.CheckInfoBean) getIntent().getSerializableExtra("jiancha");
        patientCaseBean = (BingliBean.DataBean.PatientCaseBean) getIntent().getSerializableExtra("bean");
        ledgerNo = getIntent().getStringExtra("ledgerNo");
        qianming = getIntent().getStringExtra("qianming");
        // The medical-history block is forced visible for both data paths.
        mBingshiLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        if (!TextUtils.isEmpty(ledgerNo)) {
            requestJCData();
        } else {
            if (mBean != null) {
                // Only a pay state of exactly "0" shows mXianxia; null, empty or any other value
                // hides it.
                if (!TextUtils.isEmpty(mBean.getPayState()) && "0".equals(mBean.getPayState())) {
                    mXianxia.setVisibility(View.VISIBLE);
                } else {
                    mXianxia.setVisibility(View.GONE);
                }
                mDanhao.setText(TextUtils.isEmpty(mBean.getCheckInfoFlow()) ? "暂无" : mBean.getCheckInfoFlow());
                mHuanzheId.setText(TextUtils.isEmpty(mBean.getHisPatientId()) ? "暂无" : mBean.getHisPatientId());
                mJiuzhenhao.setText(TextUtils.isEmpty(mBean.getFrontResId()) ? "暂无" : mBean.getFrontResId());
                mPatientName.setText(TextUtils.isEmpty(mBean.getPatientName()) ? "暂无" : mBean.getPatientName());
                mAddress.setText(TextUtils.isEmpty(mBean.getAddress()) ? "暂无" : mBean.getAddress());
                // Any non-empty sex code other than "1" shows the female label, so "1" gives 男 and
                // "2" or "x" give 女.
                mSex.setText(TextUtils.isEmpty(mBean.getSex()) ? "暂无" : mBean.getSex().equals("1") ? "男" : "女");
                mAge.setText(TextUtils.isEmpty(mBean.getAge()) ? "暂无" : mBean.getAge());
                mBaoxianType.setText(TextUtils.isEmpty(mBean.getBxlx()) ? "暂无" : mBean.getBxlx());
                mJiuzhenType.setText(TextUtils.isEmpty(mBean.getJzType()) ? "暂无" : mBean.getJzType());
                mProjectType.setText("检查项目");
                mJianchaProject.setText(TextUtils.isEmpty(mBean.getCheckProName()) ? "暂无" : mBean.getCheckProName());
                // The price is concatenated with no empty check, so whatever the bean returns is
                // shown followed by the yuan suffix.
                mTotalMoney.setText(String.valueOf(mBean.getChargePrice()) + "元");
                if (TextUtils.isEmpty(mBean.getCreateDateTime())) {
                    mTime.setText("暂无");
                } else {
                    // The timestamp is cut by position, taking four, two and two characters, so a
                    // value starting "yyyyMMdd" shows as yyyy-MM-dd. A non-empty string shorter
                    // than eight characters throws StringIndexOutOfBoundsException here.
                    String year = mBean.getCreateDateTime().substring(0, 4);
                    String month = mBean.getCreateDateTime().substring(4, 6);
                    String day = mBean.getCreateDateTime().substring(6, 8);
                    mTime.setText(year + "-" + month + "-" + day);
                }

                // A signature image URL from the "qianming" extra replaces the doctor name text;
                // without one the image is hidden and the name label is filled instead.
                if (!TextUtils.isEmpty(qianming)) {
                    mDocName.setVisibility(View.VISIBLE);
                    Glide.with(this).load(qianming).into(mDocName);
                } else {
                    mDocName.setVisibility(View.GONE);
                    mDocDisName.setText(TextUtils.isEmpty(mBean.getDoctorName()) ? "医生签名：暂无" :
                            "医生签名：" + mBean.getDoctorName());
                }
                mPhone.setText(TextUtils.isEmpty(mBean.getPatientMobile()) ? "暂无" : mBean.getPatientMobile());
                // From here on the case fields come from patientCaseBean rather than mBean.
                mDepName.setText(TextUtils.isEmpty(patientCaseBean.getDepname()) ? "暂无" : patientCaseBean.getDepname());
                mZxDepName.setText(TextUtils.isEmpty(mBean.getDepName()) ? "暂无" : mBean.getDepName());
                mZhusu.setText(TextUtils.isEmpty(patientCaseBean.getZs()) ? "暂无" : patientCaseBean.getZs());
                mXianbing.setText(TextUtils.isEmpty(patientCaseBean.getXbs()) ? "暂无" : patientCaseBean.getXbs());
                mJiwang.setText(TextUtils.isEmpty(patientCaseBean.getJws()) ? "暂无" : patientCaseBean.getJws());

                // Diagnosis names are joined with a comma after each, then the final comma is cut
                // off: names "A" and "B" build "A,B," and display "A,B". With a null or empty
                // list, mZhenduan keeps its layout text.
                StringBuilder builder = new StringBuilder();
                if (patientCaseBean.getPatientDiagnosisList() != null &&
                        patientCaseBean.getPatientDiagnosisList().size() > 0) {
                    for (BingliBean.DataBean.PatientCaseBean.PatientDiagnosisListBean diagnosisListBean : patientCaseBean.getPatientDiagnosisList()) {
                        builder.append(diagnosisListBean.getDiagnosisName());
                        builder.append(",");
                    }
                    mZhenduan.setText(builder.toString().substring(0, builder.toString().length() - 1));
                }

                mJianchamudi.setText(TextUtils.isEmpty(mBean.getCheckTarget()) ? "检查目的：暂无" : "检查目的：" + mBean.getCheckTarget());
                mZhuyi.setText(TextUtils.isEmpty(mBean.getDescription()) ? "注意事项：暂无" : "注意事项：" + mBean.getDescription());

                mBingshi.setText(TextUtils.isEmpty(mBean.getMedicalHistory()) ? "病史：暂无" : "病史：" + mBean.getMedicalHistory());
                mTizheng.setText(TextUtils.isEmpty(mBean.getBodilySign()) ? "体征：暂无" : "体征：" + mBean.getBodilySign());
                // The test-specimen line is hidden on both paths.
                mJianyanbiaoben.setVisibility(View.GONE);
                // The location label is always shown, with an empty name when the hospital is
                // missing.
                mJigou.setText("检查地点：" + (TextUtils.isEmpty(mBean.getHosName()) ? "" : mBean.getHosName()));

            }
        }
    }

    /**
     * Shows the loading dialog, posts the query as JSON wrapped by HttpParamsUtils, and fills the
     * form from the response. The empty payState is sent as is, and orderId carries the ledger
     * number that led here.
     */
    private void requestJCData() {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("hosCode", "10001");
        map.put("idnum", idnum);
        // "jc" is sent as the search type for this screen's check records.
        map.put("searchType", "jc");
        map.put("payState", "");
        map.put("orderId", ledgerNo);

        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPayInfoListByPatient").params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dialog.dismiss();
                // Only code 100 fills the form; 501 or 502 show the server message and log the
                // user out; any other code only dismisses the dialog.
                PaymentInquiryBean bean = GsonUtils.fromJson(response.body(), PaymentInquiryBean.class);
                if (bean.getRspCode() == 100) {
                    // A null or empty record list leaves every view as inflated. When several
                    // records come back, only the first is shown.
                    if (bean.getRecord() != null && bean.getRecord().size() > 0) {
                        PaymentInquiryBean.RecordBean recordBean = bean.getRecord().get(0);
                        if (!TextUtils.isEmpty(recordBean.getPayState()) && "0".equals(recordBean.getPayState())) {
                            mXianxia.setVisibility(View.VISIBLE);
                        } else {
                            mXianxia.setVisibility(View.GONE);
                        }
                        mDanhao.setText(TextUtils.isEmpty(recordBean.getLedgerNo()) ? "暂无" : recordBean.getLedgerNo());
                        mHuanzheId.setText(TextUtils.isEmpty(recordBean.getPatientId()) ? "暂无" : recordBean.getPatientId());
                        // Both the patient ID and visit number rows show the record's patient ID
                        // on this path.
                        mJiuzhenhao.setText(TextUtils.isEmpty(recordBean.getPatientId()) ? "暂无" : recordBean.getPatientId());
                        mPatientName.setText(TextUtils.isEmpty(recordBean.getPatientName()) ? "暂无" : recordBean.getPatientName());
                        mSex.setText(TextUtils.isEmpty(recordBean.getSex()) ? "暂无" : recordBean.getSex().equals("1") ? "男" : "女");
                        mAge.setText(TextUtils.isEmpty(recordBean.getAge()) ? "暂无" : recordBean.getAge());
                        // Payment type "ZF" shows 自费; any other non-empty value shows 宁夏医保.
                        mBaoxianType.setText(TextUtils.isEmpty(recordBean.getPaymentType()) ? "暂无" : recordBean.getPaymentType().equals("ZF") ? "自费" : "宁夏医保");
                        // Visit type "01" shows 在线问诊; any other non-empty value leaves the field
                        // blank.
                        mJiuzhenType.setText(TextUtils.isEmpty(recordBean.getJzType()) ? "暂无" : recordBean.getJzType().equals("01") ? "在线问诊" : "");
                        mProjectType.setText("检查项目");
                        // A count above one is appended, so name "CT" with num "3" shows "CTx3",
                        // and num "1" shows just "CT". Because of operator precedence an empty
                        // name shows 暂无 without the count. A non-numeric num throws
                        // NumberFormatException from parseInt.
                        if (!TextUtils.isEmpty(recordBean.getNum()) && Integer.parseInt(recordBean.getNum()) > 1) {
                            mJianchaProject.setText(TextUtils.isEmpty(recordBean.getLedgerName()) ? "暂无" : recordBean.getLedgerName()
                                    + "x" + recordBean.getNum());
                        } else {
                            mJianchaProject.setText(TextUtils.isEmpty(recordBean.getLedgerName()) ? "暂无" : recordBean.getLedgerName());
                        }

                        mTotalMoney.setText(recordBean.getPayFee() + "元");
                        // The creation time is cut into year, month and day by position, as on the
                        // local path, with the same eight-character requirement.
                        if (TextUtils.isEmpty(recordBean.getCreeateTime())) {
                            mTime.setText("暂无");
                        } else {
                            String year = recordBean.getCreeateTime().substring(0, 4);
                            String month = recordBean.getCreeateTime().substring(4, 6);
                            String day = recordBean.getCreeateTime().substring(6, 8);
                            mTime.setText(year + "-" + month + "-" + day);
                        }

                        // Here the signature URL comes from the record rather than the intent
                        // extra, loaded into mDocName by Glide.
                        if (!TextUtils.isEmpty(recordBean.getElectronicSignature())) {
                            mDocName.setVisibility(View.VISIBLE);
                            Glide.with(JCRequestActivity.this).load(recordBean.getElectronicSignature()).into(mDocName);
                        } else {
                            mDocName.setVisibility(View.GONE);
                            mDocDisName.setText(TextUtils.isEmpty(recordBean.getOpenDocName()) ?
                                    "医生签名：暂无" : "医生签名：" + recordBean.getOpenDocName());
                        }

                        // The location joins hospital and performing department with a space;
                        // missing parts become empty, so both missing gives "检查地点： ".
                        mJigou.setText("检查地点：" + (TextUtils.isEmpty(recordBean.getHosName()) ? "" : recordBean.getHosName()) + " "
                                + (TextUtils.isEmpty(recordBean.getImplDepName()) ? "" : recordBean.getImplDepName()));


                        // The phone is the stored user phone, not a record field as on the local
                        // path.
                        String phone = (String) PreferenceUtil.get("Phone", "");
                        mPhone.setText(TextUtils.isEmpty(phone) ? "暂无" : phone);
                        mDepName.setText(TextUtils.isEmpty(recordBean.getOpenDepName()) ? "暂无" : recordBean.getOpenDepName());
                        mZxDepName.setText(TextUtils.isEmpty(recordBean.getImplDepName()) ? "暂无" : recordBean.getImplDepName());
                        // The four case-detail layouts are hidden because this record type does
                        // not fill those rows.
                        mZsLayout.setVisibility(View.GONE);
                        mXbLayout.setVisibility(View.GONE);
                        mJwLayout.setVisibility(View.GONE);
                        mZdLayout.setVisibility(View.GONE);
                        mJianchamudi.setText(TextUtils.isEmpty(recordBean.getCheckTarget()) ? "检查目的：暂无" : "检查目的：" + recordBean.getCheckTarget());
                        mZhuyi.setText(TextUtils.isEmpty(recordBean.getDescription()) ? "注意事项：暂无" : "注意事项：" + recordBean.getDescription());
                        mBingshi.setText(TextUtils.isEmpty(recordBean.getMedicalHistory()) ? "病史：暂无" : "病史：" + recordBean.getMedicalHistory());
                        mTizheng.setText(TextUtils.isEmpty(recordBean.getBodilySign()) ? "体征：暂无" : "体征：" + recordBean.getBodilySign());
                        mJianyanbiaoben.setVisibility(View.GONE);
                    }
                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    showToasts(bean.getRspMsg());
                    // Codes 501 and 502 end the session through DataUtil.loginOut after the
                    // message is shown.
                    DataUtil.loginOut(BaseApplication.getInstance());
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A transport or HTTP failure dismisses the dialog and shows a message built from
                // the response body by ErrorsUtils.
                super.onError(response);
                dialog.dismiss();
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }


    @Override
    public Context getContext() {
        // Returns null; nothing in this class calls it.
        return null;
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String code) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
