/*
 * Immutable data for one tab; its color is the bar background when coloured backgrounds are on,
 * and the selected tab's tint when they are off and no override color is set.
 */
package com.syvavel.ningxia.ui.bottomnavigation;

/**
 * 底部导航的一个tab：文字、颜色(彩色背景时为背景色)、图标
 */
public class BottomNavigationItem {
    private final String text;
    private final int color;
    private final int imageResource;

    public BottomNavigationItem(String text, int color, int imageResource) {
        this.text = text;
        this.color = color;
        this.imageResource = imageResource;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getImageResource() {
        return imageResource;
    }
}
