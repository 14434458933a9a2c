package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.PASSWORD;
import static com.syvavel.ningxia.AppDriver.PHONE;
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
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.utils.MD5Utils;
import com.syvavel.ningxia.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import server.DataStore;
import server.StandInServer;

/** Issue 10: register, log in, passwords, phone, avatar, log out, agreements and app update against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
    public void logInByPasswordStoresUserLogsIntoChatAndMyTabShowsUser() {
        MainActivity main = d.login(PHONE, PASSWORD);
        assertEquals("pf-01", PreferenceUtil.get("FamilyFlow", ""));
        assertEquals(user(PHONE).get("token").getAsString(), PreferenceUtil.get("token", ""));
        waitFor("chat login", () -> "登录聊天服务器成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.server.requests.contains("chat/initEasemob"));
        backTo(main);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        assertMyTab(main, "张明");
    }

    // ---- helpers ----

    /** The My tab shows this user's name (the list above may push it below the test screen's edge), or "登录/注册" for null. */
    private static void assertMyTab(MainActivity main, String name) {
        TextView tvName = main.findViewById(R.id.tv_name);
        assertEquals(name == null, main.findViewById(R.id.is_login).isShown());
        assertEquals(name != null, tvName.isShown());
        if (name != null) {
            assertEquals(name, tvName.getText().toString());
        }
    }

    /** The screen under a closed one comes back to the front: paused while covered, resumed now. */
    private static void backTo(Activity a) {
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        idle(Duration.ZERO);
    }

    /** A table the stand-in server holds now. */
    @SuppressWarnings("unchecked")
    private List<JsonObject> table(String name) {
        try {
            Field f = StandInServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Method m = DataStore.class.getDeclaredMethod("table", String.class);
            m.setAccessible(true);
            return (List<JsonObject>) m.invoke(f.get(d.server), name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject user(String mobile) {
        for (JsonObject u : table("users")) {
            if (mobile.equals(u.get("mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }
}
