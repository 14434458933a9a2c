/*
 * Result of type T reaches the view through getDate only.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取在费清单
 */
public interface GetHosPayListView<T> extends BaseView {
    void getDate(T date);
}
