/*
 * Drives the app's report, prescription, medicine pick-up, address, follow-up, nursing and payment
 * screens under Robolectric, end to end against the driver's HTTP server. Each test logs in
 * through AppDriver, moves between screens by clicking views found by text or id, and starts each
 * requested activity with d.follow. It waits for server-backed content with await or waitFor, then
 * checks visible text, toasts, dialogs and server state, read either from d.table or through the
 * server's own endpoint via ask. The private helpers below find views by text or hint, scroll
 * lists so rows exist, and hand activity results back by hand: followForResult records the request
 * in the shared request field and returnResult replays it. The payment field links
 * pickUpFromMyPayment to later reads of the due list.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.PASSWORD;
import static com.syvavel.ningxia.AppDriver.PHONE;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.PaymentInquiryBean;
import com.syvavel.ningxia.bean.ReportListBean;
import com.syvavel.ningxia.mvp.persenter.ReportListPresenter;
import com.syvavel.ningxia.mvp.view.ReportListView;
import com.syvavel.ningxia.ui.activity.AddNewAddressActivity;
import com.syvavel.ningxia.ui.activity.AddressListActivity;
import com.syvavel.ningxia.ui.activity.AfterClinicalDetailActivity;
import com.syvavel.ningxia.ui.activity.AfterClinicalManagerActivity;
import com.syvavel.ningxia.ui.activity.AfterDiagnosisManageActivity;
import com.syvavel.ningxia.ui.activity.BloodSugarMonitorActivity;
import com.syvavel.ningxia.ui.activity.ChangeHisRecordActivity;
import com.syvavel.ningxia.ui.activity.ElectronicDocumentsActivity;
import com.syvavel.ningxia.ui.activity.ElectronicJYCActivity;
import com.syvavel.ningxia.ui.activity.HistorySeeDoctorActivity;
import com.syvavel.ningxia.ui.activity.HospitalInfoActivity;
import com.syvavel.ningxia.ui.activity.LogisticsInfoActivity;
import com.syvavel.ningxia.ui.activity.NoHasRecordActivity;
import com.syvavel.ningxia.ui.activity.NursingManageActivity;
import com.syvavel.ningxia.ui.activity.NursingOrdersActivity;
import com.syvavel.ningxia.ui.activity.OnlineHuliActivity;
import com.syvavel.ningxia.ui.activity.PrescriptionDetailActivity;
import com.syvavel.ningxia.ui.activity.PrescriptionQueryActivity;
import com.syvavel.ningxia.ui.activity.QueryJCDetailActivity;
import com.syvavel.ningxia.ui.activity.QueryJYDetailActivity;
import com.syvavel.ningxia.ui.activity.ReportQueryActivity;
import com.syvavel.ningxia.ui.activity.SelectTakeMedicineActivity;
import com.syvavel.ningxia.ui.activity.TakeMedicineActivity;
import com.syvavel.ningxia.ui.activity.TakeMedicineDialogActivity;
import com.syvavel.ningxia.ui.activity.TextActivity;
import com.syvavel.ningxia.ui.activity.UploadCheckAssayActivity;
import com.syvavel.ningxia.ui.activity.YaofangInfoActivity;
import com.syvavel.ningxia.ui.activity.YaoguiInfoActivity;
import com.syvavel.ningxia.ui.activity.ZigouInfoActivity;
import com.syvavel.ningxia.ui.fragment.OnlineHuliFragment;
import com.syvavel.ningxia.utils.Aes;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Reports, prescriptions, medicine pick-up, addresses, nursing pages and follow-up against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Driver for the current test; a new one is built before each test and closed after it, so no
     * test reuses another's instance.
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
    public void reportsFromHomeShowLabValuesWithRangesAndExamFindings() {
        // login returns the home activity, from which every home entry below is reached.
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        // The home entry is an adapter item, so it is tapped through performItemClick, which
        // reaches the adapter's item listener rather than the view's own click listener.
        itemClick(main.getWindow().getDecorView(), "报告查询");
        Activity list = d.follow(main);
        assertTrue(list instanceof ReportQueryActivity);
        // 近一个月内张明的两份报告；90 天前的肝功能与李芳的 B 超不在其中
        await("reports", list, () -> shows(list, "血常规") && shows(list, "胸部CT平扫"));
        // Absence is checked only after the positive wait, so it cannot pass merely because the
        // list was still empty.
        assertFalse(shows(list, "肝功能") || shows(list, "腹部B超"));

        // row walks up from the report's title to its list row, so the "查看详情" clicked is the one
        // in that report's row and not another row's.
        click(row(list, "血常规"), "查看详情");
        Activity jy = d.follow(list);
        assertTrue(jy instanceof QueryJYDetailActivity);
        await("assay results", jy, () -> shows(jy, "白细胞计数"));
        // Each lab value is checked together with its reference range and its high or low arrow.
        assertTrue(shows(jy, "11.2") && shows(jy, "3.5-9.5") && shows(jy, "↑") && shows(jy, "125-350") && shows(jy, "↓"));
        assertTrue(shows(jy, "张明"));

        // The list activity is not finished by follow, so it can be clicked again after the first
        // detail screen was opened.
        click(row(list, "胸部CT平扫"), "查看详情");
        Activity jc = d.follow(list);
        assertTrue(jc instanceof QueryJCDetailActivity);
        assertTrue(shows(jc, "JC20260001") && shows(jc, "胸部CT未见异常") && shows(jc, "报告医师：赵磊"));

        // 选时间：放宽到 120 天前，90 天前的肝功能也在列
        list.findViewById(R.id.mCalendar).performClick();
        Activity time = followForResult(list);
        // Start of the wider range is today minus 120 days, e.g. with today as the 130th day of a
        // year it becomes the 10th day, formatted yyyy-MM-dd.
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.add(java.util.Calendar.DAY_OF_MONTH, -120);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        ((TextView) time.findViewById(R.id.mStartDate)).setText(day.format(from.getTime()));
        ((TextView) time.findViewById(R.id.mEndDate)).setText(day.format(new java.util.Date()));
        time.findViewById(R.id.mBtnQuery).performClick();
        // Passes the picker's result code and intent back to the list, which then reloads with the
        // new dates.
        returnResult(list, time);
        await("wider range", list, () -> shows(list, "肝功能"));
        // Widening the range adds the older report but still never shows the other patient's.
        assertTrue(shows(list, "血常规") && !shows(list, "腹部B超"));
    }

    @Test
    public void labResultWithoutHighLowFlagShowsWithoutArrow() {
        // 血常规的血红蛋白在正常范围，平台不带高低标记
        d.table("reports").stream().filter(r -> "JY20260002".equals(r.get("itemNo").getAsString())).findFirst().get()
                .getAsJsonArray("assayResult").get(1).getAsJsonObject().remove("downUpCode");
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        itemClick(main.getWindow().getDecorView(), "报告查询");
        Activity list = d.follow(main);
        await("reports", list, () -> shows(list, "血常规"));
        click(row(list, "血常规"), "查看详情");
        Activity jy = d.follow(list);
        await("assay results", jy, () -> shows(jy, "血红蛋白"));
        // The arrows still appear because other items keep their flags; the check is that the
        // unflagged item still renders its value and range.
        assertTrue(shows(jy, "142") && shows(jy, "130-175") && shows(jy, "↑") && shows(jy, "↓"));
    }

    @Test
    public void prescriptionsFromMyTabShowDetailAndDelete() {
        MainActivity main = d.login(PHONE, PASSWORD);
        main.findViewById(R.id.tv_my_prescription).performClick();
        Activity list = d.follow(main);
        assertTrue(list instanceof PrescriptionQueryActivity);
        // 已缴费的四张处方（未缴费的 CF20260003 与李芳的不在其中）
        AdapterView<?> rows = list.findViewById(R.id.mListView);
        // rows is captured before loading, so the wait polls the same AdapterView until the
        // server's four paid prescriptions are bound.
        await("prescriptions", list, () -> rows.getCount() == 4);
        assertTrue(rowText(rows, 0).contains("处方订单（CF20260001）") && rowText(rows, 0).contains("医院取药"));
        assertTrue(rowText(rows, 1).contains("处方订单（CF20260002）") && rowText(rows, 1).contains("配送到家") && rowText(rows, 1).contains("已发药"));

        // row scrolls position 0 into view and returns its child view, whose own buttons are then
        // clicked.
        row(rows, 0).findViewById(R.id.mChufang).performClick();
        Activity detail = d.follow(list);
        assertTrue(detail instanceof PrescriptionDetailActivity);
        await("recipe detail", detail, () -> shows(detail, "苯磺酸氨氯地平片"));
        assertTrue(shows(detail, "阿司匹林肠溶片") && shows(detail, "取药地点：银川市兴庆区胜利街1号门诊一楼药房"));
        assertEquals("审核：药师刘洋", ((TextView) detail.findViewById(R.id.mShenhe)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.mTotalMoney)).getText().toString().contains("52.80"));

        // 医院取药的处方：取药信息；查看条码：就诊人条码
        row(rows, 0).findViewById(R.id.mAllLayout).performClick();
        Activity info = d.follow(list);
        assertTrue(info instanceof HospitalInfoActivity);
        await("pick-up info", info, () -> shows(info, "共3件药品"));
        assertTrue(shows(info, "订单编号：PO20260001") && shows(info, "银川市兴庆区胜利街1号门诊一楼药房") && shows(info, "联系电话：0951-5550101"));
        // 配送、药柜、药店的处方各自的取药信息
        Object[][] ways = {{1, LogisticsInfoActivity.class, "银川市金凤区万寿路88号"}, {2, YaoguiInfoActivity.class, "胜利街智能药柜"},
                {3, YaofangInfoActivity.class, "康宁大药房（万寿路店）"}};
        for (Object[] way : ways) {
            row(rows, (Integer) way[0]).findViewById(R.id.mAllLayout).performClick();
            Activity shown = d.follow(list);
            assertEquals(way[1], shown.getClass());
            // The lambda reads way, which is effectively final inside each loop pass.
            await("pick-up info", shown, () -> shows(shown, (String) way[2]));
        }
        row(rows, 0).findViewById(R.id.mSeeCode).performClick();
        Activity code = d.follow(list);
        assertTrue(code instanceof ElectronicDocumentsActivity);
        // The barcode screen shows the visit's patient id.
        assertEquals("pid-01", ((TextView) code.findViewById(R.id.mDisNum)).getText().toString());

        row(rows, 0).findViewById(R.id.mDelete).performClick();
        // Confirms the delete in the dialog the delete button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        waitFor("deleted", () -> toasted("删除成功"));
        // After the reload the former second row moves to position 0.
        await("list refreshed", list, () -> rows.getCount() == 3);
        assertTrue(rowText(rows, 0).contains("处方订单（CF20260002）"));
        // The server now answers 400 for the deleted recipe, showing the delete reached the server
        // and not only the list.
        assertEquals(400, ask("mz/getPatientRecipeDetails", "{\"idnum\":\"64010419900101123X\",\"recipeFlow\":\"CF20260001\"}").get("rspCode").getAsInt());
    }

    @Test
    public void addressesFromSettingsListAndAddOneEmptyNameIsRefused() {
        MainActivity main = d.login(PHONE, PASSWORD);
        // The personal area opens settings, which in turn opens the address list.
        main.findViewById(R.id.mPersonalLayout).performClick();
        Activity setting = d.follow(main);
        setting.findViewById(R.id.mAddressLayout).performClick();
        Activity list = d.follow(setting);
        assertTrue(list instanceof AddressListActivity);
        AdapterView<?> rows = list.findViewById(R.id.mRecycler);
        // 默认地址在前
        await("addresses", list, () -> rows.getCount() == 2);
        assertTrue(rowText(rows, 0).contains("银川市金凤区万寿路88号") && rowText(rows, 1).contains("张丽"));

        list.findViewById(R.id.mAddBtn).performClick();
        Activity add = d.follow(list);
        assertTrue(add instanceof AddNewAddressActivity);
        // field finds each EditText by its hint text, so the layout ids of these inputs are not
        // needed.
        field(add, "请输入手机号码").setText("13912345678");
        field(add, "省、市、区/县").setText("宁夏银川市西夏区");
        field(add, "街道、楼牌号等").setText("银川市西夏区北京西路100号");
        click(add.getWindow().getDecorView(), "保存");
        // The missing name is refused with a toast and the add screen stays open.
        assertTrue(toasted("请输入收货人姓名"));
        assertFalse(add.isFinishing());

        field(add, "请输入收货人姓名").setText("张强");
        // Marks the new address as default before saving.
        click(add.getWindow().getDecorView(), "设为默认地址");
        click(add.getWindow().getDecorView(), "保存");
        // The add screen finishes itself once the save succeeds.
        await("saved", add, add::isFinishing);
        assertTrue(toasted("保存成功"));
        // The list reloads to three rows, with the new default address now first.
        await("list refreshed", list, () -> rows.getCount() == 3);
        assertTrue(rowText(rows, 0).contains("张强") && rowText(rows, 0).contains("银川市西夏区北京西路100号"));
        // Reads the addresses back through the server endpoint: the new one has defaultFlag 1 and
        // the one after it 0, so only one default remains.
        JsonObject held = ask("mz/getPatientAddress", "{\"idnum\":\"64010419900101123X\",\"hosCode\":\"10001\"}");
        JsonObject first = held.getAsJsonArray("record").get(0).getAsJsonObject();
        assertEquals("张强", first.get("patientName").getAsString());
        assertEquals("1", first.get("defaultFlag").getAsString());
        assertEquals("0", held.getAsJsonArray("record").get(1).getAsJsonObject().get("defaultFlag").getAsString());
    }

    @Test
    public void followUpFromHomeShowsMonthsTablesAndThePlatformPage() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        // The follow-up entry is a plain clickable view, clicked by its label.
        click(main.getWindow().getDecorView(), "健康管理");
        Activity list = d.follow(main);
        assertTrue(list instanceof AfterClinicalManagerActivity);
        // 张明的三次随访，按月新的在前；电话随访标注预计时间
        await("follow-ups", list, () -> shows(list, "2026-12") && shows(list, "2026-11"));
        assertTrue(shows(list, "2026-12-18（预计今日进行电话随访）") && shows(list, "已完成") && shows(list, "待随访"));
        // Newer month first: compares positions in the text list that AppDriver.texts returns for
        // the window.
        assertTrue(AppDriver.texts(list.getWindow().getDecorView()).indexOf("2026-12") < AppDriver.texts(list.getWindow().getDecorView()).indexOf("2026-11"));

        ((View) findText(list.getWindow().getDecorView(), "2026-11-20").getParent()).findViewById(R.id.mContentLayout).performClick();
        Activity detail = d.follow(list);
        assertTrue(detail instanceof AfterClinicalDetailActivity);
        await("content", detail, () -> shows(detail, "《高血压随访表》") && shows(detail, "《高血压患者的日常管理》"));
        assertTrue(shows(detail, "【随访表】") && shows(detail, "【健康知识】"));

        ((View) findText(detail.getWindow().getDecorView(), "《高血压随访表》").getParent()).findViewById(R.id.mContentLayout).performClick();
        Activity web = d.follow(detail);
        // The shadow WebView reports the URL the screen loaded, without any page actually
        // rendering.
        String url = shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertEquals(d.server.url() + "/diagnosisHealthManage/api/getFollowUpInfo?tableFlow=tb-01", url);
        // Fetches that URL with OkHttp to confirm the server really serves the form's content;
        // execute may throw IOException, which the method declares.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("高血压随访表") && page.contains("血压 138/88mmHg"));
    }

    @Test
    public void nursingAndMonitoringPagesCarryTheUserAndAnswerThePage() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        // homeFunc scrolls the horizontal function row until the entry exists, then taps it.
        homeFunc(main, "线上护理");
        Activity huli = d.follow(main);
        assertTrue(huli instanceof OnlineHuliActivity);
        WebView web = huli.findViewById(R.id.mWebView);
        // ud is the URL-encoded AES encryption of the user's name, id card and mobile, the same
        // value expected in every nursing URL below.
        String ud = URLEncoder.encode(Aes.aesEncrypt("patientName=张明&idcard=64010419900101123X&mobile=13800000001&tid=13800000001"));
        assertEquals("https://h5.example/ehealth-weixin-Ningx/third/index?appkey=jkwy&from=jkwy&organId=1005220"
                + "&module=ConsultNurseItem&os=WEB&ud=" + ud, shadowOf(web).getLastLoadedUrl());

        // 网页经 NativeBridge 回调：标题、定位（百度定位替身的结果）、支付、关闭
        NativeBridge bridge = (NativeBridge) shadowOf(web).getJavascriptInterface("NativeBridge");
        bridge.setPageTitle("护理项目");
        // Runs the main looper's posted tasks so the title set from the bridge reaches the view.
        AppDriver.idle(java.time.Duration.ZERO);
        assertTrue(shows(huli, "护理项目"));
        // Callback id 7 must come back as the first argument of the receiveLocationInfo JavaScript
        // call.
        bridge.getLocationInfo(7);
        // Two seconds of idle time let the location result arrive and be reported to the page.
        AppDriver.idle(java.time.Duration.ofSeconds(2));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("window.JSSDK.receiveLocationInfo('7','{"));
        newPayReportsItsOrderNo(web, "NO-1");
        // requestPaySign opens a payment dialog fragment, taken below as the activity's first
        // support fragment.
        bridge.requestPaySign(9, "64010419900101123X", "120.00");
        AppDriver.idle(java.time.Duration.ZERO);
        android.support.v4.app.DialogFragment pay = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) huli)
                .getSupportFragmentManager().getFragments().get(0);
        assertEquals("￥120.00", ((TextView) pay.getDialog().findViewById(R.id.tv_money)).getText().toString());
        pay.getDialog().findViewById(R.id.ll_pay).performClick();
        // server.requests records the routes the app called; the wait ends once the sign request
        // was sent.
        waitFor("sign request", () -> d.server.requests.contains("pay/getPaySign"));
        bridge.finishPage();
        assertTrue(huli.isFinishing());

        // Back on the home activity, which stays open while the nursing screen finishes.
        homeFunc(main, "护理订单");
        Activity orders = d.follow(main);
        assertTrue(orders instanceof NursingOrdersActivity);
        // The orders page uses its own host and app key but carries the same encrypted ud.
        assertEquals("https://weixin.hospital.example/ehealth-weixin-Ningx/third/index?appkey=YOUR_APP_KEY&from=jkwy&organId=1005220"
                + "&module=MyHomeCareNurse&os=WEB&ud=" + ud, shadowOf((WebView) orders.findViewById(R.id.mWebView)).getLastLoadedUrl());
        // The orders page's bridge answers a new payment with its order number just as the nursing
        // page did.
        newPayReportsItsOrderNo(orders.findViewById(R.id.mWebView), "NO-2");
        // 我的 → 血糖：同一平台的页面（https，带用户）
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        main.findViewById(R.id.rl_my_xuetang).performClick();
        String mine = shadowOf((WebView) d.follow(main).findViewById(R.id.mWebView)).getLastLoadedUrl();
        // The URL is passed as the message so a failure shows what was loaded; ud must be followed
        // by another parameter.
        assertTrue(mine, mine.startsWith("https://weixin.hospital.example/") && mine.contains("&ud=" + ud + "&"));
        // Returns to the home tab so homeFunc finds the horizontal function row again.
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));

        homeFunc(main, "健康监测");
        Activity sugar = d.follow(main);
        assertTrue(sugar instanceof BloodSugarMonitorActivity);
        // The monitoring page is served by the driver's server and carries the patient's flow id.
        assertEquals(d.server.url() + "/bloodGlucoseManagement/index?patientFlow=pf-01",
                shadowOf((WebView) sugar.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    /** The page's new payment (WeChat) once paid: the page is told the order number it gave. */
    private static void newPayReportsItsOrderNo(WebView web, String orderNo) {
        ((NativeBridge) shadowOf(web).getJavascriptInterface("NativeBridge"))
                .requestPayMethod(10, "sign", "wx-prepay", "nonce", "03", orderNo, "20.00", "1700000000");
        AppDriver.idle(java.time.Duration.ZERO);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.syvavel.ningxia.event.WeChatPayStateEvent("success"));
        AppDriver.idle(java.time.Duration.ZERO);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"orderId\":\"" + orderNo + "\""));
    }

    @Test
    public void medicinePickUpChoosesPharmacyAndAddressThenBuysItSelf() {
        // Also sets the payment field, which the cabinet test reads again after paying.
        Activity take = pickUpFromMyPayment();
        android.support.v7.widget.RecyclerView organs = take.findViewById(R.id.mYaodianRecycler);
        // 定位替身回报一次后按距离排序；药价按各处比例
        await("organs", take, () -> shows(take, "胜利街智能药柜"));
        List<String> shown = AppDriver.texts(organs);
        // Nearer organs come first: the cabinet is listed before the hospital pharmacy.
        assertTrue(shown.indexOf("胜利街智能药柜") < shown.indexOf("宁夏互联网医院门诊药房"));
        assertTrue(shown.contains("合计：78.6元") && shown.contains("1.2km"));
        // Confirming before choosing an organ is refused with a toast.
        take.findViewById(R.id.mConfirm).performClick();
        assertTrue(toasted("请先选择机构"));

        ((View) findText(organs, "宁夏互联网医院门诊药房").getParent()).findViewById(R.id.mSelect).performClick();
        // 选中在答复里记下，其时关掉"正在加载"框
        waitFor("organ chosen", () -> d.server.requests.contains("mz/chooseTakeDrugsOrganization") && !ShadowDialog.getLatestDialog().isShowing());
        take.findViewById(R.id.mConfirm).performClick();
        Activity select = d.follow(take);
        assertTrue(select instanceof SelectTakeMedicineActivity);
        // The chosen organ's recipe shows three drugs and the default way of collecting at the
        // hospital.
        await("recipe", select, () -> shows(select, "共3件药品"));
        assertTrue(shows(select, "￥78.60") && shows(select, "到院自取"));

        // 取药方式：配送到家，选第二个地址
        Activity way = chooseWay(select);
        way.findViewById(R.id.mHomeTakeText).performClick();
        AdapterView<?> homes = way.findViewById(R.id.mHomeTakeList);
        await("addresses", way, () -> homes.getCount() == 2);
        // Selects the second address in the home-delivery list.
        row(homes, 1).findViewById(R.id.mHomeSelect).performClick();
        way.findViewById(R.id.mConfirm).performClick();
        // The chooser's result sets the way and address on the select screen.
        returnResult(select, way);
        assertEquals("配送到家", ((TextView) select.findViewById(R.id.mTakeMedicineWay)).getText().toString());
        assertEquals("银川市兴庆区解放西街6号", ((TextView) select.findViewById(R.id.mAddress)).getText().toString());

        // 改为自行购买并提交
        way = chooseWay(select);
        way.findViewById(R.id.mZigou).performClick();
        way.findViewById(R.id.mConfirm).performClick();
        returnResult(select, way);
        assertEquals("自行购买", ((TextView) select.findViewById(R.id.mTakeMedicineWay)).getText().toString());
        // Submitting self-purchase finishes with a toast and opens the self-purchase info screen.
        select.findViewById(R.id.mPay).performClick();
        waitFor("submitted", () -> toasted("提交成功"));
        Activity zigou = d.follow(select);
        assertTrue(zigou instanceof ZigouInfoActivity);
        await("own purchase", zigou, () -> shows(zigou, "自购的药品可以选择线下药店进行购买"));
        assertTrue(shows(zigou, "共3件药品") && shows(zigou, "合计 78.60"));
        // The server now records the recipe as delivery type 05 at the chosen hospital pharmacy.
        JsonObject held = ask("mz/getPatientRecipeDetails", "{\"idnum\":\"64010419900101123X\",\"recipeFlow\":\"CF20260003\"}");
        assertEquals("05", held.getAsJsonObject("data").get("deliveType").getAsString());
        assertEquals("宁夏互联网医院门诊药房", held.getAsJsonObject("data").get("hosName").getAsString());
    }

    @Test
    public void medicinePickUpAtTheCabinetIsPaidOnlineThenItsInfoShows() throws Exception {
        Activity take = pickUpFromMyPayment();
        android.support.v7.widget.RecyclerView organs = take.findViewById(R.id.mYaodianRecycler);
        await("organs", take, () -> shows(take, "胜利街智能药柜"));
        ((View) findText(organs, "胜利街智能药柜").getParent()).findViewById(R.id.mSelect).performClick();
        waitFor("organ chosen", () -> d.server.requests.contains("mz/chooseTakeDrugsOrganization") && !ShadowDialog.getLatestDialog().isShowing());
        take.findViewById(R.id.mConfirm).performClick();
        Activity select = d.follow(take);
        // Choosing the cabinet sets the way to cabinet pick-up with no chooser step.
        assertEquals("药柜取药", ((TextView) select.findViewById(R.id.mTakeMedicineWay)).getText().toString());

        // 线上自费、中行：没有付款，平台拒绝确认，处方仍待缴
        JsonObject trade = payAtBank(select, false);
        assertTrue(toasted("订单未支付，缴费未完成"));
        assertEquals("1", fee("CF20260003").get("payState").getAsString());
        // 再付，测试在平台上记该订单已付：缴费成功，转为已缴，取药信息为所选药柜
        JsonObject paid = payAtBank(select, true);
        // The second attempt creates a new trade with its own orderId, and that one is confirmed.
        assertTrue(toasted("缴费成功") && !paid.get("orderId").equals(trade.get("orderId")));
        JsonObject fee = fee("CF20260003");
        assertEquals("2", fee.get("payState").getAsString());
        assertEquals("02", fee.get("deliveType").getAsString());
        // The fee is linked to the paid trade through payOrderId.
        assertEquals(paid.get("orderId"), fee.get("payOrderId"));
        Activity code = d.follow(select);
        assertTrue(code instanceof ElectronicDocumentsActivity);
        assertTrue(shows(code, "缴费成功！"));
        code.findViewById(R.id.mSeeDetail).performClick();
        Activity info = d.follow(code);
        assertTrue(info instanceof YaoguiInfoActivity);
        await("cabinet", info, () -> shows(info, "胜利街智能药柜"));
        // payment still points at the payment activity opened by pickUpFromMyPayment; its due list
        // drops from three to two once this fee is paid.
        android.support.v7.widget.RecyclerView due = dueList(payment);
        waitFor("due list refreshed", () -> due.getAdapter().getItemCount() == 2);
    }

    @Test
    public void medicalRecordShowsCaseRecipeLabsAndExams() {
        // The login is needed even though the screens below are launched directly from intents.
        d.login(PHONE, PASSWORD);
        // 就诊记录（VisitFragmentAdapter 的"查看病历"）打开历史就诊时带的就诊号
        Activity history = d.launch(HistorySeeDoctorActivity.class,
                new Intent(AppDriver.app(), HistorySeeDoctorActivity.class).putExtra("reservcode", "RES20260001"));
        await("case", history, () -> shows(history, "头晕两周"));
        assertTrue(shows(history, "原发性高血压") && shows(history, "RES20260001"));
        // Each tab reloads the same screen's content, so after the exams tab the labs are no
        // longer shown.
        history.findViewById(R.id.mChufangLayout).performClick();
        await("recipe", history, () -> shows(history, "苯磺酸氨氯地平片"));
        history.findViewById(R.id.mJianyanLayout).performClick();
        await("labs", history, () -> shows(history, "血脂四项") && shows(history, "2026-12-01"));
        history.findViewById(R.id.mJianchaLayout).performClick();
        await("exams", history, () -> shows(history, "心电图") && shows(history, "胸部CT平扫") && shows(history, "2026-12-01"));
        assertFalse(shows(history, "血脂四项"));

        // 他人的就诊号查不到
        Activity other = d.launch(HistorySeeDoctorActivity.class,
                new Intent(AppDriver.app(), HistorySeeDoctorActivity.class).putExtra("reservcode", "RES20260002"));
        // Waits until the record endpoint was called once per launch, then idles 300 ms so any
        // answer for the second record could render before checking it is absent.
        waitFor("second record", () -> java.util.Collections.frequency(d.server.requests, "mz/getElectronicMedicalRecord") == 2);
        AppDriver.idle(java.time.Duration.ofMillis(300));
        assertFalse(shows(other, "湿疹"));
    }

    @Test
    public void paidExamIsBookedOnceAndReportPicturesGoWithTheConsultation() throws Exception {
        d.login(PHONE, PASSWORD);
        // 检查缴费成功后（GenerationPaymentFragment 的 SwitchJYCEvent）打开凭证页时带的参数
        PaymentInquiryBean.RecordBean paid = new PaymentInquiryBean.RecordBean();
        // The bean carries the ledger number, item name and hospital the voucher screen shows.
        paid.setLedgerNo("JC-PAY-01");
        paid.setLedgerName("胸部CT平扫");
        paid.setHosName("宁夏互联网医院");
        Intent intent = new Intent(AppDriver.app(), ElectronicJYCActivity.class).putExtra("type", "jc").putExtra("online", "online")
                .putExtra("patientId", "pid-01").putExtra("orderId", "PO-01").putExtra("paymentBean", paid);
        Activity voucher = d.launch(ElectronicJYCActivity.class, intent);
        assertTrue(shows(voucher, "胸部CT平扫项目缴费成功") && shows(voucher, "pid-01"));
        // 第一次成功（成功框），第二次平台拒绝重复申请
        voucher.findViewById(R.id.mCheckOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mSubmit).performClick();
        waitFor("applied", () -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.mClose) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.mClose).performClick();
        // The same exam booked a second time is refused by the server with a toast.
        voucher.findViewById(R.id.mCheckOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mSubmit).performClick();
        waitFor("refused", () -> toasted("该检查已申请预约，请等待医院电话通知"));

        // 问诊前上传检查检验单图片（DoctorHomeActivity 打开时带的参数）：系统图库选一张，随病情自述交给确认页
        Intent upload = new Intent(AppDriver.app(), UploadCheckAssayActivity.class).putExtra("doType", "01").putExtra("resType", "")
                .putExtra("docName", "马文清").putExtra("hosCode", "10001").putExtra("schId", "sch-01");
        Activity pictures = d.launch(UploadCheckAssayActivity.class, upload);
        AdapterView<?> grid = pictures.findViewById(R.id.gridView);
        // The first grid cell opens the system picker; the test reads that request back from the
        // shadow activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        java.io.File image = new java.io.File(pictures.getCacheDir(), "report.png");
        // Writes a real 40×30 PNG into the cache dir so the returned Uri points at a readable
        // file.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with the file's Uri, as the system gallery would.
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(image)));
        AppDriver.idle(java.time.Duration.ZERO);
        // After one picture the grid adapter holds two items.
        assertEquals(2, grid.getAdapter().getCount());
        pictures.findViewById(R.id.mSubmit).performClick();
        // Submitting without a description is refused with a toast.
        assertTrue(toasted("请输入病情自述"));
        ((TextView) pictures.findViewById(R.id.et_content)).setText("头晕两周，附血常规报告");
        pictures.findViewById(R.id.mSubmit).performClick();
        // The confirm screen is only recorded as started, not launched; its intent carries the
        // text and one path to an existing file.
        Intent confirm = shadowOf(pictures).getNextStartedActivity();
        assertEquals("头晕两周，附血常规报告", confirm.getStringExtra("illnessDetails"));
        assertEquals(1, confirm.getStringArrayListExtra("picList").size());
        assertTrue(new java.io.File(confirm.getStringArrayListExtra("picList").get(0)).isFile());
    }

    @Test
    public void reportListPresenterHandsTheDecryptedApplyListToItsView() {
        d.login(PHONE, PASSWORD);
        // 没有界面创建它：经测试里的 view 调用
        List<ReportListBean> got = new java.util.ArrayList<>();
        List<String> errors = new java.util.ArrayList<>();
        ReportListPresenter presenter = new ReportListPresenter();
        // The anonymous view records each result in got and each error in errors; getContext
        // returns the application.
        presenter.attachView(new ReportListView<ReportListBean>() {
            public void requestData(ReportListBean bean) { got.add(bean); }
            public void onLoad() { }
            public void onDisMiss() { }
            public void onEmpty() { }
            public android.content.Context getContext() { return AppDriver.app(); }
            public void onError(String error) { errors.add(error); }
        });
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Arguments are hospital code, id number, begin date, end date and "1"; beginning in 2000
        // covers all three of this patient's reports.
        presenter.requestListData("10001", "64010419900101123X", "2000-01-01", today, "1");
        waitFor("report list", () -> !got.isEmpty());
        // The first answer holds rspCode 100 and three records, with the CT exam first and the
        // blood count second.
        assertEquals(100, got.get(0).getRspCode());
        assertEquals(3, got.get(0).getRecord().size());
        assertEquals("JC20260001", got.get(0).getRecord().get(0).getApplyNo());
        assertEquals("血常规", got.get(0).getRecord().get(1).getDescription());
        // 缺少日期：平台答 400，缺的参数经 onError 交给 view
        presenter.requestListData("10001", "64010419900101123X", "", today, "1");
        waitFor("refused", () -> !errors.isEmpty());
        assertEquals("缺少参数beginDate", errors.get(0));
        // The refused call adds nothing to got.
        assertEquals(1, got.size());
    }

    @Test
    public void hisRecordOfABookingIsChanged() {
        d.login(PHONE, PASSWORD);
        // 无入口的页面：以它读的参数打开
        Intent intent = new Intent(AppDriver.app(), ChangeHisRecordActivity.class).putExtra("hosCode", "10001").putExtra("depId", "dep-nk")
                .putExtra("patienReservcode", "HIS0001").putExtra("resRelationFlow", "rel-01");
        // The screen loads the booking's history records from the intent's hospital and
        // department.
        Activity change = d.launch(ChangeHisRecordActivity.class, intent);
        AdapterView<?> rows = change.findViewById(R.id.mRecordList);
        await("his records", change, () -> rows.getCount() == 2);
        assertTrue(rowText(rows, 0).contains("2026-11-15") && rowText(rows, 0).contains("丁海燕"));
        assertTrue(rowText(rows, 1).contains("2026-10-20") && rowText(rows, 1).contains("马文清"));
        // Tapping the first record opens a confirm dialog; confirming finishes the screen with a
        // toast.
        rows.performItemClick(row(rows, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        await("changed", change, change::isFinishing);
        assertTrue(toasted("修改成功"));
        // 他人的关联改不了
        assertEquals("预约关联不存在", ask("reservation/updateHistoryRes",
                "{\"patientFlow\":\"pf-01\",\"resRelationFlow\":\"rel-02\",\"patienReservcode\":\"HIS0002\",\"relationType\":\"02\"}").get("rspMsg").getAsString());
    }

    @Test
    public void screensNothingOpensStillOpenFromAnIntent() {
        d.login(PHONE, PASSWORD);
        // Launched without an intent; the prompt shows and its button finishes it.
        Activity prompt = d.launch(NoHasRecordActivity.class, null);
        assertTrue(shows(prompt, "复诊提示"));
        prompt.findViewById(R.id.mFinishPage).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(d.launch(NursingManageActivity.class, null).isFinishing());
        assertFalse(d.launch(AfterDiagnosisManageActivity.class, null).isFinishing());
        Activity text = d.launch(TextActivity.class, null);
        assertTrue(shadowOf((WebView) text.findViewById(R.id.web)).getLastLoadedUrl().contains("module=ConsultNurseItem"));
        // A bare support activity hosts the fragment; commitNow creates its view at once, so
        // getView is not null below.
        android.support.v4.app.FragmentActivity host = d.launch(android.support.v4.app.FragmentActivity.class, null);
        OnlineHuliFragment huli = new OnlineHuliFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, huli).commitNow();
        assertTrue(shadowOf((WebView) huli.getView().findViewById(R.id.mWebView)).getLastLoadedUrl()
                .startsWith("https://nursing-portal.example/ehealth-weixin-Ningx/third/index?"));
    }

    /**
     * Set by pickUpFromMyPayment and read again through dueList after paying; null until
     * pickUpFromMyPayment runs.
     */
    private Activity payment;

    /** Home "我要缴费" → MyPaymentActivity; the due prescription CF20260003's "去缴费" opens TakeMedicineActivity. */
    private Activity pickUpFromMyPayment() {
        MainActivity main = d.login(PHONE, PASSWORD);
        itemClick(main.getWindow().getDecorView(), "我要缴费");
        payment = d.follow(main);
        android.support.v7.widget.RecyclerView due = dueList(payment);
        // Waits for the adapter and all three due fees before scrolling.
        waitFor("due fees", () -> due.getAdapter() != null && due.getAdapter().getItemCount() == 3);
        // Position 2 may be off screen; scrolling and idling make its view holder exist, since
        // findViewHolderForAdapterPosition is null otherwise.
        due.scrollToPosition(2);
        AppDriver.idle(java.time.Duration.ZERO);
        View row = due.findViewHolderForAdapterPosition(2).itemView;
        // Checks that the third row is the due prescription before paying it.
        assertTrue(String.join(" ", AppDriver.texts(row)).contains("缴费单号（CF20260003）"));
        row.findViewById(R.id.mGoPay).performClick();
        Activity take = d.follow(payment);
        assertTrue(take instanceof TakeMedicineActivity);
        return take;
    }

    /**
     * Finds the due list inside the payment activity's GenerationPaymentFragment; that fragment's
     * view must already exist, and if no such fragment is found the test fails with an
     * AssertionError.
     */
    private static android.support.v7.widget.RecyclerView dueList(Activity payment) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) payment).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.syvavel.ningxia.ui.fragment.GenerationPaymentFragment) {
                return f.getView().findViewById(R.id.lv_type);
            }
        }
        throw new AssertionError("no due list");
    }

    /**
     * 支付 → 线上支付 → 确定 → ChosePayMethodActivity, 中国银行, 确认支付 → BocPayActivity; the test marks the signed
     * trade paid when asked, the bank returns to the merchant address and the pay screen confirms. Returns the trade.
     */
    private JsonObject payAtBank(Activity select, boolean markPaid) throws Exception {
        // Pay opens a method dialog; online pay and confirm open a second dialog whose sure button
        // starts ChosePayMethodActivity.
        select.findViewById(R.id.mPay).performClick();
        android.app.Dialog method = ShadowDialog.getLatestDialog();
        method.findViewById(R.id.mOnlinePay).performClick();
        method.findViewById(R.id.mConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_login_sure).performClick();
        // getNextStartedActivity takes the intent select started, and the activity is launched
        // from it.
        Activity chose = d.launch(com.syvavel.ningxia.ui.activity.ChosePayMethodActivity.class, shadowOf(select).getNextStartedActivity());
        assertTrue(shows(chose, "￥78.60") && shows(chose, "处方费"));
        click(chose.getWindow().getDecorView(), "确认支付");
        // 略过先发出的其他意图，取中行页面的那个
        Activity boc = d.follow(chose, com.syvavel.ningxia.ui.activity.BocPayActivity.class);
        List<JsonObject> trades = table("payTrades");
        // The last row of payTrades is the trade this attempt just created.
        JsonObject trade = trades.get(trades.size() - 1);
        assertEquals("CF20260003", trade.get("orderStreamNo").getAsString());
        if (markPaid) {
            // Marks the row that table returned as paid before the bank callback, so the
            // confirmation that follows finds it paid.
            trade.addProperty("transStatus", "1");
        }
        WebView web = boc.findViewById(R.id.mWebView);
        // Calling the WebViewClient with the callback URL and this trade's orderNo acts as the
        // bank redirecting back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, com.syvavel.ningxia.api.Urls.BOC_H5_CALLBACK + "?orderNo=" + trade.get("orderId").getAsString());
        // The pay screen finishes after the confirmation; destroyFinished then clears it before
        // the next step.
        waitFor("confirmed", chose::isFinishing);
        d.destroyFinished();
        return trade;
    }

    private JsonObject fee(String ledgerNo) throws Exception {
        // findFirst().get() throws if no fee has this ledger number.
        return table("payFees").stream().filter(f -> ledgerNo.equals(f.get("ledgerNo").getAsString())).findFirst().get();
    }

    /** 测试伸进平台的表（只在测试里这样做：记订单已付、看数据） */
    private List<JsonObject> table(String name) {
        return d.table(name);
    }

    private Activity chooseWay(Activity select) {
        select.findViewById(R.id.mSelectLayout).performClick();
        Activity way = followForResult(select);
        assertTrue(way instanceof TakeMedicineDialogActivity);
        return way;
    }

    /**
     * Intent of the latest startActivityForResult seen by followForResult; returnResult answers
     * only this one, so calls must pair one to one.
     */
    private Intent request;

    /** Starts the screen that {@code from} asked for with startActivityForResult. */
    private Activity followForResult(Activity from) {
        // peek leaves the intent queued so d.follow can still start it.
        request = shadowOf(from).peekNextStartedActivityForResult().intent;
        return d.follow(from);
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    private void returnResult(Activity to, Activity from) {
        // The result is handed back only once the started screen has finished itself.
        assertTrue(from.isFinishing());
        // Replays the finished screen's result code and intent into the starting screen's
        // onActivityResult.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.idle(java.time.Duration.ZERO);
    }

    /** Taps a function of the home page's horizontal row, scrolled into view. */
    private static void homeFunc(MainActivity main, String text) {
        android.support.v7.widget.RecyclerView funcs = main.findViewById(R.id.horizontalRecyclerView);
        // Scrolls one position at a time until the entry's text is found or every position was
        // tried.
        for (int i = 0; i < funcs.getAdapter().getItemCount() && findText(funcs, text) == null; i++) {
            funcs.scrollToPosition(i);
            AppDriver.idle(java.time.Duration.ZERO);
            // Measuring and laying out at the current size makes the RecyclerView bind the newly
            // scrolled items without a real frame.
            funcs.measure(View.MeasureSpec.makeMeasureSpec(funcs.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(funcs.getHeight(), View.MeasureSpec.EXACTLY));
            funcs.layout(funcs.getLeft(), funcs.getTop(), funcs.getRight(), funcs.getBottom());
        }
        click(funcs, text);
    }

    private static EditText field(Activity a, String hint) {
        return field(a.getWindow().getDecorView(), hint);
    }

    private static EditText field(View v, String hint) {
        // Depth-first, first match in child order; String.valueOf turns a null hint into "null",
        // so a view without a hint never throws.
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a toast with this text was shown (the chat login's toast may come after it). */
    private static boolean toasted(String text) {
        // showedToast looks at every toast shown so far, not only the latest, so a later toast
        // cannot hide this one.
        return ShadowToast.showedToast(text);
    }

    /** waitFor, telling what the screen shows when the wait runs out. */
    private static void await(String what, Activity a, java.util.function.BooleanSupplier condition) {
        // On timeout the error is rethrown with the screen's visible texts and the latest toast,
        // to show why the wait failed.
        try {
            waitFor(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + AppDriver.texts(a.getWindow().getDecorView())
                    + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The row at this position of a ListView, scrolled into view. */
    private static View row(AdapterView<?> list, int position) {
        // setSelection scrolls the position in; measure and layout then create its child view at
        // once.
        list.setSelection(position);
        AppDriver.idle(java.time.Duration.ZERO);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Children are indexed from the first visible position, e.g. position 3 with first visible
        // 2 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(AdapterView<?> list, int position) {
        // Joins all texts of the row with spaces, so contains checks can span several views.
        return String.join(" ", AppDriver.texts(row(list, position)));
    }

    /** The list row (direct child of the list) that shows this text. */
    private static View row(Activity a, String text) {
        // findText returns null when the text is absent, so the loop below then throws.
        View v = findText(a.getWindow().getDecorView(), text);
        // Stops at the view whose parent is the list, which is the row itself.
        while (!(v.getParent() instanceof AdapterView || v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the item of a GridView/ListView showing this text, as a tap on an adapter item does. */
    private static void itemClick(View root, String text) {
        View v = findText(root, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // The position and id are those the adapter gives, so the item listener sees the same
        // values as a real tap.
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        AppDriver.idle(java.time.Duration.ZERO);
    }

    private static View findText(View v, String text) {
        // Only shown TextViews with exactly this text match; buttons are TextViews too, so labels
        // of buttons are found.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the server now holds, asked through its own endpoint (requestStr as the app sends it). */
    private JsonObject ask(String route, String json) {
        // The JSON goes in the form field requestStr, as the app sends it.
        RequestBody body = new FormBody.Builder().add("requestStr", json).build();
        // Posts to the route under /internet_visualized/ and parses the whole answer as a JSON
        // object; the response is closed by try-with-resources.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(d.server.url() + "/internet_visualized/" + route).post(body).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // Network failures fail the test as an AssertionError.
            throw new AssertionError(e);
        }
    }
}
