/*
 * Walks the app by simulated finger taps instead of calling click listeners. One long test goes
 * from launch through the guide, the first-run dialogs, a registration tip, the tabs, login and a
 * doctor's page. Every tap goes through touch(View, View), which scrolls the target into view and
 * checks that it is shown, has a size, lies on the screen and is what a hit test at its centre
 * reaches. It then dispatches a down and an up event at that point to the window's root. topmost
 * performs the hit test, and clickable lifts both sides to the view that would handle the click.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.ui.activity.DoctorHomeActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app on a 360 x 740 dp phone, walked by touch from the launcher: each control it touches has a size,
 * lies on the screen (once scrolled to, as a person would) and is the view that takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class TouchWalkTest {

    @Test
    public void startGuideDialogsListTabsAndSignInByTouch() throws Exception {
        AppDriver d = new AppDriver();
        // The driver is built inside the test rather than in a @Before method, so this finally
        // block is what closes it.
        try {
            Activity splash = d.launchApp();
            // Two seconds of simulated time cover the splash delay before the guide starts.
            idle(Duration.ofMillis(2000));
            Activity guide = d.follow(splash);
            touch(guide.getWindow().getDecorView(), guide.findViewById(R.id.advert_back));
            MainActivity main = (MainActivity) d.follow(guide);
            waitFor("home data", () -> shows(main, "马文清"));
            // 首次打开的对话框：同意协议、关掉广告、暂不升级
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // A dialog may close after its first button, so each button is tapped only while
                // the dialog is still showing and actually has that id.
                for (int id : new int[]{R.id.mYes, R.id.advert_back, android.R.id.button2}) {
                    View button = dialog.findViewById(id);
                    if (dialog.isShowing() && button != null) {
                        touch(dialog.getWindow().getDecorView(), button);
                    }
                }
                // Whatever buttons it had, every dialog shown so far must end up closed.
                assertFalse(dialog.isShowing());
            }
            View screen = main.getWindow().getDecorView();

            // This tap must open a dialog whose text includes the fuzhen string. It is then
            // dismissed by tapping its cancel text.
            touch(screen, "当日挂号");
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip.isShowing() && AppDriver.texts(tip.getWindow().getDecorView()).contains(main.getString(R.string.fuzhen)));
            touch(tip.getWindow().getDecorView(), "取消");
            assertFalse(tip.isShowing());

            touch(screen, main.getString(R.string.tab3));
            touch(screen, main.getString(R.string.tab4));
            touch(screen, "登录/注册");
            Activity login = d.follow(main, LoginActivity.class);
            View form = login.getWindow().getDecorView();
            // Each field is tapped first so the touch check covers it, and then its text is set
            // directly rather than typed key by key.
            touch(form, login.findViewById(R.id.et_username));
            ((TextView) login.findViewById(R.id.et_username)).setText(AppDriver.PHONE);
            touch(form, login.findViewById(R.id.et_password));
            ((TextView) login.findViewById(R.id.et_password)).setText(AppDriver.PASSWORD);
            touch(form, login.findViewById(R.id.btn_login));
            // Login counts as successful when the login screen finishes.
            waitFor("login", login::isFinishing);
            touch(screen, main.getString(R.string.tab1));
            // Tapping the right button and then the close button must leave the tip layout hidden.
            touch(screen, main.findViewById(R.id.mBtnRight));
            touch(screen, main.findViewById(R.id.mBtnClose));
            assertFalse(main.findViewById(R.id.mTipLayout).isShown());
            touch(screen, "马文清");
            Activity doctor = d.follow(main, DoctorHomeActivity.class);
            waitFor("evaluations", () -> shows(doctor, "解释清楚"));
            assertTrue(shows(doctor, "2026-03-02"));
        } finally {
            d.close();
        }
    }

    /** Touches the shown text view with this text (its clickable parent takes the touch). */
    private static void touch(View root, String text) {
        // shownText may return a label inside a clickable row. The overload below compares the
        // clickable parents of the label and of the hit view, so such a label still passes.
        View found = AppDriver.shownText(root, text);
        assertNotNull("nothing shows \"" + text + "\"", found);
        touch(root, found);
    }

    /** A finger on the middle of v: v must have a size, lie on the screen and be the view the touch reaches. */
    private static void touch(View root, View v) {
        // Builds a label for failure messages from the class name and, for text views, the shown
        // text.
        String name = v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        // Asks any scrolling parents to bring the whole of v on screen without animation, then
        // lets layout settle before measuring.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(Duration.ZERO);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Computes the centre of v in window pixels. For example, a 200 x 80 px view at (40, 600)
        // is touched at (140, 640).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // The point must lie inside both the root and the display, whichever is smaller, so a view
        // left below the visible edge fails here.
        int width = root.getResources().getDisplayMetrics().widthPixels, height = root.getResources().getDisplayMetrics().heightPixels;
        assertTrue(name + " is off the screen at " + x + "," + y,
                x >= 0 && y >= 0 && x < Math.min(root.getWidth(), width) && y < Math.min(root.getHeight(), height));
        // Both sides are lifted to their clickable view. A hit on a child of the target therefore
        // passes, but a different clickable view drawn over it fails.
        assertSame(name + " is not reached by a touch", clickable(v), clickable(topmost(root, x, y)));
        // Both events share one down time, and the up comes 50 ms later at the same point, so it
        // reads as a tap rather than a drag or a long press.
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // This gives click handlers posted after the up event time to run.
        idle(Duration.ofMillis(200));
    }

    /** The view that handles a touch on v: v or its nearest clickable parent. */
    private static View clickable(View v) {
        // Climbs until it reaches a clickable view or the root, whose parent is not a View. A null
        // input comes back as null, which is how a missed hit test fails assertSame.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The deepest shown view drawn last at (x, y) of the window. */
    private static View topmost(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Hidden views and views not covering the point give null. The rectangle is in window
        // coordinates like x and y, which are truncated to int for the check.
        if (!v.isShown() || !new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()).contains((int) x, (int) y)) {
            return null;
        }
        // Children are tried last first because later children draw over earlier ones. A view that
        // is not a group starts at -1 and skips the loop.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = topmost(((ViewGroup) v).getChildAt(i), x, y);
            if (hit != null) {
                return hit;
            }
        }
        // No child covers the point, so this view is the deepest hit.
        return v;
    }
}
