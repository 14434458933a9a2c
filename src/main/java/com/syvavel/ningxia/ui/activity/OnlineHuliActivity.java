/*
 * Hosts an H5 page in a WebView and acts as its native side: page requests for location, title,
 * photo picking and payment arrive as EventBus events, and answers go back by evaluating
 * window.JSSDK functions with the callback id saved from each request. initView registers for
 * events, starts location updates and loads the page with AES-encrypted, URL-encoded family
 * details from preferences. Location fixes are cached in locationInfo, and a polling Runnable
 * delivers one once it exists. Payment runs from a signature the page supplies or one fetched from
 * a pay-sign server, with Alipay results returning through mHandler and WeChat success through
 * weChatStateEvent.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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

public class OnlineHuliActivity extends SuperBaseActivity {

    /**
     * Taken from mWebView and configured once in initView before the first load.
     */
    WebSettings mWebSettings;
    private WebView   mWebView;
    private String price;
    private String idnum;
    /**
     * Order number from the latest H5NewPaySignEvent or pay-sign response; both payment success
     * replies read it, so a newer payment overwrites the one reported.
     */
    private String orderId;
    private String payType;
    /**
     * Fixed value sent as hosArea in every requestPay call, alongside hosCode.
     */
    private String hosArea  = "9";
    /**
     * Shared by photo and payment requests; each new request overwrites it, so replies go to the
     * most recent page callback. Location uses the separate callId.
     */
    private int callbackId;
    private int callId;
    private IWXAPI wxapi;
    private ToolbarHelper mHelper;
    private ProgressBar   progressBar;
    private String payMethod;
    /**
     * Holds Base64 strings of the last picked photos; its size limits how many more may be picked,
     * and refreshAdapter clears it on each result, so the limit counts only the latest batch.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private LocationClient mLocationClient;
    /**
     * JSON of the latest location fix, written by MyLocationListener; stays null until the first
     * fix arrives.
     */
    private String         locationInfo= null;
    private String         hosCode     = "10001";
    /**
     * The pending polling Runnable, or null when no poll is scheduled.
     */
    private Runnable task;
    private Handler  handler = new Handler();
    /**
     * Milliseconds before the first poll and between later polls.
     */
    private int delay = 1000;
    private String type;

    private String ud;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        mHelper = helper;
        mHelper.setTitle("线上护理");
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initParms(Bundle parms) {
        //微信支付角度
        wxapi = WXAPIFactory.createWXAPI(this, null);
        // wxapi is used later by both WeChat payment paths to send PayReq.
        wxapi.registerApp("YOUR_WX_APP_ID"); // 将应用的appId注册到微信

    }

    @Override
    public int bindLayout() {
        // The layout must hold views with ids mWebView and progressbar, looked up in initView.
        return R.layout.activity_blood_sugar_monitor_layout;
    }

    @Override
    public void initView(View view) {
        // Registration pairs with the unregister in onDestroy; without it no page request from the
        // events below would be handled.
        EventBus.getDefault().register(this);
        // Started before the page loads so a fix may already be cached when the page first asks.
        initLocationOption();

        mWebView = $(R.id.mWebView);
        progressBar = $(R.id.progressbar);
        mWebSettings = mWebView.getSettings();

        String appKey = getResources().getString(R.string.ngr_appkey);

        // This local value appears only in the first logged URL; the URL actually loaded carries
        // enInfo instead.
        String ud = DataUtil.encryptUD(this);
        String name = (String) PreferenceUtil.get("FamilyName", "");
        String idCard = (String) PreferenceUtil.get("FamilyIdCard", "");
        String phone = (String) PreferenceUtil.get("FamilyPhone", "");
        // Missing preferences yield empty values; the phone number fills both mobile and tid.
        String patientInfo = "patientName=" + name + "&idcard=" + idCard + "&mobile=" + phone +
                "&tid=" + phone;
        String info = Aes.aesEncrypt(patientInfo);
        // Encoding lets the encrypted text travel as a single query parameter value.
        String enInfo = URLEncoder.encode(info);
        mWebSettings.setJavaScriptEnabled(true);  //支持js
        mWebSettings.setSupportZoom(true);          //设置是否支持变焦
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(true);
        mWebSettings.setBlockNetworkImage(false); // 解决图片不显示
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8388608 bytes of application cache.
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cacheDirPath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);

        // Both clients and the bridge are installed before loadUrl so the first page load already
        // goes through them and can call NativeBridge.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.addJavascriptInterface(new NativeBridge(OnlineHuliActivity.this), "NativeBridge");

        Log.e("页面地址----》", "https://h5.example/ehealth-weixin-Ningx/third/index?" +
                "appkey=" + appKey +
                "&from=jkwy" +
                "&organId=" + "1005220" +
                "&module=" + "ConsultNurseItem" +
                "&ud=" + ud +
                "&os=WEB"
        );
        Log.e("huli", "https://h5.example/ehealth-weixin-Ningx/third/index?" +
                "appkey=jkwy" +
                "&from=jkwy" +
                "&organId=" + "1005220" +
                "&module=" + "ConsultNurseItem" +
                "&os=WEB" +
                "&ud=" + enInfo
        );
        // Same address as the second logged URL.
        String afbaseUrl = "https://h5.example/ehealth-weixin-Ningx/third/index?" +
                "appkey=jkwy" +
                "&from=jkwy" +
                "&organId=" + "1005220" +
                "&module=" + "ConsultNurseItem" +
                "&os=WEB" +
                "&ud=" + enInfo;
        mWebView.loadUrl(afbaseUrl);


    }

    /**
     * Shows the progress bar when a page starts and hides it when it finishes; onProgressChanged
     * fills it in between.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The host must equal h5.example exactly; subdomains, other hosts and URLs without a
            // host all go to the external browser and are never loaded here.
            if (!"h5.example".equals(Uri.parse(url).getHost())) {
                // 其他网站不在带NativeBridge的页面里打开，交给系统浏览器
                AppUtil.openInBrowser(view.getContext(), url);
                return true;
            }
            // Same-host links are loaded explicitly and true is returned, so navigation stays
            // inside this WebView where NativeBridge is available.
            view.loadUrl(url);
            return true;

        }

    };
    //  启动定位
    private void initLocationOption() {
        //定位服务的客户端
        mLocationClient = new LocationClient(this);
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        // Each fix the listener receives replaces locationInfo.
        MyLocationListener myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        locationOption.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        locationOption.setScanSpan(3000);
        //可选，是否需要地址信息
        locationOption.setIsNeedAddress(true);
        //可选，是否需要位置描述信息，默认为不需要，即参数为false
        locationOption.setIsNeedLocationDescribe(true);
        //可选，设置是否使用gps
        locationOption.setOpenGps(true);
        locationOption.setOpenAutoNotifyMode();
        locationOption.setOpenAutoNotifyMode(3000, 1, 1);
        mLocationClient.setLocOption(locationOption);
        // Updates continue until mLocationClient.stop() in onDestroy.
        mLocationClient.start();
    }

    /**
     * Polls every delay ms until locationInfo is non-empty, then sends it to the page and clears
     * task. With delay 1000 and a first fix at 2.5 s, runs at 1 s and 2 s reschedule and the run
     * at 3 s delivers. stopTask runs first so at most one poll is pending.
     */
    private void startTask() {
        stopTask();
        handler.postDelayed(task = new Runnable() {
            @Override
            public void run() {
                // The Runnable reposts itself as this, the same object stored in task, so
                // stopTask's removeCallbacks also cancels the reposted runs.
                if (!TextUtils.isEmpty(locationInfo)) {
                    // callId and the location JSON are passed as two single-quoted string
                    // arguments.
                    String format = String.format("window.JSSDK.receiveLocationInfo('%s','%s')", callId, locationInfo);
                    mWebView.evaluateJavascript(format, null);
                    task = null;
                    return;
                }
                handler.postDelayed(this, delay);
            }

        }, delay);
    }

    /**
     * Clearing task as well as removing callbacks lets startTask be called again at any time.
     */
    private void stopTask() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }

    /**
     * A cached fix is sent at once; otherwise polling starts. A second request before delivery
     * replaces callId and restarts polling, so only the latest request is answered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocationEvent(GetLocationEvent locationEvent) {
        if (locationEvent.getMessage().equals("location")) {
            callId = locationEvent.getCallbackId();
            if (!TextUtils.isEmpty(locationInfo)) {
                String format = String.format("window.JSSDK.receiveLocationInfo('%s','%s')", callId, locationInfo);
                mWebView.evaluateJavascript(format, null);
            } else {
                startTask();
            }
        }
    }

    /**
     * Replaces the fixed toolbar title with one supplied by the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleEvent(SetTitleEvent setTitleEvent) {
        if (setTitleEvent.getMessage().equals("setTitle")) {
            mHelper.setTitle(setTitleEvent.getTitle());
        }
    }

    /**
     * Only the open message starts picking. The picker is asked for 4 minus the stored count, so
     * with 1 stored photo up to 3 more may be chosen; request code 188 is matched in
     * onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenJsEvent(OpenJsEvent openJsEvent) {
        if (openJsEvent.getMessage().equals("open")) {
            callbackId = openJsEvent.getCallbackId();
            if (mPicList.size() >= 4) {  //已达上限时提示
                showToasts("最多添加4张图片");
                return;
            }
            PictureSelectorUtils.getPhoto(OnlineHuliActivity.this,
                    PictureMimeType.ofImage(), 4 - mPicList.size(), 0, 4, 2, 188, false, true, false, false);
        }
    }

    /**
     * callbackId is stored before validation; with both idnum and price present, the dialog's
     * chosen payType and the price go to requestPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPaySign(H5PaySignEvent h5PaySignEvent) {
        callbackId = h5PaySignEvent.getCallbackId();
        idnum = h5PaySignEvent.getIdnum();
        price = h5PaySignEvent.getPrice();
        if (TextUtils.isEmpty(idnum) || TextUtils.isEmpty(price)) {
            showToasts("参数不全");
        } else {
            PayMethodDialog.getInstance(price, new PayMethodDialog.OnConfirmBtnClickListener() {
                @Override
                public void onConfirmBtnClick(String payType) {
                    requestPay(price, payType);
                }
            }).show(this);
        }
    }

    /*
     *call the alipay and weChat
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPayMethod(H5NewPaySignEvent h5PaySignEvent) {
        // The page supplies the finished signature here, so no server call is made; a payment
        // method other than 02 or 03 does nothing.
        final String orderInfo = h5PaySignEvent.getSign();//h5传过来的支付签名信息
        callbackId = h5PaySignEvent.getCallbackId();
        orderId = h5PaySignEvent.getOrderNo();
        if (h5PaySignEvent.getPaymethod().equals("02")) {   //支付宝支付

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OnlineHuliActivity.this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    // The Alipay result Map goes to mHandler with what 1, moving it from the
                    // worker thread back to the thread that created the handler.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 支付宝支付接口会阻塞，需在子线程中调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (h5PaySignEvent.getPaymethod().equals("03")) { //微信支付
            PayReq req = new PayReq();
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = "YOUR_WX_PARTNER_ID";
            req.prepayId = h5PaySignEvent.getPrepayId();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = h5PaySignEvent.getNonceStr(); //h5传过来的
            req.timeStamp = h5PaySignEvent.getTimeStamp();//h5传过来的
            req.sign = orderInfo;
            // Logs the boolean returned by sendReq; the success reply comes later through
            // weChatStateEvent.
            Log.e("请求支付结果", wxapi.sendReq(req) + "");
        }
    }
    /**
     * Created in a field initializer, so it is bound to the main thread's Looper and may touch
     * mWebView. Only what 1 is handled.
     */
    private Handler                mHandler    = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Status 9000 sends payType 02, the current time and orderId to the page; 6001 and
                // every other status only show a toast and send nothing.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("pay", "handleMessage: " + resultInfo);
                    Log.e("pay", "handleMessage: " + payResult.getResultStatus());

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Map<String, String> params = new HashMap<>();

                        params.put("payType", "02");

                        // Time uses the pattern yyyy-MM-dd HH:mm:ss.
                        params.put("payTime", TimeUtils.getTodayDateTime("yyyy-MM-dd HH:mm:ss"));
                        params.put("orderId", orderId);

                        // Gives a JSON object with keys payType, payTime and orderId; key order
                        // follows the HashMap and is not fixed.
                        String info = GsonUtils.toJson(params);

                        Log.d("测试222", info);
                        String format = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId,
                                info);
                        mWebView.evaluateJavascript(format, null);

                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(OnlineHuliActivity.this, "用户中途取消", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OnlineHuliActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
/*
* 请求支付参数
* */

    private void requestPay(final String pay, final String payType) {
        LogUtil.e("支付方式====", payType) ;
        // appid is set only for 02 and 03; any other payType is posted without one.
        Map<String, Object> params = new HashMap<>();
        if ("02".equals(payType)){//支付宝
            params.put("appid", "YOUR_ALIPAY_APP_ID");
        }else if ("03".equals(payType)){//微信
            params.put("appid", "YOUR_WX_APP_ID");
        }
        params.put("payMethod", payType);
        params.put("payReqType", "1");
        params.put("idnum", idnum);
        params.put("hosCode", hosCode);
        params.put("hosArea", hosArea);
        params.put("price", pay);
        params.put("productId", "NXRM-APP");

        // All parameters are packed into the single form field requestStr.
        String httpParams = HttpParamsUtils.httpParams(params);

        FormBody formBody = new FormBody.Builder()
                .add("requestStr", httpParams)
                .build();
        MyOkHttpClient.getInstance().asyncPost("http://203.0.113.10:9090/internet_visualized/pay/getPaySign", formBody, new MyOkHttpClient
                .HttpCallBack() {

            @Override
            public void onSuccess(Request request, String json) {
                // An empty response body is ignored without a message.
                if (!(TextUtils.isEmpty(json))) {
                    final PayBean baseBean = GsonUtils.fromJson(json, PayBean.class);
                    final PayBean.DataBean data = baseBean.getData();
                    if (data != null) {
                        // Stored so the later success reply reports the order the server created.
                        orderId = data.getOrderId();
                        final String sign = data.getSign();
                        // Both branches run on a new thread, so the WeChat request is also sent
                        // off the calling thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                if ("02".equals(payType)) {
                                    PayTask alipay = new PayTask(OnlineHuliActivity.this);
                                    Map<String, String> result = alipay.payV2(sign, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                } else if ("03".equals(payType)) {
                                    PayReq req = new PayReq();
                                    req.appId = "YOUR_WX_APP_ID";
                                    req.partnerId = "YOUR_WX_PARTNER_ID";
                                    req.prepayId = data.getPrepayId();
                                    req.packageValue = "Sign=WXPay";
                                    req.nonceStr = data.getNonceStr();
                                    req.timeStamp = data.getTimeStamp();
                                    req.sign = sign;
                                    Log.e("请求支付结果", wxapi.sendReq(req) + "");
                                }
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    } else {

                        // A response without data shows the server's rspMsg.
                        showToasts(baseBean.getRspMsg());

                    }
                }
            }

            @Override
            public void onError(Request request, IOException e) {
                // Network failures show the exception message.
                showToasts(e.getMessage());
            }
        });
    }

    /**
     * Only the success message produces a reply; the same JSON shape as the Alipay reply is sent,
     * with payType 03.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatStateEvent(WeChatPayStateEvent weChatStateEvent) {
        if (weChatStateEvent.getMessage().equals("success")) {

            Map<String, String> params = new HashMap<>();

            params.put("payType", "03");

            params.put("payTime", TimeUtils.getTodayDateTime("yyyy-MM-dd HH:mm:ss"));
            params.put("orderId", orderId);

            String info = GsonUtils.toJson(params);
            Log.d("测试111", info);
            String format = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, info);
            mWebView.evaluateJavascript(format, null);


        }
    }

    /**
     * Only compressed images are converted to Base64 and kept, so with 3 selected and 2 compressed
     * the page receives an array of 2; an empty selection sends an empty JSON array.
     */
    private void refreshAdapter(List<LocalMedia> medias) {
        mPicList.clear();
        for (LocalMedia media : medias) {
            String path = "";
            if (media.isCompressed()) {
                path = media.getCompressPath();
                String base64Photo = Base64Util.imageToBase64(path);
                Log.e("压缩后的图片地址----", path);
                mPicList.add(base64Photo);


            }

        }
        String info = GsonUtils.toJson(mPicList);
        String format = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId,
                info);
        mWebView.evaluateJavascript(format, null);
    }
    /**
     * 选择相册or拍照
     * 收到回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code sends nothing back to the page.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(selectList);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows WebView history before the default behaviour closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {      //表示按返回键时的操作
            mWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives page alerts a native dialog and reports loading progress to the bar.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.create().show();
            // The alert is confirmed at once, so page scripts continue without waiting for the OK
            // press.
            result.confirm();
            return true;

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100.
            progressBar.setProgress(newProgress);

        }

    };

    @Override
    public View bindView() {
        //返回一个布局view
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onDisMiss() {

    }

    /**
     * Callers of this method get null, not the activity.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Cleanup order: stop location, cancel polling, unregister from EventBus, then tear down
        // the WebView.
        super.onDestroy();
        //关闭定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        stopTask();
        // EventBus反注册
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // Blanking the page and history before detaching and destroying stops page activity;
            // removing the view from its parent must come before destroy.
            mWebView.loadDataWithBaseURL(null,"","text/html", "utf-8",null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling the field makes the toolbar back check fall through to finish.
            mWebView = null;

        }

    }

    //实现接口
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Null fixes are ignored. Each fix stores province, city, district, address and the
         * latitude and longitude as strings, for the next poll or location request to send.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            CusLocationBean locationBean = new CusLocationBean(location.getProvince(), location.getCity(),
                    location.getDistrict(), location.getAddrStr(), latitude + "", longitude + "");

            locationInfo = GsonUtils.toJson(locationBean);

        }
    }
}
