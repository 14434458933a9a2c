/*
 * Checks BaiduPushUtil against a local BaiduPushServer that records every push it accepts.
 * startServer points the BAIDU_PUSH_HOST property at the server before any test, and stopServer
 * clears the property afterwards. The first test pushes to all Android devices, all iOS devices
 * and one device, and matches each response against the recorded push. The second test sends bad
 * keys, a wrong secret and an unbound channel, expects null results with error lines on
 * System.err, and then checks that a per-call key pair does not stick. Both tests read the shared
 * push list, so their counts depend on the alphabetical method order set by the class annotation.
 */
package com.elravel.tool.extra.baiduPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import baidupush.BaiduPushServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.yun.push.model.PushMsgToAllResponse;
import com.baidu.yun.push.model.PushMsgToSingleDeviceResponse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** 密钥为空时用 root.properties 的密钥，传入的密钥只用于那一次；推送数按方法名顺序累计 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BaiduPushUtilTest {

    static BaiduPushServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; url() reports the address it actually bound.
        server = BaiduPushServer.start(0);
        System.setProperty("BAIDU_PUSH_HOST", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("BAIDU_PUSH_HOST");
        server.stop();
    }

    /**
     * Builds a config with fixed title, description, sound, deploy status, expiry and a one-entry
     * action map; only the device type, keys and channel vary per call.
     */
    static BaiduPushConfig config(int deviceType, String apiKey, String secretKey, String channelId) {
        BaiduPushConfig c = new BaiduPushConfig();
        c.setDeviceType(deviceType);
        c.setApiKey(apiKey);
        c.setSecretKey(secretKey);
        c.setChannelId(channelId);
        c.setTitle("挂号提醒");
        c.setDescription("您预约的门诊明天就诊");
        c.setSound("default");
        c.setDeployStatus(1);
        c.setMsgExpires(3600);
        c.setAction(Collections.singletonMap("page", "booking"));
        return c;
    }

    /**
     * Returns the most recently recorded push; it throws if nothing has been recorded yet.
     */
    static BaiduPushServer.Push last() {
        List<BaiduPushServer.Push> pushes = server.pushes();
        return pushes.get(pushes.size() - 1);
    }

    @Test
    public void a_pushesToAllAndroidAllIosAndOneDevice_withConfiguredKeys() throws Exception {
        // An empty api key and a blank secret both fall back to the configured Android keys, as
        // the apiKey assertion shows.
        PushMsgToAllResponse android = BaiduPushUtil.pushMsgToAllAndroid(config(3, "", " ", null));
        BaiduPushServer.Push push = last();
        assertEquals(android.getMsgId(), push.msgId);
        assertEquals(push.sendTime, android.getSendTime());
        assertEquals("ANDROID_API_KEY_PLACEHOLDER", push.apiKey);
        assertEquals("all", push.kind);
        assertEquals("3", push.params.get("device_type"));
        JSONObject msg = JSON.parseObject(push.params.get("msg"));
        assertEquals("挂号提醒", msg.getString("title"));
        // The action map reaches the device as a JSON string inside custom_content, not as a
        // nested object.
        assertEquals("{\"page\":\"booking\"}", msg.getJSONObject("custom_content").getString("action"));

        PushMsgToAllResponse ios = BaiduPushUtil.pushMsgToAllIOS(config(4, null, null, null));
        push = last();
        assertEquals(ios.getMsgId(), push.msgId);
        assertEquals("IOS_API_KEY_PLACEHOLDER", push.apiKey);
        assertEquals("4", push.params.get("device_type"));
        assertEquals("1", push.params.get("deploy_status"));
        // For iOS the description is carried as aps.alert.
        assertEquals("您预约的门诊明天就诊", JSON.parseObject(push.params.get("msg")).getJSONObject("aps").getString("alert"));

        PushMsgToSingleDeviceResponse one = BaiduPushUtil.pushMsgToSingleDevice(config(3, null, null, "3585412937264711001"));
        push = last();
        assertEquals(one.getMsgId(), push.msgId);
        assertEquals("single_device", push.kind);
        assertEquals("3585412937264711001", push.params.get("channel_id"));
        // A total of exactly three holds only because this test runs first against a freshly
        // started server.
        assertEquals(3, server.pushes().size());
    }

    @Test
    public void b_reportsBadKeyBadSignatureAndMissingDevice() throws Exception {
        int before = server.pushes().size();
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Failures are reported on System.err, so the stream is captured and is restored in
        // finally even if a call throws.
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            assertNull(BaiduPushUtil.pushMsgToAllAndroid(config(3, "UNKNOWN_KEY", "UNKNOWN_SECRET", null)));
            assertNull(BaiduPushUtil.pushMsgToAllAndroid(config(3, "ANDROID_API_KEY_PLACEHOLDER", "WRONG_SECRET", null)));
            assertNull(BaiduPushUtil.pushMsgToSingleDevice(config(3, "SECOND_ANDROID_API_KEY", "SECOND_ANDROID_SECRET_KEY", "404")));
        } finally {
            System.setErr(err);
        }
        String log = buf.toString("UTF-8");
        // Each failure prints one line with requestId, errorCode and errorMsg, in call order: two
        // authentication failures, then the missing binding.
        assertTrue(log, log.matches("(?s)requestId: \\d+, errorCode: 30603, errorMsg: Authentication Failed\\s+"
                + "requestId: \\d+, errorCode: 30603, errorMsg: Authentication Failed\\s+"
                + "requestId: \\d+, errorCode: 30608, errorMsg: Bind Relation Not Found\\s*"));
        // The server records none of the rejected pushes.
        assertEquals(before, server.pushes().size());
        // 传入的一对密钥只用于这一次，此后不带密钥的推送仍用配置的密钥
        assertNotNull(BaiduPushUtil.pushMsgToSingleDevice(config(3, "SECOND_ANDROID_API_KEY", "SECOND_ANDROID_SECRET_KEY", "3585412937264711003")));
        assertEquals("SECOND_ANDROID_API_KEY", last().apiKey);
        assertNotNull(BaiduPushUtil.pushMsgToSingleDevice(config(3, null, null, "3585412937264711001")));
        assertEquals("ANDROID_API_KEY_PLACEHOLDER", last().apiKey);
    }
}
