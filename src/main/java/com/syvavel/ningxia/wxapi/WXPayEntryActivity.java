/*
 * Receives the WeChat pay callback. On creation or a new intent, it hands the intent to the SDK,
 * which calls back onResp. A successful pay response is posted as WeChatPayStateEvent("success"),
 * and the page then closes itself.
 */
package com.syvavel.ningxia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvavel.ningxia.event.WeChatPayStateEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果：微信支付后打开本页，errCode为0时发WeChatPayStateEvent("success")让支付页继续，是否已付款由平台核对
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate before the first handleIntent; onNewIntent reuses it, so the SDK
        // object exists for every intent that arrives afterwards.
        wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when this activity is reused.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a pay response with errCode 0 posts an event; any other result posts nothing, so
        // the paying page hears nothing from here.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == 0) {
            EventBus.getDefault().post(new WeChatPayStateEvent("success"));
        }
        // Finishes on every response so this empty page never stays on screen.
        finish();
    }
}
