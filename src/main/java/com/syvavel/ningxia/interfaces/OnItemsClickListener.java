/*
 * Single-method callback that reports which view was tapped and the list position it belongs to.
 */
package com.syvavel.ningxia.interfaces;

import android.view.View;

/**
 * 列表项点击：view 为被点的控件，position 为位置。
 */
public interface OnItemsClickListener {

    void onItemClick(View view, int position);
}
