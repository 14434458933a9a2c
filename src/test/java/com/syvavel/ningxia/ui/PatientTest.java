/*
 * Drives the app's patient (family member) screens, the health card form, the insurance card page
 * and the real-name and family presenters under Robolectric, through an AppDriver that logs in and
 * exposes the server and its request log. UI tests go from the home tab into the patients list or
 * the add screens and then check the server's side by posting to api/searchFamilyList directly
 * (member, post). Presenter tests attach a Seen view that writes each callback as a string into a
 * shared list, and waitFor polls that list until the expected entry appears. Each test builds its
 * own AppDriver in setUp and closes it in tearDown.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.AddPatientBean;
import com.syvavel.ningxia.bean.FamilyListBean;
import com.syvavel.ningxia.bean.TokenBean;
import com.syvavel.ningxia.bean.UpdateCertificationBean;
import com.syvavel.ningxia.mvp.persenter.DeleteFamily;
import com.syvavel.ningxia.mvp.persenter.GetToken;
import com.syvavel.ningxia.mvp.persenter.OcrauthPersenter;
import com.syvavel.ningxia.mvp.persenter.SearchFamily;
import com.syvavel.ningxia.mvp.persenter.SearchFamilyList;
import com.syvavel.ningxia.mvp.persenter.UpdateCertification;
import com.syvavel.ningxia.mvp.view.AddFamilyView;
import com.syvavel.ningxia.mvp.view.DeleteFamilyView;
import com.syvavel.ningxia.mvp.view.GetTokenView;
import com.syvavel.ningxia.mvp.view.OcrauthView;
import com.syvavel.ningxia.mvp.view.SearchFamilyListView;
import com.syvavel.ningxia.mvp.view.SearchFamilyView;
import com.syvavel.ningxia.mvp.view.UpdateCertificationView;
import com.syvavel.ningxia.ui.activity.AddMemberOfFamilyActivity;
import com.syvavel.ningxia.ui.activity.AddPatientActivity;
import com.syvavel.ningxia.ui.activity.ApplyHealthCardActivity;
import com.syvavel.ningxia.ui.activity.ElectricMedicalCardActivity;
import com.syvavel.ningxia.ui.activity.PatientManagementActivity;
import com.syvavel.ningxia.ui.dialog.DialogChoseFamily;
import com.syvavel.ningxia.utils.PreferenceUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Patients (family members), health card, the insurance card page and real-name data, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PatientTest {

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

    @Test
    public void choosingAPatientMakesItCurrentAndHomeShowsIt() {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        Activity list = openPatients(main);
        // Names come in the list adapter's order. The count line "已有3人，还可添加3人" means three
        // patients with room for three more, six in all; the later tests check the same total (4 +
        // 2, 2 + 4).
        assertEquals(Arrays.asList("张明", "张建国", "张小雨"), names(list));
        assertEquals("已有3人，还可添加3人", text(list.getWindow().getDecorView(), R.id.patietn_num));
        assertEquals("本人", text(row(list, "张明"), R.id.item_patient_tv));
        assertEquals("子女", text(row(list, "张小雨"), R.id.item_patient_tv));
        // Only the self row is expected to carry the default current-patient label.
        assertEquals("默认当前就诊人", text(row(list, "张明"), R.id.item_patient_type));

        // The row comes from the adapter's getView, so its click listener is the one the list
        // installs. Choosing a patient closes the list and stores that patient's FamilyFlow and
        // FamilyIdCard. patientFlow keeps the logged-in user's own flow (pf-01).
        row(list, "张建国").findViewById(R.id.item_patient).performClick();
        assertTrue(list.isFinishing());
        assertEquals("pf-11", PreferenceUtil.get("FamilyFlow", ""));
        assertEquals("640104196203151018", PreferenceUtil.get("FamilyIdCard", ""));
        assertEquals("pf-01", PreferenceUtil.get("patientFlow", ""));
        // Once the list has closed, the home screen shows the chosen name.
        assertEquals("张建国", text(main.getWindow().getDecorView(), R.id.homePageName));
    }

    @Test
    public void addedPatientShowsInListAndOnServer() {
        Activity list = openPatients(d.login(AppDriver.PHONE, AppDriver.PASSWORD));
        click(list.getWindow().getDecorView(), "添加就诊人");
        Activity add = d.follow(list);
        assertTrue(add instanceof AddPatientActivity);
        // An empty name is rejected on the screen with a toast, checked right away without waiting
        // for any request.
        fill(add, "", "640104199208083038", "13900000031");
        click(add.getWindow().getDecorView(), "添加");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        fill(add, "张丽", "640104199208083038", "13900000031");
        add.findViewById(R.id.add_patient_girl).performClick();
        click(add.getWindow().getDecorView(), "选择关系");
        Dialog picker = ShadowDialog.getLatestDialog();
        // setValue(3) selects the picker's fourth entry. The server later holds relation "03" for
        // the new member, so index 3 maps to code "03".
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(3);
        picker.findViewById(R.id.relation_sub).performClick();
        assertEquals("夫妻", text(add.getWindow().getDecorView(), R.id.add_patient_relation));
        // Request count before the add, so only requests made by this add are searched for
        // api/addFamily.
        int before = d.server.requests.size();
        click(add.getWindow().getDecorView(), "添加");
        waitFor("add", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.requests.subList(before, d.server.requests.size()).contains("api/addFamily"));
        // The list reloads after the add: four patients and two free places, still six in all.
        waitFor("list again", () -> names(list).contains("张丽") && "已有4人，还可添加2人".equals(text(list.getWindow().getDecorView(), R.id.patietn_num)));
        assertEquals("03", member("张丽").get("relation").getAsString());
        // The girl button is stored on the server as sex "2".
        assertEquals("2", member("张丽").get("sex").getAsString());
    }

    @Test
    public void serverRefusesBadOrRepeatedIdNumber() {
        Activity list = openPatients(d.login(AppDriver.PHONE, AppDriver.PASSWORD));
        click(list.getWindow().getDecorView(), "添加就诊人");
        Activity add = d.follow(list);
        // The relation dialog is confirmed without moving the picker, so the picker's default
        // relation is used.
        add.findViewById(R.id.add_patient_boy).performClick();
        click(add.getWindow().getDecorView(), "选择关系");
        ShadowDialog.getLatestDialog().findViewById(R.id.relation_sub).performClick();
        // Two refused cases: an ID that differs only in its last digit from the number accepted
        // above, and the ID of a patient already on the list. Each must show the server's message
        // and leave the add screen open.
        for (String[] c : new String[][]{{"640104199208083031", "身份证号不正确"}, {"640104196203151018", "该身份证号的就诊人已存在"}}) {
            fill(add, "张强", c[0], "13900000032");
            click(add.getWindow().getDecorView(), "添加");
            waitFor(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(add.isFinishing());
        }
        // Neither refused attempt may have created a member on the server.
        assertNull(member("张强"));
    }

    @Test
    public void deletedPatientLeavesListAndServer() {
        Activity list = openPatients(d.login(AppDriver.PHONE, AppDriver.PASSWORD));
        // The self row hides its delete button, so only other members can be deleted from the
        // list.
        assertEquals(View.GONE, row(list, "张明").findViewById(R.id.item_patient_delete).getVisibility());
        row(list, "张小雨").findViewById(R.id.item_patient_delete).performClick();
        waitFor("delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete the count is two patients with four free places.
        waitFor("list again", () -> !names(list).contains("张小雨") && "已有2人，还可添加4人".equals(text(list.getWindow().getDecorView(), R.id.patietn_num)));
        assertNull(member("张小雨"));
        assertNotNull(member("张建国"));
    }

    @Test
    public void healthCardFormChecksItsFieldsAndSendsNothing() {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "申领电子健康卡");
        Activity apply = d.follow(main);
        assertTrue(apply instanceof ApplyHealthCardActivity);
        View finish = apply.findViewById(R.id.tv_finish);
        ((TextView) apply.findViewById(R.id.et_card_name)).setText("张明");
        ((TextView) apply.findViewById(R.id.et_id_no)).setText("6401041990");
        ((TextView) apply.findViewById(R.id.et_phone)).setText("13800000001");
        // A 10-digit ID number is rejected before the form looks at sex or birthday.
        finish.performClick();
        assertEquals("输入的身份证号有误", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.et_id_no)).setText("64010419900101123X");
        finish.performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.tv_sex).performClick();
        // Confirming the picker without changing it takes its first value, 男.
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("男", text(apply.getWindow().getDecorView(), R.id.tv_sex));
        finish.performClick();
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.tv_birthday).performClick();
        confirm(ShadowDialog.getLatestDialog());
        // The request count before the last submit shows that this submit sends nothing.
        int before = d.server.requests.size();
        finish.performClick();
        // Gives any asynchronous request 500 ms to reach the server before the count is compared.
        AppDriver.idle(Duration.ofMillis(500));
        // the first commit's screen ends with its checks: no request, the screen stays
        assertEquals(before, d.server.requests.size());
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void cardPageLoadsForCurrentPatientAndFaceCheckEndsFailed() {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        RecyclerView funcs = main.findViewById(R.id.horizontalRecyclerView);
        // The function row is scrolled to position 7 and laid out by idle so the wanted item is on
        // screen and click can find its text.
        funcs.scrollToPosition(7);
        AppDriver.idle(Duration.ZERO);
        click(funcs, "医保电子凭证");
        Activity card = d.follow(main);
        assertTrue(card instanceof ElectricMedicalCardActivity);
        WebView web = card.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The card page URL is the server's base URL plus the current patient's flow, here the
        // logged-in user's pf-01.
        assertEquals(d.server.url() + "/internet_weixin/ec/index?patientFlow=pf-01", url);
        // The page is fetched again with OkHttp to check what it shows: the masked ID, the
        // real-name state and the bridge call its button makes.
        String page = get(url);
        assertTrue(page.contains("张明") && page.contains("6401**********123X") && page.contains("已实名")
                && page.contains("NativeBridge.openCameraOrAlbum"));
        // Waits until the server's request log contains ecard/faceDetect.
        waitFor("face check opened", () -> d.server.requests.contains("ecard/faceDetect"));

        // the page's button: NativeBridge.openCameraOrAlbum starts the Alipay check, which answers failed (4000):
        // nothing is handed to the page, also when the screen comes back
        ((NativeBridge) shadowOf(web).getJavascriptInterface("NativeBridge")).openCameraOrAlbum(3);
        AppDriver.idle(Duration.ofMillis(100));
        // Pausing and resuming the activity imitates coming back to the screen; afterwards no
        // JavaScript may have been evaluated in the WebView and the screen stays open.
        new Instrumentation().callActivityOnPause(card);
        new Instrumentation().callActivityOnResume(card);
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(card.isFinishing());
    }

    @Test
    public void realNameTokenOcrAndCertificationReachTheServer() {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        List<String> seen = new ArrayList<>();
        GetToken getToken = new GetToken();
        // Seen's own onSuccess(Object) and onFinish record only "success" or nothing, so this view
        // overrides both to record the token's response code and the finish.
        getToken.attachView(new Seen(seen) {
            @Override
            public void onSuccess(Object token) {
                seen.add("token " + ((TokenBean) token).getRspCode());
            }

            @Override
            public void onFinish() {
                seen.add("finished");
            }
        });
        getToken.getToken("ocr");
        waitFor("token", () -> seen.contains("token 100"));

        OcrauthPersenter ocr = new OcrauthPersenter();
        ocr.attachView(new Seen(seen));
        // A matching name and ID pass; the next call changes only the last digit and must come
        // back as an error with the server's message.
        ocr.getOrauth("{\"name\":\"张小雨\",\"idcardNumber\":\"640104201506202023\"}");
        waitFor("ocr", () -> seen.contains("ocr passed"));
        ocr.getOrauth("{\"name\":\"张小雨\",\"idcardNumber\":\"640104201506202024\"}");
        waitFor("ocr refused", () -> seen.contains("error 实名认证失败"));

        UpdateCertification update = new UpdateCertification();
        update.attachView(new Seen(seen) {
            @Override
            public void onSuccess(Object bean) {
                UpdateCertificationBean b = (UpdateCertificationBean) bean;
                // Records code, name and birthday; the birthday the server returns is digits seven
                // to fourteen of the ID number sent.
                seen.add("certified " + b.getRspCode() + " " + b.getData().getName() + " " + b.getData().getBirthday());
            }
        });
        update.updateCertification("pf-12", "张小雨", "640104201506202023", "01", "1");
        waitFor("certified", () -> seen.contains("certified 100 张小雨 20150620"));
        // After certification the card page for pf-12 reports the real-name state.
        assertTrue(get(d.server.url() + "/internet_weixin/ec/index?patientFlow=pf-12").contains("已实名"));
        // A 14-digit ID is refused with the server's message.
        update.updateCertification("pf-12", "张小雨", "64010420150620", "01", "1");
        waitFor("refused", () -> seen.contains("error 身份证号不正确"));
        update.updateCertification("pf-02", "李芳", "640104198505052348", "01", "1");
        waitFor("李芳 certified", () -> seen.contains("certified 100 李芳 19850505"));

        // GetToken has its own updateCertification; only onFinish is observed here, then the card
        // page for pf-11 is checked.
        getToken.updateCertification("pf-11", "张建国", "640104196203151018", "01", "1");
        waitFor("finished", () -> seen.contains("finished"));
        assertTrue(get(d.server.url() + "/internet_weixin/ec/index?patientFlow=pf-11").contains("已实名"));
    }

    @Test
    public void familyPresentersSearchListAndDelete() {
        d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        List<String> seen = new ArrayList<>();
        SearchFamily search = new SearchFamily();
        search.attachView(new Seen(seen));
        // An ID with X for its last digit is refused before any request: the toast entry is
        // asserted straight away, with no waiting.
        search.SearchFamily("pf-01", "64010419620315101X", "张建国");
        assertEquals("toast 身份证号码不正确", seen.get(seen.size() - 1));
        search.SearchFamily("pf-01", "640104196203151018", "张建国");
        // The search answer arrives through getDate(String) as a JSON body that must name the
        // found member's flow pf-11.
        waitFor("found", () -> seen.stream().anyMatch(e -> e.startsWith("date {") && e.contains("pf-11")));

        SearchFamilyList list = new SearchFamilyList();
        list.attachView(new Seen(seen));
        list.searchFamilyList("pf-01");
        waitFor("list", () -> seen.contains("list [张明, 张建国, 张小雨]"));

        DeleteFamily delete = new DeleteFamily();
        delete.attachView(new Seen(seen));
        // The view gets back the server's message and the same position, 2, that was passed in.
        delete.deleteFamily("pf-12", "pf-01", 2);
        waitFor("deleted", () -> seen.contains("deleted 删除成功 2"));
        assertNull(member("张小雨"));
    }

    @Test
    public void addMemberScreenAndChooseFamilyDialogWorkFromTheirCallers() {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        // Launched with no intent, as a screen opened without extras.
        AddMemberOfFamilyActivity add = d.launch(AddMemberOfFamilyActivity.class, null);
        ((TextView) add.findViewById(R.id.et_name)).setText("张");
        ((TextView) add.findViewById(R.id.et_id_card)).setText("640104199208083038");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13900000041");
        // A one-character name is refused on the screen.
        click(add.getWindow().getDecorView(), "保存");
        assertEquals("请填写正确姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_name)).setText("张磊");
        click(add.getWindow().getDecorView(), "保存");
        waitFor("added", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The phone entered on this screen is stored as the member's mobile.
        assertEquals("13900000041", member("张磊").get("mobile").getAsString());

        List<String> chosen = new ArrayList<>();
        // The dialog is opened for pf-01 with type "2"; the listener records each callback, so the
        // order of entries in chosen is the order of the taps.
        DialogChoseFamily dialog = new DialogChoseFamily(main, "pf-01", "2").setOnClickTextViewListener(new DialogChoseFamily.OnClickViewListener() {
            @Override
            public void addFamily() {
                chosen.add("add");
            }

            @Override
            public void cancel() {
                chosen.add("cancel");
            }

            @Override
            public void selectFamily(FamilyListBean.RecordBean recordBean) {
                chosen.add(recordBean.getName() + " " + recordBean.getFamilyFlow());
            }

            @Override
            public void all(String type, String idCard) {
                chosen.add(type);
            }
        });
        dialog.show();
        ListView lv = dialog.findViewById(R.id.lv_family);
        // Four entries: the three initial patients plus the member added above.
        waitFor("family", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        assertEquals("张明", ((FamilyListBean.RecordBean) lv.getAdapter().getItem(0)).getName());
        // Position 3 is the last entry, the member added above, so selectFamily records its name
        // and familyFlow.
        lv.performItemClick(null, 3, 3);
        click(dialog.getWindow().getDecorView(), "添加就诊人");
        // The row tap has to come before the add button for this expected order.
        assertEquals(Arrays.asList("张磊 " + member("张磊").get("familyFlow").getAsString(), "add"), chosen);
    }

    /** A view for the presenters that no screen of this app creates: records what they hand it. */
    private static class Seen implements AddFamilyView, OcrauthView, DeleteFamilyView, SearchFamilyView<String>,
            SearchFamilyListView<FamilyListBean.RecordBean>, GetTokenView<Object>, UpdateCertificationView<Object> {
        /**
         * Shared with the test, which waits on it and reads its last entry.
         */
        final List<String> seen;

        Seen(List<String> seen) {
            this.seen = seen;
        }

        @Override public void onLoad() { }
        @Override public void onDisMiss() { }
        @Override public void onEmpty() { seen.add("empty"); }
        /**
         * Returns no context.
         */
        @Override public android.content.Context getContext() { return null; }
        @Override public void onError(String error) { seen.add("error " + error); }
        @Override public void onSuccess() { seen.add("added"); }
        @Override public void showToast(String msg) { seen.add("toast " + msg); }
        @Override public void OcrauthSuccess() { seen.add("ocr passed"); }
        /**
         * Delete callback: the server's message and the position that was deleted.
         */
        @Override public void onSuccess(String tag, int position) { seen.add("deleted " + tag + " " + position); }
        @Override public void getDate(String body) { seen.add("date " + body); }
        /**
         * Generic success records only "success"; tests that need the bean override this method.
         */
        @Override public void onSuccess(Object t) { seen.add("success"); }
        @Override public void onFinish() { }

        @Override
        public void getDate(List<FamilyListBean.RecordBean> list) {
            List<String> names = new ArrayList<>();
            for (FamilyListBean.RecordBean b : list) {
                names.add(b.getName());
            }
            seen.add("list " + names);
        }
    }

    // ---- helpers

    /** Home tab, "就诊人": the patients list once the server's answer is shown. */
    private Activity openPatients(MainActivity main) {
        // Switches to the home tab before tapping the patients entry.
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        click(main.getWindow().getDecorView(), "就诊人");
        Activity list = d.follow(main);
        assertTrue(list instanceof PatientManagementActivity);
        // The list counts as loaded once both non-self patients are in the adapter, which only
        // happens after the server has answered.
        waitFor("patients", () -> names(list).contains("张建国") && names(list).contains("张小雨"));
        return list;
    }

    /**
     * Fills the add screen's name, ID and phone fields in one step, so each attempt starts from
     * known values.
     */
    private static void fill(Activity add, String name, String id, String phone) {
        ((TextView) add.findViewById(R.id.add_patient_name)).setText(name);
        ((TextView) add.findViewById(R.id.add_patient_idCaed)).setText(id);
        ((TextView) add.findViewById(R.id.add_patient_phone)).setText(phone);
    }

    /** Names of the patients the list holds (its rows beyond the window are made on scrolling). */
    private static List<String> names(Activity list) {
        ListView lv = list.findViewById(R.id.mRecyclerView);
        List<String> out = new ArrayList<>();
        // The adapter stays null until the first answer, and an empty list is returned until then.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((AddPatientBean.RecordBean) lv.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** The list's row for this patient, as the list makes it. */
    private static View row(Activity list, String name) {
        ListView lv = list.findViewById(R.id.mRecyclerView);
        // A null convertView makes the adapter build a new row. The name must be on the list,
        // because indexOf gives -1 otherwise.
        return lv.getAdapter().getView(names(list).indexOf(name), null, lv);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The server's family member of 张明 (pf-01) with this name, asked through api/searchFamilyList. */
    private JsonObject member(String name) {
        // Asks the server as the app does, with the JSON in the form field requestStr, for the
        // family of pf-01.
        JsonObject r = post("api/searchFamilyList", "{\"patientFlow\":\"pf-01\"}");
        for (JsonElement e : r.getAsJsonArray("record")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        // Null when no member has that name; the tests use this for assertNull.
        return null;
    }

    private static String get(String url) {
        // Runs the request synchronously; try-with-resources closes the response.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            // An I/O failure is turned into an AssertionError so that callers need not declare
            // IOException.
            throw new AssertionError(e);
        }
    }

    private JsonObject post(String route, String requestStr) {
        okhttp3.RequestBody body = new okhttp3.FormBody.Builder().add("requestStr", requestStr).build();
        // Every route is posted under /internet_visualized/ on the server's base URL.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(d.server.url() + "/internet_visualized/" + route).post(body).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the picker dialog's "确定". */
    private static void confirm(Dialog picker) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively, and the first view found is clicked.
        picker.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Runs the work the click posted before the caller checks the screen.
        AppDriver.idle(Duration.ZERO);
    }

    /**
     * Depth-first search in child order that includes v itself; returns the first match, or null
     * if none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
