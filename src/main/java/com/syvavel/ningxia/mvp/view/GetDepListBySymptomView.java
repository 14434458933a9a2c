/*
 * getDate passes a single value of type T to the implementer.
 */
package com.syvavel.ningxia.mvp.view;

import com.syvavel.ningxia.mvp.base.BaseView;

/**
 * 根据症状流水获取科室信息
 */
public interface GetDepListBySymptomView<T> extends BaseView {

    void getDate(T departments);
}
