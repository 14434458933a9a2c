/*
 * Drives the app under Robolectric through online visits, prescription renewals and consultations,
 * and checks what the screens show and what the local test server holds afterwards. Each test gets
 * a new AppDriver in setUp, and tearDown closes it. Most tests start with openVisits, which logs
 * in, resumes MainActivity and opens the second tab. Server state is read back with OkHttp form
 * posts through ask and askCloud, wrapped by visit and consultation. The doctor's side of a chat
 * is a Doctor WebSocket client: it queues the frames the app sends and pushes typed frames back.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.ui.activity.CommonChatActivity;
import com.syvavel.ningxia.ui.activity.PerfectIllnessStateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Online consultation against the stand-in server (HTTP and the chat WebSocket). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp") // a tall screen, so that every row of a list is laid out
public class ConsultTest {

    /**
     * Reassigned before every test, so each test works against its own driver and server.
     */
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        // Runs before each test method, so no test sees another's logins or screens.
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test body fails, so the driver is closed in every case.
        d.close();
    }

    /** Second tab lists the online visits by state; one is cancelled and moves to the finished list. */
    @Test
    public void myVisitsByStateAndCancelOne() {
        // Returns MainActivity already switched to the second tab, with that tab's notice
        // dismissed.
        MainActivity main = openVisits();
        waitFor("waiting visits", () -> shows(main, "马文清") && shows(main, "杨秀兰") && shows(main, "李建国"));
        showsAll(main, "去就诊", "报到", "就诊时间医生已确认为09:30-10:00", "病情描述：头晕三天，血压偏高");
        // Finished visits belong to the other tab, so neither the finished label nor a finished
        // visit's patient may appear here.
        assertFalse(shows(main, "李芳") || shows(main, "已结诊"));

        ListView waiting = main.findViewById(R.id.lv_no_visit);
        // rowShowing searches only the list's laid-out children; the tall screen from @Config lets
        // every row count.
        View row = rowShowing(waiting, "杨秀兰");
        // The mBackIn button cancels the visit, and the dialog that follows must be confirmed
        // before anything is sent.
        row.findViewById(R.id.mBackIn).performClick();
        confirm();
        // the list hides while it reloads: wait until it shows again without 杨秀兰's 待接诊 visit (hosNo 5); her renewal stays
        waitFor("cancelled", () -> ShadowToast.showedToast("取消预约成功") && shows(main, "马文清") && !shows(main, "我的号序：5"));
        assertTrue(shows(main, "杨秀兰") && !shows(main, "待接诊"));
        // The cancelled reservation now comes back in the stateFlag "2" list, with its state field
        // reading "0".
        assertEquals("0", visit("2", "ol-02").get("state").getAsString());

        // Switches to the finished-visits tab; the cancelled visit should be listed there.
        main.findViewById(R.id.mYijieLayout).performClick();
        AppDriver.idle(java.time.Duration.ZERO);
        waitFor("finished visits", () -> shows(main, "已结诊") && shows(main, "已退号") && shows(main, "杨秀兰"));
    }

    /** Visit states: agreeing to the doctor's time makes a visit waiting; checking in opens its chat. */
    @Test
    public void agreeToTheDoctorsTimeAndCheckIn() {
        MainActivity main = openVisits();
        waitFor("visits", () -> shows(main, "同意"));
        ListView waiting = main.findViewById(R.id.lv_no_visit);
        // Taps the agree text inside the row only, because other rows may show the same word.
        click(rowShowing(waiting, "李建国"), "同意");
        // Once the visit is agreed, its row stops showing the doctor's proposed time.
        waitFor("agreed", () -> !shows(main, "就诊时间医生已确认为09:30-10:00"));
        // After agreeing, the visit appears in the stateFlag "1" list with visitState "1" and the
        // start time the doctor proposed.
        assertEquals("1", visit("1", "ol-03").get("visitState").getAsString());
        assertEquals("09:30", visit("1", "ol-03").get("startTime").getAsString());

        // On this row, check-in first asks for confirmation; the server's reply shows as a toast.
        rowShowing(waiting, "杨秀兰").findViewById(R.id.mCheckIn).performClick();
        confirm();
        waitFor("checked in", () -> "报到成功".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the screen that main started after check-in, which is expected to be the visit's
        // chat.
        Activity chat = d.follow(main);
        // The chat receives the row's whole record as a serializable extra, so its reservecode
        // must match the visit that was checked in.
        assertEquals("ol-02", ((com.syvavel.ningxia.bean.NoVisitModule.RecordBean) chat.getIntent().getSerializableExtra("visitBean")).getReservecode());
        assertEquals("1", chat.getIntent().getStringExtra("visitTimes"));
        assertEquals("1", visit("1", "ol-02").get("visitState").getAsString());
        waitFor("its chat", () -> shows(chat, "在线问诊") && shows(chat, "发送"));
    }

    /**
     * Message kinds: a live lab or exam request shows all its items, history only the first; a prescription, a referral
     * and the notice "问诊已结束，建议退号" (which is not shown) arrive live.
     */
    @Test
    public void messageKindsLiveAndInHistory() throws Exception {
        MainActivity main = openVisits();
        waitFor("visits", () -> shows(main, "去就诊"));
        // On this row, check-in goes straight to the chat with no dialog.
        rowShowing(main.findViewById(R.id.lv_no_visit), "马文清").findViewById(R.id.mCheckIn).performClick();
        Activity chat = d.follow(main);
        waitFor("history", () -> shows(chat, "早上量的150/95"));
        // The constructor connects as the doctor on this visit and consumes the history frame
        // first, so later frames are the app's own messages.
        Doctor doctor = new Doctor("doc-01", "ol-01");
        // Lab request: its content is a JSON string listing two items, sent as the doctor would
        // send it.
        doctor.say("TYPE_JYSQD_MESSAGE", "{\"jyxm\":[\"血常规\",\"尿常规\"],\"jydd\":\"门诊一楼检验科\",\"state\":\"0\",\"assayInfoFlow\":\"as-02\"}");
        doctor.say("TYPE_JCSQD_MESSAGE", "{\"jcxm\":[\"心电图\",\"胸片\"],\"jcdd\":\"门诊二楼\",\"state\":\"0\",\"checkInfoFlow\":\"ck-02\"}");
        doctor.say("TYPE_DZCF_MESSAGE", "{\"ypmc\":[\"硝苯地平片\"],\"jbzd\":\"高血压\",\"state\":\"0\",\"recipeFlow\":\"rf-03\"}");
        doctor.say("TYPE_ZZYY_MESSAGE", "{\"hosCode\":\"10002\",\"hosName\":\"银川市第一人民医院\",\"depId\":\"dep-pf\",\"depName\":\"皮肤科\",\"state\":1}");
        // This notice is sent as ordinary text, yet the chat must not display it.
        doctor.say("TYPE_TEXT_MESSAGE", "问诊已结束，建议退号");
        doctor.say("TYPE_TEXT_MESSAGE", "再见");
        // The last frame sent works as a marker: once it shows, the frames sent before it on the
        // same socket have been handled.
        waitFor("live kinds", () -> shows(chat, "再见"));
        // Live lab and exam cards join all their items with commas.
        showsAll(chat, "血常规,尿常规", "心电图,胸片", "硝苯地平片", "推荐您前往银川市第一人民医院-皮肤科预约就诊");
        assertFalse(shows(chat, "问诊已结束，建议退号"));
        // Closes the doctor's socket before the chat is reopened, so the reopened screen builds
        // its view from history alone.
        doctor.closeBlocking();

        // Relaunching with the same intent makes the screen load the conversation from the server
        // again.
        Activity again = d.launch(CommonChatActivity.class, chat.getIntent());
        waitFor("history again", () -> shows(again, "再见"));
        showsAll(again, "心电图", "硝苯地平片", "推荐您前往银川市第一人民医院-皮肤科预约就诊");
        // From history, the request cards show only their first item, so the joined strings must
        // be absent.
        assertFalse(shows(again, "血常规,尿常规") || shows(again, "心电图,胸片") || shows(again, "问诊已结束，建议退号"));
    }

    /** Illness details for a waiting visit: text and a picture, then changed (the picture comes back from the server). */
    @Test
    public void illnessDetailsWithAPictureThenChanged() throws Exception {
        MainActivity main = openVisits();
        waitFor("visits", () -> shows(main, "杨秀兰"));
        // mFinishIllness on a waiting row opens the screen for entering illness details.
        rowShowing(main.findViewById(R.id.lv_no_visit), "杨秀兰").findViewById(R.id.mFinishIllness).performClick();
        Activity illness = d.follow(main);
        assertTrue(illness instanceof PerfectIllnessStateActivity);
        ((TextView) illness.findViewById(R.id.et_content)).setText("空腹血糖8.2，口渴");
        android.widget.GridView grid = illness.findViewById(R.id.gridView);
        // Tapping the grid's first cell opens the picture picker, and pick answers it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(illness, "report.png");
        // The adapter holds two items once the picked picture has been added.
        waitFor("picture added", () -> grid.getAdapter().getCount() == 2);
        click(illness.getWindow().getDecorView(), "提交");
        // The screen finishes itself after a successful submit, which serves as the signal to read
        // the server.
        waitFor("submitted", () -> illness.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject report = visit("1", "ol-02").getAsJsonObject("conditionReport");
        assertEquals("空腹血糖8.2，口渴", report.get("illnessDetails").getAsString());
        assertEquals("13800000001", report.get("telephone").getAsString());
        String picture = report.get("illnessImagesUrl").getAsString();
        // The picture is stored as a URL under the server's chatFile path, and fetching that URL
        // must return bytes.
        assertTrue(picture, picture.startsWith(d.server.url() + "/cloudDoctor/chatFile/") && fetch(picture).length > 0);

        // Pausing and resuming main makes it reload the list, as it would after the screen on top
        // closes.
        backTo(main);
        waitFor("details in the list", () -> shows(main, "病情描述：空腹血糖8.2，口渴"));
        rowShowing(main.findViewById(R.id.lv_no_visit), "杨秀兰").findViewById(R.id.mChange).performClick();
        Activity change = d.follow(main);
        android.widget.GridView grid2 = change.findViewById(R.id.gridView);
        // The change screen downloads the saved picture before its grid holds two items.
        waitFor("picture downloaded", () -> grid2.getAdapter().getCount() == 2);
        assertEquals("空腹血糖8.2，口渴", ((TextView) change.findViewById(R.id.et_content)).getText().toString());
        ((TextView) change.findViewById(R.id.et_content)).setText("空腹血糖7.1，口渴好转");
        click(change.getWindow().getDecorView(), "提交");
        waitFor("changed", () -> change.isFinishing());
        report = visit("1", "ol-02").getAsJsonObject("conditionReport");
        assertEquals("空腹血糖7.1，口渴好转", report.get("illnessDetails").getAsString());
        // Splitting on commas gives exactly one URL, so the kept picture was not stored twice.
        assertEquals(1, report.get("illnessImagesUrl").getAsString().split(",").length);
    }

    /**
     * Prescription renewal: the renewals tab; a renewal's chat with the doctor's prescription, lab, exam, referral
     * and prepay messages (and one more prescription live); the renewal's details; the confirm screen's fee.
     */
    @Test
    public void prescriptionRenewal() throws Exception {
        MainActivity main = openVisits();
        // Switches to the renewals tab, whose rows show a state line.
        main.findViewById(R.id.mPrescriptionLayout).performClick();
        waitFor("renewals", () -> shows(main, "状态: 已开方") && shows(main, "状态: 待开方"));
        showsAll(main, "病情描述：高血压续方", "已结诊", "待就诊");

        // nothing in the list opens the renewal's chat (its row passes no type): from an intent with the row's extras
        com.syvavel.ningxia.bean.NoVisitModule.RecordBean renewal = com.syvavel.ningxia.utils.GsonUtils.fromJson(
                visit("5", "ol-06").toString(), com.syvavel.ningxia.bean.NoVisitModule.RecordBean.class);
        // The extras mirror the ones a visit row passes: the bean, a type string, and the visit
        // count taken from the record.
        Activity chat = d.launch(com.syvavel.ningxia.ui.prescription.PrescriptionChatActivity.class,
                new android.content.Intent(AppDriver.app(), com.syvavel.ningxia.ui.prescription.PrescriptionChatActivity.class)
                        .putExtra("visitBean", renewal).putExtra("type", "wenzhen").putExtra("visitTimes", renewal.getVisitTimes()));
        waitFor("renewal's history", () -> shows(chat, "苯磺酸氨氯地平片,阿司匹林肠溶片"));
        // The renewal's history includes prescription, lab, exam and referral cards, plus the
        // patient's name and the renewal's description.
        showsAll(chat, "原发性高血压", "检验单", "血常规", "检查单", "心电图", "推荐您前往宁夏互联网医院-心血管内科预约就诊", "马文清", "高血压续方");
        Doctor doctor = new Doctor("doc-01", "ol-06");
        doctor.say("TYPE_DZCF_MESSAGE", "{\"ypmc\":[\"二甲双胍片\"],\"jbzd\":\"2型糖尿病\",\"state\":\"0\",\"recipeFlow\":\"rf-02\"}");
        waitFor("prescription live", () -> shows(chat, "二甲双胍片") && shows(chat, "2型糖尿病"));
        doctor.closeBlocking();

        ((View) textView(chat.getWindow().getDecorView(), "高血压续方").getParent()).findViewById(R.id.chat_item_layout_content).performClick();
        Activity details = d.follow(chat);
        assertTrue(details instanceof com.syvavel.ningxia.ui.prescription.PrescriptionDetailActivity);
        showsAll(details, "高血压续方", "宁夏互联网医院", "13800000001");

        // applying for a renewal (nothing opens ApplyPrescriptionActivity): disease, details, a picture, the pick-up hospital
        Activity apply = d.launch(com.syvavel.ningxia.ui.prescription.ApplyPrescriptionActivity.class, null);
        waitFor("diseases", () -> shows(apply, "高血压") && shows(apply, "糖尿病"));
        // Fills in the form and returns the decor view of the hospital dialog, so clicks can go to
        // it.
        View hospitals = describeRenewalAndOpenHospitals(apply);
        click(hospitals, "宁夏互联网医院");
        click(hospitals, "确定");
        // The chosen hospital's name is copied into the selection field.
        assertEquals("宁夏互联网医院", ((TextView) apply.findViewById(R.id.tv_select)).getText().toString());
        apply.findViewById(R.id.btn_submit).performClick();
        Activity confirm = d.follow(apply);
        assertTrue(confirm instanceof com.syvavel.ningxia.ui.prescription.PrescriptionConfirmActivity);
        // Waits for the server-supplied fee to appear on the confirm screen.
        waitFor("fee", () -> shows(confirm, "￥ 10.00"));
        showsAll(confirm, "张明", "男", "36岁", "宁夏互联网医院");
        confirm.findViewById(R.id.btn_pay).performClick();
        // This call takes the started intent off the queue, so it is read only once.
        android.content.Intent pay = org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity();
        assertEquals(com.syvavel.ningxia.ui.activity.ChosePayMethodActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the pay type, the fee as a string, the details text and the
        // codes of the chosen diseases.
        assertEquals("3", pay.getStringExtra("payType"));
        assertEquals("10.00", pay.getStringExtra("charges"));
        assertEquals("血压控制不稳", pay.getStringExtra("illnessDetails"));
        assertEquals(java.util.Arrays.asList("gxy"), pay.getStringArrayListExtra("code"));

        // "申请" on a finished visit checks it in again; its chat sends the doctor a renewal card with the new round's id
        main.findViewById(R.id.mYijieLayout).performClick();
        waitFor("finished visits", () -> shows(main, "胸闷气短"));
        View row = textView(main.getWindow().getDecorView(), "胸闷气短");
        // Climbs from the matched text view through its parents until one contains the apply
        // button, which makes that parent the row.
        while (row.findViewById(R.id.mApplyDelayPrescription) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.mApplyDelayPrescription).performClick();
        // Tapping apply shows a dialog asking for the reason before the request is sent.
        Dialog ask = ShadowDialog.getLatestDialog();
        ((TextView) ask.findViewById(R.id.mEdit)).setText("降压药快吃完了");
        ask.findViewById(R.id.mConfirm).performClick();
        waitFor("applied", () -> ShadowToast.showedToast("提交成功"));
        // The chat opened after applying carries the new round's id in the "id" extra.
        String id = d.follow(main).getIntent().getStringExtra("id");
        assertFalse(id.isEmpty());
        // Connects as the doctor on the finished visit. The constructor has already taken the
        // history frame.
        Doctor ma = new Doctor("doc-01", "ol-04");
        JsonObject card = ma.next();
        // Skips any other frames the app sends until the renewal card arrives.
        while (!card.get("type").getAsString().equals("TYPE_CFYF_MESSAGE")) {
            card = ma.next();
        }
        // The card's content is itself a JSON string, so it is parsed a second time to read the
        // id.
        assertEquals(id, new com.google.gson.JsonParser().parse(card.getAsJsonObject("msg").get("content").getAsString())
                .getAsJsonObject().get("id").getAsString());
        ma.closeBlocking();
    }

    /** A renewal's first disease, details and a picture; then the pick-up hospital list, whose dialog view is returned. */
    private View describeRenewalAndOpenHospitals(Activity apply) throws Exception {
        // Picks the first disease in the grid; this assumes the server's list has already been
        // laid out.
        android.widget.GridView diseases = apply.findViewById(R.id.diseaseRecylerView);
        diseases.performItemClick(diseases.getChildAt(0), 0, 0);
        ((TextView) apply.findViewById(R.id.et_content)).setText("血压控制不稳");
        android.widget.GridView pictures = apply.findViewById(R.id.gridView);
        // As on the illness screen, the first cell of the picture grid is the one that opens the
        // picker.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        pick(apply, "bp.png");
        waitFor("picture added", () -> pictures.getAdapter().getCount() == 2);
        apply.findViewById(R.id.tv_select).performClick();
        // A one-element array, because the lambda below cannot assign to a local variable.
        View[] hospitals = {null};
        waitFor("hospitals", () -> {
            // Keeps the last showing dialog that lists the expected hospital. The result stays
            // null until such a dialog appears, so waitFor keeps polling.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                hospitals[0] = shown.isShowing() && textView(shown.getWindow().getDecorView(), "银川市第一人民医院") != null
                        ? shown.getWindow().getDecorView() : hospitals[0];
            }
            return hospitals[0] != null;
        });
        return hospitals[0];
    }

    /** The pick-up hospital chosen for a renewal is the one handed on to payment. */
    @Test
    public void renewalCarriesTheChosenPickUpHospital() throws Exception {
        // Logs in without opening any tab, since the screen is launched directly.
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Activity apply = d.launch(com.syvavel.ningxia.ui.prescription.ApplyPrescriptionActivity.class, null);
        waitFor("diseases", () -> shows(apply, "高血压"));
        View hospitals = describeRenewalAndOpenHospitals(apply);
        View row = textView(hospitals, "银川市第一人民医院");
        // Climbs from the hospital's text view until its parent is the AdapterView, so the row can
        // be clicked by position.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        // Clicks the item through the AdapterView rather than the text, so the list's own item
        // listener picks the hospital.
        list.performItemClick(row, list.getPositionForView(row), 0);
        click(hospitals, "确定");
        assertEquals("银川市第一人民医院", ((TextView) apply.findViewById(R.id.tv_select)).getText().toString());
        apply.findViewById(R.id.btn_submit).performClick();
        // The confirm screen gets the district code of the hospital that was chosen, not of the
        // default selection.
        assertEquals("10002", d.follow(apply).getIntent().getStringExtra("hosDistrictCode"));
    }

    /** My tab "我的咨询": the patient's consultations, one rated, one deleted, one's chat opened. */
    @Test
    public void myConsultationsRateDeleteAndOpen() throws Exception {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        backTo(main);
        // Opens the fourth tab, whose "我的咨询" entry starts the consultations screen.
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "我的咨询");
        Activity list = d.follow(main);
        waitFor("consultations", () -> shows(list, "李建国") && shows(list, "杨秀兰"));
        assertFalse(shows(list, "马文清")); // another patient's
        showsAll(list, "孩子咳嗽两天", "2026-05-20", "空腹血糖偏高怎么办", "2026-06-10");

        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.mRecycler);
        rowShowing(rows, "李建国").findViewById(R.id.mEvaluate).performClick();
        AppDriver.idle(java.time.Duration.ZERO);
        Dialog rate = ShadowDialog.getLatestDialog();
        View stars = rate.findViewById(R.id.mRatingBar);
        // x is 3.5 × 26 dp converted to pixels. At density 1.0 that is 91 px, inside the fourth 26
        // px span (78 to 104).
        float x = 3.5f * 26 * stars.getResources().getDisplayMetrics().density; // the fourth star
        // Sends a single ACTION_UP at that x; the RatingBar is expected to take the score from it.
        stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 5, 0));
        click(rate.getWindow().getDecorView(), "提交");
        // Waits for the success toast and for the row to be relabelled as rated.
        waitFor("rated", () -> "评价成功".equals(ShadowToast.getTextOfLatestToast()) && shows(list, "已评价"));
        JsonObject rated = consultation("zx-01");
        assertEquals("Y", rated.get("isEvaluation").getAsString());
        // The rating is stored as the string "4".
        assertEquals("4", rated.get("evaluationScore").getAsString());

        rowShowing(rows, "杨秀兰").findViewById(R.id.mDelete).performClick();
        confirm();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !shows(list, "杨秀兰"));
        // consultation returns null once the record is no longer in the server's list.
        assertTrue(consultation("zx-02") == null);

        // The row's content layout, rather than a button, opens the consultation's chat.
        rowShowing(rows, "李建国").findViewById(R.id.mContentLayout).performClick();
        Activity chat = d.follow(list);
        assertTrue(chat instanceof CommonChatActivity);
        waitFor("consultation's chat", () -> shows(chat, "在线咨询") && shows(chat, "孩子咳嗽几天了") && shows(chat, "两天了，有点发烧"));
        etChat(chat).setText("今天退烧了");
        click(chat.getWindow().getDecorView(), "发送");
        // Polls the server's chat history until it holds three messages, meaning the new text has
        // been stored.
        waitFor("sent", () -> askCloud("cloudDoctor/chat/getChatHistoryMessage", "businessFlow", "zx-01").getAsJsonArray("data").size() == 3);
    }

    /** A consultation the platform lists without its evaluation flag can still be rated. */
    @Test
    public void consultationWithoutEvaluationFlagOpensTheRating() throws Exception {
        // Edits the server's consultation record before login, so the list the app loads has no
        // isEvaluation field.
        d.table("consultations").stream().filter(c -> "zx-01".equals(c.get("consultFlow").getAsString())).findFirst().get()
                .remove("isEvaluation");
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        backTo(main);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "我的咨询");
        Activity list = d.follow(main);
        waitFor("consultations", () -> shows(list, "李建国"));
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.mRecycler);
        rowShowing(rows, "李建国").findViewById(R.id.mEvaluate).performClick();
        AppDriver.idle(java.time.Duration.ZERO);
        // The rating dialog opens even though the flag is missing.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mRatingBar) != null);
    }

    /** Screens nothing opens, from intents: the online doctors; a new consultation, its success screen and its chat. */
    @Test
    public void newConsultationFromTheScreensNothingOpens() {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Activity doctors = d.launch(com.syvavel.ningxia.ui.activity.OnlineConsultActivity.class, null);
        waitFor("online doctors", () -> shows(doctors, "马文清") && shows(doctors, "杨秀兰") && shows(doctors, "周志强"));
        // These doctors must not appear among the online doctors.
        assertFalse(shows(doctors, "丁海燕") || shows(doctors, "王静"));

        android.os.Bundle doctor = new android.os.Bundle();
        // Fills the bundle with the same string extras a doctor row would carry.
        for (String[] kv : new String[][]{{"docName", "杨秀兰"}, {"depName", "内分泌科"}, {"hosName", "宁夏互联网医院"},
                {"docId", "doc-02"}, {"zhicheng", "副主任医师"}, {"sittingPlace", "门诊三楼"}}) {
            doctor.putString(kv[0], kv[1]);
        }
        Activity confirm = d.launch(com.syvavel.ningxia.ui.activity.ConsultConfirmActivity.class,
                new android.content.Intent(AppDriver.app(), com.syvavel.ningxia.ui.activity.ConsultConfirmActivity.class).putExtras(doctor));
        showsAll(confirm, "杨秀兰", "内分泌科", "张明", "男");
        click(confirm.getWindow().getDecorView(), "提交");
        // the newest started screen: MainActivity's permission request (no component) is also in the list
        waitFor("submitted", () -> {
            // peekNextStartedActivity does not consume the intent, so d.follow can still take it
            // afterwards.
            android.content.Intent next = org.robolectric.Shadows.shadowOf(confirm).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        Activity success = d.follow(confirm);
        click(success.getWindow().getDecorView(), "继续咨询");
        Activity chat = d.follow(success);
        // The doctor id passes from the confirm screen through the success screen to the chat.
        assertEquals("doc-02", chat.getIntent().getStringExtra("docId"));
        waitFor("consultation's chat", () -> shows(chat, "在线咨询"));
        com.google.gson.JsonArray mine = ask("internet_visualized/consultation/getConsultationList",
                "{\"idnum\":\"64010419900101123X\"}").getAsJsonArray("record");
        // The patient now has three consultations, and the first one in the list is the new one.
        assertEquals(3, mine.size());
        assertEquals(chat.getIntent().getStringExtra("consultFlow"), mine.get(0).getAsJsonObject().get("consultFlow").getAsString());
    }

    /** The push that a doctor's call sends: a visit in progress opens its live chat, a finished one its record. */
    @Test
    public void pushOpensTheVisitsChat() throws Exception {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Activity live = openFromPush("ol-01", "doc-01", "sch-01");
        waitFor("live chat", () -> shows(live, "在线问诊") && shows(live, "早上量的150/95"));
        // A live visit shows the input bar.
        assertTrue(live.findViewById(R.id.ek_bar).isShown());

        Activity record = openFromPush("ol-04", "doc-01", "sch-01");
        waitFor("record", () -> shows(record, "问诊记录") && shows(record, "一直按时吃") && shows(record, "问诊结束"));
        // A finished visit's record hides the keyboard's content layout.
        assertFalse(((sj.keyboard.XhsEmoticonsKeyBoard) record.findViewById(R.id.ek_bar)).getContentLayout().isShown());
    }

    /**
     * Builds the notification that a doctor's call produces and hands it straight to
     * PushMessageReceiver. It then takes the CommonChatActivity intent that the receiver starts
     * and launches that activity.
     */
    private Activity openFromPush(String businessFlow, String docId, String schId) throws Exception {
        // The patient field is encrypted with DES in CBC mode using PKCS5 padding; the key and IV
        // come from fixed strings.
        javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES").generateSecret(
                new javax.crypto.spec.DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())), new javax.crypto.spec.IvParameterSpec("01020304".getBytes()));
        // Encodes the hyphen-joined patient fields as UTF-8, encrypts them, and Base64-encodes the
        // result for the params JSON.
        String patient = java.util.Base64.getEncoder().encodeToString(
                des.doFinal("pf-01-sch-01-张明-64010419900101123X-36".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        JsonObject params = new JsonObject();
        params.addProperty("expertFlow", docId);
        params.addProperty("scheduleFlow", schId);
        params.addProperty("businessFlow", businessFlow);
        params.addProperty("expertName", "马文清");
        params.addProperty("visitTimes", "1");
        params.addProperty("patient", patient);
        JsonObject extras = new JsonObject();
        extras.addProperty("msgType", 5);
        // params travels as a JSON string inside extras, next to the integer msgType.
        extras.addProperty("params", params.toString());
        cn.jpush.android.api.NotificationMessage message = new cn.jpush.android.api.NotificationMessage();
        message.notificationTitle = "医生已接诊";
        message.notificationExtras = extras.toString();
        // Calls the receiver directly, as the push library would when the notification is opened.
        new com.syvavel.ningxia.PushMessageReceiver().onNotifyMessageOpened(AppDriver.app(), message);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(AppDriver.app());
        android.content.Intent[] chat = {null};
        waitFor("visit state", () -> {
            // Drains the app's started intents until the chat's intent is found. Other intents are
            // discarded, and waitFor retries while none has arrived yet.
            for (android.content.Intent i; chat[0] == null && (i = app.getNextStartedActivity()) != null; ) {
                chat[0] = i.getComponent() != null && CommonChatActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return chat[0] != null;
        });
        // The intent is only recorded, not run, so the chat is launched from it here.
        return d.launch(CommonChatActivity.class, chat[0]);
    }

    /** What the server now holds: the seed patient's consultation, or null. */
    private JsonObject consultation(String consultFlow) {
        // Asks for the seed patient's consultations by idnum and scans them by consultFlow.
        for (com.google.gson.JsonElement e : ask("internet_visualized/consultation/getConsultationList",
                "{\"idnum\":\"64010419900101123X\"}").getAsJsonArray("record")) {
            if (consultFlow.equals(e.getAsJsonObject().get("consultFlow").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Answers the picker the screen opened with a picture file. */
    private static void pick(Activity screen, String name) throws java.io.IOException {
        // Writes a 40×30 PNG into the screen's cache dir, so the app reads a real file.
        java.io.File picture = new java.io.File(screen.getCacheDir(), name);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.Intent picked = new android.content.Intent().setData(android.net.Uri.fromFile(picture));
        // Delivers the result to the request the screen started for a result. The screen must have
        // started one, because the intent is read from that request.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    /** Comes back to a screen as when the one on top closes: it pauses and resumes. */
    private static void backTo(Activity a) {
        // Pauses and then resumes the screen through the instrumentation, which triggers its
        // onResume reload.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        // Lets the work started by onResume run before the caller checks the screen.
        AppDriver.idle(java.time.Duration.ZERO);
    }

    /**
     * A visit's chat: the history arrives over the WebSocket; the patient sends text, an emoji, a picture and a
     * voice message (uploaded first); the doctor's messages show while the screen is open; the doctor ends the visit.
     */
    @Test
    public void chatWithTheDoctorUntilTheVisitEnds() throws Exception {
        MainActivity main = openVisits();
        waitFor("visits", () -> shows(main, "去就诊"));
        rowShowing(main.findViewById(R.id.lv_no_visit), "马文清").findViewById(R.id.mCheckIn).performClick();
        Activity chat = d.follow(main);
        assertTrue(chat instanceof CommonChatActivity);
        // The chat's history arrives over the WebSocket and includes the visit's description.
        waitFor("history", () -> shows(chat, "您好，最近血压多少？") && shows(chat, "早上量的150/95") && shows(chat, "头晕三天，血压偏高"));
        Doctor doctor = new Doctor("doc-01", "ol-01");
        View root = chat.getWindow().getDecorView();

        // With the field empty, tapping send must produce no frame; the history count checked
        // later proves this.
        click(root, "发送"); // nothing typed: nothing is sent
        etChat(chat).setText("今天头还有点晕");
        click(root, "发送");
        // Every patient frame must carry this visit's businessFlow, which Doctor.waitFor checks.
        doctor.waitFor("TYPE_TEXT_MESSAGE", "今天头还有点晕");
        // After a send the input field is cleared.
        assertEquals("", etChat(chat).getText().toString());
        click(root, "表情");
        // Opens the emoji panel and taps the emoji's text; sending it produces a plain text frame.
        click(root, "\uD83D\uDE00");
        click(root, "发送");
        doctor.waitFor("TYPE_TEXT_MESSAGE", "\uD83D\uDE00");

        click(root, "+");
        click(root, "图片");
        pick(chat, "tongue.png");
        String img = doctor.waitFor("TYPE_IMG_MESSAGE", null);
        // Picture frames have the form img[url], and the URL points into the server's chatFile
        // path.
        assertTrue(img, img.startsWith("img[" + d.server.url() + "/cloudDoctor/chatFile/") && img.endsWith("]"));
        // substring(4, length - 1) removes the four characters "img[" and the closing "]".
        assertTrue(fetch(img.substring(4, img.length() - 1)).length > 0);

        click(root, "语音");
        View talk = ((sj.keyboard.XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar)).getBtnVoice();
        long before = System.currentTimeMillis();
        // Pressing the voice button starts the recorder, which names its file after the clock, in
        // milliseconds.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        long after = System.currentTimeMillis();
        // Writes an AMR header file for every millisecond between before and after, so whichever
        // name the recorder chose exists.
        for (long t = before; t <= after; t++) { // the recorder names its file by the time; Robolectric's recorder writes none
            java.nio.file.Files.write(new java.io.File(chat.getCacheDir(), "voice_" + t + ".amr").toPath(), "#!AMR\n".getBytes());
        }
        // Holds the button for 1.5 s before releasing it.
        AppDriver.idle(java.time.Duration.ofMillis(1500));
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1500, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        String voice = doctor.waitFor("TYPE_AUDIO_MESSAGE", null);
        assertTrue(voice, voice.startsWith("audio[" + d.server.url() + "/cloudDoctor/chatFile/"));
        // substring(6, ...) removes "audio[". The uploaded bytes must equal the header file that
        // was written.
        assertEquals("#!AMR\n", new String(fetch(voice.substring(6, voice.length() - 1))));

        doctor.say("TYPE_TEXT_MESSAGE", "多喝水，按时吃药");
        waitFor("doctor's message", () -> shows(chat, "多喝水，按时吃药"));
        doctor.say("TYPE_WZJS_MESSAGE", "问诊结束，请按时复诊");
        waitFor("end of visit", () -> shows(chat, "问诊结束，请按时复诊"));
        // The end message moves the visit to visitState "4" in the stateFlag "2" list.
        assertEquals("4", visit("2", "ol-01").get("visitState").getAsString());
        // the server keeps the conversation in order; the empty send added nothing
        com.google.gson.JsonArray history = askCloud("cloudDoctor/chat/getChatHistoryMessage", "businessFlow", "ol-01").getAsJsonArray("data");
        // Nine entries: the description, the two seed texts, the patient's text and emoji, the
        // picture, the voice message, the doctor's text and the end message.
        String[] types = {"TYPE_BQMS_MESSAGE", "TYPE_TEXT_MESSAGE", "TYPE_TEXT_MESSAGE", "TYPE_TEXT_MESSAGE", "TYPE_TEXT_MESSAGE",
                "TYPE_IMG_MESSAGE", "TYPE_AUDIO_MESSAGE", "TYPE_TEXT_MESSAGE", "TYPE_WZJS_MESSAGE"};
        assertEquals(types.length, history.size());
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], history.get(i).getAsJsonObject().get("type").getAsString());
        }
        // Entry 3 is the patient's first typed text, so its sender id is the patient's. Entry 7 is
        // the doctor's reply.
        assertEquals("pf-01", history.get(3).getAsJsonObject().get("id").getAsString());
        assertEquals("doc-01", history.get(7).getAsJsonObject().get("id").getAsString());

        // a tap on the end message's bubble (its text view keeps taps for links) leads to the finished visits
        ((View) textView(root, "问诊结束，请按时复诊").getParent()).performClick();
        AppDriver.idle(java.time.Duration.ZERO);
        // Tapping the bubble closes the chat, and main shows the finished tab.
        assertTrue(chat.isFinishing());
        waitFor("finished tab", () -> shows(main, "已结诊") && shows(main, "再次问诊"));
        doctor.closeBlocking();
    }

    /**
     * The chat's text field belongs to the emoticon keyboard widget with the id ek_bar.
     */
    private static android.widget.EditText etChat(Activity chat) {
        return ((sj.keyboard.XhsEmoticonsKeyBoard) chat.findViewById(R.id.ek_bar)).getEtChat();
    }

    /** The doctor's side of a conversation on the chat WebSocket stand-in. */
    private class Doctor extends org.java_websocket.client.WebSocketClient {
        /**
         * onMessage fills this queue on the socket's thread, and next drains it on the test
         * thread; LinkedBlockingQueue makes the hand-off thread-safe.
         */
        final java.util.concurrent.BlockingQueue<JsonObject> received = new java.util.concurrent.LinkedBlockingQueue<>();
        /**
         * The visit's flow, which every frame from the app must carry.
         */
        final String flow;

        Doctor(String docId, String flow) throws InterruptedException {
            // The doctor's URL is built from the doc id and flow, then passed through
            // ServerSetting.rewrite like the app's own addresses.
            super(java.net.URI.create(com.syvavel.ningxia.api.ServerSetting.rewrite("ws://203.0.113.10:9090/cloudDoctor/doctorChat/" + docId + "/" + flow)));
            this.flow = flow;
            // Fails the test if the socket does not open within 5 s.
            assertTrue(connectBlocking(5, java.util.concurrent.TimeUnit.SECONDS));
            // The first frame on a new doctor connection must be the history frame.
            assertEquals("TYPE_LSJL_MESSAGE", next().get("type").getAsString());
        }

        JsonObject next() {
            // Polls until a frame is queued. Only this thread removes frames, so poll then returns
            // a non-null frame.
            AppDriver.waitFor("a message to the doctor", () -> !received.isEmpty());
            return received.poll();
        }

        /** The next message the doctor gets: of this type (and content, if given); returns its content. */
        String waitFor(String type, String content) {
            JsonObject m = next();
            // The failure message includes the whole frame, showing what arrived instead.
            assertEquals(m.toString(), type, m.get("type").getAsString());
            String got = m.getAsJsonObject("msg").get("content").getAsString();
            if (content != null) {
                assertEquals(content, got);
            }
            // Checks that the frame belongs to this doctor's visit and not to another one.
            assertEquals(flow, m.getAsJsonObject("msg").get("businessFlow").getAsString());
            return got;
        }

        void say(String type, String content) {
            JsonObject msg = new JsonObject();
            msg.addProperty("content", content);
            JsonObject frame = new JsonObject();
            frame.addProperty("type", type);
            frame.add("msg", msg);
            // Frames sent to the app have the shape {type, msg: {content}}.
            send(frame.toString());
        }

        @Override
        public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // Each text frame is parsed as a JSON object on the socket's thread.
            received.add(new com.google.gson.JsonParser().parse(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * Plain GET with a new client each time; returns the body bytes.
     */
    private byte[] fetch(String url) throws java.io.IOException {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    /**
     * Posts a single form field to the server. IOException is turned into AssertionError so that
     * waitFor lambdas can call this without checked exceptions.
     */
    private JsonObject askCloud(String path, String key, String value) {
        Request request = new Request.Builder().url(d.server.url() + "/" + path)
                .post(new FormBody.Builder().add(key, value).build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** What the server now holds: an online visit of the seed patient from the server's own list (stateFlag 1, 2 or 5). */
    private JsonObject visit(String stateFlag, String reservecode) {
        // Only stateFlag "5" sends reservationType "CFYX"; the other flags send an empty type.
        for (com.google.gson.JsonElement e : ask("internet_visualized/reservation/getReservation", "{\"idnum\":\"64010419900101123X\",\"stateFlag\":\""
                + stateFlag + "\",\"reservationType\":\"" + (stateFlag.equals("5") ? "CFYX" : "") + "\"}").getAsJsonArray("record")) {
            if (reservecode.equals(e.getAsJsonObject().get("reservecode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Fails the test instead of returning null when the code is not in that list.
        throw new AssertionError(reservecode + " not in list " + stateFlag);
    }

    /**
     * Posts the JSON string as the requestStr form field and parses the response body as a JSON
     * object.
     */
    private JsonObject ask(String path, String requestStr) {
        Request request = new Request.Builder().url(d.server.url() + "/" + path)
                .post(new FormBody.Builder().add("requestStr", requestStr).build()).build();
        try (okhttp3.Response r = new OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, comes back to MainActivity (resumed, as after LoginActivity closes) and opens the second tab past its notice. */
    private MainActivity openVisits() {
        // Logs in, then resumes main, since the login screen does not return to it by itself here.
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        backTo(main);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab2));
        // The second tab opens with a notice dialog that has to be dismissed first.
        confirm();
        return main;
    }

    /** Taps "确定" on the dialog just shown. */
    private static void confirm() {
        // Lets the dialog be shown before the latest one is looked up.
        AppDriver.idle(java.time.Duration.ZERO);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void showsAll(Activity a, String... texts) {
        // On failure, the message lists every text on the screen.
        for (String t : texts) {
            assertTrue("\"" + t + "\" not in " + AppDriver.texts(a.getWindow().getDecorView()), shows(a, t));
        }
    }

    /**
     * Checks only the list's direct children, so only laid-out rows count, and the first match
     * wins.
     */
    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textView(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text view under v whose text contains text, or null. */
    private static TextView textView(View v, String text) {
        // Matches on a substring, so a short text also matches longer labels that contain it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        // Depth first, in child order: the first matching descendant is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
