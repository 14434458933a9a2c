/*
 * Drives the app end to end under Robolectric through AppDriver, and checks both what the screens
 * show and what the server recorded. Each test logs in and walks screens by tapping views, idling
 * the main looper and calling d.follow(...) to get the activity that the tap started. It then
 * reads the server's state back through ask() and the derived helpers slotsLeft() and
 * reservation(). List rows are found by the text their adapter renders, through row(), rowText()
 * and rowView(). Started activities queue up on the application shadow, so forgetStarted() must
 * run before any action whose started screen is checked with peekNextStartedActivity.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.PASSWORD;
import static com.syvavel.ningxia.AppDriver.PHONE;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.texts;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.ui.activity.ChosePayMethodActivity;
import com.syvavel.ningxia.ui.activity.ConfirmInfoActivity;
import com.syvavel.ningxia.ui.activity.ChoseHosPayMethodActivity;
import com.syvavel.ningxia.ui.activity.DoctorHomeActivity;
import com.syvavel.ningxia.ui.activity.DoctorMessageActivity;
import com.syvavel.ningxia.ui.activity.HosDoctorListActivity;
import com.syvavel.ningxia.ui.activity.RegistrationSubmitActivity;
import com.syvavel.ningxia.ui.activity.DoctorListActivity;
import com.syvavel.ningxia.ui.activity.EvaluateActivity;
import com.syvavel.ningxia.ui.activity.KindlyReminderActivity;
import com.syvavel.ningxia.ui.activity.RegistrationActivity;
import com.syvavel.ningxia.ui.activity.SearchActivity;
import com.syvavel.ningxia.ui.activity.MyRegistrationActivity;
import com.syvavel.ningxia.ui.activity.MyRegistrationDetailsActivity;
import com.syvavel.ningxia.ui.activity.OrderRegisterResultActivity;
import com.syvavel.ningxia.ui.activity.PerfectIllnessStateActivity;
import com.syvavel.ningxia.ui.activity.SelectDepartmentActivity;
import com.syvavel.ningxia.ui.activity.UploadCheckAssayActivity;
import com.syvavel.ningxia.ui.activity.ZeroNumDoctorListActivity;
import com.syvavel.ningxia.ui.activity.ZeroConfirmInfoActivity;
import com.syvavel.ningxia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;


/** Find care and booking, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The idnum sent in every direct query and seeded booking here; reservation() and the booking
     * counts only see rows filed under it, so the app's own bookings are found only when they
     * carry it too.
     */
    private static final String ID_CARD = "64010419900101123X";
    /**
     * Per-test driver; it owns the app, the server (its request log, url() and tables) and the
     * screen-following helpers used everywhere below.
     */
    private AppDriver d;

    /**
     * Each test gets a new driver, so the exact slot counts and row counts asserted below start
     * from the same seeded state every time.
     */
    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        // Closes the driver so the next test's fresh driver does not share this one's server
        // state.
        d.close();
    }

    /**
     * Same-day booking: the first level lists standard departments with the first one preselected,
     * the second level lists its departments, and a department lists only doctors who have
     * schedules; the online entry and name search follow.
     */
    @Test
    public void todayRegistrationListsDepartmentsThenTheirDoctors() {
        MainActivity main = d.login(PHONE, PASSWORD);
        // tip is true because this entry first shows a prompt dialog whose confirm button must be
        // tapped before the department screen starts.
        Activity deps = openFromHome(main, R.id.mTodayRegistration, true);
        assertTrue(deps instanceof SelectDepartmentActivity);
        // 一级为标准科室，默认选第一个（内科）：其下两个科室
        waitFor("departments", () -> lists(deps, R.id.lv_two, "心血管内科") && lists(deps, R.id.lv_two, "内分泌科"));
        // lv_fist holds the standard departments; these two are only checked as present, not
        // selected.
        assertTrue(lists(deps, R.id.lv_fist, "儿科") && lists(deps, R.id.lv_fist, "皮肤科"));
        clickRow(deps.findViewById(R.id.lv_two), "内分泌科");
        // follow() returns the activity that the tapped row started, so the row tap must come
        // right before it.
        Activity doctors = d.follow(deps);
        assertTrue(doctors instanceof DoctorListActivity);
        // 有排班的医生才列出：周志强没有排班
        waitFor("doctors", () -> lists(doctors, R.id.lv_doctor_list, "杨秀兰"));
        // Neither the unscheduled doctor nor a doctor from another department may appear in this
        // department's list.
        assertFalse(lists(doctors, R.id.lv_doctor_list, "周志强") || lists(doctors, R.id.lv_doctor_list, "马文清"));
        // The list comes from the server's doctor route, which the driver's request log records.
        assertTrue(d.server.requests.contains("reservation/getDoctor"));

        // 线上问诊只列 58 类排班的科室与医生；按姓名搜索
        Activity online = openFromHome(main, R.id.mXianshangWenzhen, true);
        waitFor("online departments", () -> lists(online, R.id.lv_two, "心血管内科"));
        clickRow(online.findViewById(R.id.lv_fist), "儿科");
        // Switching the standard department reloads lv_two; waiting until the old cardiology row
        // is gone ensures the next tap hits the pediatric list.
        waitFor("pediatrics", () -> !lists(online, R.id.lv_two, "心血管内科"));
        // Here the standard department and its only department share the same name.
        clickRow(online.findViewById(R.id.lv_two), "儿科");
        Activity onlineDoctors = d.follow(online);
        waitFor("online doctors", () -> lists(onlineDoctors, R.id.lv_doctor_list, "李建国"));
        // A doctor with no online schedule must be absent from the online list.
        assertFalse(lists(onlineDoctors, R.id.lv_doctor_list, "周志强"));

        // 心血管内科的两位医生；按姓名搜索只留一位
        Activity cardio = doctorList(main, "心血管内科");
        // Both cardiology doctors must be listed before the search text is set, so the later
        // absence is caused by the filter.
        waitFor("cardiology", () -> lists(cardio, R.id.lv_doctor_list, "马文清") && lists(cardio, R.id.lv_doctor_list, "丁海燕"));
        ((TextView) cardio.findViewById(R.id.mSearch)).setText("马");
        // Setting the text alone narrows the list; no Enter key is sent here, unlike enter() on
        // the search screen.
        waitFor("search by name", () -> lists(cardio, R.id.lv_doctor_list, "马文清") && !lists(cardio, R.id.lv_doctor_list, "丁海燕"));
    }

    /**
     * Doctor page: details from the server, the slot dialog marking full slots and ignoring taps
     * on them, and the collect button toggling on and off.
     */
    @Test
    public void doctorPageShowsDetailsAndScheduleAndCollects() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity home = doctorHome(main, "心血管内科", "马文清");
        // mOrderTime holds today's date only once the schedule answer has arrived, so the detail
        // asserts below run after loading.
        waitFor("schedule", () -> text(home, R.id.mOrderTime).contains(today()));
        assertEquals("马文清", text(home, R.id.tv_name));
        assertEquals("主任医师", text(home, R.id.tv_zhi_wu));
        // The fee is shown with a currency sign, a space and two decimals, as in the fee extra of
        // 20.00 checked in the next test.
        assertEquals("￥ 20.00", text(home, R.id.mOrderMoney));
        assertEquals("执业地点：门诊二楼", text(home, R.id.mWorkPlace));
        assertEquals("4.0", text(home, R.id.mScore));

        // 约满的时段标“（已满）”，点了不往下走
        home.findViewById(R.id.mWenzhen).performClick();
        // The slot list lives in the dialog that the tap on mWenzhen just showed.
        AdapterView<?> slots = ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
        int full = row(slots, "15:00-16:00 （已满）");
        // The full slot belongs to tomorrow: its row text starts with the date that tomorrow()
        // formats.
        assertTrue(full >= 0 && rowText(slots, full).startsWith(tomorrow()));
        // Clears queued starts, so a null at the peek below proves the tap on the full slot
        // started nothing.
        forgetStarted();
        slots.performItemClick(null, full, full);
        // A zero duration runs only the looper tasks already due, which is enough for a click
        // handler's start.
        idle(java.time.Duration.ZERO);
        assertEquals(null, shadowOf(home).peekNextStartedActivity());
        // 开放的时段点了标为选中（白字），再往下走
        int open = row(slots, "08:00-09:00");
        slots.performItemClick(null, open, open);
        idle(java.time.Duration.ZERO);
        // rowView() redraws the row through the adapter, so the white text shows the adapter's own
        // record of the selected slot.
        assertEquals(home.getResources().getColor(R.color.white),
                ((TextView) rowView(slots, "08:00-09:00").findViewById(R.id.tv_time)).getCurrentTextColor());
        // Dismissed so later getLatestDialog() calls do not find this stale slot dialog.
        ShadowDialog.getLatestDialog().dismiss();

        home.findViewById(R.id.mCollect).performClick();
        waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // collcType 3 with patientFlow pf-01 lists the collected doctors of the logged-in patient,
        // the same query the later collection tests use.
        JsonObject mine = ask("reservation/getCollection", "{\"patientFlow\":\"pf-01\",\"collcType\":\"3\"}");
        assertTrue(mine.toString().contains("马文清"));
        // A second tap on the same button undoes the collection, as the toast and the server's
        // list both show.
        home.findViewById(R.id.mCollect).performClick();
        waitFor("uncollected", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        mine = ask("reservation/getCollection", "{\"patientFlow\":\"pf-01\",\"collcType\":\"3\"}");
        assertFalse(mine.toString().contains("马文清"));
    }

    /**
     * Paid booking: the confirm screen checks the revisit answer and then the complaint, and only
     * then hands the slot and fee to the pay screen.
     */
    @Test
    public void bookingWithFeeGoesToPayWithTheSlot() {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity home = doctorHome(main, "心血管内科", "马文清");
        Activity confirm = pickSlot(home, today() + " 08:00-09:00");
        assertTrue(confirm instanceof ConfirmInfoActivity);
        // Name, sex and age come from the logged-in user's patient.
        assertEquals("张明 男 36岁", text(confirm, R.id.tv_patient));
        assertEquals("支付挂号", text(confirm, R.id.mBtnPay));
        // 没选是否复诊、没填病情：页面的提示
        confirm.findViewById(R.id.mBtnPay).performClick();
        assertEquals("请选择是否互联网医院复诊", ShadowToast.getTextOfLatestToast());
        // Opens the revisit dialog and answers yes, so the next tap reaches the complaint check.
        confirm.findViewById(R.id.mISFirstLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mYes).performClick();
        confirm.findViewById(R.id.mBtnPay).performClick();
        assertEquals("请先填写病情自述", ShadowToast.getTextOfLatestToast());
        // describeAndPay() fills the complaint through its own screen and returns the started pay
        // intent without following it.
        Intent pay = describeAndPay(confirm, "胸闷两周");
        assertEquals(ChosePayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The extras carry the schedule id, the segment of the chosen 08:00-09:00 slot, the fee as
        // text and the complaint.
        assertEquals("sch-01", pay.getStringExtra("schId"));
        assertEquals("seg-01a", pay.getStringExtra("segFlow"));
        assertEquals("20.00", pay.getStringExtra("charges"));
        assertEquals("胸闷两周", pay.getStringExtra("illnessDetails"));
        // The confirm screen asks the server whether this patient already holds the slot before
        // going to pay.
        assertTrue(d.server.requests.contains("reservation/checkIsRegistration"));
    }

    /**
     * Bank page return: the same pay screen is driven twice, first with the trade unpaid, then
     * with it marked paid, and only the paid return registers a booking.
     */
    @Test
    public void feeBookingIsRegisteredOnlyOnceItsTradeIsPaid() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity confirm = pickSlot(doctorHome(main, "心血管内科", "马文清"), today() + " 08:00-09:00");
        confirm.findViewById(R.id.mISFirstLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mYes).performClick();
        // The pay intent from describeAndPay() is launched directly, so this screen's later starts
        // are queued on its own shadow.
        Activity chose = d.launch(ChosePayMethodActivity.class, describeAndPay(confirm, "胸闷两周"));
        // Baseline count under stateFlag 5, the same filter reservation() uses, so an unpaid
        // return can be shown to add nothing.
        int bookings = ask("reservation/getReservation", "{\"idnum\":\"" + ID_CARD + "\",\"stateFlag\":\"5\"}").getAsJsonArray("record").size();
        // 中行页面跳回：未付时平台拒绝挂号（不占号），已付（测试在平台上记订单已付）时挂号成功
        for (boolean paid : new boolean[]{false, true}) {
            // No pay row is tapped here, so the default method is used; it opens the bank web
            // page, whereas the WeChat test taps its row first.
            click(chose.getWindow().getDecorView(), "确认支付");
            waitFor("bank page", () -> shadowOf(chose).peekNextStartedActivity() != null);
            Activity boc = d.follow(chose);
            android.webkit.WebView web = boc.findViewById(R.id.mWebView);
            // The order number is read from the orderNo query parameter of the URL the bank screen
            // loaded.
            String order = android.net.Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("orderNo");
            if (paid) {
                // Sets transStatus to "1" on the row that trade() returns from the driver's
                // payTrades table; the paid case depends on the server's check reading this
                // change.
                trade(order).addProperty("transStatus", "1");
            }
            // Simulates the bank's redirect by handing the callback URL, with the same orderNo, to
            // the web view's client as a page navigation would.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, com.syvavel.ningxia.api.Urls.BOC_H5_CALLBACK + "?orderNo=" + order);
            waitFor("result screen", () -> shadowOf(chose).peekNextStartedActivity() != null);
            // Peeked before following, so the reservecode extra of the result intent stays
            // readable below.
            Intent result = shadowOf(chose).peekNextStartedActivity();
            Activity shown = d.follow(chose);
            assertTrue(shown instanceof OrderRegisterResultActivity);
            if (!paid) {
                assertEquals("订单未支付，挂号未完成", ShadowToast.getTextOfLatestToast());
                assertEquals("挂号失败", text(shown, R.id.mResult));
                // Unpaid: the count stays at the baseline and the segment still has its two seeded
                // slots.
                assertEquals(bookings, ask("reservation/getReservation", "{\"idnum\":\"" + ID_CARD + "\",\"stateFlag\":\"5\"}").getAsJsonArray("record").size());
                // Two slots left means the refused return did not take a slot.
                assertEquals(2, slotsLeft("doc-01", "seg-01a"));
            } else {
                assertEquals("挂号成功", text(shown, R.id.mResult));
                JsonObject booked = reservation(result.getStringExtra("reservecode"));
                // The ticket reads "H" plus the reservecode plus the suffix, built from the
                // server's own record of this booking.
                assertEquals("H" + booked.get("reservecode").getAsString() + "号", text(shown, R.id.tv_ordernum));
                // State "6" marks a live registration here; the cancellation tests below expect
                // "0".
                assertEquals("6", booked.get("state").getAsString());
                // The booking records the bank order it was paid with.
                assertEquals(order, booked.get("orderStreamNo").getAsString());
                // The paid return takes one slot: two becomes one.
                assertEquals(1, slotsLeft("doc-01", "seg-01a"));
                assertTrue(d.server.requests.contains("reservation/conditionReport"));
            }
        }
    }

    /** WeChat's return (WXPayEntryActivity): a cancel registers nothing; once the trade is paid (test code), the booking is registered. */
    @Test
    public void weChatsReturnRegistersThePaidBookingAndACancelRegistersNothing() {
        // Reaches the pay screen exactly as the bank test does, but here the WeChat row is picked
        // before confirming.
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity confirm = pickSlot(doctorHome(main, "心血管内科", "马文清"), today() + " 08:00-09:00");
        confirm.findViewById(R.id.mISFirstLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mYes).performClick();
        Activity chose = d.launch(ChosePayMethodActivity.class, describeAndPay(confirm, "胸闷两周"));
        clickRow(chose.findViewById(R.id.lv_pay), "微信");
        click(chose.getWindow().getDecorView(), "确认支付");
        // The app logs under this tag when it hands the pay request over, so a log entry means the
        // trade exists on the server.
        waitFor("pay request handed to WeChat", () -> !ShadowLog.getLogsForTag("请求支付结果").isEmpty());
        java.util.List<JsonObject> trades = d.table("payTrades");
        // The newest trade is the last row of payTrades, which is the one this confirm created.
        JsonObject trade = trades.get(trades.size() - 1);
        // Picking the WeChat row gives the trade payMethod 03.
        assertEquals("03", trade.get("payMethod").getAsString());
        // Baseline size of the reservations table; only the paid return may add one row.
        int bookings = d.table("reservations").size();

        // 微信答取消（-2）：不挂号
        assertTrue(weChatReturns(chose, -2).isFinishing());
        assertFalse(d.server.requests.contains("reservation/createRegistration"));
        // 测试在平台上记订单已付，微信答成功（0）：带该订单挂号，结果页显示挂号成功
        trade.addProperty("transStatus", "1");
        assertTrue(weChatReturns(chose, 0).isFinishing());
        waitFor("result screen", () -> shadowOf(chose).peekNextStartedActivity() != null);
        Activity result = d.follow(chose);
        assertTrue(result instanceof OrderRegisterResultActivity);
        assertEquals("挂号成功", text(result, R.id.mResult));
        assertEquals(bookings + 1, d.table("reservations").size());
        // The new booking records the trade's orderId as its orderStreamNo, tying it to the paid
        // trade.
        assertEquals(trade.get("orderId").getAsString(), reservation(result.getIntent().getStringExtra("reservecode")).get("orderStreamNo").getAsString());
    }

    /** WeChat's return to the pay screen, sent as the SDK's channel sends it: the PayResp's bundle to WXPayEntryActivity. */
    private Activity weChatReturns(Activity chose, int errCode) {
        // Builds the SDK's pay response with the given errCode, writes it into a bundle with
        // toBundle and addresses WXPayEntryActivity in this app's package; send() starts that
        // activity and follow(chose) returns it, so the caller can check isFinishing.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppDriver.app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WECHAT_APP_ID_PLACEHOLDER";
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        // The bundle carries a token entry next to the response fields that toBundle wrote.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(AppDriver.app(), args);
        return d.follow(chose);
    }

    /**
     * Free online booking: no pay step, the slot is taken on submit, a repeat for the same
     * schedule is refused, and a cancel from My registrations gives the slot back.
     */
    @Test
    public void freeOnlineBookingTakesASlotAndARepeatIsRefused() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        // A free online slot skips the pay screen and opens the upload screen first.
        Activity upload = freeOnlineSlot(main);
        assertTrue(upload instanceof UploadCheckAssayActivity);
        upload.findViewById(R.id.mSubmit).performClick();
        // An empty complaint is rejected before any screen starts.
        assertEquals("请输入病情自述", ShadowToast.getTextOfLatestToast());
        ((TextView) upload.findViewById(R.id.et_content)).setText("咳嗽三天");
        upload.findViewById(R.id.mSubmit).performClick();
        Activity confirm = d.follow(upload);
        assertTrue(confirm instanceof ZeroConfirmInfoActivity);
        assertEquals("李建国", text(confirm, R.id.tv_doctor));
        // Clears queued starts, so the intent waited on below is the one the booking tap starts.
        forgetStarted();
        confirm.findViewById(R.id.mBtnPay).performClick();
        waitFor("booked", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        // After booking, the app returns to MainActivity rather than a result screen.
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // Booking sends the registration and then the condition report.
        assertTrue(d.server.requests.containsAll(java.util.Arrays.asList("reservation/createRegistration", "reservation/conditionReport")));

        JsonObject mine = ask("reservation/getReservation", "{\"idnum\":\"" + ID_CARD + "\",\"stateFlag\":\"3\"}");
        // Taking the last record relies on the server listing this patient's seeded online visits
        // before the new booking.
        com.google.gson.JsonArray coming = mine.getAsJsonArray("record"); // the seed's online visits first, the new booking last
        JsonObject booked = coming.get(coming.size() - 1).getAsJsonObject();
        assertEquals("6", booked.get("state").getAsString());
        assertEquals("seg-07a", booked.get("segFlow").getAsString());
        assertEquals("咳嗽三天", booked.getAsJsonObject("conditionReport").get("illnessDetails").getAsString());
        // seg-07a starts with two slots: the booking leaves one, and the cancel at the end
        // restores two.
        assertEquals(1, slotsLeft("doc-03", "seg-07a"));

        // 同一就诊人再约同一排班：服务器拒绝，页面显示其消息
        Activity again = d.launch(ZeroConfirmInfoActivity.class, confirm.getIntent());
        again.findViewById(R.id.mBtnPay).performClick();
        waitFor("refused", () -> "该就诊人已预约此医生当日号源，请勿重复预约".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal takes no slot.
        assertEquals(1, slotsLeft("doc-03", "seg-07a"));

        // 我的挂号里退号：已退，号还回去
        MainActivity main2 = d.launch(MainActivity.class, null);
        click(main2.findViewById(R.id.main_navigation), main2.getString(R.string.tab4));
        click(main2.getWindow().getDecorView(), "我的挂号");
        Activity registrations = d.follow(main2);
        AdapterView<?> listed = registrations.findViewById(R.id.lv_no_visit);
        // Date plus time picks this booking's row among the patient's other visits with the same
        // doctor.
        String slot = today() + " 14:00-15:00"; // 李建国 also has a seeded online visit
        // Waits until the row shows its withdraw label, since that control is tapped next.
        waitFor("registration listed", () -> row(listed, slot) >= 0 && rowText(listed, row(listed, slot)).contains("退号"));
        rowView(listed, slot).findViewById(R.id.tv_pay).performClick();
        // Confirms the withdraw dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        // The list redraws with the cancelled label once the server accepts the cancel.
        waitFor("cancelled", () -> row(listed, "已退号") >= 0);
        assertTrue(d.server.requests.contains("reservation/cancelRegistration"));
        // The cancel returns the slot: one becomes two.
        assertEquals(2, slotsLeft("doc-03", "seg-07a"));
    }

    /** The online booking is one of the 问诊 tab's waiting visits: its chat opens, and 退号 there frees the slot. */
    @Test
    public void onlineBookingShowsInTheInquiryTab() throws Exception {
        // Same free-slot path with another complaint; the booking must show on the home screen's
        // inquiry tab with its chat and its withdraw button.
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity upload = freeOnlineSlot(main);
        ((TextView) upload.findViewById(R.id.et_content)).setText("发热一天");
        upload.findViewById(R.id.mSubmit).performClick();
        Activity confirm = d.follow(upload);
        forgetStarted();
        confirm.findViewById(R.id.mBtnPay).performClick();
        waitFor("booked", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Consumes the started MainActivity intent; because MainActivity is singleTask, the
        // already open main switches to the inquiry tab and is used from here on.
        shadowOf(confirm).getNextStartedActivity(); // MainActivity (singleTask): the open one turns to the 问诊 tab
        // lv_no_visit is null until that tab's view exists, so the null check must come before
        // row() is called.
        waitFor("waiting visit", () -> main.findViewById(R.id.lv_no_visit) != null && row(main.findViewById(R.id.lv_no_visit), "病情描述：发热一天") >= 0);
        AdapterView<?> waiting = main.findViewById(R.id.lv_no_visit);
        // The row with this complaint names the booked doctor.
        assertTrue(rowText(waiting, row(waiting, "发热一天")).contains("李建国"));

        rowView(waiting, "发热一天").findViewById(R.id.mCheckIn).performClick();
        Activity chat = d.follow(main);
        // The chat screen receives the visit bean as a serializable extra, and its reservecode
        // keys the chat history.
        String code = ((com.syvavel.ningxia.bean.NoVisitModule.RecordBean) chat.getIntent().getSerializableExtra("visitBean")).getReservecode();
        ((sj.keyboard.XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar)).getEtChat().setText("医生您好");
        // The send button is looked for by its text after the message is typed.
        waitFor("chat open", () -> shows(chat, "发送"));
        click(chat.getWindow().getDecorView(), "发送");
        // The server's chat history for businessFlow equal to the reservecode holds the sent text.
        waitFor("message kept", () -> ask("chat/getChatHistoryMessage", "{\"businessFlow\":\"" + code + "\"}").toString().contains("医生您好"));

        // rowView() draws the row again, and its mBackIn control is the withdraw on this tab.
        rowView(waiting, "发热一天").findViewById(R.id.mBackIn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        // Cancelled bookings read state "0" in reservation().
        waitFor("cancelled", () -> "0".equals(reservation(code).get("state").getAsString()));
        // The slot is freed again: back to two.
        assertEquals(2, slotsLeft("doc-03", "seg-07a"));
    }

    /**
     * My registrations: a booking made directly on the server two days ahead is cancelled in the
     * app, then a finished visit is evaluated and another is deleted from the history.
     */
    @Test
    public void myRegistrationsCancelDeleteAndEvaluate() throws Exception {
        // 一个两天后的预约（经应用同一接口下单）
        JsonObject booked = ask("reservation/createReservation", "{\"hosCode\":\"10001\",\"idnum\":\"" + ID_CARD
                + "\",\"mobile\":\"13800000001\",\"name\":\"张明\",\"schId\":\"sch-04\",\"segFlow\":\"seg-04a\"}");
        // createReservation answers with the new booking's code under data.
        String code = booked.getAsJsonObject("data").get("reservecode").getAsString();
        // seg-04a has three slots before this booking, since the cancel below brings it back to
        // three.
        assertEquals(2, slotsLeft("doc-03", "seg-04a"));
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "我的挂号");
        Activity mine = d.follow(main);
        assertTrue(mine instanceof MyRegistrationActivity);
        AdapterView<?> coming = mine.findViewById(R.id.lv_no_visit);
        // Time alone is enough for this row: the other visit with this doctor that day has a
        // different time range.
        String slot = "08:00-09:00"; // 李建国's seeded online visit that day is 08:00-12:00
        waitFor("coming", () -> row(coming, slot) >= 0);
        // The row counts the days to the visit, two for this booking.
        assertTrue(rowText(coming, row(coming, slot)).contains("李建国") && rowText(coming, row(coming, slot)).contains("距离就诊还有2天"));
        rowView(coming, slot).findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        waitFor("cancelled", () -> row(coming, "已退号") >= 0);
        // The withdrawn booking's server state is "0".
        assertEquals("0", reservation(code).get("state").getAsString());
        // The withdraw gives the slot back: two becomes three.
        assertEquals(3, slotsLeft("doc-03", "seg-04a"));

        // 历史记录：评价一条已结诊的，删除一条
        AdapterView<?> history = mine.findViewById(R.id.lv_visit);
        waitFor("history", () -> row(history, "马文清") >= 0 && row(history, "杨秀兰") >= 0);
        // One history row is already evaluated in the seed; the other starts unevaluated.
        assertTrue(rowText(history, row(history, "杨秀兰")).contains("已评价"));
        rowView(history, "马文清").findViewById(R.id.mEvaluate).performClick();
        Activity evaluate = d.follow(mine);
        assertTrue(evaluate instanceof EvaluateActivity);
        // Submitting with no rating is rejected.
        evaluate.findViewById(R.id.mSubmit).performClick();
        assertEquals("您还未评价本次服务", ShadowToast.getTextOfLatestToast());
        View stars = evaluate.findViewById(R.id.mRatingBar);
        // A single down touch at x 1000 on the rating bar sets a rating, which the submit check
        // needs.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1000f, 5f, 0));
        ((TextView) evaluate.findViewById(R.id.mEvaluateContent)).setText("看得很仔细");
        evaluate.findViewById(R.id.mSubmit).performClick();
        // The evaluation screen finishes once the server accepts the evaluation.
        waitFor("evaluated", evaluate::isFinishing);
        // R001 is the finished visit that was just evaluated; its flag turns to Y.
        assertEquals("Y", reservation("R001").get("isEvaluation").getAsString());
        // isWithEvaluation 1 makes the doctor route return the doctor's evaluations, which now
        // include the submitted text.
        JsonObject doctor = ask("reservation/getDoctor", "{\"docId\":\"doc-01\",\"isWithEvaluation\":\"1\"}")
                .getAsJsonArray("record").get(0).getAsJsonObject();
        assertTrue(doctor.get("evaluationList").toString().contains("看得很仔细"));
        // The history row redraws with the evaluated label.
        waitFor("marked evaluated", () -> rowText(history, row(history, "马文清")).contains("已评价"));

        // Counted before deleting: the list keeps another row for the same doctor, so only the
        // count and the label show that the right row went.
        int rows = history.getAdapter().getCount(); // 杨秀兰 also has a past online visit, cancelled
        rowView(history, "杨秀兰").findViewById(R.id.mDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        // Exactly one row goes, and the row still found for this doctor is no longer the evaluated
        // one.
        waitFor("deleted", () -> history.getAdapter().getCount() == rows - 1 && !rowText(history, row(history, "杨秀兰")).contains("已评价"));
        // R002 is no longer listed by the server at all.
        assertEquals(null, reservation("R002"));
    }

    /** a tab tap reloads that tab's list, in My registrations and My hospital registrations. */
    @Test
    public void registrationTabsReloadTheirLists() throws Exception {
        // A tab tap reloads: a change made on the server after listing appears only after its tab
        // label is tapped.
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity mine = fromMyTab(main, "我的挂号");
        AdapterView<?> history = mine.findViewById(R.id.lv_visit);
        waitFor("history", () -> row(history, "杨秀兰") >= 0);
        int rows = history.getAdapter().getCount();
        // 列出之后服务器上少了一条（别处删的）：点“历史记录”重新取
        ask("reservation/delReservation", "{\"idnum\":\"" + ID_CARD + "\",\"reservecode\":\"R002\"}");
        // The tab labels are found by text inside tb_title.
        click(mine.findViewById(R.id.tb_title), "历史记录");
        // The reloaded history is one row shorter than the count taken before the deletion.
        waitFor("history reloaded", () -> history.getAdapter().getCount() == rows - 1);

        Activity hos = fromMyTab(main, "我的线下挂号");
        AdapterView<?> coming = hos.findViewById(R.id.lv_no_visit);
        waitFor("coming", () -> row(coming, "王静") >= 0);
        // The visualizedPlatform/ prefix makes ask() post under the root path instead of
        // /internet_visualized/.
        ask("visualizedPlatform/reservation/createReservation", "{\"hosCode\":\"10001\",\"idnum\":\"" + ID_CARD
                + "\",\"name\":\"张明\",\"schId\":\"sch-05\",\"segFlow\":\"seg-05a\"}");
        click(hos.findViewById(R.id.tb_title), "待就诊");
        // The new booking's doctor appears after the tab tap.
        waitFor("coming reloaded", () -> row(coming, "丁海燕") >= 0);
    }

    /** 撤销退号 brings a cancelled registration back while its slot is free, else the server's refusal shows. */
    @Test
    public void cancelledRegistrationIsTakenBackWhileItsSlotIsFree() throws Exception {
        // 今天马文清 09:00-10:00 的最后一个号（经应用同一接口挂号）
        String code = ask("reservation/createRegistration", "{\"hosCode\":\"10001\",\"idnum\":\"" + ID_CARD
                + "\",\"name\":\"张明\",\"schId\":\"sch-01\",\"segFlow\":\"seg-01b\"}").getAsJsonObject("data").get("reservecode").getAsString();
        MainActivity main = d.login(PHONE, PASSWORD);
        AdapterView<?> coming = fromMyTab(main, "我的挂号").findViewById(R.id.lv_no_visit);
        String slot = today() + " 09:00-10:00";
        // Waits until the row shows its withdraw label.
        waitFor("registration listed", () -> row(coming, slot) >= 0 && rowText(coming, row(coming, slot)).contains("退号"));
        withdraw(coming, slot);
        // The withdraw frees that one slot: zero becomes one.
        assertEquals(1, slotsLeft("doc-01", "seg-01b"));
        // mCancelWithdraw sits on the withdrawn row and asks the server to take the cancel back.
        rowView(coming, slot).findViewById(R.id.mCancelWithdraw).performClick();
        waitFor("taken back", () -> "取消退号成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waits until the row no longer shows the cancelled label.
        waitFor("listed again", () -> !rowText(coming, row(coming, slot)).contains("已退号"));
        assertEquals("6", reservation(code).get("state").getAsString());
        // After a take-back the flag reads N.
        assertEquals("N", reservation(code).get("cancelWithdrawNumberFlag").getAsString());
        // The taken-back booking holds the slot again, so none is left.
        assertEquals(0, slotsLeft("doc-01", "seg-01b"));

        // 再退号，王磊随即挂走这个号：列表上的“撤销退号”，服务器拒绝
        withdraw(coming, slot);
        ask("reservation/createRegistration", "{\"hosCode\":\"10001\",\"idnum\":\"640104199208083038\",\"name\":\"王磊\",\"schId\":\"sch-01\",\"segFlow\":\"seg-01b\"}");
        rowView(coming, slot).findViewById(R.id.mCancelWithdraw).performClick();
        // The server's refusal message is shown as a toast.
        waitFor("refused", () -> "原时段号源已约满或就诊日已过，不能撤销退号".equals(ShadowToast.getTextOfLatestToast()));
        // The refused take-back leaves the booking cancelled.
        assertEquals("0", reservation(code).get("state").getAsString());
    }

    /** a doctor collected on the department's doctor page shows collected on the home tab's expert page, and is uncollected there. */
    @Test
    public void doctorCollectedOnOnePageIsUncollectedFromTheHomeExperts() throws Exception {
        // Collects a doctor on the department's doctor page, then opens the same doctor from the
        // home tab's experts view and uncollects there.
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity home = doctorHome(main, "心血管内科", "马文清");
        home.findViewById(R.id.mCollect).performClick();
        waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        // Clears queued starts, so follow() returns the expert page and not an earlier unfollowed
        // screen.
        forgetStarted();
        click(main.findViewById(R.id.OnlineExperts), "马文清");
        Activity expert = d.follow(main);
        assertTrue(expert instanceof DoctorHomeActivity);
        waitFor("doctor", () -> "马文清".equals(text(expert, R.id.tv_name)));
        // The tag "select" marks the collect button as collected, read from the server's
        // collection.
        assertEquals("select", expert.findViewById(R.id.mCollect).getTag());
        expert.findViewById(R.id.mCollect).performClick();
        waitFor("uncollected", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ask("reservation/getCollection", "{\"patientFlow\":\"pf-01\",\"collcType\":\"3\"}").toString().contains("马文清"));
    }

    /**
     * My hospital registrations: the list's cancel asks first and does nothing when declined; the
     * details screen shows the booking and cancels it.
     */
    @Test
    public void hospitalRegistrationsShowDetailsAndCancel() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "我的线下挂号");
        Activity mine = d.follow(main);
        AdapterView<?> coming = mine.findViewById(R.id.lv_no_visit);
        waitFor("coming", () -> row(coming, "王静") >= 0);
        // 列表上的“取消预约”先问一声，答“取消”就不退
        rowView(coming, "王静").findViewById(R.id.tv_pay).performClick();
        // Declines the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_cancel).performClick();
        // 500 ms of idling lets the dialog's dismissal run before isShowing is checked.
        idle(java.time.Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Declining sent no cancel request.
        assertFalse(d.server.requests.contains("reservation/cancelReservation"));
        // Tapping the row body, not its button, opens the details screen.
        clickRow(coming, "王静");
        Activity details = d.follow(mine);
        assertTrue(details instanceof MyRegistrationDetailsActivity);
        assertEquals("本部", text(details, R.id.tv_hospital));
        assertEquals("王静", text(details, R.id.tv_doctor_name));
        // The take code is shown as the server lists it, with its leading zeros.
        assertEquals("003", text(details, R.id.tv_take_code));
        // On the details screen the cancel is sent without a confirm dialog.
        details.findViewById(R.id.tv_pay).performClick();
        waitFor("cancelled", () -> d.server.requests.contains("reservation/cancelReservation") && ShadowToast.getTextOfLatestToast() != null);
        // stateFlag 0 on the hospital route lists cancelled bookings, and R003 is now among them.
        JsonObject cancelled = ask("visualizedPlatform/reservation/getReservation", "{\"idnum\":\"" + ID_CARD + "\",\"stateFlag\":\"0\"}");
        assertTrue(cancelled.get("record").toString().contains("R003"));
    }

    /**
     * My collections: doctors and hospitals in two lists; unchecking a doctor's box uncollects
     * only that doctor.
     */
    @Test
    public void collectionsListDoctorsAndHospitalsAndUncollect() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "我的收藏");
        Activity collect = d.follow(main);
        AdapterView<?> doctors = collect.findViewById(R.id.lv_doctor);
        AdapterView<?> hospitals = collect.findViewById(R.id.lv_hospital);
        waitFor("collections", () -> row(doctors, "杨秀兰") >= 0 && row(doctors, "王静") >= 0
                && hospitals.getAdapter() != null && hospitals.getAdapter().getCount() == 1);
        assertTrue(rowText(doctors, row(doctors, "杨秀兰")).contains("内分泌科"));
        ((android.widget.CheckBox) rowView(doctors, "杨秀兰").findViewById(R.id.cb_collect)).setChecked(false);
        waitFor("uncollected", () -> row(doctors, "杨秀兰") < 0);
        assertTrue(row(doctors, "王静") >= 0);
        String left = ask("reservation/getCollection", "{\"patientFlow\":\"pf-01\",\"collcType\":\"3\"}").toString();
        // The server's list keeps the other doctor and drops the unchecked one.
        assertTrue(left.contains("王静") && !left.contains("杨秀兰"));
    }

    /**
     * Search: department mode by default, then doctor and hospital modes, each list opening its
     * screen.
     */
    @Test
    public void searchFindsDepartmentsDoctorsAndHospitals() {
        MainActivity main = d.login(PHONE, PASSWORD);
        main.findViewById(R.id.ll_search).performClick();
        Activity search = d.follow(main);
        assertTrue(search instanceof SearchActivity);
        // 默认搜科室
        enter(search, "内");
        AdapterView<?> deps = search.findViewById(R.id.lv_search_dep);
        waitFor("departments", () -> row(deps, "心血管内科") >= 0 && row(deps, "内分泌科") >= 0);
        // The pediatrics department does not match this text, so it must be absent.
        assertTrue(row(deps, "儿科") < 0);
        clickRow(deps, "内分泌科");
        Activity depDoctors = d.follow(search);
        assertTrue(depDoctors instanceof DoctorListActivity);
        // The doctor list receives the tapped department's id.
        assertEquals("dep-nfm", depDoctors.getIntent().getStringExtra("depId"));

        // Tapping ll_search_doc switches to doctor mode before the next text.
        search.findViewById(R.id.ll_search_doc).performClick();
        enter(search, "王");
        AdapterView<?> docs = search.findViewById(R.id.lv_search_doc);
        waitFor("doctors", () -> row(docs, "王静") >= 0);
        // Doctor rows show the doctor's hospital.
        assertTrue(rowText(docs, row(docs, "王静")).contains("银川市第一人民医院"));
        clickRow(docs, "王静");
        Activity home = d.follow(search);
        assertTrue(home instanceof DoctorHomeActivity);
        // The work place, filled from the doctor's schedule, proves the page loaded the tapped
        // doctor.
        waitFor("schedule", () -> text(home, R.id.mWorkPlace).equals("执业地点：皮肤科门诊"));

        // Hospital mode; this text matches both districts.
        search.findViewById(R.id.ll_search_hos).performClick();
        enter(search, "东院");
        AdapterView<?> hospitals = search.findViewById(R.id.lv_search_hos);
        waitFor("hospitals", () -> row(hospitals, "宁夏互联网医院东院区") >= 0 && row(hospitals, "宁夏互联网医院本部") >= 0);
    }

    /**
     * Hospital list opens departments for a district; the web booking page gets the user's details
     * in its URL; its links stay in the web view, other schemes go to the system.
     */
    @Test
    public void hospitalsListTheirDistrictsAndBookingPageShowsTheUsersName() throws Exception {
        // 医院列表：应用里没有谁打开它，从 intent 启动
        Activity hospitals = d.launch(RegistrationActivity.class, null);
        AdapterView<?> list = hospitals.findViewById(R.id.lv_hospital_list);
        waitFor("districts", () -> row(list, "宁夏互联网医院本部") >= 0 && row(list, "宁夏互联网医院东院区") >= 0);
        clickRow(list, "宁夏互联网医院东院区");
        Activity deps = d.follow(hospitals);
        assertTrue(deps instanceof SelectDepartmentActivity);
        // The second district tapped passes district code 02.
        assertEquals("02", deps.getIntent().getStringExtra("hosDistrictCode"));
        waitFor("departments", () -> row(deps.findViewById(R.id.lv_two), "心血管内科") >= 0);

        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        // mOrderRegistered on the home tab opens the web booking page.
        main.findViewById(R.id.mOrderRegistered).performClick();
        Activity h5 = d.follow(main);
        android.webkit.WebView web = h5.findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL starts with the user's phone and name after the portal path; the message
        // argument prints the URL on failure.
        assertTrue(url, url.startsWith(d.server.url() + "/portal/app_chose?operate=yygh&username=13800000001&name=张明"));
        // It also carries the idnum and ends with the MD5 of the password as MD5Utils produces it.
        assertTrue(url.contains("idnum=" + ID_CARD) && url.endsWith("&password=" + com.syvavel.ningxia.utils.MD5Utils.md5Code(PASSWORD)));
        // Fetches the same URL over HTTP directly to check the page content the web view would
        // show.
        String page = get(url);
        assertTrue(page.contains("就诊人：张明") && page.contains("心血管内科") && page.contains("马文清"));
        // 页面里的链接留在 WebView 里打开；非 http 的交给系统
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        String link = d.server.url() + "/portal/app_chose?operate=yygh&name=张明&depId=dep-ek";
        // An http link returns true and is loaded into the same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        String pediatrics = get(link);
        // The pediatric link's page lists that department's doctor and not the cardiologist.
        assertTrue(pediatrics.contains("李建国") && !pediatrics.contains("马文清"));
        // A tel link also returns true, but is handed to the system as an ACTION_VIEW start.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:12320"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(h5).getNextStartedActivity().getAction());
    }

    /**
     * Kindly reminder: launched directly; it shows its own entries and only asks the server for
     * prompts.
     */
    @Test
    public void kindlyReminderListsTheBookingPrompts() {
        // 应用里没有谁打开它，从 intent 启动
        Activity reminder = d.launch(KindlyReminderActivity.class, null);
        AdapterView<?> list = reminder.findViewById(R.id.lv);
        // 页面列它自己的条目；平台的提示（promptType 2）请求了，回答交给 getDate，页面不用
        assertTrue(row(list, "注册方法") >= 0 && row(list, "取消预约") >= 0);
        // The prompt request is sent, even though the page shows nothing from its answer.
        waitFor("prompts asked", () -> d.server.requests.contains("api/queryPrompt"));
    }

    /**
     * Zero-fee doctors: only doctors with online schedules this week are listed, and a tap opens
     * the doctor page in zero mode from today.
     */
    @Test
    public void zeroNumDoctorsAreTheOnlineOnesOfTheWeek() {
        // Logs in first; the list screen is then launched directly.
        MainActivity main = d.login(PHONE, PASSWORD);
        // 应用里没有谁打开它，从 intent 启动
        Activity zero = d.launch(ZeroNumDoctorListActivity.class, null);
        AdapterView<?> list = zero.findViewById(R.id.lv_doctor_list);
        waitFor("online doctors", () -> row(list, "马文清") >= 0 && row(list, "杨秀兰") >= 0 && row(list, "李建国") >= 0 && row(list, "王静") >= 0);
        // The two doctors without online schedules this week are absent.
        assertTrue(row(list, "丁海燕") < 0 && row(list, "周志强") < 0);
        clickRow(list, "李建国");
        // getNextStartedActivity() takes the intent off the queue; the page itself is not followed
        // here.
        Intent home = shadowOf(zero).getNextStartedActivity();
        assertEquals(DoctorHomeActivity.class.getName(), home.getComponent().getClassName());
        // The page extra is "zero" and startDate is today, as today() formats it.
        assertEquals("zero", home.getStringExtra("page"));
        assertEquals(today(), home.getStringExtra("startDate"));
    }

    /**
     * Calls the best-department presenter without any screen and checks its grouping and ordering.
     */
    @Test
    public void bestDepartmentsPresenterGroupsByStandardDepartment() {
        // A one-element array so the anonymous view can hand back the answer.
        com.syvavel.ningxia.bean.BestDepartmentBean[] got = new com.syvavel.ningxia.bean.BestDepartmentBean[1];
        com.syvavel.ningxia.mvp.persenter.GetBestDepartment presenter = new com.syvavel.ningxia.mvp.persenter.GetBestDepartment();
        // The view stores the answer in got; onError throws, so a failed request fails the test
        // instead of leaving got empty.
        presenter.attachView(new com.syvavel.ningxia.mvp.view.GetBestDepartmentView<com.syvavel.ningxia.bean.BestDepartmentBean>() {
            public void getDate(com.syvavel.ningxia.bean.BestDepartmentBean deps) { got[0] = deps; }
            public void onLoad() { }
            public void onDisMiss() { }
            public void onEmpty() { }
            public android.content.Context getContext() { return null; }
            public void onError(String error) { throw new AssertionError(error); }
        });
        // The answer arrives asynchronously, hence the wait.
        presenter.getBestDepartmentView();
        waitFor("best departments", () -> got[0] != null);
        // Three standard departments have bookings.
        assertEquals(3, got[0].getRecord().size());
        // 预约人次多的在前（在线问诊也算）：心血管内科五条、内分泌科四条，皮肤科两条，儿科一条
        com.syvavel.ningxia.bean.BestDepartmentBean.RecordBean internal = got[0].getRecord().get(0);
        assertEquals("内科", internal.getStdDepName());
        // Internal medicine has two departments, the second with order "2".
        assertEquals(2, internal.getDeps().size());
        assertEquals("2", internal.getDeps().get(1).getOrder());
        assertEquals("皮肤科", got[0].getRecord().get(1).getStdDepName());
        assertEquals("儿科", got[0].getRecord().get(2).getStdDepName());
    }

    /**
     * A referral opens the hospital's doctor list; a doctor's first free section leads to the
     * submit screen and then to the hospital pay screen.
     */
    @Test
    public void hospitalDoctorsFromAReferralBookOnTheHospitalsPlatform() {
        MainActivity main = d.login(PHONE, PASSWORD);
        // 聊天里的转诊消息打开医院的医生列表（问诊的聊天），带上这些 extras
        Intent referral = new Intent(main, HosDoctorListActivity.class);
        referral.putExtra("hosCode", "10001");
        referral.putExtra("hosName", "宁夏互联网医院");
        referral.putExtra("depId", "dep-ek");
        referral.putExtra("depName", "儿科");
        // state is put as an int.
        referral.putExtra("state", 1);
        referral.putExtra("hosDisCode", "01");
        Activity doctors = d.launch(HosDoctorListActivity.class, referral);
        AdapterView<?> list = doctors.findViewById(R.id.lv_doctor_list);
        waitFor("hospital doctors", () -> row(list, "李建国") >= 0);
        clickRow(list, "李建国");
        Activity message = d.follow(doctors);
        assertTrue(message instanceof DoctorMessageActivity);
        waitFor("introduction", () -> message.findViewById(R.id.tv_shan_chang) != null);
        assertEquals("小儿呼吸道感染", text(message, R.id.tv_shan_chang));
        // The RecyclerView is not laid out here, so its holder is created and bound by hand below.
        android.support.v7.widget.RecyclerView times = message.findViewById(R.id.expandableListView);
        // Two schedule entries for the referred doctor.
        waitFor("schedule", () -> times.getAdapter() != null && times.getAdapter().getItemCount() == 2);
        @SuppressWarnings("unchecked")
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter =
                (android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>) times.getAdapter();
        // View type 0 and position 0 give the first day's row.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(times, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("预约", ((TextView) holder.itemView.findViewById(R.id.tv_is_registration)).getText().toString());
        AdapterView<?> sections = holder.itemView.findViewById(R.id.gv_times);
        // The first section reads time range then label, with rowText's trailing space.
        assertEquals("08:00 - 09:00 预约 ", rowText(sections, 0));
        // Tapping section 0 starts the submit screen.
        sections.performItemClick(null, 0, 0);
        idle(java.time.Duration.ZERO);
        Activity submit = d.follow(message);
        assertTrue(submit instanceof RegistrationSubmitActivity);
        assertEquals("确认预约", text(submit, R.id.tv));
        // Clears queued starts before the submit tap, so the intent below is the pay screen's.
        forgetStarted();
        submit.findViewById(R.id.btn_click).performClick();
        waitFor("pay screen", () -> shadowOf(submit).peekNextStartedActivity() != null);
        Intent pay = shadowOf(submit).getNextStartedActivity();
        assertEquals(ChoseHosPayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // Extras are the schedule code, segment and payType "3".
        assertEquals("sch-04", pay.getStringExtra("schCode"));
        assertEquals("seg-04a", pay.getStringExtra("segFlow"));
        assertEquals("3", pay.getStringExtra("payType"));
    }

    // ---- helpers ----

    /** My tab: the entry that shows this text. Returns the screen it opens. */
    private Activity fromMyTab(MainActivity main, String entry) {
        // Switches to the My tab first, so the entry text is on screen when clicked.
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), entry);
        return d.follow(main);
    }

    /** My registrations: 退号 on the row of this slot; waits until it shows 撤销退号. */
    private static void withdraw(AdapterView<?> coming, String slot) {
        // Taps the row's withdraw control, then confirms its dialog.
        rowView(coming, slot).findViewById(R.id.tv_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        // rowText() joins sibling texts in order with a space, so the cancelled label followed by
        // the take-back label appear as this single substring.
        waitFor("withdrawn", () -> rowText(coming, row(coming, slot)).contains("已退号 撤销退号"));
    }

    /** On ConfirmInfoActivity: the complaint through PerfectIllnessStateActivity, then "支付挂号". Returns the pay screen's intent. */
    private Intent describeAndPay(Activity confirm, String complaint) {
        // Opens the complaint screen for a result.
        confirm.findViewById(R.id.mIllnessLayout).performClick();
        // Keeps the request intent, since receiveResult() needs it to match the result with its
        // request.
        Intent request = shadowOf(confirm).peekNextStartedActivityForResult().intent;
        Activity illness = d.follow(confirm);
        assertTrue(illness instanceof PerfectIllnessStateActivity);
        ((TextView) illness.findViewById(R.id.et_content)).setText(complaint);
        illness.findViewById(R.id.mSubmit).performClick();
        // Hands the complaint screen's result code and intent to the confirm screen, as its
        // onActivityResult would receive them.
        shadowOf(confirm).receiveResult(request, shadowOf(illness).getResultCode(), shadowOf(illness).getResultIntent());

        // Clears queued starts, so the pay intent waited on is the one this tap starts.
        forgetStarted();
        confirm.findViewById(R.id.mBtnPay).performClick();
        waitFor("pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        // Takes the intent off the queue and returns it without starting the pay screen.
        return shadowOf(confirm).getNextStartedActivity();
    }

    /** The platform's pay trade (test code alone reaches into the server's table, to mark it paid). */
    private JsonObject trade(String orderId) {
        // First payTrades row whose orderId matches; get() throws when no trade has that order.
        return d.table("payTrades").stream().filter(t -> orderId.equals(t.get("orderId").getAsString())).findFirst().get();
    }

    /** Drops the screens started so far and not followed (LoginActivity starts MainActivity), so the next one is new. */
    private static void forgetStarted() {
        // Each call takes one queued intent off the application's queue; the loop stops once none
        // are left.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            idle(java.time.Duration.ZERO);
        }
    }

    /** Types into the search box and presses Enter. */
    private static void enter(Activity search, String text) {
        TextView box = search.findViewById(R.id.se_search);
        box.setText(text);
        // Only the down event of Enter is sent; the box acts on it.
        box.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        idle(java.time.Duration.ZERO);
    }

    private static String get(String url) throws Exception {
        // Plain GET of a page; try-with-resources closes the response after its body is read.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    /** Taps a home entry; when it asks first, agrees to the tip. Returns the screen it opens. */
    private Activity openFromHome(MainActivity main, int entry, boolean tip) {
        // Switches to the home tab so the entry view is present before it is clicked.
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        main.findViewById(entry).performClick();
        idle(java.time.Duration.ZERO);
        if (tip) {
            // The prompt is the most recent dialog; confirming it lets the entry start its screen.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.rl_login_sure).performClick();
            idle(java.time.Duration.ZERO);
        }
        return d.follow(main);
    }

    /** Home "线上问诊" → 儿科 → 李建国 → today's free 14:00-15:00 slot. Returns the screen it opens. */
    private Activity freeOnlineSlot(MainActivity main) {
        // Opens the online department screen with its prompt confirmed.
        Activity online = openFromHome(main, R.id.mXianshangWenzhen, true);
        // 先等第一个标准科室的科室列出，再换儿科（否则先到的回答会盖掉后到的）
        waitFor("first departments", () -> lists(online, R.id.lv_two, "心血管内科"));
        clickRow(online.findViewById(R.id.lv_fist), "儿科");
        // The pediatric department shares its standard department's name.
        clickRow(online.findViewById(R.id.lv_two), "儿科");
        Activity doctors = d.follow(online);
        clickRow(doctors.findViewById(R.id.lv_doctor_list), "李建国");
        // Picks today's 14:00-15:00 slot of the pediatric doctor.
        return pickSlot(d.follow(doctors), today() + " 14:00-15:00");
    }

    /** Home "当日挂号" → 内科 → the department → its doctor list. */
    private Activity doctorList(MainActivity main, String department) {
        // Same-day entry; the first standard department is preselected, so only the department row
        // is tapped.
        Activity deps = openFromHome(main, R.id.mTodayRegistration, true);
        clickRow(deps.findViewById(R.id.lv_two), department);
        return d.follow(deps);
    }

    private Activity doctorHome(MainActivity main, String department, String doctor) {
        // Asserts the tapped doctor opened DoctorHomeActivity.
        Activity doctors = doctorList(main, department);
        clickRow(doctors.findViewById(R.id.lv_doctor_list), doctor);
        Activity home = d.follow(doctors);
        assertTrue(home instanceof DoctorHomeActivity);
        return home;
    }

    /** On the doctor's page: "问诊", then the slot whose time reads so. Returns the screen it opens. */
    private Activity pickSlot(Activity home, String time) {
        // The schedule text starts with its label once loaded; opening the dialog earlier could
        // show no slots.
        waitFor("schedule", () -> text(home, R.id.mOrderTime).startsWith("可预约就诊日期"));
        home.findViewById(R.id.mWenzhen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AdapterView<?> slots = dialog.findViewById(R.id.mListView);
        for (int i = 0; i < slots.getAdapter().getCount(); i++) {
            // Items are ScheduleNewBean; getTime() holds date and time, so the caller passes both,
            // e.g. today's date, a space, and "08:00-09:00".
            if (((com.syvavel.ningxia.bean.ScheduleNewBean) slots.getAdapter().getItem(i)).getTime().equals(time)) {
                // A null view is passed; the click listener works from the position alone.
                slots.performItemClick(null, i, i);
                idle(java.time.Duration.ZERO);
                return d.follow(home);
            }
        }
        // No slot with that text fails the test.
        throw new AssertionError("no slot " + time);
    }

    private int slotsLeft(String docId, String segFlow) throws Exception {
        // isWithSection 1 returns each schedule with its sections; count is the slots left, which
        // a booking lowers by one and a cancel raises by one, as in 2 to 1 and back to 2.
        for (com.google.gson.JsonElement s : ask("reservation/getSchedule", "{\"docId\":\"" + docId + "\",\"isWithSection\":\"1\"}").getAsJsonArray("record")) {
            for (com.google.gson.JsonElement sec : s.getAsJsonObject().getAsJsonArray("section")) {
                if (sec.getAsJsonObject().get("segFlow").getAsString().equals(segFlow)) {
                    return sec.getAsJsonObject().get("count").getAsInt();
                }
            }
        }
        // An unknown segment fails the test instead of reading as zero.
        throw new AssertionError("no section " + segFlow);
    }

    private static String text(Activity a, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row of a list that shows this text (rows drawn by the list's adapter). */
    private static void clickRow(AdapterView<?> list, String text) {
        // Waits for the row to appear, then looks it up again, since the lambda cannot return it.
        waitFor("row " + text, () -> row(list, text) >= 0);
        int i = row(list, text);
        // Passes a freshly drawn row view and the list's item id, so listeners that read the view
        // or id see real values.
        list.performItemClick(list.getAdapter().getView(i, null, (android.view.ViewGroup) list), i, list.getItemIdAtPosition(i));
        idle(java.time.Duration.ZERO);
    }

    /** Position of the first row whose texts contain this text, or -1. */
    private static int row(AdapterView<?> list, String text) {
        // A null adapter counts as no rows; the first row containing the text wins, so the text
        // must be unique enough.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The texts a row of the list shows, joined. */
    private static String rowText(AdapterView<?> list, int i) {
        StringBuilder out = new StringBuilder();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        // Draws the row fresh with no reused view, then walks it breadth-first; views that are not
        // VISIBLE are skipped along with their children.
        views.add(list.getAdapter().getView(i, null, (android.view.ViewGroup) list));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView) {
                // Each text is followed by one space, e.g. texts A and B in one row give "A B ",
                // which contains() calls rely on.
                out.append(((TextView) v).getText()).append(' ');
            } else if (v instanceof android.view.ViewGroup) {
                for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                    views.add(((android.view.ViewGroup) v).getChildAt(k));
                }
            }
        }
        return out.toString();
    }

    /** The row showing this text, as the list's adapter draws it (its buttons work as on screen). */
    private static View rowView(AdapterView<?> list, String text) {
        int i = row(list, text);
        assertTrue("no row " + text, i >= 0);
        // Each call draws a new view; its buttons work because getView sets their listeners.
        return list.getAdapter().getView(i, null, (android.view.ViewGroup) list);
    }

    /** True when a row of the list shows this text. */
    private static boolean lists(Activity a, int list, String text) {
        // Looks the list up by id each time, so it sees the activity's current adapter.
        return row(a.findViewById(list), text) >= 0;
    }

    /** The internet hospital's record of this booking, or null when it lists none. */
    private JsonObject reservation(String code) {
        // Scans the stateFlag 5 list, which holds both live and cancelled bookings, e.g. state 6
        // and state 0 above.
        for (com.google.gson.JsonElement r : ask("reservation/getReservation", "{\"idnum\":\"" + ID_CARD + "\",\"stateFlag\":\"5\"}").getAsJsonArray("record")) {
            if (r.getAsJsonObject().get("reservecode").getAsString().equals(code)) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** Asks the stand-in server as the app does (requestStr JSON) and returns its answer. */
    private JsonObject ask(String route, String json) {
        // The JSON goes as the form field requestStr.
        okhttp3.RequestBody body = new okhttp3.FormBody.Builder().add("requestStr", json).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(d.server.url() + (route.startsWith("visualizedPlatform/") ? "/" : "/internet_visualized/") + route).post(body).build()).execute()) {
            // The answer must be a JSON object; anything else throws.
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // I/O failure becomes an AssertionError, so lambdas inside waitFor can call ask()
            // without catching a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String tomorrow() {
        // Now plus 86,400,000 ms (24 × 60 × 60 × 1000), formatted as year-month-day in the default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
    }

    private static String today() {
        // Same format as tomorrow(), matching the dates the screens and extras show.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
