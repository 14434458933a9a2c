/*
 * Drives the app under Robolectric with a fresh AppDriver for each test. Each test launches an
 * activity through the driver, advances the main looper with idle or waitFor, and then checks
 * which activity, fragment, toast or URL resulted. The first test checks that the splash waits
 * more than one second before starting the guide, and that a second launch jumps straight to
 * MainActivity. The others check tab switching, the home lists with the information page, and the
 * double-back exit.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.app;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.ui.activity.AdvertisementActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.SplashActivity;
import com.syvavel.ningxia.ui.fragment.HealthConsultationFragment;
import com.syvavel.ningxia.ui.fragment.HomeFragment;
import com.syvavel.ningxia.ui.fragment.MyFragment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Start, guide, the four tabs and leaving the app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest {

    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the driver opened in setUp is always closed
        // before the next test.
        d.close();
    }

    @Test
    public void firstLaunchPassesGuideLaterLaunchGoesStraightToMain() {
        assertTrue(app() instanceof BaseApplication);
        Activity splash = d.launchApp();
        assertTrue(splash instanceof SplashActivity);
        // After one simulated second the splash has started nothing yet. Only after the second
        // idle second, two in all, must it have started the guide.
        idle(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idle(Duration.ofMillis(1000));
        // The splash must be finishing once it has handed over to the guide.
        Activity guide = d.follow(splash);
        assertTrue(guide instanceof AdvertisementActivity);
        assertTrue(splash.isFinishing());
        AppDriver.passGuide(guide);
        Activity main = d.follow(guide);
        assertTrue(main instanceof MainActivity);

        // This runs in the same test after the guide was passed once. The second launch must
        // finish at once and start MainActivity directly, with no guide in between.
        Activity again = d.launchApp();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndSecondTabAsksForLogin() {
        MainActivity main = d.launch(MainActivity.class, null);
        View nav = main.findViewById(R.id.main_navigation);
        // shown fails if two fragments are visible, so each of these checks also proves that only
        // one tab is on screen.
        assertEquals(HomeFragment.class, shown(main));
        click(nav, main.getString(R.string.tab3));
        assertEquals(HealthConsultationFragment.class, shown(main));
        click(nav, main.getString(R.string.tab4));
        assertEquals(MyFragment.class, shown(main));
        click(nav, main.getString(R.string.tab1));
        assertEquals(HomeFragment.class, shown(main));
        // In this run the second tab does not switch fragments. It starts LoginActivity, which is
        // read from the shadow's queue of started activities.
        click(nav, main.getString(R.string.tab2));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsServersDoctorsAndColumnsInformationTabItsColumns() throws Exception {
        MainActivity main = d.launch(MainActivity.class, null);
        // 在线专家：医院 10001 有排班的 docType 1 医生；栏目与第一个栏目的文章
        waitFor("doctors and columns", () -> shows(main, "马文清") && shows(main, "医院动态") && shows(main, "春季如何预防流感"));
        assertTrue(shows(main, "杨秀兰") && shows(main, "李建国") && shows(main, "健康科普") && shows(main, "用药指南"));
        // These names must be absent, so the test checks that the home list is narrowed and not
        // merely non-empty.
        assertFalse(shows(main, "丁海燕") || shows(main, "周志强") || shows(main, "王静"));

        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab3));
        // The shadow WebView records the last URL it was asked to load instead of rendering it.
        // The test therefore checks that URL and fetches the page itself with OkHttp.
        WebView web = main.findViewById(R.id.mWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(d.server.url() + "/portal/stayCommonList", url);
        // This is a blocking call on the test thread, and the body is read once into a string.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("健康科普") && page.contains("医院动态") && page.contains("高血压患者的饮食建议"));
    }

    @Test
    public void backOnceWarnsTwiceWithinTwoSecondsLeaves() {
        MainActivity main = d.launch(MainActivity.class, null);
        // The first press only shows the warning toast and leaves the activity running.
        back(main);
        assertEquals("再按一次退出程序，确定退出吗？", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager before = System.getSecurityManager();
        int[] exit = {-1};
        // System.exit would end the test JVM. This manager vetoes exit by recording the status and
        // throwing. checkPermission is overridden empty so every other check passes, including the
        // setSecurityManager call that restores the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        // back idles with zero duration, so no time passes between the two presses. That keeps the
        // second press inside the two-second window, and it reaches System.exit.
        try {
            back(main);
        } catch (SecurityException expected) {
            // System.exit(0) reached
        } finally {
            // The manager is restored in finally so later tests do not run with exit vetoed.
            System.setSecurityManager(before);
        }
        // A value still at -1 here would mean exit was never called.
        assertEquals(0, exit[0]);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full key press, down then up, then runs the posted tasks without moving the clock.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(Duration.ZERO);
    }

    /**
     * Returns the class of the single visible fragment, or null when none is visible. It fails as
     * soon as a second visible fragment is found.
     */
    private static Class<?> shown(MainActivity main) {
        Class<?> visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two tabs visible", visible);
                visible = f.getClass();
            }
        }
        return visible;
    }
}
