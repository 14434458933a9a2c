/*
 * A single callback, getDate, delivers a value of type T.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 资讯分类查询
 */
public interface SearchInfoTypeListView<T> extends BaseView {
    void getDate(T informationType);
}
