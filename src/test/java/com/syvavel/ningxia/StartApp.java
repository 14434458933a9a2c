/*
 * Walks the app from its launcher activity through splash, guide, home and the other bottom tabs
 * against the in-process server, as a person would. Each step waits on looper time or on server
 * data before AppDriver.capture saves a text dump of the screen and, when native graphics can
 * draw, a PNG. The driver closes in finally, so screens and the server are torn down even when an
 * assertion fails. The list of written files is printed only after a run that completes.
 */
package com.syvavel.ningxia;

import static com.syvavel.ningxia.AppDriver.capture;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.syvavel.ningxia.ui.MainActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Start example (not part of the normal test run): mvn -B test -Dtest=StartApp
 * Starts the stand-in server, points the app at it and walks the app from the launcher screen as a
 * person would, writing what each screen shows into target/start-app/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        // Absolute so the paths printed at the end point to the files wherever the run started.
        File dir = new File("target/start-app").getAbsoluteFile();
        List<File> files = new ArrayList<>();
        AppDriver d = new AppDriver();
        try {
            System.out.println("stand-in server at " + d.server.url());
            Activity splash = d.launchApp();
            assertTrue(splash instanceof SplashActivity);
            files.addAll(capture(splash, dir, "1-splash"));
            // The splash starts its next screen only after looper time passes. Without this idle,
            // follow would find no started intent and throw.
            idle(Duration.ofMillis(2000));
            Activity guide = d.follow(splash);
            files.addAll(capture(guide, dir, "2-guide"));
            AppDriver.passGuide(guide);
            MainActivity main = (MainActivity) d.follow(guide);
            // Home content arrives from the server on OkHttp threads, so waitFor polls until two
            // texts taken from that data are visible.
            waitFor("home data", () -> shows(main, "医院动态") && shows(main, "马文清"));
            files.addAll(capture(main, dir, "3-home-first-dialogs"));
            // 同意用户协议与隐私政策，关掉广告，暂不升级
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Each shown dialog is tried with all three buttons in turn: agree, close advert,
                // decline upgrade. isShowing is checked again before each click because an earlier
                // click may have closed that dialog, and ids the dialog lacks are skipped.
                for (int id : new int[]{R.id.mYes, R.id.advert_back, android.R.id.button2}) {
                    View v = dialog.findViewById(id);
                    if (dialog.isShowing() && v != null) {
                        v.performClick();
                        idle(Duration.ZERO);
                    }
                }
            }
            files.addAll(capture(main, dir, "3-home"));
            View nav = main.findViewById(R.id.main_navigation);
            // While logged out, this tab is expected to open LoginActivity rather than show its
            // own content.
            click(nav, main.getString(R.string.tab2));
            Activity login = d.follow(main);
            assertTrue(login instanceof LoginActivity);
            files.addAll(capture(login, dir, "4-inquiry-tab-login"));
            // Backing out of login brings MainActivity to the front again before the next tab is
            // clicked.
            login.onBackPressed();
            idle(Duration.ZERO);
            click(nav, main.getString(R.string.tab3));
            files.addAll(capture(main, dir, "5-information"));
            click(nav, main.getString(R.string.tab4));
            files.addAll(capture(main, dir, "6-mine"));
        } finally {
            d.close();
        }
        System.out.println("Screens written:");
        for (File f : files) {
            System.out.println("  " + f);
        }
    }
}
