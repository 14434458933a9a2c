/*
 * Hosts a WebView titled as health news, which loads a fixed portal page when the view is created.
 * JavaScript and DOM storage are on and caching is off, and a progress bar follows page load
 * events. The WebViewClient keeps links inside the same WebView, and the WebChromeClient turns
 * JavaScript alerts into native dialogs. getToken posts the stored patientFlow to a token service;
 * on code 100 it reloads the WebView with a page whose fragment carries the returned token, and
 * codes 501 and 502 log the user out. The base class load-state callbacks do nothing here.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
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

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.GetTokenBean;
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
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class HealthConsultationFragment extends SuperBaseFragment{

    private ProgressBar progressBar;

    private WebView mWebView;
    /**
     * Set only by a successful getToken response.
     */
    private String token;

    @Override
    protected void initToolbar(ToolbarHelper helper) {
        helper.visible();
        helper.setTitle("健康资讯");
    }

    @Override
    public void initView() {
        mWebView = $(R.id.mWebView);
        progressBar = $(R.id.progressbar);

        // mWebSettings is declared further down but first assigned here; only initView uses it.
        mWebSettings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP subresources are blocked on HTTPS pages; older versions keep
            // the WebView default.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);

        // With LOAD_NO_CACHE, every load goes to the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);

        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

        mWebView.setWebChromeClient(webChromeClient);

        mWebView.setWebViewClient(webViewClient);
        // This URL goes through ServerSetting.rewrite before loading, while the URLs in getToken
        // are used as written.
        mWebView.loadUrl(ServerSetting.rewrite("http://203.0.113.1:9090/portal/stayCommonList"));
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_health_consultation_fragment;
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void doBusiness(Activity mActivity) {
    }

    @Override
    public void initParams(Bundle parms) {

    }

    private WebSettings mWebSettings;

    /**
     * Both clients are field initializers, so they exist before initView installs them on the
     * WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is shown when a page starts and hidden when it finishes; webChromeClient
            // fills in the progress between.
            progressBar.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        // Loading the URL here and returning true keeps navigation inside this WebView instead of
        // handing the link to another app.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Built from the WebView's context so the dialog attaches to the hosting activity.
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(mWebView.getContext());
            builder.setMessage(message).setPositiveButton("确定", null);
            //不需要绑定按键事件
            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed at once, before the user taps, so the page script resumes
            // without waiting; returning true stops the WebView from showing its own dialog.
            result.confirm();
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100 and it is passed to the bar unchanged.
            progressBar.setProgress(newProgress);
        }

    };

    /**
     * 获取token
     */

    public void getToken(){
        Map<String,String> map = new HashMap<>();
        // Defaults to an empty string when nothing is stored, and that empty value is still sent.
        String patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        Log.e("patientFlow====",patientFlow);
        map.put("patientFlow",patientFlow);
        // The one-entry map is serialized to JSON and wrapped into request parameters by
        // HttpParamsUtils.
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        PostRequest<String> request = OkGo.<String>post("http://203.0.113.1:9090/internet_visualized/api/getToken")
                .params(httpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("huoqu====", body);
                GetTokenBean bean = GsonUtils.fromJson(body, GetTokenBean.class);
                if (bean.getRspCode() == 100) {
                    token = bean.getData().getToken();
                    // The token goes after the "#id-token=" fragment, which browsers do not send
                    // to the server, so only scripts on the loaded page can read it.
                    mWebView.loadUrl("https://www.dazhuanjia.com/edu/to_c/hot_health_news/list#id-token="+token);
                    Log.e("健康资讯====", "https://www.dazhuanjia.com/edu/to_c/hot_health_news/list");
                }else if (bean.getRspCode() == 501 || bean.getRspCode() ==502){
                    showToast("服务异常"+bean.getRspCode());
                    DataUtil.loginOut(BaseApplication.getInstance());
                }else{
                    showToast("服务异常"+bean.getRspCode());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The error body is turned into a message by ErrorsUtils, then logged and shown as
                // a toast.
                String body = response.body();
                Log.e("错误日志=====", ErrorsUtils.errors(body));
                showToast(ErrorsUtils.errors(body));
            }
        });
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
    public void onError(String msg) {

    }
}
