/*
 * Handles JPush SDK callbacks. Most callbacks only log; the real work happens when the user taps a
 * notification. onNotifyMessageOpened parses the notification's extras JSON: a url opens
 * BaseWebActivity, and otherwise msgType routes to MainActivity, MyPaymentActivity or, for type 5,
 * a decrypt-and-query path. That path stores the expert, schedule, business, visit and patient
 * values in instance fields. getVisitState then posts an OkGo request whose asynchronous callback
 * reads those fields to open CommonChatActivity, so the fields must be set before the call. Tag,
 * alias and mobile-number results go to TagAliasOperatorHelper before the superclass sees them.
 */
package com.syvavel.ningxia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.bean.GetVisitStateBean;
import com.syvavel.ningxia.bean.PushMsgBean;
import com.syvavel.ningxia.bean.PushSocketBean;
import com.syvavel.ningxia.event.DaijiaofeiEvent;
import com.syvavel.ningxia.event.PushMsgEvent;
import com.syvavel.ningxia.event.SelectWenzhenEvent;
import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.ui.activity.CommonChatActivity;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.TagAliasOperatorHelper;
import com.elravel.tool.crypto.Mode;
import com.elravel.tool.crypto.Padding;
import com.elravel.tool.crypto.symmetric.DES;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @desc 自定义JPush message 接收器,包括操作tag/alias的结果返回
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    private final static String TAG = "PushMessageReceiver";

    /**
     * These fields are filled from a type-5 notification's params just before getVisitState runs,
     * and read later by its asynchronous success callback. A later type-5 tap overwrites them, so
     * they hold the most recent such notification's values.
     */
    private String expertFlow;//专家号
    private String scheduleFlow;//加号订单号
    private String businessFlow;//加号业务号
    private String expertName;//专家名
    private String visitTimes;//入院次数
    private String patientName;//患者姓名


    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // A null message is ignored, and every failure inside is caught below and only logged, so
        // a bad payload opens nothing.
        if (message != null) {
            try {
                String extras = message.notificationExtras;
                String title = message.notificationTitle;
                // Empty or malformed extras throw here, before any branch runs.
                JSONObject jo = new JSONObject(extras);
                // When extras carry a url key, msgType stays -1, so an empty url value falls
                // through to the switch's default and opens nothing.
                int msgType = -1;
                String url = "";
                if (!TextUtils.isEmpty(extras) && jo.has("url")) {
                    url = jo.getString("url");
                } else {
                    // Without a url key, msgType is required: getInt throws if it is missing or
                    // cannot be read as an int, ending in the catch.
                    msgType = jo.getInt("msgType");
                }
                if (!TextUtils.isEmpty(url)) {
                    url = url.replace("\\\\", "");
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    // A receiver's context is not an Activity, and Android requires NEW_TASK to
                    // start an activity from such a context; every launch below sets it too.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("page", "push");
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    switch (msgType) {
                        case 1://开方
                        case 3://续方
                            // Types 1 and 3 share this branch: the main screen is started, then
                            // SelectWenzhenEvent is posted, and a plain EventBus post reaches only
                            // subscribers registered at that moment.
                            Intent kftdintent = new Intent(context, MainActivity.class);
                            kftdintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(kftdintent);
                            EventBus.getDefault().post(new SelectWenzhenEvent("wenzhen"));
                            break;
                        case 5://加号接诊
                            // The params value is itself a JSON string, parsed by Gson into
                            // PushSocketBean.
                            PushSocketBean socketBean = GsonUtils.fromJson(jo.getString("params"), PushSocketBean.class);
                            expertFlow = socketBean.getExpertFlow();
                            scheduleFlow = socketBean.getScheduleFlow();
                            businessFlow = socketBean.getBusinessFlow();
                            expertName = socketBean.getExpertName();
                            visitTimes = socketBean.getVisitTimes();
                            String patient = socketBean.getPatient();
                            socketBean.getVisitState();
                            // DES runs in CBC mode with PKCS5 padding; the IV string is eight
                            // ASCII characters, the eight bytes CBC needs for DES, and key and IV
                            // must match those that encrypted the patient field.
                            byte[] sensitive = "DES_KEY_PLACEHOLDER".getBytes();// 加密密钥
                            byte[] vector = "01020304".getBytes();// 加密向量
                            DES des = new DES(Mode.CBC, Padding.PKCS5Padding, sensitive, vector);
                            String decryptedStr = des.decryptStr(patient);
                            // The plaintext must hold at least five dash-separated parts; fewer
                            // makes an index below throw, so no state query is sent. For example
                            // p-s-Name-N-30 yields patientName Name.
                            String[] split = decryptedStr.split("-");
                            String patientflow = split[0];//患者flow
                            String schudleflow = split[1];//排钟flow
                            patientName = split[2];//患者姓名
                            String identifyno = split[3];//身份证号
                            String age = split[4];//年龄
                            // The business number is sent to the server as the reservation code.
                            getVisitState(context, businessFlow);
                            break;
                        case 6://申请处方
                        case 8://无余额代缴费
                            // Types 6 and 8 both open the payment screen in its index state, then
                            // post DaijiaofeiEvent.
                            Intent intent = new Intent(context, MyPaymentActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("state", "index");
                            context.startActivity(intent);
                            EventBus.getDefault().post(new DaijiaofeiEvent("daijiaofei"));
                            break;
                        // Any other type, including the -1 fallback, is ignored.
                        default:
                            break;
                    }
                }
            } catch (Throwable t) {
                // Catching Throwable covers JSON, Gson, decryption and array-index failures alike;
                // the tap is only logged.
                Log.e(TAG, "[onNotifyMessageOpened] handle extras error", t);
            }
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The button tapped is identified by this extra, which selects the branch below.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only three button extras are recognised, and each branch, like an unknown value, only
        // logs.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    //极光推送接诊通知，查询接诊状态后打开对应的聊天页面
    private void getVisitState(final Context context, String reservCode) {
        // The single reservcode entry is serialised to JSON and passed through
        // HttpParamsUtils.afterParams to build the POST parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("reservcode", reservCode);//业务号

        HttpParams entity = HttpParamsUtils.afterParams(GsonUtils.toJson(params));

        ((PostRequest<String>) OkGo.<String>post(Urls.GET_VISITSTATE)
                .params(entity))
                .execute(new StringCallback() {
                    // Runs after the request returns, reading the instance fields as they are
                    // then, not as they were when the request started.
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Code 100 means success; 501 and 502 log the user out, and any other code
                        // only logs the server message.
                        GetVisitStateBean visitStateBean = GsonUtils.fromJson(response.body(), GetVisitStateBean.class);
                        if (visitStateBean.getCode() == 100) {//正常
                            String data = visitStateBean.getData();
                            //code 1预约成功    2接诊    4取消接诊   5出诊
                            if (!TextUtils.isEmpty(data) && "4".equals(data)) {
                                // This branch passes only businessFlow, with type pushjiezhen, to
                                // the chat screen.
                                Intent it5 = new Intent(context, CommonChatActivity.class);
                                it5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                it5.putExtra("type", "pushjiezhen");
                                it5.putExtra("businessFlow", businessFlow);
                                context.startActivity(it5);
                            } else {
                                // The bean repeats the intent extras so screens already subscribed
                                // get the same values through PushMsgEvent, posted after the chat
                                // screen is started.
                                PushMsgBean pushMsgBean = new PushMsgBean();
                                pushMsgBean.setType("push");
                                pushMsgBean.setExpertFlow(expertFlow);
                                pushMsgBean.setScheduleFlow(scheduleFlow);
                                pushMsgBean.setBusinessFlow(businessFlow);
                                pushMsgBean.setVisitTimes(visitTimes);
                                pushMsgBean.setExpertName(expertName);
                                pushMsgBean.setPatientName(patientName);

                                Intent it6 = new Intent(context, CommonChatActivity.class);
                                it6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                it6.putExtra("type", "push");
                                it6.putExtra("expertFlow", expertFlow);
                                it6.putExtra("scheduleFlow", scheduleFlow);
                                it6.putExtra("businessFlow", businessFlow);
                                it6.putExtra("visitTimes", visitTimes);
                                it6.putExtra("expertName", expertName);
                                it6.putExtra("patientName", patientName);
                                context.startActivity(it6);
                                EventBus.getDefault().post(new PushMsgEvent("push", pushMsgBean));
                            }
                        } else if (visitStateBean.getCode() == 501 || visitStateBean.getCode() == 502) {
                            DataUtil.loginOut(BaseApplication.getInstance());
                        } else {
                            Log.e("Error:--->", visitStateBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures are only logged through ErrorsUtils, and no
                        // screen opens.
                        super.onError(response);
                        Log.e("Error:--->", ErrorsUtils.errors(response.body()));
                    }
                });
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper handles the result first, then the superclass default runs; the three methods
        // below keep the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
