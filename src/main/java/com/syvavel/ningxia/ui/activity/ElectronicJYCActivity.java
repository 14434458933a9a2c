/*
 * Shows a voucher screen after payment. The launch bundle supplies an order id, a patient id, a
 * "jc"/"jy" type, an online flag and a payment record, and doBusiness turns these into the number
 * row, the tip text, a barcode of the patient id and instructions. initView builds two
 * CommonDialogs up front: a confirmation dialog opened from the check-appointment button, and a
 * success dialog. The confirmation dialog's submit button calls submitCheckOrderApply. That server
 * reply decides whether the success dialog appears, the user is logged out, or the server message
 * is toasted. Clicks on every registered view are handled by id in widgetClick.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.syvavel.ningxia.utils.ZXingUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class ElectronicJYCActivity extends SuperBaseActivity {

    /**
     * Payment record from the bundle key "paymentBean". Its ledger number is sent as the order
     * number when applying, and its ledger, hospital and department names are built into the tip
     * texts.
     */
    private PaymentInquiryBean.RecordBean paymentBean;

    private TextView mClose;


    /**
     * Confirmation dialog for the check appointment. Its submit and cancel buttons are looked up
     * from the dialog's own layout, not the activity layout.
     */
    private CommonDialog mApplyDialog;
    private RelativeLayout mSubmit;
    private RelativeLayout mCancel;
    private ImageView mBarCodeImg;
    private String orderId;
    private TextView mNumber;
    private TextView mTipText;
    /**
     * Compared with "online". A null or empty value, or any other value, takes the non-online
     * branches of doBusiness.
     */
    private String online;
    /**
     * "jc" selects check wording and "jy" selects lab-test wording. Any other value leaves the
     * affected texts as the layout defines them.
     */
    private String type;
    private TextView mCall;
    private CommonDialog mSuccessDialog;
    private ImageView mSuccessImg;
    private TextView mCheckOrder;
    private LinearLayout mCheckOrderLayout;
    /**
     * Patient id that doBusiness encodes as a barcode and also prints under it.
     */
    private String patientId;
    private LinearLayout mCodeLayout;
    private TextView mDisNum;
    private TextView mTipStr;
    /**
     * Loading dialog shown while the apply request runs; both request callbacks dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("电子凭证及提示");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
        patientId = parms.getString("patientId");
        type = parms.getString("type");
        online = parms.getString("online");
        paymentBean = (PaymentInquiryBean.RecordBean) parms.getSerializable("paymentBean");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_electronic_jyc_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // The dialogs must be built here because setListener attaches listeners to mSubmit,
        // mCancel and mClose, which exist only inside these dialogs.
        dialog = AppUtils.getDialog(this,"正在加载...");
        mApplyDialog = new CommonDialog(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_check_order_apply, Gravity.CENTER);
        mApplyDialog.setCanceledOnTouchOutside(true);
        mSubmit = mApplyDialog.findViewById(R.id.mSubmit);
        mCancel = mApplyDialog.findViewById(R.id.mCancel);
        mSuccessDialog = new CommonDialog(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.dialog_check_order_success, Gravity.CENTER);
        //点击空白区域
        mSuccessDialog.setCanceledOnTouchOutside(true);
        mClose = mSuccessDialog.findViewById(R.id.mClose);

        // The remaining views come from the activity layout through the $ helper.
        mSuccessImg = $(R.id.mSuccessImg);
        mBarCodeImg = $(R.id.mBarCodeImg);
        mTipText = $(R.id.mTip);
        mNumber = $(R.id.mNumber);

        mCheckOrderLayout = $(R.id.mCheckOrderLayout);
        mCall = $(R.id.mCall);
        mCheckOrder = $(R.id.mCheckOrder);

        //显示电子信息
        mCodeLayout = $(R.id.mCodeLayout);

        mDisNum = $(R.id.mDisNum);
        mTipStr = $(R.id.mTipStr);
    }

    @Override
    public void setListener() {
        // The activity itself is the listener for all five views, and widgetClick tells them apart
        // by view id.
        mCall.setOnClickListener(this);
        mCheckOrder.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mCall:
                //调出电话
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which on
                // Android requires the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "0000-0000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.mCheckOrder:
                mApplyDialog.show();
                break;
            case R.id.mSubmit:
                // The confirmation dialog closes before the request starts, so only the loading
                // dialog is visible while waiting.
                mApplyDialog.dismiss();
                submitCheckOrderApply();
                break;
            case R.id.mCancel:
                mApplyDialog.dismiss();
                break;
            case R.id.mClose:
                mSuccessDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends orderNo (the payment record's ledger number) and patientFlow as a JSON map wrapped by
     * HttpParamsUtils. Code 100 shows the success dialog; 501 or 502 toasts the message and logs
     * out; any other code only toasts the message.
     */
    private void submitCheckOrderApply() {
        dialog.show();
        // Falls back to an empty string when nothing is stored, so the request is still sent, with
        // an empty patientFlow.
        String patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderNo", paymentBean.getLedgerNo());
        hashMap.put("patientFlow", patientFlow);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(hashMap));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/mz/applyCheckReservation")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        SimpleResultBean simpleResultBean = GsonUtils.fromJson(response.body(), SimpleResultBean.class);
                        if (simpleResultBean.getRspCode() == 100) {
                            //申请成功
                            mSuccessDialog.show();
                        } else if (simpleResultBean.getRspCode() == 501 || simpleResultBean.getRspCode() == 502) {
                            // For 501 and 502 the server message is shown first, then
                            // DataUtil.loginOut runs with the application instance as context.
                            showToasts(simpleResultBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(simpleResultBean.getRspMsg());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a transport failure the loading dialog is dismissed, and the text
                        // ErrorsUtils derives from the body is toasted.
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {
        // A null or empty orderId hides the number row. For example, "A1" shows "编号：A1".
        if (TextUtils.isEmpty(orderId)) {
            mNumber.setVisibility(View.GONE);
        } else {
            mNumber.setVisibility(View.VISIBLE);
            mNumber.setText("编号：" + orderId);
        }
        //线上检验结果不显示检查预约按钮
        if (paymentBean != null) {
            // This reduces to online not equal to "online". Null, "" or "offline" all show "申请成功！"
            // (application succeeded) and hide the appointment button.
            if (TextUtils.isEmpty(online) || (!TextUtils.isEmpty(online) && !"online".equals(online))) {
                mTipText.setText("申请成功！");
                mCheckOrderLayout.setVisibility(View.GONE);
            } else {
                // For an online payment, "jc" shows the paid-item text and reveals the appointment
                // button. "jy" hides the button and directs the user to the hospital and
                // department for testing.
                if (type.equals("jc")) {
                    mTipText.setText(paymentBean.getLedgerName() + "项目缴费成功");
                    mCheckOrderLayout.setVisibility(View.VISIBLE);
                } else if (type.equals("jy")) {
                    mCheckOrderLayout.setVisibility(View.GONE);
                    mTipText.setText(paymentBean.getLedgerName() + "项目缴费成功。" + "请前往" + paymentBean.getHosName() + paymentBean.getImplDepName() + "检验。");
                }
            }
        }
        if (!TextUtils.isEmpty(patientId)) {
            // Builds a 240×80 dp barcode, converted to pixels, from the patient id. It is skipped
            // when the id is empty.
            Bitmap bitmap = ZXingUtil.createBarcode(patientId, AppUtil.dp2px(240), AppUtil.dp2px(80), false);

            mBarCodeImg.setImageBitmap(bitmap);
            mDisNum.setText(patientId);
        }
        // Instructions block. Online "jc" shows two-line check directions naming the hospital, and
        // online "jy" hides the block. Any other non-empty value shows offline payment directions,
        // with 检查 for "jc" or 检验 for "jy". An empty flag leaves the block as laid out.
        if (!TextUtils.isEmpty(online)){
            if (TextUtils.equals(online,"online")){
                if (type.equals("jc")) {
                    mTipStr.setVisibility(View.VISIBLE);
                    mTipStr.setText("1、请持此凭证前往" + paymentBean.getHosName() + "，进行检查\n" +
                            "2、检查预约成功后，如需改约或退约可拨打电话0000-0000000");
                } else if (type.equals("jy")) {
                    mTipStr.setVisibility(View.GONE);
                }
            }else {
                mTipStr.setVisibility(View.VISIBLE);
                if (type.equals("jc")) {
                    mTipStr.setText("线下支付请前往" + paymentBean.getHosName() + "自助机或窗口进行缴费，缴费成功后，进行#检查#。\n" +
                            "缴费时，前往【我的】-【我的缴费】-【历史记录】查看券码，扫码缴费。");
                } else if (type.equals("jy")) {
                    mTipStr.setText("线下支付请前往" + paymentBean.getHosName() + "自助机或窗口进行缴费，缴费成功后，进行#检验#。\n" +
                            "缴费时，前往【我的】-【我的缴费】-【历史记录】查看券码，扫码缴费。");
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDisMiss() {

    }
}
