/*
 * Shows a fixed web page in an embedded WebView with a progress bar, inside the shared
 * base-activity lifecycle. initView configures the WebView, attaches the page and chrome clients
 * declared at the bottom, and starts the load. Those clients show, advance and hide the progress
 * bar as the page loads, and turn page alerts into native dialogs. The toolbar back icon and the
 * hardware back key both step back through the WebView history first, and leave the activity only
 * when there is no earlier page. onDestroy tears the WebView down and clears the field.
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

public class YiqingDongtaiActivity extends SuperBaseActivity {

    /**
     * Created in initView and set to null in onDestroy, which is why the toolbar handler checks it
     * for null before use.
     */
    private WebView mWebView;
    private ProgressBar progressBar;
    WebSettings mWebSettings;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("疫情动态");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back in page history takes priority; finish runs only when the WebView is
                // gone or has no earlier entry.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        // The layout must provide views with the ids mWebView and progressbar, which initView
        // looks up.
        return R.layout.activity_blood_sugar_monitor_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) $(R.id.mWebView);
        progressBar = (ProgressBar)$(R.id.progressbar);
        mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are on so the page's scripts can run, and wide viewport plus
        // overview mode scale the page to the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Skips the cache and always fetches from the network, so each visit shows freshly loaded
        // content.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //是否允许WebView访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");

        // Both clients are field initializers, so they already exist when initView runs.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.loadUrl("https://feiyan.wecity.qq.com/wuhan/dist/?from=singlemessage&isappinstalled=0#/map-detail?province=%E5%AE%81%E5%A4%8F&channel=YOUR_CHANNEL_ID&_scope=snsapi_base&nav_color=5391FF&front_color=ffffff");

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public Context getContext() {
        return null;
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
    public void onError(String s) {

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity stays open; any other key, or back
        // with no history, goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loading empty content stops the current page before its history is cleared.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling the field makes the toolbar handler's null check finish the activity instead
            // of touching a destroyed view.
            mWebView = null;
        }

    }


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
            // Every link is loaded in this same WebView rather than handed to another app;
            // returning true marks the navigation as handled here.
            view.loadUrl(url);
            return true;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        // 解决web中alert弹框的问题
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);

            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The alert is confirmed right after the dialog is shown, so the page's script
            // continues without waiting for the user to tap the button.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100.
            progressBar.setProgress(newProgress);
        }
    };
}
