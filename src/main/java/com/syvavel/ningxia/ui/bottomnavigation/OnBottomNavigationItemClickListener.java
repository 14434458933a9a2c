/*
 * Called by BottomNavigationView each time a tab is selected.
 */
package com.syvavel.ningxia.ui.bottomnavigation;

/**
 * 底部导航点击回调，index为tab序号(从0开始)
 */
public interface OnBottomNavigationItemClickListener {
    void onNavigationItemClick(int index);
}
