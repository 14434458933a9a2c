/*
 * Shows the message list as a web page inside a WebView. initView reads the user's name, ID card
 * number and phone from preferences and joins them into a query string. It encrypts that string
 * with Aes, URL-encodes the result and appends it as the ud parameter of the page address it
 * loads. The WebViewClient shows and hides the progress bar and keeps every link inside the same
 * WebView, while the WebChromeClient feeds load progress into the bar and turns JavaScript alerts
 * into native dialogs. Back handling, from the toolbar icon or the back key, steps through WebView
 * history before leaving, and onDestroy tears the WebView down.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.Aes;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.net.URLEncoder;

public class MessageListActivity extends SuperBaseActivity{

    private WebView mWebView;
    private ProgressBar progressBar;// 进度条
    private WebSettings mWebSettings;

    /**
     * Keeps navigation in the app: shouldOverrideUrlLoading loads every requested URL into the
     * same view and returns true, so the WebView does not hand the link elsewhere.
     */
    private WebViewClient webViewClient =new WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // progressBar is assigned in initView before this client is attached and before the
            // first load, so it is set whenever this callback runs.
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url){
            progressBar.setVisibility(View.GONE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;
        }
    };

    // 该类主要处理html中JS的一些信息
    private WebChromeClient webChromeClient = new WebChromeClient() {

        // Shows the page's alert text in a dialog that cannot be cancelled and has one confirm
        // button. It confirms the JsResult at once, before the user taps, so the page script
        // resumes without waiting for the dialog. Returning true tells the WebView that the alert
        // was handled.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 构建一个Builder来显示网页中的对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress arrives as a percentage from 0 to 100 and is passed straight to the bar.
            progressBar.setProgress(newProgress);// 设置进度值
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initToolbar(ToolbarHelper mHelper) {
        mHelper.setTitle("消息列表");
        mHelper.setPic(R.drawable.icon_back);
        // While WebView history exists, each tap goes back one page. The activity closes only on
        // the first page or once the WebView field has been nulled.
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }

            }
        });
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        mWebView = (WebView) $(R.id.mWebView);
        progressBar = (ProgressBar) $(R.id.progressbar);
        mWebSettings = mWebView.getSettings();

        // Missing preferences default to empty strings, so the query still carries all four keys,
        // e.g. "patientName=&idcard=&mobile=&tid=". The phone value is sent twice, as mobile and
        // as tid.
        String UserName = (String) PreferenceUtil.get("UserName", "");
        String IdCardNumber = (String) PreferenceUtil.get("IdCardNumber", "");
        String phone = (String) PreferenceUtil.get("Phone", "");
        String arg = "patientName="+UserName+"&idcard="+IdCardNumber+"&mobile="+phone+"&tid="+phone;
        // The whole query string is encrypted as a single value, and the page receives it only
        // through ud.
        String encryption = Aes.aesEncrypt(arg); //加密
        /*把加密中的 ‘+’ 变成 %2B ‘+’ 在右边的字符中属于特殊字符*/
        String  encryptUrl = URLEncoder.encode(encryption);

        // All settings are applied before loadUrl, so the first page already runs with JavaScript,
        // DOM storage, zoom and caching enabled. Setting some of them again below with the same
        // value changes nothing.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);       //支持js
        mWebSettings.setSupportZoom(true);           //支持缩放
        mWebSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        mWebSettings.setUseWideViewPort(true);         //将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true);    //缩放至屏幕的大小
        mWebSettings.setAppCacheEnabled(true);//是否使用缓存
        mWebSettings.setDomStorageEnabled(true); //DOM Storage
        mWebSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);  //设置多媒体视频自动播放

        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);

        mWebSettings.setDomStorageEnabled(true);
        //设置缓存的大小为8M
        mWebSettings.setAppCacheMaxSize(8 * 1024*1024);

        // The app's own cache directory serves as the application-cache path.
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        //设置缓存路径
        mWebSettings.setAppCachePath(cacheDirPath);
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        //启用缓存
        mWebSettings.setAppCacheEnabled(true);

        // The encrypted, URL-encoded user data from above is appended as the final ud parameter of
        // the fixed address.
        Uri url = Uri.parse("https://portal.example/ehealth-weixin-Ningx/third/index?appkey=APP_KEY_PLACEHOLDER&os=WEB&module=Messagelist&from=jkwy&ud="+encryptUrl);
        mWebView.loadUrl(url.toString());
        // Logs only the fixed part of the address, without the ud value.
        Log.e("uel====","https://portal.example/ehealth-weixin-Ningx/third/index?appkey=APP_KEY_PLACEHOLDER&os=WEB&module=Messagelist&from=jkwy&ud=");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void onError(String message) {

    }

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
    protected void onDestroy() {
        // Blanks the content and clears history, then detaches the WebView from its parent before
        // destroy(). Nulling the field makes the toolbar handler's null check fall through to
        // finish().
        super.onDestroy();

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
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes one page back while WebView history exists. Otherwise
        // it falls to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
