/*
 * Hosts a remote web page in a WebView with JavaScript, DOM storage, zoom and autoplay enabled.
 * Loading progress drives a ProgressBar, and JavaScript alerts are shown as native dialogs. Both
 * the toolbar arrow and the hardware back key step back through the WebView's history before they
 * close the screen. onDestroy blanks, detaches and destroys the WebView, then nulls the field.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.syvavel.ningxia.utils.ToolbarHelper;

public class AttentionActivity extends SuperBaseActivity {
    /**
     * Set in initView and nulled only in onDestroy. The back handlers rely on it being non-null
     * while the activity is alive.
     */
    private WebView mWebView;
    private ProgressBar progressBar;
    private WebSettings mWebSettings;

    @Override
    public int bindLayout() {
        return R.layout.activity_attention_layout;
    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("消息列表");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates back inside the page history first. The activity finishes only when
                // there is nothing left to go back to.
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

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) $(R.id.mWebView);
        progressBar = (ProgressBar) $(R.id.progressbar);
        // The client fields used below are instance initialisers, so they already exist when
        // initView runs.
        mWebSettings = mWebView.getSettings();
        //为了能够执行js脚本
        mWebSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        mWebSettings.setSupportZoom(true);
        // Lets page scripts open windows without a user gesture.
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //为了能够执行js脚本
        mWebSettings.setJavaScriptEnabled(true);
        //设置支持缩放
        mWebSettings.setSupportZoom(true);
        //启用内置缩放控件
        mWebSettings.setBuiltInZoomControls(true);
        //支持 viewport 宽度
        mWebSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        mWebSettings.setLoadWithOverviewMode(true);
        //设置是否允许 WebView 使用缓存。
        mWebSettings.setAppCacheEnabled(true);
        //设置是否启用或禁用DOM存储API。
        mWebSettings.setDomStorageEnabled(true);
        //设置 WebView 是否应该加载图像资源
        mWebSettings.setLoadsImagesAutomatically(true);
        // Allows media on the page to start playing without a tap.
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        //设置 WebChromeClient 类
        mWebView.setWebChromeClient(webChromeClient);
        //设置 WebViewClient 类
        mWebView.setWebViewClient(webViewClient);
        //加载网页
        mWebView.loadUrl("https://dev.health-portal.example/weixin-devtest/third/index?appkey=YOUR_APP_KEY&ud=YOUR_USER_TOKEN&os=WEB&from=YOUR_CHANNEL&vconsole=vconsole");
    }

    //设置 WebChromeClient 类
    private WebChromeClient webChromeClient = new WebChromeClient() {

        // Shows the alert text in a non-cancelable native dialog, then confirms the JsResult at
        // once. The page script therefore continues without waiting for the dialog's button.
        // Returning true tells the WebView the alert is handled, so its own dialog is not shown.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //定义对话框
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mWebView.getContext());
            alertDialogBuilder.setMessage(message).setPositiveButton("确定", null);
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            //通知页面对话框已确认
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        //当前网页加载进度的回调
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed straight to the bar.
            progressBar.setProgress(newProgress);
        }
    };


    //设置 WebViewClient 类
    private WebViewClient webViewClient = new WebViewClient() {
        // The bar is shown when each page starts and hidden again in onPageFinished.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //显示进度条
            progressBar.setVisibility(View.VISIBLE);
        }

        //页面加载完成后会调用
        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        //跳转的WebView内加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView, and returning true stops it being
            // handed to an external browser.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public Context getContext() {
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading blank content and clearing history stops the page before teardown. The view is
        // removed from its parent before destroy. The cast assumes the WebView is still attached
        // to a ViewGroup.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    //返回键逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While page history exists, the back key navigates within it and the event is consumed.
        // Otherwise the default handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }


}
