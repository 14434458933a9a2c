/*
 * Runs the payment screen for a patient order: it lists three pay methods, asks the server for a
 * payment sign, hands that sign to a bank page, the WeChat SDK or the Alipay SDK, and then files
 * the paid business record. Which record is filed depends on payType: "0" files a registration,
 * "1" confirms a fee, "3" files a prescription renewal, and any other value files a reservation.
 * Payment results reach payType() along four routes: the Alipay handler, WeChatPayStateEvent,
 * BocH5Event, and QueryTradeEvent, which goes through queryTrade. orderId is filled from the sign
 * response, and every later request sends it as the order stream number. Most requests share one
 * loading dialog, and the registration and reservation paths share one result Bundle.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.ChosePayMethodBean;
import com.syvavel.ningxia.bean.OrderResultBean;
import com.syvavel.ningxia.bean.PayBean;
import com.syvavel.ningxia.bean.PayFeeBean;
import com.syvavel.ningxia.bean.PayMethodBean;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.PrescriptionRegistrationBean;
import com.syvavel.ningxia.bean.QueryPayTradeBean;
import com.syvavel.ningxia.bean.RegisteredResultBean;
import com.syvavel.ningxia.bean.UploadIllnessBean;
import com.syvavel.ningxia.event.BocH5Event;
import com.syvavel.ningxia.event.FinishEvent;
import com.syvavel.ningxia.event.FinishJiaofeiEvent;
import com.syvavel.ningxia.event.QueryTradeEvent;
import com.syvavel.ningxia.event.RefreshJiaofeiEvent;
import com.syvavel.ningxia.event.SwitchJYCEvent;
import com.syvavel.ningxia.event.WeChatPayStateEvent;
import com.syvavel.ningxia.mvp.persenter.ChosePayMethodPresenter;
import com.syvavel.ningxia.ui.adapter.DialogChosePayAdapter;
import com.syvavel.ningxia.ui.prescription.PrescriptionResultActivity;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*选择支付方式*/

public class ChosePayMethodActivity extends SuperBaseActivity {

    private ListView lv_pay;
    private LinearLayout ll_pay;
    private String payType;
    /**
     * Starts as "13" to match the entry that doBusiness pre-selects at position 0. It changes only
     * when the user taps a row, and it is then sent as the pay-mode code once payment succeeds.
     */
    private String payMethodType = "13";
    /**
     * Built in doBusiness with one entry per method, in the same order as the position checks in
     * requestPaySign.
     */
    private List<PayMethodBean> payMethodList; //支付方式集合
    /**
     * Index of the chosen row, 0 by default. requestPaySign uses this position, not payMethodType,
     * to pick payMethod, appid and the SDK route, so the list order and those branches must stay
     * aligned.
     */
    private int mPosition = 0;
    private ChosePayMethodPresenter chosePayMethodPresenter; //支付方式逻辑控制
    //挂号
    private String schCode;
    private String charges; //金额
    private String segFlow;  //序列号
    private String hosCode; //院区编号
    //预约
    private String doType;
    /*--------------------*/

    private String reservecode;//预约号
    private String complaintsFlow; //主诉流水
    private String illnessImages; //上传病情图片
    private String telephone; //联系人电话
    private String illnessDetails; //病情描述
    private String mPatientFlow; //就诊人id
    /**
     * Set from the sign response in requestPaySign. queryTrade, confirmPayFee, requestOrderInfo,
     * requestRegistered and recipeContinuationCreateRegistration read it later, so none of them
     * has a valid order id before a sign has been fetched.
     */
    private String orderId; //订单号生成
    /**
     * Comes from the launching Intent and is passed on only inside SwitchJYCEvent after a
     * confirmed fee.
     */
    private PaymentInquiryBean.RecordBean paymentBean;
    private String date;  //日期
    private String time; //时间
    private String depName; //科室名称
    private String docName; //医生名称
    private DialogChosePayAdapter dialogChosePayAdapter; //适配器
    private TextView tv_money;
    private IWXAPI wxapi;

    private String userName; //患者名字
    private String idCardNumber; //身份证号
    private String hosArea; //院区
    private String phone; //电话号码
    private String isFirstVisit;//是否初诊
    private String relationType; //患者关系
    private String patientReservcode;
    /**
     * One loading dialog shared by every request. Each request shows it before posting and
     * dismisses it in both success and error callbacks.
     */
    private Dialog dialog;
    /**
     * Shared result Bundle. requestRegistered and requestOrderInfo fill it, and submit forwards
     * the same instance to OrderRegisterResultActivity, so keys written earlier remain in it.
     */
    private Bundle bundle;
    private LinearLayout ll_close;
    private String type; //提交类型
    private String schId; //排班标识
    private String hosCodeNo; //区域编号
    /**
     * Order number from the Intent. It is sent as orderStreamNo when asking for a sign and as
     * orderNo inside the orders entry of confirmPayFee. It is a different value from orderId.
     */
    private String orderNo;//订单号
    private String orderTypeId; //订单类型
    private ArrayList<String> code; //慢病
    private String idCard; //身份证
    private TextView tv_pay_type; //支付类型
    private LinearLayout mFinishLayout; //关闭
    private String address; //地址
    private String consignee; //收货人
    private String mobile; //手机号
    private String prv1; //配药方式
    private String deliveType; //配送方式
    private String startTime;
    private String endTime;
    private String visitType; //就诊类型

    /**
     * Stays "" until initShippingData finds a saved address. confirmPayFee compares against "" to
     * choose between sending addressFlow and sending consignee plus phone.
     */
    private String addressFlow = ""; //地址序列号

    /**
     * Two subscribers share this name and are told apart by event type. Each one closes the screen
     * only when the message text matches exactly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent message) {
        if (message.getMessage().equals("finish")) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishJiaofeiEvent message) {
        if (message.getMessage().equals("finishJF")) {
            finish();
        }
    }

    /**
     * Local file paths of illness pictures, filled by initParms for payType "0", "2" and "3".
     * getImgFile and submit turn these paths into File lists for upload.
     */
    private ArrayList<String> mPicList = new ArrayList<>(); //集合
    /**
     * Reused buffer that getImgFile clears and refills on every call.
     */
    private ArrayList<File> imgFile = new ArrayList<>();
    /**
     * Reused buffer that submit clears and refills before the condition upload.
     */
    private List<File> files = new ArrayList<>();

    //慢病延方
    private ArrayList<String> diseaseList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_chose_pay_method;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // Patient id stored in preferences, with "" as the default when nothing is stored.
        // initView reads the same key again.
        mPatientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        payType = parms.getString("payType");
        //挂号
        if (payType != null && payType.equals("0")) {
            schCode = parms.getString("schCode");
            charges = parms.getString("charges");
            segFlow = parms.getString("segFlow");
            hosCode = parms.getString("hosCode");
            idCardNumber = parms.getString("idCardNumber");
            phone = parms.getString("phone");
            userName = parms.getString("userName");
            date = parms.getString("date");
            schId = parms.getString("schId");
            startTime = parms.getString("startTime");
            endTime = parms.getString("endTime");
            time = parms.getString("time");
            depName = parms.getString("depName");
            docName = parms.getString("docName");
            isFirstVisit = parms.getString("isFirstVisit");
            patientReservcode = parms.getString("patientReservcode");
            relationType = parms.getString("relationType"); //患者关系
            illnessDetails = parms.getString("illnessDetails"); //病情描述
            complaintsFlow = parms.getString("complaintsFlow"); //主诉流水
            telephone = parms.getString("telephone"); //联系人电话
            doType = parms.getString("doType"); //提交类型
            reservecode = parms.getString("reservecode");
            type = parms.getString("type");
            visitType = parms.getString("visitType"); //就诊类型
            mPicList.clear();
            // The null check is needed because ArrayList.addAll(null) throws a
            // NullPointerException.
            if (parms.getStringArrayList("picList") != null) {
                mPicList.addAll(parms.getStringArrayList("picList"));
            }
        } else {
            //预约
            if (payType != null && payType.equals("2")) {
                charges = parms.getString("charges");
                hosCode = parms.getString("hosCode");
                charges = parms.getString("charges");
                segFlow = parms.getString("segFlow");
                idCardNumber = parms.getString("idCardNumber");
                phone = parms.getString("phone");
                userName = parms.getString("userName");
                date = parms.getString("date");
                schId = parms.getString("schId");
                startTime = parms.getString("startTime");
                endTime = parms.getString("endTime");
                time = parms.getString("time");
                depName = parms.getString("depName");
                docName = parms.getString("docName");
                isFirstVisit = parms.getString("isFirstVisit");
                patientReservcode = parms.getString("patientReservcode");
                relationType = parms.getString("relationType"); //患者关系
                illnessDetails = parms.getString("illnessDetails"); //病情描述
                complaintsFlow = parms.getString("complaintsFlow"); //主诉流水
                telephone = parms.getString("telephone"); //联系人电话
                doType = parms.getString("doType"); //提交类型
                reservecode = parms.getString("reservecode");
                type = parms.getString("type");
                visitType = parms.getString("visitType"); //就诊类型
                mPicList.clear();
                if (parms.getStringArrayList("picList") != null) {
                    mPicList.addAll(parms.getStringArrayList("picList"));
                }

            } else if (payType != null && payType.equals("3")) { //开处方
                charges = parms.getString("charges");
                hosCodeNo = parms.getString("hosDistrictCode"); //区域编号
                illnessDetails = parms.getString("illnessDetails"); //病情描述
                illnessImages = parms.getString("illnessImages"); //图片
                //获取慢病集合
                code = parms.getStringArrayList("code"); //慢病
                //获取病情图片集合
                ArrayList<String> illnessList = parms.getStringArrayList("illnessImages");
                // mPicList is replaced only by a non-empty list. An empty or missing list leaves
                // whatever mPicList already holds.
                if (illnessList != null && illnessList.size() > 0) {
                    mPicList.clear();
                    mPicList.addAll(illnessList);
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        chosePayMethodPresenter = new ChosePayMethodPresenter();

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        wxapi = WXAPIFactory.createWXAPI(this, null);
        // Registers the app id with the WeChat API object, which requestPaySign later uses for
        // sendReq.
        wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // Registration is what lets the @Subscribe methods receive events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        dialog = AppUtils.getDialog(this, "正在加载...");
        bundle = new Bundle();
        ll_close = $(R.id.ll_close);
        tv_money = $(R.id.tv_money);
        lv_pay = $(R.id.lv_pay);
        ll_pay = $(R.id.ll_pay);
        mFinishLayout = $(R.id.mFinishLayout);
        tv_pay_type = $(R.id.tv_pay_type);

        //获取医院信息
        Intent get = getIntent();
        // payType, hosCode and charges are written again here from the Intent, so whichever of
        // initParms and initView runs later decides their values.
        payType = get.getStringExtra("payType"); //支付类型
        prv1 = get.getStringExtra("prv1"); //配药方式
        hosCode = get.getStringExtra("hosCode"); //院区编码
        charges = get.getStringExtra("charges"); //收费
        //检验费用
        orderTypeId = get.getStringExtra("orderTypeId"); //订单类型
        orderNo = get.getStringExtra("orderNo"); //订单号

        deliveType = get.getStringExtra("deliveType"); //配送方式
        consignee = get.getStringExtra("consignee");//收货人
        mobile = get.getStringExtra("mobile"); //电话
        address = get.getStringExtra("address");//地址
        hosArea = get.getStringExtra("hosArea"); //院区

        // Cast directly to the record bean. A missing extra leaves this field null.
        paymentBean = (PaymentInquiryBean.RecordBean) get.getSerializableExtra("paymentBean");//实体

        /*就诊人*/
        mPatientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        // Family member's id card from preferences. Only initShippingData sends it, as idnum.
        idCard = (String) PreferenceUtil.get("IdCardNumber", "");
    }

    /*获取收货地址*/
    private void initShippingData() {
        // Looks up saved delivery addresses for the id card, then always continues to
        // confirmPayFee. It reaches confirmPayFee whether or not an address was found, as long as
        // the code is not 501 or 502.
        Map<String, Object> map = new HashMap<>();
        map.put("idnum", idCard);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/getPatientAddress")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", body);
                        ChosePayMethodBean chosePayMethodBean = GsonUtils.fromJson(body, ChosePayMethodBean.class);
                        // A response code of 501 or 502 shows the server message and logs the user
                        // out. No fee is confirmed in that case.
                        if (chosePayMethodBean.getRspCode() == 501 || chosePayMethodBean.getRspCode() == 502) {
                            showToasts(chosePayMethodBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            List<ChosePayMethodBean.RecordBean> record = chosePayMethodBean.getRecord();
                            // Only the first saved address is used. When the list is empty,
                            // addressFlow stays "" and confirmPayFee sends the consignee and
                            // mobile taken from the Intent.
                            if (record.size() != 0) {
                                addressFlow = record.get(0).getAddressFlow(); //序列号
                                confirmPayFee();
                            } else {
                                confirmPayFee();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a network error the flow stops here, and confirmPayFee is never
                        // called.
                        super.onError(response);
                        dialog.dismiss();
                        showToasts("网络请求超时，请稍后重试");
                    }
                });
    }

    @Override
    protected void initToolbar(ToolbarHelper helper) {
    }

    @Override
    public void setListener() {
        // Both ll_close and mFinishLayout only finish the screen. ll_pay starts the sign request.
        mFinishLayout.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored first, so the next tap on ll_pay pays with this row's
                // method.
                mPosition = position;
                // Clearing every flag before setting one keeps exactly one row selected.
                for (PayMethodBean payMethodBean : payMethodList) {
                    payMethodBean.setSelect(false);
                }
                payMethodList.get(position).setSelect(true);
                dialogChosePayAdapter.notifyDataSetChanged();
                PayMethodBean payMethodBean = (PayMethodBean) lv_pay.getItemAtPosition(position);
                // payMethodType takes the tapped row's code, for example "03" for position 1, so
                // the code sent after payment matches the method that was paid with.
                payMethodType = payMethodBean.getPayMethodType();
            }
        });
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.mFinishLayout:
                finish();
                break;
            case R.id.ll_pay:
                Log.d("测试", "payType为--->" + payType);
                // The current payType field is passed as the request type. mPosition is passed as
                // the method index.
                requestPaySign(payType, mPosition);
                break;
            default:
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {

        // charges is shown as received, with a currency sign in front. No formatting or parsing is
        // applied.
        tv_money.setText("￥" + charges);
        lv_pay.setSelector(R.color.white);
        // When payType is "1", the fee label comes from orderTypeId: "jc", "jy" or "cf". Any other
        // code leaves the label unchanged. Every other payType is labelled as a registration fee.
        if (payType.equals("1")) {
            switch (orderTypeId) {
                case "jc":
                    tv_pay_type.setText("检查费");
                    break;
                case "jy":
                    tv_pay_type.setText("检验费");
                    break;
                case "cf":
                    tv_pay_type.setText("处方费");
                    break;
            }
        } else {
            tv_pay_type.setText("挂号费");
        }
        // These are parallel arrays read by the same index i. Index 0 gets type "13" and starts
        // selected, which matches the defaults of payMethodType and mPosition.
        String[] name = {"中国银行", "微信", "支付宝"};
        String[] type = {"13", "03", "02"};
        int[] icon = {R.drawable.icon_chinabank, R.mipmap.wecath_pay, R.mipmap.ali_pay};
        payMethodList = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            PayMethodBean payMethodBean = new PayMethodBean();
            payMethodBean.setPayMethod(name[i]);
            payMethodBean.setPayIcon(icon[i]);
            payMethodBean.setPayMethodType(type[i]);
            if (i == 0) {
                payMethodBean.setSelect(true);
            } else {
                payMethodBean.setSelect(false);
            }
            payMethodList.add(payMethodBean);
        }
        dialogChosePayAdapter = new DialogChosePayAdapter(mContext, payMethodList);
        lv_pay.setAdapter(dialogChosePayAdapter);
    }


    /*
     * 处理支付宝支付结果
     * */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 matches the message that the Alipay branch of requestPaySign posts. Any
            // other what value is ignored.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                Log.e("pay", "handleMessage: " + resultInfo);
                Log.e("pay", "handleMessage: " + payResult.getResultStatus());
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Success goes to payType(), which files the record that matches the current
                    // payType.
                    payType();
                } else {
                    // “6001”代表取消
                    if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(ChosePayMethodActivity.this, "您已取消支付", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(ChosePayMethodActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        }
    };


    /**
     * Builds the sign request from the chosen position and the order context. Position 0 then
     * opens BocPayActivity with the sign. Positions 1 and 2 start the WeChat or Alipay SDK on a
     * background thread. payType1 only decides payReqType and the hosCode branch.
     */
    private void requestPaySign(final String payType1, final int mPosition) {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        /*提交支付参数*/
        if (mPosition == 0) { //中行
            map.put("payMethod", "13");
        } else if (mPosition == 1) {
            map.put("payMethod", "03");
        } else if (mPosition == 2) {
            map.put("payMethod", "02");
        }
        // A non-empty visitType always sends payReqType "6", whatever payType1 is.
        if (!TextUtils.isEmpty(visitType)) {
            map.put("payReqType", "6");
        } else {
            // With visitType empty, payType "0" and "3" send payReqType "1", and "1" sends "3". An
            // unknown payType sends no payReqType.
            switch (payType1) {
                case "0":
                    map.put("payReqType", "1");
                    break;
                case "1":
                    map.put("payReqType", "3");
                    break;
                case "2":
                    map.put("payReqType", "2");
                    map.put("payReqType", "1");
                    break;
                case "3":
                    map.put("payReqType", "1");
                    break;

            }
        }

        map.put("patientFlow", mPatientFlow);
        map.put("price", charges);

        //慢病的院区编号
        if ("3".equals(payType1)) {
            map.put("hosCode", hosCodeNo);
            map.put("idnum", (String) PreferenceUtil.get("FamilyIdCard", ""));
        } else {
            // Example: with hosArea empty and visitType empty, the request sends hosCode "9" and
            // hosArea "9". With hosArea "5" and visitType set, it sends hosCode "8" and hosArea
            // "5".
            if (TextUtils.isEmpty(hosArea)) {
                if (!TextUtils.isEmpty(visitType)) {
                    map.put("hosCode", "8");
                } else {
                    map.put("hosCode", "9");
                }
                map.put("hosArea", "9");
            } else {
                if (!TextUtils.isEmpty(visitType)) {
                    map.put("hosCode", "8");
                } else {
                    map.put("hosCode", hosCode);
                }
                map.put("hosArea", hosArea);
            }
        }
        map.put("productId", "NXRM-APP");
        // Positions 0 and 1 share the same appid. Position 2 uses a separate one.
        if (mPosition == 0 || mPosition == 1) {  //中行与微信
            map.put("appid", "WECHAT_APP_ID_PLACEHOLDER");
        } else if (mPosition == 2) { //支付宝
            map.put("appid", "ALIPAY_APP_ID_PLACEHOLDER");
        }
        //排班标识
        map.put("schId", schId);
        map.put("source", "android");
        if (!TextUtils.isEmpty(visitType)) {
            map.put("visitType", visitType);
        }
        //序列号
        map.put("segFlow", segFlow);
        //订单生成号
        map.put("orderStreamNo", orderNo);
        // The map is turned into JSON and wrapped into OkGo HttpParams by HttpParamsUtils before
        // the POST.
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/pay/getPaySign")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", body);
                        PayBean payBean = GsonUtils.fromJson(body, PayBean.class);
                        // PayBean's rspCode is compared as a string here, while the other beans in
                        // this class compare it as an int.
                        if (payBean.getRspCode().equals("501") || payBean.getRspCode().equals("502")) {
                            showToasts(payBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            final PayBean.DataBean message = payBean.getData();
                            // A null data block counts as a failed sign, and no payment is
                            // started.
                            if (message != null) {
                                if (mPosition == 0) { //中行支付
                                    // orderId is stored before any payment starts, because the
                                    // result handlers below depend on it.
                                    orderId = message.getOrderId();
                                    String sign = message.getSign();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("sign", sign);
                                    // The bank sign goes to BocPayActivity. Completion comes back
                                    // through the BocH5Event or QueryTradeEvent subscribers.
                                    startActivity(BocPayActivity.class, bundle);
                                } else { //微信与支付宝
                                    orderId = message.getOrderId();
                                    final String sign = message.getSign();
                                    // The runnable reads the final parameter mPosition, captured
                                    // when the request was made, so a tap on another row
                                    // afterwards does not change the route.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPosition == 1) {//微信
                                                PayReq req = new PayReq();
                                                req.appId = "WECHAT_APP_ID_PLACEHOLDER";
                                                req.partnerId = message.getPartnerId();
                                                req.prepayId = message.getPrepayId();
                                                req.packageValue = "Sign=WXPay";
                                                req.nonceStr = message.getNonceStr();
                                                req.timeStamp = message.getTimeStamp();
                                                req.sign = sign;
                                                // The boolean only tells whether the request was
                                                // handed to WeChat, and it is only logged. The
                                                // payment outcome arrives later through
                                                // WeChatPayStateEvent.
                                                boolean number = wxapi.sendReq(req);
                                                Log.e("请求支付结果", "" + number);
                                            } else if (mPosition == 2) { //支付宝
                                                PayTask alipay = new PayTask(ChosePayMethodActivity.this);
                                                // payV2 returns its result map directly, which is
                                                // why this runs on payThread and not on the main
                                                // thread.
                                                Map<String, String> result = alipay.payV2(sign, true);
                                                // The result is passed to the main-thread handler as
                                                // what = 1, with the result map as obj.
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                handler.sendMessage(msg); //向handler发送这个消息
                                            }
                                        }
                                    };
                                    // 异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }
                            } else {
                                showToasts("签名失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts("网络请求超时，请稍后重试");
                    }
                });
    }

    /**
     * 微信支付结果通知
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatStateEvent(WeChatPayStateEvent message) {
        // Only the "success" message files the record. Any other message text is ignored without a
        // notice to the user.
        if (message.getMessage().equals("success")) {
            payType();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bocH5Event(BocH5Event message) {
        if (message.getMessage().equals("bocH5")) {
            payType();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryTradeEvent(QueryTradeEvent message) {
        // Asks the server whether the order was paid instead of trusting a client-side result.
        if (message.getMessage().equals("queryTrade")) {
            queryTrade();
        }
    }


    /**
     * Routes a confirmed payment to the request that matches payType: "0" registers, "1" fetches
     * the address and then confirms the fee, "3" files the prescription renewal, and everything
     * else creates a reservation.
     */
    private void payType() {
        if (payType.equals("0")) { //支付完成开始挂号功能
            Log.d("测试", "1111");
            requestRegistered();
        } else if (payType.equals("1")) { //获取收货地址
            Log.d("测试", "2222");
            initShippingData();
        } else if (payType.equals("3")) { //开始处方续方
            Log.d("测试", "3333");
            Log.d("测试", "开始调用慢病延方接口");
            recipeContinuationCreateRegistration();
        } else { //支付完成开始预约功能
            Log.d("测试", "4444");
            requestOrderInfo();
        }
    }

    /**
     * Files the prescription renewal (reservationType CFYX) using orderId, hosCodeNo, the disease
     * list and the illness pictures. On code 100 it opens PrescriptionResultActivity with the date
     * and department from the response, then closes this screen.
     */
    private void recipeContinuationCreateRegistration() {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("patientFlow", mPatientFlow); //就诊人标识
        /*病情描述*/
        map.put("illnessDetails", illnessDetails);
        //预约类型
        map.put("reservationType", "CFYX"); //处方预约
        //订单号生成
        map.put("orderStreamNo", orderId);
        //院区编号
        map.put("hosDistrictCode", hosCodeNo);
        map.put("amount", charges);
        map.put("money", charges);
        //患者手机号
        map.put("telephone", (String) PreferenceUtil.get("FamilyPhone", ""));
        //支付类型编号
        String payMethodTypes = "";
        // A null or empty payMethodType is sent as "" rather than null.
        if (!TextUtils.isEmpty(payMethodType)) {
            payMethodTypes = payMethodType;
        }
        map.put("payModeCode", payMethodTypes);

        map.put("seriousDiseases", code);

        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        // Picture files are attached as "files". An empty mPicList attaches an empty list.
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/recipeContinuationCreateRegistration")
                .params(params)
                .addFileParams("files", getImgFile())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", "处方" + body);
                        PrescriptionRegistrationBean prescriptionRegistrationBean = GsonUtils.fromJson(body, PrescriptionRegistrationBean.class);
                        if (prescriptionRegistrationBean.getRspCode() == 100) {
                            Bundle bundle = new Bundle();
                            bundle.putString("money", charges);
                            bundle.putString("result", "success"); //成功
                            bundle.putString("date", prescriptionRegistrationBean.getData().getCreateDateTime());
                            bundle.putString("hosName", prescriptionRegistrationBean.getData().getDeptLocation());
                            startActivity(PrescriptionResultActivity.class, bundle);
                            finish();
                        } else if (prescriptionRegistrationBean.getRspCode() == 501 || prescriptionRegistrationBean.getRspCode() == 502) {
                            showToasts(prescriptionRegistrationBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(prescriptionRegistrationBean.getRspMsg());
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
     * Builds one File per path in mPicList, in the same order. The list it returns is the shared
     * imgFile field, which the next call clears again.
     */
    private List<File> getImgFile() {
        imgFile.clear();
        if (mPicList != null && mPicList.size() > 0) {
            for (int i = 0; i < mPicList.size(); i++) {
                File file = new File(mPicList.get(i));
                imgFile.add(file);
            }
        }
        return imgFile;
    }

    /*查询订单状态*/
    private void queryTrade() {
        // Checks the trade for orderId. Only transStatus "1" continues to payType(). Any other
        // non-empty status shows the server message.
        dialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("patientFlow", mPatientFlow); //患者标识
        map.put("orderStreamNo", orderId);
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/pay/queryPayTrade")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", "查询订单状态" + body);
                        QueryPayTradeBean queryPayTradeBean = GsonUtils.fromJson(body, QueryPayTradeBean.class);
                        if (queryPayTradeBean.getRspCode() == 100) {
                            QueryPayTradeBean.DataBean message = queryPayTradeBean.getData();
                            // When data is null or transStatus is empty, the dialog is dismissed
                            // and nothing more happens.
                            if (message != null) {
                                if (!TextUtils.isEmpty(message.getTransStatus())) {
                                    if (message.getTransStatus().equals("1")) {
                                        payType();
                                    } else {
                                        showToasts(queryPayTradeBean.getRspMsg());
                                    }
                                }
                            }
                        } else if (queryPayTradeBean.getRspCode() == 501 || queryPayTradeBean.getRspCode() == 502) {
                            showToasts(queryPayTradeBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(queryPayTradeBean.getRspMsg());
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

    /*缴费附加信息*/
    private void confirmPayFee() {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("hosCode", hosCode); //院区编号
        map.put("idnum", (String) PreferenceUtil.get("FamilyIdCard", "")); //就诊人身份证
        // Fee source is fixed at "1" for every confirmation sent from this screen.
        map.put("feeSource", "1"); //缴费来源
        map.put("chargeAmount", charges); //收费金额
        map.put("totalFee", charges); //总费用
        map.put("payOrderId", orderId); //订单号
        map.put("payMode", payMethodType); //支付方式编号
        map.put("payMoney", charges); //支付金额

        //结算明细集合
        List<Map<String, String>> orders = new ArrayList<>(); //集合
        Map<String, String> chargesMap = new HashMap<>();
        chargesMap.put("orderNo", orderNo);
        chargesMap.put("orderTypeId", orderTypeId);

        orders.add(chargesMap);

        map.put("orders", orders);
        String deliveType1 = "";
        // Null or empty values become "", so the request always carries the delivery type and
        // address keys.
        if (!TextUtils.isEmpty(deliveType)) {
            deliveType1 = deliveType;
        } else {
            deliveType1 = "";
        }
        //配送方式
        map.put("deliveType", deliveType1);

        String adress = "";
        if (!TextUtils.isEmpty(address)) {
            adress = address;
        } else {
            adress = "";
        }
        //收货地址
        map.put("adress", adress);

        //收货地址
        map.put("address", adress);


        // With no saved address, the consignee name and mobile from the Intent are sent. Otherwise
        // only the saved address's addressFlow is sent.
        if (addressFlow.equals("")) {
            String consignee1 = "";
            if (!TextUtils.isEmpty(consignee)) {
                consignee1 = consignee;
            } else {
                consignee1 = "";
            }
            //收货人
            map.put("consignee", consignee1);
            String mobile1 = "";
            if (!TextUtils.isEmpty(mobile)) {
                mobile1 = mobile;
            } else {
                mobile1 = "";
            }
            //收货人电话号码
            map.put("phone", mobile1);
        } else {
            //地址序列号
            map.put("addressFlow", addressFlow);
        }

        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/mz/confirmPayFee")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", "确认缴费" + body);
                        PayFeeBean payFeeBean = GsonUtils.fromJson(body, PayFeeBean.class);
                        if (payFeeBean.getRspCode() == 100) {
                            showToasts("缴费成功");
                            // Sends a refresh event on every successful confirmation. A
                            // SwitchJYCEvent follows only for "jc" and "jy", so "cf" orders only
                            // trigger the refresh.
                            EventBus.getDefault().post(new RefreshJiaofeiEvent("isRefresh", "online", payFeeBean));
                            if (orderTypeId.equals("jc")) {
                                EventBus.getDefault().post(new SwitchJYCEvent("jc", "online", payFeeBean, paymentBean)); //去缴费页面跳转在线检查
                            } else if (orderTypeId.equals("jy")) {
                                EventBus.getDefault().post(new SwitchJYCEvent("jy", "online", payFeeBean, paymentBean)); //去缴费页面跳转在线检验
                            }
                        } else if (payFeeBean.getRspCode() == 501 || payFeeBean.getRspCode() == 502) {
                            showToasts(payFeeBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(payFeeBean.getRspMsg());
                        }
                        // finish() runs after every onSuccess branch and also in onError, so this
                        // screen never stays open after a fee confirmation.
                        finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                        finish();
                    }
                });
    }

    /*预约*/
    private void requestOrderInfo() {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("hosCode", hosCode); //院区编码
        map.put("idnum", idCardNumber);  //身份证
        map.put("mobile", phone);//电话号码
        map.put("name", userName); //姓名
        map.put("schId", schId); //排班标识
        map.put("segFlow", segFlow); //序列号
        map.put("createId", idCardNumber); //创建人
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        String payMode = "";
        if (!TextUtils.isEmpty(payMethodType)) {
            payMode = payMethodType;
        } else {
            payMode = "";
        }

        map.put("payModeCode", payMode); //支付方式编号
        map.put("orderStreamNo", orderId); //订单号
        map.put("amount", charges); //金额
        map.put("isFirstVisit", isFirstVisit);
        map.put("patientReservcode", patientReservcode);
        map.put("relationType", relationType); //患者关系
        if (!TextUtils.isEmpty(visitType)) {
            map.put("visitType", visitType);
        }
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/createReservation")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", "请求预约信息" + body);
                        OrderResultBean orderResultBean = GsonUtils.fromJson(body, OrderResultBean.class);
                        // The display fields are written to the shared bundle before the code is
                        // checked, so the failure page receives them too.
                        bundle.putString("date", date);
                        bundle.putString("time", time);
                        bundle.putString("depName", depName);
                        bundle.putString("docName", docName);
                        bundle.putString("money", charges);
                        bundle.putString("patientName", userName);
                        bundle.putString("idNum", idCardNumber);
                        bundle.putString("phone", phone);
                        bundle.putString("visitType", visitType);

                        if (orderResultBean.getRspCode() == 100) {
                            bundle.putString("result", "success"); //成功
                            bundle.putString("hosNo", orderResultBean.getData().getHosNo());
                            submit(orderResultBean.getData().getReservecode());
                        } else if (orderResultBean.getRspCode() == 501 || orderResultBean.getRspCode() == 502) {
                            showToasts(orderResultBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else if (orderResultBean.getRspCode() == 503) {
                            showToasts("请检查版本或退出重新登录！");
                        } else {
                            bundle.putString("result", "fail"); //失败
                            showToasts(orderResultBean.getRspMsg()); //msg
                            startActivity(OrderRegisterResultActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network error closes the screen without opening a result page.
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                        finish();
                    }
                });
    }

    /*挂号*/
    private void requestRegistered() {
        dialog.show();
        Map<String, Object> map = new HashMap<>();
        map.put("patientFlow", mPatientFlow); //就诊人标识
        map.put("idnum", idCardNumber);  //身份证
        map.put("mobile", phone);//电话号码
        map.put("name", userName); //姓名
        map.put("createId", idCardNumber); //创建人
        map.put("hosCode", hosCode); //院区编码
        map.put("schId", schId); //排班标识
        map.put("segFlow", segFlow); //序列号

        // The card fields and reservecode are always sent as empty strings from this path.
        map.put("cardNo", "");
        map.put("cardNoType", "");
        map.put("reservecode", "");
        map.put("cardPassword", "");

        // Falls back to "" when payMethodType is null or empty.
        map.put("payModeCode", TextUtils.isEmpty(payMethodType) ? "" : payMethodType); //支付方式编号
        map.put("orderStreamNo", orderId); //订单号
        map.put("amount", charges); //金额
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("isFirstVisit", isFirstVisit);
        map.put("patientReservcode", patientReservcode);
        map.put("relationType", relationType);//患者关系
        // The token defaults to "" when none is stored. Only this request sends a token header.
        String token = (String) PreferenceUtil.get("token", "");
        if (!TextUtils.isEmpty(visitType)) {
            map.put("visitType", visitType);
        }
        HttpParams params = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));

        OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/createRegistration")
                .params(params)
                .headers("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();
                        String body = response.body();
                        Log.d("测试", "请求挂号信息" + body);
                        RegisteredResultBean registeredResultBean = GsonUtils.fromJson(body, RegisteredResultBean.class);
                        bundle.putString("date", date);
                        bundle.putString("time", time);
                        bundle.putString("depName", depName);
                        bundle.putString("docName", docName);
                        bundle.putString("money", charges);
                        bundle.putString("patientName", userName);
                        bundle.putString("idNum", idCardNumber);
                        bundle.putString("phone", phone);
                        bundle.putString("visitType", visitType);

                        if (registeredResultBean.getRspCode() == 100) {
                            bundle.putString("result", "success"); //成功
                            bundle.putString("hosNo", registeredResultBean.getData().getHosNo());
                            bundle.putString("reservecode", registeredResultBean.getData().getReservecode());
                            submit(registeredResultBean.getData().getReservecode());
                        } else if (registeredResultBean.getRspCode() == 501 || registeredResultBean.getRspCode() == 502) {
                            showToasts(registeredResultBean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());

                        } else if (registeredResultBean.getRspCode() == 503) {
                            showToasts("请检查版本或退出重新登录！");
                        } else {
                            bundle.putString("result", "fail"); //失败
                            showToasts(registeredResultBean.getRspMsg()); //msg
                            startActivity(OrderRegisterResultActivity.class, bundle);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        showToasts(ErrorsUtils.errors(response.body()));
                        finish();
                    }
                });
    }


    /**
     * Sends the illness description and pictures for the new reservecode, then always opens
     * OrderRegisterResultActivity with the shared bundle. This screen is not finished here.
     */
    private void submit(String reservecode) {
        // With no description and no pictures, the upload is skipped and the result page opens at
        // once.
        if (TextUtils.isEmpty(illnessDetails) && mPicList.size() <= 0) {
            //无病情信息，直接进入结果界面
            startActivity(OrderRegisterResultActivity.class, bundle);
        } else { //图片和病情
            dialog.show();
            files.clear();
            for (String mPicStr : mPicList) {
                File file = new File(mPicStr);
                files.add(file);
            }
            //疾病描述
            OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/reservation/conditionReport")
                    .params("account", "android")
                    .params("password", "APP_PASSWORD_PLACEHOLDER")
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
                            String body = response.body();
                            Log.d("测试", "上传信息" + body);
                            UploadIllnessBean uploadIllnessBean = GsonUtils.fromJson(body, UploadIllnessBean.class);
                            dialog.dismiss();
                            if (uploadIllnessBean.getRspCode() == 100) {
                                Log.e("", "病情主诉提交成功");
                            } else if (uploadIllnessBean.getRspCode() == 501 || uploadIllnessBean.getRspCode() == 502) {
                                showToasts(uploadIllnessBean.getRspMsg());
                                DataUtil.loginOut(BaseApplication.getInstance());

                            } else {
                                showToasts(uploadIllnessBean.getRspMsg());
                            }
                            // Runs for every response code, so an upload failure still leads to
                            // the result page.
                            startActivity(OrderRegisterResultActivity.class, bundle);
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            dialog.dismiss();
                            //预约结果页面
                            startActivity(OrderRegisterResultActivity.class, bundle);
                        }
                    });
        }


    }


    @Override
    public Context getContext() {
        return null;
    }


    @Override
    public void onDisMiss() {

    }


    @Override
    public void onError(String code) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the event subscribers stop receiving events
        // once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
