/*
 * getDate receives a List of T rather than a single value.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

import java.util.List;

/**
 * 获取绑定家人列表
 */
public interface SearchFamilyListView<T> extends BaseView {
    void getDate(List<T> familyBean);
}
