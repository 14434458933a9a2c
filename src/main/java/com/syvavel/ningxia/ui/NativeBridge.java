/*
 * Lets JavaScript in a WebView call into the app through @JavascriptInterface methods. Title,
 * camera/album, location and payment calls become events on the default EventBus, so a subscriber
 * elsewhere does the work. Closing the page and opening the dialer act directly on the Activity
 * given at construction.
 */
package com.syvavel.ningxia.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syvavel.ningxia.event.GetLocationEvent;
import com.syvavel.ningxia.event.H5NewPaySignEvent;
import com.syvavel.ningxia.event.H5PaySignEvent;
import com.syvavel.ningxia.event.OpenJsEvent;
import com.syvavel.ningxia.event.SetTitleEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * js和原生交互类
 */

public class NativeBridge {
    /**
     * Held for the lifetime of the bridge and used only to finish the page and start the dial
     * intent.
     */
    private Activity mContext;

    public NativeBridge(Activity context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void setPageTitle(String title) {
        EventBus.getDefault().post(new SetTitleEvent("setTitle", title));
    }

    @JavascriptInterface
    public void finishPage() {
        mContext.finish();
    }

    @JavascriptInterface
    public void makingACall(String message) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // The JavaScript string goes after "tel:" unchanged; ACTION_DIAL only opens the dialer
        // with the number filled in and does not place the call.
        dialIntent.setData(Uri.parse("tel:" + message));
        mContext.startActivity(dialIntent);
    }

    @JavascriptInterface
    public void openCameraOrAlbum(int i) {
        EventBus.getDefault().post(new OpenJsEvent("open", i));
    }

    @JavascriptInterface
    public void getLocationInfo(int i) {
        EventBus.getDefault().post(new GetLocationEvent("location", i));
    }

    @JavascriptInterface
    public void requestPaySign(int type, String OrderInfo, String payId) {
        EventBus.getDefault().post(new H5PaySignEvent(type, OrderInfo, payId));
    }


    @JavascriptInterface
    public void requestPayMethod(int type, String OrderInfo, String payId, String payparams, String payMethod, String orderNo, String amount, String payparamsex) {
        Log.d("message", "======>" + OrderInfo + payId + payMethod + orderNo);
        // All eight arguments pass to the event in the same order they arrive.
        EventBus.getDefault().post(new H5NewPaySignEvent(type, OrderInfo, payId, payparams, payMethod, orderNo, amount, payparamsex));
    }

}
