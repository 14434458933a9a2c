/*
 * Shows a web page in a WebView inside the SuperBaseActivity frame, with its address and title
 * chosen from the extras. initParms runs first and fixes url and title from the page key, and
 * initToolbar then shows that title. initView configures the WebView, exposes NativeBridge to page
 * scripts and loads the address. If no title was fixed, the page's own title is used, and
 * SetTitleEvent from EventBus can also set one. Back, from the toolbar or the key, steps through
 * the page history before closing.
 */
package com.syvavel.ningxia.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.event.SetTitleEvent;
import com.syvavel.ningxia.ui.NativeBridge;
import com.syvavel.ningxia.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用网页页：extras里的page选页面(hlwyy互联网医院、jyzn就医指南、suifang随访/healthKnowledge健康知识带moreFlow、
 * push推送带url和title)，页面可通过NativeBridge设标题、关闭页面
 */
public class BaseWebActivity extends SuperBaseActivity {

    protected WebView mWebView;
    protected ProgressBar progressBar;
    private ToolbarHelper mHelper;
    private String page;
    private String url;
    private String title;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        mHelper = toolbarHelper;
        mHelper.setPic(R.drawable.icon_back);
        mHelper.setTitle(title);
        mHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first and closes the activity only when there is
                // no history left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        // This layout must contain the views with ids mWebView and progressbar that initView looks
        // up.
        return R.layout.activity_blood_sugar_monitor_layout;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // getString with a default gives an empty string for a missing page, which falls to the
        // default branches of pageUrl and pageTitle.
        page = parms.getString("page", "");
        url = pageUrl(page, parms);
        title = pageTitle(page, parms);
    }

    /** page对应的地址；未知page用extras里的url */
    protected String pageUrl(String page, Bundle parms) {
        switch (page) {
            case "hlwyy":
                return Urls.WEB_INTERNETHOS_URL;
            case "jyzn":
                return Urls.WEB_JIUYIZHINAN_URL;
            case "suifang":
                // moreFlow is appended to the base address as it is; without it the base address
                // is used alone.
                return Urls.AFTER_GET_FOLLOWUPINFO + parms.getString("moreFlow", "");
            case "healthKnowledge":
                return Urls.AFTER_VIEW_PATEDUINFO + parms.getString("moreFlow", "");
            default:
                // May be null when the extras carry no url; initView then shows a toast instead of
                // loading.
                return parms.getString("url");
        }
    }

    /** page对应的标题；为空时用网页自己的标题 */
    protected String pageTitle(String page, Bundle parms) {
        switch (page) {
            case "hlwyy":
                return "互联网医院";
            case "jyzn":
                return "就医指南";
            case "suifang":
                return "随访";
            case "healthKnowledge":
                return "健康知识";
            default:
                // An empty title here lets onReceivedTitle show the page's own title.
                return parms.getString("title", "");
        }
    }

    /** 页面里的链接要离开本页时由子类处理并返回 true；默认都在本页打开 */
    protected boolean leavesPage(String url) {
        return false;
    }

    @Override
    public void initView(View view) {
        // Registered before anything else so SetTitleEvent posts are received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mWebView = $(R.id.mWebView);
        progressBar = $(R.id.progressbar);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Page scripts reach the bridge object under the name NativeBridge.
        mWebView.addJavascriptInterface(new NativeBridge(this), "NativeBridge");
        mWebView.setWebViewClient(new WebViewClient() {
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
                // Returning true keeps every link inside this activity; any link that leavesPage
                // does not claim is loaded in this WebView.
                if (!leavesPage(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String webTitle) {
                // Applies only when no title was fixed from the extras.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
                    mHelper.setTitle(webTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            // Only this first load goes through ServerSetting.rewrite; links followed inside the
            // page load as they are.
            mWebView.loadUrl(ServerSetting.rewrite(url));
        } else {
            showToasts("页面地址为空");
        }
    }

    /** 网页通过NativeBridge.setPageTitle设置标题 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitleEvent(SetTitleEvent setTitleEvent) {
        // Events with any other message are ignored.
        if ("setTitle".equals(setTitleEvent.getMessage())) {
            mHelper.setTitle(setTitleEvent.getTitle());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the page only once the WebView has no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The WebView is taken out of its parent before destroy(), and the field is cleared so the
        // null checks in the back handlers skip it afterwards.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void setListener() {
        // 返回由标题栏和返回键处理
    }

    @Override
    public void widgetClick(View v) {
        // 页面内的操作都在网页里
    }

    @Override
    public void doBusiness(Context mContext) {
        // 网页在initView里加载
    }

    @Override
    public void onLoad() {
        // onLoad and onDisMiss, the BaseView callbacks, show and hide the same progress bar that
        // page loading uses.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisMiss() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onEmpty() {
        showToasts("暂无内容");
    }

    @Override
    public void onError(String error) {
        showToasts(error);
    }
}
