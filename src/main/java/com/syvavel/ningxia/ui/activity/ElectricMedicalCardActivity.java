/*
 * Hosts a web page for the electronic medical insurance credential in a WebView and links it to a
 * native face verification SDK. On start, initView reads the family patient flow id, gets a
 * bizCode from the SDK, loads the page, checks the launch intent for a returned verification
 * result, and asks the faceDetect endpoint for a certifyId and a verification url. When an
 * OpenJsEvent with message "open" arrives, the SDK starts with those three values. The page later
 * receives certifyId through window.JSSDK.receiveMessage, addressed with the stored callbackId,
 * either in onResume or from a returning intent. Picked images reach the page the same way, as a
 * JSON list of base64 strings.
 */
package com.syvavel.ningxia.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.SuperBaseActivity;
import com.syvavel.ningxia.bean.RealNameBean;
import com.syvavel.ningxia.event.OpenJsEvent;
import com.syvavel.ningxia.ui.NativeBridge;
import com.syvavel.ningxia.utils.Base64Util;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElectricMedicalCardActivity extends SuperBaseActivity {
    private WebView webView;
    private EditText editText;
    private String url;
    /**
     * Id of the page request being answered, taken from the latest "open" event. Every
     * receiveMessage call passes it as the first argument.
     */
    private int callbackId;
    /**
     * Base64 strings of the compressed images picked in the current batch. The list is rebuilt on
     * each picker result.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private String patientFlow;
    /**
     * Set only when the SDK callback reports status "9001". It is consumed once in onResume.
     */
    private boolean waitForResult = false;
    /**
     * certifyId and url are filled in by a successful faceDetect response. Until then, they are
     * null in anything sent to the SDK or to the page.
     */
    private String certifyId;
    private String bizCode;

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {
        toolbarHelper.setPic(R.drawable.icon_back);
        toolbarHelper.setTitle("医保电子凭证");
        toolbarHelper.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_electric_medical_card;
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
        editText = (EditText) $(R.id.et_content);
        webView = (WebView) $(R.id.webView);
        EventBus.getDefault().register(this);
        // The patient flow id comes from the "FamilyFlow" preference, defaulting to "". It is
        // appended as-is to the page address and also sent in the faceDetect request.
        patientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        bizCode = ServiceFactory.build().getBizCode(this);

        // The address passes through ServerSetting.rewrite before loading. Its result also becomes
        // the origin that decides which links stay inside the WebView.
        initWebView(com.syvavel.ningxia.api.ServerSetting.rewrite("http://web.hospital.example:9090/internet_weixin/ec/index?patientFlow=" + patientFlow));
        Log.d("测试",patientFlow);
        // Handles launches that carry a verification result in the intent data, before the
        // asynchronous faceDetect request is sent.
        queryCertifyResult(getIntent());
        initFaceIdentify();

    }

    private void initWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the page to call NativeBridge and for the receiveMessage
        // calls to run. LOAD_NO_CACHE makes every visit fetch fresh content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Exposes the bridge to page scripts as the global NativeBridge.
        webView.addJavascriptInterface(new NativeBridge(this), "NativeBridge");
        webView.setWebChromeClient(new WebChromeClient());
        // The home Uri is parsed once, and every later navigation is compared against it.
        final Uri home = Uri.parse(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Uri target = Uri.parse(url);
                // Same-origin links load inside this WebView. Anything else goes to the system as
                // ACTION_VIEW, and if no app can handle it, the url is only logged. Returning true
                // in both branches stops the WebView from navigating on its own.
                if (isSameOrigin(home, target)) {
                    // 当前WebView加载url
                    webView.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    Log.e("url===", url);
                }
                return true;

            }

        });
        webView.loadUrl(url);
        Log.d("url===", url);
        // The back key first steps back through the page history. It returns false at the first
        // page, so the activity handles back itself.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //是否处理监听事件
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)
                        && webView.canGoBack()) {
                    //goBack()表示返回webView的上一页
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }


    private static boolean isSameOrigin(Uri home, Uri target) {
        return target != null
                && home.getScheme() != null
                && home.getScheme().equalsIgnoreCase(target.getScheme())
                && home.getHost() != null
                && home.getHost().equalsIgnoreCase(target.getHost())
                && home.getPort() == target.getPort();
    }

    @Override
    public void setListener() {
        $(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // The input is trimmed first, so text made only of spaces also triggers the prompt toast.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            showToasts("请输入地址");
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenJsEvent(OpenJsEvent event) {
        String message = event.getMessage();
        if (message.equals("open")) {
            callbackId = event.getCallbackId();
            JSONObject param = new JSONObject();
            param.put("bizCode", bizCode);  // 该会话的标识
            param.put("url", url);
            param.put("certifyId", certifyId);

            Log.e("json====", param.toJSONString());
            ServiceFactory.build().startService(ElectricMedicalCardActivity.this, param, new ICallback() {
                @Override
                public void onResponse(Map<String, String> data) {

                    String resultState = data.get("resultStatus");
                    // Any status other than "9001" is only logged, and the page gets no reply from
                    // onResume.
                    if ("9001".equals(resultState)) {
                        waitForResult = true;
                    }
                    Log.e("res======", data + "");
                }
            });
        }
    }


    /**
     * Files that are not compressed are skipped. After each added image, the page receives the
     * whole list so far, so three compressed images produce three calls carrying one, two and then
     * three entries. The JSON sits inside single quotes in the script string.
     */
    private void refreshAdapter(List<LocalMedia> files) {
        mPicList.clear();
        for (LocalMedia file : files) {
            if (file.isCompressed()) {
                String path = file.getCompressPath();
                String base64 = Base64Util.imageToBase64(path);
                Log.e("压缩后的图片地址----", path);
                mPicList.add(base64);
                String toJson = GsonUtils.toJson(mPicList);
                final String url = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, toJson);
                webView.evaluateJavascript(url, null);
                Log.e("size", mPicList.size() + "");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("code", requestCode + "====" + resultCode + "=====" + data);
        // Only request code 188 with RESULT_OK is treated as an image picker result.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> files = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(files);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    //人脸识别
    public void initFaceIdentify() {
        // The map is turned into JSON and then into HttpParams before posting. On success, rspCode
        // 100 stores certifyId and url. Codes 501 and 502 show the server message and log out
        // through DataUtil.loginOut. Any other code only shows the message. A network error shows
        // the text that ErrorsUtils derives from the body.
        HashMap<String, String> map = new HashMap<>();
        map.put("patientFlow", patientFlow);
        map.put("bizCode", bizCode);
        map.put("faceContrastPicture", "https://www.baidu.com");
        map.put("callBackUrl", "");
        String json = GsonUtils.toJson(map);
        HttpParams params = HttpParamsUtils.httpParamsUtils(json);
        OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/ecard/faceDetect")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Log.e("data=======", json);
                        RealNameBean bean = GsonUtils.fromJson(json, RealNameBean.class);
                        if (bean.getRspCode() == 100) {

                            certifyId = bean.getData().getCertifyId();
                            url = bean.getData().getUrl();
                        } else if (bean.getRspCode() == 501 || bean.getRspCode() == 502) {
                            showToasts(bean.getRspMsg());
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            showToasts(bean.getRspMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToasts(ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reply is sent, so later resumes do not send certifyId to
        // the page again.
        if (waitForResult) {
            waitForResult = false;
            //重新进入界面后获取结果
            final String url = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, certifyId);
            webView.evaluateJavascript(url, null);
            Log.e("查询认证结果", "======重新进入");
        }
    }

    /**
     * Reads the intent's data Uri. When its queryResult parameter is exactly "true", certifyId
     * goes to the page at once, and clearing waitForResult keeps onResume from sending it a second
     * time.
     */
    protected void queryCertifyResult(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String queryResult = uri.getQueryParameter("queryResult");
        if ("true".equals(queryResult)) {
            waitForResult = false;
            final String url = String.format("window.JSSDK.receiveMessage('%s','%s')", callbackId, certifyId);
            webView.evaluateJavascript(url, null);
            Log.e("查询认证结果", "=====认证后返回");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The page is blanked and the history cleared. The WebView is then removed from its parent
        // before destroy, because destroy is meant for a WebView already out of the view
        // hierarchy. Nulling the field keeps later callbacks from using the destroyed view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
