/*
 * Lets a patient choose how to get the drugs of one prescription order, then pay for it or submit
 * it. Intent extras supply the hospital code, order data, charges and a pickup-location record,
 * and doBusiness loads the prescription detail into the list and totals. Choosing a method opens
 * TakeMedicineDialogActivity for a result, and onActivityResult sets mState (1 pickup, 2 home
 * delivery, 3 self-purchase) and the address text. The pay button either submits a self-purchase
 * directly or opens a bottom dialog where mPayMethod is chosen; confirming then opens
 * ChosePayMethodActivity or posts an offline payment. A successful offline post broadcasts
 * RefreshJiaofeiEvent, which this activity also receives to open the electronic document screen.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PatientAddressBean;
import com.syvavel.ningxia.bean.PayFeeBean;
import com.syvavel.ningxia.bean.QueryCFDetailBean;
import com.syvavel.ningxia.bean.QueryDeliveryBean;
import com.syvavel.ningxia.bean.SimpleResultBean;
import com.syvavel.ningxia.bean.TakeYaodianBean;
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.ui.adapter.SelectTakeMedicineAdapter;
import com.syvavel.ningxia.ui.dialog.CommonDialog;
import com.syvavel.ningxia.ui.dialog.DialogLoginExit;
import com.syvavel.ningxia.ui.view.MyListView;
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

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered on the EventBus from initView until onDestroy, so it receives the refresh and finish
 * events posted by its own requests and by other screens for as long as it lives.
 */
public class SelectTakeMedicineActivity extends SuperBaseActivity {
    private TextView mTakeMedicineWay, mPayTip;//取药方式、支付提示
    private TextView mTip, mAddress;//取药地址、配送地址 提示
    private TextView mAllMoney;//总计金额
    private TextView mTransportMoney;//运输费
    private TextView mNum;//药品件数
    private TextView mTotalMoney;//合计金额
    private TextView mPay;//支付按钮
    private MyListView mListView;
    private RelativeLayout mSelectLayout;
    /**
     * hosCode and hoscode both hold the same "hoscode" extra; hosCode drives every switch and
     * label, while hoscode is the value sent to the server and to ChosePayMethodActivity.
     */
    private String hosCode;//医院编码
    private String hoscode;//医院编码
    /**
     * Pickup-location record from the "bean" extra; it may be null, and its hosName is spliced
     * into the payment hint texts.
     */
    private TakeYaodianBean.RecordBean mBean;
    /**
     * Filled only when a returned delivery address matches mDizhiFlow; forwarded as mobile and
     * consignee for online payment in state 2.
     */
    private String patientPhone = "", patientName = "";
    /**
     * Request code for TakeMedicineDialogActivity; onActivityResult also requires result code 2
     * before it reads anything.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Current take-medicine mode: 1 pickup (the default), 2 home delivery, 3 self-purchase. It
     * maps to the take-way and delivery-type codes "01" to "05".
     */
    private int mState = 1;
    private SelectTakeMedicineAdapter mAdapter;
    private List<QueryDeliveryBean.DataBean.DeliverySelfBean> hosList = new ArrayList<>();
    private String prv1 = "";//跳转支付的参数
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned; the
     * adapter then only needs notifyDataSetChanged.
     */
    private List<QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean> recipeList = new ArrayList<>();
    private QueryCFDetailBean bean;
    private Dialog dialog;
    private String idnum;
    /**
     * Set from the detail response and forwarded to the electronic document screen.
     */
    private String recipeFlowStr = "";    //记录recipeFlow号
    private String hosArea = "";
    /**
     * Address list returned by the dialog in state 2; it is handed back on the next launch so the
     * dialog can show the earlier choice.
     */
    private List<PatientAddressBean.RecordBean> mDizhiList = new ArrayList<>();
    /**
     * Identifier of the selected delivery address, matched against each record's addressFlow.
     */
    private String mDizhiFlow = "";
    private ImageView mCancel;
    /**
     * mPayDialog and paymentMethod are alternative panels inside the bottom dialog; each time the
     * pay button opens it, exactly one of them is made visible.
     */
    private LinearLayout mPayDialog;
    private TextView mOnlinePay, offlinePay, mOfflinePay, onlinePay, mYibaoPay, mOnlineContent, mOfflineContent, mYibaoContent, mConfirm, mYibao, mMexpense;
    private TextView mKuaidiText;
    private LinearLayout mAllPay, paymentMethod;
    /**
     * Chosen payment method: 0 none, 1 online self-pay, 2 offline at the window, 3 shows a "not
     * yet available" toast. Confirm refuses 0.
     */
    private int mPayMethod = 0;
    private CommonDialog mDialog;
    private String mYBType = "";
    /**
     * Order data from the intent; charges is the amount string that is parsed and formatted on
     * confirm.
     */
    private String orderType = "", payType, charges, orderTypeId, orderNo;

    //接受刷新的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshJiaofeiEvent event) {
        // Only "isRefresh" events that carry a PayFeeBean are handled. confirmPayOffline posts one
        // with a bean, so it reaches the document screen; confirmPayFee posts with a null bean,
        // which this check ignores.
        if (event.getMessage().equals("isRefresh") && event.getmBean() != null) {
            //收到消息后的处理
            PayFeeBean bean = event.getmBean();
            Bundle bundle = new Bundle();
            // Uses the first payment record's receipt number and cash date, so the bean must hold
            // at least one record.
            bundle.putString("orderId", bean.getRecord().get(0).getReceiptSn());
            // In state 1 the hospital code picks the take way: 10001 gives "01", 10002 gives "02",
            // 10003 gives "03", and any other code adds no takeWay. States 2 and 3 give "04" and
            // "05".
            if (mState == 1) {
                switch (hosCode) {
                    case "10001":
                        bundle.putString("takeWay", "01");
                        break;
                    case "10002":
                        bundle.putString("takeWay", "02");
                        break;
                    case "10003":
                        bundle.putString("takeWay", "03");
                        break;
                }
                // The pickup location's name is sent only for the pickup mode.
                if (mBean != null) {
                    bundle.putString("hosName", TextUtils.isEmpty(mBean.getHosName()) ? "" : mBean.getHosName());
                }
            } else if (mState == 2)
                bundle.putString("takeWay", "04");
            else if (mState == 3)
                bundle.putString("takeWay", "05");
            bundle.putString("patientId", bean.getPatientId());
            bundle.putString("recipeFlowStr", recipeFlowStr);
            // Whatever mAddress shows at this moment: the pickup address in state 1 or the chosen
            // delivery address in state 2.
            bundle.putString("address", mAddress.getText().toString().trim());
            bundle.putString("time", bean.getRecord().get(0).getCashDate());
            // The event's online flag, for example "offline" when confirmPayOffline posted it.
            bundle.putString("online", event.getOnline());
            startActivity(ElectronicDocumentsActivity.class, bundle);
        }
    }

    //接受关闭页面的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishJiaofeiEvent event) {
        // Any screen that posts "finishJF" closes this one as well.
        if (event.getMessage().equals("finishJF")) {
            //关闭此页面
            finish();
        }
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbar) {
        toolbar.setPic(R.drawable.icon_back);
        toolbar.setTitle("取药方式");
        toolbar.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy; without it the two @Subscribe handlers never
        // fire.
        EventBus.getDefault().register(this);
        // The bottom pay-method dialog is built once and reused; every view inside it is found
        // through the dialog rather than the activity layout.
        mDialog = new CommonDialog(SelectTakeMedicineActivity.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R
                .layout.dialog_pay_method_layout,
                R.style.Theme_dialog, Gravity.BOTTOM, R.style.pop_anims_style);
        mCancel = (ImageView) mDialog.findViewById(R.id.mCancel);
        mKuaidiText = (TextView) mDialog.findViewById(R.id.mHomeTakeText);
        mOnlinePay = (TextView) mDialog.findViewById(R.id.mOnlinePay);
        mOfflinePay = (TextView) mDialog.findViewById(R.id.mOfflinePay);
        mOfflineContent = (TextView) mDialog.findViewById(R.id.mOfflineContent);
        mYibaoPay = (TextView) mDialog.findViewById(R.id.mYibaoPay);
        mOnlineContent = (TextView) mDialog.findViewById(R.id.mOnlineContent);
        mYibaoContent = (TextView) mDialog.findViewById(R.id.mYibaoContent);
        mConfirm = (TextView) mDialog.findViewById(R.id.mConfirm);
        mPayDialog = (LinearLayout) mDialog.findViewById(R.id.mPayDialog);
        paymentMethod = (LinearLayout) mDialog.findViewById(R.id.paymentMethod);
        onlinePay = (TextView) mDialog.findViewById(R.id.OnlinePay);
        offlinePay = (TextView) mDialog.findViewById(R.id.OfflinePay);
        mYibao = (TextView) mDialog.findViewById(R.id.mYibao);
        mMexpense = (TextView) mDialog.findViewById(R.id.mMexpense);
        mAllPay = (LinearLayout) mDialog.findViewById(R.id.mAllPay);
        // The combined pay panel stays hidden; only mPayDialog or paymentMethod is ever switched
        // on.
        mAllPay.setVisibility(View.GONE);
        mPayDialog.setVisibility(View.VISIBLE);
        // Identity number read once here and used later by doBusiness for the detail query.
        idnum = (String) PreferenceUtil.get("FamilyIdCard", "");
        // A single loading dialog is shared by all three requests; each one dismisses it in both
        // its success and error callbacks.
        dialog = AppUtils.getDialog(this, "正在加载...");
        mTakeMedicineWay = $(R.id.mTakeMedicineWay);
        mTip = $(R.id.mTip);
        mPayTip = $(R.id.mPayTip);
        mAddress = $(R.id.mAddress);
        mAllMoney = $(R.id.mAllMoney);
        mTransportMoney = $(R.id.mTransportMoney);
        mNum = $(R.id.mNum);
        mTotalMoney = $(R.id.mTotalMoney);
        mPay = $(R.id.mPay);
        mSelectLayout = $(R.id.mSelectLayout);
        mListView = $(R.id.mListView);
        Intent intent = getIntent();
        // Both fields are filled from the same extra.
        hosCode = intent.getStringExtra("hoscode");
        hoscode = intent.getStringExtra("hoscode");
        orderType = intent.getStringExtra("orderType");
        payType = intent.getStringExtra("payType");
        charges = intent.getStringExtra("charges");
        orderTypeId = intent.getStringExtra("orderTypeId");
        orderNo = intent.getStringExtra("orderNo");
        mYBType = intent.getStringExtra("mYBType");
        // May be null when the caller sent no bean; the address is then left empty.
        mBean = (TakeYaodianBean.RecordBean) intent.getSerializableExtra("bean");
        mPay.setText("支付");
        // This placeholder doubles as the "nothing chosen" marker: the pay button compares the
        // label against this exact text and blocks payment while it is still shown.
        mTakeMedicineWay.setText("请选择取药方式");
        if (mBean != null)
            mAddress.setText(!TextUtils.isEmpty(mBean.getAddress()) ? mBean.getAddress() : "");
        // Shows the raw charges first; a successful detail query may replace it with the recipe
        // price.
        mAllMoney.setText("￥" + charges);
        mTotalMoney.setText("￥" + charges);
        // No transport fee is computed here, so a fixed placeholder is shown.
        mTransportMoney.setText("暂无");
        // A "CFYX" order type forces the hospital-pickup label whatever the hospital code is.
        if (!TextUtils.isEmpty(orderType) && TextUtils.equals("CFYX", orderType)) {
            mTakeMedicineWay.setText("到院自取");
            mOfflineContent.setText("需携带本人医保卡前往" + mBean.getHosName() + "自助机或人工窗口插卡扫码缴费。\n选择线下支付，若要退费请前往" + mBean.getHosName() + "门诊部一楼综合窗口退费。");
        } else {
            // Codes 10001, 10002 and 10003 each preset their own pickup label and offline hint.
            // Any other code leaves the placeholder, so the user must pick a method before paying.
            if (!TextUtils.isEmpty(hosCode)) {
                switch (hosCode) {
                    case "10001":
                        mTakeMedicineWay.setText("到院自取");
                        mOfflineContent.setText("需携带本人医保卡前往" + mBean.getHosName() + "自助机或人工窗口插卡扫码缴费。\n选择线下支付，若要退费请前往" + mBean.getHosName() + "门诊部一楼综合窗口退费。");
                        break;
                    case "10002":
                        mTakeMedicineWay.setText("药柜取药");
                        mOfflineContent.setText("需携带本人医保卡前往" + mBean.getHosName() + "自助机或人工窗口插卡扫码缴费。\n选择线下支付，若要退费请前往" + mBean.getHosName() + "门诊部一楼综合窗口退费。");
                        break;
                    case "10003":
                        mTakeMedicineWay.setText("到店自取");
                        mOfflineContent.setText("需携带本人医保卡前往" + mBean.getHosName() + "自助机或人工窗口插卡扫码缴费。\n选择线下支付，若要退费请前往" + mBean.getHosName() + "门诊部一楼综合窗口退费。");
                        break;
                }
            }
        }
    }

    @Override
    public void setListener() {
        // Every listener is this activity, so each click is handled in widgetClick by view id.
        mSelectLayout.setOnClickListener(this);
        mPay.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOnlinePay.setOnClickListener(this);
        mOfflinePay.setOnClickListener(this);
        mYibaoPay.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mPayDialog.setOnClickListener(this);
        paymentMethod.setOnClickListener(this);
        mYibao.setOnClickListener(this);
        mMexpense.setOnClickListener(this);
        onlinePay.setOnClickListener(this);
        offlinePay.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.mSelectLayout://选择取药方式
                // Passes the current state, order type, pickup bean and the address list with its
                // selection, so the dialog opens with the previous choice.
                Intent intent = new Intent(this, TakeMedicineDialogActivity.class);
                intent.putExtra("state", mState);
                intent.putExtra("hosCode", hosCode);
                intent.putExtra("orderType", orderType);
                if (mBean != null)
                    intent.putExtra("bean", mBean);
                intent.putExtra("mDizhiFlow", mDizhiFlow);
                // The cast is needed for the Serializable overload of putExtra; the field is an
                // ArrayList.
                intent.putExtra("dizhiList", (Serializable) mDizhiList);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.mPay:
                // Reset on every opening, so confirm always needs a fresh choice.
                mPayMethod = 0;
                // The label still holds the placeholder from initView, which means no method has
                // been chosen yet.
                if (mTakeMedicineWay.getText().toString().equals("请选择取药方式")) {
                    showToasts("请先选择取药方式");
                    return;
                }
                // Self-purchase needs no payment choice and is submitted straight away.
                if (mState == 3) {
                    confirmPayFee();
                    return;
                }
                // Offline payment is offered only for pickup; delivery hides both the offline and
                // the third option, which leaves only online.
                if (mState == 1)
                    mOfflinePay.setVisibility(View.VISIBLE);
                else {
                    mOfflinePay.setVisibility(View.GONE);
                    mYibaoPay.setVisibility(View.GONE);
                }
                // Home delivery uses the two-button paymentMethod panel; every other mode uses the
                // mPayDialog panel.
                if (mTakeMedicineWay.getText().toString().equals("配送到家")) {
                    mPayDialog.setVisibility(View.GONE);
                    paymentMethod.setVisibility(View.VISIBLE);
                } else {
                    mPayDialog.setVisibility(View.VISIBLE);
                    paymentMethod.setVisibility(View.GONE);
                }
                // Restores the default button look and prompt, because selections from the last
                // opening change colours and hint texts.
                offlinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                offlinePay.setTextColor(getResources().getColor(R.color.light_green));
                mOfflineContent.setText("请选择支付方式");
                mOfflineContent.setVisibility(View.VISIBLE);
                mYibaoContent.setVisibility(View.GONE);
                mOnlineContent.setVisibility(View.GONE);
                mDialog.show();
                break;
            case R.id.mCancel:
                mDialog.dismiss();
                break;
            // OfflinePay and mOfflinePay do the same thing for the two panels: both select method
            // 2 and show the offline hint.
            case R.id.OfflinePay:
                mPayMethod = 2;
                offlinePay.setTextColor(getResources().getColor(R.color.white));
                onlinePay.setTextColor(getResources().getColor(R.color.light_blue));
                mYibaoPay.setTextColor(getResources().getColor(R.color.light_blue));
                onlinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                offlinePay.setBackgroundResource(R.drawable.button_background_cir_green);
                mYibaoPay.setBackgroundResource(R.drawable.button_background_cir_white);
                mOnlineContent.setVisibility(View.GONE);
                mOfflineContent.setVisibility(View.VISIBLE);
                mYibaoContent.setVisibility(View.GONE);
                // With a hospital code set, the hint names the pickup location from mBean.
                if (!TextUtils.isEmpty(hosCode)) {
                    mOfflineContent.setText("请携带就诊人医保卡到" + mBean.getHosName() + "自助机或人工窗口进行缴费");
                }
                break;
            case R.id.OnlinePay:
                // Sets the method back to 0 and switches to the paymentMethod panel with both of
                // its buttons reset, so confirm stays blocked until mYibao or mMexpense is tapped.
                mPayMethod = 0;
                mPayDialog.setVisibility(View.GONE);
                paymentMethod.setVisibility(View.VISIBLE);
                mOfflineContent.setVisibility(View.GONE);
                mYibaoContent.setVisibility(View.VISIBLE);
                mYibao.setBackgroundResource(R.drawable.button_background_cir_white);
                mYibao.setTextColor(getResources().getColor(R.color.green));
                mMexpense.setTextColor(getResources().getColor(R.color.light_blue));
                mMexpense.setBackgroundResource(R.drawable.button_background_cir_white);
                if (!TextUtils.isEmpty(hosCode)) {
                    mYibaoContent.setText("凭处方笺前往" + mBean.getHosName() + "门诊部一楼药房自助机报到取药");
                }
                break;
            case R.id.mOfflinePay:
                mPayMethod = 2;
                mOfflinePay.setTextColor(getResources().getColor(R.color.white));
                mOnlinePay.setTextColor(getResources().getColor(R.color.light_blue));
                mYibaoPay.setTextColor(getResources().getColor(R.color.light_blue));
                mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_green);
                mYibaoPay.setBackgroundResource(R.drawable.button_background_cir_white);
                mOnlineContent.setVisibility(View.GONE);
                mOfflineContent.setVisibility(View.VISIBLE);
                mYibaoContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hosCode)) {
                    mOfflineContent.setText("请携带就诊人医保卡到" + mBean.getHosName() + "自助机或人工窗口进行缴费");
                }
                break;
            case R.id.mOnlinePay:
                // Online self-pay; mMexpense sets the same value from the other panel.
                mPayMethod = 1;
                mOnlinePay.setTextColor(getResources().getColor(R.color.white));
                mOfflinePay.setTextColor(getResources().getColor(R.color.light_blue));
                mYibaoPay.setTextColor(getResources().getColor(R.color.light_blue));
                mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_green);
                mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                mYibaoPay.setBackgroundResource(R.drawable.button_background_cir_white);
                mOnlineContent.setVisibility(View.VISIBLE);
                mOfflineContent.setVisibility(View.GONE);
                mYibaoContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hosCode)) {
                    mOnlineContent.setText("凭处方笺前往" + mBean.getHosName() + "门诊部一楼药房自助机报到取药");
                }
                break;
            case R.id.mYibao:
                // mYibao and mYibaoPay both select method 3, which confirm answers only with a
                // "not yet available" toast.
                mPayMethod = 3;
                mOfflineContent.setVisibility(View.GONE);
                mMexpense.setTextColor(getResources().getColor(R.color.light_blue));
                mMexpense.setBackgroundResource(R.drawable.button_background_cir_white);
                mOnlineContent.setVisibility(View.GONE);
                mYibao.setBackgroundResource(R.drawable.button_background_cir_green);
                mYibao.setTextColor(getResources().getColor(R.color.white));
                mYibaoContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(hosCode)) {
                    mYibaoContent.setText("凭处方笺前往" + mBean.getHosName() + "门诊部一楼药房自助机报到取药");
                }
                break;
            case R.id.mYibaoPay:
                mPayMethod = 3;
                mOfflinePay.setTextColor(getResources().getColor(R.color.light_blue));
                mOfflinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                mOfflineContent.setVisibility(View.GONE);
                mOnlinePay.setTextColor(getResources().getColor(R.color.light_blue));
                mOnlinePay.setBackgroundResource(R.drawable.button_background_cir_white);
                mOnlineContent.setVisibility(View.GONE);
                mYibaoPay.setBackgroundResource(R.drawable.button_background_cir_green);
                mYibaoPay.setTextColor(getResources().getColor(R.color.white));
                mYibaoContent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(hosCode)) {
                    mYibaoContent.setText("凭处方笺前往" + mBean.getHosName() + "门诊部一楼药房自助机报到取药");
                }
                break;

            case R.id.mMexpense:
                // Same method value as mOnlinePay, chosen from the delivery panel.
                mPayMethod = 1;
                mOfflineContent.setVisibility(View.GONE);
                mMexpense.setTextColor(getResources().getColor(R.color.white));
                mMexpense.setBackgroundResource(R.drawable.button_background_cir_green);
                mOnlineContent.setVisibility(View.VISIBLE);
                mYibao.setTextColor(getResources().getColor(R.color.light_blue));
                mYibao.setBackgroundResource(R.drawable.button_background_cir_white);
                mYibaoContent.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(hosCode)) {
                    mOnlineContent.setText("凭处方笺前往" + mBean.getHosName() + "门诊部一楼药房自助机报到取药");
                }
                break;
            case R.id.mConfirm:
                // Nothing is dismissed or sent until a method is chosen.
                if (mPayMethod == 0) {
                    Toast.makeText(SelectTakeMedicineActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                mDialog.dismiss();
                // Normalises the amount to two decimals, e.g. charges "12.5" becomes "12.50";
                // parseDouble throws if charges is null or not numeric.
                DecimalFormat df = new DecimalFormat("0.00");
                String moneyStr = df.format(Double.parseDouble(charges));
                Log.e("支付方式=======", mPayMethod + "");
                if (mPayMethod == 1) {
                    // Online self-pay first asks for confirmation; only onSure moves on to
                    // ChosePayMethodActivity.
                    DialogLoginExit dialogLoginExit = new DialogLoginExit(this, "线上自费支付请选择中国银行/微信/支付宝缴费");
                    dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onCancel() {
                            dialogLoginExit.dismiss();
                        }

                        @Override
                        public void onSure() {
                            Intent intent = new Intent(SelectTakeMedicineActivity.this, ChosePayMethodActivity.class);
                            intent.putExtra("payType", payType);
                            intent.putExtra("hosCode", hoscode);
                            intent.putExtra("charges", moneyStr);
                            intent.putExtra("orderTypeId", orderTypeId);
                            intent.putExtra("orderNo", orderNo);
                            // For 10001 hosArea is sent as "1"; any other code is sent unchanged,
                            // e.g. "10002".
                            if (hosCode.equals("10001")) {
                                intent.putExtra("hosArea", "1");
                            } else {
                                intent.putExtra("hosArea", hosCode);
                            }
                            // Delivery type uses the same mapping as the refresh handler. State 2
                            // also adds the delivery address, phone and consignee taken from the
                            // matched address.
                            if (mState == 1) {
                                switch (hosCode) {
                                    case "10001":
                                        intent.putExtra("deliveType", "01");
                                        break;
                                    case "10002":
                                        intent.putExtra("deliveType", "02");
                                        break;
                                    case "10003":
                                        intent.putExtra("deliveType", "03");
                                        break;
                                }
                                intent.putExtra("address", mAddress.getText().toString().trim());
                            } else if (mState == 2) {
                                intent.putExtra("deliveType", "04");
                                intent.putExtra("address", mAddress.getText().toString().trim());
                                intent.putExtra("mobile", patientPhone);
                                intent.putExtra("consignee", patientName);
                            } else if (mState == 3)
                                intent.putExtra("deliveType", "05");
                            startActivity(intent);
                            dialogLoginExit.dismiss();
                        }
                    });
                    dialogLoginExit.show();
                } else if (mPayMethod == 2) {
                    DialogLoginExit dialogLoginExit = new DialogLoginExit(this, "线下支付请前往窗口缴费");
                    dialogLoginExit.setOnClickTextViewListener(new DialogLoginExit.OnClickTextViewListener() {
                        @Override
                        public void onCancel() {
                            dialogLoginExit.dismiss();
                        }

                        @Override
                        public void onSure() {
                            String deliveType = "";
                            if (mState == 1) {
                                switch (hosCode) {
                                    case "10001":
                                        deliveType = "01";
                                        break;
                                    case "10002":
                                        deliveType = "02";
                                        break;
                                    case "10003":
                                        deliveType = "03";
                                        break;
                                }
                            } else if (mState == 2) {
                                deliveType = "04";
                            } else if (mState == 3)
                                deliveType = "05";
                            // moneyStr is the formatted amount, so every amount field in the
                            // request carries two decimals.
                            confirmPayOffline(moneyStr, deliveType);
                            dialogLoginExit.dismiss();
                        }
                    });
                    dialogLoginExit.show();
                } else if (mPayMethod == 3) {
                    Toast.makeText(SelectTakeMedicineActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancelled dialog, leave the current mode untouched.
        if (resultCode == 2 && requestCode == REQUEST_CODE) {
            // A missing "state" extra gives -1, which matches none of the branches below.
            mState = data.getIntExtra("state", -1);
            // The order type comes back from the dialog and replaces the intent's value, which
            // affects the pickup label and the next dialog launch.
            orderType = data.getStringExtra("orderType");
            // Pickup restores the location's address and the hospital-specific label, as initView
            // does.
            if (mState == 1) {
                mPayTip.setVisibility(View.VISIBLE);
                mPay.setText("支付");
                if (mBean != null)
                    mAddress.setText(!TextUtils.isEmpty(mBean.getAddress()) ? mBean.getAddress() : "");
                mTip.setText("取药地址");
                if (!TextUtils.isEmpty(orderType) && TextUtils.equals("CFYX", orderType)) {
                    mTakeMedicineWay.setText("到院自取");
                } else {
                    if (!TextUtils.isEmpty(hosCode)) {
                        switch (hosCode) {
                            case "10001":
                                mTakeMedicineWay.setText("到院自取");
                                break;
                            case "10002":
                                mTakeMedicineWay.setText("药柜取药");
                                break;
                            case "10003":
                                mTakeMedicineWay.setText("到店自取");
                                break;
                        }
                    }
                }
            } else if (mState == 2) {
                mPayTip.setVisibility(View.GONE);
                mPay.setText("支付");
                mTakeMedicineWay.setText("配送到家");
                mDizhiFlow = data.getStringExtra("mDizhiFlow");
                // The returned list is copied into mDizhiList rather than replacing the field, so
                // the list kept for the next launch stays the same object.
                List<PatientAddressBean.RecordBean> deliveryList = (List<PatientAddressBean.RecordBean>) data.getSerializableExtra("deliveryList");
                mDizhiList.clear();
                mDizhiList.addAll(deliveryList);
                mTip.setText("配送地址");
                if (mDizhiList != null && mDizhiList.size() > 0) {
                    // The first address whose addressFlow equals mDizhiFlow supplies the address,
                    // phone and name; with no match, the previous address text stays.
                    for (PatientAddressBean.RecordBean bean : mDizhiList) {
                        if (!TextUtils.isEmpty(mDizhiFlow) && mDizhiFlow.equals(bean.getAddressFlow())) {
                            mAddress.setText(TextUtils.isEmpty(bean.getAddress()) ? "" : bean.getAddress());
                            patientPhone = TextUtils.isEmpty(bean.getPatientPhone()) ? "" : bean.getPatientPhone();
                            patientName = TextUtils.isEmpty(bean.getPatientName()) ? "" : bean.getPatientName();
                            break;
                        }
                    }
                }
            } else if (mState == 3) {
                // Self-purchase relabels the button "提交", and mPay then routes it to
                // confirmPayFee.
                mPayTip.setVisibility(View.GONE);
                mPay.setText("提交");
                mTakeMedicineWay.setText("自行购买");
                mTip.setText("温馨提示");
                mAddress.setText("自行购买药品可选择线下药店进行购买");
            }
        }
    }

    /**
     * 确认支付线下
     *
     * @param money
     * @param deliveType
     */
    private void confirmPayOffline(final String money, String deliveType) {
        // The same money string fills chargeAmount, totalFee and payMoney, and the order is sent
        // as a one-element orders list.
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("hosCode", hoscode);
        // The identity number is read from preferences again here rather than taken from the idnum
        // field.
        map.put("idnum", (String) PreferenceUtil.get("FamilyIdCard", ""));
        map.put("feeSource", "1");
        map.put("chargeAmount", money);
        map.put("totalFee", money);
        map.put("payMode", "01");
        map.put("payMoney", money);
        List<Map<String, String>> list = new ArrayList<>();
        Map<String, String> orderNoMap = new HashMap<>();
        orderNoMap.put("orderNo", orderNo);
        orderNoMap.put("orderTypeId", orderTypeId);
        list.add(orderNoMap);
        map.put("orders", list);
        // prv1 is sent only when non-empty.
        if (!TextUtils.isEmpty(prv1)) {
            map.put("prv1", prv1);
        }
        map.put("deliveType", deliveType);
        // The displayed address text is sent under both the "adress" and "address" keys.
        map.put("adress", mAddress.getText().toString().trim());
        map.put("address", mAddress.getText().toString().trim());
        // The map is serialised to JSON and wrapped by HttpParamsUtils before posting.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/confirmPayFee")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String status = response.body();
                        Log.d("测试=+", status);
                        final PayFeeBean bean = GsonUtils.fromJson(status, PayFeeBean.class);
                        // 100 means success: the posted event carries "offline" and the bean, and
                        // this activity's own onRefreshEvent then opens the document screen. 501
                        // and 502 show the message and log the user out; any other code only shows
                        // the message.
                        if (bean.getRspCode() == 100) {
                            showToasts("提交成功");
                            EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh", "offline", bean));
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        // The error body is turned into a user message by ErrorsUtils.
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * 自购药提交
     */
    private void confirmPayFee() {
        // Submits a self-purchase for the order; here the order number is sent as recipeFlow.
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("hosCode", hoscode);
        // This request reads the "IdCardNumber" preference, while the detail query and offline
        // payment use "FamilyIdCard".
        map.put("idnum", (String) PreferenceUtil.get("IdCardNumber", ""));
        map.put("recipeFlow", orderNo);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/selfPurchaseDrugs")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String status = response.body();
                        SimpleResultBean bean = GsonUtils.fromJson(status, SimpleResultBean.class);
                        if (bean.getRspCode() == 100) {
                            showToasts("提交成功");
                            // The null bean makes this activity's own refresh handler skip the
                            // event; it then opens the self-purchase info screen itself.
                            EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh", null, null));
                            Bundle bundle = new Bundle();
                            bundle.putString("recipeFlowStr", orderNo);
                            bundle.putString("page", "zigou");
                            startActivity(ZigouInfoActivity.class, bundle);
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    /**
     * 查询缴费详情
     */
    private void queryJiaofeiDetail(String idnum, String recipeFlow) {
        // Loads the prescription detail that fills the drug list, item count and totals.
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("idnum", idnum);
        map.put("recipeFlow", recipeFlow);
        map.put("organCode", hoscode);
        // organType follows the hospital code: 10001 gives "1", 10002 gives "2", 10003 gives "3";
        // other codes send no organType.
        switch (hosCode) {
            case "10001":
                map.put("organType", "1");
                break;
            case "10002":
                map.put("organType", "2");
                break;
            case "10003":
                map.put("organType", "3");
                break;
        }
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/getPatientRecipeDetails")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String res = response.body();
                        // Stored in a field, so the last parsed response stays available after the
                        // callback.
                        bean = GsonUtils.fromJson(res, QueryCFDetailBean.class);
                        if (bean.getRspCode() == 100) {
                            //获取成功
                            if (bean.getData() != null) {
                                recipeFlowStr = bean.getData().getRecipeFlow();
                                // Items are replaced only when the response has a non-empty list;
                                // an empty list leaves the earlier items shown.
                                if (bean.getData().getPatientRecipeDetailExtList() != null && bean.getData().getPatientRecipeDetailExtList().size() > 0) {
                                    recipeList.clear();
                                    recipeList.addAll(bean.getData().getPatientRecipeDetailExtList());
                                }
                                // The adapter is created on the first successful load and only
                                // notified afterwards, since it shares recipeList.
                                if (mAdapter == null) {
                                    mAdapter = new SelectTakeMedicineAdapter(SelectTakeMedicineActivity.this, recipeList);
                                    mListView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.notifyDataSetChanged();
                                }
                                // Sums each line's drug count, e.g. lines of 2 and 3 show "共5件药品".
                                int num = 0;
                                for (QueryCFDetailBean.DataBean.PatientRecipeDetailExtListBean recipeBean : recipeList) {
                                    num = num + recipeBean.getDrugNumber();
                                }
                                mNum.setText("共" + num + "件药品");
                                // The recipe price replaces only the displayed totals; payment
                                // still uses the charges extra.
                                if (!TextUtils.isEmpty(bean.getData().getRecipePrice())) {
                                    mAllMoney.setText("￥" + bean.getData().getRecipePrice());
                                    mTotalMoney.setText("￥" + bean.getData().getRecipePrice());
                                }
                            }
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_take_medicine_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Runs the detail query with the idnum read in initView, so it depends on initView having
        // run first.
        queryJiaofeiDetail(idnum, orderNo);
    }

    /**
     * Left empty; loading, errors and dismissal are handled inside each request's own callbacks.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onDisMiss() {

    }
}
