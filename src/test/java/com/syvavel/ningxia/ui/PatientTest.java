package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.bean.AddPatientBean;
import com.syvavel.ningxia.ui.activity.AddPatientActivity;
import com.syvavel.ningxia.ui.activity.PatientManagementActivity;
import com.syvavel.ningxia.utils.PreferenceUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 11: patients (family members), health card, the insurance card page and real-name data, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PatientTest {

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
        assertEquals(Arrays.asList("张明", "张建国", "张小雨"), names(list));
        assertEquals("已有3人，还可添加3人", text(list.getWindow().getDecorView(), R.id.patietn_num));
        assertEquals("本人", text(row(list, "张明"), R.id.item_patient_tv));
        assertEquals("子女", text(row(list, "张小雨"), R.id.item_patient_tv));
        assertEquals("默认当前就诊人", text(row(list, "张明"), R.id.item_patient_type));

        row(list, "张建国").findViewById(R.id.item_patient).performClick();
        assertTrue(list.isFinishing());
        assertEquals("pf-11", PreferenceUtil.get("FamilyFlow", ""));
        assertEquals("640104196203151018", PreferenceUtil.get("FamilyIdCard", ""));
        assertEquals("pf-01", PreferenceUtil.get("patientFlow", ""));
        assertEquals("张建国", text(main.getWindow().getDecorView(), R.id.homePageName));
    }

    @Test
    public void addedPatientShowsInListAndOnServer() {
        Activity list = openPatients(d.login(AppDriver.PHONE, AppDriver.PASSWORD));
        click(list.getWindow().getDecorView(), "添加就诊人");
        Activity add = d.follow(list);
        assertTrue(add instanceof AddPatientActivity);
        fill(add, "", "640104199208083038", "13900000031");
        click(add.getWindow().getDecorView(), "添加");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        fill(add, "张丽", "640104199208083038", "13900000031");
        add.findViewById(R.id.add_patient_girl).performClick();
        click(add.getWindow().getDecorView(), "选择关系");
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(3);
        picker.findViewById(R.id.relation_sub).performClick();
        assertEquals("夫妻", text(add.getWindow().getDecorView(), R.id.add_patient_relation));
        int before = d.server.requests.size();
        click(add.getWindow().getDecorView(), "添加");
        waitFor("add", add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.server.requests.subList(before, d.server.requests.size()).contains("api/addFamily"));
        waitFor("list again", () -> names(list).contains("张丽") && "已有4人，还可添加2人".equals(text(list.getWindow().getDecorView(), R.id.patietn_num)));
        assertEquals("03", member("张丽").get("relation").getAsString());
        assertEquals("2", member("张丽").get("sex").getAsString());
    }

    @Test
    public void serverRefusesBadOrRepeatedIdNumber() {
        Activity list = openPatients(d.login(AppDriver.PHONE, AppDriver.PASSWORD));
        click(list.getWindow().getDecorView(), "添加就诊人");
        Activity add = d.follow(list);
        add.findViewById(R.id.add_patient_boy).performClick();
        click(add.getWindow().getDecorView(), "选择关系");
        ShadowDialog.getLatestDialog().findViewById(R.id.relation_sub).performClick();
        for (String[] c : new String[][]{{"640104199208083031", "身份证号不正确"}, {"640104196203151018", "该身份证号的就诊人已存在"}}) {
            fill(add, "张强", c[0], "13900000032");
            click(add.getWindow().getDecorView(), "添加");
            waitFor(c[1], () -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(add.isFinishing());
        }
        assertNull(member("张强"));
    }

    @Test
    public void deletedPatientLeavesListAndServer() {
        Activity list = openPatients(d.login(AppDriver.PHONE, AppDriver.PASSWORD));
        assertEquals(View.GONE, row(list, "张明").findViewById(R.id.item_patient_delete).getVisibility());
        row(list, "张小雨").findViewById(R.id.item_patient_delete).performClick();
        waitFor("delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("list again", () -> !names(list).contains("张小雨") && "已有2人，还可添加4人".equals(text(list.getWindow().getDecorView(), R.id.patietn_num)));
        assertNull(member("张小雨"));
        assertNotNull(member("张建国"));
    }

    // ---- helpers

    /** Home tab, "就诊人": the patients list once the server's answer is shown. */
    private Activity openPatients(MainActivity main) {
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        click(main.getWindow().getDecorView(), "就诊人");
        Activity list = d.follow(main);
        assertTrue(list instanceof PatientManagementActivity);
        waitFor("patients", () -> names(list).contains("张建国") && names(list).contains("张小雨"));
        return list;
    }

    private static void fill(Activity add, String name, String id, String phone) {
        ((TextView) add.findViewById(R.id.add_patient_name)).setText(name);
        ((TextView) add.findViewById(R.id.add_patient_idCaed)).setText(id);
        ((TextView) add.findViewById(R.id.add_patient_phone)).setText(phone);
    }

    /** Names of the patients the list holds (its rows beyond the window are made on scrolling). */
    private static List<String> names(Activity list) {
        ListView lv = list.findViewById(R.id.mRecyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((AddPatientBean.RecordBean) lv.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** The list's row for this patient, as the list makes it. */
    private static View row(Activity list, String name) {
        ListView lv = list.findViewById(R.id.mRecyclerView);
        return lv.getAdapter().getView(names(list).indexOf(name), null, lv);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The server's family member of 张明 (pf-01) with this name, asked through api/searchFamilyList. */
    private JsonObject member(String name) {
        JsonObject r = post("api/searchFamilyList", "{\"patientFlow\":\"pf-01\"}");
        for (JsonElement e : r.getAsJsonArray("record")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject post(String route, String requestStr) {
        okhttp3.RequestBody body = new okhttp3.FormBody.Builder().add("requestStr", requestStr).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(d.server.url() + "/internet_visualized/" + route).post(body).build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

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
