/*
 * Delivers a value of type T through getDate and message text through showToast.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 搜索家人
 */
public interface SearchFamilyView<T> extends BaseView {
    void getDate(T familyBean);

    void showToast(String msg);
}
