/*
 * Stateless Android helpers. They convert between dp and px, read the display size, animate a
 * view's scale and vertical offset, hide the soft keyboard, check connectivity and hand a URL to
 * an ACTION_VIEW intent. The animation helpers are meant to be used as a pair: zoomIn shrinks and
 * lifts a view, and zoomOut brings it back from wherever it currently is.
 */
package com.syvavel.ningxia.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸、单位换算、软键盘、网络状态与打开浏览器
 */
public class AppUtil {

    /**
     * Uses system resources, so no Context is needed. Adding 0.5 before the int cast rounds
     * positive values to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5,
     * which truncates to 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. For example, 28px at density 2.75 gives 10.18 +
     * 0.5, which truncates to 10.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** 键盘弹出时缩小并上移 view */
    public static void zoomIn(View view, float scale, float dist) {
        zoom(view, 1.0f, scale, 0.0f, -dist);
    }

    /** 键盘收起时还原 view */
    public static void zoomOut(View view, float scale) {
        // Starts from the view's current translationY rather than from a fixed value, so a zoomOut
        // that interrupts a running zoomIn resumes without a jump.
        zoom(view, scale, 1.0f, view.getTranslationY(), 0);
    }

    private static void zoom(View view, float fromScale, float toScale, float fromY, float toY) {
        // The pivot is at the bottom centre, so scaling keeps the bottom edge in place and shrinks
        // the view toward it.
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2f);
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale))
                .with(ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale))
                .with(ObjectAnimator.ofFloat(view, "translationY", fromY, toY));
        // Scale and translation run together, each over 300 ms.
        set.setDuration(300);
        set.start();
    }

    public static void hideSoftInput(Activity activity) {
        // With no focused view, the decor view still supplies this window's token, so
        // hideSoftInputFromWindow has a valid target.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // No active network, or a network that is not yet connected, counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 交给系统浏览器打开，没有浏览器时只记日志 */
    public static void openInBrowser(Context context, String url) {
        try {
            // Throws ActivityNotFoundException when no app handles the intent, and that case is
            // only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("AppUtil", "无法打开：" + url);
        }
    }
}
