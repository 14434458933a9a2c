/*
 * Wraps a page view in a vertical layout: a 48dp Toolbar tinted with the theme's primary color on
 * top, and the page filling the remaining height. Inside the toolbar a RelativeLayout pins a left
 * icon text, a centered title and a right menu text. The two side views stay hidden until setPic
 * or setMenuTitle shows them. Build one per page, pass getContentView to setContentView, then call
 * the setters, which change the views the constructor made.
 */
package com.syvavel.ningxia.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.ningxia.R;

/**
 * 标题栏：把页面布局放到 Toolbar 下面。左边返回图标(pic)、中间标题、右边文字菜单。
 * 用法：new ToolbarHelper(context, 页面View)，再 setContentView(getContentView())。
 */
public class ToolbarHelper {

    private final Context mContext;
    private final LinearLayout mContentView;
    private final Toolbar mToolbar;
    private final TextView mPic, mTitle, mMenu;

    public ToolbarHelper(Context context, View userView) {
        mContext = context;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mToolbar = new Toolbar(context);
        // Removes the Toolbar's default start inset so the left icon sits flush at the edge
        // instead of being pushed right.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setBackgroundColor(themeColor(context));
        RelativeLayout bar = new RelativeLayout(context);
        mPic = text(context, 15);
        mPic.setPadding(AppUtil.dip2px(context, 15), 0, AppUtil.dip2px(context, 15), 0);
        mPic.setVisibility(View.GONE);
        mTitle = text(context, 18);
        mMenu = text(context, 15);
        mMenu.setPadding(AppUtil.dip2px(context, 15), 0, AppUtil.dip2px(context, 15), 0);
        mMenu.setVisibility(View.GONE);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT. Each child is only as wide as its text but
        // fills the bar's height, so its CENTER gravity centers the text vertically.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mPic, lp);
        lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitle, lp);
        lp = new RelativeLayout.LayoutParams(-2, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mMenu, lp);
        mToolbar.addView(bar, new Toolbar.LayoutParams(-1, -1));
        mContentView.addView(mToolbar, new LinearLayout.LayoutParams(-1, AppUtil.dip2px(context, 48)));
        FrameLayout body = new FrameLayout(context);
        // userView must not already have a parent, or Android's addView throws
        // IllegalStateException.
        body.addView(userView, new FrameLayout.LayoutParams(-1, -1));
        // Height 0 with weight 1 gives the page all the height left below the fixed-height
        // toolbar.
        mContentView.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
    }

    private static TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setSingleLine();
        return tv;
    }

    private static int themeColor(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference to a color resource is followed so data holds the
        // color value. If the theme has no colorPrimary, the hard-coded fallback is returned.
        if (context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)) {
            return value.data;
        }
        return Color.parseColor("#3F51B5");
    }

    public ViewGroup getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    /** 显示标题栏（页面可先把它隐藏） */
    public void visible() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** 左边图标，一般是返回 */
    public void setPic(int resId) {
        // A resId of 0 clears the drawable but still makes the view visible. The icon sits to the
        // left of the text, so text set through getPicTextView appears after it.
        mPic.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        mPic.setVisibility(View.VISIBLE);
    }

    public TextView getPicTextView() {
        return mPic;
    }

    public void setOnClick(View.OnClickListener listener) {
        // Only the left icon gets this listener; the menu takes its own listener in setMenuTitle.
        mPic.setOnClickListener(listener);
    }

    /**
     * 右边菜单：type 记在菜单 tag 上，colorRes 为文字颜色，textSize(sp) 为 0 时用默认字号
     */
    public void setMenuTitle(String type, String title, View.OnClickListener listener, int colorRes, float textSize) {
        mMenu.setTag(type);
        mMenu.setText(title);
        // colorRes must be a color resource id; ContextCompat.getColor throws
        // Resources.NotFoundException for an unknown id.
        mMenu.setTextColor(ContextCompat.getColor(mContext, colorRes));
        // Zero or a negative value keeps the 15sp size set in the constructor.
        if (textSize > 0) {
            mMenu.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        mMenu.setOnClickListener(listener);
        mMenu.setVisibility(View.VISIBLE);
    }
}
