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
import com.syvavel.ningxia.ui.activity.DoctorHomeActivity;
import com.syvavel.ningxia.ui.activity.DoctorListActivity;
import com.syvavel.ningxia.ui.activity.PerfectIllnessStateActivity;
import com.syvavel.ningxia.ui.activity.SelectDepartmentActivity;
import com.syvavel.ningxia.ui.activity.UploadCheckAssayActivity;
import com.syvavel.ningxia.ui.activity.ZeroConfirmInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

/** Issue 12: find care and booking, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    private static final String ID_CARD = "640104199001011234";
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
    public void todayRegistrationListsDepartmentsThenTheirDoctors() {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity deps = openFromHome(main, R.id.mTodayRegistration, true);
        assertTrue(deps instanceof SelectDepartmentActivity);
        // 一级为标准科室，默认选第一个（内科）：其下两个科室
        waitFor("departments", () -> shows(deps, "心血管内科") && shows(deps, "内分泌科"));
        assertTrue(shows(deps, "儿科") && shows(deps, "皮肤科"));
        clickRow(deps.findViewById(R.id.lv_two), "内分泌科");
        Activity doctors = d.follow(deps);
        assertTrue(doctors instanceof DoctorListActivity);
        // 有排班的医生才列出：周志强没有排班
        waitFor("doctors", () -> shows(doctors, "杨秀兰"));
        assertFalse(shows(doctors, "周志强") || shows(doctors, "马文清"));
        assertTrue(d.server.requests.contains("reservation/getDoctor"));

        // 线上问诊只列 58 类排班的科室与医生；按姓名搜索
        Activity online = openFromHome(main, R.id.mXianshangWenzhen, true);
        waitFor("online departments", () -> shows(online, "心血管内科"));
        clickRow(online.findViewById(R.id.lv_fist), "儿科");
        waitFor("pediatrics", () -> shows(online, "儿科") && !shows(online, "心血管内科"));
    }

    // ---- helpers ----

    /** Taps a home entry; when it asks first, agrees to the tip. Returns the screen it opens. */
    private Activity openFromHome(MainActivity main, int entry, boolean tip) {
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        main.findViewById(entry).performClick();
        idle(java.time.Duration.ZERO);
        if (tip) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.rl_login_sure).performClick();
            idle(java.time.Duration.ZERO);
        }
        return d.follow(main);
    }

    /** Clicks the row of a list that shows this text. */
    private static void clickRow(AdapterView<?> list, String text) {
        waitFor("row " + text, () -> row(list, text) >= 0);
        int i = row(list, text);
        int position = list.getFirstVisiblePosition() + i;
        list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
        idle(java.time.Duration.ZERO);
    }

    private static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : texts(list.getChildAt(i))) {
                if (t.contains(text)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Asks the stand-in server as the app does (requestStr JSON) and returns its answer. */
    private JsonObject ask(String route, String json) throws Exception {
        okhttp3.RequestBody body = new okhttp3.FormBody.Builder().add("requestStr", json).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(d.server.url() + "/internet_visualized/" + route).post(body).build()).execute()) {
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
