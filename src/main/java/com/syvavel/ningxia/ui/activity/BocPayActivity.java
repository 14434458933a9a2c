/*
 * Loads the payment gateway with the sign extra appended to its URL and then watches navigation.
 * URLs on the gateway's own host stay in the page. The first URL on any other host posts
 * BocH5Event, closes the activity and returns true.
 */
package com.syvavel.ningxia.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.event.BocH5Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 中行H5支付：打开中行支付网关(extras里的sign为下单参数)。网关跳回商户页面时支付流程结束，
 * 发BocH5Event让支付页继续下单，是否已付款由平台核对
 */
public class BocPayActivity extends BaseWebActivity {

    @Override
    protected String pageUrl(String page, Bundle parms) {
        return Urls.BOC_PAY_URL + parms.getString("sign", "");
    }

    @Override
    protected String pageTitle(String page, Bundle parms) {
        return "中行支付";
    }

    @Override
    protected boolean leavesPage(String url) {
        // Hosts are compared without regard to case. A URL with no host makes getHost return null,
        // equalsIgnoreCase then gives false, and the URL counts as leaving the gateway.
        if (Uri.parse(Urls.BOC_PAY_URL).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
            return false;
        }
        EventBus.getDefault().post(new BocH5Event("bocH5"));
        finish();
        return true;
    }
}
