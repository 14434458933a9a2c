/*
 * Sends push notifications through the Baidu push SDK, either broadcast to every device of one
 * platform or to a single device by channel id. Each public method builds a fresh client with
 * initPushClient, then assembles a platform-specific JSON payload, sends it and prints the result.
 * initPushClient picks the key pair from the config's device type, with keys read from
 * properties/root.properties as the fallback. Client and server exceptions are printed rather than
 * rethrown, so each public method returns null when the SDK reports a failure.
 */
package com.elravel.tool.extra.baiduPush;

import com.baidu.yun.core.log.YunLogEvent;
import com.baidu.yun.core.log.YunLogHandler;
import com.baidu.yun.push.auth.PushKeyPair;
import com.baidu.yun.push.client.BaiduPushClient;
import com.baidu.yun.push.exception.PushClientException;
import com.baidu.yun.push.exception.PushServerException;
import com.baidu.yun.push.model.PushMsgToAllRequest;
import com.baidu.yun.push.model.PushMsgToAllResponse;
import com.baidu.yun.push.model.PushMsgToSingleDeviceRequest;
import com.baidu.yun.push.model.PushMsgToSingleDeviceResponse;
import com.elravel.tool.core.util.StrUtil;
import com.elravel.tool.json.JSONObject;
import com.elravel.tool.json.JSONUtil;
import com.elravel.tool.setting.dialect.Props;

public class BaiduPushUtil {
    /**
     * Loaded once when the class initialises, and the four key fields below are read from it at
     * that moment, so later edits to the file are not seen. The push host is looked up from it
     * again each time a client is built.
     */
    private static Props props = new Props("properties/root.properties");
    private static String androidApiKey = props.getProperty("ANDROID_BAIDU_API_KEY");
    private static String androidSecretKey = props.getProperty("ANDROID_BAIDU_SECRET_KEY");
    private static String iosApiKey = props.getProperty("IOS_BAIDU_API_KEY");
    private static String iosSecretKey = props.getProperty("IOS_BAIDU_SECRET_KEY");

    /**
     * 初始化 PushClient，设置请求 host 地址和日志回调。
     */
    private static BaiduPushClient initPushClient(BaiduPushConfig baiduPushConfig) {
        // Device type 3 selects the Android fallback keys and 4 the iOS fallback keys; in both
        // branches, a config that supplies its own key pair takes precedence.
        PushKeyPair pair = null;
        // Comparing through Integer.valueOf(...).equals keeps a null device type from throwing
        // here; it simply matches neither branch.
        if (Integer.valueOf(3).equals(baiduPushConfig.getDeviceType())) {
            // 安卓
            if (StrUtil.isNotBlank(baiduPushConfig.getApiKey()) && StrUtil.isNotBlank(baiduPushConfig.getSecretKey())) {
                // Keys are used only when both are non-blank, and for this call alone; the
                // static defaults stay as read.
                pair = new PushKeyPair(baiduPushConfig.getApiKey(), baiduPushConfig.getSecretKey());
            } else {
                pair = new PushKeyPair(androidApiKey, androidSecretKey);
            }
        } else if (Integer.valueOf(4).equals(baiduPushConfig.getDeviceType())) {
            // ios
            if (StrUtil.isNotBlank(baiduPushConfig.getApiKey()) && StrUtil.isNotBlank(baiduPushConfig.getSecretKey())) {
                pair = new PushKeyPair(baiduPushConfig.getApiKey(), baiduPushConfig.getSecretKey());
            } else {
                pair = new PushKeyPair(iosApiKey, iosSecretKey);
            }

        }

        // Host lookup order is the BAIDU_PUSH_HOST JVM system property, then the same key in the
        // properties file, then the built-in default host.
        BaiduPushClient pushClient = new BaiduPushClient(pair,
                System.getProperty("BAIDU_PUSH_HOST", props.getProperty("BAIDU_PUSH_HOST", "api.tuisong.baidu.com")));
        // 设置 log 回调方法
        pushClient.setChannelLogHandler(new YunLogHandler() {
            @Override
            public void onHandle(YunLogEvent event) {
                // Every log event from the SDK channel is written to standard output, one message
                // per line.
                System.out.println(event.getMessage());
            }
        });
        // The client is built per call and not stored, so keys taken from one config are not
        // reused by later calls.
        return pushClient;
    }

    /**
     * 给所有 IOS 设备发送消息
     *
     * @param baiduPushConfig
     */
    public static PushMsgToAllResponse pushMsgToAllIOS(BaiduPushConfig baiduPushConfig) throws PushClientException, PushServerException {
        BaiduPushClient pushClient = initPushClient(baiduPushConfig);
        // 1.设置 iOS 消息 json 字符串 以及其它 key 值设置
        JSONObject message = JSONUtil.createObj();
        // The resulting payload has the shape
        // {"aps":{"alert":description,"sound":sound},"action":"<action as JSON text>"}.
        JSONObject aps = JSONUtil.createObj();
        aps.put("alert", baiduPushConfig.getDescription());
        aps.put("sound", baiduPushConfig.getSound());
        message.put("aps", aps);
        // The action is serialized first and stored as a string value, so the receiver gets JSON
        // text inside a string field rather than a nested object; the Android payloads do the same
        // under custom_content.
        message.put("action", JSONUtil.toJsonStr(baiduPushConfig.getAction()));
        PushMsgToAllResponse pushMsgToAllResponse = null;
        try {
            // Broadcasts to device type 4 only. The expiry, send time and deploy status are passed
            // through from the config unchanged.
            pushMsgToAllResponse = pushClient.pushMsgToAll(new PushMsgToAllRequest()
                    .addMsgExpires(baiduPushConfig.getMsgExpires())
                    .addMessageType(1)
                    .addMessage(message.toString())
                    .addSendTime(baiduPushConfig.getSendTime())
                    .addDeviceType(4)
                    .addDepolyStatus(baiduPushConfig.getDeployStatus()));
            // 打印返回值
            System.out.println(String.format("msgId: %s, sendTime: %d", pushMsgToAllResponse.getMsgId(), pushMsgToAllResponse.getSendTime()));
        } catch (PushClientException e) {
            // The exception is printed and swallowed, so the response stays null and that null is
            // what the caller receives.
            System.err.println("推送消息给所有设备出现异常 "+e.getMessage());
            e.printStackTrace();
        } catch (PushServerException e) {
            // Server-side failures report the request id, error code and message together on
            // standard error; the method still returns null.
            System.err.println(String.format("requestId: %d, errorCode: %d, errorMsg: %s",
                    e.getRequestId(), e.getErrorCode(), e.getErrorMsg()));
        }
        return pushMsgToAllResponse;
    }

    /**
     * 给所有安卓用户发消息
     *
     * @param baiduPushConfig
     */
    public static PushMsgToAllResponse pushMsgToAllAndroid(BaiduPushConfig baiduPushConfig) throws PushClientException, PushServerException {

        // Same flow as the iOS broadcast, but the payload uses the Android notification fields
        // instead of an aps block.
        BaiduPushClient pushClient = initPushClient(baiduPushConfig);

        // 1.进行 json 相关配置
        JSONObject message = new JSONObject();
        // 设置通知的标题
        message.put("title", baiduPushConfig.getTitle());
        // 设置通知的描述
        message.put("description", baiduPushConfig.getDescription());
        // 设置 notification_builder_id ，默认为 0。SDK 会根据该值在通知栏显示对应的通知样式
        message.put("notification_builder_id", 0);
        // 设置通知样式的属性。0 ：无效 1 ：震动 2 ：蜂鸣 4 ：呼吸灯 此处设置为 4 ，表示该通知提醒有呼吸灯
        message.put("notification_basic_style", 4);
        // 设置通知栏的点击行为
        message.put("open_type", 1);
        // 设置通知栏的自定义跳转 URL
        message.put("url", "https://www.baidu.com/");
        // 设置自定义行为
        JSONObject customContent = new JSONObject();
        // The action is serialized to JSON text before being nested, matching the iOS payload's
        // handling.
        customContent.put("action", JSONUtil.toJsonStr(baiduPushConfig.getAction()));
        message.put("custom_content", customContent);
        PushMsgToAllResponse pushMsgToAllResponse = null;
        try {
            // Unlike the iOS broadcast, no deploy status is added here, and the device type is
            // fixed to 3.
            pushMsgToAllResponse = pushClient.pushMsgToAll(new PushMsgToAllRequest()
                    .addMsgExpires(baiduPushConfig.getMsgExpires())
                    .addMessageType(1)
                    .addMessage(message.toString())
                    .addSendTime(baiduPushConfig.getSendTime())
                    .addDeviceType(3));
            // 打印返回值
            System.out.println(String.format("msgId: %s, sendTime: %d", pushMsgToAllResponse.getMsgId(), pushMsgToAllResponse.getSendTime()));
        } catch (PushClientException e) {
            System.err.println("推送消息给所有设备出现异常 "+e.getMessage());
            e.printStackTrace();
        } catch (PushServerException e) {
            System.err.println(String.format("requestId: %d, errorCode: %d, errorMsg: %s",
                    e.getRequestId(), e.getErrorCode(), e.getErrorMsg()));
        }
        // The result is null if either catch above ran.
        return pushMsgToAllResponse;
    }

    /**
     * Sends to the single device named by the config's channel id. The config's device type both
     * picks the key pair and selects the payload layout: Android style for 3, iOS style for 4.
     */
    public static PushMsgToSingleDeviceResponse pushMsgToSingleDevice(BaiduPushConfig baiduPushConfig) throws PushClientException, PushServerException {

        BaiduPushClient pushClient = initPushClient(baiduPushConfig);
        // 1.设置消息内容，设置参数
        JSONObject message = new JSONObject();
        // Stays null unless the device type is 4, so only iOS requests carry a deploy status.
        Integer deployStatus = null;
        if (baiduPushConfig.getDeviceType() == 3) {
            // These fields mirror the payload built in pushMsgToAllAndroid.
            message.put("title", baiduPushConfig.getTitle());
            message.put("description", baiduPushConfig.getDescription());
            message.put("notification_builder_id", 0);
            message.put("notification_basic_style", 4);
            message.put("open_type", 1);
            message.put("url", "https://www.baidu.com/");
            JSONObject customContent = new JSONObject();
            customContent.put("action", JSONUtil.toJsonStr(baiduPushConfig.getAction()));
            message.put("custom_content", customContent);
        } else if (baiduPushConfig.getDeviceType() == 4) {
            deployStatus = baiduPushConfig.getDeployStatus();
            JSONObject aps = new JSONObject();
            aps.put("alert", baiduPushConfig.getDescription());
            aps.put("sound", baiduPushConfig.getSound());
            // These fields mirror the payload built in pushMsgToAllIOS.
            message.put("aps", aps);
            message.put("action", JSONUtil.toJsonStr(baiduPushConfig.getAction()));
        }
        // 2.创建请求类对象
        // 3.调用 pushMessage 接口
        PushMsgToSingleDeviceResponse response = null;
        try {
            // The device type is passed through from the config, so it matches the payload layout
            // chosen above.
            response = pushClient.pushMsgToSingleDevice(new PushMsgToSingleDeviceRequest()
                    .addChannelId(baiduPushConfig.getChannelId())
                    .addMsgExpires(baiduPushConfig.getMsgExpires())
                    .addMessageType(1)
                    .addMessage(message.toString())
                    .addDeviceType(baiduPushConfig.getDeviceType())
                    .addDeployStatus(deployStatus));
            System.out.println("msgId: " + response.getMsgId()
                    + ",sendTime: " + response.getSendTime());
        } catch (PushClientException e) {
            System.err.println("推送消息给所有设备出现异常 "+e.getMessage());
            e.printStackTrace();
        } catch (PushServerException e) {
            System.err.println(String.format("requestId: %d, errorCode: %d, errorMsg: %s",
                    e.getRequestId(), e.getErrorCode(), e.getErrorMsg()));
        }
        // The result is null when a push exception was caught above.
        return response;
    }
}
