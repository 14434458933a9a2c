/*
 * A horizontal bar of equally wide tabs built in code. addTab appends an item and its view, a tap
 * or selectTab records the current index, and refresh recolours every tab from that shared state.
 * With a coloured background the bar takes the selected item's color and the tabs are white;
 * otherwise the bar is white, the selected tab uses the override or its item's color, and the rest
 * are grey. Each setter calls refresh, so options work before or after tabs are added.
 */
package com.syvavel.ningxia.ui.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：addTab添加tab，点击或selectTab选中并回调监听
 */
public class BottomNavigationView extends LinearLayout {

    /**
     * Tint for unselected tabs when the coloured background is off.
     */
    private static final int INACTIVE_COLOR = Color.parseColor("#8A8A8A");

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private OnBottomNavigationItemClickListener listener;
    private boolean withText = true;
    private boolean coloredBackground = true;
    private Integer activeColorWithoutColoredBackground;
    /**
     * Stays -1 until a tab is selected, so refresh highlights no tab and keeps the bar white.
     */
    private int currentItem = -1;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(this, dp(8));
    }

    public void isWithText(boolean withText) {
        this.withText = withText;
        refresh();
    }

    public void isColoredBackground(boolean coloredBackground) {
        this.coloredBackground = coloredBackground;
        refresh();
    }

    public void setItemActiveColorWithoutColoredBackground(int color) {
        this.activeColorWithoutColoredBackground = color;
        refresh();
    }

    public void disableShadow() {
        ViewCompat.setElevation(this, 0);
    }

    public void addTab(BottomNavigationItem item) {
        // The index is captured before the add, so each tab's click handler selects its own
        // position in items and tabViews.
        final int index = items.size();
        items.add(item);
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = dp(6);
        tab.setPadding(0, padding, 0, padding);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getImageResource());
        // refresh reads the icon as child 0 and the label as child 1, so this order must stay.
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView text = new TextView(getContext());
        text.setText(item.getText());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabViews.add(tab);
        // Zero width with weight 1 splits the bar width equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        refresh();
    }

    /** 选中第index个tab并通知监听 */
    public void selectTab(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Reselecting the current tab still refreshes and notifies the listener.
        currentItem = index;
        refresh();
        if (listener != null) {
            listener.onNavigationItemClick(index);
        }
    }

    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        if (coloredBackground && currentItem >= 0) {
            setBackgroundColor(items.get(currentItem).getColor());
        } else {
            setBackgroundColor(Color.WHITE);
        }
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout tab = (LinearLayout) tabViews.get(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView text = (TextView) tab.getChildAt(1);
            int color;
            if (coloredBackground) {
                // Unselected tabs get white at alpha 160 of 255, so the selected tab stands out on
                // the coloured bar.
                color = i == currentItem ? Color.WHITE : Color.argb(160, 255, 255, 255);
            } else if (i == currentItem) {
                color = activeColorWithoutColoredBackground != null ? activeColorWithoutColoredBackground : items.get(i).getColor();
            } else {
                color = INACTIVE_COLOR;
            }
            ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));
            text.setTextColor(color);
            text.setVisibility(withText ? VISIBLE : GONE);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates, e.g. dp(6) at density 1.5 gives 9.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
