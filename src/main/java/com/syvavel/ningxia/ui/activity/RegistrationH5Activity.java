/*
 * Opens a hospital web page for appointment registration inside a WebView and passes the stored
 * account and family-member details to it as query parameters, with a Referer header. initView
 * reads those values from PreferenceUtil, sets up the WebView, attaches the two client fields and
 * loads the page. The clients keep the progress bar in step with page loading and decide where
 * each link goes. The toolbar back button and the hardware back key both step back through the
 * WebView history before they close the activity. onDestroy tears the WebView down and sets the
 * field to null, and the toolbar handler checks for that null.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import com.syvavel.ningxia.utils.MD5Utils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 作用：
 * 预约挂号网页
 */
public class RegistrationH5Activity extends SuperBaseActivity {
    /**
     * Shown in onPageStarted, hidden in onPageFinished, and its value is set from
     * onProgressChanged in between.
     */
    private ProgressBar progressBar;
    private WebView mWebView;
    private WebSettings mWebSettings;
    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.setTitle("预约挂号");
        helper.setPic(R.drawable.icon_back);
        helper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers a click that arrives after onDestroy has released and
                // cleared mWebView.
                if(mWebView!=null&&mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_registration_h5;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) $(R.id.mWebView);
        progressBar = (ProgressBar) $(R.id.progressbar);
        // A header map given to loadUrl applies only to that one request, so
        // shouldOverrideUrlLoading adds the same Referer again to each http(s) link it loads.
        Map<String,String> headers=new HashMap<>();
        headers.put("Referer","http://wx.hospital.example");
        // Each value falls back to an empty string when nothing is stored, so the URL still
        // carries the parameter with no value, for example "&phone=&idnum=".
        String account =(String) PreferenceUtil.get("account", "");
        String familyName =(String) PreferenceUtil.get("FamilyName", "");
        String familyPhone =(String) PreferenceUtil.get("FamilyPhone", "");
        String familyIdCard =(String) PreferenceUtil.get("FamilyIdCard", "");
        // 登录时存的已是密码的 MD5；未用密码登录时取空串的 MD5
        String password = (String) PreferenceUtil.get("PassWord", MD5Utils.md5Str(""));

        mWebSettings = mWebView.getSettings();

        //根据webkit版本允许混合内容加载
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode was added in API level 21, so the version check keeps older
            // devices from calling a method they lack.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置可以执行javascript脚本
        mWebSettings.setJavaScriptEnabled(true);
        //设置本地缓存
        mWebSettings.setDomStorageEnabled(true);
        //设置自适应
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // With LOAD_NO_CACHE, every load goes to the network instead of using cached copies.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);
        //允许javascript自动打开窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置图片是否自动加载
        mWebSettings.setLoadsImagesAutomatically(true);
        //设置网页的默认编码
        mWebSettings.setDefaultTextEncodingName("utf-8");
        //设置webChromeClient
        mWebView.setWebChromeClient(webChromeClient);
        // Both client fields are set by initializers that run when the activity is constructed, so
        // they are already non-null here.
        mWebView.setWebViewClient(webViewClient);
        // The full URL goes through ServerSetting.rewrite before loading, and the Referer map is
        // sent with this first request.
        mWebView.loadUrl(com.syvavel.ningxia.api.ServerSetting.rewrite("https://wx.hospital.example/portal/app_chose?operate=yygh&username="+account+"&name="+familyName+"&phone="+familyPhone+"&idnum="+familyIdCard+"&password="+password),headers);
        Log.e("预约挂号地址=====","https://wx.hospital.example/portal/app_chose?operate=yygh");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            // The view is blanked and its history cleared, then it is taken out of its parent
            // before destroy(). WebView.destroy() is meant to be called only after the view has
            // left the view hierarchy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            // Clearing the field is what the toolbar handler's null check relies on.
            mWebView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是回退键且历史记录里确实还有页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
            // Returning true consumes the key, so the activity stays open. Otherwise the default
            // handling runs, which normally finishes it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void setListener() {

    }

    /**
     * Routes every navigation the page starts. Returning true means this code handled it, and
     * returning false lets the WebView load the URL itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
        }
        @Override
        public void onPageFinished(WebView view, String url){
            progressBar.setVisibility(View.GONE);//加载完网页进度条消失
        }
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url) {
            if(url ==null) return false;
            try{
                if(url.startsWith("weixin://")){
                    Intent intent =new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            }catch (Exception e){
                return false;
            }
            // Any other scheme that is not http or https, for example "tel:", is sent the same way
            // to an outside app, with the same false fallback on failure.
            if(!url.startsWith("http://")&&!url.startsWith("https://")){
                try{
                    Intent intent =new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                    return true;
                }catch (Exception e){
                    return false;
                }
            }
            Map<String,String> headers=new HashMap<String,String>();
            headers.put("Referer","http://wx.hospital.example");
            // An http or https link stays in this WebView and is reloaded with the Referer header
            // attached.
            view.loadUrl(url,headers);
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A native dialog replaces the page's alert(). result.confirm() runs right after
            // show(), so the script continues without waiting for the "确定" button.
            AlertDialog.Builder b = new AlertDialog.Builder(mWebView.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            result.confirm();
            return true;
        }



        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        /**
         *
         * @param progress
         *     新的加载进度值
         */
        @Override
        public void onProgressChanged(WebView view, int progress){
            // progress runs from 0 to 100, as WebChromeClient reports it.
            progressBar.setProgress(progress);//设置当前加载进度
        }


    };

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * All setup happens in initView, so nothing is left to do here.
     */
    @Override
    public void doBusiness(Context mContext) {

    }


}
