/*
 * Fetches one information item by the "infoFlow" id from the launching intent and shows its title,
 * release time, optional image and HTML body. initView reads the id and binds the views and
 * loading dialog, and requestInfoDetail, started from doBusiness, needs both of these in place.
 * The POST callback branches on rspCode: 100 renders the data, 501 or 502 shows the message and
 * logs out, and any other code shows a mapped error. Two web clients drive the progress bar while
 * the HTML loads and show JavaScript alerts as native dialogs.
 */
package com.syvavel.ningxia.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.InformationInfoBean;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

public class InformationDetailActivity extends SuperBaseActivity {

    private TextView mTitle, mTime;
    private WebView mWebView;
    /**
     * Shown when a request starts and dismissed in both onSuccess and onError, so each path must
     * keep its dismiss call.
     */
    private Dialog load;
    /**
     * Item id sent as the only request parameter; getStringExtra gives null when the extra is
     * absent, and the value is sent as it is.
     */
    private String infoFlow;
    private ImageView mImage;
    private ProgressBar progressBar;


    @Override
    protected void initToolbar(ToolbarHelper bar) {
        bar.setTitle("资讯");
        bar.setPic(R.drawable.icon_back);
        bar.setOnClick(v -> InformationDetailActivity.this.finish());
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView(View view) {
        load = AppUtils.getDialog(this, "加载中...");
        // Must be read before doBusiness runs the request, because the request body is built from
        // this field.
        infoFlow = getIntent().getStringExtra("infoFlow");
        mTitle = (TextView) $(R.id.mTitle);
        mTime = (TextView) $(R.id.mTime);
        mWebView = (WebView) $(R.id.mWebView);
        progressBar = (ProgressBar) $(R.id.progressbar);
        mImage = (ImageView) $(R.id.mImage);
    }

    @Override
    public void doBusiness(Context mContext) {
        requestInfoDetail();
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Builds a one-entry map {"infoFlow": id}, serializes it to JSON and passes that string to
     * HttpParamsUtils to form the POST params. The result arrives asynchronously in the
     * StringCallback.
     */
    private void requestInfoDetail() {
        load.show();
        Map<String, String> map = new HashMap<>();
        map.put("infoFlow", infoFlow);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/getInformationInfo").params(httpParams).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                load.dismiss();
                InformationInfoBean bean = GsonUtils.fromJson(response.body(), InformationInfoBean.class);
                // 100 is the only code treated as success and rendered.
                if (bean.getRspCode() == 100) {
                    if (bean.getData() != null) {
                        InformationInfoBean.DataBean data = bean.getData();
                        if (data==null){
                            return;
                        }
                        // A null or empty title shows the placeholder "暂无" instead of a blank
                        // line.
                        mTitle.setText(TextUtils.isEmpty(data.getInfoTitle()) ? "暂无" : data.getInfoTitle());
                        if (TextUtils.isEmpty(data.getReleaseTime())) {
                            mTime.setText("暂无");
                        } else {
                            // A non-empty release time is reformatted by
                            // DataUtil.restructDateString before display.
                            mTime.setText(DataUtil.restructDateString(data.getReleaseTime()));
                        }
                        if (TextUtils.isEmpty(data.getImgUrl())) {
                            // GONE rather than INVISIBLE, so the image takes no space when there
                            // is no URL.
                            mImage.setVisibility(View.GONE);
                        } else {
                            mImage.setVisibility(View.VISIBLE);
                            // Glide is bound to this activity, so the load follows the activity's
                            // lifecycle.
                            Glide.with(InformationDetailActivity.this).load(data.getImgUrl()).into(mImage);
                        }
                        if (TextUtils.isEmpty(data.getInfoContent())) {
                        } else {
                            // The body is trimmed and loaded as an HTML string with a null base
                            // URL and UTF-8 encoding. When the content is empty, nothing is
                            // loaded.
                            mWebView.loadDataWithBaseURL(null, data.getInfoContent().trim(), "text/html", "utf-8", null);
                            mWebView.setWebChromeClient(webChromeClient);
                            mWebView.setWebViewClient(webViewClient);
                            WebSettings webSettings = mWebView.getSettings();
                            // JavaScript is enabled so scripts in the body can run, and their
                            // alert calls reach onJsAlert. LOAD_NO_CACHE makes each load skip the
                            // cache.
                            webSettings.setJavaScriptEnabled(true);
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                        }
                    } else {
                        showToasts("暂无数据");
                    }
                } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                    // Codes 501 and 502 end the session: the server message is shown, then
                    // DataUtil.loginOut runs with the application instance.
                    showToasts(bean.getRspMsg());
                    DataUtil.loginOut(BaseApplication.getInstance());
                } else {
                    showToasts(ErrorsUtils.errors(bean.getRspMsg()));
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                load.dismiss();
                // Transport or HTTP failures map the raw response body through ErrorsUtils for the
                // toast.
                showToasts(ErrorsUtils.errors(response.body()));
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_information_detail_layout;
    }


    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onError(String str) {

    }

    @Override
    public void onEmpty() {

    }

    /**
     * 页面开始加载时显示进度条，加载完成后隐藏进度条
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar appears when the page starts loading and onPageFinished hides it, so it is
            // only visible during a load.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    /**
     * 辅助WebView处理Javascript的对话框，网站图标，网站标题等等
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        //当WebView调用Javascript的alert函数时回调，用原生对话框显示提示内容

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Builds a non-cancelable dialog whose only button is "确定". result.confirm() is called
            // right away, so the script resumes without waiting for the tap. Returning true tells
            // the WebView the alert was handled, so its default dialog is not shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());

            builder.setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }
        // 获取网站标题

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed straight to the bar. For example, 45
            // fills the bar to 45 when its max is 100.
            progressBar.setProgress(newProgress);
        }
    };


}
