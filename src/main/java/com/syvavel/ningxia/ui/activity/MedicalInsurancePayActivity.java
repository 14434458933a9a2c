/*
 * Runs an insurance payment in an embedded WebView and then asks the server whether the order was
 * paid. initView builds the payment page address from the orderNo, deliveType and addressFlow
 * intent extras and the FamilyFlow preference, passes it through ServerSetting.rewrite, and loads
 * it with JavaScript and DOM storage on. The toolbar back button and the hardware back key both
 * step back through the WebView history before leaving. The 完成 menu item calls queryTrade, which
 * posts the same orderNo; a paid state posts a SelectMyFrag event and opens MainActivity, and any
 * other state asks whether to leave.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.GetPayStatysBean;
import com.syvavel.ningxia.event.SelectMyFrag;
import com.syvavel.ningxia.ui.MainActivity;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 医保支付
 */

public class MedicalInsurancePayActivity extends SuperBaseActivity {
    private WebView mWebView;
    private WebSettings mWebSettings;
    private ProgressBar progressBar;
    /**
     * Set in initView from the intent and reused by queryTrade as bizFlow, so the page and the
     * status query refer to the same order.
     */
    private String orderNo;

    @Override
    protected void initToolbar(ToolbarHelper mToolbarHelper) {
        mToolbarHelper.setTitle("医保支付");
        mToolbarHelper.setPic(R.drawable.icon_back);
        mToolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mWebView is null after onDestroy, which this check covers; otherwise a page with
                // history goes back instead of closing the screen.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mToolbarHelper.setMenuTitle("1", "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看是否支付完成
                queryTrade();
            }
        }, R.color.black, 12);
    }

    @Override
    public void onEmpty() {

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
    public int bindLayout() {
        return R.layout.activity_medical_insurance;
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
        mWebView = $(R.id.mWebView);
        progressBar = $(R.id.progressbar);
        // The extras are read from getIntent here while initParms stays empty; a missing extra is
        // concatenated as the text null in the query string.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        String deliveType = intent.getStringExtra("deliveType");
        String addressFlow = intent.getStringExtra("addressFlow");
        String FamilyFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //支持App内部Javascript交互
        mWebSettings.setDomStorageEnabled(true);
        //设置是否开启DOM储存
        //自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // 不使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置访问权限
        mWebSettings.setAllowFileAccess(true);
        //设置支持js打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否自动加载图片
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        // payBizType 02 matches the value queryTrade sends, and bizFlow carries orderNo.
        mWebView.loadUrl(ServerSetting.rewrite("http://pay.example:9090/internet_weixin/ec/pay?patientFlow=" + FamilyFlow + "&payBizType=02&bizFlow=" + orderNo + "&deliveType=" + deliveType + "&addressFlow=" + addressFlow));
        Log.e("医保支付", "http://pay.example:9090/internet_weixin/ec/pay?patientFlow=" + FamilyFlow + "&payBizType=02&bizFlow=" + orderNo + "&deliveType=" + deliveType + "&addressFlow=" + addressFlow);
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

    /**
     * Field initialisers run when the activity is constructed, so both clients exist before
     * initView installs them. Their callbacks use progressBar, which initView sets before loadUrl
     * starts any page.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        //页面开始加载
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            //进度条显示
            progressBar.setVisibility(View.VISIBLE);
        }

        //页面加载完成
        public void onPageFinished(WebView view, String url) {
            //进度条消失
            progressBar.setVisibility(View.GONE);

        }

        //WebView拦截Url
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 点击链接时在当前WebView内加载，不跳转到系统浏览器
            view.loadUrl(url);
            // Returning true tells the WebView the load was handled here, so only the loadUrl call
            // above navigates.
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Builds the dialog on the WebView's context and shows the page's alert text with a
            // single button that just closes it.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(mWebView.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();// 通知网页对话框已确认，网页中后续代码才能继续执行
            // Returning true keeps the WebView from also showing its own alert.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
        //获取页面加载的实时进度

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //设置进度条的进度值
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时释放webview
        if (mWebView != null) {
            // Clearing the content and history, detaching from the parent, removing child views
            // and then destroying releases the WebView. The field is then set to null so the
            // toolbar back check sees it is gone.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the page history; only when no history is left does the default
        // handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //获取交易结果
    private void queryTrade() {
        // Only payBizType and orderNo as bizFlow are sent; the reply is parsed into
        // GetPayStatysBean, and a null parse shows 服务异常 and stops.
        Map<String, String> map = new HashMap<>();
        String patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        map.put("payBizType", "02");
        map.put("bizFlow", orderNo);
        String json = GsonUtils.toJson(map);
        HttpParams httpParams = HttpParamsUtils.httpParamsUtils(json);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/ec/getBizPayResult")
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("支付状态====", body);
                        GetPayStatysBean getPayStatysBean = GsonUtils.fromJson(body, GetPayStatysBean.class);
                        if (getPayStatysBean == null) {
                            showToasts("服务异常");
                            return;
                        }
                        Log.e("支付状态=====", getPayStatysBean.getRspCode() + "");
                        // Code 100 with payState 1 is the paid case, and code 100 with any other
                        // non-empty state asks before leaving. Null data or an empty state does
                        // nothing.
                        if (getPayStatysBean.getRspCode() == 100) {
                            GetPayStatysBean.DataBean data = getPayStatysBean.getData();
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getPayState())) {
                                    if (data.getPayState().equals("1")) {
                                        Intent intent = new Intent(MedicalInsurancePayActivity.this, MainActivity.class);
                                        // The event is posted before MainActivity starts, and a
                                        // plain EventBus post reaches only subscribers registered
                                        // at that moment.
                                        EventBus.getDefault().post(new SelectMyFrag("yibao"));
                                        startActivity(intent);
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MedicalInsurancePayActivity.this);
                                        builder.setMessage("订单尚未完成支付，是否继续退出");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Confirming closes only this activity; cancelling
                                                // keeps the payment page open for another try.
                                                finish();
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                        Window window = alertDialog.getWindow();
                                        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                                        WindowManager.LayoutParams lp = window.getAttributes();
                                        // The dialog window is widened after show to 95% of the
                                        // display width and centred; for example, 1080 px gives
                                        // 1026 px.
                                        lp.width = (int) (d.getWidth() * 0.95); // 宽度为屏幕宽度的95%
                                        lp.gravity = Gravity.CENTER; // 居中对齐
                                        window.setAttributes(lp);
                                    }
                                }
                            }
                        } else if (getPayStatysBean.getRspCode() == 501 || getPayStatysBean.getRspCode() == 502) {
                            // 501 or 502 also call DataUtil.loginOut on the application instance;
                            // every code other than 100 shows the same fixed 服务异常 text rather than
                            // the server message.
                            showToasts("服务异常");
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts("服务异常");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP errors show the text ErrorsUtils derives from the
                        // response body.
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }
}
