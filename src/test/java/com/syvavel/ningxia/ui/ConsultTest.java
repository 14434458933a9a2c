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

/** Issue 15: online consultation against the stand-in server (HTTP and the chat WebSocket). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp") // a tall screen, so that every row of a list is laid out
public class ConsultTest {

    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Job 1: second tab lists the online visits by state; one is cancelled and moves to the finished list. */
    @Test
    public void myVisitsByStateAndCancelOne() {
        MainActivity main = openVisits();
        waitFor("waiting visits", () -> shows(main, "马文清") && shows(main, "杨秀兰") && shows(main, "李建国"));
        showsAll(main, "去就诊", "报到", "就诊时间医生已确认为09:30-10:00", "病情描述：头晕三天，血压偏高");
        assertFalse(shows(main, "李芳") || shows(main, "已结诊"));

        ListView waiting = main.findViewById(R.id.lv_no_visit);
        View row = rowShowing(waiting, "杨秀兰");
        row.findViewById(R.id.mBackIn).performClick();
        confirm();
        waitFor("cancelled", () -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()) && !shows(main, "杨秀兰"));
        assertEquals("0", visit("2", "ol-02").get("state").getAsString());

        main.findViewById(R.id.mYijieLayout).performClick();
        AppDriver.idle(java.time.Duration.ZERO);
        waitFor("finished visits", () -> shows(main, "已结诊") && shows(main, "已退号") && shows(main, "杨秀兰"));
    }

    /** What the server now holds: an online visit of the seed patient from the server's own list (stateFlag 1 or 2). */
    private JsonObject visit(String stateFlag, String reservecode) {
        for (com.google.gson.JsonElement e : ask("internet_visualized/reservation/getReservation",
                "{\"idnum\":\"640104199001011234\",\"stateFlag\":\"" + stateFlag + "\"}").getAsJsonArray("record")) {
            if (reservecode.equals(e.getAsJsonObject().get("reservecode").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(reservecode + " not in list " + stateFlag);
    }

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
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab2));
        confirm();
        return main;
    }

    /** Taps "确定" on the dialog just shown. */
    private static void confirm() {
        AppDriver.idle(java.time.Duration.ZERO);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    private static void showsAll(Activity a, String... texts) {
        for (String t : texts) {
            assertTrue("\"" + t + "\" not in " + AppDriver.texts(a.getWindow().getDecorView()), shows(a, t));
        }
    }

    private static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
