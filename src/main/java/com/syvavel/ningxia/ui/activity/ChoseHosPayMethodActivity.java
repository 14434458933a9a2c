/*
 * Lets the user pick a payment method for a hospital charge, pays through Alipay or WeChat Pay,
 * and then submits the matching hospital request: registration, fee payment, reservation or ticket
 * pickup. initParms reads the extras for the flow chosen by payType, and doBusiness shows the
 * amount and builds the method rows. The pay button calls requestPaySign, which gets a signature
 * and order id from the server and starts the payment SDK. An Alipay result comes back through
 * handler and a WeChat result through WeChatPayStateEvent; on success both call payType(), and
 * requestData posts the request and opens the result screen or closes. orderId and payMethodType
 * are shared state, set before payment and read by payType().
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.syvavel.ningxia.Pay.PayResult;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.PayBean;
import com.syvavel.ningxia.bean.PayMethodBean;
import com.syvavel.ningxia.bean.ReservationBean;
import com.syvavel.ningxia.event.PayEvent;
import com.syvavel.ningxia.event.WeChatPayStateEvent;
import com.syvavel.ningxia.mvp.persenter.PayCallBack;
import com.syvavel.ningxia.ui.adapter.DialogChosePayAdapter;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MyOkHttpClient;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.syvavel.ningxia.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择医院支付方式
 */
public class ChoseHosPayMethodActivity extends SuperBaseActivity {


    private ListView lv_pay;
    private TextView tv_money;
    private LinearLayout ll_close, ll_pay;
    private TextView tv_pay_type;
    private List<PayMethodBean> payMethodList;
    private DialogChosePayAdapter dialogChosePayAdapter;
    private Dialog load;
    private Bundle bundle;
    /**
     * payType selects the flow: "0" registration, "1" fee payment, "3" reservation, and any other
     * value ticket pickup.
     */
    private String payType, mPatientFlow;
    /**
     * orderId is set from the signature response and later sent as orderStreamNo or payOrderId.
     * createId is the ID card number read from preferences and sent as idnum in the signature
     * request.
     */
    private String orderId, createId;
    /**
     * ybje is subtracted from charges in getCharges to give the amount actually paid.
     */
    private String phone, userName, idCardNumber, schCode, startTime, endTime, segFlow, hosCode, charges, times, feeSource, reservecode, hosDisCode, ybje;
    /**
     * The default "02" matches the Alipay row that doBusiness preselects, so paying without
     * tapping a row sends the Alipay code.
     */
    private String payMethodType = "02";
    /**
     * Order numbers for the fee payment flow; payType() wraps each one as a map with the single
     * key "orderNo".
     */
    private ArrayList<String> list;
    /**
     * Index of the selected row: 0 Alipay, 1 WeChat, 2 UnionPay. It starts at 0 to match the
     * initial selection.
     */
    private int mPosition = 0;
    private IWXAPI wxapi;
    private PayCallBack payCallBack;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public void initParms(Bundle parms) {
        // Both preference reads fall back to an empty string when the key is absent.
        mPatientFlow = (String) PreferenceUtil.get("patientFlow", "");
        createId = (String) PreferenceUtil.get("IdCardNumber", "");
        // payType must be present in the extras, because this method and later ones call equals on
        // it directly.
        payType = parms.getString("payType");
        // The extra "ybzfje" is stored as ybje.
        ybje = parms.getString("ybzfje");
        if (payType.equals("0")) {//挂号
            schCode = parms.getString("schCode");
            charges = parms.getString("charges");
            segFlow = parms.getString("segFlow");
            hosCode = parms.getString("hosCode");
            idCardNumber = parms.getString("idCardNumber");
            phone = parms.getString("phone");
            userName = parms.getString("userName");
            hosDisCode = parms.getString("hosDisCode");
        } else if (payType.equals("1")) {//缴费
            // The fee payment flow passes its amount as "chargeAmount", but it is stored in
            // charges so getCharges works the same for every flow.
            charges = parms.getString("chargeAmount");
            hosCode = parms.getString("hosCode");
            hosDisCode = parms.getString("hosDisCode");
            // The fee payment flow sends the ID number under "idnum" instead of "idCardNumber".
            idCardNumber = parms.getString("idnum");
            times = parms.getString("times");
            feeSource = parms.getString("feeSource");
            list = parms.getStringArrayList("list");
        } else if (payType.equals("3")) {//预约挂号
            schCode = parms.getString("schCode");
            charges = parms.getString("charges");
            segFlow = parms.getString("segFlow");
            hosCode = parms.getString("hosCode");
            idCardNumber = parms.getString("idCardNumber");
            phone = parms.getString("phone");
            userName = parms.getString("userName");
            hosDisCode = parms.getString("hosDisCode");
            startTime = parms.getString("startTime");
            endTime = parms.getString("endTime");
        } else {//取号
            charges = parms.getString("charges");
            reservecode = parms.getString("reservecode");
            hosCode = parms.getString("hosCode");
            hosDisCode = parms.getString("hosDisCode");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chose_pay_method;
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroy, so weChatStateEvent receives WeChat
        // results only while this activity is alive.
        EventBus.getDefault().register(this);
        //微信注册
        wxapi = WXAPIFactory.createWXAPI(ChoseHosPayMethodActivity.this, null);
        // The app id is registered with the WeChat API before sendReq is used in requestPaySign.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // One loading dialog is shared by the signature request and the business request.
        load = AppUtils.getDialog(this, "加载中...");
        // One Bundle is reused to carry success, type and msg to SubscribeSuccessActivity.
        bundle = new Bundle();
        payCallBack = new PayCallBack();

        ll_close = $(R.id.ll_close);
        tv_money = $(R.id.tv_money);
        lv_pay = $(R.id.lv_pay);
        ll_pay = $(R.id.ll_pay);

        tv_pay_type = $(R.id.tv_pay_type);
    }

    @Override
    public void setListener() {
        ll_close.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                // Every row is cleared and then only the tapped row is set, so exactly one row
                // stays selected.
                for (PayMethodBean payMethodBean : payMethodList) {
                    payMethodBean.setSelect(false);
                }
                payMethodList.get(position).setSelect(true);
                dialogChosePayAdapter.notifyDataSetChanged();

                // Reads the method code of the tapped row into payMethodType, which payType()
                // later sends. The UnionPay row carries an empty code.
                PayMethodBean selectpayMethodBean = (PayMethodBean) lv_pay.getItemAtPosition(position);
                payMethodType = selectpayMethodBean.getPayMethodType();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                finishActivity();
                break;
            case R.id.ll_pay:
                // Position 2 is the UnionPay row; it shows a toast and never requests a signature.
                if (mPosition == 2) {
                    showToasts("暂未开通");
                } else {
                    requestPaySign(payType, mPosition);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context context) {
        // The displayed amount comes from getCharges, so it already has any ybje deducted.
        tv_money.setText("￥" + getCharges());
        lv_pay.setSelector(R.color.white);
        if (payType.equals("1")) {//缴费
            tv_pay_type.setText("药品费");
        } else {
            tv_pay_type.setText("挂号费");
        }
        // These three arrays are read by the same index. Their order must match the position
        // checks in widgetClick and requestPaySign (0 Alipay, 1 WeChat, 2 UnionPay).
        String payMethod[] = {"支付宝", "微信", "银联支付"};
        String payMethodType[] = {"02", "03", ""};
        int payIcon[] = {R.mipmap.ali_pay, R.mipmap.wecath_pay, R.drawable.icon_yinlian};
        payMethodList = new ArrayList<>();
        for (int i = 0; i < payMethod.length; i++) {
            PayMethodBean payMethodBean = new PayMethodBean();
            payMethodBean.setPayMethod(payMethod[i]);
            payMethodBean.setPayIcon(payIcon[i]);
            payMethodBean.setPayMethodType(payMethodType[i]);
            // Only the first row starts selected, matching mPosition 0 and payMethodType "02".
            if (i == 0) {
                payMethodBean.setSelect(true);
            } else {
                payMethodBean.setSelect(false);
            }
            payMethodList.add(payMethodBean);
        }
        dialogChosePayAdapter = new DialogChosePayAdapter(context, payMethodList);
        lv_pay.setAdapter(dialogChosePayAdapter);
    }

    /**
     * Returns the amount to pay as a string. Examples: charges "25.5" with ybje "10" gives 15.5,
     * formatted "15.5"; charges "12" with no ybje gives "12.0". An empty charges gives "0.0". The
     * pattern "0.0#" keeps one or two decimals, so 3.456 becomes "3.46". Only the subtraction
     * branch sits inside the try, and a parse failure there returns "0.0".
     */
    private String getCharges() {
        DecimalFormat df = new DecimalFormat("0.0#");
        if (TextUtils.isEmpty(charges)) {
            return "0.0";
        } else {
            if (TextUtils.isEmpty(ybje)) {
                BigDecimal bd_charges = new BigDecimal(charges);
                // The exact BigDecimal is turned into a double only for DecimalFormat, which then
                // rounds it to at most two decimals.
                double chargess = bd_charges.doubleValue();
                return df.format(chargess);
            } else {
                try {
                    BigDecimal bd_charges = new BigDecimal(charges);
                    BigDecimal bd_ybje = new BigDecimal(ybje);
                    BigDecimal bd = bd_charges.subtract(bd_ybje);
                    double chargess = bd.doubleValue();
                    return df.format(chargess);
                } catch (Exception e) {
                    return "0.0";
                }

            }

        }

    }


    /**
     * These view callbacks are empty; this activity shows and hides its loading state directly
     * through load.
     */
    @Override
    public void onError(String msg) {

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
    public Context getContext() {
        return null;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Runs on the main thread. Only the message "success" triggers the business request, and any
     * other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatStateEvent(WeChatPayStateEvent payStateEvent) {
        if (payStateEvent.getMessage().equals("success")) {
            payType();
        }
    }


    /**
     * 支付宝支付
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 marks the Alipay result that the payment thread posts.
            if (msg.what == 1) {
                // msg.obj holds the map returned by PayTask.payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                Log.e("pay", "handleMessage: " + resultInfo);
                Log.e("pay", "handleMessage: " + payResult.getResultStatus());
                // Status 9000 sends the business request, 6001 shows a cancel toast, and any other
                // status shows a failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    //请求缴费接口
                    payType();
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(ChoseHosPayMethodActivity.this, "用户中途取消", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(ChoseHosPayMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 请求支付签名，成功后调起支付宝或微信支付
     *
     * @param payReqType 请求标志
     * @param payPos     支付方式
     */
    private void requestPaySign(String payReqType, final int payPos) {
        // Dismissed in both callbacks of the signature request.
        load.show();
        HashMap<String, Object> map = new HashMap<>();
        // Position 0 sends "02" and position 1 sends "03". Any other position adds no payMethod,
        // although widgetClick already stops position 2.
        if (payPos == 0) {
            map.put("payMethod", "02");//支付宝支付请求标志
        } else if (payPos == 1) {
            map.put("payMethod", "03");//微信支付请求标志
        }
        // 挂号1，缴费3，取号和预约2
        switch (payReqType) {
            // A payType outside "0" to "3" matches no case, and the request then has no
            // payReqType.
            case "0":
                map.put("payReqType", "1");
                break;
            case "1":
                map.put("payReqType", "3");
                break;
            case "2":
            case "3":
                map.put("payReqType", "2");
                break;
        }
        // idnum here is the ID number from preferences, not the patient ID number passed in the
        // extras.
        map.put("idnum", createId);
        map.put("hosCode", hosCode);
        map.put("hosArea", hosDisCode);
        // price is the amount after deduction, and the same string is later sent as the paid
        // amount.
        map.put("price", getCharges());
        map.put("productId", "NXRM-AND");
        if (payPos == 0) {
            map.put("appid", "YOUR_ALIPAY_APP_ID");//支付宝支付
        } else if (payPos == 1) {
            map.put("appid", "YOUR_WECHAT_APP_ID");//微信支付appid
        }
        // All parameters are serialized by HttpParamsUtils into a single form field, requestStr,
        // the same way requestData does it.
        FormBody formBody = new FormBody.Builder()
                .add("requestStr", HttpParamsUtils.httpParams(map))
                .build();
        MyOkHttpClient.getInstance().asyncPost("https://wx.hospital.example/visualizedPlatform/pay/getPaySign", formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                // Hides the dialog, then shows the exception message; nothing else is requested.
                load.dismiss();
                showToasts(e.getMessage());
            }

            @Override
            public void onSuccess(Request request, String s) {
                load.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    // If the response has no data object, the server's rspMsg is shown and payment
                    // does not start.
                    final PayBean payBean = GsonUtils.fromJson(s, PayBean.class);
                    final PayBean.DataBean dataBean = payBean.getData();
                    if (dataBean != null) {
                            // Stored in a field because payType() runs later, after the payment
                            // result arrives, and must send this order id.
                            orderId = dataBean.getOrderId();
                            final String sign = dataBean.getSign();
                            // Runs on a new thread because payV2 blocks until the Alipay flow
                            // ends. The result goes back to the main thread through handler, which
                            // was created when the activity was built.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    //调起支付宝接口，用异步做
                                    if (payPos == 0) {//支付宝
                                        PayTask alipay = new PayTask(ChoseHosPayMethodActivity.this);
                                        // The second argument asks the Alipay SDK to show its own
                                        // loading screen while it pays.
                                        Map<String, String> result = alipay.payV2(sign, true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    } else if (payPos == 1) {//微信
                                        // The WeChat request combines the prepay id, nonce and
                                        // timestamp from the response with a fixed app id, a fixed
                                        // partner id and the fixed package "Sign=WXPay". Its
                                        // result does not come back here; it arrives later as a
                                        // WeChatPayStateEvent.
                                        PayReq req = new PayReq();
                                        req.appId = "YOUR_WECHAT_APP_ID";
                                        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                                        req.prepayId = dataBean.getPrepayId();
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = dataBean.getNonceStr();
                                        req.timeStamp = dataBean.getTimeStamp();
                                        req.sign = sign;
                                        // sendReq returns whether the request was handed to
                                        // WeChat, and that value is only logged.
                                        Log.e("请求支付结果", "" + wxapi.sendReq(req));
                                    }
                                }
                            };
                            // The thread is started without being kept, so nothing waits for it or
                            // stops it.
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                    } else {
                        showToasts(payBean.getRspMsg());
                    }
                }
            }
        });
    }

    //请求挂号接口
    private void payType() {
        // The dialog is dismissed in requestData, except on fee payment paths, which close the
        // activity; onDestroy then dismisses it.
        load.show();
        HashMap<String, Object> map = new HashMap<>();
        //挂号
        if (payType.equals("0")) {
            map.put("idnum", idCardNumber);
            map.put("mobile", phone);
            map.put("name", userName);
            map.put("hosCode", hosCode);
            map.put("schId", schCode);
            map.put("segFlow", "");
            map.put("cardNo", "");
            map.put("cardNoType", "");
            map.put("reservecode", "");
            map.put("cardPassword", "");
            map.put("payModeCode", payMethodType);
            // orderId is the order id from the signature response, so this step must follow a
            // successful requestPaySign.
            map.put("orderStreamNo", orderId);
            map.put("amount", getCharges());
            map.put("apiKey", getResources().getString(R.string.api_key));
            map.put("secretKey", getResources().getString(R.string.secret_key));
            //设备类型
            map.put("deviceType", "3");
            map.put("channelId", Utils.channelId);
            requestData("https://wx.hospital.example/visualizedPlatform/reservation/createRegistration", map);
            //交费
        } else if (payType.equals("1")) {
            map.put("idnum", idCardNumber);
            map.put("times", times);
            map.put("hosCode", hosDisCode);
            map.put("hosName", "");
            map.put("patientFlow", "");
            map.put("feeSource", feeSource);
            //实缴金额
            map.put("chargeAmount", getCharges());
            //总费用
            map.put("totalFee", charges);
            map.put("payOrderId", orderId);
            map.put("payMode", payMethodType);
            //支付金额
            map.put("payMoney", getCharges());
            List<HashMap<String, String>> orderList = new ArrayList<>();
            // list must be non-null in this flow; it comes from the "list" extra.
            for (String orderNo : list) {
                HashMap<String, String> orderNovalue = new HashMap<>();
                orderNovalue.put("orderNo", orderNo);
                orderList.add(orderNovalue);
            }
            map.put("orders", orderList);
            map.put("apiKey", getResources().getString(R.string.api_key));
            map.put("secretKey", getResources().getString(R.string.secret_key));
            //设备类型
            map.put("deviceType", "3");
            map.put("channelId", Utils.channelId);
            requestData("https://wx.hospital.example/visualizedPlatform/pay/confirmPayFee", map);
            //预约
        } else if (payType.equals("3")) {
            map.put("idnum", idCardNumber);
            map.put("mobile", phone);
            map.put("name", userName);
            map.put("hosCode", hosCode);
            map.put("schId", schCode);
            map.put("segFlow", segFlow);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            map.put("payModeCode", payMethodType);
            map.put("orderStreamNo", orderId);
            map.put("amount", getCharges());
            map.put("apiKey", getResources().getString(R.string.api_key));
            map.put("secretKey", getResources().getString(R.string.secret_key));
            //设备类型
            map.put("deviceType", "3");
            map.put("channelId", Utils.channelId);
            requestData("https://wx.hospital.example/visualizedPlatform/reservation/createReservation", map);
            //取号
        } else {
            map.put("hosCode", hosCode);
            map.put("payModeCode", payMethodType);
            map.put("amount", charges);
            map.put("reservecode", reservecode);
            map.put("orderStreamNo", orderId);
            map.put("cardNo", "");
            map.put("cardNoType", "");
            map.put("apiKey", getResources().getString(R.string.api_key));
            map.put("secretKey", getResources().getString(R.string.secret_key));
            //设备类型
            map.put("deviceType", "3");
            map.put("channelId", Utils.channelId);
            requestData("https://wx.hospital.example/visualizedPlatform/reservation/confirmReservation", map);
        }
    }

    /**
     * Posts the business request and then either shows a toast and closes (fee payment) or opens
     * SubscribeSuccessActivity with the success flag, the type and a message.
     */
    private void requestData(String url, HashMap<String, Object> params) {
        FormBody formBody = new FormBody.Builder()
                .add("requestStr", HttpParamsUtils.httpParams(params))
                .build();
        MyOkHttpClient.getInstance().asyncPost(url, formBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onError(Request request, IOException e) {
                //回到支付页面
                if (payType.equals("1")) {
                    showToasts(e.getMessage());
                    finishActivity(ChoseHosPayMethodActivity.class);
                } else {
                    load.dismiss();
                    // For payType values other than 0, 2 and 3 no type is put, so an earlier value
                    // in the reused bundle could remain.
                    bundle.putString("success", "0");
                    if (payType.equals("0")) {
                        bundle.putString("type", "guahao");
                    } else if (payType.equals("2")) {
                        bundle.putString("type", "quhao");
                    } else if (payType.equals("3")) {
                        bundle.putString("type", "yuyue");
                    }
                    bundle.putString("msg", "网络异常，请稍后再试");
                    startActivity(SubscribeSuccessActivity.class, bundle);
                    finishActivity(ChoseHosPayMethodActivity.class);
                }
            }

            @Override
            public void onSuccess(Request request, String s) {
                // Any exception while parsing or handling the response is wrapped and passed to
                // onError, so it is reported the same way as a network failure.
                try {
                    ReservationBean reservationBean = GsonUtils.fromJson(s, ReservationBean.class);
                    // rspCode 100 means the hospital accepted the request; a success also needs a
                    // non-empty body.
                    if (reservationBean.getRspCode() == 100) {
                        if (!TextUtils.isEmpty(s)) {
                            if (payType.equals("1")) {//缴费
                                showToasts("缴费成功");
                                // Posts PayEvent("1") on the default bus before closing, so
                                // subscribers can react to the finished fee payment.
                                EventBus.getDefault().post(new PayEvent("1"));
                                finishActivity(ChoseHosPayMethodActivity.class);
                            } else {
                                load.dismiss();
                                bundle.putString("success", "1");
                                if (payType.equals("0")) {//挂号
                                    bundle.putString("type", "guahao");
                                } else if (payType.equals("2")) {//取号
                                    bundle.putString("type", "quhao");
                                } else if (payType.equals("3")) {//预约
                                    bundle.putString("type", "yuyue");
                                }
                                bundle.putString("msg", reservationBean.getRspMsg());
                                startActivity(SubscribeSuccessActivity.class, bundle);
                                finishActivity(ChoseHosPayMethodActivity.class);
                            }
                        }
                    } else {
                        // A rejected fee payment shows "缴费失败" and closes. Other flows open the
                        // result screen with success "0" and the server's message.
                        if (payType.equals("1")) {//缴费
                            showToasts("缴费失败");
                            finishActivity(ChoseHosPayMethodActivity.class);
                        } else {
                            load.dismiss();
                            bundle.putString("success", "0");
                            if (payType.equals("0")) {
                                bundle.putString("type", "guahao");
                            } else if (payType.equals("2")) {
                                bundle.putString("type", "quhao");
                            } else if (payType.equals("3")) {
                                bundle.putString("type", "yuyue");
                            }
                            bundle.putString("msg", reservationBean.getRspMsg());
                            startActivity(SubscribeSuccessActivity.class, bundle);
                            finishActivity(ChoseHosPayMethodActivity.class);
                        }
                    }
                } catch (Exception e) {
                    // Calls this callback's own onError, so the loading and navigation handling
                    // there is reused.
                    onError(request, new IOException(e));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView. Without it the bus would keep delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps a visible loading dialog from staying attached to a finished
        // activity.
        if (load != null) {
            load.dismiss();
        }
    }


}
