/*
 * Delivers a value of type T through the capitalized Success callback.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 获取在费清单记录
 */
public interface GetHosPayRecordListView<T> extends BaseView {
    void Success(T chargeList);
}
