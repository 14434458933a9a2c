/*
 * Hosts a remote web page in a WebView and answers the native requests that reach this activity as
 * EventBus events: location, title changes, photo picking and payment. Location requests are
 * answered from the latest Baidu fix, polling once a second until a fix exists; photo picks go
 * through the picture selector and come back as Base64 strings. Payment either fetches a sign from
 * the server after a pay-method dialog or uses a sign supplied by the page, then starts Alipay or
 * WeChat pay. Each result goes back to the page by evaluating a window.JSSDK function with the id
 * the page sent, so a newer request replaces the stored id of an older pending one. EventBus
 * registration in initView is undone in onDestroy, which also stops location, cancels polling and
 * tears down the WebView.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.azhon.appupdate.utils.LogUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvavel.ningxia.Pay.PayResult;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.CusLocationBean;
import com.syvavel.ningxia.bean.PayBean;
import com.syvavel.ningxia.event.GetLocationEvent;
import com.syvavel.ningxia.event.H5NewPaySignEvent;
import com.syvavel.ningxia.event.H5PaySignEvent;
import com.syvavel.ningxia.event.OpenJsEvent;
import com.syvavel.ningxia.event.SetTitleEvent;
import com.syvavel.ningxia.event.WeChatPayStateEvent;
import com.syvavel.ningxia.ui.NativeBridge;
import com.syvavel.ningxia.ui.dialog.PayMethodDialog;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.Aes;
import com.syvavel.ningxia.utils.Base64Util;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.MyOkHttpClient;
import com.syvavel.ningxia.utils.PictureSelectorUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.TimeUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NursingOrdersActivity extends SuperBaseActivity {

    private ToolbarHelper mHelper;
    private ArrayList<String> mPicList = new ArrayList<>();
    WebSettings mWebSettings;
    private WebView mWebView;
    private ProgressBar progressBar;

    /**
     * Id of the latest photo or pay request, written by onOpenJsEvent, requestPaySign and
     * requestPayMethod and passed as the first argument to window.JSSDK.receiveMessage; only the
     * most recent id is held.
     */
    private int callbackId;
    /**
     * Id of the latest location request, passed to window.JSSDK.receiveLocationInfo; kept apart
     * from callbackId so a location request does not overwrite a pending photo or pay id.
     */
    private int callId;

    private String price;
    private String idnum;
    /**
     * Set from the server reply in requestPay or from the page in requestPayMethod, then reported
     * back to the page after a successful payment.
     */
    private String orderId;

    private IWXAPI wxapi;

    /**
     * JSON of the latest location fix; it stays null until the first callback, and its emptiness
     * decides whether a location request is answered at once or polled.
     */
    private String locationInfo = null;
    private LocationClient mLocationClient;

    /**
     * Fixed hospital code and area sent with every sign request built in requestPay.
     */
    private String hosCode = "10001";
    private String hosArea = "9";

    /**
     * Read from the launch extras; initView loads the ConsultNurseByItem module when it is "1" and
     * MyHomeCareNurse otherwise.
     */
    private String type;

    private String payType;

    private String ud;
    private String payMethod;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        // Kept so setTitleEvent can change the toolbar title after the page loads.
        this.mHelper = helper;
        helper.setTitle("护理订单");
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon steps back through WebView history first and closes the activity
                // only when no history is left, the same rule onKeyDown applies to the hardware
                // key.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_blood_sugar_monitor_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        //微信支付
        wxapi = WXAPIFactory.createWXAPI(this, null);
        // Registration happens here so that every later wxapi.sendReq call in the pay paths uses a
        // registered API object.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        type = parms.getString("type");
    }

    @Override
    public void initView(final View view) {
        // Paired with unregister in onDestroy, so the subscriber methods below only receive events
        // while this page exists.
        EventBus.getDefault().register(this);
        // Location starts before the page loads, so a fix is often already cached when the page
        // first asks for one.
        initLocationOption();
        mWebView = $(R.id.mWebView);
        progressBar = $(R.id.progressbar); // 水平进度条
        // WebView加载web资源
        mWebSettings = mWebView.getSettings();
        //获取appkey
        String appkey = getResources().getString(R.string.ngr_appkey);
        String module = "ConsultNurseItem";
        String orgid = "1005220";

        // udf appears only in the first log line below; the URL that is actually loaded uses the
        // AES value built from the stored user data.
        String udf = DataUtil.encryptUD(this);

        String patient = (String) PreferenceUtil.get("UserName", "");
        String idcard = (String) PreferenceUtil.get("IdCardNumber", "");
        String phone = (String) PreferenceUtil.get("Phone", "");
        //拼装UD
        String params = "patientName=" + patient + "&idcard=" + idcard + "&mobile=" + phone + "&tid=" + phone;
        // This local ud, not the field of the same name, is the value placed in the loaded URL.
        String ud = Aes.aesEncrypt(params);
        ud = URLEncoder.encode(ud);
        // JavaScript must be on for the window.JSSDK callbacks and the NativeBridge interface to
        // work.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);//设置支持缩放
        mWebSettings.setBuiltInZoomControls(true);//设置是否支持多点触屏
        mWebSettings.setDisplayZoomControls(true);//设置是否显示变焦控制件
        mWebSettings.setBlockNetworkImage(false);//不阻塞网络图片加载
        mWebSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache stored under the app cache
        // directory set below.
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        // Page scripts reach native code through the name NativeBridge; shouldOverrideUrlLoading
        // keeps pages from other hosts out of this WebView.
        mWebView.addJavascriptInterface(new NativeBridge(this), "NativeBridge");

        Log.e("页面地址----》", "https://weixin.hospital.example/ehealth-weixin-Ningx/third/index?" + "appkey=" + appkey + "&from=jkwy&organId=" + orgid +
                "&module=" + module + "&ud=" + udf + "&os=WEB");

        Log.e("huli", "https://weixin.hospital.example/ehealth-weixin-Ningx/third/index?" + "appkey=" + "YOUR_APP_KEY" + "&from=jkwy&organId=" + "1005220"
                + "&module=" + "ConsultNurseItem" + "&os=WEB&ud=" + ud);
        // Type "1" loads the ConsultNurseByItem module without an organId; any other type loads
        // MyHomeCareNurse with organId, both carrying the encrypted ud.
        if (type.equals("1")) {
            mWebView.loadUrl("https://weixin.hospital.example/ehealth-weixin-Ningx/third/index?" + "appkey=" + "YOUR_APP_KEY" + "&ud=" + ud + "&os=WEB" +
                    "&module=" + "ConsultNurseByItem" + "&from=jkwy" );
        } else {
            mWebView.loadUrl("https://weixin.hospital.example/ehealth-weixin-Ningx/third/index?" + "appkey=" + "YOUR_APP_KEY" + "&from=jkwy&organId=" + "1005220"
                    + "&module=" + "MyHomeCareNurse" + "&os=WEB&ud=" + ud);
        }

    }

    /**
     * 打开百度定位
     */
    private void initLocationOption() {
        // Each callback to MyLocationListener overwrites locationInfo, so the cache always holds
        // the most recent fix.
        mLocationClient = new LocationClient(this);
        //声明LocationClientOption对象
        LocationClientOption option = new LocationClientOption();
        MyLocationListener listener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(listener);
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        option.setOpenAutoNotifyMode();
        option.setOpenAutoNotifyMode(3000, 1, 1);
        mLocationClient.setLocOption(option);
        //开始定位
        mLocationClient.start();

    }

    /**
     * Polling interval in milliseconds for startTask.
     */
    private int delay = 1000;

    private Handler handler = new Handler();

    /**
     * stopTask runs first so at most one poll exists; the runnable reposts itself every second
     * until locationInfo is non-empty, then answers once. Example: a fix that arrives 2.5 s after
     * the request is sent on the third tick, at 3 s.
     */
    private void startTask() {
        stopTask();
        task = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(locationInfo)) {
                    // callId is read when the task runs, not when it is created, so a newer
                    // location request changes which id a pending poll reports.
                    String format = String.format("window.JSSDK.receiveLocationInfo('%s','%s')", callId, locationInfo);
                    mWebView.evaluateJavascript(format, null);
                    // Clearing the field marks that no poll is pending, so a later stopTask has
                    // nothing to remove.
                    task = null;
                    return;
                }
                handler.postDelayed(this, delay);
            }
        };

        handler.postDelayed(task, delay);
    }

    /**
     * Removes any pending poll; called before starting a new one and from onDestroy so no callback
     * reaches a destroyed WebView.
     */
    private void stopTask() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    private Runnable task;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocationEvent(GetLocationEvent event) {
        // Only events whose message is "location" are handled; a cached fix is sent at once,
        // otherwise polling waits for the first fix.
        if (event.getMessage().equals("location")) {
            callId = event.getCallbackId();
            if (!TextUtils.isEmpty(locationInfo)) {
                String format = String.format("window.JSSDK.receiveLocationInfo('%s','%s')", callId, locationInfo);
                mWebView.evaluateJavascript(format, null);
            } else {
                startTask();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleEvent(SetTitleEvent event) {
        if (event.getMessage().equals("setTitle")) {
            mHelper.setTitle(event.getTitle());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenJsEvent(OpenJsEvent event) {
        if (!event.getMessage().equals("open")) {
            return;
        }
        // The id is stored before the picker opens because refreshAdapter echoes it once the
        // picker result comes back.
        callbackId = event.getCallbackId();
        // The limit is four images, and the picker is asked for 4 minus the number held. Example:
        // one stored image allows up to three more; 188 is the request code that onActivityResult
        // matches.
        if (mPicList.size() >= 4) {
            showToasts("最多添加4张图片");
        } else
            PictureSelectorUtils.getPhoto(this, PictureMimeType.ofImage(),
                    4 - mPicList.size(), 0, 4, 2, 188, false, true,
                    false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPaySign(H5PaySignEvent event) {
        // Both idnum and price must be non-empty before the dialog opens; the chosen method is
        // passed with this price to requestPay.
        callbackId = event.getCallbackId();
        idnum = event.getIdnum();
        price = event.getPrice();
        if (TextUtils.isEmpty(idnum) || TextUtils.isEmpty(price)) {
            showToasts("参数不全");
            return;
        }

        PayMethodDialog.getInstance(price, payMethod -> requestPay(price, payMethod)).show(NursingOrdersActivity.this);
    }

    //新支付
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPayMethod(H5NewPaySignEvent event) {
        // Here the page supplies the sign itself, so no server round trip is made; "02" starts
        // Alipay, "03" starts WeChat, and any other method value does nothing.
        String sign = event.getSign();
        callbackId = event.getCallbackId();
        orderId = event.getOrderNo();
        if (event.getPaymethod().equals("02")) {
            //调用支付宝，支付调用会阻塞，放到子线程执行
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // Alipay's payV2 blocks until the user finishes, so it runs on a new thread
                    // and posts the result map to mHandler as message 1.
                    PayTask payTask = new PayTask(NursingOrdersActivity.this);
                    Map<String, String> result = payTask.payV2(sign, true);
                    Message msgAliPay = new Message();
                    msgAliPay.what = 1;
                    msgAliPay.obj = result;
                    mHandler.sendMessage(msgAliPay);
                }
            };
            new Thread(payRunnable).start();
        } else if (event.getPaymethod().equals("03")) {
            //调用微信
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = event.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = event.getNonceStr();
            req.timeStamp = event.getTimeStamp();
            req.sign = sign;
            Log.e("请求支付结果", wxapi.sendReq(req) + "");
        }
    }


    /**
     * Builds the sign request: appid depends on the method ("02" or "03"), and the other fields
     * are fixed or taken from the last H5PaySignEvent. The map is wrapped by
     * HttpParamsUtils.httpParams into one requestStr form field and posted asynchronously.
     */
    private void requestPay(String price, String payType) {
        LogUtil.e("支付方式====", payType);
        HashMap<String, Object> parmes = new HashMap<>();
        if ("02".equals(payType)) {
            //支付宝
            parmes.put("appid", "YOUR_ALIPAY_APP_ID");
        } else if ("03".equals(payType)) {
            //微信
            parmes.put("appid", "YOUR_WECHAT_APP_ID");
        }
        parmes.put("payMethod", payType);
        parmes.put("payReqType", "1");
        parmes.put("idnum", idnum);
        parmes.put("hosCode", hosCode);
        parmes.put("hosArea", hosArea);
        parmes.put("price", price);
        parmes.put("productId", "NXRM-APP");
        FormBody requestBody = new FormBody.Builder().add("requestStr", HttpParamsUtils.httpParams(parmes)).build();
        MyOkHttpClient.getInstance().asyncPost("http://203.0.113.10:9090/internet_visualized/pay/getPaySign", requestBody, new MyOkHttpClient.HttpCallBack() {
            @Override
            public void onSuccess(Request request, String response) {
                // An empty reply ends here without a toast or a page callback.
                if (!TextUtils.isEmpty(response)) {
                    PayBean payBean = GsonUtils.fromJson(response, PayBean.class);
                    final PayBean.DataBean data = payBean.getData();
                    if (data != null) {
                        // orderId is stored before payment starts so the success report, from
                        // mHandler or weChatStateEvent, carries it.
                        orderId = data.getOrderId();
                        final String sign = data.getSign();
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if ("02".equals(payType)) {
                                    //调用支付宝
                                    PayTask alipay = new PayTask(NursingOrdersActivity.this);
                                    Map<String, String> result = alipay.payV2(sign, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                } else if ("03".equals(payType)) {
                                    //调用微信
                                    PayReq req = new PayReq();
                                    req.appId = "YOUR_WECHAT_APP_ID";
                                    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
                                    req.prepayId = data.getPrepayId();
                                    req.packageValue = "Sign=WXPay";
                                    req.nonceStr = data.getNonceStr();
                                    req.timeStamp = data.getTimeStamp();
                                    req.sign = sign;
                                    Log.e("请求支付结果", wxapi.sendReq(req) + "");
                                }
                            }
                        };
                        // Both branches run on this worker thread, so a blocking Alipay call does
                        // not hold up the UI.
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        // A reply without data shows the server's response message instead of
                        // starting payment.
                        showToasts(payBean.getRspMsg());
                    }
                }
            }

            @Override
            public void onError(Request request, IOException e) {
                showToasts(e.getMessage());
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * Alipay results posted from worker threads are handled there and can use the WebView and
     * toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("pay", "handleMessage: " + resultInfo);
                    Log.e("pay", "handleMessage: " + payResult.getResultStatus());
                    // Only status 9000 calls the page, with JSON of payType "02", payTime and
                    // orderId, for example payType 02, payTime 2024-01-01 10:00:00 and the stored
                    // orderId; cancel (6001) and other statuses only show a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        HashMap<String, Object> parmes = new HashMap<>();
                        parmes.put("payType", "02");//03：微信，02：支付宝
                        String time = TimeUtils.getTodayDateTime("yyyy-MM-dd HH:mm:ss");
                        parmes.put("payTime", time);
                        parmes.put("orderId", orderId);
                        String toJson = GsonUtils.toJson(parmes);
                        Log.d("测试222", toJson);
                        String format = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, toJson);
                        mWebView.evaluateJavascript(format, null);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(NursingOrdersActivity.this, "用户中途取消", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NursingOrdersActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatStateEvent(WeChatPayStateEvent event) {
        // Only a "success" message reports to the page, using payType "03" and the stored orderId
        // and callbackId; any other message is ignored.
        if (event.getMessage().equals("success")) {
            HashMap<String, Object> parmes = new HashMap<>();
            parmes.put("payType", "03");//03：微信，02：支付宝
            String time = TimeUtils.getTodayDateTime("yyyy-MM-dd HH:mm:ss");
            parmes.put("payTime", time);
            parmes.put("orderId", orderId);
            String toJson = GsonUtils.toJson(parmes);
            Log.d("测试111", toJson);
            String format = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, toJson);
            mWebView.evaluateJavascript(format, null);
        }
    }

    /**
     * 结果回调
     *
     * @param resultList
     */
    private void refreshAdapter(List<LocalMedia> resultList) {
        mPicList.clear();
        for (LocalMedia local : resultList) {
            if (local.isCompressed()) {
                String compressPath = local.getCompressPath();
                String base64Str = Base64Util.imageToBase64(compressPath);
                Log.e("压缩后的图片地址----", compressPath);
                mPicList.add(base64Str);
            }
        }
        String json = GsonUtils.toJson(mPicList);
        String params = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, json);
        mWebView.evaluateJavascript(params, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, so the page receives no reply for that request.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 188:
                refreshAdapter(PictureSelector.obtainMultipleResult(data));
                break;
        }
    }

    /**
     * 监听物理返回键
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The back key moves back in WebView history while there is any; otherwise the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 返回键退回
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取百度定位
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Null results are ignored, so locationInfo keeps the previous fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            if (location == null) {
                return;
            }

            //获取经纬度
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // Latitude and longitude become strings by concatenation, for example 38.48 becomes
            // "38.48".
            CusLocationBean bean = new CusLocationBean(location.getProvince(), location.getCity(), location.getDistrict(), location.getAddrStr(), latitude + "", longitude + "");
            locationInfo = GsonUtils.toJson(bean);
        }
    }

    @Override
    protected void onDestroy() {
        // Location is stopped and polling cancelled before unregistering, so no later fix, tick or
        // event touches the WebView. The WebView is then blanked, detached from its parent and
        // destroyed, and the field is set to null.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        stopTask();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * These base-class hooks have no work here; all behaviour is driven by the page and the events
     * above.
     */
    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public Context getContext() {
        return null;
    }


    /**
     * Shows the progress bar when a page starts loading and hides it when loading finishes.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 页面开始加载时,显示进度条
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 页面加载完毕,隐藏进度条
            progressBar.setVisibility(View.GONE);
        }

        // Only URLs on the page's own host load in this WebView, which carries NativeBridge; any
        // other host opens in the system browser. Example: "tel:123" has a null host, so it goes
        // to the browser. Both branches return true because the URL is handled here.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            if (!"weixin.hospital.example".equals(host)) {
                // 其他网站不在带NativeBridge的页面里打开，交给系统浏览器
                AppUtil.openInBrowser(view.getContext(), url);
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        // The alert is shown natively and confirmed at once, so page scripts continue without
        // waiting for the user to press OK.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {// 用原生对话框显示js的alert
            AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            result.confirm();
            return true;
        }

        // This only calls super; the toolbar title changes only through SetTitleEvent.
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar takes the 0 to 100 load progress directly.
            progressBar.setProgress(newProgress);
        }
    };

}
