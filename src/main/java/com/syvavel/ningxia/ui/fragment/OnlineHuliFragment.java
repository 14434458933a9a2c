/*
 * Loads a remote web portal in a WebView and runs device location updates alongside it. initView
 * first configures and starts the location client, then enables JavaScript, DOM storage, zoom,
 * file access and the app cache. It attaches a NativeBridge object that page scripts reach as
 * "NativeBridge", and loads the portal with a "ud" parameter. That parameter is the stored family
 * name, ID card and phone, AES-encrypted and then URL-encoded. The WebViewClient drives the
 * progress bar and decides which links stay in this WebView, while the WebChromeClient turns
 * JavaScript alerts into native dialogs. Each location fix is written as JSON into locationInfo,
 * and onDestroyView removes the listener and stops the client.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.CusLocationBean;
import com.syvavel.ningxia.ui.NativeBridge;
import com.syvavel.ningxia.utils.AppUtil;
import com.syvavel.ningxia.utils.Aes;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.superrtc.ContextUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.net.URLEncoder;
import java.util.ArrayList;

public class OnlineHuliFragment extends SuperBaseFragment {
    WebSettings mWebSettings;
    private WebView mWebView;
    private ProgressBar progressBar;
    private IWXAPI wxapi;
    private String payMethod;
    private ToolbarHelper mHelper;
    private String payType;
    private String orderId;
    private String price;
    private ArrayList<String> mPicList = new ArrayList<>();
    private String type;
    private int callId;
    private int callbackId;
    private String ud;
    private String idnum;
    //百度地图定位需要用的
    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    /**
     * Stays null until the first non-null location fix arrives, and is replaced on every fix after
     * that.
     */
    private String locationInfo = null;
    private String hosCode = "10001";
    private String hosArea = "9";

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_blood_sugar_monitor_layout;
    }

    @Override
    public void initView() {
        // Location starts before the views are looked up, so fixes can arrive while the page is
        // still loading.
        initLocationOption();
        mWebView = $(R.id.mWebView);
        progressBar = $(R.id.progressbar);
        mWebSettings = mWebView.getSettings();
        String Appkey = getResources().getString(R.string.ngr_appkey);
        String uds = DataUtil.encryptUD(getContext());
        String FamilyName = (String) PreferenceUtil.get("FamilyName", "");
        String FamilyIdCard = (String) PreferenceUtil.get("FamilyIdCard", "");
        String FamilyPhone = (String) PreferenceUtil.get("FamilyPhone", "");
        // The phone number is sent twice, as mobile and as tid; missing preferences become empty
        // values, giving "patientName=&idcard=&mobile=&tid=" before encryption.
        String uds1 = Aes.aesEncrypt("patientName=" + FamilyName + "&idcard=" + FamilyIdCard + "&mobile=" + FamilyPhone + "&tid=" + FamilyPhone);
        // Encoding lets the ciphertext be appended as a single query value; the one-argument
        // URLEncoder.encode uses the platform default charset.
        uds1 = URLEncoder.encode(uds1);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache.
        mWebSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // The cache files go in the application's cache directory, so clearing the app cache also
        // removes them.
        String cacheDirPath = ContextUtils.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(cacheDirPath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        // Any page this WebView loads can call the bridge, so the host check in
        // shouldOverrideUrlLoading limits which pages open here.
        mWebView.addJavascriptInterface(new NativeBridge(getActivity()), "NativeBridge");

        Log.e("页面地址----》", "https://nursing-portal.example/ehealth-weixin-Ningx/third/index?appkey=" + Appkey + "&from=jkwy&organId=1005220&module=ConsultNurseItem&ud=" + uds + "&os=WEB");
        Log.e("huli", "https://nursing-portal.example/ehealth-weixin-Ningx/third/index?appkey=YOUR_APP_KEY&from=jkwy&organId=1005220&module=ConsultNurseItem&os=WEB&ud=" + uds1);
        mWebView.loadUrl("https://nursing-portal.example/ehealth-weixin-Ningx/third/index?appkey=YOUR_APP_KEY&from=jkwy&organId=1005220&module=ConsultNurseItem&os=WEB&ud=" + uds1);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where initLocationOption never ran; unregistering before
        // stop means no further fix reaches a fragment whose views are gone.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myLocationListener);
            mLocationClient.stop();
        }
        super.onDestroyView();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar appears at every page start, including redirects, and is hidden again in
            // onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uri.getHost() returns null for relative or opaque URLs, and equals(null) is false,
            // so such URLs are handed to the external browser as well.
            if (!"nursing-portal.example".equals(Uri.parse(url).getHost())) {
                // 其他网站不在带NativeBridge的页面里打开，交给系统浏览器
                AppUtil.openInBrowser(view.getContext(), url);
                return true;
            }
            // Loading the URL by hand and returning true keeps portal navigation inside this
            // WebView instead of letting the system choose an app.
            view.loadUrl(url);
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog uses the WebView's context and cannot be cancelled, so only the positive
            // button closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The result is confirmed as soon as the dialog is shown, so the page script continues
            // without waiting for the user; returning true stops the WebView from also showing its
            // default alert.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        // newProgress runs from 0 to 100, which fits the ProgressBar's default maximum of 100.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //动态显示加载进度
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    public void initParams(Bundle bundle) {

    }

    @Override
    protected void doBusiness(Activity mActivity) {

    }

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {

    }

    /**
     * 配置定位SDK参数
     */
    private void initLocationOption() {
        //定位服务的客户端。宿主程序在客户端声明此类，并调用，目前只支持在主线程中启动
        mLocationClient = new LocationClient(getContext());
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        // The listener is created before it is registered and is kept in a field, so onDestroyView
        // can unregister the same instance.
        myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //设置定位模式为高精度
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //设置返回经纬度坐标类型为百度经纬度坐标
        locationOption.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        locationOption.setScanSpan(3000);

        //需要地址信息
        locationOption.setIsNeedAddress(true);

        //需要地址描述
        locationOption.setIsNeedLocationDescribe(true);

        //使用gps
        locationOption.setOpenGps(true);

        //开启自动回调
        locationOption.setOpenAutoNotifyMode();

        //根据位移变化设置定位信息刷新的监听
        locationOption.setOpenAutoNotifyMode(3000, 1, 1);

        // Options take effect only once applied, so setLocOption must come before start; with a
        // 3000 ms scan span, fixes then repeat roughly every three seconds.
        mLocationClient.setLocOption(locationOption);
        mLocationClient.start();
    }

    /**
     * An inner, non-static class, so each fix can write the enclosing fragment's locationInfo.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // A null fix is ignored, which leaves the previous locationInfo in place.
            if (location == null) {
                return;
            }
            //获取纬度信息
            double latitude = location.getLatitude();
            //获取经度信息
            double longitude = location.getLongitude();
            // Coordinates become strings by concatenation, so a latitude of 38.5 is stored as
            // "38.5".
            CusLocationBean mCusLocationBean = new CusLocationBean(location.getProvince(), location.getCity(), location.getDistrict(), location.getAddrStr(), latitude + "", longitude + "");
            locationInfo = GsonUtils.toJson(mCusLocationBean);
        }
    }
}
