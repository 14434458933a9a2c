/*
 * Covers outpatient fee lists, the pay method screens, bank and SDK payments, refunds, deletions,
 * invoices, the insurance page and the inpatient presenters, through AppDriver. Tests read the
 * server's tables (payFees, payTrades, reservations) through d.table, and to complete a bank
 * payment they set transStatus to "1" on a trade object from that table before sending the bank's
 * callback. Bank callbacks are sent by calling the WebView client's shouldOverrideUrlLoading with
 * the callback URL and the order id. Screen text is collected by allTexts, which joins the visible
 * TextViews depth-first, and rows binds each adapter position into a new holder so that rows off
 * the screen are counted too.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.app;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.bean.ChosePayMethodBean;
import com.syvavel.ningxia.bean.GetHosPayDetailBean;
import com.syvavel.ningxia.bean.HosPayRecordListBean;
import com.syvavel.ningxia.bean.InHosBean;
import com.syvavel.ningxia.bean.InHosDetailBean;
import com.syvavel.ningxia.bean.NewInHoslBean;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.QueryAccessMoneyBean;
import com.syvavel.ningxia.mvp.persenter.ChosePayMethodPresenter;
import com.syvavel.ningxia.mvp.persenter.GetHosPayRecordList;
import com.syvavel.ningxia.mvp.persenter.GetHospayDetail;
import com.syvavel.ningxia.mvp.persenter.InHosDetailPresenter;
import com.syvavel.ningxia.mvp.persenter.InHosPresenter;
import com.syvavel.ningxia.mvp.persenter.QueryAccessMoneyPresenter;
import com.syvavel.ningxia.mvp.view.ChosePayMethodView;
import com.syvavel.ningxia.mvp.view.GetHosPayRecordListView;
import com.syvavel.ningxia.mvp.view.GetHospayDetailView;
import com.syvavel.ningxia.mvp.view.InHosDetailView;
import com.syvavel.ningxia.mvp.view.InHosView;
import com.syvavel.ningxia.mvp.view.QueryAccessMoneyView;
import com.syvavel.ningxia.ui.activity.BocPayActivity;
import com.syvavel.ningxia.ui.activity.ChoseHosPayMethodActivity;
import com.syvavel.ningxia.ui.activity.ChosePayMethodActivity;
import com.syvavel.ningxia.ui.activity.ElectronicInvoiceActivity;
import com.syvavel.ningxia.ui.activity.JCRequestActivity;
import com.syvavel.ningxia.ui.activity.JYRequestActivity;
import com.syvavel.ningxia.ui.activity.MedicalInsurancePayActivity;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;
import com.syvavel.ningxia.ui.activity.TuifeiResultActivity;
import com.syvavel.ningxia.ui.adapter.HistoryPaidAdapter;
import com.syvavel.ningxia.ui.adapter.InHosItemRecyclerAdapter;
import com.syvavel.ningxia.ui.fragment.AlreadyPaidFragment;
import com.syvavel.ningxia.ui.fragment.GenerationPaymentFragment;
import com.syvavel.ningxia.ui.prescription.PrescriptionConfirmActivity;
import com.syvavel.ningxia.ui.prescription.PrescriptionResultActivity;
import com.syvavel.ningxia.utils.GsonUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/** Outpatient fees, pay, refund, delete, invoice and inpatient stays against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * The driver for the running test, created before and closed after each test method.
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

    /**
     * All visible text of the activity, each piece followed by a space, for contains checks.
     */
    private static String screen(Activity a) {
        return allTexts(a.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    @Test
    public void myPaymentListsDueAndPaidFeesWithDetails() {
        Activity pay = openMyPayment();
        // Waits until the due list has three rows and the paid list six; both fragments load on
        // their own.
        waitFor("fees", () -> rows(pay, GenerationPaymentFragment.class).size() == 3 && rows(pay, AlreadyPaidFragment.class).size() == 6);
        List<String> due = rows(pay, GenerationPaymentFragment.class), paid = rows(pay, AlreadyPaidFragment.class);
        // The row text is the assertion message, so a failure shows what the row held.
        assertTrue(due.get(0), due.get(0).contains("JF20260301001") && due.get(0).contains("￥180.00") && due.get(0).contains("检查申请") && due.get(0).contains("待支付"));
        assertTrue(due.get(1), due.get(1).contains("JF20260301002") && due.get(1).contains("￥25.50") && due.get(1).contains("检验申请"));
        assertTrue(due.get(2), due.get(2).contains("CF20260003") && due.get(2).contains("处方") && due.get(2).contains("待支付"));
        assertTrue(paid.get(0), paid.get(0).contains("JF20260220003") && paid.get(0).contains("已支付") && paid.get(0).contains("线上自费"));
        assertTrue(paid.get(1), paid.get(1).contains("JF20260220004") && paid.get(1).contains("￥68.00"));

        // 详情：该项的项目、次数和地点
        View row = list(pay, GenerationPaymentFragment.class).findViewHolderForAdapterPosition(0).itemView;
        // rl_is_show expands the row's detail list lv; idle lets it fill before its texts are
        // read.
        row.findViewById(R.id.rl_is_show).performClick();
        idle(Duration.ZERO);
        String detail = allTexts(row.findViewById(R.id.lv), new StringBuilder()).toString();
        assertTrue(detail, detail.contains("心脏彩超") && detail.contains("1次") && detail.contains("宁夏互联网医院"));

        // 已缴的检查、检验项目的申请单
        View paidRow = list(pay, AlreadyPaidFragment.class).findViewHolderForAdapterPosition(0).itemView;
        // The paid row's request button opens the exam request screen; follow waits for an
        // activity of that class.
        paidRow.findViewById(R.id.mShenqing).performClick();
        Activity jc = d.follow(pay, JCRequestActivity.class);
        assertTrue(jc instanceof JCRequestActivity);
        waitFor("exam request", () -> screen(jc).contains("胸部CT"));
        assertTrue(screen(jc), screen(jc).contains("JF20260220003") && screen(jc).contains("260.00元") && screen(jc).contains("检查目的：排查肺部病变") && screen(jc).contains("放射科"));
        // The lab request screen is launched directly with a ledgerNo extra instead of from a row.
        Intent lab = new Intent(app(), JYRequestActivity.class).putExtra("ledgerNo", "JF20260301002");
        Activity jy = d.launch(JYRequestActivity.class, lab);
        waitFor("lab request", () -> screen(jy).contains("血常规"));
        assertTrue(screen(jy), screen(jy).contains("25.50元") && screen(jy).contains("检验标本：静脉血") && screen(jy).contains("检验目的：感染筛查"));
    }

    @Test
    public void payEndsUnpaidUntilTheTradeIsPaidThenTheFeeMovesToPaid() throws Exception {
        Activity pay = openMyPayment();
        waitFor("fees", () -> rows(pay, GenerationPaymentFragment.class).size() == 3);

        // 中行：签名后打开中行页面；页面跳回时确认缴费，订单未付，平台拒绝，费用仍待缴
        Activity chose = choosePay(pay, 0);
        assertTrue(shows(chose, "￥180.00") && shows(chose, "检查费"));
        click(chose.getWindow().getDecorView(), "确认支付");
        // Passing the price keeps the trade unpaid and checks that the bank URL carries that
        // amount.
        JsonObject trade = payAtBank(chose, "180.00");
        assertEquals("订单未支付，缴费未完成", ShadowToast.getTextOfLatestToast());
        // payState as these tests see it: "1" due, "2" paid, "0" paid offline, "3" refund pending.
        assertEquals("1", str(fee("JF20260301001"), "payState"));
        assertEquals(3, rows(pay, GenerationPaymentFragment.class).size());
        // transStatus "0" is the unpaid trade; payAtBank sets "1" to mark it paid.
        assertEquals("0", str(trade, "transStatus"));

        // 同一项再付；测试在平台上记该订单已付，跳回后缴费成功，转入历史记录
        Activity again = choosePay(pay, 0);
        click(again.getWindow().getDecorView(), "确认支付");
        // Null means payAtBank marks the trade paid before the callback.
        JsonObject paidTrade = payAtBank(again, null);
        assertEquals("缴费成功", ShadowToast.getTextOfLatestToast());
        // Due goes from 3 to 2 rows and paid from 6 to 7.
        waitFor("lists refreshed", () -> rows(pay, GenerationPaymentFragment.class).size() == 2 && rows(pay, AlreadyPaidFragment.class).size() == 7);
        JsonObject fee = fee("JF20260301001");
        assertEquals("2", str(fee, "payState"));
        // The paid fee records the order id of the trade that paid it.
        assertEquals(str(paidTrade, "orderId"), str(fee, "payOrderId"));
        String moved = rows(pay, AlreadyPaidFragment.class).stream().filter(r -> r.contains("JF20260301001")).findFirst().orElse("none");
        assertTrue(moved, moved.contains("JF20260301001") && moved.contains("已支付") && moved.contains("￥180.00"));
        assertFalse(rows(pay, GenerationPaymentFragment.class).get(0).contains("JF20260301001"));

        // 支付宝：没有支付宝应用，SDK 答支付失败，费用仍待缴
        Activity ali = choosePay(pay, 0);
        assertTrue(shows(ali, "￥25.50") && shows(ali, "检验费"));
        clickItem(ali, "支付宝");
        click(ali.getWindow().getDecorView(), "确认支付");
        waitFor("alipay result", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject aliTrade = lastTrade();
        // This option is sent as payMethod "02"; the option tapped with "微信" later is sent as
        // "03".
        assertEquals("02", str(aliTrade, "payMethod"));
        assertEquals("25.50", str(aliTrade, "price"));
        assertEquals("1", str(fee("JF20260301002"), "payState"));
        d.destroyFinished();

        // 线下支付：确认后记为线下缴费，转入历史记录
        holder(pay, GenerationPaymentFragment.class, 0).findViewById(R.id.mGoPay).performClick();
        Dialog method = ShadowDialog.getLatestDialog();
        method.findViewById(R.id.mOfflinePay).performClick();
        assertTrue(screenOf(method.getWindow().getDecorView()).contains("需携带本人医保卡前往宁夏互联网医院自助机"));
        method.findViewById(R.id.mConfirm).performClick();
        waitFor("offline", () -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", str(fee("JF20260301002"), "payState"));
        // Due goes from 2 to 1 rows and paid from 7 to 8.
        waitFor("lists refreshed", () -> rows(pay, GenerationPaymentFragment.class).size() == 1 && rows(pay, AlreadyPaidFragment.class).size() == 8);
    }

    @Test
    public void payScreenWorksFromABookingsExtrasAndRefusesAWrongAmount() throws Exception {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Bundle b = new Bundle();
        // Extras as a booking passes them; payType "2" is a registration fee.
        for (String[] kv : new String[][]{{"payType", "2"}, {"charges", "20.00"}, {"hosCode", "10001"}, {"schId", "sch-01"}, {"segFlow", "seg-01"},
                {"idCardNumber", "64010419900101123X"}, {"phone", AppDriver.PHONE}, {"userName", "张明"}, {"date", "2026-03-10"}, {"depName", "心血管内科"},
                {"docName", "马文清"}}) {
            b.putString(kv[0], kv[1]);
        }
        Activity chose = d.launch(ChosePayMethodActivity.class, new Intent(app(), ChosePayMethodActivity.class).putExtras(b));
        assertTrue(shows(chose, "￥20.00") && shows(chose, "挂号费"));
        clickItem(chose, "微信");
        click(chose.getWindow().getDecorView(), "确认支付");
        // Waits for the sign request, then gives the trade 500 ms to be recorded before it is
        // read.
        waitFor("sign", () -> d.server.requests.contains("pay/getPaySign"));
        idle(Duration.ofMillis(500));
        JsonObject trade = lastTrade();
        assertEquals("03", str(trade, "payMethod"));
        // payType "2" on this screen gives payReqType "1"; the hospital screen's payType "3" gives
        // "2".
        assertEquals("1", str(trade, "payReqType"));
        assertEquals("sch-01", str(trade, "schId"));
        assertEquals("20.00", str(trade, "price"));
        assertEquals("0", str(trade, "transStatus"));
        // No reservation is created while the trade is still unpaid.
        assertFalse(d.server.requests.contains("reservation/createReservation"));

        // 金额与待缴费用不符：平台不签名，屏幕显示签名失败
        Intent wrong = new Intent(app(), ChosePayMethodActivity.class).putExtra("payType", "1").putExtra("charges", "100.00")
                .putExtra("hosCode", "10001").putExtra("orderTypeId", "jy").putExtra("orderNo", "JF20260301002").putExtra("hosArea", "01");
        // Charges of 100.00 against a ledger whose due fee is 25.50, so the platform refuses to
        // sign.
        Activity mismatch = d.launch(ChosePayMethodActivity.class, wrong);
        click(mismatch.getWindow().getDecorView(), "确认支付");
        waitFor("refused", () -> "签名失败".equals(ShadowToast.getTextOfLatestToast()));
        // Only the trade made above exists; the refused sign added none.
        assertEquals(1, table("payTrades").size());
    }

    @Test
    public void prescriptionRenewalIsRegisteredOnceItsFeeIsPaid() throws Exception {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        // PrescriptionConfirmActivity with the extras ApplyPrescriptionActivity hands it
        Intent apply = new Intent(app(), PrescriptionConfirmActivity.class).putExtra("illnessDetails", "血压控制不稳")
                .putExtra("hosDistrictCode", "10001").putExtra("hosName", "宁夏互联网医院")
                .putStringArrayListExtra("code", new ArrayList<>(Collections.singletonList("gxy"))).putStringArrayListExtra("illnessImages", new ArrayList<>());
        Activity confirm = d.launch(PrescriptionConfirmActivity.class, apply);
        waitFor("fee", () -> shows(confirm, "￥ 10.00"));
        confirm.findViewById(R.id.btn_pay).performClick();
        Activity chose = d.follow(confirm, ChosePayMethodActivity.class);
        // Reservation count before paying, to show that the unpaid pass adds none and the paid
        // pass adds one.
        int visits = table("reservations").size();
        // 中行未付：平台拒绝续方挂号，屏幕留在支付页
        for (boolean paid : new boolean[]{false, true}) {
            click(chose.getWindow().getDecorView(), "确认支付");
            Activity boc = d.follow(chose, BocPayActivity.class);
            JsonObject trade = lastTrade();
            assertEquals("10.00", str(trade, "price"));
            // transStatus must be set before the callback, which makes the app ask the platform
            // about the order.
            trade.addProperty("transStatus", paid ? "1" : "0");
            WebView web = boc.findViewById(R.id.mWebView);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Urls.BOC_H5_CALLBACK + "?orderNo=" + str(trade, "orderId"));
            d.destroyFinished();
            if (!paid) {
                waitFor("refused", () -> "订单未支付，挂号未完成".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(chose.isFinishing());
                assertEquals(visits, table("reservations").size());
            }
        }
        // 测试记订单已付：续方挂号，结果页
        Activity result = d.follow(chose, PrescriptionResultActivity.class);
        assertTrue(shows(result, "￥ 10.00") && shows(result, "宁夏互联网医院"));
        // The new reservation is read at index 0 of the table.
        JsonObject visit = table("reservations").get(0);
        assertEquals(visits + 1, table("reservations").size());
        assertEquals("CFYX", str(visit, "reservationType"));
        assertEquals(str(lastTrade(), "orderId"), str(visit, "payOrderId"));
        assertEquals("血压控制不稳", str(visit.getAsJsonObject("conditionReport"), "illnessDetails"));
    }

    @Test
    public void refundThenCancelItAndAnUnpaidItemIsRefused() throws Exception {
        Activity pay = openMyPayment();
        waitFor("fees", () -> rows(pay, AlreadyPaidFragment.class).size() == 6);
        // Refund on the first paid row, then the confirm dialog is checked for its question and
        // confirmed.
        holder(pay, AlreadyPaidFragment.class, 0).findViewById(R.id.mTuifei).performClick();
        sure("确定进行退费操作？");
        Activity result = d.follow(pay, TuifeiResultActivity.class);
        assertTrue(shows(result, "提交成功"));
        JsonObject fee = fee("JF20260220003");
        // A pending refund is payState "3" with refundState "1".
        assertEquals("3", str(fee, "payState"));
        assertEquals("1", str(fee, "refundState"));
        waitFor("refund shown", () -> rows(pay, AlreadyPaidFragment.class).get(0).contains("退费审核中"));
        assertTrue(rows(pay, AlreadyPaidFragment.class).get(0).contains("取消"));

        // 撤销退费：回到已支付，可再退
        holder(pay, AlreadyPaidFragment.class, 0).findViewById(R.id.mCancelTuifei).performClick();
        waitFor("cancelled", () -> "已撤销退费申请".equals(ShadowToast.getTextOfLatestToast()));
        // The fee object fetched before the cancel is read again without fetching it anew.
        assertEquals("2", str(fee, "payState"));
        waitFor("paid again", () -> rows(pay, AlreadyPaidFragment.class).get(0).contains("已支付 退费"));

        // 待缴的项目不能退费：平台拒绝，屏幕显示其消息，项目仍待缴
        RecyclerView rv = list(pay, AlreadyPaidFragment.class);
        // A due fee from the server, turned into a bean with Gson, is bound in its own
        // HistoryPaidAdapter so its refund button can be pressed; the paid list itself holds no
        // due fees.
        PaymentInquiryBean.RecordBean due = GsonUtils.fromJson(fee("JF20260301002").toString(), PaymentInquiryBean.RecordBean.class);
        HistoryPaidAdapter adapter = new HistoryPaidAdapter(pay, new ArrayList<>(Collections.singletonList(due)));
        // rv is only the parent for the new holder's layout; view type 0.
        HistoryPaidAdapter.HistoryPaidHolder h = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.mTuifei).performClick();
        sure("确定进行退费操作？");
        waitFor("refused", () -> "该项目未在线缴费，不能退费".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", str(fee("JF20260301002"), "payState"));
    }

    @Test
    public void deleteARecordAndOpenTheInvoiceOfAPaidOne() throws Exception {
        Activity pay = openMyPayment();
        waitFor("fees", () -> rows(pay, AlreadyPaidFragment.class).size() == 6);
        holder(pay, AlreadyPaidFragment.class, 0).findViewById(R.id.mInvoice).performClick();
        Activity invoice = d.follow(pay, ElectronicInvoiceActivity.class);
        // The invoice screen logs the receipt under this tag; the first log entry is checked.
        waitFor("receipt", () -> !ShadowLog.getLogsForTag("发票====").isEmpty());
        String receipt = ShadowLog.getLogsForTag("发票====").get(0).msg;
        assertTrue(receipt, receipt.contains("\"rspCode\":100") && receipt.contains("EJF20260220003") && receipt.contains("260.00"));
        // The invoice screen gets the paid row's order date as an extra.
        assertTrue(invoice.getIntent().getStringExtra("orderDate").equals("202602201015"));

        // Deleting the second paid row leaves five rows with the first one unchanged, and the
        // server marks that fee with a deleted key.
        holder(pay, AlreadyPaidFragment.class, 1).findViewById(R.id.mDelete).performClick();
        sure("确定删除此条记录吗？");
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("list refreshed", () -> rows(pay, AlreadyPaidFragment.class).size() == 5);
        assertTrue(rows(pay, AlreadyPaidFragment.class).get(0).contains("JF20260220003"));
        assertTrue(fee("JF20260220004").has("deleted"));
    }

    @Test
    public void insurancePageLoadsTheFeeAndItsResultSaysUnpaid() throws Exception {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Intent intent = new Intent(app(), MedicalInsurancePayActivity.class).putExtra("orderNo", "JF20260301001")
                .putExtra("deliveType", "01").putExtra("addressFlow", "");
        Activity page = d.launch(MedicalInsurancePayActivity.class, intent);
        String url = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
        // The page URL carries patientFlow, payBizType 02, bizFlow set to the order number,
        // deliveType and an empty addressFlow.
        assertEquals(d.server.url() + "/internet_weixin/ec/pay?patientFlow=pf-01&payBizType=02&bizFlow=JF20260301001&deliveType=01&addressFlow=", url);
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("心脏彩超 ￥180.00") && html.contains("张明") && html.contains("待支付"));
        // 完成 asks ec/getBizPayResult; for an unpaid order the screen shows a dialog asking whether
        // to leave.
        click(page.getWindow().getDecorView(), "完成");
        waitFor("result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(d.server.requests.contains("ec/getBizPayResult"));
        assertEquals("订单尚未完成支付，是否继续退出", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // 已缴的单：回到首页的我的
        Activity paid = d.launch(MedicalInsurancePayActivity.class, new Intent(app(), MedicalInsurancePayActivity.class).putExtra("orderNo", "JF20260220003"));
        click(paid.getWindow().getDecorView(), "完成");
        assertTrue(d.follow(paid, MainActivity.class) instanceof MainActivity);
    }

    /** The hospital pay screen for a registration of 张明 (sch-05, seg-1) with these charges, as RegistrationSubmitActivity opens it. */
    private Activity choseHosPay(String charges) {
        Bundle b = new Bundle();
        for (String[] kv : new String[][]{{"payType", "3"}, {"schCode", "sch-05"}, {"charges", charges}, {"segFlow", "seg-1"}, {"hosCode", "10001"},
                {"idCardNumber", "64010419900101123X"}, {"phone", AppDriver.PHONE}, {"userName", "张明"}, {"hosDisCode", "01"},
                {"startTime", "08:00"}, {"endTime", "08:30"}}) {
            b.putString(kv[0], kv[1]);
        }
        // Launched with the bundle as extras; payType "3" is this screen's hospital registration
        // fee.
        return d.launch(ChoseHosPayMethodActivity.class, new Intent(app(), ChoseHosPayMethodActivity.class).putExtras(b));
    }

    @Test
    public void hospitalPayScreenRefusesUnionPayAndWeChatEndsUnpaid() throws Exception {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Activity chose = choseHosPay("30.00");
        // Charges of 30.00 show as "￥30.0" and are signed as "30.0", while 12.35 in the next test
        // keeps both decimals.
        assertTrue(shows(chose, "￥30.0") && shows(chose, "挂号费"));
        clickItem(chose, "银联支付");
        click(chose.getWindow().getDecorView(), "确认支付");
        // This method is refused on the screen and no sign request is sent.
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        assertFalse(d.server.requests.contains("pay/getPaySign"));

        clickItem(chose, "微信");
        click(chose.getWindow().getDecorView(), "确认支付");
        waitFor("sign", () -> d.server.requests.contains("pay/getPaySign"));
        idle(Duration.ofMillis(500));
        JsonObject trade = lastTrade();
        assertEquals("03", str(trade, "payMethod"));
        assertEquals("2", str(trade, "payReqType"));
        assertEquals("30.0", str(trade, "price"));
        assertEquals("0", str(trade, "transStatus"));
        assertFalse(chose.isFinishing());
        assertFalse(d.server.requests.contains("reservation/createReservation"));
    }

    @Test
    public void hospitalPayScreenSignsTheFeeWithItsCents() throws Exception {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Activity chose = choseHosPay("12.35");
        assertTrue(shows(chose, "￥12.35"));
        clickItem(chose, "微信");
        click(chose.getWindow().getDecorView(), "确认支付");
        waitFor("sign", () -> d.server.requests.contains("pay/getPaySign"));
        idle(Duration.ofMillis(500));
        assertEquals("12.35", str(lastTrade(), "price"));
    }

    @Test
    public void inpatientAndShippingPresentersHandTheServersAnswersToTheirViews() throws Exception {
        // One Seen serves every presenter; each await takes one answer and clears it for the next
        // call.
        Seen seen = new Seen();
        InHosPresenter stays = new InHosPresenter();
        stays.attachView(seen);
        stays.getInHosDetailData("0012345", "1");
        InHosBean inHos = (InHosBean) seen.await();
        // Two stays come back; the second one's balance and ward are checked.
        assertEquals(2, inHos.getRecord().size());
        assertEquals("483.60", inHos.getRecord().get(1).getBalance());
        assertEquals("心内二病区", inHos.getRecord().get(1).getWardName());
        // An unknown number comes back through onError with the server's message.
        stays.getInHosDetailData("9999999", "1");
        assertEquals("error 没有该住院记录", seen.await());

        InHosDetailPresenter daily = new InHosDetailPresenter();
        daily.attachView(seen);
        daily.requestInHosDetailData("10001", "宁夏互联网医院", "pf-01", "2");
        assertEquals(100, ((InHosDetailBean) seen.await()).getRspCode());
        daily.requestInHosDetailData("10001", "宁夏互联网医院", "pf-01", "9");
        assertEquals("error 没有该次住院的费用清单", seen.await());

        QueryAccessMoneyPresenter prepay = new QueryAccessMoneyPresenter();
        prepay.attachView(seen);
        prepay.requestAccessMoney("64010419900101123X", "1", "10001");
        QueryAccessMoneyBean money = (QueryAccessMoneyBean) seen.await();
        assertEquals(2, money.getTotal());
        assertEquals(2, money.getRecord().size());

        GetHosPayRecordList records = new GetHosPayRecordList();
        records.attachView(seen);
        records.GetHosPayRecordList("10001", "64010419900101123X", "pf-01");
        assertEquals(100, ((HosPayRecordListBean) seen.await()).getRspCode());
        GetHospayDetail detail = new GetHospayDetail();
        detail.attachView(seen);
        detail.getHospayDetail("10001", "64010419900101123X", "202602150930", "1", "1", "HP202602150001");
        assertEquals(100, ((GetHosPayDetailBean) seen.await()).getRspCode());
        detail.getHospayDetail("10001", "64010419900101123X", "202602150930", "2", "5", "HP202602150001");
        assertEquals("error 没有该缴费记录", seen.await());
        // Each of the five routes the presenters use must have been requested.
        assertTrue(d.server.requests.containsAll(Arrays.asList("pay/getMzZy", "pay/getMzZyDailyList", "pay/getPayOrderList",
                "pay/getHosPayRecordList", "pay/getHosPayDetail")));

        // 是否有收货地址：本人的地址，默认的在前
        ChosePayMethodPresenter shipping = new ChosePayMethodPresenter();
        shipping.attachView(seen);
        // The user's own addresses, the default one first, so its flow is at index 0.
        shipping.getShippingAddress("64010419900101123X");
        assertEquals("addr-01", ((ChosePayMethodBean) seen.await()).getRecord().get(0).getAddressFlow());

        // 每日清单的明细行由 InHosItemRecyclerAdapter 显示
        String body = new OkHttpClient().newCall(new Request.Builder().url(d.server.url() + "/internet_visualized/pay/getMzZyDailyList")
                .post(new FormBody.Builder().add("requestStr", "{\"hosCode\":\"10001\",\"patientflow\":\"pf-01\",\"admissTimes\":\"2\"}").build())
                .build()).execute().body().string();
        // The daily list answer is parsed into DailyAnswer, and its first fee category gives the
        // item rows.
        NewInHoslBean drugs = GsonUtils.fromJson(body, DailyAnswer.class).record.get(0);
        // A RecyclerView with a layout manager is only the parent for the new holder.
        RecyclerView rv = new RecyclerView(app());
        rv.setLayoutManager(new LinearLayoutManager(app()));
        InHosItemRecyclerAdapter items = new InHosItemRecyclerAdapter(app(), drugs.getRecord());
        assertEquals(2, items.getItemCount());
        InHosItemRecyclerAdapter.InHosItemRecyclerHolder h = items.createViewHolder(rv, 0);
        items.bindViewHolder(h, 0);
        // Name, amount and fee of the first item, joined by spaces.
        assertEquals("阿司匹林肠溶片 30片 14.40", h.mChargeName.getText() + " " + h.mChargeAmount.getText() + " " + h.mChargeFee.getText());
    }

    /** pay/getMzZyDailyList 的应答：各费用类别（NewInHoslBean）的列表 */
    private static class DailyAnswer {
        /**
         * Gson fills this field from the answer's "record" array by name.
         */
        List<NewInHoslBean> record;
    }

    /** A view for the inpatient presenters: keeps what each hands it. */
    private static class Seen implements InHosView<Object>, InHosDetailView<Object>, QueryAccessMoneyView<Object>,
            GetHosPayRecordListView<Object>, GetHospayDetailView<Object>, ChosePayMethodView<Object> {
        /**
         * One slot: an answer that arrives before await has taken the previous one replaces it.
         */
        private Object got;

        /**
         * Polls until an answer is set, then clears the slot so the next await waits for a new
         * one.
         */
        Object await() {
            waitFor("the view's answer", () -> got != null);
            Object o = got;
            got = null;
            return o;
        }

        @Override public void requestInHosDetail(Object o) { got = o; }
        @Override public void requestInHosDetailData(Object o) { got = o; }
        @Override public void queryAccessMoney(Object o) { got = o; }
        @Override public void Success(Object o) { got = o; }
        @Override public void getDate(Object o) { got = o; }
        /**
         * Errors are kept as "error " plus the message, so a test can compare them as strings.
         */
        @Override public void onError(String error) { got = "error " + error; }
        @Override public void onLoad() { }
        @Override public void onDisMiss() { }
        @Override public void onEmpty() { }
        /**
         * The application context.
         */
        @Override public android.content.Context getContext() { return app(); }
    }

    /** The shown yes/no dialog with this question: 确定. */
    private static void sure(String question) {
        // The latest dialog must contain the question; rl_login_sure is its confirm button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(screenOf(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(R.id.rl_login_sure).performClick();
        idle(Duration.ZERO);
    }

    private static String screenOf(View v) {
        return allTexts(v, new StringBuilder()).toString();
    }

    private static View holder(Activity pay, Class<?> page, int i) {
        RecyclerView rv = list(pay, page);
        // Scrolled into place and laid out so that findViewHolderForAdapterPosition finds a holder
        // for position i.
        rv.scrollToPosition(i);
        idle(Duration.ZERO);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private Activity openMyPayment() {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        // Opens the payment entry through its item click, then waits for the payment activity.
        clickItem(main, "我要缴费");
        Activity pay = d.follow(main, MyPaymentActivity.class);
        assertTrue(pay instanceof MyPaymentActivity);
        return pay;
    }

    /**
     * After 确认支付 on the BOC method: the bank page opens with the order the platform signed; the test marks the trade
     * paid when asked (paid amount given), then the page returns to the merchant's address as the bank does.
     */
    private JsonObject payAtBank(Activity chose, String unpaidPrice) throws Exception {
        Activity boc = d.follow(chose, BocPayActivity.class);
        assertTrue(boc instanceof BocPayActivity);
        JsonObject trade = lastTrade();
        WebView web = boc.findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The bank page URL starts with the portal path and the signed order id, followed by
        // orderAmount.
        assertTrue(url, url.startsWith(d.server.url() + "/PGWPortal/B2CMobileRecvOrder.do?orderNo=" + str(trade, "orderId") + "&orderAmount="));
        if (unpaidPrice == null) {
            trade.addProperty("transStatus", "1");
        } else {
            // The amount must appear with "&" on both sides, so it is not the URL's last
            // parameter.
            assertTrue(url.contains("&orderAmount=" + unpaidPrice + "&"));
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Urls.BOC_H5_CALLBACK + "?orderNo=" + str(trade, "orderId"));
        // The callback closes the bank screen at once; the pay screen closes after the payment is
        // confirmed through mz/confirmPayFee.
        assertTrue(boc.isFinishing());
        waitFor("confirm", chose::isFinishing);
        d.destroyFinished();
        assertTrue(d.server.requests.contains("mz/confirmPayFee"));
        return trade;
    }

    private JsonObject fee(String ledgerNo) throws Exception {
        // get() throws NoSuchElementException if no fee has this ledger number.
        return table("payFees").stream().filter(f -> ledgerNo.equals(str(f, "ledgerNo"))).findFirst().get();
    }

    private JsonObject lastTrade() throws Exception {
        List<JsonObject> trades = table("payTrades");
        // The latest trade is the table's last element, so the table must not be empty.
        return trades.get(trades.size() - 1);
    }

    /** 测试伸进平台的表（只在测试里这样做：记订单已付、看数据） */
    private List<JsonObject> table(String name) {
        return d.table(name);
    }

    private static String str(JsonObject o, String key) {
        // A missing key reads as an empty string, so comparisons never meet a null.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** From the due list, row i: 去缴费, online, 确定: the pay screen it opens. */
    private Activity choosePay(Activity pay, int i) {
        View row = list(pay, GenerationPaymentFragment.class).findViewHolderForAdapterPosition(i).itemView;
        row.findViewById(R.id.mGoPay).performClick();
        // Confirms the method dialog with its preset choice, which leads to the online pay screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm).performClick();
        idle(Duration.ZERO);
        return d.follow(pay, ChosePayMethodActivity.class);
    }

    private static RecyclerView list(Activity pay, Class<?> page) {
        // Finds the fragment of the given class and returns its lv_type RecyclerView; fails with
        // the class name if the fragment is absent.
        for (Fragment f : ((FragmentActivity) pay).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_type);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Each row's texts, bound afresh from the list's adapter (rows below the screen included). */
    private static List<String> rows(Activity pay, Class<?> page) {
        RecyclerView rv = list(pay, page);
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder of the item's own view type, bound to position i, so rows that were
            // never laid out are read too.
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            // trim drops the trailing space allTexts adds after the last text.
            out.add(allTexts(h.itemView, new StringBuilder()).toString().trim());
        }
        return out;
    }

    private static StringBuilder allTexts(View v, StringBuilder out) {
        // Only visible TextViews with text are added, each followed by a space.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(' ');
        }
        // A view that is not VISIBLE stops the walk, so nothing inside a hidden group is read.
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            allTexts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the row of a list or grid (AdapterView) that shows this text, as its item click. */
    private static void clickItem(Activity a, String text) {
        View v = AppDriver.shownText(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        // Walks up from the text view to the AdapterView's direct child, which is the item view
        // performItemClick expects.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // The position comes from the list; 0 is passed as the item id.
        list.performItemClick(v, list.getPositionForView(v), 0);
        idle(Duration.ZERO);
    }
}
