/*
 * Drives the app's push receiver with JPush-style broadcasts under Robolectric, then checks what
 * the receiver logs and which screen it starts. Each test builds intents, either directly or
 * through notification, and hands them to send. send finds the receiver the manifest registers for
 * JPush, calls its onReceive directly, then calls the driver's idle. Assertions read the shadow
 * application's started-activity queue, which hands back one intent per getNextStartedActivity
 * call, so each send is followed by a single check. The des helper builds the encrypted patient
 * field used by the visit-notification case.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.app;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.PushMessageReceiver;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/** The JPush broadcasts that the app's receiver handles, sent as JPush sends them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Common prefix of every JPush action here; send appends RECEIVE_MESSAGE for the receiver
     * lookup, and the tests append the specific event action.
     */
    private static final String PUSH = "cn.jpush.android.intent.";
    /**
     * A new driver for each test; it owns the stub server whose url and recorded requests the
     * second test reads, and it is closed in tearDown.
     */
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void registrationCustomMessageAndArrivalAreTakenWithoutOpeningAScreen() {
        send(new Intent(PUSH + "REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970a8b2c"));
        send(new Intent(PUSH + "MESSAGE_RECEIVED").putExtra("cn.jpush.android.MSG_ID", "m-01")
                .putExtra("cn.jpush.android.MESSAGE", "处方已开具"));
        send(notification("NOTIFICATION_RECEIVED", "待缴费提醒", "{\"msgType\":8}"));
        // Joining every message under the receiver's tag lets one contains check find a marker and
        // its payload; the joined text is also the first assertion's failure message, so a failure
        // shows what was logged.
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushMessageReceiver")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("[onRegister] 1a0018970a8b2c"));
        assertTrue(log.toString().contains("[onMessage]") && log.toString().contains("处方已开具"));
        assertTrue(log.toString().contains("[onNotifyMessageArrived]") && log.toString().contains("待缴费提醒"));
        // Null means the started-activity queue is empty, so none of the three sends opened a
        // screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void openedNotificationsOpenTheScreenTheirTypeNames() {
        // 带 url：网页页，标题和地址照推送
        send(notification("NOTIFICATION_OPENED", "就诊须知", "{\"url\":\"" + d.server.url() + "/internet_visualized/resource/resInfo?infoType=32\"}"));
        // A url in extras routes to the web page with page set to "push" and the notification
        // title; launching that intent then confirms the title is shown and the WebView loaded
        // exactly that url.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("push", web.getStringExtra("page"));
        assertEquals("就诊须知", web.getStringExtra("title"));
        Activity page = d.launch(BaseWebActivity.class, web);
        assertTrue(shows(page, "就诊须知"));
        assertEquals(d.server.url() + "/internet_visualized/resource/resInfo?infoType=32",
                shadowOf((android.webkit.WebView) page.findViewById(com.syvavel.ningxia.R.id.mWebView)).getLastLoadedUrl());

        // 开方、续方：首页
        for (int type : new int[]{1, 3}) {
            send(notification("NOTIFICATION_OPENED", "处方通知", "{\"msgType\":" + type + "}"));
            // Types 1 and 3 both open MainActivity; each loop pass consumes its own queued intent.
            assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        // 申请处方、无余额代缴费：我的缴费
        for (int type : new int[]{6, 8}) {
            send(notification("NOTIFICATION_OPENED", "缴费通知", "{\"msgType\":" + type + "}"));
            Intent pay = shadowOf(app()).getNextStartedActivity();
            // Types 6 and 8 both open the payment screen with state "index".
            assertEquals(MyPaymentActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("index", pay.getStringExtra("state"));
        }
        // 没有的类型：不开页面
        send(notification("NOTIFICATION_OPENED", "其他", "{\"msgType\":9}"));
        // Type 9 has no route, so the queue stays empty.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // 加号接诊：先向平台查该业务的接诊状态（接诊的聊天页由状态定）
        JsonObject params = new JsonObject();
        params.addProperty("expertFlow", "doc-01");
        params.addProperty("scheduleFlow", "sch-01");
        params.addProperty("businessFlow", "biz-01");
        params.addProperty("expertName", "马文清");
        params.addProperty("visitTimes", "2");
        params.addProperty("patient", des("pf-01-sch-01-张明-64010419900101123X-36"));
        JsonObject extras = new JsonObject();
        extras.addProperty("msgType", 5);
        // For type 5, params travels as a JSON string nested inside extras, not as a nested
        // object, and its patient field is encrypted with des.
        extras.addProperty("params", params.toString());
        send(notification("NOTIFICATION_OPENED", "接诊通知", extras.toString()));
        // No screen is asserted for type 5, only that the stub server received the visit-state
        // request; waitFor is used rather than an immediate assertion.
        waitFor("visit state asked", () -> d.server.requests.contains("api/getVisitState"));
    }

    /** The patient field as the platform sends it: DES/CBC with the receiver's key and vector, Base64. */
    private static String des(String text) {
        try {
            // PKCS5 padding lets text of any length be encrypted; the vector string is 8 ASCII
            // characters, which is the 8 bytes CBC with DES requires.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                    new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec("01020304".getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            // Checked crypto failures become an AssertionError, so the test fails instead of
            // sending a missing field.
            throw new AssertionError(e);
        }
    }

    private static Intent notification(String action, String title, String extras) {
        // Every notification shares one message id, and the title fills both the content title and
        // the alert text; extras carries the JSON string the receiver routes on.
        return new Intent(PUSH + action).putExtra("cn.jpush.android.MSG_ID", "n-01")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", title).putExtra("cn.jpush.android.EXTRA", extras);
    }

    /** Delivers the broadcast to the receiver the manifest registers for JPush's messages, as Android delivers it. */
    private static void send(Intent intent) {
        // Resolving by action plus the package name as category finds the receiver the way JPush
        // addresses this app.
        Intent jpush = new Intent(PUSH + "RECEIVE_MESSAGE").addCategory(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryBroadcastReceivers(jpush, 0);
        // Exactly one match, and it must be PushMessageReceiver, so the manifest declares the
        // receiver once.
        assertEquals(1, found.size());
        assertEquals(PushMessageReceiver.class.getName(), found.get(0).activityInfo.name);
        try {
            // Creating the receiver from the resolved class name ties the test to the manifest
            // entry rather than to a hard-coded class.
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(found.get(0).activityInfo.name).newInstance();
            receiver.onReceive(app(), intent.setPackage(app().getPackageName()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Gives work that the receiver queued a chance to run before the caller asserts.
        idle(Duration.ZERO);
    }
}
