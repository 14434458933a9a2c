/*
 * Builds a dialog whose window size, gravity, theme and, in one path, show and hide animation are
 * fixed in the constructor right after the content view is set. One path sizes the window from the
 * screen size reported by AppUtil. The other takes explicit pixel sizes. Both write the values
 * into the window's LayoutParams and apply them with setAttributes.
 */
package com.syvavel.ningxia.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.utils.AppUtil;

public class CommonDialog extends Dialog {
    /**
     * Used as a multiplier on a third of the screen width, not as a percentage.
     */
    private static final int WIDTH_PERCENT = 2;   //设置弹出框的宽度
    private static final int HEIGHT_PERCENT = 3;  //设置弹出框的高度
    private String tag;

    public CommonDialog(Context context, int contentLayoutId) {
        this(context, contentLayoutId, R.style.Theme_dialog, Gravity.CENTER);
    }

    public CommonDialog(Context context, int resLayout, int resStyle, int gravity) {
        super(context, resStyle);
        setContentView(resLayout);
        int screenWidth = AppUtil.getScreenWidth();
        int screenHeight = AppUtil.getScreenHeight();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Divides before multiplying, so a 1081-pixel-wide screen gives 1081 / 3 = 360, times 2 =
        // 720. The height on a 1920-pixel screen is 1920 / 3 = 640.
        params.width = screenWidth / 3 * WIDTH_PERCENT;
        params.height = screenHeight / HEIGHT_PERCENT;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    //设置自定义宽和高的dialog
    public CommonDialog(Context context, int width, int height, int resLayout, int gravity) {
        this(context,width,height,resLayout,R.style.Theme_dialog,gravity,R.style.pop_anim_style);
    }

    public CommonDialog(Context context, int width, int height, int resLayout, int resIdStyleTheme, int gravity, int animal) {
        super(context, resIdStyleTheme);
        setContentView(resLayout);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        window.setWindowAnimations(animal);   //设置显示和消失的动画
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
