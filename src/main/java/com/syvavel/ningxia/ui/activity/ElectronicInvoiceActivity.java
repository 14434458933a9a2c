/*
 * Shows the electronic invoice page in a WebView configured for JavaScript, zoom, wide viewport
 * and DOM storage, and sends a request for the receipt. orderDate and amount come from the
 * launching intent and are sent along with the stored patient id and phone. A success response is
 * only logged, and a failure shows a toast. The WebView clients keep every navigation inside the
 * view and drive the progress bar. Back from the toolbar or the hardware key walks the WebView
 * history before the screen closes, and onDestroy blanks, detaches and destroys the WebView.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

public class ElectronicInvoiceActivity extends SuperBaseActivity {
    private WebView mWebView;
    private ProgressBar progressBar;
    private WebSettings mWebSettings;
    private String orderDate;
    private String amount;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setTitle("我的发票");
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The null check matters because onDestroy sets mWebView to null; with no history
               // left the screen finishes.
               if (mWebView!=null&&mWebView.canGoBack()){
                   mWebView.goBack();
               }else {
                   finish();
               }
            }
        });
    }

    @Override
    public void initDate() {
        super.initDate();
    }

    @Override
    public void initParms(Bundle parms) {
        // Read from getIntent, not from parms, so myInvcice needs these set before initView calls
        // it.
        Intent intent = getIntent();
        orderDate=intent.getStringExtra("orderDate");
        amount=intent.getStringExtra("amount");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_electronic_invoice;
    }

    @Override
    public void initView(View view) {
       mWebView = $(R.id.mWebView);
       progressBar =$(R.id.progressbar);
       myInvcice();
        //获取WebSetting对象来保存WebView的配置信息
        mWebSettings = mWebView.getSettings();
        //支持javascript
        mWebSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        mWebSettings.setSupportZoom(true);
        // 设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);
        //扩大比例的缩放
        mWebSettings.setUseWideViewPort(true);
        //自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
    }
    /**
     * Every URL is loaded back into the same view, and returning true stops the system from
     * handing the link to another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        /**
         *
         * Give the host application  a chance to take over the control when a new
         url is about to be loaded in the current WebView .
         *
         * @param view    The WebView that is initiating the callback.
         * @param url    The url to be loaded.
         * @return True if the host application wants to leave the current WebView
         *           and handle the url itself, otherwise return false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown when a page starts and hidden in onPageFinished; onProgressChanged moves the
            // bar between the two.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //构建一个Builder来显示网页中的对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定",null);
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
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setListener() {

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
    public void onError(String meg) {

    }

    @Override
    public void onDisMiss() {

    }

    /*
    获取电子发票
     */
    private void myInvcice() {
        // The patient id comes from the stored "patientFlow" and orderstreamno from the stored
        // "Phone", each defaulting to an empty string. The map is sent as JSON wrapped in
        // HttpParams.
        HashMap params = new HashMap();
        String patientFlow =(String) PreferenceUtil.get("patientFlow","");
        String phone =(String) PreferenceUtil.get("Phone","");
        params.put("patientId",patientFlow);
        params.put("orderstreamno",phone);
        params.put("orderDate",orderDate);
        params.put("amount",amount);
        HttpParams params1 = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(params));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getElectronicReceipt").params(params1).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                    Log.e("发票====",response.body());
            }

            @Override
            public void onError(Response<String> response) {
                // Failure only shows a toast, with no retry.
                super.onError(response);
                Toast.makeText(ElectronicInvoiceActivity.this, "获取发票失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press is consumed while the WebView has history; otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //表示按返回键 时的操作
            mWebView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Loads a blank page and clears history, then detaches the WebView from its parent
            // before destroy. Nulling the field makes the toolbar handler fall through to finish.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
