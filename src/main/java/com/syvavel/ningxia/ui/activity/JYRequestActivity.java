/*
 * Shows the detail sheet of one lab test request, filled from one of two sources chosen in
 * doBusiness. When the intent carries a ledger number, requestJYData posts a query with the family
 * ID card from preferences and fills the views from the first returned record. Otherwise the views
 * are filled from the serialized assay bean and patient-case bean passed in the intent. doBusiness
 * relies on initView having run first, since initView finds the views, builds the loading dialog
 * and reads the intent extras that doBusiness branches on. Blank values show "暂无" throughout.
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

/**
 * 检验详情页面
 */


public class JYRequestActivity extends SuperBaseActivity {

    private TextView mHuanzheId;       //患者id号
    private TextView mDanhao;         //单号
    private TextView mJiuzhenhao;      //就诊号
    private TextView mPatientName;     //患者姓名
    private TextView mAddress;        //地址
    private TextView mSex;            //性别
    private TextView mAge;            //年龄
    private TextView mBaoxianType;   //报销类型
    private TextView mJiuzhenType;    //就诊类型
    private TextView mJianchaProject;  //检查项目
    private TextView mProjectType;    //项目类型
    private TextView mTotalMoney;     //总金额
    private TextView mTime;      //开单时间
    private TextView mJigou;    //机构
    private ImageView mDocName;    //医生签名
    private TextView mZhenduan;     //诊断
    private TextView mJiwang;      //既往史
    private TextView mXianbing;     //现病史
    private TextView mZhusu;       //主诉
    private TextView mDepName;   //申请科室
    private TextView mJianchamudi;   //检查目的
    private TextView mZhuyi;      //注意事项
    private ImageView mXianxia;    //线下未缴费
    private Dialog dialog;        //网络请求dialog
    private String idnum;         //就诊者身份证号
    private TextView mDocDisName;    //医生姓名
    /**
     * Replaced by the intent extra in initView; a non-empty value sends doBusiness down the
     * network path.
     */
    private String ledgerNo = "";  //单号
    /**
     * Image source for the doctor's signature on the local path only; when empty, the doctor's
     * name is shown as text instead.
     */
    private String qianming = "";  //电子签名
    /**
     * Serialized "jianyan" extra; it supplies most fields on the local path.
     */
    private BingliBean.DataBean.AssayInfoBean mBean;
    private LinearLayout mBingshiLayout;//病史布局
    private TextView mZxDepName;   //执行科室
    private TextView mJianyanbiaoben;  //检验标本
    /**
     * Serialized "bean" extra; it supplies the department, case history and diagnoses on the local
     * path.
     */
    private BingliBean.DataBean.PatientCaseBean patientCaseBean;
    private TextView mPhone;  //手机号码
    /**
     * These four layouts are hidden only on the network path, where the record carries no case
     * history.
     */
    private LinearLayout mZdLayout;  //诊断布局 主诉、现病史、既往史、诊断隐藏
    private LinearLayout mJwLayout;
    private LinearLayout mXbLayout;
    private LinearLayout mZsLayout;

    @Override
    protected void initToolbar(ToolbarHelper mToolBar) {
        mToolBar.setPic(R.drawable.icon_back);
        mToolBar.setTitle("检验申请单");
        mToolBar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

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
        return R.layout.activity_jiancha_detail_layout;
    }

    @Override
    public void initParms(Bundle params) {

    }


    @Override
    public void initView(View view) {
        // Created once here; requestJYData shows it and both of its callbacks dismiss it.
        dialog = AppUtils.getDialog(JYRequestActivity.this, "正在加载...");
        mXianxia = $(R.id.mXianxia);  //线下未缴费
        mBingshiLayout = $(R.id.mBingshiLayout);  //布局

        mDanhao = $(R.id.mDanhao);            //单号
        mHuanzheId = $(R.id.mHuanzheId);      //患者id号
        mJiuzhenhao = $(R.id.mJiuzhenhao);   //就诊号
        mPatientName = $(R.id.mPatientName);   //患者姓名
        mAddress = $(R.id.mAddress);          //地址
        mSex = $(R.id.mSex);                  //性别
        mAge = $(R.id.mAge);                  //年龄
        mBaoxianType = $(R.id.mBaoxianType);   //报销类型
        mJiuzhenType = $(R.id.mJiuzhenType);    //就诊类型
        mJianchaProject = $(R.id.mJianchaProject);  //检查项目
        mProjectType = $(R.id.mProjectType);      //项目类型
        mTotalMoney = $(R.id.mTotalMoney);         //总金额
        mTime = $(R.id.mTime);                     //开单时间
        mDocName = $(R.id.mDocName);               //医生签名
        mDocDisName = $(R.id.mDocDisName);        //医生名字
        mJigou = $(R.id.mJigou);    //机构
        mDepName = $(R.id.mDepName);   //申请科室
        mJianchamudi = $(R.id.mJianchamudi);   //检查目的
        mZhuyi = $(R.id.mZhuyi);   //注意事项
        mZxDepName = $(R.id.mZxDepName);    //执行科室
        mZhusu = $(R.id.mZhusu);     //主诉
        mXianbing = $(R.id.mXianbing);  //现病史
        mJiwang = $(R.id.mJiwang);     //既往史
        mZhenduan = $(R.id.mZhenduan);  //诊断

        mPhone = $(R.id.mPhone);              //手机号码

        mZdLayout = $(R.id.mZdLayout);  //诊断集合
        mJwLayout = $(R.id.mJwLayout);  //既往史布局
        mXbLayout = $(R.id.mXbLayout);  //现病史布局
        mZsLayout = $(R.id.mZsLayout);  //主诉布局

        mJianyanbiaoben = $(R.id.mJianyanbiaoben);  //检验标本

        // Read from preferences with an empty default and sent as "idnum" in the query.
        idnum = (String) PreferenceUtil.get("FamilyIdCard", "");
        // An extra that is absent comes back as null, so mBean or patientCaseBean may be null.
        mBean = (BingliBean.DataBean.AssayInfoBean) getIntent().getSerializableExtra("jianyan");
        patientCaseBean = (BingliBean.DataBean.PatientCaseBean) getIntent().getSerializableExtra("bean");
        // getStringExtra returns null when the extra is absent, replacing the "" default;
        // TextUtils.isEmpty treats null and "" alike, so doBusiness still falls back to the local
        // path.
        ledgerNo = getIntent().getStringExtra("ledgerNo");  //单号
        qianming = getIntent().getStringExtra("qianming");  //电子签名
        // The case-history block is hidden on both paths.
        mBingshiLayout.setVisibility(View.GONE);


    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // A non-empty ledger number wins even when mBean is present; if both are missing, nothing
        // is filled.
        if (!TextUtils.isEmpty(ledgerNo)) {
            requestJYData();
        } else if (mBean != null) {
            // Pay state "0" shows the offline-unpaid marker; any other value, or an empty one,
            // hides it.
            if (!TextUtils.isEmpty(mBean.getPayState()) && "0".equals(mBean.getPayState())) {
                mXianxia.setVisibility(View.VISIBLE);
            } else {
                mXianxia.setVisibility(View.GONE);
            }

            mDanhao.setText(TextUtils.isEmpty(mBean.getAssayInfoFlow()) ? "暂无" : mBean.getAssayInfoFlow());     //单号
            mHuanzheId.setText(TextUtils.isEmpty(mBean.getHisPatientId()) ? "暂无" : mBean.getHisPatientId());
            mJiuzhenhao.setText(TextUtils.isEmpty(mBean.getVisitNo()) ? "暂无" : mBean.getVisitNo());
            mPatientName.setText(TextUtils.isEmpty(mBean.getPatientName()) ? "暂无" : mBean.getPatientName());
            mAddress.setText(TextUtils.isEmpty(mBean.getAddress()) ? "暂无" : mBean.getAddress());
            // "1" shows 男; any other non-empty value shows 女.
            mSex.setText(TextUtils.isEmpty(mBean.getSex()) ? "暂无" : (mBean.getSex().equals("1") ? "男" : "女"));
            mAge.setText(TextUtils.isEmpty(mBean.getAge()) ? "暂无" : mBean.getAge());
            mBaoxianType.setText(TextUtils.isEmpty(mBean.getBxlx()) ? "暂无" : mBean.getBxlx());
            mJiuzhenType.setText(TextUtils.isEmpty(mBean.getJzType()) ? "暂无" : mBean.getJzType());
            mProjectType.setText("检验项目");
            mJianchaProject.setText(TextUtils.isEmpty(mBean.getAssayProName()) ? "暂无" : mBean.getAssayProName());
            // The price is joined with 元 as returned, with no empty fallback, e.g. 35.5 becomes
            // "35.5元".
            mTotalMoney.setText(mBean.getChargePrice() + "元");
            // The first eight characters are read as a four-digit year, two-digit month and
            // two-digit day, then joined with hyphens. The value must be at least eight characters
            // long, or substring throws StringIndexOutOfBoundsException.
            if (TextUtils.isEmpty(mBean.getCreateDateTime())) {
                mTime.setText("暂无");
            } else {
                String year = mBean.getCreateDateTime().substring(0, 4);
                String month = mBean.getCreateDateTime().substring(4, 6);
                String day = mBean.getCreateDateTime().substring(6, 8);
                mTime.setText(year + "-" + month + "-" + day);
            }
            // The signature comes from the intent extra, not from mBean; Glide loads it into the
            // ImageView asynchronously. Without it, the image is hidden and the doctor's name is
            // written into mDocDisName.
            if (!TextUtils.isEmpty(qianming)) {
                mDocName.setVisibility(View.VISIBLE);
                Glide.with(this).load(qianming).into(mDocName);
            } else {
                mDocName.setVisibility(View.GONE);
                mDocDisName.setText(TextUtils.isEmpty(mBean.getDoctorName()) ? "医生签名：暂无" : "医生签名：" + mBean.getDoctorName());
            }

            /**
             * 联系电话
             */

            mPhone.setText(TextUtils.isEmpty(mBean.getPatientMobile()) ? "暂无" : mBean.getPatientMobile());
            /**
             * 开单科室
             */
            mDepName.setText(TextUtils.isEmpty(patientCaseBean.getDepname()) ? "暂无" : patientCaseBean.getDepname());

            /**
             * 执行科室
             */
            mZxDepName.setText(TextUtils.isEmpty(mBean.getDepName()) ? "暂无" : mBean.getDepName());


            // patientCaseBean is dereferenced here and for the department above with no null
            // check, so the local path needs the "bean" extra as well as "jianyan".
            mZhusu.setText(TextUtils.isEmpty(patientCaseBean.getZs()) ? "暂无" : patientCaseBean.getZs());  //主诉
            mXianbing.setText(TextUtils.isEmpty(patientCaseBean.getXbs()) ? "暂无" : patientCaseBean.getXbs());  //现病史
            mJiwang.setText(TextUtils.isEmpty(patientCaseBean.getJws()) ? "暂无" : patientCaseBean.getJws()); //既往史
            // Diagnosis names are joined with commas and the trailing comma is cut off, e.g. A and
            // B give "A,B," and then "A,B". A null or empty list leaves mZhenduan with its layout
            // text.
            StringBuilder sb = new StringBuilder();
            if (patientCaseBean.getPatientDiagnosisList() != null && patientCaseBean.getPatientDiagnosisList().size() > 0) {
                for (BingliBean.DataBean.PatientCaseBean.PatientDiagnosisListBean patientDiagnosisListBean : patientCaseBean.getPatientDiagnosisList()) {
                    sb.append(patientDiagnosisListBean.getDiagnosisName()).append(",");
                }
                mZhenduan.setText(sb.toString().substring(0, sb.toString().length() - 1));
            }
            // These three fields carry their label inside the text, so the fallback also keeps the
            // label.
            mJianchamudi.setText(TextUtils.isEmpty(mBean.getAssayTarget()) ? "检验目的：暂无" : "检验目的：" + mBean.getAssayTarget());
            mZhuyi.setText(TextUtils.isEmpty(mBean.getDescription()) ? "注意事项：暂无" : "注意事项：" + mBean.getDescription());
            mJianyanbiaoben.setText(TextUtils.isEmpty(mBean.getAssaySample()) ? "检验标本：暂无" : "检验标本：" + mBean.getAssaySample());
            // Only the hospital name is shown here; when it is empty, the label stands alone.
            mJigou.setText("检验地点：" + (TextUtils.isEmpty(mBean.getHosName()) ? "" : mBean.getHosName()));
        }


    }

    /**
     * 获取检验申请单
     */
    private void requestJYData() {
        // Shown before the request; dismissed in both onSuccess and onError.
        dialog.show();
        // The map is turned into JSON by GsonUtils, then into HttpParams by HttpParamsUtils. The
        // ledger number goes under the key "orderId", and payState is sent empty.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("hosCode", "10001");      //机构号
        params1.put("idnum", idnum);               //就诊者身份证号
        params1.put("searchType", "jy");           //类型  检验
        params1.put("payState", "");              //缴费状态
        params1.put("orderId", ledgerNo);            //支付账单号
        String paramsJson1 = GsonUtils.toJson(params1);
        HttpParams params = HttpParamsUtils.httpParamsUtils(paramsJson1);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/getPayInfoListByPatient")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        // The body is parsed as PaymentInquiryBean before the response code is
                        // checked.
                        PaymentInquiryBean paymentInquiryBean = GsonUtils.fromJson(response.body(), PaymentInquiryBean.class);
                        // Code 100 with a non-empty record list fills the views from the first
                        // record only; codes 501 and 502 show the message and log out; any other
                        // code only dismisses the dialog.
                        if (paymentInquiryBean.getRspCode() == 100 && paymentInquiryBean.getRecord() != null && paymentInquiryBean.getRecord().size() > 0) {
                            PaymentInquiryBean.RecordBean record = paymentInquiryBean.getRecord().get(0);
                            // Same marker rule as the local path: "0" shows the unpaid marker.
                            if (!TextUtils.isEmpty(record.getPayState()) && "0".equals(record.getPayState())) {
                                mXianxia.setVisibility(View.VISIBLE);
                            } else {
                                mXianxia.setVisibility(View.GONE);
                            }

                            mDanhao.setText(TextUtils.isEmpty(record.getLedgerNo()) ? "暂无" : record.getLedgerNo());     //单号
                            mHuanzheId.setText(TextUtils.isEmpty(record.getPatientId()) ? "暂无" : record.getPatientId());
                            mJiuzhenhao.setText(TextUtils.isEmpty(record.getPatientId()) ? "暂无" : record.getPatientId());
                            mPatientName.setText(TextUtils.isEmpty(record.getPatientName()) ? "暂无" : record.getPatientName());
                            mSex.setText(TextUtils.isEmpty(record.getSex()) ? "暂无" : (record.getSex().equals("1") ? "男" : "女"));
                            mAge.setText(TextUtils.isEmpty(record.getAge()) ? "暂无" : record.getAge());
                            // "ZF" shows 自费; any other non-empty value shows 宁夏医保.
                            mBaoxianType.setText(TextUtils.isEmpty(record.getPaymentType()) ? "暂无" : (record.getPaymentType().equals("ZF") ? "自费" : "宁夏医保"));
                            // "01" shows 在线问诊; any other non-empty value shows empty text.
                            mJiuzhenType.setText(TextUtils.isEmpty(record.getJzType()) ? "暂无" : (record.getJzType().equals("01") ? "在线问诊" : ""));
                            mProjectType.setText("检验项目");  //检查项目
                            // The count is parsed as an int, so a non-numeric value throws
                            // NumberFormatException. A count above 1 is appended, e.g. name X with
                            // num "3" gives "Xx3". An empty name shows "暂无" with no count.
                            if (!TextUtils.isEmpty(record.getNum()) && Integer.parseInt(record.getNum()) > 1) {
                                mJianchaProject.setText(TextUtils.isEmpty(record.getLedgerName()) ? "暂无" : record.getLedgerName() + "x" + record.getNum());
                            } else {
                                mJianchaProject.setText(TextUtils.isEmpty(record.getLedgerName()) ? "暂无" : record.getLedgerName());
                            }

                            // The fee is joined with 元 as returned, with no empty fallback.
                            mTotalMoney.setText(record.getPayFee() + "元");
                            // Same yyyyMMdd slicing as the local path, with the same
                            // eight-character precondition.
                            if (TextUtils.isEmpty(record.getCreeateTime())) {
                                mTime.setText("暂无");
                            } else {
                                String year = record.getCreeateTime().substring(0, 4);
                                String month = record.getCreeateTime().substring(4, 6);
                                String day = record.getCreeateTime().substring(6, 8);
                                mTime.setText(year + "-" + month + "-" + day);
                            }
                            // Here the signature comes from the record instead of the intent.
                            if (!TextUtils.isEmpty(record.getElectronicSignature())) {
                                mDocName.setVisibility(View.VISIBLE);
                                Glide.with(JYRequestActivity.this).load(record.getElectronicSignature()).into(mDocName);
                            } else {
                                mDocName.setVisibility(View.GONE);
                                mDocDisName.setText(TextUtils.isEmpty(record.getOpenDocName()) ? "医生签名：暂无" : "医生签名：" + record.getOpenDocName());
                            }
                            // Hospital name and executing department are joined with a space, and
                            // each is empty when missing.
                            mJigou.setText("检验地点：" + (TextUtils.isEmpty(record.getHosName()) ? "" : record.getHosName()) + " " + (TextUtils.isEmpty(record.getImplDepName()) ? "" : record.getImplDepName()));

                            /**
                             * 联系电话
                             */
                            String phone = (String) PreferenceUtil.get("Phone", "");
                            // The phone number comes from the "Phone" preference, not from the
                            // record.
                            mPhone.setText(TextUtils.isEmpty(phone) ? "暂无" : phone);
                            /**
                             * 开单科室
                             */
                            mDepName.setText(TextUtils.isEmpty(record.getOpenDepName()) ? "暂无" : record.getOpenDepName());

                            /**
                             * 执行科室
                             */
                            mZxDepName.setText(TextUtils.isEmpty(record.getImplDepName()) ? "暂无" : record.getImplDepName());


                            // Chief complaint, present illness, past history and diagnosis are
                            // hidden together on this path.
                            mZsLayout.setVisibility(View.GONE);
                            mXbLayout.setVisibility(View.GONE);
                            mJwLayout.setVisibility(View.GONE);
                            mZdLayout.setVisibility(View.GONE);


                            mJianchamudi.setText(TextUtils.isEmpty(record.getAssayTarget()) ? "检验目的：暂无" : "检验目的：" + record.getAssayTarget());
                            mZhuyi.setText(TextUtils.isEmpty(record.getDescription()) ? "注意事项：暂无" : "注意事项：" + record.getDescription());

                            mJianyanbiaoben.setText(TextUtils.isEmpty(record.getAssaySample()) ? "检验标本：暂无" : "检验标本：" + record.getAssaySample());
                        } else if (paymentInquiryBean.getRspCode() == 501 || paymentInquiryBean.getRspCode() == 502) {
                            // The server's message is shown before logging out.
                            showToasts(paymentInquiryBean.getRspMsg());
                            // Logs out with the application instance as context.
                            DataUtil.loginOut(BaseApplication.getInstance());

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The base handler runs first, then the dialog is closed.
                        super.onError(response);
                        dialog.dismiss();
                        // ErrorsUtils turns the error body into the message that is toasted.
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * The base class's load-state hooks are left empty; this screen shows its own dialog instead.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void setListener() {

    }
}
