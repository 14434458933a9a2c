/*
 * Shows one fixed web page in a WebView with a progress bar and keeps link navigation inside that
 * view. The WebViewClient loads each requested URL back into the same WebView. The WebChromeClient
 * turns page alerts into native dialogs and pushes load progress to the bar. onCreate binds both
 * views, sets zoom, image and UTF-8 options, then starts the load, and onResume resumes the
 * WebView and switches JavaScript on.
 */
package com.syvavel.ningxia.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvavel.ningxia.R;

public class TextActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Returning true after loadUrl marks the navigation as handled, so links open in this WebView
     * rather than in an outside browser.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用WebView加载显示URL
            view.loadUrl(url);
            //自己处理
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        //处理JavaScript Alert
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            //一般应用使用Android内部提供的对话框，提升系统整体感
            AlertDialog.Builder b = new AlertDialog.Builder(webView.getContext());
            b.setMessage(message)
                    .setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // The JsResult is confirmed at once, so the page's script carries on without waiting
            // for the dialog's button.
            result.confirm();
            return true;
        }

        //处理标题改变事件
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        //处理加载进度改变事件
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and goes straight to the bar; nothing here hides the
            // bar once the page finishes.
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        // 两个控件，WebView和ProgressBar
        webView = (WebView) findViewById(R.id.web);
        progressBar = (ProgressBar) findViewById(R.id.pro);

        //WebView具体逻辑处理函数申明
        webView.setWebChromeClient(webChromeClient);

        webView.getSettings().setSupportZoom(true);//设置支持页面缩放
        webView.getSettings().setBuiltInZoomControls(true);//设置一个内置的缩放控件
        webView.getSettings().setDisplayZoomControls(true);//显示缩放按钮
        webView.getSettings().setBlockNetworkImage(false);//允许所有网络图片
        webView.getSettings().setLoadsImagesAutomatically(true);  //自动加载图片
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置默认编码
        webView.setWebViewClient(webViewClient);
        // 创建好了ChromeClient后开始加载具体页面的内容，使用loadUrl即可
        webView.loadUrl("https://weixin.healthportal.example/ehealth-weixin-Ningx/third/index?appkey=YOUR_APP_KEY&from=jkwy&organId=1005220&module=ConsultNurseItem&ud=YOUR_UD_TOKEN&os=WEB");

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // onResume runs after onCreate, so JavaScript is enabled after the first loadUrl is
        // issued, and again on every return to the screen.
        webView.getSettings().setJavaScriptEnabled(true); // 支持js
    }
}
